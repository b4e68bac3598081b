/*
 * Appends battle messages for a unit's turn to a libGDX TextArea and scrolls its ScrollPane to the
 * bottom after each line. The choice of message depends on the target: null means no target was
 * found, the attacker itself means no path was found, and any other unit gets an attack line plus
 * a damage line. Every UI change is queued with Gdx.app.postRunnable, so it runs later on the
 * render thread in the order posted.
 */
package com.galvilin.heroes.army.programs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.galvilin.heroes.army.Unit;

import java.util.Objects;

public class PrintBattleLogImpl implements PrintBattleLog {

    /**
     * Queued runnables read these fields when they run, so the setters also redirect output that
     * is still pending.
     */
    private TextArea logArea;
    private ScrollPane scrollPane;

    public PrintBattleLogImpl(TextArea logArea, ScrollPane scrollPane) {
        this.logArea = logArea;
        this.scrollPane = scrollPane;
    }

    @SuppressWarnings("unused")
    public TextArea getLogArea() {
        return logArea;
    }

    @SuppressWarnings("unused")
    public void setLogArea(TextArea logArea) {
        this.logArea = logArea;
    }

    @SuppressWarnings("unused")
    public ScrollPane getScrollPane() {
        return scrollPane;
    }

    @SuppressWarnings("unused")
    public void setScrollPane(ScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }

    /**
     * Вывод лог атаки юнита
     *
     * @param attackingUnit Юнит атакующий
     * @param target        Цель атаки
     */
    @Override
    public void printBattleLog(Unit attackingUnit, Unit target) {
        // Both skip cases post one line, and the second relies on Unit's equals.
        if (Objects.isNull(target)) {
            Gdx.app.postRunnable(() -> {
                logArea.appendText(attackingUnit.getName() + " не смог найти цель для атаки и пропускает ход!\n");
                scrollPane.setScrollY(scrollPane.getMaxY());
            });
        } else if (target.equals(attackingUnit)) {
            Gdx.app.postRunnable(() -> {
                logArea.appendText(attackingUnit.getName() + " не смог найти дорогу и пропускает ход!\n");
                scrollPane.setScrollY(scrollPane.getMaxY());
            });
        } else {
            Gdx.app.postRunnable(() -> {
                logArea.appendText(attackingUnit.getName() + " атаковал вражеский " + target.getName() + "!\n");
                scrollPane.setScrollY(scrollPane.getMaxY());
            });
            // Health is read at call time, but setAlive(false) runs only inside the queued
            // runnable, so the target stays flagged alive until the render thread processes it;
            // the damage printed is always the attacker's base attack.
            if (target.getHealth() <= 0) {
                Gdx.app.postRunnable(() -> {
                    logArea.appendText("Вражеский " + target.getName() + " получил " + attackingUnit.getBaseAttack() + " урона и умер!\n");
                    scrollPane.setScrollY(scrollPane.getMaxY());
                    target.setAlive(false);
                });
            } else {
                Gdx.app.postRunnable(() -> {
                    logArea.appendText("Вражеский " + target.getName() + " получил " + attackingUnit.getBaseAttack() + " урона!\n");
                    scrollPane.setScrollY(scrollPane.getMaxY());
                });
            }
        }
    }
}

/*
 * Plays an archer's turn: it picks a random enemy with health above 0, lowers that enemy's health
 * by the archer's base attack, then waits one delay so the hit shows on screen.
 */
package com.galvilin.heroes.army.programs;

import com.galvilin.heroes.army.Army;
import com.galvilin.heroes.army.Unit;
import com.galvilin.heroes.util.GameSpeedUtil;

import java.util.List;
import java.util.Random;

/**
 * An archer does not move: it shoots a living enemy anywhere on the grid.
 */
public class ArcherProgram extends Program {
    private final Random random = new Random();

    public ArcherProgram(Unit unit, Army allyArmy, Army enemyArmy, GameSpeedUtil gameSpeedUtil) {
        super(unit, allyArmy, enemyArmy, gameSpeedUtil);
    }

    @Override
    public Unit attack() throws InterruptedException {
        // Health is tested rather than isAlive, since the alive flag is updated later on the
        // render thread.
        List<Unit> livingEnemies = enemyArmy.getUnits().stream().filter(enemy -> enemy.getHealth() > 0).toList();
        if (livingEnemies.isEmpty()) {
            return null;
        }
        Unit target = strike(livingEnemies.get(random.nextInt(livingEnemies.size())));
        pause();
        return target;
    }
}

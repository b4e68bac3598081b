/*
 * Plays whole battles through GameDriver by clicking the game's Russian-labelled buttons, then
 * checks the screens, the battle log and the armies. The shared helper places one knight against
 * the debug preset. The tests cover a battle that ends in the result dialog, stopping a battle
 * with the back button, and an empty player army.
 */
package com.galvilin.heroes;

import com.galvilin.heroes.army.Unit;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BattleTest {

    @Test
    void battleRunsToTheResultDialogWhoseOkReturnsToTheMenu() {
        try (GameDriver driver = new GameDriver()) {
            placeAKnightAgainstTheDebugPreset(driver);
            // The speed label starts at "Скорость: 5" and changes its text on each click, so the
            // loop names the label as it will read. Clicking the actor after it five times ends at
            // speed 10.
            for (int speed = 5; speed < 10; speed++) {
                driver.clickBeside("Скорость: " + speed, 1);
            }

            driver.clickButton("Начать бой");
            // The army-creation button is pressed while the battle runs, and the next line
            // requires that the screen still be GameScreen.
            driver.clickButton("Создать армию");
            assertInstanceOf(GameScreen.class, driver.game.getScreen());
            // The battle runs on the render thread, so the test polls until the computer's victory
            // label shows on the battle screen.
            driver.waitFor(() -> driver.game.getScreen() instanceof GameScreen && driver.shows("Победа компьютера!"));
            String log = driver.game.logTextArea.getText();
            assertTrue(log.startsWith("Knight 1 атаковал вражеский "), log);
            assertTrue(log.contains("Вражеский Knight 1 получил ") && log.endsWith(" урона и умер!\n"), log);
            // The computer won, so none of the player's units may still be alive.
            assertTrue(driver.game.playerArmy.getUnits().stream().noneMatch(unit -> unit.isAlive()));

            driver.clickButton("OK");
            assertInstanceOf(MainMenu.class, driver.game.getScreen());
        }
    }

    @Test
    void backDuringABattleStopsIt() throws InterruptedException {
        try (GameDriver driver = new GameDriver()) {
            placeAKnightAgainstTheDebugPreset(driver);
            Unit knight = driver.game.playerArmy.getUnits().get(0);

            driver.clickButton("Начать бой");
            // Waiting until the knight, placed at tile column 24, has an x below 23 ensures the
            // battle is moving units before Back is pressed.
            driver.waitFor(() -> knight.getxCoordinate() < 23);
            driver.clickButton("Назад");
            // The first pause lets a step already under way finish. The position then must not
            // change over the next 500 ms, which shows that no further moves happen.
            Thread.sleep(300);
            int x = knight.getxCoordinate();
            Thread.sleep(500);
            assertEquals(x, knight.getxCoordinate());
        }
    }

    @Test
    void anEmptyPlayerArmyLosesAtOnce() {
        try (GameDriver driver = new GameDriver()) {
            driver.clickButton("Играть");
            driver.clickButton("Начать бой");
            // With no player units the computer's victory shows at once, and no attack is ever
            // written to the log.
            driver.waitFor(() -> driver.shows("Победа компьютера!"));
            assertTrue(driver.game.logTextArea.getText().isEmpty());
        }
    }

    /**
     * Selects Knight through the actor just before its label and places it on tile (24, 10). It
     * then fills the computer side with the debug preset and presses the army-creation button a
     * second time.
     */
    private static void placeAKnightAgainstTheDebugPreset(GameDriver driver) {
        driver.clickButton("Играть");
        driver.clickButton("Создать армию");
        driver.clickBeside("Knight", -1);
        driver.clickTile(24, 10);
        driver.clickButton("Отладочный пресет");
        driver.clickButton("Создать армию");
    }
}

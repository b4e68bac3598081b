/*
 * Drives the main menu and battle screen through GameDriver. The tests check that the menu opens
 * the battle screen, that speed buttons clamp between 1 and 10 and set the matching delay, that
 * Back clears both armies, and that clicks still land after the window is resized.
 */
package com.galvilin.heroes;

import com.galvilin.heroes.army.Unit;
import com.galvilin.heroes.lwjgl3.StartupHelper;
import org.junit.jupiter.api.Test;

import java.util.HashMap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

class GameScreenTest {

    @Test
    void startsOnTheMainMenuWhoseButtonOpensTheBattleScreen() {
        // The test is skipped on macOS. Elsewhere the startup helper must return false before the
        // driver starts the game in this JVM.
        assumeFalse(System.getProperty("os.name").toLowerCase().contains("mac"));
        assertFalse(StartupHelper.startNewJvmIfRequired());
        try (GameDriver driver = new GameDriver()) {
            assertInstanceOf(MainMenu.class, driver.game.getScreen());
            driver.clickButton("Играть");
            assertInstanceOf(GameScreen.class, driver.game.getScreen());
            assertTrue(driver.shows("Лог боя"));
        }
    }

    @Test
    void speedButtonsStayBetweenOneAndTenAndSetTheDelay() {
        try (GameDriver driver = new GameDriver()) {
            driver.clickButton("Играть");
            // Speed 5, the starting value, gives a delay of 100.
            assertEquals(100, driver.game.simSpeed.getGameSpeed());
            for (int i = 0; i < 5; i++) {
                // Four clicks take the speed from 5 to 1. The fifth click, beside "Скорость: 1",
                // tests that it cannot drop below 1.
                driver.clickBeside("Скорость: " + (5 - i), -1);
            }
            assertTrue(driver.shows("Скорость: 1"));
            // Speed 1 gives the longest delay, 2500.
            assertEquals(2500, driver.game.simSpeed.getGameSpeed());
            for (int i = 0; i < 10; i++) {
                // The label is read anew before each click because its number changes. Nine clicks
                // reach 10, and the tenth tests the upper bound.
                driver.clickBeside(driver.text("Скорость:"), 1);
            }
            assertTrue(driver.shows("Скорость: 10"));
            // Speed 10 gives a delay of 1.
            assertEquals(1, driver.game.simSpeed.getGameSpeed());
        }
    }

    @Test
    void backReturnsToTheMenuAndEmptiesBothArmies() {
        try (GameDriver driver = new GameDriver()) {
            driver.clickButton("Играть");
            // The unit is added straight into the army's list, so Back must clear units that were
            // never placed through the UI.
            driver.game.playerArmy.getUnits().add(new Unit("Knight 1", "Knight", 30, 5, 50, "Close combat",
                    new HashMap<>(), new HashMap<>(), 25, 3));
            driver.clickButton("Назад");
            assertInstanceOf(MainMenu.class, driver.game.getScreen());
            assertTrue(driver.game.playerArmy.getUnits().isEmpty());
            assertTrue(driver.game.computerArmy.getUnits().isEmpty());
        }
    }

    @Test
    void buttonsFollowTheWindowWhenItIsResized() {
        try (GameDriver driver = new GameDriver()) {
            driver.clickButton("Играть");
            // At double size every click is scaled to window pixels, so hitting the button shows
            // the layout followed the new size.
            driver.resize(2400, 1600);
            driver.clickButton("Создать армию");
            assertInstanceOf(ArmyCreationScreen.class, driver.game.getScreen());
            driver.resize(1200, 800);
            driver.clickBeside("Archer", -1);
            assertTrue(driver.shows("Выбран тип войск: Archer"));
        }
    }
}

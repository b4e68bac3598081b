/*
 * Drives the game through its screens with GameDriver and checks army creation from end to end. It
 * shows that the creation screen refuses an empty army and that placement obeys tiles, occupancy
 * and points. It also checks that both preset buttons fill the computer army and that confirming
 * gives each unit the program for its side and type.
 */
package com.galvilin.heroes;

import com.galvilin.heroes.army.Army;
import com.galvilin.heroes.army.Unit;
import com.galvilin.heroes.army.programs.computer.ComputerArcherProgram;
import com.galvilin.heroes.army.programs.computer.ComputerKnightProgram;
import com.galvilin.heroes.army.programs.computer.ComputerPikemanProgram;
import com.galvilin.heroes.army.programs.computer.ComputerSwordsmanProgram;
import com.galvilin.heroes.army.programs.user.UserArcherProgram;
import com.galvilin.heroes.army.programs.user.UserKnightProgram;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ArmyCreationScreenTest {

    @Test
    void placesRemovesAndRefusesUnitsThenCreatesBothArmiesWithTheirPrograms() {
        try (GameDriver driver = new GameDriver()) {
            driver.clickButton("Играть");
            driver.clickButton("Создать армию");
            // Confirming with no units placed keeps the creation screen open.
            assertInstanceOf(ArmyCreationScreen.class, driver.game.getScreen());
            driver.clickButton("Создать армию");
            assertInstanceOf(ArmyCreationScreen.class, driver.game.getScreen());
            driver.clickButton("Назад");
            assertInstanceOf(GameScreen.class, driver.game.getScreen());
            driver.clickButton("Создать армию");

            driver.clickBeside("Archer", -1);
            driver.clickTile(24, 0);
            // The click on (23,1) is refused: the archer count stays at 1 and the points reflect
            // only the archer at (24,0).
            driver.clickTile(23, 1);
            assertTrue(driver.shows("Очки: 1480"));
            assertTrue(driver.shows("Выбрано лучников: 1"));

            driver.clickBeside("Knight", -1);
            // A tile that is already occupied is refused, so the points do not change.
            driver.clickTile(24, 0);
            assertTrue(driver.shows("Очки: 1480"));
            driver.clickTile(26, 20);
            assertTrue(driver.shows("Выбрано всадников: 1"));
            // A second click on the same tile removes the knight, restores its points and lowers
            // the count back to 0.
            driver.clickTile(26, 20);
            assertTrue(driver.shows("Очки: 1480"));
            assertTrue(driver.shows("Выбрано всадников: 0"));
            // Thirty knight clicks place only 29 knights: 1480 minus the 30 left is 1450, which is
            // 29 knights at 50 points each, so the last click cannot be paid from the 30
            // remaining.
            for (int y = 1; y <= 20; y++) {
                driver.clickTile(25, y);
            }
            for (int y = 1; y <= 10; y++) {
                driver.clickTile(26, y);
            }
            assertTrue(driver.shows("Очки: 30"));
            assertTrue(driver.shows("Выбрано всадников: 29"));

            driver.clickButton("Отладочный пресет");
            Army preset = driver.game.computerArmy;
            // The debug preset always produces 38 units.
            assertEquals(38, preset.getUnits().size());
            driver.clickButton("Сгенерировать пресет");
            Army generated = driver.game.computerArmy;
            // A new Army object replaces the preset, and the generated army must fit in 1500
            // points and stay in columns 0 to 2, as GeneratePresetImpl does.
            assertNotSame(preset, generated);
            assertTrue(generated.getPoints() <= 1500 && generated.getUnits().stream()
                    .allMatch(unit -> unit.getxCoordinate() <= 2));

            driver.clickButton("Создать армию");
            assertInstanceOf(GameScreen.class, driver.game.getScreen());
            List<Unit> playerUnits = driver.game.playerArmy.getUnits();
            assertEquals(30, playerUnits.size());
            // 1470 is 20 points for the archer plus 29 × 50 for the knights.
            assertEquals(1470, driver.game.playerArmy.getPoints());
            // Units keep their placement order, so the archer is first and the last knight sits at
            // index 29.
            assertEquals("Archer 1", playerUnits.get(0).getName());
            assertEquals("Knight 29", playerUnits.get(29).getName());
            assertInstanceOf(UserArcherProgram.class, playerUnits.get(0).getProgram());
            assertInstanceOf(UserKnightProgram.class, playerUnits.get(1).getProgram());
            Map<String, Class<?>> computerPrograms = Map.of("Archer", ComputerArcherProgram.class,
                    "Knight", ComputerKnightProgram.class, "Pikeman", ComputerPikemanProgram.class,
                    "Swordsman", ComputerSwordsmanProgram.class);
            // Every computer unit must carry the computer program class that matches its type.
            for (Unit unit : driver.game.computerArmy.getUnits()) {
                assertInstanceOf(computerPrograms.get(unit.getUnitType()), unit.getProgram());
            }
        }
    }
}

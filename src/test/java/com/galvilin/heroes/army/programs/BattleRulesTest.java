/*
 * Checks the battle rules on the implementations returned by the project's ClassLoader: preset
 * generation, path finding, picking attackable enemies, a single program turn, and a whole
 * simulation. The helpers build close-combat units whose type is the first word of their name, and
 * armies over mutable lists. Later steps in a test often move, kill or add units and call the same
 * object again.
 */
package com.galvilin.heroes.army.programs;

import com.badlogic.gdx.math.GridPoint2;
import com.galvilin.heroes.army.Army;
import com.galvilin.heroes.army.Unit;
import com.galvilin.heroes.army.programs.user.UserArcherProgram;
import com.galvilin.heroes.army.programs.user.UserKnightProgram;
import com.galvilin.heroes.loader.ClassLoader;
import com.galvilin.heroes.util.GameSpeedUtil;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BattleRulesTest {
    private static final GameSpeedUtil NO_DELAY = new GameSpeedUtil(0);

    private static Unit unit(String name, int health, int x, int y) {
        // For example, "Pikeman 3" gets type Pikeman; every such unit shares the values 5 and 50
        // and has no bonus entries.
        return new Unit(name, name.split(" ")[0], health, 5, 50, "Close combat", new HashMap<>(), new HashMap<>(), x, y);
    }

    private static Army army(Unit... units) {
        Army army = new Army();
        // A mutable copy, because tests add units to an army after it is built.
        army.setUnits(new ArrayList<>(List.of(units)));
        return army;
    }

    @Test
    void generatedArmyStaysWithinItsBudgetAndTheComputersTiles() throws Exception {
        GeneratePreset generatePreset = ClassLoader.getGeneratePreset();
        List<Unit> templates = List.of(unit("Knight", 30, 0, 0), unit("Swordsman", 20, 0, 0),
                new Unit("Archer", "Archer", 10, 2, 20, "Ranged combat", new HashMap<>(), new HashMap<>(), 0, 0));
        // A budget that runs out before the tiles, then tiles that run out before the budget.
        for (int budget : new int[]{130, 100_000}) {
            Army army = generatePreset.generate(templates, budget);
            Set<GridPoint2> tiles = new HashSet<>();
            Map<String, Integer> numbers = new HashMap<>();
            int cost = 0;
            for (Unit unit : army.getUnits()) {
                assertTrue(unit.getxCoordinate() <= 2 && unit.getyCoordinate() <= 20);
                assertTrue(tiles.add(new GridPoint2(unit.getxCoordinate(), unit.getyCoordinate())));
                // Units of each type must be numbered 1, 2, 3… in list order, so the second knight
                // must be named "Knight 2".
                int number = numbers.merge(unit.getUnitType(), 1, Integer::sum);
                assertEquals(unit.getUnitType() + " " + number, unit.getName());
                cost += unit.getCost();
            }
            assertEquals(cost, army.getPoints());
            assertTrue(cost <= budget);
            // Generation must stop only when the leftover budget is below 20, the archer
            // template's cost and the cheapest, or when all 63 tiles are taken. Those are columns
            // 0–2 by rows 0–20.
            assertTrue(budget - cost < 20 || tiles.size() == 63, budget + ": stopped at " + cost);
        }
    }

    @Test
    void pathGoesAroundLivingUnitsAndIsEmptyWhenBoxedIn() throws Exception {
        UnitTargetPathFinder pathFinder = ClassLoader.getUnitTargetPathFinder();
        Unit attacker = unit("Knight 1", 30, 5, 5);
        Unit target = unit("Archer 1", 10, 9, 5);
        List<Unit> units = List.of(attacker, target, unit("Pikeman 1", 15, 6, 4), unit("Pikeman 2", 15, 6, 5),
                unit("Pikeman 3", 15, 6, 6));
        // The pikemen wall off column 6 for rows 4–6, so the path must detour, for example (5,5)
        // (5,4) (5,3) (6,3) (7,3) (7,4) (7,5) (8,5) (9,5). That makes 9 points including both
        // ends.
        List<GridPoint2> path = pathFinder.getTargetPath(attacker, target, units);
        assertEquals(9, path.size());
        assertEquals(new GridPoint2(5, 5), path.get(0));
        assertEquals(new GridPoint2(9, 5), path.get(8));
        for (int i = 1; i < path.size(); i++) {
            assertEquals(1, Math.abs(path.get(i).x - path.get(i - 1).x) + Math.abs(path.get(i).y - path.get(i - 1).y));
            // Every step moves exactly one tile, and no step enters the wall.
            assertTrue(path.get(i).x != 6 || path.get(i).y < 4 || path.get(i).y > 6);
        }

        Unit corner = unit("Knight 2", 30, 0, 0);
        Unit right = unit("Pikeman 4", 15, 1, 0);
        units = List.of(corner, target, right, unit("Pikeman 5", 15, 0, 1));
        // A unit at (0, 0) with living units at (1, 0) and (0, 1) has no path. Once the right one
        // dies it no longer blocks: the path runs Manhattan distance 14, which is 15 points.
        assertTrue(pathFinder.getTargetPath(corner, target, units).isEmpty());
        right.setHealth(0);
        assertEquals(15, pathFinder.getTargetPath(corner, target, units).size());
    }

    @Test
    void eachSideStrikesTheLivingEnemiesNearestItInEveryRow() throws Exception {
        SuitableForAttackUnitsFinder finder = ClassLoader.getSuitableForAttackUnitsFinder();
        Unit back = unit("Archer 1", 10, 0, 2);
        Unit front = unit("Knight 1", 30, 2, 2);
        Unit behindTheDead = unit("Archer 2", 10, 0, 5);
        Unit dead = unit("Knight 2", 0, 1, 5);
        List<Unit> computerUnits = List.of(back, front, behindTheDead, dead);
        // Per row, true picks the living enemy with the largest x and false the one with the
        // smallest. In row 5 the dead knight is skipped, so the archer behind it counts for both
        // sides.
        assertEquals(Set.of(front, behindTheDead), new HashSet<>(finder.getSuitableUnits(computerUnits, true)));
        assertEquals(Set.of(back, behindTheDead), new HashSet<>(finder.getSuitableUnits(computerUnits, false)));
    }

    @Test
    void aTurnReturnsTheUnitStruckNullWithoutEnemiesOrTheUnitItselfWithoutPath() throws Exception {
        SuitableForAttackUnitsFinder finder = ClassLoader.getSuitableForAttackUnitsFinder();
        UnitTargetPathFinder pathFinder = ClassLoader.getUnitTargetPathFinder();
        Unit knight = unit("Knight 1", 30, 20, 5);
        Unit enemy = unit("Swordsman 1", 20, 2, 5);
        Army player = army(knight);
        Army computer = army(enemy, unit("Archer 1", 0, 3, 3));
        // The knight at (20, 5) reaches the only living enemy at (2, 5) and strikes it for 5 (20
        // to 15). It ends on the tile beside the enemy, (3, 5).
        Program program = new UserKnightProgram(knight, player, computer, NO_DELAY, finder, pathFinder);

        assertSame(enemy, program.attack());
        assertEquals(15, enemy.getHealth());
        assertEquals(new GridPoint2(3, 5), new GridPoint2(knight.getxCoordinate(), knight.getyCoordinate()));

        // Pikemen now fill all four neighbours of (3, 5) and the enemy moves to (0, 5). The
        // boxed-in knight's turn returns the knight itself and deals no damage.
        player.getUnits().addAll(List.of(unit("Pikeman 1", 15, 3, 4), unit("Pikeman 2", 15, 3, 6),
                unit("Pikeman 3", 15, 4, 5), unit("Pikeman 4", 15, 2, 5)));
        enemy.setxCoordinate(0);
        assertSame(knight, program.attack());
        assertEquals(15, enemy.getHealth());

        Unit archer = new Unit("Archer 2", "Archer", 10, 2, 20, "Ranged combat", new HashMap<>(), new HashMap<>(), 26, 0);
        Program archerProgram = new UserArcherProgram(archer, player, computer, NO_DELAY);
        // The archer strikes the enemy from (26, 0) without a path. Once every enemy is dead, both
        // programs return null.
        assertSame(enemy, archerProgram.attack());
        enemy.setHealth(0);
        assertNull(archerProgram.attack());
        assertNull(program.attack());
    }

    @Test
    void theDeadDoNotActAndTheBattleEndsWhenOneSideIsDead() throws Exception {
        Unit player = unit("Knight 1", 10, 20, 5);
        Unit first = unit("Archer 1", 5, 0, 5);
        Unit second = unit("Archer 2", 5, 0, 6);
        Army playerArmy = army(player);
        Army computerArmy = army(first, second);
        for (Unit unit : List.of(player, first, second)) {
            Army enemies = unit == player ? computerArmy : playerArmy;
            // Strikes the first living enemy, wherever it stands.
            unit.setProgram(new Program(unit, null, enemies, NO_DELAY) {
                @Override
                public Unit attack() {
                    return strike(enemies.getUnits().stream().filter(enemy -> enemy.getHealth() > 0).findFirst().get());
                }
            });
        }
        SimulateBattle simulateBattle = ClassLoader.getSimulateBattle();
        List<String> log = new ArrayList<>();
        // The simulation's private log printer is swapped by reflection for one that records
        // "attacker > target", so the order of turns can be checked.
        Field field = simulateBattle.getClass().getDeclaredField("printBattleLog");
        field.setAccessible(true);
        field.set(simulateBattle, (PrintBattleLog) (attacker, target) -> log.add(attacker.getName() + " > " + target.getName()));

        simulateBattle.simulate(playerArmy, computerArmy);
        // Knight 1 kills Archer 1 (5 hp, damage 5), and dead Archer 1 then takes no turn. Archer 2
        // hits the knight from 10 to 5 hp, and the knight kills Archer 2, which ends the battle.
        assertEquals(List.of("Knight 1 > Archer 1", "Archer 2 > Knight 1", "Knight 1 > Archer 2"), log);
    }
}

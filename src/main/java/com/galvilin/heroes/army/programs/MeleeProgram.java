/*
 * Plays a melee unit's turn. It asks the finder which enemies may be struck, takes the one with
 * the smallest Manhattan distance, and asks the path finder for a route around every other unit of
 * both armies. It then steps along that route, pausing on each tile, and strikes. When two enemies
 * tie on distance, the first in the finder's list wins.
 */
package com.galvilin.heroes.army.programs;

import com.badlogic.gdx.math.GridPoint2;
import com.galvilin.heroes.army.Army;
import com.galvilin.heroes.army.Unit;
import com.galvilin.heroes.util.GameSpeedUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A swordsman, pikeman or knight: it picks the nearest of the enemies the finder allows, walks to
 * the tile before it and strikes.
 */
public class MeleeProgram extends Program {
    private final SuitableForAttackUnitsFinder suitableForAttackUnitsFinder;
    private final UnitTargetPathFinder unitTargetPathFinder;
    /**
     * True for the player's side; it is passed to the finder to choose which end of each row
     * counts as the front.
     */
    private final boolean isPlayer;

    public MeleeProgram(Unit unit, Army allyArmy, Army enemyArmy, GameSpeedUtil gameSpeedUtil,
                        SuitableForAttackUnitsFinder suitableForAttackUnitsFinder,
                        UnitTargetPathFinder unitTargetPathFinder, boolean isPlayer) {
        super(unit, allyArmy, enemyArmy, gameSpeedUtil);
        this.suitableForAttackUnitsFinder = suitableForAttackUnitsFinder;
        this.unitTargetPathFinder = unitTargetPathFinder;
        this.isPlayer = isPlayer;
    }

    @Override
    public Unit attack() throws InterruptedException {
        List<Unit> suitableUnits = suitableForAttackUnitsFinder.getSuitableUnits(enemyArmy.getUnits(), isPlayer);
        if (suitableUnits.isEmpty()) {
            return null;
        }
        // Example: an attacker at (24,5) and enemies at (2,5) and (1,7) give distances 22 and 25,
        // so the enemy at (2,5) is chosen.
        Unit target = suitableUnits.stream().min(Comparator.comparingInt(enemy ->
                Math.abs(enemy.getxCoordinate() - unit.getxCoordinate())
                        + Math.abs(enemy.getyCoordinate() - unit.getyCoordinate()))).get();
        List<Unit> existingUnits = new ArrayList<>(allyArmy.getUnits());
        existingUnits.addAll(enemyArmy.getUnits());
        List<GridPoint2> path = unitTargetPathFinder.getTargetPath(unit, target, existingUnits);
        if (path.isEmpty()) {
            // Returning the unit itself tells the battle log that no way to the target was found.
            return unit;
        }
        // The first tile is the unit's own and the last the target's.
        for (GridPoint2 step : path.subList(1, path.size() - 1)) {
            unit.setxCoordinate(step.x);
            unit.setyCoordinate(step.y);
            pause();
        }
        return strike(target);
    }
}

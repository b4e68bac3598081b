/*
 * Declares the route search melee units use; MeleeProgram passes all units of both armies and
 * walks every tile of the result except the first and the last.
 */
package com.galvilin.heroes.army.programs;

import com.badlogic.gdx.math.GridPoint2;
import com.galvilin.heroes.army.Unit;

import java.util.List;

public interface UnitTargetPathFinder {
    /**
     * Finds the shortest path of tiles from the attacking unit to its target, around the tiles
     * held by the other living units.
     *
     * @return the tiles from the attacker's to the target's, both included; empty when no way
     * leads there
     */
    List<GridPoint2> getTargetPath(Unit attackUnit, Unit targetUnit, List<Unit> existingUnitList);
}

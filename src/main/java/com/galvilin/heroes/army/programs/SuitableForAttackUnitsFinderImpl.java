/*
 * Keeps, for each row, the living enemy closest to the attacker's side, and returns one unit for
 * every row that holds any living enemy.
 */
package com.galvilin.heroes.army.programs;

import com.galvilin.heroes.army.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuitableForAttackUnitsFinderImpl implements SuitableForAttackUnitsFinder {

    @Override
    public List<Unit> getSuitableUnits(List<Unit> enemyUnits, boolean isPlayer) {
        Map<Integer, Unit> frontUnits = new HashMap<>();
        for (Unit enemy : enemyUnits) {
            // Dead enemies are skipped, so when a row's front unit dies the unit behind it becomes
            // the target. Example for the player: kept at x 1 and other at x 2 give (1 > 2) ==
            // true, which is false, so the unit at x 2, the rightmost, is kept.
            if (enemy.getHealth() > 0) {
                // The player's units take the rightmost enemy of the row, the computer's the leftmost.
                frontUnits.merge(enemy.getyCoordinate(), enemy, (kept, other) ->
                        (kept.getxCoordinate() > other.getxCoordinate()) == isPlayer ? kept : other);
            }
        }
        return new ArrayList<>(frontUnits.values());
    }
}

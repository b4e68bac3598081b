/*
 * Declares which enemies a melee unit may target: one per row, the front one as seen from the
 * attacker's side, so units behind it in the same row are out of reach.
 */
package com.galvilin.heroes.army.programs;

import com.galvilin.heroes.army.Unit;

import java.util.List;

public interface SuitableForAttackUnitsFinder {
    /**
     * Finds the enemies a melee unit may strike: in each row, the living enemy nearest the
     * attacker's side.
     *
     * @param enemyUnits the units of the attacked army
     * @param isPlayer   true when the attacker belongs to the player, whose army stands on the
     *                   right, so the rightmost enemy of each row is taken; else the leftmost
     */
    List<Unit> getSuitableUnits(List<Unit> enemyUnits, boolean isPlayer);
}

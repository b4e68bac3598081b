/*
 * Receives each turn's result from SimulateBattleImpl right after the unit's program returns, once
 * for every turn of a living unit.
 */
package com.galvilin.heroes.army.programs;

import com.galvilin.heroes.army.Unit;

public interface PrintBattleLog {
    /**
     * Writes the outcome of one turn to the battle log.
     *
     * @param attackingUnit the unit whose turn it was
     * @param target        what its program returned: the unit struck, null when no enemy was
     *                      found, or the attacking unit itself when no path was found
     */
    void printBattleLog(Unit attackingUnit, Unit target);
}

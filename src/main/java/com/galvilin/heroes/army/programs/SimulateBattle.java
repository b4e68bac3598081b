/*
 * Declares the battle loop; simulate can throw InterruptedException from the pauses inside the
 * unit programs.
 */
package com.galvilin.heroes.army.programs;

import com.galvilin.heroes.army.Army;

public interface SimulateBattle {
    /**
     * Plays the battle turn by turn until one of the armies has no living unit.
     */
    void simulate(Army playerArmy, Army computerArmy) throws InterruptedException;
}

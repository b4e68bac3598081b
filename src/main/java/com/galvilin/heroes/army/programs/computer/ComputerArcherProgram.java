/*
 * Gives the computer's archers their own class with the shared archer behaviour; it adds nothing,
 * so any change to ArcherProgram affects both sides.
 */
package com.galvilin.heroes.army.programs.computer;

import com.galvilin.heroes.army.Army;
import com.galvilin.heroes.army.Unit;
import com.galvilin.heroes.army.programs.ArcherProgram;
import com.galvilin.heroes.util.GameSpeedUtil;

/** Program of the computer's archers. */
public class ComputerArcherProgram extends ArcherProgram {
    public ComputerArcherProgram(Unit unit, Army allyArmy, Army enemyArmy, GameSpeedUtil gameSpeedUtil) {
        super(unit, allyArmy, enemyArmy, gameSpeedUtil);
    }
}

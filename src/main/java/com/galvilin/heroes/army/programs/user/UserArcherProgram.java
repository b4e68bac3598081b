/*
 * Gives the player's archers their own class with the shared archer behaviour; since it adds
 * nothing, their random targeting matches the computer's archers.
 */
package com.galvilin.heroes.army.programs.user;

import com.galvilin.heroes.army.Army;
import com.galvilin.heroes.army.Unit;
import com.galvilin.heroes.army.programs.ArcherProgram;
import com.galvilin.heroes.util.GameSpeedUtil;

/** Program of the player's archers. */
public class UserArcherProgram extends ArcherProgram {
    public UserArcherProgram(Unit unit, Army allyArmy, Army enemyArmy, GameSpeedUtil gameSpeedUtil) {
        super(unit, allyArmy, enemyArmy, gameSpeedUtil);
    }
}

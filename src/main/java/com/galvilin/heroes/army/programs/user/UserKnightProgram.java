/*
 * Gives the player's knights the melee behaviour with isPlayer fixed to true, so they target the
 * rightmost living enemy of each row, the computer's front line that faces the player.
 */
package com.galvilin.heroes.army.programs.user;

import com.galvilin.heroes.army.Army;
import com.galvilin.heroes.army.Unit;
import com.galvilin.heroes.army.programs.MeleeProgram;
import com.galvilin.heroes.army.programs.SuitableForAttackUnitsFinder;
import com.galvilin.heroes.army.programs.UnitTargetPathFinder;
import com.galvilin.heroes.util.GameSpeedUtil;

/** Program of the player's knights. */
public class UserKnightProgram extends MeleeProgram {
    public UserKnightProgram(Unit unit, Army allyArmy, Army enemyArmy, GameSpeedUtil gameSpeedUtil,
            SuitableForAttackUnitsFinder suitableForAttackUnitsFinder, UnitTargetPathFinder unitTargetPathFinder) {
        super(unit, allyArmy, enemyArmy, gameSpeedUtil, suitableForAttackUnitsFinder, unitTargetPathFinder, true);
    }
}

/*
 * Runs the battle loop. It builds a turn order for each round, calls each living unit's program
 * and passes the result to the battle log. After every turn it checks whether one side has been
 * wiped out.
 */
package com.galvilin.heroes.army.programs;

import com.galvilin.heroes.army.Army;
import com.galvilin.heroes.army.Unit;

import java.util.ArrayList;
import java.util.List;

public class SimulateBattleImpl implements SimulateBattle {

    // Set by GameScreen.reflectionSetter.
    private PrintBattleLog printBattleLog;

    /**
     * Each round every living unit plays one turn, the two armies taking turns. A unit killed
     * earlier in the round does not act, and the battle ends as soon as one army has no living
     * unit.
     */
    @Override
    public void simulate(Army playerArmy, Army computerArmy) throws InterruptedException {
        while (hasLivingUnits(playerArmy) && hasLivingUnits(computerArmy)) {
            List<Unit> playerUnits = playerArmy.getUnits();
            List<Unit> computerUnits = computerArmy.getUnits();
            List<Unit> turnOrder = new ArrayList<>();
            // Alternates the two sides by index: with 3 player units and 2 computer units the
            // order is P0, C0, P1, C1, P2.
            for (int i = 0; i < Math.max(playerUnits.size(), computerUnits.size()); i++) {
                if (i < playerUnits.size()) {
                    turnOrder.add(playerUnits.get(i));
                }
                if (i < computerUnits.size()) {
                    turnOrder.add(computerUnits.get(i));
                }
            }
            for (Unit unit : turnOrder) {
                if (unit.getHealth() <= 0) {
                    continue;
                }
                printBattleLog.printBattleLog(unit, unit.getProgram().attack());
                // Checked after every turn, so the battle ends the moment the last enemy falls
                // rather than at the end of the round.
                if (!hasLivingUnits(playerArmy) || !hasLivingUnits(computerArmy)) {
                    return;
                }
            }
        }
    }

    private static boolean hasLivingUnits(Army army) {
        return army.getUnits().stream().anyMatch(unit -> unit.getHealth() > 0);
    }
}

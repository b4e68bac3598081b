/*
 * Shares the state and helpers that every unit's behaviour needs: the acting unit, both armies and
 * the speed setting. It also supplies strike, which applies damage, and pause, which waits between
 * visible steps. Subclasses implement attack using these two helpers.
 */
package com.galvilin.heroes.army.programs;

import com.galvilin.heroes.army.Army;
import com.galvilin.heroes.army.Unit;
import com.galvilin.heroes.util.GameSpeedUtil;

/**
 * The battle behaviour of one unit, given to it by Unit.setProgram. A unit with health 0 or less
 * counts as dead here, since PrintBattleLogImpl clears its alive flag only later, on the render
 * thread.
 */
public abstract class Program {
    protected final Unit unit;
    protected final Army allyArmy;
    protected final Army enemyArmy;
    protected final GameSpeedUtil gameSpeedUtil;

    protected Program(Unit unit, Army allyArmy, Army enemyArmy, GameSpeedUtil gameSpeedUtil) {
        this.unit = unit;
        this.allyArmy = allyArmy;
        this.enemyArmy = enemyArmy;
        this.gameSpeedUtil = gameSpeedUtil;
    }

    /**
     * Plays the unit's turn.
     *
     * @return the unit struck, null when no enemy was found to strike, or the unit itself when no
     * path leads to its target
     */
    public abstract Unit attack() throws InterruptedException;

    protected Unit strike(Unit target) {
        // Damage is the attacker's base attack alone: the bonus maps and attack type are not read
        // here, and health may fall below zero.
        target.setHealth(target.getHealth() - unit.getBaseAttack());
        return target;
    }

    /**
     * Waits the current delay, so that the change shows on screen before the battle goes on.
     */
    protected void pause() throws InterruptedException {
        Thread.sleep(gameSpeedUtil.getGameSpeed());
    }
}

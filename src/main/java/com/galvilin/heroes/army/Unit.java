/*
 * Carries one unit's fixed stats (type, base attack, cost, attack type and the two bonus maps) and
 * its changing battle state: name, health, tile position, alive flag and the Program that plays
 * its turns. Programs lower health and change the tile position on the battle thread. The alive
 * flag is a separate field, and changes to health never update it.
 */
package com.galvilin.heroes.army;

import com.galvilin.heroes.army.programs.Program;

import java.util.Map;

/**
 * A unit on the grid. Coordinates are tiles: x is the column (0 to 26), y the row counted from the
 * top (0 to 20).
 */
public class Unit {
    private String name;
    private final String unitType;
    /**
     * Health can reach zero or go below it, because Program.strike subtracts the attacker's base
     * attack without clamping; the battle code counts 0 or less as dead.
     */
    private int health;
    private final int baseAttack;
    private final int cost;
    private final String attackType;
    private final Map<String, Double> attackBonuses;
    private final Map<String, Double> defenceBonuses;
    private int xCoordinate;
    private int yCoordinate;
    /**
     * Starts true and is never derived from health here; it changes only through setAlive.
     */
    private boolean isAlive = true;
    /**
     * Null until setProgram is called. SimulateBattleImpl calls attack on it for every living
     * unit, so every unit in a battle needs one.
     */
    private Program program;

    public Unit(String name, String unitType, int health, int baseAttack, int cost, String attackType,
                Map<String, Double> attackBonuses, Map<String, Double> defenceBonuses,
                int xCoordinate, int yCoordinate) {
        this.name = name;
        this.unitType = unitType;
        this.health = health;
        this.baseAttack = baseAttack;
        this.cost = cost;
        this.attackType = attackType;
        this.attackBonuses = attackBonuses;
        this.defenceBonuses = defenceBonuses;
        this.xCoordinate = xCoordinate;
        this.yCoordinate = yCoordinate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitType() {
        return unitType;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getBaseAttack() {
        return baseAttack;
    }

    public int getCost() {
        return cost;
    }

    public String getAttackType() {
        return attackType;
    }

    public Map<String, Double> getAttackBonuses() {
        return attackBonuses;
    }

    public Map<String, Double> getDefenceBonuses() {
        return defenceBonuses;
    }

    public int getxCoordinate() {
        return xCoordinate;
    }

    public void setxCoordinate(int xCoordinate) {
        this.xCoordinate = xCoordinate;
    }

    public int getyCoordinate() {
        return yCoordinate;
    }

    public void setyCoordinate(int yCoordinate) {
        this.yCoordinate = yCoordinate;
    }

    public boolean isAlive() {
        return isAlive;
    }

    public void setAlive(boolean alive) {
        isAlive = alive;
    }

    public Program getProgram() {
        return program;
    }

    public void setProgram(Program program) {
        this.program = program;
    }
}

/*
 * Holds one side's units in a mutable list, which callers fill directly through getUnits, together
 * with the total points those units cost.
 */
package com.galvilin.heroes.army;

import java.util.ArrayList;
import java.util.List;

/**
 * An army: its units and the points spent on them.
 */
public class Army {
    private List<Unit> units = new ArrayList<>();
    private int points;

    public List<Unit> getUnits() {
        return units;
    }

    public void setUnits(List<Unit> units) {
        this.units = units;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}

/*
 * Finds a shortest route moving in four directions, using breadth-first search. Tiles held by
 * living units other than the attacker and the target are blocked. Each reached tile records the
 * tile it came from, and when the goal is dequeued that chain is followed back to build the path.
 */
package com.galvilin.heroes.army.programs;

import com.badlogic.gdx.math.GridPoint2;
import com.galvilin.heroes.army.Unit;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Breadth-first search over the 27×21 grid, one tile up, down, left or right at a time.
 */
public class UnitTargetPathFinderImpl implements UnitTargetPathFinder {
    private static final int GRID_WIDTH = 27;
    private static final int GRID_HEIGHT = 21;
    private static final int[][] DIRECTIONS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    @Override
    public List<GridPoint2> getTargetPath(Unit attackUnit, Unit targetUnit, List<Unit> existingUnitList) {
        boolean[][] blocked = new boolean[GRID_WIDTH][GRID_HEIGHT];
        for (Unit unit : existingUnitList) {
            // The target's tile must stay open, or the goal could never be reached; dead units
            // leave their tiles free.
            if (unit.getHealth() > 0 && unit != attackUnit && unit != targetUnit) {
                blocked[unit.getxCoordinate()][unit.getyCoordinate()] = true;
            }
        }
        GridPoint2 start = new GridPoint2(attackUnit.getxCoordinate(), attackUnit.getyCoordinate());
        GridPoint2 goal = new GridPoint2(targetUnit.getxCoordinate(), targetUnit.getyCoordinate());
        Map<GridPoint2, GridPoint2> previous = new HashMap<>();
        // The start maps to itself, so it counts as visited and is never queued again.
        previous.put(start, start);
        ArrayDeque<GridPoint2> queue = new ArrayDeque<>();
        queue.add(start);
        while (!queue.isEmpty()) {
            GridPoint2 tile = queue.poll();
            if (tile.equals(goal)) {
                LinkedList<GridPoint2> path = new LinkedList<>();
                // Walks back from the goal to the start; the start is added separately because the
                // loop stops before it. Example: (0,0) to (2,0) on an empty row gives (0,0),
                // (1,0), (2,0).
                for (GridPoint2 step = goal; !step.equals(start); step = previous.get(step)) {
                    path.addFirst(step);
                }
                path.addFirst(start);
                return path;
            }
            for (int[] direction : DIRECTIONS) {
                GridPoint2 next = new GridPoint2(tile.x + direction[0], tile.y + direction[1]);
                if (next.x >= 0 && next.x < GRID_WIDTH && next.y >= 0 && next.y < GRID_HEIGHT
                        && !blocked[next.x][next.y] && !previous.containsKey(next)) {
                    previous.put(next, tile);
                    queue.add(next);
                }
            }
        }
        return new ArrayList<>();
    }
}

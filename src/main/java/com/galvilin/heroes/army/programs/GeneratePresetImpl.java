/*
 * Randomly buys the computer's army. Each pass picks a random template it can still afford and a
 * random free tile in the three leftmost columns, then adds a fresh copy of the template on that
 * tile. It stops when no template fits the points left or when all 63 tiles (3 × 21) are taken.
 */
package com.galvilin.heroes.army.programs;

import com.badlogic.gdx.math.GridPoint2;
import com.galvilin.heroes.army.Army;
import com.galvilin.heroes.army.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GeneratePresetImpl implements GeneratePreset {
    private static final int COMPUTER_COLUMNS = 3;
    private static final int GRID_HEIGHT = 21;
    private final Random random = new Random();

    /**
     * Buys random units from the templates while one still fits the points left and a tile of
     * columns 0 to 2 is free, each on a random free tile and named "Type N".
     */
    @Override
    public Army generate(List<Unit> unitList, int maxPoints) {
        List<GridPoint2> freeTiles = new ArrayList<>();
        for (int x = 0; x < COMPUTER_COLUMNS; x++) {
            for (int y = 0; y < GRID_HEIGHT; y++) {
                freeTiles.add(new GridPoint2(x, y));
            }
        }
        Army army = new Army();
        Map<String, Integer> typeCounts = new HashMap<>();
        int pointsLeft = maxPoints;
        while (!freeTiles.isEmpty()) {
            // A copy of pointsLeft is needed because the lambda below can only capture an
            // effectively final variable.
            int budget = pointsLeft;
            List<Unit> affordable = unitList.stream().filter(template -> template.getCost() <= budget).toList();
            if (affordable.isEmpty()) {
                break;
            }
            Unit template = affordable.get(random.nextInt(affordable.size()));
            GridPoint2 tile = freeTiles.remove(random.nextInt(freeTiles.size()));
            // merge returns the new count for the type, so the first archer is named "Archer 1"
            // and the second "Archer 2".
            int number = typeCounts.merge(template.getUnitType(), 1, Integer::sum);
            // The bonus maps are copied, so changing one unit's maps never reaches the template or
            // the template's other copies.
            army.getUnits().add(new Unit(template.getUnitType() + " " + number, template.getUnitType(),
                    template.getHealth(), template.getBaseAttack(), template.getCost(), template.getAttackType(),
                    new HashMap<>(template.getAttackBonuses()), new HashMap<>(template.getDefenceBonuses()),
                    tile.x, tile.y));
            pointsLeft -= template.getCost();
        }
        army.setPoints(maxPoints - pointsLeft);
        return army;
    }
}

/*
 * Declares how the computer's army is generated, so that ClassLoader can create the implementation
 * by its class name.
 */
package com.galvilin.heroes.army.programs;

import com.galvilin.heroes.army.Army;
import com.galvilin.heroes.army.Unit;

import java.util.List;

public interface GeneratePreset {
    /**
     * Builds the computer's army from copies of the given unit templates, costing at most
     * maxPoints in all.
     */
    Army generate(List<Unit> unitList, int maxPoints);
}

/*
 * Builds the four battle services by reflection. Each getter appends a fixed class name to the
 * programs package, loads that class and calls its no-argument constructor. Every call returns a
 * new instance, and a missing class or constructor surfaces as one of the declared checked
 * exceptions.
 */
package com.galvilin.heroes.loader;

import com.galvilin.heroes.army.programs.GeneratePreset;
import com.galvilin.heroes.army.programs.SimulateBattle;
import com.galvilin.heroes.army.programs.SuitableForAttackUnitsFinder;
import com.galvilin.heroes.army.programs.UnitTargetPathFinder;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Creates the game's implementations of the battle parts from their class names, through their
 * no-argument constructors.
 */
public class ClassLoader {
    /**
     * The trailing dot is needed because the class names are appended directly to this prefix.
     */
    private static final String PROGRAMS_PACKAGE = "com.galvilin.heroes.army.programs.";

    public static SimulateBattle getSimulateBattle() throws IOException, ClassNotFoundException,
            NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        return (SimulateBattle) load("SimulateBattleImpl");
    }

    public static GeneratePreset getGeneratePreset() throws IOException, ClassNotFoundException,
            NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        return (GeneratePreset) load("GeneratePresetImpl");
    }

    public static SuitableForAttackUnitsFinder getSuitableForAttackUnitsFinder() throws IOException,
            ClassNotFoundException, NoSuchMethodException, InvocationTargetException, InstantiationException,
            IllegalAccessException {
        return (SuitableForAttackUnitsFinder) load("SuitableForAttackUnitsFinderImpl");
    }

    public static UnitTargetPathFinder getUnitTargetPathFinder() throws IOException, ClassNotFoundException,
            NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        return (UnitTargetPathFinder) load("UnitTargetPathFinderImpl");
    }

    private static Object load(String className) throws ClassNotFoundException, NoSuchMethodException,
            InvocationTargetException, InstantiationException, IllegalAccessException {
        // Works only for classes with a no-argument constructor; the four Impl classes declare
        // none, so they get the default one. A new implementation must keep such a constructor, or
        // the call fails.
        return Class.forName(PROGRAMS_PACKAGE + className).getDeclaredConstructor().newInstance();
    }
}

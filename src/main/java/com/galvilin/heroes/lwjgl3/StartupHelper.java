/*
 * Restarts the game on macOS when the JVM lacks -XstartOnFirstThread. It rebuilds the launch
 * command from the running JVM's executable, arguments and classpath, and runs Lwjgl3Launcher in a
 * child process that shares this console. It then blocks until the child exits.
 */
package com.galvilin.heroes.lwjgl3;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

/**
 * GLFW on macOS needs the JVM started with -XstartOnFirstThread; this restarts the game in a JVM
 * that has it.
 */
public class StartupHelper {

    /**
     * On macOS without -XstartOnFirstThread, runs the game in a new JVM with it, waits for that
     * JVM to end and returns true. Elsewhere returns false at once.
     */
    public static boolean startNewJvmIfRequired() {
        List<String> jvmArguments = ManagementFactory.getRuntimeMXBean().getInputArguments();
        if (!System.getProperty("os.name").toLowerCase().contains("mac")
                || jvmArguments.contains("-XstartOnFirstThread")) {
            return false;
        }
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.add("-XstartOnFirstThread");
        // The current JVM arguments are passed on, so the child runs with the same settings plus
        // the added flag.
        command.addAll(jvmArguments);
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(Lwjgl3Launcher.class.getName());
        try {
            new ProcessBuilder(command).inheritIO().start().waitFor();
        } catch (IOException | InterruptedException e) {
            System.err.println("Could not restart the JVM with -XstartOnFirstThread: " + e);
            // False tells the caller that no restart took place, so the game still needs to start
            // in this JVM.
            return false;
        }
        return true;
    }
}

package com.galvilin.heroes.lwjgl3;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.galvilin.heroes.HeroesBattle;

/** Launches the desktop (LWJGL3) application. */
public class Lwjgl3Launcher {
    public static void main(String[] args) {
        // A true result means the game runs in another JVM, so this one must not open a second
        // window.
        if (StartupHelper.startNewJvmIfRequired()) return;
        createApplication();
    }

    private static Lwjgl3Application createApplication() {
        // The constructor runs the game loop and returns only after the window closes.
        return new Lwjgl3Application(new HeroesBattle(), getDefaultConfiguration());
    }

    private static Lwjgl3ApplicationConfiguration getDefaultConfiguration() {
        Lwjgl3ApplicationConfiguration configuration = new Lwjgl3ApplicationConfiguration();
        configuration.setTitle("Heroes Battle"); // Задаем заголовок окна
        configuration.useVsync(true); // VSync ограничивает FPS и может помочь избежать разрыва экрана.
        // Ограничиваем FPS частотой обновления монитора + 1.
        configuration.setForegroundFPS(Lwjgl3ApplicationConfiguration.getDisplayMode().refreshRate + 1);
        configuration.setWindowedMode(1200, 800); // Разрешение при запуске приложения.
        configuration.setWindowIcon("assets/logo.png"); // Устанавливаем иконку приложения.
        configuration.setResizable(false); // Запрещаем менять размеры окна
        return configuration;
    }
}

/*
 * Holds one delay shared by two threads; volatile makes a speed change on the render thread
 * visible to the battle thread's next pause.
 */
package com.galvilin.heroes.util;

/**
 * The delay in milliseconds that unit programs wait between the steps of a battle. The speed
 * buttons set it on the render thread while the battle thread reads it.
 */
public class GameSpeedUtil {
    private volatile int gameSpeed;

    public GameSpeedUtil(int gameSpeed) {
        this.gameSpeed = gameSpeed;
    }

    public int getGameSpeed() {
        return gameSpeed;
    }

    public void setGameSpeed(int gameSpeed) {
        this.gameSpeed = gameSpeed;
    }
}

/*
 * Holds the state that the screens share: both armies, the simulation speed and the battle log
 * widgets, and opens MainMenu when the application starts.
 */
package com.galvilin.heroes;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.galvilin.heroes.army.Army;
import com.galvilin.heroes.util.GameSpeedUtil;

public class HeroesBattle extends Game {

    protected GameSpeedUtil simSpeed;
    protected Army playerArmy = new Army();
    protected Army computerArmy = new Army();

    protected TextArea logTextArea;
    protected ScrollPane scrollPane;

    @Override
    public void create() {
        setScreen(new MainMenu(this));
    }
}

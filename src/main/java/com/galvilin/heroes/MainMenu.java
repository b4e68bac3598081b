/*
 * Shows the opening screen, a single button on a 1200 by 800 stage that hands the game over to a
 * new GameScreen when clicked. show builds the stage, skin, font and button each time the screen
 * becomes current. render clears the window and draws the stage every frame. hide frees all three
 * resources, so show must run again before render if this screen is shown a second time.
 */
package com.galvilin.heroes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * Main menu: its button opens the battle screen.
 */
public class MainMenu implements Screen {
    private final HeroesBattle game;
    private Stage stage;
    private Skin skin;
    private BitmapFont font;

    public MainMenu(HeroesBattle game) {
        this.game = game;
    }

    @Override
    public void show() {
        stage = new Stage(new FitViewport(1200, 800));
        // The stage must be the input processor, or the button's ClickListener never receives any
        // clicks.
        Gdx.input.setInputProcessor(stage);
        skin = new Skin(Gdx.files.internal("assets/uiskin.json"));
        font = new BitmapFont(Gdx.files.internal("assets/default.fnt"));

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = skin.getDrawable("default-rect");
        style.down = skin.getDrawable("default-rect-down");
        style.font = font;

        TextButton playButton = new TextButton("Играть", style);
        playButton.setSize(258, 40);
        // This centres the button in the 1200 by 800 world: (1200 - 258) / 2 = 471 across, and 380
        // + 40 / 2 = 400, half of 800, up.
        playButton.setPosition(471, 380);
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new GameScreen(game));
            }
        });
        stage.addActor(playButton);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true centres the camera, so the 1200 by 800 world stays fitted in the middle of
        // any window size.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public void hide() {
        // Resources are freed as soon as the screen is left, so the menu keeps nothing loaded
        // while the battle screen runs.
        dispose();
    }

    @Override
    public void dispose() {
        stage.dispose();
        skin.dispose();
        font.dispose();
    }
}

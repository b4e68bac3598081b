/*
 * Shows the battle grid with both armies, a log panel and controls, and runs the battle simulation
 * on a background thread. show() builds every texture, font and the scene2d stage, loads the
 * SimulateBattle object once per instance and injects a log printer into it by reflection.
 * render() draws the tiles and units with the SpriteBatch each frame, then acts and draws the
 * stage. The start button runs battleSimulation() on a new thread, which works on the armies held
 * by HeroesBattle while render() draws them, and posts the result dialog back to the render
 * thread. hide() disposes everything, and a later show() rebuilds it.
 */
package com.galvilin.heroes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.galvilin.heroes.army.Army;
import com.galvilin.heroes.army.Unit;
import com.galvilin.heroes.army.programs.PrintBattleLog;
import com.galvilin.heroes.army.programs.PrintBattleLogImpl;
import com.galvilin.heroes.army.programs.SimulateBattle;
import com.galvilin.heroes.util.GameSpeedUtil;
import com.galvilin.heroes.util.MirrorTextureUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GameScreen implements Screen {
    private final HeroesBattle game;
    private static final int TILE_SIZE = 64;
    /**
     * The grid is 27 columns by 21 rows of 64-unit tiles, so it spans 1728 by 1344 world units.
     */
    private static final int GRID_WIDTH = 27;
    private static final int GRID_HEIGHT = 21;
    /**
     * Used as the camera zoom, so the world camera shows twice the viewport's 1200 by 800 units,
     * that is 2400 by 1600.
     */
    private static final float scale = 2f;

    private OrthographicCamera camera;
    private FitViewport viewport;
    private SpriteBatch batch;

    private Texture tileTexture;
    private Texture swordsmanTexture;
    private Texture pikemanTexture;
    private Texture archerTexture;
    private Texture knightTexture;
    private Texture mirroredArcherTexture;
    private Texture mirroredKnightTexture;
    private Texture mirroredPikemanTexture;
    private Texture mirroredSwordsmanTexture;
    private Texture corpseTexture;
    private Texture backgroundTexture;
    private Texture hp1;
    private Texture hp2;
    private Texture hp3;
    private Texture hp4;
    private Texture hp5;
    private BitmapFont font;
    private GlyphLayout layout;

    private Stage stage;
    private Skin skin;

    private static final float LOG_PANEL_WIDTH = 256f;
    private static final float LOG_PANEL_HEIGHT = 672f;
    private Table logPanel;
    private Label logLabel;
    /**
     * Speed level from 1 to 10. It is null only before the first show() on this instance, so a
     * chosen level is kept when the screen is shown again.
     */
    private Integer currSpeed;
    /**
     * Maps a speed level to the value handed to GameSpeedUtil: level 1 gives 2500 and level 10
     * gives 1, so a higher level gives a smaller value. It is static and refilled with the same
     * pairs on every show().
     */
    private static final Map<Integer, Integer> simSpeeds = new HashMap<>();
    private SimulateBattle simulateBattle;
    /**
     * Toggled by the numbering button and read by drawArmy() each frame.
     */
    private boolean isNumeration;
    /**
     * Set on the render thread when a battle starts and cleared on the battle thread in its
     * finally block; the start and army buttons check it.
     */
    private boolean isBattleStart;
    /**
     * The most recently started battle thread, interrupted by dispose().
     */
    private Thread battleThread;
    /**
     * Toggled by the health button; when true, drawArmy() lays an HP texture over each living
     * unit.
     */
    private boolean isHealth;
    private BitmapFont darkFont;

    public GameScreen(HeroesBattle game) {
        this.game = game;
    }

    @Override
    public void show() {
        try {
            // The simulation object is loaded only once per instance, so a repeated show() reuses
            // it. reflectionSetter() still binds it to the log widgets newly built here.
            if (simulateBattle == null) {
                simulateBattle = com.galvilin.heroes.loader.ClassLoader.getSimulateBattle();
            }
        } catch (IOException e) {
            // Each checked loading exception is rethrown unchecked, so show() fails at once if the
            // simulation cannot be loaded.
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        camera = new OrthographicCamera();
        camera.zoom = scale;
        viewport = new FitViewport(1200, 800, camera);
        batch = new SpriteBatch();
        // Input goes to no processor until the stage is installed below.
        Gdx.input.setInputProcessor(null);

        tileTexture = new Texture(Gdx.files.internal("assets/tile.png"));
        swordsmanTexture = new Texture(Gdx.files.internal("assets/swordsman.png"));
        pikemanTexture = new Texture(Gdx.files.internal("assets/pikeman.png"));
        archerTexture = new Texture(Gdx.files.internal("assets/archer.png"));
        knightTexture = new Texture(Gdx.files.internal("assets/knight.png"));
        corpseTexture = new Texture(Gdx.files.internal("assets/corpse.png"));
        hp1 = new Texture(Gdx.files.internal("assets/hp1.png"));
        hp2 = new Texture(Gdx.files.internal("assets/hp2.png"));
        hp3 = new Texture(Gdx.files.internal("assets/hp3.png"));
        hp4 = new Texture(Gdx.files.internal("assets/hp4.png"));
        hp5 = new Texture(Gdx.files.internal("assets/hp5.png"));

        mirroredArcherTexture = MirrorTextureUtil.createMirroredTexture(archerTexture);
        mirroredKnightTexture = MirrorTextureUtil.createMirroredTexture(knightTexture);
        mirroredPikemanTexture = MirrorTextureUtil.createMirroredTexture(pikemanTexture);
        mirroredSwordsmanTexture = MirrorTextureUtil.createMirroredTexture(swordsmanTexture);

        font = new BitmapFont(Gdx.files.internal("assets/default.fnt"));
        darkFont = new BitmapFont(Gdx.files.internal("assets/dark.fnt"));
        layout = new GlyphLayout();

        skin = new Skin(Gdx.files.internal("assets/uiskin.json"));
        // The stage has its own FitViewport and camera, so WASD panning of the world camera moves
        // the grid and units but not the UI.
        stage = new Stage(new FitViewport(1200, 800));
        Gdx.input.setInputProcessor(stage);
        logPanel = new Table();
        logPanel.setBackground(new TextureRegionDrawable(new Texture("assets/panel.png")));
        logPanel.setSize(LOG_PANEL_WIDTH, LOG_PANEL_HEIGHT);
        // Stage coordinates place the panel above the army and start buttons at y 64 and 12.
        logPanel.setPosition(944, 128);
        logLabel = new Label("Лог боя", new Label.LabelStyle(font, Color.BLACK));
        logLabel.setFontScale(1f);
        //Customization for TextArea with scroll
        Texture cursorTexture = new Texture(Gdx.files.internal("assets/cursor.png"));
        Texture selectionTexture = new Texture(Gdx.files.internal("assets/panel.png"));
        BitmapFont textAreaFont = new BitmapFont(Gdx.files.internal("assets/small_dark.fnt"));
        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle(
                textAreaFont,
                Color.WHITE,
                new TextureRegionDrawable(cursorTexture),
                new TextureRegionDrawable(selectionTexture),
                new TextureRegionDrawable(new Texture("assets/text.png"))
        );
        // The text area and scroll pane are stored on the game object so reflectionSetter() can
        // hand them to the log printer. Both are recreated on each show().
        game.logTextArea = new TextArea("", textFieldStyle);
        game.logTextArea.setPrefRows(32);
        game.scrollPane = new ScrollPane(game.logTextArea);
        logPanel.add(logLabel);
        logPanel.row();
        logPanel.add(game.scrollPane).width(220).minWidth(220);

        stage.addActor(logPanel);

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = skin.getDrawable("default-rect");
        style.down = skin.getDrawable("default-rect-down");
        style.font = font;

        TextButton returnButton = new TextButton("Назад", style);
        returnButton.setSize(100, 40);
        returnButton.setX(38);
        returnButton.setY(12);

        returnButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Game.setScreen() calls hide() on this screen, which disposes it and interrupts a
                // running battle. The armies are cleared only after that.
                game.setScreen(new MainMenu(game));
                game.computerArmy.setUnits(new ArrayList<>());
                game.playerArmy.setUnits(new ArrayList<>());
            }
        });

        TextButton armyButton = new TextButton("Создать армию", style);
        armyButton.setSize(258, 40);
        armyButton.setX(942);
        armyButton.setY(64);

        armyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The army screen opens only while no battle runs; during a battle the click just
                // prints a message.
                if (!isBattleStart) {
                    game.setScreen(new ArmyCreationScreen(game));
                    game.computerArmy.setUnits(new ArrayList<>());
                    game.playerArmy.setUnits(new ArrayList<>());
                } else {
                    System.out.println("Battle is already started");
                }
            }
        });

        isBattleStart = false;
        TextButton startButton = new TextButton("Начать бой", style);
        startButton.setSize(258, 40);
        startButton.setX(942);
        startButton.setY(12);

        startButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The flag stops a second click from starting a parallel simulation on the same
                // armies.
                if (!isBattleStart) {
                    startButton.setDisabled(true);
                    isBattleStart = true;
                    battleThread = new Thread(() -> {
                        try {
                            battleSimulation();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            // Re-enabling goes through postRunnable because scene2d actors belong
                            // to the render thread. The flag is reset after the battle ends,
                            // whether it finished or was interrupted.
                            Gdx.app.postRunnable(() -> startButton.setDisabled(false));
                            isBattleStart = false;
                        }
                    });
                    battleThread.start();
                }
                startButton.setDisabled(false);
            }
        });

        isNumeration = false;
        TextButton numerationButton = new TextButton("Нумерация юнитов", style);
        numerationButton.setSize(340, 38);
        numerationButton.setX(40);
        numerationButton.setY(750);

        numerationButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                isNumeration = !isNumeration;
                numerationButton.setDisabled(false);
            }
        });

        TextButton hpButton = new TextButton("Здоровье юнитов", style);
        hpButton.setSize(340, 38);
        hpButton.setX(420);
        hpButton.setY(750);

        hpButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                isHealth = !isHealth;
                hpButton.setDisabled(false);
            }
        });

        stage.addActor(returnButton);
        stage.addActor(startButton);
        stage.addActor(armyButton);
        stage.addActor(numerationButton);
        stage.addActor(hpButton);

        // Higher levels map to smaller values, from 2500 at level 1 down to 1 at level 10.
        simSpeeds.put(1, 2500);
        simSpeeds.put(2, 1000);
        simSpeeds.put(3, 500);
        simSpeeds.put(4, 250);
        simSpeeds.put(5, 100);
        simSpeeds.put(6, 75);
        simSpeeds.put(7, 50);
        simSpeeds.put(8, 25);
        simSpeeds.put(9, 10);
        simSpeeds.put(10, 1);

        // On the first show the level is 5, so GameSpeedUtil is created with 100. Later shows keep
        // both currSpeed and game.simSpeed unchanged.
        if (currSpeed == null) {
            currSpeed = 5;
            game.simSpeed = new GameSpeedUtil(simSpeeds.get(currSpeed));
        }
        Label speedLabel = new Label("Скорость: " + currSpeed, new Label.LabelStyle(font, Color.WHITE));

        Texture increaseSpeedTexture = new Texture(Gdx.files.internal("assets/sim_increase.png"));
        Texture decreaseSpeedTexture = new Texture(Gdx.files.internal("assets/sim_decrease.png"));
        Texture increaseSpeedTexturePressed = new Texture(Gdx.files.internal("assets/sim_increase_pressed.png"));
        Texture decreaseSpeedTexturePressed = new Texture(Gdx.files.internal("assets/sim_decrease_pressed.png"));

        ImageButton.ImageButtonStyle increaseButtonStyle = new ImageButton.ImageButtonStyle();
        increaseButtonStyle.up = new TextureRegionDrawable(increaseSpeedTexture);
        increaseButtonStyle.down = new TextureRegionDrawable(increaseSpeedTexturePressed);

        ImageButton.ImageButtonStyle decreaseButtonStyle = new ImageButton.ImageButtonStyle();
        decreaseButtonStyle.up = new TextureRegionDrawable(decreaseSpeedTexture);
        decreaseButtonStyle.down = new TextureRegionDrawable(decreaseSpeedTexturePressed);

        ImageButton increaseSpeedButton = new ImageButton(increaseButtonStyle);
        increaseSpeedButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Example: at level 9 one click gives level 10 and value 1. Further clicks leave
                // the level at 10 and only refresh the label.
                if (currSpeed < 10) {
                    currSpeed++;
                    game.simSpeed.setGameSpeed(simSpeeds.get(currSpeed));
                }
                updateSpeedLabel(speedLabel);
            }
        });

        ImageButton decreaseSpeedButton = new ImageButton(decreaseButtonStyle);
        decreaseSpeedButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The level stops at 1, so the map is never asked for a key outside 1 to 10.
                if (currSpeed > 1) {
                    currSpeed--;
                    game.simSpeed.setGameSpeed(simSpeeds.get(currSpeed));
                }
                updateSpeedLabel(speedLabel);
            }
        });

        Table speedControlPanel = new Table();
        speedControlPanel.setPosition(500, 30);
        speedControlPanel.add(decreaseSpeedButton).pad(10);
        speedControlPanel.add(speedLabel).pad(10);
        speedControlPanel.add(increaseSpeedButton).pad(10);

        stage.addActor(speedControlPanel);

        try {
            // Must run after simulateBattle, game.logTextArea and game.scrollPane are set above,
            // because the injected log printer is built from them.
            reflectionSetter();
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Private method for setting PrintBattleLog object into SimulateBattle class using reflection
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    private void reflectionSetter() throws NoSuchFieldException, IllegalAccessException {
        // The printer is bound to the widgets created in the current show(), so each show replaces
        // the one injected before.
        PrintBattleLog battleLog = new PrintBattleLogImpl(game.logTextArea, game.scrollPane);

        // getDeclaredField searches only the runtime class itself, not its superclasses. If no
        // field of that name exists, it throws NoSuchFieldException, which show() rethrows
        // unchecked.
        Field field = simulateBattle.getClass().getDeclaredField("printBattleLog");
        // Allows writing the field even if it is private.
        field.setAccessible(true);
        field.set(simulateBattle, battleLog);
    }

    @Override
    public void render(float delta) {
        // Input is handled first, so the camera moved this frame is updated before its combined
        // matrix is read below.
        handleInput();

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.setProjectionMatrix(camera.combined);

        batch.begin();

        // The offsets follow the window size, not the viewport. With a 1200 by 800 window, offsetX
        // = (1200 - 2240) / 2 = -520 and offsetY = (800 - 1344) / 2 = -272.
        float offsetX = (Gdx.graphics.getWidth() - 2240f) / 2f;
        float offsetY = (Gdx.graphics.getHeight() - GRID_HEIGHT * TILE_SIZE) / 2f;
        // Tile (x, y) is drawn at offsetX + x*64, offsetY + y*64, so row 0 is the lowest on
        // screen.
        for (int x = 0; x < GRID_WIDTH; x++) {
            for (int y = 0; y < GRID_HEIGHT; y++) {
                batch.draw(tileTexture, offsetX + x * TILE_SIZE, offsetY + y * TILE_SIZE, TILE_SIZE, TILE_SIZE);
            }
        }
        // The player army is drawn first, so a computer unit on the same tile covers the player
        // unit.
        drawArmy(game.playerArmy, true);
        drawArmy(game.computerArmy, false);
        batch.end();

        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

    /**
     * Unit y coordinates count downward from a top edge at 800 - offsetY. Example: with offsetY
     * -272 and unit y 2, the sprite's bottom is at 800 + 272 - 128 - 64 = 880. This offset math
     * repeats render(), so both stay aligned.
     */
    private void drawArmy(Army army, boolean isPlayer) {
        float offsetX = (Gdx.graphics.getWidth() - 2240f) / 2f;
        float offsetY = (Gdx.graphics.getHeight() - GRID_HEIGHT * TILE_SIZE) / 2f;

        for (Unit unit : army.getUnits()) {
            Texture unitTexture;
            switch (unit.getUnitType()) {
                case "Archer":
                    // Player units use the flipped copies made in show(), and computer units use
                    // the original textures.
                    unitTexture = isPlayer ? mirroredArcherTexture  : archerTexture;
                    break;
                case "Pikeman":
                    unitTexture = isPlayer ? mirroredPikemanTexture : pikemanTexture;
                    break;
                case "Swordsman":
                    unitTexture = isPlayer ? mirroredSwordsmanTexture : swordsmanTexture;
                    break;
                case "Knight":
                    unitTexture = isPlayer ? mirroredKnightTexture : knightTexture;
                    break;
                default:
                    unitTexture = null;
                    break;
            }

            // A dead unit of any type is drawn as a corpse, which replaces the texture chosen
            // above.
            if (!unit.isAlive()) {
                unitTexture = corpseTexture;
            }

            // The sprite is drawn first, so a number drawn next stays on top of it.
            batch.draw(
                unitTexture,
                offsetX + unit.getxCoordinate() * TILE_SIZE,
                (800 - offsetY - unit.getyCoordinate() * TILE_SIZE) - TILE_SIZE,
                TILE_SIZE,
                TILE_SIZE
            );

            // Numbers are shown only for living units, never over corpses.
            if (isNumeration) {
                if (unit.isAlive()) {
                    // Takes the name's first character and its second space-separated word, so
                    // "Knight 12" becomes "K 12". A name without a space makes split()[1] throw
                    // ArrayIndexOutOfBoundsException, and an empty name makes substring throw.
                    String unitName = unit.getName().substring(0, 1) + " " + unit.getName().split(" ")[1];
                    layout.setText(darkFont, unitName);

                    // BitmapFont.draw takes the top of the text as y, so the label sits 5 units
                    // right of and 5 units below the tile's top-left corner.
                    darkFont.draw(
                        batch,
                        unitName,  // Используем substring для получения "S 0"
                        offsetX + unit.getxCoordinate() * TILE_SIZE + 5,
                        (800 - offsetY - unit.getyCoordinate() * TILE_SIZE) - 5
                    );
                }
            }
            // The HP texture is drawn after the number with the same rectangle as the sprite, so
            // it lies over both where it is opaque.
            if (isHealth) {

                if (unit.isAlive()) {
                    // Each type passes its own full-HP value (10, 15, 20 or 30) to determineHp().
                    // Any other type gets no HP overlay.
                    switch (unit.getUnitType()) {
                        case "Archer":

                            batch.draw(
                                determineHp(unit.getHealth(), 10),
                                offsetX + unit.getxCoordinate() * TILE_SIZE,
                                (800 - offsetY - unit.getyCoordinate() * TILE_SIZE) - TILE_SIZE,
                                TILE_SIZE,
                                TILE_SIZE
                            );
                            break;
                        case "Pikeman":
                            batch.draw(
                                determineHp(unit.getHealth(), 15),
                                offsetX + unit.getxCoordinate() * TILE_SIZE,
                                (800 - offsetY - unit.getyCoordinate() * TILE_SIZE) - TILE_SIZE,
                                TILE_SIZE,
                                TILE_SIZE
                            );
                            break;
                        case "Swordsman":
                            batch.draw(
                                determineHp(unit.getHealth(), 20),
                                offsetX + unit.getxCoordinate() * TILE_SIZE,
                                (800 - offsetY - unit.getyCoordinate() * TILE_SIZE) - TILE_SIZE,
                                TILE_SIZE,
                                TILE_SIZE
                            );
                            break;
                        case "Knight":
                            batch.draw(
                                determineHp(unit.getHealth(), 30),
                                offsetX + unit.getxCoordinate() * TILE_SIZE,
                                (800 - offsetY - unit.getyCoordinate() * TILE_SIZE) - TILE_SIZE,
                                TILE_SIZE,
                                TILE_SIZE
                            );
                            break;
                    }
                }
            }
        }
    }

    /**
     * Picks one of five textures by the share of health left. Example: a Knight with 12 HP gives
     * 12 / 30 = 0.4, which is above 0.33 and at most 0.5, so hp3 is returned. Zero or negative
     * health gives hp1, and health above full gives hp5.
     */
    private Texture determineHp(int currHp, int fullHp) {
        if (fullHp <= 0) {
            throw new IllegalArgumentException("Full HP must be greater than zero.");
        }

        // The cast avoids integer division, which would give 0 for every currHp below fullHp.
        double hpPercentage = (double) currHp / fullHp;

        if (hpPercentage <= 0.1) {
            return hp1;
        } else if (hpPercentage <= 0.33) {
            return hp2;
        } else if (hpPercentage <= 0.5) {
            return hp3;
        } else if (hpPercentage <= 0.75) {
            return hp4;
        } else {
            return hp5;
        }
    }

    private void handleInput() {
        // Each held key moves the camera 10 units per rendered frame, so the pan speed follows the
        // frame rate; opposite keys cancel out.
        if (Gdx.input.isKeyPressed(Input.Keys.W)) {
            camera.position.y += 10;
        }
        if (Gdx.input.isKeyPressed(Input.Keys.S)) {
            camera.position.y -= 10;
        }
        if (Gdx.input.isKeyPressed(Input.Keys.A)) {
            camera.position.x -= 10;
        }
        if (Gdx.input.isKeyPressed(Input.Keys.D)) {
            camera.position.x += 10;
        }
        // Recomputes camera.combined, which render() passes to the batch.
        camera.update();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recenters both cameras on their worlds, so a resize discards any WASD
        // panning.
        viewport.update(width, height, true);
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // Every switch to another screen frees this screen's resources. show() recreates them if
        // the screen is shown again.
        dispose();
    }

    @Override
    public void dispose() {
        // Stops a running battle, so it no longer plays on armies that are cleared on leaving.
        if (battleThread != null) {
            battleThread.interrupt();
        }
        batch.dispose();
        tileTexture.dispose();
        swordsmanTexture.dispose();
        pikemanTexture.dispose();
        archerTexture.dispose();
        knightTexture.dispose();
        mirroredArcherTexture.dispose();
        mirroredKnightTexture.dispose();
        mirroredPikemanTexture.dispose();
        mirroredSwordsmanTexture.dispose();
        corpseTexture.dispose();
        hp1.dispose();
        hp2.dispose();
        hp3.dispose();
        hp4.dispose();
        hp5.dispose();
        font.dispose();
        darkFont.dispose();
        stage.dispose();
        skin.dispose();
    }

    /**
     * Runs on the thread started by the start button and continues only after simulate() returns.
     */
    private void battleSimulation() throws InterruptedException {
        simulateBattle.simulate(game.playerArmy, game.computerArmy);
        // Posted to the render thread because the dialog is built on the stage. A battle stopped
        // by dispose() shows no result, since its stage is gone.
        if (!Thread.currentThread().isInterrupted()) {
            Gdx.app.postRunnable(() -> showVictoryDialog());
        }
    }

    /**
     * Runs on the render thread through postRunnable, after the simulation has returned.
     */
    private void showVictoryDialog() {
        BitmapFont font = new BitmapFont(Gdx.files.internal("assets/default.fnt"));

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = font;

        String message;
        // The player wins if at least one player unit is still alive. An empty or fully dead
        // player army gives the computer the win.
        if (game.playerArmy.getUnits().stream().filter(Unit::isAlive).toList().size() > 0) {
            message = "Победа игрока!";
        } else {
            message = "Победа компьютера!";
        }

        Label victoryLabel = new Label(message, labelStyle);

        TextButton okButton = new TextButton("OK", buttonStyle);

        // result() receives the object registered with button(). OK registers true, so it opens
        // the main menu, which hides and disposes this screen.
        Dialog victoryDialog = new Dialog("Результат боя", skin) {
            @Override
            protected void result(Object object) {
                if ((Boolean) object) {
                    game.setScreen(new MainMenu(game));
                }
            }
        };

        victoryDialog.getContentTable().add(victoryLabel).pad(10);
        victoryDialog.button(okButton, true);

        // The dialog is added to the stage, so the stage draws it and sends it input in render().
        victoryDialog.show(stage);
    }

    /**
     * Method for updating speed label
     * @param speedLabel label to update
     */
    private void updateSpeedLabel(Label speedLabel) {
        // Called after every speed click, even when the level is already at a bound.
        speedLabel.setText("Скорость: " + currSpeed);
    }
}

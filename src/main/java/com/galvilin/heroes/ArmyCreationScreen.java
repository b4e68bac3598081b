/*
 * Runs the army-building screen: the player places units on the three right-hand columns of a 27
 * by 21 tile grid from a budget of 1500 points, picks a computer army, then starts the battle.
 * show() loads three strategy objects through the project's loader and builds textures, fonts and
 * a scene2d stage with the side panel, preset buttons and a grid click listener. A unit button
 * sets currentUnit. A grid click then toggles a unit of that type on the tile through
 * unitCreation, which keeps tempUserArmy, currArmyPoints and the per-type counters in step.
 * render() redraws everything from those fields each frame. The create button hands the armies to
 * the game and gives every unit a program.
 */
package com.galvilin.heroes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.galvilin.heroes.army.Army;
import com.galvilin.heroes.army.Unit;
import com.galvilin.heroes.army.programs.GeneratePreset;
import com.galvilin.heroes.army.programs.SuitableForAttackUnitsFinder;
import com.galvilin.heroes.army.programs.UnitTargetPathFinder;
import com.galvilin.heroes.army.programs.computer.ComputerArcherProgram;
import com.galvilin.heroes.army.programs.computer.ComputerKnightProgram;
import com.galvilin.heroes.army.programs.computer.ComputerPikemanProgram;
import com.galvilin.heroes.army.programs.computer.ComputerSwordsmanProgram;
import com.galvilin.heroes.army.programs.user.UserArcherProgram;
import com.galvilin.heroes.army.programs.user.UserKnightProgram;
import com.galvilin.heroes.army.programs.user.UserPikemanProgram;
import com.galvilin.heroes.army.programs.user.UserSwordsmanProgram;
import com.galvilin.heroes.util.MirrorTextureUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArmyCreationScreen implements Screen {
    private final HeroesBattle game;
    /**
     * Size of one grid tile in the zoomed camera's units; it is also the on-panel size of each
     * unit button.
     */
    private static final int TILE_SIZE = 64;
    private static final int GRID_WIDTH = 27;
    private static final int GRID_HEIGHT = 21;
    /**
     * Used both as the camera zoom and as the factor that doubles the panel width when centring
     * the grid.
     */
    private static final float scale = 2;
    private static final float ARMY_PANEL_WIDTH = 256;
    private static final float ARMY_PANEL_HEIGHT = 736;
    /**
     * The player's point budget, also passed to the preset generator as its limit.
     */
    private static final int MAX_POINTS=1500;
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
    private BitmapFont font;
    private BitmapFont smallFont;
    private BitmapFont darkFont;
    private GlyphLayout layout;
    private Stage stage;
    private Skin skin;
    private Table armyPanel;
    private Label armyPlacingLabel;
    private Label chooseTroopsLabel;
    private Label pointsLabel;
    private Label archerLabel;
    private Label swordsmanLabel;
    private Label knightLabel;
    private Label pikemanLabel;
    private Label unitsValueLabel;
    private Label archerValueLabel;
    private Label swordsmanValueLabel;
    private Label knightValueLabel;
    private Label pikemanValueLabel;
    private Label currentUnitLabel;
    private ShapeRenderer shapeRenderer;
    private GeneratePreset generatePreset;
    private UnitTargetPathFinder unitTargetPathFinder;
    private SuitableForAttackUnitsFinder suitableForAttackUnitsFinder;
    /**
     * Player army being built. createUnitButton replaces it with a new empty Army on each call, so
     * after show() it starts empty.
     */
    private Army tempUserArmy;
    /**
     * Fixed debug army, filled by createPresetUnits at the end of show(); render() checks its size
     * when enabling the create button.
     */
    protected Army computerPreset = new Army();
    /**
     * Points still unspent. Placing a unit needs at least its price here, so the value never drops
     * below zero.
     */
    private int currArmyPoints=MAX_POINTS;
    private ImageButton selectedButton;
    /**
     * Unit button that was clicked last; its selected look is reset when another unit button is
     * clicked.
     */
    private ImageButton prevButton;
    private TextButton createArmyButton;
    /**
     * Selected unit type as one of the four type names; the empty string means none is chosen, and
     * grid clicks are then ignored.
     */
    private String currentUnit;
    /**
     * Per-type counts of placed units; besides feeding the labels, they supply the number appended
     * to each new unit's name.
     */
    private int archerCount=0;
    private int swordsmanCount=0;
    private int knightCount=0;
    private int pikemanCount=0;

    /**
     * Stores only the game; all graphics and UI objects are created in show().
     */
    public ArmyCreationScreen(HeroesBattle game) {
        this.game = game;
        this.selectedButton=null;
        this.currentUnit="";

    }

    @Override
    public void show() {
        try {
            // Each strategy object is loaded only while its field is null, so showing the screen
            // again reuses the ones already loaded.
            if (generatePreset == null) {
                generatePreset = com.galvilin.heroes.loader.ClassLoader.getGeneratePreset();
            }
            if (suitableForAttackUnitsFinder == null) {
                suitableForAttackUnitsFinder = com.galvilin.heroes.loader.ClassLoader.getSuitableForAttackUnitsFinder();
            }
            if (unitTargetPathFinder == null) {
                unitTargetPathFinder = com.galvilin.heroes.loader.ClassLoader.getUnitTargetPathFinder();
            }
        } catch (
                IOException e) {
            // Every checked failure from the reflective loading is rethrown unchecked, so the
            // screen does not finish show() without all three strategies.
            throw new RuntimeException(e);
        } catch (
                ClassNotFoundException e) {
            throw new RuntimeException(e);
        } catch (
                NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (
                InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (
                InstantiationException e) {
            throw new RuntimeException(e);
        } catch (
                IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        camera = new OrthographicCamera();
        // Zoom 2 on a 1200 by 800 FitViewport lets this camera show 2400 by 1600 units, room for
        // the 1728 by 1344 grid, and makes each 64-unit tile appear 32 units wide on the unzoomed
        // stage.
        camera.zoom = scale;
        viewport = new FitViewport(1200, 800, camera);
        batch = new SpriteBatch();
        // Input is cleared first and given to the stage only after the stage exists.
        Gdx.input.setInputProcessor(null);
        tileTexture = new Texture(Gdx.files.internal("assets/tile.png"));
        swordsmanTexture = new Texture(Gdx.files.internal("assets/swordsman.png"));
        pikemanTexture = new Texture(Gdx.files.internal("assets/pikeman.png"));
        archerTexture = new Texture(Gdx.files.internal("assets/archer.png"));
        knightTexture = new Texture(Gdx.files.internal("assets/knight.png"));
        mirroredArcherTexture = MirrorTextureUtil.createMirroredTexture(archerTexture);
        mirroredKnightTexture = MirrorTextureUtil.createMirroredTexture(knightTexture);
        mirroredPikemanTexture = MirrorTextureUtil.createMirroredTexture(pikemanTexture);
        mirroredSwordsmanTexture = MirrorTextureUtil.createMirroredTexture(swordsmanTexture);
        font = new BitmapFont(Gdx.files.internal("assets/default.fnt"));
        smallFont = new BitmapFont(Gdx.files.internal("assets/small_dark.fnt"));
        darkFont = new BitmapFont(Gdx.files.internal("assets/dark.fnt"));
        layout = new GlyphLayout();
        skin = new Skin(Gdx.files.internal("assets/uiskin.json"));
        // The stage gets its own unzoomed viewport, so UI and click coordinates are in 1200 by 800
        // stage units, not in the grid camera's units.
        stage = new Stage(new FitViewport(1200, 800));
        Gdx.input.setInputProcessor(stage);
        armyPanel = new Table();
        armyPanel.setBackground(new TextureRegionDrawable(new Texture("assets/panel.png")));
        armyPanel.setSize(ARMY_PANEL_WIDTH, ARMY_PANEL_HEIGHT);
        armyPanel.setPosition(944, 64);

        armyPlacingLabel = new Label("Создать армию", new Label.LabelStyle(font, Color.BLACK));
        armyPlacingLabel.setFontScale(1);
        chooseTroopsLabel = new Label("Выберите тип войск:", new Label.LabelStyle(smallFont, Color.BLACK));
        chooseTroopsLabel.setFontScale(1);
        currentUnitLabel = new Label("Выбран тип войск: " + currentUnit, new Label.LabelStyle(smallFont, Color.BLACK));
        currentUnitLabel.setFontScale(1);
        armyPanel.add(armyPlacingLabel).center();
        armyPanel.row();
        armyPanel.add(chooseTroopsLabel).padBottom(10);
        armyPanel.row();
        armyPanel.add(currentUnitLabel).padBottom(10).left().padLeft(10);
        armyPanel.row();
        // Button order here sets the row order in the panel; each call also resets tempUserArmy.
        createUnitButton("Swordsman", swordsmanTexture);
        createUnitButton("Pikeman", pikemanTexture);
        createUnitButton("Archer", archerTexture);
        createUnitButton("Knight", knightTexture);


        // The points and count labels show the starting values; render() rewrites their text every
        // frame.
        pointsLabel = new Label("Очки: " + currArmyPoints, new Label.LabelStyle(font, Color.BLACK));
        pointsLabel.setFontScale(1);
        armyPanel.add(pointsLabel);
        armyPanel.row();

        archerLabel = new Label("Лучник стоит 20 очков", new Label.LabelStyle(smallFont, Color.BLACK));
        archerLabel.setFontScale(1);
        pikemanLabel = new Label("Пикинер стоит 30 очков", new Label.LabelStyle(smallFont, Color.BLACK));
        pikemanLabel.setFontScale(1);
        swordsmanLabel = new Label("Мечник стоит 40 очков", new Label.LabelStyle(smallFont, Color.BLACK));
        swordsmanLabel.setFontScale(1);
        knightLabel = new Label("Всадник стоит 50 очков", new Label.LabelStyle(smallFont, Color.BLACK));
        knightLabel.setFontScale(1);
        armyPanel.add(archerLabel).left().padLeft(10);
        armyPanel.row();
        armyPanel.add(pikemanLabel).left().padLeft(10);
        armyPanel.row();
        armyPanel.add(swordsmanLabel).left().padLeft(10);
        armyPanel.row();
        armyPanel.add(knightLabel).left().padLeft(10);
        armyPanel.row();

        unitsValueLabel = new Label("Вы выбрали:", new Label.LabelStyle(font, Color.BLACK));
        unitsValueLabel.setFontScale(1);
        armyPanel.add(unitsValueLabel);
        armyPanel.row();

        archerValueLabel = new Label("Выбрано лучников: " + archerCount, new Label.LabelStyle(smallFont, Color.BLACK));
        archerValueLabel.setFontScale(1);

        pikemanValueLabel = new Label("Выбрано копейщиков: " + pikemanCount, new Label.LabelStyle(smallFont, Color.BLACK));
        pikemanValueLabel.setFontScale(1);
        swordsmanValueLabel = new Label("Выбрано мечников: " + swordsmanCount, new Label.LabelStyle(smallFont, Color.BLACK));
        swordsmanValueLabel.setFontScale(1);
        knightValueLabel = new Label("Выбрано всадников: " + knightCount, new Label.LabelStyle(smallFont, Color.BLACK));
        knightValueLabel.setFontScale(1);
        armyPanel.add(archerValueLabel).left().padLeft(10);
        armyPanel.row();
        armyPanel.add(pikemanValueLabel).left().padLeft(10);
        armyPanel.row();
        armyPanel.add(swordsmanValueLabel).left().padLeft(10);
        armyPanel.row();
        armyPanel.add(knightValueLabel).left().padLeft(10);
        armyPanel.row();
        stage.addActor(armyPanel);

        // тут начинается таблица кнопок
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
            public void clicked(InputEvent event, float x, float y) {game.setScreen(new GameScreen(game));

            } });
        stage.addActor(returnButton);
        createArmyButton = new TextButton("Создать армию", style);
        createArmyButton.setSize(258, 40);
        createArmyButton.setX(942);
        createArmyButton.setY(12);
        createArmyButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A disabled button still receives clicks, so they are ignored here until a unit
                // is placed.
                if (createArmyButton.isDisabled()) {
                    return;
                }
                // After the screen switch, the player army is handed over and both armies get
                // programs. Each side's programs receive the other side's Army as their enemy.
                game.setScreen(new GameScreen(game));
                game.playerArmy=tempUserArmy;
                setProgram(game.playerArmy, game.computerArmy,true);
                setProgram(game.computerArmy, game.playerArmy,false);

            }
        });
        stage.addActor(createArmyButton);
        shapeRenderer = new ShapeRenderer();
        stage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The listener is on the whole stage, so clicks on the panel and buttons also
                // arrive here and must be filtered by position.
                if (isClickOnGrid(x, y)) {
                    // Stage coordinates become tile indexes 32 units apart, because tiles are
                    // drawn half size under zoom 2. Rows count down from the top, as in drawArmy.
                    // Example: x = 830, y = 700 gives column (int)(792)/32 = 24 and row
                    // (int)(40)/32 = 1. The cast applies before the division, so small negative
                    // offsets truncate to 0.
                    handleTileClick((int) (x - 38) / 32, (int) (740 - y) / 32);
                }
            }
        });
        Table enemyPresetTable = new Table();
        enemyPresetTable.setPosition(40, 740);
        enemyPresetTable.setSize(864, 70);
        enemyPresetTable.padTop(10);
        createEnemyPresetButton("Отладочный пресет", enemyPresetTable);
        createEnemyPresetButton("Сгенерировать пресет", enemyPresetTable);
        stage.addActor(enemyPresetTable);
        computerPreset.setUnits(createPresetUnits());
    }

    /**
     * Tests the point against a rectangle of 27 by 21 tiles placed with the same offsets render()
     * uses for the grid.
     */
    private boolean isClickOnGrid(float x, float y) {
        float offsetX = (Gdx.graphics.getWidth() - (GRID_WIDTH * TILE_SIZE + ARMY_PANEL_WIDTH * scale)) / 2;
        float offsetY = (Gdx.graphics.getHeight() - GRID_HEIGHT * TILE_SIZE) / 2f;
        return x >= offsetX && x <= (offsetX + GRID_WIDTH * TILE_SIZE) && y >= offsetY && y <= (offsetY + GRID_HEIGHT * TILE_SIZE);
    }

    /**
     * Places or removes a unit of the selected type on the clicked tile; nothing happens without a
     * selection or outside the allowed area.
     */
    private void handleTileClick(int tileX, int tileY) {
        if (currentUnit.isBlank()) {
            return;
        }
        // Only columns 24 to 26 and rows 0 to 20 are accepted, the same three columns render()
        // outlines in red.
        if (tileX<=23 || tileX>=GRID_WIDTH || tileY<0 || tileY>20){
            return;
        }
        switch (currentUnit) {
            case "Archer":
                // The unit's name starts as its type; unitCreation appends the number, and the
                // price passed there matches the fifth constructor argument.
                Unit archer = new Unit("Archer", "Archer", 10,2,20, "Range combat", new HashMap<>(), new HashMap<>(), tileX, tileY);
                unitCreation(archer, 20);
                break;
            case "Swordsman":
                Unit swordsman = new Unit("Swordsman", "Swordsman", 20,3,40,"Close combat", new HashMap<>(), new HashMap<>(), tileX, tileY);
                unitCreation(swordsman, 40);
                break;
            case "Pikeman":
                Unit pikeman = new Unit("Pikeman", "Pikeman", 15,4,30,"Close combat", new HashMap<>(), new HashMap<>(), tileX, tileY);
                unitCreation(pikeman, 30);
                break;
            case "Knight":
                Unit knight = new Unit("Knight", "Knight", 30,5,50,"Close combat", new HashMap<>(), new HashMap<>(), tileX, tileY);
                unitCreation(knight, 50);
                break;
        }
    }

    /**
     * Returns the list index of a placed unit with the same coordinates and the same type, or -1.
     * A unit of another type on that tile does not count as a match.
     */
    private int indexOfExistingUnit(Unit unit) {
        for (Unit placedUnit : tempUserArmy.getUnits()) {
            if (placedUnit.getxCoordinate() == unit.getxCoordinate() && unit.getyCoordinate() == placedUnit.getyCoordinate()&&placedUnit.getUnitType().equals(unit.getUnitType())) {
                return tempUserArmy.getUnits().indexOf(placedUnit);
            }
        }
        return -1;
    }

    /**
     * Toggles a unit. If the same type already stands on the tile, it is removed and its price
     * refunded; otherwise it is added if the tile is free and enough points remain. Example from
     * 1500: a Knight on column 25, row 3 leaves 1450 points, knightCount 1 and the name "Knight
     * 1". A second Knight click there restores 1500 and 0. An Archer click there does nothing,
     * because isTileFree fails.
     */
    private void unitCreation(Unit unit, int price) {
        int existingIndex=indexOfExistingUnit(unit);
        if (existingIndex!=-1) {
            tempUserArmy.getUnits().remove(existingIndex);
            // The army's own point total moves opposite to currArmyPoints, by the same price.
            tempUserArmy.setPoints(tempUserArmy.getPoints() - price);
            currArmyPoints+=price;
            switch (unit.getUnitType()){
                case "Archer":
                    archerCount--;
                break;
                case "Pikeman":
                pikemanCount--;
                break;
                case "Swordsman":
                    swordsmanCount--;
                break;
                case "Knight":
                    knightCount--;
                    break;
            }
        }
        else {
            // Both checks must pass; failing either leaves the army, points and counters
            // unchanged.
            if (isTileFree(unit) && currArmyPoints >= price) {
                tempUserArmy.getUnits().add(unit);
                tempUserArmy.setPoints(tempUserArmy.getPoints() + price);
                currArmyPoints-=price;
                switch (unit.getUnitType()){
                    case "Archer":
                        archerCount++;
                        // The number is the type's count after the increment, so the first archer
                        // becomes "Archer 1".
                        unit.setName(unit.getName()+" "+archerCount);
                        break;
                    case "Pikeman":
                        pikemanCount++;
                        unit.setName(unit.getName()+" "+pikemanCount);
                        break;
                    case "Swordsman":
                        swordsmanCount++;
                        unit.setName(unit.getName()+" "+swordsmanCount);
                        break;
                    case "Knight":
                        knightCount++;
                        unit.setName(unit.getName()+" "+knightCount);
                        break;
                }
            }
        }
    }
    /**
     * Any placed unit blocks the tile, whatever its type.
     */
    private boolean isTileFree(Unit unit){
        for (Unit placedUnit : tempUserArmy.getUnits()) {
            if (placedUnit.getxCoordinate() == unit.getxCoordinate() && unit.getyCoordinate() == placedUnit.getyCoordinate()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds a row with an image button and caption to the panel. The two styles share the unit
     * image and differ only in background, which marks the selected type.
     */
    private void createUnitButton(String unitName, Texture unitTexture) {
        ImageButton.ImageButtonStyle defaultStyle = new ImageButton.ImageButtonStyle();
        defaultStyle.imageUp = new TextureRegionDrawable(new TextureRegion(unitTexture));
        defaultStyle.up = skin.getDrawable("default-rect");
        ImageButton.ImageButtonStyle selectedStyle = new ImageButton.ImageButtonStyle();
        selectedStyle.imageUp = new TextureRegionDrawable(new TextureRegion(unitTexture));
        selectedStyle.up = skin.getDrawable("default-rect-down");
        ImageButton unitButton = new ImageButton(defaultStyle);
        unitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicking the already selected button skips the reset and just reapplies the
                // selected style.
                if (prevButton!=null && prevButton!=unitButton) {
                    ImageButton.ImageButtonStyle prevButtonDefaultStyle = new ImageButton.ImageButtonStyle();
                    // The cast holds because prevButton always carries its selectedStyle here.
                    // tint returns a new drawable, so the shared selected style is left as it was.
                    prevButtonDefaultStyle.imageUp = ((TextureRegionDrawable) prevButton.getStyle().imageUp).tint(Color.WHITE);
                    prevButtonDefaultStyle.up = skin.getDrawable("default-rect");
                    prevButton.setStyle(prevButtonDefaultStyle);
                }
                currentUnit=unitName;
                unitButton.setStyle(selectedStyle);
                prevButton=unitButton;
            }
        });

        Label unitLabel = new Label(unitName, new Label.LabelStyle(smallFont, Color.BLACK));
        Table unitTable = new Table();
        unitTable.add(unitButton).size(TILE_SIZE, TILE_SIZE).padRight(10);
        unitTable.add(unitLabel).expandX().fillX().left();
        armyPanel.add(unitTable).expandX().fillX().padBottom(10).padLeft(10);
        armyPanel.row();
        // Runs on every call, so the army is reset to empty four times while show() builds the
        // panel.
        tempUserArmy=new Army();
    }


    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The batch draws through the zoomed camera, so grid and unit positions are in its units
        // rather than stage units.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // Centres the grid together with the panel width doubled by scale. Example: a
        // 1200-pixel-wide window gives (1200 - (1728 + 512)) / 2 = -520.
        float offsetX = (Gdx.graphics.getWidth() - (GRID_WIDTH * TILE_SIZE + ARMY_PANEL_WIDTH * scale)) / 2;
        float offsetY = (Gdx.graphics.getHeight() - GRID_HEIGHT * TILE_SIZE) / 2f;
        for (int x = 0; x < GRID_WIDTH; x++) {
            for (int y = 0; y < GRID_HEIGHT; y++) {
                batch.draw(tileTexture, offsetX + x * TILE_SIZE, offsetY + y * TILE_SIZE, TILE_SIZE, TILE_SIZE);
            }
        }
        // The player's army is drawn with mirrored textures and the computer's with the originals.
        drawArmy(tempUserArmy,true);
        drawArmy(game.computerArmy,false);
        batch.end();
        shapeRenderer.setProjectionMatrix(camera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(Color.RED);
        for (int y = 0; y < GRID_HEIGHT; y++) {
            // The three outlines mark columns 26, 25 and 24. Subtracting one and two TILE_SIZE
            // moves the outline one and two tiles to the left.
            drawTileOutline(shapeRenderer, offsetX+26 * TILE_SIZE, offsetY + y * TILE_SIZE);
            drawTileOutline(shapeRenderer, offsetX+26 * TILE_SIZE-TILE_SIZE, offsetY + y * TILE_SIZE);
            drawTileOutline(shapeRenderer, offsetX+26 * TILE_SIZE-2 * TILE_SIZE, offsetY + y * TILE_SIZE);
        }

        // Labels are refreshed from the fields every frame, so click handlers only need to change
        // the fields.
        currentUnitLabel.setText("Выбран тип войск: " +currentUnit);
        pointsLabel.setText("Очки: " +currArmyPoints);
        archerValueLabel.setText("Выбрано лучников: " +archerCount);
        pikemanValueLabel.setText("Выбрано копейщиков: " +pikemanCount);
        swordsmanValueLabel.setText("Выбрано мечников: " +swordsmanCount);
        knightValueLabel.setText("Выбрано всадников: " +knightCount);

        shapeRenderer.end();
        // The disabled state is recomputed every frame: both armies must hold at least one unit
        // before the click handler acts.
        createArmyButton.setDisabled(computerPreset.getUnits().size()==0 || tempUserArmy.getUnits().size()==0);
        // The stage is drawn after the batch and shape renderer finish, so the UI lies over the
        // grid.
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }
    /**
     * Draws each unit's texture and short label with the same grid offsets as render().
     */
    private void drawArmy(Army army, boolean isPlayer) {
        float offsetX = (Gdx.graphics.getWidth() - (GRID_WIDTH * TILE_SIZE + ARMY_PANEL_WIDTH * scale)) / 2;
        float offsetY = (Gdx.graphics.getHeight() - GRID_HEIGHT * TILE_SIZE) / 2f;
        for (Unit unit : army.getUnits()) {
            Texture unitTexture=null;
            switch (unit.getUnitType()){
                case "Archer":
                    if (isPlayer)unitTexture=mirroredArcherTexture; else {unitTexture=archerTexture;}
                break;
                case "Pikeman":
                    if (isPlayer)unitTexture=mirroredPikemanTexture; else {unitTexture=pikemanTexture;}
                break;
                case "Swordsman":
                    if (isPlayer)unitTexture=mirroredSwordsmanTexture; else {unitTexture=swordsmanTexture;}
                break;
                case "Knight":
                    if (isPlayer)unitTexture=mirroredKnightTexture; else {unitTexture=knightTexture;}
                break;
            }
            // Builds the short label from the first letter and the part after the first space, so
            // "Knight 3" shows as "K 3"; it needs a name containing a space.
            String unitName = unit.getName().substring(0, 1) + " " + unit.getName().split(" ")[1];
            // Rows are counted from the top: y is 800 minus offsetY minus one tile per row, and
            // one more tile because batch.draw takes the lower-left corner.
            batch.draw(unitTexture, offsetX + unit.getxCoordinate() * TILE_SIZE, 800
                            - offsetY - unit.getyCoordinate() * TILE_SIZE -TILE_SIZE,
                    TILE_SIZE, TILE_SIZE);
            layout.setText(darkFont, unitName);
            // The text sits 5 units inside the tile's top-left corner, since BitmapFont.draw
            // places text by its top edge.
            darkFont.draw(batch, unitName, offsetX + unit.getxCoordinate() * TILE_SIZE + 5,
                    800 - offsetY - unit.getyCoordinate() * TILE_SIZE - 5);
        }
    }
    /**
     * Marks a tile's border with four strips 2 units thick along its top, bottom, left and right
     * edges.
     */
    private void drawTileOutline(ShapeRenderer shapeRenderer, float x, float y) {
        float outlineThickness = 2;
        shapeRenderer.rect(x, y + TILE_SIZE - outlineThickness, TILE_SIZE, outlineThickness);
        shapeRenderer.rect(x, y, TILE_SIZE, outlineThickness);
        shapeRenderer.rect(x, y, outlineThickness, TILE_SIZE);
        shapeRenderer.rect(x + TILE_SIZE - outlineThickness, y, outlineThickness, TILE_SIZE);
    }
    /**
     * Adds a button that sets the computer army. The label text chooses the action, so the names
     * passed in show() must match the case strings exactly.
     */
    private void createEnemyPresetButton(String presetName, Table table) {
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = skin.getDrawable("default-rect");
        style.down = skin.getDrawable("default-rect-down");
        style.font = font;
        TextButton presetButton = new TextButton(presetName, style);
        presetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                switch (presetName) {
                    case "Отладочный пресет":
                        // Assigns the preset object itself, not a copy of it.
                        game.computerArmy=computerPreset;
                        break;
                    case "Сгенерировать пресет":
                        // Each click generates a fresh army from the four template units within
                        // MAX_POINTS, replacing the previous one.
                        game.computerArmy= generatePreset.generate(createAvailableUnits(), MAX_POINTS);
                }
            }
        });
        table.add(presetButton).size(413, 50).pad(20);
    }

    @Override
    public void resize(int width, int height) {
        // Both viewports are updated and recentred, keeping the grid camera and the stage aligned.
        viewport.update(width, height, true);
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {}
    @Override
    public void resume() {}
    @Override
    public void hide() {}
    @Override
    public void dispose() {
    }
    /**
     * One template unit of each type, all at tile 0,0, given to the preset generator.
     */
    private List<Unit> createAvailableUnits(){
        List<Unit> units=new ArrayList<>();
        units.add(new Unit("Knight", "Knight", 30,5,50,"Close combat", new HashMap<>(), new HashMap<>(), 0, 0));
        units.add(new Unit("Swordsman", "Swordsman", 20,4,40,"Close combat", new HashMap<>(),new HashMap<>(), 0, 0));
        units.add(new Unit("Pikeman", "Pikeman", 15,3,30,"Close combat", new HashMap<>(),new HashMap<>(), 0, 0));
        units.add(new Unit("Archer", "Archer", 10,2,20,"Ranged combat", new HashMap<>(),new HashMap<>(), 0, 0));
        return units;
    }
    /**
     * Builds 38 units on the left columns. Nine knights stand on column 2, rows 2 to 18 in steps
     * of two. Ten pikemen (odd rows 1 to 19) and nine swordsmen (even rows 2 to 18) share column
     * 1. Ten archers stand on column 0, odd rows 1 to 19. At the prices unitCreation charges, this
     * would be 450 + 300 + 360 + 200 = 1310 points.
     */
    public List<Unit> createPresetUnits() {
        List<Unit> units = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
                Unit knight = new Unit("Knight " + i, "Knight", 30, 5, 50, "Close combat",
                        new HashMap<>(), new HashMap<>(), 2, i*2);
                units.add(knight);
        }

        for (int i = 1; i <= 20; i++) {
            if (i % 2 == 1) {
                Unit pikeman = new Unit("Pikeman " + (i / 2 + 1), "Pikeman", 15, 3, 30, "Close combat",
                        new HashMap<>(), new HashMap<>(), 1, i);
                units.add(pikeman);
            }
        }
        for (int i = 1; i <= 18; i++) {
            if (i % 2 == 0) {
                // i / 2 + 1 numbers these swordsmen from 2 to 10, since i starts at 2.
                Unit swordsman = new Unit("Swordsman " + (i / 2 + 1), "Swordsman", 20, 4, 40, "Close combat",
                        new HashMap<>(), new HashMap<>(), 1, i);
                units.add(swordsman);
            }
        }
        for (int i = 1; i <= 20; i++) {
            if (i % 2 == 1) {
                Unit archer = new Unit("Archer " + (i / 2 + 1), "Archer", 10, 2, 20, "Ranged combat",
                        new HashMap<>(), new HashMap<>(), 0, i);
                units.add(archer);
            }
        }

        return units;
    }
    /**
     * Attaches a program to every unit of allyArmy. The user or computer variant is picked by
     * isPlayer, and the type is picked by name. Archers get no finder objects; the other three
     * types receive both finders loaded in show().
     */
    public void setProgram(Army allyArmy, Army enemyArmy,  boolean isPlayer) {
        allyArmy.getUnits().forEach(unit -> {
            switch (unit.getUnitType()) {
                case "Archer":
                    unit.setProgram(isPlayer? new UserArcherProgram(unit, allyArmy, enemyArmy,game.simSpeed)
                            : new ComputerArcherProgram(unit, allyArmy, enemyArmy,game.simSpeed));
                    break;
                case "Swordsman":
                    unit.setProgram(isPlayer?  new UserSwordsmanProgram(unit, allyArmy, enemyArmy,game.simSpeed,
                            suitableForAttackUnitsFinder, unitTargetPathFinder)
                            : new ComputerSwordsmanProgram(unit, allyArmy, enemyArmy,game.simSpeed,
                            suitableForAttackUnitsFinder, unitTargetPathFinder));
                    break;
                case "Pikeman":
                    unit.setProgram(isPlayer? new UserPikemanProgram(unit, allyArmy, enemyArmy,game.simSpeed,
                            suitableForAttackUnitsFinder, unitTargetPathFinder)
                            : new ComputerPikemanProgram(unit, allyArmy, enemyArmy,game.simSpeed,
                            suitableForAttackUnitsFinder, unitTargetPathFinder));
                    break;
                case "Knight":
                    unit.setProgram(isPlayer? new UserKnightProgram(unit, allyArmy, enemyArmy,game.simSpeed,
                            suitableForAttackUnitsFinder, unitTargetPathFinder)
                            : new ComputerKnightProgram(unit, allyArmy, enemyArmy,game.simSpeed,
                            suitableForAttackUnitsFinder, unitTargetPathFinder));
                    break;
            }
        });
    }
}

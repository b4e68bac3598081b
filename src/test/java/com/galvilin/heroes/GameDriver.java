/*
 * Starts the game on libGDX's headless backend with a GL proxy that does nothing, and replaces
 * graphics and input so that window size and input processor live in this driver. Test threads
 * never touch game objects directly: call() posts a runnable to the render loop and blocks for its
 * result, and waitFor() polls through it. Actors are found by a depth-first search from the root
 * of whichever stage is the current input processor. A click turns 1200×800 stage coordinates into
 * window pixels and sends touchDown then touchUp to that stage. Each test builds one driver in
 * try-with-resources, and close() ends the application.
 */
package com.galvilin.heroes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Runs HeroesBattle on the headless backend, in a window of 1200×800 at first that draws nothing,
 * and clicks its screens through the stage that each screen sets as input processor.
 */
class GameDriver implements AutoCloseable {
    /**
     * Tests read the game's fields, such as its screen, armies and log, directly from the test
     * thread.
     */
    final HeroesBattle game = new HeroesBattle();
    private final HeadlessApplication application;
    /**
     * Read by the mock graphics on every size query; resize() changes them only on the render
     * thread.
     */
    private int width = 1200;
    private int height = 800;

    GameDriver() {
        // GL calls do nothing; shaders and programs are created and report that they compiled and
        // linked.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class},
                (proxy, method, args) -> {
                    // Shader compile and program link queries get 1 written at index 0 of the
                    // output buffer, so they report success.
                    if (method.getName().matches("glGet(Shader|Program)iv")
                            && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
                        ((IntBuffer) args[2]).put(0, 1);
                    }
                    // Every glCreate* call returns handle 1, so created shaders, programs and
                    // buffers get a non-zero id.
                    if (method.getName().startsWith("glCreate")) {
                        return 1;
                    }
                    Class<?> type = method.getReturnType();
                    // Every other primitive return gets the type's default value (0 or false),
                    // read from a new one-element array. Void and object returns get null.
                    return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                });
        application = new HeadlessApplication(game) {
            @Override
            protected void mainLoop() {
                // mainLoop runs on the application's own thread before the game is created, so the
                // game sees these mocks from its first call.
                Gdx.graphics = new MockGraphics() {
                    @Override
                    public int getWidth() {
                        return width;
                    }

                    @Override
                    public int getHeight() {
                        return height;
                    }
                };
                // Keeping the processor lets the driver fetch the stage that the current screen
                // installed, for searching and for sending touches.
                Gdx.input = new MockInput() {
                    private InputProcessor processor;

                    @Override
                    public void setInputProcessor(InputProcessor processor) {
                        this.processor = processor;
                    }

                    @Override
                    public InputProcessor getInputProcessor() {
                        return processor;
                    }
                };
                super.mainLoop();
            }
        };
        // Blocks until the game has set its first screen, so a test can click right after
        // construction.
        waitFor(() -> game.getScreen() != null);
    }

    /** Runs the action on the render thread between two frames and returns its result. */
    <T> T call(Callable<T> action) {
        // The future carries the action's result or exception back to the waiting thread. A
        // timeout after 10 s, or any failure, surfaces as an AssertionError that fails the test.
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(action.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        try {
            return result.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The condition is evaluated on the test thread with a 30 s deadline. The empty call between
     * checks waits until the render loop has run its posted runnables again, so frames advance
     * between polls.
     */
    void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            call(() -> null);
        }
    }

    /** Gives the window a new size, as the desktop backend does when it is resized. */
    void resize(int width, int height) {
        // The size fields and game.resize change together inside one runnable, so no frame sees
        // the new size without the new layout.
        call(() -> {
            this.width = width;
            this.height = height;
            game.resize(width, height);
            return null;
        });
    }

    /**
     * A click at a point of the 1200×800 stage, y counted from the bottom, where it shows when the
     * stage is scaled to the window, which has the same proportions.
     */
    void click(float x, float y) {
        call(() -> {
            InputProcessor stage = Gdx.input.getInputProcessor();
            // Window y grows downward while stage y grows upward, hence height minus. For example,
            // click(600, 400) at 2400×1600 becomes screen point (1200, 800).
            int screenX = (int) (x * width / 1200);
            int screenY = (int) (height - y * height / 800);
            stage.touchDown(screenX, screenY, 0, Input.Buttons.LEFT);
            // Both touches go to the same point, so a button's click fires on the touch up. The
            // boolean from touchUp is returned but unused by callers.
            return stage.touchUp(screenX, screenY, 0, Input.Buttons.LEFT);
        });
    }

    void click(Actor actor) {
        // The centre is converted into stage coordinates on the render thread, then clicked like
        // any stage point.
        Vector2 centre = call(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        click(centre.x, centre.y);
    }

    void clickButton(String text) {
        // Exact text match. The first button in search order wins, and the test fails if there is
        // none.
        click(find(actor -> actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)));
    }

    /** Clicks the actor that stands offset places from the label in the label's table. */
    void clickBeside(String labelText, int offset) {
        Actor label = find(labelWith(labelText));
        // The label is found by identity among its parent's children. Offset -1 clicks the actor
        // just before it, +1 the one just after, as the speed controls beside "Скорость: N" are
        // used.
        click(label.getParent().getChildren().get(label.getParent().getChildren().indexOf(label, true) + offset));
    }

    /** Clicks a tile of the army-creation grid: x its column, y its row from the top. */
    void clickTile(int x, int y) {
        // Tiles are 32 px, the grid's left edge is at x 40 and its top at y 736, and ±16 aims at a
        // tile's centre. Tile (24, 10) is clicked at (824, 400).
        click(40 + 32 * x + 16, 736 - 32 * y - 16);
    }

    boolean shows(String text) {
        // Returns false instead of failing when the label is absent, so it can serve as a waitFor
        // condition.
        return call(() -> findIn(((Stage) Gdx.input.getInputProcessor()).getRoot(), labelWith(text)) != null);
    }

    /**
     * Gives the full text of the first label with this prefix, such as the current speed label
     * whose number changes.
     */
    String text(String start) {
        return ((Label) find(actor -> actor instanceof Label
                && ((Label) actor).getText().toString().startsWith(start))).getText().toString();
    }

    Actor find(Predicate<Actor> predicate) {
        // The search starts afresh from the current stage's root, so it only sees the screen now
        // shown.
        Actor actor = call(() -> findIn(((Stage) Gdx.input.getInputProcessor()).getRoot(), predicate));
        if (actor == null) {
            fail("not on screen");
        }
        return actor;
    }

    private static Predicate<Actor> labelWith(String text) {
        return actor -> actor instanceof Label && ((Label) actor).getText().toString().equals(text);
    }

    /**
     * Pre-order search: each child is tested before its own children, and the first match ends the
     * walk.
     */
    private static Actor findIn(Group group, Predicate<Actor> predicate) {
        for (Actor child : group.getChildren()) {
            if (predicate.test(child)) {
                return child;
            }
            Actor found = child instanceof Group ? findIn((Group) child, predicate) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void close() {
        application.exit();
    }
}

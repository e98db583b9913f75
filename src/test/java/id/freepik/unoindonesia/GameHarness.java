/*
 * Boots the launcher activity under Robolectric and then acts as the GL thread itself. Each frame
 * calls onDrawFrame with a proxy GL10 and then idles the main looper, so render-thread work and
 * work posted to the UI thread take turns as on a device. Touches and key presses are sent to the
 * graphics view, and each is followed by a frame so the stage handles it. Subclasses read game
 * state by reflecting on the current screen's private fields, and find visible labels and buttons
 * by walking the stage's actor tree. Every helper uses activity and graphics, so startGame (run by
 * JUnit before each test) must come first.
 */
package id.freepik.unoindonesia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.google.android.gms.games.c_2;

import id.freepik.unoindonesia.GameElements.Card;
import id.freepik.unoindonesia.GameElements.Player;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts AndroidLauncher under Robolectric and plays the GL thread's part: frames, touches and keys
 * go through the game's view as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    /**
     * A GL10 that does nothing: glGetString answers with a fixed version string and every other
     * call returns null, so only GL methods returning objects or void can be called through it,
     * since a null cannot be unboxed to a primitive.
     */
    protected static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (p, m, a) -> m.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);
    protected AndroidLauncher activity;
    protected AndroidGraphics graphics;

    @Before
    public void startGame() {
        // Every media file is reported as 1000 ms long with no preparation delay, so music and
        // sound players can be created and played under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Static fields of c_2 and com.google.a.a.a.a outlive a test, so they are reset before
        // each activity starts; tests that need other values set them after this method.
        c_2.outbox.clear();
        c_2.rooms.clear();
        com.google.a.a.a.a.signInFails = false;
        com.google.a.a.a.a.invitationId = null;
        // setup() takes the activity through create, start, resume and visible before the surface
        // callbacks are called by hand.
        activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.onSurfaceCreated(GL, null);
        // 800x480 matches the stage size that tap flips its y against.
        graphics.onSurfaceChanged(GL, 800, 480);
        // the AssetManager loads on its own thread: frames go on until the menu shows
        long end = System.currentTimeMillis() + 60000;
        // Stops as soon as a screen is set or after 60 seconds; a timeout does not fail here, so
        // the first assertion on screen() reports it instead.
        while (activity.game.getScreen() == null && System.currentTimeMillis() < end) {
            frame();
        }
    }

    /** One frame of the GL thread, then whatever the main looper has to do. */
    protected void frame() {
        graphics.onDrawFrame(GL);
        // Runs whatever the frame posted to the main looper before the next frame is drawn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void frames(int count) {
        for (int n = 0; n < count; n++) {
            frame();
        }
    }

    /** Frames for half a second of real time, so that dialogs finish fading in or out. */
    protected void settle() {
        // A fixed stretch of time rather than a frame count, because how many frames fit in half a
        // second depends on the machine.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            frame();
        }
    }

    /** A tap at a point of the 800x480 stage (y up). */
    protected void tap(float x, float y) {
        View view = graphics.getView();
        // Android's y grows downwards, so the stage y is flipped against the 480 height: stage
        // (400, 100) becomes view (400, 380). The down and up events are stamped 0 and 10 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 480 - y, 0));
        // A frame after each event hands it to the game before the next event arrives.
        frame();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 480 - y, 0));
        frame();
    }

    protected void tap(Actor actor) {
        // The actor's own centre is mapped through its parents' transforms, so actors nested in
        // groups are hit at their drawn position.
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tap(centre.x, centre.y);
    }

    protected void setHand(Player player, Card... cards) {
        // Removes the card at index 0 until the hand is empty, then adds the given cards in order,
        // and draws one frame afterwards.
        while (player.getCardCount() > 0) {
            player.removeCard(player.cardAt(0));
        }
        for (Card card : cards) {
            player.addCard(card);
        }
        frame();
    }

    protected void tapCard(Card card) {
        Rectangle bounds = card.getBoundingRectangle();
        // Taps 5 units inside the left edge at half height, not at the centre: a card at x 100, y
        // 20 and 80 high is tapped at (105, 60).
        tap(bounds.x + 5, bounds.y + bounds.height / 2);
    }

    protected void pressBack() {
        // Sends a down and an up, as a real key press does, and then draws a frame so the game can
        // react.
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    protected Object screen() {
        return activity.game.getScreen();
    }

    /** A private field of the current screen or of another object. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        // Walks from the runtime class up through each superclass, so a field declared in a base
        // class is found; if a subclass hides a name, the declaration nearest the runtime class
        // wins.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // No class in the chain declares the name.
        throw new IllegalArgumentException(name);
    }

    protected Stage stage() {
        return field(screen(), "stage");
    }

    /** The texts of the labels and buttons that the current screen's stage shows. */
    protected List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(stage().getRoot(), texts);
        return texts;
    }

    /**
     * Depth-first in child order; an invisible actor is skipped together with everything inside
     * it. A TextButton is a Group that holds a Label, so button texts come in through the
     * recursion.
     */
    private static void collect(Group group, List<String> texts) {
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible()) {
                continue;
            }
            if (actor instanceof Label) {
                texts.add(((Label) actor).getText().toString());
            }
            if (actor instanceof Group) {
                collect((Group) actor, texts);
            }
        }
    }

    /** The visible button showing this text. */
    protected TextButton button(String text) {
        TextButton found = find(stage().getRoot(), text);
        if (found == null) {
            // The message lists every visible text, to show what the screen offered instead.
            throw new AssertionError("no button " + text + " in " + texts());
        }
        return found;
    }

    /**
     * A TextButton whose text matches is taken without searching inside it. When several match,
     * the one latest in child order wins, so a match inside an earlier group is replaced by a
     * later one.
     */
    private static TextButton find(Group group, String text) {
        TextButton found = null;
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible()) {
                continue;
            }
            if (actor instanceof TextButton && text.equals(((TextButton) actor).getText().toString())) {
                found = (TextButton) actor;
            } else if (actor instanceof Group) {
                TextButton inner = find((Group) actor, text);
                found = inner != null ? inner : found;
            }
        }
        return found;
    }
}

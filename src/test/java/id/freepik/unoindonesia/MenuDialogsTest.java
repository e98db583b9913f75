/*
 * Drives the main menu's three image-button dialogs by tapping the stage. In settings, the name is
 * changed through Android's text input dialog and the music and sound checkboxes are switched, and
 * a fresh GameAssets reads the saved values back. Achievements shows the stored win and loss
 * counts. The exit question is cancelled once and then confirmed after the back key.
 */
package id.freepik.unoindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import id.freepik.unoindonesia.GameHelpers.AbstractPlayer;
import id.freepik.unoindonesia.GameHelpers.GameAssets;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The settings, achievements and exit dialogs of the main menu. */
public class MenuDialogsTest extends GameHarness {
    /** The settings, achievements and exit buttons, in that order. */
    private Actor imageButton(int index) {
        List<Actor> buttons = new ArrayList<>();
        // Only the stage root's direct children are searched, in child order.
        for (Actor actor : stage().getActors()) {
            if (actor instanceof ImageButton) {
                buttons.add(actor);
            }
        }
        return buttons.get(index);
    }

    private CheckBox checkBox(String text) {
        return (CheckBox) button(text);
    }

    /** Answers libGDX's text input dialog. */
    private void answerTextInput(String text) {
        // One frame first, so the dialog the tap asked for exists before the latest dialog is
        // read.
        frame();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        // null presses the negative button and keeps the old name; otherwise the text is typed in
        // and the positive button pressed. The two frames afterwards let the answer reach the
        // game.
        if (text == null) {
            input.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        } else {
            ((EditText) shadowOf(input).getView()).setText(text);
            input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        frames(2);
    }

    @Test
    public void settingsChangeTheNameAndSwitchMusicAndSound() {
        GameAssets game = activity.game.resources;
        tap(imageButton(0));
        assertTrue(texts().contains("Hi! Player"));

        tap(button("Change player name"));
        answerTextInput("Budi");
        assertTrue(texts().contains("Hi! Budi"));
        tap(button("Change player name"));
        // Cancelling keeps the name: the greeting still reads Budi.
        answerTextInput(null);
        assertTrue(texts().contains("Hi! Budi"));

        tap(checkBox("Music"));
        assertFalse(game.assetManager.get(GameAssets.symphonyMusic).isPlaying());
        tap(checkBox("Sound"));
        // With sound off, playSound returns null.
        assertNull(game.audioManager.playSound(GameAssets.clickSound, false));

        // A new GameAssets on the same game reads the stored settings back, so the name and both
        // switches must have been saved.
        GameAssets reloaded = new GameAssets(game.game);
        assertEquals("Budi", reloaded.settings.getPlayerName());
        assertFalse(reloaded.settings.isMusicEnabled());
        assertFalse(reloaded.settings.isSoundEnabled());

        tap(checkBox("Music"));
        assertTrue(game.assetManager.get(GameAssets.symphonyMusic).isPlaying());
        tap(checkBox("Sound"));
        assertTrue(game.audioManager.playSound(GameAssets.clickSound, false) != null);

        tap(button("Done"));
        settle();
        tap(button("Play with computer"));
        tap(button("2 players"));
        frame();
        // The game screen's private board uses the changed name for the human player.
        AbstractPlayer board = field(screen(), "board");
        assertEquals("Budi", board.mainPlayer.name);
    }

    @Test
    public void achievementsShowTotalWinsAndTotalGames() {
        activity.game.resources.statistics.setTotalWins(2);
        activity.game.resources.statistics.setTotalLosses(3);
        tap(imageButton(1));
        assertTrue(texts().contains("Total wins: 2"));
        // 2 wins and 3 losses make 5 games.
        assertTrue(texts().contains("Total games: 5"));
    }

    @Test
    public void exitAsksFirstThenEndsTheApp() {
        tap(imageButton(2));
        assertTrue(texts().contains("Are you sure you want to exit?"));
        tap(button("No"));
        settle();
        assertFalse(texts().contains("Are you sure you want to exit?"));
        assertFalse(activity.isFinishing());

        // The back key brings up the exit question again, and Yes is tapped on it.
        pressBack();
        tap(button("Yes"));
        // Idling the looper lets the finish request run before isFinishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

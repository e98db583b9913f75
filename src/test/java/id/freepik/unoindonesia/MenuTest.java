/*
 * Checks the state right after launch: the current screen is MainMenuScreen, its visible texts are
 * exactly the three play buttons in stage order, three of its top-level actors are ImageButtons,
 * and the symphony music is playing.
 */
package id.freepik.unoindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import id.freepik.unoindonesia.GameHelpers.GameAssets;
import id.freepik.unoindonesia.screens.MainMenuScreen;

import java.util.Arrays;

import org.junit.Test;

public class MenuTest extends GameHarness {
    @Test
    public void startShowsTheMainMenuWithItsMusic() {
        assertTrue(screen() instanceof MainMenuScreen);
        // The list must match exactly and in order, so any extra visible label on the menu fails
        // this.
        assertEquals(Arrays.asList("Play with computer", "Play with friends", "Online multiplayer"), texts());
        int imageButtons = 0;
        for (Actor actor : stage().getActors()) {
            imageButtons += actor instanceof ImageButton ? 1 : 0;
        }
        assertEquals(3, imageButtons);
        assertTrue(activity.game.resources.assetManager.get(GameAssets.symphonyMusic).isPlaying());
    }
}

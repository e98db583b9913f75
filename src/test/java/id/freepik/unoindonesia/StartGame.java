package id.freepik.unoindonesia;

import org.junit.Test;

/**
 * The game's start: AndroidLauncher under Robolectric, frames driven until the menu shows, then
 * what the screen shows is printed. Run with: mvn -q test -Dtest=StartGame
 */
public class StartGame extends GameHarness {
    @Test
    public void start() {
        // This only prints and asserts nothing, so it fails only if the start throws.
        frames(5);
        System.out.println("Screen: " + screen());
        System.out.println("Shows: " + texts());
        System.out.println("Music playing: " + activity.game.resources.assetManager
                .get(id.freepik.unoindonesia.GameHelpers.GameAssets.symphonyMusic).isPlaying());
    }
}

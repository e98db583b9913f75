package id.freepik.unoindonesia.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The player's name and the music and sound switches, kept in the preferences that
 * GameStatistics shares.
 */
public class Settings {
    private Preferences preferences;
    private GameAssets game;

    private final String playerNameKey = "PlayerName";
    private final String musicKey = "Music";
    private final String soundKey = "Sound";

    Settings(GameAssets game) {
        this.game = game;
        // GameStatistics reads the same preferences file. Renaming it here would leave saved
        // values unread.
        preferences = Gdx.app.getPreferences("Settings_preferences");
    }

    public String getPlayerName() {
        return preferences.getString(playerNameKey, "Player");
    }

    public void setPlayerName(String playerName) {
        preferences.putString(playerNameKey, playerName);
        // Every setter flushes, so a change is saved at once.
        preferences.flush();
    }

    public boolean isMusicEnabled() {
        // Both switches read true until the player turns them off.
        return preferences.getBoolean(musicKey, true);
    }

    /**
     * Settings are changed in the main menu, so switching music on starts the menu music again.
     */
    public void setMusicEnabled(boolean enabled) {
        preferences.putBoolean(musicKey, enabled);
        preferences.flush();
        if (enabled) {
            // The menu music loops, and it is always symphonyMusic, whatever screen is showing.
            game.audioManager.playMusic(GameAssets.symphonyMusic, true);
        } else {
            game.audioManager.stopMusic();
        }
    }

    public boolean isSoundEnabled() {
        return preferences.getBoolean(soundKey, true);
    }

    public void setSoundEnabled(boolean enabled) {
        preferences.putBoolean(soundKey, enabled);
        preferences.flush();
    }
}

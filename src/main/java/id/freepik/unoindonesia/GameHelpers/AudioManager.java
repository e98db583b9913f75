package id.freepik.unoindonesia.GameHelpers;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Plays the loaded music and sounds, only while the settings allow them. One music plays at a
 * time.
 */
public class AudioManager {
    private GameAssets game;
    private Music music;

    AudioManager(GameAssets game) {
        this.game = game;
    }

    public void playMusic(AssetDescriptor<Music> descriptor, boolean looping) {
        // Stopping first keeps to one music. With music switched off, the old one still stops and
        // no new one starts.
        stopMusic();
        if (game.settings.isMusicEnabled()) {
            music = game.assetManager.get(descriptor);
            music.setLooping(looping);
            music.play();
        }
    }

    public void stopMusic() {
        if (music != null) {
            music.stop();
            // Cleared so that a second stop does nothing.
            music = null;
        }
    }

    /**
     * Returns the sound played, or null when sounds are off.
     */
    public Sound playSound(AssetDescriptor<Sound> descriptor, boolean looping) {
        if (!game.settings.isSoundEnabled()) {
            return null;
        }
        Sound sound = game.assetManager.get(descriptor);
        if (looping) {
            sound.loop();
        } else {
            sound.play();
        }
        return sound;
    }

    /**
     * Accepts the null that playSound returns while sounds are off.
     */
    public void stopSound(Sound sound) {
        if (sound != null) {
            sound.stop();
        }
    }
}

package id.freepik.unoindonesia.Utilities;

/**
 * A piece of platform work handed to the game, such as sharing the score.
 */
public interface Callback {
    /**
     * ScreenshotSharer, one implementation, moves its own UI work to the UI thread.
     */
    void execute();
}

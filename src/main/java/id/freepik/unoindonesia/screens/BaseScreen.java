/*
 * Serves as the shared base for the game's screens. Every InputProcessor callback returns false,
 * so subclasses override only the input they handle. No-op hooks for multiplayer events
 * (disconnect, invitation, message, game start) can be invoked on any screen. It also lazily
 * builds a rotating loading spinner and a full-screen backdrop, both hidden at first; showSpinner
 * and hideSpinner toggle the pair but do nothing until both getters have run. switchScreen hides
 * banners, stops music and records the target screen as current.
 */
package id.freepik.unoindonesia.screens;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.I18NBundle;

import id.freepik.unoindonesia.GameElements.Player;
import id.freepik.unoindonesia.GameHelpers.GameAssets;

import java.util.ArrayList;

public abstract class BaseScreen extends ScreenAdapter implements InputProcessor {
    /**
     * Assigned by subclasses (ResultScreen sets it in its constructor); switchScreen, getSpinner
     * and getBackground dereference it, so it must be set before any of them runs.
     */
    public GameAssets game;
    public boolean paused = false;
    public I18NBundle bundle;
    public boolean active = true;
    private Screen currentScreen = null;
    private Screen nextScreen = null;
    private Image spinner;
    private Image background;

    private void setCurrentScreen(Screen currentScreen) {
        this.currentScreen = currentScreen;
    }

    public Screen getCurrentScreen() {
        return currentScreen;
    }

    /**
     * Hides all banners and stops music before storing the new screen, and resets active to true;
     * it only records the screen and does not call show on it.
     */
    void switchScreen(Screen currentScreen) {
        game.game.getAdsListener().hideBanners();
        game.audioManager.stopMusic();
        this.active = true;
        setCurrentScreen(currentScreen);
    }

    public void onDisconnected(String reason) {

    }

    public void onInvitation(String inviterName) {

    }

    public void startMultiplayerGame(ArrayList<Player> players, boolean isHost) {
    }

    public void onMessage(byte[] message) {
    }

    public Screen getNextScreen() {
        return this.nextScreen;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public void showSpinner() {
        // Both images must exist, and only getSpinner and getBackground create them, so a screen
        // that never calls those getters gets no effect here.
        if (this.spinner != null && this.background != null) {
            this.spinner.setVisible(true);
            this.background.setVisible(true);
        }
    }

    public void hideSpinner() {
        if (this.spinner != null && this.background != null) {
            this.spinner.setVisible(false);
            this.background.setVisible(false);
        }
    }

    Image getSpinner() {
        if (this.spinner == null) {
            // Sized 50x50 at (375, 225), so its centre lands at (400, 250), near the middle of the
            // 800x480 layout used by ResultScreen's viewport.
            this.spinner = new Image(game.assetManager.get(GameAssets.loadingImage));
            this.spinner.setSize(50, 50);
            this.spinner.setPosition(375, 225);
            // With the origin at the centre, the rotation spins the image in place instead of
            // around its lower-left corner.
            this.spinner.setOrigin(spinner.getWidth() / 2,
                    spinner.getHeight() / 2);
            spinner.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    // Adds 2 degrees per act call, ignoring delta. The modulo keeps the angle in
                    // [0, 360): 359 becomes 1. Returning false keeps the action attached for as
                    // long as the actor lives.
                    spinner.setRotation((spinner.getRotation() + 2) % 360);
                    return false;
                }
            });
            this.spinner.setVisible(false);
        }
        return this.spinner;
    }

    Image getBackground() {
        if (this.background == null) {
            this.background = new Image(game.assetManager.get(GameAssets.menuGradation));
            // Covers the whole 800x480 design area so it can sit behind the spinner while loading.
            this.background.setSize(800, 480);
            this.background.setPosition(0, 0);
            this.background.setVisible(false);
        }
        return this.background;
    }

    public void onInvitationWithdrawn() {

    }
}

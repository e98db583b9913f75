/*
 * Shows the end-of-match screen. The constructor decides from the match whether the local player
 * won. show then updates the win or loss count, starts matching music, and builds the stage: a
 * headline, a result line, the totals, and three buttons for menu, share and store. render clears
 * the frame, steps and draws the stage, and shows the top banner only while the loading backdrop
 * is visible. The room is left both when the screen is shown and again when it is disposed.
 */
package id.freepik.unoindonesia.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FillViewport;

import id.freepik.unoindonesia.GameHelpers.AbstractPlayer;
import id.freepik.unoindonesia.GameHelpers.FontManager;
import id.freepik.unoindonesia.GameHelpers.GameAssets;
import id.freepik.unoindonesia.Utilities.AdsListener;

public class ResultScreen extends BaseScreen {

    private Stage stage;
    private boolean won;
    private AbstractPlayer match;

    public ResultScreen(final AbstractPlayer match, GameAssets game) {
        super.game = game;
        this.match = match;

        Camera camera = new OrthographicCamera();
        // FillViewport scales the 800x480 design area to fill the window, cropping whatever
        // overflows; every hard-coded position below assumes that size.
        FillViewport viewport = new FillViewport(800, 480, camera);
        viewport.update(800, 480, true);

        stage = new Stage(viewport);

        // The local player won if the winner is the main player.
        won = (match.getWinner() == match.mainPlayer);

    }

    /**
     * Centres horizontally on x = 400 using the label's width at creation; for example, a 300-wide
     * label starts at x = 250. If the font lookup returns null, the style is used without a font.
     */
    private void addCenteredLabel(String message, int y, int size) {
        Label.LabelStyle style = new Label.LabelStyle();
        BitmapFont font = game.fontManager.getFont(FontManager.FontType.BigCursive, size);
        if (font != null) {
            style.font = font;
        }
        Label label = new Label(message, style);
        label.setPosition(400 - label.getWidth() / 2, y);
        stage.addActor(label);
    }

    private void shareScore() {
        game.game.getShareCallback().execute();
    }

    @Override
    public void dispose() {
        // Leaves the room a second time, since show already called leaveRoom; leaveCurrentRoom in
        // PlayServicesResolver skips the leave request once roomId is null.
        stage.dispose();
        game.game.leaveRoom();
    }

    @Override
    public void render(float deltaTime) {
        Gdx.gl.glClearColor(.3f, .3f, .3f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();

        // The backdrop is visible only between showSpinner and hideSpinner, so this per-frame
        // check shows the top banner during loading and hides it otherwise.
        if (getBackground().isVisible()) {
            game.game.getAdsListener().showBanner(AdsListener.BannerAdId.GamePlayTop);
        } else {
            game.game.getAdsListener().hideBanner(AdsListener.BannerAdId.GamePlayTop);
        }
    }

    @Override
    public void show() {

        // Leaves the room first; PlayServicesResolver posts the actual leave to the Android UI
        // thread.
        game.game.leaveRoom();

        if (won) {
            // A win is counted unconditionally. A loss needs started and not disconnected, so a
            // dropped match, or one that never started, leaves both totals unchanged.
            game.statistics.setTotalWins(game.statistics.getTotalWins() + 1);
            game.audioManager.playMusic(GameAssets.firecrackersMusic, true);
            game.audioManager.playSound(GameAssets.fanfareSound, false);
        } else {
            // A loss is recorded only when started is set and disconnected is not.
            if (!match.disconnected && match.started) {
                game.statistics.setTotalLosses(game.statistics.getTotalLosses() + 1);
            }
            // Win music loops (true); loss music plays once (false).
            game.audioManager.playMusic(GameAssets.loseMusic, false);
        }

        // Added first, so every actor added later draws on top of it.
        Image backgound = new Image(
                game.assetManager.get(GameAssets.background));
        backgound.setSize(800, 480);

        stage.addActor(backgound);

        // The win check comes first, so a match the main player won shows the congratulation even
        // if disconnected is also set.
        if (won) {
            addCenteredLabel("Congrats!! You are the Winner :)", 370, 50);
        } else if (match.disconnected) {
            addCenteredLabel("Sorry!! Connectivity Problem :(", 370, 50);
        } else {
            addCenteredLabel("Oops!! Better try next time :(", 370, 50);
        }

        // A null winner with disconnected set shows the disconnect reason; without it, the local
        // player left.
        if (match.getWinner() != null) {
            addCenteredLabel(match.getWinner().name + " Won", 300, 60);
        } else if (match.disconnected) {
            addCenteredLabel(match.disconnectReason, 300, 50);
        } else {
            addCenteredLabel("You left the game", 300, 60);
        }

        // The totals line is left out after a disconnect.
        if (!match.disconnected) {

            addCenteredLabel("Total Wins = "
                            + Integer.toString(game.statistics.getTotalWins()) + ", Losses = "
                            + Integer.toString(game.statistics.getTotalLosses()),
                    230, 40);

        }

        // One style object is shared by all three buttons, so any change to it affects each of
        // them.
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        BitmapFont font = this.game.fontManager.getFont(FontManager.FontType.NormalText, 22);
        if (font != null) {
            style.font = font;
        }

        TextureRegion regionup = new TextureRegion(
                game.assetManager.get(GameAssets.buttonUp));
        TextureRegionDrawable drawableup = new TextureRegionDrawable(regionup);
        style.up = drawableup;

        TextureRegion regiondown = new TextureRegion(
                game.assetManager.get(GameAssets.buttonDown));
        TextureRegionDrawable drawabledown = new TextureRegionDrawable(
                regiondown);
        style.down = drawabledown;

        TextButton menuButton = new TextButton("Go to main menu", style);
        menuButton.setSize(230, 95);
        menuButton.setPosition(300, 90);
        stage.addActor(menuButton);

        // On change, shows an interstitial and then calls switchScreen with a new MainMenuScreen,
        // which also stops music and hides banners.
        menuButton.addListener(new ChangeListener() {

            public void changed(ChangeEvent event, Actor actor) {

                game.game.getAdsListener().showInterstitial();
                switchScreen(new MainMenuScreen(game));

            }

        });

        // share button
        TextButton shareButton = new TextButton("Share your score", style);
        shareButton.setSize(230, 95);
        shareButton.setPosition(35, 90);
        stage.addActor(shareButton);

        shareButton.addListener(new ChangeListener() {

            public void changed(ChangeEvent event, Actor actor) {

                shareScore();
            }

        });

        // rate button
        TextButton rateButton = new TextButton("Rate on Store", style);
        rateButton.setSize(230, 95);
        rateButton.setPosition(560, 90);
        stage.addActor(rateButton);

        rateButton.addListener(new ChangeListener() {

            public void changed(ChangeEvent event, Actor actor) {

                game.game.openStore();

            }

        });

        // Added last so that, once shown, the backdrop and spinner cover all the labels and
        // buttons; both start hidden.
        stage.addActor(getBackground());
        stage.addActor(getSpinner());

        // The stage becomes the input processor, so the stage's actors receive input rather than
        // this screen's own InputProcessor methods.
        Gdx.input.setInputProcessor(stage);

        // The bottom banner is shown once here; render separately toggles the top banner every
        // frame.
        game.game.getAdsListener().showBanner(
                AdsListener.BannerAdId.GamePlayBottom);
    }

}

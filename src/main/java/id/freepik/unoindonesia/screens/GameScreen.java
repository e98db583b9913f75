/*
 * Runs one match on an 800x480 camera and viewport: the constructor picks GameController for a
 * local or hosting game, or NetworkGameController otherwise, as the board that holds the game
 * state. Each render frame, TableRenderer draws the deck, discard pile, players and centre icon
 * from the board, then the board updates and the screen switches to ResultScreen once it reports
 * finished. Input passes through a chain of the dialog stage, this screen (the back key) and a
 * GameInputProcessor on the board. Network bytes go straight to the board, and a disconnect pauses
 * it and shows a single exit dialog.
 */
package id.freepik.unoindonesia.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.utils.viewport.FillViewport;

import id.freepik.unoindonesia.GameElements.Player;
import id.freepik.unoindonesia.GameHelpers.AbstractPlayer;
import id.freepik.unoindonesia.GameHelpers.GameAssets;
import id.freepik.unoindonesia.GameHelpers.GameController;
import id.freepik.unoindonesia.GameHelpers.GameInputProcessor;
import id.freepik.unoindonesia.GameHelpers.NetworkGameController;
import id.freepik.unoindonesia.GameHelpers.TableRenderer;
import id.freepik.unoindonesia.Utilities.AdsListener;

import java.util.ArrayList;

class GameScreen extends BaseScreen {
    private OrthographicCamera camera;
    private SpriteBatch batch;
    private AbstractPlayer board;
    private TableRenderer boardRenderer;
    /**
     * Set on the first onDisconnected call so that any further disconnect callbacks open no second
     * dialog.
     */
    private boolean disconnectHandled = false;
    /**
     * Drawn after the batch ends in render, so its dialogs appear over the table.
     */
    private Stage stage;

    /**
     * A local game: GameController runs it, and it does not wait for the other players to be
     * ready.
     */
    GameScreen(ArrayList<Player> players, GameAssets game) {
        this(players, game, true, false);
    }

    GameScreen(final ArrayList<Player> players, GameAssets game, final boolean isHost, boolean waitForAllPlayers) {
        this.game = game;
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
        camera = new OrthographicCamera();
        // A y-up camera whose world is 800 by 480 units with the origin at the bottom left; all
        // drawing coordinates in render use this space.
        camera.setToOrtho(false, 800, 480);
        camera.update();
        batch = new SpriteBatch();

        FillViewport viewport = new FillViewport(800, 480, camera);
        // The true argument centres the camera at (400, 240), matching the 800x480 world.
        viewport.update(800, 480, true);
        stage = new Stage(viewport);

        // isHost false means a networked match, driven by NetworkGameController.
        if (isHost) {
            board = new GameController(camera, players, game, waitForAllPlayers);
        } else {
            board = new NetworkGameController(camera, players, game);
        }

        // The renderer takes the board's player list, not the list passed in, so it draws whatever
        // players the controller holds.
        boardRenderer = new TableRenderer(batch, board.players, camera, game);

        // Order matters: the multiplexer stops at the first processor that returns true, so an
        // open dialog takes touches before the game does, and a BACK key handled by this screen
        // never reaches GameInputProcessor.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        multiplexer.addProcessor(new GameInputProcessor(board));
        Gdx.input.setInputProcessor(multiplexer);
    }

    /**
     * pause is called before the dialog opens and resume when the user picks No, so play
     * resumes only after the answer.
     */
    private void showAbandonDialog() {
        board.pause();
        Dialog abandonDialog = new Dialog("Exit", game.assetManager.get(GameAssets.skin)) {
            @Override
            protected void result(Object object) {
                // The result is the value given to button(): true for Yes, false for No.
                if (object.equals(true)) {
                    switchScreen(new ResultScreen(board, game));
                } else {
                    board.resume();
                }
            }
        };
        abandonDialog.padLeft(50);
        abandonDialog.padRight(50);
        abandonDialog.padBottom(10f);
        abandonDialog.text("Are you sure want to abandon this game");
        abandonDialog.button("Yes", true);
        abandonDialog.button("No", false);
        abandonDialog.show(stage);
    }

    @Override
    public void onMessage(byte[] bytes) {
        // Decoding is left to the board; the screen does not read the bytes.
        board.receive(bytes);
    }

    @Override
    public void onDisconnected(final String reason) {
        if (!disconnectHandled) {
            disconnectHandled = true;
            board.pause();
            Dialog abandonDialog = new Dialog("Disconnected!!", game.assetManager.get(GameAssets.skin)) {
                @Override
                protected void result(Object object) {

                    // The reason text is carried to ResultScreen in board.disconnectReason, together
                    // with disconnected set to true.
                    board.disconnected = true;
                    // "OtherPlayer" is the only reason treated as the opponent leaving; any other
                    // reason is reported as a local connection problem.
                    if ("OtherPlayer".equals(reason)) {
                        board.disconnectReason = "Your opponent left game";
                    } else {
                        board.disconnectReason = "You are disconnected";
                    }
                    switchScreen(new ResultScreen(board, game));
                }
            };

            abandonDialog.padLeft(50);
            abandonDialog.padRight(50);
            abandonDialog.padBottom(10f);

            if (reason.equals("OtherPlayer")) {
                abandonDialog.text("Your opponent left the game!");
            } else {
                abandonDialog.text("There is some connectivity issue with this game!");
            }

            // The single button means every answer leads to ResultScreen; the game does not resume
            // after a disconnect.
            abandonDialog.button("Exit", true);
            abandonDialog.show(stage);
        }
    }

    @Override
    public void dispose() {
        batch.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        boolean result = false;
        if (keycode == Input.Keys.BACK) {
            // The stage holds only dialogs: while one shows, the back key opens no other.
            if (stage.getActors().isEmpty()) {
                showAbandonDialog();
            }
            result = true;
        }
        return result;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(.3f, .3f, .3f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Set each frame so the batch draws in the camera's 800x480 world space.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        batch.draw(game.assetManager.get(GameAssets.background), 0, 0, 800, 480);
        boardRenderer.drawDeck(board.deck);
        boardRenderer.drawDiscardPile(board.discardPile);
        boardRenderer.layoutPlayers(board.currentPlayer());
        // While the main player owes a colour the colour selector is drawn; otherwise the centre
        // icon shows the direction and the current colour.
        if (board.isChoosingColor()) {
            board.colorSelector.draw(batch);
        } else {
            boardRenderer.drawDirectionIcon(board.clockwise, board.getCurrentColor(), board.isPaused());
        }
        boardRenderer.drawUnoSprites();
        batch.end();
        // Drawn after batch.end(), outside the sprite batch's begin/end pair.
        boardRenderer.drawTimerBar(board.currentPlayer(), board.getTimeLeftPercent());
        // The board is updated after drawing, so each frame shows the state from before this
        // update.
        board.update();
        // Checked after update, so ResultScreen receives the board in its updated state.
        if (board.isFinished()) {
            switchScreen(new ResultScreen(board, game));
        }
        stage.act();
        stage.draw();
    }

    @Override
    public void show() {
        // Banner choice depends on the player count: two players get left and right banners, three
        // or five get a top banner, and any other count, 4 or 6 included, gets none from here.
        switch (board.players.size()) {
            case 2:
                game.game.getAdsListener().showBanner(AdsListener.BannerAdId.GamePlayLeft);
                game.game.getAdsListener().showBanner(AdsListener.BannerAdId.GamePlayRight);
                break;
            case 3:
            case 5:
                game.game.getAdsListener().showBanner(AdsListener.BannerAdId.GamePlayTop);
                break;
        }
    }
}

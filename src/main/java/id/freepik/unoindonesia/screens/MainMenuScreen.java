/*
 * Builds the main menu in show(): background, logo, three text buttons for computer, friend and
 * random online play, and image buttons for settings, achievements and exit, each opening a
 * scene2d Dialog. Dialog answers start a local game directly, or call into game.game for sign-in,
 * game creation, invitations and quick matches; settings are written to game.settings. Platform
 * callbacks feed back in: onInvitation shows an invitation dialog and onInvitationWithdrawn hides
 * it, onMessage decodes network messages, and startMultiplayerGame moves on to GameScreen. show()
 * must run before any button works, because it creates the skin, the buttons and their listeners.
 */
package id.freepik.unoindonesia.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FillViewport;

import id.freepik.unoindonesia.GameElements.ComputerPlayer;
import id.freepik.unoindonesia.GameElements.Player;
import id.freepik.unoindonesia.GameHelpers.FontManager;
import id.freepik.unoindonesia.GameHelpers.GameAssets;
import id.freepik.unoindonesia.Utilities.AdsListener;
import id.freepik.unoindonesia.Utilities.NetworkMessage;
import id.freepik.unoindonesia.Utilities.NetworkMessageSerializer;

import java.util.ArrayList;

public class MainMenuScreen extends BaseScreen {
    private Stage stage;
    private Skin skin;
    private Button playComputerButton;
    private Button playFriendsButton;
    private Button onlineButton;
    private Button settingsButton;
    private Button achievementsButton;
    private Button exitButton;
    private String logTag = "MainMenuScreen";
    /**
     * Kept so onInvitationWithdrawn can hide the dialog; null when no invitation dialog is being
     * tracked.
     */
    private Dialog invitationDialog;

    public MainMenuScreen(GameAssets game) {
        this.game = game;
        FillViewport viewport = new FillViewport(800f, 480f, new OrthographicCamera());
        viewport.update(800, 480, true);
        stage = new Stage(viewport);
        // The language bundle supplies the text of every button and dialog on this screen, so it
        // is loaded before show().
        bundle = game.assetManager.get(GameAssets.languageBundle);
    }

    /**
     * The first player is the human, named from the saved setting, and the remaining seats are
     * ComputerPlayer; for example players = 4 gives one Player and three ComputerPlayer. The
     * two-argument GameScreen constructor makes it a local game.
     */
    private void startGame(int players) {
        ArrayList<Player> playerArrayList = new ArrayList<Player>();
        playerArrayList.add(new Player(game.settings.getPlayerName(), game));

        for (int i = 1; i < players; i++) {
            playerArrayList.add(new ComputerPlayer(game));
        }

        switchScreen(new GameScreen(playerArrayList, game));
    }

    private void addButtonListeners() {
        playComputerButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Button values 2 to 6 are player counts and -1 is Back; the result is the boxed
                // Integer given to button().
                Dialog playersDialog = new Dialog(bundle.get("play_with_computer"), skin) {
                    @Override
                    protected void result(Object result) {
                        if (result.equals(-1)) {
                            hide();
                        } else {
                            // Unboxes the Integer, so startGame receives the chosen count
                            // directly.
                            startGame((int) result);
                        }
                    }
                };

                playersDialog.text(new Label(bundle.get("select_number_of_players"), skin));
                playersDialog.button(bundle.get("2p"), 2);
                playersDialog.button(bundle.get("3p"), 3);
                playersDialog.button(bundle.get("4p"), 4);
                // Starting a new row lays the buttons out as 2p 3p 4p, then 5p 6p Back.
                playersDialog.getButtonTable().row();
                playersDialog.button(bundle.get("5p"), 5);
                playersDialog.button(bundle.get("6p"), 6);
                playersDialog.button(bundle.get("back"), -1);
                playersDialog.show(stage);
            }
        });

        playFriendsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Friend play needs the game services sign-in; without it the user is offered
                // sign-in instead.
                if (game.game.isSignedIn()) {
                    final Dialog gameDialog = new Dialog(bundle.get("play_with_friends"), skin) {
                        @Override
                        protected void result(Object object) {
                            // Values: 1 creates a new game, 2 accepts a request, -1 goes back.
                            if (object.equals(-1)) {
                                hide();
                            } else if (object.equals(1)) {
                                game.game.createNewGame();
                            } else if (object.equals(2)) {
                                game.game.acceptGameRequest();
                            }
                        }
                    };

                    // Shows the id from game.game.getGameId() in the dialog.
                    gameDialog.text(new Label("Your games id is : " + game.game.getGameId(), skin));
                    gameDialog.button(bundle.get("create_new_game"), 1);
                    gameDialog.getButtonTable().row();
                    gameDialog.button(bundle.get("accept_game_request"), 2);
                    gameDialog.getButtonTable().row();
                    gameDialog.button(bundle.get("back"), -1);
                    gameDialog.show(stage);
                } else {
                    showSignInDialog();
                }
            }
        });

        onlineButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (game.game.isSignedIn()) {
                    Dialog onlineDialog = new Dialog(bundle.get("play_with_random_players"), skin) {
                        @Override
                        protected void result(Object result) {
                            if (result.equals(-1)) {
                                hide();
                            } else {
                                // Passes one less than the chosen count; for example picking 3p
                                // passes 2.
                                game.game.startQuickGame((int) result - 1);
                            }
                        }
                    };
                    onlineDialog.text(new Label(bundle.get("select_number_of_players"), skin));
                    onlineDialog.button(bundle.get("2p"), 2);
                    onlineDialog.button(bundle.get("3p"), 3);
                    onlineDialog.button(bundle.get("4p"), 4);
                    onlineDialog.getButtonTable().row();
                    onlineDialog.button(bundle.get("5p"), 5);
                    onlineDialog.button(bundle.get("6p"), 6);
                    onlineDialog.button(bundle.get("back"), -1);
                    onlineDialog.show(stage);
                } else {
                    showSignInDialog();
                }
            }
        });

        exitButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                showExitDialog();
            }
        });

        // Both boxes are created once per addButtonListeners call and reused by every settings
        // dialog, so their checked state persists between openings.
        final CheckBox musicBox = new CheckBox(bundle.get("play_music"), skin);
        final CheckBox soundBox = new CheckBox(bundle.get("play_sound"), skin);

        // Start from the stored settings so the boxes match what is saved.
        musicBox.setChecked(game.settings.isMusicEnabled());
        soundBox.setChecked(game.settings.isSoundEnabled());

        // Shared across settings dialogs; after a rename it is reset through the "hi_player"
        // bundle format, so later dialogs show the new name.
        final Label greetingLabel = new Label("Hi! " + game.settings.getPlayerName(), skin);
        settingsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                Dialog settings = new Dialog(bundle.get("settings"), skin) {
                    @Override
                    protected void result(Object object) {
                        // 0 -> Name, 1 -> Music, 2 -> Sound, -1 -> Done
                        if (object.equals(0)) {
                            // The text prompt answers asynchronously: the name is saved and the
                            // greeting updated only in input(); canceling leaves both unchanged.
                            Gdx.input.getTextInput(new Input.TextInputListener() {
                                @Override
                                public void input(String text) {
                                    game.settings.setPlayerName(text);
                                    greetingLabel.setText(bundle.format("hi_player", text));
                                }

                                @Override
                                public void canceled() {

                                }
                            }, bundle.get("enter_your_name"), game.settings.getPlayerName(), "");
                            // In scene2d, cancel() stops the dialog from hiding after result, so
                            // the settings dialog stays open after a rename or toggle.
                            cancel();
                        } else if (object.equals(1)) {
                            // A checkbox used as a dialog button fires result on its change event,
                            // after the click has toggled it, so isChecked already holds the new
                            // state.
                            game.settings.setMusicEnabled(musicBox.isChecked());
                            cancel();
                        } else if (object.equals(2)) {
                            game.settings.setSoundEnabled(soundBox.isChecked());
                            cancel();
                        }
                    }
                };

                // Padding order is top, left, bottom, right.
                settings.pad(35f, 50f, 5f, 50f);
                settings.text(greetingLabel);
                settings.button(bundle.get("change_player_name"), 0);
                settings.getButtonTable().row();
                settings.button(musicBox, 1);
                settings.getButtonTable().row();
                settings.button(soundBox, 2);
                settings.getButtonTable().row();
                // -1 has no branch in result, so Done skips cancel() and the dialog closes.
                settings.button(bundle.get("done"), -1);
                settings.show(stage);
            }
        });

        achievementsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Nothing is done with the result; the OK button just closes the dialog.
                Dialog dialog = new Dialog(bundle.get("achievements"), skin) {
                    @Override
                    protected void result(Object object) {

                    }
                };

                dialog.padLeft(50f);
                dialog.padRight(50f);

                // The counts are appended directly to the localised labels.
                dialog.text(bundle.get("total_wins") + game.statistics.getTotalWins());
                dialog.getContentTable().row();
                dialog.text(bundle.get("total_games") + game.statistics.getTotalGames());

                dialog.button(bundle.get("ok"),true);
                dialog.show(stage);
            }
        });
    }

    private void showExitDialog() {
        Dialog exitDialog = new Dialog(bundle.get("exit"), skin) {
            @Override
            protected void result(Object object) {
                // Only Yes (true) exits; No lets the dialog close.
                if (object.equals(true)) {
                    Gdx.app.exit();
                }
            }
        };

        exitDialog.text(bundle.get("are_you_sure_want_to_exit"));
        exitDialog.button(bundle.get("yes"), true);
        exitDialog.button(bundle.get("no"), false);
        exitDialog.show(stage);
    }

    private void showSignInDialog() {
        Dialog signInDialog = new Dialog(bundle.get("sign_in_to_game_services"), skin){
            @Override
            protected void result(Object object) {
                if(object.equals(true)){
                    // Sign-in is handed to the platform layer; this screen does not wait for the
                    // outcome.
                    game.game.signIn();
                }
            }
        };

        signInDialog.text(bundle.get("seems_you_are_not_signed_in"));
        signInDialog.getContentTable().row();
        signInDialog.text(bundle.get("do_you_want_to_signin_to_game_service"));

        signInDialog.button(bundle.get("yes"), true);
        signInDialog.button(bundle.get("no"), false);
        signInDialog.show(stage);
    }

    @Override
    public void onInvitation(String text) {
        // Each new invitation replaces the tracked reference, so only the latest dialog can be
        // hidden by onInvitationWithdrawn.
        invitationDialog = new Dialog(bundle.get("new_invitation"), skin) {
            @Override
            protected void result(Object object) {
                if (object.equals(true)) {
                    game.game.acceptInvitation();
                }
            }
        };
        // The caller-supplied text is appended to the localised prefix.
        invitationDialog.text(bundle.get("you_got_game_invitation_from") + text);
        invitationDialog.getContentTable().row();
        invitationDialog.text(bundle.get("accept_invitation"));
        invitationDialog.button(bundle.get("yes"), true);
        invitationDialog.button(bundle.get("no"), false);
        invitationDialog.show(stage);
    }

    @Override
    public void startMultiplayerGame(ArrayList<Player> players, boolean isHost) {
        // Unlike startGame, this uses the four-argument constructor with waitForAllPlayers true;
        // isHost decides whether GameController or NetworkGameController runs the match.
        switchScreen(new GameScreen(players, game, isHost, true));
    }

    @Override
    public void onMessage(byte[] bytes) {
        // fromBytes can yield null, handled below by logging only.
        NetworkMessage networkMessage = NetworkMessageSerializer.fromBytes(bytes);

        if (networkMessage == null) {
            Gdx.app.log(logTag, "RealTimeMessage received is null");
        } else {
            Gdx.app.log(logTag, "RealTimeMessage received, ID: " + networkMessage.messageId);

            // Message id 8 is the only one acted on here; every other id is just logged.
            switch (networkMessage.messageId) {
                case 8:
                    game.game.onGameAccepted();
                    break;
            }
        }
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    @Override
    public void onInvitationWithdrawn() {
        // Hiding and clearing the field makes a repeated withdrawal a no-op.
        if (invitationDialog != null) {
            invitationDialog.hide();
            invitationDialog = null;
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        boolean result = false;
        // Returning true marks BACK as handled so it goes no further.
        if (keycode == Input.Keys.BACK) {
            showExitDialog();
            result = true;
        }
        return result;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.187f, 0.246f, 0.621f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Advances actions by the frame time taken from Gdx.graphics rather than from the delta
        // parameter.
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
        // Checked every frame: banners show while the overlay from getBackground() is visible and
        // are hidden otherwise.
        if (getBackground().isVisible()) {
            game.game.getAdsListener().showBanner(AdsListener.BannerAdId.GamePlayBottom);
            game.game.getAdsListener().showBanner(AdsListener.BannerAdId.GamePlayTop);
        } else {
            game.game.getAdsListener().hideBanners();
        }
    }

    @Override
    public void show() {
        // The menu music is played with looping on.
        game.audioManager.playMusic(GameAssets.symphonyMusic, true);

        Image background = new Image(game.assetManager.get(GameAssets.background));
        background.setSize(800, 480);
        stage.addActor(background);

        Image brandName = new Image(game.assetManager.get(GameAssets.brandName));
        brandName.setSize(250, 138);
        brandName.setPosition(285, 280);
        stage.addActor(brandName);

        skin = game.assetManager.get(GameAssets.skin);
        BitmapFont font = game.fontManager.getFont(FontManager.FontType.NormalText, 22);

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        // With no font returned, style.font stays unset.
        if (font != null) {
            style.font = font;
        }
        // Up and down textures give the pressed look shared by all three text buttons.
        style.up = new TextureRegionDrawable(new TextureRegion(game.assetManager.get(GameAssets.buttonUp)));
        style.down = new TextureRegionDrawable(new TextureRegion(game.assetManager.get(GameAssets.buttonDown)));

        // The three text buttons are 230x95 in one row at y = 160, at x = 35 (friends), 300
        // (computer) and 560 (online).
        playComputerButton = new TextButton(bundle.get("play_with_computer"), style);
        playComputerButton.setSize(230, 95);
        playComputerButton.setPosition(300, 160);
        stage.addActor(playComputerButton);

        playFriendsButton = new TextButton(bundle.get("play_with_friends"), style);
        playFriendsButton.setSize(230, 95);
        playFriendsButton.setPosition(35, 160);
        stage.addActor(playFriendsButton);

        onlineButton = new TextButton(bundle.get("online_multiplayer"), style);
        onlineButton.setSize(230, 95);
        onlineButton.setPosition(560, 160);
        stage.addActor(onlineButton);

        // Image buttons use a normal and a darker texture for the up and down states, and sit in a
        // row at y = 60.
        settingsButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(game.assetManager.get(GameAssets.settingsButton))),
                new TextureRegionDrawable(new TextureRegion(game.assetManager.get(GameAssets.settingsButtonDark))));
        settingsButton.setPosition(213, 60);
        settingsButton.setSize(79, 75);
        stage.addActor(settingsButton);

        achievementsButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(game.assetManager.get(GameAssets.achievementsButton))),
                new TextureRegionDrawable(new TextureRegion(game.assetManager.get(GameAssets.achievementsButtonDark))));
        achievementsButton.setPosition(367, 60);
        achievementsButton.setSize(79, 75);
        stage.addActor(achievementsButton);

        exitButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(game.assetManager.get(GameAssets.exitButton))),
                new TextureRegionDrawable(new TextureRegion(game.assetManager.get(GameAssets.exitButtonDark))));
        exitButton.setPosition(520, 60);
        exitButton.setSize(79, 75);
        stage.addActor(exitButton);

        // Must follow the creation of the skin and buttons above, since the listeners attach to
        // those fields and build dialogs with the skin.
        addButtonListeners();

        // Added last, so the overlay and spinner draw above every menu actor and are the first to
        // be hit by touches.
        stage.addActor(getBackground());
        stage.addActor(getSpinner());

        // The stage gets input first; this screen only handles keys the stage leaves unhandled,
        // such as BACK for the exit dialog.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
    }
}

/*
 * Implements the game's GameServices interface on Android, bridging the libGDX game and the
 * multiplayer service reached through gameHelper. Rooms are joined through startQuickGame, through
 * the player picker opened by createNewGame, or through invitations (acceptInvitation,
 * acceptGameRequest, sign-in). Each path passes the same roomUpdater listener and shows the
 * loading overlay. Activity results return through onActivityResult, keyed by request codes 10000,
 * 10001 and 10002. The waiting room's result leads to startGame, which orders the players and
 * posts the start to the libGDX thread. sendMessage and startGame read the shared roomId,
 * myParticipantId and participants.
 */
package id.freepik.unoindonesia.services;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.c_2;
import com.google.android.gms.games.f_2;
import com.google.android.gms.games.multiplayer.a_2;
import com.google.android.gms.games.multiplayer.f;
import com.google.android.gms.games.multiplayer.realtime.e;

import id.freepik.unoindonesia.AndroidLauncher;
import id.freepik.unoindonesia.GameElements.NetworkPlayer;
import id.freepik.unoindonesia.GameElements.Player;
import id.freepik.unoindonesia.Utilities.AdsListener;
import id.freepik.unoindonesia.Utilities.Callback;
import id.freepik.unoindonesia.Utilities.GameServices;

import java.util.ArrayList;

public class PlayServicesResolver implements GameServices {
    private AndroidLauncher activity;
    public ScreenshotSharer screenshotSharer;
    private com.google.a.a.a.a gameHelper;
    private final String logTag = "ActionsResolverHelper";
    // Room ID where the currently active game is taking place; null if we're not playing.
    String roomId = null;
    // My participant ID in the currently active game
    String myParticipantId = null;
    // If non-null, the id of the invitation to accept
    String pendingInvitationId = null;
    /**
     * Read by startGame, which does nothing while this is null.
     */
    ArrayList<f> participants = null;
    /**
     * A single listener built in the constructor and passed to every room built here, so all room
     * callbacks from this class reach one object.
     */
    private RoomListener roomUpdater;
    /**
     * Set by onGameAccepted so that the waiting-room result that follows counts as a start even
     * when it is not RESULT_OK; onActivityResult clears it once used.
     */
    private boolean leavingWaitingRoom = false;
    private AdmobBannerController adsController;

    public PlayServicesResolver(AndroidLauncher activity, com.google.a.a.a.a gameHelper, AdmobBannerController adsController, ScreenshotSharer screenshotSharer) {
        this.activity = activity;
        this.gameHelper = gameHelper;
        this.roomUpdater = new RoomListener(activity, this.gameHelper, this);
        this.adsController = adsController;
        this.screenshotSharer = screenshotSharer;
    }

    /**
     * Copies the bitmap into a new RGBA8888 texture by binding the texture and uploading the
     * bitmap with GLUtils, then unbinds it. This needs the GL context, which is why loadAvatar
     * calls it inside Gdx.app.postRunnable. The cast assumes a BitmapDrawable, and a null bitmap
     * yields null.
     */
    private Texture toTexture(final Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null) {
            return null;
        }
        Texture texture = new Texture(bitmap.getWidth(), bitmap.getHeight(), Pixmap.Format.RGBA8888);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTextureObjectHandle());
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // The bitmap is recycled after the upload because the pixels now live in the texture, so
        // the bitmap must not be used again.
        bitmap.recycle();
        return texture;
    }

    private void onSelectPlayersResult(int response, Intent data) {
        // Any response other than RESULT_OK, such as the picker being cancelled, ends here without
        // building a room.
        if (response != Activity.RESULT_OK) {
            Log.w(logTag, "*** select players UI cancelled, " + response);
            return;
        }
        Log.d(logTag, "Select players UI succeeded.");
        // get the invitee list
        ArrayList<String> invitees = data
                .getStringArrayListExtra("players");
        Log.d(logTag, "Invitee count: " + invitees.size());
        // get the automatch criteria
        Bundle autoMatchCriteria = null;
        // Both counts default to 0 when the extras are missing. Criteria are attached only if
        // either count is positive, so picking named invitees alone sends none.
        int minAutoMatchPlayers = data.getIntExtra("min_automatch_players",
                0);
        int maxAutoMatchPlayers = data.getIntExtra("max_automatch_players",
                0);
        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
            autoMatchCriteria = e.a(
                    minAutoMatchPlayers, maxAutoMatchPlayers, 0);
            Log.d(logTag, "Automatch criteria: " + autoMatchCriteria);
        }
        // create the room
        Log.d(logTag, "Creating room...");
        e.a rtmConfigBuilder = e
                .a(roomUpdater);
        rtmConfigBuilder.a(invitees);
        rtmConfigBuilder.a((com.google.android.gms.games.multiplayer.realtime.b) roomUpdater);
        rtmConfigBuilder.a((com.google.android.gms.games.multiplayer.realtime.f) roomUpdater);
        if (autoMatchCriteria != null) {
            rtmConfigBuilder.a(autoMatchCriteria);
        }
        // Loading is shown and the screen kept awake before the room request goes out;
        // onActivityResult hides loading again when any activity result arrives.
        activity.game.showLoading();
        keepScreenOn();
        c_2.k.a(gameHelper.b(),
                rtmConfigBuilder.a());
        Log.d(logTag, "Room created, waiting for it to be ready...");
    }

    /**
     * The image callback arrives later. Only the drawable that was actually requested is used, and
     * the texture is built on the libGDX thread through postRunnable, because toTexture makes GL
     * calls.
     */
    private void loadAvatar(Player player, Uri avatarURL) {
        ImageManager mgr = ImageManager.a(activity);
        mgr.a(new ImageManager.a() {

            @Override
            public void a(Uri uri, Drawable drawable, boolean isRequestedDrawable) {
                if (isRequestedDrawable) {
                    final Drawable image = drawable;
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            player.setFaceTexture(toTexture(image));
                        }
                    });
                }

            }
        }, avatarURL);
    }

    /**
     * A null id does nothing, which lets onSignInSucceeded pass gameHelper's value without
     * checking it.
     */
    private void joinRoom(String gamesId) {
        if (gamesId != null) {
            // accept invitation
            e.a roomConfigBuilder = e
                    .a(roomUpdater);
            roomConfigBuilder.a((com.google.android.gms.games.multiplayer.realtime.b) roomUpdater);
            roomConfigBuilder.a((com.google.android.gms.games.multiplayer.realtime.f) roomUpdater);
            roomConfigBuilder.a(gamesId);
            c_2.k.b(gameHelper.b(),
                    roomConfigBuilder.a());
            // prevent screen from sleeping during handshake
            keepScreenOn();

            activity.game.showLoading();
        }
    }

    /**
     * Changes window flags. startQuickGame and acceptInvitation post this call to the UI thread,
     * while onSelectPlayersResult and joinRoom call it from their own caller's thread.
     */
    private void keepScreenOn() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // Leave the room.
    private void leaveCurrentRoom() {
        Log.d(logTag, "Leaving room.");
        allowScreenOff();
        // Uses the same check that isSignedIn returns; roomId is cleared only inside this branch,
        // so a call while not signed in leaves it set. Exceptions from the leave call are printed
        // and swallowed, and roomId is still cleared.
        if (roomId != null && gameHelper.c()) {
            try {
                c_2.k.a(gameHelper.b(), roomUpdater, roomId);
                activity.game.showLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
            roomId = null;
        }
    }

    public void onStart() {
    }

    /**
     * Starts an auto-match room, using the opponent count as both the minimum and the maximum
     * auto-match player count.
     */
    @Override
    public void startQuickGame(int opponents) {
        // For example, opponents = 3 passes 3 as both the minimum and the maximum.
        Bundle autoMatchCriteria = e.a(
                opponents, opponents, 0);
        e.a rtmConfigBuilder = e
                .a(roomUpdater);
        rtmConfigBuilder.a((com.google.android.gms.games.multiplayer.realtime.b) roomUpdater);
        rtmConfigBuilder.a((com.google.android.gms.games.multiplayer.realtime.f) roomUpdater);
        rtmConfigBuilder.a(autoMatchCriteria);
        activity.game.showLoading();
        // Only the window-flag change is posted to the UI thread; the room request below is sent
        // from the calling thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                keepScreenOn();
            }
        });
        c_2.k.a(gameHelper.b(),
                rtmConfigBuilder.a());
    }

    // Handles the results of the select players, invitation inbox and waiting room UIs.
    public void onActivityResult(int request, int response, Intent data) {
        // Every result hides the loading overlay first, including request codes that no case below
        // handles.
        activity.game.hideLoading();
        switch (request) {
            case 10002:
                // we got the result from the "waiting room" UI.
                if (leavingWaitingRoom || response == Activity.RESULT_OK) {
                    leavingWaitingRoom = false;
                    // ready to start playing
                    Log.d(logTag, "Starting game (waiting room returned OK).");
                    startGame();
                } else if (response == 10005) {
                    // player indicated that they want to leave the room
                    leaveCurrentRoom();
                } else if (response == Activity.RESULT_CANCELED) {
                    // Dialog was cancelled; this means leaving the room too.
                    leaveCurrentRoom();
                }
                break;
            case 10000:
                // we got the result from the "select players" UI -- ready to
                // create the room
                onSelectPlayersResult(response, data);
                break;
            case 10001:
                // we got the result from the "select invitation" UI (invitation
                // inbox). We're
                // ready to accept the selected invitation:
                if (response != Activity.RESULT_OK) {
                    // canceled
                    Log.w(logTag, "*** invitation inbox UI cancelled, " + response);
                    break;
                }
                Log.d(logTag, "Invitation inbox UI succeeded.");
                // The invitation is read from the extras under the key "invitation"; if it is
                // missing, no room is joined.
                a_2 inv = data.getExtras().getParcelable(
                        "invitation");
                if (inv != null)
                    joinRoom(inv.c());
                break;
        }
    }

    /**
     * The result returns to onActivityResult under request code 10002.
     */
    void showWaitingRoom(com.google.android.gms.games.multiplayer.realtime.d room, int maxPlayersToStartGame) {
        // show the waiting room UI
        Intent i = c_2.k.a(gameHelper.b(), room,
                maxPlayersToStartGame);
        activity.startActivityForResult(i, 10002);
    }

    void showToast(String msg) {
        Toast.makeText(activity.getContext(), msg, Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public void sendMessage(String receiverParticipantId, byte[] message) {
        // Silently drops the message when there is no receiver or no current room.
        if (receiverParticipantId == null || roomId == null)
            return;
        Log.d(logTag, "Message send to participant:" + receiverParticipantId);
        c_2.k.a(gameHelper.b(), null, message, roomId,
                receiverParticipantId);
    }

    public void onStop() {
    }

    /**
     * After sign-in, passes roomUpdater to the service and hands gameHelper's value to joinRoom,
     * which ignores null.
     */
    public void onSignInSucceeded() {
        c_2.i.a(gameHelper.b(), roomUpdater);
        joinRoom(gameHelper.e());
        activity.game.hideLoading();
    }

    public void hideLoading() {
        activity.game.hideLoading();
    }

    @Override
    public boolean isSignedIn() {
        return gameHelper.c();
    }

    @Override
    public void signIn() {
        // Loading is shown before sign-in starts on the UI thread; onSignInSucceeded hides it.
        activity.game.showLoading();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                gameHelper.f();
            }
        });
    }

    @Override
    public void createNewGame() {
        // The result returns under request code 10000 and is routed to onSelectPlayersResult; the
        // values 1 and 5 are passed as given.
        Intent intent = c_2.k.a(gameHelper.b(), 1, 5);
        activity.startActivityForResult(intent, 10000);
        activity.game.showLoading();
    }

    @Override
    public void acceptInvitation() {
        // Reads pendingInvitationId and clears it before sending the join, so a second call
        // without a new invitation passes null.
        Log.d(logTag, "Accepting invitation: " + pendingInvitationId);
        e.a roomConfigBuilder = e
                .a(roomUpdater);
        roomConfigBuilder.a(pendingInvitationId)
                .a((com.google.android.gms.games.multiplayer.realtime.b) roomUpdater)
                .a((com.google.android.gms.games.multiplayer.realtime.f) roomUpdater);
        activity.game.showLoading();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                keepScreenOn();
            }
        });
        pendingInvitationId = null;
        c_2.k.b(gameHelper.b(),
                roomConfigBuilder.a());
    }

    @Override
    public void onGameAccepted() {
        // Set before finishing the waiting room, so that the RESULT_CANCELED Android returns for a
        // finished activity is read as a start in onActivityResult.
        leavingWaitingRoom = true;
        activity.finishActivity(10002);
    }

    @Override
    public String getGameId() {
        // Returns an empty string when not signed in or when no player object is available.
        if (!isSignedIn()) {
            return "";
        }
        f_2 player = c_2.l.b(gameHelper.b());
        if (player != null) {
            return player.c();
        }
        return "";
    }

    @Override
    public void acceptGameRequest() {
        Intent intent = c_2.i.a(gameHelper.b());
        activity.game.showLoading();
        activity.startActivityForResult(intent, 10001);

    }

    public AdmobBannerController getAdsController() {
        return adsController;
    }

    @Override
    public Callback getShareCallback() {
        return this.screenshotSharer;
    }

    @Override
    public void leaveRoom() {

        // Leaving touches the window flags, so it must run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                leaveCurrentRoom();
            }
        });
    }

    @Override
    public void openStore() {
        // Opens the app's page in the Play Store, and shows a toast if no store app can handle
        // the intent.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                final Uri uri = Uri.parse("market://details?id="
                        + activity.getPackageName());
                final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(goToMarket);
                } catch (final ActivityNotFoundException e) {
                    Toast.makeText(activity, " unable to find market app",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    void allowScreenOff() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // Start the gameplay phase of the game.
    void startGame() {
        // Nothing happens until participants has been set.
        if (participants != null) {
            ArrayList<Player> allPlayers = new ArrayList<Player>();
            ArrayList<Player> bottom = new ArrayList<Player>();
            ArrayList<Player> top = new ArrayList<Player>();
            boolean isFirst = false;
            boolean isMe = false;
            // The local player is always first in allPlayers, and its avatar loads like any other
            // player's.
            allPlayers.add(new Player(c_2.l.b(gameHelper.b())
                    .e(), myParticipantId, activity.game.resources));
            loadAvatar(allPlayers.get(0), (c_2.l.b(gameHelper.b())
                    .g()));
            // Participants after the local one go into bottom and those before it into top. Since
            // bottom is appended before top, the order rotates to start just after the local
            // player: participants [A, me, B, C] become [me, B, C, A].
            for (int i = 0; i < participants.size(); ++i) {
                if (!participants.get(i).i().equals(myParticipantId)) {
                    NetworkPlayer player = new NetworkPlayer(participants.get(i)
                            .f(), activity.game.resources, participants.get(i).i());
                    // onPass is called on each remote player as soon as it is created.
                    player.onPass();
                    loadAvatar(player, participants.get(i)
                            .g());
                    if (isMe) {
                        bottom.add(player);
                    } else {
                        top.add(player);
                    }

                } else {
                    isMe = true;
                    // isFirst is true only when the local participant sits at index 0 of the
                    // participant list.
                    if (i == 0) {
                        isFirst = true;
                    } else {
                        isFirst = false;
                    }
                }
            }
            allPlayers.addAll(bottom);
            allPlayers.addAll(top);

            final ArrayList<Player> players = allPlayers;
            final boolean isSelfFirst = isFirst;
            // The lists and flag are copied into finals for the runnable, and startMultiplayerGame
            // runs on the libGDX thread rather than the Android thread that delivered the
            // waiting-room result.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    activity.game.startMultiplayerGame(players, isSelfFirst);
                }
            });
        }
    }

    @Override
    public AdsListener getAdsListener() {
        return getAdsController();
    }

}

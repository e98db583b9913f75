/*
 * Receives the games service's callbacks about rooms, peers, messages and invitations. Room
 * details are written straight into PlayServicesResolver fields (roomId, participants,
 * myParticipantId, pendingInvitationId) on the callback's own thread. Anything the game must react
 * to is wrapped in a Runnable for Gdx.app.postRunnable, so the game's onDisconnected, onMessage,
 * onInvitation and onInvitationWithdrawn run on the render thread. Created and joined rooms share
 * one path, which either reports the failure or opens the waiting room.
 */
package id.freepik.unoindonesia.services;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.games.c_2;
import com.google.android.gms.games.multiplayer.a_2;
import com.google.android.gms.games.multiplayer.realtime.b;
import com.google.android.gms.games.multiplayer.realtime.d;
import com.google.android.gms.games.multiplayer.realtime.f;
import com.google.android.gms.games.multiplayer.realtime.g;

import id.freepik.unoindonesia.AndroidLauncher;

import java.util.List;

/**
 * Hears the games service about rooms, peers, messages and invitations, keeps the resolver's room
 * state and hands the game what concerns it on the render thread.
 */
public class RoomListener implements g, f, b, com.google.android.gms.games.multiplayer.d {
    // The waiting room lets the game start once the room is full.
    private static final int MAX_PLAYERS_TO_START = Integer.MAX_VALUE;
    private final String logTag = "RoomListener";
    private AndroidLauncher activity;
    private com.google.a.a.a.a gameHelper;
    private PlayServicesResolver resolver;

    public RoomListener(AndroidLauncher activity, com.google.a.a.a.a gameHelper, PlayServicesResolver resolver) {
        this.activity = activity;
        this.gameHelper = gameHelper;
        this.resolver = resolver;
    }

    /**
     * Copies room.a() and room.b() into resolver.roomId and resolver.participants. A null room
     * leaves the previous values in place.
     */
    private void updateRoom(d room) {
        if (room != null) {
            resolver.roomId = room.a();
            resolver.participants = room.b();
        }
    }

    // Room created: show the waiting room until every participant is in.
    @Override
    public void a(int statusCode, d room) {
        Log.d(logTag, "onRoomCreated(" + statusCode + ")");
        onRoomReady(statusCode, room);
    }

    // Room joined.
    @Override
    public void b(int statusCode, d room) {
        Log.d(logTag, "onJoinedRoom(" + statusCode + ")");
        onRoomReady(statusCode, room);
    }

    private void onRoomReady(int statusCode, d room) {
        // Any status other than 0 counts as a failure. The screen is allowed to turn off again, a
        // toast shows the code (for example "Could not start the game, error 6"), loading is
        // hidden, and the waiting room is not opened.
        if (statusCode != 0) {
            resolver.allowScreenOff();
            resolver.showToast("Could not start the game, error " + statusCode);
            resolver.hideLoading();
            return;
        }
        updateRoom(room);
        // The room values are stored before the waiting room opens, so they are already in place
        // while it shows.
        resolver.showWaitingRoom(room, MAX_PLAYERS_TO_START);
    }

    // Room left.
    @Override
    public void a(int statusCode, String roomId) {
        Log.d(logTag, "onLeftRoom(" + statusCode + ")");
        resolver.hideLoading();
    }

    // Every participant is connected.
    @Override
    public void c(int statusCode, d room) {
        Log.d(logTag, "onRoomConnected(" + statusCode + ")");
        updateRoom(room);
    }

    // Connected to the room.
    @Override
    public void a(d room) {
        updateRoom(room);
        resolver.myParticipantId = room.a(c_2.l.b(gameHelper.b()).c());
        Log.d(logTag, "Connected to room as " + resolver.myParticipantId);
    }

    // Disconnected from the room.
    @Override
    public void b(d room) {
        // roomId is cleared before the game is told "Disconnected", so the resolver no longer
        // holds this room when the game reacts.
        resolver.roomId = null;
        resolver.allowScreenOff();
        tellGame("Disconnected");
    }

    // Peers left the room.
    @Override
    public void a(d room, List<String> participantIds) {
        updateRoom(room);
        // participants is refreshed from the room before the game is told "OtherPlayer". The ids
        // in participantIds themselves are not passed on.
        tellGame("OtherPlayer");
    }

    private void tellGame(final String reason) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                activity.game.onDisconnected(reason);
            }
        });
    }

    // A real-time message.
    @Override
    public void a(final byte[] data, String senderParticipantId) {
        Log.d(logTag, "Message received from " + senderParticipantId);
        // The bytes are handed over unread, and decoding is left to the game on the render thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                activity.game.onMessage(data);
            }
        });
    }

    // An invitation arrived.
    @Override
    public void a(a_2 invitation) {
        // The invitation id is stored at once. Only the inviter's name, read here before posting,
        // crosses to the render thread.
        resolver.pendingInvitationId = invitation.c();
        final String inviter = invitation.d().f();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                activity.game.onInvitation(inviter);
            }
        });
    }

    // An invitation was withdrawn.
    @Override
    public void a(String invitationId) {
        // A withdrawal of any invitation other than the pending one is ignored. A matching one
        // clears the stored id before the game is told.
        if (invitationId.equals(resolver.pendingInvitationId)) {
            resolver.pendingInvitationId = null;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    activity.game.onInvitationWithdrawn();
                }
            });
        }
    }
}

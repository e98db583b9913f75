package com.google.android.gms.games;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.multiplayer.a_2;
import com.google.android.gms.games.multiplayer.f;
import com.google.android.gms.games.multiplayer.realtime.d;
import com.google.android.gms.games.multiplayer.realtime.e;
import com.google.android.gms.games.multiplayer.realtime.g;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Play Games entry points (real-time multiplayer k, invitations i, players l)
 * together with a plain in-process games server. Rooms hold their participants and call their
 * listeners on the main looper; the select-players, inbox and waiting-room screens are Intents
 * whose results the caller hands back. A message to the local participant is relayed to the
 * room's message listener; one to anybody else is kept in {@link #outbox}. The deliver / withdraw
 * / leave / disconnect methods do what the server does when other players act.
 */
public final class c_2 {
    public static final RealTimeMultiplayer k = new RealTimeMultiplayer();
    public static final Invitations i = new Invitations();
    public static final Players l = new Players();

    /** A message sent to a participant who is not in this process. */
    public static final class Message {
        public final String roomId;
        public final String recipientId;
        public final byte[] data;

        Message(String roomId, String recipientId, byte[] data) {
            this.roomId = roomId;
            this.recipientId = recipientId;
            this.data = data;
        }
    }

    public static final List<Message> outbox = new ArrayList<>();
    public static final Map<String, d> rooms = new HashMap<>();
    private static final Map<String, a_2> invitations = new HashMap<>();
    private static com.google.android.gms.games.multiplayer.d invitationListener;
    private static int nextRoom = 1;

    private c_2() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static f participantOf(com.google.android.gms.common.api.d client) {
        f_2 player = client.a();
        return new f("p_" + player.c(), player.e(), player.c(), player.g());
    }

    private static d openRoom(ArrayList<f> participants, e config) {
        d room = new d("room_" + nextRoom++, participants, config);
        rooms.put(room.a(), room);
        return room;
    }

    private static void connect(final d room) {
        post(new Runnable() {
            public void run() {
                if (room.c().statusListener != null) {
                    room.c().statusListener.a(room);
                }
                room.c().updateListener.c(0, room);
            }
        });
    }

    /** An invitation from another player reaches this player. */
    public static a_2 deliverInvitation(String invitationId, String inviterName) {
        final a_2 invitation = new a_2(invitationId,
                new f("p_" + invitationId, inviterName, "inviter_" + invitationId, null));
        invitations.put(invitationId, invitation);
        post(new Runnable() {
            public void run() {
                if (invitationListener != null) {
                    invitationListener.a(invitation);
                }
            }
        });
        return invitation;
    }

    /** The inviter withdraws an invitation. */
    public static void withdrawInvitation(final String invitationId) {
        invitations.remove(invitationId);
        post(new Runnable() {
            public void run() {
                if (invitationListener != null) {
                    invitationListener.a(invitationId);
                }
            }
        });
    }

    /** A participant of the room sends data to this player. */
    public static void deliverMessage(String roomId, final String senderId, final byte[] data) {
        final d room = rooms.get(roomId);
        post(new Runnable() {
            public void run() {
                room.c().messageListener.a(data, senderId);
            }
        });
    }

    /** A participant leaves the room. */
    public static void leave(String roomId, final String participantId) {
        final d room = rooms.get(roomId);
        for (int n = 0; n < room.b().size(); n++) {
            if (room.b().get(n).i().equals(participantId)) {
                room.b().remove(n);
                break;
            }
        }
        post(new Runnable() {
            public void run() {
                room.c().statusListener.a(room, Collections.singletonList(participantId));
            }
        });
    }

    /** The connection to the room drops. */
    public static void disconnect(String roomId) {
        final d room = rooms.remove(roomId);
        post(new Runnable() {
            public void run() {
                room.c().statusListener.b(room);
            }
        });
    }

    public static final class RealTimeMultiplayer {
        /** The select-players screen. */
        public Intent a(com.google.android.gms.common.api.d client, int minPlayers, int maxPlayers) {
            return new Intent("com.google.android.gms.games.SELECT_PLAYERS")
                    .putExtra("min_players", minPlayers).putExtra("max_players", maxPlayers);
        }

        /** The waiting-room screen of a room. */
        public Intent a(com.google.android.gms.common.api.d client, d room, int minParticipantsToStart) {
            return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM")
                    .putExtra("room_id", room.a()).putExtra("min_participants_to_start", minParticipantsToStart);
        }

        /** Creates a room of this player, the invitees and the auto-matched opponents. */
        public void a(com.google.android.gms.common.api.d client, e config) {
            ArrayList<f> participants = new ArrayList<>();
            participants.add(participantOf(client));
            for (String invitee : config.invitees) {
                participants.add(new f("p_" + invitee, invitee, invitee, null));
            }
            int autoMatched = config.autoMatchCriteria == null ? 0
                    : config.autoMatchCriteria.getInt("max_automatch_players");
            for (int n = 1; n <= autoMatched; n++) {
                participants.add(new f("p_auto_" + nextRoom + "_" + n, "Player " + (n + 1), "auto_" + nextRoom + "_" + n, null));
            }
            final d room = openRoom(participants, config);
            // The room is created and connected at once with status 0, while Play Games connects
            // only after every participant has joined.
            post(new Runnable() {
                public void run() {
                    room.c().updateListener.a(0, room);
                }
            });
            connect(room);
        }

        /** Joins the room of an invitation: the inviter first, then this player. */
        public void b(com.google.android.gms.common.api.d client, final e config) {
            a_2 invitation = invitations.remove(config.invitationId);
            if (invitation == null) {
                post(new Runnable() {
                    public void run() {
                        config.updateListener.b(6, null);
                    }
                });
                return;
            }
            ArrayList<f> participants = new ArrayList<>();
            participants.add(invitation.d());
            participants.add(participantOf(client));
            final d room = openRoom(participants, config);
            post(new Runnable() {
                public void run() {
                    room.c().updateListener.b(0, room);
                }
            });
            connect(room);
        }

        /** Leaves a room. */
        public void a(com.google.android.gms.common.api.d client, final g listener, final String roomId) {
            rooms.remove(roomId);
            post(new Runnable() {
                public void run() {
                    listener.a(0, roomId);
                }
            });
        }

        /** Sends a reliable message to one participant of a room. */
        public void a(com.google.android.gms.common.api.d client, Object sentCallback, byte[] data, String roomId, String recipientId) {
            // sentCallback is never called, unlike Play Games, which reports each reliable send to
            // it.
            d room = rooms.get(roomId);
            String self = room == null ? null : room.a(client.a().c());
            if (self != null && self.equals(recipientId)) {
                deliverMessage(roomId, self, data);
            } else {
                // Kept here and never sent, unlike Play Games, which delivers it to the other
                // device.
                outbox.add(new Message(roomId, recipientId, data));
            }
        }
    }

    public static final class Invitations {
        public void a(com.google.android.gms.common.api.d client, com.google.android.gms.games.multiplayer.d listener) {
            invitationListener = listener;
        }

        /** The invitation inbox screen. */
        public Intent a(com.google.android.gms.common.api.d client) {
            return new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
        }
    }

    public static final class Players {
        /** The signed-in player, or null. */
        public f_2 b(com.google.android.gms.common.api.d client) {
            return client.a();
        }
    }
}

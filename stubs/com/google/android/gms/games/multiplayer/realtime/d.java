package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.f;

import java.util.ArrayList;

/**
 * Stand-in for a real-time room: its id, its participants in join order, and the configuration
 * (listeners) it was made with.
 */
public class d {
    private final String roomId;
    private final ArrayList<f> participants;
    private final e config;

    public d(String roomId, ArrayList<f> participants, e config) {
        this.roomId = roomId;
        this.participants = participants;
        this.config = config;
    }

    public String a() {
        return roomId;
    }

    public ArrayList<f> b() {
        return participants;
    }

    public e c() {
        return config;
    }

    /**
     * The participant id of a player in this room, or null.
     */
    public String a(String playerId) {
        for (f participant : participants) {
            if (playerId.equals(participant.h())) {
                return participant.i();
            }
        }
        return null;
    }
}

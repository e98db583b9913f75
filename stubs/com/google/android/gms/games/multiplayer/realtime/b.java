package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for the real-time message listener: data from a participant of the room.
 */
public interface b {
    void a(byte[] data, String senderParticipantId);
}

package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

/**
 * Stand-in for the room status listener.
 */
public interface f {
    // connected to the room
    void a(d room);

    // disconnected from the room
    void b(d room);

    // these participants left the room
    void a(d room, List<String> participantIds);
}

package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for the room update listener. A status code of 0 is success.
 */
public interface g {
    // room created
    void a(int statusCode, d room);

    // room joined
    void b(int statusCode, d room);

    // room left
    void a(int statusCode, String roomId);

    // every participant is connected
    void c(int statusCode, d room);
}

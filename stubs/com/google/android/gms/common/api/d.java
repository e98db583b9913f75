package com.google.android.gms.common.api;

import com.google.android.gms.games.f_2;

/**
 * Stand-in for the Play services API client (GoogleApiClient): it only holds the player signed in
 * through the sign-in helper stand-in, null while signed out.
 */
public class d {
    // Stand-in for ConnectionCallbacks.
    public interface b {
    }

    // Stand-in for OnConnectionFailedListener.
    public interface c {
    }

    private f_2 player;

    public f_2 a() {
        return player;
    }

    public void a(f_2 player) {
        this.player = player;
    }
}

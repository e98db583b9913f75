package com.google.android.gms.games.multiplayer;

/**
 * Stand-in for the invitation listener: an invitation arrived, or one was withdrawn.
 */
public interface d {
    void a(a_2 invitation);

    void a(String invitationId);
}

package com.google.android.gms.games.multiplayer;

/**
 * Stand-in for the interface of multiplayer objects that have participants.
 */
public interface i {
}

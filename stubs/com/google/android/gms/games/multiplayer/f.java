package com.google.android.gms.games.multiplayer;

import android.net.Uri;

/**
 * Stand-in for a room participant: participant id, display name, icon and the player behind it.
 */
public class f {
    private final String participantId;
    private final String displayName;
    private final String playerId;
    private final Uri iconImageUri;

    public f(String participantId, String displayName, String playerId, Uri iconImageUri) {
        this.participantId = participantId;
        this.displayName = displayName;
        this.playerId = playerId;
        this.iconImageUri = iconImageUri;
    }

    public String i() {
        return participantId;
    }

    public String f() {
        return displayName;
    }

    public Uri g() {
        return iconImageUri;
    }

    public String h() {
        return playerId;
    }
}

package com.google.android.gms.games;

import android.net.Uri;

/**
 * Stand-in for a Play Games player: its id, display name and icon.
 */
public class f_2 {
    private final String playerId;
    private final String displayName;
    private final Uri iconImageUri;

    public f_2(String playerId, String displayName, Uri iconImageUri) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.iconImageUri = iconImageUri;
    }

    public String c() {
        return playerId;
    }

    public String e() {
        return displayName;
    }

    public Uri g() {
        return iconImageUri;
    }
}

package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for an AdMob interstitial. It serves no ads; b() counts how often it was asked to show.
 */
public class g {
    public int shows = 0;

    public g(Context context) {
    }

    /** Loads an ad: none is served. */
    public void a() {
    }

    /** Shows the interstitial. */
    public void b() {
        shows++;
    }
}

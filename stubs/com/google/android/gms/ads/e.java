package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for an AdMob banner view. It serves no ads, so it stays empty.
 */
public class e extends View {
    public e(Context context) {
        super(context);
    }

    /** Loads an ad: none is served. */
    public void a() {
    }
}

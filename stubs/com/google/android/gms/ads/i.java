package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK's entry point (MobileAds). It serves no ads.
 */
public class i {
    public static void a(Context context, String applicationId) {
    }
}

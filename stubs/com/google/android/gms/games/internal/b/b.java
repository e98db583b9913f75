package com.google.android.gms.games.internal.b;

import android.net.Uri;

/**
 * Stand-in for the record that c reads from a Parcel: two strings, a long and three Uris.
 */
public final class b {
    public final String a;
    public final String b;
    public final long c;
    public final Uri d;
    public final Uri e;
    public final Uri f;

    public b(String a, String b, long c, Uri d, Uri e, Uri f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}

package com.google.android.gms.internal;

/**
 * Stand-in for Play services' protobuf message base: S is the cached size, -1 until computed.
 */
public abstract class adm {
    protected volatile int S = -1;

    /** The serialized size; computes it and caches it in S. */
    public final int c() {
        S = a();
        return S;
    }

    protected int a() {
        return 0;
    }

    public abstract adm a(adf input);

    public void a(adg output) throws zzegh {
    }
}

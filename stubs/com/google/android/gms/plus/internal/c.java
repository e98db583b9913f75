package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a;
import com.google.android.gms.common.api.d;
import com.google.android.gms.common.internal.ba;

/**
 * Stand-in for the Plus client: it holds what it was built from.
 */
public final class c implements a.f {
    public final Context context;
    public final Looper looper;
    public final ba settings;
    public final e session;

    /**
     * Both listeners are ignored here, unlike the real client, which calls them.
     */
    public c(Context context, Looper looper, ba settings, e session, d.b connectionCallbacks, d.c failureListener) {
        this.context = context;
        this.looper = looper;
        this.settings = settings;
        this.session = session;
    }
}

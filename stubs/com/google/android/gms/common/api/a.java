package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ba;

/**
 * Stand-in for a Play services API description: its client builder b and client f.
 */
public final class a {
    private a() {
    }

    /** Stand-in for an API client. */
    public interface f {
    }

    /** Stand-in for an API's client builder: a() is its priority. */
    public abstract static class b {
        public abstract int a();

        public abstract f a(Context context, Looper looper, ba settings, Object options, d.b connectionCallbacks, d.c failureListener);
    }
}

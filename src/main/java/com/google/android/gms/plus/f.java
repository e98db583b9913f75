/*
 * A factory subclass of a.b for the Plus client. a() returns the fixed value 2, and the
 * six-argument a builds an internal c instance from the settings and options, supplying defaults
 * when no options are given.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a;
import com.google.android.gms.common.internal.ba;
import com.google.android.gms.common.util.n;
import com.google.android.gms.plus.internal.PlusCommonExtras;

final class f extends a.b
{

    f()
    {
    }

    @Override
    public final int a()
    {
        return 2;
    }

    @Override
    public final com.google.android.gms.common.api.a.f a(Context context, Looper looper, ba settings, Object options, com.google.android.gms.common.api.d.b connectionCallbacks, com.google.android.gms.common.api.d.c failureListener)
    {
        com.google.android.gms.plus.c.a plusOptions = (com.google.android.gms.plus.c.a)options;
        // Null options are replaced with a fresh instance, so plusOptions.a is read from a real
        // object.
        if (plusOptions == null)
            plusOptions = new com.google.android.gms.plus.c.a();
        // settings.b().name and n.a(settings.e()) go first, then the option list as a String[]. An
        // empty array follows, then the package name twice, then null and fresh extras.
        return new com.google.android.gms.plus.internal.c(context, looper, settings, new com.google.android.gms.plus.internal.e(settings.b().name, n.a(settings.e()), plusOptions.a.toArray(new String[0]), new String[0], context.getPackageName(), context.getPackageName(), null, new PlusCommonExtras()), connectionCallbacks, failureListener);
    }
}

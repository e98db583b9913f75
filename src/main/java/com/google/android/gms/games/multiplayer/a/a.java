/*
 * Declares a Parcelable interface that is also typed as c<a> and i, with one shared constant
 * array.
 */
package com.google.android.gms.games.multiplayer.a;

import android.os.Parcelable;

import com.google.android.gms.common.annotation.KeepName;
import com.google.android.gms.common.data.c;
import com.google.android.gms.games.multiplayer.i;

public interface a
    extends Parcelable, c<a>, i
{

    /**
     * Lists the four status codes 0 through 3 in ascending order.
     */
    @KeepName
    public static final int MATCH_TURN_STATUS_ALL[] = {
        0, 1, 2, 3
    };
}

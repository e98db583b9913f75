/*
 * Rebuilds a b object from a Parcel. It reads tagged fields until the parcel position reaches end:
 * two strings, one long and three Uris. It then passes them to the b constructor in a fixed order.
 */
package com.google.android.gms.games.internal.b;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class c implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // end bounds the loop below, and is passed to the A check once the loop finishes.
        int end = com.google.android.gms.common.internal.safeparcel.b.a(parcel);
        // Any field whose id never appears keeps its default here: 0L for the long and null for
        // each Uri and String.
        long longValue = 0L;
        Uri thirdUri = null;
        Uri secondUri = null;
        Uri firstUri = null;
        String secondString = null;
        String firstString = null;
        // Fields may come in any order; if an id repeats, the later value overwrites the earlier
        // one.
        while (parcel.dataPosition() < end)
        {
            int header = parcel.readInt();
            // the lower 16 bits of the header hold the field id
            switch (0xffff & header)
            {
            case 1:
                firstString = com.google.android.gms.common.internal.safeparcel.b.m(parcel, header);
                break;

            case 2:
                secondString = com.google.android.gms.common.internal.safeparcel.b.m(parcel, header);
                break;

            case 3:
                longValue = com.google.android.gms.common.internal.safeparcel.b.e(parcel, header);
                break;

            case 4:
                firstUri = com.google.android.gms.common.internal.safeparcel.b.a(parcel, header, Uri.CREATOR);
                break;

            case 5:
                secondUri = com.google.android.gms.common.internal.safeparcel.b.a(parcel, header, Uri.CREATOR);
                break;

            case 6:
                thirdUri = com.google.android.gms.common.internal.safeparcel.b.a(parcel, header, Uri.CREATOR);
                break;

            // Any id other than 1 to 6 leaves every local untouched and hands the header to b.b,
            // so the loop continues.
            default:
                com.google.android.gms.common.internal.safeparcel.b.b(parcel, header);
                break;
            }
        }
        com.google.android.gms.common.internal.safeparcel.b.A(parcel, end);
        // Constructor order is id 1, 2, 3, 4, 5, 6; for example id 5 becomes the fifth argument,
        // secondUri.
        return new b(firstString, secondString, longValue, firstUri, secondUri, thirdUri);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new b[size];
    }
}

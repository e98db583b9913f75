/*
 * Checks three library classes only through what they accept and return. The first test feeds a
 * hand-built Parcel record to c, the second round-trips bytes through ll, and the third builds a
 * client with f from account settings. The Parcel helpers build the record field by field: begin
 * writes a header and a zero size, end goes back and fills in that size, and record wraps the
 * fields in one outer header whose size can be skewed.
 */
package com.google.android.gms.plus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.accounts.Account;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.common.internal.ba;
import com.google.android.gms.games.internal.b.b;
import com.google.android.gms.games.internal.b.c;
import com.google.android.gms.internal.adf;
import com.google.android.gms.internal.adg;
import com.google.android.gms.internal.ll;
import com.google.android.gms.internal.zzegh;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The three pieces of Google's client library that do work: games.internal.b.c, internal.ll and plus.f. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /** Writes a field header with its size to be filled in by end. */
    private static int begin(Parcel parcel, int id) {
        // The id fills the low 16 bits and the high 16 bits are all set. The next int is the size
        // placeholder.
        parcel.writeInt(0xffff0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void end(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // start is the position just after the placeholder, so start - 4 is the placeholder
        // itself. The size excludes both header ints: for example, start 8 and end 28 write 20 at
        // position 4.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    private static Parcel record(int sizeChange) {
        Parcel parcel = Parcel.obtain();
        int record = begin(parcel, 20293);
        int field = begin(parcel, 1);
        parcel.writeString("first");
        end(parcel, field);
        field = begin(parcel, 2);
        parcel.writeString("second");
        end(parcel, field);
        // Field 3 is written without begin. A single int holds id 3 in the low half and 8 in the
        // high half, and the 8 bytes of a long follow directly.
        parcel.writeInt(3 | (8 << 16));
        parcel.writeLong(42L);
        field = begin(parcel, 9);
        parcel.writeInt(7);
        end(parcel, field);
        for (int id = 4; id <= 6; id++) {
            field = begin(parcel, id);
            Uri.writeToParcel(parcel, Uri.parse("content://avatar/" + id));
            end(parcel, field);
        }
        end(parcel, record);
        int size = parcel.dataPosition();
        // end has already written the true size, and this overwrites it with that size plus
        // sizeChange. A change of 0 keeps the record intact, 4 claims four bytes past the parcel's
        // end, and -4 makes the record stop inside the last avatar field.
        parcel.setDataPosition(record - 4);
        parcel.writeInt(size - record + sizeChange);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void aRecordIsReadFromAParcelFieldByField() {
        b read = (b) new c().createFromParcel(record(0));
        assertEquals("first", read.a);
        assertEquals("second", read.b);
        assertEquals(42L, read.c);
        assertEquals(Uri.parse("content://avatar/4"), read.d);
        assertEquals(Uri.parse("content://avatar/6"), read.f);
        // newArray only has to return an array of the requested length.
        assertEquals(3, ((b[]) new c().newArray(3)).length);

        // a record that says it is longer than the parcel, and one whose last field overruns it
        assertThrows(IllegalArgumentException.class, () -> new c().createFromParcel(record(4)));
        assertThrows(IllegalArgumentException.class, () -> new c().createFromParcel(record(-4)));
    }

    private static byte[] write(ll message, int size) throws zzegh {
        byte[] bytes = new byte[size];
        message.a(new adg(bytes));
        return bytes;
    }

    @Test
    public void field27IsReadAndWrittenBack() throws zzegh {
        byte[] known = {(byte) 0xd8, 0x01, 3};
        // c() is expected to equal the encoded length, which is why write is given a buffer of
        // exactly that size in both cases.
        ll message = (ll) new ll().a(new adf(known));
        assertEquals(Integer.valueOf(3), message.a);
        assertEquals(3, message.c());
        assertArrayEquals(known, write(message, 3));

        // a value out of range and a field it does not know are kept and written back
        byte[] unknown = {0x08, 5, (byte) 0xd8, 0x01, 7};
        message = (ll) new ll().a(new adf(unknown));
        // The known field's value is not kept in a this time, yet c() still counts all five input
        // bytes, so they all come back out.
        assertNull(message.a);
        assertEquals(5, message.c());
        assertArrayEquals(unknown, write(message, 5));
    }

    @Test
    public void thePlusClientIsBuiltFromTheClientSettings() {
        Context context = RuntimeEnvironment.getApplication();
        ba settings = new ba(new Account("player@example.com", "com.google"), Collections.singleton("profile"));
        f builder = new f();
        assertEquals(2, builder.a());

        // With null options the session has no visible actions. Its account name and scopes come
        // from the settings, and its calling package comes from the context.
        com.google.android.gms.plus.internal.c client = (com.google.android.gms.plus.internal.c)
                builder.a(context, Looper.getMainLooper(), settings, null, null, null);
        assertEquals("player@example.com", client.session.accountName);
        assertArrayEquals(new String[] {"profile"}, client.session.scopes);
        assertEquals(0, client.session.visibleActions.length);
        assertEquals(context.getPackageName(), client.session.callingPackageName);

        com.google.android.gms.plus.c.a options = new com.google.android.gms.plus.c.a();
        options.a.add("AddActivity");
        // With options given, each entry added to options.a becomes a visible action of the
        // session.
        client = (com.google.android.gms.plus.internal.c) builder.a(context, Looper.getMainLooper(), settings, options, null, null);
        assertArrayEquals(new String[] {"AddActivity"}, client.session.visibleActions);
    }
}

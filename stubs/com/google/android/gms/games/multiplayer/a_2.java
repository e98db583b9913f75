package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for a Play Games invitation: its id and the inviting participant. It travels in the
 * invitation inbox's result, so it is Parcelable.
 */
public class a_2 implements Parcelable {
    private final String invitationId;
    private final f inviter;

    public a_2(String invitationId, f inviter) {
        this.invitationId = invitationId;
        this.inviter = inviter;
    }

    public String c() {
        return invitationId;
    }

    public f d() {
        return inviter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(invitationId);
        // The inviter's icon is not written, so a parceled copy has a null icon; the real
        // invitation keeps it.
        out.writeString(inviter.i());
        out.writeString(inviter.f());
        out.writeString(inviter.h());
    }

    public static final Creator<a_2> CREATOR = new Creator<a_2>() {
        @Override
        public a_2 createFromParcel(Parcel in) {
            return new a_2(in.readString(), new f(in.readString(), in.readString(), in.readString(), null));
        }

        @Override
        public a_2[] newArray(int size) {
            return new a_2[size];
        }
    };
}

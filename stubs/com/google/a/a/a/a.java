package com.google.a.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.d;
import com.google.android.gms.games.f_2;

/**
 * Stand-in for the Play Games sign-in helper. Signing in signs in one local player, unless a test
 * has set {@link #signInFails}; the listener hears of it on the main looper.
 */
public class a {
    /** Stand-in for the sign-in listener: a() sign-in failed, b() sign-in succeeded. */
    public interface a_2 {
        void a();

        void b();
    }

    /** Set by a test to make the next sign-ins fail. */
    public static boolean signInFails = false;
    /** The id of an invitation that came with the sign-in, set by a test. */
    public static String invitationId = null;

    private final d client = new d();
    private a_2 listener;

    public a(Activity activity, int clientsToUse) {
    }

    /** Debug logging: nothing to log here. */
    public void a(boolean enabled) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** onStart: nobody was signed in before, so there is nothing to resume. */
    public void a(Activity activity) {
    }

    /** onStop. */
    public void d() {
    }

    /** onActivityResult: the stand-in shows no sign-in screens of its own. */
    public void a(int requestCode, int responseCode, Intent data) {
    }

    public d b() {
        return client;
    }

    public boolean c() {
        return client.a() != null;
    }

    public String e() {
        return c() ? invitationId : null;
    }

    /** User-initiated sign-in. */
    public void f() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (signInFails) {
                    listener.a();
                } else {
                    client.a(new f_2("local_player", "You", null));
                    listener.b();
                }
            }
        });
    }
}

package com.google.android.gms.common.util;

import java.util.Collection;

/**
 * Stand-in for Play services' scope helper: the scopes as a String array.
 */
public final class n {
    private n() {
    }

    public static String[] a(Collection<String> scopes) {
        return scopes.toArray(new String[0]);
    }
}

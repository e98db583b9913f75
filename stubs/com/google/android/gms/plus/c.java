package com.google.android.gms.plus;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Plus API holder; a holds its options.
 */
public final class c {
    private c() {
    }

    /** Stand-in for the Plus options: a is the set of visible activities. */
    public static final class a {
        public final Set<String> a = new HashSet<>();
    }
}

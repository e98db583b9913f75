package com.google.android.gms.plus.internal;

/**
 * Stand-in for the extras that go with every Plus session.
 */
public final class PlusCommonExtras {
}

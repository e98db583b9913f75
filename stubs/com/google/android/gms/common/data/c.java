package com.google.android.gms.common.data;

/**
 * Stand-in for Play services' Freezable: an object that can be frozen into an immutable copy.
 */
public interface c<T> {
}

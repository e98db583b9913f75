package com.google.android.gms.internal;

import java.io.IOException;

/**
 * Stand-in for Play services' protobuf write failure (the output buffer is too small).
 */
public class zzegh extends IOException {
    public zzegh(Throwable cause) {
        super(cause);
    }
}

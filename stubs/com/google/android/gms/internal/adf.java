package com.google.android.gms.internal;

import com.google.protobuf.nano.CodedInputByteBufferNano;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Stand-in for Play services' protobuf input buffer, handing on to the protobuf nano runtime.
 * Malformed input throws UncheckedIOException.
 */
public final class adf {
    final CodedInputByteBufferNano input;

    public adf(byte[] data) {
        input = CodedInputByteBufferNano.newInstance(data);
    }

    /** Reads a tag, 0 at the end of the input. */
    public int a() {
        try {
            return input.readTag();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads an int32 varint. */
    public int g() {
        try {
            return input.readInt32();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The read position. */
    public int l() {
        return input.getPosition();
    }

    /** Goes back to a read position. */
    public void e(int position) {
        input.rewindToPosition(position);
    }
}

package com.google.android.gms.internal;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

/**
 * Stand-in for Play services' protobuf output buffer, handing on to the protobuf nano runtime.
 */
public final class adg {
    final CodedOutputByteBufferNano output;

    public adg(byte[] buffer) {
        output = CodedOutputByteBufferNano.newInstance(buffer);
    }

    /** The size of an int32 field with its tag. */
    public static int b(int fieldNumber, int value) {
        return CodedOutputByteBufferNano.computeInt32Size(fieldNumber, value);
    }

    /** Writes an int32 field with its tag. */
    public void a(int fieldNumber, int value) throws zzegh {
        try {
            output.writeInt32(fieldNumber, value);
        } catch (IOException e) {
            throw new zzegh(e);
        }
    }
}

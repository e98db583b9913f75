package com.google.android.gms.internal;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' extendable protobuf message: fields that a message does not know
 * are kept as they were read and written back after its own fields.
 */
public abstract class adh<M extends adh<M>> extends adm {
    private final List<Integer> unknownTags = new ArrayList<>();
    private final List<byte[]> unknownData = new ArrayList<>();

    @Override
    protected int a() {
        int size = 0;
        for (int n = 0; n < unknownTags.size(); n++) {
            size += CodedOutputByteBufferNano.computeRawVarint32Size(unknownTags.get(n)) + unknownData.get(n).length;
        }
        return size;
    }

    /**
     * Keeps the field that starts at the input's position under this tag; false for an end-group
     * tag, which ends the message.
     */
    protected final boolean a(adf input, int tag) {
        int start = input.l();
        try {
            if (!input.input.skipField(tag)) {
                return false;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        unknownTags.add(tag);
        unknownData.add(input.input.getData(start, input.l() - start));
        return true;
    }

    @Override
    public void a(adg output) throws zzegh {
        try {
            for (int n = 0; n < unknownTags.size(); n++) {
                output.output.writeRawVarint32(unknownTags.get(n));
                output.output.writeRawBytes(unknownData.get(n));
            }
        } catch (IOException e) {
            throw new zzegh(e);
        }
    }
}

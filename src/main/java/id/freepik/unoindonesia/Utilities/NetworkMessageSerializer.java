/*
 * Writes a message through a DataOutputStream as big-endian values and reads it back in the same
 * field order: the message id, the two participant ids, then card color, card number and sequence.
 * A message with no participant ids takes 18 bytes: 4 for the id, one flag byte for each id, and
 * 12 for the three ints.
 */
package id.freepik.unoindonesia.Utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Turns a NetworkMessage into the bytes sent to the other players and back.
 */
public class NetworkMessageSerializer {
    public static byte[] toBytes(NetworkMessage message) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(message.messageId);
            writeString(out, message.participantId);
            writeString(out, message.otherParticipantId);
            out.writeInt(message.cardColor);
            out.writeInt(message.cardNumber);
            out.writeInt(message.sequence);
        } catch (IOException e) {
            // Writing to memory does not fail by itself, but writeUTF throws for a string whose
            // encoding exceeds 65535 bytes, and that surfaces here.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Returns null for bytes that are not a whole message.
     */
    public static NetworkMessage fromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
            NetworkMessage message = new NetworkMessage(in.readInt());
            message.participantId = readString(in);
            message.otherParticipantId = readString(in);
            message.cardColor = in.readInt();
            message.cardNumber = in.readInt();
            message.sequence = in.readInt();
            return message;
        } catch (IOException e) {
            // A short array runs out partway through a read and ends up here. Bytes left after the
            // sequence are never read.
            return null;
        }
    }

    private static void writeString(DataOutputStream out, String value) throws IOException {
        // The presence flag comes first so that a null id survives the round trip, since writeUTF
        // cannot carry null.
        out.writeBoolean(value != null);
        if (value != null) {
            out.writeUTF(value);
        }
    }

    private static String readString(DataInputStream in) throws IOException {
        return in.readBoolean() ? in.readUTF() : null;
    }
}

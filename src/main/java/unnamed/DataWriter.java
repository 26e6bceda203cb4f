package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds the payload of an outgoing message in the layouts that {@link Msg} documents, and sends it.
 */
public final class DataWriter {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private final short id;

    /** A payload for the message id. */
    public DataWriter(short id) {
        this.id = id;
    }

    public DataWriter writeByte(int v) {
        try {
            out.writeByte(v);
        } catch (IOException e) {
            // a byte array does not fail
        }
        return this;
    }

    public DataWriter writeBoolean(boolean v) {
        return writeByte(v ? 1 : 0);
    }

    public DataWriter writeShort(int v) {
        try {
            out.writeShort(v);
        } catch (IOException e) {
            // a byte array does not fail
        }
        return this;
    }

    public DataWriter writeInt(int v) {
        try {
            out.writeInt(v);
        } catch (IOException e) {
            // a byte array does not fail
        }
        return this;
    }

    public DataWriter writeLong(long v) {
        try {
            out.writeLong(v);
        } catch (IOException e) {
            // a byte array does not fail
        }
        return this;
    }

    /** A writeUTF string; null is written as "". */
    public DataWriter writeString(String s) {
        try {
            out.writeUTF(s == null ? "" : s);
        } catch (IOException e) {
            // a byte array does not fail
        }
        return this;
    }

    /** An int length, then the bytes; null is written as empty. */
    public DataWriter writeBytes(byte[] b) {
        if (b == null) {
            b = new byte[0];
        }
        writeInt(b.length);
        try {
            out.write(b);
        } catch (IOException e) {
            // a byte array does not fail
        }
        return this;
    }

    /** An int count, then the ints; null is written as empty. */
    public DataWriter writeInts(int[] v) {
        if (v == null) {
            v = new int[0];
        }
        writeInt(v.length);
        for (int i = 0; i < v.length; i++) {
            writeInt(v[i]);
        }
        return this;
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    /** Sends the message through {@link Network#send}. */
    public void send() {
        Network.send(id, toByteArray());
    }

    /** Sends a message without payload. */
    public static void send(short id) {
        Network.send(id, new byte[0]);
    }
}

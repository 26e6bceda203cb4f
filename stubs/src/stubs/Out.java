/*
 * Accumulates one payload in memory through chained big-endian writes that done() returns; a null
 * string goes out as an empty one, and bytes() prefixes an int length.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Part of the stand-in for the game server: builds one message payload in the layouts that unnamed.Msg gives. */
final class Out {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream data = new DataOutputStream(this.bytes);

    Out writeByte(int v) {
        try {
            this.data.writeByte(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    Out writeShort(int v) {
        try {
            this.data.writeShort(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    Out writeInt(int v) {
        try {
            this.data.writeInt(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    Out writeLong(long v) {
        try {
            this.data.writeLong(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    Out bool(boolean v) {
        return writeByte(v ? 1 : 0);
    }

    Out utf(String v) {
        try {
            this.data.writeUTF(v == null ? "" : v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** An int length, then the bytes. */
    Out bytes(byte[] v) {
        writeInt(v.length);
        this.bytes.write(v, 0, v.length);
        return this;
    }

    /** Raw bytes, no length. */
    Out raw(byte[] v) {
        this.bytes.write(v, 0, v.length);
        return this;
    }

    byte[] done() {
        return this.bytes.toByteArray();
    }
}

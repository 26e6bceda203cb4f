package stubs;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/** Part of the stand-in for the game server: reads one request payload; past the end it gives 0 and "". */
final class In {

    private final DataInputStream data;

    In(byte[] payload) {
        this.data = new DataInputStream(new ByteArrayInputStream(payload));
    }

    int readByte() {
        try {
            return this.data.readByte();
        } catch (IOException e) {
            return 0;
        }
    }

    int readShort() {
        try {
            return this.data.readShort();
        } catch (IOException e) {
            return 0;
        }
    }

    int readInt() {
        try {
            return this.data.readInt();
        } catch (IOException e) {
            return 0;
        }
    }

    /** The next int, left unread (a part that answers only some requests of an id looks first). */
    int peekI() {
        this.data.mark(4);
        int v = readInt();
        try {
            this.data.reset();
        } catch (IOException e) {
            // not after a mark: cannot happen on a byte array
        }
        return v;
    }

    boolean bool() {
        return readByte() != 0;
    }

    String utf() {
        try {
            return this.data.readUTF();
        } catch (IOException e) {
            return "";
        }
    }

    /** An int length, then the bytes. */
    byte[] bytes() {
        int length = readInt();
        byte[] bytes = new byte[Math.max(0, Math.min(length, available()))];
        try {
            this.data.readFully(bytes);
        } catch (IOException e) {
            // short payload: what was there
        }
        return bytes;
    }

    /** An int count, then that many ints. */
    int[] ints() {
        int count = Math.max(0, Math.min(readInt(), available() / 4));
        int[] values = new int[count];
        for (int k = 0; k < count; k++) {
            values[k] = readInt();
        }
        return values;
    }

    int available() {
        try {
            return this.data.available();
        } catch (IOException e) {
            return 0;
        }
    }
}

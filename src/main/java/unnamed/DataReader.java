package unnamed;

/**
 * Reads the payload of one incoming message, in the order in which the parsers read it. Values are
 * big-endian as DataOutputStream writes them; strings are writeUTF strings; {@link #readBytes()} is
 * an int length then the bytes; {@link #readCount()} is an unsigned short. Reading past the end
 * never blocks or throws: the missing value reads as 0, false, "" or an empty array.
 */
public class DataReader {

    private byte[] data;
    private int pos;
    private int end;

    /** Reads the whole array. */
    public DataReader(byte[] data) {
        this(data, 0, data == null ? 0 : data.length);
    }

    /** Reads length bytes of data from offset. */
    public DataReader(byte[] data, int offset, int length) {
        this.data = data == null ? new byte[0] : data;
        this.pos = offset;
        this.end = offset + length;
    }

    /** An empty reader with room for capacity bytes, filled by {@link #copyFrom}. */
    public DataReader(int capacity) {
        this(new byte[capacity < 0 ? 0 : capacity], 0, 0);
    }

    /** Bytes left to read. */
    public int available() {
        return end - pos;
    }

    /** Moves the next count bytes of src (as many as it has) to the end of this reader. */
    public void copyFrom(DataReader src, int count) {
        if (count > src.available()) {
            count = src.available();
        }
        if (count <= 0) {
            return;
        }
        if (end + count > data.length) {
            byte[] grown = new byte[end + count];
            System.arraycopy(data, 0, grown, 0, end);
            data = grown;
        }
        System.arraycopy(src.data, src.pos, data, end, count);
        end += count;
        src.pos += count;
    }

    private int next() {
        if (pos >= end) {
            return 0;
        }
        return data[pos++] & 0xff;
    }

    public byte readByte() {
        return (byte) next();
    }

    public int readUnsignedByte() {
        return next();
    }

    public boolean readBoolean() {
        return next() != 0;
    }

    public short readShort() {
        return (short) ((next() << 8) | next());
    }

    /** An unsigned short: the length of a list. */
    public int readCount() {
        return readShort() & 0xffff;
    }

    public int readInt() {
        return (next() << 24) | (next() << 16) | (next() << 8) | next();
    }

    public long readLong() {
        return ((long) readInt() << 32) | (readInt() & 0xffffffffL);
    }

    /** An int length, then that many bytes (fewer if the payload ends first). */
    public byte[] readBytes() {
        int length = readInt();
        if (length < 0) {
            length = 0;
        }
        if (length > available()) {
            length = available();
        }
        byte[] out = new byte[length];
        System.arraycopy(data, pos, out, 0, length);
        pos += length;
        return out;
    }

    /** A writeUTF string (a short byte length, then modified UTF-8). */
    public String readString() {
        int length = readShort() & 0xffff;
        int stop = pos + length > end ? end : pos + length;
        StringBuffer sb = new StringBuffer(length);
        while (pos < stop) {
            int c = data[pos++] & 0xff;
            if (c < 0x80) {
                sb.append((char) c);
            } else if ((c & 0xe0) == 0xc0 && pos < stop) {
                sb.append((char) (((c & 0x1f) << 6) | (data[pos++] & 0x3f)));
            } else if ((c & 0xf0) == 0xe0 && pos + 1 < stop) {
                int c2 = data[pos++] & 0x3f;
                int c3 = data[pos++] & 0x3f;
                sb.append((char) (((c & 0x0f) << 12) | (c2 << 6) | c3));
            } else {
                sb.append('?');
            }
        }
        pos = stop;
        return sb.toString();
    }

    /** A writeUTF string as a game text line. */
    public ChatLine readChatLine() {
        return new ChatLine(readString());
    }

    /** A location title: a writeUTF string as a text line. */
    public ChatLine readMap() {
        return readChatLine();
    }

    /** A writeUTF string as a text line (the Button name of ChatLine). */
    public Button readButton() {
        return new Button(readString());
    }
}

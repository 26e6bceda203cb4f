/*
 * Keeps small settings in one RMS record, read into a hashtable on first use and rewritten whole
 * after each change. Strings go through UTF-8, falling back to the platform encoding, and a null
 * value removes its key. Reads and writes all pass through the synchronized getBytes and putBytes,
 * so load has filled the cache before save walks it.
 */
package core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/** Small settings kept in RMS: one record store, each key with its bytes. */
public final class Prefs {

    private static final String STORE = "prefs";
    /**
     * The cache of all keys; null until the first load, after which the record store is not read
     * again in this run.
     */
    private static Hashtable values;

    private Prefs() {
    }

    public static String getString(String key) {
        byte[] bytes = getBytes(key);
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return new String(bytes);
        }
    }

    public static void putString(String key, String value) {
        if (value == null) {
            // A null string deletes the key rather than storing empty bytes.
            putBytes(key, null);
            return;
        }
        try {
            putBytes(key, value.getBytes("UTF-8"));
        } catch (Exception e) {
            putBytes(key, value.getBytes());
        }
    }

    public static void putByte(String key, byte value) {
        putBytes(key, new byte[]{value});
    }

    public static synchronized byte[] getBytes(String key) {
        return (byte[]) load().get(key);
    }

    public static synchronized void putBytes(String key, byte[] value) {
        if (value == null) {
            load().remove(key);
        } else {
            load().put(key, value);
        }
        // Each change rewrites the whole record, so one put costs a full serialization of every
        // key.
        save();
    }

    private static Hashtable load() {
        if (values != null) {
            return values;
        }
        // The map is set before reading, so a store that fails partway keeps the entries read so
        // far and is never retried.
        values = new Hashtable();
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            try {
                if (rs.getNumRecords() > 0) {
                    // Everything lives in record 1, the first id RMS hands out; a store with no
                    // records reads as empty.
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                    int count = in.readInt();
                    for (int i = 0; i < count; i++) {
                        String key = in.readUTF();
                        byte[] value = new byte[in.readInt()];
                        in.readFully(value);
                        values.put(key, value);
                    }
                }
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            // an unreadable store starts empty
        }
        return values;
    }

    private static void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Layout: an int count, then per entry a UTF key, an int length and the value bytes,
            // matching load.
            out.writeInt(values.size());
            for (java.util.Enumeration e = values.keys(); e.hasMoreElements();) {
                String key = (String) e.nextElement();
                byte[] value = (byte[]) values.get(key);
                out.writeUTF(key);
                out.writeInt(value.length);
                out.write(value);
            }
            byte[] data = bytes.toByteArray();
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            try {
                // The first save adds record 1; later saves overwrite it in place.
                if (rs.getNumRecords() == 0) {
                    rs.addRecord(data, 0, data.length);
                } else {
                    rs.setRecord(1, data, 0, data.length);
                }
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            // the settings stay in memory for this run
        }
    }
}

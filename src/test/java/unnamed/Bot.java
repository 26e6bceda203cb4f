/*
 * A test client that talks to the server over a socket using length-prefixed frames: a short id,
 * an int payload length, then the payload bytes. A background thread reads every incoming frame
 * into a shared list and wakes any waiters. Tests send requests with send and pick replies out of
 * the list with await, which matches on id so frames can be taken in any order. enter runs the
 * register, login, create-hero and enter-game requests in sequence, waiting for each reply before
 * sending the next.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

/**
 * Another player for the tests: a plain NET client of the stand-in server that registers, logs in,
 * creates a hero and enters the world, then sends requests and keeps every frame it receives.
 */
public final class Bot {

    private final Socket socket;
    private final DataOutputStream out;
    /** Frames received: {Short id, byte[] payload}. */
    private final Vector frames = new Vector();

    public Bot(int port) throws IOException {
        this.socket = new Socket("127.0.0.1", port);
        this.out = new DataOutputStream(this.socket.getOutputStream());
        final DataInputStream in = new DataInputStream(this.socket.getInputStream());
        // Reads frames until the stream fails; closing the socket makes the blocked read throw,
        // which ends the loop.
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        short id = in.readShort();
                        byte[] p = new byte[in.readInt()];
                        in.readFully(p);
                        // The list is both the lock and the monitor that await waits on, so
                        // notifyAll here wakes a waiting await to rescan.
                        synchronized (Bot.this.frames) {
                            Bot.this.frames.addElement(new Object[]{new Short(id), p});
                            Bot.this.frames.notifyAll();
                        }
                    }
                } catch (IOException e) {
                    // closed
                }
            }
        });
        // As a daemon, a reader still blocked on an open socket does not keep the JVM alive after
        // the tests finish.
        t.setDaemon(true);
        t.start();
    }

    /** A bot whose hero stands in the world. */
    public static Bot enter(int port, String login, String hero) throws Exception {
        Bot b = new Bot(port);
        b.send(Msg.C_REGISTER, new DataBuilder().utf(login).utf("pw").bytes());
        b.await(Msg.S_MESSAGE);
        b.send(Msg.C_LOGIN, new DataBuilder().utf(login).utf("pw").bytes());
        b.await(Msg.S_HERO_LIST);
        // Both login and hero creation answer with a hero list, so each await takes the reply to
        // its own request only because the calls run in order.
        b.send(Msg.C_CREATE_HERO, new DataBuilder().utf(hero).writeInt(0).writeInt(0).bytes());
        b.await(Msg.S_HERO_LIST);
        b.send(Msg.C_ENTER_GAME, new DataBuilder().utf(hero).bytes());
        b.await(Msg.S_LOCATION);
        return b;
    }

    public void send(short id, byte[] payload) throws IOException {
        // Locking on the stream keeps the three writes of one frame together when several threads
        // send.
        synchronized (this.out) {
            this.out.writeShort(id);
            this.out.writeInt(payload.length);
            this.out.write(payload);
            this.out.flush();
        }
    }

    /** Waits for the next frame of that id not taken yet, and takes it; its payload. */
    public DataInputStream await(short id) throws InterruptedException {
        // The deadline is fixed once, so spurious or unrelated wakeups shorten the remaining wait
        // rather than restarting it.
        long end = System.currentTimeMillis() + 5000;
        synchronized (this.frames) {
            while (true) {
                // Scans from the oldest frame, so frames with the same id are taken in the order
                // they arrived; frames with other ids stay for later calls.
                for (int k = 0; k < this.frames.size(); k++) {
                    Object[] f = (Object[]) this.frames.elementAt(k);
                    if (((Short) f[0]).shortValue() == id) {
                        this.frames.removeElementAt(k);
                        return new DataInputStream(new ByteArrayInputStream((byte[]) f[1]));
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new AssertionError("bot got no message " + id);
                }
                this.frames.wait(left);
            }
        }
    }

    public void close() throws IOException {
        this.socket.close();
    }

    /** Builds a request payload. */
    public static final class DataBuilder {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final DataOutputStream data = new DataOutputStream(this.bytes);

        public DataBuilder utf(String s) throws IOException {
            this.data.writeUTF(s);
            return this;
        }

        public DataBuilder writeInt(int v) throws IOException {
            this.data.writeInt(v);
            return this;
        }

        public DataBuilder writeShort(int v) throws IOException {
            this.data.writeShort(v);
            return this;
        }

        public DataBuilder writeByte(int v) throws IOException {
            this.data.writeByte(v);
            return this;
        }

        public byte[] bytes() {
            return this.bytes.toByteArray();
        }
    }
}

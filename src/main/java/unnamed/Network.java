package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.StreamConnection;

/**
 * The transport to the game's servers. NET is a socket connection, WAP an HTTP POST carrying the
 * same frames. The choice is kept in RMS.
 * <p>
 * A frame is {@code short id}, {@code int length}, then the payload (see {@link Msg}). NET keeps one
 * {@code socket://host:port} stream open; a reader thread queues the incoming frames. WAP posts the
 * queued outgoing frames to {@code http://host:port/} with the header {@code X-Session}; the response
 * body is zero or more incoming frames. While a WAP session is open a post goes out about once a
 * second even with nothing to send, so that pushed messages arrive. The frame thread hands the
 * queued incoming frames to {@link Dispatcher} in {@link #poll()}.
 */
public final class Network {

    /** Shown when the server cannot be reached or the connection breaks. */
    public static final String NO_CONNECTION = "Нет связи с сервером";

    /** How long a WAP session waits between polls with nothing to send, in ms. */
    private static final long WAP_POLL_INTERVAL = 1000L;

    private static boolean wap = "wap".equals(core.Prefs.getString("net"));

    private static Session session;

    private static final Random random = new Random();

    private Network() {
    }

    public static boolean isNet() {
        return !wap;
    }

    public static void useNet() {
        wap = false;
        core.Prefs.putString("net", "net");
    }

    public static void useWap() {
        wap = true;
        core.Prefs.putString("net", "wap");
    }

    /**
     * Opens a connection to hostPort ("host:port") in the chosen mode, closing any other. Returns
     * at once; the connection is made on its own thread, and what is sent meanwhile waits for it.
     * Nothing happens when a connection to the same address is open in that mode. A failure shows a message.
     */
    public static synchronized void connect(String hostPort) {
        if (hostPort == null || hostPort.trim().length() == 0) {
            alert(NO_CONNECTION);
            return;
        }
        hostPort = hostPort.trim();
        if (isConnectedTo(hostPort)) {
            return;
        }
        close();
        session = new Session(hostPort, wap, Long.toString(System.currentTimeMillis(), 36)
                + Integer.toHexString(random.nextInt()));
        new Thread(session).start();
    }

    /** True while a connection to hostPort is open or being opened in the mode chosen. */
    public static synchronized boolean isConnectedTo(String hostPort) {
        return session != null && session.alive && session.address.equals(hostPort) && session.wap == wap;
    }

    /** True while a connection is open or being opened. */
    public static synchronized boolean isConnected() {
        return session != null && session.alive;
    }

    /** The address of the open connection, or null. */
    public static synchronized String getAddress() {
        return isConnected() ? session.address : null;
    }

    /** Queues one message for the server. Without a connection it shows a message instead. */
    public static synchronized void send(short id, byte[] payload) {
        if (!isConnected()) {
            alert(NO_CONNECTION);
            return;
        }
        session.queue(encode(id, payload == null ? new byte[0] : payload));
    }

    /** Closes the connection; messages not handled yet are dropped. */
    public static synchronized void close() {
        if (session != null) {
            session.shutdown();
            session = null;
        }
    }

    /** Hands each message received since the last frame to its entry point. */
    public static void poll() {
        Session current;
        synchronized (Network.class) {
            current = session;
        }
        if (current == null) {
            return;
        }
        Object[] frames = current.takeIncoming();
        for (int i = 0; i < frames.length; i++) {
            Frame f = (Frame) frames[i];
            try {
                Dispatcher.dispatch(f.id, new DataReader(f.payload));
            } catch (RuntimeException e) {
                // one malformed message must not stop the game
                Alerts.show("Ошибка данных сервера (" + f.id + ")");
            }
        }
        if (current.failed) {
            synchronized (Network.class) {
                if (session == current) {
                    session = null;
                }
            }
            current.shutdown();
            Alerts.show(NO_CONNECTION);
        }
    }

    /** Shows a message on the frame thread (send may be called from the lcdui thread). */
    private static void alert(final String text) {
        Navigator.post(new Runnable() {
            public void run() {
                Alerts.show(text);
            }
        });
    }

    private static byte[] encode(short id, byte[] payload) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(payload.length + 6);
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeShort(id);
            out.writeInt(payload.length);
            out.write(payload);
        } catch (IOException e) {
            // a byte array does not fail
        }
        return bytes.toByteArray();
    }

    /** Reads one frame, or returns null at a clean end of stream before a frame starts. */
    private static Frame readFrame(DataInputStream in) throws IOException {
        int hi = in.read();
        if (hi < 0) {
            return null;
        }
        short id = (short) ((hi << 8) | in.readUnsignedByte());
        int length = in.readInt();
        if (length < 0) {
            throw new IOException("bad frame length");
        }
        byte[] payload = new byte[length];
        in.readFully(payload);
        return new Frame(id, payload);
    }

    /** One incoming message. */
    private static final class Frame {
        final short id;
        final byte[] payload;

        Frame(short id, byte[] payload) {
            this.id = id;
            this.payload = payload;
        }
    }

    /** One connection: its queues and the thread that moves frames in and out. */
    private static final class Session implements Runnable {
        final String address;
        final boolean wap;
        final String sessionId;
        volatile boolean alive = true;
        volatile boolean failed;
        private final Vector outgoing = new Vector();
        private final Vector incoming = new Vector();
        private StreamConnection socket;
        private InputStream socketIn;
        private OutputStream socketOut;

        Session(String address, boolean wap, String sessionId) {
            this.address = address;
            this.wap = wap;
            this.sessionId = sessionId;
        }

        synchronized void queue(byte[] frame) {
            outgoing.addElement(frame);
            notifyAll();
        }

        Object[] takeIncoming() {
            synchronized (incoming) {
                Object[] out = new Object[incoming.size()];
                incoming.copyInto(out);
                incoming.removeAllElements();
                return out;
            }
        }

        private void received(Frame f) {
            synchronized (incoming) {
                incoming.addElement(f);
            }
        }

        /** Waits up to ms for outgoing frames and takes them all (an empty array on timeout). */
        private synchronized byte[][] takeOutgoing(long ms) throws InterruptedException {
            if (outgoing.isEmpty() && alive) {
                if (ms > 0) {
                    wait(ms);
                } else {
                    wait();
                }
            }
            byte[][] out = new byte[outgoing.size()][];
            outgoing.copyInto(out);
            outgoing.removeAllElements();
            return out;
        }

        /** Ends the session; frames already queued are still sent before the connection closes. */
        synchronized void shutdown() {
            alive = false;
            notifyAll();
        }

        private synchronized void fail() {
            if (alive) {
                failed = true;
                alive = false;
            }
            notifyAll();
        }

        public void run() {
            if (wap) {
                runWap();
            } else {
                runNet();
            }
        }

        private void runNet() {
            try {
                StreamConnection c = (StreamConnection) Connector.open("socket://" + address);
                synchronized (this) {
                    socket = c;
                    socketIn = c.openInputStream();
                    socketOut = c.openOutputStream();
                }
                final DataInputStream in = new DataInputStream(socketIn);
                Thread reader = new Thread() {
                    public void run() {
                        try {
                            Frame f;
                            while (alive && (f = readFrame(in)) != null) {
                                received(f);
                            }
                        } catch (IOException e) {
                            // the connection broke
                        }
                        fail();
                        closeSocket();
                    }
                };
                reader.start();
                OutputStream out = socketOut;
                while (true) {
                    byte[][] frames = takeOutgoing(0);
                    for (int i = 0; i < frames.length; i++) {
                        out.write(frames[i]);
                    }
                    out.flush();
                    if (!alive) {
                        break;
                    }
                }
            } catch (Exception e) {
                // a broken connection, an interrupted wait or a bad frame alike
                fail();
            }
            closeSocket();
        }

        private void runWap() {
            try {
                boolean first = true;
                while (true) {
                    byte[][] frames = takeOutgoing(first ? 1 : WAP_POLL_INTERVAL);
                    first = false;
                    if (!alive && frames.length == 0) {
                        break;
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    for (int i = 0; i < frames.length; i++) {
                        body.write(frames[i]);
                    }
                    post(body.toByteArray());
                    if (!alive) {
                        break;
                    }
                }
            } catch (Exception e) {
                // a broken connection, an interrupted wait or a bad frame alike
                fail();
            }
        }

        /** One WAP round trip: the body out, the frames of the response in. */
        private void post(byte[] body) throws IOException {
            HttpConnection c = (HttpConnection) Connector.open("http://" + address + "/");
            try {
                c.setRequestMethod(HttpConnection.POST);
                c.setRequestProperty("X-Session", sessionId);
                c.setRequestProperty("Content-Type", "application/octet-stream");
                c.setRequestProperty("Content-Length", Integer.toString(body.length));
                OutputStream out = c.openOutputStream();
                out.write(body);
                out.close();
                if (c.getResponseCode() != HttpConnection.HTTP_OK) {
                    throw new IOException("HTTP " + c.getResponseCode());
                }
                DataInputStream in = c.openDataInputStream();
                try {
                    Frame f;
                    while ((f = readFrame(in)) != null) {
                        if (alive) {
                            received(f);
                        }
                    }
                } finally {
                    in.close();
                }
            } finally {
                c.close();
            }
        }

        private void closeSocket() {
            StreamConnection c;
            InputStream in;
            OutputStream out;
            synchronized (this) {
                c = socket;
                in = socketIn;
                out = socketOut;
                socket = null;
                socketIn = null;
                socketOut = null;
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                // closing anyway
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // closing anyway
            }
            try {
                if (c != null) {
                    c.close();
                }
            } catch (IOException e) {
                // closing anyway
            }
        }
    }
}

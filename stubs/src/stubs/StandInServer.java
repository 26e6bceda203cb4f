/*
 * Accepts loopback connections, each served on its own daemon thread, and peeks at the first four
 * bytes to tell an HTTP POST from a raw stream of frames (a short id, an int length, then the
 * payload). Raw streams feed each frame to Game.handle until reading fails, then call Game.leave.
 * Each POST body carries the same frames, and its session is looked up by its X-Session header. A
 * POST session has no output stream, so Session.send buffers its frames until takeWaiting returns
 * them as the next response body.
 */
package stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stands in for the game's server; it is not the real one. A plain Java program that listens on
 * loopback and serves the lobby and the game on one port, over NET (a socket carrying frames) and WAP
 * (HTTP POSTs whose bodies carry the same frames, told apart by their X-Session header). Everything is
 * kept in memory by {@link Game}, which answers each request from its state.
 *
 * Start: {@code java stubs.StandInServer <port>}.
 */
public final class StandInServer {

    private final ServerSocket socket;
    private final Game game;
    private final Hashtable wapSessions = new Hashtable();
    private volatile boolean running = true;

    public StandInServer(int port) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.game = new Game("localhost:" + this.socket.getLocalPort());
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 7010);
        server.getGame().tutorials = true;
        System.out.println("stand-in server on 127.0.0.1:" + server.getPort());
        server.run();
    }

    public int getPort() {
        return this.socket.getLocalPort();
    }

    public Game getGame() {
        return this.game;
    }

    /** Serves on a daemon thread. */
    public StandInServer start() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                StandInServer.this.run();
            }
        }, "stand-in server");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() throws IOException {
        this.running = false;
        this.socket.close();
    }

    void run() {
        while (this.running) {
            final Socket client;
            try {
                client = this.socket.accept();
            } catch (IOException e) {
                return;
            }
            Thread t = new Thread(new Runnable() {
                public void run() {
                    serve(client);
                }
            }, "stand-in connection");
            t.setDaemon(true);
            t.start();
        }
    }

    private void serve(Socket client) {
        Session session = null;
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            in.mark(4);
            byte[] head = new byte[4];
            int read = 0;
            while (read < 4) {
                int count = in.read(head, read, 4 - read);
                if (count < 0) {
                    return;
                }
                read += count;
            }
            in.reset();
            if ("POST".equals(new String(head, "ISO-8859-1"))) {
                serveHttp(in, out);
            } else {
                session = new Session(out);
                DataInputStream data = new DataInputStream(in);
                while (true) {
                    short id = data.readShort();
                    byte[] payload = new byte[data.readInt()];
                    data.readFully(payload);
                    this.game.handle(session, id, payload);
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            if (session != null) {
                this.game.leave(session);
            }
            try {
                client.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    /** One HTTP request: its body's frames are handled, and the session's waiting frames answer it. */
    private void serveHttp(InputStream in, OutputStream out) throws IOException {
        String line = readLine(in);
        int length = 0;
        String sessionId = "";
        while ((line = readLine(in)) != null && line.length() > 0) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim().toLowerCase();
            String value = line.substring(colon + 1).trim();
            if (name.equals("content-length")) {
                length = Integer.parseInt(value);
            } else if (name.equals("x-session")) {
                sessionId = value;
            }
        }
        byte[] body = new byte[length];
        new DataInputStream(in).readFully(body);
        Session session;
        synchronized (this.wapSessions) {
            session = (Session) this.wapSessions.get(sessionId);
            if (session == null) {
                session = new Session(null);
                this.wapSessions.put(sessionId, session);
            }
        }
        DataInputStream frames = new DataInputStream(new ByteArrayInputStream(body));
        while (frames.available() > 0) {
            short id = frames.readShort();
            byte[] payload = new byte[frames.readInt()];
            frames.readFully(payload);
            this.game.handle(session, id, payload);
        }
        byte[] reply = session.takeWaiting();
        String head = "HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + reply.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes("ISO-8859-1"));
        out.write(reply);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuffer sb = new StringBuffer();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return c < 0 && sb.length() == 0 ? null : sb.toString();
    }

    /** One client: a NET socket, or a WAP session whose frames wait for its next request. */
    public static final class Session {
        private final OutputStream out;
        private final ByteArrayOutputStream waiting = new ByteArrayOutputStream();
        /** The ids of the requests received, in order (tests read them). */
        public final Vector received = new Vector();
        Account account;
        Hero hero;

        Session(OutputStream out) {
            this.out = out;
        }

        /** Sends one frame. */
        public synchronized void send(short id, byte[] payload) {
            try {
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(frame);
                d.writeShort(id);
                d.writeInt(payload.length);
                d.write(payload);
                if (this.out == null) {
                    this.waiting.write(frame.toByteArray());
                } else {
                    this.out.write(frame.toByteArray());
                    this.out.flush();
                }
            } catch (IOException e) {
                // the client went away; its state stays
            }
        }

        synchronized byte[] takeWaiting() {
            byte[] frames = this.waiting.toByteArray();
            this.waiting.reset();
            return frames;
        }
    }
}

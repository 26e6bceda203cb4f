package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;

/**
 * Test harness: starts the MIDlet once on MicroEmulator's headless device, pointed at a lobby, and
 * drives it with keys and taps through the canvas, frame by frame.
 */
public final class Phone {

    private static boolean started;
    private static stubs.StandInServer server;

    private Phone() {
    }

    /** Starts the stand-in server on a free loopback port and the game pointed at it (once per JVM). */
    public static synchronized stubs.StandInServer start() throws Exception {
        if (server == null) {
            server = new stubs.StandInServer(0).start();
            start("localhost:" + server.getPort());
        }
        return server;
    }

    /** Starts the game (once per JVM) with its lobby at the given host:port. */
    public static synchronized void start(String lobby) throws Exception {
        if (started) {
            return;
        }
        started = true;
        File jad = File.createTempFile("game", ".jad");
        jad.deleteOnExit();
        FileWriter w = new FileWriter(jad);
        w.write("MIDlet-Name: game\nMIDlet-Version: 1.0\nMIDlet-Vendor: game\n"
                + "MIDlet-1: game,,core.GameMIDlet\nLobby-Address: " + lobby + "\n");
        w.close();
        final String[] args = {"--rms", "memory", "--propertiesjad", jad.getPath(), "--appclassloader", "system",
                "core.GameMIDlet"};
        Thread t = new Thread(new Runnable() {
            public void run() {
                org.microemu.app.Headless.main(args);
            }
        });
        t.setDaemon(true);
        t.start();
        waitFor(new Condition() {
            public boolean holds() {
                return Navigator.getCanvas() != null && Navigator.top() != null;
            }
        }, 20000);
    }

    public static MIDlet midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    /** What the phone's display shows: the canvas or an lcdui screen. */
    public static Object displayed() {
        return Display.getDisplay(midlet()).getCurrent();
    }

    /** Presses a key on the canvas (an lcdui key code) and waits for the frames to take it. */
    public static void key(int keyCode) throws Exception {
        Navigator.getCanvas().keyPressed(keyCode);
        Navigator.getCanvas().keyReleased(keyCode);
        frames(2);
    }

    /** Taps the canvas. */
    public static void tap(int x, int y) throws Exception {
        Navigator.getCanvas().pointerPressed(x, y);
        frames(2);
    }

    /** Waits for n more frames to run. */
    public static void frames(int n) throws Exception {
        final int target = Navigator.getFrame() + n;
        waitFor(new Condition() {
            public boolean holds() {
                return Navigator.getFrame() >= target;
            }
        }, 5000);
    }

    /** The next frame's pixels, row by row (0xRRGGBB in the low bits), read between two frames. */
    public static int[] pixels() throws Exception {
        frames(2);
        javax.microedition.lcdui.Image img = (javax.microedition.lcdui.Image) field(Navigator.class, "buffer");
        int[] px = new int[img.getWidth() * img.getHeight()];
        synchronized (Navigator.class) {
            img.getRGB(px, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        }
        return px;
    }

    /** Whether the next frame shows a pixel of the colour (a placeholder's or a panel's). */
    public static boolean shown(int color) throws Exception {
        int[] px = pixels();
        for (int k = 0; k < px.length; k++) {
            if ((px[k] & 0xffffff) == color) {
                return true;
            }
        }
        return false;
    }

    /** Types text into the phone's text box shown now and chooses its command with that label. */
    public static void type(String text, String command) throws Exception {
        javax.microedition.lcdui.Displayable d = (javax.microedition.lcdui.Displayable) displayed();
        if (d instanceof javax.microedition.lcdui.Form) {
            ((javax.microedition.lcdui.TextField) ((javax.microedition.lcdui.Form) d).get(0)).setString(text);
        } else {
            ((javax.microedition.lcdui.TextBox) d).setString(text);
        }
        command(command);
    }

    /** Chooses the command with that label on the lcdui screen shown now, as its soft key would. */
    public static void command(String label) throws Exception {
        final javax.microedition.lcdui.Displayable d = (javax.microedition.lcdui.Displayable) displayed();
        java.lang.reflect.Method commands = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommands");
        java.lang.reflect.Method listener = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        java.util.Vector v = (java.util.Vector) commands.invoke(d);
        for (int k = 0; k < v.size(); k++) {
            javax.microedition.lcdui.Command c = (javax.microedition.lcdui.Command) v.elementAt(k);
            if (c.getLabel().equals(label)) {
                ((javax.microedition.lcdui.CommandListener) listener.invoke(d)).commandAction(c, d);
                frames(2);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + d);
    }

    /** Waits until the screen on top is of the class given, and returns it. */
    public static BaseScreen waitTop(final Class type) throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                return type.isInstance(Navigator.top());
            }
        }, 10000);
        return Navigator.top();
    }

    /** Runs code on the game's frame thread and waits for it, as a screen's handler would run. */
    public static void run(final Runnable r) throws Exception {
        final boolean[] done = new boolean[1];
        Navigator.post(new Runnable() {
            public void run() {
                r.run();
                done[0] = true;
            }
        });
        waitFor(new Condition() {
            public boolean holds() {
                return done[0];
            }
        }, 5000);
    }

    /** Back to the title menu, with no connection. */
    public static void reset() throws Exception {
        run(new Runnable() {
            public void run() {
                Network.close();
                core.GameMIDlet.showTitle();
            }
        });
        frames(2);
    }

    /**
     * Registers an account, logs in, creates a hero and enters the world with it, through the
     * client's own requests and screens; returns once the location view holds the player.
     */
    public static void enterWorld(final String login, final String hero) throws Exception {
        start();
        reset();
        final String address = "localhost:" + server.getPort();
        run(new Runnable() {
            public void run() {
                AccountService.register(address, login, "pw");
            }
        });
        waitFor(new Condition() {
            public boolean holds() {
                return Alerts.current() != null;
            }
        }, 10000);
        key(FIRE);
        run(new Runnable() {
            public void run() {
                AccountService.login(address, login, "pw");
            }
        });
        waitTop(HeroSelectScreen.class);
        run(new Runnable() {
            public void run() {
                AccountService.createHero(hero, 0, 0);
            }
        });
        frames(10);
        waitTop(HeroSelectScreen.class);
        Object mark = locationMark();
        key(FIRE);
        awaitEntered(hero, mark);
    }

    /** What the location view holds now, to tell a newly loaded location from it. */
    public static Object locationMark() throws Exception {
        Field map = LocationScreen.class.getDeclaredField("currentMap");
        map.setAccessible(true);
        return map.get(null);
    }

    /**
     * Waits until the hero named has entered: the player record has come, a location has been loaded
     * since the mark was taken, and the view has faded in.
     */
    public static void awaitEntered(final String hero, final Object mark) throws Exception {
        final Field map = LocationScreen.class.getDeclaredField("currentMap");
        map.setAccessible(true);
        waitFor(new Condition() {
            public boolean holds() {
                try {
                    return LocationScreen.getPlayer() != null && map.get(null) != mark
                            && hero.equals(LocationScreen.getPlayer().getAppearance().getName());
                } catch (IllegalAccessException e) {
                    return false;
                }
            }
        }, 10000);
        waitWorldLoaded();
    }

    /** Waits until the location view has loaded its location and faded in. */
    public static void waitWorldLoaded() throws Exception {
        final Field loading = LocationScreen.class.getDeclaredField("loading");
        final Field fading = LocationScreen.class.getDeclaredField("fadingOut");
        loading.setAccessible(true);
        fading.setAccessible(true);
        waitFor(new Condition() {
            public boolean holds() {
                try {
                    return Navigator.getScreen(0) instanceof LocationScreen && !loading.getBoolean(null)
                            && !fading.getBoolean(null);
                } catch (IllegalAccessException e) {
                    return false;
                }
            }
        }, 10000);
    }

    /** A field of an object, or a static one of a class, looked up through the superclasses too. */
    public static Object field(Object objectOrClass, String name) throws Exception {
        return declared(objectOrClass, name).get(objectOrClass instanceof Class ? null : objectOrClass);
    }

    /** Sets a field of an object, or a static one of a class. */
    public static void setField(Object objectOrClass, String name, Object value) throws Exception {
        declared(objectOrClass, name).set(objectOrClass instanceof Class ? null : objectOrClass, value);
    }

    private static Field declared(Object objectOrClass, String name) throws NoSuchFieldException {
        for (Class c = objectOrClass instanceof Class ? (Class) objectOrClass : objectOrClass.getClass(); c != null;
                c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The stand-in server's session of the hero named, or null. */
    public static stubs.StandInServer.Session session(String hero) throws Exception {
        return start().getGame().sessionOf(hero);
    }

    /** Presses a key n times. */
    public static void keys(int key, int n) throws Exception {
        for (int k = 0; k < n; k++) {
            key(key);
        }
    }

    /** Waits for a popup menu, moves down to its entry and chooses it. */
    public static void popup(int entry) throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                return MenuBuilder.current() != null;
            }
        }, 10000);
        keys(DOWN, entry);
        key(FIRE);
    }

    /** Waits for an alert, closes it with fire, and returns its text. */
    public static String alert() throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                return Alerts.current() != null;
            }
        }, 10000);
        String text = Alerts.current();
        key(FIRE);
        return text;
    }

    /** lcdui key codes of the phone's keys. */
    public static final int FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    public interface Condition {
        boolean holds();
    }

    /** Waits until the condition holds; fails after the time given. */
    public static void waitFor(Condition c, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; on top: " + Navigator.top() + ", alert: " + Alerts.current());
            }
            Thread.sleep(20);
        }
    }

    /** The screen that gets the keys, once the frames have settled. */
    public static BaseScreen top() throws Exception {
        frames(1);
        return Navigator.top();
    }
}

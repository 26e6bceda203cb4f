package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game canvas and its layers. Each layer keeps its own stack of screens; every frame the layers
 * are painted from the bottom, and each key and pointer press goes to the screen on top.
 */
public final class Navigator {

    /** 0..7 the screens (7 the tutorials), 8 the messages (Alerts) over them all. */
    public static final int LAYERS = 9;
    /** Internal key codes, as Page.currentKey() reports the key held. */
    public static final int KEY_UP = 1, KEY_DOWN = 6, KEY_LEFT = 2, KEY_RIGHT = 5, KEY_FIRE = 24,
            KEY_LEFT_SOFT = 21, KEY_RIGHT_SOFT = 22, KEY_MIDDLE_SOFT = 23;

    private static View canvas;
    private static final Layer[] layers = new Layer[LAYERS];
    private static Image buffer;
    private static int frame;
    private static int heldKey;
    private static boolean running;
    private static final Vector tasks = new Vector();

    /** One layer of screens. */
    public static final class Layer {
        private final Vector stack = new Vector();

        public BaseScreen current() {
            return this.stack.isEmpty() ? null : (BaseScreen) this.stack.lastElement();
        }

        public void show(BaseScreen screen) {
            this.stack.removeElement(screen);
            this.stack.addElement(screen);
            screen.onShow();
        }

        void remove(BaseScreen screen) {
            this.stack.removeElement(screen);
        }

        /** True when the screen is on this layer (shown or under others). */
        public boolean contains(BaseScreen screen) {
            return this.stack.contains(screen);
        }

        void replace(BaseScreen old, BaseScreen screen) {
            int i = this.stack.indexOf(old);
            if (i < 0) {
                show(screen);
            } else {
                this.stack.setElementAt(screen, i);
                screen.onShow();
            }
        }

        void clear() {
            this.stack.removeAllElements();
        }
    }

    static {
        for (int i = 0; i < LAYERS; i++) {
            layers[i] = new Layer();
        }
    }

    private Navigator() {
    }

    /** Creates the canvas and shows it; called once by the MIDlet. */
    public static View create() {
        if (canvas == null) {
            canvas = new View();
        }
        Display.getDisplay(core.GameMIDlet.getInstance()).setCurrent(canvas);
        return canvas;
    }

    public static View getCanvas() {
        return canvas;
    }

    public static Layer screen(int layer) {
        return layers[layer];
    }

    public static BaseScreen getScreen(int layer) {
        return layers[layer].current();
    }

    public static BaseScreen getOverlay(int layer) {
        return layers[layer].current();
    }

    public static BaseScreen get(int layer) {
        return layers[layer].current();
    }

    /** Shows a screen on its own layer. */
    public static void push(BaseScreen screen) {
        layers[screen.getLayer()].show(screen);
    }

    public static void showScreen(BaseScreen screen) {
        push(screen);
    }

    /** Empties every layer. */
    public static void clearStack() {
        for (int i = 0; i < LAYERS; i++) {
            layers[i].clear();
        }
    }

    /**
     * Empties every layer above the location view (layer 0), which stays, as does the tutorials'
     * layer (7): a tutorial shown stays until it is played.
     */
    public static void clearOverlays() {
        for (int i = 1; i < LAYERS; i++) {
            if (i != 7) {
                layers[i].clear();
            }
        }
    }

    /** The screen that gets the keys: the top of the highest layer that holds one. */
    public static BaseScreen top() {
        for (int i = LAYERS - 1; i >= 0; i--) {
            if (layers[i].current() != null) {
                return layers[i].current();
            }
        }
        return null;
    }

    public static BaseScreen current() {
        return top();
    }

    /** The lcdui screen shown now. */
    public static Displayable getCurrent() {
        return Display.getDisplay(core.GameMIDlet.getInstance()).getCurrent();
    }

    public static void showDisplayable(Displayable d) {
        Display.getDisplay(core.GameMIDlet.getInstance()).setCurrent(d);
    }

    public static void show(Displayable d) {
        showDisplayable(d);
    }

    public static void showAlert(javax.microedition.lcdui.Alert alert, Displayable next) {
        Display.getDisplay(core.GameMIDlet.getInstance()).setCurrent(alert, next);
    }

    public static void show(javax.microedition.lcdui.Alert alert, Displayable next) {
        showAlert(alert, next);
    }

    public static void openUrl(String url) {
        try {
            core.GameMIDlet.getInstance().platformRequest(url);
        } catch (Exception e) {
            Alerts.show(url);
        }
    }

    /** Runs a task on the frame thread, before the next frame. */
    public static void post(Runnable task) {
        tasks.addElement(task);
    }

    public static int getFrame() {
        return frame;
    }

    public static boolean isCursorVisible() {
        return (frame / 4) % 2 == 0;
    }

    public static int currentKey() {
        return heldKey;
    }

    public static void resetKeys() {
        heldKey = 0;
    }

    /** Acts as if fire were pressed on the screen on top. */
    public static void selectCurrent() {
        BaseScreen screen = top();
        if (screen != null) {
            screen.onFire();
        }
    }

    public static void fireCurrent() {
        selectCurrent();
    }

    /** Empties every layer and shows the screen (entering the game from the hero list). */
    public static void switchTo(BaseScreen screen) {
        clearStack();
        push(screen);
    }

    /** The given layer when it holds a screen, else null. */
    public static Layer screenAt(int layer) {
        return layers[layer].current() != null ? layers[layer] : null;
    }

    /** The same as push. */
    public static void show(BaseScreen screen) {
        push(screen);
    }

    public static void repaint() {
        if (canvas != null) {
            canvas.repaint();
        }
    }

    // ---------------------------------------------------------------- frame loop

    public static void start() {
        if (!running) {
            running = true;
            new Thread(canvas).start();
        }
    }

    public static void stop() {
        running = false;
    }

    /** The canvas that shows the layers and takes the keys. */
    public static final class View extends Canvas implements Runnable {

    View() {
        setFullScreenMode(true);
        BaseScreen.setScreenSize(getWidth(), getHeight());
    }

    public void run() {
        while (running) {
            long t = System.currentTimeMillis();
            step();
            long wait = 80 - (System.currentTimeMillis() - t);
            try {
                Thread.sleep(wait > 10 ? wait : 10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected void paint(Graphics g) {
        if (buffer != null) {
            g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    protected void sizeChanged(int w, int h) {
        BaseScreen.setScreenSize(w, h);
    }

    protected void keyPressed(int keyCode) {
        final int key = toKey(keyCode);
        heldKey = key;
        post(new Runnable() {
            public void run() {
                press(key);
            }
        });
    }

    protected void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    protected void keyReleased(int keyCode) {
        heldKey = 0;
    }

    protected void pointerPressed(final int x, final int y) {
        post(new Runnable() {
            public void run() {
                tap(x, y);
            }
        });
    }

    /** Maps a device key code to the internal key. */
    public int toKey(int keyCode) {
        switch (keyCode) {
            case -6: case 21: return KEY_LEFT_SOFT;
            case -7: case 22: return KEY_RIGHT_SOFT;
            case -5: case KEY_NUM5: return KEY_FIRE;
            case KEY_NUM2: return KEY_UP;
            case KEY_NUM8: return KEY_DOWN;
            case KEY_NUM4: return KEY_LEFT;
            case KEY_NUM6: return KEY_RIGHT;
            case KEY_NUM0: return KEY_MIDDLE_SOFT;
            default:
                break;
        }
        int action = 0;
        try {
            action = getGameAction(keyCode);
        } catch (Exception e) {
            return keyCode;
        }
        switch (action) {
            case UP: return KEY_UP;
            case DOWN: return KEY_DOWN;
            case LEFT: return KEY_LEFT;
            case RIGHT: return KEY_RIGHT;
            case FIRE: return KEY_FIRE;
            default: return keyCode;
        }
    }
    }

    /** One frame: pending tasks and network messages, then every layer painted. */
    public static synchronized void step() {
        frame++;
        while (!tasks.isEmpty()) {
            Runnable r = (Runnable) tasks.firstElement();
            tasks.removeElementAt(0);
            r.run();
        }
        Network.poll();
        paintLayers();
        repaint();
    }

    private static void paintLayers() {
        int w = BaseScreen.getWidth();
        int h = BaseScreen.getHeight();
        if (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h) {
            buffer = Image.createImage(w, h);
        }
        Graphics g = buffer.getGraphics();
        Painter.setGraphics(g);
        g.setColor(0);
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < LAYERS; i++) {
            BaseScreen screen = layers[i].current();
            if (screen != null) {
                Painter.resetClip();
                screen.paint();
                Painter.resetClip();
                screen.drawSoftKeys();
            }
        }
    }

    // ---------------------------------------------------------------- input

    /** Sends an internal key to the screen on top. */
    public static void press(int key) {
        BaseScreen screen = top();
        if (screen == null) {
            return;
        }
        switch (key) {
            case KEY_UP: screen.moveUp(); break;
            case KEY_DOWN: screen.moveDown(); break;
            case KEY_LEFT: screen.moveLeft(); break;
            case KEY_RIGHT: screen.moveRight(); break;
            case KEY_FIRE: screen.onFire(); break;
            case KEY_LEFT_SOFT: screen.onLeftSoftKey(); break;
            case KEY_RIGHT_SOFT: screen.onRightSoftKey(); break;
            case KEY_MIDDLE_SOFT: screen.onCenterSoftKey(); break;
            default: screen.onKey(key); break;
        }
    }

    /** Sends a pointer press to the screen on top. */
    public static void tap(int x, int y) {
        BaseScreen screen = top();
        if (screen != null) {
            screen.pointerPressed(x, y);
        }
    }
}

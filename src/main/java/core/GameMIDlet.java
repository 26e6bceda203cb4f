package core;

import javax.microedition.midlet.MIDlet;

import unnamed.BaseScreen;
import unnamed.Bitmap;
import unnamed.MainMenuScreen;
import unnamed.Navigator;

/**
 * The MIDlet that the phone starts. It creates the canvas and the navigator, runs the frame loop and
 * shows the title menu. The lobby address is the application property Lobby-Address.
 */
public final class GameMIDlet extends MIDlet {

    /** The lobby used when the application property is missing: the stand-in server on this machine. */
    private static final String DEFAULT_LOBBY = "localhost:7010";

    private static GameMIDlet instance;

    public GameMIDlet() {
        instance = this;
    }

    public static GameMIDlet getInstance() {
        return instance;
    }

    /** host:port of the lobby, from the application property Lobby-Address. */
    public static String getLobbyAddress() {
        String address = instance == null ? null : instance.getAppProperty("Lobby-Address");
        return address == null || address.length() == 0 ? DEFAULT_LOBBY : address.trim();
    }

    protected void startApp() {
        if (Navigator.getCanvas() == null) {
            Navigator.create();
            Resources.load();
            showTitle();
            Navigator.start();
        } else {
            Navigator.create();
        }
    }

    /** Empties every layer and shows the title menu. */
    public static void showTitle() {
        Navigator.clearStack();
        Bitmap[] images = Resources.titleImages;
        int x = (BaseScreen.getWidth() - images[0].width()) / 2;
        int y = (BaseScreen.getHeight() - images[0].height()) / 2;
        Navigator.push(new MainMenuScreen(x, y, images));
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        Navigator.stop();
    }

    /** Leaves the game. */
    public static void exitGame() {
        Navigator.stop();
        if (instance != null) {
            instance.notifyDestroyed();
        }
    }

    public static void quit() {
        exitGame();
    }
}

/*
 * Collects one chat message in a shared MIDP TextBox and sends it. open remembers the current
 * screen, sets the title and the message kind, and shows the box, while commandAction handles the
 * Exit, Send and Smileys commands. A send first returns to the remembered screen and then posts
 * send to run later. send transmits the captured text through Router and, for private and GM
 * messages, adds the player's own line to ChatTabs.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

public final class MessageComposer implements CommandListener {
    /**
     * The box starts with empty text, a 40-character limit and constraint 0 (TextField.ANY).
     */
    private static TextBox inputBox = new TextBox("", null, 40, 0);
    /**
     * Command types 7, 4 and 5 are MIDP's EXIT, OK and HELP.
     */
    private static Command exitCommand = new Command("Выход", 7, 1);
    private static Command sendCommand = new Command("Отправить", 4, 1);
    private static Command smileysCommand = new Command("СмайлЫ", 5, 1);
    private static int kind;
    private static Displayable returnTo = null;
    private static String text = null;

    static {
        inputBox.addCommand(exitCommand);
        inputBox.addCommand(sendCommand);
        inputBox.addCommand(smileysCommand);
        inputBox.setCommandListener(new MessageComposer());
        inputBox.setMaxSize(40);
    }

    /**
     * The title doubles as the private recipient: send reads it back with getTitle when type is 1.
     */
    public static void open(String title, int type) {
        inputBox.setTitle(title);
        returnTo = Navigator.getCurrent();
        Navigator.show(inputBox);
        kind = type;
        text = null;
    }

    public final void commandAction(Command cmd, Displayable screen) {
        if (cmd == exitCommand) {
            inputBox.setString("");
            Navigator.show(returnTo);
        } else if (cmd == sendCommand) {
            // text is captured before the box is cleared, because send reads this field and not
            // the box.
            text = inputBox.getString();
            if (text == null || text.length() == 0) {
                // An empty message shows an error alert and then returns to the box, leaving kind
                // and returnTo unchanged.
                Navigator.show(new Alert("Ошибка", "Нельзя отправить пустое сообщение", null, AlertType.ERROR), inputBox);
            } else {
                inputBox.setString("");
                Navigator.show(returnTo);
                // the frame thread transmits it once the game screen is back
                Navigator.post(new Runnable() {
                    public void run() {
                        send();
                    }
                });
            }
        } else if (cmd == smileysCommand) {
            // This goes back first and then pushes SymbolPicker over that screen. The picker shows
            // inputBox again when it closes, and the typed text stays in the box.
            Navigator.show(returnTo);
            SymbolPicker.show(inputBox);
        }
    }

    public static void send() {
        // Does nothing unless text holds a captured message, so a call after text has been cleared
        // changes nothing.
        if (text != null && text.length() > 0) {
            if (kind == 1) {
                Router.sendPrivate(inputBox.getTitle(), text);
                ChatTabs.addEntry(kind, App.get().getSession(), new ChatLine(text));
            } else {
                Router.sendTyped(kind, text);
                // Among the typed messages, only kind 6 is copied into ChatTabs here.
                if (kind == 6) {
                    ChatTabs.addEntry(kind, App.get().getSession(), new ChatLine(text));
                }
            }
            text = null;
            inputBox.setString("");
            Navigator.show(returnTo);
        }
    }
}

/*
 * One shared form with a single text field asks the player for text and hands it back to a
 * TextInputListener. show resets the field, remembers the current screen and listener, and shows
 * the form. OK with text returns to that screen and posts submit, which runs the listener once and
 * clears the state. Exit clears the state without a callback, and OK with an empty field shows an
 * error and keeps the form.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class TextInputDialog implements CommandListener {
    private static final Command okCommand = new Command("ОК", 4, 1);
    private static final Command exitCommand = new Command("Выход", 7, 1);
    /**
     * Starts at 15 characters; each show sets its own limit.
     */
    private static TextField inputField = new TextField("", "", 15, 0);
    private static Form form = new Form("");
    /**
     * The screen shown when show was called, returned to on OK or exit.
     */
    private static Displayable returnScreen;
    private static TextInputListener handler;
    /**
     * Non-null only between a confirmed OK and the submit that consumes it.
     */
    private static String result = null;

    static
    {
        form.addCommand(okCommand);
        form.addCommand(exitCommand);
        form.setCommandListener(new TextInputDialog());
        form.append(inputField);
    }

    public static void show(String title, int maxLength, TextInputListener h)
    {
        inputField.setString("");
        inputField.setLabel(title);
        inputField.setMaxSize(maxLength);
        handler = h;
        returnScreen = Navigator.getCurrent();
        Navigator.showDisplayable(form);
    }

    public static String getResult()
    {
        return result;
    }

    public final void commandAction(Command cmd, Displayable screen)
    {
        if (cmd == okCommand)
        {
            // Empty input keeps the form up behind an error alert and never reaches the listener.
            if ((result = inputField.getString()) == null || result.length() == 0)
            {
                Navigator.showAlert(new Alert("Ошибка", "Пусто...", null, AlertType.ERROR), form);
                return;
            }

            Navigator.showDisplayable(returnScreen);
            // the handler runs on the frame thread, once the game is shown again
            Navigator.post(new Runnable() {
                public void run() {
                    submit();
                }
            });
        } else
        {
            // Clearing both makes any later submit do nothing.
            result = null;
            handler = null;
            Navigator.showDisplayable(returnScreen);
        }
    }

    public static void submit()
    {
        // Runs the listener at most once per confirmed input, since both fields are cleared
        // afterwards.
        if (result != null && result.length() > 0 && handler != null)
        {
            handler.applyEnteredText();
            result = null;
            handler = null;
        }
    }
}

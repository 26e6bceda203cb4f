/*
 * Holds the shared 12-byte settings array, applies it to font, player count and name display, and
 * hosts a three-tab pager. Each menu instance copies the stored array into one buffer that the
 * display and chat tabs both edit. A tab's left soft key sends and stores that buffer, then the
 * menu closes. Closing with the right key drops the edits.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class SettingsMenuScreen extends BaseScreen
{
    /**
     * Bytes 0 to 5 are display settings and 6 to 11 chat flags; replaced as a whole by
     * loadSettings and by a tab's left soft key.
     */
    static byte[] settings = new byte[12];
    private Pager tabs;
    /**
     * Sized from settings when the menu is built, so a loaded array of another length would change
     * the copy's size only for later menus.
     */
    private byte[] settingsCopy = new byte[settings.length];

    public static void applyStoredSettings()
    {
        if (settings[5] == 0)
        {
            // MIDP sizes: 8 is small, 0 is medium, 16 is large, matching font values 0, 1 and 2.
            TextDraw.setFont(Font.getFont(0, 0, 8));
        } else if (settings[5] == 1)
        {
            TextDraw.setFont(Font.getFont(0, 0, 0));
        } else
        {
            TextDraw.setFont(Font.getFont(0, 0, 16));
        }
        if (settings[0] > 100)
        {
            // Any count above 100, such as 120, means unlimited.
            Server.setVisiblePlayerCount(999999);
        } else
        {
            Server.setVisiblePlayerCount(settings[0]);
        }
        if (settings[1] == 0)
        {
            core.Character.setShowNames(false);
        } else
        {
            core.Character.setShowNames(true);
        }
    }

    public SettingsMenuScreen()
    {
        super(2);
        // The tabs edit this copy, so the stored settings change only when a tab confirms.
        System.arraycopy(settings, 0, settingsCopy, 0, settings.length);
        tabs = new Pager(new String[]{"Дисплей", "Чат", "Безопасность"}, new BaseScreen[]{new DisplaySettingsScreen(settingsCopy), new ChatSettingsScreen(settingsCopy), new SecuritySettingsScreen()});
    }

    public static void loadSettings(DataReader input)
    {
        // The array read from input becomes the stored settings and is applied at once.
        settings = input.readBytes();
        applyStoredSettings();
    }

    public final void paint()
    {
        tabs.draw();
    }

    public final void moveLeft()
    {
        tabs.scrollLeft();
    }

    public final void moveRight()
    {
        tabs.scrollRight();
    }

    public final void moveUp()
    {
        tabs.moveUp();
    }

    public final void moveDown()
    {
        tabs.moveDown();
    }

    public final void onLeftSoftKey()
    {
        // The active tab saves first; the menu then closes.
        tabs.onLeftSoftKey();
        close();
    }

    public final void onFire()
    {
        tabs.onFire();
    }

    public final void onCenterSoftKey()
    {
        onFire();
    }

    public final void onRightSoftKey()
    {
        close();
    }

    public final void pointerPressed(int x, int y)
    {
        // Soft key taps take priority over taps on the tabs.
        if (handleSoftKeyTap(x, y))
        {
            return;
        }
        tabs.handlePointer(x, y);
    }
}

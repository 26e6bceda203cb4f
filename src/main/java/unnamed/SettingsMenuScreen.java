package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Holds the stored settings and opens three tabs that edit a private copy, so leaving with close
 * keeps the stored values unchanged.
 */
public final class SettingsMenuScreen extends BaseScreen
{
    /**
     * Indices 0 to 5 are display rows and 6 to 11 are chat flags. loadSettings replaces the array
     * with whatever length the reader returns.
     */
    static byte[] settings = new byte[12];
    private Pager tabs;
    /**
     * Sized from the array current when the screen is built. The display and chat tabs share this
     * one copy.
     */
    private byte[] settingsCopy = new byte[settings.length];

    public static void applyStoredSettings()
    {
        if (settings[5] == 0)
        {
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
            // Any value above 100 means all and is passed as 999999.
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
        System.arraycopy(settings, 0, settingsCopy, 0, settings.length);
        tabs = new Pager(new String[]{"Дисплей", "Чат", "Безопасность"}, new Page[]{new DisplaySettingsScreen(settingsCopy), new ChatSettingsScreen(settingsCopy), new SecuritySettingsScreen()});
    }

    public static void loadSettings(DataReader input)
    {
        settings = input.readBytes();
        applyStoredSettings();
    }

    public final void draw()
    {
        tabs.draw();
    }

    public final void scrollLeft()
    {
        tabs.scrollLeft();
    }

    public final void scrollRight()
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

    public final void applySettings()
    {
        tabs.applySettings();
        close();
    }

    public final void activateItem()
    {
        tabs.activateItem();
    }

    public final void leaveStep()
    {
        close();
    }

    public final void handlePointer(int x, int y)
    {
        tabs.handlePointer(x, y);
    }
}

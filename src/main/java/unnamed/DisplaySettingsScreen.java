/*
 * Edits the first six bytes of the array it is given, which SettingsMenuScreen also passes to the
 * chat tab. Each row's value is drawn as a word or number beside its label. Fire moves the
 * selected row's value to its next state: row 0 cycles through player counts, row 5 through three
 * font sizes, and the other rows toggle 0 and 1. The left soft key sends the whole array, chat
 * bytes included, makes it the menu's stored array and calls applyStoredSettings, which reads
 * bytes 0, 1 and 5.
 */
package unnamed;

final class DisplaySettingsScreen extends BaseScreen {

    private String[] labels = {
        "Показать количество игроков",
        "Показать имена игроков",
        "Может быть добавлен в список друзей",
        "Бой",
        "Торг",
        "Размер шрифта"
    };
    /**
     * Same layout as the chat tab: first toggle box, panel rectangle, and a 30 px row step in
     * [2][1].
     */
    private static int[][] layout;
    private int cursor = 0;
    private byte[] settings;

    public DisplaySettingsScreen(byte[] settings) {
        super(2);
        int[][] l1 =
        new int[3][];
        l1[0] = new int[]{16, 34, 26, 26};
        l1[1] = new int[]{5, 26, 164, 200};
        l1[2] = new int[]{0, 30};
        layout = l1;
        setLayout(layout);
        this.settings = settings;
    }

    public final void paint() {
        drawPanel(layout[1][0], layout[1][1], layout[1][2], layout[1][3]);

        for (int i = 0; i < 6; i++) {
            if (cursor == i) {
                drawCursor(layout[0][0], layout[0][1] + layout[2][1] * i, layout[0][2], layout[0][3]);
            } else {
                TextDraw.fillRect(layout[0][0] + 2, layout[0][1] + layout[2][1] * i + 2, layout[0][2] - 5, layout[0][3] - 5, 0);
                drawSlot(layout[0][0] + 4, layout[0][1] + layout[2][1] * i + 4, layout[0][2] - 8, layout[0][3] - 8);
            }
            // Row 0 holds a player count: any value above 100 reads as all, another nonzero value
            // is drawn as that number, and 0 reads as closed.
            if (i == 0) {
                if (settings[i] > 100) {
                    TextDraw.drawString("Все", layout[0][0] + layout[0][2] / 2, layout[0][1] + layout[2][1] * i + layout[0][3] / 2, 3, 16777215, 0);
                } else if (settings[i] != 0) {
                    TextDraw.drawNumber(settings[i], core.Resources.numberFont, layout[0][0] + layout[0][2] / 2, layout[0][1] + layout[2][1] * i + layout[0][3] / 2, 3);
                } else {
                    TextDraw.drawString("Закрыть", layout[0][0] + layout[0][2] / 2, layout[0][1] + layout[2][1] * i + layout[0][3] / 2, 3, 16777215, 0);
                }
            } else if (i == 5) {
                // Row 5 is font size: 0 small, 1 medium, any other value large.
                if (settings[i] == 0) {
                    TextDraw.drawString("Малые", layout[0][0] + layout[0][2] / 2, layout[0][1] + layout[2][1] * i + layout[0][3] / 2, 3, 16777215, 0);
                } else if (settings[i] == 1) {
                    TextDraw.drawString("В", layout[0][0] + layout[0][2] / 2, layout[0][1] + layout[2][1] * i + layout[0][3] / 2, 3, 16777215, 0);
                } else {
                    TextDraw.drawString("Большой", layout[0][0] + layout[0][2] / 2, layout[0][1] + layout[2][1] * i + layout[0][3] / 2, 3, 16777215, 0);
                }
            } else if (settings[i] == 1) {
                TextDraw.drawString("Открыть", layout[0][0] + layout[0][2] / 2, layout[0][1] + layout[2][1] * i + layout[0][3] / 2, 3, 16777215, 0);
            } else {
                TextDraw.drawString("Закрыть", layout[0][0] + layout[0][2] / 2, layout[0][1] + layout[2][1] * i + layout[0][3] / 2, 3, 16777215, 0);
            }
            TextDraw.drawString(labels[i], layout[0][0] + layout[0][2] + 10, layout[0][1] + layout[2][1] * i + layout[0][3] / 2, 5, 0, 16777215);
        }
        drawSoftKeys("ОК", "Выберите", "Назад");
    }

    public final void moveUp() {
        if (cursor > 0) {
            cursor--;
        }
    }

    public final void moveDown() {
        if (cursor < 5) {
            cursor++;
        }
    }

    /**
     * Sends the whole shared array, chat bytes included, then makes it the menu's stored array and
     * applies it.
     */
    public final void onLeftSoftKey() {
        Inventory.sendSettings(settings);
        SettingsMenuScreen.settings = settings;
        SettingsMenuScreen.applyStoredSettings();
    }

    public final void onFire() {
        if (cursor == 0) {
            // player count cycles: off -> all (120) -> 10 -> 20 -> off
            if (settings[cursor] == 10) {
                settings[cursor] = 20;
            } else if (settings[cursor] == 20) {
                settings[cursor] = 0;
            } else if (settings[cursor] == 0) {
                settings[cursor] = 120;
            } else {
                // Any value not 0, 10 or 20, such as 120, moves to 10.
                settings[cursor] = 10;
            }
        } else if (cursor == 5) {
            // Wraps 0 -> 1 -> 2 -> 0; for example 2 gives (2 + 1) % 3 = 0.
            settings[cursor] = (byte) ((settings[cursor] + 1) % 3);
        } else if (settings[cursor] == 0) {
            // Same toggle as the chat rows: only 0 becomes 1.
            settings[cursor] = 1;
        } else {
            settings[cursor] = 0;
        }
    }

    public final void pointerPressed(int x, int y) {
        if (!isSoftKey(x, y)) {
            if (x >= layout[0][0] && x < layout[0][0] + layout[0][2] && y >= layout[0][1] && y < layout[0][1] + layout[2][1] * 6) {
                // For example y = 94 gives (94 - 34) / 30 = 2.
                int newCursor = (y - layout[0][1]) / layout[2][1];
                if (newCursor == cursor) {
                    Navigator.selectCurrent();
                } else {
                    cursor = newCursor;
                }
            }
        }
    }
}

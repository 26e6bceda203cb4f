/*
 * Edits the six chat flags in the byte array it is given, which SettingsMenuScreen also passes to
 * the display tab. Each row flips settings[i + 6] between 0 and 1. Keys or taps pick a row and
 * fire flips its flag. Edits stay in that array until the left soft key sends it, makes it the
 * menu's stored array and applies it.
 */
package unnamed;

final class ChatSettingsScreen extends BaseScreen {

    /**
     * Labels are indexed by row; row i toggles flag i + 6 (row 4, flag 10, is the local chat).
     */
    private String[] labels = {
        "Мир Чат",
        "Личный чат",
        "Клан Чат",
        "Групповой чат",
        "Лок чат",
        "Приглашения в команду"
    };
    /**
     * Row 0 is the first row's toggle box (x, y, w, h), row 1 is the panel rectangle, and [2][1]
     * is the 30 px step between rows; it is static, so each construction rewrites it.
     */
    private static int[][] layout;
    private int cursor = 0;
    private byte[] settings;

    public ChatSettingsScreen( byte[] settings)
    {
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

    public final void paint()
    {
        drawPanel(layout[1][0], layout[1][1], layout[1][2], layout[1][3]);

        for(int i = 0; i < 6; i ++){
            if( cursor == i){
                // Row i's box starts at 34 + 30 * i, so row 2 is drawn at y = 94.
                drawCursor(layout[0][0], layout[0][1] +layout[2][1] * i, layout[0][2], layout[0][3]);
            }
            else {
                // An unselected row gets a black fill inset by 2 px, then a slot inset by 4 px.
                TextDraw.fillRect(layout[0][0] + 2, layout[0][1] + layout[2][1] * i + 2, layout[0][2]-5, layout[0][3]-5, 0);
                drawSlot(layout[0][0] + 4, layout[0][1] + layout[2][1] * i + 4, layout[0][2] - 8, layout[0][3] - 8);
            }
            // chat flags are stored after the six display settings
            if( settings[i+6] == 1)
                TextDraw.drawString("Вкл", layout[0][0] + layout[0][2] / 2, layout[0][1] + layout[2][1] * i + layout[0][3] / 2, 3, 16777215, 0);
            else
                TextDraw.drawString("Выкл", layout[0][0] + layout[0][2] / 2, layout[0][1] + layout[2][1] * i + layout[0][3] / 2, 3, 16777215, 0);
            TextDraw.drawString( labels[i], layout[0][0] + layout[0][2] + 10, layout[0][1] + layout[2][1] * i + layout[0][3] / 2, 5, 0, 16777215 );
        }
        drawSoftKeys("ОК", "Выберите", "Назад");
    }

        public final void moveUp()
    {
        if( cursor > 0)
            cursor --;
    }

        public final void moveDown()
    {
        if( cursor < 5)
            cursor ++;
    }

        /**
         * Sends and stores the whole shared array, display rows included, and applies it locally
         * as the display tab does.
         */
        public final void onLeftSoftKey()
    {
        Inventory.sendSettings(settings);
        SettingsMenuScreen.settings = settings;
        SettingsMenuScreen.applyStoredSettings();
    }

        public final void onFire()
    {
        // Only 0 becomes 1; any other value, not just 1, becomes 0, while paint shows "on" only
        // for exactly 1.
        if (settings[cursor + 6] == 0)
            settings[cursor + 6] =1;
        else
            settings[cursor + 6] =0;
    }

        public final void pointerPressed(int x, int y)
    {
        // The hit area is the toggle column only: x from 16 to 41, y from 34 up to 34 + 30 * 6 =
        // 214.
        if( !isSoftKey(x, y) && x >= layout[0][0] && x < layout[0][0] + layout[0][2] && y >= layout[0][1] && y < layout[0][1] +layout[2][1] * 6){
            int newCursor;
            // For example y = 100 gives (100 - 34) / 30 = 2; tapping the row already selected acts
            // as a selection, any other row just moves the cursor.
            if( (newCursor = (y - layout[0][1])/layout[2][1]) == cursor){
                Navigator.selectCurrent();
            }
            else {
                cursor = newCursor;
            }
        }
    }
}

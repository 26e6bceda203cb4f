/*
 * Shows six action buttons, one per line of labels, and stores no values. Rows 0, 1 and 4 send a
 * request at once and show a 90-second waiting notice. Rows 2, 3 and 5 open the text dialog, first
 * recording in pendingAction which account call the text is for. The dialog later calls
 * applyEnteredText, which dispatches on that field.
 */
package unnamed;

/**
 * Security tab: six actions and no stored values. It implements TextInputListener so the text dialog
 * can hand entered text back through applyEnteredText.
 */
final class SecuritySettingsScreen extends BaseScreen implements TextInputListener {

    private String[] labels = {
        "Установить пароль замка безопасности",
        "Принудительное снять предохранитель",
        "Привязка телефона счета",
        "Введите код подтверждения обязательной",
        "Поднимаясь мобильного телефона",
        "Введите код подтверждения разделение"
    };
    private static int[][] layout;
    private int cursor = 0;
    /**
     * 0 binds a phone, 1 confirms binding, and any other value confirms unbinding; set just before
     * the dialog opens and read when the text comes back.
     */
    private int pendingAction;

    public SecuritySettingsScreen()
            {
        super(2);
        int[][] l1 =
        new int[2][];
        // Single column of buttons with no panel, so there are two layout rows and [1][1] is the
        // 30 px step.
        l1[0] = new int[]{33, 30, 110, 24};
        l1[1] = new int[]{0, 30};
        layout = l1;
        setLayout(layout);
    }

    public final void paint()
    {
        for(int i = 0; i < 6; i ++){
            if (cursor == i)
                drawCursor(layout[0][0], layout[0][1] + layout[1][1] * i, layout[0][2], layout[0][3]);
            else
                drawButtonBox(layout[0][0], layout[0][1] + layout[1][1] * i, layout[0][2], layout[0][3]);
            TextDraw.drawString(labels[i], layout[0][0] + layout[0][2] / 2, layout[0][1] + layout[1][1] * i + layout[0][3] / 2, 3, 16777215, 0);
        }
        // No left label, since this tab has nothing to confirm.
        drawSoftKeys(null, "Выберите", "Назад");
    }

        public final void moveUp()
    {
        if (cursor > 0)
            cursor --;
    }

        public final void moveDown()
    {
        if (cursor < 5)
            cursor ++;
    }

        public final void onFire()
    {
        if (cursor < 2){
            // The cursor itself, 0 or 1, is the action code sent.
            Inventory.sendSecurityAction(cursor);
            RestNoticeScreen.showRestFor(90000L);
        }
        else if (cursor == 2){
            pendingAction = 0;
            // 11 characters for the phone number; the code dialogs below allow 6.
            TextInputDialog.show("Введите номер телефона, чтобы связать", 11, this);
        }
        else if (cursor == 3){
            pendingAction = 1;
            TextInputDialog.show("Отправить на телефон входной код привязки", 6, this);
        }
        else if(cursor == 4){
            AccountService.requestUnbind();
            RestNoticeScreen.showRestFor(90000L);
        }
        else if (cursor == 5){
            pendingAction = 2;
            TextInputDialog.show("Введите направлены телефонный код разделение", 6, this);
        }
    }

        public final void pointerPressed(int x, int y)
    {
        // The hit area is x 33 to 142 and y 30 up to 30 + 30 * 6 = 210; for example y = 95 selects
        // row 2.
        if( !isSoftKey(x, y) && x >= layout[0][0] && x < layout[0][0] + layout[0][2] && y >= layout[0][1] && y < layout[0][1] +layout[1][1] * 6){
            int newCursor;
            if( (newCursor = (y - layout[0][1])/layout[1][1]) == cursor){
                Navigator.selectCurrent();
            }
            else {
                cursor = newCursor;
            }
        }
    }

        public final void applyEnteredText()
    {
        // Called through TextInputDialog.submit only after OK with non-empty text, so code is
        // non-empty here.
        String code = TextInputDialog.getResult();
        if (pendingAction == 0)
            AccountService.bindPhone(code);
        else if (pendingAction == 1)
            AccountService.confirmBind(code);
        else
            AccountService.confirmUnbind(code);
    }
}

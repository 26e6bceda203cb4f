/*
 * Collects a login, a password and its confirmation, checks them, and sends a registration
 * request. Rows 0 to 2 of the layout and of inputs are the three fields, row 3 is the submit
 * button and row 4 the panel behind the fields. Selected runs over 0 to 3 and is shared by paint,
 * the key handlers, taps and applyEnteredText. Each field is filled through TextInputDialog, and
 * applyEnteredText stores the result into whichever field is selected at that moment. Submitting
 * checks the fields in order and stops with an alert at the first problem.
 */
package unnamed;

public final class RegisterScreen extends BaseScreen implements TextInputListener {

    private int selected;
    /**
     * Passed straight to AccountService.register; both callers in this document pass a server
     * address here.
     */
    private String serverName;
    private String[] labels;
    /**
     * Login, password and confirmation, each null until the dialog returns a value for that field.
     */
    private String[] inputs = new String[3];
    private int[][] layout;

    public RegisterScreen(String serverName) {
        super(2);
        this.labels = new String[]{"\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u041b\u043e\u0433\u0438\u043d", "\u041f\u0430\u0440\u043e\u043b\u044c", "\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435 \u043f\u0430\u0440\u043e\u043b\u044f"};
        this.layout = new int[][]{{38, 40, 100, 18}, {38, 80, 100, 18}, {38, 120, 100, 18}, {13, 166, 150, 26},
                {13, 13, 150, 140}};
        setLayout(this.layout);
        this.serverName = serverName;
    }

    public final void paint() {
        BaseScreen.drawBackground();
        BaseScreen.drawPanel(this.layout[4][0], this.layout[4][1], this.layout[4][2], this.layout[4][3]);

        for(int i = 0; i < 3; ++i) {
            BaseScreen.drawInputBox(this.layout[i][0], this.layout[i][1], this.layout[i][2], this.layout[i][3]);
            if (this.selected == i && Navigator.isCursorVisible()) {
                Painter.drawText("|", this.layout[i][0] + 2, this.layout[i][1] + this.layout[i][3] / 2, 5, 268435200, 0);
            }
            // Each label is centered over the panel and drawn 2 pixels above its field.
            Painter.drawText(this.labels[i], this.layout[4][0] + this.layout[4][2] / 2, this.layout[i][1] - 2, 33, 0, 16777215);
            if (this.inputs[i] != null) {
                Painter.drawText(this.inputs[i], this.layout[i][0] + 7, this.layout[i][1] + this.layout[i][3] / 2, 5, 268435200, 0);
            }
        }

        // The submit button is drawn pressed only when it is selected and the navigator's current
        // key code is 24, highlighted when merely selected, and plain otherwise.
        if (this.selected == 3) {

            if (Navigator.currentKey() == 24) {
                BaseScreen.drawPressedBox(this.layout[3][0], this.layout[3][1], this.layout[3][2], this.layout[3][3]);
            } else {
                BaseScreen.drawHighlightBox(this.layout[3][0], this.layout[3][1], this.layout[3][2], this.layout[3][3]);
            }
        } else {
            BaseScreen.drawButtonBox(this.layout[3][0], this.layout[3][1], this.layout[3][2], this.layout[3][3]);
        }

        Painter.drawText("\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f", this.layout[3][0] + this.layout[3][2] / 2, this.layout[3][1] + this.layout[3][3] / 2, 3, 16777215, 0);
        setSoftKeys(null, "\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435", "\u041e\u0442\u043c\u0435\u043d\u0438\u0442\u044c");
    }

    public final void moveLeft() {
    }

    public final void moveRight() {
    }

    /**
     * Selection clamps to 0..3 without wrapping.
     */
    public final void moveUp() {
        if (this.selected > 0) {
            --this.selected;
        }
    }

    public final void moveDown() {
        if (this.selected < 3) {
            ++this.selected;
        }
    }

    public final void onLeftSoftKey() {
        if (this.selected == 0) { //登陆
            TextInputDialog.show("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u041b\u043e\u0433\u0438\u043d",20, this); //打开文本输入对话框
        } else if (this.selected == 1) { //密码
            TextInputDialog.show("\u041f\u0430\u0440\u043e\u043b\u044c",20, this);
        } else if (this.selected == 2) { //验证密码
            TextInputDialog.show("\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435 \u043f\u0430\u0440\u043e\u043b\u044f",20, this);
        } else if (this.selected == 3) {
            // Checks run login, password, confirmation, then equality; each failing step alerts
            // and returns, so at most one alert appears per attempt. Only null is rejected, so
            // empty strings pass the presence checks.
            if (this.inputs[0] == null) {
                Alerts.show("\u0425\u043c");
                return;
            }

            if (this.inputs[1] == null) {
                Alerts.show("\u041d\u0435\u0442 \u043f\u0430\u0440\u043e\u043b\u044f");
                return;
            }

            if (this.inputs[2] == null) {
                Alerts.show("\u041d\u0435\u0432\u0435\u0440\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c");
                return;
            }

            // equals makes the comparison exact and case-sensitive; it cannot throw here because
            // both values were checked non-null above.
            if (!this.inputs[1].equals(this.inputs[2])) {
                Alerts.show("\u041f\u0430\u0440\u043e\u043b\u044c \u0438 \u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435 \u043f\u0430\u0440\u043e\u043b\u044f \u043d\u0435\u0441\u043e\u0432\u043c\u0435\u0441\u0442\u0438\u043c\u044b");
                return;
            }

            // Only login and password are sent; the confirmation serves only the check above.
            AccountService.register(this.serverName, this.inputs[0], this.inputs[1]);

        }

    }

    public final void onRightSoftKey() {
        this.back();
    }

    public final void onCenterSoftKey() {
        this.onLeftSoftKey();
    }

    public final void onFire() {
        this.onLeftSoftKey();
    }

    public final void pointerPressed(int x, int y) {
        int index;
        for(index = 0; index < 4; ++index) {
            // The hit test covers the three fields and the submit button with inclusive edges; a
            // first tap selects and a second tap on the same row confirms through the navigator.
            if (x >= this.layout[index][0] && x <= this.layout[index][0] + this.layout[index][2] && y >= this.layout[index][1] && y <= this.layout[index][1] + this.layout[index][3]) {
                if (this.selected != index) {
                    this.selected = index;
                } else {
                    Navigator.selectCurrent();
                }

                return;
            }
        }

        // Other taps go to the shared soft-key handler.
        BaseScreen.handleSoftKeyTap(x, y);
    }

    public final void applyEnteredText() { //输入对话框回调
        // The field written is the one selected when the callback runs; with the button selected
        // (3) the result is ignored.
        if (this.selected == 0) {
            this.inputs[0] = TextInputDialog.getResult();
        } else if (this.selected == 1) {
            this.inputs[1] = TextInputDialog.getResult();
        } else if (this.selected == 2) {
            this.inputs[2] = TextInputDialog.getResult();
        }

    }
}

/*
 * Collects a login and password and sends them to the chosen server, or branches to registration
 * or back. The constructor loads saved credentials from preferences and registers a nine-rectangle
 * layout. Selected (0 to 4) ties each of the first five layout rows to one action; it is moved by
 * up/down keys or taps and read by paint and onLeftSoftKey. Text entry goes through a
 * TextInputDialog with this screen as listener, and applyEnteredText stores the result into
 * whichever field is selected when it runs. Credentials are written back to preferences after each
 * play attempt and when leaving with the right soft key.
 */
package unnamed;

public final class LoginScreen extends BaseScreen implements TextInputListener {

    private String login;
    private String password;
    private String maskedPassword;
    private String serverAddress;
    private String serverLabel;
    /**
     * Index of the actionable row: 0 login field, 1 password field, 2 play, 3 registration, 4 the
     * server-selection button.
     */
    private int selected = 0;

    private int[][] layout;

    public LoginScreen(String serverName, String serverAddress) {
        super(2);

        // Rows 0 and 1 are the input fields, 2 to 4 the buttons, 5 the frame around both fields, 6
        // and 7 the upper and lower background panels, and 8 the server info box.
        this.layout = new int[][]{{64, 13, 100, 18}, {64, 36, 100, 18}, {28, 63, 120, 26}, {28, 91, 120, 26},
                {28, 119, 120, 26}, {5, 5, 166, 56}, {0, 0, 176, 152}, {0, 152, 176, 68}, {5, 157, 166, 46}};
        BaseScreen.setLayout(this.layout);

        this.serverLabel = "Server:" + serverName;
        this.serverAddress = serverAddress;

        this.login = core.Prefs.getString("acc");
        this.password = core.Prefs.getString("pass");

        // The mask is set only for a saved non-empty password, so a missing or empty one shows a
        // blank field; the real password is never drawn.
        if (this.password != null && this.password.length() > 0) {
            this.maskedPassword = "******";
        }

    }



    public final void paint() {
        //绘图 - 绘制背景
        BaseScreen.drawPanel(this.layout[6][0], this.layout[6][1], this.layout[6][2], this.layout[6][3]);
        BaseScreen.drawPanel(this.layout[7][0], this.layout[7][1], this.layout[7][2], this.layout[7][3]);

        //绘图 - 输入框

        if (this.selected == 0 || this.selected == 1) {
            // The frame around both fields is highlighted while either field is selected.
            BaseScreen.drawHighlightBox(this.layout[5][0], this.layout[5][1], this.layout[5][2], this.layout[5][3]);
        } else {
            BaseScreen.drawButtonBox(this.layout[5][0], this.layout[5][1], this.layout[5][2], this.layout[5][3]);
        }

        BaseScreen.drawInputBox(this.layout[0][0], this.layout[0][1], this.layout[0][2], this.layout[0][3]);
        BaseScreen.drawInputBox(this.layout[1][0], this.layout[1][1], this.layout[1][2], this.layout[1][3]);

        // The blinking bar cursor appears at the left of whichever field is selected, following
        // Navigator.isCursorVisible.
        if (this.selected == 0 && Navigator.isCursorVisible()) {
            Painter.drawText("|", this.layout[0][0] + 2, this.layout[0][1] + this.layout[0][3] / 2, 5, 268435200, 0);
        }

        if (this.selected == 1 && Navigator.isCursorVisible()) {
            Painter.drawText("|", this.layout[1][0] + 2, this.layout[1][1] + this.layout[1][3] / 2, 5, 16776960, 0);
        }

        // Labels are centered in the gap between the frame's left edge and the field's left edge:
        // with this layout, x = 5 + (64 - 5) / 2 = 34.
        Painter.drawText("\u041b\u043e\u0433\u0438\u043d", this.layout[5][0] + (this.layout[0][0] - this.layout[5][0]) / 2, this.layout[0][1] + this.layout[0][3] / 2
                , 3, 16777215, 0);
        Painter.drawText("\u041f\u0430\u0440\u043e\u043b\u044c", this.layout[5][0] + (this.layout[0][0] - this.layout[5][0]) / 2, this.layout[1][1] + this.layout[1][3] / 2
                , 3, 16777215, 0);


        if (this.login != null) {
            Painter.drawText(this.login, this.layout[0][0] + 7, this.layout[0][1] + this.layout[0][3] / 2, 5, 268435200, 0);
        }

        if (this.maskedPassword != null) {
            Painter.drawText(this.maskedPassword, this.layout[1][0] + 7, this.layout[1][1] + this.layout[1][3] / 2, 5, 16776960, 0);
        }

        // Each button is drawn pressed while it is selected and the fire key is down, highlighted
        // while merely selected, and plain otherwise; rows 3 and 4 repeat the same pattern.
        if (this.selected == 2) { //游戏
            if (Navigator.currentKey() == Navigator.KEY_FIRE) {
                BaseScreen.drawPressedBox(this.layout[2][0], this.layout[2][1], this.layout[2][2], this.layout[2][3]);
            } else {
                BaseScreen.drawHighlightBox(this.layout[2][0], this.layout[2][1], this.layout[2][2], this.layout[2][3]);
            }
        } else {
            BaseScreen.drawButtonBox(this.layout[2][0], this.layout[2][1], this.layout[2][2], this.layout[2][3]);
        }

        Painter.drawText("\u0412 \u0438\u0433\u0440\u0443", this.layout[2][0] + this.layout[2][2] / 2, this.layout[2][1] + this.layout[2][3] / 2, 3, 16777215, 0);


        if (this.selected == 3) { //注册
            if (Navigator.currentKey() == Navigator.KEY_FIRE) {
                BaseScreen.drawPressedBox(this.layout[3][0], this.layout[3][1], this.layout[3][2], this.layout[3][3]);
            } else {
                BaseScreen.drawHighlightBox(this.layout[3][0], this.layout[3][1], this.layout[3][2], this.layout[3][3]);
            }
        } else {
            BaseScreen.drawButtonBox(this.layout[3][0], this.layout[3][1], this.layout[3][2], this.layout[3][3]);
        }

        Painter.drawText("\u0420\u0435\u0433\u0438\u0441" +
                "\u0442\u0440\u0430\u0446\u0438\u044f", this.layout[3][0] + this.layout[3][2] / 2, this.layout[3][1] + this.layout[3][3] / 2, 3, 16777215, 0);


        if (this.selected == 4) { //选服
            if (Navigator.currentKey() == Navigator.KEY_FIRE) {
                BaseScreen.drawPressedBox(this.layout[4][0], this.layout[4][1], this.layout[4][2], this.layout[4][3]);
            } else {
                BaseScreen.drawHighlightBox(this.layout[4][0], this.layout[4][1], this.layout[4][2], this.layout[4][3]);
            }
        } else {
            BaseScreen.drawButtonBox(this.layout[4][0], this.layout[4][1], this.layout[4][2], this.layout[4][3]);
        }

        Painter.drawText("\u0412\u044b\u0431\u043e\u0440 \u0441\u0435\u0440\u0432\u0435\u0440\u0430", this.layout[4][0] + this.layout[4][2] / 2, this.layout[4][1] + this.layout[4][3] / 2, 3,
                16777215, 0);





        BaseScreen.drawInputBox(this.layout[8][0], this.layout[8][1], this.layout[8][2], this.layout[8][3]);
        // The server label fills the first line of the info box, and the connection mode goes one
        // font height plus 4 pixels below it, chosen by Network.isNet().
        Painter.drawText(this.serverLabel, this.layout[8][0] + 5, this.layout[8][1] + 5, 20, 16777215, 0);

        if (Network.isNet()){
            Painter.drawText("NET", this.layout[8][0] + 5, this.layout[8][1] + 5 + Painter.fontHeight() + 4, 20, 16777215, 0);
        } else {
            Painter.drawText("\u0412\u044b\u0431\u0435\u0440\u0438 NET", this.layout[8][0] + 5, this.layout[8][1] + 5 + Painter.fontHeight() + 4, 20, 16777215, 0);
        }


        setSoftKeys(null, "\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435", "\u041e\u0442\u043c\u0435\u043d\u0438\u0442\u044c");
    }

    public final void moveLeft() {
    }

    public final void moveRight() {
    }

    /**
     * Up and down clamp selection to 0..4 without wrapping; left and right do nothing on this
     * screen.
     */
    public final void moveUp() {
        if (this.selected > 0) {
            --this.selected;
        }

    }

    public final void moveDown() {
        if (this.selected < 4) {
            ++this.selected;
        }
    }

    public final void onLeftSoftKey() {
        if (this.selected == 0) { //登陆
            // Both fields use the same dialog with this screen as listener, so the entered text
            // comes back through applyEnteredText.
            TextInputDialog.show("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u041b\u043e\u0433\u0438\u043d",20, this); //打开文本输入对话框
        } else if (this.selected == 1) { //密码
            TextInputDialog.show("\u041f\u0430\u0440\u043e\u043b\u044c",20, this);
        } else if (this.selected == 2) { //游戏
            // Only null is rejected here, so an empty string entered through the dialog passes
            // this check.
            if (this.login != null && this.password != null) {
                if (this.serverAddress != null) {
                    AccountService.login(this.serverAddress, this.login, this.password);
                } else {
                    Alerts.show("\u0412\u044b\u0431\u0435\u0440\u0438 \u0441\u0435\u0440\u0432\u0435\u0440");
                }
            } else {
                Alerts.show("\u041b\u043e\u0433\u0438\u043d \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c");
            }
            // Credentials are saved after every play attempt, whether the login was sent or an
            // alert was shown.
            this.saveCredentials();

        } else if (this.selected == 3) { //注册
            // The registration screen receives this screen's server address, not its display name.
            navigateTo(new RegisterScreen(this.serverAddress));
        } else if (this.selected == 4) { //返回
            // Selecting the server button returns to the previous screen through back().
            back();
        }
    }

    public final void onRightSoftKey() {
        // Leaving with the right soft key also persists whatever login and password are currently
        // held.
        this.saveCredentials();
        back();
    }

    public final void onCenterSoftKey() {
        this.onLeftSoftKey();
    }

    public final void onFire() {
        this.onLeftSoftKey();
    }

    public final void pointerPressed(int x, int y) {
        int index;
        for(index = 0; index < 5; ++index) {
            // Edges count as inside; a first tap on a row selects it and a second tap on the same
            // row confirms through the navigator.
            if (x >= this.layout[index][0] && x <= this.layout[index][0] + this.layout[index][2] && y >= this.layout[index][1] && y <= this.layout[index][1] + this.layout[index][3]) {
                if (this.selected != index) {
                    this.selected = index;
                } else {
                    Navigator.selectCurrent();
                }
                return;
            }
        }

        // Taps outside the five rows go to the shared soft-key handler.
        BaseScreen.handleSoftKeyTap(x, y);
    }

    /**
     * Writes under the same keys the constructor and MainMenuScreen read, so the next login screen
     * and the main menu's play entry see these values.
     */
    private void saveCredentials() {
        core.Prefs.putString("acc", this.login);
        core.Prefs.putString("pass", this.password);
    }

    public final void applyEnteredText() {
        if (this.selected == 0) {
            // The field written depends on selected at callback time, not on the selection when
            // the dialog was opened.
            this.login = TextInputDialog.getResult();
        } else if (this.selected == 1) {
            this.password = TextInputDialog.getResult();
            // The mask is always six stars, whatever the length of the entered password.
            this.maskedPassword = "******";
        }

    }
}

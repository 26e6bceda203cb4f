/*
 * Form with two or three text fields and one action button, for changing an account password (mode
 * 1) or linking a phone (any other mode). The constructor picks the labels and rectangles:
 * rects[0] is the panel, the next rects are the fields, and the one after the last field is the
 * button. selectedIndex runs over the fields and the button. The center key opens TextInputDialog
 * on a field, and applyEnteredText stores the result in inputs. On the button, the center key
 * checks the inputs before calling AccountService.
 */
package unnamed;

public final class PasswordForm extends BaseScreen implements TextInputListener {
    private String accountName;
    private String title;
    private String[] labels;
    private String[] inputs = new String[3];
    private int[][] rects;
    private int selectedIndex = 0;
    private int mode;

    public PasswordForm(int mode, String account) {
        super(2);
        this.mode = mode;
        if (mode == 1) {
            // In mode 1 there are three fields in rects 1 to 3, and the button is rects[4].
            this.rects = new int[][] { new int[]{13, 13, 150, 140}, new int[]{38, 40, 100, 18}, new int[]{38, 80, 100, 18}, new int[]{38, 120, 100, 18}, new int[]{13, 166, 150, 26}};
            this.labels = new String[]{"Введите номер счета", "Старый пароль", "Новый пароль"};
            this.title = "Изменение пароля";
        } else {
            // In other modes there are two fields in rects 1 and 2, and the button is rects[3].
            // rects[4] repeats it and is still read by paint for the label centre.
            this.rects = new int[][] { new int[]{13, 13, 150, 140}, new int[]{38, 40, 100, 18}, new int[]{38, 80, 100, 18}, new int[]{13, 166, 150, 26}, new int[]{13, 166, 150, 26}};
            this.labels = new String[]{"Введите номер счета", "Привязка телефоном"};
            this.title = "Получить пароль";
        }
        BaseScreen.setLayout(this.rects);
        this.accountName = account;
    }

    public final void paint() {
        BaseScreen.drawBackground();
        BaseScreen.drawPanel(this.rects[0][0], this.rects[0][1], this.rects[0][2], this.rects[0][3]);
        int i = 1;
        // Draws one field per label. On exit, i = labels.length + 1, which is the button rect: 4
        // in mode 1 and 3 otherwise.
        while (i < this.labels.length + 1) {
            BaseScreen.drawPanel(this.rects[i][0], this.rects[i][1], this.rects[i][2], this.rects[i][3]);
            // The "|" marks the selected field only on frames where Navigator reports the cursor
            // visible.
            if (this.selectedIndex + 1 == i && Navigator.isCursorVisible()) {
                Painter.drawText("|", this.rects[i][0] + 2, this.rects[i][1] + (this.rects[i][3] >> 1), 5, 268435200, 0);
            }
            // Labels are centred on the middle of rects[4], 13 + 150/2 = 88, and sit just above
            // each field.
            Painter.drawText(this.labels[i - 1], this.rects[4][0] + (this.rects[4][2] >> 1), this.rects[i][1] - 2, 33, 0, 16777215);
            if (this.inputs[i - 1] != null) {
                Painter.drawText(this.inputs[i - 1], this.rects[i][0] + 7, this.rects[i][1] + (this.rects[i][3] >> 1), 5, 268435200, 0);
            }
            i++;
        }
        // the rect after the input fields is the action button
        if (this.selectedIndex + 1 == i) {
            // While fire (key 24) is held, the selected button is drawn pressed instead of
            // highlighted.
            if (Navigator.currentKey() == Navigator.KEY_FIRE) {
                BaseScreen.drawPressedBox(this.rects[i][0], this.rects[i][1], this.rects[i][2], this.rects[i][3]);
            } else {
                BaseScreen.drawHighlightBox(this.rects[i][0], this.rects[i][1], this.rects[i][2], this.rects[i][3]);
            }
        } else {
            BaseScreen.drawButtonBox(this.rects[i][0], this.rects[i][1], this.rects[i][2], this.rects[i][3]);
        }
        // The button's caption is the form title.
        Painter.drawText(this.title, this.rects[i][0] + (this.rects[i][2] >> 1), this.rects[i][1] + (this.rects[i][3] >> 1), 3, 16777215, 0);
        setSoftKeys(null, "Выберите", "Отменить");
    }

    public final void moveLeft() {
    }

    public final void moveRight() {
    }

    public final void moveUp() {
        if (this.selectedIndex > 0) {
            this.selectedIndex--;
        }
    }

    public final void moveDown() {
        // selectedIndex is clamped to the fields and the button (0..labels.length).
        if (this.selectedIndex < this.labels.length) {
            this.selectedIndex++;
        }
    }

    public final void onCenterSoftKey() {
        // Indexes 0 and 1 are always fields. Index 2 is a field only in mode 1 and the button
        // otherwise, and index 3 exists only in mode 1, as its button.
        if (this.selectedIndex == 0) {
            TextInputDialog.show(this.labels[this.selectedIndex], 20, this);
        } else if (this.selectedIndex == 1) {
            if (this.mode == 1) {
                TextInputDialog.show(this.labels[this.selectedIndex], 20, this);
            } else {
                TextInputDialog.show(this.labels[this.selectedIndex], 20, this);
            }
        } else if (this.selectedIndex == 2) {
            if (this.mode == 1) {
                TextInputDialog.show(this.labels[this.selectedIndex], 20, this);
            } else if (this.inputs[0] == null) {
                Alerts.show("Не вводите счет");
            } else if (this.inputs[1] == null) {
                Alerts.show("Не ввести номер телефона");
            } else {
                AccountService.linkPhone(this.accountName, this.inputs[0], this.inputs[1]);
            }
        } else if (this.selectedIndex == 3) {
            // A password change needs all three fields, checked in field order, with the first
            // empty one reported.
            if (this.inputs[0] == null) {
                Alerts.show("Не вводите счет");
            } else if (this.inputs[1] == null) {
                Alerts.show("Не вводите оригинальный пароль");
            } else if (this.inputs[2] == null) {
                Alerts.show("Не вводите новый пароль");
            } else {
                AccountService.changePassword(this.accountName, this.inputs[0], this.inputs[1], this.inputs[2]);
            }
        }
    }

    public final void onRightSoftKey() {
        close();
    }

    public final void onFire() {
        onCenterSoftKey();
    }

    public final void pointerPressed(int x, int y) {
        int i = 1;
        // Checks the fields and the button, i = 1 to labels.length + 1, with inclusive edges. A
        // tap on another rectangle only selects it, and a tap on the selected one calls
        // Navigator.selectCurrent. Only a tap outside all of them reaches the soft keys.
        while (i < this.labels.length + 2) {
            if (x < this.rects[i][0] || x > this.rects[i][0] + this.rects[i][2] || y < this.rects[i][1] || y > this.rects[i][1] + this.rects[i][3]) {
                i++;
            } else if (this.selectedIndex != i - 1) {
                this.selectedIndex = i - 1;
                return;
            } else {
                Navigator.selectCurrent();
                return;
            }
        }
        BaseScreen.handleSoftKeyTap(x, y);
    }

    public final void applyEnteredText() {
        // Writes the field the dialog was opened for. In the non-password mode, index 2 is the
        // button, which never opens the dialog.
        if (this.selectedIndex == 0) {
            this.inputs[0] = TextInputDialog.getResult();
        } else if (this.selectedIndex == 1) {
            this.inputs[1] = TextInputDialog.getResult();
        } else if (this.selectedIndex == 2) {
            this.inputs[2] = TextInputDialog.getResult();
        }
    }
}

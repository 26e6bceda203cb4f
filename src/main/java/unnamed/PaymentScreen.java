package unnamed;

/**
 * The recharge form of the in-game menu's "Реал" entry: the card type and amount chosen there, and
 * the card's number and password typed in. The button sends the recharge request and shows the wait
 * notice until the server answers (with a message).
 */
public final class PaymentScreen extends BaseScreen implements TextInputListener {

    private final int cardType;
    private final String title;
    private final int amount;
    private final String[] labels = {"Номер карты", "Пароль"};
    private final String[] inputs = new String[2];
    private int selected;
    /** The frame, the two fields, the button: {x, y, w, h} in the 176x220 design. */
    private final int[][] layout = {{13, 13, 150, 140}, {38, 60, 100, 18}, {38, 100, 100, 18}, {13, 166, 150, 26}};

    private PaymentScreen(int cardType, String title, int amount) {
        super(2);
        this.cardType = cardType;
        this.title = title;
        this.amount = amount;
        setLayout(this.layout);
        setSoftKeys(null, "Выберите", "Назад");
    }

    /** Opens the form for a card type (1..3), its title and the amount to pay. */
    public static void open(int cardType, String title, int amount) {
        Navigator.push(new PaymentScreen(cardType, title, amount));
    }

    public int getCardType() {
        return this.cardType;
    }

    public int getAmount() {
        return this.amount;
    }

    public void paint() {
        drawBackground();
        drawPanel(this.layout[0][0], this.layout[0][1], this.layout[0][2], this.layout[0][3]);
        int cx = this.layout[0][0] + this.layout[0][2] / 2;
        Painter.drawText(this.title, cx, this.layout[0][1] + 4, 17, 0xffffff, 0);
        Painter.drawText(String.valueOf(this.amount), cx, this.layout[0][1] + 6 + Painter.fontHeight(), 17, 0xffff00, 0);
        for (int i = 0; i < 2; i++) {
            int[] r = this.layout[i + 1];
            drawInputBox(r[0], r[1], r[2], r[3]);
            if (this.selected == i && Navigator.isCursorVisible()) {
                Painter.drawText("|", r[0] + 2, r[1] + r[3] / 2, 5, 0xffff00, 0);
            }
            Painter.drawText(this.labels[i], cx, r[1] - 2, 33, 0, 0xffffff);
            if (this.inputs[i] != null) {
                Painter.drawText(i == 1 ? "******" : this.inputs[i], r[0] + 7, r[1] + r[3] / 2, 5, 0xffff00, 0);
            }
        }
        int[] button = this.layout[3];
        if (this.selected == 2) {
            if (Navigator.currentKey() == Navigator.KEY_FIRE) {
                drawPressedBox(button[0], button[1], button[2], button[3]);
            } else {
                drawHighlightBox(button[0], button[1], button[2], button[3]);
            }
        } else {
            drawButtonBox(button[0], button[1], button[2], button[3]);
        }
        Painter.drawText(this.title, button[0] + button[2] / 2, button[1] + button[3] / 2, 3, 0xffffff, 0);
    }

    public void moveUp() {
        if (this.selected > 0) {
            this.selected--;
        }
    }

    public void moveDown() {
        if (this.selected < 2) {
            this.selected++;
        }
    }

    /** A field asks for its text; the button sends the request. */
    public void onFire() {
        if (this.selected < 2) {
            TextInputDialog.show(this.labels[this.selected], 20, this);
        } else if (this.inputs[0] == null || this.inputs[1] == null) {
            Alerts.show(this.inputs[0] == null ? this.labels[0] : this.labels[1]);
        } else {
            Inventory.recharge(this.cardType, this.amount, this.inputs[0], this.inputs[1]);
            close();
            RestNoticeScreen.showRestFor(90000L);
        }
    }

    public void onCenterSoftKey() {
        onFire();
    }

    public void onRightSoftKey() {
        close();
    }

    public void pointerPressed(int x, int y) {
        for (int i = 0; i < 3; i++) {
            if (contains(this.layout[i + 1], x, y)) {
                if (this.selected != i) {
                    this.selected = i;
                } else {
                    onFire();
                }
                return;
            }
        }
        handleSoftKeyTap(x, y);
    }

    public void applyEnteredText() {
        if (this.selected < 2) {
            this.inputs[this.selected] = TextInputDialog.getResult();
        }
    }
}

package unnamed;

import core.Resources;
import core.Shop;

/**
 * An NPC shop's dialog: the shop's title, its keeper's picture and a column of buttons (buy, sell,
 * back...). Up/down pick a button, fire tells the listener the index. Layout rows (176x220 design,
 * scaled): 0 the panel, 1 the title, 2 the keeper's picture, 3 the text beside it, then button i at
 * row 4 + i, each one row height + 1 below the last.
 */
public class ShopPanel extends BaseScreen {

    private static final int BUTTON_H = 18;

    private final Shop shop;
    private final MenuListener listener;
    private final ChatLine[] buttons;
    private final int[][] layout;
    private int selected;

    public ShopPanel(Shop shop, MenuListener listener, ChatLine[] buttons) {
        super(2);
        this.shop = shop;
        this.listener = listener;
        this.buttons = buttons == null ? new ChatLine[0] : buttons;
        this.layout = new int[4 + this.buttons.length][];
        int panelH = 70 + this.buttons.length * (BUTTON_H + 1) + 6;
        int top = (DESIGN_HEIGHT - panelH) / 2;
        this.layout[0] = new int[]{8, top, 160, panelH};
        this.layout[1] = new int[]{12, top + 4, 152, 20};
        this.layout[2] = new int[]{12, top + 28, 36, 36};
        this.layout[3] = new int[]{52, top + 28, 112, 36};
        for (int i = 0; i < this.buttons.length; i++) {
            this.layout[4 + i] = new int[]{28, top + 70 + i * (BUTTON_H + 1), 120, BUTTON_H};
        }
        setLayout(this.layout);
        setSoftKeys("Выберите", null, "Назад");
    }

    public Shop getShop() {
        return this.shop;
    }

    /** The layout rows (see the class comment). */
    public int[][] getItemBounds() {
        return this.layout;
    }

    public int getSelected() {
        return this.selected;
    }

    public void setSelected(int index) {
        if (index >= 0 && index < this.buttons.length) {
            this.selected = index;
        }
    }

    public void paint() {
        int[][] r = this.layout;
        drawPanel(r[0][0], r[0][1], r[0][2], r[0][3]);
        drawFrame(r[1][0], r[1][1], r[1][2], r[1][3]);
        if (this.shop != null) {
            Painter.drawText(this.shop.getTitle(), r[1][0] + r[1][2] / 2, r[1][1] + r[1][3] / 2, 3, 0xffff00, 0);
            drawSlot(r[2][0], r[2][1], r[2][2], r[2][3]);
            Bitmap[] icons = Resources.icons;
            int icon = this.shop.getKeeperIcon();
            if (icons != null && icon >= 0 && icon < icons.length) {
                Painter.drawImage(icons[icon], r[2][0] + r[2][2] / 2, r[2][1] + r[2][3] / 2, 3);
            }
        }
        for (int i = 0; i < this.buttons.length; i++) {
            int[] b = r[4 + i];
            if (i == this.selected) {
                drawHighlightBox(b[0], b[1], b[2], b[3]);
            } else {
                drawButtonBox(b[0], b[1], b[2], b[3]);
            }
            this.buttons[i].draw(b[0] + b[2] / 2, b[1] + b[3] / 2, 3, true);
        }
    }

    public void moveUp() {
        if (this.buttons.length > 0) {
            this.selected = (this.selected + this.buttons.length - 1) % this.buttons.length;
        }
    }

    public void moveDown() {
        if (this.buttons.length > 0) {
            this.selected = (this.selected + 1) % this.buttons.length;
        }
    }

    /** Tells the listener the button chosen. */
    public void onFire() {
        if (this.listener != null && this.buttons.length > 0) {
            this.listener.onMenuItem(this.selected);
        }
    }

    public void onLeftSoftKey() {
        onFire();
    }

    public void onRightSoftKey() {
        close();
    }

    /** A tap on a button selects it; a tap on the selected one chooses it. */
    public void pointerPressed(int x, int y) {
        if (handleSoftKeyTap(x, y)) {
            return;
        }
        onClick(x, y);
    }

    /** A tap on a button selects it; a tap on the selected one chooses it. */
    public void onClick(int x, int y) {
        for (int i = 0; i < this.buttons.length; i++) {
            if (contains(this.layout[4 + i], x, y)) {
                if (i == this.selected) {
                    onFire();
                } else {
                    this.selected = i;
                }
                return;
            }
        }
    }
}

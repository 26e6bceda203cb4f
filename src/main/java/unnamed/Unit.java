package unnamed;

/**
 * One fighter on the battlefield: the hero, a pet or an enemy. It knows its battle position (0-15,
 * position / 8 is its team), its name, kind, look, health and state, and plays the actions that the
 * battle records give it. It is drawn as a placeholder figure with a health bar.
 * <p>
 * Wire format read by {@link #Unit(DataReader)} (battle record 3): byte position, chat line name,
 * byte kind (3 a hero, 4 a pet, others a monster), bytes look (length-prefixed), int health, int
 * maximum health, bytes extra state (length-prefixed).
 */
public class Unit {

    /** How many frames an action plays. */
    private static final int ACTION_FRAMES = 8;

    private final int position;
    private final ChatLine name;
    private final int kind;
    private final byte[] look;
    private int health;
    private int maxHealth;
    private byte[] state;
    private int row;
    private boolean selected;

    /** Mana in percent of the maximum (the battle records give it as a percentage). */
    private int mana = 100;
    private int actionKind;
    private int actionFrames;
    private int shownValue;

    public Unit(DataReader reader) {
        this(reader.readByte(), reader.readChatLine(), reader.readByte(), reader.readBytes(), reader.readInt(),
                reader.readInt(), reader.readBytes());
    }

    public Unit(int position, ChatLine name, int kind, byte[] look, int health, int maxHealth, byte[] state) {
        this.position = position;
        this.name = name;
        this.kind = kind;
        this.look = look == null ? new byte[0] : look;
        this.health = health;
        this.maxHealth = maxHealth > 0 ? maxHealth : 1;
        this.state = state == null ? new byte[0] : state;
    }

    public int getPosition() {
        return this.position;
    }

    public ChatLine getName() {
        return this.name;
    }

    public int getKind() {
        return this.kind;
    }

    public int getHealth() {
        return this.health;
    }

    public int getMaxHealth() {
        return this.maxHealth;
    }

    /** 0 for the own side (drawn facing up), 2 for the opposing side (facing down). */
    public void setRow(int row) {
        this.row = row;
    }

    public int getRow() {
        return this.row;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public byte[] getState() {
        return this.state;
    }

    /**
     * Plays an action. kind: the animation, 0 a strike (a lunge toward the other side), any other
     * value a spell or item effect (a flash). healthPercent and manaPercent: the unit's health and
     * mana after the action, in percent of the maximum. healthChange and manaChange: the amounts
     * shown floating over the unit while it plays (0 shows nothing).
     */
    public void applyAction(int kind, int healthPercent, int manaPercent, int healthChange, int manaChange) {
        this.actionKind = kind;
        this.actionFrames = ACTION_FRAMES;
        this.shownValue = healthChange != 0 ? healthChange : manaChange;
        if (healthPercent < 0) {
            healthPercent = 0;
        }
        this.health = healthPercent >= 100 ? this.maxHealth : this.maxHealth * healthPercent / 100;
        if (healthPercent > 0 && this.health == 0) {
            this.health = 1;
        }
        this.mana = manaPercent < 0 ? 0 : manaPercent > 100 ? 100 : manaPercent;
    }

    /** Mana in percent of the maximum. */
    public int getMana() {
        return this.mana;
    }

    /** Replaces the unit's state bytes (its effects: each non-zero byte is shown as a mark). */
    public void applyState(byte[] state) {
        this.state = state == null ? new byte[0] : state;
    }

    /** True when no action is playing. */
    public boolean isReady() {
        return this.actionFrames <= 0;
    }

    /** Draws the unit centred at (x, y) and advances its action by one frame; highlighted draws a frame round it. */
    public void draw(int x, int y, boolean highlighted) {
        int w = 20;
        int h = 24;
        int dy = 0;
        if (this.actionFrames > 0) {
            int step = ACTION_FRAMES - this.actionFrames;
            int reach = step < ACTION_FRAMES / 2 ? step : ACTION_FRAMES - step;
            if (this.actionKind == 0) {
                dy = (this.row == 0 ? -3 : 3) * reach;
            }
        }
        int left = x - w / 2;
        int top = y - h / 2 + dy;
        int color;
        if (this.health <= 0) {
            color = 0x606060;
        } else if (this.kind == 3) {
            color = 0x3060c0;
        } else if (this.kind == 4) {
            color = 0x30a040;
        } else {
            color = 0xb04030;
        }
        if (this.look.length > 0) {
            color ^= (this.look[0] & 0x0f) << 4;
        }
        Painter.fillRect(left, top, w, h, color);
        Painter.drawRect(left, top, w - 1, h - 1, 0x000000);
        Painter.fillRect(left + (this.row == 0 ? 6 : 10), top + 5, 4, 4, 0xffffff);
        // the health bar over the figure
        Painter.fillRect(left, top - 5, w, 3, 0x400000);
        Painter.fillRect(left, top - 5, w * this.health / this.maxHealth, 3, 0xe02020);
        // the mana bar under the health bar
        Painter.fillRect(left, top - 2, w, 2, 0x000040);
        Painter.fillRect(left, top - 2, w * this.mana / 100, 2, 0x3080ff);
        int marks = 0;
        for (int i = 0; i < this.state.length && marks < 4; i++) {
            if (this.state[i] != 0) {
                Painter.fillRect(left + marks * 5, top + h + 1, 4, 3, 0xffd040);
                marks++;
            }
        }
        if (this.actionFrames > 0) {
            if (this.actionKind != 0) {
                int r = 4 + 2 * (ACTION_FRAMES - this.actionFrames);
                Painter.drawRect(x - r, y - r, 2 * r, 2 * r, 0xffe060 ^ ((this.actionKind & 7) << 5));
            }
            if (this.shownValue != 0) {
                String text = this.shownValue > 0 ? "+" + this.shownValue : String.valueOf(this.shownValue);
                Painter.drawText(text, x, top - 8 - (ACTION_FRAMES - this.actionFrames) * 2, 33,
                        this.shownValue > 0 ? 0x40ff40 : 0xff4040, 0);
            }
            this.actionFrames--;
        }
        if (this.selected || highlighted) {
            BaseScreen.drawHighlight(left - 3, top - 8, w + 6, h + 11);
        }
    }
}

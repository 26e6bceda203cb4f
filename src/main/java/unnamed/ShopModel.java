package unnamed;

import core.Resources;

/**
 * The farm being shown: its model and its view. It holds the Farm read from the server (a 4x4 field
 * of plots with their crops), the pictures the crops are drawn with, and the plot the player has
 * selected. Each frame draw() lets the crops count down and draws the field, the crops with their
 * labels (on the selected plot), and the farm-exp messages. The farm storehouse (StorehouseScreen) acts
 * on the selected plot while the farm is active (the player's own farm, open).
 */
public class ShopModel {

    /** How long a farm-exp message stays over its plot, in frames. */
    private static final int MESSAGE_FRAMES = 30;

    /** True while the player's own farm is open, so the storehouse may plant and fertilize. */
    public boolean active;
    /** The plot (0..15, row-major on the 4x4 field) the storehouse acts on. */
    public int selectedCell;
    /** The id (login) of the player whose farm this is. */
    public String ownerId;
    /** The farm read from the server; null until it has arrived. */
    public Farm farm;

    /** A crop in its first quarter of growth (a seedling). */
    public Sprite seedlingSprite = Sprite.placeholder(12, 12, 0x80a040);
    /** A crop in its second quarter; six crop kinds (sprite ids) share one picture. */
    public Sprite[] growthSprites = new Sprite[]{Sprite.placeholder(16, 20, 0x60a030), Sprite.placeholder(16, 20, 0x50b040),
            Sprite.placeholder(16, 20, 0x40a060), Sprite.placeholder(16, 20, 0x70b030)};
    /** The grown crop of each sprite id, loaded on first use ("/12/<id>.png"). */
    public Sprite[] cropSprites = new Sprite[128];
    /** The status icons under a crop, for its icon values 1 and 2 (the stand-in sends 1 for a fertilized crop). */
    public Bitmap iconOne = Resources.placeholder(8, 8, 0x4080ff);
    public Bitmap iconTwo = Resources.placeholder(8, 8, 0x806020);

    public ShopModel(String ownerId, boolean own) {
        this.ownerId = ownerId;
        this.active = own;
    }

    public ShopModel() {
        this(null, false);
    }

    /** The farm shown now, or null. */
    private static ShopModel current;
    /** The screen that shows this farm, or null. */
    private View view;

    /**
     * The entry point of a farm message (Msg.S_FARM): utf owner id, bool own farm, then the Farm
     * record (name, shorts level, max crops, crop count, water, fertility, long last tick, bytes soil,
     * short n, n x Crop). It shows the farm, or refreshes the one shown when it is the same owner's;
     * another farm takes the place of the one shown.
     */
    public static void open(DataReader reader) {
        String owner = reader.readString();
        boolean own = reader.readBoolean();
        boolean shown = current != null && current.view != null && Navigator.screen(2).contains(current.view);
        ShopModel model = shown && owner.equals(current.ownerId) ? current : new ShopModel(owner, own);
        model.active = own;
        model.load(reader);
        if (model != current) {
            if (current != null && current.view != null) {
                current.view.close();
            }
            current = model;
            model.view = new View(model);
            Navigator.push(model.view);
        }
    }

    /** The entry point of the storehouse message (Msg.S_FARM_STORE): the storehouse of the farm shown. */
    public static void openStore(int page, StockItem[][] table) {
        if (current != null) {
            Navigator.push(new StorehouseScreen(page, current, table));
        }
    }

    /** The farm shown now, or null. */
    public static ShopModel getCurrent() {
        return current;
    }

    /** Shows a farm-exp message over a plot of the farm shown. */
    public static void showExp(int cell, int exp) {
        if (current != null && current.farm != null && cell >= 0 && cell < 16) {
            current.farm.showExp(cell, exp);
        }
    }

    /**
     * The farm as a screen: the field fills it, the arrows (or a tap) pick a plot, fire acts on it
     * (own farm), the left soft key opens the menu (farm shop, friends) or, on a friend's farm, the
     * friends list; "Назад" leaves.
     */
    static final class View extends BaseScreen implements MenuListener {
        private final ShopModel model;
        private final int[][] layout = new int[][]{{4, 42, 168, 132}};

        View(ShopModel model) {
            super(2);
            this.model = model;
            setLayout(this.layout);
        }

        public void paint() {
            drawBackground();
            this.model.draw(this.layout[0]);
            if (this.model.active) {
                setSoftKeys("Меню", "Выберите", "Назад");
            } else {
                setSoftKeys("Друзья", null, "Назад");
            }
        }

        /** Own farm: the menu (shop, friends); a friend's farm: the friends list. */
        public void onLeftSoftKey() {
            if (this.model.active) {
                MenuBuilder.show(new String[]{"Магазин", "Друзья", "Назад"}, this);
            } else {
                GameActions.openFarmFriends();
            }
        }

        public void onMenuItem(int index) {
            if (index == 0) {
                GameActions.openFarmShop();
            } else if (index == 1) {
                GameActions.openFarmFriends();
            }
        }

        /** Acts on the selected plot (own farm only). */
        public void onCenterSoftKey() {
            if (this.model.active) {
                this.model.actOnPlot();
            }
        }

        public void onFire() {
            onCenterSoftKey();
        }

        public void moveUp() {
            this.model.moveUp();
        }

        public void moveDown() {
            this.model.moveDown();
        }

        public void moveLeft() {
            this.model.moveLeft();
        }

        public void moveRight() {
            this.model.moveRight();
        }

        public void onRightSoftKey() {
            if (current == this.model) {
                current = null;
            }
            this.model.view = null;
            close();
        }

        /** A tap picks a plot; a tap on the plot already picked acts on it, as fire does. */
        public void pointerPressed(int x, int y) {
            int before = this.model.selectedCell;
            if (!handleSoftKeyTap(x, y) && this.model.select(this.layout[0], x, y) && before == this.model.selectedCell) {
                onCenterSoftKey();
            }
        }
    }

    /** Reads the farm (Farm's format) and shows it; farm-exp messages still shown stay. */
    public void load(DataReader reader) {
        Farm old = this.farm;
        this.farm = new Farm(this, reader);
        if (old != null) {
            this.farm.expMessages = old.expMessages;
            this.farm.messageTimers = old.messageTimers;
        }
        if (this.selectedCell < 0 || this.selectedCell > 15) {
            this.selectedCell = 0;
        }
    }

    /** The crop on the selected plot, or null. */
    public Crop getSelectedCrop() {
        return this.farm == null ? null : this.farm.crops[this.selectedCell / 4][this.selectedCell % 4];
    }

    /**
     * The plot action: a ripe crop is harvested; on an empty plot the storehouse opens on its seeds,
     * on a growing crop on its fertilizers.
     */
    public void actOnPlot() {
        Crop crop = getSelectedCrop();
        if (crop == null) {
            GameActions.openStore(0);
        } else if (crop.isRipe()) {
            GameActions.harvest(this.selectedCell);
        } else {
            GameActions.openStore(2);
        }
    }

    /** Plants a seed from the storehouse on the selected plot. */
    public void useSeed(int seedId) {
        GameActions.plantSeed(this.selectedCell, seedId);
    }

    /** Puts a fertilizer from the storehouse on the selected plot. */
    public void useFertilizer(int fertilizerId) {
        GameActions.fertilize(this.selectedCell, fertilizerId);
    }

    /** Asks for the farm again (after a sale changed it). */
    public void update() {
        GameActions.openFarm(this.ownerId);
    }

    // ---------------------------------------------------------------- the selected plot

    public void moveUp() {
        if (this.selectedCell >= 4) {
            this.selectedCell -= 4;
        }
    }

    public void moveDown() {
        if (this.selectedCell < 12) {
            this.selectedCell += 4;
        }
    }

    public void moveLeft() {
        if (this.selectedCell % 4 > 0) {
            this.selectedCell--;
        }
    }

    public void moveRight() {
        if (this.selectedCell % 4 < 3) {
            this.selectedCell++;
        }
    }

    /** Selects the plot under a tap inside the field {x, y, w, h}; true when it hit one. */
    public boolean select(int[] field, int x, int y) {
        if (!BaseScreen.contains(field, x, y)) {
            return false;
        }
        int col = (x - field[0]) * 4 / field[2];
        int row = (y - field[1]) * 4 / field[3];
        this.selectedCell = row * 4 + col;
        return true;
    }

    // ---------------------------------------------------------------- the view

    /**
     * Lets the crops count down and draws the field into {x, y, w, h}: the soil of each plot, the
     * crops, the selection, the selected crop with its labels on top (the space above the field
     * takes the labels of the top row), the farm-exp messages, and below the field the farm's name
     * and level and the money.
     */
    public void draw(int[] field) {
        BaseScreen.drawPanel(field[0], field[1], field[2], field[3]);
        if (this.farm == null) {
            return;
        }
        long now = System.currentTimeMillis();
        int cw = field[2] / 4;
        int ch = field[3] / 4;
        for (int cell = 0; cell < 16; cell++) {
            // soil 0 is untilled ground, higher values darker (wetter) soil
            int soil = this.farm.soil[cell / 4][cell % 4];
            Painter.fillRect(field[0] + cell % 4 * cw + 1, field[1] + cell / 4 * ch + 1, cw - 2, ch - 2,
                    soil <= 0 ? 0x706040 : 0x5a4028 - Math.min(soil, 4) * 0x080604);
        }
        BaseScreen.drawCursor(field[0] + this.selectedCell % 4 * cw, field[1] + this.selectedCell / 4 * ch, cw, ch);
        for (int k = 0; k <= 16; k++) {
            // the selected plot last, so its labels lie over the other plots
            int cell = k < 16 ? k : this.selectedCell;
            Crop crop = this.farm.crops[cell / 4][cell % 4];
            if (crop != null && (k == 16) == (cell == this.selectedCell)) {
                crop.advance(now);
                crop.render(field[0] + cell % 4 * cw + cw / 2, field[1] + cell / 4 * ch + ch - 2, k == 16);
            }
        }
        for (int cell = 0; cell < 16; cell++) {
            String message = this.farm.expMessages[cell / 4][cell % 4];
            if (message != null) {
                int age = this.farm.messageTimers[cell / 4][cell % 4]++;
                Painter.drawText(message, field[0] + cell % 4 * cw + cw / 2, field[1] + cell / 4 * ch + ch / 2 - age, 33,
                        0x80ff80, 0);
                if (age >= MESSAGE_FRAMES) {
                    this.farm.expMessages[cell / 4][cell % 4] = null;
                }
            }
        }
        Painter.drawText(this.farm.name + "  Ур. " + this.farm.level, field[0] + 2, field[1] + field[3] + 2, 20,
                0xffffff, 0);
        Painter.drawText("Деньги: " + App.getGold() + "  Слитки: " + App.getIngots(), field[0] + 2,
                field[1] + field[3] + 2 + Painter.fontHeight(), 20, 0xffff00, 0);
    }
}

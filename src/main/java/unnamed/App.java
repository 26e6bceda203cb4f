package unnamed;

import core.Contact;

/**
 * The running game session as the screens see it: the player's own contact record (name, group
 * role), set when the player enters the game.
 */
public final class App {

    private static final App instance = new App();

    private Contact session = new Contact("", 0, 0);

    private App() {
    }

    public static App get() {
        return instance;
    }

    /** The player's own contact record (the sender of the player's own chat lines). */
    public Contact getSession() {
        return this.session;
    }

    public void setSession(Contact contact) {
        if (contact != null) {
            this.session = contact;
        }
    }

    private static core.Character player;
    private static int gold;

    /** The player's own hero on the location; null before the game is entered. */
    public static core.Character getPlayer() {
        return player;
    }

    /**
     * Opens the player's own hero view (the in-game menu's "Герой"): asks the server for the
     * player's info, whose reply shows the hero's equipment, with the wait notice until then.
     */
    public static void showHero() {
        if (player != null) {
            PetCommands.requestPlayerInfo(player.getId());
            RestNoticeScreen.showRestFor(90000L);
        }
    }

    /** Set when the hero record arrives (with LocationScreen.setPlayer). */
    public static void setPlayer(core.Character hero) {
        player = hero;
        if (hero != null) {
            instance.setSession(hero.getContact());
        }
    }

    /** The player's gold. */
    public static int getGold() {
        return gold;
    }

    public static void setGold(int amount) {
        gold = amount;
    }

    /** The player's ingots (the second currency of the shops). */
    private static int ingots;

    public static int getIngots() {
        return ingots;
    }

    public static void setIngots(int amount) {
        ingots = amount;
    }

    // ---------------------------------------------------------------- the hero's bars (the location HUD)

    private static int hp = 1, maxHp = 1, mp = 0, maxMp = 1, exp = 0, maxExp = 1, level = 1;

    /** Set when the hero's numbers arrive: health, mana, experience (each with its maximum), level. */
    public static void setStats(int hpNow, int hpMax, int mpNow, int mpMax, int expNow, int expMax, int lvl) {
        hp = hpNow;
        maxHp = hpMax > 0 ? hpMax : 1;
        mp = mpNow;
        maxMp = mpMax > 0 ? mpMax : 1;
        exp = expNow;
        maxExp = expMax > 0 ? expMax : 1;
        level = lvl;
    }

    public static int getHp() {
        return hp;
    }

    /** Never 0: the bars divide by it. */
    public static int getMaxHp() {
        return maxHp;
    }

    public static int getMp() {
        return mp;
    }

    /** Never 0: the bars divide by it. */
    public static int getMaxMp() {
        return maxMp;
    }

    public static int getExp() {
        return exp;
    }

    public static int getMaxExp() {
        return maxExp;
    }

    public static int getLevel() {
        return level;
    }

    /** The level as the HUD shows it. */
    public static String getTitle() {
        return String.valueOf(level);
    }

    /** The experience bar's share in percent (of getBarScaleDen). */
    public static int getBarScaleNum() {
        return (int) ((long) Math.min(Math.max(exp, 0), maxExp) * 100 / maxExp);
    }

    /** 100: the experience bar's share is a percentage. */
    public static int getBarScaleDen() {
        return 100;
    }

    // ---------------------------------------------------------------- the hero panel (new App(mode))

    /** The hero's own profile (stats), when the server has sent it; the hero panel shows its stats. */
    private static core.Profile heroProfile;

    public static core.Profile getHeroProfile() {
        return heroProfile;
    }

    public static void setHeroProfile(core.Profile profile) {
        heroProfile = profile;
    }

    /** The panel's mode: 1 the hero's description (the backpack's hero view), 2 its stats. */
    private int mode;
    /** The stat page of the hero profile, when there is one. */
    private StatsPanel stats;

    /**
     * A hero panel drawn inside another screen: the hero's figure, name and gold, or (mode 2) the stat
     * page of the hero's profile when it is known. Keys and taps move and raise the stats there.
     */
    public App(int mode) {
        this.mode = mode;
        if (heroProfile != null && mode == 2) {
            this.stats = new StatsPanel(heroProfile);
        }
    }

    public int getMode() {
        return this.mode;
    }

    /** Draws the panel over the whole screen. */
    public void paint() {
        if (this.stats != null) {
            this.stats.paint();
            return;
        }
        BaseScreen.drawBackground();
        int w = BaseScreen.getWidth();
        int h = BaseScreen.getHeight();
        BaseScreen.drawPanel(4, 24, w - 8, h - 24 - BaseScreen.getSoftKeySize() - 4);
        core.Character hero = getPlayer();
        if (hero != null) {
            core.Character.draw(hero.getAppearance(), w / 2, h / 3);
            Painter.drawText(hero.getName(), w / 2, h / 3 + 30, 17, 0xffffff, 0);
        }
        TextDraw.drawNumber(gold, Painter.getFont(), w / 2, h / 3 + 34 + Painter.fontHeight(), 17);
    }

    public void moveUp() {
        if (this.stats != null) {
            this.stats.moveUp();
        }
    }

    public void moveDown() {
        if (this.stats != null) {
            this.stats.moveDown();
        }
    }

    /** Fire on the panel: raises (or lowers) the stat selected. */
    public void confirm() {
        if (this.stats != null) {
            this.stats.onFire();
        }
    }

    public void onClick(int x, int y) {
        if (this.stats != null) {
            this.stats.pointerPressed(x, y);
        }
    }
}

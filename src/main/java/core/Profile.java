package core;

import unnamed.ChatLine;
import unnamed.DataReader;

/**
 * A pet's profile: its id, its owner, its name, its numbers (the "Статус" tab), its stats with
 * their bonuses, hearts and the unspent points (the "Статы" tab), its worn items (the "Вещи" tab),
 * its spells (the "Магия" tab), and its health and mana.
 * <p>
 * Wire format read by {@link #Profile(DataReader)}: int id, int owner id, chat line name, int icon
 * id, then four int lists (each an int count and that many ints): values (0 level, 1 kind, 2 attack,
 * 3 growth x100, 4 trait 0..11, 5 rank, 6 exp to the next level, 7 exp, 8 battle pet 1/0 if sent), bonuses (0-5 per stat,
 * 6 physical and 7 magic defence), stats (0-5 НР, МР, Физ.ат, Маг.ат, БФ.ат, Ловкость, 6 the
 * unspent points), caps (hearts per stat); then int max stat, int hp, int max hp, int mp, int max
 * mp; byte n, n x {bool worn, Item if worn} (the item slots); byte n, n x Spell.
 */
public class Profile {

    private int id;
    private int ownerId;
    private ChatLine name;
    private int iconId;
    private int[] values;
    private int[] bonuses;
    private int[] stats;
    private int[] caps;
    private int maxStat;
    private int hp;
    private int maxHp;
    private int mp;
    private int maxMp;
    private Item[] items;
    private Spell[] spells;

    /** Reads one profile from a message (format in the class comment). */
    public Profile(DataReader reader) {
        this.id = reader.readInt();
        this.ownerId = reader.readInt();
        this.name = reader.readChatLine();
        this.iconId = reader.readInt();
        this.values = readInts(reader, 8);
        this.bonuses = readInts(reader, 8);
        this.stats = readInts(reader, 7);
        this.caps = readInts(reader, 6);
        this.maxStat = reader.readInt();
        this.hp = reader.readInt();
        this.maxHp = reader.readInt();
        this.mp = reader.readInt();
        this.maxMp = reader.readInt();
        this.inBattle = this.values.length > 8 && this.values[8] != 0;
        int count = reader.readByte();
        // Never fewer than the six slots the "Вещи" tab shows.
        this.items = new Item[count < 6 ? 6 : count];
        for (int i = 0; i < count; i++) {
            if (reader.readBoolean()) {
                this.items[i] = new Item(reader);
            }
        }
        count = reader.readByte();
        this.spells = new Spell[count < 0 ? 0 : count];
        for (int i = 0; i < this.spells.length; i++) {
            this.spells[i] = new Spell(reader);
        }
    }

    /** A profile made in the client (a tutorial's wild pet): only an id, a name and an icon. */
    public Profile(int id, ChatLine name, int iconId) {
        this.id = id;
        this.name = name;
        this.iconId = iconId;
        this.values = new int[8];
        this.bonuses = new int[8];
        this.stats = new int[7];
        this.caps = new int[6];
        this.items = new Item[6];
        this.spells = new Spell[0];
    }

    /** An int list: an int count, then the ints; never shorter than min (missing ones are 0). */
    private static int[] readInts(DataReader reader, int min) {
        int count = reader.readInt();
        int[] values = new int[count < min ? min : count];
        for (int i = 0; i < count; i++) {
            values[i] = reader.readInt();
        }
        return values;
    }

    private boolean inBattle;

    /** True for the pet that fights beside the hero (the battle pet). */
    public boolean isInBattle() {
        return this.inBattle;
    }

    public void setInBattle(boolean inBattle) {
        this.inBattle = inBattle;
    }

    public int getId() {
        return this.id;
    }

    /** The id of the player who owns the pet. */
    public int getOwnerId() {
        return this.ownerId;
    }

    /** The name label. */
    public ChatLine getName() {
        return this.name;
    }

    /** The picture of the pet (its battle look). */
    public int getIconId() {
        return this.iconId;
    }

    /** The numbers of the "Статус" tab (see the class comment). */
    public int[] getValues() {
        return this.values;
    }

    public int getLevel() {
        return this.values[0];
    }

    /** The attack; a pet with none does not fight. */
    public int getAttack() {
        return this.values[2];
    }

    /** The bonus of each stat (0-5) and the two defences (6, 7). */
    public int[] getBonuses() {
        return this.bonuses;
    }

    /** The six stats and the unspent points at 6, as the server holds them. */
    public int[] getStats() {
        return this.stats;
    }

    /** The hearts of each stat. */
    public int[] getCaps() {
        return this.caps;
    }

    /** No stat can be raised to this or above. */
    public int getMaxStat() {
        return this.maxStat;
    }

    public int getHp() {
        return this.hp;
    }

    /** Never 0, so it can divide. */
    public int getMaxHp() {
        return this.maxHp > 0 ? this.maxHp : 1;
    }

    public int getMp() {
        return this.mp;
    }

    /** Never 0, so it can divide. */
    public int getMaxMp() {
        return this.maxMp > 0 ? this.maxMp : 1;
    }

    /** The worn items by slot; an empty slot is null. */
    public Item[] getItems() {
        return this.items;
    }

    public Spell[] getSpells() {
        return this.spells;
    }

    public String toString() {
        return String.valueOf(this.name);
    }
}

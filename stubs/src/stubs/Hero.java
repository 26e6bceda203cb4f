package stubs;

/** Part of the stand-in for the game server: a hero of an account, as the stand-in keeps it. */
final class Hero {

    final String name;
    /** Appearance codes: hair look ((hair<<1)+gender), clothes look ((item<<1)+gender), weapon, helmet, pet. */
    final int[] looks;
    int mapId = 1;
    int x = 5;
    int y = 5;
    int level = 1;
    int hp = 100;
    int maxHp = 100;
    int mp = 50;
    int maxMp = 50;
    int exp;
    int maxExp = 100;
    int gold = 1000;
    int ingots = 10;
    // settings part: the settings array (display rows 0..5, chat flags 6..11), the ingot lock
    final byte[] settings = (byte[]) Settings.DEFAULTS.clone();
    boolean ingotsLocked;
    /** Tutorials: the tutorials done, in the server's order (the last step the client reported). */
    int tutorial;
    /** A tutorial sent is under way (until the last one ends): full auto hunts no monster meanwhile. */
    boolean inTutorial;
    /** The backpack: 35 slots. */
    final Thing[] bag = new Thing[35];
    // ---- Items: the nine things worn (ArmorScreen's order), the storage and its name,
    // the stall (its name, null when closed, and its shop id), the recharges asked, the trade under
    // way (an Items.Trade)
    final Thing[] worn = new Thing[9];
    final java.util.Vector stored = new java.util.Vector();
    String storageName = "Склад";
    String stall;
    int stallId;
    final java.util.Vector recharges = new java.util.Vector();
    Object trade;
    /** Pets: the hero's pets, mounts and pet storage (a Pets.State), made on first use. */
    Object pets;
    /** Farms: the hero's farm (a Farms.Farm), made on first use. */
    Object farm;
    // ---- World and Social groups/clans: quests taken and done, the group role
    // (0 none, 1 leader, 2 member) and group id, the clan's name (Social.Clan keeps the ranks)
    final java.util.Vector quests = new java.util.Vector();
    final java.util.Vector questsDone = new java.util.Vector();
    int groupRole;
    int groupId = -1;
    String clan;
    /** Social: the names of the hero's friends, in the order added. */
    final java.util.Vector friends = new java.util.Vector();

    Hero(String name, int hairLook, int itemLook) {
        this.name = name;
        this.looks = new int[]{hairLook, itemLook, 0, 0, 0};
        this.bag[0] = new Thing(1, "Зелье жизни", 0, 5, 10, 20, "Восстанавливает 50 HP");
        this.bag[1] = new Thing(2, "Зелье маны", 0, 3, 10, 20, "Восстанавливает 30 MP");
        Items.outfit(this);
    }

    /** The core.Contact record: name, colour, class icon, group role, group id, looks. */
    void writeContact(Out o) {
        o.utf(this.name).writeInt(0xFFFFFF).writeByte(0).writeByte(this.groupRole).writeInt(this.groupId).writeByte(this.looks.length);
        for (int k = 0; k < this.looks.length; k++) {
            o.writeByte(this.looks[k]);
        }
    }

    /** The core.Character record: id, Contact, x, y, status kind. */
    void writeCharacter(Out o) {
        o.utf(this.name);
        writeContact(o);
        o.writeShort(this.x).writeShort(this.y).writeByte(0);
    }
}

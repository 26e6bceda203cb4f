package stubs;

/** A hero of an account, as the stand-in server keeps it. */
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
    /** The backpack: 35 slots. */
    final Thing[] bag = new Thing[35];

    Hero(String name, int hairLook, int itemLook) {
        this.name = name;
        this.looks = new int[]{hairLook, itemLook, 0, 0, 0};
        this.bag[0] = new Thing(1, "Зелье жизни", 0, 5, 10, 20, "Восстанавливает 50 HP");
        this.bag[1] = new Thing(2, "Зелье маны", 0, 3, 10, 20, "Восстанавливает 30 MP");
    }

    /** The core.Contact record: name, colour, class icon, group role, group id, looks. */
    void writeContact(Out o) {
        o.utf(this.name).i(0xFFFFFF).b(0).b(0).i(-1).b(this.looks.length);
        for (int k = 0; k < this.looks.length; k++) {
            o.b(this.looks[k]);
        }
    }

    /** The core.Character record: id, Contact, x, y, status kind. */
    void writeCharacter(Out o) {
        o.utf(this.name);
        writeContact(o);
        o.s(this.x).s(this.y).b(0);
    }
}

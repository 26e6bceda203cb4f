/*
 * Keeps each hero's pets, mounts and pet storage in a State hung on the hero, which of() builds on
 * first use along with starter food, and answers this part's requests from handle(). Each request
 * checks the ids and slots it reads, changes the State or the bag, then resends the changed pet
 * (S_PET), the pet list or the mounts, plus a text line. handle() returns false to let another
 * part answer shared ids: the hero's own unequip and stats, item-on-item without oats, and
 * deposit, withdraw or rename when the pet storage was not just opened.
 */
package stubs;

import java.util.Vector;

import unnamed.Msg;

/**
 * Stands in for the game server's pets part: each hero's pets (their values, stats, the six worn
 * items and the spells), the mounts and the pet storage, kept in memory, and the requests on them:
 * the battle pet, taking off a pet's item, item and spell info, forgetting a spell, spending free
 * points, items used on a pet or a mount, riding, and putting pets into and out of the storage.
 */
final class Pets {

    /** Pets in the storage at most, and pets carried at most. */
    static final int STORED = 16, CARRIED = 4;
    /** No stat can be raised to this or above. */
    static final int MAX_STAT = 60;
    /** Spells by id - 1: name, what it does. */
    static final String[][] SPELLS = {{"Укус", "Физ. урон врагу"}, {"Вой", "Физ.ат своих +10% на 3 хода"},
            {"Лечение", "НР +30 своему"}};

    /** The kind id of the mount food (Овёс); the other item-on-item uses are the backpack part's. */
    static final int OATS = 503;

    private static int nextId = 5001;
    private static int nextOwner = 1;

    private Pets() {
    }

    /** A pet as the stand-in keeps it. */
    static final class Pet {
        /**
         * Drawn from one static counter for every hero, so pet ids do not repeat within a run,
         * which lets anyPet search all sessions by id alone.
         */
        final int id = nextId++;
        final String name;
        final int kind;
        int level = 1;
        int exp;
        int growth = 100;
        int trait;
        int rank = 1;
        /** НР, МР, Физ.ат, Маг.ат, БФ.ат, Ловкость. */
        final int[] stats;
        int free;
        final int[] caps;
        int hp;
        int mp;
        final Thing[] items = new Thing[6];
        final Vector spells = new Vector();
        boolean battle;

        /** kind 0 is a home pet: it has no attack and does not fight. */
        Pet(String name, int kind, int[] stats, int[] caps) {
            this.name = name;
            this.kind = kind;
            this.stats = stats;
            this.caps = caps;
            this.hp = maxHp();
            this.mp = maxMp();
        }

        int attack() {
            return this.kind == 0 ? 0 : this.stats[2] + bonus(2);
        }

        int maxHp() {
            return 40 + this.stats[0] * 5;
        }

        int maxMp() {
            return 20 + this.stats[1] * 3;
        }

        /** The bonus of a stat (0-5) or a defence (6, 7) from the worn items: each item adds 2 to its slot's. */
        int bonus(int stat) {
            // statOf maps a worn slot to the stat it raises; the wolf, with slots 0 and 3 filled,
            // gets bonus(2) = 2 and bonus(7) = 5/2 + 2 = 4.
            int[] statOf = {2, 3, 6, 7, 5, 4};
            int total = stat == 6 ? this.stats[0] / 2 : stat == 7 ? this.stats[1] / 2 : 0;
            for (int slot = 0; slot < 6; slot++) {
                if (this.items[slot] != null && statOf[slot] == stat) {
                    total += 2;
                }
            }
            return total;
        }

        /** Exp for food: a level every level x 100. */
        void gain(int exp) {
            this.exp += exp;
            // A pet at level 1 with 90 exp fed 30 reaches 120, drops to 20 at level 2 and gets 5
            // free points; the loop allows several levels from one gain.
            while (this.exp >= this.level * 100) {
                this.exp -= this.level * 100;
                this.level++;
                this.free += 5;
            }
        }

        /** The core.Profile record. */
        void write(Out o, int ownerId) {
            o.writeInt(this.id).writeInt(ownerId).utf(this.name).writeInt(this.kind + 1);
            ints(o, new int[]{this.level, this.kind, attack(), this.growth, this.trait, this.rank,
                    this.level * 100 - this.exp, this.exp, this.battle ? 1 : 0});
            int[] bonuses = new int[8];
            for (int k = 0; k < 8; k++) {
                bonuses[k] = bonus(k);
            }
            ints(o, bonuses);
            int[] st = new int[7];
            System.arraycopy(this.stats, 0, st, 0, 6);
            st[6] = this.free;
            ints(o, st);
            ints(o, this.caps);
            o.writeInt(MAX_STAT).writeInt(this.hp).writeInt(maxHp()).writeInt(this.mp).writeInt(maxMp());
            o.writeByte(6);
            for (int slot = 0; slot < 6; slot++) {
                o.bool(this.items[slot] != null);
                if (this.items[slot] != null) {
                    this.items[slot].write(o, slot);
                }
            }
            o.writeByte(this.spells.size());
            for (int k = 0; k < this.spells.size(); k++) {
                int spell = ((Integer) this.spells.elementAt(k)).intValue();
                o.writeInt(spell).utf(SPELLS[spell - 1][0]);
            }
        }

        private static void ints(Out o, int[] values) {
            o.writeInt(values.length);
            for (int k = 0; k < values.length; k++) {
                o.writeInt(values[k]);
            }
        }
    }

    /** A hero's pets, mounts and pet storage. */
    static final class State {
        final int ownerId = nextOwner++;
        final Vector pets = new Vector();
        /** Mounts by slot; count is how full the mount is (0..100). */
        final Thing[] mounts = {new Thing(401, "Кобыла", 7, 50, 0, 0, "Ездовое животное: быстрее по дорогам")};
        int riding = -1;
        final Pet[] stored = new Pet[STORED];
        String storageName = "Склад питомцев";
        /** True from opening the pet storage until another request: C_DEPOSIT etc. are then for pets. */
        boolean storageOpen;

        State() {
            Pet wolf = new Pet("Волчонок", 1, new int[]{10, 5, 12, 3, 4, 6}, new int[]{3, 2, 4, 1, 2, 2});
            wolf.level = 3;
            wolf.exp = 40;
            wolf.growth = 125;
            wolf.trait = 4;
            wolf.free = 5;
            wolf.hp = 50;
            wolf.items[0] = new Thing(301, "Кольцо силы", 3, 1, 10, 20, "Физ.ат +2");
            wolf.items[3] = new Thing(302, "Малый щит", 3, 1, 10, 20, "Физ.защ +2");
            wolf.spells.addElement(new Integer(1));
            wolf.spells.addElement(new Integer(2));
            wolf.battle = true;
            this.pets.addElement(wolf);
            this.pets.addElement(new Pet("Котёнок", 0, new int[]{5, 5, 1, 1, 1, 3}, new int[]{1, 1, 1, 1, 1, 1}));
            this.stored[0] = new Pet("Черепаха", 0, new int[]{8, 2, 1, 1, 1, 1}, new int[]{2, 1, 1, 1, 1, 1});
        }

        Pet pet(int id) {
            for (int k = 0; k < this.pets.size(); k++) {
                if (((Pet) this.pets.elementAt(k)).id == id) {
                    return (Pet) this.pets.elementAt(k);
                }
            }
            return null;
        }

        int storedCount() {
            int count = 0;
            for (int k = 0; k < STORED; k++) {
                count += this.stored[k] == null ? 0 : 1;
            }
            return count;
        }
    }

    /** The hero's state, made on first use; a new one puts pet food in the hero's last free bag slots (unless it has some). */
    static State of(Hero h) {
        if (h.pets == null) {
            h.pets = new State();
            give(h, new Thing(4, "Корм", 1, 5, 5, 10, "Корм питомцу: опыт +30"));
            give(h, new Thing(3, "Эликсир", 4, 3, 30, 60, "НР +40 и МР +20 питомцу"));
            give(h, new Thing(OATS, "Овёс", 2, 5, 5, 10, "Корм кобыле: сытость +20"));
        }
        return (State) h.pets;
    }

    private static void give(Hero h, Thing t) {
        for (int k = 0; k < h.bag.length; k++) {
            if (h.bag[k] != null && h.bag[k].name.equals(t.name)) {
                return;
            }
        }
        for (int k = h.bag.length - 1; k >= 0; k--) {
            if (h.bag[k] == null) {
                h.bag[k] = t;
                return;
            }
        }
    }

    /** On entering the game (before the bag is sent): the hero's pets and mounts, and its own stat page. */
    static void enter(StandInServer.Session s, Hero h) {
        of(h);
        sendPets(s, h);
        sendMounts(s, h);
        Pet self = new Pet(h.name, 1, new int[]{10, 5, 8, 4, 4, 6}, new int[]{3, 2, 3, 2, 2, 2});
        self.free = 5;
        Out o = new Out();
        self.write(o, of(h).ownerId);
        s.send(Msg.S_HERO_PROFILE, o.done());
    }

    static void sendPets(StandInServer.Session s, Hero h) {
        State st = of(h);
        Out o = new Out().writeByte(st.pets.size());
        for (int k = 0; k < st.pets.size(); k++) {
            ((Pet) st.pets.elementAt(k)).write(o, st.ownerId);
        }
        s.send(Msg.S_PETS, o.done());
    }

    static void sendPet(StandInServer.Session s, Hero h, Pet p) {
        Out o = new Out();
        p.write(o, of(h).ownerId);
        s.send(Msg.S_PET, o.done());
    }

    static void sendMounts(StandInServer.Session s, Hero h) {
        State st = of(h);
        Out o = new Out().writeByte(st.mounts.length);
        for (int k = 0; k < st.mounts.length; k++) {
            Thing mount = st.mounts[k];
            if (k == st.riding) {
                mount = new Thing(mount.id, mount.name + " (верхом)", mount.type, mount.count, mount.sellPrice, mount.buyPrice, mount.description);
            }
            mount.write(o, k);
        }
        s.send(Msg.S_MOUNTS, o.done());
    }

    /** A pet of any hero in the game (for the info of another hero's pet), or null. */
    private static Pet anyPet(Game g, int id) {
        for (int k = 0; k < g.sessions.size(); k++) {
            Hero other = Game.hero((StandInServer.Session) g.sessions.elementAt(k));
            Pet p = other == null ? null : of(other).pet(id);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    private static void textList(StandInServer.Session s, String header, String[] lines) {
        Out o = new Out().utf(header).writeInt(lines.length);
        for (int k = 0; k < lines.length; k++) {
            o.utf(lines[k]);
        }
        s.send(Msg.S_TEXT_LIST, o.done());
    }

    /** Answers the requests of this part; false when the id is not one of them. */
    static boolean handle(Game g, StandInServer.Session s, short id, In in) {
        Hero h = Game.hero(s);
        if (h == null) {
            return false;
        }
        State st = of(h);
        boolean storage = st.storageOpen;
        // Only a deposit, withdraw or rename keeps the flag read above; any other id reaching here
        // clears it, so those three go to the pet storage only straight after C_PET_STORAGE or one
        // another.
        st.storageOpen = id == Msg.C_DEPOSIT || id == Msg.C_WITHDRAW || id == Msg.C_RENAME_STORAGE ? storage : false;
        switch (id) {
            case Msg.C_SET_BATTLE_PET:
                battlePet(s, h, in.readInt(), in.bool());
                return true;
            case Msg.C_UNEQUIP: {
                if (in.peekI() == -1) {
                    return false; // the hero's own: Items reads it whole
                }
                int owner = in.readInt();
                unequip(s, h, owner, in.readInt());
                return true;
            }
            case Msg.C_EQUIP: {
                Pet p = anyPet(g, in.readInt());
                int item = in.readInt();
                for (int k = 0; p != null && k < 6; k++) {
                    if (p.items[k] != null && p.items[k].id == item) {
                        textList(s, p.items[k].name, new String[]{p.items[k].description, "Носит: " + p.name});
                        return true;
                    }
                }
                Game.message(s, "Нет такой вещи");
                return true;
            }
            case Msg.C_USE_SPELL: {
                Pet p = anyPet(g, in.readInt());
                Integer sp = new Integer(in.readInt());
                if (p == null || !p.spells.contains(sp)) {
                    Game.message(s, "Нет такой магии");
                } else {
                    String[] spell = SPELLS[sp.intValue() - 1];
                    textList(s, spell[0], new String[]{spell[1], "Магия питомца " + p.name});
                }
                return true;
            }
            case Msg.C_REMOVE_SPELL: {
                Pet p = st.pet(in.readInt());
                if (p == null) {
                    Game.message(s, "Это не ваш питомец");
                } else {
                    p.spells.removeElement(new Integer(in.readInt()));
                    sendPet(s, h, p);
                }
                return true;
            }
            case Msg.C_SAVE_STATS: {
                int pid = in.peekI();
                Pet p = st.pet(pid);
                if (p == null && anyPet(g, pid) == null) {
                    return false; // not a pet: the hero's own stats page
                }
                in.readInt();
                int[] added = new int[6];
                for (int k = 0; k < 6; k++) {
                    added[k] = in.readInt();
                }
                saveStats(s, h, p, added);
                return true;
            }
            case Msg.C_USE_ON_PET:
                useOnPet(s, h, in.readInt(), in.readInt());
                return true;
            case Msg.C_USE_ON_ITEM: {
                int slot = in.peekI();
                Thing t = Items.at(h, slot);
                if (t == null || t.kind != OATS) {
                    return false; // not mount food: the backpack's own item-on-item
                }
                useOnMount(s, h, in.readInt(), in.readInt());
                return true;
            }
            case Msg.C_MOUNT_RIDE:
                ride(s, h, in.readInt());
                return true;
            case Msg.C_PET_STORAGE:
                openStorage(s, h, in.readByte());
                return true;
            case Msg.C_DEPOSIT:
                if (!storage) {
                    return false;
                }
                deposit(s, h, in.readInt());
                return true;
            case Msg.C_WITHDRAW:
                if (!storage) {
                    return false;
                }
                withdraw(s, h, in.readInt());
                return true;
            case Msg.C_RENAME_STORAGE: {
                if (!storage) {
                    return false;
                }
                String name = in.utf().trim();
                if (name.length() == 0) {
                    Game.message(s, "Введите имя");
                } else {
                    st.storageName = name;
                    Game.message(s, "Склад питомцев: " + name);
                }
                return true;
            }
            default:
                return false;
        }
    }

    private static void battlePet(StandInServer.Session s, Hero h, int index, boolean battle) {
        State st = of(h);
        if (index < 0 || index >= st.pets.size()) {
            Game.message(s, "Нет такого питомца");
            return;
        }
        Pet p = (Pet) st.pets.elementAt(index);
        if (battle && p.attack() <= 0) {
            Game.message(s, "Домашние животные не воюют");
            return;
        }
        for (int k = 0; k < st.pets.size(); k++) {
            ((Pet) st.pets.elementAt(k)).battle = false;
        }
        p.battle = battle;
        sendPets(s, h);
    }

    private static void unequip(StandInServer.Session s, Hero h, int petId, int slot) {
        Pet p = of(h).pet(petId);
        if (p == null) {
            Game.message(s, "Это не ваш питомец");
            return;
        }
        Thing t = slot >= 0 && slot < 6 ? p.items[slot] : null;
        int free = Items.freeSlot(h.bag);
        if (t == null || free < 0) {
            // the client cleared the slot at once: the pet's items as they are
            sendPet(s, h, p);
            Game.message(s, t == null ? "Пусто" : "Рюкзак полон");
            return;
        }
        p.items[slot] = null;
        h.bag[free] = t;
        Out o = new Out();
        t.write(o, free);
        s.send(Msg.S_ITEM, o.done());
        sendPet(s, h, p);
    }

    private static void saveStats(StandInServer.Session s, Hero h, Pet p, int[] added) {
        if (p == null) {
            Game.message(s, "Это не ваш питомец");
            return;
        }
        int sum = 0;
        for (int k = 0; k < 6; k++) {
            if (added[k] < 0 || p.stats[k] + added[k] > MAX_STAT) {
                Game.message(s, "Нельзя");
                return;
            }
            sum += added[k];
        }
        if (sum > p.free) {
            Game.message(s, "Нет свободных очков");
            return;
        }
        for (int k = 0; k < 6; k++) {
            p.stats[k] += added[k];
        }
        p.free -= sum;
        sendPet(s, h, p);
        Game.message(s, "Очки распределены");
    }

    /** Takes one off the stack in the bag slot, and tells the client. */
    private static void useUp(StandInServer.Session s, Hero h, int slot) {
        Thing t = h.bag[slot];
        t.count--;
        if (t.count <= 0) {
            h.bag[slot] = null;
        }
        // t.count is read after the slot may have been cleared, so an emptied stack is reported as
        // 0.
        s.send(Msg.S_ITEM_COUNT, new Out().writeInt(slot).writeInt(Math.max(0, t.count)).done());
    }

    private static void useOnPet(StandInServer.Session s, Hero h, int slot, int petId) {
        Thing t = Items.at(h, slot);
        Pet p = of(h).pet(petId);
        if (t == null || p == null) {
            Game.message(s, t == null ? "Нет предмета" : "Нет такого питомца");
            return;
        }
        if (t.type == 1) {
            p.gain(30);
        } else if (t.type == 4) {
            p.hp = Math.min(p.maxHp(), p.hp + 40);
            p.mp = Math.min(p.maxMp(), p.mp + 20);
        } else {
            Game.message(s, "Не может использоваться");
            return;
        }
        useUp(s, h, slot);
        sendPet(s, h, p);
        Game.message(s, "Питомец получил: " + t.name);
    }

    private static void useOnMount(StandInServer.Session s, Hero h, int slot, int mountSlot) {
        State st = of(h);
        if (mountSlot < 0 || mountSlot >= st.mounts.length) {
            Game.message(s, "Нет такого животного");
            return;
        }
        if (st.mounts[mountSlot].count >= 100) {
            Game.message(s, "Не голодна");
            return;
        }
        st.mounts[mountSlot].count = Math.min(100, st.mounts[mountSlot].count + 20);
        useUp(s, h, slot);
        sendMounts(s, h);
    }

    private static void ride(StandInServer.Session s, Hero h, int slot) {
        State st = of(h);
        if (slot < 0 || slot >= st.mounts.length) {
            Game.message(s, "Нет такого животного");
        } else if (st.riding == slot) {
            st.riding = -1;
            sendMounts(s, h);
            Game.message(s, "Вы слезли: " + st.mounts[slot].name);
        } else if (st.mounts[slot].count <= 0) {
            Game.message(s, st.mounts[slot].name + " голодна");
        } else {
            st.riding = slot;
            sendMounts(s, h);
            Game.message(s, "Вы верхом: " + st.mounts[slot].name);
        }
    }

    private static void openStorage(StandInServer.Session s, Hero h, int view) {
        State st = of(h);
        st.storageOpen = true;
        if (view == 0) {
            s.send(Msg.S_PET_DEPOSIT, new Out().writeInt(st.storedCount()).done());
            return;
        }
        Out o = new Out().writeInt(st.pets.size()).writeByte(st.storedCount());
        for (int k = 0; k < STORED; k++) {
            if (st.stored[k] != null) {
                o.writeByte(k).utf(st.stored[k].name);
            }
        }
        s.send(Msg.S_PET_STORAGE, o.done());
    }

    private static void deposit(StandInServer.Session s, Hero h, int petId) {
        State st = of(h);
        Pet p = st.pet(petId);
        int free = -1;
        // Stops at the first empty slot: free takes k there, while each filled slot leaves it -1
        // so the search goes on; a full storage ends at -1.
        for (int k = 0; k < STORED && free < 0; k++) {
            free = st.stored[k] == null ? k : -1;
        }
        if (p == null || free < 0) {
            Game.message(s, p == null ? "Нет такого питомца" : "Склад полон");
            return;
        }
        st.pets.removeElement(p);
        p.battle = false;
        st.stored[free] = p;
        s.send(Msg.S_PET_REMOVE, new Out().writeInt(p.id).done());
        Game.message(s, p.name + " на складе");
    }

    private static void withdraw(StandInServer.Session s, Hero h, int slot) {
        State st = of(h);
        Pet p = slot >= 0 && slot < STORED ? st.stored[slot] : null;
        if (p == null || st.pets.size() >= CARRIED) {
            Game.message(s, p == null ? "Пусто" : "Нет места");
            return;
        }
        st.stored[slot] = null;
        st.pets.addElement(p);
        sendPet(s, h, p);
        Game.message(s, p.name + " с вами");
    }
}

package stubs;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import unnamed.Msg;

/**
 * Stands in for the game server's battles: a fight against an NPC or another player, in turns.
 * A strike's damage is the striker's attack less half the target's defence; skills cost mana;
 * items come from the hero's bag; pets come from Pets. The fight ends in a win, a loss or a flight.
 * Each turn goes to the clients as the records of S_BATTLE_ROUND. Auto battle keeps the player's
 * settings (C_AUTO_BATTLE_START) and, while on, chooses the player's commands; on full auto
 * (outcome 1) it also starts fights with the location's weakest monster.
 * <p>
 * Positions: 0..7 one team, 8..15 the other; a hero's pet stands at the hero's position - 1.
 */
final class Battles {

    /** The heroes' positions: the one who starts the fight, and the one challenged. */
    static final int FIRST = 9, SECOND = 1;
    /** Auto battle's clock (ms): a turn of an auto fight, or a new hunt. */
    static final int AUTO_DELAY = 1200;

    /** Skills: id, target type (core.Ability), mana cost, power; the hero's first three, the pet's last two. */
    static final int[][] SKILLS = {{1, 0, 10, 2}, {2, 1, 8, 30}, {3, 2, 5, 0}, {11, 0, 5, 2}, {12, 2, 3, 0}};
    static final String[] SKILL_NAMES = {"Огненный шар", "Лечение", "Ярость", "Укус", "Рык"};

    /** One fighter. */
    static final class Fighter {
        final int pos, kind, maxHp, maxMp, attack, defence, exp;
        final String name;
        int hp, mp;
        /** The player who commands it (null for an NPC), and that player's hero. */
        StandInServer.Session owner;
        Hero hero;
        int petId;
        boolean guard, rage;
        /** This turn's command {action, position, id}, or null. */
        int[] order;

        Fighter(int pos, String name, int kind, int hp, int maxHp, int mp, int maxMp, int attack, int defence, int exp) {
            this.pos = pos;
            this.name = name;
            this.kind = kind;
            this.hp = hp;
            this.maxHp = maxHp;
            this.mp = mp;
            this.maxMp = maxMp;
            this.attack = attack;
            this.defence = defence;
            this.exp = exp;
        }
    }

    /** One fight. */
    static final class Fight {
        final Fighter[] units = new Fighter[16];
        /** The units that fled, by position: the winners' reward counts them as it counts the beaten. */
        final Fighter[] fled = new Fighter[16];
        final Vector players = new Vector();
        final Vector ready = new Vector();
        int rounds;
    }

    /** Session -> its Fight. */
    private static final Hashtable fights = new Hashtable();
    /** Hero -> byte[11] auto battle settings; the heroes with auto battle on; Hero -> next hunt (ms). */
    private static final Hashtable autoSettings = new Hashtable();
    private static final Vector autoOn = new Vector();
    private static final Hashtable huntAt = new Hashtable();
    private static Timer timer;
    /** Every battle command received {action, position, id}, and the turns played (tests read them). */
    static final Vector commands = new Vector();
    static int played;

    private Battles() {
    }

    /** Answers the requests of this part; false when the id is not one of them. */
    static boolean handle(Game g, StandInServer.Session s, short id, In in) {
        Hero h = Game.hero(s);
        switch (id) {
            case Msg.C_BATTLE_ACTION:
                command(s, in.readByte(), in.readInt(), in.readInt());
                return true;
            case Msg.C_CHALLENGE:
                challenge(g, s, in.utf());
                return true;
            case Msg.C_AUTO_BATTLE_START: {
                byte[] settings = in.bytes();
                if (h == null || settings.length != 11) {
                    Game.message(s, "Неверные настройки");
                    return true;
                }
                autoSettings.put(h, settings);
                autoOn.removeElement(h);
                autoOn.addElement(h);
                s.send(Msg.S_AUTO_BATTLE, new Out().writeByte(settings[10]).done()); // 1: full auto
                clock(g);
                return true;
            }
            case Msg.C_AUTO_BATTLE_FINISH:
            case Msg.C_AUTO_BATTLE_STOP:
                autoOn.removeElement(h);
                s.send(Msg.S_AUTO_BATTLE_END, new byte[0]);
                return true;
            case Msg.C_AUTO_BATTLE_LOAD: {
                byte[] settings = h == null ? null : (byte[]) autoSettings.get(h);
                s.send(Msg.S_AUTO_BATTLE_SETTINGS, new Out().bytes(settings == null ? new byte[11] : settings).done());
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Starts a fight of the player's hero against an NPC (World calls it when a monster is tapped):
     * one monster of that name and level, two from level 3.
     */
    static void start(Game g, StandInServer.Session s, String name, int level) {
        Hero h = Game.hero(s);
        if (h == null || fights.get(s) != null) {
            Game.message(s, "Вы уже в бою");
            return;
        }
        Fight f = new Fight();
        join(f, s, FIRST);
        for (int k = 0; k < (level >= 3 ? 2 : 1); k++) {
            f.units[2 + k] = new Fighter(2 + k, name, 1, 30 + 15 * level, 30 + 15 * level, 0, 0, 6 + 3 * level,
                    2 + level, 20 * level);
        }
        begin(f);
    }

    /** A player challenges another on the same location; the fight starts at once. */
    static void challenge(Game g, StandInServer.Session s, String playerId) {
        StandInServer.Session other = g.sessionOf(playerId);
        Hero h = Game.hero(s);
        if (h == null || other == null || other == s || Game.hero(other).mapId != h.mapId) {
            Game.message(s, "Игрока нет рядом");
        } else if (fights.get(s) != null || fights.get(other) != null) {
            Game.message(s, "Игрок занят");
        } else if (!Settings.allows(Game.hero(other), 3)) {
            Game.message(s, playerId + " не принимает вызовы"); // its "Бой" setting
        } else {
            Fight f = new Fight();
            join(f, s, FIRST);
            join(f, other, SECOND);
            begin(f);
        }
    }

    private static void join(Fight f, StandInServer.Session s, int pos) {
        Hero h = Game.hero(s);
        Fighter u = new Fighter(pos, h.name, 3, Math.max(1, h.hp), h.maxHp, h.mp, h.maxMp, 12 + 3 * h.level,
                4 + h.level, 30 * h.level);
        u.owner = s;
        u.hero = h;
        f.units[pos] = u;
        f.players.addElement(s);
        fights.put(s, f);
    }

    /** Sends each player the units (its own position first) and its skills; the first menu opens with it. */
    private static void begin(Fight f) {
        for (int k = 0; k < f.players.size(); k++) {
            StandInServer.Session s = (StandInServer.Session) f.players.elementAt(k);
            Out o = new Out();
            int count = 0;
            for (int p = 0; p < 16; p++) {
                if (f.units[p] != null) {
                    writeUnit(o, f.units[p]);
                    count++;
                }
            }
            s.send(Msg.S_BATTLE_MODE, new Out().writeByte(1).done()); // in a fight: the location view shows the speech beneath it
            s.send(Msg.S_BATTLE_START, new Out().writeByte(heroOf(f, s).pos).writeByte(count).raw(o.done()).done());
            sendSkills(f, s);
        }
    }

    /** The Unit record: position, name, kind, look, health, maximum health, state (defends, rage). */
    private static void writeUnit(Out o, Fighter u) {
        o.writeByte(u.pos).utf(u.name).writeByte(u.kind).bytes(new byte[0]).writeInt(u.hp).writeInt(u.maxHp).bytes(state(u));
    }

    private static byte[] state(Fighter u) {
        return new byte[]{(byte) (u.guard ? 1 : 0), (byte) (u.rage ? 1 : 0)};
    }

    /** The hero's skills (kind 3) and the pet's (kind 4); a skill its mana cannot pay is type 3. */
    private static void sendSkills(Fight f, StandInServer.Session s) {
        Fighter me = heroOf(f, s);
        Fighter pet = f.units[me.pos - 1];
        for (int who = 0; who < 2; who++) {
            Fighter u = who == 0 ? me : pet;
            if (u == null || u.hp <= 0) {
                continue;
            }
            Out o = new Out().writeByte(who == 0 ? 3 : 4).writeByte(who == 0 ? 3 : 2);
            for (int k = who * 3; k < (who == 0 ? 3 : 5); k++) {
                int[] sk = SKILLS[k];
                o.writeInt(sk[0]).utf(SKILL_NAMES[k]).writeByte(u.mp >= sk[2] ? sk[1] : 3).writeInt(sk[2]);
            }
            s.send(Msg.S_BATTLE_ABILITIES, o.done());
        }
    }

    private static Fighter heroOf(Fight f, StandInServer.Session s) {
        for (int p = 0; p < 16; p++) {
            if (f.units[p] != null && f.units[p].owner == s && f.units[p].kind == 3) {
                return f.units[p];
            }
        }
        return null;
    }

    /** One battle command (C_BATTLE_ACTION). The hero's is acknowledged; the pet's, or the end of input, completes the player's turn. */
    static void command(StandInServer.Session s, int action, int position, int id) {
        commands.addElement(new int[]{action, position, id});
        Fight f = (Fight) fights.get(s);
        Fighter me = f == null ? null : heroOf(f, s);
        if (me == null) {
            Game.message(s, "Вы не в бою");
            return;
        }
        Fighter pet = f.units[me.pos - 1];
        boolean forPet = action == Msg.BA_PET_ATTACK || action == Msg.BA_PET_ABILITY || action == Msg.BA_PET_ITEM
                || action == Msg.BA_PET_DEFEND;
        if (action == Msg.BA_END_INPUT) {
            ready(f, s);
        } else if (action == Msg.BA_FLEE) {
            // the one who flees plays it back (its own unit leaving closes its battle); the others see the units go at once
            Out r = new Out().writeByte(1).utf(me.name + " сбежал").writeByte(4).writeByte(me.pos);
            f.units[me.pos] = null;
            f.fled[me.pos] = me;
            if (pet != null && pet.hp > 0) {
                r.writeByte(4).writeByte(pet.pos);
                f.units[pet.pos] = null;
                f.fled[pet.pos] = pet;
            }
            send(s, r);
            leave(f, s, me, "Вы сбежали из боя");
            for (int k = 0; k < f.players.size(); k++) {
                StandInServer.Session player = (StandInServer.Session) f.players.elementAt(k);
                player.send(Msg.S_BATTLE_REMOVE, new Out().writeInt(me.pos).done());
                if (pet != null && pet.hp > 0) {
                    player.send(Msg.S_BATTLE_REMOVE, new Out().writeInt(pet.pos).done());
                }
            }
            if (winner(f) >= 0) {
                send(f, new Out().writeByte(7));
                for (int k = f.players.size() - 1; k >= 0; k--) {
                    StandInServer.Session player = (StandInServer.Session) f.players.elementAt(k);
                    leave(f, player, heroOf(f, player), null);
                }
            }
        } else if (forPet && (pet == null || pet.hp <= 0)) {
            Game.message(s, "Питомца нет в бою");
        } else if (!valid(f, forPet ? pet : me, action, position, id)) {
            Game.message(s, "Нет цели");
        } else {
            (forPet ? pet : me).order = new int[]{action, position, id};
            if (forPet) {
                ready(f, s);
                return;
            }
            s.send(Msg.S_BATTLE_ACK, new byte[0]);
            if ((action == Msg.BA_ATTACK || action == Msg.BA_ITEM || action == Msg.BA_ABILITY && skill(id)[1] != 2)
                    && position != me.pos) {
                s.send(Msg.S_BATTLE_SELECT, new Out().writeInt(position).done());
            }
        }
    }

    /** A player gone from the game flees its fight and leaves auto battle; its saved settings stay. */
    static void left(StandInServer.Session s) {
        if (fights.get(s) != null) {
            command(s, Msg.BA_FLEE, 0, 0);
        }
        autoOn.removeElement(Game.hero(s));
    }

    /** Whether the command's target fits it; a skill with no target (type 2) needs none. */
    private static boolean valid(Fight f, Fighter actor, int action, int position, int id) {
        Fighter target = position >= 0 && position < 16 ? f.units[position] : null;
        boolean enemy = target != null && target.pos / 8 != actor.pos / 8 && target.hp > 0;
        boolean ally = target != null && target.pos / 8 == actor.pos / 8;
        if (action == Msg.BA_ATTACK || action == Msg.BA_PET_ATTACK) {
            return enemy;
        } else if (action == Msg.BA_ABILITY || action == Msg.BA_PET_ABILITY) {
            int[] sk = skill(id);
            return sk != null && actor.mp >= sk[2] && (sk[1] == 2 || (sk[1] == 0 ? enemy : ally && target.hp > 0));
        } else if (action == Msg.BA_ITEM || action == Msg.BA_PET_ITEM) {
            int slot = slotOf(actor.owner, id);
            int type = slot < 0 ? -1 : Game.hero(actor.owner).bag[slot].type;
            return type == 0 || (type == 7 ? enemy : type == 5 ? ally && target.hp <= 0 : type > 0 && ally && target.hp > 0);
        } else if (action == Msg.BA_CALL_PET) {
            Fighter old = f.units[actor.pos - 1];
            return fightingPet(actor, id) != null && (old == null || old.hp <= 0 || old.petId != id);
        }
        return true;
    }

    private static int[] skill(int id) {
        for (int k = 0; k < SKILLS.length; k++) {
            if (SKILLS[k][0] == id) {
                return new int[]{id, SKILLS[k][1], SKILLS[k][2], SKILLS[k][3], k};
            }
        }
        return null;
    }

    /** The bag slot of an item (by id) the hero still has, or -1. */
    private static int slotOf(StandInServer.Session s, int itemId) {
        Thing[] bag = Game.hero(s).bag;
        for (int k = 0; k < bag.length; k++) {
            if (bag[k] != null && bag[k].id == itemId && bag[k].count > 0) {
                return k;
            }
        }
        return -1;
    }

    private static void ready(Fight f, StandInServer.Session s) {
        if (!f.ready.contains(s)) {
            f.ready.addElement(s);
        }
        tryRound(f);
    }

    /** Plays the turn once every player's commands are in (auto battle counts as in). */
    private static void tryRound(Fight f) {
        for (int k = 0; k < f.players.size(); k++) {
            StandInServer.Session s = (StandInServer.Session) f.players.elementAt(k);
            if (!f.ready.contains(s) && !autoOn.contains(Game.hero(s))) {
                return;
            }
        }
        if (f.players.size() > 0) {
            round(f);
        }
    }

    /** One turn: every living unit acts, the team of positions 8..15 first; then each player gets the records. */
    private static void round(Fight f) {
        Out r = new Out();
        f.rounds++;
        played++;
        for (int k = 0; k < 16 && winner(f) < 0; k++) {
            Fighter u = f.units[(k + 8) % 16];
            if (u != null && u.hp > 0) {
                if (u.owner != null && u.order == null && autoOn.contains(u.hero)) {
                    u.order = auto(f, u);
                }
                act(f, u, r);
            }
        }
        for (int p = 0; p < 16; p++) {
            Fighter u = f.units[p];
            if (u != null) {
                u.order = null;
                if (u.guard) {
                    u.guard = false;
                    r.writeByte(2).writeByte(p).bytes(state(u));
                }
            }
        }
        f.ready.removeAllElements();
        int w = winner(f);
        for (int k = f.players.size() - 1; k >= 0; k--) {
            StandInServer.Session s = (StandInServer.Session) f.players.elementAt(k);
            Fighter me = heroOf(f, s);
            Out mine = new Out().raw(r.done());
            if (me.hp <= 0) {
                send(s, mine);
                leave(f, s, me, "Поражение");
            } else if (w >= 0) {
                send(s, mine.writeByte(7));
                leave(f, s, me, null);
            } else {
                send(s, mine.writeByte(6));
                sendSkills(f, s);
            }
        }
    }

    /** The team (0 or 1) left alone with living units, or -1 while both have some. */
    private static int winner(Fight f) {
        boolean[] alive = new boolean[2];
        for (int p = 0; p < 16; p++) {
            alive[p / 8] |= f.units[p] != null && f.units[p].hp > 0;
        }
        return alive[0] && alive[1] ? -1 : alive[0] ? 0 : 1;
    }

    /** Auto battle's command: a potion below the HP/MP bar (settings 3, 2), else skill 4 (hero) or 5 (pet): 0 strike, 7 defend. */
    private static int[] auto(Fight f, Fighter u) {
        byte[] set = (byte[]) autoSettings.get(u.hero);
        boolean pet = u.kind != 3;
        Fighter target = firstEnemy(f, u);
        int tpos = target == null ? 0 : target.pos;
        int hpPotion = pet ? 0 : potion(u.owner, "HP"), mpPotion = pet ? 0 : potion(u.owner, "MP");
        if (hpPotion != 0 && u.hp * 100 < set[3] * u.maxHp) {
            return new int[]{Msg.BA_ITEM, u.pos, hpPotion};
        }
        if (mpPotion != 0 && u.mp * 100 < set[2] * u.maxMp) {
            return new int[]{Msg.BA_ITEM, u.pos, mpPotion};
        }
        int choice = set[pet ? 5 : 4];
        if (choice == 7) {
            return new int[]{pet ? Msg.BA_PET_DEFEND : Msg.BA_DEFEND, 0, 0};
        }
        int k = (pet ? 2 : -1) + choice;
        if (choice >= 1 && choice <= (pet ? 2 : 3) && u.mp >= SKILLS[k][2]) {
            return new int[]{pet ? Msg.BA_PET_ABILITY : Msg.BA_ABILITY, SKILLS[k][1] == 1 ? u.pos : tpos, SKILLS[k][0]};
        }
        return new int[]{pet ? Msg.BA_PET_ATTACK : Msg.BA_ATTACK, tpos, 0};
    }

    /** The id of the first potion (type 0) in the bag for that bar, or 0. */
    private static int potion(StandInServer.Session s, String bar) {
        Thing[] bag = Game.hero(s).bag;
        for (int k = 0; k < bag.length; k++) {
            if (bag[k] != null && bag[k].type == 0 && bag[k].count > 0 && bag[k].description.indexOf(bar) >= 0) {
                return bag[k].id;
            }
        }
        return 0;
    }

    /** A living unit of the other team, a hero before others. */
    private static Fighter firstEnemy(Fight f, Fighter u) {
        Fighter best = null;
        for (int p = 0; p < 16; p++) {
            Fighter other = f.units[p];
            if (other != null && other.hp > 0 && other.pos / 8 != u.pos / 8 && (best == null || other.kind == 3 && best.kind != 3)) {
                best = other;
            }
        }
        return best;
    }

    /** One unit's action as records: a hint line, the units' bars, a wait for the animations. */
    private static void act(Fight f, Fighter u, Out r) {
        int[] order = u.owner == null ? new int[]{Msg.BA_ATTACK, firstEnemy(f, u).pos, 0} : u.order;
        if (order == null) {
            return;
        }
        Fighter target = order[1] >= 0 && order[1] < 16 ? f.units[order[1]] : null;
        Fighter foe = target != null && target.hp > 0 && target.pos / 8 != u.pos / 8 ? target : firstEnemy(f, u);
        if (order[0] == Msg.BA_ATTACK || order[0] == Msg.BA_PET_ATTACK) {
            r.writeByte(1).utf(u.name + " бьёт " + foe.name);
            strike(f, u, foe, u.attack, r);
        } else if (order[0] == Msg.BA_ABILITY || order[0] == Msg.BA_PET_ABILITY) {
            int[] sk = skill(order[2]);
            if (u.mp < sk[2]) {
                return;
            }
            u.mp -= sk[2];
            r.writeByte(1).utf(u.name + ": " + SKILL_NAMES[sk[4]]);
            bar(r, u, 1, 0, -sk[2]);
            if (sk[1] == 2) {
                u.rage = true;
                r.writeByte(2).writeByte(u.pos).bytes(state(u)).writeByte(5);
            } else if (sk[1] == 1) {
                heal(r, target != null && target.hp > 0 ? target : u, sk[3]);
            } else {
                strike(f, u, foe, u.attack * sk[3], r);
            }
        } else if (order[0] == Msg.BA_ITEM || order[0] == Msg.BA_PET_ITEM) {
            useItem(f, u, target, foe, order[2], r);
        } else if (order[0] == Msg.BA_CALL_PET) {
            callPet(f, u, order[2], r);
        } else if (order[0] == Msg.BA_DEFEND || order[0] == Msg.BA_PET_DEFEND) {
            u.guard = true;
            r.writeByte(1).utf(u.name + " в защите").writeByte(2).writeByte(u.pos).bytes(state(u));
        }
    }

    /** A hit: the power (x1.5 in rage) less half the target's defence, halved when it defends; at 0 HP the target leaves. */
    private static void strike(Fight f, Fighter u, Fighter target, int power, Out r) {
        int dmg = (u.rage ? power * 3 / 2 : power) - target.defence / 2;
        dmg = Math.max(1, target.guard ? dmg / 2 : dmg);
        target.hp = Math.max(0, target.hp - dmg);
        bar(r, u, 0, 0, 0);
        bar(r, target, 1, -dmg, 0);
        r.writeByte(5);
        if (target.hp == 0) {
            r.writeByte(1).utf(target.name + " пал").writeByte(4).writeByte(target.pos);
        }
    }

    private static void heal(Out r, Fighter target, int amount) {
        int before = target.hp;
        target.hp = Math.min(target.maxHp, target.hp + amount);
        bar(r, target, 1, target.hp - before, 0);
        r.writeByte(5);
    }

    /** Record 0: the unit's animation, its HP and MP in percent, and the changes shown over it. */
    private static void bar(Out r, Fighter u, int anim, int dHp, int dMp) {
        r.writeByte(0).writeByte(anim).writeByte(u.pos).writeByte(u.hp * 100 / u.maxHp).writeByte(u.maxMp > 0 ? u.mp * 100 / u.maxMp : 100).writeInt(dHp).writeInt(dMp);
    }

    /** A bag item by type: 0 a potion on the user (HP, or MP), 4 a heal, 5 a revive, 7 a bomb; strength from its description. */
    private static void useItem(Fight f, Fighter u, Fighter target, Fighter foe, int itemId, Out r) {
        int slot = slotOf(u.owner, itemId);
        if (slot < 0) {
            return;
        }
        Thing item = u.hero.bag[slot];
        item.count--;
        u.owner.send(Msg.S_ITEM_COUNT, new Out().writeInt(slot).writeInt(item.count).done());
        if (item.count <= 0) {
            u.hero.bag[slot] = null;
        }
        int amount = 0;
        for (int k = 0; k < item.description.length() && (amount == 0 || Character.isDigit(item.description.charAt(k))); k++) {
            amount = Character.isDigit(item.description.charAt(k)) ? amount * 10 + item.description.charAt(k) - '0' : 0;
        }
        amount = amount == 0 ? 30 : amount;
        r.writeByte(1).utf(u.name + ": " + item.name);
        if (item.type == 7) {
            strike(f, u, foe, amount, r);
        } else if (item.type == 0 && item.description.indexOf("MP") >= 0) {
            int before = u.mp;
            u.mp = Math.min(u.maxMp, u.mp + amount);
            bar(r, u, 1, 0, u.mp - before);
            r.writeByte(5);
        } else {
            heal(r, item.type == 0 || target == null ? u : target, item.type == 5 && target != null ? target.maxHp * 3 / 10 : amount);
        }
    }

    /** The hero's pet of that id, if it can fight. */
    private static Pets.Pet fightingPet(Fighter u, int petId) {
        Pets.Pet p = Pets.of(u.hero).pet(petId);
        return p != null && p.attack() > 0 ? p : null;
    }

    /** The pet comes into the fight beside its hero (record 3); a pet already there goes back. */
    private static void callPet(Fight f, Fighter u, int petId, Out r) {
        Pets.Pet known = fightingPet(u, petId);
        Fighter old = f.units[u.pos - 1];
        if (known == null || old != null && old.hp > 0 && old.petId == petId) {
            return;
        }
        if (old != null && old.hp > 0) {
            r.writeByte(4).writeByte(old.pos);
        }
        Fighter p = new Fighter(u.pos - 1, known.name, 4, Math.max(1, Math.min(known.hp, known.maxHp())), known.maxHp(),
                Math.min(known.mp, known.maxMp()), known.maxMp(), 6 + known.attack(), 2 + known.level, 10 * known.level);
        p.owner = u.owner;
        p.hero = u.hero;
        p.petId = petId;
        f.units[p.pos] = p;
        r.writeByte(1).utf(u.name + " зовёт " + p.name).writeByte(3);
        writeUnit(r, p);
    }

    /** A player leaves (text null: a win, which brings EXP, gold and, against NPCs, a trophy); a loss leaves a tenth of HP. */
    private static void leave(Fight f, StandInServer.Session s, Fighter me, String text) {
        Hero h = Game.hero(s);
        h.hp = me.hp > 0 ? me.hp : Math.max(1, h.maxHp / 10);
        h.mp = me.mp;
        if (text == null) {
            int exp = 0;
            boolean pvp = false;
            for (int p = 0; p < 16; p++) {
                Fighter unit = f.units[p] != null ? f.units[p] : f.fled[p];
                exp += unit != null && unit.pos / 8 != me.pos / 8 ? unit.exp : 0;
                pvp |= unit != null && unit.pos / 8 != me.pos / 8 && unit.owner != null;
            }
            h.exp += exp;
            while (h.exp >= h.maxExp) {
                h.exp -= h.maxExp;
                h.level++;
                h.maxExp += 50;
            }
            h.gold += exp / 2;
            text = "Победа! Опыт +" + exp + ", золото +" + exp / 2;
            if (!pvp) {
                loot(s, h);
            }
            s.send(Msg.S_MONEY, new Out().writeInt(h.gold).writeInt(h.ingots).done());
        }
        f.players.removeElement(s);
        fights.remove(s);
        s.send(Msg.S_BATTLE_MODE, new Out().writeByte(0).done());
        huntAt.put(h, new Long(System.currentTimeMillis() + 2000 + 1500L * f.rounds));
        s.send(Msg.S_STATS, new Out().writeInt(h.hp).writeInt(h.maxHp).writeInt(h.mp).writeInt(h.maxMp).writeInt(h.exp).writeInt(h.maxExp).writeInt(h.level).done());
        Game.message(s, text);
    }

    /** A win against NPCs puts a trophy into the bag. */
    private static void loot(StandInServer.Session s, Hero h) {
        int k = Items.add(h.bag, new Thing(50, "Трофей", 1, 1, 15, 30, "Добыча из боя"));
        if (k >= 0) {
            Out o = new Out();
            h.bag[k].write(o, k);
            s.send(Msg.S_ITEM, o.done());
        }
    }

    private static void send(Fight f, Out r) {
        for (int k = 0; k < f.players.size(); k++) {
            send((StandInServer.Session) f.players.elementAt(k), r);
        }
    }

    private static void send(StandInServer.Session s, Out r) {
        s.send(Msg.S_BATTLE_ROUND, r.done());
    }

    /** Auto battle's clock, from its first use: auto fights play their turns, full auto heroes hunt. */
    private static synchronized void clock(final Game g) {
        if (timer != null) {
            return;
        }
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            public void run() {
                synchronized (g) {
                    Vector seen = new Vector();
                    for (Enumeration e = fights.elements(); e.hasMoreElements(); ) {
                        Object f = e.nextElement();
                        if (!seen.contains(f)) {
                            seen.addElement(f);
                        }
                    }
                    for (int k = 0; k < seen.size(); k++) {
                        tryRound((Fight) seen.elementAt(k));
                    }
                    for (int k = 0; k < g.sessions.size(); k++) {
                        hunt(g, (StandInServer.Session) g.sessions.elementAt(k));
                    }
                }
            }
        }, AUTO_DELAY, AUTO_DELAY);
    }

    /** A hero on full auto, out of a fight and its tutorials and rested, attacks the weakest monster of its location. */
    private static void hunt(Game g, StandInServer.Session s) {
        Hero h = Game.hero(s);
        byte[] set = h == null ? null : (byte[]) autoSettings.get(h);
        Long at = h == null ? null : (Long) huntAt.get(h);
        if (set == null || set[10] == 0 || !autoOn.contains(h) || fights.get(s) != null || h.inTutorial
                || at != null && at.longValue() > System.currentTimeMillis()) {
            return;
        }
        Object[] prey = null;
        for (int k = 0; k < World.NPCS.length; k++) {
            Object[] npc = World.NPCS[k];
            if (((Integer) npc[6]).intValue() == World.FIGHT && ((Integer) npc[2]).intValue() == h.mapId
                    && (prey == null || Integer.parseInt((String) npc[7]) < Integer.parseInt((String) prey[7]))) {
                prey = npc;
            }
        }
        if (prey != null) {
            start(g, s, (String) prey[1], Integer.parseInt((String) prey[7]));
        }
    }
}

/*
 * Answers item requests for a session whose hero is in the game. `handle` returns false when there
 * is no hero or the id is not one of its own, so Game goes on to the next part. `add` merges plain
 * stacks of one kind, and `sendSlot` and `sendInventory` drop stacks whose count has reached zero
 * before sending them. Both heroes of a trade point to one shared Trade. `confirm` works on copies
 * of both bags and writes them back only after every check has passed. Stall and stack ids come
 * from static counters shared by all Game instances.
 */
package stubs;

import java.util.Vector;

import unnamed.Msg;

/**
 * Stands in for the game server's item part: the heroes' backpacks (35 slots) and what they wear,
 * the NPC shops (gold and ingots), selling, the smith and the workshop, the item storage, the
 * heroes' stalls, trades between two heroes, the ingot balance and recharges. A recharge is never
 * paid here: the answer is always "not paid".
 */
final class Items {

    /** The kinds of things by id 1..10: name, description; {type (core.Item's), sell price, buy price, worn slot or -1}. */
    static final String[][] NAMES = {{"Зелье жизни", "Восстанавливает 50 HP"}, {"Зелье маны", "Восстанавливает 30 MP"},
            {"Эликсир", "Восстанавливает 100 HP"}, {"Корм", "Еда для питомца"}, {"Камень силы", "Материал кузнеца"},
            {"Меч новичка", "Оружие: атака +5"}, {"Кожаная куртка", "Грудь: защита +3"},
            {"Старые сапоги", "Боты: защита +1"}, {"Железо", "Материал кузнеца"}, {"Крылья феникса", "Крыло: скорость +10"}};
    static final int[][] KINDS = {{0, 10, 20, -1}, {0, 10, 20, -1}, {4, 30, 60, -1}, {1, 5, 10, -1}, {3, 20, 40, -1},
            {6, 15, 50, 4}, {6, 15, 50, 1}, {6, 5, 30, 3}, {3, 5, 10, -1}, {6, 0, 5, 5}};

    /** The NPC shops: shop id, currency (0 gold, 1 ingots), then {kind, price} of each good. */
    static final int[][] SHOPS = {{1, 0, 1, 20, 2, 20, 3, 60, 4, 10, 5, 40, 6, 50, 7, 50}, {2, 1, 10, 5, 3, 2}};

    /** This part's NPCs (World shows them): node id; a shop id, or 0 sell, -1 workshop, -2 storage, -3 smith. */
    static final String[] NPCS = {"shopkeeper", "jeweller", "buyer", "master", "keeper", "forge"};
    static final int[] OFFERS = {1, 2, 0, -1, -2, -3};

    /** Stall shop ids are above this one. */
    static final int STALLS = 1000;
    private static int nextStall = STALLS;
    /** The ids given to stacks whose own id their bag or storage already holds (Thing.id). */
    private static int nextId = 1001;
    private static final byte[] NONE = new byte[0];

    private Items() {
    }

    /** A trade under way: per side the session, the offer ({bag slot, count} or {-1, pet id}), the money, the state. */
    static final class Trade {
        final StandInServer.Session[] side = new StandInServer.Session[2];
        final Vector[] offer = {new Vector(), new Vector()};
        final int[] money = new int[2];
        final boolean[] offered = new boolean[2];
        final boolean[] confirmed = new boolean[2];
    }

    /** A new hero's things besides the potions: stones, food, broken boots; a sword and a jacket worn. */
    static void outfit(Hero h) {
        h.bag[2] = make(5, 2);
        h.bag[3] = make(4, 3);
        h.bag[4] = make(8, 1);
        h.bag[4].broken = true;
        h.worn[4] = make(6, 1);
        h.worn[1] = make(7, 1);
    }

    static Thing make(int kind, int count) {
        int[] row = KINDS[kind - 1];
        return new Thing(kind, NAMES[kind - 1][0], row[0], count, row[1], row[2], NAMES[kind - 1][1]);
    }

    /** A separate stack like source with count pieces, at a price. */
    static Thing copy(Thing source, int count, int price) {
        Thing piece = new Thing(source.kind, source.name, source.type, count, source.sellPrice, price, source.description);
        piece.plus = source.plus;
        piece.broken = source.broken;
        piece.locked = source.locked;
        piece.stallPrice = source.stallPrice;
        piece.id = source.id;
        return piece;
    }

    /** Answers the requests of this part; false when the id is not one of them. */
    static boolean handle(Game g, StandInServer.Session s, short id, In in) {
        Hero h = Game.hero(s);
        if (h == null) {
            return false;
        }
        Thing t;
        switch (id) {
            case Msg.C_REAL:
                Game.message(s, "Слитки: " + h.ingots + (Settings.ingotsLocked(h) ? " (заблокированы)" : ""));
                return true;
            case Msg.C_RECHARGE: {
                int card = in.readInt();
                int amount = in.readInt();
                h.recharges.addElement("Карта " + card + ": " + amount + " - не оплачено");
                Game.message(s, "Платёж не прошёл: не оплачено");
                return true;
            }
            case Msg.C_RECHARGE_HISTORY: {
                Out o = new Out().utf("Пополнение запись").writeInt(Math.max(1, h.recharges.size()));
                for (int k = 0; k < h.recharges.size(); k++) {
                    o.utf((String) h.recharges.elementAt(k));
                }
                s.send(Msg.S_TEXT_LIST, (h.recharges.isEmpty() ? o.utf("Пополнений не было") : o).done());
                return true;
            }
            case Msg.C_BUY:
                buy(g, s, h, in.readInt(), in.readInt(), in.readInt());
                return true;
            case Msg.C_SELL:
                sell(s, h, in.readInt(), in.readInt());
                return true;
            case Msg.C_LOCK_ITEM: {
                int slot = in.readInt();
                if ((t = at(h, slot)) != null) {
                    t.locked = in.bool();
                    sendSlot(s, h, slot);
                }
                return true;
            }
            case Msg.C_ITEM_INFO:
                info(s, h, in.readInt());
                return true;
            case Msg.C_USE_ITEM:
                use(s, h, in.readInt());
                return true;
            case Msg.C_SORT_BAG: {
                Thing[] old = (Thing[]) h.bag.clone();
                for (int k = 0; k < old.length; k++) {
                    h.bag[k] = null;
                }
                for (int k = 0; k < old.length; k++) {
                    if (old[k] != null && old[k].count > 0) {
                        add(h.bag, old[k]);
                    }
                }
                sendInventory(s, h);
                return true;
            }
            case Msg.C_DROP_ITEM: {
                int slot = in.readInt();
                if ((t = at(h, slot)) != null && t.locked) {
                    Game.message(s, "Вещь заблокирована");
                } else if (t != null) {
                    h.bag[slot] = null;
                    sendSlot(s, h, slot);
                }
                return true;
            }
            case Msg.C_UNEQUIP:
                if (in.peekI() != -1) {
                    return false;
                }
                in.readInt();
                unequip(s, h, in.readInt());
                return true;
            case Msg.C_ENHANCE:
            case Msg.C_DISASSEMBLE:
            case Msg.C_MIX:
            case Msg.C_REPAIR:
                smith(s, h, id, in.ints());
                return true;
            case Msg.C_DEPOSIT:
            case Msg.C_WITHDRAW:
                store(s, h, id == Msg.C_DEPOSIT, in.readInt());
                return true;
            case Msg.C_RENAME_STORAGE: {
                String name = in.utf().trim();
                if (name.length() > 0) {
                    h.storageName = name;
                }
                Game.message(s, name.length() == 0 ? "Введите имя склада" : "Склад: " + name);
                return true;
            }
            case Msg.C_SET_PRICE:
                setPrice(s, h, in.readInt(), in.readInt());
                return true;
            case Msg.C_STALL_OPEN: {
                String name = in.utf().trim();
                if (name.length() == 0 || name.length() > 8) {
                    Game.message(s, "Имя ларька: от 1 до 8 букв");
                } else {
                    h.stall = name;
                    h.stallId = ++nextStall;
                    s.send(Msg.S_STALL, NONE);
                }
                return true;
            }
            case Msg.C_STALL_CLOSE:
                h.stall = null;
                return true;
            case Msg.C_TRADE_REQUEST:
                tradeRequest(g, s, h, in.utf());
                return true;
            case Msg.C_TRADE_OFFER:
                offer(s, h, in);
                return true;
            case Msg.C_TRADE_CONFIRM:
                confirm(s, h);
                return true;
            case Msg.C_TRADE_CANCEL:
                endTrade(h, s, "Обмен отменён");
                return true;
            default:
                return false;
        }
    }

    // ---------------------------------------------------------------- NPCs, shops and stalls

    /** A tap on a node: an NPC of this part on the hero's location, or a hero there whose stall is open; false when neither. */
    static boolean tap(Game g, StandInServer.Session s, Hero h, String nodeId) {
        StandInServer.Session other = g.sessionOf(nodeId);
        Hero owner = other == null || other == s ? null : Game.hero(other);
        if (owner != null && owner.stall != null && owner.mapId == h.mapId) {
            Vector goods = new Vector();
            for (int k = 0; k < owner.bag.length; k++) {
                if (owner.bag[k] != null && owner.bag[k].stallPrice > 0 && !owner.bag[k].locked) {
                    goods.addElement(new Integer(k));
                }
            }
            Out out = new Out().writeByte(0).writeInt(owner.stallId).writeByte(goods.size());
            for (int k = 0; k < goods.size(); k++) {
                int slot = ((Integer) goods.elementAt(k)).intValue();
                Thing t = owner.bag[slot];
                copy(t, t.count, t.stallPrice).write(out, slot);
            }
            s.send(Msg.S_SHOP, out.done());
            return true;
        }
        for (int k = 0; k < NPCS.length; k++) {
            for (int j = 0; NPCS[k].equals(nodeId) && j < World.NPCS.length; j++) {
                if (World.NPCS[j][0].equals(nodeId) && ((Integer) World.NPCS[j][2]).intValue() == h.mapId) {
                    open(s, h, OFFERS[k]);
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens what an NPC offers: a shop by id (above 0), the sell screen (0), the workshop (-1), the storage (-2), the smith (-3). */
    static void open(StandInServer.Session s, Hero h, int what) {
        int[] shop = shop(what);
        if (shop != null) {
            int count = (shop.length - 2) / 2;
            Out o = new Out().writeByte(shop[1]).writeInt(what).writeByte(count);
            for (int k = 0; k < count; k++) {
                good(shop, k).write(o, k);
            }
            s.send(Msg.S_SHOP, o.done());
        } else if (what >= -1 || what == -3) {
            s.send(what == 0 ? Msg.S_SELL_SCREEN : what == -1 ? Msg.S_CRAFT : Msg.S_BLACKSMITH, NONE);
        } else {
            s.send(Msg.S_STORAGE_PUT, new Out().writeInt(h.stored.size()).done());
            int count = 0;
            for (int k = 0; k < h.bag.length; k++) {
                count += h.bag[k] == null ? 0 : 1;
            }
            Out o = new Out().writeInt(count).writeByte(h.stored.size());
            for (int k = 0; k < h.stored.size(); k++) {
                ((Thing) h.stored.elementAt(k)).write(o, k);
            }
            s.send(Msg.S_STORAGE, o.done());
        }
    }

    private static int[] shop(int shopId) {
        for (int k = 0; k < SHOPS.length; k++) {
            if (SHOPS[k][0] == shopId) {
                return SHOPS[k];
            }
        }
        return null;
    }

    private static Thing good(int[] shop, int k) {
        return copy(make(shop[2 + 2 * k], 1), 1, shop[3 + 2 * k]);
    }

    private static void setPrice(StandInServer.Session s, Hero h, int itemId, int price) {
        for (int k = 0; k < h.bag.length; k++) {
            Thing t = h.bag[k];
            if (t != null && t.id == itemId && t.stallPrice != price) {
                if (t.locked && price > 0) {
                    Game.message(s, "Вещь заблокирована");
                    sendSlot(s, h, k);
                } else {
                    t.stallPrice = Math.max(0, price);
                }
                return;
            }
        }
    }

    private static void buy(Game g, StandInServer.Session s, Hero h, int shopId, int slot, int qty) {
        int[] shop = shop(shopId);
        StandInServer.Session seller = null;
        for (int k = 0; shopId > STALLS && k < g.sessions.size(); k++) {
            Hero other = Game.hero((StandInServer.Session) g.sessions.elementAt(k));
            if (other != null && other.stall != null && other.stallId == shopId) {
                seller = (StandInServer.Session) g.sessions.elementAt(k);
            }
        }
        Hero owner = seller == null ? null : Game.hero(seller);
        Thing t = owner != null ? at(owner, slot)
                : shop != null && slot >= 0 && slot < (shop.length - 2) / 2 ? good(shop, slot) : null;
        int cost = t == null ? 0 : (owner != null ? t.stallPrice : t.buyPrice) * qty;
        boolean ingots = shop != null && shop[1] == 1;
        if (qty <= 0) {
            Game.message(s, "Количество не может быть 0");
        } else if (owner == s.hero || shopId > STALLS && owner == null) {
            Game.message(s, "Ларек закрыт");
        } else if (t == null || owner != null && (t.stallPrice <= 0 || t.locked)) {
            Game.message(s, "Нет такого товара");
        } else if (owner != null && qty > t.count) {
            Game.message(s, "Недостаточное количество");
        } else if (ingots && Settings.ingotsLocked(h)) {
            Game.message(s, "Слитки заблокированы");
        } else if (cost > (ingots ? h.ingots : h.gold)) {
            Game.message(s, ingots ? "Недостаточно слитков" : "Недостаточно золота");
        } else {
            Thing bought = copy(t, qty, t.buyPrice);
            bought.stallPrice = 0;
            bought.locked = false;
            int at = add(h.bag, bought);
            if (at < 0) {
                Game.message(s, "Рюкзак полон");
                return;
            }
            if (ingots) {
                h.ingots -= cost;
            } else {
                h.gold -= cost;
            }
            sendSlot(s, h, at);
            World.sendMoney(s, h);
            Game.message(s, "Куплено: " + t.name + " x" + qty);
            if (owner != null) {
                owner.gold += cost;
                t.count -= qty;
                sendSlot(seller, owner, slot);
                World.sendMoney(seller, owner);
                Game.message(seller, "Продано: " + t.name + " x" + qty + " за " + cost + " золота, покупатель " + h.name);
            }
        }
    }

    private static void sell(StandInServer.Session s, Hero h, int slot, int qty) {
        Thing t = at(h, slot);
        if (t == null || t.locked || t.sellPrice <= 0) {
            Game.message(s, t == null ? "Пусто" : t.locked ? "Вещь заблокирована" : "Нельзя продать");
        } else if (qty <= 0 || qty > t.count) {
            Game.message(s, "Недостаточное количество");
        } else {
            t.count -= qty;
            h.gold += t.sellPrice * qty;
            sendSlot(s, h, slot);
            World.sendMoney(s, h);
            Game.message(s, "Продано: " + t.name + " x" + qty + " за " + t.sellPrice * qty + " золота");
        }
    }

    // ---------------------------------------------------------------- the bag and what is worn

    static Thing at(Hero h, int slot) {
        return slot < 0 || slot >= h.bag.length ? null : h.bag[slot];
    }

    /** Puts a thing into a bag (onto a plain stack of its kind, else a free slot); its slot, or -1 when full. */
    static int add(Thing[] bag, Thing t) {
        for (int k = 0; t.plus == 0 && !t.broken && k < bag.length; k++) {
            Thing stack = bag[k];
            if (stack != null && stack.kind == t.kind && stack.plus == 0 && !stack.broken && !stack.locked && stack.stallPrice == 0) {
                stack.count += t.count;
                return k;
            }
        }
        int k = freeSlot(bag);
        if (k >= 0) {
            ownId(t, bag);
            bag[k] = t;
        }
        return k;
    }

    /** Gives t an id of its own when one of the others has its id: the client names a stack by its id. */
    private static void ownId(Thing t, Object[] others) {
        for (int k = 0; k < others.length; k++) {
            if (others[k] != null && others[k] != t && ((Thing) others[k]).id == t.id) {
                t.id = nextId++;
            }
        }
    }

    /** The first empty slot of a bag, or -1 when it is full. */
    static int freeSlot(Thing[] bag) {
        for (int k = 0; k < bag.length; k++) {
            if (bag[k] == null) {
                return k;
            }
        }
        return -1;
    }

    /** One bag slot as it is now: S_ITEM, or S_ITEM_COUNT 0 when it is empty (an empty stack is dropped). */
    static void sendSlot(StandInServer.Session s, Hero h, int slot) {
        if (h.bag[slot] != null && h.bag[slot].count <= 0) {
            h.bag[slot] = null;
        }
        if (h.bag[slot] == null) {
            s.send(Msg.S_ITEM_COUNT, new Out().writeInt(slot).writeInt(0).done());
        } else {
            Out o = new Out();
            h.bag[slot].write(o, slot);
            s.send(Msg.S_ITEM, o.done());
        }
    }

    static void sendInventory(StandInServer.Session s, Hero h) {
        int count = 0;
        for (int k = 0; k < h.bag.length; k++) {
            if (h.bag[k] != null && h.bag[k].count <= 0) {
                h.bag[k] = null;
            }
            count += h.bag[k] == null ? 0 : 1;
        }
        Out o = new Out().writeByte(count);
        for (int k = 0; k < h.bag.length; k++) {
            if (h.bag[k] != null) {
                h.bag[k].write(o, k);
            }
        }
        s.send(Msg.S_INVENTORY, o.done());
    }

    /** The nine worn slots of S_EQUIPMENT: byte 9, then {bool present, Item} each. */
    static void writeWorn(Out o, Hero h) {
        o.writeByte(h.worn.length);
        for (int k = 0; k < h.worn.length; k++) {
            o.bool(h.worn[k] != null);
            if (h.worn[k] != null) {
                h.worn[k].write(o, k);
            }
        }
    }

    /** Worn things are put on (swapped with what is worn there); potions heal the hero. */
    private static void use(StandInServer.Session s, Hero h, int slot) {
        Thing t = at(h, slot);
        int wear = t == null || t.kind < 1 || t.kind > KINDS.length ? -1 : KINDS[t.kind - 1][3];
        if (t == null) {
            return;
        } else if (wear >= 0) {
            h.bag[slot] = h.worn[wear];
            h.worn[wear] = t;
            sendSlot(s, h, slot);
            Game.message(s, "Надето: " + t.name);
            return;
        } else if (t.kind == 1 || t.kind == 3) {
            h.hp = Math.min(h.maxHp, h.hp + (t.kind == 1 ? 50 : 100));
        } else if (t.kind == 2) {
            h.mp = Math.min(h.maxMp, h.mp + 30);
        } else {
            Game.message(s, "Нельзя применить");
            return;
        }
        t.count--;
        sendSlot(s, h, slot);
        World.sendStats(s, h);
        Game.message(s, "Применено: " + t.name);
    }

    private static void unequip(StandInServer.Session s, Hero h, int slot) {
        Thing t = slot < 0 || slot >= h.worn.length ? null : h.worn[slot];
        int at = t == null ? -1 : add(h.bag, t);
        if (at < 0) {
            Game.message(s, t == null ? "Пусто" : "Рюкзак полон");
        } else {
            h.worn[slot] = null;
            sendSlot(s, h, at);
            Game.message(s, "Снято: " + t.name);
        }
    }

    /** A thing worn or in the bag (the first found), else the kind. */
    private static void info(StandInServer.Session s, Hero h, int itemId) {
        Thing t = itemId >= 1 && itemId <= KINDS.length ? make(itemId, 1) : null;
        for (int k = h.worn.length + h.bag.length - 1; k >= 0; k--) {
            Thing w = k < h.worn.length ? h.worn[k] : h.bag[k - h.worn.length];
            t = w != null && w.id == itemId ? w : t;
        }
        if (t == null) {
            Game.message(s, "Нет такой вещи");
            return;
        }
        s.send(Msg.S_TEXT_LIST, new Out().utf(t.plus > 0 ? t.name + " +" + t.plus : t.name).writeInt(3).utf(t.description)
                .utf("Цена продажи: " + t.sellPrice).utf(t.broken ? "Сломано" : "Прочность: полная").done());
    }

    // ---------------------------------------------------------------- the smith and the workshop

    /** The bag slots of the things chosen by id (cell order), each stack once; null when one is missing. */
    private static int[] pick(Hero h, int[] ids) {
        int[] slots = new int[ids.length];
        boolean[] taken = new boolean[h.bag.length];
        for (int i = 0; i < ids.length; i++) {
            slots[i] = -1;
            for (int k = 0; k < h.bag.length && slots[i] < 0; k++) {
                if (!taken[k] && h.bag[k] != null && h.bag[k].id == ids[i]) {
                    slots[i] = k;
                    taken[k] = true;
                }
            }
            if (slots[i] < 0) {
                return null;
            }
        }
        return slots;
    }

    /** Enhance (+1 each, 50 gold each), disassemble (into iron), mix (one of each; potions make an elixir), repair (20 gold each). */
    private static void smith(StandInServer.Session s, Hero h, short id, int[] ids) {
        int[] slots = pick(h, ids);
        int need = id == Msg.C_MIX ? 2 : 1;
        int broken = 0;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (h.bag[slots[i]].locked) {
                Game.message(s, "Вещь заблокирована: " + h.bag[slots[i]].name);
                return;
            }
            broken += h.bag[slots[i]].broken ? 1 : 0;
        }
        int cost = id == Msg.C_ENHANCE ? 50 * ids.length : id == Msg.C_REPAIR ? 20 * broken : 0;
        if (slots == null || slots.length < need) {
            Game.message(s, slots == null ? "Нет такой вещи" : "Не меньше " + need);
            return;
        } else if (id == Msg.C_REPAIR && broken == 0) {
            Game.message(s, "Нечего чинить");
            return;
        } else if (cost > h.gold) {
            Game.message(s, "Недостаточно золота: нужно " + cost);
            return;
        }
        h.gold -= cost;
        String done = id == Msg.C_ENHANCE ? "Усилено вещей: " + slots.length : "Отремонтировано: " + broken;
        boolean potions = true;
        int iron = 0;
        int[] counts = new int[slots.length];
        for (int i = 0; i < slots.length; i++) {
            Thing t = h.bag[slots[i]];
            counts[i] = t.count;
            if (id == Msg.C_ENHANCE) {
                t.plus++;
            } else if (id == Msg.C_REPAIR) {
                t.broken = false;
            } else {
                potions &= t.type == 0 || t.type == 4;
                iron += id == Msg.C_MIX ? 1 : t.count * (1 + t.plus);
                t.count = id == Msg.C_MIX ? t.count - 1 : 0;
            }
        }
        if (id == Msg.C_MIX || id == Msg.C_DISASSEMBLE) {
            Thing made = id == Msg.C_MIX && potions ? make(3, 1) : make(9, iron);
            if (add(h.bag, made) < 0) {
                for (int i = 0; i < slots.length; i++) {
                    h.bag[slots[i]].count = counts[i];
                }
                Game.message(s, "Рюкзак полон");
                return;
            }
            done = "Получено: " + made.name + " x" + made.count;
        }
        sendInventory(s, h);
        World.sendMoney(s, h);
        Game.message(s, done + (cost > 0 ? ", цена " + cost : ""));
    }

    // ---------------------------------------------------------------- the storage

    private static void store(StandInServer.Session s, Hero h, boolean deposit, int itemId) {
        int[] slot = deposit ? pick(h, new int[]{itemId}) : null;
        for (int k = 0; !deposit && k < h.stored.size(); k++) {
            Thing t = (Thing) h.stored.elementAt(k);
            int at = t.id == itemId ? add(h.bag, t) : -2;
            if (at >= 0) {
                h.stored.removeElementAt(k);
                sendSlot(s, h, at);
            }
            if (at == -1) {
                Game.message(s, "Рюкзак полон");
            }
            if (at != -2) {
                return;
            }
        }
        if (slot == null || h.stored.size() >= 49) {
            Game.message(s, slot == null ? "Нет такой вещи" : "Склад полон");
        } else {
            ownId(h.bag[slot[0]], h.stored.toArray());
            h.stored.addElement(h.bag[slot[0]]);
            h.bag[slot[0]] = null;
            sendSlot(s, h, slot[0]);
        }
    }

    // ---------------------------------------------------------------- trade

    private static void tradeRequest(Game g, StandInServer.Session s, Hero h, String name) {
        StandInServer.Session other = g.sessionOf(name);
        Hero partner = other == null || other == s ? null : Game.hero(other);
        if (partner == null || partner.mapId != h.mapId || h.trade != null || partner.trade != null || !Settings.allows(partner, 4)) {
            Game.message(s, partner == null ? "Игрок не в сети" : partner.mapId != h.mapId ? "Игрок далеко"
                    : h.trade == null && partner.trade == null ? name + " не принимает обмен" : "Игрок занят");
            return;
        }
        Trade t = new Trade();
        t.side[0] = s;
        t.side[1] = other;
        h.trade = t;
        partner.trade = t;
        s.send(Msg.S_TRADE_OPEN, new Out().utf(partner.name).done());
        other.send(Msg.S_TRADE_OPEN, new Out().utf(h.name).done());
    }

    /** The own offer: each thing must be in the bag, unlocked, each pet the hero's; the partner sees it. */
    private static void offer(StandInServer.Session s, Hero h, In in) {
        Trade t = (Trade) h.trade;
        int me = t != null && t.side[0] == s ? 0 : 1;
        Vector offer = new Vector();
        Out o = new Out();
        int entries = in.readInt();
        for (int k = 0; t != null && k < entries; k++) {
            boolean pet = in.readByte() != 0;
            int slot = pet ? -1 : in.readInt();
            int count = in.readInt();
            Thing thing = at(h, slot);
            Object offeredPet = pet ? Pets.of(h).pet(count) : null;
            if (pet ? offeredPet == null : thing == null || count <= 0 || count > thing.count || thing.locked) {
                Game.message(s, thing != null && thing.locked ? "Вещь заблокирована: " + thing.name : "Нет такой вещи");
                return;
            }
            if (pet) {
                ((Pets.Pet) offeredPet).write(o.writeByte(1), Pets.of(h).ownerId);
            } else {
                Thing shown = copy(thing, count, thing.buyPrice);
                shown.stallPrice = 0;
                shown.write(o.writeByte(0), slot);
            }
            offer.addElement(new int[]{slot, count});
        }
        int money = in.readInt();
        if (t == null || money < 0 || money > h.gold) {
            Game.message(s, t == null ? "Обмена нет" : "Недостаточно средств");
            return;
        }
        t.offer[me] = offer;
        t.money[me] = money;
        t.offered[me] = true;
        t.confirmed[0] = false;
        t.confirmed[1] = false;
        t.side[1 - me].send(Msg.S_TRADE_OFFER, new Out().writeInt(offer.size()).raw(o.done()).writeInt(money).done());
    }

    /** When both sides have confirmed, the offers change hands (into copies of the bags first: all or nothing). */
    private static void confirm(StandInServer.Session s, Hero h) {
        Trade t = (Trade) h.trade;
        if (t == null || !t.offered[0] || !t.offered[1]) {
            Game.message(s, t == null ? "Обмена нет" : "В ожидании");
            return;
        }
        t.confirmed[t.side[0] == s ? 0 : 1] = true;
        if (!t.confirmed[0] || !t.confirmed[1]) {
            return;
        }
        Hero[] hero = {Game.hero(t.side[0]), Game.hero(t.side[1])};
        Thing[][] bags = {new Thing[35], new Thing[35]};
        Vector[] moved = {new Vector(), new Vector()};
        for (int side = 0; side < 2; side++) {
            for (int k = 0; k < 35; k++) {
                Thing thing = hero[side].bag[k];
                bags[side][k] = thing == null ? null : copy(thing, thing.count, thing.buyPrice);
            }
            for (int k = 0; k < t.offer[side].size(); k++) {
                int[] entry = (int[]) t.offer[side].elementAt(k);
                Thing thing = entry[0] < 0 ? null : bags[side][entry[0]];
                if (entry[0] < 0 ? Pets.of(hero[side]).pet(entry[1]) == null
                        : thing == null || thing.count < entry[1] || thing.locked || t.money[side] > hero[side].gold) {
                    endTrade(h, null, "Обмен не удался");
                    return;
                }
                if (thing != null) {
                    thing.count -= entry[1];
                    moved[side].addElement(copy(thing, entry[1], thing.buyPrice));
                }
            }
        }
        for (int side = 0; side < 2; side++) {
            for (int k = 0; k < moved[1 - side].size(); k++) {
                if (add(bags[side], (Thing) moved[1 - side].elementAt(k)) < 0) {
                    endTrade(h, null, "Обмен не удался: рюкзак полон у " + hero[side].name);
                    return;
                }
            }
        }
        for (int side = 0; side < 2; side++) {
            for (int k = 0; k < t.offer[side].size(); k++) {
                int[] entry = (int[]) t.offer[side].elementAt(k);
                if (entry[0] < 0) {
                    Object pet = Pets.of(hero[side]).pet(entry[1]);
                    Pets.of(hero[side]).pets.removeElement(pet);
                    Pets.of(hero[1 - side]).pets.addElement(pet);
                }
            }
        }
        for (int side = 0; side < 2; side++) {
            System.arraycopy(bags[side], 0, hero[side].bag, 0, 35);
            hero[side].gold += t.money[1 - side] - t.money[side];
            hero[side].trade = null;
            t.side[side].send(Msg.S_TRADE_CLOSE, NONE);
            Pets.sendPets(t.side[side], hero[side]);
            sendInventory(t.side[side], hero[side]);
            World.sendMoney(t.side[side], hero[side]);
            Game.message(t.side[side], "Обмен завершён");
        }
    }

    /** The hero leaves the game: its trade ends, its stall closes. */
    static void left(StandInServer.Session s) {
        Hero h = Game.hero(s);
        if (h != null) {
            endTrade(h, s, "Обмен отменён");
            h.stall = null;
        }
    }

    /** Ends the hero's trade: the screens close (but s's, which closed itself) and both are told why. */
    static void endTrade(Hero h, StandInServer.Session s, String why) {
        Trade t = (Trade) h.trade;
        for (int side = 0; t != null && side < 2; side++) {
            Hero trader = Game.hero(t.side[side]);
            if (trader != null) {
                trader.trade = null;
            }
            if (t.side[side] != s) {
                t.side[side].send(Msg.S_TRADE_CLOSE, NONE);
            }
            Game.message(t.side[side], why);
        }
    }
}

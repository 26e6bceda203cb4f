/*
 * Runs a turn-based battle view. create places the units into 16 fixed slots and builds the action
 * menus, item bags, summon list and target arena as static state that every instance shares.
 * Server packets arrive through enqueuePacket into a 30-slot ring. Each paint calls processQueue,
 * which replays records against the units, and then draw, which renders the units and the bottom
 * panel and decides whether replay may go on. Input goes to currentScreen when it has no parent;
 * otherwise fireAction and cancelAction turn the chosen menu, bag, ability or arena target into
 * BattleCommands calls, and a record that ends the battle runs releaseResources.
 */
package unnamed;

import core.Ability;
import core.Item;
import core.Layout;
import core.Profile;
import core.Resources;

/**
 * All battle state is static, so instances differ only as MenuListener objects handed to the menus
 * and as the root screen that create returns.
 */
final public class BattleScreen extends BaseScreen
        implements MenuListener {
    /**
     * Sixteen slots indexed as placeUnit assigns them, with null for an empty slot; draw uses the
     * same index into Layout.positions. It is null after releaseResources, which the lookup
     * methods and enqueuePacket check.
     */
    private static Unit[] units;
    private static Arena arena;
    private static MenuBuilder mainMenu;
    private static MenuBuilder unitMenu;
    private static InventoryScreen heroBag;
    private static InventoryScreen petBag;
    private static BagPanel callMenu;
    private static AbilityMenu abilityA;
    private static AbilityMenu abilityB;
    /**
     * Copies of received packets: queueTail is the next slot to write, queueHead is the packet
     * being played, and a null at queueHead means nothing is waiting.
     */
    private static final DataReader[] packetQueue = new DataReader[30];
    private static int queueHead = 0;
    private static int queueTail = 0;
    /**
     * Gate for processQueue: draw sets it true only when every unit reports isReady, and records
     * of type 5 and 6 and the ending records clear it, so records play in steps between unit
     * animations.
     */
    private static boolean packetsPending = false;
    /**
     * The page that input goes to. Its getParent chain leads to the page that keys and taps act
     * on, and null means no page is open.
     */
    private static BaseScreen currentScreen;
    private static BaseScreen rootScreen;
    /**
     * Position id of the player's own unit. side / 8 picks the team, and side - 1 is the position
     * checked before unitMenu is used.
     */
    private static int side;
    /**
     * Text from a type 1 record, shown in the bottom panel until all units are ready.
     */
    private static ChatLine hintBox;
    /**
     * Set by releaseResources so that the next draw closes this screen.
     */
    private static boolean finished = false;

    /**
     * Each instance points currentScreen at mainMenu as it stands at that moment. create resets
     * currentScreen to null after the two listener instances are built, so the rootScreen built
     * afterwards is what leaves the new mainMenu open.
     */
    private BattleScreen() {
        super(1);
        currentScreen = mainMenu;
    }

    /**
     * Rebuilds all shared state for one fight and returns the root screen, or null when either
     * team has no unit with health above zero after placement. Each entry of unitList must be
     * non-null, and any queued packets are discarded.
     */
    public static BattleScreen create(int newSide, Unit[] unitList) {
        units = new Unit[16];

        // The index of each label is the digit that onMenuItem receives for that menu.
        mainMenu = new MenuBuilder(new String[]{"Атака", "Магия", "Рюкзак", "Смена", "Защита", "Автобой", "Сбежать"}, new BattleScreen(), 60, false);
        unitMenu = new MenuBuilder(new String[]{"Атака", "Магия", "Рюкзак", "Защита"}, new BattleScreen(), 60, false);

        heroBag = new InventoryScreen();
        petBag = new InventoryScreen();
        callMenu = new BagPanel(new String[]{null, "Call", "Назад"});

        packetsPending = false;
        currentScreen = null;
        hintBox = null;
        finished = false;
        side = newSide;
        // placeUnit compares positions with side, so side must be assigned before this loop.
        for (int i = 0; i < unitList.length; i++)
            placeUnit(unitList[i]);

        rootScreen = new BattleScreen();

        arena = new Arena(units);

        for (int i = 0; i < packetQueue.length; i++)
            packetQueue[i] = null;

        queueTail = 0;
        queueHead = 0;

        // Example: with side 9, a unit at position 12 gives 12 / 8 == 9 / 8 == 1 and counts for
        // the own team, while a unit at position 3 gives 0 and counts for the other team.
        int otherCount = 0;
        int sameCount = 0;
        for (int k = 0; k < units.length; k++) {
            if (units[k] != null && units[k].getHealth() > 0) {
                if (units[k].getPosition() / 8 == side / 8)
                    sameCount++;
                else
                    otherCount++;
            }
        }
        if (otherCount == 0 || sameCount == 0)
            return null;

        return (BattleScreen) rootScreen;
    }

    public static void closeScreen() {
        // The open page is closed first, whichever branch follows.
        if (currentScreen != null)
            currentScreen.close();
        Unit found;
        // The screen stays on unitMenu while the unit at position side - 1 is alive. Otherwise all
        // menus go and BattleCommands.close runs.
        if ((found = findUnitById(side - 1)) != null && found.getHealth() > 0) {
            currentScreen = unitMenu;
            return;
        }
        currentScreen = null;
        BattleCommands.endInput();
    }

    /**
     * Closes the open page without opening another; enqueuePacket uses it so that an arriving
     * packet hides the player's menus.
     */
    public static void dismissCurrent() {
        if (currentScreen != null) {
            currentScreen.close();
            currentScreen = null;
        }
    }

    // Units of the own side go to slots 8-15, the opposing side to slots 0-7.
    private static void placeUnit(Unit unit) {
        // Example with side 9: position 14 gives 14 % 8 == 6 and lands in slot 8, and position 8
        // lands in slot 10. Own units get row 0 and the other team row 2.
        if (unit.getPosition() / 8 == side / 8) {
            unit.setRow(0);
            switch (unit.getPosition() % 8) {
                case 0:
                    units[10] = unit;
                    return;
                case 1:
                    units[11] = unit;
                    return;
                case 2:
                    units[12] = unit;
                    return;
                case 3:
                    units[13] = unit;
                    return;
                case 4:
                    units[14] = unit;
                    return;
                case 5:
                    units[15] = unit;
                    return;
                case 6:
                    units[8] = unit;
                    return;
                case 7:
                    units[9] = unit;
                    return;
            }
            return;
        }

        // For the other team, position 3 lands in slot 3 and position 4 in slot 0. A slot that
        // already holds a unit is overwritten.
        unit.setRow(2);
        switch (unit.getPosition() % 8) {
            case 0:
                units[4] = unit;
                return;
            case 1:
                units[5] = unit;
                return;
            case 2:
                units[2] = unit;
                return;
            case 3:
                units[3] = unit;
                return;
            case 4:
                units[0] = unit;
                return;
            case 5:
                units[1] = unit;
                return;
            case 6:
                units[6] = unit;
                return;
            case 7:
                units[7] = unit;
                return;
        }
    }

    /**
     * Marks only the first unit at that position. enqueuePacket clears the selection of every unit
     * when the next packet arrives.
     */
    public static void selectUnitById(int id) {
        if (units == null)
            return;
        for (int i = 0; i < units.length; i++) {
            if (units[i] != null && units[i].getPosition() == id) {
                units[i].setSelected(true);
                return;
            }
        }
    }

    /**
     * Packets that arrive before create or after releaseResources are ignored. The remaining bytes
     * go into a new DataReader sized by packet.available().
     */
    public static void enqueuePacket(DataReader packet) {
        if (units == null)
            return;
        // Ring buffer: when full, the oldest packet is dropped.
        if (packetQueue[queueTail] != null && queueTail == queueHead)
            queueHead = (queueHead + 1) % packetQueue.length;
        packetQueue[queueTail] = new DataReader(packet.available());
        packetQueue[queueTail].copyFrom(packet, packet.available());
        queueTail = (queueTail + 1) % packetQueue.length;
        // Setting the flag lets processQueue start on this packet before draw has checked the
        // units again.
        packetsPending = true;
        dismissCurrent();
        for (int i = 0; i < units.length; i++) {
            if (units[i] != null)
                units[i].setSelected(false);
        }
    }

    /**
     * Record layout: a kind byte, a count byte, then count pairs of an Ability read from the
     * stream and an int. Kind 4 replaces abilityB, and any other kind replaces abilityA.
     */
    public static void readAbilities(DataReader packet) {
        byte kind = packet.readByte();
        Ability[] abilities = new Ability[packet.readByte()];
        int[] values = new int[abilities.length];
        for (int i = 0; i < abilities.length; i++) {
            abilities[i] = new Ability(packet);
            values[i] = packet.readInt();
        }
        if (kind == 4)
            abilityB = new AbilityMenu(1, abilities, values);
        else
            abilityA = new AbilityMenu(0, abilities, values);
    }

    /**
     * Linear search by position over all 16 slots. It returns null once the battle is released or
     * when no unit matches.
     */
    private static Unit findUnitById(int id) {
        if (units == null)
            return null;
        for (int i = 0; i < units.length; i++) {
            if (units[i] != null && units[i].getPosition() == id)
                return units[i];
        }
        return null;
    }

    /**
     * Empties only the first slot that matches.
     */
    public static void removeUnitById(int id) {
        if (units == null)
            return;
        for (int i = 0; i < units.length; i++) {
            if (units[i] != null && units[i].getPosition() == id) {
                units[i] = null;
                return;
            }
        }
    }

    public static MenuBuilder getMainMenu() {
        return mainMenu;
    }

    public static InventoryScreen getItemMenu() {
        return heroBag;
    }

    /**
     * Once finished is set, the screen closes itself instead of drawing. The panel and units are
     * drawn only when no page is open, when the root page has kind 5, or while
     * CombatScreen.isBattleStarted(); the open page then updates unless the combat screen has
     * started.
     */
    public final void draw() {
        if (finished) {
            close();
            return;
        }
        BaseScreen page;
        // Walks from currentScreen up the getParent chain to the root page.
        for (page = currentScreen; page != null && page.getParent() != null; page = page.getParent()) ;
        if (page == null || page.getKind() == 5 || CombatScreen.isBattleStarted()) {
            Server.refresh();
            // Panel height is a seventh of the width. With a width of 240 it is 34, and the inner
            // frame is inset by 6 on each side, 228 by 22.
            int panelHeight = getWidth() / 7;
            fillRect(0, getHeight() - panelHeight - getSoftKeySize(), getWidth(), panelHeight + getSoftKeySize());
            if (CombatScreen.isBattleStarted()) {
                drawPanel(6, getHeight() - panelHeight - getSoftKeySize() + 6, getWidth() - 12, panelHeight - 12);
                TextDraw.drawText("Авто бой", getWidth() / 2, getHeight() - panelHeight - getSoftKeySize() + 6 + (panelHeight - 12) / 2, 3, 0, 16777215);
            } else {
                drawFrame(6, getHeight() - panelHeight - getSoftKeySize() + 6, getWidth() - 12, panelHeight - 12);
            }
            // Starts true and turns false if any unit is not ready, so processQueue resumes only
            // after every unit has finished. Only this branch recomputes it.
            packetsPending = true;
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    units[i].draw(Layout.positions[i][0], Layout.positions[i][1], false);
                    if (hintBox != null && !CombatScreen.isBattleStarted())
                        hintBox.draw(getWidth() / 2, getHeight() - panelHeight - getSoftKeySize() + 6 + (panelHeight - 12) / 2, 3, true);
                    if (!units[i].isReady())
                        packetsPending = false;
                }
            }
            // The hint disappears once all units are ready.
            if (packetsPending)
                hintBox = null;
            // The left label shows an icon instead of text when MessageView holds messages, and it
            // is blank while a page is open.
            if (CombatScreen.isBattleStarted()) {
                if (MessageView.getCount() > 0)
                    drawSoftKeys(Resources.icons[3], "Установить", "Выход");
                else
                    drawSoftKeys("Чат", "Установить", "Выход");
            } else if (currentScreen != null) {
                drawSoftKeys("", "Выберите", "Назад");
            } else if (MessageView.getCount() > 0) {
                drawSoftKeys(Resources.icons[3], "Выберите", "Назад");
            } else {
                drawSoftKeys("Чат", "Выберите", "Назад");
            }
        }
        if (currentScreen != null && !CombatScreen.isBattleStarted())
            currentScreen.update();
    }

    /** Each frame: plays the queued battle records that are due, then draws the battle. */
    public final void paint() {
        // Records change the units before they are drawn, and draw then decides whether the next
        // frame may play more.
        processQueue();
        draw();
    }

    /**
     * Reads records from the packet at queueHead while packetsPending holds, each starting with a
     * type byte. When the packet runs out, its slot is freed and the head advances, and the next
     * packet waits for the next call. An unknown type consumes only its type byte.
     */
    public final void processQueue() {
        DataReader packet;
        if ((packet = packetQueue[queueHead]) == null)
            return;
        while (packetsPending) {
            if (packet.available() <= 0) {
                packetQueue[queueHead] = null;
                queueHead = (queueHead + 1) % packetQueue.length;
                return;
            }
            byte type;
            // Type 0 layout: a kind byte, a unit id, two byte parameters and two ints. The whole
            // record is read even when no unit matches, so the stream stays aligned.
            if ((type = packet.readByte()) == 0) {
                byte kind = packet.readByte();
                byte unitId = packet.readByte();
                byte paramA = packet.readByte();
                byte paramB = packet.readByte();
                int valueA = packet.readInt();
                int valueB = packet.readInt();
                Unit unit;
                if ((unit = findUnitById(unitId)) != null)
                    unit.applyAction(kind, paramA, paramB, valueA, valueB);
                continue;
            }
            if (type == 1) {
                hintBox = new ChatLine(packet.readString());
                continue;
            }
            // Type 2 carries a unit id and a byte array for that unit's state.
            if (type == 2) {
                byte unitId = packet.readByte();
                byte[] data = packet.readBytes();
                Unit unit;
                if ((unit = findUnitById(unitId)) != null)
                    unit.applyState(data);
                continue;
            }
            // Type 5 pauses playback until draw sees all units ready again.
            if (type == 5) {
                packetsPending = false;
                continue;
            }
            if (type == 3) {
                placeUnit(new Unit(packet));
                continue;
            }
            // Removing the player's own unit ends the battle.
            if (type == 4) {
                byte unitId;
                removeUnitById(unitId = packet.readByte());
                if (unitId == side) {
                    releaseResources();
                    packetsPending = false;
                }
                continue;
            }
            // Type 6 hands the turn to the player: mainMenu if the own unit exists, or else
            // unitMenu if a unit at side - 1 exists. The rest of the packet stays at queueHead and
            // plays after this pause.
            if (type == 6) {
                packet = null;
                if (findUnitById(side) != null) {
                    currentScreen = mainMenu;
                } else if (findUnitById(side - 1) != null) {
                    currentScreen = unitMenu;
                }
                packetsPending = false;
                continue;
            }
            // Type 7 ends the battle. releaseResources empties the queue, so any later records are
            // never played.
            if (type == 7) {
                releaseResources();
                packetsPending = false;
            }
        }
    }

    /** The page on top of the open chain: the one the keys act on. */
    private static BaseScreen topPage() {
        // Assumes currentScreen is non-null; each scroll method checks this before calling.
        BaseScreen page;
        for (page = currentScreen; page.getParent() != null; page = page.getParent()) ;
        return page;
    }

    public final void scrollUp() {
        if (currentScreen != null)
            topPage().moveUp();
    }

    public final void scrollDown() {
        if (currentScreen != null)
            topPage().moveDown();
    }

    public final void scrollLeft() {
        if (currentScreen != null)
            topPage().moveLeft();
    }

    public final void scrollRight() {
        if (currentScreen != null)
            topPage().moveRight();
    }

    /**
     * While the combat screen has started, fire reopens it. Otherwise the root page decides the
     * action: an ability is refused if unusable, sent at once with target 0 if it needs no target,
     * or opens the arena only when arena.canAfford accepts its target type.
     */
    public final void fireAction() {
        if (CombatScreen.isBattleStarted()) {
            CombatScreen.open(0);
            return;
        }
        if (currentScreen == null) return;
        BaseScreen page;
        for (page = currentScreen; page.getParent() != null; page = page.getParent()) ;
        if (page == mainMenu) {
            mainMenu.activate();
            return;
        }
        if (page == unitMenu) {
            unitMenu.activate();
            return;
        }
        if (page == abilityA) {
            Ability ability;
            if ((ability = abilityA.getSelected()) == null)
                return;
            if (ability.getTargetType() == Ability.TARGET_UNUSABLE) {
                Alerts.show("Не может использоваться");
                return;
            }
            if (ability.getTargetType() == Ability.TARGET_NONE) {
                BattleCommands.useAbility(0, abilityA.getSourceId());
                return;
            }
            if (arena.canAfford(ability.getTargetType())) {
                abilityA.useOn(arena);
                return;
            }
            Alerts.show("Некого бить");
            return;
        }
        if (page == heroBag) {
            Item item;
            if ((item = heroBag.getSelectedItem()) == null) return;
            // For heroBag items, type 0 is used on position side at once. Types 4, 5 and 7 need
            // arena.canAfford with 1, 9 and 0 respectively, and other types are refused.
            if (item.getType() == 0) {
                BattleCommands.useItem(side, item.getId());
                return;
            }
            if (item.getType() == 4) {
                if (arena.canAfford(1)) {
                    heroBag.putItem(arena);
                    return;
                }
                Alerts.show("Некого бить");
                return;
            }
            if (item.getType() == 5) {
                if (arena.canAfford(9)) {
                    heroBag.putItem(arena);
                    return;
                }
                Alerts.show("Не выбирайте целевую");
                return;
            }
            if (item.getType() == 7) {
                if (arena.canAfford(0)) heroBag.putItem(arena);
                else
                    Alerts.show("Некого бить");
                return;
            }
            Alerts.show("Не может использоваться");
            return;
        }
        // A profile whose attack is zero or less cannot be called.
        if (page == callMenu) {
            Profile profile;
            if ((profile = callMenu.getSelected()) == null)
                return;
            if (profile.getAttack() <= 0) {
                Alerts.show("Домашние животные не воюют");
                return;
            }
            BattleCommands.callPet(profile.getId());
            return;
        }
        // Follows the same checks as abilityA but sends petUseAbility.
        if (page == abilityB) {
            Ability ability;
            if ((ability = abilityB.getSelected()) == null)
                return;
            if (ability.getTargetType() == Ability.TARGET_UNUSABLE) {
                Alerts.show("Не может использоваться");
                return;
            }
            if (ability.getTargetType() == Ability.TARGET_NONE) {
                BattleCommands.petUseAbility(0, abilityB.getSourceId());
                return;
            }
            if (arena.canAfford(ability.getTargetType())) {
                abilityB.useOn(arena);
                return;
            }
            Alerts.show("Некого бить");
            return;
        }
        if (page == petBag) {
            Item item;
            if ((item = petBag.getSelectedItem()) == null) return;
            // petBag accepts only types 4 and 5, under the same arena.canAfford checks as
            // heroBag.
            if (item.getType() == 4) {
                if (arena.canAfford(1)) {
                    petBag.putItem(arena);
                    return;
                }
                Alerts.show("Некого бить");
                return;
            }
            if (item.getType() == 5) {
                if (arena.canAfford(9)) {
                    petBag.putItem(arena);
                    return;
                }
                Alerts.show("Не выбирайте целевую");
                return;
            }
            Alerts.show("Не может использоваться");
            return;
        }
        // getOwner tells which page opened the arena, and the selected target's position goes to
        // that page's command. Nothing is sent while no target is selected; the bag branches read
        // that bag's selected item again.
        if (page == arena) {
            if (page.getOwner() == heroBag) {
                if (arena.getSelected() != null)
                    BattleCommands.useItem(arena.getSelected().getPosition(), heroBag.getSelectedItem().getId());
            } else if (page.getOwner() == petBag) {
                if (arena.getSelected() != null)
                    BattleCommands.petUseItem(arena.getSelected().getPosition(), petBag.getSelectedItem().getId());
            } else if (page.getOwner() == abilityA) {
                if (arena.getSelected() != null)
                    BattleCommands.useAbility(arena.getSelected().getPosition(), abilityA.getSourceId());
            } else if (page.getOwner() == abilityB) {
                if (arena.getSelected() != null)
                    BattleCommands.petUseAbility(arena.getSelected().getPosition(), abilityB.getSourceId());
            } else if (page.getOwner() == mainMenu) {
                if (arena.getSelected() != null)
                    BattleCommands.attack(arena.getSelected().getPosition());
            } else if (page.getOwner() == unitMenu) {
                if (arena.getSelected() != null)
                    BattleCommands.petAttack(arena.getSelected().getPosition());
            }
        }
    }

    /**
     * While the combat screen has started, the right key calls finishBattle. Otherwise it closes
     * the root page unless that page is one of the two action menus, so bags, abilities, the
     * summon list and the arena can be backed out of but the turn menu cannot.
     */
    public final void cancelAction() {
        if (CombatScreen.isBattleStarted()) {
            CombatScreen.finishBattle();
            return;
        }
        if (currentScreen == null) return;
        BaseScreen page;
        for (page = currentScreen; page.getParent() != null; page = page.getParent()) ;
        if (page == unitMenu || page == mainMenu) return;
        page.close();
    }

    /**
     * Acts only when no page is open: it shows waiting messages if there are any, otherwise chat
     * tabs.
     */
    public final void openMainMenu() {
        if (currentScreen == null) {
            if (MessageView.getCount() > 0) {
                MessageView.show();
                return;
            }
            ChatTabs.show(5);
        }
    }

    /**
     * A root page handles keys itself. Otherwise each key falls back to the battle's action on the
     * page on top: the arrows scroll it, fire acts on it, the right soft key closes it. M, O and
     * Q have no fallback.
     */
    public final void onLeftSoftKey() {
        if (currentScreen != null && currentScreen.getParent() == null) {
            currentScreen.onLeftSoftKey();
            return;
        }
        openMainMenu();
    }

    public final void moveUp() {
        if (currentScreen != null && currentScreen.getParent() == null) {
            currentScreen.moveUp();
            return;
        }
        scrollUp();
    }

    public final void onRightSoftKey() {
        if (currentScreen != null && currentScreen.getParent() == null) {
            currentScreen.onRightSoftKey();
            return;
        }
        cancelAction();
    }

    public final void moveLeft() {
        if (currentScreen != null && currentScreen.getParent() == null) {
            currentScreen.moveLeft();
            return;
        }
        scrollLeft();
    }

    public final void onFire() {
        if (currentScreen != null && currentScreen.getParent() == null) {
            currentScreen.onFire();
            return;
        }
        fireAction();
    }

    public final void moveRight() {
        if (currentScreen != null && currentScreen.getParent() == null) {
            currentScreen.moveRight();
            return;
        }
        scrollRight();
    }

    public final void onKeyM() {
        if (currentScreen != null && currentScreen.getParent() == null)
            currentScreen.onKeyM();
    }

    public final void moveDown() {
        if (currentScreen != null && currentScreen.getParent() == null) {
            currentScreen.moveDown();
            return;
        }
        scrollDown();
    }

    public final void onKeyO() {
        if (currentScreen != null && currentScreen.getParent() == null)
            currentScreen.onKeyO();
    }

    public final void onKeyQ() {
        if (currentScreen != null && currentScreen.getParent() == null)
            currentScreen.onKeyQ();
    }

    /**
     * Called by both menus as their MenuListener. Digit 0 opens the arena only when
     * arena.canAfford(0) holds; other digits open sub-pages or send commands. Digits that match no
     * label do nothing.
     */
    public final void onMenuItem(int digit) {
        if (currentScreen == mainMenu) {
            if (digit == 0) {
                if (arena.canAfford(0)) {
                    currentScreen.choose(arena);
                    return;
                }
                Alerts.show("Не задан");
                return;
            }
            if (digit == 1) {
                currentScreen.choose(abilityA);
                return;
            }
            if (digit == 2) {
                currentScreen.choose(heroBag);
                return;
            }
            if (digit == 3) {
                currentScreen.choose(callMenu);
                return;
            }
            if (digit == 4) {
                BattleCommands.defend();
                return;
            }
            if (digit == 5) {
                CombatScreen.open(0);
                return;
            }
            if (digit == 6) BattleCommands.flee();
            return;
        }
        // unitMenu takes digits 0 to 3, and digit 3 sends petDefend with no page opened.
        if (currentScreen == unitMenu) {
            if (digit == 0) {
                if (arena.canAfford(0)) {
                    currentScreen.choose(arena);
                    return;
                }
                Alerts.show("Не задан");
                return;
            }
            if (digit == 1) {
                currentScreen.choose(abilityB);
                return;
            }
            if (digit == 2) {
                currentScreen.choose(petBag);
                return;
            }
            if (digit == 3) BattleCommands.petDefend();
        }
    }

    public final void onCenterSoftKey() {
        fireAction();
    }

    /**
     * The soft-key bar is tried first, even with no open menu.
     */
    public final void onPointer(int x, int y) {
        if (handleSoftKeyTap(x, y)) return;
        if (currentScreen == null)
            return;
        BaseScreen page;
        // Without a soft-key hit, the tap goes to the root page of the open chain.
        for (page = currentScreen; page.getParent() != null; page = page.getParent()) ;
        page.pointerPressed(x, y);
    }

    public final void pointerPressed(int x, int y) {
        onPointer(x, y);
    }

    /**
     * Closes the root screen while its reference still exists, then drops every shared reference,
     * so enqueuePacket and the lookup methods return at once afterwards. side, abilityA and
     * abilityB keep their values until the next create or readAbilities.
     */
    private static void releaseResources() {
        rootScreen.close();
        finished = true;
        units = null;
        arena = null;
        mainMenu = null;
        unitMenu = null;
        heroBag = null;
        petBag = null;
        callMenu = null;
        for (int i = 0; i < packetQueue.length; i++)
            packetQueue[i] = null;
        queueTail = 0;
        queueHead = 0;
        packetsPending = false;
        currentScreen = null;
        hintBox = null;
        rootScreen = null;
    }
}

/*
 * Keeps four static lists of entries read from a DataReader and shows them as the tabs of one
 * screen. From there the user can move to an entry's coordinates, request event info or cancel a
 * taken entry. The first tab is a fixed table of 32 id/name pairs with one coordinate triple per
 * pair: loadTakenQuests fills it, and addQuest and removeQuest then edit it in place. The other
 * three tabs are replaced wholesale by their loaders. Each screen wraps the current arrays in
 * MenuLists under a TabStrip, and the soft keys act on whichever tab is active.
 */
package unnamed;

/**
 * Screen with tabbed lists of taken, available, ball and event entries.
 */
public final class QuestScreen extends BaseScreen implements MenuListener {
    /**
     * Pair p occupies slots 2p (id) and 2p + 1 (name), and its coordinates sit in
     * inventoryData[p]. For example, pair 3 is slots 6 and 7 with inventoryData[3]. A null id
     * marks a free pair.
     */
    private static ChatLine[] inventorySlots = new ChatLine[64];
    private static short[][] inventoryData = new short[32][];
    /**
     * These start empty, and each loader reallocates them at the size it reads.
     */
    private static ChatLine[] weaponSlots = new ChatLine[0];
    private static short[][] weaponData = new short[0][];
    private static ChatLine[] armorSlots = new ChatLine[0];
    private static short[][] armorData = new short[0][];
    private static ChatLine[] potionSlots = new ChatLine[0];
    private MenuList inventoryList;
    private MenuList weaponList;
    private MenuList armorList;
    private MenuList potionList;
    private TabStrip tabs;

    /**
     * Reads the entries of the first tab, as id/name pairs with coordinates.
     *
     * @param reader data reader
     */
    public static void loadTakenQuests(DataReader reader) {
        // All counted records are read even when not stored, so the reader stays aligned for
        // whatever follows. Pairs past count are emptied: the list replaces the old one.
        int count = reader.readByte();
        // A negative count is treated as 0 here, so all 32 pairs are cleared and the reading loop
        // below does nothing. With count 5, pairs 5..31 are cleared here and pairs 0..4 are
        // overwritten below.
        for (int i = count < 0 ? 0 : count; i < inventoryData.length; ++i) {
            inventorySlots[i << 1] = null;
            inventorySlots[(i << 1) + 1] = null;
            inventoryData[i] = null;
        }
        for (int i = 0; i < count; ++i) {
            ChatLine itemId = reader.readChatLine();
            ChatLine itemName = reader.readChatLine();
            short[] location = new short[3];
            location[0] = reader.readShort();
            location[1] = reader.readShort();
            location[2] = reader.readShort();
            if (i < inventoryData.length && (i << 1) + 1 < inventorySlots.length) {
                inventorySlots[i << 1] = itemId;
                inventorySlots[(i << 1) + 1] = itemName;
                inventoryData[i] = location;
            }
        }
    }

    /**
     * Reads the entries of the second tab with their coordinates.
     *
     * @param reader data reader
     */
    public static void loadAvailableQuests(DataReader reader) {
        int count = reader.readByte();
        // Each record is a name followed by three shorts, and the arrays are sized exactly to
        // count.
        weaponSlots = new ChatLine[count];
        weaponData = new short[count][];
        for (int i = 0; i < count; ++i) {
            weaponSlots[i] = reader.readChatLine();
            weaponData[i] = new short[3];
            weaponData[i][0] = reader.readShort();
            weaponData[i][1] = reader.readShort();
            weaponData[i][2] = reader.readShort();
        }
    }

    /**
     * Reads the entries of the third tab with their coordinates.
     *
     * @param reader data reader
     */
    public static void loadBallQuests(DataReader reader) {
        int count = reader.readByte();
        armorSlots = new ChatLine[count];
        armorData = new short[count][];
        for (int i = 0; i < count; ++i) {
            armorSlots[i] = reader.readChatLine();
            armorData[i] = new short[3];
            armorData[i][0] = reader.readShort();
            armorData[i][1] = reader.readShort();
            armorData[i][2] = reader.readShort();
        }
    }

    /**
     * Reads the entries of the fourth tab.
     *
     * @param reader data reader
     */
    public static void loadEventQuests(DataReader reader) {
        // Event entries carry only a name and no coordinates, so this tab has no go-to data.
        int count = reader.readByte();
        potionSlots = new ChatLine[count];
        for (int i = 0; i < count; ++i) {
            potionSlots[i] = reader.readChatLine();
        }
    }

    /**
     * Updates an entry with the same id or stores it in the first free slot.
     *
     * @param reader data reader
     */
    public static void addQuest(DataReader reader) {
        ChatLine itemId = reader.readChatLine();
        ChatLine itemName = reader.readChatLine();
        short[] location = new short[3];
        location[0] = reader.readShort();
        location[1] = reader.readShort();
        location[2] = reader.readShort();
        // The trailing boolean chooses how the entry is announced. True shows an alert offering to
        // go to its coordinates, and false adds the name to LocationScreen's messages.
        if (reader.readBoolean()) {
            Alerts.show(itemName.toString(),
                            new String[]{"Идти к...", "Назад"},
                            new GoToAction(location));
        } else {
            LocationScreen.addMessage(itemName);
        }
        // The first pass replaces an existing pair with the same id and keeps its position in the
        // list. The second pass takes the first free pair. When no id matches and all 32 pairs are
        // in use, the entry is announced but not stored.
        for (int i = 0; i < inventorySlots.length; i += 2) {
            if (inventorySlots[i] != null && inventorySlots[i].matches(itemId)) {
                inventorySlots[i] = itemId;
                inventorySlots[i + 1] = itemName;
                inventoryData[i / 2] = location;
                return;
            }
        }
        for (int i = 0; i < inventorySlots.length; i += 2) {
            if (inventorySlots[i] == null) {
                inventorySlots[i] = itemId;
                inventorySlots[i + 1] = itemName;
                inventoryData[i / 2] = location;
                return;
            }
        }
    }

    /**
     * Removes an entry from the first tab by its identifier.
     *
     * @param itemId entry identifier
     */
    public static void removeQuest(char[] itemId) {
        for (int i = 0; i < inventorySlots.length; i += 2) {
            if (inventorySlots[i] != null &&
                inventorySlots[i].matchesId(itemId)) {
                // Both halves and the coordinates are cleared, leaving a gap that addQuest's second
                // pass can reuse.
                inventorySlots[i] = null;
                inventorySlots[i + 1] = null;
                inventoryData[i / 2] = null;
                return;
            }
        }
    }

    public QuestScreen() {
        super(2);
        this.inventoryList = new MenuList(null, inventorySlots, 2, true);
        this.weaponList = new MenuList(null, weaponSlots, 1, true);
        this.armorList = new MenuList(null, armorSlots, 1, true);
        this.potionList = new MenuList(null, potionSlots, 1, true);
        this.tabs = new TabStrip(
                new String[]{"Взятые", "Дост.", "Шары", "Эвэнты"},
                new MenuList[]{this.inventoryList, this.weaponList,
                               this.armorList, this.potionList});
    }

    /**
     * Opens the screen.
     */
    public static void show() {
        Navigator.push(new QuestScreen());
    }

    /**
     * Tab numbers follow the title order: 0 taken, 1 available, 2 balls and 3 events.
     */
    public int getActiveTab() {
        return this.tabs.getActiveTab();
    }

    public void setActiveTab(int tab) {
        this.tabs.setActiveTab(tab);
    }

    @Override
    public void paint() {
        this.tabs.drawScreen();
        // Only the first tab offers cancelling on the middle key, and the event tab shows its left
        // key as the info action.
        if (this.tabs.getActiveTab() == 0) {
            setSoftKeys("Идти к...", "Отмена квеста", "Назад");
        } else if (this.tabs.getActiveTab() == 3) {
            setSoftKeys("Справка", "", "Назад");
        } else {
            setSoftKeys("Идти к...", "", "Назад");
        }
    }

    @Override
    public void moveUp() {
        this.tabs.moveUp();
    }

    @Override
    public void moveDown() {
        this.tabs.moveDown();
    }

    @Override
    public void moveLeft() {
        this.tabs.scrollLeft();
    }

    @Override
    public void moveRight() {
        this.tabs.scrollRight();
    }

    @Override
    public void onCenterSoftKey() {
        if (this.tabs.getActiveTab() == 0) {
            // Without a selection nothing happens; otherwise the confirmation dialog reports back
            // to this screen's onMenuItem.
            if (this.inventoryList.getSelected() == null) {
                return;
            }
            Alerts.show(new ChatLine(
                    new StringBuffer("Отменить:")
                    .append(this.inventoryList.getSelected())
                    .toString()),
                    new ChatLine[]{new ChatLine("Продолжить"),
                                   new ChatLine("Отмена квеста")},
                    this);
        } else if (this.tabs.getActiveTab() == 3) {
            // On the event tab the middle key does what the left key does: it requests info by
            // list position.
            int index = this.potionList.getSelectedIndex();
            Inventory.requestQuestInfo(index);
        }
    }

    @Override
    public void onLeftSoftKey() {
        if (this.tabs.getActiveTab() == 0) {
            if (this.inventoryList.getSelected() == null) {
                return;
            }
            // the first list holds id/name pairs
            int index = this.inventoryList.getSelectedIndex() / 2;
            // List index 5, the name of pair 2, maps to inventoryData[2]. The screen closes once
            // the move is requested.
            LocationScreen.moveTo(inventoryData[index][0],
                                    inventoryData[index][1],
                                    inventoryData[index][2]);
            this.close();
        } else if (this.tabs.getActiveTab() == 1) {
            if (this.weaponList.getSelected() == null) {
                return;
            }
            // Tabs 1 and 2 hold one entry per list row, so the list index is used as it is.
            int index = this.weaponList.getSelectedIndex();
            LocationScreen.moveTo(weaponData[index][0], weaponData[index][1],
                                    weaponData[index][2]);
            this.close();
        } else if (this.tabs.getActiveTab() == 2) {
            if (this.armorList.getSelected() == null) {
                return;
            }
            int index = this.armorList.getSelectedIndex();
            LocationScreen.moveTo(armorData[index][0], armorData[index][1],
                                    armorData[index][2]);
            this.close();
        } else if (this.tabs.getActiveTab() == 3) {
            int index = this.potionList.getSelectedIndex();
            Inventory.requestQuestInfo(index);
        }
    }

    @Override
    public void onRightSoftKey() {
        this.close();
    }

    @Override
    public void pointerPressed(int x, int y) {
        // Every tap goes to the tab strip and also to the soft key area.
        this.tabs.handlePointer(x, y);
        BaseScreen.handleSoftKeyTap(x, y);
    }

    @Override
    public void onMenuItem(int index) {
        if (this.inventoryList.getSelected() == null) {
            return;
        }
        // Index 1 is the second option of the dialog built in onCenterSoftKey. Index 0 does nothing.
        if (index == 1) {
            PetCommands.cancelQuest(inventorySlots[this.inventoryList.getSelectedIndex()]);
        }
    }

    /** Fire acts as the middle soft key. */
    public void onFire() {
        onCenterSoftKey();
    }
}

/*
 * Runs a two-sided trade screen. The upper panel shows the other side's offer (static offeredItems
 * and offeredMoney, filled by load), and the lower panel shows the player's six own slots and
 * money. One selection index walks both: 0–5 are offered slots, 6–11 own slots, 12 the own money
 * field. Input goes first to an open NumberInput, then to subMenu (inventory, pet bag or money
 * input), and otherwise moves the selection. The left key offers the own side (ready), then
 * confirms once an offer has arrived; the right key backs out a layer and finally cancels the
 * trade.
 */
package unnamed;

public final class TradeMenu extends BaseScreen implements MenuListener {
    /**
     * Null until load runs; each entry is a core.Item or core.Profile.
     */
    private static Object[] offeredItems;
    private static int offeredMoney;

    /**
     * Own slots filled from itemList (items) or petPicker (pets) and handed back to them when
     * cleared in onCenterSoftKey.
     */
    private Object[] myItems;
    private int money;
    private ChatLine tooltip;
    /**
     * Rows: [0] title bar, [1] panel, whose height 90 is also the downward offset of the own side,
     * [2] slot box, [3..8] six slots 25 px apart, [9] money field.
     */
    private int[][] layout;
    private boolean confirmed;
    /**
     * Set after the own offer is sent and never cleared here; it locks own slot edits and the
     * money field.
     */
    private boolean ready;
    /**
     * Either itemList, petPicker or a money NumberInput; while set, drawing and navigation are
     * passed to it.
     */
    private BaseScreen subMenu;
    private InventoryScreen itemList;
    private BagPanel petPicker;
    private int selection;
    /**
     * Quantity entry for moving part of a stack; it takes input before subMenu does.
     */
    private NumberInput numberInput;

    private TradeMenu(ChatLine tooltip) {
        super(2);
        myItems = new Object[6];
        itemList = new InventoryScreen(new String[] {"Удалить", "", "Назад"});
        petPicker = new BagPanel(new String[] {null, "Удалить", "Назад"});
        layout = new int[][] {
            {4, 4, 168, 20},
            {0, 28, 176, 90},
            {3, 50, 170, 64},
            {13, 60, 24, 24},
            {38, 60, 24, 24},
            {63, 60, 24, 24},
            {88, 60, 24, 24},
            {113, 60, 24, 24},
            {138, 60, 24, 24},
            {50, 92, 110, 12}
        };
        setLayout(layout);
        // Starts on the first own slot.
        selection = 6;
        this.tooltip = tooltip;
    }

    /**
     * Offer state is static, so values left by an earlier trade are cleared here.
     */
    public static void open(ChatLine tooltip) {
        Navigator.push(new TradeMenu(tooltip));
        offeredMoney = 0;
        offeredItems = null;
    }

    /**
     * Reads a count, then per entry a tag byte (0 gives an Item, anything else a Profile) and its
     * data. Entries past six are still read but dropped, so the reader reaches the final money
     * int; with a count of 8, all 8 are read and the first 6 kept.
     */
    public static void load(DataReader reader) {
        int itemCount = reader.readInt();
        offeredItems = new Object[6];

        for(int i = 0; i < itemCount; i++) {
            Object entry;
            if(reader.readByte() == 0)
                entry = new core.Item(reader);
            else entry = new core.Profile(reader);
            if(i < offeredItems.length)
                offeredItems[i] = entry;
        }

        offeredMoney = reader.readInt();
    }

    public static void closeTrade() {
        // Closes the screen that Navigator.get(2) returns only when it is a TradeMenu.
        if(Navigator.get(2) instanceof TradeMenu)
            Navigator.get(2).close();
        offeredItems = null;
        offeredMoney = 0;
    }

    public final void paint() {
        if(numberInput != null) {
            numberInput.paint();
            setSoftKeys("ОК", "Выберите", "Отменить");
        } else if(subMenu != null) { subMenu.paint(); copySoftKeys(subMenu); }
        else {
            TextDraw.fillRect(0, 0, getWidth(), getHeight(), 0);
            drawButtonBox(layout[0][0], layout[0][1], layout[0][2], layout[0][3]);
            drawPanel(layout[1][0], layout[1][1], layout[1][2], layout[1][3]);

            // The offered box stays disabled until an offer with items or positive money has
            // arrived.
            if(offeredItems == null && offeredMoney <= 0)
                drawDisabled(layout[2][0], layout[2][1], layout[2][2], layout[2][3]);
            else drawButtonBox(layout[2][0], layout[2][1], layout[2][2], layout[2][3]);

            for(int i = 3; i < 9; i++) {
                drawSlot(layout[i][0], layout[i][1], layout[i][2], layout[i][3]);

                if(offeredItems != null) {
                    if(offeredItems[i - 3] instanceof core.Item) {
                        core.Item item = (core.Item) offeredItems[i - 3];
                        item.drawIcon(layout[i][0], layout[i][1], layout[i][2], layout[i][3]);
                    } else if(offeredItems[i - 3] instanceof core.Profile)
                        TextDraw.drawImage(core.Resources.images[2], layout[i][0] + layout[i][2] / 2,
                        layout[i][1] + layout[i][3] / 2, 3);
                }
            }

            // Offered selection s maps to layout row s + 3; for example, selection 2 highlights
            // row 5 at x 63, y 60.
            if(selection >= 0 && selection < 6)
                drawHighlight(layout[selection + 3][0], layout[selection + 3][1], layout[selection + 3][2],
                layout[selection + 3][3]);
            drawFrame(layout[9][0], layout[9][1], layout[9][2], layout[9][3]);
            TextDraw.drawNumber(offeredMoney, core.Resources.font, layout[9][0] + layout[9][2] - 2,
            layout[9][1] + layout[9][3] / 2, 9);
            // own side is drawn one panel height (layout[1][3]) below the offered side
            drawPanel(layout[1][0], layout[1][1] + layout[1][3], layout[1][2], layout[1][3]);

            if(ready)
                drawButtonBox(layout[2][0], layout[2][1] + layout[1][3], layout[2][2], layout[2][3]);
            else drawDisabled(layout[2][0], layout[2][1] + layout[1][3], layout[2][2], layout[2][3]);

            for(int i = 3; i < 9; i++) {
                drawSlot(layout[i][0], layout[i][1] + layout[1][3], layout[i][2], layout[i][3]);

                if(myItems != null) {
                    if(myItems[i - 3] instanceof core.Item) {
                        core.Item item = (core.Item) myItems[i - 3];
                        item.drawIcon(layout[i][0], layout[i][1] + layout[1][3], layout[i][2], layout[i][3]);
                    } else if(myItems[i - 3] instanceof core.Profile)
                        TextDraw.drawImage(core.Resources.images[2], layout[i][0] + layout[i][2] / 2,
                        layout[i][1] + layout[1][3] + layout[i][3] / 2, 3);
                }
            }

            // Own selection s maps to row s − 3, moved down by 90; for example, selection 8 uses
            // row 5 at x 63, y 150.
            if(selection >= 6 && selection < 12)
                drawHighlight(layout[selection - 3][0], layout[selection - 3][1] + layout[1][3],
                layout[selection - 3][2], layout[selection - 3][3]);
            drawFrame(layout[9][0], layout[9][1] + layout[1][3], layout[9][2], layout[9][3]);
            TextDraw.drawNumber(money, core.Resources.font, layout[9][0] + layout[9][2] - 2,
            layout[9][1] + layout[9][3] / 2 + layout[1][3], 9);
            TextDraw.drawText("Сумма", layout[3][0], layout[9][1] + layout[9][3] / 2, 5, 0, 0xFFFFFF);
            TextDraw.drawText("Сумма", layout[3][0], layout[9][1] + layout[9][3] / 2 + layout[1][3],
            5, 0, 0xFFFFFF);

            // The title bar names the selected entry. It shows a waiting text while no offer is
            // loaded and an add prompt on the money field.
            if(selection < 6) {
                if(offeredItems != null) {
                    if(offeredItems[selection] instanceof core.Item) {
                        core.Item item = (core.Item) offeredItems[selection];
                        item.getName().draw(layout[0][0] + layout[0][2] / 2, layout[0][1] + layout[0][3] / 2,
                        3, true);
                    } else if(offeredItems[selection] instanceof core.Profile) {
                        core.Profile profile = (core.Profile) offeredItems[selection];
                        profile.getName().draw(layout[0][0] + layout[0][2] / 2, layout[0][1] + layout[0][3] / 2,
                        3, true);
                    }
                } else TextDraw.drawText("Ожидание", layout[0][0] + layout[0][2] / 2, layout[0][1] + layout[0][3] / 2,
                3, 0xFFFFFF, 0);
            } else if(selection == 12) {
                drawHighlight(layout[9][0], layout[9][1] + layout[1][3], layout[9][2], layout[9][3]);
                TextDraw.drawText("Добавить", layout[0][0] + layout[0][2] / 2, layout[0][1] + layout[0][3] / 2,
                3, 0xFFFFFF, 0);
            } else if(selection >= 6) {
                if(myItems != null) {
                    if(myItems[selection - 6] instanceof core.Item) {
                        core.Item item = (core.Item) myItems[selection - 6];
                        item.getName().draw(layout[0][0] + layout[0][2] / 2, layout[0][1] + layout[0][3] / 2,
                        3, true);
                    } else if(myItems[selection - 6] instanceof core.Profile) {
                        core.Profile profile = (core.Profile) myItems[selection - 6];
                        profile.getName().draw(layout[0][0] + layout[0][2] / 2, layout[0][1] + layout[0][3] / 2,
                        3, true);
                    } else TextDraw.drawText("Ок", layout[0][0] + layout[0][2] / 2, layout[0][1] + layout[0][3] / 2,
                    3, 0xFFFFFF, 0);
                }
            }

            TextDraw.drawText("Свое", layout[2][0] + layout[2][2] / 2, layout[2][1] + layout[1][3] - 2,
            33, 0, 0xFFFFFF);

            if(tooltip != null)
                tooltip.draw(layout[2][0] + layout[2][2] / 2, layout[2][1] - 2, 33, true);

            // Before ready the left key offers. After ready and before confirming it confirms.
            // After confirming it disappears.
            if(ready) {
                if(confirmed) setSoftKeys(null, "Выберите", "Отменить");
                else setSoftKeys("Подтверждение", "Выберите", "Отменить");
            } else setSoftKeys("Показанный", "Выберите", "Отменить");
        }
    }

    public final void moveUp() {
        if(numberInput != null) numberInput.moveUp();
        else if(subMenu != null)
            subMenu.moveUp();
        else {
            selection--;
            // Selection is clamped to 0..12, so moving past either end stays put.
            if(selection < 0)
                selection = 0;
        }
    }

    public final void moveDown() {
        if(numberInput != null) numberInput.moveDown();
        else if(subMenu != null)
            subMenu.moveDown();
        else {
            selection++;
            if(selection > 12)
                selection = 12;
        }
    }

    /**
     * Without a NumberInput or subMenu open, left and right step the selection like up and down.
     */
    public final void moveLeft() {
        if(numberInput != null) numberInput.moveLeft();
        else if(subMenu != null) subMenu.moveLeft();
        else moveUp();
    }

    public final void moveRight() {
        if(numberInput != null) numberInput.moveRight();
        else if(subMenu != null) subMenu.moveRight();
        else moveDown();
    }

    public final void onLeftSoftKey() {
        // Tested first, so once ready the quantity branch below can no longer run from this key.
        if(ready) {
            // Confirming needs a loaded offer; otherwise only an alert is shown.
            if(offeredItems != null) {
                Inventory.confirmTrade();
                Alerts.show("Ожидание");
                confirmed = true;
            } else Alerts.show("В ожидании");
        } else if(numberInput != null) {
            core.Item item = itemList.getSelectedItem();
            if(numberInput.getValue() == 0) {
                Alerts.show("Количество не может быть 0");
                return;
            }
            // An amount equal to the stack moves the whole item out of the inventory. A smaller
            // one splits it: with a stack of 10 and value 3, the slot gets a new item of 3 and the
            // original keeps 7. A larger one alerts and leaves the input open.
            if(numberInput.getValue() <= item.getCount()) {
                if(numberInput.getValue() == item.getCount()) {
                    itemList.takeSelectedItem();
                    myItems[selection - 6] = item;
                } else {
                    core.Item newItem = item.split();
                    myItems[selection - 6] = newItem;
                    newItem.setCount(numberInput.getValue());
                    item.setCount(item.getCount() - numberInput.getValue());
                }
                // Clearing both returns to the main trade view.
                subMenu = null;
                numberInput = null;
            } else Alerts.show("Недостаточное количество");
        } else if(subMenu == null) {
            // Sends the own items and money and sets ready, which locks the own slots and the
            // money field against further edits.
            Inventory.offer(myItems, money);
            ready = true;
        } else if(subMenu instanceof InventoryScreen && itemList.getSelectedItem() != null)
            numberInput = new NumberInput("Число элементов", core.Resources.font, 100, 2);
    }

    /**
     * Backs out one layer at a time: quantity input, then subMenu, then closes the screen and
     * cancels the trade.
     */
    public final void onRightSoftKey() {
        if(numberInput != null) numberInput = null;
        else if(subMenu == null) {
            close();
            Inventory.cancelTrade();
        } else subMenu = null;
    }

    public final void onCenterSoftKey() {
        if(numberInput == null) {
            if(subMenu == null) {
                // On a filled own slot this returns the item to itemList or the pet to petPicker;
                // on an empty slot it opens the source menu. Once ready or confirmed it does
                // nothing.
                if(selection >= 6 && selection < 12) {
                    if(confirmed || ready) return;
                    if(myItems != null) {
                        if(myItems[selection - 6] instanceof core.Item) {
                            core.Item item = (core.Item) myItems[selection - 6];
                            myItems[selection - 6] = null;
                            itemList.addItem(item);
                        } else if(myItems[selection - 6] instanceof core.Profile) {
                            core.Profile profile = (core.Profile) myItems[selection - 6];
                            myItems[selection - 6] = null;
                            petPicker.add(profile);
                        } else MenuBuilder.show(new String[] {"Рюкзак","Питомцы", "Назад"}, this);
                    }
                } else if(selection < 6) {
                    // Offered items show their name and description; offered pets open their
                    // profile screen.
                    if(offeredItems != null) {
                        if(offeredItems[selection] instanceof core.Item) {
                            core.Item item = (core.Item) offeredItems[selection];
                            ListScreen.showInfo(item.getName(), item.getDescription());
                        } else if(offeredItems[selection] instanceof core.Profile) {
                            core.Profile profile = (core.Profile) offeredItems[selection];
                            Navigator.push(new PetProfileScreen(profile));
                        }
                    }
                } else if(selection == 12 && !ready)
                    subMenu = new NumberInput("Сумма", core.Resources.font, 999999, 8);
            } else {
                if(confirmed) return;
                // Items are moved with the left key through the quantity input, so center does
                // nothing in the inventory.
                if(subMenu instanceof InventoryScreen) return;
                else if(subMenu instanceof BagPanel) {
                    if(petPicker.getSelected() == null) return;
                    myItems[selection - 6] = petPicker.takeSelected();
                } else if(subMenu instanceof NumberInput) {
                    int total = ((NumberInput) subMenu).getValue();
                    // An amount above App.getGold is refused with an alert, but the submenu still
                    // closes below.
                    if(total <= App.getGold()) money = ((NumberInput) subMenu).getValue();
                    else Alerts.show("Недостаточно средств");
                } else return;
                subMenu = null;
            }
        }
    }

    public final void onFire() {
        onCenterSoftKey();
    }

    /**
     * A tap first goes to the soft-key areas and only reaches the slots when it misses them.
     */
    public final void pointerPressed(int x, int y) {
        if(numberInput != null) numberInput.onTouch(x, y);
        else if(!handleSoftKeyTap(x, y)) {
            if(subMenu != null) subMenu.pointerPressed(x, y);
            else {
                // Upper-row slot i maps to selection i - 3. Clicking the slot that is already
                // selected works as fire (Navigator.selectCurrent).
                for(int i = 3; i < 9; i++) if(y >= layout[i][1] && y <= layout[i][1] + layout[i][3] &&
                                                  x >= layout[i][0] && x <= layout[i][0] + layout[i][2])
                        if(selection == i - 3) Navigator.selectCurrent();
                        else selection = i - 3;

                // includes layout[9], the money field, which maps to selection 12
                for(int i = 3; i <= 9; i++) if(y >= layout[i][1] + layout[1][3] &&
                                                  y <= layout[i][1] + layout[i][3] + layout[1][3] &&
                                                  x >= layout[i][0] && x <= layout[i][0] + layout[i][2])
                        if(selection == i - 3 + 6) Navigator.selectCurrent();
                        else selection = i - 3 + 6;
            }
        }
    }

    /**
     * Index 0 opens the inventory and 1 the pet bag as subMenu; the back entry leaves subMenu
     * unchanged.
     */
    public final void onMenuItem(int index) {
        if(index == 0) subMenu = itemList;
        else if(index == 1) subMenu = petPicker;
    }
}

/*
 * Runs an in-game main menu of eight icon tiles stacked in a column, which slide in from the left
 * edge. Keys and taps move the selected index, and activate either opens a screen directly or
 * opens a sub-list through MenuBuilder with this object as listener. Before each sub-list opens,
 * mode is set to a code that tells onMenuItem which list the returned action index belongs to.
 * Nested choices such as the amount lists set a new mode and open another list, so a choice can
 * pass through several onMenuItem calls. It also acts as the text-input listener for the
 * hero-deletion prompt.
 */
package unnamed;

import core.Resources;

public final class InGameMenuScreen
        extends BaseScreen implements TextInputListener, MenuListener {

    private int selected;
    /**
     * Code for the list last opened: 9, 0, 1, 3 and 4 are set by activate, and 5 to 8 by
     * onMenuItem for nested lists. It must be assigned before the list opens, because onMenuItem
     * reads it when the choice arrives.
     */
    private int mode = 0;

    /**
     * Tile size is scaled from a 176x220 reference. On a 240x320 screen, 20 * 240 / 176 gives 27
     * and 20 * 320 / 220 gives 29 after integer division.
     */
    private int tileWidth = 20 * BaseScreen.getWidth() / 176;
    private int tileHeight = 20 * BaseScreen.getHeight() / 220;

    /** Tiles rectangles array.
     0 - offset used only by the closing animation
     1..8 - menu buttons, tile i shows labels[i - 1] */
    private int[][] tiles;

    /**
     * While true, each paint moves tiles right toward x = 0. While false, paint runs the closing
     * slide instead.
     */
    private boolean animating = true;
    /**
     * Pixels each tile moves per paint call, in both directions.
     */
    private int speed = 5;

    /**
     * Entry k is the label of tile k + 1 and of the selected index k. paint shows it beside the
     * selected tile and on the left soft key.
     */
    private String labels[] = new String[] {
            "\u0413\u0435\u0440\u043e\u0439", "\u0420\u044e\u043a\u0437\u0430\u043a",
            "\u041f\u0438\u0442\u043e\u043c\u0446\u044b", "\u0427\u0430\u0442",
            "\u0413\u0440\u0443\u043f\u043f\u0430", "\u0426\u0435\u043b\u0435\u0432\u0430\u044f",
            "\u0420\u0435\u0430\u043b", "\u0423\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c"};

    public InGameMenuScreen() {
        super(3);

        // Centres all eight tiles vertically, since tileHeight << 3 is eight tile heights. With a
        // height of 220 and tiles 20 high, top is (220 - 160) / 2 = 30.
        final int top = (BaseScreen.getHeight() - (tileHeight << 3)) / 2;
        // Tiles start off-screen at staggered x values, with the outer tiles furthest left. With
        // tileWidth 20, tiles 1 to 4 start at -35, -30, -25 and -20, mirrored for 8 to 5, so the
        // middle tiles arrive first.
        tiles = new int[][]{
                {0, 0, 0, 0},
                // Hero
                {-tileWidth / 4 * 3 - tileWidth, top, tileWidth, tileHeight},
                // Backpack
                {-tileWidth / 2 - tileWidth, top + tileHeight, tileWidth, tileHeight},
                // Pets
                {-tileWidth / 4 - tileWidth, top + tileHeight * 2, tileWidth, tileHeight},
                // Chat
                {-tileWidth, top + tileHeight * 3, tileWidth, tileHeight},
                // Group
                {-tileWidth, top + tileHeight * 4, tileWidth, tileHeight},
                // Target
                {-tileWidth / 4 - tileWidth, top + tileHeight * 5, tileWidth, tileHeight},
                // Real
                {-tileWidth / 2 - tileWidth, top + tileHeight * 6, tileWidth, tileHeight},
                // Settings
                {-tileWidth / 4 * 3 - tileWidth, top + tileHeight * 7, tileWidth, tileHeight}
        };
    }

    public final int[][] getTiles() {
        return tiles;
    }

    public final void setSelected(int selected) {
        this.selected = selected;
    }

    public final int getSelected() {
        return selected;
    }

    // ---------------------------------------------------------------- other names (tutorial steps)

    /** The same as getTiles. */
    public final int[][] getItemBounds() {
        return getTiles();
    }

    /** The same as setSelected. */
    public final void setSelectedIndex(int selected) {
        setSelected(selected);
    }

    /** The same as getSelected. */
    public final int getSelectedIndex() {
        return getSelected();
    }

    /** The same as moveUp. */
    public final void scrollUp() {
        moveUp();
    }

    /** The same as moveDown. */
    public final void scrollDown() {
        moveDown();
    }

    /**
     * Each call draws the tiles at their current positions, then advances the animation one step,
     * then sets the soft keys. Motion is therefore tied to the paint rate.
     */
    public final void paint() {
        for (int i = 1; i < tiles.length; i++) {
            // Tile i shows index i - 1. The selected tile gets the first gradient pair and its
            // label drawn 2 pixels right of the tile, while the others get the second pair and no
            // label.
            if (i - 1 == selected) {
                BaseScreen.drawGradientBox(tiles[i][0],
                        tiles[i][1],
                        tiles[i][2],
                        tiles[i][3], 0xff9900, 0xffcc00, 0);
                TextDraw.drawImage(Resources.menuIcons[i - 1], tiles[i][0] + tileWidth / 2,
                        tiles[i][1] + tileHeight / 2, 3);

                TextDraw.drawShadowString(labels[selected], tiles[i][0] + tiles[i][2] + 2,
                        tiles[i][1]+ tiles[i][3] / 2, 5, 0xffffff, 0);
            } else {
                BaseScreen.drawGradientBox(tiles[i][0],
                        tiles[i][1],
                        tiles[i][2],
                        tiles[i][3], 0x669966, 0x66cc33, 0);
                TextDraw.drawImage(Resources.menuIcons[i - 1], tiles[i][0] + tileWidth / 2,
                        tiles[i][1] + tileHeight / 2, 3);
            }
        }

        // Opening slide: each tile still left of 0 moves right by speed and is clamped at 0. With
        // speed 5, tile 1 at -35 arrives after 7 paints and tile 4 at -20 after 4.
        if (animating) {
            for (int i = 1; i < tiles.length; i++) {
                if (tiles[i][0] < 0) {
                    tiles[i][0] += speed;
                    if (tiles[i][0] > 0) tiles[i][0] = 0;
                }
            }
        } else {
            // Closing slide: tiles 4 and 5 move left first until they pass -tileWidth.
            if (tiles[4][0] > -tileWidth) {
                tiles[4][0] -= speed;
                tiles[5][0] -= speed;
            }

            // Each outer pair starts moving only once the pair inside it has reached -tileWidth /
            // 2, so the column folds away from the middle outward.
            if (tiles[4][0] <= -tileWidth / 2) {
                if (tiles[3][0] > -tileWidth) {
                    tiles[3][0] -= speed;
                    tiles[6][0] -= speed;
                }
            }

            if (tiles[3][0] <= -tileWidth / 2) {
                if (tiles[2][0] > -tileWidth) {
                    tiles[2][0] -= speed;
                    tiles[7][0] -= speed;
                }
            }

            if (tiles[2][0] <= -tileWidth / 2) {
                if (tiles[1][0] > -tileWidth) {
                    tiles[1][0] -= speed;
                    tiles[8][0] -= speed;
                }
            }

            if (tiles[0][0] > 0) {
                tiles[0][0] -= speed;
                if (tiles[0][0] < 0)
                    tiles[0][0] = 0;
            }

            // Tile 1 is the last pair to move, so the screen closes once it reaches -tileWidth.
            if (tiles[1][0] <= -tileWidth) {
                close();
            }
        }

        // The left soft key carries the selected label, and pressing it runs activate just like
        // fire.
        setSoftKeys(labels[selected], null,
                "\u041d\u0430\u0437\u0430\u0434");
    }

    /**
     * Wraps from the first tile to the last, and moveDown wraps from 7 back to 0, matching the
     * eight tiles.
     */
    public final void moveUp() {
        if (--this.selected < 0) {
            this.selected = 7;
        }
    }

    public final void moveDown() {
        if (this.selected < 7) {
            ++this.selected;
        } else {
            this.selected = 0;
        }
    }

    /**
     * Dispatches on the selected index, and close runs afterwards for every index. The menu is
     * therefore dismissed whether a sub-list was opened or another screen was shown, and any later
     * choice reaches onMenuItem with mode still holding the code set here.
     */
    public final void activate() {
        switch (this.selected) {

            // \u0413\u0435\u0440\u043e\u0439
            case 0:
                mode = 9;
                MenuBuilder.open(new String[] {"\u0413\u0435\u0440\u043e\u0439", "\u0424\u0430\u0440\u043c",
                        "\u041d\u0430\u0437\u0430\u0434"}, this);
                break;

            // \u0420\u044e\u043a\u0437\u0430\u043a
            case 1:
                InventoryScreen.openBackpack();
                break;

            // \u041f\u0438\u0442\u043e\u043c\u0446\u044b
            case 2:
                mode = 0;
                MenuBuilder.open(new String[] {"\u041f\u0438\u0442\u043e\u043c\u0446\u044b", "\u041a\u043e\u0431\u044b\u043b\u0430",
                        "\u041d\u0430\u0437\u0430\u0434"}, this);
                break;

            // \u0427\u0430\u0442
            case 3:
                mode = 1;
                MenuBuilder.open(new String[] {"\u0414\u0440\u0443\u0437\u044c\u044f", "\u041c\u0438\u0440",
                        "\u041b\u043e\u043a \u0447\u0430\u0442", "\u041a\u043b\u0430\u043d",
                        "\u0413\u0440\u0443\u043f\u043f\u0430", "GM", "\u0424\u043e\u0440\u0443\u043c",
                        "\u041d\u0430\u0437\u0430\u0434"}, this);
                break;

            // \u0413\u0440\u0443\u043f\u043f\u0430
            case 4:
                GroupMenu.openMenu();
                break;

            // \u0426\u0435\u043b\u0435\u0432\u0430\u044f
            case 5:
                QuestScreen.show();
                break;

            // \u0420\u0435\u0430\u043b
            case 6:
                mode = 3;
                MenuBuilder.open(new String[] {
                        "\u0423\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u043b\u0430\u0440\u0435\u043a",
                        "\u0417\u043d\u0430\u0447\u0435\u043d\u0438\u044f\u0445 \u0437\u0430\u0440\u044f\u0434\u0430",
                        "\u0420\u0435\u0430\u043b",
                        "\u0421\u043b\u0438\u0442\u043e\u043a \u0437\u0430\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u043d",
                        "\u0421\u043b\u0438\u0442\u043e\u043a \u0440\u0430\u0437\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u0442\u044c",
                        "\u041d\u0430\u0437\u0430\u0434"}, this);
                break;

            // \u0423\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c
            case 7:
                mode = 4;
                MenuBuilder.open(new String[] {
                        "\u0412\u0435\u0440\u043d\u0443\u0442\u044c\u0441\u044f \u043a \u0438\u0433\u0440\u0435",
                        "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0438\u0433\u0440\u044b",
                        "\u0410\u0432\u0442\u043e\u0431\u043e\u0439", "\u0413\u043b\u0430\u0432\u043d\u044b\u0439 \u0430\u0432\u0442\u043e",
                        "\u0412\u044b\u0439\u0442\u0438", "\u041d\u0430\u0436\u043c\u0438 \u0435\u0441\u043b\u0438 \u0437\u0430\u0441\u0442\u0440\u044f\u043b",
                        "\u0418\u0437\u043c\u0435\u043d\u0435\u043d\u043d\u044b\u0435 \u0441\u0442\u0440\u043e\u043a\u0438",
                        "\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u0433\u0435\u0440\u043e\u044f",
                        "\u041d\u0430\u0437\u0430\u0434" }, this);
                break;

            default:
                break;
        }

        close();
    }

    /**
     * Fire, the left soft key and moveRight all lead to activate.
     */
    public final void onFire() {
        activate();
    }

    public final void onLeftSoftKey() {
        activate();
    }

    public final void onRightSoftKey() {
        close();
    }

    public final void moveRight() {
        activate();
    }

    /**
     * action is the index chosen in the list last opened, and mode selects how to read it.
     * Trailing back entries, and any index with no branch, fall through with nothing done.
     */
    public final void onMenuItem(int action) {
        if (mode == 0) {
            // \u041f\u0438\u0442\u043e\u043c\u0446\u044b
            if (action == 0) {
                new BagPanel().display();
            } else if (action == 1) {
                new MarketPanel().display();
            }
        } else if (mode == 1) {
            // \u0427\u0430\u0442
            if (action < 6) {
                if (action == 0) {
                    ChatTabs.show(0);
                } else if (action == 1) {
                    ChatTabs.show(2);
                } else if (action == 2) {
                    ChatTabs.show(3);
                } else if (action == 3) {
                    ChatTabs.show(4);
                } else if (action == 4) {
                    ChatTabs.show(5);
                } else if (action == 5) {
                    ChatTabs.show(6);
                }
            } else if (action == 6) {
                if ("self".equals("9u")) {
                    Navigator.openUrl("http://9Game.CN/Url.Aspx?Id=205");
                } else if ("self".equals("dcn") || "self".equals("self") || "self".equals("feeliu")) {
                    Navigator.openUrl("http://3g.d.cn/bbs/wml/fcs.jw?act=listall&forumId=6694");
                } else {
                    Navigator.openUrl("http://3g.d.cn/bbs/wml/fcs.jw?act=listall&forumId=6694");
                }
            }
        } else if (mode == 2) {
            if (action != 0 && action != 1 && action != 2 && action != 3) {
                return;
            }
        } else if (mode == 3) {
            // \u0420\u0435\u0430\u043b
            if (action == 0) {
                // The stall-name prompt is shown with 8 and an InputCallback built around this
                // object, and nothing else runs here after the prompt opens.
                TextInputDialog.show("\u0418\u043c\u044f \u043b\u0430\u0440\u044c\u043a\u0430",
                        8, new InputCallback(this));
                return;
            } else if (action == 1) {
                if ("self".equals("feeliu")) {
                    Alerts.show("\u041e\u0448\u0438\u0431\u043a\u0430");
                } else {
                    mode = 5;
                    // A nested list opened under mode 5, so its choice is handled by the mode 5
                    // branch on the next call.
                    MenuBuilder.open(new String[]{"\u041a\u0430\u0440\u0442\u044b \u0434\u043b\u044f \u0437\u0430\u0440\u044f\u0434\u043a\u0438",
                            "\u041f\u0435\u0440\u0435\u0437\u0430\u0440\u044f\u0436\u0430\u0435\u043c\u044b\u0435 Unicom \u043a\u0430\u0440\u0442\u043e\u0447\u043a\u0430",
                            "\u041e\u0448\u0438\u0431\u043a\u0430",
                            "\u041f\u043e\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0438\u0441\u044c",
                            "\u041d\u0430\u0437\u0430\u0434"}, this);
                }
                return;
            } else if (action == 2) {
                // Actions 2 to 4 each send one request and then call showRestFor with 90000.
                Inventory.requestReal(-1);
                RestNoticeScreen.showRestFor(90000L);
                return;
            } else if (action == 3) {
                Inventory.requestIngotLock();
                RestNoticeScreen.showRestFor(90000L);
                return;
            } else if (action == 4) {
                Inventory.requestIngotUnlock();
                RestNoticeScreen.showRestFor(90000L);
                return;
            }
        } else if (mode == 4) {
            // \u0423\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c
            if (action != 0) {
                if (action == 1) {
                    Navigator.push(new SettingsMenuScreen());
                } else if (action == 2) {
                    CombatScreen.open(0);
                } else if (action == 3) {
                    CombatScreen.open(1);
                } else if (action == 4) {
                    AccountService.logout();
                } else if (action == 5 ) {
                    AccountService.unstuck();
                } else if (action == 6 ) {
                    Inventory.requestChangedLines();
                } else if (action == 7) {
                    // The deletion prompt is shown with 16 and this object as listener, so the
                    // typed text comes back through applyEnteredText.
                    TextInputDialog.show("\u0414\u043b\u044f \u0443\u0434\u0430\u043b\u0435\u043d\u0438\u044f \u0433\u0435\u0440\u043e\u044f \u043d\u0430\u043f\u0438\u0448\u0438: delete",
                            16, this);
                    return;
                }
                return;
            }
        } else if (mode == 5) {
            // Actions 0 to 2 open amount lists and set modes 6 to 8 to match. Action 3 requests
            // the recharge history instead.
            if (action == 0) {
                mode = 6;
                Alerts.show("\u041e\u0448\u0438\u0431\u043a\u0430",
                        new String[]{"10\u5143", "20\u5143", "30\u5143", "50\u5143", "100\u5143", "\u041d\u0430\u0437\u0430\u0434"},
                        this);
                return;
            } else if (action == 1) {
                mode = 7;
                Alerts.show("\u041e\u0448\u0438\u0431\u043a\u0430",
                        new String[]{"20\u5143", "30\u5143", "50\u5143", "100\u5143", "\u041d\u0430\u0437\u0430\u0434"},
                        this);
                return;
            } else if (action == 2) {
                mode = 8;
                Alerts.show("\u041e\u0448\u0438\u0431\u043a\u0430",
                        new String[]{"20\u5143", "30\u5143", "50\u5143", "100\u5143", "\u041d\u0430\u0437\u0430\u0434"},
                        this);
                return;
            } else if (action == 3) {
                Inventory.requestRechargeHistory();
                return;
            }
        } else if (mode == 6) {
            // The amount comes from the position in the list. For example, action 3 gives 50 and
            // calls PaymentScreen.open(1, ..., 50), while any index past the amounts leaves 0 and
            // returns.
            int amount = 0;
            if (action == 0) {
                amount = 10;
            } else if (action == 1) {
                amount = 20;
            } else if (action == 2) {
                amount = 30;
            } else if (action == 3) {
                amount = 50;
            } else if (action == 4) {
                amount = 100;
            }

            if (amount == 0) return; // the last entry is "back"
            PaymentScreen.open(1, "\u041a\u0430\u0440\u0442\u044b \u0434\u043b\u044f \u0437\u0430\u0440\u044f\u0434\u043a\u0438", amount);
            return;
        } else if (mode == 7) {
            // The lists for modes 7 and 8 start at 20, so action 0 here means 20, not 10. The
            // first argument to PaymentScreen.open, 1, 2 or 3, follows which of the three lists
            // was used.
            int amount = 0;
            if (action == 0) {
                amount = 20;
            } else if (action == 1) {
                amount = 30;
            } else if (action == 2) {
                amount = 50;
            } else if (action == 3) {
                amount = 100;
            }

            if (amount == 0) return; // the last entry is "back"
            PaymentScreen.open(2, "\u041f\u0435\u0440\u0435\u0437\u0430\u0440\u044f\u0436\u0430\u0435\u043c\u044b\u0435 Unicom \u043a\u0430\u0440\u0442\u043e\u0447\u043a\u0430", amount);
            return;
        } else if (mode == 8) {
            int amount = 0;
            if (action == 0) {
                amount = 20;
            } else if (action == 1) {
                amount = 30;
            } else if (action == 2) {
                amount = 50;
            } else if (action == 3) {
                amount = 100;
            }

            if (amount == 0) return; // the last entry is "back"
            PaymentScreen.open(3, "\u041e\u0448\u0438\u0431\u043a\u0430", amount);
            return;
        } else if (mode == 9) {
            // Action 0 shows the hero, and action 1 opens the farm for the player's own id.
            if (action == 0) {
                App.showHero();
                return;
            } else if (action == 1) {
                GameActions.openFarm(App.getPlayer().getId());
            }
        }
    }

    public final void pointerPressed(int x, int y) {
        onClick(x, y);
    }

    /**
     * Tiles are hit-tested at their current x, so a tile still sliding in is tested where it is
     * drawn. Tile i selects index i - 1, and a second tap on the selected tile calls
     * Navigator.selectCurrent.
     */
    public final void onClick(int x, int y) {
        for (int i = 1; i < tiles.length; i++) {
            if (x >= tiles[i][0] && x <= tiles[i][0] + tiles[i][2] && y >= tiles[i][1] && y <= tiles[i][1] + tiles[i][3]) {
                if (selected != i - 1) {
                    selected = i - 1;
                } else {
                    Navigator.selectCurrent();
                }
                return;
            }
        }

        // A tap that hits no tile and is not handled as a soft-key tap closes the menu.
        if (!BaseScreen.handleSoftKeyTap(x, y)) {
            close();
        }
    }

    /**
     * The hero is deleted only when the result equals "delete" exactly, with the comparison
     * case-sensitive. Any other text shows an alert.
     */
    public final void applyEnteredText() {
        if (TextInputDialog.getResult().equals("delete")) {
            AccountService.deleteHero();
        } else {
            Alerts.show("\u041e\u0448\u0438\u0431\u043a\u0430");
        }
    }
}

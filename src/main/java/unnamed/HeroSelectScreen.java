/*
 * Shows a three-slot hero picker built from a server packet, where empty slots offer hero
 * creation. The constructor reads the heroes and registers a five-rectangle layout. Paint scrolls
 * a three-wide window so the selected index stays visible. Left and right keys and taps change
 * selected, which both paint and the soft-key actions read. Confirming an occupied slot enters the
 * game with that hero's name; confirming an empty one opens character creation.
 */
package unnamed;

public final class HeroSelectScreen extends BaseScreen {
    private core.Contact[] heroes;
    private int selected = 0; // 选中
    private int[][] layout;

    private HeroSelectScreen(DataReader packet) {
        super(2);

        byte count;
        // The array always has at least three entries, so with fewer heroes, or a negative count
        // byte, the trailing slots stay null and are drawn as creation slots.
        if ((count = packet.readByte()) < 3) {
            this.heroes = new core.Contact[3];
        } else {
            this.heroes = new core.Contact[count];
        }

        for(int i = 0; i < count; ++i) {
            this.heroes[i] = new core.Contact(packet);
        }

        // Rows 0 to 2 are the hero slots, row 3 is the title bar and row 4 is the name box;
        // pointerPressed hit-tests only rows 0 to 2.
        this.layout = new int[][]{{7, 40, 52, 112}, {62, 40, 52, 112}, {117, 40, 52, 112}, {7, 7, 162, 20}, {7, 158, 162, 20}};

        BaseScreen.setLayout(this.layout);

    }

    public static void open(DataReader packet) { //打开选择角色界面
        if (Navigator.screen(2).current() == null || Navigator.screen(2).current() instanceof MainMenuScreen) { // straight from the title: keep it to return to
            Navigator.screen(2).show(new HeroSelectScreen(packet));
        }else {
            // Any other current screen is closed before the new picker is shown.
            Navigator.screen(2).current().close();
            HeroSelectScreen screen = new HeroSelectScreen(packet);
            Navigator.screen(2).show(screen);
        }
    }


    public final void paint() {
        BaseScreen.drawBackground();

        BaseScreen.drawButtonBox(this.layout[3][0], this.layout[3][1], this.layout[3][2], this.layout[3][3]); //标题框

        Painter.drawText("\u0412\u044b\u0431\u0435\u0440\u0438 \u0433\u0435\u0440\u043e\u044f", this.layout[3][0] + this.layout[3][2] / 2, this.layout[3][1] + this.layout[3][3] / 2, 3, 16777215, 0); //标题文字居中

        BaseScreen.drawInputBox(this.layout[4][0], this.layout[4][1], this.layout[4][2], this.layout[4][3]); //角色名称框

        // 最多显示三个角色，选中项超过第三个时向后滚动
        int start = selected - 2 > 0 ? selected - 2 : 0;

        // Start is at most heroes.length minus 3 and the array holds at least three entries, so
        // the loop always fills all three slots. Example: five heroes with selected 4 give start
        // 2, so slots 0 to 2 show heroes 2 to 4 and the selected one sits in slot 2.
        int slot = 0;
        for(int index = start; index < this.heroes.length && slot < 3; ++slot) {
            if (index == selected) {
                if (Navigator.currentKey() == 24) {
                    BaseScreen.drawButtonBox(this.layout[slot][0], this.layout[slot][1], this.layout[slot][2], this.layout[slot][3]);
                } else {
                    BaseScreen.drawHighlightBox(this.layout[slot][0], this.layout[slot][1], this.layout[slot][2], this.layout[slot][3]);
                }


                if (this.heroes[index] != null) {
                    // The name box shows the selected hero's name in that hero's own color, or a
                    // fixed label when the slot is empty.
                    Painter.drawText(this.heroes[index].name, this.layout[4][0] + this.layout[4][2] / 2, this.layout[4][1] + this.layout[4][3] / 2, 3, this.heroes[index].color, 0);
                } else {
                    Painter.drawText("\u0421\u043e\u0437\u0434\u0430\u043d\u0438\u0435 \u0433\u0435\u0440\u043e\u044f", this.layout[4][0] + this.layout[4][2] / 2, this.layout[4][1] + this.layout[4][3] / 2, 3, 16777215, 0);
                }
            } else {
                BaseScreen.drawPressedBox(this.layout[slot][0], this.layout[slot][1], this.layout[slot][2], this.layout[slot][3]);
            }

            if (this.heroes[index] != null) {
                // The hero figure is drawn 25 pixels below the slot's center.
                core.Character.draw(this.heroes[index], this.layout[slot][0] + this.layout[slot][2] / 2, this.layout[slot][1] + this.layout[slot][3] / 2 + 25);
            } else {
                Painter.drawText("\u0421\u043e\u0437\u0434\u0430\u0442\u044c", this.layout[slot][0] + this.layout[slot][2] / 2, this.layout[slot][1] + this.layout[slot][3] / 2, 3, 16777215, 0);
            }
            ++index;
        }

        // The soft-key label depends on whether the selected slot holds a hero, matching the
        // branch taken in onLeftSoftKey.
        if (this.heroes[selected] != null) {
            setSoftKeys(null, "\u041e\u043a", "\u041d\u0430\u0437\u0430\u0434");
        } else {
            setSoftKeys(null, "\u0421\u043e\u0437\u0434\u0430\u0442\u044c", "\u041d\u0430\u0437\u0430\u0434");
        }
    }

    public final void moveLeft() {
        // Left and right wrap around the whole array, empty slots included: moving left from 0
        // goes to the last index.
        --selected;
        if (selected < 0) {
            selected = this.heroes.length - 1;
        }
    }

    public final void moveRight() {
        ++selected;
        if (selected >= this.heroes.length) {
            selected = 0;
        }

    }

    public final void moveUp() {
    }

    public final void moveDown() {
    }

    public final void onFire() {
        this.onLeftSoftKey();
    }

    public final void onLeftSoftKey() { //进入游戏
        if (this.heroes[selected] == null) {//如果当前为空
            CharacterScreen.open(); //打开创建角色界面
        } else {
            // The location screen is switched to before the enter request is sent with the chosen
            // hero's name, and the rest notice is scheduled last.
            Navigator.switchTo(new LocationScreen());
            AccountService.enterGame(this.heroes[selected].name);
            RestNoticeScreen.showRestFor(90000L);
        }
    }

    public final void onCenterSoftKey() {
        this.onLeftSoftKey();
    }

    public final void onRightSoftKey() {
        back();
    }

    public final void pointerPressed(int x, int y) {
        int start = selected - 2 > 0 ? selected - 2 : 0; // the first hero shown, as in paint
        int index;
        for(index = 0; index < 3; ++index) {
            if (x >= this.layout[index][0] && x <= this.layout[index][0] + this.layout[index][2] && y >= this.layout[index][1] && y <= this.layout[index][1] + this.layout[index][3]) {
                // The tapped slot maps to start plus index, with start taken from the current
                // selection; a first tap selects and a second tap on the same hero confirms
                // through the navigator. Example: selected 4 gives start 2, tapping slot 0 selects
                // hero 2, and the next paint starts at 0, so hero 2 appears in slot 2.
                if (selected != start + index) {
                    selected = start + index;
                } else {
                    Navigator.selectCurrent();
                }

                return;
            }
        }

        // Taps outside the three slots go to the shared soft-key handler.
        BaseScreen.handleSoftKeyTap(x, y);
    }
}

/*
 * Draws the title menu from three images and dispatches its six entries. Paint places the menu
 * image 40 percent of the way down the title image and overlays one sixth of a highlight strip at
 * the selected row; keys and taps move selected, and onFire acts on it. The play entries put saved
 * credentials or an auto-connect flag into ServerListScreen's static fields before requesting the
 * lobby, so the server list that follows can log in or connect without further input. The account
 * and network entries open menus whose choice comes back through onMenuItem, which reads selected
 * to tell which menu was open.
 */
package unnamed;

import core.GameMIDlet;

public final class MainMenuScreen extends BaseScreen implements MenuListener {

    private int selected = 0;
    private int x;
    private int y;
    /**
     * images[0] is the title image, images[1] the menu body and images[2] a strip holding six
     * equal highlight rows.
     */
    private Bitmap[] images;

    public MainMenuScreen(int x, int y, Bitmap[] images) {
        super(2);
        this.x = x;
        this.y = y;
        this.images = images;
        Navigator.resetKeys();
    }

    public final void paint() {
        Painter.fillRect(0, 0, BaseScreen.getWidth(), BaseScreen.getHeight(), 0);
        Painter.setClip(this.x, this.y, this.images[0].width(),this.images[0].height());
        Painter.drawImage(this.images[0],this.x,this.y,20);

        int menuX = this.x;
        // Example: a title image 250 pixels high puts the menu 100 pixels below y.
        int menuY = this.y + 100 * this.images[0].height() / 250;

        Painter.drawImage(this.images[1], menuX, menuY, 20);
        // With a 120-pixel strip each row is 20 pixels high, so selected 3 copies strip rows 60 to
        // 80 and draws them 60 pixels below menuY.
        Painter.drawRegion(this.images[2], 0, this.images[2].height() / 6 * this.selected, this.images[2].width(), this.images[2].height() / 6, 0, menuX, menuY + this.images[2].height() / 6 * this.selected, 20);


        // When x is non-negative the footer texts are placed against the title image; otherwise
        // they are placed against the screen edges.
        if (this.x >= 0) {
            Painter.drawText("By Author. Mod bu Modder", this.x,this.y+this.images[0].height() - 2, 36, 16777215, 0);
            if (Network.isNet()) {
                Painter.drawText("NET", this.images[0].width() + this.x ,this.y + this.images[0].height() - 2 - Painter.fontHeight(), 24, 16777215, 0);
            }else {
                Painter.drawText("WAP", this.images[0].width() + this.x ,this.y + this.images[0].height() - 2 - Painter.fontHeight(), 24, 16777215, 0);
            }
        } else {
            Painter.drawText("By Author. Mod bu Modder", 2 ,BaseScreen.getHeight() - 2, 36, 16777215, 0);
            if (Network.isNet()) {
                Painter.drawText("NET", BaseScreen.getWidth() ,BaseScreen.getHeight() - 2 - Painter.fontHeight(), 24, 16777215, 0);
            }else {
                Painter.drawText("WAP", BaseScreen.getWidth() ,BaseScreen.getHeight() - 2 - Painter.fontHeight(), 24, 16777215, 0);
            }
        }

        Painter.flush();

    }

    /**
     * Selection is clamped to 0..5, matching the six strip rows.
     */
    public final void moveUp() {
        --this.selected;

        if (this.selected < 0) {
            this.selected = 0;
        }

    }

    public final void moveDown() {
        ++this.selected;

        if (this.selected > 5) {
            this.selected = 5;
        }

    }

    public final void onFire() {
        if (this.selected == 0) { //进入游戏
            String savedAccount = core.Prefs.getString("acc");
            String savedPass = core.Prefs.getString("pass");
            // Both saved values must exist for the server list to log in directly; otherwise
            // autoConnect makes it connect to its first server instead.
            if (savedAccount != null && savedPass != null) {
                ServerListScreen.savedLogin = savedAccount;
                ServerListScreen.savedPassword = savedPass;
            } else {
                ServerListScreen.autoConnect = true;
            }
            AccountService.returnTo(GameMIDlet.getLobbyAddress());
        } else if (this.selected == 1) { //帐号密码
            AccountService.returnTo(GameMIDlet.getLobbyAddress());
        } else if (this.selected == 2) { //帐号管理
            // The four items are handled in onMenuItem, which reads selected (still 2) to tell
            // this menu apart from the network one.
            MenuBuilder.show(new String[]{"\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f","\u0418\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u0435 \u043f\u0430\u0440\u043e\u043b\u044f", "\u041f\u043e\u043b\u0443\u0447\u0438\u0442\u044c \u043f\u0430\u0440\u043e\u043b\u044c", "\u041d\u0430\u0437\u0430\u0434"}, this, false);
        } else if (this.selected == 3) { //网络
            MenuBuilder.show(new String[]{"Выбери NET", "NET", "Назад"}, this, false);
        } else if (this.selected == 4) { //攻略
            if ("self".equals("uc")) {
                Navigator.openUrl("http://g.uc.cn");
            } else {
                Navigator.openUrl("http://game.example");
            }
            GameMIDlet.quit();
        } else if (this.selected == 5) { //退出
            GameMIDlet.quit();
        }
    }

    public final void onLeftSoftKey() {
        this.onFire();
    }

    public final void onRightSoftKey() {
    }

    public final void onCenterSoftKey() {
    }

    public final void pointerPressed(int pointerX, int pointerY) {
        int menuX = this.x; // where paint draws the menu
        int menuY = this.y + 100 * this.images[0].height() / 250;

        // The hit test uses the same origin as paint, with row height equal to the menu image
        // height divided by six. Example: a 120-pixel menu image gives 20-pixel rows, so a tap 45
        // pixels below menuY picks entry 2.
        if (pointerX >= menuX && pointerX < menuX + this.images[1].width() && pointerY >= menuY && pointerY < menuY + this.images[1].height()) {
            int index;
            // 菜单共六项，按行高换算点击的是第几项
            if ((index = Math.min(5, (pointerY - menuY) / (this.images[1].height() / 6))) != this.selected) {
                this.selected = index;
            } else {
                Navigator.fireCurrent();
            }
        }
    }

    public final void onMenuItem(int index) {
        if (this.selected == 2) {
            // Entries 0 to 2 become pendingServerAction, which ServerListScreen.open turns into
            // the registration screen for 0 or a PasswordForm otherwise; the fourth entry does
            // nothing.
            if (index < 3) {
                ServerListScreen.pendingServerAction = index;
                AccountService.returnTo(GameMIDlet.getLobbyAddress());
            }
        } else if (this.selected == 3) {
            // The third network entry falls through without action.
            if (index == 0) {
                Network.useWap();
                Alerts.show("Выбери NET");
            } else if (index == 1) {
                Network.useNet();
                Alerts.show("NET");
            }
        }
    }
}

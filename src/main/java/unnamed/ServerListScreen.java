/*
 * Builds a server list from a packet and decides whether to show it or skip ahead. open reads the
 * servers, then checks static fields set by earlier screens (an auto-connect flag, a pending
 * account action and saved credentials) and the server id saved in preferences. Depending on these
 * it connects, opens a form, logs in, or shows the list. On the list, confirming a server opens
 * the login screen for it and saves the first byte of its id.
 */
package unnamed;

import java.util.Vector;

public final class ServerListScreen extends BaseScreen {

    private byte[][] serverIds;
    private String[] serverNames;
    private String[] serverAddresses;
    private ItemList list;

    /**
     * Filled by the main menu; used once for a direct login and cleared after use.
     */
    public static String savedLogin;
    public static String savedPassword;
    public static boolean autoConnect = false;
    /**
     * -1 means no action; 0 opens registration and any other value opens a PasswordForm with that
     * value, both for the first server's address.
     */
    public static int pendingServerAction = -1;

    private ServerListScreen(DataReader packet) {
        super(2);

        // Packet layout: an int count followed by count records, each of id bytes, a name and an
        // address.
        int count = packet.readInt();
        Vector ids = new Vector();
        Vector names = new Vector();
        Vector addresses = new Vector();

        for (int i = 0; i < count; ++i) {
            ids.addElement(packet.readBytes());
            names.addElement(packet.readString());
            addresses.addElement(packet.readString());
        }

        this.serverIds = new byte[ids.size()][];
        this.serverNames = new String[names.size()];
        this.serverAddresses = new String[addresses.size()];
        ids.copyInto(this.serverIds);
        names.copyInto(this.serverNames);
        addresses.copyInto(this.serverAddresses);

        this.list = new ItemList("\u0421\u043f\u0438\u0441\u043e\u043a \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u0432", this.serverNames, 1, true);
    }

    public static void open(DataReader packet) { //打开服务器列表界面
        ServerListScreen screen = new ServerListScreen(packet);
        // An empty list shows an alert and no screen.
        if (screen.serverAddresses.length <= 0) {
            Alerts.show("Обновление (Очистка) серверов");
            return;
        }

        if (autoConnect) { // 没有保存的帐号密码
            autoConnect = false;
            AccountService.selectServer(screen.serverNames[0], screen.serverAddresses[0]); // 连接第一个服务器
            // Saving the first id byte lets later visits find this server again.
            core.Prefs.putByte("serverID", screen.serverIds[0][0]);
            return;
        }
        if (pendingServerAction >= 0) {
            int action = pendingServerAction;
            String address = screen.serverAddresses[0];
            if (action == 0) {
                Navigator.screen(2).show(new RegisterScreen(address));
            } else {
                Navigator.screen(2).show(new PasswordForm(action, address));
            }
            // Reset so the pending action runs only once.
            pendingServerAction = -1;
            return;
        }

        byte[] bytes;
        int savedId;
        // Masking with 255 yields 0 to 255, so only a missing entry gives -1 and skips the search.
        // Example: a saved byte of -3 reads as 253.
        if ((savedId = (bytes = core.Prefs.getBytes("serverID")) == null ? -1 : bytes[0] & 255) >= 0) { // the one byte saved by putByte

            for(int server = 0; server < screen.serverIds.length; ++server) {
                for(int j = 0; j < screen.serverIds[server].length; ++j) {
                    // Every byte of each id is compared, so a match at any position of a server's
                    // id selects that server.
                    if ((screen.serverIds[server][j] & 255) == savedId) { //找到上次选择的服务器
                        // With saved credentials and a non-empty password, login goes straight to
                        // that server without showing any screen; otherwise the list is shown with
                        // that server's login screen pushed on top.
                        if (savedLogin != null && savedPassword != null && savedPassword.length() > 0) {
                            AccountService.login(screen.serverAddresses[server], savedLogin, savedPassword);
                            savedLogin = null;
                            savedPassword = null;
                            return;
                        }
                        Navigator.screen(2).show(screen);
                        screen.navigateTo(new LoginScreen(screen.serverNames[server],screen.serverAddresses[server]));
                        return;
                    }
                }
            }
        }

        Navigator.screen(2).show(screen);
    }

    public final void paint() {
        this.list.paint();

        setSoftKeys(null, "\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435", "\u041d\u0430\u0437\u0430\u0434");
    }

    public final void moveLeft() {
    }

    public final void moveRight() {
    }

    public final void moveUp() {
        // 上
        this.list.moveUp();
    }

    public final void moveDown() {
        // 下
        this.list.moveDown();
    }

    public final void onFire() {
        // 确定
        if (this.serverNames.length > 0 && this.serverNames[this.list.getSelectedIndex()] != null) {
            // The login screen gets the chosen name and address, and the first id byte is saved so
            // open can find this server next time.
            navigateTo(new LoginScreen(this.serverNames[this.list.getSelectedIndex()], this.serverAddresses[this.list.getSelectedIndex()]));
            core.Prefs.putByte("serverID", this.serverIds[this.list.getSelectedIndex()][0]);
        }
    }

    public final void onLeftSoftKey() {
        // 确定
        this.onFire();
    }

    public final void onRightSoftKey() {
        // 返回
        back();
    }

    public final void onCenterSoftKey() {
        this.onFire();
    }

    public final void pointerPressed(int x, int y) {
        // Every tap goes to both the list and the shared soft-key handler.
        this.list.pointerPressed(x, y);
        BaseScreen.handleSoftKeyTap(x, y);
    }
}

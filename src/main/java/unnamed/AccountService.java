package unnamed;

/**
 * Account and hero requests: the lobby's server list, login, registration, passwords, phone
 * binding, hero creation and entry. Each request writes its {@link Msg} id and its arguments in
 * order; the server addresses given are "host:port" and the connection is opened when needed.
 */
public final class AccountService {

    private AccountService() {
    }

    /** Connects to the lobby (closing a game server connection) and asks for the server list. */
    public static void returnTo(String lobbyAddress) {
        Network.connect(lobbyAddress);
        DataWriter.send(Msg.C_SERVER_LIST);
    }

    /** Connects to a game server without an account and shows the login form for it. */
    public static void selectServer(String serverName, String serverAddress) {
        Network.connect(serverAddress);
        Navigator.push(new LoginScreen(serverName, serverAddress));
    }

    /** Connects to the server if needed and logs in. Reply: the hero list. */
    public static void login(String serverAddress, String login, String password) {
        Network.connect(serverAddress);
        new DataWriter(Msg.C_LOGIN).writeString(login).writeString(password).send();
    }

    /** Connects to the server if needed and registers an account. */
    public static void register(String serverAddress, String login, String password) {
        Network.connect(serverAddress);
        new DataWriter(Msg.C_REGISTER).writeString(login).writeString(password).send();
    }

    /** Connects to the server if needed and changes a password (PasswordForm's three inputs). */
    public static void changePassword(String serverAddress, String account, String oldPassword, String newPassword) {
        Network.connect(serverAddress);
        new DataWriter(Msg.C_CHANGE_PASSWORD).writeString(account).writeString(oldPassword)
                .writeString(newPassword).send();
    }

    /** Connects to the server if needed and asks for the password by the bound phone. */
    public static void linkPhone(String serverAddress, String account, String phone) {
        Network.connect(serverAddress);
        new DataWriter(Msg.C_RECOVER_PASSWORD).writeString(account).writeString(phone).send();
    }

    /** Creates a hero with the given looks. Reply: the new hero list. */
    public static void createHero(String name, int hairLook, int itemLook) {
        new DataWriter(Msg.C_CREATE_HERO).writeString(name).writeInt(hairLook).writeInt(itemLook).send();
    }

    /** Enters the game with the named hero. */
    public static void enterGame(String heroName) {
        new DataWriter(Msg.C_ENTER_GAME).writeString(heroName).send();
    }

    /** Leaves the game: tells the server, closes the connection and shows the title menu. */
    public static void logout() {
        if (Network.isConnected()) {
            DataWriter.send(Msg.C_LOGOUT);
        }
        Network.close();
        NoticeBoard.clear();
        // the server closes the stall with the session
        StallPriceScreen.launched = false;
        core.GameMIDlet.showTitle();
    }

    public static void unstuck() {
        DataWriter.send(Msg.C_UNSTUCK);
    }

    public static void deleteHero() {
        DataWriter.send(Msg.C_DELETE_HERO);
    }

    public static void bindPhone(String phone) {
        new DataWriter(Msg.C_BIND_PHONE).writeString(phone).send();
    }

    public static void confirmBind(String code) {
        new DataWriter(Msg.C_CONFIRM_BIND).writeString(code).send();
    }

    public static void requestUnbind() {
        DataWriter.send(Msg.C_REQUEST_UNBIND);
    }

    public static void confirmUnbind(String code) {
        new DataWriter(Msg.C_CONFIRM_UNBIND).writeString(code).send();
    }
}

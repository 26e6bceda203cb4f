package stubs;

import java.util.Hashtable;
import java.util.Vector;

import unnamed.Msg;

/**
 * The stand-in server's state, in memory: the lobby's server list, the accounts with their heroes,
 * and the sessions of the clients. Each request is answered from this state, in the layout that
 * unnamed.Msg gives for the client's parser.
 */
public final class Game {

    /** At most this many heroes an account. */
    static final int MAX_HEROES = 3;

    private final String address;
    private final Hashtable accounts = new Hashtable();
    private final Hashtable heroNames = new Hashtable();
    final Vector sessions = new Vector();
    /** Tutorials: whether a hero who has not done them gets them on entering (StandInServer.main turns it on). */
    boolean tutorials;

    Game(String address) {
        this.address = address;
    }

    /** Answers one request. */
    synchronized void handle(StandInServer.Session s, short id, byte[] payload) {
        s.received.addElement(new Short(id));
        if (!this.sessions.contains(s)) {
            this.sessions.addElement(s);
        }
        In in = new In(payload);
        // Pets first: it sees every request (one ends its pet storage view), and the pet storage shares
        // C_DEPOSIT/C_WITHDRAW/C_RENAME_STORAGE with the item storage.
        if (Pets.handle(this, s, id, in) || World.handle(this, s, id, in) || Items.handle(this, s, id, in) || Farms.handle(this, s, id, in)
                || Battles.handle(this, s, id, in) || Social.handle(this, s, id, in)
                || Settings.handle(this, s, id, in) || Tutorials.handle(this, s, id, in)) {
            return;
        }
        switch (id) {
            case Msg.C_SERVER_LIST:
                serverList(s);
                break;
            case Msg.C_LOGIN:
                login(s, in.utf(), in.utf());
                break;
            case Msg.C_REGISTER:
                register(s, in.utf(), in.utf());
                break;
            case Msg.C_CHANGE_PASSWORD:
                changePassword(s, in.utf(), in.utf(), in.utf());
                break;
            case Msg.C_RECOVER_PASSWORD:
                recoverPassword(s, in.utf(), in.utf());
                break;
            case Msg.C_CREATE_HERO:
                createHero(s, in.utf(), in.readInt(), in.readInt());
                break;
            case Msg.C_DELETE_HERO:
                deleteHero(s);
                break;
            case Msg.C_ENTER_GAME:
                enterGame(s, in.utf());
                break;
            case Msg.C_LOGOUT:
                leave(s);
                break;
            default:
                break;
        }
    }

    /** The client went away. */
    synchronized void leave(StandInServer.Session s) {
        Social.leaving(this, s);
        World.left(this, s);
        Items.left(s);
        Battles.left(s);
        s.hero = null;
        this.sessions.removeElement(s);
    }

    /** The session whose hero has that name, or null. */
    public StandInServer.Session sessionOf(String heroName) {
        for (int k = 0; k < this.sessions.size(); k++) {
            StandInServer.Session session = (StandInServer.Session) this.sessions.elementAt(k);
            if (session.hero != null && session.hero.name.equals(heroName)) {
                return session;
            }
        }
        return null;
    }

    /** Any hero with that name, in the game or not, or null (Social's friends lists). */
    Hero heroNamed(String name) {
        return (Hero) this.heroNames.get(name);
    }

    /** The hero of a session, or null. */
    static Hero hero(StandInServer.Session s) {
        return s.hero;
    }

    static void message(StandInServer.Session s, String text) {
        s.send(Msg.S_MESSAGE, new Out().utf(text).done());
    }

    private void serverList(StandInServer.Session s) {
        String[] names = {"Сервер 1", "Сервер 2"};
        Out o = new Out().writeInt(names.length);
        for (int k = 0; k < names.length; k++) {
            o.bytes(new byte[]{(byte) (k + 1)}).utf(names[k]).utf(this.address);
        }
        s.send(Msg.S_SERVER_LIST, o.done());
    }

    private void login(StandInServer.Session s, String login, String password) {
        Account a = (Account) this.accounts.get(login);
        if (a == null) {
            message(s, "Нет такого аккаунта");
        } else if (!a.password.equals(password)) {
            message(s, "Неверный пароль");
        } else {
            s.account = a;
            heroList(s);
        }
    }

    private void register(StandInServer.Session s, String login, String password) {
        if (login.length() == 0 || password.length() == 0) {
            message(s, "Введите логин и пароль");
        } else if (this.accounts.containsKey(login)) {
            message(s, "Такой логин уже занят");
        } else {
            this.accounts.put(login, new Account(login, password));
            message(s, "Аккаунт создан");
        }
    }

    private void changePassword(StandInServer.Session s, String login, String oldPassword, String newPassword) {
        Account a = (Account) this.accounts.get(login);
        if (a == null || !a.password.equals(oldPassword)) {
            message(s, "Неверный логин или пароль");
        } else if (newPassword.length() == 0) {
            message(s, "Введите новый пароль");
        } else {
            a.password = newPassword;
            message(s, "Пароль изменён");
        }
    }

    private void recoverPassword(StandInServer.Session s, String login, String phone) {
        Account a = (Account) this.accounts.get(login);
        if (a == null || a.phone == null || !a.phone.equals(phone)) {
            message(s, "Телефон не привязан к аккаунту");
        } else {
            message(s, "Пароль отправлен на " + phone);
        }
    }

    private void heroList(StandInServer.Session s) {
        Account a = s.account;
        Out o = new Out().writeByte(a.heroes.size());
        for (int k = 0; k < a.heroes.size(); k++) {
            ((Hero) a.heroes.elementAt(k)).writeContact(o);
        }
        s.send(Msg.S_HERO_LIST, o.done());
    }

    private void createHero(StandInServer.Session s, String name, int hairLook, int itemLook) {
        Account a = s.account;
        if (a == null) {
            message(s, "Войдите в игру");
        } else if (name.length() == 0) {
            message(s, "Введите имя");
        } else if (this.heroNames.containsKey(name)) {
            message(s, "Такое имя уже занято");
        } else if (a.heroes.size() >= MAX_HEROES) {
            message(s, "Нет свободного места");
        } else {
            Hero h = new Hero(name, hairLook, itemLook);
            a.heroes.addElement(h);
            this.heroNames.put(name, h);
            heroList(s);
        }
    }

    private void deleteHero(StandInServer.Session s) {
        Account a = s.account;
        Hero h = s.hero;
        if (a == null || h == null) {
            message(s, "Выберите героя");
            return;
        }
        a.heroes.removeElement(h);
        this.heroNames.remove(h.name);
        s.hero = null;
        heroList(s);
    }

    private void enterGame(StandInServer.Session s, String name) {
        Account a = s.account;
        Hero h = a == null ? null : a.hero(name);
        if (h == null) {
            message(s, "Нет такого героя");
            return;
        }
        s.hero = h;
        Out o = new Out();
        h.writeCharacter(o);
        s.send(Msg.S_PLAYER, o.done());
        World.enter(s, h);
        World.entered(this, s, h);
        Social.entered(this, s);
        Settings.send(s, h);
        Tutorials.entered(this, s, h);
    }
}

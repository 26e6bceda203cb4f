package stubs;

import java.util.Vector;

/** Part of the stand-in for the game server: an account, with its password, its bound phone and its heroes. */
final class Account {

    final String login;
    String password;
    String phone;
    // settings part: a phone waiting for its binding code, and the codes sent
    String pendingPhone;
    String bindCode;
    String unbindCode;
    final Vector heroes = new Vector();

    Account(String login, String password) {
        this.login = login;
        this.password = password;
    }

    Hero hero(String name) {
        for (int k = 0; k < this.heroes.size(); k++) {
            Hero h = (Hero) this.heroes.elementAt(k);
            if (h.name.equals(name)) {
                return h;
            }
        }
        return null;
    }
}

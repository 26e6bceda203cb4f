package stubs;

import java.util.Vector;

/** An account: its password, its bound phone and its heroes. */
final class Account {

    final String login;
    String password;
    String phone;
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

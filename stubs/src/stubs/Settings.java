package stubs;

import java.util.Random;

import unnamed.Msg;

/**
 * Stands in for the game server's settings part: each hero's 12-byte settings array (sent on entering
 * the game, stored on "ОК"), the ingot lock, and binding a phone to the account with confirmation
 * codes that this server makes and checks. No SMS goes out: the code is told in the answer itself.
 */
final class Settings {

    /** A new hero's settings: all players and names shown, all open, medium font, every chat on. */
    static final byte[] DEFAULTS = {120, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

    private static final Random CODES = new Random();

    private Settings() {
    }

    /** Answers the requests of this part; false when the id is not one of them. */
    static boolean handle(Game g, StandInServer.Session s, short id, In in) {
        Hero h = Game.hero(s);
        Account a = s.account;
        switch (id) {
            case Msg.C_SETTINGS:
                if (h != null) {
                    byte[] b = in.bytes();
                    System.arraycopy(b, 0, h.settings, 0, Math.min(b.length, h.settings.length));
                }
                return true;
            case Msg.C_SECURITY_ACTION:
                lock(s, h, in.readByte() == 0);
                return true;
            case Msg.C_INGOT_LOCK:
                lock(s, h, true);
                return true;
            case Msg.C_INGOT_UNLOCK:
                lock(s, h, false);
                return true;
            case Msg.C_BIND_PHONE:
                bindPhone(s, a, in.utf());
                return true;
            case Msg.C_CONFIRM_BIND:
                confirm(s, a, in.utf(), true);
                return true;
            case Msg.C_REQUEST_UNBIND:
                if (a == null || a.phone == null) {
                    Game.message(s, "Телефон не привязан");
                } else {
                    a.unbindCode = code();
                    Game.message(s, "Код отвязки отправлен на " + a.phone + ": " + a.unbindCode);
                }
                return true;
            case Msg.C_CONFIRM_UNBIND:
                confirm(s, a, in.utf(), false);
                return true;
            default:
                return false;
        }
    }

    /** Sends the hero's settings array (on entering the game). */
    static void send(StandInServer.Session s, Hero h) {
        s.send(Msg.S_SETTINGS, new Out().bytes(h.settings).done());
    }

    /**
     * Whether the hero takes lines of a chat channel (C_CHAT's channel: 2 world, 3 local, 4 clan,
     * 5 group, 6 GM; 1 private lines; 7 group invitations), by its chat flags 6..11.
     */
    static boolean hears(Hero h, int channel) {
        int[] flag = {-1, 7, 6, 10, 8, 9, -1, 11};
        return channel < 0 || channel >= flag.length || flag[channel] < 0 || h.settings[flag[channel]] != 0;
    }

    /** Whether others may ask the hero for this: 2 friendship, 3 a fight, 4 a trade (display rows). */
    static boolean allows(Hero h, int row) {
        return h.settings[row] != 0;
    }

    static boolean ingotsLocked(Hero h) {
        return h.ingotsLocked;
    }

    private static void lock(StandInServer.Session s, Hero h, boolean lock) {
        if (h == null) {
            Game.message(s, "Войдите в игру");
        } else if (h.ingotsLocked == lock) {
            Game.message(s, lock ? "Слитки уже заблокированы" : "Слитки не заблокированы");
        } else {
            h.ingotsLocked = lock;
            Game.message(s, lock ? "Слитки заблокированы: " + h.ingots : "Слитки разблокированы: " + h.ingots);
        }
    }

    private static void bindPhone(StandInServer.Session s, Account a, String phone) {
        boolean digits = phone.length() >= 5;
        for (int k = 0; k < phone.length(); k++) {
            digits &= Character.isDigit(phone.charAt(k));
        }
        if (a == null) {
            Game.message(s, "Войдите в игру");
        } else if (a.phone != null) {
            Game.message(s, "Телефон уже привязан: " + a.phone);
        } else if (!digits) {
            Game.message(s, "Неверный номер телефона");
        } else {
            a.pendingPhone = phone;
            a.bindCode = code();
            Game.message(s, "Код привязки отправлен на " + phone + ": " + a.bindCode);
        }
    }

    /** Checks a binding (bind true) or unbinding code; a wrong code changes nothing. */
    private static void confirm(StandInServer.Session s, Account a, String code, boolean bind) {
        String expected = a == null ? null : bind ? a.bindCode : a.unbindCode;
        if (expected == null) {
            Game.message(s, bind ? "Сначала введите номер телефона" : "Сначала запросите отвязку");
        } else if (!expected.equals(code)) {
            Game.message(s, "Неверный код подтверждения");
        } else if (bind) {
            a.phone = a.pendingPhone;
            a.pendingPhone = null;
            a.bindCode = null;
            Game.message(s, "Телефон привязан: " + a.phone);
        } else {
            a.phone = null;
            a.unbindCode = null;
            Game.message(s, "Телефон отвязан");
        }
    }

    /** A new six-digit code. */
    private static String code() {
        return String.valueOf(100000 + CODES.nextInt(900000));
    }
}

package stubs;

import unnamed.Msg;

/** The heroes' backpacks: 35 slots each. */
final class Items {

    private Items() {
    }

    /** Answers the requests of this part; false when the id is not one of them. */
    static boolean handle(Game g, StandInServer.Session s, short id, In in) {
        return false;
    }

    /** Sends the whole backpack. */
    static void sendInventory(StandInServer.Session s, Hero h) {
        int n = 0;
        for (int k = 0; k < h.bag.length; k++) {
            if (h.bag[k] != null) {
                n++;
            }
        }
        Out o = new Out().b(n);
        for (int k = 0; k < h.bag.length; k++) {
            if (h.bag[k] != null) {
                h.bag[k].write(o, k);
            }
        }
        s.send(Msg.S_INVENTORY, o.done());
    }
}

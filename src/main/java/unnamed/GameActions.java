package unnamed;

/**
 * Requests of the trader lists, the farm and the location: buy, sell, describe, plant, go to a farm
 * or a friend's home, step and tap. Each writes its {@link Msg} id and its arguments in order.
 */
public final class GameActions {

    /** Carries the location's requests (steps, taps) to the game server; set when the hero arrives. */
    public static final Server.Link WORLD_LINK = new Server.Link() {
        public void step(int x, int y, boolean last) {
            new DataWriter(Msg.C_STEP).writeShort(x).writeShort(y).writeBoolean(last).send();
        }

        public void tap(String nodeId) {
            new DataWriter(Msg.C_TAP).writeString(nodeId).send();
        }
    };

    private GameActions() {
    }

    public static void buyItem(int kind, int id, int quantity) {
        new DataWriter(Msg.C_SHOP_BUY).writeInt(kind).writeInt(id).writeInt(quantity).send();
    }

    public static void showItemInfo(int kind, int id) {
        new DataWriter(Msg.C_SHOP_INFO).writeInt(kind).writeInt(id).send();
    }

    public static void sellItem(int id, int quantity) {
        new DataWriter(Msg.C_SHOP_SELL).writeInt(id).writeInt(quantity).send();
    }

    public static void sellAll() {
        DataWriter.send(Msg.C_SHOP_SELL_ALL);
    }

    /** Shows the farm of the player with this id. */
    public static void openFarm(String ownerId) {
        new DataWriter(Msg.C_OPEN_FARM).writeString(ownerId).send();
    }

    /** Plants a seed from the storehouse on a plot (0..15) of the own farm. */
    public static void plantSeed(int plot, int seedId) {
        new DataWriter(Msg.C_FARM_PLANT).writeInt(plot).writeInt(seedId).send();
    }

    /** Puts a fertilizer on a plot (0..15) of the own farm. */
    public static void fertilize(int plot, int fertilizerId) {
        new DataWriter(Msg.C_FARM_FERTILIZE).writeInt(plot).writeInt(fertilizerId).send();
    }

    /** Visits the named friend's farm. */
    public static void visitFriend(String name) {
        new DataWriter(Msg.C_VISIT_FRIEND).writeString(name).send();
    }

    /** Harvests the ripe crop on a plot (0..15) of the own farm. */
    public static void harvest(int plot) {
        new DataWriter(Msg.C_FARM_HARVEST).writeInt(plot).send();
    }

    /** Opens the own farm's storehouse on a page (0 seeds, 1 harvest, 2 fertilizer). */
    public static void openStore(int page) {
        new DataWriter(Msg.C_FARM_STORE).writeByte(page).send();
    }

    /** Asks for the friends list whose farms can be visited (FriendsScreen). */
    public static void openFarmFriends() {
        DataWriter.send(Msg.C_FARM_FRIENDS);
    }

    /** Opens the farm shop. */
    public static void openFarmShop() {
        DataWriter.send(Msg.C_FARM_SHOP);
    }
}

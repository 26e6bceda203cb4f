package unnamed;

/** Another name of the inventory grid widget InventoryScreen(String[] labels). */
public class NamedList extends InventoryScreen {

    public NamedList(String[] labels) {
        super(labels);
    }
}

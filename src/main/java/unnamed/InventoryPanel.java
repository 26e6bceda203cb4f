package unnamed;

/** Another name of the inventory grid widget InventoryScreen(String[] labels). */
public class InventoryPanel extends InventoryScreen {

    public InventoryPanel(String[] labels) {
        super(labels);
    }
}

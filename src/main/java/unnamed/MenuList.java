package unnamed;

/** Another name of ItemList (the quest log's pages). */
public class MenuList extends ItemList {

    public MenuList(String title, Object[] items, int perEntry, boolean framed) {
        super(title, items, perEntry, framed);
    }
}

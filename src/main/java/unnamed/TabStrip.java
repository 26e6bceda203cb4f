package unnamed;

/** Another name of Pager (the quest log's tabs). */
public class TabStrip extends Pager {

    public TabStrip(String[] titles, BaseScreen[] pages) {
        super(titles, pages);
    }
}

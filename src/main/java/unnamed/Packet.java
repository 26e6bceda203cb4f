package unnamed;

/**
 * The name ServerListScreen and HeroSelectScreen give to {@link DataReader}: the dispatcher hands
 * them a Packet over the same bytes.
 */
public final class Packet extends DataReader {

    public Packet(DataReader r) {
        super(r);
    }
}

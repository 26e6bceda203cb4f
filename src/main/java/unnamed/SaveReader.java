package unnamed;

/**
 * The name ListScreen and LibraryScreen give to {@link DataReader}: the dispatcher hands them a
 * SaveReader over the same bytes.
 */
public final class SaveReader extends DataReader {

    public SaveReader(DataReader r) {
        super(r);
    }
}

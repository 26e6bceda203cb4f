package unnamed;

/**
 * One line of a farm shop or storehouse: a seed, tool, fruit or fertilizer with its id, kind, name,
 * price and the count held. Kinds 2 and 3 are priced in ingots, the others in money.
 * <p>
 * Wire format read by {@link #StockItem(DataReader)}: int id, byte kind, string name, int price,
 * short count.
 */
public final class StockItem {

    private final int id;
    private final int kind;
    private final String name;
    private final int price;
    private int count;

    public StockItem(int id, int kind, String name, int price, int count) {
        this.id = id;
        this.kind = kind;
        this.name = name;
        this.price = price;
        this.count = count;
    }

    public StockItem(DataReader reader) {
        this.id = reader.readInt();
        this.kind = reader.readByte();
        this.name = reader.readString();
        this.price = reader.readInt();
        this.count = reader.readShort();
    }

    /** Reads a table of stock: byte rows, then per row a byte count and that many items. */
    public static StockItem[][] readTable(DataReader reader) {
        StockItem[][] table = new StockItem[Math.max(reader.readByte(), 0)][];
        for (int i = 0; i < table.length; i++) {
            table[i] = new StockItem[Math.max(reader.readByte(), 0)];
            for (int j = 0; j < table[i].length; j++) {
                table[i][j] = new StockItem(reader);
            }
        }
        return table;
    }

    public int getId() {
        return this.id;
    }

    public int getType() {
        return this.kind;
    }

    public String getName() {
        return this.name;
    }

    public int getPrice() {
        return this.price;
    }

    public int getCount() {
        return this.count;
    }

    /** Adds to the count held (negative to take). */
    public void changeCount(int delta) {
        this.count += delta;
    }

    public String toString() {
        return this.name;
    }
}

/*
 * Holds one farm's state read from a DataReader: header counters, a 4×4 soil grid filled from a
 * flat byte array, and the crops placed in a 4×4 grid by their own cell index. It also keeps 4×4
 * grids of per-plot text and message timers, which showExp() writes.
 */
package unnamed;

final class Farm
{
    public String name;
    public int level;
    public int maxCrops;
    public int cropCount;
    public int waterLevel;
    public int fertility;
    public long lastTick;
    public byte[][] soil;
    public Crop[][] crops;
    public byte[][] plotFlags;
    public String[][] topLabels;
    public String[][] midLabels;
    public String[][] expMessages;
    public String[][] bottomLabels;
    public int[][] messageTimers;
    
    public Farm(final ShopModel shopModel, final DataReader dataReader) {
        this.topLabels = new String[4][4];
        this.midLabels = new String[4][4];
        this.expMessages = new String[4][4];
        this.bottomLabels = new String[4][4];
        this.messageTimers = new int[4][4];
        this.name = dataReader.readString();
        this.level = dataReader.readShort();
        this.maxCrops = dataReader.readShort();
        this.cropCount = dataReader.readShort();
        this.waterLevel = dataReader.readShort();
        this.fertility = dataReader.readShort();
        this.lastTick = dataReader.readLong();
        this.soil = new byte[4][4];
        this.plotFlags = new byte[4][4];
        final byte[] bytes = dataReader.readBytes();
        // The flat array is row-major, so byte 6 lands in soil[1][2]; it can hold at most 16
        // bytes.
        for (int i = 0; i < bytes.length; ++i) {
            this.soil[i / 4][i % 4] = bytes[i];
        }
        this.crops = new Crop[4][4];
        // A crop count comes first. Each Crop then reads its own record and is slotted by its
        // cellIndex, so a later crop with the same cell replaces an earlier one.
        for (int shortValue = dataReader.readShort(), j = 0; j < shortValue; ++j) {
            final Crop crop;
            this.crops[(crop = new Crop(shopModel, dataReader)).cellIndex / 4][crop.cellIndex % 4] = crop;
        }
    }
    
    /**
     * cell is a cell index in the same row-major layout. The message timer restarts at 0.
     */
    public final void showExp(final int cell, final int exp) {
        // Example: cell 13 writes row 3, column 1.
        this.expMessages[cell / 4][cell % 4] = "Фарм опыт: +" + exp;
        this.messageTimers[cell / 4][cell % 4] = 0;
    }
}

/*
 * Models one planted crop read from a DataReader and draws it on the farm. The constructor reads
 * its fields in a fixed stream order. advance() counts down in steps of at least a second and
 * recomputes the growth stage. render() picks a sprite by that stage, then draws text labels above
 * it and status icons around it, taking its sprites from the owning ShopModel. The labels are
 * rebuilt only after advance() marks them dirty, so most frames do no string work.
 */
package unnamed;

public final class Crop
{
    int cellIndex;
    int harvestCount;
    /**
     * One status byte per icon slot: render() draws iconOne for 1, iconTwo for 2 and nothing for
     * any other value.
     */
    byte[] icons;
    String cropName;
    long timeLeft;
    private int spriteId;
    private long lastUpdate;
    /**
     * Rises from zero or below to 3 as timeLeft falls; render() draws a seedling at 0 or below and
     * the full crop at 2 or more.
     */
    private int stage;
    private long growTime;
    private int maxHarvest;
    private boolean labelsDirty;
    private ShopModel owner;
    private String[] labels;
    
    /**
     * Reads, in stream order, a sprite byte, the name, a cell byte, the grow time, the time left,
     * the harvest count, the maximum, then three icon bytes. growTime must be non-zero. Example:
     * growTime 1000 with timeLeft 500 gives 3 - 2000/1000 = 1, and timeLeft 249 gives 3 - 996/1000
     * = 3.
     */
    public Crop(final ShopModel owner, final DataReader dataReader) {
        this.icons = new byte[3];
        this.labels = new String[3];
        this.labelsDirty = true;
        this.owner = owner;
        this.spriteId = dataReader.readByte();
        this.cropName = dataReader.readString();
        this.cellIndex = dataReader.readByte();
        this.growTime = dataReader.readLong();
        this.timeLeft = dataReader.readLong();
        this.harvestCount = dataReader.readInt();
        this.maxHarvest = dataReader.readInt();
        for (int i = 0; i < this.icons.length; ++i) {
            this.icons[i] = dataReader.readByte();
        }
        // The labels are built on the first render.
        this.lastUpdate = System.currentTimeMillis();
        // Growth stage from the remaining share of the grow time
        this.stage = (int)(3L - (this.timeLeft << 2) / this.growTime);
    }
    
    /**
     * Example: lastUpdate 10000 and now 10600 change nothing; now 11200 takes the whole 1200 off
     * timeLeft, not just 1000. Clamping at 0 keeps the stage at 3.
     */
    public final void advance(final long now) {
        if (now - this.lastUpdate >= 1000L) {
            this.timeLeft -= now - this.lastUpdate;
            if (this.timeLeft < 0L) {
                this.timeLeft = 0L;
            }
            this.stage = (int)(3L - (this.timeLeft << 2) / this.growTime);
            this.lastUpdate = now;
            this.labelsDirty = true;
        }
    }
    
    public final boolean render(final int x, final int y, final boolean showLabels) {
        Sprite sprite;
        if (this.stage <= 0) {
            sprite = this.owner.seedlingSprite;
        }
        else if (this.stage == 1) {
            int spriteId;
            // Six sprite ids share one growth sprite, clamped to the last: with four growth
            // sprites, id 25 gives 4 and draws sprite 3.
            if ((spriteId = this.spriteId / 6) >= this.owner.growthSprites.length) {
                spriteId = this.owner.growthSprites.length - 1;
            }
            sprite = this.owner.growthSprites[spriteId];
        }
        else {
            // A failed load leaves the slot null, so this render returns false and the next one
            // tries again.
            if (this.owner.cropSprites[this.spriteId] == null) {
                try {
                    this.owner.cropSprites[this.spriteId] = Sprite.load("/12/" + this.spriteId + ".png");
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            sprite = this.owner.cropSprites[this.spriteId];
        }
        if (sprite == null) {
            return false;
        }
        if (showLabels) {
            this.updateLabels();
            // The loop runs from the last label to the first, so the name in labels[0] ends up
            // highest, and null entries take no space.
            int labelY = y - sprite.getHeight();
            for (int i = this.labels.length - 1; i >= 0; --i) {
                if (this.labels[i] != null) {
                    TextDraw.drawOutlinedText(this.labels[i], x, labelY, 33, 16776960, 0);
                    labelY -= TextDraw.lineHeight();
                }
            }
        }
        TextDraw.drawImage(sprite, x, y, 33);
        for (int j = 0; j < this.icons.length; ++j) {
            if (this.icons[j] == 1) {
                TextDraw.drawImage(this.owner.iconOne, x - 20 + j * 20, y + j % 2 * 10, 33);
            }
            else if (this.icons[j] == 2) {
                TextDraw.drawImage(this.owner.iconTwo, x - 20 + j * 20, y + j % 2 * 10, 33);
            }
        }
        return true;
    }
    
    /** True when the crop's time has come (nothing left to grow). */
    public final boolean isRipe() {
        return this.timeLeft <= 0L;
    }

    private void updateLabels() {
        if (!this.labelsDirty) {
            return;
        }
        this.labelsDirty = false;
        this.labels[0] = this.cropName;
        // Only the largest non-zero unit is shown: 5400000 ms gives 1 hour and 90000 gives 1
        // minute, while 900 ms falls through to the ripe text even though isRipe() is still false.
        final int hours = (int)(this.timeLeft / 3600000L);
        final int minutes = (int)(this.timeLeft % 3600000L / 60000L);
        final int seconds = (int)(this.timeLeft % 60000L / 1000L);
        final StringBuffer sb = new StringBuffer();
        if (hours > 0) {
            sb.append(hours);
            sb.append(" Часы ");
            sb.append("До зрелого");
        }
        else if (minutes > 0) {
            sb.append(minutes);
            sb.append(" Минут ");
            sb.append("До зрелого");
        }
        else if (seconds > 0) {
            sb.append(seconds);
            sb.append(" Секунд ");
            sb.append("До зрелого");
        }
        else {
            sb.append("Зрелый");
        }
        this.labels[1] = sb.toString();
        // Stage 3 means timeLeft * 4 < growTime; nothing here clears this line afterwards.
        if (this.stage == 3) {
            this.labels[2] = "Выход " + this.harvestCount + "/" + this.maxHarvest;
        }
    }
}

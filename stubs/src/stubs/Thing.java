package stubs;

/** Part of the stand-in for the game server: an item stack, as the stand-in keeps it. */
final class Thing {

    /** The stack's id, by which the client names it: at first its kind's; Items gives it one of its own where another has it. */
    int id;
    /** Its kind: Items' kinds by id 1..10, or another thing's first id. */
    final int kind;
    final String name;
    final int type;
    int count;
    boolean locked;
    final int sellPrice;
    final int buyPrice;
    int stallPrice;
    final String description;
    // ---- Items: the smith's enhancement level (shown after the name), a broken thing
    // (repaired at the workshop; a description line says so)
    int plus;
    boolean broken;

    Thing(int id, String name, int type, int count, int sellPrice, int buyPrice, String description) {
        this.id = id;
        this.kind = id;
        this.name = name;
        this.type = type;
        this.count = count;
        this.sellPrice = sellPrice;
        this.buyPrice = buyPrice;
        this.description = description;
    }

    /** The core.Item record: id, slot, type, icon, count, locked, prices, name, description lines. */
    void write(Out o, int slot) {
        o.writeInt(this.id).writeByte(slot).writeByte(this.type).writeShort(this.kind % 100).writeShort(this.count).bool(this.locked)
                .writeInt(this.sellPrice).writeInt(this.buyPrice).writeInt(this.stallPrice).utf(this.plus > 0 ? this.name + " +" + this.plus : this.name).writeByte(this.broken ? 2 : 1)
                .utf(this.description);
        if (this.broken) {
            o.utf("Сломано");
        }
    }
}

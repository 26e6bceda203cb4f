package core;

import unnamed.ChatLine;
import unnamed.DataReader;

/**
 * A spell that a character or pet has learned, as its profile lists it (the "Магия" tab).
 * <p>
 * Wire format read by {@link #Spell(DataReader)}: int id, chat line name.
 */
public class Spell {

    private final int id;
    private final ChatLine name;

    public Spell(DataReader reader) {
        this.id = reader.readInt();
        this.name = reader.readChatLine();
    }

    public Spell(int id, ChatLine name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return this.id;
    }

    /** The name; its toString() is the text. */
    public ChatLine getName() {
        return this.name;
    }
}

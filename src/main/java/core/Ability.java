package core;

import unnamed.ChatLine;
import unnamed.DataReader;

/**
 * A battle skill of the hero or the pet, as the server lists it before a battle turn.
 * <p>
 * Wire format read by {@link #Ability(DataReader)}: int id, chat line name, byte target type.
 * Target types: 0 an enemy, 1 an ally, 2 no target (used at once), 3 not usable now; any other
 * value lets any living unit be picked.
 */
public class Ability {

    public static final int TARGET_ENEMY = 0, TARGET_ALLY = 1, TARGET_NONE = 2, TARGET_UNUSABLE = 3;

    private final int id;
    private final ChatLine name;
    private final int targetType;

    public Ability(DataReader reader) {
        this.id = reader.readInt();
        this.name = reader.readChatLine();
        this.targetType = reader.readByte();
    }

    public Ability(int id, ChatLine name, int targetType) {
        this.id = id;
        this.name = name;
        this.targetType = targetType;
    }

    public int getId() {
        return this.id;
    }

    public ChatLine getName() {
        return this.name;
    }

    public int getTargetType() {
        return this.targetType;
    }
}

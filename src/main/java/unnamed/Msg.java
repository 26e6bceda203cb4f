package unnamed;

/**
 * Every message id of the game protocol, client to server (C_*) and server to client (S_*). The
 * stand-in server uses this class too.
 * <p>
 * A frame is {@code short id}, {@code int length}, then {@code length} payload bytes, big-endian
 * (DataOutputStream). In the layouts below: {@code byte}, {@code short}, {@code int}, {@code long},
 * {@code bool} are written with writeByte/writeShort/writeInt/writeLong/writeBoolean; {@code utf} is
 * writeUTF; {@code bytes} is an int length then that many bytes; {@code count} is a short (unsigned)
 * list length; {@code ints} is an int count then that many ints. Records written by a model class
 * are named after its reading constructor (its class comment gives the fields): {@code Contact} =
 * {@code core.Contact(DataReader)},
 * {@code Item} = {@code core.Item(DataReader)}, {@code Profile} = {@code core.Profile(DataReader)},
 * {@code Ability} = {@code core.Ability(DataReader)}, {@code Unit} = {@code Unit(DataReader)}; the
 * field order of each is in that class's comment. "Reply" names what the client expects back.
 */
public final class Msg {

    private Msg() {
    }

    // ---------------------------------------------------------------- client to server: account

    /** Lobby: the list of game servers. Empty. Reply S_SERVER_LIST. */
    public static final short C_SERVER_LIST = 1;
    /** utf login, utf password. Reply S_HERO_LIST, or S_MESSAGE when refused. */
    public static final short C_LOGIN = 2;
    /** utf login, utf password. Reply S_MESSAGE (registered or refused). */
    public static final short C_REGISTER = 3;
    /** utf field1, utf field2, utf field3: PasswordForm's three inputs (account, old, new). Reply S_MESSAGE. */
    public static final short C_CHANGE_PASSWORD = 4;
    /** utf field1, utf field2: PasswordForm's two inputs (account, phone) for "Получить пароль". Reply S_MESSAGE. */
    public static final short C_RECOVER_PASSWORD = 5;
    /** utf name, int hair look ((hair<<1)+gender), int item look ((item<<1)+gender). Reply S_HERO_LIST. */
    public static final short C_CREATE_HERO = 6;
    /** utf hero name. Reply S_PLAYER, S_LOCATION, S_ROUTES, then the rest of the hero's state. */
    public static final short C_ENTER_GAME = 7;
    /** Empty. The client closes the connection right after it. */
    public static final short C_LOGOUT = 8;
    /** Empty: teleport a stuck hero. Reply S_LOCATION (or S_ENTER_LOCATION) and S_ROUTES. */
    public static final short C_UNSTUCK = 9;
    /** Empty: delete the current hero. Reply S_HERO_LIST or S_MESSAGE. */
    public static final short C_DELETE_HERO = 10;
    /** utf phone number. Reply S_MESSAGE. */
    public static final short C_BIND_PHONE = 11;
    /** utf SMS code. Reply S_MESSAGE. */
    public static final short C_CONFIRM_BIND = 12;
    /** Empty: ask for an unbind code. Reply S_MESSAGE. */
    public static final short C_REQUEST_UNBIND = 13;
    /** utf SMS code. Reply S_MESSAGE. */
    public static final short C_CONFIRM_UNBIND = 14;
    /** byte row of the security menu (0 lock the ingots, 1 remove the lock). Reply S_MESSAGE. */
    public static final short C_SECURITY_ACTION = 15;

    // ---------------------------------------------------------------- client to server: money, settings, texts

    /** int amount (-1 = ask the balance). Reply S_MESSAGE. */
    public static final short C_REAL = 20;
    /** Empty: lock the ingots. Reply S_MESSAGE. */
    public static final short C_INGOT_LOCK = 21;
    /** Empty: unlock the ingots. Reply S_MESSAGE. */
    public static final short C_INGOT_UNLOCK = 22;
    /** Empty: the list of changes. Reply S_TEXT_LIST. */
    public static final short C_CHANGED_LINES = 23;
    /** Empty: the recharge history. Reply S_TEXT_LIST. */
    public static final short C_RECHARGE_HISTORY = 24;
    /**
     * bytes settings (the whole 12-byte array: 0..5 display rows, 6..11 chat flags). No reply. The
     * server keeps it per hero and sends only the lines whose flag is on (6 world, 7 private, 8 clan,
     * 9 group, 10 local chat, 11 group invitations), and refuses others' friendship, fight and trade
     * requests while row 2, 3 or 4 is 0 (stand-in: stubs.Settings.hears/allows).
     */
    public static final short C_SETTINGS = 25;
    /** int card type (1..3), int amount, utf card number, utf card password: a recharge. Reply S_MESSAGE (the stand-in: "not paid"). */
    public static final short C_RECHARGE = 26;

    // ---------------------------------------------------------------- client to server: items

    /** int shopId, int slot, int quantity. Reply S_ITEM or S_INVENTORY, S_MESSAGE. */
    public static final short C_BUY = 30;
    /** int slot, int quantity. Reply S_ITEM_COUNT, S_MESSAGE. */
    public static final short C_SELL = 31;
    /** int slot, bool locked. Reply S_ITEM. */
    public static final short C_LOCK_ITEM = 32;
    /** int targetKey (EquipmentScreen's owner key: the pet id), int itemId: the info of an item the pet wears. Reply S_TEXT_LIST or S_MESSAGE. */
    public static final short C_EQUIP = 33;
    /** int itemId: describe an item. Reply S_TEXT_LIST. */
    public static final short C_ITEM_INFO = 34;
    /** ints item ids (cell order): smith enhance. Reply S_INVENTORY, S_MESSAGE. */
    public static final short C_ENHANCE = 35;
    /** ints item ids: smith disassemble. Reply S_INVENTORY, S_MESSAGE. */
    public static final short C_DISASSEMBLE = 36;
    /** ints item ids: craft mix. Reply S_INVENTORY, S_MESSAGE. */
    public static final short C_MIX = 37;
    /** ints item ids: craft repair. Reply S_INVENTORY, S_MESSAGE. */
    public static final short C_REPAIR = 38;
    /** int item or pet id: put into storage (the pet storage while it is open). Reply S_INVENTORY (optional); a pet: S_PET_REMOVE, S_MESSAGE. */
    public static final short C_DEPOSIT = 39;
    /** int item id (LibraryScreen) or list index = storage slot 0..15 (PetLibraryMenu): take out of storage. Reply S_INVENTORY (optional); a pet: S_PET, S_MESSAGE. */
    public static final short C_WITHDRAW = 40;
    /** utf new storage name (the pet storage's while it is open). Reply S_MESSAGE. */
    public static final short C_RENAME_STORAGE = 41;
    /** int itemId, int price (0 = take off the stall). No reply. */
    public static final short C_SET_PRICE = 42;
    /** int index in the quest log's events tab ("Справка"): details of that event. Reply S_TEXT_LIST, or S_MESSAGE when there is none. */
    public static final short C_QUEST_INFO = 43;
    /** int ownerId (a pet id), int spellId: the info of a spell of the owner's spell list. Reply S_TEXT_LIST or S_MESSAGE. */
    public static final short C_USE_SPELL = 44;
    /** int slot: use an item on the hero. Reply S_ITEM_COUNT. */
    public static final short C_USE_ITEM = 45;
    /** int slot, int petId: use an item on a pet (type 1 food: exp; type 4: hp and mp). Reply S_ITEM_COUNT, S_PET. */
    public static final short C_USE_ON_PET = 46;
    /** int slot, int targetSlot: use an item on another item (from the backpack: on the mount at that slot of S_MOUNTS). Reply S_ITEM_COUNT, S_MOUNTS. */
    public static final short C_USE_ON_ITEM = 47;
    /** Empty: sort the bag. Reply S_INVENTORY. */
    public static final short C_SORT_BAG = 48;
    /** int slot: throw an item away. Reply S_ITEM_COUNT (count 0). */
    public static final short C_DROP_ITEM = 49;
    /** int ownerId (-1 = the hero, else a pet id), int equipment slot. Reply S_INVENTORY (optional); a pet: S_ITEM, S_PET. */
    public static final short C_UNEQUIP = 50;
    /** int bag index (in S_PETS order), bool battle: make a pet the battle pet (or not). Reply S_PETS or S_MESSAGE. */
    public static final short C_SET_BATTLE_PET = 51;
    /** int ownerId (a pet id), int spellId: forget a spell. Reply S_PET. */
    public static final short C_REMOVE_SPELL = 52;
    /** int profileId, int dHp, int dMp, int dPhysAttack, int d3, int d4, int d5 (stat point deltas). Reply S_MESSAGE (after S_PET). */
    public static final short C_SAVE_STATS = 53;
    /** byte view: open the pet storage, 0 to put a pet in (reply S_PET_DEPOSIT), 1 the stored pets (reply S_PET_STORAGE). */
    public static final short C_PET_STORAGE = 140;
    /** int mount slot (of S_MOUNTS): ride that mount, or get off it. Reply S_MOUNTS, S_MESSAGE. */
    public static final short C_MOUNT_RIDE = 141;

    // ---------------------------------------------------------------- client to server: trade, auto battle, stall

    /** utf playerId: ask a player to trade. Reply (both sides) S_TRADE_OPEN, or S_MESSAGE. */
    public static final short C_TRADE_REQUEST = 60;
    /** int n, n x {byte tag; tag 0: int bag slot, int count; else: int pet id}, int money: the own offer. The partner gets S_TRADE_OFFER. */
    public static final short C_TRADE_OFFER = 61;
    /** Empty: confirm the trade. When both confirmed: S_TRADE_CLOSE, S_INVENTORY to both. */
    public static final short C_TRADE_CONFIRM = 62;
    /** Empty: cancel the trade. The partner gets S_TRADE_CLOSE. */
    public static final short C_TRADE_CANCEL = 63;
    /** bytes (11): powers A..D, spell index, shield index, attack level, defence level, spell slots A, B, outcome: start auto battle. Reply S_AUTO_BATTLE. */
    public static final short C_AUTO_BATTLE_START = 64;
    /** Empty: finish auto battle (settings screen "Выход"). Reply S_AUTO_BATTLE_END. */
    public static final short C_AUTO_BATTLE_FINISH = 65;
    /** Empty: stop auto battle from the map ("Отмена"). Reply S_AUTO_BATTLE_END. */
    public static final short C_AUTO_BATTLE_STOP = 66;
    /** Empty: the saved auto battle settings (the settings screen opens). Reply S_AUTO_BATTLE_SETTINGS. */
    public static final short C_AUTO_BATTLE_LOAD = 69;
    /** Empty: close the hero's stall. No reply. */
    public static final short C_STALL_CLOSE = 67;
    /** utf stall name (at most 8 characters): open the hero's stall. Reply S_STALL, or S_MESSAGE when refused. */
    public static final short C_STALL_OPEN = 68;

    // ---------------------------------------------------------------- client to server: battle

    /**
     * byte action, int position, int id: one battle command. Actions: BA_* below. position is the
     * target's battle position 0..15 (or the own side for self use); id is the skill source id, the
     * item id or the pet profile id, 0 when unused. Reply S_BATTLE_ACK / S_BATTLE_ROUND.
     */
    public static final short C_BATTLE_ACTION = 70;
    /** utf playerId: challenge a player to a fight. Reply S_BATTLE_START or S_MESSAGE. */
    public static final short C_CHALLENGE = 71;

    /** Battle actions of C_BATTLE_ACTION. */
    public static final byte BA_ATTACK = 0, BA_PET_ATTACK = 1, BA_ABILITY = 2, BA_PET_ABILITY = 3,
            BA_ITEM = 4, BA_PET_ITEM = 5, BA_CALL_PET = 6, BA_DEFEND = 7, BA_FLEE = 8,
            BA_PET_DEFEND = 9, BA_END_INPUT = 10;

    // ---------------------------------------------------------------- client to server: groups, clans, social

    /** int step, int state: the tutorial is finished. Reply S_MESSAGE, S_WAIT_MESSAGE or the next S_TUTORIAL (closes the wait notice). */
    public static final short C_TUTORIAL_DONE = 80;
    /** utf clan name: apply to join that clan. Reply S_MESSAGE. */
    public static final short C_CLAN_APPLY = 81;
    /** utf clan name: the clan's member list. Reply S_CLAN (kind 1). */
    public static final short C_CLAN_INFO = 82;
    /** utf applicant name: accept into the clan. Reply S_MESSAGE. */
    public static final short C_CLAN_ACCEPT = 83;
    /** Empty: drop all clan applications. No reply. */
    public static final short C_CLAN_CLEAR = 84;
    /** utf member name: remove from the clan ("Выход"; the own name leaves it). Reply S_MESSAGE. */
    public static final short C_CLAN_EXPEL = 85;
    /** utf member name, byte rank 0..3 (Член, Руковод, Зам Главы, Глава клана). Reply S_MESSAGE. */
    public static final short C_CLAN_RANK = 86;
    /** Empty: create a group with the hero as leader. Reply S_GROUP_MEMBERS. */
    public static final short C_GROUP_CREATE = 87;
    /** Empty: leave the group. Reply S_GROUP_RESET. */
    public static final short C_GROUP_LEAVE = 88;
    /** utf leader name: apply to that leader's group. The leader gets S_GROUP_APPLICANT; reply S_MESSAGE. */
    public static final short C_GROUP_APPLY = 89;
    /** utf applicant name: take the applicant into the group ("Заявки в группу"). Reply S_GROUP_MEMBERS to all members. */
    public static final short C_GROUP_ACCEPT = 90;
    /** utf member name: kick from the group. Reply S_GROUP_MEMBERS; the member gets S_GROUP_RESET. */
    public static final short C_GROUP_KICK = 91;
    /** utf member name: make that member the leader. Reply S_GROUP_MEMBERS. */
    public static final short C_GROUP_LEADER = 92;
    /** utf playerId: invite a player into the group. The player gets S_NOTICE (a question; its C_NOTICE_REPLY "yes" joins the group); reply S_MESSAGE. */
    public static final short C_GROUP_INVITE = 93;
    /** utf playerId: the player's info. Reply S_EQUIPMENT, or S_MESSAGE when not in the game. */
    public static final short C_PLAYER_INFO = 94;
    /** utf login: add a friend. Reply S_CONTACT, or S_MESSAGE when refused. */
    public static final short C_CONTACT_ADD = 100;
    /** utf login: remove a friend. No reply. */
    public static final short C_CONTACT_DELETE = 101;
    /** utf recipient login, utf text: a private chat line. The recipient gets S_PRIVATE (the writer S_MESSAGE when it is not in the game). */
    public static final short C_CHAT_PRIVATE = 102;
    /**
     * byte channel (2 world, 3 local, 4 clan, 5 group, 6 GM), utf text. Listeners, the writer
     * included, get S_CHAT; a local or group line also S_BUBBLE (over the speaker) to those on the
     * speaker's location. A GM line: the writer gets S_CHAT tab 7. Not in the
     * clan/group: S_MESSAGE.
     */
    public static final short C_CHAT = 103;
    /** utf ownerId: show that player's farm (the own farm for the hero's own id). Reply S_FARM. */
    public static final short C_OPEN_FARM = 104;
    /** utf friend name: visit the friend's farm. Reply S_FARM (not own), or S_MESSAGE when there is no such hero. */
    public static final short C_VISIT_FRIEND = 105;
    /** int kind, int id, int quantity: buy from the farm shop (S_SHOP_STOCK) into the farm storehouse. Reply S_MESSAGE, then S_MONEY when bought. */
    public static final short C_SHOP_BUY = 106;
    /** int kind, int id: describe a farm shop or storehouse entry. Reply S_TEXT_LIST. */
    public static final short C_SHOP_INFO = 107;
    /** int id, int quantity: sell that much harvest from the farm storehouse. Reply S_MESSAGE, then S_MONEY when sold. */
    public static final short C_SHOP_SELL = 108;
    /** Empty: sell all the harvest in the farm storehouse. Reply S_MESSAGE, then S_MONEY when sold. */
    public static final short C_SHOP_SELL_ALL = 109;
    /** utf questId: cancel that quest. Reply S_QUEST_REMOVE, the quest lists (S_QUESTS, S_QUEST_TAB1..3) and the NPCs' S_EVENTs (their marks), or S_MESSAGE. */
    public static final short C_CANCEL_QUEST = 110;
    /** short x, short y, bool last: the hero steps onto a tile (last on the walk's final tile). Others get S_EVENT kind 0; a tile not next to the hero is refused with the hero's own S_EVENT kind 0; an exit tile replies S_ENTER_LOCATION, S_ROUTES and the new location's S_EVENTs. */
    public static final short C_STEP = 114;
    /** utf nodeId: the hero taps an NPC or a player on the location. Reply as the node decides: a quest brought (S_QUEST_REMOVE, S_SPRITE over the NPC, S_MONEY, S_STATS, S_MESSAGE) or given (S_QUEST_ADD), else S_MESSAGE, S_SHOP_STOCK, S_BLACKSMITH or S_CLAN. */
    public static final short C_TAP = 115;
    /** int noticeId, bool accepted: the answer to an S_NOTICE question. */
    public static final short C_NOTICE_REPLY = 111;
    /** int plot 0..15, int seedId: plant a seed from the storehouse on the own farm. Reply S_FARM, or S_MESSAGE when refused. */
    public static final short C_FARM_PLANT = 112;
    /** int plot 0..15, int fertilizerId: fertilize a plot of the own farm. Reply S_FARM, or S_MESSAGE when refused. */
    public static final short C_FARM_FERTILIZE = 113;
    /** int plot 0..15: harvest the ripe crop on a plot of the own farm. Reply S_FARM_EXP and S_FARM, or S_MESSAGE when refused (not ripe). */
    public static final short C_FARM_HARVEST = 130;
    /** byte page (0 seeds, 1 harvest, 2 fertilizer): open the own farm's storehouse. Reply S_FARM_STORE. */
    public static final short C_FARM_STORE = 131;
    /** Empty: open the farm shop. Reply S_SHOP_STOCK (two rows: seeds, tools). */
    public static final short C_FARM_SHOP = 132;
    /** Empty: the friends whose farms can be visited (from the farm view). Reply S_FRIENDS. */
    public static final short C_FARM_FRIENDS = 133;

    // ---------------------------------------------------------------- server to client

    /** utf text: shown with Alerts.show (a reply, a refusal or a server message). */
    public static final short S_MESSAGE = 200;
    /** int n, n x {bytes server ids, utf name, utf address "host:port"} → ServerListScreen.open. */
    public static final short S_SERVER_LIST = 201;
    /** byte n, n x Contact (the heroes) → HeroSelectScreen.open. */
    public static final short S_HERO_LIST = 202;
    /**
     * core.Character record (utf id = login, Contact, short x, short y, byte status kind) →
     * App.setPlayer and LocationScreen.setPlayer. Sent before the first S_LOCATION.
     */
    public static final short S_PLAYER = 203;
    /** utf location title, short mapId, short x, short y → LocationScreen.loadState. */
    public static final short S_LOCATION = 204;
    /** int mapId, int x, int y → LocationScreen.enterLocation. */
    public static final short S_ENTER_LOCATION = 205;
    /** utf location title, int n, n x {int exitX, int exitY, int destMapId, int arriveX, int arriveY} → LocationScreen.loadRouteTable. */
    public static final short S_ROUTES = 206;
    /** utf text: a ticker line on the map (e.g. a hero came to the location) → LocationScreen.addMessage. */
    public static final short S_TICKER = 207;
    /** Contact speaker, utf text: a speech bubble → LocationScreen.addBubble. */
    public static final short S_BUBBLE = 208;
    /** bool on: the hero is in a fight (the server says so at its start and end) → LocationScreen.battleMode, the speech strip beneath it. */
    public static final short S_BATTLE_MODE = 209;
    /** byte n, n x Item → InventoryScreen.loadItems. */
    public static final short S_INVENTORY = 210;
    /** Item → InventoryScreen.putItem. */
    public static final short S_ITEM = 211;
    /** int slot, int new count (0 empties the slot) → InventoryScreen.reduceStack. */
    public static final short S_ITEM_COUNT = 212;
    /** count n, n x Contact: the friends list, sent on entering the game → ContactListForm.loadContacts. */
    public static final short S_CONTACTS = 213;
    /** Contact: a friend added, or come into or gone from the game (its colour) → ContactListForm.updateContact. */
    public static final short S_CONTACT = 214;
    /** byte tab (2 world, 3 local, 4 clan, 5 group, 6 GM, 7 system), Contact speaker, utf text → ChatTabs.addEntry. */
    public static final short S_CHAT = 215;
    /** Contact sender, utf text: a private line → MessageView.pushEntry. */
    public static final short S_PRIVATE = 216;
    /** byte side (own battle position), byte n (unsigned), n x Unit → BattleScreen.create, then the screen is shown. */
    public static final short S_BATTLE_START = 217;
    /**
     * Battle records to the end of the payload → BattleScreen.enqueuePacket. Each record is a byte
     * type then: 0 {byte kind (0 strike, else effect), byte unitPos, byte hp %, byte mp %, int hp change,
     * int mp change} (Unit.applyAction); 1 {utf hint};
     * 2 {byte unitPos, bytes state}; 3 {Unit}; 4 {byte unitPos} (remove); 5 {} (wait for
     * animations); 6 {} (new turn: menu opens); 7 {} (battle over).
     */
    public static final short S_BATTLE_ROUND = 218;
    /** byte kind (4 = pet, else hero), byte n, n x {Ability, int value} → BattleScreen.readAbilities. */
    public static final short S_BATTLE_ABILITIES = 219;
    /** Empty: the hero's command was taken (a pet's command is answered by the round) → BattleScreen.closeScreen. */
    public static final short S_BATTLE_ACK = 220;
    /** Empty: close the open battle menu → BattleScreen.dismissCurrent. */
    public static final short S_BATTLE_DISMISS = 221;
    /** int position → BattleScreen.selectUnitById. */
    public static final short S_BATTLE_SELECT = 222;
    /** byte outcome: the mode saved (0 auto battle; 1 full auto, the map shows "Отмена") → CombatScreen.setOutcome. */
    public static final short S_AUTO_BATTLE = 223;
    /** Empty: auto battle ended → CombatScreen.cancelBattle. */
    public static final short S_AUTO_BATTLE_END = 224;
    /** bytes (11): the saved auto battle settings, in C_AUTO_BATTLE_START's order → CombatScreen.loadSettings. */
    public static final short S_AUTO_BATTLE_SETTINGS = 270;
    /** int position: that unit leaves the battle at once (a fighter gone from the game) → BattleScreen.removeUnitById. */
    public static final short S_BATTLE_REMOVE = 271;
    /** utf partner title → TradeMenu.open. */
    public static final short S_TRADE_OPEN = 225;
    /** int n, n x {byte tag, tag 0: Item, else: Profile}, int money: the partner's offer → TradeMenu.load. */
    public static final short S_TRADE_OFFER = 226;
    /** Empty → TradeMenu.closeTrade (first written close). */
    public static final short S_TRADE_CLOSE = 227;
    /** byte n (unsigned), n x Contact, the leader first → GroupMenu.setMembers (the player's own entry gives its role and group id). */
    public static final short S_GROUP_MEMBERS = 228;
    /** Contact → GroupMenu.addApplicant. */
    public static final short S_GROUP_APPLICANT = 229;
    /** Empty: the group is gone → GroupMenu.reset. */
    public static final short S_GROUP_RESET = 230;
    /**
     * byte kind, then by kind → new ClanScreen(kind, reader), shown: kind 0 {count n, n x utf clan
     * name}; kind 1 {count n, n x {utf name, byte b0, byte b1}}; kind 2 {count n, n x Contact}.
     */
    public static final short S_CLAN = 231;
    /** count n, n x {utf name, utf status} → new FriendsScreen({names, statuses}), shown. */
    public static final short S_FRIENDS = 232;
    /** byte n, n x {utf questId, utf name, short mapId, short x, short y} → QuestScreen.loadTakenQuests. */
    public static final short S_QUESTS = 233;
    /** byte n, n x {utf name, short mapId, short x, short y} → QuestScreen.loadAvailableQuests (tab 1). */
    public static final short S_QUEST_TAB1 = 234;
    /** byte n, n x {utf name, short, short, short} → QuestScreen.loadBallQuests (tab 2). */
    public static final short S_QUEST_TAB2 = 235;
    /** byte n, n x utf line → QuestScreen.loadEventQuests (tab 3). */
    public static final short S_QUEST_TAB3 = 236;
    /** utf questId, utf name, short mapId, short x, short y, bool ask → QuestScreen.addQuest. */
    public static final short S_QUEST_ADD = 237;
    /** utf questId → QuestScreen.removeQuest. */
    public static final short S_QUEST_REMOVE = 238;
    /** utf header, int n, n x utf line → ListScreen.readList (a text page). */
    public static final short S_TEXT_LIST = 239;
    /** bytes settings (12), sent on entering the game → SettingsMenuScreen.loadSettings. */
    public static final short S_SETTINGS = 240;
    /** byte currency (0 gold, 1 ingots), int shopId, byte n, n x Item → new ShopBuyScreen(reader), shown. */
    public static final short S_SHOP = 241;
    /** int storedCount, byte n, n x Item → new LibraryScreen(reader), shown. */
    public static final short S_STORAGE = 242;
    /** int pets carried, byte n, n x {byte slot 0..15, utf name} → new PetLibraryMenu(reader), shown. */
    public static final short S_PET_STORAGE = 243;
    /** Empty → BlacksmithScreen.launch (first written open). */
    public static final short S_BLACKSMITH = 244;
    /** Empty → InventoryScreen.openSell. */
    public static final short S_SELL_SCREEN = 245;
    /** int noticeId, byte kind (0 plain text, else a question answered with C_NOTICE_REPLY), utf text → NoticeBoard. */
    public static final short S_NOTICE = 246;
    /** utf text, long milliseconds → RestNoticeScreen.showMessage (a timed wait notice). */
    public static final short S_WAIT_MESSAGE = 247;
    /** Empty: the server sends the hero to rest; the game exits after 8 s → RestNoticeScreen.showRest. */
    public static final short S_REST_EXIT = 248;
    /**
     * byte which (0 item tutorial GameScreen, 1 battle/pet tutorial TutorialScreen; 2 chat, 3 riding,
     * 4 quest path, 5 auto battle, 6 hero stats, 7 selling: GameScreen.forTutorial), int level or
     * next-screen id (reported back in C_TUTORIAL_DONE at its end) → that screen, shown.
     */
    public static final short S_TUTORIAL = 249;
    /**
     * One location change → LocationScreen.enqueueEvent(Event.read): byte kind; kind 0 (moved)
     * {utf nodeId, short x, short y}; kind 1 (came) {bool player; player: core.Character record,
     * else core.Node record}; kind 2 (left) {utf nodeId}. See Event.java.
     */
    public static final short S_EVENT = 250;
    /** utf nodeId, byte kind, utf text, short frames → LocationScreen.enqueueSprite(new Sprite). */
    public static final short S_SPRITE = 251;
    /**
     * A trader's list → new ShopScreen(StockItem.readTable), shown: byte rows, per row byte n and n x
     * {int id, byte kind, utf name, int price, short count}.
     */
    public static final short S_SHOP_STOCK = 252;
    /**
     * A hero's equipment (the reply to C_PLAYER_INFO, or the own hero's) → new ArmorScreen, shown:
     * core.Character record, byte n, n x {bool present, Item when present}, int maxHp, int maxMp,
     * int hp, int mp.
     */
    public static final short S_EQUIPMENT = 253;
    /** Empty: the stall is open → StallPriceScreen.launch (the price screen; the map shows the stall keys). */
    public static final short S_STALL = 254;
    /** byte n (unsigned), n x Profile: the player's pets → BagPanel.setPets. */
    public static final short S_PETS = 255;
    /** Profile: a pet added or changed → BagPanel.addPet. */
    public static final short S_PET = 256;
    /** int pet id: a pet gone → BagPanel.removePet. */
    public static final short S_PET_REMOVE = 257;
    /** byte n (unsigned), n x Profile: the pet kinds met in the pet tutorial → PetKinds.setProfiles. */
    public static final short S_PET_KINDS = 258;
    /** byte n, n x Item (its slot = the mount's index): the hero's mounts → MarketPanel.setMounts. */
    public static final short S_MOUNTS = 280;
    /** int pets stored → new PetLibraryMenu(int) (put a pet into the storage), shown. */
    public static final short S_PET_DEPOSIT = 281;
    /** int gold, int ingots → App.setGold, App.setIngots. */
    public static final short S_MONEY = 259;
    /** int hp, int maxHp, int mp, int maxMp, int exp, int maxExp, int level: the hero's bars → App.setStats. */
    public static final short S_STATS = 260;
    /** Profile: the hero's own stats page → App.setHeroProfile. */
    public static final short S_HERO_PROFILE = 261;
    /** int storedCount: the bag's things to put into the item storage → new LibraryScreen(storedCount), shown. */
    public static final short S_STORAGE_PUT = 300;
    /** Empty: the workshop (mix and repair) → CraftScreen.launch. */
    public static final short S_CRAFT = 301;
    /**
     * A farm → ShopModel.open (shown, or the one shown refreshed): utf ownerId, bool own farm, then
     * the Farm record: utf name, short level, short maxCrops, short cropCount, short water, short
     * fertility, long lastTick, bytes soil (16, row-major), short n, n x Crop {byte spriteId, utf name,
     * byte cell 0..15, long growTime ms, long timeLeft ms, int harvestCount, int maxHarvest, 3 x byte
     * icon (0 none, 1, 2)}.
     */
    public static final short S_FARM = 290;
    /** byte cell 0..15, int exp: "Фарм опыт" over a plot of the farm shown → ShopModel.showExp. */
    public static final short S_FARM_EXP = 291;
    /**
     * The farm storehouse → new StorehouseScreen(page, ShopModel.getCurrent(), table), shown: byte page,
     * then a table as in S_SHOP_STOCK with three rows (seeds, harvest, fertilizer).
     */
    public static final short S_FARM_STORE = 292;
}

/*
 * Routes each incoming message to the screen or model that owns its data. dispatch switches on the
 * id, reads the payload fields from the DataReader in the order the server writes them, and passes
 * either the values or the reader itself to a static entry point. Cases that answer a request call
 * endWait before they open or fill anything, so the new screen is pushed after the notice is gone.
 * DataReader gives 0, false or "" past the end, so a short payload never throws here; it yields
 * empty arrays and zero fields instead. readProfiles decodes the counted profile lists used by two
 * cases, and showEquipment decodes the long equipment layout.
 */
package unnamed;

/**
 * Hands each incoming message to the entry point for it, by its {@link Msg} id.
 * Runs on the frame thread ({@link Network#poll()}). A reply also closes the wait notice
 * ("Отдохни =)") that the screens show while they wait; pushed messages (chat, ticker, notices,
 * battle rounds) leave it.
 */
public final class Dispatcher {

    private Dispatcher() {
    }

    /** Calls the entry point for the message id with a reader over its payload. */
    public static void dispatch(short id, DataReader r) {
        // Each case must consume fields in wire order. Reading one field too few or too many
        // shifts every later value in that payload, because the reader has only a forward
        // position.
        switch (id) {
            // ---------------------------------------------------------------- account
            case Msg.S_MESSAGE:
                endWait();
                Alerts.show(r.readString());
                break;
            case Msg.S_SERVER_LIST:
                endWait();
                ServerListScreen.open(r);
                break;
            case Msg.S_HERO_LIST:
                endWait();
                // Slot 0 of the navigator holds a screen while a hero is in the game. Only then is
                // the title shown again, and it is shown before the list opens over it.
                if (Navigator.getScreen(0) != null) {
                    // a hero deleted in the game: the list stands over the title menu again
                    core.GameMIDlet.showTitle();
                }
                HeroSelectScreen.open(r);
                break;
            // ---------------------------------------------------------------- location
            case Msg.S_PLAYER: {
                // No endWait here, and the same Character object goes to both App and
                // LocationScreen. Later changes to the hero are therefore seen by both.
                core.Character hero = new core.Character(r);
                App.setPlayer(hero);
                LocationScreen.setPlayer(hero);
                // a hero entering starts with no group and no notices of an earlier hero
                GroupMenu.reset();
                NoticeBoard.clear();
                // Sets the link that turns location steps and taps into game-server requests, once
                // a hero exists to act for.
                Server.setLink(GameActions.WORLD_LINK);
                break;
            }
            case Msg.S_LOCATION:
                endWait();
                LocationScreen.loadState(r);
                break;
            case Msg.S_ENTER_LOCATION: {
                endWait();
                // Map id, then x, then y; reordering these three reads would move the hero to the
                // wrong place without any error.
                int mapId = r.readInt();
                int x = r.readInt();
                int y = r.readInt();
                LocationScreen.enterLocation(mapId, x, y);
                break;
            }
            case Msg.S_ROUTES:
                LocationScreen.loadRouteTable(r);
                break;
            case Msg.S_TICKER:
                LocationScreen.addMessage(r.readChatLine());
                break;
            case Msg.S_BUBBLE: {
                // The speaker record comes before the text, so the Contact must be built first to
                // advance the reader to the line.
                core.Contact speaker = new core.Contact(r);
                LocationScreen.addBubble(speaker, r.readChatLine());
                break;
            }
            case Msg.S_EVENT:
                LocationScreen.enqueueEvent(Event.read(r));
                break;
            case Msg.S_SPRITE:
                LocationScreen.enqueueSprite(new Sprite(r));
                break;
            case Msg.S_BATTLE_MODE:
                // An empty payload reads as false, which turns battle mode off.
                LocationScreen.battleMode = r.readBoolean();
                break;
            // ---------------------------------------------------------------- bag, shops, storage
            case Msg.S_INVENTORY:
                endWait();
                InventoryScreen.loadItems(r);
                break;
            case Msg.S_ITEM:
                endWait();
                InventoryScreen.putItem(new core.Item(r));
                break;
            case Msg.S_ITEM_COUNT: {
                endWait();
                // The slot comes before the amount. Keeping the slot in a local makes the read
                // order explicit next to the call.
                int slot = r.readInt();
                InventoryScreen.reduceStack(slot, r.readInt());
                break;
            }
            case Msg.S_SHOP:
                endWait();
                Navigator.push(new ShopBuyScreen(r));
                break;
            case Msg.S_SHOP_STOCK:
                endWait();
                Navigator.push(new ShopScreen(StockItem.readTable(r)));
                break;
            case Msg.S_FARM:
                endWait();
                ShopModel.open(r);
                break;
            case Msg.S_FARM_EXP: {
                // readByte is signed, so a cell byte of 0xff arrives as -1, not 255.
                int cell = r.readByte();
                ShopModel.showExp(cell, r.readInt());
                break;
            }
            case Msg.S_FARM_STORE: {
                endWait();
                int page = r.readByte();
                ShopModel.openStore(page, StockItem.readTable(r));
                break;
            }
            case Msg.S_STORAGE:
                endWait();
                Navigator.push(new LibraryScreen(r));
                break;
            case Msg.S_PET_STORAGE:
                endWait();
                Navigator.push(new PetLibraryMenu(r));
                break;
            case Msg.S_BLACKSMITH:
                endWait();
                BlacksmithScreen.launch();
                break;
            case Msg.S_STORAGE_PUT:
                endWait();
                Navigator.push(new LibraryScreen(r.readInt()));
                break;
            case Msg.S_CRAFT:
                endWait();
                CraftScreen.launch();
                break;
            case Msg.S_SELL_SCREEN:
                endWait();
                InventoryScreen.openSell();
                break;
            case Msg.S_STALL:
                endWait();
                StallPriceScreen.launch();
                break;
            case Msg.S_PETS:
                BagPanel.setPets(readProfiles(r));
                break;
            case Msg.S_PET:
                BagPanel.addPet(new core.Profile(r));
                break;
            case Msg.S_PET_REMOVE:
                BagPanel.removePet(r.readInt());
                break;
            case Msg.S_PET_KINDS:
                PetKinds.setProfiles(readProfiles(r));
                break;
            case Msg.S_MOUNTS: {
                // readUnsignedByte limits the list to 0..255 entries; a payload that ends early
                // gives length 0 and an empty array.
                core.Item[] mounts = new core.Item[r.readUnsignedByte()];
                for (int i = 0; i < mounts.length; i++) {
                    mounts[i] = new core.Item(r);
                }
                MarketPanel.setMounts(mounts);
                break;
            }
            case Msg.S_PET_DEPOSIT:
                endWait();
                Navigator.push(new PetLibraryMenu(r.readInt()));
                break;
            case Msg.S_MONEY: {
                // Gold precedes ingots in the payload, and each setter is called as soon as its
                // value is read.
                App.setGold(r.readInt());
                App.setIngots(r.readInt());
                break;
            }
            case Msg.S_STATS: {
                // Seven ints in the order hp, maxHp, mp, maxMp, exp, maxExp, and a last one read
                // directly as the final argument.
                int hp = r.readInt();
                int maxHp = r.readInt();
                int mp = r.readInt();
                int maxMp = r.readInt();
                int exp = r.readInt();
                int maxExp = r.readInt();
                App.setStats(hp, maxHp, mp, maxMp, exp, maxExp, r.readInt());
                break;
            }
            case Msg.S_HERO_PROFILE:
                App.setHeroProfile(new core.Profile(r));
                break;
            case Msg.S_EQUIPMENT:
                endWait();
                showEquipment(r);
                break;
            case Msg.S_TEXT_LIST:
                endWait();
                ListScreen.readList(r);
                break;
            case Msg.S_SETTINGS:
                SettingsMenuScreen.loadSettings(r);
                break;
            // ---------------------------------------------------------------- quests
            case Msg.S_QUESTS:
                QuestScreen.loadTakenQuests(r);
                break;
            case Msg.S_QUEST_TAB1:
                QuestScreen.loadAvailableQuests(r);
                break;
            case Msg.S_QUEST_TAB2:
                QuestScreen.loadBallQuests(r);
                break;
            case Msg.S_QUEST_TAB3:
                QuestScreen.loadEventQuests(r);
                break;
            case Msg.S_QUEST_ADD:
                QuestScreen.addQuest(r);
                break;
            case Msg.S_QUEST_REMOVE:
                endWait();
                // The quest key travels as a writeUTF string and is handed over as its characters.
                QuestScreen.removeQuest(r.readString().toCharArray());
                break;
            // ---------------------------------------------------------------- friends, chat, groups, clans
            case Msg.S_CONTACTS:
                ContactListForm.loadContacts(r);
                break;
            case Msg.S_CONTACT:
                ContactListForm.updateContact(new core.Contact(r));
                break;
            case Msg.S_CHAT: {
                // The tab byte is signed like every readByte here, and it is read before the
                // speaker record.
                int tab = r.readByte();
                core.Contact speaker = new core.Contact(r);
                ChatTabs.addEntry(tab, speaker, r.readChatLine());
                break;
            }
            case Msg.S_PRIVATE: {
                core.Contact sender = new core.Contact(r);
                MessageView.pushEntry(sender, r.readChatLine());
                break;
            }
            case Msg.S_FRIENDS: {
                endWait();
                // readCount is unsigned, so up to 65535 friends. Each entry is two strings, stored
                // in parallel rows: friends[0][i] and friends[1][i] belong to the same entry.
                int count = r.readCount();
                String[][] friends = new String[2][count];
                for (int i = 0; i < count; i++) {
                    friends[0][i] = r.readString();
                    friends[1][i] = r.readString();
                }
                Navigator.push(new FriendsScreen(friends));
                break;
            }
            case Msg.S_GROUP_MEMBERS: {
                endWait();
                // Members are replaced as a whole array; zero members gives an empty array, not
                // null.
                core.Contact[] members = new core.Contact[r.readUnsignedByte()];
                for (int i = 0; i < members.length; i++) {
                    members[i] = new core.Contact(r);
                }
                GroupMenu.setMembers(members);
                break;
            }
            case Msg.S_GROUP_APPLICANT:
                GroupMenu.addApplicant(new core.Contact(r));
                break;
            case Msg.S_GROUP_RESET:
                endWait();
                GroupMenu.reset();
                break;
            case Msg.S_CLAN: {
                endWait();
                int kind = r.readByte();
                Navigator.push(new ClanScreen(kind, r));
                break;
            }
            case Msg.S_NOTICE:
                NoticeBoard.add(r);
                break;
            // ---------------------------------------------------------------- battle
            case Msg.S_BATTLE_START: {
                endWait();
                // The side byte precedes the unit count. All units are read before the screen is
                // created, so the whole payload is consumed even when no screen results.
                int side = r.readByte();
                Unit[] units = new Unit[r.readUnsignedByte()];
                for (int i = 0; i < units.length; i++) {
                    units[i] = new Unit(r);
                }
                BattleScreen battle = BattleScreen.create(side, units);
                // create may return null, and then nothing is pushed; the wait notice is closed
                // regardless.
                if (battle != null) {
                    Navigator.push(battle);
                }
                break;
            }
            case Msg.S_BATTLE_ROUND:
                BattleScreen.enqueuePacket(r);
                break;
            case Msg.S_BATTLE_ABILITIES:
                BattleScreen.readAbilities(r);
                break;
            case Msg.S_BATTLE_ACK:
                BattleScreen.closeScreen();
                break;
            case Msg.S_BATTLE_DISMISS:
                BattleScreen.dismissCurrent();
                break;
            case Msg.S_BATTLE_SELECT:
                BattleScreen.selectUnitById(r.readInt());
                break;
            case Msg.S_BATTLE_REMOVE:
                BattleScreen.removeUnitById(r.readInt());
                break;
            case Msg.S_AUTO_BATTLE:
                endWait();
                CombatScreen.setOutcome(r.readByte());
                break;
            case Msg.S_AUTO_BATTLE_END:
                endWait();
                CombatScreen.cancelBattle();
                break;
            case Msg.S_AUTO_BATTLE_SETTINGS:
                CombatScreen.loadSettings(r.readBytes());
                break;
            // ---------------------------------------------------------------- trade
            case Msg.S_TRADE_OPEN:
                endWait();
                TradeMenu.open(r.readChatLine());
                break;
            case Msg.S_TRADE_OFFER:
                TradeMenu.load(r);
                break;
            case Msg.S_TRADE_CLOSE:
                TradeMenu.closeTrade();
                break;
            // ---------------------------------------------------------------- notices and tutorials
            case Msg.S_WAIT_MESSAGE: {
                String text = r.readString();
                // The text comes first, then a long that is passed on with it.
                RestNoticeScreen.showMessage(text, r.readLong());
                break;
            }
            case Msg.S_REST_EXIT:
                // No payload is read; 0L is the value passed on for this notice.
                RestNoticeScreen.showRest(0L);
                break;
            case Msg.S_TUTORIAL: {
                endWait();
                int which = r.readByte();
                int arg = r.readInt();
                // Only which == 1 builds a TutorialScreen; every other value, including 0 from an
                // empty payload, goes to GameScreen.forTutorial.
                Navigator.push(which == 1 ? new TutorialScreen(arg) : GameScreen.forTutorial(which, arg));
                break;
            }
            default:
                // an id this client does not know: ignored
                break;
        }
    }

    /** byte n (unsigned), then n profiles. */
    private static core.Profile[] readProfiles(DataReader r) {
        // An unsigned count byte, so 0..255 profiles; each Profile constructor reads its own
        // record from r in turn.
        core.Profile[] list = new core.Profile[r.readUnsignedByte()];
        for (int i = 0; i < list.length; i++) {
            list[i] = new core.Profile(r);
        }
        return list;
    }

    /** Closes the wait notice if one is shown. */
    private static void endWait() {
        // Slot 4 is checked by type, so any other screen there is left open and a missing notice
        // is a no-op.
        BaseScreen notice = Navigator.getScreen(4);
        if (notice instanceof RestNoticeScreen) {
            notice.close();
        }
    }

    /**
     * A hero's equipment: Character record, byte n, n x {bool present, Item when present}, int
     * maxHp, int maxMp, int hp, int mp. The player's own hero is shown as App.getPlayer().
     */
    private static void showEquipment(DataReader r) {
        // The record is always read, even when it is replaced below, because the slots and stats
        // that follow start after it.
        core.Character unit = new core.Character(r);
        core.Character player = App.getPlayer();
        // Ids are compared with equals. A match shows the player object App already holds instead
        // of the fresh copy.
        if (player != null && player.getId().equals(unit.getId())) {
            unit = player;
        }
        core.Item[] slots = new core.Item[r.readUnsignedByte()];
        for (int i = 0; i < slots.length; i++) {
            // Absent slots stay null. For n = 3 with flags true, false, true, slots[1] is null and
            // only two Item records are read.
            if (r.readBoolean()) {
                slots[i] = new core.Item(r);
            }
        }
        // Maxima come before current values here, unlike S_STATS, where each current value
        // precedes its maximum.
        int maxHp = r.readInt();
        int maxMp = r.readInt();
        int hp = r.readInt();
        int mp = r.readInt();
        Navigator.push(new ArmorScreen(unit, slots, maxHp, maxMp, hp, mp));
    }
}

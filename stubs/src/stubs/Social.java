package stubs;

import java.util.Vector;

import unnamed.Msg;

/** Stands in for the game server's social part: chat channels, private lines, friends lists, groups and clans. */
final class Social {

    private Social() {
    }

    /** Answers the requests of this part; false when the id is not one of them. */
    static boolean handle(Game g, StandInServer.Session s, short id, In in) {
        if (chat(g, s, id, in)) {
            return true;
        }
        if (groupOrClan(g, s, id, in)) {
            return true;
        }
        return false;
    }

    // ================================================================ chat, friends, private lines
    // Each hero keeps the names of its friends (Hero.friends). A friend is listed in the colour of
    // core.Contact.ONLINE while its hero is in the game, else OFFLINE; the friends who list a hero
    // hear when it comes and goes. Channel lines go to every hero in the channel, the writer
    // included (the client echoes only its private and GM lines); private lines go to the recipient.

    /** The colour a friend who is not in the game is listed in (online is 0xFFFFFF). */
    static final int OFFLINE = 0x808080;
    /** Chat tabs of S_CHAT: world, local, clan, group, GM, system. */
    static final int WORLD = 2, LOCAL = 3, CLAN = 4, GROUP = 5, GM = 6, SYSTEM = 7;

    private static boolean chat(Game g, StandInServer.Session s, short id, In in) {
        Hero h = Game.hero(s);
        switch (id) {
            case Msg.C_CONTACT_ADD:
                addFriend(g, s, h, in.utf());
                return true;
            case Msg.C_CONTACT_DELETE: {
                String name = in.utf();
                if (h != null) {
                    h.friends.removeElement(name);
                }
                return true;
            }
            case Msg.C_CHAT_PRIVATE: {
                String to = in.utf();
                privateLine(g, s, h, to, in.utf());
                return true;
            }
            case Msg.C_CHAT: {
                int channel = in.readByte();
                channelLine(g, s, h, channel, in.utf());
                return true;
            }
            default:
                return false;
        }
    }

    /** A hero came into the game: its friends list, and its coming to those who list it. */
    static void entered(Game g, StandInServer.Session s) {
        Hero h = Game.hero(s);
        Out o = new Out().writeShort(h.friends.size());
        for (int k = 0; k < h.friends.size(); k++) {
            String name = (String) h.friends.elementAt(k);
            Hero friend = g.heroNamed(name);
            if (friend == null) {
                contact(o, name, null, OFFLINE);
            } else {
                contact(o, name, friend, g.sessionOf(name) != null ? 0xFFFFFF : OFFLINE);
            }
        }
        s.send(Msg.S_CONTACTS, o.done());
        tellFriendsOf(g, h, 0xFFFFFF);
    }

    /** A hero leaves the game: those who list it see it offline. */
    static void leaving(Game g, StandInServer.Session s) {
        Hero h = Game.hero(s);
        if (h != null && g.sessions.contains(s)) {
            tellFriendsOf(g, h, OFFLINE);
        }
    }

    /** The friends screen (S_FRIENDS): each friend's name with its status, for visiting (Farms sends it). */
    static void sendFriends(Game g, StandInServer.Session s) {
        Hero h = Game.hero(s);
        Out o = new Out().writeShort(h.friends.size());
        for (int k = 0; k < h.friends.size(); k++) {
            String name = (String) h.friends.elementAt(k);
            o.utf(name).utf(g.sessionOf(name) != null ? " (в игре)" : " (нет)");
        }
        s.send(Msg.S_FRIENDS, o.done());
    }

    private static void addFriend(Game g, StandInServer.Session s, Hero h, String name) {
        Hero friend = g.heroNamed(name);
        if (h == null) {
            Game.message(s, "Войдите в игру");
        } else if (friend == null) {
            Game.message(s, "Нет такого героя");
        } else if (friend == h) {
            Game.message(s, "Это вы");
        } else if (h.friends.contains(name)) {
            Game.message(s, "Уже в друзьях");
        } else if (!Settings.allows(friend, 2)) {
            Game.message(s, name + " не принимает в друзья");
        } else {
            h.friends.addElement(name);
            Out o = new Out();
            contact(o, name, friend, g.sessionOf(name) != null ? 0xFFFFFF : OFFLINE);
            s.send(Msg.S_CONTACT, o.done());
        }
    }

    private static void privateLine(Game g, StandInServer.Session s, Hero h, String to, String text) {
        StandInServer.Session recipient = g.sessionOf(to);
        if (h == null || text.length() == 0) {
            return;
        }
        if (recipient == null) {
            Game.message(s, "Игрока нет в игре");
            return;
        }
        if (Game.hero(recipient) != null && !Settings.hears(Game.hero(recipient), 1)) {
            Game.message(s, to + " не принимает личные сообщения");
            return;
        }
        Out o = new Out();
        h.writeContact(o);
        recipient.send(Msg.S_PRIVATE, o.utf(text).done());
    }

    /**
     * A line on a channel goes to each hero who hears it. A local or group line is also said over
     * the speaker (S_BUBBLE, which the location view shows in battle mode), to those of them on the
     * speaker's location. A GM line reaches no hero here: the writer gets a system line back.
     */
    private static void channelLine(Game g, StandInServer.Session s, Hero h, int channel, String text) {
        if (h == null || text.length() == 0) {
            return;
        }
        if (channel == GM) {
            Out o = new Out().writeByte(SYSTEM);
            contact(o, "GM", null, 0xFFFFFF);
            s.send(Msg.S_CHAT, o.utf("Сообщение передано GM").done());
            return;
        }
        Vector hearers = hearers(g, s, h, channel);
        if (hearers == null) {
            return;
        }
        Out line = new Out().writeByte(channel);
        h.writeContact(line);
        byte[] payload = line.utf(text).done();
        Out said = new Out();
        h.writeContact(said);
        byte[] bubble = said.utf(text).done();
        for (int k = 0; k < hearers.size(); k++) {
            StandInServer.Session hearer = (StandInServer.Session) hearers.elementAt(k);
            if (hearer != s && Game.hero(hearer) != null && !Settings.hears(Game.hero(hearer), channel)) {
                continue; // that hero turned the channel off (settings)
            }
            hearer.send(Msg.S_CHAT, payload);
            if ((channel == LOCAL || channel == GROUP) && Game.hero(hearer) != null && Game.hero(hearer).mapId == h.mapId) {
                hearer.send(Msg.S_BUBBLE, bubble);
            }
        }
    }

    /** The sessions that hear a channel line of h, or null (the writer told why) when none. */
    private static Vector hearers(Game g, StandInServer.Session s, Hero h, int channel) {
        Vector found = new Vector();
        if (channel == CLAN || channel == GROUP) {
            String none = channel == CLAN ? "Вы не в клане" : "Вы не в группе";
            if (!inChannel(h, h, channel)) {
                Game.message(s, none);
                return null;
            }
        } else if (channel != WORLD && channel != LOCAL) {
            return null;
        }
        for (int k = 0; k < g.sessions.size(); k++) {
            StandInServer.Session other = (StandInServer.Session) g.sessions.elementAt(k);
            Hero otherHero = Game.hero(other);
            if (otherHero != null && (channel == WORLD || channel == LOCAL && otherHero.mapId == h.mapId
                    || (channel == CLAN || channel == GROUP) && inChannel(h, otherHero, channel))) {
                found.addElement(other);
            }
        }
        return found;
    }

    /** Whether other is in h's clan (4) or group (5), as Hero.clan and Hero.groupId say. */
    private static boolean inChannel(Hero h, Hero other, int channel) {
        if (channel == CLAN) {
            return h.clan != null && h.clan.equals(other.clan);
        }
        return h.groupId >= 0 && h.groupId == other.groupId;
    }

    /** A core.Contact record for a name: the hero's looks when the hero is known. */
    private static void contact(Out o, String name, Hero h, int color) {
        o.utf(name).writeInt(color).writeByte(0).writeByte(0).writeInt(-1);
        int[] looks = h == null ? new int[0] : h.looks;
        o.writeByte(looks.length);
        for (int k = 0; k < looks.length; k++) {
            o.writeByte(looks[k]);
        }
    }

    /** Tells each hero in the game who lists h as a friend that h is now in that colour. */
    private static void tellFriendsOf(Game g, Hero h, int color) {
        for (int k = 0; k < g.sessions.size(); k++) {
            StandInServer.Session other = (StandInServer.Session) g.sessions.elementAt(k);
            Hero otherHero = Game.hero(other);
            if (otherHero != null && otherHero != h && otherHero.friends.contains(h.name)) {
                Out out = new Out();
                contact(out, h.name, h, color);
                other.send(Msg.S_CONTACT, out.done());
            }
        }
    }

    // ================================================================ groups and clans
    // A group is a Vector of heroes, its leader first (role 1, the others 2), at most GROUP_SIZE.
    // Its members get S_GROUP_MEMBERS on each change, a hero who leaves or is kicked S_GROUP_RESET,
    // and the others on the location see the new role (World.changed). A clan keeps its members'
    // names with their ranks (0 member .. 3 head) and the names that applied to it.

    static final int GROUP_SIZE = 5;
    /** Integer group id → Vector of Hero, the leader first. */
    static final java.util.Hashtable GROUPS = new java.util.Hashtable();
    /** Integer notice id → the inviter's name; "g" + group id → Vector of the names that applied. */
    static final java.util.Hashtable PENDING = new java.util.Hashtable();
    private static int nextId = 1000;

    /** A clan: its name, its members' names with their ranks, and the names that applied. */
    static final class Clan {
        final String name;
        final Vector members = new Vector();
        final Vector ranks = new Vector();
        final Vector applicants = new Vector();

        Clan(String name, String head) {
            this.name = name;
            add(head, 3);
            CLANS.addElement(this);
        }

        Clan add(String member, int rank) {
            this.members.addElement(member);
            this.ranks.addElement(new Integer(rank));
            return this;
        }

        int rank(String member) {
            int k = this.members.indexOf(member);
            return k < 0 ? -1 : ((Integer) this.ranks.elementAt(k)).intValue();
        }
    }

    static final Vector CLANS = new Vector();

    static {
        new Clan("Стража", "Борис").add("Глеб", 1);
        new Clan("Волки", "Ратибор").add("Ждан", 0);
    }

    private static boolean groupOrClan(Game g, StandInServer.Session s, short id, In in) {
        Hero h = Game.hero(s);
        if (h == null && id >= Msg.C_CLAN_APPLY && id <= Msg.C_GROUP_INVITE) {
            Game.message(s, "Войдите в игру");
            return true;
        }
        Vector group = h == null ? null : (Vector) GROUPS.get(new Integer(h.groupId));
        switch (id) {
            case Msg.C_GROUP_CREATE:
                if (group != null) {
                    Game.message(s, "Вы уже в группе");
                } else {
                    lead(g, h);
                }
                return true;
            case Msg.C_GROUP_LEAVE:
                if (group == null) {
                    Game.message(s, "Вы не в группе");
                } else {
                    leaveGroup(g, h);
                }
                return true;
            case Msg.C_GROUP_APPLY: {
                StandInServer.Session leaderSession = g.sessionOf(in.utf());
                Hero leader = leaderSession == null ? null : Game.hero(leaderSession);
                if (leader == null || leader.groupRole != 1 || group != null) {
                    Game.message(s, group != null ? "Вы уже в группе" : "Нет такой группы");
                } else {
                    Vector names = applied(leader.groupId);
                    if (!names.contains(h.name)) {
                        names.addElement(h.name);
                    }
                    Out o = new Out();
                    h.writeContact(o);
                    leaderSession.send(Msg.S_GROUP_APPLICANT, o.done());
                    Game.message(s, "Заявка отправлена: " + leader.name);
                }
                return true;
            }
            case Msg.C_GROUP_ACCEPT:
            case Msg.C_GROUP_KICK:
            case Msg.C_GROUP_LEADER: {
                String name = in.utf();
                Hero target = id == Msg.C_GROUP_ACCEPT ? null : member(group, name);
                if (h.groupRole != 1) {
                    Game.message(s, "Вы не глава группы");
                } else if (id == Msg.C_GROUP_ACCEPT) {
                    StandInServer.Session applicant = g.sessionOf(name);
                    if (applicant == null || !applied(h.groupId).removeElement(name)) {
                        Game.message(s, "Заявки нет: " + name);
                    } else {
                        addMember(g, s, h, Game.hero(applicant));
                    }
                } else if (target == null || target == h) {
                    Game.message(s, "Нет в группе: " + name);
                } else if (id == Msg.C_GROUP_KICK) {
                    leaveGroup(g, target);
                } else {
                    group.removeElement(target);
                    group.insertElementAt(target, 0);
                    h.groupRole = 2;
                    target.groupRole = 1;
                    World.changed(g, s, h);
                    World.changed(g, g.sessionOf(target.name), target);
                    sendMembers(g, group);
                }
                return true;
            }
            case Msg.C_GROUP_INVITE: {
                StandInServer.Session other = g.sessionOf(in.utf());
                Hero invited = other == null ? null : Game.hero(other);
                if (invited == null || invited == h || invited.groupId >= 0) {
                    Game.message(s, invited == null || invited == h ? "Игрок не в сети" : invited.name + " уже в группе");
                } else {
                    PENDING.put(new Integer(nextId), h.name);
                    other.send(Msg.S_NOTICE, new Out().writeInt(nextId++).writeByte(1).utf(h.name + " приглашает вас в группу").done());
                    Game.message(s, "Приглашение отправлено: " + invited.name);
                }
                return true;
            }
            case Msg.C_NOTICE_REPLY: {
                Object inviter = PENDING.remove(new Integer(in.readInt()));
                if (!(inviter instanceof String)) {
                    return false;
                }
                StandInServer.Session inviterSession = g.sessionOf((String) inviter);
                Hero inviterHero = inviterSession == null ? null : Game.hero(inviterSession);
                if (!in.bool() && inviterHero != null) {
                    Game.message(inviterSession, h.name + " отказался");
                } else if (inviterHero != null && h != null && h.groupId < 0) {
                    if (inviterHero.groupId < 0) {
                        lead(g, inviterHero);
                    }
                    addMember(g, inviterSession, inviterHero, h);
                }
                return true;
            }
            case Msg.C_CLAN_INFO:
            case Msg.C_CLAN_APPLY: {
                Clan c = clan(in.utf());
                if (c == null || id == Msg.C_CLAN_APPLY && h.clan != null) {
                    Game.message(s, c == null ? "Нет такого клана" : "Вы уже в клане " + h.clan);
                } else if (id == Msg.C_CLAN_APPLY) {
                    if (!c.applicants.contains(h.name)) {
                        c.applicants.addElement(h.name);
                    }
                    Game.message(s, "Заявка подана в клан " + c.name);
                } else {
                    Out o = new Out().writeByte(1).writeShort(c.members.size());
                    for (int k = 0; k < c.members.size(); k++) {
                        o.utf((String) c.members.elementAt(k)).writeByte(c.rank((String) c.members.elementAt(k))).writeByte(0);
                    }
                    s.send(Msg.S_CLAN, o.done());
                }
                return true;
            }
            case Msg.C_CLAN_ACCEPT:
            case Msg.C_CLAN_CLEAR:
            case Msg.C_CLAN_EXPEL:
            case Msg.C_CLAN_RANK:
                clanAction(g, s, h, id, in);
                return true;
            default:
                return false;
        }
    }

    /**
     * The head's or deputy's actions on the own clan, each on a member of a lower rank; giving the
     * head's rank makes the head a deputy. Anyone may leave ("Выход" on the own name).
     */
    private static void clanAction(Game g, StandInServer.Session s, Hero h, short id, In in) {
        Clan c = clan(h.clan);
        String name = id == Msg.C_CLAN_CLEAR ? "" : in.utf();
        int mine = c == null ? -1 : c.rank(h.name);
        if (c != null && id == Msg.C_CLAN_EXPEL && name.equals(h.name)) {
            remove(g, c, name);
            Game.message(s, "Вы вышли из клана " + c.name);
        } else if (mine < 2) {
            Game.message(s, "Это может глава клана");
        } else if (id == Msg.C_CLAN_CLEAR) {
            c.applicants.removeAllElements();
        } else if (id == Msg.C_CLAN_ACCEPT) {
            if (c.applicants.removeElement(name)) {
                c.add(name, 0);
                Hero applicant = g.heroNamed(name);
                if (applicant != null) {
                    applicant.clan = c.name;
                }
            }
            Game.message(s, c.rank(name) < 0 ? "Заявки нет: " + name : name + " принят в клан");
        } else {
            int rank = id == Msg.C_CLAN_RANK ? Math.max(0, Math.min(3, in.readByte())) : -1;
            if (c.rank(name) < 0 || c.rank(name) >= mine || rank >= mine && mine < 3) {
                Game.message(s, "Нельзя: " + name);
            } else if (id == Msg.C_CLAN_EXPEL) {
                remove(g, c, name);
                Game.message(s, name + " исключён из клана");
            } else {
                if (rank == 3) {
                    c.ranks.setElementAt(new Integer(2), c.members.indexOf(h.name));
                }
                c.ranks.setElementAt(new Integer(rank), c.members.indexOf(name));
                Game.message(s, name + ": ранг " + rank);
            }
        }
    }

    /** S_CLAN kind 0: every clan's name. */
    static void sendClans(StandInServer.Session s) {
        Out o = new Out().writeByte(0).writeShort(CLANS.size());
        for (int k = 0; k < CLANS.size(); k++) {
            o.utf(((Clan) CLANS.elementAt(k)).name);
        }
        s.send(Msg.S_CLAN, o.done());
    }

    /** S_CLAN kind 2: the applications to h's clan, for its head or deputy. A hero in no clan founds one. */
    static void sendClanApplications(Game g, StandInServer.Session s, Hero h) {
        Clan c = clan(h.clan);
        if (c == null) {
            h.clan = new Clan("Клан " + h.name, h.name).name;
            Game.message(s, "Клан основан: " + h.clan);
        } else if (c.rank(h.name) < 2) {
            Game.message(s, "Заявки видит глава клана");
        } else {
            Out o = new Out().writeByte(2).writeShort(c.applicants.size());
            for (int k = 0; k < c.applicants.size(); k++) {
                String name = (String) c.applicants.elementAt(k);
                Hero applicant = g.heroNamed(name);
                if (applicant != null) {
                    applicant.writeContact(o);
                } else {
                    o.utf(name).writeInt(0xFFFFFF).writeByte(0).writeByte(0).writeInt(-1).writeByte(0);
                }
            }
            s.send(Msg.S_CLAN, o.done());
        }
    }

    static Clan clan(String name) {
        for (int k = 0; k < CLANS.size(); k++) {
            if (((Clan) CLANS.elementAt(k)).name.equals(name)) {
                return (Clan) CLANS.elementAt(k);
            }
        }
        return null;
    }

    private static void remove(Game g, Clan c, String name) {
        c.ranks.removeElementAt(c.members.indexOf(name));
        c.members.removeElement(name);
        Hero former = g.heroNamed(name);
        if (former != null) {
            former.clan = null;
        }
    }

    private static Vector applied(int groupId) {
        Vector names = (Vector) PENDING.get("g" + groupId);
        if (names == null) {
            names = new Vector();
            PENDING.put("g" + groupId, names);
        }
        return names;
    }

    private static Hero member(Vector group, String name) {
        for (int k = 0; group != null && k < group.size(); k++) {
            if (((Hero) group.elementAt(k)).name.equals(name)) {
                return (Hero) group.elementAt(k);
            }
        }
        return null;
    }

    /** h founds a group and leads it. */
    private static void lead(Game g, Hero h) {
        h.groupId = nextId++;
        GROUPS.put(new Integer(h.groupId), new Vector());
        join(g, (Vector) GROUPS.get(new Integer(h.groupId)), h);
    }

    /** newMember joins the leader's group, when there is room. */
    private static void addMember(Game g, StandInServer.Session leaderSession, Hero leader, Hero newMember) {
        Vector group = (Vector) GROUPS.get(new Integer(leader.groupId));
        if (newMember.groupId >= 0 || group.size() >= GROUP_SIZE) {
            Game.message(leaderSession, newMember.groupId >= 0 ? newMember.name + " уже в группе" : "Группа полна");
        } else {
            newMember.groupId = leader.groupId;
            join(g, group, newMember);
        }
    }

    /** h is in the group now (its leader when it is the first). */
    private static void join(Game g, Vector group, Hero h) {
        group.addElement(h);
        h.groupRole = group.size() == 1 ? 1 : 2;
        World.changed(g, g.sessionOf(h.name), h);
        sendMembers(g, group);
    }

    /** h leaves its group; the next member leads when h led; an empty group is gone. */
    static void leaveGroup(Game g, Hero h) {
        Vector group = (Vector) GROUPS.get(new Integer(h.groupId));
        StandInServer.Session s = g.sessionOf(h.name);
        group.removeElement(h);
        if (group.isEmpty()) {
            GROUPS.remove(new Integer(h.groupId));
            PENDING.remove("g" + h.groupId);
        } else {
            Hero first = (Hero) group.elementAt(0);
            if (first.groupRole != 1) {
                first.groupRole = 1;
                World.changed(g, g.sessionOf(first.name), first);
            }
            sendMembers(g, group);
        }
        h.groupId = -1;
        h.groupRole = 0;
        if (s != null) {
            s.send(Msg.S_GROUP_RESET, new byte[0]);
            World.changed(g, s, h);
        }
    }

    /** S_GROUP_MEMBERS to each member in the game. */
    private static void sendMembers(Game g, Vector group) {
        Out o = new Out().writeByte(group.size());
        for (int k = 0; k < group.size(); k++) {
            ((Hero) group.elementAt(k)).writeContact(o);
        }
        for (int k = 0; k < group.size(); k++) {
            StandInServer.Session session = g.sessionOf(((Hero) group.elementAt(k)).name);
            if (session != null) {
                session.send(Msg.S_GROUP_MEMBERS, o.done());
            }
        }
    }
}

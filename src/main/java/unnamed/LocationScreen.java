/*
 * Runs the in-game location view, with all its state held in static fields. A location is entered
 * through enterLocation or loadState, which reset the route, fade and queue state and set loading.
 * The first frames of drawHud then fade in a black frame and call SceneManager.load. Server events
 * and sprites queued meanwhile are applied only once loading ends. Movement requests (moveTo,
 * taps, direction keys, menu picks) first clear the current route. moveTo stores a list of
 * location indices from routeAdjacency plus a final tile, and updateScene turns these into tile
 * paths through routeTable exits and PathFinder, sending one coordinate pair per idle frame to
 * Server.moveStep. Because every entry nulls routeTable, walking toward another location waits
 * until loadRouteTable fills it again.
 */
package unnamed;

import core.Contact;
import core.GameMIDlet;
import core.Layout;
import core.Profile;
import core.Resources;
import core.SceneManager;

public final class LocationScreen extends BaseScreen implements MenuListener {

    /**
     * Display names indexed by location index, the same numbering used by routeAdjacency,
     * currentLocation and column 2 of routeTable; the exits menu shows a generic label for any
     * index outside this array.
     */
    private static String[] locationNames = {
            "Столица",
            "Деревня",
            "Ветер путь",
            "Cuiwei Обычный",
            "Каменная долина",
            "Обычный Спрингс",
            "Эхо полу пещеры",
            "Эхо отверстие история",
            "слоем темной пещере",
            "Темный этаж пещеры",
            "Три темной пещере",
            "Окленд Маунтин",
            "Темный бассейна пыли",
            "Туманный лес",
            "Зимний Янгу",
            "Frostwhisper Обычный",
            "Проруби",
            "Подводный мир",
            "Морской пещеры",
            "Трещины в земле",
            "Забыли пустыне",
            "Ghost дозорного",
            "Дракон пещера слой интерес",
            "Дракон пещера двухэтажный информации",
            "Длинные процентные ставки на три отверстия",
            "奇博 племен",
            "Клан",
            "Рынок"
    };

    // Neighbouring locations of each location index, used to find a route between locations
    private static final int[][] routeAdjacency = {
            { 2, 3, 26, 27 },
            { 2 },
            { 0, 1 },
            { 0, 4, 5 },
            { 3 },
            { 3, 6, 11, 13, 19 },
            { 5, 7 },
            { 6 },
            { 11, 9 },
            { 8, 10 },
            { 9 },
            { 5, 8, 12 },
            { 11 },
            { 5, 14, 25 },
            { 13, 15 },
            { 14, 16, 17 },
            { 15 },
            { 15, 18 },
            { 17 },
            { 5, 20, 22 },
            { 19, 21 },
            { 20 },
            { 19, 23 },
            { 22, 24 },
            { 23 },
            { 13 },
            { 0 },
            { 0 }
    };

    /**
     * Node list fetched from Server when the quest or NPC submenu is built; onMenuItem uses it to
     * turn the chosen index into coordinates and then drops it.
     */
    private static core.Node[] nodes;
    /**
     * Only the group 1 and group 2 nodes, in the same order as the quest submenu items, so a
     * selection index maps straight into this array.
     */
    private static core.Node[] selectedNodes;

    /**
     * Both fade counters run from 0 to 12, and each step is one twelfth of the screen width and
     * height in drawHud.
     */
    private static int fadeInStep;
    private static int fadeOutStep;
    /**
     * True from location entry until SceneManager.load runs at the end of the fade-in; while set,
     * queue draining, the HUD, soft keys and direction keys are all skipped.
     */
    private static boolean loading;
    /**
     * Set right after the scene loads and cleared after 12 shrinking-frame steps; soft keys and
     * step keys stay disabled meanwhile.
     */
    private static boolean fadingOut;

    private static core.Character player;
    /**
     * -1 until a location is entered; drawHud never loads a scene while this is negative.
     */
    private static int currentLocation;
    /**
     * Read from the stream by loadRouteTable and loadState and only handed out through
     * getCurrentMap.
     */
    private static ChatLine currentMap;

    /**
     * One row per run of equal location indices in the route stream: exit x, exit y, location
     * index. Null after every entry until loadRouteTable runs.
     */
    private static int[][] routeTable;
    /**
     * Location indices still to pass through toward the moveTo destination, as returned by
     * PathFinder on routeAdjacency; updateScene pops them from the front.
     */
    private static int[] pendingPath;
    /**
     * Flat x,y pairs of the tile path being walked now; pathIndex is the offset of the next pair's
     * x.
     */
    private static int[] movePath;
    /**
     * Location index currently walked toward, or -1 when none has been popped yet.
     */
    private static int pendingTarget;
    /**
     * Final tile in the destination location, -1 when unset; updateScene plans a path to it only
     * once pendingPath is null.
     */
    private static int targetX;
    private static int targetY;
    private static int pathIndex;

    /**
     * Items wait here until drawHud drains them on a non-loading frame; when full, enqueueEvent
     * and enqueueSprite drop new items without notice.
     */
    private static Queue eventQueue;
    private static Queue spriteQueue;

    /**
     * Which menu the next onMenuItem selection answers: 0 main, 1 quests, 2 NPCs, 3 nearby exits,
     * 4 exit confirm.
     */
    private static int menuState;

    /**
     * Ring of up to 20 ticker lines; messageIndex is the slot now scrolling and messageX its left
     * edge.
     */
    private static ChatLine[] messages;
    private static int messageX;
    private static int messageIndex;

    /**
     * Bubble ring of 10 slots: bubbleHead is the oldest entry, bubbleTail the next free slot, so
     * at most 9 bubbles are held at once.
     */
    private static ChatLine[] bubbleViews;
    private static Object[] bubbleSources;
    private static int bubbleHead;
    private static int bubbleTail;
    /**
     * While true, scrollOffset grows one pixel per frame so the newest bubble slides up into view.
     */
    private static boolean bubbleFresh;
    private static int scrollOffset;
    /**
     * Frames left before the compact bubble band stops drawing; addBubble resets it to 200.
     */
    private static int bubbleTimer;

    /**
     * When true, updateScene draws the chat bubble area.
     */
    public static boolean battleMode;

    static {
        fadeInStep = 0;
        fadeOutStep = 0;
        loading = true;
        fadingOut = false;
        currentLocation = -1;
        pendingTarget = -1;
        targetX = -1;
        targetY = -1;
        pathIndex = 0;
        eventQueue = new Queue(1024);
        spriteQueue = new Queue(128);
        menuState = 0;
        messages = new ChatLine[20];
        // Starting at the screen width places the first ticker line just off the right edge.
        messageX = getWidth();
        bubbleViews = new ChatLine[10];
        bubbleSources = new Object[10];
        bubbleHead = 0;
        bubbleTail = 0;
        bubbleFresh = true;
        scrollOffset = 0;
        bubbleTimer = 0;
        battleMode = false;
    }

    public LocationScreen() {
        super(0);
    }

    public static int getCurrentLocation() {
        return currentLocation;
    }

    public static ChatLine getCurrentMap() {
        return currentMap;
    }

    /**
     * Keeps App's copy of the hero in step with this screen's.
     */
    public static void setPlayer(core.Character c) {
        player = c;
        App.setPlayer(c);
    }

    /** The player's hero, or null before the game is entered. */
    public static core.Character getPlayer() {
        return player;
    }

    /**
     * Reads a map line and a count of five-int records; only columns 0 to 2 are kept here, and the
     * full records go to Server.setRoutes. Two passes collapse runs: the first counts changes in
     * column 2 to size the table, the second copies the first record of each run. Example: column
     * 2 values 3,3,5,3 give three rows for 3, 5 and 3, because only adjacent repeats collapse.
     */
    public static void loadRouteTable(DataReader r) {
        currentMap = r.readMap();
        int[][] raw = new int[r.readInt()][];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = new int[5];
            for (int j = 0; j < raw[i].length; j++)
                raw[i][j] = r.readInt();
        }
        // lastMap starts at -1 so the first record always opens a run, unless its location index
        // is itself -1.
        int count = 0;
        int lastMap = -1;
        for (int i = 0; i < raw.length; i++) {
            if (lastMap != raw[i][2]) {
                lastMap = raw[i][2];
                count++;
            }
        }
        routeTable = new int[count][3];
        int idx = 0;
        lastMap = -1;
        for (int i = 0; i < raw.length; i++) {
            if (lastMap != raw[i][2]) {
                lastMap = raw[i][2];
                routeTable[idx][0] = raw[i][0];
                routeTable[idx][1] = raw[i][1];
                routeTable[idx][2] = raw[i][2];
                idx++;
            }
        }
        Server.setRoutes(raw);
    }

    /**
     * Reads the map line, a location index and the player position, then does the same reset as
     * enterLocation; player must already be set because setPosition is called on it.
     */
    public static void loadState(DataReader r) {
        Navigator.clearOverlays();
        Server.resetMoves();
        currentMap = r.readMap();
        short mapId = r.readShort();
        short px = r.readShort();
        short py = r.readShort();
        player.setPosition(px, py);
        // Nulling routeTable halts queued cross-location walking in updateScene until a new table
        // arrives.
        routeTable = null;
        Server.resetView();
        movePath = null;
        // With loading set and both fade steps at 0, the following drawHud frames run the 12-step
        // fade-in and then load the scene for currentLocation.
        loading = true;
        fadingOut = false;
        fadeInStep = 0;
        fadeOutStep = 0;
        currentLocation = mapId;
        pathIndex = 0;
        eventQueue.clear();
        spriteQueue.clear();
        SceneManager.clear();
        core.GameState.reset();
    }

    /**
     * Same reset as loadState, using the passed location and position instead of reading them from
     * a stream.
     */
    public static void enterLocation(int mapId, int px, int py) {
        Navigator.clearOverlays();
        Server.resetMoves();
        currentLocation = mapId;
        player.setPosition(px, py);
        routeTable = null;
        Server.resetView();
        movePath = null;
        loading = true;
        fadingOut = false;
        fadeInStep = 0;
        fadeOutStep = 0;
        pathIndex = 0;
        eventQueue.clear();
        spriteQueue.clear();
        SceneManager.clear();
        core.GameState.reset();
    }

    /**
     * Only plans a walk to tile (tx, ty) in location mapId; updateScene does the walking on later
     * frames. The old route is cleared before the status check, so status kind 2 cancels movement
     * without planning a new one.
     */
    public static void moveTo(int mapId, int tx, int ty) {
        clearPath();
        Server.resetMoves();

        if (player.getStatus().getKind() == 2)
            return;

        if (mapId != currentLocation) {
            // On failure the target was already reset by clearPath, so nothing gets walked.
            pendingPath = PathFinder.findPath(routeAdjacency, currentLocation, mapId);
            if (pendingPath == null) {
                Alerts.show("Destination Unreachable");
                return;
            }
        } else {
            pendingPath = null;
        }
        targetX = tx;
        targetY = ty;
        // A null movePath lets updateScene's planning branch pick up the new target on the next
        // frame.
        movePath = null;
        pathIndex = 0;
    }

    /**
     * Soft key taps are checked first, so they work even before a player is set.
     */
    public final void pointerPressed(int x, int y) {
        if (BaseScreen.handleSoftKeyTap(x, y))
            return;

        if (player == null)
            return;
        // Taps are ignored in status kind 2, auto battle or while StallPriceScreen is launched. Any
        // accepted tap cancels the current route.
        if (player.getStatus().getKind() == 2 || CombatScreen.isBattleCancelled() || StallPriceScreen.launched)
            return;

        clearPath();
        // Taps reach the server only when it reports a tap target; the repaint shows the result.
        if (Server.getTapTarget() != null) {
            Server.tapAt(x, y);
            Navigator.repaint();
        }
    }

    /**
     * Searches the ring from the slot now scrolling for the first empty one, so messages play in
     * arrival order; when all 20 are full the message is dropped. Example: messageIndex 18 with
     * slots 18 and 19 filled places it in slot 0.
     */
    public static void addMessage(ChatLine m) {
        for (int i = 0; i < messages.length; i++) {
            int idx = (messageIndex + i) % messages.length;
            if (messages[idx] == null) {
                messages[idx] = m;
                return;
            }
        }
    }

    /**
     * Writes at the tail and advances it, and restarts the 200-frame timer and the slide-in.
     */
    public static void addBubble(Object source, ChatLine view) {
        bubbleFresh = true;
        bubbleTimer = 200;
        bubbleSources[bubbleTail] = source;
        bubbleViews[bubbleTail] = view;
        bubbleTail = (bubbleTail + 1) % bubbleViews.length;
        // When the tail catches the head the oldest bubble is given up. Example: head 0, tail 9
        // writes slot 9, tail wraps to 0, head moves to 1.
        if (bubbleTail == bubbleHead)
            bubbleHead = (bubbleHead + 1) % bubbleViews.length;
    }

    /**
     * Events from the server are held until drawHud applies them.
     */
    public static void enqueueEvent(Event e) {
        if (eventQueue.remaining() > 0)
            eventQueue.add(e);
    }

    public static void enqueueSprite(Sprite s) {
        if (spriteQueue.remaining() > 0)
            spriteQueue.add(s);
    }

    /**
     * Resets only the local route state; callers that also need the server's queued moves stopped
     * call Server.resetMoves themselves.
     */
    private static void clearPath() {
        pendingPath = null;
        movePath = null;
        pendingTarget = -1;
        targetX = -1;
        targetY = -1;
        pathIndex = 0;
    }

    /**
     * Picks one of three phases: normal HUD once loaded, a fade-in step while fadeInStep is below
     * 12, or the scene load on the frame after the twelfth step.
     */
    public final void drawHud() {
        if (!loading) {
            // Draining happens only after loading, so events that arrive during a location change
            // are applied to the new scene. Events of kinds other than 0, 1 and 2 are polled and
            // discarded.
            while (eventQueue.size() > 0) {
                Event e = (Event) eventQueue.poll();
                if (e.getKind() == 1) {
                    Server.handleEvent(e);
                } else if (e.getKind() == 0) {
                    Server.applyMove((MoveEvent) e);
                } else if (e.getKind() == 2) {
                    Server.applyEvent(e);
                }
            }

            // A sprite whose node is not found is dropped, not queued again.
            while (spriteQueue.size() > 0) {
                Sprite s = (Sprite) spriteQueue.poll();
                core.Node node = (core.Node) Server.findNode(s.getNodeId());
                if (node != null) {
                    s.attachTo(node);
                    node.addSprite(s);
                }
            }

            // With overlay 1 or 2 shown the method returns here, so the HUD is not drawn and the
            // fade-out below does not advance on that frame.
            if (Navigator.getOverlay(2) != null || Navigator.getOverlay(1) != null)
                return;

            Server.drawNodes();

            // Soft key labels follow the same priority onRightSoftKey acts on: notices,
            // applicants, then the auto-battle or shop state.
            if (CombatScreen.isBattleCancelled()) {
                // The bar is one sixth of the screen width tall; in auto-battle it sits above the
                // soft key strip, while the stall bar below sits at getBottom.
                int barH = getWidth() / 6;
                BaseScreen.fillRect(0, getBottom() - barH - getSoftKeySize(), getWidth(), barH + getSoftKeySize());
                BaseScreen.drawFrame(6, getBottom() - barH + 6 - getSoftKeySize(), getWidth() - 12, barH - 12);
                TextDraw.drawText("Авто бой", getWidth() / 2, getBottom() - barH / 2 - getSoftKeySize(), 3, 0, 0xFFFFFF);
                if (NoticeBoard.getCount() > 0) {
                    drawSoftKeys("Меню", "Отмена", Resources.softKeyIcons[3]);
                } else if (GroupMenu.getApplicantCount() > 0) {
                    drawSoftKeys("Меню", "Отмена", Resources.softKeyIcons[4]);
                } else {
                    drawSoftKeys("Меню", "Отмена", "Выйти?");
                }
            } else if (StallPriceScreen.launched) {
                int barH = getWidth() / 6;
                BaseScreen.fillRect(0, getBottom() - barH, getWidth(), barH);
                BaseScreen.drawFrame(6, getBottom() - barH + 6, getWidth() - 12, barH - 12);
                TextDraw.drawText("Ларек", getWidth() / 2, getBottom() - barH / 2, 3, 0, 0xFFFFFF);
                if (NoticeBoard.getCount() > 0) {
                    drawSoftKeys("Меню", "Управление", Resources.softKeyIcons[3]);
                } else if (GroupMenu.getApplicantCount() > 0) {
                    drawSoftKeys("Меню", "Управление", Resources.softKeyIcons[4]);
                } else {
                    drawSoftKeys("Меню", "Управление", "Закрыть");
                }
            } else if (NoticeBoard.getCount() > 0) {
                drawSoftKeys("Меню", "Рядом", Resources.softKeyIcons[3]);
            } else if (GroupMenu.getApplicantCount() > 0) {
                drawSoftKeys("Меню", "Рядом", Resources.softKeyIcons[4]);
            } else {
                drawSoftKeys("Меню", "Рядом", "Идти к...");
            }

            // Bar widths are proportional to the values; e.g. hp 50 of 200 with a width of 80
            // gives 20 pixels.
            int hpBarW = Layout.hpBarWidth * App.getHp() / App.getMaxHp();
            int mpBarW = Layout.mpBarWidth * App.getMp() / App.getMaxMp();
            // Both scale values are divided by 10 before the ratio is taken, in integer math; e.g.
            // 1234 over 5000 with a width of 100 gives 100 * 123 / 500 = 24.
            int spBarW = Layout.expBarWidth * (App.getBarScaleNum() / 10) / (App.getBarScaleDen() / 10);
            // Bars are drawn one pixel row at a time with the colour lowered per row for a
            // gradient; red falls by 0x16 per row, so after three rows 0xFF has become 0xBD.
            int color = 0xFF0000;
            for (int i = 0; i < Layout.hpBarHeight; i++) {
                TextDraw.fillRect(Layout.hpBarX, Layout.hpBarY + i, hpBarW, 1, color);
                color -= 0x160000;
            }
            color = 0x4477FF;
            for (int i = 0; i < Layout.mpBarHeight; i++) {
                TextDraw.fillRect(Layout.mpBarX, Layout.mpBarY + i, mpBarW, 1, color);
                color -= 0x061111;
            }
            color = 0x00FF00;
            for (int i = 0; i < Layout.expBarHeight; i++) {
                TextDraw.fillRect(Layout.expBarX, Layout.expBarY + i, spBarW, 1, color);
                color -= 0x001000;
            }

            // The selected target's panel is drawn only on screens 240 pixels wide or more.
            Profile target = BagPanel.getSelectedProfile();
            if (target != null && getWidth() >= 240) {
                TextDraw.drawImage(Resources.statusPanel, 0, 1, 20);
                int hpW = Layout.hpBarWidth * target.getHp() / target.getMaxHp();
                int mpW = Layout.mpBarWidth * target.getMp() / target.getMaxMp();
                color = 0xFF0000;
                for (int i = 0; i < Layout.hpBarHeight; i++) {
                    TextDraw.fillRect(Layout.hpBarX + Layout.targetOffset, Layout.hpBarY + i, hpW, 1, color);
                    color -= 0x160000;
                }
                color = 0x4477FF;
                for (int i = 0; i < Layout.mpBarHeight; i++) {
                    TextDraw.fillRect(Layout.hpBarX + Layout.targetOffset, Layout.expBarY + i, mpW, 1, color);
                    color -= 0x061111;
                }
                TextDraw.drawWithFont(target.getLevel(), Resources.smallFont, Layout.levelX + Layout.targetOffset,
                        Layout.levelY, 3);
            } else {
                // Without a target only the left part of the status panel, up to targetOffset, is
                // drawn.
                TextDraw.drawRegion(Resources.statusPanel, 0, 0, Layout.targetOffset,
                        Resources.statusPanel.getHeight(), 0, 0, 1, 20);
            }

            TextDraw.drawImage(Resources.classIcons[player.getIconIndex()], Layout.classIconX, Layout.classIconY, 20);
            TextDraw.drawWithFont(App.getTitle(), Resources.smallFont, Layout.levelX, Layout.levelY, 3);

            // Party members are stacked below the status panel in rows by slot index, so a null
            // slot leaves an empty row.
            Contact[] members;
            if ((members = GroupMenu.getMembers()) != null) {
                for (int i = 0; i < members.length; i++) {
                    if (members[i] != null) {
                        // Each row is one class-icon height plus a pixel tall; the name's y uses i
                        // + 1 rows, placing it at the bottom of that member's row.
                        TextDraw.drawImage(Resources.classIcons[members[i].getIconIndex()], 2,
                                Resources.statusPanel.getHeight() + 2 + i * (Resources.classIcons[0].getHeight() + 1),
                                20);
                        TextDraw.drawWithFont(members[i].getName(), Resources.smallFont,
                                Resources.classIcons[0].getWidth() + 2,
                                Resources.statusPanel.getHeight() + (Resources.classIcons[0].getHeight() + 1) * (i + 1)
                                        + 2,
                                36);
                    }
                }
            }

            // The coordinate panel is drawn against the right edge, with x and y on two lines
            // inside it.
            TextDraw.drawImage(Resources.coordPanel, getWidth(), 0, 24);
            TextDraw.drawWithFont(player.getX(), Resources.coordFont, getWidth() - Layout.coordRightInset, 0, 17);
            TextDraw.drawWithFont(player.getY(), Resources.coordFont, getWidth() - Layout.coordRightInset,
                    Layout.coordSecondLineY, 17);
            // chat: the unread private messages, left of the coordinates
            MessageView.drawUnread(getWidth() - Resources.coordPanel.getWidth(), 2);
        } else if (fadeInStep < 12) {
            fadeInStep++;
            TextDraw.fillRect(
                    (getWidth() - getWidth() / 12 * fadeInStep) / 2,
                    (getHeight() - getHeight() / 12 * fadeInStep) / 2,
                    getWidth() / 12 * fadeInStep,
                    getHeight() / 12 * fadeInStep,
                    0);
        } else if (currentLocation >= 0) {
            // The scene loads on the frame after the twelfth step, and only for a valid location;
            // the fade-out then starts in this same frame.
            SceneManager.load(currentLocation);
            loading = false;
            fadingOut = true;
            fadeInStep = 0;
            fadeOutStep = 0;
        }

        // Fade-out covers the screen with a black rectangle that shrinks toward the centre,
        // revealing the scene; e.g. width 240 at step 1 gives x 10 and width 220.
        if (fadingOut && !loading) {
            if (fadeOutStep < 12) {
                fadeOutStep++;
                TextDraw.fillRect(
                        getWidth() / 12 * fadeOutStep / 2,
                        getHeight() / 12 * fadeOutStep / 2,
                        getWidth() - getWidth() / 12 * fadeOutStep,
                        getHeight() - getHeight() / 12 * fadeOutStep,
                        0);
            } else {
                fadingOut = false;
                fadeOutStep = 0;
            }
        }
    }

    /**
     * Runs after drawHud each frame: the ticker, the bubble area, then walking. The planning
     * branch returns right after choosing a new leg or emptying the route, so Server.updateView is
     * skipped on those frames.
     */
    public final void updateScene() {
        // Only one ticker line scrolls at a time, moving width/40 pixels per frame; with width 240
        // a 120-pixel line starting at x 240 is removed after 61 frames, once x falls below -120.
        if (messages[messageIndex] != null) {
            int msgY = Navigator.getOverlay(2) == null ? Resources.statusPanel.getHeight() : 0;
            TextDraw.drawText(messages[messageIndex].getText(), messageX, msgY, 20, 0xFFFF00, 0);
            messageX -= getWidth() / 40;
            if (messageX < -messages[messageIndex].getWidth()) {
                messages[messageIndex] = null;
                messageX = getWidth();
                messageIndex = (messageIndex + 1) % messages.length;
            }
        }

        if (battleMode) {
            int bx = 0, by = 0, bw = 0, bh = 0;

            // With more than 60 pixels below getBottom, the bubbles get their own cleared box
            // there, drawn every frame; otherwise a compact band overlays the play area from two
            // thirds of its height down, one seventh tall.
            if (getHeight() - getBottom() > 60) {
                bx = 4;
                by = getBottom() + 4;
                bw = getWidth() - 8;
                bh = getHeight() - getBottom() - 8;
                BaseScreen.fillRect(0, by - 4, bw + 8, bh + 8);
                Painter.setClip(bx, by, bw, bh);
            } else {
                bx = 0;
                by = getBottom() - getBottom() / 3;
                bw = getWidth();
                bh = getBottom() / 7;
                if (bubbleTimer > 0) {
                    int tileSize = Resources.chatBackground.getWidth();
                    TextDraw.setClip(0, by, bw, bh);
                    // The background starts bh - scrollOffset into the band, so it grows upward as
                    // bubbles scroll in, and is clamped to the whole band.
                    int yOffset = bh - scrollOffset;
                    if (yOffset < 0)
                        yOffset = 0;
                    for (int y = by + yOffset; y < bh + by; y += tileSize) {
                        for (int x = 0; x < bw; x += tileSize) {
                            TextDraw.drawImage(Resources.chatBackground, x, y, 20);
                        }
                    }
                    TextDraw.resetClip();
                }
            }

            // Bubbles are drawn oldest first, starting scrollOffset above the box bottom; each
            // takes one line for its source plus the height of its text.
            if (bubbleTimer > 0 || getHeight() - getBottom() > 60) {
                if (bubbleFresh)
                    scrollOffset++;
                TextDraw.setClip(bx, by, bw, bh);
                int drawY = by + bh - scrollOffset;
                for (int i = bubbleHead; drawY < by + bh && i != bubbleTail; i++, i %= bubbleViews.length) {
                    if (bubbleSources[i] instanceof Contact) {
                        ((Contact) bubbleSources[i]).draw(bx, drawY);
                    } else if (bubbleSources[i] instanceof ChatLine) {
                        ((ChatLine) bubbleSources[i]).draw(bx, drawY, 20, true);
                    }
                    bubbleViews[i].draw(bx + 4, drawY + TextDraw.getLineHeight(), bw,
                            0x7FE, 0, false, false);
                    drawY += bubbleViews[i].getHeight() + TextDraw.getLineHeight();
                    // A bubble whose bottom has scrolled above the box top is removed, and
                    // scrollOffset is reduced by its height so the remaining ones keep their
                    // place.
                    if (drawY < by) {
                        scrollOffset -= bubbleViews[i].getHeight() + TextDraw.getLineHeight();
                        bubbleSources[i] = null;
                        bubbleViews[i] = null;
                        bubbleHead = ++bubbleHead % bubbleViews.length;
                    }
                }
                // Once the last drawn bubble ends inside the box, sliding stops and the timer
                // counts down one per frame.
                if (drawY < by + bh) {
                    bubbleFresh = false;
                    bubbleTimer--;
                }
                TextDraw.resetClip();
            }
        }

        // Handle movement path
        if (movePath != null) {
            // A new step is sent only while the player's move state is 0 and overlay 1 is absent,
            // so each pair waits for the previous step. A path shorter than one pair sends the
            // current position as a final step.
            if (player.getMoveState() == 0 && Navigator.getOverlay(1) == null) {
                if (movePath.length < 2) {
                    Server.moveStep(player.getX(), player.getY(), true);
                    movePath = null;
                    pathIndex = 0;
                } else if (pathIndex < movePath.length - 2) {
                    if (movePath[pathIndex] >= 0)
                        Server.moveStep(movePath[pathIndex], movePath[pathIndex + 1], false);
                    pathIndex += 2;
                } else {
                    Server.moveStep(movePath[movePath.length - 2], movePath[movePath.length - 1], true);
                    movePath = null;
                    pathIndex = 0;
                }
            }
        } else if (routeTable != null && Server.getMap() != null) {
            // A queued route is a list of location indices. The next one is popped when there is
            // no pending target (-1) or the current one has been reached. The player then
            // walks to the first routeTable exit for that location. When the list empties, the
            // final targetX/targetY is walked to on a later frame.
            if (pendingPath != null) {
                if (pendingTarget < 0 || pendingTarget == currentLocation) {
                    if (pendingPath.length <= 0) {
                        pendingPath = null;
                        pendingTarget = -1;
                        return;
                    }
                    pendingTarget = pendingPath[0];
                    // Pops the front index by copying the rest into a shorter array.
                    int[] remaining = new int[pendingPath.length - 1];
                    System.arraycopy(pendingPath, 1, remaining, 0, remaining.length);
                    pendingPath = remaining;
                    // The leg heads for the first routeTable row whose location matches.
                    for (int i = 0; i < routeTable.length; i++) {
                        if (routeTable[i][2] == pendingTarget) {
                            PathFinder pf = new PathFinder(Server.getMap());
                            movePath = pf.findPath(player.getX(), player.getY(),
                                    routeTable[i][0], routeTable[i][1]);
                            return;
                        }
                    }
                    // When no row matches, pendingTarget stays set, so later frames wait until
                    // currentLocation equals it.
                    Alerts.show("Destination Unreachable");
                }
            } else if (targetX >= 0 && targetY >= 0) {
                // The final target is planned once and then reset, so later frames only follow
                // movePath.
                PathFinder pf = new PathFinder(Server.getMap());
                movePath = pf.findPath(player.getX(), player.getY(), targetX, targetY);
                targetX = -1;
                targetY = -1;
            }
        }

        Server.updateView();
    }

    /**
     * All eight step handlers share this guard and cancel the planned route and the server's
     * queued moves before sending their step.
     */
    public final void moveUpLeft() {
        if (!loading && !fadingOut && player.getStatus().getKind() != 2 && !CombatScreen.isBattleCancelled()
                && !StallPriceScreen.launched) {
            clearPath();
            Server.resetMoves();
            Server.stepUpLeft();
        }
    }

    public final void moveUp() {
        if (!loading && !fadingOut && player.getStatus().getKind() != 2 && !CombatScreen.isBattleCancelled()
                && !StallPriceScreen.launched) {
            clearPath();
            Server.resetMoves();
            Server.stepUp();
        }
    }

    public final void moveUpRight() {
        if (!loading && !fadingOut && player.getStatus().getKind() != 2 && !CombatScreen.isBattleCancelled()
                && !StallPriceScreen.launched) {
            clearPath();
            Server.resetMoves();
            Server.stepUpRight();
        }
    }

    public final void moveLeft() {
        if (!loading && !fadingOut && player.getStatus().getKind() != 2 && !CombatScreen.isBattleCancelled()
                && !StallPriceScreen.launched) {
            clearPath();
            Server.resetMoves();
            Server.stepLeft();
        }
    }

    public final void moveRight() {
        if (!loading && !fadingOut && player.getStatus().getKind() != 2 && !CombatScreen.isBattleCancelled()
                && !StallPriceScreen.launched) {
            clearPath();
            Server.resetMoves();
            Server.stepRight();
        }
    }

    public final void moveDownLeft() {
        if (!loading && !fadingOut && player.getStatus().getKind() != 2 && !CombatScreen.isBattleCancelled()
                && !StallPriceScreen.launched) {
            clearPath();
            Server.resetMoves();
            Server.stepDownLeft();
        }
    }

    public final void moveDown() {
        if (!loading && !fadingOut && player.getStatus().getKind() != 2 && !CombatScreen.isBattleCancelled()
                && !StallPriceScreen.launched) {
            clearPath();
            Server.resetMoves();
            Server.stepDown();
        }
    }

    public final void moveDownRight() {
        if (!loading && !fadingOut && player.getStatus().getKind() != 2 && !CombatScreen.isBattleCancelled()
                && !StallPriceScreen.launched) {
            clearPath();
            Server.resetMoves();
            Server.stepDownRight();
        }
    }

    /**
     * Soft keys are ignored during loading and fade-out.
     */
    public final void onLeftSoftKey() {
        if (loading || fadingOut)
            return;
        Navigator.push(new InGameMenuScreen());
    }

    /**
     * Checked in the same priority order drawHud uses for the right label: notices, applicants,
     * auto-battle, stall, then the main menu.
     */
    public final void onRightSoftKey() {
        if (loading || fadingOut)
            return;
        if (NoticeBoard.getCount() > 0) {
            NoticeBoard.open();
        } else if (GroupMenu.getApplicantCount() > 0) {
            GroupMenu.openApplicationForm();
        } else if (CombatScreen.isBattleCancelled()) {
            // menuState is set before the alert so its answer reaches the exit confirm branch of
            // onMenuItem.
            menuState = 4;
            Alerts.show(new ChatLine("Выйти из игры?"),
                    new ChatLine[] { new ChatLine("Нет"), new ChatLine("Да") }, this);
        } else if (StallPriceScreen.launched) {
            StallPriceScreen.launched = false;
            Inventory.closeStall();
        } else {
            menuState = 0;
            // Items 0 to 3 are handled in onMenuItem, and the last item has no branch there.
            MenuBuilder.buildMenu(new String[] { "Квест", "NPC", "Локации рядом", "Карта", "Назад" }, this);
        }
    }

    /** Each frame: the HUD (which drains the queues), then the ticker, bubbles and walking. */
    public void paint() {
        drawHud();
        updateScene();
    }

    /** Fire does what the middle soft key does. */
    public void onFire() {
        onCenterSoftKey();
    }

    /**
     * The other keys: 1, 3, 7 and 9 step diagonally, * opens the world chat, # the backpack, the
     * clear key (-8) drops the target.
     */
    public void onKey(int key) {
        switch (key) {
            case javax.microedition.lcdui.Canvas.KEY_NUM1: moveUpLeft(); break;
            case javax.microedition.lcdui.Canvas.KEY_NUM3: moveUpRight(); break;
            case javax.microedition.lcdui.Canvas.KEY_NUM7: moveDownLeft(); break;
            case javax.microedition.lcdui.Canvas.KEY_NUM9: moveDownRight(); break;
            case javax.microedition.lcdui.Canvas.KEY_STAR: openWorldChat(); break;
            case javax.microedition.lcdui.Canvas.KEY_POUND: openBackpack(); break;
            case -8: cancelMove(); break;
            default: break;
        }
    }

    /**
     * Auto-battle and stall each take over the middle key; otherwise it opens the nearby-people
     * screen.
     */
    public final void onCenterSoftKey() {
        if (loading || fadingOut)
            return;
        if (CombatScreen.isBattleCancelled()) {
            Inventory.stopAutoBattle();
            RestNoticeScreen.showRestFor(90000L);
        } else if (StallPriceScreen.launched) {
            StallPriceScreen.launch();
        } else {
            Navigator.push(new NearbyPeopleScreen());
        }
    }

    public final void openWorldChat() {
        ChatTabs.show(2);
    }

    public final void openBackpack() {
        InventoryScreen.openBackpack();
    }

    public final void openQuestLog() {
        QuestScreen.show();
    }

    /**
     * Sends a tap at (-1, -1) to the server; the local route fields are left as they are.
     */
    public final void cancelMove() {
        Server.tapAt(-1, -1);
    }

    /**
     * Dispatches on menuState, which was set when the menu being answered was built.
     */
    public final void onMenuItem(int selection) {
        if (menuState == 0) {
            if (selection == 0) {
                menuState = 1;
                // Two passes over the nodes: the first counts group 1 and 2 nodes to size the
                // arrays, the second fills them, marking group 1 with "<!>" and group 2 with
                // "<?>".
                nodes = Server.getNodes();
                int count = 0;
                for (int i = 0; i < nodes.length; i++) {
                    if (nodes[i].getGroup() == 1 || nodes[i].getGroup() == 2)
                        count++;
                }
                // items has one extra slot for the back entry, whose index equals
                // selectedNodes.length and so fails the bounds check in state 1.
                selectedNodes = new core.Node[count];
                String[] items = new String[count + 1];
                int j = 0;
                for (int i = 0; i < nodes.length; i++) {
                    core.Node node = nodes[i];
                    if (node.getGroup() == 1) {
                        selectedNodes[j] = node;
                        items[j] = node.getName() + "<!>";
                        j++;
                    } else if (node.getGroup() == 2) {
                        selectedNodes[j] = node;
                        items[j] = node.getName() + "<?>";
                        j++;
                    }
                }
                items[items.length - 1] = "Назад";
                MenuBuilder.buildMenu(items, this);
            } else if (selection == 1) {
                menuState = 2;
                nodes = Server.getNodes();
                String[] items = new String[nodes.length];
                for (int i = 0; i < items.length; i++)
                    items[i] = nodes[i].getName();
                MenuBuilder.buildMenu(items, this);
            } else if (selection == 2) {
                // One item per routeTable row, named from locationNames or a generic label,
                // followed by a back entry; with no table only the back entry is listed.
                menuState = 3;
                String[] items;
                if (routeTable == null) {
                    items = new String[1];
                } else {
                    items = new String[routeTable.length + 1];
                }
                int count = 0;
                for (int i = 0; i < items.length - 1; i++) {
                    if (routeTable[i][2] >= 0 && routeTable[i][2] < locationNames.length) {
                        if (items[count] == null) {
                            items[count] = locationNames[routeTable[i][2]];
                            count++;
                        }
                    } else if (items[count] == null) {
                        items[count] = "Местоположение";
                        count++;
                    }
                }
                items[items.length - 1] = "Назад";
                MenuBuilder.buildMenu(items, this);
            } else if (selection == 3) {
                WorldMapScreen.show();
            }
        } else if (menuState == 1) {
            // Only nodes in the current location can be walked to, so moveTo plans a path within
            // this location.
            if (selection < selectedNodes.length && selectedNodes[selection].getMapId() == currentLocation) {
                moveTo(currentLocation, selectedNodes[selection].getX(),
                        selectedNodes[selection].getY());
            }
            nodes = null;
            selectedNodes = null;
        } else if (menuState == 2) {
            // The NPC list holds every node, so selection indices map straight into nodes.
            if (selection < nodes.length && nodes[selection].getMapId() == currentLocation) {
                moveTo(currentLocation, nodes[selection].getX(),
                        nodes[selection].getY());
            }
            nodes = null;
        } else if (menuState == 3) {
            // The chosen exit row's coordinates become a walking target in the current location.
            if (routeTable != null && selection < routeTable.length) {
                moveTo(currentLocation, routeTable[selection][0],
                        routeTable[selection][1]);
            }
            menuState = 0;
        } else if (menuState == 4) {
            // Option 1 is "Да" in the confirm built by onRightSoftKey.
            if (selection == 1)
                GameMIDlet.exitGame();
            // Any answer returns to the main-menu state.
            menuState = 0;
        }
    }
}

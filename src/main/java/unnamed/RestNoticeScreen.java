package unnamed;

import core.GameMIDlet;

/**
 * Timed blocking notice. State is static, so each show call replaces the message and timer of any
 * earlier notice.
 */
public final class RestNoticeScreen extends BaseScreen
{
    private static String message;
    private static long startTime = 0L;
    private static long duration = 180000L;
    /**
     * Kept between notices, so a new notice resumes the animation where the last one stopped.
     */
    private static int scrollOffset;
    private static boolean exitOnTimeout = false;
    private static int[][] layout;

    /**
     * Private: the screen is shown only through the static show methods, which set the state
     * first.
     */
    private RestNoticeScreen()
    {
        super(4);
        layout = new int[][]{{15, 70, 146, 66}, {18, 73, 140, 60}, {28, 81, 120, 30}, {38, 117, 100, 8}};
        setLayout(layout);
    }

    // the argument is ignored: the notice always lasts 8 seconds and then exits the game
    public static void showRest(long timeout)
    {
        message = "Отдохни =)";
        startTime = System.currentTimeMillis();
        exitOnTimeout = true;
        duration = 8000L;
        Navigator.showScreen(new RestNoticeScreen());
    }

    public static void showRestFor(long duration)
    {
        message = "Отдохни =)";
        startTime = System.currentTimeMillis();
        RestNoticeScreen.duration = duration;
        exitOnTimeout = false;
        Navigator.showScreen(new RestNoticeScreen());
    }

    /**
     * Closes the notice (every one stacked on its layer): the reply it waited for has come.
     */
    public static void hide()
    {
        while (Navigator.getScreen(4) instanceof RestNoticeScreen)
        {
            Navigator.getScreen(4).close();
        }
    }

    public static void showMessage(String text, long duration)
    {
        message = text;
        RestNoticeScreen.duration = duration;
        startTime = System.currentTimeMillis();
        exitOnTimeout = false;
        Navigator.showScreen(new RestNoticeScreen());
    }

    public final void paint()
    {
        // Once the time runs out, it either exits the game or shows an alert in place of the
        // notice, and then the notice closes.
        if (System.currentTimeMillis() - startTime > duration)
        {
            if (exitOnTimeout)
            {
                GameMIDlet.exitGame();
            } else
            {
                Alerts.show("Повис:(");
                hide();
            }
        } else
        {
            drawWindowFrame(layout[0][0], layout[0][1], layout[0][2], layout[0][3]);
            drawCursor(layout[1][0], layout[1][1], layout[1][2], layout[1][3]);
            drawSlot(layout[2][0], layout[2][1], layout[2][2], layout[2][3]);
            drawTrack(layout[3][0], layout[3][1], layout[3][2], layout[3][3]);
            TextDraw.drawString(message, layout[2][0] + layout[2][2] / 2, layout[2][1] + layout[2][3] / 2, 3, 16776960, 0);
            int startX = layout[3][0] + 1;
            int startY = layout[3][1] + 1;
            // Blocks are square and 2 pixels shorter than the track; unscaled, that is 8 - 2 = 6.
            int height = layout[3][3] - 2;
            // three moving blocks inside the progress track
            for (int i = 1; i <= 3; i++)
            {
                int segmentX;
                // Blocks sit height + 1 apart and are drawn only when wholly inside the track.
                if ((segmentX = scrollOffset + (height + 1) * i) + height < layout[3][2] && segmentX >= 0)
                {
                    TextDraw.drawBlock(startX + segmentX, startY, height, height, 1, 65280, 0);
                }
            }
            // Moves one block width per draw. Unscaled, it wraps once the offset reaches 100 + 7 *
            // 3 = 121 and restarts at -21, so the blocks enter from the left.
            if ((scrollOffset += height) >= layout[3][2] + (height + 1) * 3)
            {
                scrollOffset = (-height - 1) * 3;
            }
        }
    }

    public final void onRightSoftKey()
    {
    }
}

/*
 * Moves the title selection down four entries and fires it, then checks that the phone's current
 * MIDlet is no longer the game and that the canvas draws no more frames.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** The title menu's guide entry opens its page through the phone, then the game quits. */
public class TitleExitTest {

    @Test
    public void guideOpensPageThenQuits() throws Exception {
        Phone.start();
        for (int k = 0; k < 4; k++) {
            Phone.key(Phone.DOWN);
        }
        Navigator.getCanvas().keyPressed(Phone.FIRE);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return !(Phone.midlet() instanceof core.GameMIDlet);
            }
        }, 5000);
        // An unchanged frame count across 300 ms shows the canvas stopped painting after the
        // switch.
        int frame = Navigator.getFrame();
        Thread.sleep(300);
        assertEquals(frame, Navigator.getFrame());
        assertFalse(Phone.midlet() instanceof core.GameMIDlet);
    }
}

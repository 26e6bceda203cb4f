/*
 * Starts the phone once for the class and checks that the title menu is on top, shown through the
 * navigator's canvas, and that one down key raises its private selection index by one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** The MIDlet starts on the title menu, and the down key moves its selection. */
public class TitleMenuTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    /**
     * Reflection is needed because the index is private; getInt fails if the screen passed is not
     * a MainMenuScreen.
     */
    private static int selected(BaseScreen menu) throws Exception {
        Field f = MainMenuScreen.class.getDeclaredField("selected");
        f.setAccessible(true);
        return f.getInt(menu);
    }

    @Test
    public void startsOnTitleMenuAndDownMovesSelection() throws Exception {
        BaseScreen top = Phone.top();
        assertTrue(top instanceof MainMenuScreen);
        assertTrue(Phone.displayed() == Navigator.getCanvas());
        int before = selected(top);
        Phone.key(Navigator.getCanvas().getKeyCode(Canvas.DOWN));
        assertEquals(before + 1, selected(Phone.top()));
    }
}

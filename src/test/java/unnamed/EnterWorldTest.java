package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Heroes: a new hero enters the world from the hero list, with its state loaded from the server. */
public class EnterWorldTest {

    @Test
    public void newHeroEntersWorld() throws Exception {
        Phone.enterWorld("walker", "Walker");
        assertTrue(Navigator.getScreen(0) instanceof WorldMapScreen2);
        assertEquals(5, WorldMapScreen2.getPlayer().getX());
        assertEquals(1000, App.getGold());
    }
}

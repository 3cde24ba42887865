package pw.mirivia;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import testing.ClientHarness;

public class DesktopLauncherTest {
    @Test
    public void startShowsTheMainMenu() throws Exception {
        String screen = ClientHarness.start().waitFor("Play", 60);
        for (String text : new String[] {"Ratings", "Shop and", "Test skin", "Replays"})
            assertTrue(text + " missing:\n" + screen, screen.contains(text));
    }
}

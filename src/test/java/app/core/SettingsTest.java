package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import desktop.DesktopApplication;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.Test;

/** Settings over the engine's preferences, set up as the desktop backend does; a new Settings is the next start. */
public class SettingsTest {

    @BeforeClass
    public static void backend() throws Exception {
        System.setProperty("desktop.prefsDir", Files.createTempDirectory("prefs").toString());
        new DesktopApplication(new gdx.ApplicationListener() {
            public void create() {}
            public void resize(int width, int height) {}
            public void render() {}
            public void pause() {}
            public void resume() {}
            public void dispose() {}
        });
    }

    /** "don't show mine" is kept only while invisible nicks are shown */
    @Test
    public void dontShowMineNeedsInvisibleNicksShown() {
        Settings s = new Settings();
        s.setShowInvisibleNicks(true);
        s.setDontShowMyInvisibleNick(true);
        assertTrue(new Settings().isDontShowMineEnabled());
        assertTrue(new Settings().getFooterOptionState());
        s.setShowInvisibleNicks(false);
        assertFalse(new Settings().isDontShowMineEnabled());
    }

    /** adding a test skin keeps the nick's password, which every spawn sends */
    @Test
    public void aTestSkinKeepsTheNickPassword() {
        Settings s = new Settings();
        s.setNickPassword("standin");
        s.addTestSkin("123");
        assertEquals("standin", s.getNickPassword());
    }
}

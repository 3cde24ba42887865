package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import desktop.DesktopApplication;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Settings over the engine's preferences, set up as the desktop backend does: a value set through one name is read
 * back through each other name its callers use, and again from a new Settings over the same preferences (the next start).
 */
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

    @Test
    public void aValueSetUnderOneNameIsReadUnderEachNameAfterARestart() {
        Settings s = new Settings();
        n1.b_2 colour = new n1.b_2(0.2f, 0.4f, 0.6f, 1f);
        s.setButton1CustomColor(colour);
        s.setButton1CustomColorEnabled(true);
        for (Settings t : new Settings[] {s, new Settings()}) {
            assertEquals(colour, t.getButton1Color());
            assertEquals(colour, t.getWColor());
            assertTrue(t.isButton1Color());
            assertTrue(t.hasCustomWColor());
        }
        s.setHideCoins(true);
        s.setTouchControl(false);
        s.setDisableChat(true);
        for (Settings t : new Settings[] {s, new Settings()}) {
            assertTrue(t.areCoinsHidden());
            assertTrue(t.isCoinPillHidden());
            assertFalse(t.isAndroid());
            assertFalse(t.isTouchMovement());
            assertFalse(t.isPointerMode());
            assertTrue(t.isChatDisabled());
            assertTrue(t.isChatHidden());
        }
        s.setProxyMode("none");
        s.setInterfaceScale(1.5f);
        s.setCrosshairType("circle");
        for (Settings t : new Settings[] {s, new Settings()}) {
            assertEquals("none", t.getProxyMode());
            assertEquals("none", t.getConnectionMode());
            assertEquals(1.5f, t.getScale(), 0f);
            assertEquals(1.5f, t.getUiScale(), 0f);
            assertEquals(1.5f, t.getScaleFactor(), 0f);
            assertEquals("circle", t.getCrosshairType());
            assertEquals("circle", t.getCursorShape());
        }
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
}

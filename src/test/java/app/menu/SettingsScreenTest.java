package app.menu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.AppController;
import app.core.Settings;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import testing.ClientHarness;

/** The settings screen, opened from the main menu's settings icon; the tests run in name order on one client. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsScreenTest {
    private static ClientHarness h;

    @BeforeClass
    public static void start() throws Exception {
        h = ClientHarness.start();
        String s = h.waitFor("Master login", 60);
        if (s.contains("PRIVACY POLICY")) {
            h.send("key ESCAPE");
            h.waitFrames(10);
        }
        h.send("key ESCAPE");
        h.waitFrames(10);
        Matcher icon = Pattern.compile("texture textures/settings.png at (\\d+),(\\d+)").matcher(h.screen());
        assertTrue("no settings icon on the main menu", icon.find());
        h.send("tap " + icon.group(1) + " " + icon.group(2));
        h.waitFor("Network", 20);
    }

    /** the last drawn line that reads exactly text: the settings overlay is drawn over the menu */
    private static Matcher find(String text, String screen) {
        Matcher m = Pattern.compile("text \"" + Pattern.quote(text) + "\" at (-?\\d+),(-?\\d+)").matcher(screen);
        assertTrue("no \"" + text + "\" on screen:\n" + screen, m.find());
        int from = m.start();
        while (m.find(from + 1)) from = m.start();
        m.find(from);
        return m;
    }

    private static String tap(String text) throws InterruptedException {
        Matcher m = find(text, h.screen());
        h.send("tap " + m.group(1) + " " + m.group(2));
        h.waitFrames(20);
        return h.screen();
    }

    /** opens a category of the list and checks that it shows the option, then goes back to the list */
    private static void category(String name, String option) throws InterruptedException {
        String s = tap(name);
        assertTrue(name + " shows no \"" + option + "\":\n" + s, s.contains("\"" + option + "\""));
        assertTrue(s.contains("text \"" + name + "\""));
        tap("Back");
        h.waitFor("Network", 10);
    }

    @Test
    public void a_everyCategoryOpensItsOptions() throws Exception {
        category("Language", "Français");
        category("Account", "Premium settings");
        category("Control", "Control type");
        category("Interface", "Info line");
        category("Graphics", "Skin caching");
        category("Colors", "Custom colors");
        category("Chat", "Chat settings");
        category("Network", "Cloudflare");
        category("Replays", "Record");
        // the last row sits under the bottom panel until the list is scrolled
        Matcher m = find("Language", h.screen());
        h.send("drag " + m.group(1) + " 500 " + m.group(1) + " 300");
        h.waitFrames(40);
        category("Advanced", "Reset settings");
    }

    @Test
    public void b_aToggleChangesAndKeepsItsValue() throws Exception {
        assertFalse(AppController.getSettings().areInvisibleNicksShown());
        String s = tap("Interface");
        Matcher box = Pattern.compile("texture textures/(check_box\\w*)\\.png at (\\d+),(\\d+) size \\d+x\\d+\ntext \"Show invisible\"").matcher(s);
        assertTrue(s, box.find());
        assertTrue(box.group(1).equals("check_box"));
        h.send("tap " + box.group(2) + " " + box.group(3));
        h.waitFrames(10);
        assertTrue(h.screen().contains("texture textures/check_box_checked.png at " + box.group(2) + "," + box.group(3)));
        assertTrue(AppController.getSettings().areInvisibleNicksShown());
        // what the next start reads from the same preferences
        assertTrue(new Settings().areInvisibleNicksShown());
        tap("Back");
    }
}

package app.menu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.AppController;
import app.core.Settings;
import client.input.InputAction;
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
        h.waitFor("Master login", 60);
        h.tap("OK"); // the privacy notice, accepted: the main menu, built anew as the interface scale changes, offers it no more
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

    /** the screen once the list shows the text: scrolled down (then up) where the pane shows it not, as a user drags it */
    private static String scrollTo(String text) throws InterruptedException {
        String s = h.screen();
        for (int i = 0; i < 12 && !s.contains("text \"" + text + "\""); i++) {
            h.send(i < 6 ? "drag 681 500 681 300" : "drag 681 300 681 500");
            h.waitFrames(40);
            s = h.screen();
        }
        return s;
    }

    private static String tap(String text) throws InterruptedException {
        Matcher m = find(text, scrollTo(text));
        h.send("tap " + m.group(1) + " " + m.group(2));
        h.waitFrames(20);
        return h.screen();
    }

    /** opens a category of the list and checks that it shows the option, then goes back to the list */
    private static void category(String name, String option) throws InterruptedException {
        tap(name);
        String s = scrollTo(option);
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
        category("Replays", "Record replay");
        category("Advanced", "Reset settings"); // the last row, under the list's bottom edge until it is scrolled
    }

    @Test
    public void b_aToggleChangesAndKeepsItsValue() throws Exception {
        assertFalse(AppController.getSettings().areInvisibleNicksShown());
        String s = tap("Interface");
        Matcher box = Pattern.compile("texture textures/(check_box\\w*)\\.png at (\\d+),(\\d+) size \\d+x\\d+\ntext \"Show invisible nicks\"").matcher(s);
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

    /** Interface: the interface scale slider at 210% draws the panels larger (at 75% smaller); set back to 100% */
    @Test
    public void ba_theInterfaceScaleEnlargesThePanels() throws Exception {
        String s = tap("Interface");
        int width = width(s);
        slide(2.1f, s);
        s = h.waitFor("Interface scale: 210%", 10);
        assertTrue(s, width(s) > width * 2);
        slide(1.0f, s);
        s = h.waitFor("Interface scale: 100%", 10);
        assertTrue(s, width(s) == width);
        tap("Back");
    }

    /** the settings window's width on screen */
    private static int width(String screen) {
        Matcher m = Pattern.compile("texture textures/window2.png at \\d+,\\d+ size (\\d+)x").matcher(screen);
        assertTrue(screen, m.find());
        return Integer.parseInt(m.group(1));
    }

    /** taps the scale slider (its bar runs from 75% to 300%) where it sets the scale */
    private static void slide(float scale, String screen) throws InterruptedException {
        Matcher bar = Pattern.compile("texture textures/bar.png at (\\d+),(\\d+) size (\\d+)x").matcher(screen);
        assertTrue(screen, bar.find());
        int w = Integer.parseInt(bar.group(3)), x = Integer.parseInt(bar.group(1)) - w / 2 + Math.round((scale - 0.75f) / 2.25f * w);
        h.send("tap " + x + " " + bar.group(2));
        h.waitFrames(20);
    }

    /** Control → Key bindings: an action's key is rebound to the next key; a reserved key (Enter) is not taken */
    @Test
    public void c_keyBindingTakesTheNextKeyButNoReservedOne() throws Exception {
        tap("Control");
        String s = tap("Key bindings");
        Matcher key = Pattern.compile("text \"Eject mass\" at \\d+,\\d+\ntexture textures/blue_button.png at (\\d+),(\\d+)").matcher(s);
        assertTrue(s, key.find());
        h.send("tap " + key.group(1) + " " + key.group(2));
        h.waitFor("Press a", 10);
        h.send("key ENTER");
        h.waitFrames(10);
        assertTrue("Enter is reserved", h.screen().contains("Press a"));
        h.send("key P");
        h.waitFrames(10);
        s = h.screen();
        assertTrue(s, s.contains("text \"Eject mass\" at") && !s.contains("Press a"));
        assertTrue(s, s.contains("text \"P\" at"));
        int p = 44; // libGDX's key code of P
        assertTrue(AppController.getSettings().getKeyBindings().getCodes(InputAction.EJECT_MASS)[0] == p);
        assertTrue("kept for the next start", new Settings().getKeyBindings().getCodes(InputAction.EJECT_MASS)[0] == p);
        tap("Back");
        tap("Back");
        h.waitFor("Network", 10);
    }

    /** Colors: the food colour's switch enables its swatch, the swatch opens the picker, the picked colour is kept */
    @Test
    public void d_pickedFoodColourIsKept() throws Exception {
        String s = tap("Colors");
        Matcher box = Pattern.compile("texture textures/check_box.png at (\\d+),(\\d+) size \\d+x\\d+\ntext \"Custom food color\"").matcher(s);
        assertTrue(s, box.find());
        h.send("tap " + box.group(1) + " " + box.group(2));
        h.waitFrames(10);
        assertTrue(AppController.getSettings().isCustomFoodColorEnabled());
        Matcher swatch = Pattern.compile("texture textures/circled_blob.png at (\\d+)," + box.group(2) + " ").matcher(h.screen());
        assertTrue(swatch.find());
        h.send("tap " + swatch.group(1) + " " + box.group(2));
        s = h.waitFor("Choose color", 10);
        Matcher blob = Pattern.compile("texture textures/blob.png at (\\d+),(\\d+)").matcher(s);
        for (int i = 0; i < 40; i++) assertTrue(blob.find());
        h.send("tap " + blob.group(1) + " " + blob.group(2));
        h.waitFrames(10);
        assertFalse(h.screen().contains("Choose color"));
        String picked = AppController.getSettings().getFoodColor().toString();
        assertFalse("not the default white", picked.equals("ffffffff"));
        Settings next = new Settings(); // what the next start (and the food drawn) reads
        assertTrue(next.isCustomFoodColorEnabled() && picked.equals(next.getFoodColor().toString()));
        tap("Back");
        h.waitFor("Network", 10);
    }

    /** Chat: a tap on a rudeness level's caption picks that level, not its neighbour's */
    @Test
    public void da_aTappedRudenessLevelIsTheOnePicked() throws Exception {
        tap("Chat");
        String s = tap("40%");
        assertTrue(s, Pattern.compile("texture textures/radio_button_checked.png at \\d+,\\d+ size \\d+x\\d+\ntext \"40%\"").matcher(s).find());
        assertTrue(new Settings().getRudenessLevel() == 40);
        tap("Back");
        h.waitFor("Network", 10);
    }

    /** Network: a fixed route (Georgia, "ge") is kept, and the game connects through that route's host */
    @Test
    public void e_chosenRouteIsUsedForTheGame() throws Exception {
        String s = tap("Network");
        Matcher radio = Pattern.compile("texture textures/radio_button.png at (\\d+),(\\d+) size \\d+x\\d+\ntext \"Georgia\"").matcher(s);
        assertTrue(s, radio.find());
        h.send("tap " + radio.group(1) + " " + radio.group(2));
        h.waitFrames(10);
        assertTrue(h.screen().contains("radio_button_checked.png at " + radio.group(1) + "," + radio.group(2)));
        assertTrue("ge".equals(new Settings().getProxyMode()));
        tap("Back");
        tap("Back");
        h.tap("Play");
        h.tap("I agree");
        h.waitFor("Choose game mode", 30);
        h.tap("List");
        h.tap("FFA #1");
        h.waitFor("mass:", 30);
        assertTrue(h.log().contains("startListener2: ws://server6.game.example/ffa1"));
    }
}

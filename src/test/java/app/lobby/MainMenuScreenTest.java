package app.lobby;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.AppController;
import app.core.Settings;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import testing.ClientHarness;

/** The main menu from a first start, as a user taps it; the tests run in name order on one client. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuScreenTest {
    private static ClientHarness h;

    @BeforeClass
    public static void start() throws Exception {
        // the stand-in serves a copy of its data in which the PC version is newer than the client's 51070
        Path from = Paths.get("stubs/server/data"), data = Files.createTempDirectory("data");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(to);
                else Files.copy(f, to);
            }
        }
        Path version = data.resolve("engine/formobile/version.json");
        String json = new String(Files.readAllBytes(version), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("\"pc\":{\"latest\":51070,"));
        Files.write(version, json.replace("\"pc\":{\"latest\":51070,", "\"pc\":{\"latest\":51080,").getBytes(StandardCharsets.UTF_8));
        System.setProperty("server.data", data.toString());
        h = ClientHarness.start();
    }

    /**
     * version.json names a newer PC version: the menu offers it; Download opens its url, Later skips that version.
     * Download is tapped on the offer's first frame: the menu, built several times at the start, shows it once.
     */
    @Test
    public void a0_newerVersionIsOfferedAndCanBePostponed() throws Exception {
        String s = h.screen();
        for (long end = System.currentTimeMillis() + 60_000; !s.contains("A new version is available") && System.currentTimeMillis() < end; ) {
            h.send("wait 1");
            s = h.screen();
        }
        assertTrue(s, s.contains("Stand-in servers.")); // the notes of version.json
        tap("Download", s);
        assertTrue(h.log().contains("open URI: https://pc.game.example/"));
        tap("Later", h.screen());
        s = h.screen();
        assertFalse(s, s.contains("A new version is available"));
        assertFalse("the next start does not offer 51080 again", new Settings().shouldOfferUpdate(51080));
    }

    /** taps the centre of the first drawn text or texture that the pattern finds on the screen */
    private static void tapAt(String pattern, String screen) throws InterruptedException {
        Matcher m = Pattern.compile(pattern + " at (-?\\d+),(-?\\d+)").matcher(screen);
        assertTrue("no " + pattern + " on screen:\n" + screen, m.find());
        h.send("tap " + m.group(1) + " " + m.group(2));
        h.waitFrames(20);
    }

    private static void tap(String text, String screen) throws InterruptedException {
        tapAt("text \"" + Pattern.quote(text) + "\"", screen);
    }

    private static void tapTexture(String name, String screen) throws InterruptedException {
        tapAt("texture textures/" + Pattern.quote(name), screen);
    }

    @Test
    public void a_firstStartShowsPrivacyPolicyOverLoginAndBothClose() throws Exception {
        String s = h.waitFor("PRIVACY POLICY", 60);
        assertTrue(s, s.contains("Master login"));
        tap("OK", s);
        s = h.screen();
        assertFalse(s, s.contains("PRIVACY POLICY"));
        assertTrue("the login dialog stays under it:\n" + s, s.contains("Master login"));
        h.send("tap 100 400"); // the dimmed area outside the login window
        h.waitFrames(20);
        s = h.screen();
        assertFalse(s, s.contains("Master login"));
        assertTrue(s, s.contains("Test skin"));
    }

    /** a tap on the logo switches the menu to its pixel style and back, the menu built anew each time */
    @Test
    public void ab_logoTogglesThePixelStyle() throws Exception {
        String s = h.waitFor("Test skin", 30);
        Matcher logo = Pattern.compile("texture textures/(logo\\w*\\.png)").matcher(s); // the date picks it (New Year's from 12 December)
        assertTrue(s, logo.find());
        tapTexture(logo.group(1), s);
        s = h.waitFor("logo_pixel_en.png", 30);
        assertFalse("the old menu is gone:\n" + s, s.contains("textures/" + logo.group(1)) || s.contains("vk.png at"));
        assertTrue(s, s.contains("vk_pixel.png"));
        tapTexture("logo_pixel_en.png", s);
        s = h.waitFor("textures/" + logo.group(1), 30);
        assertFalse(s, s.contains("_pixel"));
    }

    /** the social icons open their pages (the desktop backend logs the address it opens) */
    @Test
    public void ac_socialIconsOpenTheirPages() throws Exception {
        String s = h.waitFor("Test skin", 30);
        for (String icon : new String[] {"vk.png", "telegram.png", "wiki.png", "instagram.png", "discord_main.png"}) tapTexture(icon, s);
        String log = h.log();
        for (String page : new String[] {"https://vk.com/", "https://link.game.example/tgnews", "https://wiki.game.example/",
                "https://www.instagram.com/", "http://game.example/discord"})
            assertTrue(page, log.contains("open URI: " + page));
    }

    @Test
    public void b_playOpensTheGameModeListAfterTheLicence() throws Exception {
        tap("Play", h.waitFor("Play", 30));
        tap("I agree", h.waitFor("I agree", 30));
        String s = h.waitFor("Choose game mode", 30);
        tap("List", s);
        s = h.waitFor("FFA #1", 30); // the list marks the battle-rating servers ("mode/name" entries)
        tap("Modes", s);
        s = h.waitFor("PvP Arena", 30);
        tap("<", s);
        h.waitFor("Ratings", 30);
    }

    /** in a game, the menu's version label opens the about window; its "~" button opens the console (the log) */
    @Test
    public void bb_aboutWindowTildeOpensTheConsole() throws Exception {
        tap("Play", h.waitFor("Play", 30));
        tap("Modes", h.waitFor("Modes", 30));
        tap("FFA", h.waitFor("PvP Arena", 30));
        tap("FFA #1", h.waitFor("FFA #1", 30));
        h.waitFor("mass:", 30);
        h.send("key ESCAPE");
        tap("v5.1.7", h.waitFor("v5.1.7", 30));
        String s = h.waitFor("Petri Dish v5.1.7", 30);
        assertFalse(s, s.contains("Copy to clipboard"));
        assertTrue("the newer version (a0_) is offered here too:\n" + s, s.contains("text \"Download\""));
        int[] tilde = ClientHarness.at(s, "~");
        h.send("tap " + tilde[0] + " " + tilde[1]);
        s = h.waitFor("Copy to clipboard", 30);
        assertTrue("the console shows the log (its last lines: the screens printed):\n" + s, s.contains("text \"text \""));
        h.send("key GRAVE");
        tap("OK", h.waitFor("Petri Dish v5.1.7", 30));
        tap("<", h.screen());
        tap("<", h.waitFor("Choose your skin", 30));
        tap("<", h.waitFor("Choose game mode", 30));
        h.waitFor("Test skin", 30);
    }

    @Test
    public void c_replaysButtonOpensTheReplayList() throws Exception {
        tap("Replays", h.waitFor("Play", 30));
        String s = h.waitFor("text \"Back\"", 30); // the list opens over the menu
        tap("Back", s);
        s = h.screen();
        assertFalse(s, s.contains("text \"Back\""));
    }

    @Test
    public void d_ratingsOpensTheRatingChoice() throws Exception {
        tap("Ratings", h.waitFor("Play", 30));
        String s = h.waitFor("Choose rating", 30);
        assertTrue(s, s.contains("Top donators") && Pattern.compile("text \"Total players online: \\d+\"").matcher(s).find());
        tap("<", s);
        h.waitFor("Test skin", 30);
    }

    @Test
    public void e_shopOpensTheDonateMenu() throws Exception {
        tap("Shop and", h.waitFor("Play", 30));
        String s = h.waitFor("Prices of all items", 30);
        tapTexture("donate_back_button.png", s);
        h.waitFor("Test skin", 30);
    }

    @Test
    public void f_testSkinOpensThePictureChoice() throws Exception {
        tap("Test skin", h.waitFor("Play", 30));
        String s = h.waitFor("Choose a picture", 30);
        tapTexture("donate_back_button.png", s);
        h.waitFor("Test skin", 30);
    }

    @Test
    public void g_newsIconOpensTheNews() throws Exception {
        tapTexture("news.png", h.waitFor("Play", 30));
        String s = h.waitFor("text \"News\"", 30);
        assertFalse(s, s.contains("Test skin"));
        tapTexture("donate_back_button.png", s);
        h.waitFor("Test skin", 30);
    }

    /** a start dialog that the settings hold pending shows over the main menu that the news go back to */
    @Test
    public void ga_aPendingStartDialogShowsOverTheMenu() throws Exception {
        com.badlogic.gdx.Gdx.app.getPrefs("game.settings").putBoolean("startDialogPending", true);
        tapTexture("news.png", h.waitFor("Play", 30));
        tapTexture("donate_back_button.png", h.waitFor("text \"News\"", 30));
        h.waitFor("Master login", 30);
        com.badlogic.gdx.Gdx.app.getPrefs("game.settings").putBoolean("startDialogPending", false);
        h.send("key ESCAPE");
        h.waitFrames(10);
    }

    @Test
    public void h_settingsIconOpensTheSettings() throws Exception {
        tapTexture("settings.png", h.waitFor("Play", 30));
        String s = h.waitFor("Language", 30);
        assertTrue(s, s.contains("\"Interface\"") && s.contains("\"Network\"")); // Advanced, the last row, shows once the list is scrolled
    }

    /** closing the overlays (as a screen change does) closes every panel, also two side by side */
    @Test
    public void i_closingTheOverlaysClosesEveryPanel() throws Exception {
        com.badlogic.gdx.Gdx.app.postRunnable(() -> {
            AppController.getDialogs().showChoice("Choice two", null, "Yes", "No", null, null, null);
            AppController.getDialogs().showHint("Hint one");
        });
        h.waitFor("Hint one", 10);
        com.badlogic.gdx.Gdx.app.postRunnable(() -> AppController.getDialogs().closeOverlays());
        h.waitFrames(5);
        String s = h.screen();
        assertFalse(s, s.contains("Choice two") || s.contains("Hint one"));
    }
}

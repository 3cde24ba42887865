package replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.core.AppController;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import testing.ClientHarness;

/** Replays and the console on the desktop, from the program's start; the tests run in name order on one client. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReplayManagerTest {
    private static ClientHarness h;
    private static final List<File> written = new ArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        h = ClientHarness.start();
        // a signed-up account: the game server keeps the sessions of an account's lives
        h.waitFor("Master login", 60);
        h.waitFor("PRIVACY POLICY", 30);
        h.tap("OK");
        h.signUp();
        h.waitFor("Test skin", 20);
        h.waitFrames(30);
    }

    @AfterClass
    public static void removeClips() {
        for (File f : written) f.delete();
    }

    /** taps the centre of the first drawn line that reads exactly text */
    private static String tap(String text, String screen) throws InterruptedException {
        Matcher m = Pattern.compile("text \"" + Pattern.quote(text) + "\" at (-?\\d+),(-?\\d+)").matcher(screen);
        assertTrue("no \"" + text + "\" on screen:\n" + screen, m.find());
        h.send("tap " + m.group(1) + " " + m.group(2));
        h.waitFrames(20);
        return h.screen();
    }

    private static File newestClip(String log) {
        return loggedClip("(replay-\\d{8}-\\d{6}\\.prp)");
    }

    private static void openAsIfGivenAtStart(File file) {
        ReplayManager.pendingReplayFile = file;
        com.badlogic.gdx.Gdx.app.postRunnable(ReplayManager::openPendingFile);
    }

    @Test
    public void a1_backtickOpensTheConsoleWhichCopiesTheLog() throws Exception {
        System.out.println("console test line");
        h.send("key GRAVE");
        h.send("wait 10");
        String screen = consoleScreen(); // one screen only: each printed screen pushes older lines out of the console
        assertTrue(screen, screen.contains("text \"console test line\""));
        System.out.println("copy test line");
        tap("Copy to clipboard", screen);
        String copied = com.badlogic.gdx.Gdx.app.getClipboard().getContents();
        assertTrue(copied, copied != null && copied.contains("copy test line"));
        h.send("key GRAVE");
        h.waitFrames(10);
        assertFalse(h.screen().contains("Copy to clipboard"));
    }

    /** the whole screen while the console shows earlier screens (whose lines would end ClientHarness.screen()) */
    private static String consoleScreen() throws InterruptedException {
        int from = h.log().length();
        h.screen();
        for (int i = 0; i < 500; i++) {
            String log = h.log();
            int start = log.indexOf("\n--- screen: frame", from - 1), end = start < 0 ? -1 : log.indexOf("\n--- end of screen\n", start);
            if (end >= 0) return log.substring(start, end);
            Thread.sleep(20);
        }
        throw new AssertionError("the client printed no whole screen");
    }

    /** the lowest of the console's copies of earlier screens' first and last lines */
    private static int lowestLine(String screen) {
        Matcher m = Pattern.compile("(?m)^text \"--- .* at -?\\d+,(-?\\d+)$").matcher(screen);
        int y = Integer.MIN_VALUE;
        while (m.find()) y = Math.max(y, Integer.parseInt(m.group(1)));
        return y;
    }

    @Test
    public void a2_consoleScrollsBackWhenDragged() throws Exception {
        h.send("key GRAVE");
        h.send("wait 10");
        int following = lowestLine(consoleScreen());
        assertTrue("the console's last line is off the window: " + following, following < 756);
        h.send("drag 600 200 600 400");
        h.send("wait 10");
        int held = lowestLine(consoleScreen());
        assertTrue("a drag does not scroll back: " + following + " -> " + held, held > following + 100);
        h.send("key GRAVE");
        h.waitFrames(10);
    }

    @Test
    public void a5_theListsSettingsIconOpensTheReplaySettings() throws Exception {
        String screen = tap("Replays", h.screen());
        if (!screen.contains("Back")) screen = tap("Replays", screen); // a first tap may only close the login dialog
        int[] icon = ClientHarness.at(screen, "settings.png");
        h.send("tap " + icon[0] + " " + icon[1]);
        h.waitFor("Replay settings", 20);
        h.tap("check_box_checked.png");
        assertFalse(AppController.getSettings().isReplayEnabled());
        h.tap("check_box.png");
        assertTrue(AppController.getSettings().isReplayEnabled());
        tap("Back", h.screen());
        tap("Back", h.waitFor("Replays", 10));
    }

    @Test
    public void a4_aFileThatIsNoReplayIsRefused() throws Exception {
        File bad = File.createTempFile("bad", ".prp");
        Files.write(bad.toPath(), "not a replay".getBytes());
        openAsIfGivenAtStart(bad);
        String screen = h.waitFor("This replay cannot be played", 20);
        tap("OK", screen);
        bad.delete();
    }

    @Test
    public void b1_inAGameF7KeepsTheLastSecondsAndF9ListsThem() throws Exception {
        String screen = tap("Play", h.screen());
        if (screen.contains("I agree")) screen = tap("I agree", screen);
        screen = tap("Modes", h.waitFor("Modes", 30));
        screen = tap("FFA", h.waitFor("FFA", 30));
        tap("FFA #1", h.waitFor("FFA #1", 30));
        h.waitFor("PC Player", 30);
        h.send("move 1000 200");
        h.waitFrames(90);
        h.send("key F7");
        screen = h.waitFor("Replay saved", 20);
        File clip = newestClip(h.log());
        assertTrue(clip.isFile());
        h.send("key F9");
        screen = h.waitFor("FFA #1", 20);
        assertTrue(screen, screen.contains("Replays") && screen.contains("Play") && screen.contains(clip.length() / 1024 + " KB"));
    }

    @Test
    public void b2_f8RecordsUntilPressedAgain() throws Exception {
        h.send("key F8");
        h.waitFor("REC  0:01", 20);
        h.send("key F8");
        h.waitFor("Recording saved", 20);
        assertTrue(newestClip(h.log()).isFile());
    }

    /** the replay file the log names last under the pattern, to be removed after the tests */
    private static File loggedClip(String pattern) {
        Matcher m = Pattern.compile(pattern).matcher(h.log());
        String name = null;
        while (m.find()) name = m.group(1);
        assertNotNull("no clip stored:\n" + h.log(), name);
        File f = ReplayManager.getReplayDirectory().child(name).file();
        written.add(f);
        return f;
    }

    @Test
    public void b3_afterDeathWatchReplayPlaysTheServersLastSeconds() throws Exception {
        h.send("key ENTER");
        h.waitFrames(10);
        h.send("type /kill");
        h.waitFrames(5);
        h.send("key ENTER");
        h.waitFor("Best position", 20);
        h.waitFrames(90); // the death is marked a second after the menu opens
        tap("Watch replay", h.screen());
        String screen = h.waitFor("REPLAY", 20);
        assertTrue(h.log(), h.log().contains("asked the server for the last") && h.log().contains("packet 43 complete"));
        assertTrue(screen, screen.contains("\"Follow\""));
        h.send("key ESCAPE");
        h.waitFrames(20);
        h.send("key ESCAPE");
        h.waitFor("Sessions", 20);
    }

    @Test
    public void b4_sessionsNeedPremiumReplaySessionPlaysTheKeptLifeAndSavesIt() throws Exception {
        tap("Sessions", h.screen());
        h.waitFor("premium players", 20); // the stand-in's accounts are never premium
        tap("Replay session", h.screen());
        String screen = h.waitFor("Save session", 30);
        assertTrue(h.log(), h.log().contains("asked the server for the session piece at"));
        tap("Save session", screen);
        h.waitFor("The session is saved", 30);
        assertTrue(loggedClip("stored the server's clip as (replay-\\d{8}-\\d{6}-session\\.prp)").isFile());
        h.send("key ESCAPE");
        h.waitFrames(20);
    }

    @Test
    public void c1_aSavedFileGivenAtStartPlaysWithItsControls() throws Exception {
        File clip = newestClip(h.log());
        openAsIfGivenAtStart(clip);
        String screen = h.waitFor("REPLAY", 30);
        assertTrue(screen, screen.contains("\"1.0x\"") && screen.contains("\"II\"") && screen.contains("\"Follow\""));
        assertTrue(h.log().contains("opening " + clip.getName() + " from the command line"));
        h.send("key SPACE");
        h.waitFor("\">\"", 10);
        assertTrue(ReplayManager.isPaused());
        h.send("key SPACE");
        h.waitFrames(5);
        assertFalse(ReplayManager.isPaused());
        assertEquals(1.0f, ReplayManager.getSpeed(), 0.001f);
    }
}

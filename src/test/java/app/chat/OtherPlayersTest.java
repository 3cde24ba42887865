package app.chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.AppController;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import testing.ClientHarness;

/**
 * Two players in one Team Base Defend world, each with its own client: team lines, private lines and the PvP invite
 * from a chat line; then hold-to-feed (W). From the program's start; the tests run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OtherPlayersTest {
    private static ClientHarness h, other;

    @BeforeClass
    public static void start() throws Exception {
        h = ClientHarness.startAtMainMenu();
        other = ClientHarness.startAnother();
        other.waitFor("Replays", 60);
        other.send("key ESCAPE");
        other.send("key ESCAPE");
        other.waitFrames(10);
    }

    private static void joinTeamBaseDefend(ClientHarness c) throws InterruptedException {
        c.tap("Play");
        c.tap("I agree");
        c.tap("Modes");
        c.send("drag 686 700 686 100");
        c.waitFrames(20);
        c.send("drag 686 700 686 200");
        c.tap("Team Base");
        c.tap("Team Base Defend #1");
        c.waitFor("Choose your team!", 30);
    }

    private static void say(ClientHarness c, String text) throws InterruptedException {
        c.send("key ENTER");
        c.waitFrames(5);
        c.send("type " + text);
        c.send("key ENTER");
        c.waitFrames(5);
    }

    /** opens the menu of the last chat line that shows text (a right click on it) */
    private static String lineMenu(ClientHarness c, String text) throws InterruptedException {
        int[] line = ClientHarness.at(c.waitFor(text, 20), text);
        c.send("tap " + line[0] + " " + line[1] + " right");
        return c.waitFor("Invite to PvP", 10);
    }

    @Test
    public void a1_aTeamLineReachesTheSendersTeamOnly() throws Exception {
        joinTeamBaseDefend(h);
        joinTeamBaseDefend(other);
        h.waitFor("Team Base Defend #12/100 online", 20); // the status line: the server's name, then its 2 players of 100
        h.waitFor("to open the player menu", 20); // the chat's hint, 5 s after joining, moves the lines up
        h.tap("Team 1");
        say(h, "!team one");
        h.waitFor("PC Player: !team one", 20);
        say(h, "all hear");
        other.waitFor("PC Player: all hear", 20);
        assertFalse("a team line reached a player of no team", other.screen().contains("team one"));
        other.tap("Team 1");
        other.waitFor("3. PC Player", 20);
        say(h, "!team two");
        other.waitFor("PC Player: !team two", 20);
    }

    @Test
    public void a2_aPrivateLineFromTheChatMenuReachesTheTargetAndTheSender() throws Exception {
        say(other, "write me");
        lineMenu(h, "PC Player: write me");
        h.tap("Send private message");
        h.send("type psst");
        h.send("key ENTER");
        String there = other.waitFor("psst", 20), here = h.waitFor("psst", 20);
        assertTrue(there, there.contains("PC Player >> PC Player:"));
        assertTrue(here, here.contains("PC Player >> PC Player:") && !here.contains("PC Player: !pm"));
    }

    /** with the chat bubbles off the line is typed in a dialog: a private line stays private */
    @Test
    public void a2b_aPrivateLineTypedInTheDialogReachesOnlyTheTarget() throws Exception {
        com.badlogic.gdx.Gdx.app.postRunnable(() -> AppController.getSettings().setChatBubblesShown(false));
        lineMenu(h, "PC Player: write me");
        h.tap("Send private message");
        h.send("type hush");
        String there = other.waitFor("hush", 20);
        com.badlogic.gdx.Gdx.app.postRunnable(() -> AppController.getSettings().setChatBubblesShown(true));
        assertFalse(there, there.contains("PC Player: hush"));
    }

    @Test
    public void a3_inviteToPvpFromAChatLineSendsThePvpLine() throws Exception {
        lineMenu(h, "PC Player: write me");
        h.tap("Invite to PvP");
        Matcher m = Pattern.compile("PC Player: !pvp (\\d+) :random").matcher(h.waitFor("!pvp", 20));
        assertTrue(h.screen(), m.find());
        other.waitFor(m.group(), 20);
    }

    /** the mass the HUD shows */
    private static int mass(String screen) {
        Matcher m = Pattern.compile("text \"mass:(\\d+)\\|").matcher(screen);
        assertTrue("no mass on screen:\n" + screen, m.find());
        return Integer.parseInt(m.group(1));
    }

    /** hold-to-feed: W down (op 23) ejects mass, W up (op 26) stops it */
    @Test
    public void a4_wEjectsMassUntilItIsReleased() throws Exception {
        h.send("move 760 378"); // the mass goes right
        h.waitFrames(60);
        int before = mass(h.screen());
        assertTrue("too light to eject: " + before, before >= 26);
        h.send("key W");
        h.send("move 560 378"); // and the cell turns away from it
        h.waitFrames(20);
        int after = mass(h.screen());
        assertTrue(before + " -> " + after, after <= before - 10);
        h.waitFrames(60);
        int later = mass(h.screen());
        assertTrue("ejecting went on after W was released: " + after + " -> " + later, later > after - 10);
    }
}

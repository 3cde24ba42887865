package app.lobby;

import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import testing.ClientHarness;

/**
 * With an account, from the program's start: the account level bars and their info, the pixel battle world (a pixel
 * painted shows on a second client) and the round world's vote for the next round; the tests run in name order on one
 * client, the stand-in's rounds last 5 seconds.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameWorldsTest {
    private static ClientHarness h, other;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("server.roundSeconds", "5");
        h = ClientHarness.start();
        h.tap("OK"); // the privacy notice over the sign-in
        h.signUp();
        h.waitFor("Test skin", 20);
    }

    @AfterClass
    public static void stop() {
        if (other != null) other.send("quit");
    }

    /** from the main menu through the FFA server list into the server's world */
    private static void join(ClientHarness c, String server) throws InterruptedException {
        c.tap("Play");
        c.waitFrames(20);
        if (c.screen().contains("\"I agree\"")) c.tap("I agree");
        c.tap("Modes");
        String modes = c.waitFor("PvP Arena", 20);
        Matcher m = Pattern.compile("text \"FFA\" at (-?\\d+),(-?\\d+)").matcher(modes); // the first: the mode's tile
        assertTrue(modes, m.find());
        c.send("tap " + m.group(1) + " " + m.group(2));
        c.tap(server);
        c.waitFor("mass:", 30);
    }

    /** from the game through the game menu and the room back to the main menu */
    private static void leave() throws InterruptedException {
        h.send("key ESCAPE");
        h.tap("<");
        h.waitFor("Choose your skin", 20);
        h.tap("<");
        h.waitFor("Choose game mode", 20);
        h.tap("<");
        h.waitFor("Test skin", 20);
    }

    @Test
    public void a1_theLevelBarsShowTheAccountLevelAndItsInfo() throws Exception {
        join(h, "FFA #1");
        String screen = h.waitFor("% (+", 20);
        assertTrue(screen, Pattern.compile("text \"0% \\(\\+\\d+\\)\"").matcher(screen).find()); // level 0, what this game adds
        // the game menu open until the leaderboard's next update hides the bars; the menu closed, the next shows them
        h.send("key ESCAPE");
        h.waitFor("Continu", 20);
        for (long end = System.currentTimeMillis() + 20_000; h.screen().contains("bar_goldenrod.png"); h.waitFrames(10)) {
            assertTrue("the level bars stay under the game menu", System.currentTimeMillis() < end);
        }
        h.tap("Continu");
        screen = h.waitFor("bar_goldenrod.png", 20);
        int[] bar = ClientHarness.at(screen, "bar_goldenrod.png");
        h.send("tap " + bar[0] + " " + bar[1]);
        screen = h.waitFor("Experience needed: 1,000", 20);
        assertTrue(screen, screen.contains("Level: 0") && screen.contains("Experience: 0"));
        leave();
    }

    @Test
    public void b1_theRoundsWinnerVotesAndTheNextRoundUsesTheAnswer() throws Exception {
        join(h, "Rounds #1");
        assertTrue(h.waitFor("mass:", 20).contains("|22500")); // the standard cell size
        String vote = h.waitFor("Vote for the next game", 30);
        int[] mega = ClientHarness.at(vote, "MegaSplit"), bigger = ClientHarness.at(vote, "Bigger");
        h.send("tap " + mega[0] + " " + mega[1]);
        h.send("tap " + bigger[0] + " " + bigger[1]);
        h.waitFrames(10);
        h.tap("Send my");
        String screen = h.waitFor("|50000", 20); // the bigger cells' mass limit
        assertTrue(screen, !screen.contains("Vote for the next game"));
        // the next vote offers the round's settings: MegaSplit is chosen
        vote = h.waitFor("Vote for the next game", 30);
        assertTrue(vote, vote.contains("texture textures/green_button.png at " + mega[0] + "," + mega[1]));
        h.tap("Send my");
        leave();
    }

    @Test
    public void c1_aPixelPaintedInThePixelBattleShowsOnAnotherClient() throws Exception {
        other = ClientHarness.startAnother();
        other.waitFor("Replays", 60);
        other.send("key ESCAPE");
        other.send("key ESCAPE");
        join(other, "Pixel Battle #1");
        assertTrue(other.waitFor("texture pixmap at", 20).length() > 0); // the canvas, nothing painted

        join(h, "Pixel Battle #1");
        h.send("key ESCAPE");
        h.tap("<");
        h.tap("Spectat"); // the pixel art button is for spectators
        h.tap("pixelart_off.png");
        int[] colour = ClientHarness.at(h.waitFor("circled_blob_invert.png", 20), "circled_blob_invert.png");
        h.send("tap " + colour[0] + " " + colour[1]);
        h.waitFrames(10);
        h.send("tap 700 400");
        String screen = other.waitFor("painted pixel", 30);
        assertTrue(screen, Pattern.compile("texture pixmap \\(\\d+ painted pixels?\\)").matcher(screen).find());
        other.send("quit");
        other = null;
        leave(); // the drawing mode stays the HUD's: the main menu keeps its own style
        screen = h.screen();
        assertTrue(screen, screen.contains("text \"Play\"") && !screen.contains("_pixel"));
    }
}

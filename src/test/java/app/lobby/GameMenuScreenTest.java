package app.lobby;

import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import testing.ClientHarness;

/** The daily quest, the server statistics, the challenges, favourite servers and the premium account settings, from the program's start; the tests run in name order on one client. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMenuScreenTest {
    private static ClientHarness h;

    @BeforeClass
    public static void start() throws Exception {
        h = ClientHarness.startAtMainMenu();
    }

    /** The main menu's star: today's quest server (from dqjson.txt), joined; the server's -79 timer shows as the HUD star, which opens the quest's window */
    @Test
    public void a_theDailyQuestStarJoinsTodaysQuestServer() throws Exception {
        h.tap("dq_front_star.png");
        h.waitFor("Daily quest available", 20);
        h.tap("Go to the");
        String game = h.waitFor("challenge_star.png", 30);
        assertTrue(game, game.contains("mass:") && h.log().contains("dqtimer = "));
        h.tap("challenge_star.png");
        String dq = h.waitFor("Time left", 20);
        assertTrue(dq, dq.contains("text \"Daily quest @ "));
        h.send("tap 1300 400"); // beside the window: closes it
        h.waitFrames(30);
        assertTrue(!h.screen().contains("Time left"));
    }

    /** A life ended by /kill counts in today's statistics of the server, shown from the death menu */
    @Test
    public void b_theDeathMenuShowsTheServersStatistics() throws Exception {
        h.send("key ENTER");
        h.waitFrames(10);
        h.send("type /kill");
        h.send("key ENTER");
        h.waitFor("Best position", 20);
        h.tap("statistics.png");
        String stats = h.waitFor("\u200bPC Player", 20);
        assertTrue(stats, stats.contains("text \"Today\"") && stats.contains("text \"1\""));
        h.send("key ESCAPE");
        h.waitFrames(10);
    }

    /** Yesterday's statistics are that day's file of the server: no game of today in it */
    @Test
    public void ba_yesterdaysStatisticsHoldNoGameOfToday() throws Exception {
        h.tap("statistics.png");
        h.waitFor("\u200bPC Player", 20);
        h.tap("Yesterday");
        String stats = h.waitFor("No data", 20);
        assertTrue(stats, !stats.contains("\u200bPC Player"));
        h.send("key ESCAPE");
        h.waitFrames(10);
    }

    /** Challenges need an account (signed up from the sign-in they ask for); the first one is reached in its game, and the tower goes on */
    @Test
    public void c_aChallengeReachedInItsGameAdvancesTheTower() throws Exception {
        h.tap("<");
        h.tap("<");
        h.tap("Challenges");
        h.signUp();
        h.waitFor("PRIVACY POLICY", 20); // closed, not agreed, at the start: shown again
        h.tap("OK");
        h.tap("Play");
        h.tap("Challenges");
        assertTrue(h.waitFor("Challenges: level 1 (0/10)", 20).contains("#1: Reach a mass of 50"));
        h.tap("quick_start.png");
        h.waitFor("mass:", 30);
        long end = System.currentTimeMillis() + 120_000;
        int[][] corners = {{1500, 1500}, {4500, 1500}, {4500, 4500}, {1500, 4500}}; // rounds a square inside the world, eating on the way
        int k = 0;
        String screen;
        while (!(screen = h.screen()).contains("Challenges: level 1 (1/10)") && System.currentTimeMillis() < end) {
            int dx = corners[k][0] - coordinate("x", screen), dy = corners[k][1] - coordinate("y", screen);
            if (Math.abs(dx) < 300 && Math.abs(dy) < 300) k = (k + 1) % 4;
            double d = Math.max(1, Math.hypot(dx, dy));
            h.send("move " + (672 + (int) (300 * dx / d)) + " " + (378 + (int) (300 * dy / d)));
            h.waitFrames(30);
        }
        assertTrue(h.log().contains("[Challenge] Current challenge has been completed"));
        h.waitFor("Challenges: level 1 (1/10)", 20);
    }

    /** the cell's position that the HUD shows ("x:N", "y:N") */
    private static int coordinate(String axis, String screen) {
        Matcher m = Pattern.compile("text \"" + axis + ":(-?\\d+)\"").matcher(screen);
        assertTrue(screen, m.find());
        return Integer.parseInt(m.group(1));
    }

    /** The room's favourite mark is saved by the account server (favor_server_on / favor_server_off) */
    @Test
    public void d_theRoomsFavouriteMarkTogglesTheServer() throws Exception {
        h.tap("<");
        h.tap("List");
        h.tap("FFA #1");
        h.waitFor("mass:", 30);
        h.send("key ESCAPE");
        h.waitFor("Report skin", 20);
        h.tap("<");
        h.tap("donate_favourite_skin_off.png");
        h.waitFor("donate_favourite_skin.png", 20);
        h.tap("donate_favourite_skin.png");
        h.waitFor("donate_favourite_skin_off.png", 20);
    }

    /** The account's life on FFA #1 (ended by leaving) puts it in that server's battle rating, in the first place */
    @Test
    public void da_theBattleRatingShowsTheAccountsPlace() throws Exception {
        h.tap("<"); // the game modes
        h.tap("<"); // the main menu
        h.tap("Ratings");
        h.tap("Battle rating");
        h.tap("FFA #1");
        String top = h.waitFor("Battle rating top", 30);
        // a row: its band, then its place at the band's height
        Matcher row = Pattern.compile("texture textures/spinner2.png at \\d+,(\\d+) size \\d+x\\d+\ntext \"(\\d+)\" at \\d+,\\1\n").matcher(top);
        assertTrue(top, row.find() && row.group(2).equals("1"));
        h.send("key ESCAPE");
        h.waitFrames(10);
    }

    /** ends the life in the game shown with /kill once it is 2 s old (a death in a game's first 2 s respawns at once); returns the death menu */
    private static String endLife() throws Exception {
        Pattern old = Pattern.compile("text \"time:(?!00:00:0[01])");
        for (String s = h.screen(); s.contains("Best position") || !old.matcher(s).find(); s = h.screen()) h.waitFrames(10);
        h.send("key ENTER");
        h.waitFrames(10);
        h.send("type /kill");
        h.waitFrames(5);
        h.send("key ENTER");
        return h.waitFor("Best position", 20);
    }

    /**
     * On FFA #1 (a battle-rating server) the ESC and death menus show the account's rating at the server, and the lives
     * of this month (25 of 40 mass, 1000) make level 1 in the level top
     */
    @Test
    public void db_theGameMenusShowTheRatingAtTheServerAndTheLevelTopTheLevel() throws Exception {
        while (!h.screen().contains("Test skin")) h.tap("<"); // to the main menu
        h.tap("Play");
        h.tap("List");
        h.tap("FFA #1");
        h.waitFor("mass:", 30);
        h.send("key ESCAPE");
        String menu = h.waitFor("Report skin", 20);
        assertTrue(menu, menu.contains("text \"Rating at the server: \"") && menu.contains("text \"FFA #1 (1)\""));
        h.tap("Continu");
        for (int lives = 1; ; lives++) {
            menu = endLife();
            assertTrue(menu, menu.contains("text \"FFA #1 (1)\""));
            if (lives == 25) break;
            h.tap("Play");
        }
        while (!h.screen().contains("Test skin")) h.tap("<");
        h.tap("Ratings");
        h.tap("Top by level");
        // the account's row: its place, its name, its level
        Matcher row = Pattern.compile("text \"1\\.\" at \\d+,(\\d+)\ntext \"[^\"]+\" at \\d+,\\1\ntext \"(\\d+)\" at \\d+,\\1\n").matcher(h.waitFor("\"1.\"", 30));
        assertTrue(row.find() && row.group(2).equals("1"));
        h.tap("back_button.png");
        h.tap("back_button.png");
    }

    /** Settings opened on "Choose game mode": its Back shows the modes again */
    @Test
    public void dc_settingsBackShowsTheModesAgain() throws Exception {
        h.tap("Play");
        h.waitFor("Choose game mode", 30);
        h.tap("settings.png");
        h.waitFor("Network", 20);
        h.tap("Back");
        h.waitFor("Choose game mode", 20);
        h.tap("<");
    }

    /** Hiding in the PvP lobby (and the levels) is for premium accounts: a new account is refused */
    @Test
    public void e_lobbyInvisibilityIsRefusedWithoutPremium() throws Exception {
        h.tap("settings.png");
        h.tap("Account");
        String account = h.waitFor("Hide me in the PvP", 20);
        int[] label = ClientHarness.at(account, "Hide me in the PvP lobby");
        int[] box = ClientHarness.at(account, "check_box.png");
        h.send("tap " + box[0] + " " + label[1]);
        h.waitFor("Only for premium players", 20);
    }
}

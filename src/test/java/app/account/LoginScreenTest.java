package app.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import testing.ClientHarness;

/** The account jobs from the start, in one client session: register, log out, wrong password, log in, saved accounts, news, modes. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginScreenTest {
    private static final String NAME = "tester77", PASSWORD = "Secret2024x";
    private static String id;


    private static ClientHarness h() throws Exception {
        return ClientHarness.start();
    }


    /** taps the text field above the line drawn at that index (counted from the last) and types the text in place of its own */
    private static void fill(int lineFromLast, String text) throws Exception {
        String s = h().screen();
        Matcher m = Pattern.compile("(?m)^texture textures/line.png at (\\d+),(\\d+)").matcher(s);
        java.util.List<int[]> lines = new java.util.ArrayList<>();
        while (m.find()) lines.add(new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))});
        int[] p = lines.get(lines.size() - 1 - lineFromLast);
        h().send("tap " + p[0] + " " + (p[1] - 14));
        h().send("key END");
        for (int i = 0; i < 40; i++) h().send("key BACKSPACE");
        h().send("type " + text);
        h().waitFrames(5);
    }

    private static void logOutFromTestSkin() throws Exception {
        h().tap("Test skin");
        h().tap("key_on.png");
        h().waitFor("Log out", 30);
        h().tap("Yes");
        h().waitFor("key_off.png", 30);
        h().tap("key_off.png");
        h().waitFor("Master login", 30);
    }

    @Test
    public void a_signUpRegistersAnAccountAndLogsIn() throws Exception {
        h().waitFor("PRIVACY POLICY", 60);
        h().tap("OK");
        h().waitFor("Master login", 30);
        h().tap("Sign up");
        h().waitFor("Warning", 30);
        h().tap("Sign up");
        h().tap("Yes");
        h().tap("I agree");
        h().waitFor("Enter the master name", 30);
        fill(0, NAME);
        h().tap("OK");
        h().waitFor("Create a password", 30);
        fill(0, PASSWORD);
        h().tap("OK");
        Matcher m = Pattern.compile("ID: (\\d+)").matcher(h().waitFor("Registration successful.", 30));
        assertTrue(m.find());
        id = m.group(1);
        assertTrue(h().screen().contains("Master password: " + PASSWORD));
        h().tap("OK");
        h().waitFor("You got free stickers!", 30);
        h().tap("OK");
        h().waitFor("Copied to clipboard", 30);
        h().tap("OK");
        h().waitFor("Your ID, password and balance", 30);
        assertTrue(h().log().contains("[loginUser] ok (id=" + id));
    }

    @Test
    public void b_logOutShowsTheKeyAndTheLoginScreenKeepsTheId() throws Exception {
        h().send("tap 5 5"); // a new account gets bonus cards: a tap beside them closes their offer
        h().waitFrames(10);
        h().tap("donate_back_button.png");
        h().waitFor("Play", 30);
        logOutFromTestSkin();
        assertTrue(h().screen().contains("text \"" + id + "\""));
    }

    /** the logout drops the stored password: the next start on these preferences asks for the login, the ID filled in */
    @Test
    public void ba_theNextStartAfterLogOutDoesNotLogIn() throws Exception {
        ClientHarness next = ClientHarness.startAnother(System.getProperty("desktop.prefsDir"));
        try {
            assertTrue(next.waitFor("Master login", 60).contains("text \"" + id + "\""));
            next.waitFrames(60);
            assertFalse(next.log().contains("[loginUser] ok"));
        } finally {
            next.send("quit");
        }
    }

    @Test
    public void c_wrongPasswordIsRefused() throws Exception {
        fill(0, "Wrong999");
        h().tap("Enter");
        h().waitFor("Wrong password", 30);
        h().tap("OK");
        assertTrue(h().screen().contains("Master login"));
    }

    @Test
    public void d_logInWithIdAndPassword() throws Exception {
        fill(1, id);
        fill(0, PASSWORD);
        h().tap("Enter");
        String s = h().waitFor("Login successful", 30);
        assertTrue(s.contains("ID #" + id));
        assertFalse(s, s.contains("(Premium)")); // nothing paid yet
        assertTrue(s.contains(NAME));
        h().tap("Login successful"); // a tap dismisses the notice, which lies over the back button
    }

    /** taps the PvP lobby's icon for getting PvP points, from the main menu */
    private static String getPvpPoints(String expected) throws Exception {
        h().tap("Play");
        h().tap("Modes");
        h().tap("PvP Arena");
        h().waitFor("Logged in to the PvP lobby", 30);
        h().tap("pvp_pts_green.png");
        return h().waitFor(expected, 30);
    }

    /** back from the PvP lobby to the main menu */
    private static void leaveLobby() throws Exception {
        h().tap("<");
        for (int i = 0; i < 5 && !h().screen().contains("Test skin"); i++) {
            h().waitFrames(30);
            if (!h().screen().contains("Test skin")) h().tap("back_button.png");
        }
        h().waitFor("Test skin", 30);
    }

    /** the achievements top marks a paid account premium from the server's row (the client learns it only at the next log-in) */
    @Test
    public void e_theTopsMarkAnAccountThatPaid() throws Exception {
        server.Main.topUp(id, 150); // a paid top-up: only a test's own call gives one
        h().tap("donate_back_button.png"); // from the test-skin screen, where the log-in was
        h().tap("Ratings");
        h().tap("Achievements");
        assertTrue(h().waitFor(NAME, 30).contains("premium_ring"));
        h().tap("back_button.png");
        h().tap("back_button.png");
    }

    /** getting PvP points is for accounts that paid 150 petricks in total, as the login answer counts them */
    @Test
    public void fa_thePvpLobbyGivesPointsOnlyToAnAccountThatPaid() throws Exception {
        getPvpPoints("You cannot get PvP points yet.");
        h().tap("OK");
        leaveLobby();
        logOutFromTestSkin();
        fill(1, id);
        fill(0, PASSWORD);
        h().tap("Enter");
        assertTrue(h().waitFor("Login successful", 30).contains("ID #" + id + " (Premium)")); // what it paid makes it premium
        h().tap("Login successful");
        h().tap("donate_back_button.png");
        String s = getPvpPoints("you want to convert?");
        assertTrue(s, s.contains("Your balance: 150. How much do"));
        h().tap("Next time");
        leaveLobby();
    }

    /** a premium account deletes a sticker set (the free one of its sign-up) */
    @Test
    public void fb_aPremiumAccountDeletesAStickerSet() throws Exception {
        h().tap("Shop and");
        h().tap("Your ID, password and balance");
        h().waitFor("Welcome", 30);
        h().tap("donate_delete_button.png");
        h().tap("Yes");
        h().waitFor("The sticker set is deleted", 30);
        h().tap("OK");
        for (int i = 0; i < 3 && !h().screen().contains("Test skin"); i++) h().tap("donate_back_button.png");
        h().waitFor("Test skin", 30);
    }

    /** a premium account switches on "Hide me in the PvP lobby" (Settings, Account): the lobby's list leaves it out */
    @Test
    public void fc_aPremiumAccountHidesInThePvpLobby() throws Exception {
        h().tap("settings.png");
        h().tap("Account");
        String account = h().waitFor("Hide me in the PvP", 20);
        int x = ClientHarness.at(account, "check_box.png")[0], y = ClientHarness.at(account, "Hide me in the PvP lobby")[1];
        h().send("tap " + x + " " + y);
        h().waitFor("check_box_checked.png at " + x + "," + y, 20);
        h().tap("Back");
        h().waitFor("Language", 20);
        h().tap("Back");
        h().tap("Play");
        h().tap("Modes");
        h().tap("PvP Arena");
        h().waitFor("Logged in to the PvP lobby", 30);
        h().waitFrames(30);
        assertFalse(h().screen().contains("text \"" + NAME + "\""));
        leaveLobby();
    }

    @Test
    public void g_savedAccountsListTheAccount() throws Exception {
        logOutFromTestSkin();
        h().tap("dropdown.png");
        String s = h().waitFor("Saved accounts", 30);
        assertTrue(s.contains(NAME));
    }

    /** with a second account both are listed, each in its row; the lower one's delete asks before removing it */
    @Test
    public void ga_theSecondSavedAccountsDeleteAsksToRemoveIt() throws Exception {
        h().send("key ESCAPE"); // closes the list
        h().waitFrames(10);
        h().signUp();
        logOutFromTestSkin();
        h().tap("dropdown.png");
        String s = h().waitFor("Saved accounts", 30);
        assertTrue(s, s.contains(NAME));
        int[] delete = ClientHarness.at(s, "delete.png");
        h().send("tap " + delete[0] + " " + delete[1]);
        s = h().waitFor("Remove account", 30);
        assertTrue(s, s.contains("Remove this account from the"));
        h().tap("Cancel");
    }

    /** a social sign-in: the poll stays pending until the go address (which the desktop only logs) is opened; then it logs in */
    @Test
    public void h_socialSignInLogsInOnceTheGoPageIsOpened() throws Exception {
        h().send("key ESCAPE");
        h().tap("soc_ok.png");
        Matcher m = Pattern.compile("open URI: (https://\\S+go=ok&sid=\\S+)").matcher(h().log());
        assertTrue(m.find());
        h().waitFrames(300); // the client polls every 2 s
        assertFalse(h().log().contains("Social login succeeded"));
        try (java.io.InputStream page = new java.net.URL(m.group(1)).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("Signed in with ok"));
        }
        h().waitFor("Login successful", 30);
        assertTrue(h().log().contains("Social login succeeded, master id "));
    }

    /** after a death in a game, the Test skin screen's key opens the login at the first tap after the log-out */
    @Test
    public void i_afterADeathTheKeyOpensTheLoginAtTheFirstTap() throws Exception {
        h().tap("OK"); // the social account is asked for its master name
        h().waitFor("Enter the master name", 30);
        fill(0, "socialname");
        h().tap("OK");
        for (int i = 0; i < 30 && h().screen().contains("Enter the master name"); i++) h().waitFrames(10);
        h().tap("Login successful"); // it lies over the back button
        h().tap("donate_back_button.png");
        h().waitFor("Play", 30);
        h().tap("Play");
        h().waitFrames(20);
        if (h().screen().contains("\"I agree\"")) h().tap("I agree");
        h().tap("Modes");
        Matcher m = Pattern.compile("text \"FFA\" at (-?\\d+),(-?\\d+)").matcher(h().waitFor("PvP Arena", 30)); // the first: the mode's tile
        assertTrue(m.find());
        h().send("tap " + m.group(1) + " " + m.group(2));
        h().tap("FFA #1");
        h().waitFor("time:00:00:03", 30); // a death in the first 2 s of a life respawns at once
        h().send("key ENTER");
        h().waitFor("0/180", 30); // the chat's input is open
        h().send("type /kill");
        h().send("key ENTER");
        h().waitFor("Best position", 30);
        h().tap("<");
        h().waitFor("Choose your skin", 30);
        h().tap("<");
        h().waitFor("Choose game mode", 30);
        h().tap("<");
        logOutFromTestSkin();
    }
}

package app.menu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import testing.ClientHarness;

/** The daily bonus cards and the daily coins from the start, for one account and then another on the same client. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DailyBonusDialogTest {
    private static ClientHarness h;

    @BeforeClass
    public static void start() throws Exception {
        h = ClientHarness.start();
        h.waitFor("PRIVACY POLICY", 60);
        h.tap("OK");
        h.waitFor("Master login", 30);
    }

    private static void logOut() throws Exception {
        h.tap("Test skin");
        h.tap("key_on.png");
        h.waitFor("Log out", 30);
        h.tap("Yes");
        h.tap("key_off.png");
        h.waitFor("Master login", 30);
    }

    /** chooses the +25 card of the bonus cards offered on the screen */
    private static void chooseTheCard25() throws Exception {
        h.waitFor("Choose your bonus", 30);
        h.waitFrames(120); // the cards slide in
        String s = h.waitFor("Get this", 30);
        h.send("tap " + ClientHarness.at(s, "+25")[0] + " " + ClientHarness.at(s, "Get this")[1]);
        h.waitFor("Congratulations!", 30);
        h.tap("Close");
    }

    /** the card chosen gives its petricks: the main menu's daily reward shows them (this account leaves it unseen) */
    @Test
    public void a_theChosenCardIsTheDailyReward() throws Exception {
        h.signUp();
        h.tap("enterbonus_logo1.png");
        chooseTheCard25();
        h.waitFor("daily_reward.png", 30);
    }

    /** the next login counts the day with a bonus in the daily coins */
    @Test
    public void b_theNextLoginCountsTheDayInTheDailyCoins() throws Exception {
        Matcher m = Pattern.compile("text \"Master password:\" at \\S+\\s+text \"([^\"]+)\"").matcher(h.log());
        assertTrue(m.find());
        logOut();
        int[] line = ClientHarness.at(h.screen(), "line.png"); // the password's line: its ID stays filled in
        h.send("tap " + line[0] + " " + (line[1] - 14));
        h.send("type " + m.group(1));
        h.tap("Enter");
        h.tap("Login successful");
        h.tap("donate_back_button.png");
        assertTrue(h.waitFor("Play", 30).contains("text \"1/5\""));
    }

    /** an account signed up after another one chose its card is offered its own cards, and its daily reward is its own */
    @Test
    public void c_anAccountSignedUpNextChoosesItsOwnCard() throws Exception {
        logOut();
        h.tap("Sign up");
        h.waitFor("Warning", 20);
        h.tap("Sign up");
        h.tap("Yes");
        h.waitFrames(20);
        if (h.screen().contains("I agree")) h.tap("I agree");
        int[] line = ClientHarness.at(h.waitFor("Enter the master name", 20), "line.png");
        h.send("tap " + line[0] + " " + (line[1] - 14));
        h.send("type 2"); // the name offered is the first account's
        h.tap("OK");
        h.waitFor("Create a password", 20);
        h.tap("OK");
        h.waitFor("Registration successful.", 30);
        h.tap("OK");
        h.waitFor("You got free stickers!", 20);
        h.tap("OK");
        h.waitFor("Copied to clipboard", 20);
        h.tap("OK");
        assertFalse(h.waitFor("Choose your bonus", 30).contains("Congratulations!"));
        h.send("tap 5 5"); // beside the cards: closes their offer
        h.waitFrames(10);
        h.tap("donate_back_button.png");
        assertFalse(h.waitFor("Play", 30).contains("daily_reward.png")); // the first account's reward is not this one's
        h.tap("enterbonus_logo1.png");
        chooseTheCard25();
        h.tap("daily_reward.png");
        assertTrue(h.waitFor("Your daily reward", 30).contains("text \"+25 coins\""));
        h.tap("Thanks!");
        assertFalse(h.screen().contains("daily_reward.png"));
    }
}

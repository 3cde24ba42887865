package app.donate;

import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import testing.ClientHarness;

/** The shop, rating and bonus jobs from the start, in one client session of a newly signed-up account. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DonateMenuTest {
    private static final String NAME = "shopper5";


    private static ClientHarness h() throws Exception {
        return ClientHarness.start();
    }


    private static void fill(String text) throws Exception {
        int[] p = ClientHarness.at(h().screen(), "line.png");
        h().send("tap " + p[0] + " " + (p[1] - 14));
        h().send("type " + text);
        h().waitFrames(5);
    }

    /** opens a shop entry from the shop menu, scrolling down for the lower ones */
    private static String openShopEntry(String entry, boolean lower, String expected) throws Exception {
        h().waitFor("Your ID, password and balance", 30);
        if (lower) {
            h().send("drag 672 700 672 200");
            h().waitFrames(30);
        }
        h().tap(entry);
        return h().waitFor(expected, 30);
    }

    private static void backToShop() throws Exception {
        h().tap("donate_back_button.png");
        h().waitFor("Your ID, password and balance", 30);
    }

    @Test
    public void a_signUpLandsInTheShopWithTheServersBalance() throws Exception {
        h().waitFor("PRIVACY POLICY", 60);
        h().tap("OK");
        h().tap("Sign up");
        h().tap("Sign up");
        h().tap("Yes");
        h().tap("I agree");
        h().waitFor("Enter the master name", 30);
        fill(NAME);
        h().tap("OK");
        h().waitFor("Create a password", 30);
        fill("Secret2024x");
        h().tap("OK");
        h().waitFor("Registration successful.", 30);
        h().tap("OK");
        h().waitFor("You got free stickers!", 30);
        h().tap("OK");
        h().waitFor("Copied to clipboard", 30);
        h().tap("OK");
        // the first commit then offers the daily bonus cards over the shop: close them as a user would
        h().waitFor("Choose your bonus", 30);
        h().tap("close_red.png");
        assertTrue(h().waitFor("Your ID, password and balance", 30).contains("ID #"));
    }

    @Test
    public void b_pricesComeFromThePriceFile() throws Exception {
        String s = openShopEntry("Prices of all items", false, "Skin change");
        assertTrue(s.contains("Nick password"));
        backToShop();
    }

    @Test
    public void c_balanceLogListsTheRegistrationBonus() throws Exception {
        openShopEntry("All changes of your balance", false, "registration");
        h().tap("back_button.png");
    }

    @Test
    public void d_achievementsShowTheAccountsTotals() throws Exception {
        openShopEntry("Your progress and rewards", false, "Total points: 0");
        backToShop();
    }

    @Test
    public void e_topUpGetsNoPaymentFromTheStore() throws Exception {
        h().waitFrames(60);
        h().tap("donate_refill_balance_icon.png");
        h().waitFor("Connection error. Try again.", 30);
        h().tap("OK");
    }

    @Test
    public void f_accountAndSkinShopsOpen() throws Exception {
        openShopEntry("Your ID, password and balance", false, "Search");
        backToShop();
        openShopEntry("AI skins", false, "Generate");
        backToShop();
        openShopEntry("Buy a nick with your own skin", true, "Nick:");
        backToShop();
        openShopEntry("HD skin", true, "Nick:");
        backToShop();
        openShopEntry("Buy a clan tag with its own skin", true, "Clan:");
        backToShop();
    }

    private static int balance(String screen) {
        Matcher m = Pattern.compile("(?m)^text \"(\\d+)(\\(.*\\))?\" at 1\\d\\d\\d,50").matcher(screen);
        assertTrue(screen, m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void g_stickerShopSellsAPackForItsPrice() throws Exception {
        int before = balance(h().waitFor("Your ID, password and balance", 30));
        openShopEntry("Buy and sell sticker sets", true, "Categories");
        h().tap("New Sticker Packs");
        h().tap("Smiles");
        h().tap("Buy");
        h().waitFor("Item purchased", 30);
        h().tap("OK");
        h().tap("donate_back_button.png"); // the pack list goes back to the categories
        h().waitFor("Categories", 30);
        backToShop();
        h().waitFrames(60);
        assertTrue(balance(h().screen()) == before - 50);
        h().tap("donate_back_button.png");
    }

    @Test
    public void h_ratingsShowTheServersTops() throws Exception {
        h().tap("Ratings");
        h().tap("Achievements"); // its button wraps the caption: "Achievements" / "top"
        assertTrue(h().waitFor(NAME, 30).contains("Achievements top"));
        h().tap("back_button.png");
        h().tap("Top donators");
        String s = h().waitFor(NAME, 30);
        assertTrue(s.contains("text \"50\""));
        h().tap("back_button.png");
        h().tap("Battle rating");
        h().tap("FFA #1");
        h().waitFor("Battle rating top", 30);
        h().tap("back_button.png");
        h().tap("back_button.png");
        h().tap("back_button.png");
        h().waitFor("Test skin", 30);
    }

    @Test
    public void i_dailyBonusOffersTheServersCards() throws Exception {
        h().tap("enterbonus_logo1.png");
        String s = h().waitFor("Choose your bonus", 30);
        assertTrue(s.contains("+10") && s.contains("+50"));
        h().tap("close_red.png");
    }

    @Test
    public void j_socialIconOpensItsPage() throws Exception {
        h().tap("vk.png");
        h().waitFrames(10);
        assertTrue(h().log().contains("[Net] open URI: https://vk.com/"));
    }

    @Test
    public void k_testSkinAsksForAPicture() throws Exception {
        h().tap("Test skin");
        h().waitFor("Choose a picture", 30);
    }
}

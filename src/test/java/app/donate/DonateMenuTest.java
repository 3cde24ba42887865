package app.donate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import testing.ClientHarness;

/** The shop, rating and bonus jobs from the start, in one client session of a newly signed-up account. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DonateMenuTest {
    private static final String NAME = "shopper5";
    private static String id;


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
        String s = h().waitFor("Your ID, password and balance", 30);
        Matcher m = Pattern.compile("text \"ID #(\\d+)\"").matcher(s);
        assertTrue(s, m.find());
        id = m.group(1);
        // no free balance: only a paid top-up or a daily bonus card credits it
        assertTrue(s, balance(s) == 0);
        // the free stickers the sign-up told of: a sticker set of the account's own
        s = openShopEntry("Your ID, password and balance", false, "Your sticker sets");
        assertTrue(s, s.contains("text \"Welcome\""));
        backToShop();
    }

    @Test
    public void b_pricesComeFromThePriceFile() throws Exception {
        String s = openShopEntry("Prices of all items", false, "Skin change");
        assertTrue(s.contains("Nick password"));
        backToShop();
    }

    @Test
    public void d_achievementsShowTheAccountsTotals() throws Exception {
        String s = openShopEntry("Your progress and rewards", false, "Total points: 0");
        assertTrue(s, s.contains("Rank: 1/1") && s.contains("Games played") && s.contains("Current tier: 0/3"));
        h().tap("#1"); // a row's rank opens the top of its achievement
        assertTrue(h().waitFor(NAME, 30).contains("Top: 1"));
        h().send("tap 100 600"); // beside the top: closes it
        h().waitFrames(10);
        backToShop();
    }

    @Test
    public void e_topUpOpensThePaymentPageOfAChosenPackAndOnlyAPaidOneCredits() throws Exception {
        h().waitFrames(60);
        h().tap("donate_refill_balance_icon.png");
        String s = h().waitFor("Refill balance", 30);
        assertTrue(s, s.contains("text \"50 pts\"") && s.contains("text \"3750 pts\"") && s.contains("text \"0.99 $\""));
        h().tap("500 pts");
        logged("[Net] open URI: https://payments.example/pay/order.html?order=");
        // the page takes no payment: the balance stays
        h().send("tap 5 5"); // beside the packs: closes the refill window
        h().tap("donate_refresh.png");
        logged("[Toast] The balance has not changed (0)");
        // a paid top-up, as the payment provider would confirm it: only the test's own call gives one
        server.Main.topUp(id, 2000);
        h().tap("donate_refresh.png");
        logged("[Toast] Balance updated: 2000 (+2000)");
    }

    /** waits until the client logs the text */
    private static void logged(String text) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (!h().log().contains(text) && System.currentTimeMillis() < end) h().waitFrames(10);
        assertTrue(text, h().log().contains(text));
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
        // a tenth of the price comes back
        assertTrue(h().waitFor("Cashback", 30).contains("text \"+5\""));
        h().tap("Thank you!");
        h().tap("donate_back_button.png"); // the pack list goes back to the categories
        h().waitFor("Categories", 30);
        backToShop();
        h().waitFrames(60);
        assertTrue(balance(h().screen()) == before - 50 + 5);
        h().tap("donate_back_button.png");
    }

    @Test
    public void ga_balanceLogListsThePurchaseJustMade() throws Exception {
        h().tap("Shop and");
        String s = openShopEntry("All changes of your balance", false, "Sticker set");
        assertTrue(s, s.contains("Cashback") && s.contains("text \"-50\"") && s.contains("text \"+5\""));
        h().tap("settings.png"); // Settings' Back shows the log again
        h().waitFor("Network", 20);
        h().tap("Back");
        h().waitFor("Cashback", 20);
        h().tap("back_button.png");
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
        assertTrue(s, s.contains("Top donators of 10 days") && s.contains("text \"2000\"")); // the paid top-up (e_), not the spending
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

    /** answers the desktop's picture picker with a PNG file, then takes the crop as it is */
    private static void pickPicture() throws Exception {
        File png = File.createTempFile("skin", ".png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB), "png", png);
        long end = System.currentTimeMillis() + 30_000;
        while (!h().log().contains("text input requested: Picture file") && System.currentTimeMillis() < end) h().waitFrames(5);
        h().send("type " + png.getAbsolutePath());
        h().waitFor("Preview", 30);
        h().tap("OK");
        h().waitFrames(20);
    }

    @Test
    public void l_inventoryListsTheNickBoughtInTheSkinShop() throws Exception {
        h().tap("Shop and");
        openShopEntry("Buy a nick with your own skin", true, "Nick:");
        h().tap("Nick:");
        h().send("type Zed");
        h().tap("Skin");
        pickPicture();
        h().send("drag 672 700 672 200");
        h().tap("Buy");
        h().waitFor("Item purchased", 30);
        h().tap("OK");
        backToShop();
        String s = openShopEntry("Your ID, password and balance", false, "Your skins");
        assertTrue(s.contains("text \"Zed\"") && s.contains("Smiles") && s.contains("donate_upgrafe_to_hd_icon.png"));
        // the favourite star of the nick's screen shows in the list
        h().tap("Zed");
        h().tap("donate_favourite_skin_off.png");
        h().waitFor("donate_favourite_skin.png", 30);
        h().tap("donate_back_button.png");
        h().waitFor("Your skins", 30);
        assertTrue(h().screen().contains("donate_favourite_skin.png"));
        // the search keeps what matches
        h().tap("line.png");
        h().send("type ze");
        s = h().waitFor("Your skins (1)", 30);
        assertFalse(s.contains("Smiles"));
    }

    @Test
    public void m_dreamIsBoughtPausedStyledAndWished() throws Exception {
        h().tap("Zed");
        h().tap("Dream");
        h().tap("Buy a dream");
        h().tap("Buy");
        h().waitFor("The dream is active", 30);
        h().tap("Pause");
        h().waitFor("The dream is paused", 30);
        h().tap("Tap to change");
        h().waitFor("Bold", 30);
        h().tap("Your wish...");
        h().send("type Hello all");
        h().tap("Save the wish");
        h().waitFor("The wish is saved", 30);
        h().tap("donate_back_button.png");
        h().tap("donate_back_button.png");
        h().waitFor("Your skins", 30);
    }

    @Test
    public void n_hdUpgradeFromTheInventoryChargesItsPrice() throws Exception {
        int before = balance(h().waitFor("Your skins", 30));
        h().tap("donate_upgrafe_to_hd_icon.png");
        h().tap("HD skin");
        pickPicture();
        h().tap("Apply");
        h().waitFor("Changes saved", 30);
        h().tap("OK");
        h().tap("donate_back_button.png");
        String s = h().waitFor("Your skins", 30);
        assertFalse(s, s.contains("donate_upgrafe_to_hd_icon.png"));
        assertTrue(balance(s) == before - 200);
    }

    /** answers the next picture prompt with a PNG file (red 50 px bands left and right, green between) and turns the
     *  picture once clockwise before taking the crop */
    private static void pickRotatedPicture() throws Exception {
        File png = File.createTempFile("skin", ".png");
        png.deleteOnExit();
        BufferedImage picture = new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 200; y++) picture.setRGB(x, y, x < 50 || x >= 250 ? 0xffff0000 : y < 50 ? 0xff0000ff : 0xff00ff00);
        ImageIO.write(picture, "png", png);
        int asked = h().log().split("text input requested: Picture file", -1).length;
        long end = System.currentTimeMillis() + 30_000;
        while (h().log().split("text input requested: Picture file", -1).length == asked && System.currentTimeMillis() < end) h().waitFrames(5);
        h().send("type " + png.getAbsolutePath());
        h().waitFor("Preview", 30);
        h().tap("rotate_clock_button.png");
        h().tap("OK");
        h().waitFrames(20);
    }

    @Test
    public void o_deletingAStickerSetNeedsPremium() throws Exception {
        backToShop();
        openShopEntry("Your ID, password and balance", false, "Your sticker sets");
        h().tap("donate_delete_button.png");
        h().tap("Yes");
        h().waitFor("premium", 30);
    }

    @Test
    public void p_hdSkinIsBoughtAtTheHdPriceWithACroppedPicture() throws Exception {
        backToShop(); // from the account screen of the premium notice
        int before = balance(h().screen());
        openShopEntry("HD skin", true, "Nick:");
        h().tap("Nick:");
        h().send("type Hdz");
        h().tap("HD skin");
        pickRotatedPicture();
        String s = h().screen();
        assertTrue(s, s.contains("texture pixmap at 502,210") && s.contains("text \"300\""));
        h().send("drag 672 700 672 300");
        h().tap("Buy");
        h().waitFor("Item purchased", 30);
        h().tap("OK");
        backToShop();
        h().waitFrames(60);
        assertTrue(balance(h().screen()) == before - 300);
    }

    @Test
    public void q_clanIsBoughtAndItsSkinChangedAtTheClanPrices() throws Exception {
        int before = balance(h().screen());
        openShopEntry("Buy a clan tag with its own skin", true, "Clan:");
        h().tap("Clan:");
        h().send("type KLX");
        h().tap("Skin");
        pickRotatedPicture();
        h().tap("Buy");
        h().waitFor("Item purchased", 30);
        h().tap("OK");
        backToShop();
        openShopEntry("Your ID, password and balance", false, "Your clans");
        h().tap("KLX");
        h().tap("Skin");
        pickRotatedPicture();
        assertTrue(h().screen().contains("text \"100\""));
        h().tap("Apply");
        h().waitFor("Changes saved", 30);
        h().tap("OK");
        h().tap("donate_back_button.png");
        h().waitFrames(60);
        assertTrue(balance(h().screen()) == before - 200 - 100);
        backToShop();
    }

    @Test
    public void r_stickerShopSortsByPriceAndPaysCashback() throws Exception {
        int before = balance(h().screen());
        openShopEntry("Buy and sell sticker sets", true, "Categories");
        h().tap("Classic");
        h().tap("sort_by_price2.png");
        h().tap("Cheap first");
        String s = h().waitFor("Hearts", 30);
        assertTrue(s, ClientHarness.at(s, "Hearts")[1] < ClientHarness.at(s, "Smiles")[1]);
        h().tap("Hearts");
        h().tap("Buy");
        h().waitFor("Item purchased", 30);
        h().tap("OK");
        assertTrue(h().waitFor("Cashback", 30).contains("text \"+3\""));
        h().tap("Thank you!");
        h().waitFrames(30);
        assertTrue(balance(h().screen()) == before - 30 + 3);
        h().tap("donate_back_button.png");
        backToShop();
    }

    @Test
    public void s_aiPictureIsGeneratedAndBoughtAsASkin() throws Exception {
        int before = balance(h().screen());
        openShopEntry("AI skins", false, "Generate");
        h().tap("a cat in space");
        h().tap("Generate");
        h().waitFor("Done", 90);
        String s = h().waitFor("texture pixmap", 30); // the pictures load after the job is done
        Matcher m = Pattern.compile("texture pixmap at (\\d+),(\\d+) size 112x112").matcher(s);
        assertTrue(s, m.find());
        h().send("tap " + m.group(1) + " " + m.group(2));
        h().tap("New skin with this");
        h().tap("Nick:");
        h().send("type Aicat");
        h().send("drag 672 700 672 200");
        h().tap("Buy");
        h().waitFor("Item purchased", 30);
        h().tap("OK");
        h().waitFrames(60);
        assertTrue(balance(h().screen()) == before - 10 - 100); // the paid top-up (e_) made the account premium: the premium AI price
    }

    /** from the shop to FFA #1, then back to its room */
    private static String toTheRoom() throws Exception {
        for (int i = 0; i < 4 && !h().screen().contains("Replays"); i++) h().tap("donate_back_button.png");
        h().tap("Play");
        h().waitFrames(20);
        if (h().screen().contains("I agree")) h().tap("I agree");
        h().tap("List");
        h().tap("FFA #1");
        h().waitFor("mass:", 30);
        h().send("key ESCAPE");
        h().waitFor("Edit layout", 20);
        h().tap("<");
        return h().waitFor("Choose your skin", 30);
    }

    /** Hearts (bought above after Smiles), picked in the room's "Sticker sets", is the HUD's set, and its sticker shows on the cell */
    @Test
    public void sa_theStickerSetPickedInTheRoomShowsOnTheCell() throws Exception {
        int[] arrow = ClientHarness.at(toTheRoom(), "dropdown.png");
        h().send("tap " + (arrow[0] - 16) + " " + arrow[1]); // the arrow's left half takes the tap
        h().waitFor("Sticker sets", 30);
        String icons = h().waitFor("texture pixmap", 30); // the sets' icons from the skins host, Welcome's first
        assertTrue(icons, Pattern.compile("texture pixmap at 5[2-9]\\d,").matcher(icons).find());
        int[] row = ClientHarness.at(h().screen(), "spinner2.png"); // the row of the account's sets: Welcome, Smiles, Hearts
        h().send("tap " + (row[0] + 127) + " " + row[1]); // the third icon (the list is drawn at 0.7)
        h().waitFrames(20);
        h().tap("Play");
        h().waitFor("mass:", 30);
        assertFalse(h().screen().contains("texture pixmap"));
        h().send("key G");
        String panel = h().waitFor("size 187", 10);
        Matcher sticker = Pattern.compile("texture pixmap at (\\d+),(\\d+) size 187").matcher(panel);
        assertTrue(panel, panel.contains("text \"Hearts\"") && sticker.find());
        h().send("tap " + sticker.group(1) + " " + sticker.group(2));
        h().waitFrames(10);
        String cell = h().waitFor("texture pixmap", 10);
        assertFalse(cell, cell.contains("Hearts"));
    }

    /** replaces the nick in the room */
    private static void renick(String from, String to) throws Exception {
        int[] nick = ClientHarness.at(h().waitFor(from, 30), from);
        h().send("tap " + nick[0] + " " + nick[1]);
        h().send("key END");
        for (int i = 0; i < 12; i++) h().send("key BACKSPACE");
        h().send("type " + to);
        h().waitFrames(10);
    }

    /** A life under the clan tag bought above (KLX, no password) counts for the clan in the server's statistics */
    @Test
    public void sb_aClanTagsLifeCountsInTheServersClans() throws Exception {
        h().send("key ESCAPE");
        h().waitFor("Edit layout", 20);
        h().tap("<");
        h().waitFor("Choose your skin", 30);
        renick("PC Player", "KLX Fan");
        h().tap("Play");
        h().waitFor("mass:", 30);
        h().send("key ESCAPE");
        h().waitFor("Edit layout", 20);
        h().tap("<"); // back in the room: the life ends, and counts
        h().tap("statistics.png");
        h().waitFor("\u200bKLX Fan", 30);
        h().tap("Clans");
        h().waitFor("\u200bKLX\"", 30);
        h().send("key ESCAPE");
        h().waitFrames(10);
        renick("KLX Fan", "PC Player"); // the test skin below plays under a nick without a skin
        h().tap("<"); // the server list
        h().tap("<"); // the main menu
        h().waitFor("Replays", 30);
    }

    @Test
    public void t_testSkinPlaysThePictureOnTheTestServer() throws Exception {
        for (int i = 0; i < 4 && !h().screen().contains("Replays"); i++) h().tap("donate_back_button.png");
        h().tap("Test skin");
        h().tap("Choose a picture");
        pickRotatedPicture();
        String s = h().waitFor("just now", 30);
        assertFalse(s, s.contains("Please wait"));
        // the crop after the turn is the picture's middle (the bands are its top and bottom now), not its top square
        String id = app.core.AppController.getSettings().getTestSkinNames().keySet().iterator().next();
        BufferedImage saved = ImageIO.read(new File(System.getProperty("user.home"), "mirivia_data/engine/testskins/" + id + ".png"));
        int top = saved.getRGB(64, 2);
        assertTrue(Integer.toHexString(top), (top >> 16 & 255) < 128 && (top >> 8 & 255) > 128);
        int right = saved.getRGB(124, 64); // the blue top quarter is its right side now: the crop is the whole width
        assertTrue(Integer.toHexString(right), (right & 255) > 128 && (right >> 8 & 255) < 128);
        // the entry's window shows the picture, and its Buy (signed in) opens the nick purchase with it
        h().tap("just now");
        s = h().waitFor("Delete", 30);
        assertTrue(s, Pattern.compile("texture pixmap at \\d+,\\d+ size \\d{3}x").matcher(s).find());
        h().tap("Buy");
        assertTrue(h().waitFor("Nick:", 30).contains("texture pixmap"));
        h().tap("donate_back_button.png");
        for (int i = 0; i < 4 && !h().screen().contains("Replays"); i++) h().tap("donate_back_button.png");
        h().tap("Test skin");
        h().tap("just now");
        h().tap("Test");
        h().waitFor("Skin Test Server", 30);
        h().waitFor("text \"Test skin\"", 30); // the cell spawns with the test's name
        String game = h().waitFor("texture pixmap", 30);
        int[] cell = ClientHarness.at(game, "Test skin");
        Matcher picture = Pattern.compile("texture pixmap at (\\d+),(\\d+) ").matcher(game);
        assertTrue(game, picture.find() && Math.abs(Integer.parseInt(picture.group(1)) - cell[0]) <= 2
                && Math.abs(Integer.parseInt(picture.group(2)) - cell[1]) <= 2); // the own cell shows the picture
    }
}

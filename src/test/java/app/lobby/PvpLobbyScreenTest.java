package app.lobby;

import static org.junit.Assert.assertTrue;

import app.core.EmojiSupport;
import app.locale.FontStyle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import testing.ClientHarness;

/**
 * The PvP lobby with two players, from the program's start: the client of this JVM plays an account that a paid top-up
 * (the test's own call) gave petricks, the other client one that signed up with nothing. The tests run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PvpLobbyScreenTest {
    private static ClientHarness h;
    private static ClientHarness other;
    /** the master name of h's account */
    private static final String name = "Caller";

    @BeforeClass
    public static void start() throws Exception {
        h = ClientHarness.startAtMainMenu();
        // a client signs up the account that h plays, so that the top-up comes before h's login reads the profile
        ClientHarness signer = ClientHarness.startAnother();
        toSignIn(signer, true);
        signer.signUp(name);
        String log = signer.log();
        String id = last(Pattern.compile("text \"ID: (\\d+)\""), log);
        String pass = last(Pattern.compile("text \"Master password:\" at \\d+,\\d+\\ntext \"([^\"]+)\""), log);
        signer.send("quit");
        server.Main.topUp(id, 300);
        toSignIn(h, false);
        Matcher line = Pattern.compile("texture textures/line.png at (\\d+),(\\d+)").matcher(h.screen());
        for (String typed : new String[] {id, pass}) {
            assertTrue(line.find());
            h.send("tap " + line.group(1) + " " + (Integer.parseInt(line.group(2)) - 12));
            h.send("type " + typed);
        }
        h.tap("Enter");
        h.waitFor("Login successful", 30);
        toLobby(h);
        other = ClientHarness.startAnother();
        toSignIn(other, true);
        other.signUp("Rival");
        other.waitFor("Test skin", 30);
        other.waitFrames(30);
        if (other.screen().contains("PRIVACY POLICY")) other.tap("OK"); // the notice a new account gets on the main menu
        other.tap("Play");
        toLobby(other);
    }

    private static String last(Pattern p, String text) {
        Matcher m = p.matcher(text);
        String found = null;
        while (m.find()) found = m.group(1);
        assertTrue("no " + p + " in:\n" + text, found != null);
        return found;
    }

    /** from the main menu of a new client to the sign-in that the PvP mode asks for */
    private static void toSignIn(ClientHarness c, boolean notices) throws InterruptedException {
        if (notices) {
            c.waitFor("Replays", 60);
            c.send("key ESCAPE");
            c.send("key ESCAPE");
            c.waitFrames(10);
        }
        c.tap("Play");
        c.tap("I agree");
        c.tap("Modes");
        c.tap("PvP Arena");
        c.waitFor("Master login", 30);
    }

    private static void toLobby(ClientHarness c) throws InterruptedException {
        c.tap("PvP Arena");
        c.waitFor("Logged in to the PvP lobby", 30);
    }

    /** taps the texture drawn in the row of the player list that shows the text */
    private static void tapInRow(ClientHarness c, String text, String texture) throws InterruptedException {
        String s = c.waitFor(text, 30);
        int[] row = ClientHarness.at(s, text);
        Matcher m = Pattern.compile("texture textures/" + Pattern.quote(texture) + " at (\\d+),(\\d+)").matcher(s);
        while (m.find()) {
            if (Math.abs(Integer.parseInt(m.group(2)) - row[1]) < 8) {
                c.send("tap " + m.group(1) + " " + m.group(2));
                c.waitFrames(10);
                return;
            }
        }
        throw new AssertionError("no " + texture + " in the row of " + text + ":\n" + s);
    }

    /** the PvP balance the lobby shows beside its coin */
    private static int balance(ClientHarness c) throws InterruptedException {
        String s = c.screen();
        int[] coin = ClientHarness.at(s, "donate_coin4.png");
        Matcher m = Pattern.compile("text \"(\\d+)\" at (\\d+),(\\d+)").matcher(s);
        while (m.find()) {
            if (Integer.parseInt(m.group(3)) == coin[1] && Integer.parseInt(m.group(2)) > coin[0]) return Integer.parseInt(m.group(1));
        }
        throw new AssertionError("no balance on screen:\n" + s);
    }

    /** a refusal: the called player says no, and the caller's client says so */
    @Test
    public void a1_aDeclinedChallengeShowsTheCallersMessage() throws Exception {
        tapInRow(h, "Rival", "pvp_call.png");
        h.tap("Simple match");
        h.waitFor("You called", 30);
        other.tap("PvP invitation");
        other.waitFor("Fight?", 30);
        other.tap("No");
        String s = h.waitFor("has declined", 30);
        assertTrue(s, s.contains("Rival has declined"));
    }

    /** petricks buy PvP balance (22 → 62) */
    @Test
    public void b1_petricksBuyPvpBalance() throws Exception {
        int before = balance(h);
        h.tap("pvp_pts_green.png");
        h.waitFor("you want to convert?", 30);
        h.tap("50");
        h.tap("Yes");
        h.waitFor("Converted successfully", 30);
        h.waitFor("New PvP balance: " + (before + 50), 30);
        assertTrue(balance(h) == before + 50);
    }

    /** PvP balance sells back for petricks with a 10% commission: the sell dialog's own request (23 → 67) */
    @Test
    public void b2_pvpBalanceSellsBackForPetricks() throws Exception {
        int before = balance(h);
        h.tap("pvp_pts_blue.png");
        h.waitFor("Sell PvP balance", 30);
        h.tap("10");
        h.tap("Agree (10 pts)");
        h.tap("Yes");
        h.waitFor("New PvP balance: " + (before - 11), 30);
    }

    /** a public stake above the other player's PvP balance: that client's own message, not a match */
    @Test
    public void b3_aPublicStakeAboveTheBalanceShowsTheClientsMessage() throws Exception {
        assertTrue(balance(other) < 25 && balance(h) >= 25);
        h.tap("Match with a stake");
        h.tap("25");
        h.waitFor("25 pts public stake made", 30);
        other.waitFor("Stake: 25", 30);
        tapInRow(other, name, "pvp_call.png");
        String s = other.waitFor("enough balance (", 30);
        assertTrue(s, s.contains(name + " made a public stake.") && s.contains("Fight for 25 pts You don't have"));
        other.tap("I don't");
        other.tap("pvp_pts_green.png"); // no paid top-ups: the client's own 150 pts gate
        other.waitFor("purchases reach 150", 30);
        other.tap("OK");
    }

    /** the job: both see each other, chat, one challenges, the other accepts, and both play in their match's room */
    @Test
    public void c1_playersChatChallengeAcceptAndPlayTheMatch() throws Exception {
        h.waitFor("Rival", 30);
        other.waitFor(name, 30);
        Matcher panel = Pattern.compile("texture textures/pvp_panel.png at (\\d+),(\\d+) size \\d+x(\\d+)").matcher(h.screen());
        String chat = null;
        while (panel.find()) chat = panel.group(1) + " " + (Integer.parseInt(panel.group(2)) + Integer.parseInt(panel.group(3)) / 2 - 40);
        h.send("tap " + chat);
        h.send("type hello lobby");
        h.send("key ENTER");
        other.waitFor(": " + name + ": hello lobby\"", 30);
        tapInRow(h, "Rival", "pvp_call.png");
        h.tap("Simple match");
        other.tap("PvP invitation");
        other.waitFor("Fight?", 30);
        other.tap("Yes");
        h.waitFor("The invitation is accepted", 30);
        for (ClientHarness c : new ClientHarness[] {h, other}) {
            String game = c.waitFor("PVP #", 60);
            assertTrue(game, game.contains("mass:"));
        }
    }

    /** in the match a premium player picks an emoji of the picker's custom emoji tab, sent in a chat line: both see it */
    @Test
    public void c1a_anEmojiFromTheCustomEmojiTabShowsInTheChatLineAtBoth() throws Exception {
        h.send("key ENTER");
        h.tap(EmojiSupport.emojifyPlain(new String(Character.toChars(0x1F642)))); // the picker's button
        h.tap(EmojiSupport.animatedCharFor(0x1F525)); // the custom emoji tab
        String grin = EmojiSupport.animatedCharFor(0x1F600);
        h.tap(grin); // its grid: the emoji with animated art (the last drawn)
        h.send("type premium");
        h.send("key ENTER");
        h.waitFor(": " + grin + "premium", 20); // animated in the own line, the static glyph at the other
        assertTrue("the font has no animated glyph", FontStyle.GAME.getFont().getData().getGlyph(grin.charAt(0)) != null);
        other.waitFor(": " + EmojiSupport.emojifyPlain(new String(Character.toChars(0x1F600))) + "premium", 20);
    }

    /** one leaves the match: back in the lobby it is listed there again (its match connection closed), the other still @PVP */
    @Test
    public void c2_aPlayerBackFromTheMatchIsInTheLobbyAgain() throws Exception {
        other.send("key ESCAPE");
        other.tap("<");
        other.waitFor("Logged in to the PvP lobby", 30);
        String s = other.waitFor("text \"In the\"", 30);
        assertTrue(s, s.contains("text \"@PVP\""));
        other.tap("settings.png"); // Settings' Back shows the lobby again
        other.waitFor("Network", 20);
        other.tap("Back");
        other.waitFor("Players online", 20);
        other.send("key ESCAPE"); // the back key leaves the lobby
        other.waitFor("Choose game mode", 30);
    }
}

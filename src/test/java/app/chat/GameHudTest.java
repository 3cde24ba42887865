package app.chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import testing.ClientHarness;

/**
 * The in-game menu (Esc), the HUD editor, the nick and its password chosen in the room, the admin window and the
 * kick notice, from the program's start; the tests run in name order on one client.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameHudTest {
    private static ClientHarness h;

    @BeforeClass
    public static void start() throws Exception {
        h = ClientHarness.startAtMainMenu();
    }

    /** where the first drawn line reading text (a regular expression) or the first texture of that name is */
    private static int[] find(String what, String screen) {
        Matcher m = Pattern.compile("(?:text \"" + what + "\"|texture textures/" + what + ") at (-?\\d+),(-?\\d+)").matcher(screen);
        assertTrue("no \"" + what + "\" on screen:\n" + screen, m.find());
        return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
    }

    private static void tap(String what, String screen) throws InterruptedException {
        int[] p = find(what, screen);
        h.send("tap " + p[0] + " " + p[1]);
        h.waitFrames(20);
    }

    /** replaces the text of the field that shows current */
    private static void retype(String current, String text) throws InterruptedException {
        tap(Pattern.quote(current), h.screen());
        h.send("key END");
        for (int i = 0; i < 12; i++) h.send("key BACKSPACE");
        h.send("type " + text);
        h.waitFrames(10);
    }

    private static String prefs() throws Exception {
        StringBuilder all = new StringBuilder();
        File[] files = new File(System.getProperty("desktop.prefsDir")).listFiles();
        for (File f : files) if (f.isFile()) all.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        return all.toString();
    }

    @Test
    public void a1_escapeOpensTheGameMenuAndContinueClosesIt() throws Exception {
        tap("Play", h.screen());
        tap("I agree", h.waitFor("I agree", 20));
        tap("Modes", h.waitFor("Modes", 20));
        tap("FFA", h.waitFor("FFA", 20));
        tap("FFA #1", h.waitFor("FFA #1", 20));
        h.waitFor("1. PC Player", 30); // the leaderboard: in the world, no longer connecting (the HUD shows mass:0 then)
        h.send("key ESCAPE");
        String menu = h.waitFor("Edit layout", 10);
        assertTrue(menu, menu.contains("Report skin") && menu.contains("statistics.png"));
        tap("Continu[^\"]*", menu);
        assertFalse(h.screen().contains("Edit layout"));
    }

    /** the emoji picker beside the open chat input: an emoji picked there goes out in the sent line */
    @Test
    public void a1a_anEmojiPickedBesideTheChatInputGoesOutInTheLine() throws Exception {
        String button = app.core.EmojiSupport.emojifyPlain(new String(Character.toChars(0x1F642))); // glyphs as drawn
        String grin = app.core.EmojiSupport.emojifyPlain(new String(Character.toChars(0x1F600)));
        h.send("key ENTER");
        int[] p = ClientHarness.at(h.waitFor("text \"" + button + "\"", 10), button);
        h.send("tap " + p[0] + " " + p[1]);
        p = ClientHarness.at(h.waitFor("text \"" + grin + "\"", 10), grin); // the last drawn: the group's grid
        h.send("tap " + p[0] + " " + p[1]);
        h.waitFrames(10);
        h.send("type picked");
        h.send("key ENTER");
        h.waitFor(": " + grin + "picked", 20);
    }

    /** types into the game menu's nick field, which shows current (drawn last, over the cell's name), and continues */
    private static void menuNick(String current, String typed, String... keys) throws InterruptedException {
        h.send("key ESCAPE");
        int[] field = ClientHarness.at(h.waitFor("Edit layout", 10), current);
        h.send("tap " + field[0] + " " + field[1]);
        h.send("key END");
        for (int i = 0; i < 12; i++) h.send("key BACKSPACE");
        for (String key : keys) h.send(key);
        tap("Continu[^\"]*", h.waitFor("text \"" + typed + "\"", 10));
    }

    /** a guest's nick typed in the game menu is played under; a blank one leaves the field open for the next */
    @Test
    public void a1b_aNickTypedInTheGameMenuIsPlayedUnder() throws Exception {
        menuNick("PC Player", "   ", "key SPACE", "key SPACE", "key SPACE");
        menuNick("   ", "Renamed", "type Renamed");
        h.waitFor("1. Renamed", 20);
    }

    @Test
    public void a2_theHudEditorMovesABlockAndSavesTheLayout() throws Exception {
        h.send("key ESCAPE");
        tap("Edit layout", h.waitFor("Edit layout", 10));
        String editor = h.waitFor("Leaderboard", 10);
        int[] from = find("leaderboard.png", editor);
        h.send("drag " + from[0] + " " + from[1] + " " + (from[0] - 200) + " " + (from[1] + 250));
        h.waitFrames(20);
        tap("Done", h.screen());
        int[] to = find("leaderboard.png", h.screen());
        assertTrue(to[0] + "," + to[1], to[0] < from[0] - 100 && to[1] > from[1] + 100);
        assertTrue(prefs(), prefs().contains("hudLayout") && prefs().contains("LEADERBOARD"));
    }

    @Test
    public void a3_aWrongNickPasswordGivesNoAdminPanel() throws Exception {
        h.send("key ESCAPE");
        tap("<", h.waitFor("Edit layout", 10));
        h.waitFor("Choose your skin", 20);
        retype("PC Player", "Admin");
        String room = h.waitFor("Password:", 10);
        int[] label = find("Password:", room), name = find("Admin", room);
        h.send("tap " + name[0] + " " + label[1]);
        h.waitFrames(5);
        h.send("type nope");
        tap("Play", h.waitFor("\"****\"", 10));
        h.waitFor("mass:", 30);
        h.waitFrames(30);
        assertFalse(h.screen().contains("server_admin_button"));
    }

    @Test
    public void a4_theAdminNickWithItsPasswordOpensTheAdminPanel() throws Exception {
        h.send("key ESCAPE");
        tap("<", h.waitFor("Edit layout", 10));
        h.waitFor("Password:", 20);
        retype("****", "standin");
        tap("Play", h.screen());
        String game = h.waitFor("server_admin_button", 30);
        tap("server_admin_button.png", game);
        String window = h.waitFor("Kick", 10);
        assertTrue(window, window.contains("Admin (0)") && window.contains("Ban"));
        assertTrue("the check boxes lie in the 756 px window:\n" + window, find("Spectators", window)[1] < 756);
        int[] title = find("Players", window); // its header dragged, the window closed and opened again stays there
        h.send("drag " + title[0] + " " + title[1] + " " + (title[0] - 300) + " " + (title[1] + 100));
        h.waitFrames(20);
        String moved = h.screen();
        h.send("tap 1300 740");
        h.waitFrames(20);
        tap("server_admin_button.png", h.waitFor("server_admin_button", 10));
        window = h.waitFor("Kick", 10);
        assertTrue(window, find("Players", moved)[0] < title[0] - 200 && find("Players", window)[0] == find("Players", moved)[0]);
        tap("Spectators", window);
        assertTrue(h.screen().contains("texture textures/check_box.png"));
    }

    @Test
    public void a5_kickingShowsTheNoticeWithItsReason() throws Exception {
        tap("Kick", h.screen());
        tap("Spam", h.waitFor("Choose the kick reason", 10));
        tap("Yes", h.waitFor("You cannot kick yourself", 10));
        String notice = h.waitFor("You have been kicked. Spam", 20);
        assertTrue(notice, notice.contains("unbanned"));
    }

    /** sends a chat line and waits until it comes back */
    private static void say(String text) throws InterruptedException {
        h.send("key ENTER");
        h.waitFrames(5);
        h.send("type " + text);
        h.send("key ENTER");
        h.waitFor(": " + text, 20);
    }

    /** opens the menu of the last chat line that shows text (a right click on it) */
    private static String lineMenu(String text) throws InterruptedException {
        int[] line = ClientHarness.at(h.screen(), text);
        h.send("tap " + line[0] + " " + line[1] + " right");
        return h.waitFor("Copy to clipboard", 10);
    }

    /** types the stand-in's admin password into the room's password field that a listed nick shows */
    private static void typeAdminPassword() throws InterruptedException {
        String room = h.waitFor("Password:", 10);
        Matcher masked = Pattern.compile("text \"(\\*+)\"").matcher(room);
        if (masked.find()) {
            retype(masked.group(1), "standin");
        } else {
            int[] label = find("Password:", room), name = find("(Admin|Moderator)", room);
            h.send("tap " + name[0] + " " + label[1]);
            h.send("type standin");
        }
    }

    /** the nick "Moderator" is listed as "Admin" is, so the room asks its password and it gets moderator rights */
    @Test
    public void b1_aModeratorRemovesAChatLineAndRestoresIt() throws Exception {
        tap("OK", h.waitFor("OK", 20));
        h.waitFor("Choose your skin", 20);
        retype("Admin", "Moderator");
        typeAdminPassword();
        tap("Play", h.screen());
        h.waitFor("mass:", 30);
        say("remove me");
        tap("Remove message *", lineMenu("Moderator: remove me"));
        h.waitFor("Moderator: [removed by a", 10); // the line wraps
        tap("Restore message *", lineMenu("Moderator: [removed by a"));
        h.waitFor("Moderator: remove me", 10);
    }

    @Test
    public void b2_anIgnoredSendersLinesAreHiddenAndTheListKept() throws Exception {
        h.send("key ESCAPE");
        tap("<", h.waitFor("Edit layout", 10));
        retype("Moderator", "Tester");
        tap("Play", h.screen());
        h.waitFor("mass:", 30);
        say("ignore me");
        String menu = lineMenu("Tester: ignore me");
        assertTrue(menu, menu.contains("Send private message") && menu.contains("Invite to PvP"));
        tap("Ignore", menu);
        h.waitFor("Tester: [message hidden]", 10);
        File kept = new File(System.getProperty("desktop.prefsDir"), "ignoredchat.settings");
        assertTrue(kept.length() > 0);
    }

    @Test
    public void b3_aStickerFromThePanelOrAKeyShowsOnTheCell() throws Exception {
        assertFalse(h.screen().contains("texture pixmap"));
        h.send("key G");
        String panel = h.waitFor("Smiles", 10);
        Matcher sticker = Pattern.compile("texture pixmap at (\\d+),(\\d+) size 187").matcher(h.waitFor("size 187", 10));
        assertTrue(panel, sticker.find());
        h.send("tap " + sticker.group(1) + " " + sticker.group(2));
        String cell = h.waitFor("texture pixmap", 10);
        assertFalse(cell, cell.contains("Smiles"));
        for (int i = 0; i < 60 && h.screen().contains("texture pixmap"); i++) h.waitFrames(10);
        assertFalse(h.screen().contains("texture pixmap"));
        h.send("key NUM_2");
        h.waitFor("texture pixmap", 10);
    }

    /** a bare connection to a world of the stand-in, from this machine's address as the client's */
    private static WebSocketClient connect(String world) throws Exception {
        WebSocketClient c = new WebSocketClient(new URI("ws://" + System.getProperty("server.bind") + ":80/" + world)) {
            public void onOpen(ServerHandshake handshake) {}
            public void onMessage(String message) {}
            public void onClose(int code, String reason, boolean remote) {}
            public void onError(Exception ex) {}
        };
        assertTrue(c.connectBlocking());
        return c;
    }

    @Test
    public void c1_aServerFullOfOneAddressRefusesTheNextConnection() throws Exception {
        h.send("key ESCAPE");
        tap("<", h.waitFor("Edit layout", 10));
        List<WebSocketClient> others = new ArrayList<WebSocketClient>();
        for (int i = 0; i < 4; i++) others.add(connect("ffa1"));
        tap("Play", h.waitFor("Choose your skin", 20));
        h.waitFor("Too many connections from", 20); // the notice's first line
        for (WebSocketClient c : others) c.closeBlocking();
    }

    @Test
    public void c2_aBanShowsTheJailWithItsTimer() throws Exception {
        tap("OK", h.waitFor("OK", 20));
        h.waitFor("Choose your skin", 20);
        retype("Tester", "Admin");
        typeAdminPassword();
        tap("Play", h.screen());
        tap("server_admin_button.png", h.waitFor("server_admin_button", 30));
        tap("Ban", h.waitFor("Kick", 10));
        tap("Spam", h.waitFor("Choose the ban reason", 10));
        tap("Yes", h.waitFor("You cannot ban yourself", 10));
        String jail = h.waitFor("You have been banned on this server. Spam", 20);
        assertTrue(jail, jail.contains("Play in jail") && jail.contains("Time left: "));
        // the next plain notice is no ban notice: it has no unban help
        com.badlogic.gdx.Gdx.app.postRunnable(() -> app.core.AppController.getDialogs().showMessage("Plain notice", "Body", "OK"));
        String plain = h.waitFor("Plain notice", 10);
        assertFalse(plain, plain.contains("unbanned"));
    }
}

package app.lobby;

import static org.junit.Assert.assertTrue;

import app.cell.Cell;
import app.core.AppController;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import testing.ClientHarness;

/** Joining a game from the server list and playing it, from the program's start; the tests run in name order on one client. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameScreenTest {
    private static ClientHarness h;

    @BeforeClass
    public static void start() throws Exception {
        h = ClientHarness.startAtMainMenu();
    }

    /** taps the first drawn line that reads exactly text */
    private static void tap(String text, String screen) throws InterruptedException {
        Matcher m = Pattern.compile("text \"" + Pattern.quote(text) + "\" at (-?\\d+),(-?\\d+)").matcher(screen);
        assertTrue("no \"" + text + "\" on screen:\n" + screen, m.find());
        h.send("tap " + m.group(1) + " " + m.group(2));
        h.waitFrames(20);
    }

    /** taps the last drawn line that reads exactly text (a dialog over a screen is drawn last) */
    private static void tapLast(String text, String screen) throws InterruptedException {
        Matcher m = Pattern.compile("text \"" + Pattern.quote(text) + "\" at (-?\\d+),(-?\\d+)").matcher(screen);
        String at = null;
        while (m.find()) at = m.group(1) + " " + m.group(2);
        assertTrue("no \"" + text + "\" on screen:\n" + screen, at != null);
        h.send("tap " + at);
        h.waitFrames(20);
    }

    private static int count(String text, String screen) {
        int n = 0;
        for (int i = screen.indexOf(text); i >= 0; i = screen.indexOf(text, i + 1)) n++;
        return n;
    }

    /** the x coordinate the HUD shows for the own cell */
    private static int cellX(String screen) {
        Matcher m = Pattern.compile("text \"x:(-?\\d+)\"").matcher(screen);
        assertTrue("no coordinates on screen:\n" + screen, m.find());
        return Integer.parseInt(m.group(1));
    }

    /** waits until the client holds the colour (RRGGBBAA) for its own cell, which the frame record does not draw */
    private static void waitOwnColour(String rgba) throws InterruptedException {
        String got = null;
        for (int i = 0; i < 30 && !rgba.equals(got); i++) {
            h.waitFrames(10);
            Cell own = AppController.getVpn().getWorld() == null ? null : AppController.getVpn().getWorld().getLargestCell();
            got = own == null ? null : own.getColor().toString();
        }
        assertTrue("own cell colour " + got, rgba.equals(got));
    }

    @Test
    public void a1_playModeAndServerJoinAGameAndSpawn() throws Exception {
        tap("Play", h.screen());
        tap("I agree", h.waitFor("I agree", 20));
        tap("Modes", h.waitFor("Modes", 20));
        tap("FFA", h.waitFor("FFA", 20));
        tap("FFA #1", h.waitFor("FFA #1", 20));
        String screen = h.waitFor("PC Player", 30);
        assertTrue(screen, screen.contains("mass:"));
    }

    @Test
    public void a2_theCellFollowsTheMouse() throws Exception {
        h.send("move 640 378");
        h.waitFrames(30);
        int before = cellX(h.screen());
        h.send("move 1300 378");
        h.waitFrames(90);
        int after = cellX(h.screen());
        assertTrue(before + " -> " + after, after > before + 100);
    }

    @Test
    public void a3_spaceSplitsTheCell() throws Exception {
        assertTrue(count("text \"PC Player\"", h.screen()) == 1);
        h.send("key SPACE");
        h.waitFrames(30);
        String screen = h.screen();
        assertTrue(screen, count("text \"PC Player\"", screen) == 2);
    }

    /** asserts that the text is drawn inside the window (the HUD is not moved by the world camera) */
    private static void assertOnScreen(String text, String screen) {
        Matcher m = Pattern.compile("text \"" + Pattern.quote(text) + "\" at (-?\\d+),(-?\\d+)").matcher(screen);
        assertTrue("no \"" + text + "\" on screen:\n" + screen, m.find());
        int x = Integer.parseInt(m.group(1)), y = Integer.parseInt(m.group(2));
        Matcher w = Pattern.compile("frame \\d+, (\\d+)x(\\d+)").matcher(screen);
        assertTrue(screen, w.find());
        assertTrue(text + " at " + x + "," + y, x >= 0 && y >= 0 && x <= Integer.parseInt(w.group(1)) && y <= Integer.parseInt(w.group(2)));
    }

    @Test
    public void a4_theLeaderboardListsThePlayer() throws Exception {
        assertOnScreen("1. PC Player", h.waitFor("1. PC Player", 10));
    }

    @Test
    public void a5_aChatLineComesBackOnScreen() throws Exception {
        h.send("key ENTER");
        h.waitFrames(5);
        h.send("type hello there");
        h.send("key ENTER");
        assertOnScreen("PC Player: hello there", h.waitFor("PC Player: hello there", 20));
    }

    @Test
    public void a6_whenTheCellsAreGoneTheDeathMenuShows() throws Exception {
        h.send("key ENTER");
        h.waitFrames(5);
        h.send("type /kill");
        h.send("key ENTER");
        String screen = h.waitFor("Best position", 20);
        assertTrue(screen, screen.contains("mass:0|"));
        for (int i = 0; i < 10 && screen.contains("1. PC Player"); i++) { // the leaderboard comes each second
            h.waitFrames(30);
            screen = h.screen();
        }
        assertTrue(screen, !screen.contains("1. PC Player"));
    }

    /** whether the world's background is drawn at the middle of the window: the view is at the middle of the world */
    private static boolean viewAtTheMiddle(String screen) {
        Matcher bg = Pattern.compile("texture textures/server_gradient_bg.png at (-?\\d+),(-?\\d+)").matcher(screen);
        Matcher w = Pattern.compile("frame \\d+, (\\d+)x(\\d+)").matcher(screen);
        return bg.find() && w.find() && Math.abs(Integer.parseInt(bg.group(1)) - Integer.parseInt(w.group(1)) / 2) < 40
                && Math.abs(Integer.parseInt(bg.group(2)) - Integer.parseInt(w.group(2)) / 2) < 40;
    }

    /** Spectate from the death menu: the view goes to the middle of the world; ESC brings the menu back */
    @Test
    public void a6b_spectateViewsTheWorldAndEscBringsTheMenuBack() throws Exception {
        tapLast("Spectat", h.screen());
        String screen = h.screen();
        for (int i = 0; i < 30 && !viewAtTheMiddle(screen); i++) {
            h.waitFrames(30);
            screen = h.screen();
        }
        assertTrue("the view is not at the middle of the world:\n" + screen, viewAtTheMiddle(screen) && !screen.contains("Spectat"));
        h.send("key ESCAPE");
        h.waitFor("Spectat", 20);
    }

    @Test
    public void a7_backLeavesTheGameToTheMenu() throws Exception {
        tap("<", h.screen());
        String room = h.waitFor("Choose your skin", 20);
        assertTrue(room, room.contains("Server: ffa1"));
        assertTrue(h.log().contains("[Connection] stopListener"));
        int[] panel = ClientHarness.at(room, "panel.png");
        h.send("tap " + (panel[0] - 174) + " " + (panel[1] - 106)); // the colour ball, left of the name line: its last colour
        h.tap("blob.png");
        tap("Play", room);
        h.waitFor("mass:", 30);
        waitOwnColour("993333ff"); // ColorPalette's last colour, sent on connecting (op 79)
        h.send("key ESCAPE");
        tap("<", h.waitFor("Report skin", 20));
        h.waitFor("Choose your skin", 20);
        int[] nicks = ClientHarness.at(room, "dropdown.png");
        h.send("tap " + (nicks[0] + 20) + " " + nicks[1]); // the right half of the nick list's button (the info panel lay over it)
        h.waitFor("search.png", 20);
        h.send("tap 100 700"); // beside the list: closes it
        h.waitFrames(20);
        tap("<", room);
        tap("<", h.waitFor("Choose game mode", 20));
        h.waitFor("Test skin", 20);
    }

    /** Team Base Defend: the leaderboard asks "Choose your team!", the Team 1 button answers and the player is listed under that team */
    @Test
    public void a7b_teamBaseDefendTheTeamButtonJoinsATeam() throws Exception {
        tap("OK", h.waitFor("PRIVACY POLICY", 20)); // closed, not agreed, at the start
        tap("Play", h.waitFor("Play", 20));
        tap("Modes", h.waitFor("Modes", 20));
        h.send("drag 686 700 686 100");
        h.waitFrames(20);
        h.send("drag 686 700 686 200");
        h.tap("Team Base");
        h.tap("Team Base Defend #1");
        String screen = h.waitFor("Choose your team!", 30);
        assertTrue(screen, screen.contains("text \"Team 2\"") && !screen.contains(". PC Player"));
        h.tap("Team 1");
        screen = h.waitFor("2. PC Player", 20);
        assertTrue(screen, screen.contains("1. *** Team 1 ***") && screen.contains("3. *** Team 2 ***"));
        assertTrue("the team buttons stay after the choice:\n" + screen, !screen.contains("Choose your team!") && !screen.contains("text \"Team 1\""));
        h.send("key ESCAPE");
        tap("<", h.waitFor("Report skin", 20));
        tap("<", h.waitFor("Choose your skin", 20));
        tap("<", h.waitFor("Choose game mode", 20));
        h.waitFor("Test skin", 20);
    }

    /** TEAM #1's room: the team's name, which lies over the "Color:" line, opens the colour choice; the pick shows there */
    @Test
    public void a7c_theTeamNameInTheTeamRoomOpensTheColourChoice() throws Exception {
        tap("Play", h.waitFor("Play", 20));
        tap("Modes", h.waitFor("Modes", 20));
        h.send("drag 686 700 686 100");
        h.waitFrames(20);
        h.send("drag 686 700 686 200");
        h.tap("TEAM");
        h.tap("TEAM #1");
        h.waitFor("mass:", 30);
        h.send("key ESCAPE");
        tap("<", h.waitFor("Report skin", 20));
        tap("Random", h.waitFor("Color:", 20));
        tapLast("Red", h.waitFor("Choose color", 20));
        String room = h.waitFor("text \"Red\"", 20);
        assertTrue(room, room.contains("Color:") && !room.contains("Choose color"));
        tap("Play", room);
        h.waitFor("mass:", 30);
        waitOwnColour("ff0000ff"); // the spawn names the team colour
        h.send("key ESCAPE");
        tap("<", h.waitFor("Report skin", 20));
        room = h.waitFor("Color:", 20);
        tap("<", room);
        tap("<", h.waitFor("Choose game mode", 20));
        h.waitFor("Test skin", 20);
    }

    /** PvP needs an account: signed up from the sign-in that the PvP mode asks for, then the lobby finds a match (alone: the
     *  computer player, in the match's own room) */
    @Test
    public void a8_thePvpLobbyFindsAMatchThatConnectsToAGame() throws Exception {
        tap("Play", h.waitFor("Play", 20));
        tap("PvP Arena", h.waitFor("PvP Arena", 20));
        h.waitFor("Master login", 20);
        h.signUp();
        h.waitFor("Test skin", 20);
        h.waitFrames(30);
        tap("Play", h.screen());
        tap("PvP Arena", h.waitFor("PvP Arena", 20));
        tap("Find a match", h.waitFor("Logged in to the PvP lobby", 20));
        String game = h.waitFor("PVP #", 30);
        assertTrue(game, game.contains("mass:"));
        h.waitFor("PvP bot", 30);
    }
}

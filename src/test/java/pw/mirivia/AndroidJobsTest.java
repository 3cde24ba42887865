package pw.mirivia;

import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.core.AppController;
import desktop.FrameLog;
import testing.ClientHarness;

/**
 * The Android start's jobs as a user taps and types them on the activity's view, with the servers' stand-in; what a
 * frame drew is read from its record (FrameLog), as the desktop's `screen` command prints it. The tests run in name
 * order, each on a new start of the activity.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AndroidJobsTest {
    /** the device's settings after b1's sign-up */
    private static byte[] signedUp;
    private AndroidLauncher activity;

    @BeforeClass
    public static void server() throws Exception {
        String bind = System.getenv().getOrDefault("TEST_BIND", "127.0.0.1");
        System.setProperty("server.bind", bind);
        server.Main.main(new String[0]);
        Path hosts = Paths.get(System.getProperty("jdk.net.hosts.file"));
        Files.write(hosts, Files.readAllLines(hosts).stream().map(l -> l.replace("127.0.0.1 ", bind + " ")).collect(Collectors.toList()));
    }

    @Test
    public void a1_pickedPictureOpensTheCropScreen() throws Exception {
        start();
        acceptPrivacyPolicy();
        key(KeyEvent.KEYCODE_BACK); // closes the sign-in dialog over the main menu
        tap("Test skin");
        tap("Choose a picture");
        // the system asks for the permission; the user allows it
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(AndroidLauncher.READ_IMAGES_PERMISSION, asked.requestCode);
        shadowOf(activity.getApplication()).grantPermissions(READ_MEDIA_IMAGES);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PERMISSION_GRANTED});
        frames(300);
        // the picker gives a PNG from the gallery
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB), "png", png);
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        String s = waitFor("Preview", 30);
        assertTrue(s, s.contains("texture pixmap"));
    }

    @Test
    public void b1_signUpSendsTheDeviceToken() throws Exception {
        start();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0d12e4b687");
        acceptPrivacyPolicy();
        tap("Sign up");
        waitFor("Warning", 20);
        tap("Sign up");
        tap("Yes");
        if (screen().contains("I agree")) tap("I agree");
        waitFor("Enter the master name", 20);
        tap("line.png"); // the name field
        type("droidmasterx");
        key(KeyEvent.KEYCODE_DEL); // the delete key erases the last letter
        assertTrue(screen(), screen().contains("\"droidmaster\""));
        tap("OK");
        waitFor("Create a password", 20);
        tap("OK");
        Matcher id = Pattern.compile("text \"ID: (\\d+)\"").matcher(waitFor("Registration successful.", 30));
        assertTrue(id.find());
        assertEquals("5f3a9c0d12e4b687", server.Main.deviceOf(id.group(1)));
        signedUp = Files.readAllBytes(settingsFile().toPath());
    }

    /** a balance pack bought in the shop goes to the store, which answers unpaid (the shop suspended it) */
    @Test
    public void b2_aPackBoughtInTheShopIsNotPaid() throws Exception {
        Files.createDirectories(settingsFile().getParentFile().toPath());
        Files.write(settingsFile().toPath(), signedUp);
        start();
        tap("Shop and");
        tap("donate_refill_balance_icon.png");
        tap("500 pts");
        assertTrue(waitFor("Store payment service error", 30).contains("Not paid"));
    }

    /** the player who signed up in b1 comes back two days later */
    @Test
    public void c1_pushSoftAskShowsToAReturningPlayer() throws Exception {
        Files.createDirectories(settingsFile().getParentFile().toPath());
        Files.write(settingsFile().toPath(), signedUp);
        h1.q_2 prefs = new h1.q_2(settingsFile());
        prefs.putLong("pushFirstSeen", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L).flush();
        start();
        waitFor("Notifications", 30);
        assertFalse(AppController.getAccount().areNotificationsEnabled());
        tap("Allow");
        assertTrue(AppController.getAccount().areNotificationsEnabled());
        assertFalse(screen(), screen().contains("Allow"));
    }

    /** the game's settings (Gdx preferences) on this device */
    private static File settingsFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "prefs/game.settings");
    }

    private void start() throws InterruptedException {
        activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        frames(500);
    }

    /** the privacy policy is offered once per start that has not accepted it (a dialog for each showing of the menu) */
    private void acceptPrivacyPolicy() throws InterruptedException {
        waitFor("Accept", 30);
        while (screen().contains("Accept")) {
            tap("Accept");
            frames(500);
        }
    }

    /** lets the main looper run for about ms milliseconds, in step with the real time the game's actions and threads take */
    private static void frames(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** what the last frame drew */
    private static String screen() {
        return String.join("\n", FrameLog.lines());
    }

    private static String waitFor(String text, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!screen().contains(text)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no \"" + text + "\" on screen:\n" + screen());
            frames(100);
        }
        return screen();
    }

    /** waits for the item on screen and taps it with a finger */
    private void tap(String item) throws InterruptedException {
        int[] p = ClientHarness.at(waitFor(item, 30), item);
        touch(MotionEvent.ACTION_DOWN, p);
        frames(50);
        touch(MotionEvent.ACTION_UP, p);
        frames(300);
    }

    private void touch(int action, int[] p) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, p[0], p[1], 0);
        activity.j().C().dispatchTouchEvent(e);
        e.recycle();
    }

    private void key(int code) throws InterruptedException {
        activity.j().C().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.j().C().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        frames(300);
    }

    /** types the text on the keyboard */
    private void type(String text) throws InterruptedException {
        for (KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            activity.j().C().dispatchKeyEvent(e);
        }
        frames(300);
    }
}

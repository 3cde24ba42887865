package pw.mirivia;

import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.core.AppController;
import app.core.AuthSession;
import app.platform.GameBridge;

/** The Android start and the jobs GameBridge does through the Android framework. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    private AndroidLauncher activity;
    private GameBridge bridge;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        bridge = (GameBridge) AppController.getAccount();
    }

    /** lets the main looper run: UI-thread work and the game's frames with their posted runnables */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void startsTheGameAsAnAndroidApplication() {
        assertEquals(h1.Application.ApplicationType.Android, h1.h_2.a.getType());
        assertTrue(AppController.getSettings() != null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.j().C(), content.getChildAt(0));
    }

    @Test
    public void messageShowsAsToast() {
        AppController.getAccount().showToast("Payment received");
        frames();
        assertEquals("Payment received", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentTabOpensTheUrl() {
        AppController.getAccount().openUrl("https://pay.example/order?id=7");
        frames();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://pay.example/order?id=7"), started.getData());
    }

    @Test
    public void pickingAnImageAsksThePermissionWhereNotGranted() {
        AppController.getAccount().getKeyStore();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(12, asked.requestCode);
        assertArrayEquals(new String[]{READ_MEDIA_IMAGES}, asked.requestedPermissions);
        assertEquals(12, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void pickingAnImageWhereGrantedDeliversThePicture() {
        shadowOf(activity.getApplication()).grantPermissions(READ_MEDIA_IMAGES);
        AuthSession.SecretStore selection = AppController.getAccount().getKeyStore();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11, picker.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/42");
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertSame(selection, bridge.getImageSelection());
        assertTrue(selection.isReady());
        assertArrayEquals(picture, selection.getKey());
    }

    @Test
    public void notificationSettingsOpen() {
        AppController.getAccount().disableNotifications();
        frames();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.getAction());
        assertEquals(activity.getPackageName(), started.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void pushPermissionIsAskedWhenEnabled() {
        assertFalse(AppController.getAccount().areNotificationsEnabled());
        AppController.getAccount().enableNotifications();
        frames();
        assertTrue(AppController.getAccount().areNotificationsEnabled());
    }

    @Test
    public void typedTextReachesTheListener() {
        final List<String> changed = new ArrayList<>();
        final List<String> submitted = new ArrayList<>();
        AuthSession.AuthListener listener = new AuthSession.AuthListener() {
            @Override
            public void onTextChanged(String text) {
                changed.add(text);
            }

            @Override
            public void onSubmit(String text) {
                submitted.add(text);
            }

            @Override
            public void onDismiss() {
            }
        };
        AppController.getAccount().login("hi", 20, listener);
        frames();
        EditText input = findEditText(activity.findViewById(android.R.id.content));
        assertEquals("hi", input.getText().toString());
        assertTrue(changed.isEmpty());

        input.append("!");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        frames();
        assertEquals(List.of("hi!"), changed);
        assertEquals(List.of("hi!"), submitted);
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

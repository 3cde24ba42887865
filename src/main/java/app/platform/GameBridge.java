/*
 * Implements AuthSession on Android by mapping its calls onto platform actions. These include
 * opening links in a custom tab, asking for image-read permission or launching an image picker,
 * showing toasts, opening notification settings, and asking for push permission through OneSignal.
 * Text-entry calls are forwarded to a TextInputController that is created on the first login call.
 * Several methods hop to the activity's UI thread with runOnUiThread, so they return before the
 * action happens. Fields such as playerId, imageData, sharedImagePath and pendingUri are plain
 * holders that callers set and read back, and many overrides in the lower block reuse the upper
 * ones.
 */
package app.platform;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.b_2;

import com.onesignal.Continue;
import com.onesignal.ContinueResult;
import com.onesignal.OneSignal;

import java.util.function.Consumer;

import app.core.AppController;
import app.core.AuthSession;

import pw.mirivia.AndroidLauncher;

/**
 * bridges android features to the game
 */

public final class GameBridge implements AuthSession {

    /**
     * Every UI-thread hop, intent and permission request in this class goes through this activity.
     */
    private final AndroidLauncher activity;
    /**
     * Made once in the constructor and handed out by both getKeyStore and getImageSelection, so
     * every caller gets the same instance.
     */
    private final AuthSession.SecretStore imageSelection;

    /**
     * Null until the first login call; until then reset, refresh, setRegion, setVerified and
     * backspace do nothing.
     */
    private TextInputController textInput;

    /**
     * Written by setServer and read back by getDeviceId; null until set.
     */
    private String playerId;
    /**
     * Backs both getKey/setKey and getSharedImageData/setSharedImageData, so the two name pairs
     * read and write the same array.
     */
    private byte[] imageData;

    public GameBridge(AndroidLauncher activity) {
        this.activity = activity;
        imageSelection = new AuthSession.SecretStore();
    }

    @Override
    public void openUrl(String url) {
        // Runs later on the UI thread, so openUrl returns at once and exceptions from either
        // attempt never reach the caller.
        activity.runOnUiThread(() -> {
            try {
                CustomTabColorSchemeParams colorScheme = new CustomTabColorSchemeParams.Builder().b(-15587265).build();
                new CustomTabsIntent.Builder().g(true).setDefaultColorSchemeParams(colorScheme).build().launchUrl(activity, Uri.parse(url));
            } catch (Exception e) {
                // no custom tabs available, fall back to a plain view intent
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e2) {
                    // Reached only when the custom tab and the plain ACTION_VIEW intent both fail;
                    // the error goes to h1.h_2.a.f and is not rethrown.
                    h1.h_2.a.f("openPaymentTab", "failed to open payment url", e2);
                }
            }
        });
    }

    @Override
    public boolean isLoggedIn() {
        // Returns true in every case.
        return true;
    }

    @Override
    public String getToken() {
        // The token is the device's Settings.Secure.ANDROID_ID, read fresh on each call.
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getEmail() {
        return null;
    }

    @Override
    public AuthSession.SecretStore getKeyStore() {
        // Android 13 (TIRAMISU) and later check READ_MEDIA_IMAGES, older versions
        // READ_EXTERNAL_STORAGE. Without the permission only the request (code 12) is made and no
        // picker opens, so the picker starts only on a call made after the permission is held.
        if (b_2.checkSelfPermission(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : READ_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 12);
            } else ActivityCompat.requestPermissions(activity, new String[]{READ_EXTERNAL_STORAGE}, 12);

        } else {
            Intent photoPickerIntent = new Intent();
            photoPickerIntent.setType("image/*");
            photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
            // Request code 11 marks the chooser's result when it returns to the activity.
            activity.startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), 11);
        }
        // Returned at once in both branches, before any permission answer or picked image exists.
        return imageSelection;
    }

    @Override
    public void setNickname(String message) {
        // Null or empty text shows no toast.
        if (message == null || message.isEmpty()) return;
        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void login(String value, int limit, AuthSession.AuthListener listener) {
        if (textInput == null) {
            textInput = new TextInputController(activity);
        }
        // Each call reuses the same controller, which replaces the previous listener and text.
        textInput.showKeyboard(value, limit, listener);
    }

    @Override
    public void clearSession() {
        activity.runOnUiThread(() -> {
            Intent intent = new Intent();

            // From Android 8 (O) the app's own notification settings page is opened; older
            // versions get the app details page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            }

            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                // Thrown when no activity handles the intent; it is caught so the UI-thread task
                // ends quietly.
                h1.h_2.a.f("Push", "no notification settings screen", e);
            }
        });
    }

    @Override
    public void requestSync() {
        activity.runOnUiThread(() -> {
            // Asks only while permission is not yet held; a failed request's throwable goes to
            // h1.h_2.a.f.
            if (!OneSignal.getNotifications().getPermission()) {
                OneSignal.getNotifications().requestPermission(true, Continue.with((Consumer<ContinueResult>) continueResult -> {
                    if (!continueResult.isSuccess()) {
                        h1.h_2.a.f("Push", "requestPermission failed", continueResult.getThrowable());
                    }
                }));
            }
        });
    }

    @Override
    public void setServer(String value) {
        playerId = value;
    }

    @Override
    public byte[] getKey() {
        return imageData;
    }

    @Override
    public void setKey(byte[] value) {
        imageData = value;
    }

    @Override
    public String getDeviceId() {
        return playerId;
    }

    @Override
    public void setAutoLogin(boolean value) {
        // The flag is passed to OneSignal.g; only true also calls onPushEnabled on the settings,
        // so turning it off fires no settings callback.
        OneSignal.g(value);
        if (value) AppController.getSettings().onPushEnabled();
    }

    @Override
    public boolean isAutoLogin() {
        // Reports the current notification permission, not the last value given to setAutoLogin.
        return OneSignal.getNotifications().getPermission();
    }

    @Override
    public void reset() {
        // Same effect as refresh: the keyboard is hidden and the text listener is dropped.
        if (textInput != null) textInput.hideKeyboard();
    }

    @Override
    public void refresh() {
        if (textInput != null) textInput.hideKeyboard();
    }

    @Override
    public void setRegion(String value) {
        // Appends only while the controller is active; the text still passes the length limit set
        // by login.
        if (textInput != null) textInput.appendText(value);
    }

    @Override
    public void setVerified(boolean value) {
        // Shows or hides only the soft keyboard; the listener and active state stay as they are.
        if (textInput != null) textInput.setKeyboardVisible(value);
    }

    public AuthSession.SecretStore getImageSelection() {
        return imageSelection;
    }

    // the gateway's members under the names their callers use

    private String sharedImagePath;
    /**
     * Like sharedImagePath, a holder that this class only stores and returns.
     */
    private String pendingUri;

    @Override
    public void setPassword(String url) {
        openUrl(url);
    }

    @Override
    public boolean areNotificationsEnabled() {
        // Notification calls reuse the upper methods: the live permission, the push permission
        // request, and the settings screen.
        return isAutoLogin();
    }

    @Override
    public void enableNotifications() {
        requestSync();
    }

    @Override
    public void disableNotifications() {
        clearSession();
    }

    @Override
    public void setConsent(boolean given) {
        // Consent is passed on exactly as setAutoLogin's flag.
        setAutoLogin(given);
    }

    @Override
    public String getAccountName() {
        // Both name getters return getUserId, which is null here.
        return getUserId();
    }

    @Override
    public String getName() {
        return getUserId();
    }

    @Override
    public String getPhone() {
        // Always null.
        return null;
    }

    @Override
    public String getSharedImagePath() {
        return sharedImagePath;
    }

    @Override
    public void setSharedImagePath(String path) {
        sharedImagePath = path;
    }

    @Override
    public byte[] getSharedImageData() {
        return getKey();
    }

    @Override
    public void setSharedImageData(byte[] data) {
        setKey(data);
    }

    @Override
    public String getPendingUri() {
        return pendingUri;
    }

    @Override
    public void setPendingUri(String uri) {
        pendingUri = uri;
    }

    @Override
    public void backspace() {
        // Removes one character or emoji from the end of the hidden text; this does nothing before
        // the first login call.
        if (textInput != null) textInput.deleteLastCharacter();
    }

    @Override
    public void showToast(String message) {
        // Same as setNickname: a short toast, skipped for null or empty text.
        setNickname(message);
    }
}

package pw.mirivia;

import app.core.AuthSession;

/**
 * The desktop side of the platform gateway (GameBridge is the Android side): no soft keyboard,
 * no push, no store; links open through the engine's net, messages go to the log.
 */
public final class DesktopSession implements AuthSession {

    private final AuthSession.SecretStore imageSelection = new AuthSession.SecretStore();

    private String deviceId;
    private String playerId;
    private String imagePath;
    private String pendingUri;
    private byte[] imageData;

    @Override
    public boolean isAutoLogin() {
        return false;
    }

    /** a device id kept in the preferences, as ANDROID_ID is on Android */
    @Override
    public String getToken() {
        if (deviceId == null) {
            h1.q_2 prefs = h1.h_2.a.getPrefs("device.settings");
            deviceId = prefs.getString("id", "");
            if (deviceId.isEmpty()) {
                deviceId = java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                prefs.putString("id", deviceId);
                prefs.flush();
            }
        }
        return deviceId;
    }

    @Override
    public void setRegion(String key) {
    }

    @Override
    public void login(final String nickname, final int mode, AuthSession.AuthListener listener) {
    }

    @Override
    public void setPassword(String key) {
    }

    @Override
    public void setVerified(boolean yes) {
    }

    @Override
    public void setKey(byte[] key) {
        imageData = key;
    }

    @Override
    public String getEmail() {
        return null;
    }

    @Override
    public void setServer(String key) {
        playerId = key;
    }

    @Override
    public void setNickname(String key) {
        showToast(key);
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public byte[] getKey() {
        return imageData;
    }

    @Override
    public AuthSession.SecretStore getKeyStore() {
        // the desktop's picture picker: the user types the picture file's path (as GameBridge opens the gallery)
        com.badlogic.gdx.Gdx.input.getTextInput(new com.badlogic.gdx.Input.TextInputListener() {
            @Override
            public void input(String path) {
                byte[] data = null;
                try {
                    data = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path.trim()));
                } catch (java.io.IOException | RuntimeException e) {
                    System.out.println("[DesktopSession] cannot read picture " + path + ": " + e);
                }
                deliverImage(data);
            }

            @Override
            public void canceled() {
                deliverImage(null);
            }
        }, "Picture file", "", "");
        return imageSelection;
    }

    /** the store waits for the selection to be locked, then reads its bytes (null: nothing picked) */
    private void deliverImage(byte[] data) {
        imageSelection.setKey(data);
        imageSelection.setReady(true);
    }

    @Override
    public void clearSession() {
    }

    @Override
    public void setAutoLogin(boolean yes) {
    }

    /** whether the platform has its own soft keyboard for the chat (GameBridge has one): not on the desktop */
    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public void reset() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void requestSync() {
    }

    @Override
    public String getDeviceId() {
        return playerId;
    }

    @Override
    public void openUrl(String url) {
        h1.h_2.f.b(url);
    }

    @Override
    public boolean areNotificationsEnabled() {
        return false;
    }

    @Override
    public void enableNotifications() {
    }

    @Override
    public void disableNotifications() {
    }

    @Override
    public void setConsent(boolean given) {
    }

    @Override
    public String getAccountName() {
        return System.getProperty("user.name");
    }

    @Override
    public String getName() {
        return getAccountName();
    }

    @Override
    public String getPhone() {
        return getToken();
    }

    @Override
    public String getSharedImagePath() {
        return imagePath;
    }

    @Override
    public void setSharedImagePath(String path) {
        imagePath = path;
    }

    @Override
    public byte[] getSharedImageData() {
        return imageData;
    }

    @Override
    public void setSharedImageData(byte[] data) {
        imageData = data;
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
    }

    @Override
    public void showToast(String message) {
        if (message != null && !message.isEmpty()) h1.h_2.a.d("Toast", message);
    }
}

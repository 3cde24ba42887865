/*
 * Declares the services a session host supplies: login with a listener, stored credentials and a
 * key, notification opt-in, shared image and pending-URI handoff, soft-keyboard text and toasts.
 * AppController keeps one, set through attachSession.
 */
package app.core;

public interface AuthSession {
    /**
     * Passed to login(); onDismiss carries no text.
     */
    public interface AuthListener {
        /** the soft keyboard's text was sent */
        public void onSubmit(String text);
        /** the soft keyboard's text changed */
        public void onTextChanged(String text);
        public void onDismiss();
    }

    /**
     * Holds a key and a ready flag, with each access synchronized on the store. setReady(false)
     * also drops the key, so a store that is not ready never returns an old key; setReady(true)
     * leaves the key as it was. getKey returns the stored array itself, not a copy.
     */
    public class SecretStore {
        private byte[] key;
        private boolean ready;

        public synchronized byte[] getKey() {
            return key;
        }

        public synchronized boolean isReady() {
            return ready;
        }

        public synchronized void setKey(byte[] newKey) {
            key = newKey;
        }

        public synchronized void setReady(boolean isReady) {
            ready = isReady;
            if (!isReady) key = null;
        }
    }

    public boolean isAutoLogin();

    public String getToken();

    public void setRegion(String key);

    public void login(final String nickname, final int mode, AuthSession.AuthListener listener);

    public void setPassword(String key);

    public void setVerified(boolean yes);

    public void setKey(byte[] key);

    public String getEmail();

    public void setServer(String key);

    public void setNickname(String key);

    public String getUserId();

    public byte[] getKey();

    public SecretStore getKeyStore();

    public void clearSession();

    public void setAutoLogin(boolean yes);

    public boolean isLoggedIn();

    public void reset();

    public void refresh();

    public void requestSync();

    public String getDeviceId();

    public void openUrl(String url);

    public boolean areNotificationsEnabled();

    public void enableNotifications();

    public void disableNotifications();

    public void setConsent(boolean given);

    public String getAccountName();

    public String getName();

    public String getPhone();

    public String getSharedImagePath();

    public void setSharedImagePath(String path);

    public byte[] getSharedImageData();

    public void setSharedImageData(byte[] data);

    public String getPendingUri();

    public void setPendingUri(String uri);

    public void backspace();

    public void showToast(String message);

    /**
     * Both defaults just route to showToast; an implementation may override either.
     */
    public default void showMessage(String message) {
        showToast(message);
    }

    public default void showStatus(String message) {
        showToast(message);
    }
}

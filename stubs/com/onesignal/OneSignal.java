// Stand-in for the OneSignal push SDK (com.onesignal.OneSignal). No push service is reached: it keeps the consent and the
// notification permission, which is off until the app asks for it.
package com.onesignal;

public final class OneSignal {
    private static final Notifications notifications = new Notifications();
    private static volatile boolean consentGiven;

    private OneSignal() {
    }

    public static Notifications getNotifications() {
        return notifications;
    }

    /** setConsentGiven */
    public static void g(boolean given) {
        consentGiven = given;
    }

    /** The notification permission of the app. */
    public static final class Notifications {
        private volatile boolean permission;

        public boolean getPermission() {
            return permission;
        }

        /** asks for the permission; the user's answer (here: allowed) goes to the continuation */
        public void requestPermission(boolean fallbackToSettings, Continue continuation) {
            permission = true;
            continuation.resume(new ContinueResult(true, Boolean.TRUE, null));
        }
    }
}

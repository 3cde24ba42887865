/*
 * Decides when to show a soft request for push notifications on Android and iOS. Each ask is
 * recorded in Settings, so asks are spaced out and capped.
 */
package app.core;

import app.locale.LocalizedText;
import gdx.Gdx;

public abstract class PushPrompt {
    private static boolean promptShown;

    private static final long[] promptDelays = {
            3L * 24L * 3600L * 1000L,
            7L * 24L * 3600L * 1000L
    };

    /**
     * Three: one more ask than there are delays, since the last ask schedules no next one.
     */
    static final int maxPrompts = promptDelays.length + 1;

    /**
     * Needs a recorded activity at least one day old, activityDays of at least 2, fewer than
     * maxPrompts asks, and the next-ask time reached. Example: lastActivity two days back,
     * activityDays 3, askCount 1 and nextAskTime passed gives true.
     */
    static boolean shouldPrompt(long now, long lastActivity, int activityDays,
                                int askCount, long nextAskTime) {
        return lastActivity > 0L
                && now - lastActivity >= 24L * 3600L * 1000L
                && activityDays >= 2
                && askCount < maxPrompts
                && now >= nextAskTime;
    }

    public static void maybePromptPush() {
        if (promptShown) return;
        if (!Platform.isAndroid() && !Platform.isIos()) return;
        final Settings settings = AppController.getSettings();
        if (!settings.isPushAllowed()) return;
        final long now = System.currentTimeMillis();
        if (!shouldPrompt(now, settings.getPushAllowedFrom(), settings.getPushActivityCount(),
                settings.getPushAsks(), settings.getPushNextAsk())) return;
        if (AppController.getAccount().isAutoLogin() || AppController.getDialogs().isBusy()) return;

        // Ask state is stored before the dialog shows. Ask 1 sets the next ask 3 days on and ask 2
        // sets it 7 days on. Ask 3 reaches maxPrompts and sets Long.MAX_VALUE, so promptDelays is
        // never indexed past its end. promptShown limits this to once per process.
        promptShown = true;
        final int asks = settings.getPushAsks();
        final int newAsks = asks + 1;
        final boolean exhausted = newAsks >= maxPrompts;
        settings.setPushAskState(newAsks, exhausted ? Long.MAX_VALUE :
                now + promptDelays[asks]);
        Gdx.app.log("Push", "soft ask " + newAsks + " of " + maxPrompts);

        // The first callback closes the dialog, marks every ask used and calls requestSync; the
        // second only closes it.
        AppController.getDialogs().showChoice(
                LocalizedText.PUSH_ASK_TITLE.localizedText(),
                LocalizedText.PUSH_ASK_TEXT.localizedText(),
                LocalizedText.PUSH_ASK_YES.localizedText(),
                LocalizedText.LATER.localizedText(),
                new Runnable() {
                    @Override
                    public void run() {
                        AppController.getDialogs().closeConfirm();
                        AppController.getSettings().setPushAskState(maxPrompts, Long.MAX_VALUE);
                        AppController.getAccount().requestSync();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        AppController.getDialogs().closeConfirm();
                    }
                },
                new Runnable() {
                    @Override public void run() {}
                });
    }

    public static void recordActivity() {
        if (!Platform.isAndroid() && !Platform.isIos()) return;
        AppController.getSettings().setPushActivityTime(System.currentTimeMillis());
    }
}

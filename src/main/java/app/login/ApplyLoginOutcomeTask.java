/*
 * Does the same job as the main-server remember-flag task, but reads the remember choice from a
 * MordaLoginHandler for the other login path.
 */
package app.login;

import app.core.AppController;

/** Applies the remember-login flag */
class ApplyLoginOutcomeTask implements Runnable {
    final MordaLoginHandler handler;
    ApplyLoginOutcomeTask(MordaLoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (!handler.remember) {
            AppController.getPidManager().onRememberDisabled();
        } else {
            AppController.getPidManager().onRememberEnabled();
        }
    }
}

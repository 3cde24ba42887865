/*
 * Queued to the main thread by the main-server login reply handler; it reports that request's
 * remember-login choice to the pid manager as enabled or disabled.
 */
package app.login;

import app.core.AppController;

/** Applies the remember-login flag */
class ApplyLoginFlagTask implements Runnable {
    final LoginResponseHandler handler;
    ApplyLoginFlagTask(LoginResponseHandler handler) {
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

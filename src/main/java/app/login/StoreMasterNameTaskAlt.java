/*
 * Saves the MordaLoginHandler's login and password to settings, then queues the alternate
 * master-name dialog, whose callback reads the same credentials back from this handler.
 */
package app.login;

import app.core.AppController;
import app.core.ThreadUtil;

/** Store login credentials and open master name dialog (alternate) */
class StoreMasterNameTaskAlt implements Runnable {
    final MordaLoginHandler handler;

    StoreMasterNameTaskAlt(MordaLoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        AppController.getSettings().setLogin(handler.login);
        AppController.getSettings().setPassword(handler.password);
        ThreadUtil.runOnMain(new MasterNameDialogAlt(this));
    }
}

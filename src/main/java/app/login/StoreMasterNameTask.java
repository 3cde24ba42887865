/*
 * Saves the login and password to settings, then queues the master-name dialog; the callback at
 * the end of that chain reads the same credentials from this handler.
 */
package app.login;

import app.core.AppController;
import app.core.ThreadUtil;

/** Store credentials and open master name dialog */
class StoreMasterNameTask implements Runnable {
    final LoginResponseHandler handler;
    StoreMasterNameTask(LoginResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        AppController.getSettings().setLogin(handler.login);
        AppController.getSettings().setPassword(handler.password);
        ThreadUtil.runOnMain(new MasterNameDialog(this));
    }
}

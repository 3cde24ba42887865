/*
 * Queued after a main-server login has been applied; it ignores the handler and calls refresh on
 * the controller from getVpn.
 */
package app.login;

import app.core.AppController;

/** Post-login refresh */
class RefreshWalletTask implements Runnable {
    final LoginResponseHandler handler;
    RefreshWalletTask(LoginResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        AppController.getVpn().getController().refresh();
    }
}

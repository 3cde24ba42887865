/*
 * Queued on the MordaLoginHandler path; it ignores the handler and calls refresh on the controller
 * from getVpn.
 */
package app.login;

import app.core.AppController;

/** Post-login refresh (alternate) */
class RefreshWalletTaskAlt implements Runnable {
    final MordaLoginHandler handler;
    RefreshWalletTaskAlt(MordaLoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        AppController.getVpn().getController().refresh();
    }
}

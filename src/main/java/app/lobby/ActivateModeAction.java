/*
 * Runs the mode chosen through SelectModeAction: the "PVP" key opens PVP for signed-in users or
 * asks them to sign in, and every other mode goes to startMode with true.
 */
package app.lobby;

import app.core.AppController;

class ActivateModeAction implements Runnable {
    final SelectModeAction action;

    ActivateModeAction(SelectModeAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        if (action.mode.getModeKey().equals("PVP")) {
            if (AppController.getProfile().isSignedIn()) {
                AppController.getVpn().openPvp();
            } else {
                AppController.getDialogs().showSignInRequired();
            }
            return;
        }
        AppController.getVpn().startMode(action.mode, true);
    }
}

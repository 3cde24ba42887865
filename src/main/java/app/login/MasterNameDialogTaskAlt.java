/*
 * Opens the master-name prompt for the MordaLoginHandler path and hands the entered name to
 * MasterNameCallbackAlt.
 */
package app.login;

import app.account.AccountRegistration;

/** Opens alternate master name dialog */
class MasterNameDialogTaskAlt implements Runnable {
    final MasterNameDialogAlt dialog;
    MasterNameDialogTaskAlt(MasterNameDialogAlt dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        AccountRegistration.promptMasterNameFor(new MasterNameCallbackAlt(this));
    }
}

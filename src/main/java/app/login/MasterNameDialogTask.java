/*
 * Opens the master-name prompt and hands the entered name to MasterNameCallback, which saves it
 * with this login's credentials.
 */
package app.login;

import app.account.AccountRegistration;

/** Opens the master name input */
class MasterNameDialogTask implements Runnable {
    final MasterNameDialog dialog;
    MasterNameDialogTask(MasterNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        AccountRegistration.promptMasterNameFor(new MasterNameCallback(this));
    }
}

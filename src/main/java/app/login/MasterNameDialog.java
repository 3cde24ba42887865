/*
 * A main-thread step that shows the master-name update dialog with a localized title, text and OK
 * label; confirming runs MasterNameDialogTask, which opens the name prompt for this login.
 */
package app.login;

import app.core.AppController;
import app.locale.LocalizedText;

/** Shows the dialog asking the user to update the master name */
class MasterNameDialog implements Runnable {
    final StoreMasterNameTask storeTask;

    MasterNameDialog(StoreMasterNameTask storeTask) {
        this.storeTask = storeTask;
    }

    @Override
    public void run() {
        AppController.getDialogs().showDialog(
            LocalizedText.MASTER_NAME_UPDATE.localizedText(),
            LocalizedText.MASTER_NAME_DESC.localizedText(),
            LocalizedText.OK.localizedText(),
            new MasterNameDialogTask(this),
            null);
    }
}

package app.login;

import app.core.Platform;

/** Callback when alternate dialog collects a new master name */
class MasterNameCallbackAlt implements Platform.Listener {
    final MasterNameDialogTaskAlt dialogTask;

    MasterNameCallbackAlt(MasterNameDialogTaskAlt dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onValue(Object value) {
        // The value is cast to String, as in MasterNameCallback.
        onMasterNameEnteredAlt((String) value);
    }

    /** Passes the entered master name on together with the login credentials */
    public void onMasterNameEnteredAlt(String name) {
        // Same chain as in MasterNameCallback, ending at the MordaLoginHandler that made the
        // login.
        MordaLoginHandler handler = dialogTask.dialog.storeTask.handler;
        handler.userAccount.setMasterName(handler.login, handler.password, name);
    }
}

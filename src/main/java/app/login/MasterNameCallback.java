package app.login;

import app.core.Platform;

/** Receives the master name entered by the user */
class MasterNameCallback implements Platform.Listener {
    final MasterNameDialogTask dialogTask;

    MasterNameCallback(MasterNameDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onValue(Object value) {
        // The listener value is cast to String, so any other type throws ClassCastException.
        onMasterNameEntered((String) value);
    }

    /** Passes the entered master name on together with the login credentials */
    public void onMasterNameEntered(String name) {
        // Walks back through the dialog and the store task to reach the credentials of the
        // original login.
        LoginResponseHandler handler = dialogTask.dialog.storeTask.handler;
        handler.userAccount.setMasterName(handler.login, handler.password, name);
    }
}

/*
 * No action of a PvpInviteDialog confirm: sends the parsed player id and a label to
 * lobby.queryGetStages, then closes the current dialog.
 */
package app.login;

import app.core.AppController;

class DeclineInviteTask implements Runnable {
    final PvpInviteDialog dialog;

    DeclineInviteTask(PvpInviteDialog pvpInviteDialog) {
        this.dialog = pvpInviteDialog;
    }

    @Override
    public void run() {
        // The label is nick(id), for example "Bob(42)", replaced by the dialog's message when that
        // is non-empty.
        String user = this.dialog.nick + "(" + this.dialog.playerId + ")";
        if (this.dialog.message.length() > 0) {
            user = this.dialog.message;
        }
        this.dialog.lobby.queryGetStages(Integer.valueOf(this.dialog.playerId), user);
        AppController.getDialogs().closeDialog();
    }
}

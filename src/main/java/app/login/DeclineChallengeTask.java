/*
 * No action of a PvpChallengeDialog confirm: sends the parsed player id and a label to
 * lobby.queryGetStages, then closes the current dialog.
 */
package app.login;

import app.core.AppController;

class DeclineChallengeTask implements Runnable {
    final PvpChallengeDialog dialog;

    DeclineChallengeTask(PvpChallengeDialog pvpChallengeDialog) {
        this.dialog = pvpChallengeDialog;
    }

    @Override
    public void run() {
        // The label is nick(id), or the dialog's message when that is non-empty.
        String user = this.dialog.nick + "(" + this.dialog.playerId + ")";
        if (this.dialog.message.length() > 0) {
            user = this.dialog.message;
        }
        this.dialog.lobby.queryGetStages(Integer.valueOf(this.dialog.playerId), user);
        // Closing comes after the lobby call, so the dialog's fields are read before the dialog
        // goes away.
        AppController.getDialogs().closeDialog();
    }
}

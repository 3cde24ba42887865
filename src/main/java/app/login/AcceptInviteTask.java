/*
 * Yes action of a PvpInviteDialog confirm: builds a label for the inviting player and passes it
 * with the parsed player id to lobby.isSuccess.
 */
package app.login;

class AcceptInviteTask implements Runnable {
    final PvpInviteDialog dialog;

    AcceptInviteTask(PvpInviteDialog pvpInviteDialog) {
        this.dialog = pvpInviteDialog;
    }

    @Override
    public void run() {
        // The label defaults to nick and id, for example nick "Bob" and id "42" give "Bob(42)"; a
        // non-empty message replaces it.
        String user = this.dialog.nick + "(" + this.dialog.playerId + ")";
        if (this.dialog.message.length() > 0) {
            user = this.dialog.message;
        }
        this.dialog.lobby.isSuccess(Integer.valueOf(this.dialog.playerId), user);
    }
}

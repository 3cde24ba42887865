/*
 * Yes action of a PvpChallengeDialog confirm: parses the dialog's player id and passes it to
 * lobby.requestPvp.
 */
package app.login;

class AcceptChallengeTask implements Runnable {
    final PvpChallengeDialog dialog;

    AcceptChallengeTask(PvpChallengeDialog pvpChallengeDialog) {
        this.dialog = pvpChallengeDialog;
    }

    @Override
    public void run() {
        // Integer.valueOf parses the id string, so a non-numeric id throws NumberFormatException.
        this.dialog.lobby.requestPvp(Integer.valueOf(this.dialog.playerId));
    }
}

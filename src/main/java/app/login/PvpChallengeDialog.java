/*
 * Holds a lobby client and a player's id, nick and message. When l is invoked, it shows a yes/no
 * confirm whose actions run AcceptChallengeTask or DeclineChallengeTask with this dialog.
 */
package app.login;

import app.core.AppController;
import app.locale.LocalizedText;
import v1.k_2;
import y1.d_2;

class PvpChallengeDialog extends d_2 {
    final String message;
    final LobbyClient lobby;
    final String nick;
    final String playerId;

    PvpChallengeDialog(LobbyClient lobbyClient, String playerIdS, String nickS, String messageS) {
        this.lobby = lobbyClient;
        this.playerId = playerIdS;
        this.nick = nickS;
        this.message = messageS;
    }

    @Override
    public void l(k_2 inputEvent, float f, float f2) {
        // Both tasks read this dialog's fields, so they see the values given to the constructor.
        AppController.getDialogs().showConfirm(LocalizedText.PVP_INVITE_MESSAGE.localizedText(), LocalizedText.PVP_GO_.localizedText(), LocalizedText.YES.localizedText(), LocalizedText.NO.localizedText(), new AcceptChallengeTask(this), new DeclineChallengeTask(this), null);
    }
}

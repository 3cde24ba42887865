/*
 * Holds a lobby client, a stake and a player's id, nick and message. When l is invoked, it shows a
 * yes/no confirm with the stake in the text; the answers run AcceptInviteTask or
 * DeclineInviteTask.
 */
package app.login;

import app.core.AppController;
import app.locale.LocalizedText;
import v1.k_2;
import y1.d_2;

class PvpInviteDialog extends d_2 {
    final String message;
    final LobbyClient lobby;
    final int stake;
    final String nick;
    final String playerId;

    PvpInviteDialog(LobbyClient lobbyClient, int stakeI, String nickS, String playerIdS, String messageS) {
        this.lobby = lobbyClient;
        this.stake = stakeI;
        this.nick = nickS;
        this.playerId = playerIdS;
        this.message = messageS;
    }

    @Override
    public void l(k_2 inputEvent, float f, float f2) {
        // The second text joins PVP_GO_, a space, PVP_STAKE, the stake number and PVP_PTS, for
        // example stake 50 inserts "50" between the stake and points texts.
        AppController.getDialogs().showConfirm(LocalizedText.PVP_INVITE_MESSAGE.localizedText(), LocalizedText.PVP_GO_.localizedText() + " " + LocalizedText.PVP_STAKE.localizedText() + this.stake + LocalizedText.PVP_PTS.localizedText(), LocalizedText.YES.localizedText(), LocalizedText.NO.localizedText(), new AcceptInviteTask(this), new DeclineInviteTask(this), null);
    }
}

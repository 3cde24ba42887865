package app.login;

import app.core.AppController;
import app.locale.LocalizedText;
import v1.InputEvent;
import y1.ClickListener;

class PvpChallengeDialog extends ClickListener {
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
    public void l(InputEvent inputEvent, float f, float f2) {
        AppController.getDialogs().showConfirm(LocalizedText.PVP_INVITE_MESSAGE.localizedText(), LocalizedText.PVP_GO_.localizedText(), LocalizedText.YES.localizedText(), LocalizedText.NO.localizedText(), new AcceptChallengeTask(this), new DeclineChallengeTask(this), null);
    }
}

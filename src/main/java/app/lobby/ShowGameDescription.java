package app.lobby;

import app.core.AppController;
import app.game.GameServer;
import app.locale.LocalizedText;

/**
 * Mode-icon handler for a favourites row: opens a message dialog with the localized DESCRIPTION
 * title, the server mode's description as the body and a localized OK button.
 */
class ShowGameDescription implements Runnable {
    final PopulateGameListTask task;
    final GameServer server;

    ShowGameDescription(PopulateGameListTask task, GameServer server) {
        this.task = task;
        this.server = server;
    }

    @Override
    public void run() {
        AppController.getDialogs().showMessage(LocalizedText.DESCRIPTION.localizedText(),
                server.getMode().getDescription(), LocalizedText.OK.localizedText());
    }
}

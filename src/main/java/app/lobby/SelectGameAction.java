package app.lobby;

import app.core.AppController;
import app.game.GameServer;

/**
 * Name-button handler for a favourites row: resetConnection runs before connect, so the connection
 * settings are reset before the chosen server is joined.
 */
class SelectGameAction implements Runnable {
    final PopulateGameListTask task;
    final GameServer server;

    SelectGameAction(PopulateGameListTask task, GameServer server) {
        this.task = task;
        this.server = server;
    }

    @Override
    public void run() {
        AppController.getSettings().resetConnection();
        AppController.getVpn().connect(server);
    }
}

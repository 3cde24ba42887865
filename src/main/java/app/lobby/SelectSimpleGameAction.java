package app.lobby;

import app.core.AppController;
import app.game.GameServer;

/**
 * Name-button handler for a PopulateSimpleGameListTask row. It calls connect directly, without the
 * resetConnection step that SelectGameAction performs.
 */
class SelectSimpleGameAction implements Runnable {
    final PopulateSimpleGameListTask task;
    final GameServer server;

    SelectSimpleGameAction(PopulateSimpleGameListTask task, GameServer server) {
        this.task = task;
        this.server = server;
    }

    @Override
    public void run() {
        AppController.getVpn().connect(server);
    }
}

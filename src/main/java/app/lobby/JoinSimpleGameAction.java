/*
 * Quick-start handler for a row built by PopulateSimpleGameListTask. Unlike JoinGameAction, it
 * calls quickJoin without calling resetConnection first.
 */
package app.lobby;

import app.core.AppController;
import app.game.GameServer;

class JoinSimpleGameAction implements Runnable {
    final PopulateSimpleGameListTask task;
    final GameServer server;

    JoinSimpleGameAction(PopulateSimpleGameListTask task, GameServer server) {
        this.task = task;
        this.server = server;
    }

    @Override
    public void run() {
        AppController.getVpn().quickJoin(server, false);
    }
}

/*
 * After a ping warmup finishes, hides the routing spinner and, only if the user is still on the
 * game screen with the connection mode still "auto", reconnects the lobby on the main thread using
 * the address, reconnect flag and server captured at construction.
 */
package app.login;

import app.connect.PingMatrix;
import app.connect.PingTester;
import app.core.AppController;
import app.core.ThreadUtil;
import app.game.GameServer;
import app.menu.RoutingSpinnerOverlay;
import com.badlogic.gdx.Gdx;

class WarmupCallback implements PingTester.ResultListener {
    final LobbyConnection lobby;
    final String address;
    final boolean reconnect;
    final GameServer server;

    WarmupCallback(LobbyConnection lobby, String address,
                          boolean reconnect, GameServer server) {
        this.lobby = lobby;
        this.address = address;
        this.reconnect = reconnect;
        this.server = server;
    }

    @Override
    public void onMatrixReady(PingMatrix matrix) {
        RoutingSpinnerOverlay.hide();
        // Either check failing drops the retry, logging the reason.
        if (!AppController.getVpn().isGameScreenOpen()) {
            Gdx.app.d("Connection", "auto-mode: user left game screen during warmup, dropping retry");
            return;
        }
        String currentMode = AppController.getSettings().getConnectionMode();
        if (!"auto".equals(currentMode)) {
            Gdx.app.d("Connection", "auto-mode: user switched off auto during warmup, dropping retry");
            return;
        }
        ThreadUtil.runOnMain(new ListenerRetry(this));
    }

    static class ListenerRetry implements Runnable {
        final WarmupCallback warmup;

        ListenerRetry(WarmupCallback warmup) {
            this.warmup = warmup;
        }

        @Override
        public void run() {
            try {
                // Connects through the LobbyConnection returned by getPidManager when the retry
                // runs.
                LobbyConnection lobby = AppController.getPidManager();
                lobby.connect(warmup.address, warmup.reconnect, warmup.server);
            } catch (Exception e) {
                // Failures are logged and not rethrown.
                Gdx.app.error("Connection", "post-warmup startListener failed", e);
            }
        }
    }
}

package app.connect;

import app.core.ThreadUtil;
import app.game.GameServer;
import app.login.GameSocket;
import app.login.LobbyConnection;
import app.login.Transport;
import com.badlogic.gdx.Gdx;

import java.net.URI;

/**
 * Connects a game session in auto mode: through the front that
 * {@link PingRouter} picks for the server. A front that does not open on
 * any transport is marked in {@link FailureTracker}, one whose connection
 * goes quiet is marked in {@link StalledFronts}; either way the next pick
 * is tried, up to {@link #MAX_TRIES} fronts.
 */
public abstract class AutoConnector {

    public interface Done {
        /** No front could be connected. Called on the main thread. */
        void onFailed();
    }

    private static final int MAX_TRIES = 3;

    /**
     * Starts connecting {@code lobby} to {@code server}; {@code query} is the
     * query string of the game URL, {@code onReady} runs once it is open.
     */
    public static void start(LobbyConnection lobby, GameServer server, String query, Runnable onReady, Done done) {
        new Attempt(lobby, server, query, onReady, done).next();
    }

    private static final class Attempt {
        private final LobbyConnection lobby;
        private final GameServer server;
        private final String query;
        private final Runnable onReady;
        private final Done done;
        private int tries;

        Attempt(LobbyConnection lobby, GameServer server, String query, Runnable onReady, Done done) {
            this.lobby = lobby;
            this.server = server;
            this.query = query;
            this.onReady = onReady;
            this.done = done;
        }

        /** Connects through the next pick, or gives up. */
        void next() {
            PingRouter.Pick pick = tries < MAX_TRIES ? PingRouter.pickFor(server) : null;
            if (pick == null) {
                Gdx.app.debug("AutoConnector", "no front left for " + server.getId() + " after " + tries + " tries");
                done.onFailed();
                return;
            }
            tries++;
            connect(pick, new Transport.TransportChooser());
        }

        private void connect(final PingRouter.Pick pick, final Transport.TransportChooser chooser) {
            String url = chooser.current().toUrl(pick.entry.host + "/" + server.getId() + ("pvparena1".equals(server.getId()) ? "/" + server.getRoomPath() : ""));
            Gdx.app.debug("AutoConnector", "try " + tries + ": " + url + " via " + pick.entry.label
                + " (" + pick.pingMillis + "ms to " + pick.backend + ")");
            final GameSocket socket = new GameSocket(URI.create(url + query));
            socket.setConnectListener(new GameSocket.ConnectListener() {
                public void onSuccess() {
                    chooser.rememberCurrent();
                    Gdx.app.debug("AutoConnector", "connected via " + pick.entry.label);
                }

                public void onFailure(final String reason) {
                    ThreadUtil.runOnMain(new Runnable() {
                        public void run() {
                            if (lobby.getConnection() != socket) return; // replaced meanwhile
                            socket.dispose();
                            lobby.resetLiveData();
                            if (chooser.advance()) {
                                Gdx.app.debug("AutoConnector", pick.entry.label + " did not open (" + reason + "), trying " + chooser.current());
                                connect(pick, chooser);
                                return;
                            }
                            Gdx.app.debug("AutoConnector", pick.entry.label + " failed (" + reason + ")");
                            FailureTracker.markFailed(pick.entry.name);
                            next();
                        }
                    });
                }
            });
            socket.setStallHandler(new GameSocket.StallHandler() {
                public void onStall(final GameSocket s, String report) {
                    Gdx.app.debug("AutoConnector", "stalled: " + report);
                    StalledFronts.markStalled(pick.entry.name);
                    ThreadUtil.runOnMain(new Runnable() {
                        public void run() {
                            if (lobby.getConnection() != s) return;
                            s.abort();
                            lobby.resetLiveData();
                            tries = 0;
                            next();
                        }
                    });
                }
            });
            lobby.setConnection(socket);
            socket.start(onReady);
        }
    }
}

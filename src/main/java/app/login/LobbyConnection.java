/*
 * Manages the client's network links: the game socket to a chosen game server, the lobby socket, a
 * realtime info client, and per-player name, skin and colour maps. connect picks a route from the
 * proxy mode setting (auto via ping picks, off via a registry host, or a fixed host per region),
 * clears per-connection state and opens a GameSocket through connectTo. connectTo retries on
 * another transport when a socket closes before working, and the onReady runnable sends the join
 * packets once the socket is up. Player data goes to live maps, or to replay maps once
 * initReplayMaps has run and the caller is on the replay thread. A cache keeps departed players'
 * data for ten minutes so copyCacheInto can fill maps later.
 */
package app.login;

import app.chat.GameHud;
import app.connect.AutoConnector;
import app.connect.PingRouter;
import app.connect.PingTester;
import app.connect.ServerRegistry;
import app.core.AppController;
import app.core.Platform;
import app.core.StringCodec;
import app.core.ThreadUtil;
import app.core.VirtualClock;
import app.game.GameMode2;
import app.game.GameServer;
import app.locale.LocalizedText;
import app.lobby.GameScreen;
import app.login.Transport.TransportChooser;
import app.menu.RoutingSpinnerOverlay;
import com.badlogic.gdx.Gdx;
import replay.ReplayManager;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LobbyConnection {
    /**
     * Player id to CachedEntry snapshot; every access locks on this map, and updateCache drops
     * entries older than ten minutes.
     */
    private final Map cache = new HashMap();
    /**
     * Live player maps are replaced, not cleared, on each new connection, so a caller holding an
     * earlier map from a getter keeps its old contents.
     */
    Map liveNames = new HashMap();
    Map liveSkins = new HashMap();
    Map liveColours = new HashMap();
    Map liveSkinNames = new HashMap();
    /**
     * Starts as an unconnected socket so isConnected, isConnecting and the same-server checks in
     * connect work before any connect call.
     */
    private GameSocket connection = new GameSocket();
    private RealtimeInfoClient client;
    /**
     * Built at construction, so the lobby address comes from the settings read at that moment;
     * reconnectLobby and refreshLobby build a new one.
     */
    private LobbyClient lobby = new LobbyClient(getLobbyAddress());
    private GameMode2 session = new GameMode2();
    private StringBuilder onlineText = new StringBuilder();
    /**
     * Starts at construction time, so refreshPingToken sends nothing during the first second.
     */
    private long lastPingTime = System.currentTimeMillis();
    private int pingToken = 0;
    private long lastSyncTime;
    /**
     * Null means no replay: useReplayData returns false, describeReplay reports "not a replay",
     * and all writes go to the live maps.
     */
    private Map replayNames;
    private Map replaySkins;
    private Map replayColours;
    private Map replayLiveSkins;
    private int playerCount = 0;
    private int onlineCount;
    /**
     * True once a full spawn was sent on this connection; beginReplay then sends only the
     * spawn-ready packet.
     */
    private boolean loading;
    /**
     * Keeps the two playerenter chat lines to one send per connection, even if onReady runs more
     * than once.
     */
    private boolean playerEnterSent;
    private boolean spectator;
    private boolean ready;
    /**
     * Set at the start of each connect call and reused by getCurrent, getServer and the
     * no-argument connect.
     */
    private GameServer currentServer;
    /**
     * Volatile because it is written through setPaused and read through I(), possibly from
     * different threads.
     */
    private volatile boolean paused;
    private boolean teamInfoVisible;
    private boolean chooseTeam;
    private int ping;
    private final app.core.ObservableValue serverState = new app.core.ObservableValue();

    /**
     * Builds the socket URL from the chooser's current transport and this connection's query, then
     * starts it with onReady. The watch below retries on the next transport by calling this method
     * again with the same chooser, so the retry keeps the already tried transports.
     */
    private void connectTo(String server, final String query, final String logLabel, final TransportChooser chooser, final Runnable onReady) {
        String wsUrl = chooser.current().toUrl(server);
        Gdx.app.d("Connection", "startListener2: " + wsUrl + logLabel);

        GameSocket newSocket = new GameSocket(URI.create(wsUrl + query));
        newSocket.setTransportWatch(new GameSocket.TransportWatch() {
            @Override
            public boolean onEarlyClose(GameSocket socket, int msgs) {
                // A socket that has already been replaced by a newer connection must not trigger a
                // retry.
                if (LobbyConnection.this.connection != socket) {
                    return false;
                }
                Transport failed = chooser.current();
                // advance moves the chooser to its next transport; when none is left, false leaves
                // the early close to the socket's usual handling.
                if (!chooser.advance()) {
                    Gdx.app.d("Transport", failed + " closed right after opening [" + msgs + "], no other way left");
                    return false;
                }
                Gdx.app.d("Transport", failed + " closed right after opening [" + msgs + "], 0 msgs, trying " + chooser.current());
                socket.dispose();
                // Player maps from the failed attempt are discarded before the next attempt opens.
                LobbyConnection.this.resetLiveData();
                LobbyConnection.this.connectTo(server, query, logLabel, chooser, onReady);
                return true;
            }

            @Override
            public boolean onClose(GameSocket socket, int msgs) {
                if (LobbyConnection.this.connection != socket) {
                    return false;
                }
                Transport failed = chooser.current();
                // A normal close retries only while the chooser can still move on; otherwise it
                // returns false and does nothing else here.
                if (!chooser.canAdvance()) {
                    return false;
                }
                Gdx.app.d("Transport", failed + " did not connect [" + msgs + "], trying " + chooser.current());
                socket.dispose();
                LobbyConnection.this.resetLiveData();
                LobbyConnection.this.connectTo(server, query, logLabel, chooser, onReady);
                return true;
            }

            @Override
            public void onFirstMessage(GameSocket socket) {
                // The first message proves the current transport works, so the chooser records it.
                chooser.rememberCurrent();
            }
        });

        // Assigned before start so the watch's identity check already sees this socket as current
        // when it fires.
        this.connection = newSocket;
        newSocket.start(onReady);
    }

    /**
     * Snapshots one player's name, skin and colour into the cache, after first pruning entries
     * older than 600000 ms (ten minutes). The live maps are read before the cache lock is taken. A
     * player with none of the three values gets no entry, but an earlier entry for that id is left
     * as it was.
     */
    private void updateCache(int playerId) {
        String name = (String) this.liveNames.get(playerId);
        Integer skin = (Integer) this.liveSkins.get(playerId);
        Integer colour = (Integer) this.liveColours.get(playerId);
        long now = System.currentTimeMillis();
        synchronized (this.cache) {
            Iterator it = this.cache.values().iterator();

            while (it.hasNext()) {
                if (now - ((CachedEntry) it.next()).timestamp > 600000L) {
                    it.remove();
                }
            }

            if (name != null || skin != null || colour != null) {
                this.cache.put(playerId, new CachedEntry(name, skin, colour, now));
            }

        }
    }

    /**
     * Removes one query parameter by regex: the separator before it is kept only when no "&"
     * follows the value. Traced: "?tynda=abc" becomes "?", and "?tynda=abc&serverpass=x" becomes
     * "serverpass=x". param is put into the pattern as given.
     */
    public static String removeQueryParam(String url, String param) {
        Pattern pattern = Pattern.compile("([?&])" + param + "=[^&]*(&)?");
        Matcher matcher = pattern.matcher(url);
        StringBuffer result = new StringBuffer();

        while (matcher.find()) {
            // Group 2 is the "&" after the value; when it exists both separators are dropped, when
            // it is absent the leading "?" or "&" is put back.
            matcher.appendReplacement(result, matcher.group(2) == null ? matcher.group(1) : "");
        }

        matcher.appendTail(result);
        return result.toString();
    }

    // Replay maps are used on the replay thread, and for reads on the main thread.
    private boolean useReplayData(boolean writePath) {
        // The null check comes first; initReplayMaps sets all four replay maps together and
        // clearReplay clears them together.
        if (this.replayNames == null) {
            return false;
        }
        // The replay thread reads and writes replay data; the main thread only reads it, so its
        // writes still go to the live maps.
        return ReplayManager.isReplayThread() || !writePath && AppController.isMainThread();
    }

    /**
     * The key is host, raw path and query without the tynda parameter, after HostResolver rewrites
     * the URI. The scheme is not part of it, so two URLs that differ only in transport or token
     * compare equal.
     */
    private static String uriKey(URI uri) {
        URI u = HostResolver.rewriteUri(uri);
        String query = u.getRawQuery() == null ? "" : removeQueryParam("?" + u.getRawQuery(), "tynda");
        return u.getHost() + u.getRawPath() + query;
    }

    /**
     * Joins two decoded parts around a random digit from 1 to 9 plus a region tag, then resolves
     * the result through HostResolver. Server regions rus, ge and direct2 add "ru", cf adds "cf",
     * and any other region adds the digit alone.
     */
    public static String buildHandshakeKey() {
        int rand = (new Random()).nextInt(9) + 1;
        String head = StringCodec.decode("shak{wlvA26g]whahh");
        String tail = StringCodec.decode("pii1whpupgpvd1pqmr+p+i");
        String suffix = String.valueOf(rand);
        String server = AppController.getSettings().getServerRegion();

        if (Objects.equals(server, "rus")) {
            suffix = suffix + "ru";
        } else if (Objects.equals(server, "cf")) {
            suffix = suffix + "cf";
        } else if (Objects.equals(server, "ge")) {
            suffix = suffix + "ru";
        } else if (Objects.equals(server, "direct2")) {
            suffix = suffix + "ru";
        }

        return HostResolver.resolveUrl(head + suffix + tail);
    }

    /**
     * Joins decoded parts with a random digit from 1 to 8 and resolves the result through
     * HostResolver. mid3 keeps its decoded value unless either the proxy mode or the server region
     * is one of the listed names, in which case it becomes "ru".
     */
    public static String buildRequestKey(String playerName, int roomId) {
        StringCodec.decode("tt/k{wl=62ww=");
        String mid1 = StringCodec.decode("h::k{wlvA26{ww");
        String mid2 = StringCodec.decode("nnnvrljvvvj");
        String mid3 = StringCodec.decode("hccfhfdhkdhk");
        String tail = StringCodec.decode("i.s1whpupgpvd1pqmr++sm");

        String region = AppController.getSettings().getProxyMode();
        if (Objects.equals(region, "rus")) {
            mid3 = "ru";
        } else if (Objects.equals(region, "cf")) {
            mid3 = "ru";
        } else if (Objects.equals(region, "ge")) {
            mid3 = "ru";
        } else if (Objects.equals(region, "frank")) {
            mid3 = "ru";
        } else if (Objects.equals(region, "direct2")) {
            mid3 = "ru";
        } else if (Objects.equals(region, "finland")) {
            mid3 = "ru";
        } else if (Objects.equals(region, "france")) {
            mid3 = "ru";
        }

        String serverRegion = AppController.getSettings().getServerRegion();
        if (Objects.equals(serverRegion, "rus")) {
            mid3 = "ru";
        } else if (Objects.equals(serverRegion, "ge")) {
            mid3 = "ru";
        } else if (Objects.equals(serverRegion, "frank")) {
            mid3 = "ru";
        } else if (Objects.equals(serverRegion, "direct2")) {
            mid3 = "ru";
        } else if (Objects.equals(serverRegion, "cf")) {
            mid3 = "ru";
        } else if (Objects.equals(serverRegion, "finland")) {
            mid3 = "ru";
        } else if (Objects.equals(serverRegion, "france")) {
            mid3 = "ru";
        }

        Random rand = new Random();
        int suffix = rand.nextInt(8) + 1;
        rand.nextBoolean();
        return HostResolver.resolveUrl(mid1 + mid2 + suffix + mid3 + tail);
    }

    public Map getLiveSkinNames() {
        return this.liveSkinNames;
    }

    /**
     * Returns the lobby WebSocket URL on port 443. In auto mode the best average ping pick wins;
     * otherwise the proxy mode chooses a host and the server region can override it.
     */
    public String getLobbyAddress() {
        if ("auto".equals(AppController.getSettings().getProxyMode())) {
            PingRouter.Pick pick = PingRouter.pickBestAverage();
            if (pick != null) {
                String autoUrl = "wss://" + pick.entry.host + ":443/pvparenalobby";
                Gdx.app.d("Connection", "getLobbyAddress: AUTO via " + pick.entry.label + " (avg " + pick.pingMillis + "ms)");
                return autoUrl;
            }
            Gdx.app.d("Connection", "getLobbyAddress: AUTO no pick, falling back to manual");
        }

        String pick = "wss://server7.game.example:443/pvparenalobby";
        String choice = "wss://server5.game.example:443/pvparenalobby";
        String ge = "wss://server6.game.example:443/pvparenalobby";
        String frank = "wss://server8.game.example:443/pvparenalobby";
        String finland = "wss://server2.game.example:443/pvparenalobby";
        String france = "wss://server9.game.example:443/pvparenalobby";

        String region = AppController.getSettings().getProxyMode();
        if (Objects.equals(region, "rus")) choice = pick;
        if (Objects.equals(region, "ge")) choice = ge;
        if (Objects.equals(region, "frank")) choice = frank;
        if (Objects.equals(region, "finland")) choice = finland;
        if (Objects.equals(region, "france")) choice = france;
        if (Objects.equals(region, "cf")) {
            // cf chooses one of two hosts at random on each call, so two calls may return
            // different URLs.
            choice = "wss://" + (new Random().nextBoolean() ? "server3" : "server4") + ".game.example:443/pvparenalobby";
        }

        // the server region, when it names one of these, overrides the choice above
        String server = AppController.getSettings().getServerRegion();
        // Traced: with server region ge, pick and then the chain are set to choice until ge, which
        // keeps server6 and passes it down to france; with a region outside the chain, every
        // variable ends up equal to choice.
        if (!Objects.equals(server, "rus")) pick = choice;
        if (!Objects.equals(server, "ge")) ge = pick;
        if (!Objects.equals(server, "frank")) frank = ge;
        if (!Objects.equals(server, "finland")) finland = frank;
        if (!Objects.equals(server, "france")) france = finland;
        // With proxy mode rus and server region ge this is server6; with proxy mode auto and no
        // pick, and no overriding region, it stays at server5.
        String serverChoice = france;

        if (Objects.equals(server, "cf")) {
            serverChoice = "wss://" + (new Random().nextBoolean() ? "server3" : "server4") + ".game.example:443/pvparenalobby";
        }
        // Regions none and direct2 always use fixed hosts, whatever the proxy mode.
        if (Objects.equals(server, "none")) {
            serverChoice = "wss://server1.game.example:443/pvparenalobby";
        }
        if (Objects.equals(server, "direct2")) {
            serverChoice = "wss://server5.game.example:443/pvparenalobby";
        }

        return serverChoice;
    }

    /**
     * Synchronized with reconnectLobby and refreshLobby, which replace the lobby field.
     */
    public synchronized LobbyClient getLobby() {
        return this.lobby;
    }

    public int getPlayerCount() {
        return this.playerCount;
    }

    public GameMode2 getSession() {
        return this.session;
    }

    public boolean isSpectator() {
        return this.spectator;
    }

    /**
     * Fills the localized "total players online" prefix on first use when setOnlineCount has not
     * yet written the text.
     */
    public StringBuilder getOnlineText() {
        if (this.onlineText.length() == 0) {
            this.onlineText.append(LocalizedText.TOTAL_PLAYERS_ONLINE.localizedText());
            this.onlineText.append(": ");
        }

        return this.onlineText;
    }

    public boolean isConnected() {
        return this.connection.isOpen();
    }

    public boolean isConnecting() {
        return this.connection.isEnabled();
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * Clears per-connection state. Replay maps and the cache are left alone.
     */
    public void resetLiveData() {
        this.loading = false;
        this.playerEnterSent = false;
        this.liveColours = new HashMap();
        this.liveNames = new HashMap();
        this.liveSkins = new HashMap();
        this.liveSkinNames = new HashMap();
    }

    /**
     * Always builds a new lobby client from a freshly computed address, shutting down the old one
     * first if it is open.
     */
    public synchronized void reconnectLobby() {
        if (this.lobby != null && this.lobby.isOpen()) {
            this.lobby.shutdown();
        }

        this.lobby = new LobbyClient(getLobbyAddress());
        this.lobby.start();
    }

    /**
     * Opens a new realtime client only when none exists or the current one is not open.
     */
    public synchronized void startClient() {
        if (this.client == null || !this.client.isOpen()) {
            this.client = new RealtimeInfoClient();
            this.client.start();
        }
    }

    /**
     * For live data the player is snapshotted into the cache before removal, so copyCacheInto can
     * restore the name for ten minutes afterwards. The replay path removes only names, skins and
     * colours. Each live map is locked on its own object.
     */
    public void removeEntry(int playerId) {
        if (this.useReplayData(true)) {
            this.replayNames.remove(playerId);
            this.replaySkins.remove(playerId);
            this.replayColours.remove(playerId);
        } else {
            this.updateCache(playerId);
            synchronized (this.liveNames) {
                if (this.liveNames.size() > 0 && this.liveNames.get(playerId) != null) {
                    this.liveNames.remove(playerId);
                }
            }

            synchronized (this.liveSkins) {
                if (this.liveSkins.size() > 0 && this.liveSkins.get(playerId) != null) {
                    this.liveSkins.remove(playerId);
                }
            }

            synchronized (this.liveColours) {
                if (this.liveColours.size() > 0 && this.liveColours.get(playerId) != null) {
                    this.liveColours.remove(playerId);
                }
            }
        }
    }

    public String describeReplay() {
        return this.replayNames == null ? "not a replay" : this.replayNames.size() + " names, " + this.replaySkins.size() + " skins, " + this.replayColours.size() + " colours, " + this.replayLiveSkins.size() + " live skins";
    }

    /**
     * The first call on a connection sends a full spawn with name, skin and spawn option code;
     * later calls send only spawn ready, until loading is cleared by a reconnect, stopListener or
     * resumeForced.
     */
    public void beginReplay() {
        if (!this.loading) {
            GamePacketHandler.sendSpawn(AppController.getSettings().getPlayerName(), AppController.getSettings().getPlayerSkin(), AppController.getSettings().getSpawnOption().getCode());
            this.loading = true;
        } else {
            GamePacketHandler.sendSpawnReady();
        }
    }

    void sendBytes(byte[] payload) {
        this.connection.send(payload);
    }

    /**
     * Sends at most one ping per 1000 ms; the random token, from 0 to 10999999, and the send time
     * are kept for getPingToken and getPingTime.
     */
    public void refreshPingToken() {
        long now = System.currentTimeMillis();
        if (now - this.lastPingTime >= 1000L) {
            int token = (new Random()).nextInt(11000000);
            GamePacketHandler.sendCommand115(token);
            this.lastPingTime = now;
            this.pingToken = token;
        }
    }

    /**
     * Replaces the game socket without stopping the old one.
     */
    public void setConnection(GameSocket socket) {
        this.connection = socket;
    }

    public void setKeepAlive(boolean enabled) {
        this.connection.setEnabled(enabled);
    }

    /**
     * This put and the next three pick their map with useReplayData(true), so on the main thread
     * they always write live data even during a replay.
     */
    public void putColour(int playerId, int colour) {
        (this.useReplayData(true) ? this.replayColours : this.liveColours).put(playerId, colour);
    }

    public void putName(int playerId, String name) {
        (this.useReplayData(true) ? this.replayNames : this.liveNames).put(playerId, name);
    }

    public void putSkin(int playerId, int skin) {
        (this.useReplayData(true) ? this.replaySkins : this.liveSkins).put(playerId, skin);
    }

    /**
     * Uses VirtualClock rather than wall time; getTimestamp and getLastWorldPacketTime return this
     * value.
     */
    void beginUpdate() {
        this.lastSyncTime = VirtualClock.now();
    }

    public void putSkinName(String userId, String skinName) {
        (this.useReplayData(true) ? this.replayLiveSkins : this.liveSkinNames).put(userId, skinName);
    }

    public void setPlayerCount(int count) {
        this.playerCount = count;
    }

    /**
     * Updates the HUD layout once the game HUD exists; before it exists only the field changes.
     */
    void setSession(GameMode2 session) {
        this.session = session;
        GameHud dialogs = AppController.getVpn().getGameHud();
        if (dialogs != null) {
            dialogs.refreshLayout();
        }
    }

    /**
     * Copies cached values newer than or equal to timestamp into the given maps without
     * overwriting keys they already hold. Traced: an entry stored at 5000 with timestamp 4000
     * fills names for that id only if names lacks it; with timestamp 6000 it is skipped.
     */
    public void copyCacheInto(long timestamp, Map names, Map skins, Map colours) {
        synchronized (this.cache) {
            Iterator it = this.cache.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                CachedEntry cache = (CachedEntry) entry.getValue();
                if (cache.timestamp >= timestamp) {
                    int playerId = (Integer) entry.getKey();
                    if (cache.name != null && !names.containsKey(playerId)) {
                        names.put(playerId, cache.name);
                    }

                    if (cache.skin != null && !skins.containsKey(playerId)) {
                        skins.put(playerId, cache.skin);
                    }

                    if (cache.colour != null && !colours.containsKey(playerId)) {
                        colours.put(playerId, cache.colour);
                    }
                }
            }

        }
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Appends the four live map sizes as names/skins/colours/skin names, for example "12/12/11/4".
     */
    public void appendSizes(StringBuilder sb) {
        sb.append(this.liveNames.size());
        sb.append('/');
        sb.append(this.liveSkins.size());
        sb.append('/');
        sb.append(this.liveColours.size());
        sb.append('/');
        sb.append(this.liveSkinNames.size());
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    /**
     * Creating the maps switches replay-thread reads and writes over to them; calling again keeps
     * the existing maps.
     */
    public void initReplayMaps() {
        if (this.replayNames == null) {
            this.replayNames = new HashMap();
            this.replaySkins = new HashMap();
            this.replayColours = new HashMap();
            this.replayLiveSkins = new HashMap();
        }
    }

    /**
     * The count is stored at once, but the text is rebuilt later on the application thread through
     * Gdx.app, so a caller thread never edits the StringBuilder that the UI reads.
     */
    public void setOnlineCount(int count) {
        this.onlineCount = count;

        Gdx.app.post(new Runnable() {
            @Override
            public void run() {
                LobbyConnection.this.onlineText.setLength(0);
                LobbyConnection.this.onlineText.append(LocalizedText.TOTAL_PLAYERS_ONLINE.localizedText());
                LobbyConnection.this.onlineText.append(": ");
                LobbyConnection.this.onlineText.append(count);
            }
        });
    }

    /**
     * Unlike reconnectLobby, this leaves the lobby field pointing at the closed client, so
     * refreshLobby will open a new one.
     */
    public synchronized void closeLobby() {
        if (this.lobby != null && this.lobby.isOpen()) {
            this.lobby.shutdown();
        }
    }

    /**
     * Sends command 1 and then, on the main thread, puts the game screen into spectator mode if
     * one exists.
     */
    public void startGame() {
        GamePacketHandler.sendCommand1();

        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                GameScreen screen = AppController.getVpn().getGameScreen();
                if (screen != null) {
                    screen.setSpectator(true);
                }

            }
        });
    }

    /**
     * Unsubscribes before shutting down and clears the field, so the next startClient or
     * ensureClient creates a new client.
     */
    public synchronized void closeClient() {
        if (this.client != null && this.client.isOpen()) {
            this.client.unsubscribe();
            this.client.shutdown();
            this.client = null;
        }
    }

    /**
     * Returns false when the socket is already open to the target server, and true when a
     * connection or a warmup wait was started. Each route that connects stops the old listener and
     * clears per-connection state first.
     */
    public boolean connect(String path, final boolean startImmediately, final GameServer server) {
        this.currentServer = server;
        // In auto mode with no pick for this server, the manual routing below is used.
        String server1 = "server1.game.example/" + server.getId();
        // The one-letter platform tag is a for Android, i for iOS and d otherwise, placed in front
        // of the cv version value.
        String prefix = Platform.isAndroid() ? "a" : "d";
        if (Platform.isIos()) {
            prefix = "i";
        }

        final String query = "?tynda=" + AppController.getProfile().getToken() + "&serverpass=" + AppController.getSettings().getServerPass() + "&cv=" + prefix + "51070";

        // Runs once the socket is ready. The order is: handshake, probe, spectate, control mode,
        // then start or spawn, nickname, account name, points and level, followed by the settings
        // hook and the playerenter lines.
        final Runnable onReady = new Runnable() {
            @Override
            public void run() {
                LobbyConnection.this.setReady(true);
                GamePacketHandler.sendVersionHandshake();
                GamePacketHandler.sendProtocolProbe();
                GamePacketHandler.sendSpectateCommand();
                GamePacketHandler.sendCommand79(AppController.getSettings().getControlMode());
                if (startImmediately) {
                    LobbyConnection.this.startGame();
                } else {
                    LobbyConnection.this.beginReplay();
                }

                GamePacketHandler.sendNickname(AppController.getSettings().getServerPass());
                if (AppController.getProfile().isLoggedIn()) {
                    GamePacketHandler.sendNameWithId(AppController.getSettings().getAccountId(), AppController.getSettings().getAccountName());
                } else {
                    // Guests send id 0 with an empty name.
                    GamePacketHandler.sendNameWithId(0, "");
                }

                GamePacketHandler.sendCommandMinus9(LobbyConnection.this.lobby.getPoints());
                if (app.cell.PlayerShip.getLevel() != 0) { // the sticker set picked in the room (SkinSelectScreen), where no world was connected
                    GamePacketHandler.sendCommandMinus8(app.cell.PlayerShip.getLevel());
                }
                AppController.getSettings().onConnect();
                if (!LobbyConnection.this.playerEnterSent) {
                    GamePacketHandler.sendChatText("***playerenter***");
                    GamePacketHandler.sendChatText("***playerenter***");
                    LobbyConnection.this.playerEnterSent = true;
                }

                if (server != null) {
                    // PVP mode servers all report the same tracker room name; other servers report
                    // their own id.
                    if (server.getMode().getName().equals("PVP")) {
                        AppController.getPidManager().getTracker().setRoom("pvparena3");
                    } else {
                        AppController.getPidManager().getTracker().setRoom(server.getId());
                    }
                }
            }
        };

        if ("auto".equals(AppController.getSettings().getProxyMode())) {
            // already connected to this server, nothing to do
            if (this.connection.isOpen()) {
                String cur = this.connection.getUri().getPath();
                String serverPath = "/" + server.getId();
                // Paths match exactly or as a prefix with a slash, so "/pvparena1/room" counts as
                // already connected to "/pvparena1".
                if (cur != null && (cur.equals(serverPath) || cur.startsWith(serverPath + "/"))) {
                    return false;
                }
            }

            PingRouter.Pick first = PingRouter.pickFor(server);
            if (first != null) {
                // A socket already closing is not told to stop again.
                if (!this.connection.isClosing()) {
                    this.stopListener();
                }

                this.loading = false;
                this.playerEnterSent = false;
                this.liveColours = new HashMap();
                this.liveNames = new HashMap();
                this.liveSkins = new HashMap();
                this.liveSkinNames = new HashMap();

                Gdx.app.d("Connection", "startListener2: AUTO delegating to AutoConnector (first pick: " + first.entry.label + " @ " + first.pingMillis + "ms)");
                // AutoConnector now owns the connection attempts and calls onReady or onFailed
                // itself.
                AutoConnector.start(this, server, query, onReady, new AutoConnector.Done() {
                    @Override
                    public void onFailed() {
                        Gdx.app.e("Connection", "auto-mode: all retries failed");
                        // UI work in the failure handler runs on the main thread; the PvP room
                        // message is shown only for pvparena1, before the game screen exits with a
                        // connection error.
                        ThreadUtil.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                GameScreen screen = AppController.getVpn().getGameScreen();
                                if (screen != null) {
                                    if (Objects.equals(server.getId(), "pvparena1")) {
                                        LobbyConnection.this.lobby.showSystemMessage(LocalizedText.PVP_ROOM_CONNECT_FAILED.localizedText(), 1);
                                    }

                                    screen.exitGame(LocalizedText.CONNECTION_ERROR.localizedText(), false);
                                }

                            }
                        });
                    }
                });
                return true;
            }

            // No ping matrix yet: the spinner is shown and WarmupCallback receives the arguments
            // of this call; no socket is opened here.
            if (PingTester.getMatrix() == null) {
                Gdx.app.d("Connection", "auto-mode: no matrix yet, waiting for warmup before connect");
                RoutingSpinnerOverlay.show();
                PingTester.requestRun(new WarmupCallback(this, path, startImmediately, server));
                return true;
            }

            Gdx.app.d("Connection", "auto-mode: matrix present but no pick (gsId=" + server.getId() + ", loc=" + server.getLocation() + "); falling back to manual");
        }

        // off mode: connect directly to the host registered for the server's location
        if ("off".equals(AppController.getSettings().getProxyMode()) && !Objects.equals(server.getId(), "pvparena1") && server.getIndex() > 0) {
            String directHost = ServerRegistry.hostForLoc(server.getIndex());
            if (directHost != null) {
                if (this.connection.isOpen()) {
                    String cur = this.connection.getUri().getPath();
                    String serverPath = "/" + server.getId();
                    if (cur != null && (cur.equals(serverPath) || cur.startsWith(serverPath + "/"))) {
                        return false;
                    }
                }

                if (!this.connection.isClosing()) {
                    this.stopListener();
                }

                this.loading = false;
                this.playerEnterSent = false;
                this.liveColours = new HashMap();
                this.liveNames = new HashMap();
                this.liveSkins = new HashMap();
                this.liveSkinNames = new HashMap();

                // A fresh TransportChooser starts each direct connection with its first transport.
                this.connectTo(directHost + "/" + server.getId(), query, " (Direct, loc=" + server.getLocation() + ")", new TransportChooser(), onReady);
                return true;
            }
        }

        // The postfix only labels the log line written by connectTo.
        String postfix = " (No Proxy)";
        if (Objects.equals(AppController.getSettings().getProxyMode(), "direct2")) {
            postfix = " (Fast Proxy)";
        }

        if (Objects.equals(AppController.getSettings().getProxyMode(), "cf")) {
            postfix = " (Global Proxy)";
        }

        if (Objects.equals(AppController.getSettings().getProxyMode(), "rus")) {
            postfix = " (Moscow Proxy)";
        }

        if (Objects.equals(AppController.getSettings().getProxyMode(), "ge")) {
            postfix = " (Georgia Proxy)";
        }

        if (Objects.equals(AppController.getSettings().getProxyMode(), "frank")) {
            postfix = " (Germany Proxy)";
        }

        if (Objects.equals(AppController.getSettings().getProxyMode(), "finland")) {
            postfix = " (Finland Proxy)";
        }

        if (Objects.equals(AppController.getSettings().getProxyMode(), "france")) {
            postfix = " (France Proxy)";
        }

        // Traced: proxy mode rus gives "server7.game.example/<id>", and a mode outside the list,
        // such as off, keeps server1.
        String pick = server1;
        if (Objects.equals(AppController.getSettings().getProxyMode(), "direct2")) {
            pick = "server5.game.example/" + server.getId();
        }

        if (Objects.equals(AppController.getSettings().getProxyMode(), "cf")) {
            pick = (new Random().nextBoolean() ? "server3" : "server4") + ".game.example/" + server.getId();
        }

        if (Objects.equals(AppController.getSettings().getProxyMode(), "rus")) {
            pick = "server7.game.example/" + server.getId();
        }

        if (Objects.equals(AppController.getSettings().getProxyMode(), "ge")) {
            pick = "server6.game.example/" + server.getId();
        }

        if (Objects.equals(AppController.getSettings().getProxyMode(), "frank")) {
            pick = "server8.game.example/" + server.getId();
        }

        if (Objects.equals(AppController.getSettings().getProxyMode(), "finland")) {
            pick = "server2.game.example/" + server.getId();
        }

        if (Objects.equals(AppController.getSettings().getProxyMode(), "france")) {
            pick = "server9.game.example/" + server.getId();
        }

        // With PM enabled, the proxy mode choice is thrown away and the server region decides host
        // and label instead; a region outside the list falls back to server1 with " (No Proxy +
        // PM)".
        if (AppController.getSettings().isPmEnabled()) {
            pick = server1;
            if (Objects.equals(AppController.getSettings().getServerRegion(), "direct2")) {
                pick = "server5.game.example/" + server.getId();
                postfix = " (Fast Proxy + PM)";
            } else {
                postfix = " (No Proxy + PM)";
            }

            if (Objects.equals(AppController.getSettings().getServerRegion(), "cf")) {
                pick = (new Random().nextBoolean() ? "server3" : "server4") + ".game.example/" + server.getId();
                postfix = " (Global Proxy + PM)";
            }

            if (Objects.equals(AppController.getSettings().getServerRegion(), "rus")) {
                pick = "server7.game.example/" + server.getId();
                postfix = " (Moscow Proxy + PM)";
            }

            if (Objects.equals(AppController.getSettings().getServerRegion(), "ge")) {
                pick = "server6.game.example/" + server.getId();
                postfix = " (Georgia Proxy + PM)";
            }

            if (Objects.equals(AppController.getSettings().getServerRegion(), "frank")) {
                pick = "server8.game.example/" + server.getId();
                postfix = " (Germany Proxy + PM)";
            }

            if (Objects.equals(AppController.getSettings().getServerRegion(), "finland")) {
                pick = "server2.game.example/" + server.getId();
                postfix = " (Finland Proxy + PM)";
            }

            if (Objects.equals(AppController.getSettings().getServerRegion(), "france")) {
                pick = "server9.game.example/" + server.getId();
                postfix = " (France Proxy + PM)";
            }
        }

        String arenaPath = pick;
        if (Objects.equals(server.getId(), "pvparena1")) {
            // Only pvparena1 adds the room path, so each PvP room gets its own socket URL.
            arenaPath = pick + "/" + server.getRoomPath();
        }

        TransportChooser chooser = new TransportChooser();
        URI target = URI.create(chooser.current().toUrl(arenaPath) + query);
        // uriKey ignores scheme and token, so reconnecting to the same host, path and query on
        // another transport is skipped.
        if (this.connection.isOpen() && uriKey(this.connection.getUri()).equals(uriKey(target))) {
            return false;
        }

        if (!this.connection.isClosing()) {
            this.stopListener();
        }

        this.loading = false;
        this.playerEnterSent = false;
        this.liveColours = new HashMap();
        this.liveNames = new HashMap();
        this.liveSkins = new HashMap();
        this.liveSkinNames = new HashMap();

        this.connectTo(arenaPath, query, postfix, chooser, onReady);
        return true;
    }

    /**
     * Reopens a closed lobby; when the lobby is open, only the realtime client's timestamp is
     * refreshed, if that client is open.
     */
    public synchronized void refreshLobby() {
        if (!this.lobby.isOpen()) {
            this.lobby = new LobbyClient(this.getLobbyAddress());
            this.lobby.start();
        } else if (this.client != null && this.client.isOpen()) {
            this.client.updateTimestamp();
        }

    }

    /**
     * Also swaps in an empty session, so session getters return a new GameMode2 after every stop;
     * the player maps are left as they are.
     */
    public void stopListener() {
        Gdx.app.d("Connection", "stopListener");
        this.loading = false;
        this.connection.stop();
        this.session = new GameMode2();
    }

    /**
     * Nulling the maps makes useReplayData false again, so all later reads and writes use the live
     * maps.
     */
    public void clearReplay() {
        this.replayNames = null;
        this.replaySkins = null;
        this.replayColours = null;
        this.replayLiveSkins = null;
    }

    /**
     * Reuses an open client and refreshes its timestamp; otherwise starts a new one.
     */
    public synchronized void ensureClient() {
        if (this.client != null && this.client.isOpen()) {
            if (this.client != null && this.client.isOpen()) {
                this.client.updateTimestamp();
            }
        } else {
            this.client = new RealtimeInfoClient();
            this.client.start();
        }

    }

    /**
     * Unsubscribes without closing, so enterMenu can subscribe the same client again.
     */
    public synchronized void pauseClient() {
        if (this.client != null && this.client.isOpen()) {
            this.client.unsubscribe();
        }

    }

    public GameSocket getConnection() {
        return this.connection;
    }

    /**
     * Missing players read as 0; getName gives "" and getSkinName gives null. Reads on the main
     * thread use replay data while a replay is loaded.
     */
    public int getColour(int playerId) {
        Map colours = (Map) (this.useReplayData(false) ? this.replayColours : this.liveColours);
        return colours.get(playerId) != null ? (Integer) colours.get(playerId) : 0;
    }

    public Map getLiveColours() {
        return this.liveColours;
    }

    public String getName(int playerId) {
        Map names = (Map) (this.useReplayData(false) ? this.replayNames : this.liveNames);
        return names.get(playerId) != null ? (String) names.get(playerId) : "";
    }

    public Map getLiveNames() {
        return this.liveNames;
    }

    public int getSkin(int playerId) {
        Map skins = (Map) (this.useReplayData(false) ? this.replaySkins : this.liveSkins);
        return skins.get(playerId) != null ? (Integer) skins.get(playerId) : 0;
    }

    public Map getLiveSkins() {
        return this.liveSkins;
    }

    public int getPingToken() {
        return this.pingToken;
    }

    public long getPingTime() {
        return this.lastPingTime;
    }

    public long getTimestamp() {
        return this.lastSyncTime;
    }

    public String getSkinName(String userId) {
        Map liveSkinNames = (Map) (this.useReplayData(false) ? this.replayLiveSkins : this.liveSkinNames);
        return liveSkinNames.get(userId) != null ? (String) liveSkinNames.get(userId) : null;
    }

    // Other names the callers use for the session, the lobby and the state above.

    public GameMode2 getGameInfo() {
        return getSession();
    }

    public GameMode2 getServerInfo() {
        return getSession();
    }

    public GameMode2 getCurrentMode() {
        return getSession();
    }

    public GameMode2 getModeInfo() {
        return getSession();
    }

    public GameMode2 getPlayerInfo() {
        return getSession();
    }

    public GameMode2 getGameMode() {
        return getSession();
    }

    public GameMode2 getMatchOptions() {
        return getSession();
    }

    public GameMode2 getProfile() {
        return getSession();
    }

    public LobbyClient getLobbyClient() {
        return getLobby();
    }

    public LobbyClient getPvpStats() {
        return getLobby();
    }

    public LobbyClient getStakeManager() {
        return getLobby();
    }

    public LobbyClient getPvpClient() {
        return getLobby();
    }

    public LobbyClient getSkinLoader() {
        return getLobby();
    }

    /** The game connection, which the PvP lobby closes when it shows (its own lobby socket stays open). */
    public GameSocket getPanel() {
        return this.connection;
    }

    public LobbyClient getPresence() {
        return getLobby();
    }

    public LobbyClient getTracker() {
        return getLobby();
    }

    /** The mode of the server last connected to. */
    public app.game.GameMode getCurrent() {
        return this.currentServer.getMode();
    }

    /** The server last connected to. */
    public GameServer getServer() {
        // a replay opened from the menu connects to no server: its screen's room stands in
        if (this.currentServer == null && AppController.getVpn() != null && AppController.getVpn().getGameScreen() != null)
            return AppController.getVpn().getGameScreen().getRoom();
        return this.currentServer;
    }

    public boolean isActive() {
        return isConnected();
    }

    public boolean isInMatch() {
        return isConnected();
    }

    /** While paused, a closed game socket does not send the player out of the game screen. */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Reads the flag written by setPaused.
     */
    public boolean I() {
        return this.paused;
    }

    public void stop() {
        stopListener();
    }

    public void disconnect() {
        stopListener();
    }

    public void cancelResume() {
        stopListener();
    }

    public void resumeFresh() {
        beginReplay();
    }

    /**
     * Clearing loading first makes beginReplay send a full spawn rather than only spawn ready.
     */
    public void resumeForced() {
        this.loading = false;
        beginReplay();
    }

    public void respawn() {
        beginReplay();
    }

    public void handleArenaDeath() {
        startGame();
    }

    public void poll() {
        refreshPingToken();
    }

    public int getPingId() {
        return getPingToken();
    }

    public long getPingSentTime() {
        return getPingTime();
    }

    public void setPing(int ping) {
        this.ping = ping;
    }

    public long getLastWorldPacketTime() {
        return getTimestamp();
    }

    public StringBuilder getFooterText() {
        return getOnlineText();
    }

    public StringBuilder getTickerText() {
        return getOnlineText();
    }

    public void removePid(int playerId) {
        removeEntry(playerId);
    }

    public void putUserValue(String userId, String value) {
        putSkinName(userId, value);
    }

    public String getCachedValue(String userId) {
        return getSkinName(userId);
    }

    /** Stores the names, skins and colours of the players now in the game in the name cache. */
    public void refreshNames() {
        // The ids are copied under the liveNames lock, and updateCache runs outside it, so the key
        // set is not iterated while other threads change it.
        Object[] ids;
        synchronized (this.liveNames) {
            ids = this.liveNames.keySet().toArray();
        }
        for (Object id : ids) {
            updateCache((Integer) id);
        }
    }

    public void resetConnection() {
        resetLiveData();
    }

    public app.core.ObservableValue getServerState() {
        return this.serverState;
    }

    public void setTeamInfoVisible(boolean visible) {
        this.teamInfoVisible = visible;
    }

    public boolean isTeamSkinsEnabled() {
        return this.teamInfoVisible;
    }

    public void setChooseTeam(boolean chooseTeam) {
        this.chooseTeam = chooseTeam;
    }

    public boolean isTeamChoiceOpen() {
        return this.chooseTeam;
    }

    public GameMode2 getMode() {
        return getSession();
    }

    /** Last round trip measured from the ping answer, in ms. */
    public int getPing() {
        return this.ping;
    }

    /** The HUD's play button (arena waiting): spawn. */
    public void requestPlay() {
        beginReplay();
    }

    public void reconnect() {
        reconnectLobby();
    }

    /** Joins the server last connected to again, e.g. once the nickname's password was given while offline. */
    public void connect() {
        // Goes through the app controller rather than connect(path, ...), so routing starts over
        // from the last server.
        AppController.getVpn().connect(this.currentServer);
    }

    /** The PvP lobby screen, once shown, drops the game connection; the lobby socket that it searches on stays open. */
    public void close() {
        stopListener();
    }

    public void refresh() {
        refreshLobby();
    }

    public void onHostsChanged() {
        refreshLobby();
    }

    /** After a login the user made, the lobby is joined again under the new account. */
    public void onRememberDisabled() {
        reconnectLobby();
    }

    public void onRememberEnabled() {
        refreshLobby();
    }

    /** After a logout, the lobby is joined again without the account. */
    public void reset() {
        reconnectLobby();
    }

    /** The RTS counters are followed in the menus and not in the shop. */
    public synchronized void enterMenu() {
        // ensureClient may start a new client; subscribe is sent only once it reports open.
        ensureClient();
        if (this.client.isOpen()) {
            this.client.subscribe();
        }
    }

    public void enterShop() {
        pauseClient();
    }

    /**
     * Closes the lobby, then the realtime client, then the game socket.
     */
    public void shutdown() {
        closeLobby();
        closeClient();
        stopListener();
    }

    /**
     * Immutable snapshot; any of the three values may be null when the live map had none, and
     * timestamp is wall time in ms.
     */
    private static final class CachedEntry {
        final String name;
        final Integer skin;
        final Integer colour;
        final long timestamp;

        CachedEntry(String name, Integer skin, Integer colour, long timestamp) {
            this.name = name;
            this.skin = skin;
            this.colour = colour;
            this.timestamp = timestamp;
        }
    }
}

package app.login;

import app.chat.GameHud;
import app.chat.NameTags;
import app.connect.PingCache;
import app.core.AppController;
import app.core.ThreadUtil;
import app.lobby.GameScreen;
import app.locale.LocalizedText;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import replay.ReplayManager;

/**
 * One websocket connection to the game server.
 */
public final class GameSocket {

    /**
     * Each listener hears at most one of these two calls: the success path and notifyConnectResult
     * both clear connectListener before calling it.
     */
    public interface ConnectListener {
        /** The connection opened. */
        void onSuccess();
        /** It closed, or failed, before opening. {@code reason} is what the close or the error said. */
        void onFailure(String reason);
    }

    /**
     * The connection opened and then went quiet. {@code report} is one line with the address, how long it sat quiet,
     * the traffic so far, the network and the mode.
     */
    public interface StallHandler {
        void onStall(GameSocket socket, String report);
    }

    /**
     * Watches whether a connection gets as far as its first message.
     */
    public interface TransportWatch {
        /** The first message came. Stop watching this one. */
        void onFirstMessage(GameSocket socket);
        /** It opened and closed shortly after without sending one. Return true if you are handling it. */
        boolean onEarlyClose(GameSocket socket, int code);
        /** It closed having never opened. Same answer. */
        boolean onClose(GameSocket socket, int code);
    }

    /**
     * These fields are volatile because the StallWatch thread reads them while the socket
     * callbacks write them.
     */
    private volatile boolean connected;
    private volatile long openedAt;
    private volatile long lastMessageAt;
    private volatile long bytesReceived;
    private volatile int messagesReceived;
    private volatile long longestGap;
    private volatile StallHandler stallHandler;
    private volatile TransportWatch transportWatch;
    private volatile ConnectListener connectListener;
    private x4.a_2 socket;
    private boolean enabled = false;
    private volatile boolean disposed;

    public GameSocket() { this(null); }

    public GameSocket(URI serverUri) {
        Map<String, String> headers = new HashMap<>(1);
        headers.put("Origin", "http://game-origin.example");

        // Address, draft, headers and a 5 second connect timeout.
        socket = new x4.a_2(
                HostResolver.rewriteUri(serverUri != null ? serverUri : URI.create("ws://ws/")),
                new y4.b_2(), headers, 5000) {
            // This body marks the connection open, starts the stall watch, clears host failures
            // and tells the connect listener of success.
            @Override
            public void Y(d5.h_2 handler) {
                w(0);

                // Log where it actually connected to.
                Socket raw = N();
                h1.h_2.a.d("Socket Connected", handler.d()
                        + (raw != null ? ", tcpNoDelay=" + describeNoDelay(raw) : "")
                        + ", " + m.getScheme() + "://" + m.getHost()
                        + (m.getPort() > 0 ? ":" + m.getPort() : ""));
                // connected must be true before the listener is told. notifyConnectResult checks
                // it so that a later close is not reported as a connect failure.
                connected = true;
                // Both clocks start at the open, so the first stall gap is measured from the open.
                openedAt = lastMessageAt = System.currentTimeMillis();
                // This is the only place the stall watch starts, so a connection that never opens
                // gets no watch thread.
                startStallWatch();
                HostResolver.resetFailures();
                NameTags.resetTimer();
                // The listener is read and cleared first, so onSuccess runs once and a later close
                // cannot also call onFailure.
                ConnectListener listener = connectListener;
                connectListener = null;
                if (listener != null) {
                    try {
                        listener.onSuccess();
                    } catch (Throwable t) {
                        h1.h_2.a.f("GameSocket", "connect-listener success threw", t);
                    }
                }
            }

            @Override
            public void W(String msg) {
                h1.h_2.a.d("Socket Message", msg);
            }

            @Override
            public void X(ByteBuffer bytes) {
                long now = System.currentTimeMillis();
                // The wait before the first message is not counted, because messagesReceived is
                // still 0 then. For example, if the socket opens at 1000, the first message comes
                // at 1800 and the second at 2100, longestGap is 300.
                long gap = now - lastMessageAt;
                if (gap > longestGap && messagesReceived > 0) {
                    longestGap = gap;
                }
                lastMessageAt = now;
                // The bytes are counted before anything reads the buffer, so the whole payload is
                // included.
                bytesReceived += bytes.remaining();
                messagesReceived++;
                // Clearing transportWatch here also means the close path never calls onEarlyClose
                // or onClose for this connection.
                if (messagesReceived == 1) {
                    TransportWatch w = transportWatch; transportWatch = null; // and once, then never again
                    if (w != null) { try { w.onFirstMessage(GameSocket.this); } catch (Throwable t) { h1.h_2.a.f("Transport", "the transport watch threw", t); } }
                }
                // Little-endian is set before the packet is captured, peeked or handled, so every
                // reader sees the same order.
                bytes.order(ByteOrder.LITTLE_ENDIAN);

                // Record this packet for replay if recording is active
                ReplayManager.capturePacket(bytes);

                // During playback live packets are ignored, except the opcodes isRawMessage accepts
                byte liveOpcode = bytes.get(bytes.position()); // Peek at opcode without consuming
                if (ReplayManager.isPlaybackRunning() && !isRawMessage(liveOpcode)) {
                    // Opcode 11 still goes to the world update handler, together with the playback opcode
                    if (liveOpcode == 11) {
                        // A duplicate keeps the handler's reads from moving this buffer.
                        // duplicate() comes back big-endian, so the order is set again.
                        GamePacketHandler.handleWorldUpdate(bytes.duplicate().order(ByteOrder.LITTLE_ENDIAN), ReplayManager.getPlaybackOpcode());
                    }
                    // Every other live packet is dropped while playback runs.
                    return;
                }

                GamePacketHandler.handleBytes(bytes);
            }

            @Override
            public void S(int code, String reason, boolean remote) {
                h1.h_2.a.d("Socket Closed",
                        "[" + code + "] " + reason + (remote ? " remote" : "")
                        + (connected ? ", " + messagesReceived + " msgs, " + bytesReceived + " bytes, longest gap " + longestGap + " ms" : ""));

                // Only a socket that never opened counts against its host. A disposed socket's
                // close is never counted.
                if (!connected && !disposed) HostResolver.onHostUnreachable(m.getHost());
                // A connect attempt that is still waiting hears of the close, and nothing more is done here.
                if (notifyConnectResult("close[" + code + "] " + (reason == null ? "" : reason))) return;

                // After dispose() or abort(), a close only produces the log line above.
                if (!disposed) {
                    // The early-close case needs all of these: the socket opened, no message came,
                    // the close was remote or code 1006, and it happened within 3000 ms of
                    // opening.
                    TransportWatch w = transportWatch;
                    // Opened, then closed shortly after without a single message.
                    if (w != null && connected && messagesReceived == 0 && (remote || code == 1006)
                            && System.currentTimeMillis() - openedAt < 3000) {
                        // The watch is cleared before the call, so it hears of this connection
                        // once. A true answer ends close handling. A false answer or an exception
                        // falls through to the handling below.
                        transportWatch = null;
                        try { if (w.onEarlyClose(GameSocket.this, code)) return; } catch (Throwable t) { h1.h_2.a.f("Transport", "the transport watch threw", t); }
                    } else if (w != null && !connected) {
                        // Never opened at all.
                        transportWatch = null;
                        try { if (w.onClose(GameSocket.this, code)) return; } catch (Throwable t) { h1.h_2.a.f("Transport", "the transport watch threw", t); }
                    }

                    // A PvP room that never opened: go back to the lobby.
                    if (!connected && m.getPath() != null && m.getPath().contains("/pvparena1/")) {
                        h1.h_2.a.d("GameSocket", "PvP room never opened, back to the lobby");
                        // The screen is looked up again on the main thread, since the game may
                        // already be gone by then.
                        ThreadUtil.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                GameScreen screen = AppController.getVpn().k();
                                if (screen != null && AppController.getVpn().o()) {
                                    AppController.getPidManager().getLobby().showSystemMessage(LocalizedText.PVP_ROOM_CONNECT_FAILED.localizedText(), 1);
                                    screen.exitGame(LocalizedText.PVP_ROOM_CONNECT_FAILED.localizedText(), false);
                                }
                            }
                        });
                        // Returning here means the reboot and disconnect handling below never runs
                        // for a PvP room that never opened.
                        return;
                    }

                    // A remote 1006/1002 close on a port up to 9000 during a game is taken as a scheduled
                    // reboot: the reboot countdown drives the reconnect instead of leaving the game.
                    if ((code == 1006 || code == 1002) && remote && AppController.getVpn().o() && m.getPort() <= 9000) {
                        GameHud hud = AppController.getVpn().getHud();
                        // The game is reloaded and resumed only when no reboot countdown is
                        // showing and the match time is past 2.
                        if (hud != null && !hud.isRebootingShown() && hud.getMatchTime() > 2) {
                            ThreadUtil.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    GameScreen gameScreen = AppController.getVpn().k();
                                    if (gameScreen != null) {
                                        gameScreen.requestReload();
                                        AppController.getVpn().resumeGame(true);
                                    }
                                }
                            });
                        }
                        // When the countdown is already showing, the label reads "2" after 1 s and
                        // "1" after 3 s, and the reconnect runs at 5 s.
                        if (hud != null && hud.isRebootingShown()) {
                            ThreadUtil.runDelayed(1000, new Runnable() {
                                @Override
                                public void run() {
                                    GameScreen gs = AppController.getVpn().k();
                                    if (gs != null) {
                                        gs.getHud().getRebootingLabel().setText(LocalizedText.SERVER_IS_REBOOTING.localizedText() + " 2");
                                    }
                                }
                            });
                            ThreadUtil.runDelayed(3000, new Runnable() {
                                @Override
                                public void run() {
                                    GameScreen gs = AppController.getVpn().k();
                                    if (gs != null) {
                                        gs.getHud().getRebootingLabel().setText(LocalizedText.SERVER_IS_REBOOTING.localizedText() + " 1");
                                    }
                                }
                            });
                            ThreadUtil.runDelayed(5000, new Runnable() {
                                @Override
                                public void run() {
                                    GameScreen gs = AppController.getVpn().k();
                                    if (gs != null) {
                                        h1.h_2.a.d("Game", "Trying to reconnect after scheduled reboot...");
                                        gs.requestReload();
                                        gs.getHud().showRebootingMessage();
                                        GamePacketHandler.updateProtocolVersion((byte) 9);

                                        AppController.getVpn().connect(gs.getRoom(), false);
                                        AppController.getRouting().reset();
                                    }
                                }
                            });
                        }
                    } else {
                        if (AppController.getVpn().o()) {
                            String disconnectMsg = LocalizedText.CONNECTION_CLOSED.localizedText();
                            AppController.getSettings().Z2();
                            if (reason != null && reason.length() > 0) {
                                disconnectMsg = disconnectMsg + ": " + reason;
                                if (reason.contains("Network is unreachable")) {
                                    System.setProperty("java.net.preferIPv4Stack", "true");
                                }
                            }

                            GameScreen gs = AppController.getVpn().k();
                            if (gs != null) {
                                // If any of these six flags is set, neither the reboot resume nor
                                // the plain exit runs. The matching exits below run instead, once
                                // for each flag that is set.
                                if (AppController.getSettings().j4() || AppController.getSettings().Z2() || AppController.getSettings().g3() || AppController.getSettings().V3() || AppController.getSettings().k4() || AppController.getSettings().l4()) {
                                    // these messages are shown below instead of the reboot handling
                                } else if (gs.getHud().isRebootingShown()) {
                                    AppController.getVpn().resumeGame(false);
                                    // resumeGame(false) runs now and again 3 s later off the main
                                    // thread, and then the rebooting message is shown if a HUD
                                    // exists.
                                    ThreadUtil.runDelayedInThread(3000, new Runnable() {
                                        @Override
                                        public void run() {
                                            AppController.getVpn().resumeGame(false);
                                            GameHud hud = AppController.getVpn().getHud();
                                            if (hud != null) {
                                                hud.showRebootingMessage();
                                            }
                                        }
                                    });
                                } else if (!AppController.getPidManager().I()) {
                                    gs.exitGame(disconnectMsg, false);
                                }

                                if (AppController.getSettings().j4()) {
                                    gs.exitGame(LocalizedText.WRONG_SERVER_PASSWORD.localizedText(), false);
                                }
                                if (AppController.getSettings().Z2()) {
                                    gs.exitGame(LocalizedText.LK_ONLY.localizedText(), false);
                                }
                                if (AppController.getSettings().g3()) {
                                    gs.exitGame(LocalizedText.NON_EMPTY_LK.localizedText(), false);
                                }
                                if (AppController.getSettings().V3()) {
                                    gs.exitGame(LocalizedText.TOKEN_EXPIRED.localizedText(), false);
                                }
                                if (AppController.getSettings().k4()) {
                                    gs.exitGame(LocalizedText.YOUR_ACCOUNT_BANNED.localizedText(), false);
                                }
                                if (AppController.getSettings().l4()) {
                                    gs.exitGame(LocalizedText.YOUR_ACCOUNT_IS_NOT_ON_WHITE_LIST.localizedText(), false);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void V(Exception e) {
                h1.h_2.a.f("Socket", "onError", e);
                if (!connected && !disposed) {
                    HostResolver.onHostUnreachable(m.getHost());
                }
                // The error is counted against the proxy only when the proxy mode is not "auto".
                if (!"auto".equals(AppController.getSettings().getProxyMode())) {
                    ProxyManager.recordFailureFor(e.getMessage());
                }
                // This reaches the listener only if the socket had not opened. The listener is
                // then cleared, so a close that follows is not reported a second time.
                notifyConnectResult("error: " + (e == null ? "?" : e.getMessage()));
            }
        };
        socket.y(true);
    }

    /**
     * Reports a failure to a connect listener that is still waiting. Returns true if one was waiting.
     */
    private boolean notifyConnectResult(String failureReason) {
        ConnectListener cb = connectListener;
        if (cb == null || connected) return false; // a failure after the open is not a connect failure
        // The listener is cleared before the call, because both an error and a close can arrive
        // and the listener must hear only one.
        connectListener = null;
        try {
            cb.onFailure(failureReason);
        } catch (Throwable t) {
            h1.h_2.a.f("GameSocket", "connect-listener failure threw", t);
        }
        return true;
    }

    /**
     * Marks this connection as disposed and drops the connect listener; a later close or error is then not acted on.
     */
    public void dispose() {
        disposed = true;
        connectListener = null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Who hears about a connection that has stopped talking. */
    public void setStallHandler(StallHandler h) {
        this.stallHandler = h;
    }

    /** Who watches whether the connection gets as far as its first message. */
    public void setTransportWatch(TransportWatch w) {
        this.transportWatch = w;
    }

    /** Who hears whether the connection opened; told once. */
    public void setConnectListener(ConnectListener cl) {
        // Set this before start. If the open has already happened, the listener is never told of
        // success or failure.
        this.connectListener = cl;
    }

    // Returns true for opcodes that are still processed from the live connection during playback

    private static boolean isRawMessage(byte opcode) {
        return opcode == -76 || opcode == -14 || opcode == 64 || opcode == 104 || opcode == 6 || opcode == 7 || opcode == 9
                || opcode == 10 || opcode == 45 || opcode == 46;
    }

    // How long the connection may sit quiet before it is reported as stalled.
    private static final long STALL_THRESHOLD_MS = 4000;

    /** The socket's TCP_NODELAY setting, or "?" if it cannot be read. */
    private static String describeNoDelay(Socket s) {
        try { return String.valueOf(s.getTcpNoDelay()); } catch (Exception ignored) { return "?"; }
    }

    private void reportStall(long gap, long now) {
        URI u = socket.O();
        // The mode reads "auto" when a stall handler is set and "chosen by hand" when none is.
        String report = u.getScheme() + "://" + u.getHost() + (u.getPort() > 0 ? ":" + u.getPort() : "") + u.getPath()
                + ", " + (stallHandler != null ? "auto" : "chosen by hand")
                + ", no data for " + gap + " ms"
                + ", " + messagesReceived + " msgs, " + bytesReceived + " bytes"
                + ", open " + (now - openedAt) + " ms"
                + ", " + "v5.1.7"
                + ", net " + PingCache.getNetTag()
                + ", mode " + AppController.getSettings().getProxyMode();
        // The handler is read once, so the null check and the call use the same handler even if
        // abort() clears the field meanwhile.
        StallHandler h = stallHandler;
        // Without a handler, the stall is only logged and the connection is left as it is.
        if (h == null) { h1.h_2.a.d("StallWatch", "the connection froze: " + report + ", not switched"); return; }
        try { h.onStall(this, report); } catch (Throwable t) { h1.h_2.a.f("StallWatch", "the stall handler threw", t); }
    }

    /**
     * Watches for the connection going silent: once no data has arrived for {@link #STALL_THRESHOLD_MS} while the app
     * is in the foreground, the stall is reported once and the watch ends.
     */
    private void startStallWatch() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // The check runs once a second, so a stall is reported after 4 to about 5
                        // s of silence.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (disposed || socket.Q() || socket.R()) return;

                    long now = System.currentTimeMillis();
                    // In the background the silence does not count; keep moving the clock along.
                    if (AppController.isBackgrounded()) { lastMessageAt = now; continue; }
                    long gap = now - lastMessageAt;
                    // For example, with the last message at 10000 ms and now at 13500, the gap is
                    // 3500, which is under 4000, so the watch keeps waiting.
                    if (gap < STALL_THRESHOLD_MS) continue;

                    // Only report for the socket that is still the current one
                    if (AppController.getPidManager() == null || AppController.getPidManager().getConnection() != GameSocket.this) return;

                    reportStall(gap, now);
                    return;
                }
            }
        }, "StallWatch");
        // The thread is a daemon, so it never keeps the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Sends a binary packet if the socket is open.
     */
    void send(byte[] packet) {
        // A packet sent while the socket is not open is dropped silently.
        if(!socket.isOpen()){
            return;
        }

        try {
            socket.a0(packet);
        } catch (a5.i_2 e) {
            h1.h_2.a.e("Websocket","Socket is not opened, tried to send smth: " + packet.toString());
        }
    }

    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }


    /**
     * Starts connecting. With a {@code callback}, connects on a worker thread and runs the callback once the
     * connection is open; without one, connects without waiting.
     */
    public void start(final Runnable callback) {
        if (callback != null) {
            ThreadUtil.runInThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Blocks until the handshake finishes or fails.
                        socket.K();
                    } catch (InterruptedException e) {
                        h1.h_2.a.f("Socket","start", e);
                        return;
                    }
                    // The callback runs only if the socket is open after the wait. If the connect
                    // failed, it is skipped with no log here.
                    if (socket.isOpen()) {
                        callback.run();
                    }
                }
            });
        } else {
            socket.J();
        }
    }

    /**
     * Asks the connection to stop without waiting for it.
     */
    public void stop() {
        stopWith(null);
    }

    /** stop, under the name the PvP lobby calls it by */
    public void close() {
        stop();
    }

    /**
     * Asks the connection to stop. With {@code afterClose}, the close is awaited on a worker thread and
     * {@code afterClose} runs after it.
     */
    public void stopWith(final Runnable afterClose) {
        // Only if it is not already closing or closed.
        if (!socket.Q() && !socket.R()) {
            if (afterClose != null) {
                ThreadUtil.runInThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            socket.H(); // Blocks until the close completes.
                        } catch (InterruptedException e) {
                            h1.h_2.a.f("Socket", "stop", e);
                        }
                        // afterClose runs even when the wait was interrupted.
                        afterClose.run();
                    }
                });
            } else {
                socket.G();
            }
            // This runs on the main thread for every stop that passes the check above, with or
            // without afterClose.
            ThreadUtil.runOnMain(new Runnable() {
                @Override
                public void run() {
                    AppController.getSkinManager().D0();
                }
            });
        }
    }

    /**
     * Detaches the listeners and closes the connection with code 1000.
     */
    public void abort() {
        dispose();          // otherwise the close below reaches our own listener
        // With the handler cleared, a stall report already under way only logs and does not hand
        // this socket on.
        stallHandler = null;
        try {
            // Because dispose() ran first, this close only produces the close log line.
            socket.I(1000, "froze");
        } catch (Throwable t) {
            h1.h_2.a.f("GameSocket", "abort", t);
        }
    }

    public boolean isOpen() {
        return socket.isOpen();
    }

    public boolean isClosing() {
        return socket.Q();
    }

    public URI getUri() {
        return socket.O();
    }
}

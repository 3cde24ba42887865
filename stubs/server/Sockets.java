// The servers' stand-in: the WebSocket side of every host: /pvparenalobby (PvP lobby), /rts (online counters) and /<serverId>[/<room>] (game worlds).
package server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

final class Sockets extends WebSocketServer {
	private final Worlds worlds;
	private final Lobby lobby;
	private final Set<WebSocket> rtsSubscribers = new CopyOnWriteArraySet<WebSocket>();
	private final CountDownLatch started = new CountDownLatch(1);
	private volatile List<String> listed = new ArrayList<String>();
	private Api api;

	Sockets(InetSocketAddress at, Worlds worlds, Lobby lobby, Accounts accounts) {
		super(at);
		this.worlds = worlds;
		this.lobby = lobby;
		worlds.setAccounts(accounts);
		setReuseAddr(true);
	}

	void setApi(Api api) {
		this.api = api;
	}

	InetSocketAddress startAndWait() throws InterruptedException {
		start();
		if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("the socket server did not start");
		Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(new Runnable() {
			public void run() {
				pushCounts();
			}
		}, 5, 5, TimeUnit.SECONDS);
		return new InetSocketAddress(getAddress().getAddress(), getPort());
	}

	private static String path(ClientHandshake h) {
		String d = h.getResourceDescriptor();
		int q = d.indexOf('?');
		return q >= 0 ? d.substring(0, q) : d;
	}

	private static String query(ClientHandshake h, String name) {
		String d = h.getResourceDescriptor();
		int q = d.indexOf('?');
		if (q < 0) return null;
		for (String kv : d.substring(q + 1).split("&")) {
			if (kv.startsWith(name + "=")) return kv.substring(name.length() + 1);
		}
		return null;
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake h) {
		String path = path(h);
		while (path.endsWith("/") && path.length() > 1) path = path.substring(0, path.length() - 1);
		if (path.equals("/pvparenalobby")) {
			conn.setAttachment(lobby);
			lobby.open(conn);
		} else if (path.equals("/rts")) {
			conn.setAttachment("rts");
		} else if (path.matches("/pingtester\\d+")) {
			conn.setAttachment("ping"); // the ping probe: the library answers its pings
		} else if (path.length() > 1) {
			World w = worlds.get(path.substring(1));
			conn.setAttachment(w);
			w.open(conn, query(h, "tynda"));
		} else {
			conn.close(1008, "no such server");
		}
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		Object a = conn.getAttachment();
		if (a instanceof World) ((World) a).close(conn);
		else if (a instanceof Lobby) ((Lobby) a).close(conn);
		if (a instanceof World) lobby.matchClosed(conn.getResourceDescriptor()); // a PvP match's player back in the lobby
		rtsSubscribers.remove(conn);
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
		Object a = conn.getAttachment();
		if (a instanceof Lobby) {
			((Lobby) a).message(conn, message);
		} else if ("rts".equals(a)) {
			if (message.trim().equals("1")) {
				rtsSubscribers.add(conn);
				conn.send(countsJson());
			} else if (message.trim().equals("0")) {
				rtsSubscribers.remove(conn);
			}
		}
	}

	@Override
	public void onMessage(WebSocket conn, ByteBuffer message) {
		Object a = conn.getAttachment();
		if (a instanceof World) ((World) a).message(conn, message);
	}

	private String countsJson() {
		try {
			if (api != null) listed = api.serverIds();
		} catch (IOException ignored) {
		}
		return Json.write(worlds.counts(listed));
	}

	private void pushCounts() {
		if (rtsSubscribers.isEmpty()) return;
		String json = countsJson();
		for (WebSocket s : rtsSubscribers) {
			if (s.isOpen()) s.send(json);
		}
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		System.err.println("socket" + (conn != null ? " " + conn.getRemoteSocketAddress() : "") + ": " + ex);
	}

	@Override
	public void onStart() {
		started.countDown();
	}
}

// The servers' stand-in: the PvP lobby (text frames "NN<payload>"): hello, login with the account's game session, heartbeat, player list, search and cancel, opponent found with the room of a game world.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.java_websocket.WebSocket;

final class Lobby {
	/** The lowest client build the lobby takes. */
	private static final int MIN_BUILD = 51000;
	private static final long BOT_AFTER_MS = 5000;

	private static final class Member {
		final WebSocket conn;
		Accounts.Account account;
		int build;
		int status;
		long searchingSince;
		Timer botTimer;

		Member(WebSocket conn) {
			this.conn = conn;
		}
	}

	private final Accounts accounts;
	private final Worlds worlds;
	private final Map<WebSocket, Member> members = new LinkedHashMap<WebSocket, Member>();
	private final List<Member> queue = new ArrayList<Member>();
	private int nextRoom = 9001;

	Lobby(Accounts accounts, Worlds worlds) {
		this.accounts = accounts;
		this.worlds = worlds;
	}

	synchronized void open(WebSocket conn) {
		members.put(conn, new Member(conn));
	}

	synchronized void close(WebSocket conn) {
		Member m = members.remove(conn);
		if (m != null) {
			leaveQueue(m);
			sendPlayers();
		}
	}

	private static void send(Member m, Object... kv) {
		if (m.conn.isOpen()) m.conn.send(Json.write(Json.obj(kv)));
	}

	synchronized void message(WebSocket conn, String text) {
		Member m = members.get(conn);
		if (m == null || text.length() < 2) return;
		int code;
		try {
			code = Integer.parseInt(text.substring(0, 2));
		} catch (NumberFormatException e) {
			return;
		}
		String payload = text.substring(2);
		switch (code) {
			case 15: { // hello {"v":2,"p":"android","b":51070}
				java.util.regex.Matcher b = java.util.regex.Pattern.compile("\"b\"\\s*:\\s*(\\d+)").matcher(payload);
				m.build = b.find() ? Integer.parseInt(b.group(1)) : 0;
				if (m.build < MIN_BUILD) send(m, "code", 9, "data", "", "min", MIN_BUILD);
				break;
			}
			case 21: { // identity <userId>:<session token>
				int colon = payload.indexOf(':');
				Accounts.Account a = colon > 0 ? accounts.byId(payload.substring(0, colon)) : null;
				String token = colon > 0 ? payload.substring(colon + 1) : "";
				if (a == null || token.length() == 0 || !token.equals(a.token2) && !token.equals(a.token)) {
					send(m, "code", 2, "data", "");
					break;
				}
				for (Member o : members.values()) {
					if (o != m && o.account == a) {
						send(m, "code", 4, "data", "");
						return;
					}
				}
				m.account = a;
				send(m, "code", 3, "data", String.valueOf(a.pvpPoints), "balance", String.valueOf(a.balance), "balance_pvp", String.valueOf(a.pvpBalance));
				sendPlayers();
				break;
			}
			case 23: // status
				try {
					m.status = Integer.parseInt(payload.trim());
				} catch (NumberFormatException ignored) {
				}
				sendPlayers();
				break;
			case 32: // search
				if (m.account == null) {
					send(m, "code", 70, "req", 32, "err", "not_logged_in");
					break;
				}
				search(m);
				break;
			case 29: // cancel the search
				leaveQueue(m);
				break;
			case 39: // ready in the lobby screen
			case 31: // ack
				sendPlayers();
				break;
			default:
				break; // heartbeat (12), channel (13/14), login data (11), chat (41) and duels are taken without a reply
		}
	}

	private void leaveQueue(Member m) {
		queue.remove(m);
		if (m.botTimer != null) m.botTimer.cancel();
		m.botTimer = null;
	}

	/** Pairs the searcher with the one waiting longest; alone, it meets a computer player after a few seconds. */
	private void search(final Member m) {
		if (queue.contains(m)) return;
		if (!queue.isEmpty()) {
			Member other = queue.remove(0);
			leaveQueue(other);
			int room = nextRoom++;
			send(other, "code", 10, "data", String.valueOf(room));
			send(m, "code", 10, "data", String.valueOf(room));
			return;
		}
		queue.add(m);
		send(m, "code", 12, "data", "", "position", 1, "total", 1);
		m.botTimer = new Timer(true);
		m.botTimer.schedule(new TimerTask() {
			public void run() {
				synchronized (Lobby.this) {
					if (!queue.remove(m)) return;
					m.botTimer = null;
					int room = nextRoom++;
					worlds.get("pvparena1/" + room).addBot("PvP bot");
					send(m, "code", 10, "data", String.valueOf(room));
				}
			}
		}, BOT_AFTER_MS);
	}

	/** code 21: the logged-in players (the data is the list's JSON text, as the client reads it). */
	private void sendPlayers() {
		List<Object> list = new ArrayList<Object>();
		int key = 0;
		for (Member o : members.values()) {
			if (o.account == null || o.account.lobbyInvisible) continue;
			String name = o.account.masterName.length() > 0 ? o.account.masterName : String.valueOf(o.account.id);
			list.add(Json.obj("key", key++, "uid", o.account.id, "name", name, "donid", o.account.id, "state", queue.contains(o) ? 1 : o.status,
					"stake", 0, "balance_pvp", o.account.pvpBalance, "rating", "1000", "mastername", o.account.masterName, "level", 0, "server", ""));
		}
		String data = Json.write(list);
		for (Member o : members.values()) if (o.account != null) send(o, "code", 21, "data", data);
	}
}

// The servers' stand-in: the PvP lobby (text frames "NN<payload>"): hello, login with the account's game session, heartbeat, player list, search and cancel, challenges (free and with a stake), public stakes, chat, buying and selling PvP balance, opponent found with the room of a game world.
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
	/** What the account's paid top-ups must have brought before it may buy or sell PvP balance (the client's gate too). */
	static final int MIN_DONATED = 150;

	private static final class Member {
		final WebSocket conn;
		Accounts.Account account;
		int build;
		/** 1 in the lobby, 2 searching, 3 calling {@link #target}, 4 in a match, 5 a public stake. */
		int status;
		/** The stake of a public stake, or of the call to the target. */
		int stake;
		Member target;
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
			for (Member o : members.values()) {
				if (o.target == m) free(o);
			}
			sendPlayers();
		}
	}

	/** The game server closed a connection (its resource descriptor): a PvP match's player, by its ?tynda= session, is back in the lobby. */
	synchronized void matchClosed(String descriptor) {
		java.util.regex.Matcher t = java.util.regex.Pattern.compile("^/pvparena1/.*[?&]tynda=([^&]+)").matcher(descriptor);
		if (!t.find()) return;
		for (Member m : members.values()) {
			if (m.status == 4 && m.account != null && t.group(1).equals(m.account.token)) {
				free(m);
				sendPlayers();
			}
		}
	}

	private static void send(Member m, Object... kv) {
		send(m, Json.obj(kv));
	}

	private static void send(Member m, Map<String, Object> msg) {
		if (m.conn.isOpen()) m.conn.send(Json.write(msg));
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
		if (m.account == null && code >= 22 && code != 29 && code != 31 && code != 34 && code != 39) { // what needs a logged-in account
			send(m, "code", 70, "req", code, "err", "not_logged_in");
			return;
		}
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
					m.conn.close(1008, "identity refused"); // the client opens the lobby again when it needs it (refreshLobby)
					break;
				}
				for (Member o : members.values()) {
					if (o != m && o.account == a) { // the older connection is told and let go; the new one logs in
						send(o, "code", 4, "data", "");
						leaveQueue(o);
						o.account = null;
					}
				}
				m.account = a;
				m.status = 1;
				send(m, "code", 3, "data", String.valueOf(a.pvpPoints), "balance", String.valueOf(a.balance), "balance_pvp", String.valueOf(a.pvpBalance));
				sendPlayers();
				break;
			}
			case 32: // search
				search(m);
				sendPlayers();
				break;
			case 29: // cancel the search or the public stake
				leaveQueue(m);
				if (m.status != 3) free(m);
				sendPlayers();
				break;
			case 33: { // 33<id>: call a player, or answer the call of one; 330 takes the own call back
				if (payload.equals("0")) {
					takeBack(m);
				} else {
					Member t = byId(m, payload, code);
					if (t != null && t.target == m && t.stake == 0) match(m, t, 0);
					else if (t != null) call(m, t, 0);
				}
				sendPlayers();
				break;
			}
			case 38: { // 38<id>,<stake>: call a player to a match with a stake
				int comma = payload.indexOf(',');
				Member t = comma > 0 ? byId(m, payload.substring(0, comma), code) : null;
				int stake = comma > 0 ? amount(payload.substring(comma + 1)) : 0;
				if (t != null && affords(m, code, stake)) call(m, t, stake);
				sendPlayers();
				break;
			}
			case 37: { // 37<id>: accept the stake of a player's call or public stake
				Member t = byId(m, payload, code);
				if (t == null) break;
				if (!(t.target == m && t.stake > 0 || t.status == 5)) {
					send(m, "code", 70, "req", code, "err", "invalid_state");
				} else if (affords(m, code, t.stake)) {
					match(m, t, t.stake);
				}
				sendPlayers();
				break;
			}
			case 35: { // 35<id>: decline a player's call
				Member t = byId(m, payload, code);
				if (t != null && t.target == m) {
					send(t, inviteFrom(m, 45, 0));
					free(t);
				}
				sendPlayers();
				break;
			}
			case 36: { // 36<stake>: a public stake
				int stake = amount(payload);
				if (affords(m, code, stake)) {
					leaveQueue(m);
					takeBack(m);
					m.status = 5;
					m.stake = stake;
				}
				sendPlayers();
				break;
			}
			case 41: { // 41<JSON string>: a line of the lobby chat, to everyone logged in
				Map<String, Object> line = Json.obj("code", 42, "data", Json.unquote(payload), "name", name(m.account), "donid", m.account.id);
				if (m.account.masterName.length() > 0) line.put("mastername", m.account.masterName);
				for (Member o : members.values()) if (o.account != null) send(o, line);
				break;
			}
			case 22: // 22<petricks>: buy PvP balance
			case 23: { // 23<points>: sell PvP balance for petricks, 10% commission on top
				Accounts.Account a = m.account;
				boolean buy = code == 22;
				int n = amount(payload);
				int cost = buy ? n : n + (int) Math.round(n * 0.1);
				if (a.donated < MIN_DONATED) {
					send(m, "code", buy ? 63 : 66, "data", "");
				} else if (n <= 0) {
					send(m, "code", buy ? 61 : 65, "data", "");
				} else if ((buy ? a.balance : a.pvpBalance) < cost) {
					send(m, "code", 70, "req", code, "err", "no_balance", "need", cost);
				} else {
					synchronized (accounts) {
						a.balance += buy ? -n : n;
						a.pvpBalance += buy ? n : -cost;
					}
					send(m, "code", buy ? 62 : 67, "data", "", "balance", String.valueOf(a.balance), "balance_pvp", String.valueOf(a.pvpBalance));
					sendPlayers();
				}
				break;
			}
			case 39: // ready in the lobby screen
			case 31: // ack
				sendPlayers();
				break;
			default:
				break; // heartbeat (12), channel (13/14), login data (11) and leaving a queue (34) are taken without a reply
		}
	}

	/** The logged-in member of the account id the request names; otherwise the error the client shows. */
	private Member byId(Member m, String id, int req) {
		Accounts.Account a = accounts.byId(id);
		if (a == m.account) {
			send(m, "code", 70, "req", req, "err", "self");
			return null;
		}
		for (Member o : members.values()) {
			if (a != null && o.account == a) return o;
		}
		send(m, "code", 70, "req", req, "err", "target_offline");
		return null;
	}

	private static int amount(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A stake the member's PvP balance covers; otherwise the refusal the client shows. */
	private static boolean affords(Member m, int req, int stake) {
		if (stake <= 0) {
			send(m, "code", 70, "req", req, "err", "bad_amount");
			return false;
		}
		if (m.account.pvpBalance < stake) {
			send(m, "code", 70, "req", req, "err", "no_balance", "need", stake);
			return false;
		}
		return true;
	}

	/** A message about the member (a call 43, a cancelled call 44, a refusal 45), as the other client reads it. */
	private static Map<String, Object> inviteFrom(Member m, int code, int stake) {
		return Json.obj("code", code, "data", "", "name", name(m.account), "donid", m.account.id, "mastername", m.account.masterName, "stake", stake);
	}

	private static String name(Accounts.Account a) {
		return a.masterName.length() > 0 ? a.masterName : String.valueOf(a.id);
	}

	/** The member calls the target (a new call replaces the last one). */
	private void call(Member m, Member t, int stake) {
		if (m.target != t) takeBack(m);
		leaveQueue(m);
		m.status = 3;
		m.target = t;
		m.stake = stake;
		send(t, inviteFrom(m, 43, stake));
	}

	/** The member's call, if any, is taken back: the called player hears so (44). */
	private static void takeBack(Member m) {
		if (m.target != null) send(m.target, inviteFrom(m, 44, 0));
		free(m);
	}

	/** Back to the lobby: no search, call or stake. */
	private static void free(Member m) {
		m.status = 1;
		m.target = null;
		m.stake = 0;
	}

	/** The two meet in a room of their own; the stake is what they play for. */
	private void match(Member a, Member b, int stake) {
		int room = nextRoom++;
		for (Member x : new Member[] {a, b}) {
			leaveQueue(x);
			free(x);
			x.status = 4;
			send(x, "code", 11, "data", String.valueOf(room), "stake", stake);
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
		takeBack(m);
		if (!queue.isEmpty()) {
			Member other = queue.remove(0);
			leaveQueue(other);
			int room = nextRoom++;
			other.status = 4;
			m.status = 4;
			send(other, "code", 10, "data", String.valueOf(room));
			send(m, "code", 10, "data", String.valueOf(room));
			return;
		}
		queue.add(m);
		m.status = 2;
		send(m, "code", 12, "data", "", "position", 1, "total", 1);
		m.botTimer = new Timer(true);
		m.botTimer.schedule(new TimerTask() {
			public void run() {
				synchronized (Lobby.this) {
					if (!queue.remove(m)) return;
					m.botTimer = null;
					int room = nextRoom++;
					worlds.get("pvparena1/" + room).addBot("PvP bot");
					m.status = 4;
					send(m, "code", 10, "data", String.valueOf(room));
					sendPlayers();
				}
			}
		}, BOT_AFTER_MS);
	}

	/** code 21: the logged-in players (the data is the list's JSON text, as the client reads it), with their accounts' PvP points and levels. */
	private void sendPlayers() {
		List<Object> list = new ArrayList<Object>();
		int key = 0;
		for (Member o : members.values()) {
			if (o.account == null || o.account.lobbyInvisible) continue;
			list.add(Json.obj("key", key++, "uid", o.account.id, "name", name(o.account), "donid", o.account.id, "state", o.status,
					"stake", o.stake, "balance_pvp", o.account.pvpBalance, "rating", String.valueOf(o.account.pvpPoints), "mastername", o.account.masterName,
					"level", Stats.level(o.account.score), "server", "", "directrequest", o.target != null ? String.valueOf(o.target.account.id) : ""));
		}
		String data = Json.write(list);
		for (Member o : members.values()) if (o.account != null) send(o, "code", 21, "data", data);
	}
}

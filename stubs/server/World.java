// The servers' stand-in: one game world and its binary little-endian protocol (handshake, auth challenge, spawn, mouse, split, eject, chat, leaderboard, ping, spectate), computed each tick from what the players send.
package server;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import org.java_websocket.WebSocket;

final class World {
	static final int SIZE = 6000;
	static final byte PROTOCOL = 29;
	static final int BUILD = 51070;
	private static final int FOOD = 400;
	private static final double START_MASS = 40, FOOD_MASS = 2, EJECT_MASS = 13, MIN_SPLIT = 35;
	/** The team colours of a TEAM world, by the client's TeamColor code that the spawn brings (0 red, 1 green, 2 blue; 3 random keeps the own colour). */
	private static final int[] TEAM_COLOURS = {0xff0000, 0x00ff00, 0x0000ff};

	static final class Cell {
		final int id;
		double x, y, mass, vx, vy;
		final int kind; // 0 player, 1 food, 3 ejected mass
		int rgb; // a team world colours the cells of a player that joins a team
		Player owner;
		long mergeAt;

		Cell(int id, int kind, double x, double y, double mass, int rgb) {
			this.id = id;
			this.kind = kind;
			this.x = x;
			this.y = y;
			this.mass = mass;
			this.rgb = rgb;
		}

		double size() {
			return Math.sqrt(mass * 100);
		}
	}

	static final class Player {
		final WebSocket conn;
		final int pid;
		String name = "", clan = "", skin = "", token;
		final List<Cell> cells = new ArrayList<Cell>();
		double tx = SIZE / 2.0, ty = SIZE / 2.0;
		boolean spectator, authed;
		/** 0 a user, 1 an admin, 2 a moderator: given on spawn by {@link #grant} */
		int permission;
		String pass = "";
		byte[] challenge;
		int rgb;
		long bestMass, nextBotTurn;
		/** This life: its biggest mass, the players and food it ate; the challenge it plays here (kind, goal) once the client marks it. */
		long lifeBest;
		int kills, food;
		Object[] goal;
		final Set<Integer> known = new HashSet<Integer>();
		final List<int[]> eaten = new ArrayList<int[]>();
		/** The sticker on the cells until stickerUntil (opcode -7, {@link Chat#sticker}). */
		int sticker;
		long stickerUntil;
		/** Hold-to-feed: ejects each tick from op 23 until op 26. */
		boolean feeding;
		/** The online count of the last session (-56) the player was sent. */
		int online = -1;

		Player(WebSocket conn, int pid) {
			this.conn = conn;
			this.pid = pid;
		}

		double mass() {
			double m = 0;
			for (Cell c : cells) m += c.mass;
			return m;
		}
	}

	final String key;
	private final Worlds worlds;
	private final Random random = new SecureRandom();
	private final Map<Integer, Cell> cells = new LinkedHashMap<Integer, Cell>();
	private final Map<Object, Player> players = new LinkedHashMap<Object, Player>();
	private int nextId = 1, nextPid = 1, ticks;
	/** The teams of a Team Base Defend world, else null. */
	private final Teams teams;
	/** The pixel board of a pixel battle world, the rounds of a round world, else null. */
	private final Pixels pixels;
	private final Rounds rounds;
	private final Chat chat = new Chat();

	World(String key, Worlds worlds) {
		this.key = key;
		this.worlds = worlds;
		this.teams = Teams.of(key);
		this.pixels = Pixels.of(key);
		this.rounds = Rounds.of(key);
	}

	synchronized int humanCount() {
		int n = 0;
		for (Player p : players.values()) if (p.conn != null) n++;
		return n;
	}

	private int colour() {
		float h = random.nextFloat();
		java.awt.Color c = java.awt.Color.getHSBColor(h, 0.8f, 0.95f);
		return c.getRGB() & 0xffffff;
	}

	// ## Connections ##########################################################################################

	synchronized void open(WebSocket conn, String token) {
		Player p = new Player(conn, nextPid++);
		if (refused(p)) return;
		p.token = token;
		p.rgb = colour();
		p.challenge = new byte[16];
		random.nextBytes(p.challenge);
		players.put(conn, p);
		ByteBuffer b = frame(17);
		b.put((byte) -14).put(p.challenge);
		send(p, b);
		if (pixels != null) send(p, pixels.session()); // before the bounds: the client makes its canvas with them
		if (rounds != null) send(p, rounds.session());
		sendBounds(p);
		if (teams != null) send(p, teams.session());
		int dq = worlds.services() != null ? worlds.services().dailyQuestSeconds(key) : 0;
		if (dq > 0) send(p, frame(5).put((byte) -79).putInt(dq)); // today's daily quest runs here: its time left
		battleRating(p);
		conn.send("world " + key + ", protocol " + PROTOCOL + ", " + humanCount() + " online"); // a text line: the client logs it
	}

	synchronized void close(WebSocket conn) {
		Player p = players.remove(conn);
		if (p == null) return;
		worlds.replays().closed(p);
		if (teams != null) teams.leave(p);
		if (pixels != null) pixels.leave(p);
		for (Cell c : p.cells) cells.remove(c.id);
		if (!p.cells.isEmpty()) result(p, 0);
		if (worlds.accounts() != null) worlds.accounts().addScore(p.token, p.bestMass);
		if (key.startsWith("pvparena") && humanCount() == 0) {
			for (Iterator<Player> it = players.values().iterator(); it.hasNext(); ) {
				Player bot = it.next();
				for (Cell c : bot.cells) cells.remove(c.id);
				it.remove();
			}
		}
	}

	/** A computer player (the PvP lobby's opponent when nobody else searches). */
	synchronized void addBot(String name) {
		Player bot = new Player(null, nextPid++);
		bot.authed = true;
		bot.rgb = colour();
		bot.name = name;
		players.put(bot, bot);
		spawn(bot);
	}

	synchronized void message(WebSocket conn, ByteBuffer in) {
		Player p = players.get(conn);
		if (p == null || !in.hasRemaining()) return;
		in.order(ByteOrder.LITTLE_ENDIAN);
		byte op = in.get();
		switch (op) {
			case -2: { // version handshake
				int v = in.remaining() >= 4 ? in.getInt() : 0;
				if (v != 665 && v != 666) {
					conn.close(1002, "unsupported version");
					return;
				}
				ByteBuffer b = frame(2);
				b.put((byte) 98).put(PROTOCOL);
				send(p, b);
				break;
			}
			case -14: { // answer to the auth challenge: build and a 32 byte signature
				if (in.remaining() != 36 || in.getInt() != BUILD) {
					conn.close(1008, "not a known client build");
					return;
				}
				p.authed = true;
				break;
			}
			case 0: { // spawn: name:::::clan:::::skin
				String[] parts = string(in).split(":::::", -1);
				p.name = parts[0];
				p.pass = parts.length > 1 ? parts[1] : ""; // the nick password (PasswordField) or the clan password, never shown
				p.skin = parts.length > 2 ? parts[2] : "";
				if (teams == null && key.startsWith("team") && p.skin.matches("[012]")) p.rgb = TEAM_COLOURS[p.skin.charAt(0) - '0'];
				p.clan = clan(p.name, p.pass);
				grant(p);
				p.spectator = false;
				if (p.cells.isEmpty()) spawn(p);
				break;
			}
			case 2: // spawn again with the last name
				p.spectator = false;
				if (p.cells.isEmpty()) spawn(p);
				break;
			case 1: // spectate
				p.spectator = true;
				break;
			case 16: // mouse: double x, double y, int 0
			case 0x14: // move target: double x, double y, byte key, byte 1
				if (op == 0x14 && pixels != null) { // drawing mode in a pixel battle world: the pixel painted there, the byte its colour
					ByteBuffer b = in.remaining() >= 17 ? pixels.paint(p, in.getDouble(), in.getDouble(), in.get() & 0xff, System.currentTimeMillis()) : null;
					if (b != null) for (Player o : players.values()) send(o, b);
					break;
				}
				if (in.remaining() >= 16) {
					p.tx = clamp(in.getDouble());
					p.ty = clamp(in.getDouble());
				}
				break;
			case 17: // split
				split(p);
				break;
			case 22: // split as often as the cells allow
				for (int i = 0; i < 4; i++) split(p);
				break;
			case 21: // eject mass
				eject(p);
				break;
			case 23: // hold-to-feed: W down ejects now and each tick
				p.feeding = true;
				eject(p);
				break;
			case 26: // W up
				p.feeding = false;
				break;
			case 0x63: { // chat: byte 1, UTF-16 text
				if (in.hasRemaining()) in.get();
				String text = string(in);
				if (text.startsWith("***") && text.endsWith("***")) break; // the client's own markers (player enter)
				if (text.matches("/kill(all)?( :[a-z]{2})?")) { // the own cells: "Kill all cells" sends /killall and the language
					if (!p.cells.isEmpty()) result(p, 1); // the life ends: it counts in the statistics
					for (Cell c : p.cells) cells.remove(c.id);
					p.cells.clear();
					break;
				}
				if (text.startsWith("/") && moderate(p, text)) break;
				if (teams != null && teams.answer(p, text)) break; // the answer to "Choose your team!"
				chat(p, text);
				break;
			}
			case 38: { // a moderator's action on a chat line
				ByteBuffer b = chat.action(p, in);
				if (b != null) for (Player o : players.values()) send(o, b);
				break;
			}
			case -7: { // a sticker: of the set the account picked (-8) while it owns it
				Accounts.Account a = worlds.accounts() != null ? worlds.accounts().byGameToken(p.token) : null;
				Integer set = a != null ? worlds.stickerSets.get(a.id) : null;
				if (in.hasRemaining()) Chat.sticker(p, set != null && a.stickerSets.contains(set) ? set : 0, in.get(), System.currentTimeMillis());
				break;
			}
			case -8: { // the sticker set picked in the room's "Sticker sets": kept for the account that owns it
				Accounts.Account a = worlds.accounts() != null ? worlds.accounts().byGameToken(p.token) : null;
				int set = in.remaining() >= 4 ? in.getInt() : 0;
				if (a != null && a.stickerSets.contains(set)) worlds.stickerSets.put(a.id, set);
				break;
			}
			case 42: // replays: the last seconds
			case 44: // replays: the kept sessions, their pieces
				worlds.replays().request(this, p, op, in);
				break;
			case 37: // the admin window asks for the player list
				playerList(p);
				break;
			case -10: { // the client plays its tower challenge here
				Accounts.Account a = worlds.accounts() != null ? worlds.accounts().byGameToken(p.token) : null;
				p.goal = a != null && worlds.services() != null ? worlds.services().challenge(a, key) : null;
				break;
			}
			case -110: // the round's winner answers the vote: major 27 and the next round's settings as digits
				if (rounds != null && in.remaining() >= 4 && rounds.vote(p, in.getInt())) startRound(System.currentTimeMillis());
				break;
			case 79: { // the colour picked with the room's colour ball, sent on connect and at each pick: the own cells take it
				int i = in.hasRemaining() ? in.get() & 0xff : -1; // an index of the client's ColorPalette (its 127 colours)
				if (i >= 0 && i < 127) {
					n1.b_2 c = app.game.ColorPalette.getInstance().getColor(i);
					p.rgb = Math.round(c.a * 255) << 16 | Math.round(c.b * 255) << 8 | Math.round(c.c * 255);
				}
				for (Cell c : p.cells) c.rgb = p.rgb;
				break;
			}
			case 115: { // ping
				if (in.remaining() >= 4) {
					ByteBuffer b = frame(5);
					b.put((byte) 115).putInt(in.getInt());
					send(p, b);
				}
				break;
			}
			default:
				break; // commands the stand-in does not act on (nickname, account id, PvP points ...)
		}
	}

	private static double clamp(double v) {
		return Math.max(0, Math.min(SIZE, v));
	}

	private static String string(ByteBuffer in) {
		StringBuilder sb = new StringBuilder();
		while (in.remaining() > 1) {
			char c = in.getChar();
			if (c == 0) break;
			sb.append(c);
		}
		return sb.toString();
	}

	static void putString(ByteBuffer b, String s) {
		for (int i = 0; i < s.length(); i++) b.putChar(s.charAt(i));
		b.putChar((char) 0);
	}

	static ByteBuffer frame(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	void send(Player p, ByteBuffer b) {
		if (p.conn == null || !p.conn.isOpen()) return;
		byte[] out = new byte[b.position()];
		System.arraycopy(b.array(), 0, out, 0, out.length);
		worlds.replays().sent(p, out);
		try {
			p.conn.send(out);
		} catch (RuntimeException ignored) {
		}
	}

	private void sendBounds(Player p) {
		ByteBuffer b = frame(33);
		b.put((byte) 64).putDouble(0).putDouble(0).putDouble(SIZE).putDouble(SIZE);
		send(p, b);
		if (pixels != null) send(p, pixels.board()); // the bounds start the client's canvas afresh
	}

	// ## Game rules ###########################################################################################

	private void spawn(Player p) {
		worlds.replays().spawned(this, p);
		Cell c = new Cell(nextId++, 0, 200 + random.nextInt(SIZE - 400), 200 + random.nextInt(SIZE - 400), START_MASS, p.rgb);
		c.owner = p;
		p.cells.add(c);
		cells.put(c.id, c);
		p.lifeBest = (long) START_MASS;
		p.kills = 0;
		p.food = 0;
		p.tx = c.x;
		p.ty = c.y;
		// a fresh view: the client drops its cells, the next update sends all it sees
		p.known.clear();
		send(p, frame(1).put((byte) 20));
		sendBounds(p);
	}

	private void split(Player p) {
		List<Cell> add = new ArrayList<Cell>();
		for (Cell c : p.cells) {
			if (c.mass < MIN_SPLIT || p.cells.size() + add.size() >= 16) continue;
			c.mass /= 2;
			double dx = p.tx - c.x, dy = p.ty - c.y, d = Math.max(1, Math.hypot(dx, dy));
			Cell n = new Cell(nextId++, 0, c.x, c.y, c.mass, c.rgb);
			n.owner = p;
			n.vx = dx / d * 40;
			n.vy = dy / d * 40;
			long merge = System.currentTimeMillis() + 15000;
			n.mergeAt = merge;
			c.mergeAt = merge;
			add.add(n);
		}
		for (Cell n : add) {
			p.cells.add(n);
			cells.put(n.id, n);
		}
	}

	private void eject(Player p) {
		for (Cell c : new ArrayList<Cell>(p.cells)) {
			if (c.mass < EJECT_MASS * 2) continue;
			c.mass -= EJECT_MASS;
			double dx = p.tx - c.x, dy = p.ty - c.y, d = Math.max(1, Math.hypot(dx, dy));
			double r = c.size() + 10;
			Cell e = new Cell(nextId++, 3, clamp(c.x + dx / d * r), clamp(c.y + dy / d * r), EJECT_MASS - 1, c.rgb);
			e.vx = dx / d * 30;
			e.vy = dy / d * 30;
			cells.put(e.id, e);
		}
	}

	/** A chat line to all; "!pm ID text" only to that player and the sender (-51), "!team text" only to the sender's team. */
	private void chat(Player from, String text) {
		Accounts.Account a = worlds.accounts() != null && from.token != null ? worlds.accounts().byGameToken(from.token) : null;
		java.util.regex.Matcher pm = java.util.regex.Pattern.compile("!pm (\\d+) (.+)", java.util.regex.Pattern.DOTALL).matcher(text);
		Player to = null;
		if (pm.matches()) {
			for (Player o : players.values()) if (String.valueOf(o.pid).equals(pm.group(1))) to = o;
			if (to == null) return;
		}
		boolean team = text.startsWith("!team");
		int id = chat.newLine(from);
		for (Player p : players.values()) {
			if (to != null) {
				if (p == to || p == from) send(p, Chat.privateLine(id, from, a != null ? a.id : 0, to, pm.group(2), text, p == from));
			} else if (!team || p == from || teams != null && teams.mates(from, p)) {
				send(p, Chat.line(id, from, a != null ? a.id : 0, text, p == from));
			}
		}
	}

	synchronized void tick() {
		ticks++;
		long now = System.currentTimeMillis();
		int food = 0;
		for (Cell c : cells.values()) if (c.kind == 1) food++;
		for (; food < FOOD; food++) {
			Cell f = new Cell(nextId++, 1, random.nextInt(SIZE), random.nextInt(SIZE), FOOD_MASS, colour());
			cells.put(f.id, f);
		}
		for (Player p : players.values()) {
			if (p.conn == null && now > p.nextBotTurn) { // a bot turns every few seconds
				p.tx = random.nextInt(SIZE);
				p.ty = random.nextInt(SIZE);
				p.nextBotTurn = now + 2000 + random.nextInt(3000);
				if (p.cells.isEmpty()) spawn(p);
			}
			if (p.feeding) eject(p);
			for (Cell c : p.cells) {
				double dx = p.tx - c.x, dy = p.ty - c.y, d = Math.hypot(dx, dy);
				double speed = Math.min(d, 30 / Math.pow(c.mass, 0.2));
				if (d > 0) {
					c.x = clamp(c.x + dx / d * speed);
					c.y = clamp(c.y + dy / d * speed);
				}
			}
		}
		for (Cell c : cells.values()) { // boosts (split cells, ejected mass) slow down
			if (c.vx != 0 || c.vy != 0) {
				c.x = clamp(c.x + c.vx);
				c.y = clamp(c.y + c.vy);
				c.vx *= 0.85;
				c.vy *= 0.85;
				if (Math.abs(c.vx) < 0.5 && Math.abs(c.vy) < 0.5) c.vx = c.vy = 0;
			}
		}
		eat(now);
		for (Player p : players.values()) {
			p.bestMass = Math.max(p.bestMass, (long) p.mass());
			p.lifeBest = Math.max(p.lifeBest, (long) p.mass());
			checkChallenge(p);
		}
		if (rounds != null) round(now);
		for (Player p : players.values()) update(p);
		ByteBuffer session = session();
		for (Player p : players.values()) {
			if (p.online == session.get(18)) continue;
			send(p, session);
			if (p.permission != 0) send(p, frame(2).put((byte) 103).put((byte) p.permission)); // the client keeps it in the session
			battleRating(p); // so is the rating at the server
			p.online = session.get(18);
		}
		if (ticks % 25 == 0) leaderboard();
		if (ticks % 25 == 0) for (Player p : players.values()) levels(p);
	}

	/** The session (-56) of the world's mode (a plain one where the mode sends none), with its players as the online count (byte 18). */
	private ByteBuffer session() {
		ByteBuffer mode = teams != null ? teams.session() : pixels != null ? pixels.session() : rounds != null ? rounds.session() : frame(1).put((byte) -56);
		ByteBuffer b = frame(27).put(mode.array(), 0, mode.position());
		b.put(18, (byte) humanCount());
		return b.position(Math.max(b.position(), 19));
	}

	/** Records the life that ends (by death or by leaving) in the statistics. */
	private void result(Player p, int death) {
		Accounts.Account a = worlds.accounts() != null ? worlds.accounts().byGameToken(p.token) : null;
		if (worlds.stats() != null) {
			worlds.stats().add(new Stats.Result(key, a != null ? a.id : 0, p.name, p.clan, p.rgb, p.lifeBest, p.kills, death, p.food));
		}
		battleRating(p);
	}

	/** Opcode 104: the account's place in this world's battle rating and the rating's name (the game menus' rating row), on a world of battleratingservers.txt. */
	private void battleRating(Player p) {
		Accounts.Account a = worlds.accounts() != null ? worlds.accounts().byGameToken(p.token) : null;
		String name = a != null && worlds.stats() != null ? worlds.accounts().battleName(key) : null;
		int place = name != null ? worlds.stats().battlePlace(key, a.id) : -1;
		if (place < 1) return;
		ByteBuffer b = frame(9 + 2 * (name.length() + 1));
		b.put((byte) 104).putInt(place).putInt(0);
		putString(b, name);
		send(p, b);
	}

	/** A tower challenge reached: the account's phase is done and the client is told (-104). */
	private void checkChallenge(Player p) {
		if (p.goal == null || p.cells.isEmpty()) return;
		String kind = (String) p.goal[0];
		long value = kind.equals("mass") ? (long) p.mass() : kind.equals("food") ? p.food : p.kills;
		if (value < ((Number) p.goal[1]).longValue()) return;
		p.goal = null;
		Accounts.Account a = worlds.accounts().byGameToken(p.token);
		if (a == null) return;
		worlds.services().challengeDone(a);
		send(p, frame(1).put((byte) -104));
	}

	/** A player cell eats a cell it covers that is smaller by a tenth; own cells join once their merge time is over. */
	private void eat(long now) {
		List<Cell> movers = new ArrayList<Cell>();
		for (Player p : players.values()) movers.addAll(p.cells);
		Collections.sort(movers, new Comparator<Cell>() {
			public int compare(Cell a, Cell b) {
				return Double.compare(b.mass, a.mass);
			}
		});
		for (Cell big : movers) {
			if (!cells.containsKey(big.id)) continue;
			double r = big.size();
			for (Iterator<Cell> it = cells.values().iterator(); it.hasNext(); ) {
				Cell small = it.next();
				if (small == big || teams != null && teams.mates(small.owner, big.owner)) continue;
				boolean own = small.owner != null && small.owner == big.owner;
				if (own ? now < big.mergeAt || now < small.mergeAt || small.mass > big.mass : small.mass * 1.1 > big.mass) continue;
				if (Math.hypot(small.x - big.x, small.y - big.y) > r - small.size() * 0.4) continue;
				big.mass += small.mass;
				it.remove();
				if (small.owner != null) small.owner.cells.remove(small);
				if (big.owner != null && small.kind == 1) big.owner.food++;
				if (small.owner != null && small.owner != big.owner && small.owner.cells.isEmpty()) {
					if (big.owner != null) big.owner.kills++;
					result(small.owner, 1);
				}
				for (Player p : players.values()) {
					if (p.known.contains(small.id)) p.eaten.add(new int[]{big.id, small.id});
				}
			}
		}
	}

	/** The view a player sees: around its cells, or around the biggest player while spectating or dead. */
	private double[] view(Player p) {
		Player centre = p;
		if (p.cells.isEmpty()) {
			for (Player o : players.values()) if (!o.cells.isEmpty() && (centre == p || o.mass() > centre.mass())) centre = o;
		}
		double x = SIZE / 2.0, y = SIZE / 2.0, m = 0;
		if (!centre.cells.isEmpty()) {
			x = 0;
			y = 0;
			for (Cell c : centre.cells) {
				x += c.x;
				y += c.y;
				m += c.mass;
			}
			x /= centre.cells.size();
			y /= centre.cells.size();
		}
		double scale = 1 + Math.sqrt(m) / 20;
		return new double[]{x - 1100 * scale, y - 650 * scale, x + 1100 * scale, y + 650 * scale};
	}

	private void update(Player p) {
		if (p.conn == null) return;
		if (worlds.replays().due(p, players.size())) worlds.replays().piece(p, keyframe(p));
		send(p, viewUpdate(p));
	}

	/** The whole view as one update, for a replay piece to start from; what the player was sent stays as it was. */
	private byte[] keyframe(Player p) {
		Set<Integer> known = new HashSet<Integer>(p.known);
		List<int[]> eaten = new ArrayList<int[]>(p.eaten);
		p.known.clear();
		ByteBuffer b = viewUpdate(p);
		p.known.clear();
		p.known.addAll(known);
		p.eaten.clear();
		p.eaten.addAll(eaten);
		return java.util.Arrays.copyOf(b.array(), b.position());
	}

	/** The update of a player's view: what it sees new or moved, what was eaten or left it. */
	private ByteBuffer viewUpdate(Player p) {
		double[] v = view(p);
		List<Cell> show = new ArrayList<Cell>();
		Set<Integer> seen = new HashSet<Integer>();
		for (Cell c : cells.values()) {
			double r = c.size();
			if (c.x + r < v[0] || c.x - r > v[2] || c.y + r < v[1] || c.y - r > v[3]) continue;
			seen.add(c.id);
			// food does not move: it is sent once
			if (c.kind != 1 || !p.known.contains(c.id)) show.add(c);
		}
		List<Integer> gone = new ArrayList<Integer>();
		for (Integer id : p.known) if (!seen.contains(id)) gone.add(id);
		for (Iterator<int[]> it = p.eaten.iterator(); it.hasNext(); ) if (!p.known.contains(it.next()[0])) it.remove();
		Set<Integer> eatenIds = new HashSet<Integer>();
		for (int[] e : p.eaten) eatenIds.add(e[1]);
		int size = 1 + 4 + p.eaten.size() * 8 + 4 + 4 + gone.size() * 4;
		for (Cell c : show) size += 34 + 2 * (nameOf(c).length() + 1);
		ByteBuffer b = frame(size);
		b.put((byte) 16).putInt(p.eaten.size());
		for (int[] e : p.eaten) b.putInt(e[0]).putInt(e[1]);
		for (Cell c : show) {
			b.putInt(c.id).put((byte) c.kind).putInt((int) c.x).putInt((int) c.y).putShort((short) c.size());
			b.putInt(0).putInt(0); // skin id, skin number: none
			b.put((byte) (c.rgb >> 16)).put((byte) (c.rgb >> 8)).put((byte) c.rgb);
			boolean sticker = c.owner != null && c.owner.stickerUntil > System.currentTimeMillis();
			b.put((byte) ((c.owner == p ? 1 | 32 : 0) | (sticker ? 2 : 0))); // own cells: 1 the client's "mine", 32 its PlayerShip
			if (sticker) b.putInt(c.owner.sticker); // flag 2: the sticker shown on the cell
			b.put((byte) 0);
			putString(b, nameOf(c));
		}
		b.putInt(0);
		int removed = 0;
		for (Integer id : gone) if (!eatenIds.contains(id)) removed++;
		b.putInt(removed);
		for (Integer id : gone) if (!eatenIds.contains(id)) b.putInt(id);
		p.known.clear();
		p.known.addAll(seen);
		p.eaten.clear();
		return b;
	}

	private static String nameOf(Cell c) {
		if (c.owner == null) return "";
		return c.owner.name.length() > 0 ? c.owner.name : "Player"; // a clan's tag starts the nick
	}

	/**
	 * The clan of a spawn: a clan bought in the shop whose tag starts the nick (as the client matches ClanInfo.getTag),
	 * when the spawn brings that clan's password or the clan has none; else "".
	 */
	private String clan(String name, String pass) {
		String clan = "";
		if (worlds.accounts() == null) return clan;
		synchronized (worlds.accounts()) {
			for (Accounts.Account a : worlds.accounts().all().values()) {
				for (Accounts.Clan c : a.clans.values()) {
					boolean tag = name.toLowerCase().startsWith(c.title.toLowerCase()) && c.title.length() > clan.length();
					if (tag && (c.pass.isEmpty() || c.pass.equals(pass))) clan = c.title;
				}
			}
		}
		return clan;
	}

	/**
	 * A round world: once the round's time is up its winner (the biggest player) is offered the vote; the next round
	 * starts with the answer, or without one once the vote's time is over. No cell grows beyond the round's mass limit.
	 */
	private void round(long now) {
		if (rounds.over(now)) {
			Player winner = null;
			for (Player p : players.values()) if (p.conn != null && !p.cells.isEmpty() && (winner == null || p.mass() > winner.mass())) winner = p;
			if (winner != null) send(winner, rounds.offer(winner, now));
			else rounds.next(now); // nobody plays: the round starts again
		} else if (rounds.voteOver(now)) {
			startRound(now);
		}
		for (Player p : players.values()) for (Cell c : p.cells) c.mass = Math.min(c.mass, rounds.maxMass());
	}

	/** A new round: everyone is told its settings (the session), and the players start it afresh (their lives so far count in the statistics). */
	private void startRound(long now) {
		rounds.next(now);
		ByteBuffer session = session();
		for (Player p : players.values()) {
			send(p, session);
			if (p.cells.isEmpty()) continue;
			result(p, 0);
			for (Cell c : p.cells) cells.remove(c.id);
			p.cells.clear();
			spawn(p);
		}
	}

	/**
	 * The account's level bars (122 the level, 123 the season's, which the stand-in counts alike) from the score it keeps,
	 * with what this game will add when the player leaves.
	 */
	private void levels(Player p) {
		Accounts.Account a = worlds.accounts() != null ? worlds.accounts().byGameToken(p.token) : null;
		if (a == null) return;
		long[] l = Accounts.level(a.score); // level, from, to, per cent
		long left = l[2] - a.score;
		send(p, levelBar(122, l[0], a.score, l[2], l[3], p.bestMass));
		send(p, levelBar(123, l[0], left, l[2] - l[1], l[3], p.bestMass));
	}

	/** A level bar packet: the experience and the target the info popup shows, the level, the per cent filled, what this game adds. */
	private static ByteBuffer levelBar(int op, long level, long experience, long target, long percent, long adds) {
		ByteBuffer b = frame(56);
		b.put((byte) op).putDouble(experience).putDouble(adds).putShort((short) 0).putShort((short) level).putDouble(target);
		return b.put((byte) 0).putDouble(0).put((byte) percent).putDouble(0).putDouble(0).put((byte) 0);
	}

	private void leaderboard() {
		List<Player> ranked = new ArrayList<Player>();
		for (Player p : players.values()) if (!p.cells.isEmpty()) ranked.add(p);
		Collections.sort(ranked, new Comparator<Player>() {
			public int compare(Player a, Player b) {
				return Double.compare(b.mass(), a.mass());
			}
		});
		if (ranked.size() > 10) ranked = ranked.subList(0, 10);
		if (teams != null) {
			for (Player p : players.values()) send(p, teams.leaderboard(p, ranked));
			return;
		}
		int size = 5;
		for (Player p : ranked) size += 4 + 2 * (p.name.length() + 8);
		ByteBuffer b = frame(size + 4);
		b.put((byte) 49).putInt(ranked.size());
		for (int i = 0; i < ranked.size(); i++) {
			b.putInt(i);
			putString(b, ranked.get(i).name.length() > 0 ? ranked.get(i).name : "Player");
		}
		for (Player p : players.values()) send(p, b);
	}

	// ## Moderation (stand-in): admin nicks, the admin window's player list, kick/ban/kill commands ############

	/**
	 * The permission a spawn gets: the nick "Admin" (the admins list of battleratingservers.txt) is an admin and
	 * "Moderator" a moderator when the nick password (the spawn's second field) is the stand-in's admin password
	 * (-Dserver.adminPass, default "standin"), kept as the client sends a nick password (trimmed, cut to 10 characters,
	 * lowercased); the client is told with opcode 103.
	 */
	private void grant(Player p) {
		String admin = System.getProperty("server.adminPass", "standin").trim();
		boolean pass = p.pass.equals((admin.length() > 10 ? admin.substring(0, 10) : admin).toLowerCase());
		int level = !pass ? 0 : p.name.equals("Admin") ? 1 : p.name.equals("Moderator") ? 2 : 0;
		if (level == p.permission) return;
		p.permission = level;
		send(p, frame(2).put((byte) 103).put((byte) level));
	}

	/** Opcode 37: the players as the admin window reads them (JSON, its "users" a JSON text), for admins only. */
	private void playerList(Player p) {
		if (p.permission == 0) return;
		StringBuilder users = new StringBuilder("[");
		for (Player o : players.values()) {
			if (users.length() > 1) users.append(',');
			Accounts.Account a = worlds.accounts() != null && o.token != null ? worlds.accounts().byGameToken(o.token) : null;
			users.append("{\"name\":\"").append(jsonText(o.name)).append("\",\"pid\":\"").append(o.pid)
					.append("\",\"level\":\"0\",\"donateID\":\"").append(a != null ? a.id : 0)
					.append("\",\"cells\":\"").append(o.cells.size()).append("\",\"auth\":\"").append(a != null ? 1 : 0)
					.append("\",\"pvp\":\"0\",\"spectatedPlayer\":\"-1\",\"ipt\":\"").append(o.conn == null ? "*" : "")
					.append("\",\"extraInfo\":\"").append(o.conn == null ? "B/-1+" : "").append("\"}");
		}
		users.append(']');
		String json = "{\"users\":\"" + jsonText(users.toString()) + "\",\"config\":\"" + jsonText(p.name) + "\",\"you\":\"" + p.pid + "\"}";
		ByteBuffer b = frame(1 + 2 * (json.length() + 1));
		b.put((byte) 37);
		putString(b, json);
		send(p, b);
	}

	private static String jsonText(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * An admin's chat command: /kick PID REASON, /ban PID REASON (opcode 88 or 89 with the reason, then the
	 * connection closes; a ban keeps the address out for BAN_SECONDS), /kill PID or /explode PID (the player's cells are removed). False for other texts.
	 */
	private boolean moderate(Player from, String text) {
		String[] w = text.split(" +");
		if (w.length < 2 || !w[0].matches("/(kick|ban|kill|explode)")) return false;
		if (from.permission == 0) return true;
		Player target = null;
		for (Player o : players.values()) if (String.valueOf(o.pid).equals(w[1])) target = o;
		if (target == null) return true;
		byte reason = (byte) (w.length > 2 && w[2].matches("\\d+") ? Integer.parseInt(w[2]) : 0);
		if (w[0].equals("/kill") || w[0].equals("/explode")) {
			for (Cell c : target.cells) cells.remove(c.id);
			target.cells.clear();
		} else if (w[0].equals("/kick")) {
			send(target, frame(2).put((byte) 88).put(reason));
			if (target.conn != null) target.conn.close(1000, "kicked");
		} else {
			send(target, frame(4).put((byte) 89).put(reason).putShort((short) BAN_SECONDS));
			if (target.conn != null) {
				bans.put(address(target.conn), new long[]{System.currentTimeMillis() + BAN_SECONDS * 1000L, reason});
				target.conn.close(1000, "banned");
			}
		}
		return true;
	}

	/** How long a /ban keeps an address out of this server (the jail timer), and how many connections one address may hold. */
	private static final int BAN_SECONDS = 60, PER_ADDRESS = Integer.getInteger("server.perAddress", 4);
	/** The banned addresses: until when, and the reason. */
	private final Map<String, long[]> bans = new LinkedHashMap<String, long[]>();

	private static String address(WebSocket conn) {
		return conn.getRemoteSocketAddress().getAddress().getHostAddress();
	}

	/**
	 * A connection the server does not take: from a banned address (89 with the reason and the seconds left) or from
	 * an address that already holds PER_ADDRESS connections (92); the connection closes.
	 */
	private boolean refused(Player p) {
		String from = address(p.conn);
		long[] ban = bans.get(from);
		long left = ban == null ? 0 : (ban[0] - System.currentTimeMillis() + 999) / 1000;
		int same = 0;
		for (Player o : players.values()) if (o.conn != null && from.equals(address(o.conn))) same++;
		if (left > 0) p.conn.send(frame(4).put((byte) 89).put((byte) ban[1]).putShort((short) left).array());
		else if (same >= PER_ADDRESS) p.conn.send(new byte[]{92});
		else return false;
		p.conn.close(1000, left > 0 ? "banned" : "too many connections");
		return true;
	}
}

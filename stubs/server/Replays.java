// The servers' stand-in: the replays the game servers keep of what they sent each player: the last minute (opcode 42, answered with 43) and each life of an account's player as a session in pieces (opcode 44: the list 45, a session's index 47, one piece or the whole session 46), written as replay files, deflated and sent in chunks.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;

final class Replays {
	/** A piece lasts this long; the last minute is kept for opcode 42; an account keeps its last sessions. */
	static final long PIECE_MS = 15000, RING_MS = 60000;
	private static final int KEPT = 5, CHUNK = 32 * 1024, MAX_FILE = 64 << 20;

	/** What a player was sent over a stretch of time, from a whole view of the world (a keyframe). */
	static final class Piece {
		final long time;
		long last;
		int bytes;
		final List<byte[]> packets = new ArrayList<byte[]>();
		final List<Long> times = new ArrayList<Long>();

		Piece(long time) {
			this.time = time;
			this.last = time;
		}
	}

	/** One life of a player, from its spawn (its id) to its death or leaving (0 while it lasts). */
	static final class Session {
		final long id;
		final int pid;
		final String name, world;
		long end, mass;
		int players;
		final List<Piece> pieces = new ArrayList<Piece>();

		Session(long id, int pid, String name, String world) {
			this.id = id;
			this.pid = pid;
			this.name = name;
			this.world = world;
		}
	}

	/** What is recorded for one connection: the last minute, the life it plays now, the account it belongs to. */
	private static final class Live {
		final Integer account;
		final List<Piece> ring = new ArrayList<Piece>();
		Session session;

		Live(Integer account) {
			this.account = account;
		}
	}

	private final Worlds worlds;
	private final Map<World.Player, Live> live = new HashMap<World.Player, Live>();
	private final Map<Integer, List<Session>> kept = new HashMap<Integer, List<Session>>();

	Replays(Worlds worlds) {
		this.worlds = worlds;
	}

	private Live live(World.Player p) {
		Live l = live.get(p);
		if (l == null) {
			Accounts.Account a = worlds.accounts() != null && p.token != null ? worlds.accounts().byGameToken(p.token) : null;
			live.put(p, l = new Live(a != null ? a.id : null));
			l.ring.add(new Piece(System.currentTimeMillis()));
		}
		return l;
	}

	/** A packet the world sent a player (not the replay transfers themselves). */
	synchronized void sent(World.Player p, byte[] packet) {
		int op = packet[0];
		if (p.conn == null || op == 43 || op == 45 || op == 46 || op == 47) return;
		Piece piece = last(live(p).ring);
		long now = System.currentTimeMillis();
		piece.packets.add(packet);
		piece.times.add(now);
		piece.last = now;
		piece.bytes += packet.length;
	}

	/** A spawn: the life before ends, a session and its first piece start (the spawn clears the view and sends it all). */
	synchronized void spawned(World w, World.Player p) {
		if (p.conn == null) return;
		Live l = live(p);
		end(l);
		Piece piece = startPiece(l);
		if (l.account == null) return;
		l.session = new Session(piece.time, p.pid, p.name, w.key);
		l.session.pieces.add(piece);
		List<Session> list = kept.get(l.account);
		if (list == null) kept.put(l.account, list = new ArrayList<Session>());
		list.add(0, l.session);
		while (list.size() > KEPT) list.remove(list.size() - 1);
	}

	/** Each tick: a life without cells has ended; true when a new piece is due (the world then gives its keyframe). */
	synchronized boolean due(World.Player p, int players) {
		Live l = live(p);
		if (l.session != null) {
			if (p.cells.isEmpty()) end(l);
			else {
				l.session.mass = Math.max(l.session.mass, (long) p.mass());
				l.session.players = Math.max(l.session.players, players);
			}
		}
		return System.currentTimeMillis() - last(l.ring).time >= PIECE_MS;
	}

	/** A new piece starts with the whole view the world gives. */
	synchronized void piece(World.Player p, byte[] keyframe) {
		Live l = live(p);
		startPiece(l);
		if (l.session != null) l.session.pieces.add(last(l.ring));
		sent(p, keyframe);
	}

	synchronized void closed(World.Player p) {
		Live l = live.remove(p);
		if (l != null) end(l);
	}

	private static void end(Live l) {
		if (l.session != null) l.session.end = System.currentTimeMillis();
		l.session = null;
	}

	private static Piece startPiece(Live l) {
		long now = System.currentTimeMillis();
		l.ring.add(new Piece(now));
		// the ring keeps the piece that covers the minute back
		while (l.ring.size() > 2 && l.ring.get(1).time <= now - RING_MS) l.ring.remove(0);
		return last(l.ring);
	}

	private static <T> T last(List<T> list) {
		return list.get(list.size() - 1);
	}

	// ## Requests #############################################################################################

	/**
	 * Opcode 42 + seconds: the last seconds as one clip (43). Opcode 44 + sub: 3 the session list (45); 0 / 5 + id the
	 * index of the latest / that session (47); 1 + time / 6 + id + time one piece, 2 / 7 + id the whole session (46);
	 * 8 the player's view again in full (the client asks after a replay).
	 */
	synchronized void request(World w, World.Player p, int op, ByteBuffer in) {
		Live l = live(p);
		if (op == 42) {
			int seconds = in.hasRemaining() ? in.get() & 0xff : 0;
			List<Piece> from = new ArrayList<Piece>();
			long since = System.currentTimeMillis() - seconds * 1000L;
			for (Piece piece : l.ring) {
				if (piece.time <= since) from.clear();
				from.add(piece);
			}
			transfer(w, p, 43, 0, file(from, w.key, p.name, null), 6);
			return;
		}
		int sub = in.hasRemaining() ? in.get() : -1;
		if (sub == 8) {
			p.known.clear();
			return;
		}
		List<Session> sessions = l.account == null ? null : kept.get(l.account);
		if (sub == 3) {
			ByteBuffer b = World.frame(4 + (sessions == null ? 0 : sessions.size() * 30));
			b.put((byte) 45).put((byte) (l.account == null ? 10 : 0));
			if (l.account != null) {
				b.putShort((short) (sessions == null ? 0 : sessions.size()));
				if (sessions != null) {
					for (Session s : sessions) b.putLong(s.id).putLong(s.id).putLong(s.end).putShort((short) s.players).putInt((int) s.mass);
				}
			}
			w.send(p, b);
			return;
		}
		long id = sub >= 5 && in.remaining() >= 8 ? in.getLong() : 0;
		Session s = null;
		if (sessions != null) for (Session c : sessions) if (s == null && (id == 0 || c.id == id)) s = c;
		if (sub == 0 || sub == 5) {
			if (s == null) {
				w.send(p, World.frame(2).put((byte) 47).put((byte) (l.account == null ? 10 : 6)));
				return;
			}
			int n = s.pieces.size();
			ByteBuffer b = World.frame(22 + n * 13);
			b.put((byte) 47).put((byte) 0).putLong(s.id).putLong(s.end).putShort((short) s.pid).putShort((short) n);
			for (int i = 0; i < n; i++) {
				Piece piece = s.pieces.get(i);
				long until = i + 1 < n ? s.pieces.get(i + 1).time : piece.last;
				b.putLong(piece.time).putInt((int) (until - piece.time)).put((byte) 1);
			}
			w.send(p, b);
		} else if (sub == 1 || sub == 6) {
			long time = in.remaining() >= 8 ? in.getLong() : 0;
			List<Piece> one = new ArrayList<Piece>();
			if (s != null) for (Piece piece : s.pieces) if (piece.time == time) one.add(piece);
			transfer(w, p, 46, time, file(one, w.key, p.name, null), s == null ? l.account == null ? 10 : 6 : 5);
		} else if (sub == 2 || sub == 7) {
			transfer(w, p, 46, 0, s == null ? null : file(s.pieces, s.world, s.name, "session " + s.world + " " + s.id), l.account == null ? 10 : 6);
		}
	}

	/** The file in chunks: [op][type: 0, 1 the last, 2 refused][deflated size][chunk offset][file size] (46: [piece]) [bytes]. */
	private static void transfer(World w, World.Player p, int op, long piece, byte[] file, int refusal) {
		int head = op == 46 ? 22 : 14;
		if (file == null || file.length > MAX_FILE) {
			ByteBuffer b = World.frame(head).put((byte) op).put((byte) 2).putInt(file == null ? refusal : 11).putInt(0).putInt(0);
			if (op == 46) b.putLong(piece);
			w.send(p, b);
			return;
		}
		Deflater deflater = new Deflater();
		deflater.setInput(file);
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[CHUNK];
		while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
		deflater.end();
		byte[] data = z.toByteArray();
		for (int off = 0; off < data.length; off += CHUNK) {
			int n = Math.min(CHUNK, data.length - off);
			ByteBuffer b = World.frame(head + n).put((byte) op).put((byte) (off + n == data.length ? 1 : 0));
			b.putInt(data.length).putInt(off).putInt(file.length);
			if (op == 46) b.putLong(piece);
			w.send(p, b.put(data, off, n));
		}
	}

	/**
	 * A replay file of the pieces' packets: format 3, or 4 when the server names (signs) it; the world's bounds as
	 * its header packet, the times from its first packet. Null without packets.
	 */
	private static byte[] file(List<Piece> pieces, String world, String player, String signed) {
		int count = 0;
		for (Piece piece : pieces) count += piece.packets.size();
		if (count == 0) return null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(1346654800);
			out.writeInt(signed == null ? 3 : 4);
			out.writeInt(World.PROTOCOL);
			out.writeByte(0);
			out.writeLong(pieces.get(0).time);
			out.writeUTF(world);
			out.writeUTF(player);
			out.writeUTF("");
			out.writeFloat(0);
			out.writeFloat(0);
			out.writeFloat(World.SIZE);
			out.writeFloat(World.SIZE);
			ByteBuffer bounds = World.frame(33).put((byte) 64).putDouble(0).putDouble(0).putDouble(World.SIZE).putDouble(World.SIZE);
			out.writeInt(1);
			out.writeInt(33);
			out.write(bounds.array());
			for (int i = 0; i < 5; i++) out.writeInt(0); // no names, skins, colours, settings, markers
			out.writeInt(0); // no canvas: its x, y and length
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(0); // no camera track
			out.writeInt(count);
			long t0 = pieces.get(0).times.isEmpty() ? pieces.get(0).time : pieces.get(0).times.get(0);
			for (Piece piece : pieces) {
				for (int i = 0; i < piece.packets.size(); i++) {
					out.writeInt((int) (piece.times.get(i) - t0));
					out.writeInt(piece.packets.get(i).length);
					out.write(piece.packets.get(i));
				}
			}
			if (signed != null) out.writeUTF(signed);
			out.flush();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}

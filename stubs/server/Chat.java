// The servers' stand-in: a world's chat lines with their ids (opcode -57), a moderator's actions on a line (38), and the stickers a player shows on its cells (-7).
package server;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Chat {
	/** How long a sticker stays on the cells. */
	static final long STICKER_MS = 5000;
	private static final int KEEP = 200;

	private int nextId = 1;
	/** The sender of each recent line, by line id. */
	private final Map<Integer, World.Player> senders = new LinkedHashMap<Integer, World.Player>() {
		protected boolean removeEldestEntry(Map.Entry<Integer, World.Player> eldest) {
			return size() > KEEP;
		}
	};

	/** A new line id, remembered with its sender. */
	int newLine(World.Player from) {
		int id = nextId++;
		senders.put(id, from);
		return id;
	}

	/**
	 * The line as one receiver reads it: ids and numbers big-endian, the sender's player id, its account id (0 when
	 * logged out), its colour, nick, text (also as the untranslated text), its session hash, and whether it is the
	 * receiver's own line.
	 */
	static ByteBuffer line(int id, World.Player from, int account, String text, boolean own) {
		String nick = from.name.length() > 0 ? from.name : "Player";
		String hash = "s" + Integer.toHexString(System.identityHashCode(from));
		ByteBuffer b = World.frame(1 + 4 + 4 + 1 + 4 + 3 + 4 + 4 + 4 + 2 * (nick.length() + 2 * text.length() + hash.length() + 4) + 1);
		b.put((byte) -57).putInt(Integer.reverseBytes(id)).putInt(Integer.reverseBytes(from.pid)).put((byte) 0).putInt(Integer.reverseBytes(account));
		b.put((byte) (from.rgb >> 16)).put((byte) (from.rgb >> 8)).put((byte) from.rgb);
		b.putInt(0).putInt(0).putInt(0); // no badges, no rudeness
		World.putString(b, nick);
		World.putString(b, text);
		World.putString(b, text);
		World.putString(b, hash);
		b.put((byte) (own ? 1 : 0));
		return b;
	}

	/**
	 * A private line (-51) as the target or the sender reads it: as {@link #line} with the target's nick after the
	 * text, then the whole text as sent ("!pm ID text", the client strips the prefix).
	 */
	static ByteBuffer privateLine(int id, World.Player from, int account, World.Player to, String text, String sent, boolean own) {
		String nick = from.name.length() > 0 ? from.name : "Player", target = to.name.length() > 0 ? to.name : "Player";
		String hash = "s" + Integer.toHexString(System.identityHashCode(from));
		ByteBuffer b = World.frame(1 + 4 + 4 + 1 + 4 + 3 + 4 + 4 + 4 + 2 * (nick.length() + text.length() + target.length() + sent.length() + hash.length() + 5) + 1);
		b.put((byte) -51).putInt(Integer.reverseBytes(id)).putInt(Integer.reverseBytes(from.pid)).put((byte) 0).putInt(Integer.reverseBytes(account));
		b.put((byte) (from.rgb >> 16)).put((byte) (from.rgb >> 8)).put((byte) from.rgb);
		b.putInt(0).putInt(0).putInt(0);
		World.putString(b, nick);
		World.putString(b, text);
		World.putString(b, target);
		World.putString(b, sent);
		World.putString(b, hash);
		b.put((byte) (own ? 1 : 0));
		return b;
	}

	/**
	 * Opcode 38 (byte action, int line id) from an admin or moderator: 1 removes the line, 2 all lines of its sender,
	 * 3 restores it; the answer for every player repeats it. Null when the player may not, or the line is unknown.
	 */
	ByteBuffer action(World.Player by, ByteBuffer in) {
		if (by.permission == 0 || in.remaining() < 5) return null;
		byte action = in.get();
		int id = in.getInt();
		if (action < 1 || action > 3 || !senders.containsKey(id)) return null;
		return World.frame(6).put((byte) 38).put(action).putInt(id);
	}

	/**
	 * Opcode -7 (byte n): the n-th sticker (1..9, 0 the tenth) of the sticker set the account picked (chosen, 0 for none),
	 * else of the set that the player's nick brings (sticker_management.txt: nick:set; sticker_sets.txt: set,sticker ids),
	 * goes on its cells for a while.
	 */
	static void sticker(World.Player p, int chosen, int n, long now) {
		Matcher set = Pattern.compile("(?mi)^" + Pattern.quote(p.name) + ":(\\d+)\\s*$").matcher(data("sticker_management.txt"));
		if (chosen == 0 && !set.find()) return;
		Matcher stickers = Pattern.compile("(?m)^" + (chosen != 0 ? String.valueOf(chosen) : set.group(1)) + ",([\\d,]+)").matcher(data("sticker_sets.txt"));
		if (!stickers.find()) return;
		String[] ids = stickers.group(1).split(",");
		int i = n == 0 ? 9 : n - 1;
		if (i < 0 || i >= ids.length) return;
		p.sticker = Integer.parseInt(ids[i]);
		p.stickerUntil = now + STICKER_MS;
	}

	private static String data(String name) {
		File dir = new File(System.getProperty("server.data", "stubs/server/data"), "engine/formobile");
		try {
			return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}
}

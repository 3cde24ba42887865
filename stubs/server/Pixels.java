// The servers' stand-in: the board of a pixel battle world (a server id "pixel..."): the session packet that turns the client's pixel canvas on, the pixels the players paint (opcode 0x14 in drawing mode) sent to all (120), and the whole board for a fresh view (121).
package server;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Pixels {
	/** How long a player waits between two pixels, in ms (the session tells the client, which shows the cross meanwhile). */
	static final int COOLDOWN = 1000;
	/** The palette index of the eraser. */
	private static final int ERASER = 200;
	/** The painted pixels by their corner (x, y: multiples of 10, as the client snaps them), and their palette index. */
	private final Map<Long, Integer> board = new LinkedHashMap<Long, Integer>();
	private final Map<World.Player, Long> lastPaint = new HashMap<World.Player, Long>();

	/** The board of a pixel battle world, null for other worlds. */
	static Pixels of(String key) {
		return key.startsWith("pixel") ? new Pixels() : null;
	}

	/** The session packet (-56): free for all with the pixel canvas on and the pixel cooldown; the other fields at none. */
	ByteBuffer session() {
		ByteBuffer b = World.frame(27);
		b.put((byte) -56).put(new byte[6]).put((byte) 1).put(new byte[5]); // mode .. selection count, pixel canvas, open world .. mode id
		return b.putInt(0).put((byte) 0).put((byte) 0).putInt(0).putInt(COOLDOWN);
	}

	/**
	 * A pixel a player paints (x, y in the client's map units, the palette index; the eraser clears it): kept on the
	 * board and returned as the packet for all (120), or null while the player's cooldown runs or off the canvas (the map
	 * and its margin of 1000).
	 */
	ByteBuffer paint(World.Player p, double x, double y, int colour, long now) {
		Long last = lastPaint.get(p);
		if (last != null && now - last < COOLDOWN) return null;
		int px = (int) Math.floor(x / 10) * 10, py = (int) Math.floor(y / 10) * 10;
		if (px < -1000 || py < -1000 || px >= World.SIZE + 1000 || py >= World.SIZE + 1000) return null;
		lastPaint.put(p, now);
		long at = (long) px << 32 | py & 0xffffffffL;
		if (colour == ERASER) board.remove(at);
		else board.put(at, colour);
		return World.frame(18).put((byte) 120).putDouble(px).putDouble(py).put((byte) colour);
	}

	/** The whole board (121: x, y, palette index each), for a view the client starts afresh. */
	ByteBuffer board() {
		ByteBuffer b = World.frame(1 + 9 * board.size());
		b.put((byte) 121);
		for (Map.Entry<Long, Integer> e : board.entrySet()) {
			b.putInt((int) (e.getKey() >> 32)).putInt((int) (long) e.getKey()).put((byte) (int) e.getValue());
		}
		return b;
	}

	void leave(World.Player p) {
		lastPaint.remove(p);
	}
}

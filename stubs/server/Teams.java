// The servers' stand-in: the two teams of a Team Base Defend world (a server id "teambasedefend..."): the session packet that names the mode, the team a player's chat answer ("1" or "2") joins, its colour, and the leaderboard each player sees.
package server;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Teams {
	/** The session packet's mode byte for Team Base Defend (the client's mode ordinal). */
	static final byte MODE = 17;
	private static final int[] COLOURS = {0xe03030, 0x3060e0};
	private final Map<World.Player, Integer> teams = new HashMap<World.Player, Integer>();

	/** The teams of a Team Base Defend world, null for other worlds. */
	static Teams of(String key) {
		return key.startsWith("teambasedefend") ? new Teams() : null;
	}

	/** The session packet (-56): the mode and the number of teams; the other fields are left at none. */
	ByteBuffer session() {
		ByteBuffer b = World.frame(10);
		b.put((byte) -56).put(MODE).put((byte) 0).put((byte) 0).put((byte) COLOURS.length);
		return b.put(new byte[5]);
	}

	/** A chat line "1" or "2" (with the client's language suffix) from a player without a team joins that team. */
	boolean answer(World.Player p, String text) {
		if (teams.containsKey(p) || !text.matches("[12]( :[a-z]{2})?")) return false;
		int team = text.charAt(0) - '1';
		teams.put(p, team);
		p.rgb = COLOURS[team];
		for (World.Cell c : p.cells) c.rgb = p.rgb;
		return true;
	}

	/** Two players of the same team: they don't eat each other. */
	boolean mates(World.Player a, World.Player b) {
		return a != null && b != null && a != b && teams.containsKey(a) && teams.get(a).equals(teams.get(b));
	}

	void leave(World.Player p) {
		teams.remove(p);
	}

	/** The leaderboard (49) for one player: "Choose your team!" while it has none, then each team under "*** Team N ***" with its players. */
	ByteBuffer leaderboard(World.Player viewer, List<World.Player> ranked) {
		List<String> lines = new ArrayList<String>();
		if (!teams.containsKey(viewer)) lines.add("Choose your team!");
		for (int t = 0; t < COLOURS.length; t++) {
			lines.add("*** Team " + (t + 1) + " ***");
			for (World.Player p : ranked) {
				if (Integer.valueOf(t).equals(teams.get(p))) lines.add(p.name.length() > 0 ? p.name : "Player");
			}
		}
		int size = 5;
		for (String line : lines) size += 4 + 2 * (line.length() + 1);
		ByteBuffer b = World.frame(size);
		b.put((byte) 49).putInt(lines.size());
		for (int i = 0; i < lines.size(); i++) {
			b.putInt(i);
			World.putString(b, lines.get(i));
		}
		return b;
	}
}

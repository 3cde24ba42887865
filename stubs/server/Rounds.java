// The servers' stand-in: the rounds of a round world (a server id "rounds..."): the round's settings, its end after the round length, the vote offered to its winner (-110 with major 27, the client's GameSettingsMenu) and the next round with the winner's answer.
package server;

import java.nio.ByteBuffer;

final class Rounds {
	/** The vote's major number, as the client opens its vote menu for it and sends it back with the answer. */
	static final int VOTE = 27;
	/** How long the winner has to answer, in seconds (the client's vote menu counts down as long). */
	private static final int VOTE_SECONDS = 21;
	/**
	 * The round's settings as the vote menu numbers them: map size (1 small, 2 medium, 3 large), mode (1 FFA, 2 MegaSplit),
	 * viruses (1 explode, 2 push), duration (1 quick, 2 medium, 3 long), cell max size (1 smaller, 2 standard, 3 bigger),
	 * physics (1 classic, 2 agar.io-like). The stand-in acts on the mode, the duration and the cell max size.
	 */
	private final int[] settings = {2, 1, 1, 1, 2, 1};
	private static final int[] MAX = {3, 2, 2, 3, 3, 2};
	private long ends, voteUntil;
	private World.Player voter;

	/** The rounds of a round world, null for other worlds. */
	static Rounds of(String key) {
		return key.startsWith("rounds") ? new Rounds() : null;
	}

	private Rounds() {
		next(System.currentTimeMillis());
	}

	/** The round length at the quick duration, in seconds: the stand-in's setting -Dserver.roundSeconds (default 300); medium is twice, long three times as long. */
	private static long length(int duration) {
		return Integer.getInteger("server.roundSeconds", 300) * 1000L * duration;
	}

	/** The mass a cell may reach in this round. */
	int maxMass() {
		return settings[4] == 1 ? 10000 : settings[4] == 3 ? 50000 : 22500;
	}

	/** The session packet (-56): the round's mode (the client's ordinal: FFA 0, MEGASPLIT 7) and its mass limit. */
	ByteBuffer session() {
		ByteBuffer b = World.frame(17);
		b.put((byte) -56).put((byte) (settings[1] == 2 ? 7 : 0)).put(new byte[11]);
		return b.putInt(maxMass());
	}

	/** True once the round's time is up (and no vote is open). */
	boolean over(long now) {
		return voter == null && now >= ends;
	}

	/** The vote offered to the round's winner: -110 with major 27 and the settings as its digits, which the menu shows chosen. */
	ByteBuffer offer(World.Player winner, long now) {
		voter = winner;
		voteUntil = now + VOTE_SECONDS * 1000L;
		int packed = VOTE;
		for (int s : settings) packed = packed * 10 + s;
		return World.frame(5).put((byte) -110).putInt(packed);
	}

	/** The winner's answer (-110 + major 27 and its digits): the next round's settings. False for anyone else or another major. */
	boolean vote(World.Player p, int packed) {
		if (p != voter || packed / 1000000 != VOTE) return false;
		for (int i = settings.length - 1; i >= 0; i--, packed /= 10) {
			int digit = packed % 10;
			if (digit >= 1 && digit <= MAX[i]) settings[i] = digit;
		}
		return true;
	}

	/** True once the winner let the vote's time pass without an answer. */
	boolean voteOver(long now) {
		return voter != null && now > voteUntil;
	}

	/** The next round starts: its length from its duration. */
	void next(long now) {
		voter = null;
		ends = now + length(settings[3]);
	}
}

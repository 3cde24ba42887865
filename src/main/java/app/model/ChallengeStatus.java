package app.model;

/** The player's place in the challenge tower ("tower"): level, phase and last play time. */
public final class ChallengeStatus {
	private int level;
	private int phase;
	private long lastTimePlayed;

	public int getLevel() {
		return level;
	}

	/** Same as {@link #getLevel()}. */
	public int b() {
		return level;
	}

	public int getPhase() {
		return phase;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setPhase(int phase) {
		this.phase = phase;
	}

	public void setLastTimePlayed(long lastTimePlayed) {
		this.lastTimePlayed = lastTimePlayed;
	}

	public void setLastTimePlayed(float lastTimePlayed) {
		this.lastTimePlayed = (long) lastTimePlayed;
	}

	@Override
	public String toString() {
		return "ChallengeStatus [level=" + level + ", phase=" + phase + ", lastTimePlayed=" + lastTimePlayed + "]";
	}
}

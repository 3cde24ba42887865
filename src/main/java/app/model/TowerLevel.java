package app.model;

/** One level of the challenge tower, as the account API sends it ("towerlevelinfo"). */
public final class TowerLevel {
	private final int level;
	private final int phase;
	private final String title;
	private final String infoEn;
	private final String infoRu;
	private final String parameter;
	private final int value;
	private final String server;

	public TowerLevel(int level, int phase, String title, String infoEn, String infoRu, String parameter, int value, String server) {
		this.level = level;
		this.phase = phase;
		this.title = title;
		this.infoEn = infoEn;
		this.infoRu = infoRu;
		this.parameter = parameter;
		this.value = value;
		this.server = server;
	}

	/** English description. */
	public String a() {
		return infoEn;
	}

	/** Russian description. */
	public String b() {
		return infoRu;
	}

	public int getLevel() {
		return level;
	}

	public int getPhase() {
		return phase;
	}

	public String getTitle() {
		return title;
	}

	/** The kind of goal (e.g. "bomb"). */
	public String getType() {
		return parameter;
	}

	/** The amount the goal asks for. */
	public int getGoal() {
		return value;
	}

	/** The server key the level is played on. */
	public String getHint() {
		return server;
	}

	@Override
	public String toString() {
		return "TowerLevel [level=" + level + ", phase=" + phase + ", title=" + title + ", parameter=" + parameter + ", value=" + value + ", server=" + server + "]";
	}
}

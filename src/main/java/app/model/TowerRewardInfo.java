package app.model;

/** The reward and description of a challenge tower level ("towerrewardinfo"). */
public final class TowerRewardInfo {
	private final int level;
	private final String rewardEn;
	private final String rewardRu;
	private final String descEn;
	private final String descRu;

	public TowerRewardInfo(int level, String rewardEn, String rewardRu, String descEn, String descRu) {
		this.level = level;
		this.rewardEn = rewardEn;
		this.rewardRu = rewardRu;
		this.descEn = descEn;
		this.descRu = descRu;
	}

	/** English reward. */
	public String a() {
		return rewardEn;
	}

	/** Russian reward. */
	public String b() {
		return rewardRu;
	}

	/** English description. */
	public String c() {
		return descEn;
	}

	/** Russian description. */
	public String d() {
		return descRu;
	}

	@Override
	public String toString() {
		return "TowerRewardInfo [level=" + level + ", reward=" + rewardEn + ", info=" + descEn + "]";
	}
}

package app.model;

/**
 * Mutable holder of a player's level progress, filled field by field through setters. Only level
 * and levelTotal can be read back, either directly or through the getFirst and getSecond aliases.
 * The other values are either only printed by toString or not read at all in this class.
 */
public final class LevelData {
	private float score;
	/**
	 * Both levels stay 0 until they are set, so the getters return 0 on a fresh object.
	 */
	private int level = 0;
	private int levelTotal = 0;

	private float leftToReach;
	private float leftToReachRatio;
	private int leftPerc;
	private int leftCount;
	private float finishedPart;
	private float finishedPartRatio;
	private int finishedPerc;
	private int finishedCount;
	private float levelSize;
	private float levelSizeRatio;
	private float scoreTotal;
	private float currentFinished;
	private float currentFinishedRatio;
	private int currentFinishedPerc;
	private int extraCount;

	public int getLevel () {
		return level;
	}

	public int getLevelTotal () {
		return levelTotal;
	}

	// The two numbers of the key icon's badges (TestSkinScreen): all-time and season level.
	public int getFirst () {
		return getLevel();
	}

	public int getSecond () {
		return getLevelTotal();
	}

	/**
	 * getFirstStat and getSecondStat go through getFirst and getSecond to reach the same two
	 * fields.
	 */
	public int getFirstStat () {
		return getFirst();
	}

	public int getSecondStat () {
		return getSecond();
	}

	public void setCurrentFinished (float currentFinished) {
		this.currentFinished = currentFinished;
	}

	public void setCurrentFinishedRatio (float currentFinishedRatio) {
		this.currentFinishedRatio = currentFinishedRatio;
	}

	public void setCurrentFinishedPerc (int currentFinishedPerc) {
		this.currentFinishedPerc = currentFinishedPerc;
	}

	public void setExtraCount (int extraCount) {
		this.extraCount = extraCount;
	}

	public void setFinishedPart (float finishedPart) {
		this.finishedPart = finishedPart;
	}

	public void setFinishedPartRatio (float finishedPartRatio) {
		this.finishedPartRatio = finishedPartRatio;
	}

	public void setFinishedPerc (int finishedPerc) {
		this.finishedPerc = finishedPerc;
	}
	public void setFinishedCount (int finishedCount) {
		this.finishedCount = finishedCount;
	}
	public void setLeftPerc (int leftPerc) {
		this.leftPerc = leftPerc;
	}
	public void setLeftCount (int leftCount) {
		this.leftCount = leftCount;
	}
	public void setLeftToReach (float leftToReach) {
		this.leftToReach = leftToReach;
	}

	public void setLeftToReachRatio (float leftToReachRatio) {
		this.leftToReachRatio = leftToReachRatio;
	}
	public void setLevel (int level) {
		this.level = level;
	}
	public void setLevelTotal (int levelTotal) {
		this.levelTotal = levelTotal;
	}

	public void setLevelSize (float levelSize) {
		this.levelSize = levelSize;
	}

	public void setLevelSizeRatio (float levelSizeRatio) {
		this.levelSizeRatio = levelSizeRatio;
	}
	public void setScore (float score) {
		this.score = score;
	}

	public void setScoreTotal (float scoreTotal) {
		this.scoreTotal = scoreTotal;
	}

	/**
	 * Prints only some of the fields; levelTotal, the ratios, the counts and scoreTotal are left
	 * out.
	 */
	@Override
	public String toString () {
		return "LevelData [score=" + score + ", level=" + level + ", lefttoreach=" + leftToReach + ", leftperc=" + leftPerc + ", finishedpart=" + finishedPart + ", finishedperc=" + finishedPerc + ", levelsize=" + levelSize + ", currentfinished="
			+ currentFinished + ", currentfinishedperc=" + currentFinishedPerc + "]";
	}
}

package app.model;

/** An animated gift of the gift test: its folder in the cache and its frame strip; speed is each frame's time in hundredths of a second. */
public final class AnimatedGift {
	public final int id;
	public final String folder;
	public final int frameCount;
	public final int speed;

	public AnimatedGift(int id, String folder, int frameCount, int speed) {
		this.id = id;
		this.folder = folder;
		this.frameCount = frameCount;
		this.speed = speed;
	}

	/** The gift's folder, relative to the cache root, with a trailing slash. */
	public String getPath() {
		return folder + "/";
	}

	@Override
	public String toString() {
		return "AnimatedGift [id=" + id + ", folder=" + folder + ", frames=" + frameCount + ", speed=" + speed + "]";
	}
}

package app.levels;

/** Stand-in for the store billing's configuration, handed to AppController.attachSession by the launcher. */
public final class LevelsConfig {
	private final String storeName;

	public LevelsConfig(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreName() {
		return storeName;
	}
}

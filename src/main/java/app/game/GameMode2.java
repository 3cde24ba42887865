package app.game;

import app.core.AppController;

/**
 * The parameters of the current game session, as the server sends them in its session packet
 * (opcode -56, read by GamePacketHandler.handleSession), plus what later packets change (camera,
 * permission level, overlay, replay header).
 *
 * Layout of the session packet, in read order (bytes are unsigned):
 * mode, border shape, target line mode, team count, minion count, selection count, pixel canvas,
 * open world, nova HUD, bomb count, logo id, mode id (byte each); max mass (int); rank id, online
 * count (byte each); uptime in minutes, pixel cooldown in ms (int each); logo scale (double).
 */
public final class GameMode2 {

	/** The game modes; the session packet sends the ordinal. */
	public enum GameMode {
		FFA, TEAM, ARENA, DUAL, DUAL_ARENA, FATBOY, ONESHOT, MEGASPLIT, OVERLIMIT, SELFFEED, ZOMBIE, BLACKHOLE,
		VIRUSWARSFFA, SPACEINVADERS, SNAKEHERO, SUPERNOVA, SUPERNOVA_SOLO, TEAMBASEDEFEND, EGGHUNT,
		EATFORSPEED_RACE, EATFORSPEED_ARCADE, BATTLEROYALE, NEWYEARSPECIAL;

		static GameMode of(int ordinal) {
			GameMode[] all = values();
			return ordinal >= 0 && ordinal < all.length ? all[ordinal] : FFA;
		}
	}

	/** The team modes, as callers compare the mode with them. */
	public static final class Type {
		public static final GameMode TEAM = GameMode.TEAM;

		private Type() {
		}
	}

	private final GameMode mode;
	private final int borderShape;
	private final int targetLineMode;
	private final int teamCount;
	private final int minionCount;
	private final int selectionCount;
	private final boolean pixelCanvas;
	private final boolean openWorld;
	private final boolean novaHud;
	private final int bombCount;
	private final int logoId;
	private final int modeId;
	private final int maxMass;
	private final int rankId;
	private final int onlineCount;
	private final int uptimeMinutes;
	private final int pixelCooldown;
	private final float logoScale;

	private volatile int revision;
	private int permissionLevel;
	private int centerX;
	private int centerY;
	private int mapRadius;
	private int zoom;
	private int desiredZoom;
	private int controlGroup;
	private int overlayMode;
	private int overlayIntensity;
	private float overlaySize;
	private int seq = -1; // the rating at the server (packet 104), -1 where the server keeps none
	private int slot;
	private String name = "";
	private String selectionName = "";
	private int totalMass;
	private int foodMass;
	private int centerSkinId;
	private int centerScore;
	private String centerName;
	private String statusText;

	/** No session yet: free for all, nothing set. */
	public GameMode2() {
		this((byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, 0,
				(byte) 0, (byte) 0, 0, 0, 1.0f);
	}

	public GameMode2(byte mode, byte borderShape, byte targetLineMode, byte teamCount, byte minionCount, byte selectionCount,
			byte pixelCanvas, byte openWorld, byte novaHud, byte bombCount, byte logoId, byte modeId, int maxMass, byte rankId,
			byte onlineCount, int uptimeMinutes, int pixelCooldown, float logoScale) {
		this.mode = GameMode.of(mode & 0xff);
		this.borderShape = borderShape & 0xff;
		this.targetLineMode = targetLineMode & 0xff;
		this.teamCount = teamCount & 0xff;
		this.minionCount = minionCount & 0xff;
		this.selectionCount = selectionCount & 0xff;
		this.pixelCanvas = pixelCanvas != 0;
		this.openWorld = openWorld != 0;
		this.novaHud = novaHud != 0;
		this.bombCount = bombCount & 0xff;
		this.logoId = logoId & 0xff;
		this.modeId = modeId & 0xff;
		this.maxMass = maxMass;
		this.rankId = rankId & 0xff;
		this.onlineCount = onlineCount & 0xff;
		this.uptimeMinutes = uptimeMinutes;
		this.pixelCooldown = pixelCooldown;
		this.logoScale = logoScale;
	}

	// ## Mode #######################################################################################################################################
	public GameMode getMode() {
		return mode;
	}

	public GameMode getType() {
		return mode;
	}

	public GameMode getKind() {
		return mode;
	}

	public GameMode getGameMode() {
		return mode;
	}

	public int getModeId() {
		return modeId;
	}

	public boolean isOpenWorld() {
		return openWorld;
	}

	public int getTeamCount() {
		return teamCount;
	}

	public int getMinionCount() {
		return minionCount;
	}

	public int getSelectionCount() {
		return selectionCount;
	}

	public String getSelectionName() {
		return selectionName;
	}

	public int getMaxMass() {
		return maxMass;
	}

	/** How long a pixel waits after the last one (the pixel cooldown). */
	public int getMoveDelay() {
		return pixelCooldown;
	}

	// ## Map ########################################################################################################################################
	public int getBorderShape() {
		return borderShape;
	}

	public int getTargetLineMode() {
		return targetLineMode;
	}

	public boolean hasPixelCanvas() {
		return pixelCanvas;
	}

	public int getPixelCooldown() {
		return pixelCooldown;
	}

	public boolean getNovaHud() {
		return novaHud;
	}

	public int getLogoId() {
		return logoId;
	}

	public float getLogoScale() {
		return logoScale;
	}

	public int getCenterSkinId() {
		return centerSkinId;
	}

	public int getCenterScore() {
		return centerScore;
	}

	public String getCenterName() {
		return centerName;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setCenterX(int centerX) {
		this.centerX = centerX;
		revision++;
	}

	public void setCenterY(int centerY) {
		this.centerY = centerY;
		revision++;
	}

	public void setMapRadius(int mapRadius) {
		this.mapRadius = mapRadius;
		revision++;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
		revision++;
	}

	public void setDesiredZoom(int desiredZoom) {
		this.desiredZoom = desiredZoom;
		revision++;
	}

	public void setControlGroup(int controlGroup) {
		this.controlGroup = controlGroup;
		revision++;
	}

	public void setOverlay(byte mode, short intensity, float size) {
		this.overlayMode = mode;
		this.overlayIntensity = intensity;
		this.overlaySize = size;
		revision++;
	}

	// ## Server statistics ##########################################################################################################################
	public int getOnlineCount() {
		return onlineCount;
	}

	public int getUptimeMinutes() {
		return uptimeMinutes;
	}

	public int getTotalMass() {
		return totalMass;
	}

	public int getFoodMass() {
		return foodMass;
	}

	public int getBombCount() {
		return bombCount;
	}

	// ## Player #####################################################################################################################################
	public void setPermissionLevel(int permissionLevel) {
		this.permissionLevel = permissionLevel;
		revision++;
	}

	public boolean isLoggedIn() {
		return AppController.getProfile().isLoggedIn();
	}

	public int getRankId() {
		return rankId;
	}

	public int getRank() {
		return seq;
	}

	public int getRating() {
		return seq;
	}

	public String getBattleName() {
		return name;
	}

	// ## Packet 104: the rating at the server and its name (the game menus' rating row); a replay keeps its own ####################
	public void setReplayHeader(int seq, int slot, String name) {
		set(seq, slot, name);
	}

	public void set(int seq, int slot, String name) {
		this.seq = seq;
		this.slot = slot;
		this.name = name == null ? "" : name;
		revision++;
	}

	public int getSeq() {
		return seq;
	}

	public int getSlot() {
		return slot;
	}

	public String getName() {
		return name;
	}

	// ## Leaderboard state (obfuscated names the leaderboard uses) ##################################################################################
	private String novaName = "";
	private String novaVersion = "";
	private String novaRank = "";
	private String novaLeader = "";

	/** The leaderboard shows no place numbers (SuperNova HUD). */
	public boolean D() {
		return novaHud;
	}

	public GameMode e() {
		return mode;
	}

	public int c() {
		return teamCount;
	}

	/** The player's place in the SuperNova list, -1 when unknown. */
	public int m() {
		try {
			return Integer.parseInt(novaRank.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** m(), under the name the SuperNova timeline panel reads it by (its own row has this index). */
	public int getId() {
		return m();
	}

	public void M(String leader) {
		this.novaLeader = leader;
		revision++;
	}

	public void N(String version) {
		this.novaVersion = version;
		revision++;
	}

	public void O(String rank) {
		this.novaRank = rank == null ? "" : rank;
		revision++;
	}

	public void P(String name) {
		this.novaName = name;
		revision++;
	}

	public int getModeratorLevel() {
		return permissionLevel;
	}

	// ## What the HUD reads (GameHud, through getConnection().getMode()) ##########################################################################
	public GameMode getGameType() {
		return mode;
	}

	public int getAdminLevel() {
		return permissionLevel;
	}

	public boolean isPixelArtMode() {
		return pixelCanvas;
	}

	/** The peak mass is shown beside the mass where the server sets its own mass limit. */
	public boolean showsMaxMass() {
		return maxMass > 0;
	}

	/** The A/S/D/Z split buttons: the mega split mode splits in series. */
	public int getSplitKeys() {
		return mode == GameMode.MEGASPLIT ? 1 : 0;
	}

	/** The speed button: the eat-for-speed modes. */
	public int getSpeedBoost() {
		return mode == GameMode.EATFORSPEED_RACE || mode == GameMode.EATFORSPEED_ARCADE ? 1 : 0;
	}

	/** The virus button: virus wars, where the release-virus key works. */
	public int getVirusShots() {
		return mode == GameMode.VIRUSWARSFFA ? 1 : 0;
	}

	/** The dual button: the dual modes, where the dual-switch key works. */
	public int getDualMode() {
		return mode == GameMode.DUAL || mode == GameMode.DUAL_ARENA ? 1 : 0;
	}

	/** SuperNova: the first leaderboard line (":"-separated, the third field is the jackpot reward). */
	public String getJackpotInfo() {
		return novaLeader;
	}

	/** SuperNova: the own row's first field: "+" jackpot won, "-" not logged in, else the points still needed. */
	public String getJackpot() {
		return novaRank;
	}

	/** SuperNova: the own row's second field, the feed rate ("NN%"). */
	public String getFeedrate() {
		return novaName;
	}

	/** SuperNova: the own row's third field, the seconds left ("*" endless). */
	public String getSupernovaTimer() {
		return novaVersion;
	}

	/** The server draws a line to the target: the focused cell is highlighted too. */
	public boolean isHighlightEnabled() {
		return targetLineMode != 0;
	}

	/** Changes whenever a later packet changes the session. */
	public int getRevision() {
		return revision;
	}

	@Override
	public String toString() {
		return "GameMode2 [mode=" + mode + ", teams=" + teamCount + ", online=" + onlineCount + ", uptime=" + uptimeMinutes + ", maxMass=" + maxMass
				+ ", center=" + centerX + "," + centerY + ", radius=" + mapRadius + ", zoom=" + zoom + "/" + desiredZoom + ", group=" + controlGroup
				+ ", overlay=" + overlayMode + "/" + overlayIntensity + "/" + overlaySize + ", nova=" + novaName + "/" + novaVersion + "/" + novaRank + "/" + novaLeader + "]";
	}
}

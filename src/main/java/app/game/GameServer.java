package app.game;

import h1.h_2;
import app.core.AppController;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import o1.p_2;
import replay.ReplayManager;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds a copy of all server informations.
 */
public final class GameServer implements Comparable {
	
	/** The index. */
	private int index;
	
	
	/** The id. */
	private String serverId;
	
	/** The ip. */
	private String address;
	
	/** The port. */
	private int port;
	
	/** The name. */
	private StringBuilder name;
	
	/** The food. */
	private String food;
	
	/** The map. */
	private String map;
	
	// online players
	private volatile int online;
	
	/** The connectlimit. */
	private int connectLimit;
	
	/** The location. */
	private String location;
	
	/** The description. */
	private String description;
	
	/** The stats. */
	private String stats;
	
	/** The sname. */
	private String serverName;
	
	/** The mode number. */
	private String modeNumber;
	
	/** The mode. */
	private GameMode mode;
	
	/** The status. */
	private String status;
	
	private int teamBPlayers;
	
	private int teamAPlayers;
	
	private String safename;
	
	private String region;
	
	private int order;
	
	private String owner;
	
	private StringBuilder infoLine;
	
	private int bots;
	
	private StringBuilder players;
	
	private boolean active;
	
	/**
	 * Coalesces rebuilds. Only one rebuild is queued at a time, and it reads the latest online
	 * count, so several setOnline calls before it runs produce one pass.
	 */
	private final AtomicBoolean rebuildScheduled = new AtomicBoolean();
	private transient GameMode2 cachedSession;
	/**
	 * -1 matches the stamp used for a null session, so while no session exists the empty caches
	 * stay as they are.
	 */
	private transient int cachedStamp = -1;
	private transient String cachedTitle;
	private transient String cachedDetail;
	private transient String cachedShortText;
	
	/**
	 * Instantiates a placeholder game server with default values.
	 *
	 * @param port the port
	 * @param name the name, also used as id and stats
	 */
	public GameServer(int port, String name) {
		// The name also serves as the id, altName and stats. The placeholder shows 2 of 2 players
		// online with mode PVP.
		this(name, "server1.example", port, name, "", "3K", 2, 2, "Europ", "", name, name, "", "", new GameMode("PVP", "PvP Arena"), "on", "", "", 0, "", 0);
	}
	
	/**
	 * Instantiates a new game server that provide the getters and Setters for the server infos.
	 *
	 * @param id the id
	 * @param ip the ip
	 * @param port the port
	 * @param name the name
	 * @param food the food
	 * @param map the map
	 * @param online the online
	 * @param connectlimit the connectlimit
	 * @param location the location
	 * @param description the description
	 * @param altName ignored
	 * @param stats the stats
	 * @param sname the sname
	 * @param mNumber the m number
	 * @param mode the mode
	 * @param status the status
	 */
	public GameServer(String id, String ip, int port, String name, String food, String map, int online, int connectlimit, String location, String description, String altName, String stats, String sname, String mNumber, GameMode mode, String status, String owner, String region, int order, String infoLine, int bots) {
		this.serverId = id;
		this.address = ip;
		this.port = port;
		this.name = new StringBuilder(name);
		this.food = food;
		this.map = map;
		this.online = online;
		this.connectLimit = connectlimit;
		this.location = location;
		this.description = description;
		this.stats = stats;
		this.serverName = sname;
		this.modeNumber = mNumber;
		this.mode = mode;
		this.status = status;
		this.teamBPlayers = 0;
		this.teamAPlayers = 0;
		// Keeps the constructor's name unchanged, because the name builder is later rewritten in
		// place.
		this.safename = name;
		this.region = region;
		this.order = order;
		this.owner = owner;
		this.infoLine = new StringBuilder(infoLine);
		this.bots = bots;
		// The text has the form "<localized label>: online/limit". Later rebuilds replace the
		// digits just before the first '/'.
		this.players = new StringBuilder(LocalizedText.PLAYERS_ONLINE.localizedText() + ": " + online + "/" + connectlimit);
		this.active = false;
		
	}
	
	public String getStatus() {
		return this.status;
	}
	
	public int getTeamAPlayers() {
		return this.teamAPlayers;
	}
	
	public int getTeamBPlayers() {
		return this.teamBPlayers;
	}
	
	public int getSortOrder() {
		return this.order;
	}
	
	public StringBuilder getDetailText() {
		return this.infoLine;
	}
	
	public boolean isActive() {
		return this.active;
	}
	
	public boolean isJoinable() {
		int humans = this.getOnline() - this.getBotCount();
		// Servers with sort order 999 are hidden unless at least two humans are on. For example, 3
		// online with 2 bots leaves 1 human and returns false.
		if(this.getSortOrder() == 999 && humans < 2) {
			return false;
		}
		if(Objects.equals(this.getStats(), "clanhouseskintest")) {
			return false;
		}
		if(Objects.equals(this.getStats(), "clanhousetest")) {
			return false;
		}
		// Matches on the mode's display name, not its key.
		if(Objects.equals(this.getMode().getDisplayName(), "ARENA")) {
			return false;
		}
		return true;
	}
	
	
	public void setAddress(String ip) {
		this.address = ip;
	}
	
	public void setIndex(int idx) {
		this.index = idx;
	}
	
	public void setOnline(int players) {
		this.online = players;
		// rebuild the display texts at most once per scheduled pass
		if (this.rebuildScheduled.compareAndSet(false, true)) {
			// The rebuild runs wherever h_2.a.u executes it, not on the caller's thread.
			h_2.a.u(new Runnable() {
												public void run() {
													rebuildScheduled.set(false);
													GameServer.this.rebuildDisplayNames();
												}

												}

			);
		}
		
	}
	
	/** Not in the servers' list now (offline or rebooting). */
	public boolean isBusy() {
		// New servers start inactive, so they report busy until setActive(true) is called.
		return !this.active;
	}

	public void setActive(boolean activ) {
		this.active = activ;
	}
	
	public void setTeamAPlayers(int teamDataPlayers) {
		this.teamAPlayers = teamDataPlayers;
	}
	
	public void setTeamBPlayers(int teamDataPlayers) {
		this.teamBPlayers = teamDataPlayers;
	}
	
	
	/**
	 * Sorts ascending by sort order only, while equals uses the id. Two different servers with the
	 * same order therefore compare as 0 without being equal, and a sorted set keeps only one of
	 * them.
	 */
	public int compareSortOrder(GameServer other) {
		if (this.getSortOrder() > other.getSortOrder()) {
			return 1;
		} else if (this.getSortOrder() == other.getSortOrder()) {
			return 0;
		}
		return -1;
	}
	
	@Override
	public int compareTo(Object other) {
		// Any argument that is not a GameServer throws ClassCastException.
		return compareSortOrder((GameServer)other);
	}
	
	/**
	 * Gets the address.
	 *
	 * @return the ip
	 */
	public String getAddress() {
		return address;
	}
	
	public int getBotCount() {
		return this.bots;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GameServer other = (GameServer)obj;
		// Identity is the server id alone. Address, port and counts are ignored.
		if (serverId == null) {
			if (other.serverId != null)
				return false;
		} else if (!serverId.equals(other.serverId))
			return false;
		return true;
	}
	
	/**
	 * Gets the connectlimit.
	 *
	 * @return the connectlimit
	 */
	public int getConnectLimit() {
		return connectLimit;
	}
	
	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public String getId() {
		return serverId;
	}
	
	/**
	 * Gets the food.
	 *
	 * @return the food
	 */
	public String getFood() {
		return food;
	}
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((serverId == null) ? 0 : serverId.hashCode());
		return result;
	}
	
	/**
	 * Gets the endpoint.
	 *
	 * @return the endpoint
	 */
	public String getEndpoint() {
		// For example, "host" and 443 give "host:443".
		return getAddress() + ":" + getPort();
	}
	
	/**
	 * Gets the mode.
	 *
	 * @return the mode
	 */
	public GameMode getMode() {
		return mode;
	}
	
	/**
	 * Gets the texture for the server location.
	 *
	 * @return the location texture
	 */
	public p_2 getLocationDescriptor() {
		// Locations match exactly, and location must not be null. Unknown locations get the EU
		// texture, and "ASIA" maps to LANG_JP.
		if (location.equals("Europe")) {
			return TextureAsset.LANG_EU.getTexture();
		} else if (location.equals("Germany")) {
			return TextureAsset.LANG_DE.getTexture();
		} else if (location.equals("Russia")) {
			return TextureAsset.LANG_RU.getTexture();
		} else if (location.equals("France")) {
			return TextureAsset.LANG_FR.getTexture();
		} else if (location.equals("Canada")) {
			return TextureAsset.LANG_CA.getTexture();
		} else if (location.equals("Ukraine")) {
			return TextureAsset.LANG_UA.getTexture();
		} else if (location.equals("Belorussia")) {
			return TextureAsset.LANG_BY.getTexture();
		} else if (location.equals("USA")) {
			return TextureAsset.LANG_US.getTexture();
		} else if (location.equals("ASIA")) {
			return TextureAsset.LANG_JP.getTexture();
		} else if (location.equals("Armenia")) {
			return TextureAsset.LANG_AM.getTexture();
		} else if (location.equals("Georgia")) {
			return TextureAsset.LANG_GE.getTexture();
		} else if (location.equals("UK")) {
			return TextureAsset.LANG_UK.getTexture();
		} else if (location.equals("Turkey")) {
			return TextureAsset.LANG_TR.getTexture();
		} else if (location.equals("Netherlands")) {
			return TextureAsset.LANG_NL.getTexture();
		}
		return TextureAsset.LANG_EU.getTexture();
	}
	
	
	public int getIndex() {
		return this.index;
	}
	
	
	/**
	 * Gets the location.
	 *
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}
	
	/**
	 * Gets the map.
	 *
	 * @return the map
	 */
	public String getMap() {
		return map;
	}
	
	/**
	 * Gets the m number.
	 *
	 * @return the m number
	 */
	public String getModeNumber() {
		return modeNumber;
	}
	
	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public StringBuilder getNameBuilder() {
		// This is the live builder. Each rebuild edits it in place, so holders see later changes.
		return name;
	}
	
	/**
	 * Gets the online.
	 *
	 * @return the online
	 */
	public int getOnline() {
		return online;
	}
	
	public StringBuilder getPlayersText() {
		return this.players;
	}
	
	/**
	 * Gets the port.
	 *
	 * @return the port
	 */
	public int getPort() {
		return port;
	}
	
	/**
	 * Gets the full info.
	 *
	 * @return the full info
	 */
	public String getFullInfo() {
		// The cached text is dropped only when the session object or its revision changes. Changes
		// to online, map or food alone do not refresh it.
		this.refreshCache();
		if (this.cachedTitle != null) {
			return this.cachedTitle;
		}
		// This check comes after the cache, so a text cached before live playback started is still
		// returned until the session or revision changes.
		if (ReplayManager.isLivePlayback()) {
			this.cachedTitle = this.buildTitle();
			return this.cachedTitle;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(getMode().getModeKey());
		sb.append(" #");
		sb.append(getModeNumber());
		sb.append(" ");
		sb.append(getServerName());
		sb.append("Map");
		sb.append(getMap());
		sb.append(" Food");
		sb.append(getFood());
		sb.append(" - ");
		// Outside live playback a session must exist, because this path calls it with no null
		// check.
		sb.append(AppController.getPidManager().getSession().getOnlineCount());
		sb.append("/");
		sb.append(getConnectLimit());
		sb.append(" online ");
		sb.append("(uptime: ");
		sb.append(AppController.getPidManager().getSession().getUptimeMinutes());
		sb.append(" min)");
		sb.append(" / total mass: ");
		sb.append(AppController.getPidManager().getSession().getTotalMass());
		// The food mass segment appears only when it is positive.
		if (AppController.getPidManager().getSession().getFoodMass() > 0) {
			sb.append(" / food mass: ");
			sb.append(AppController.getPidManager().getSession().getFoodMass());
		}
		sb.append(" / bombs: ");
		sb.append(AppController.getPidManager().getSession().getBombCount());
		this.cachedTitle = sb.toString();
		return this.cachedTitle;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "GameServer [id=" + serverId + ", adress=" + address + ", port=" + port + ", name=" + name + ", food=" + food + ", map=" + map + ", online=" + online + ", connectlimit=" + connectLimit + ", location=" + location + ", description=" + description + ", stats=" + stats + ", sname=" + serverName + ", modeNumber=" + modeNumber + ", mode=" + mode + ", status =" + status + "]";
	}
	
	/**
	 * Same as getFullInfo but without the map and food. It uses its own cache slot and follows the
	 * same invalidation rule.
	 */
	public String getInfoLine() {
		this.refreshCache();
		if (this.cachedDetail != null) {
			return this.cachedDetail;
		}
		if (ReplayManager.isLivePlayback()) {
			this.cachedDetail = this.buildTitle();
			return this.cachedDetail;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(getMode().getModeKey());
		sb.append(" #");
		sb.append(getModeNumber());
		sb.append(" ");
		sb.append(getServerName());
		sb.append(AppController.getPidManager().getSession().getOnlineCount());
		sb.append("/");
		sb.append(getConnectLimit());
		sb.append(" online ");
		sb.append("(uptime: ");
		sb.append(AppController.getPidManager().getSession().getUptimeMinutes());
		sb.append(" min)");
		sb.append(" / total mass: ");
		sb.append(AppController.getPidManager().getSession().getTotalMass());
		if (AppController.getPidManager().getSession().getFoodMass() > 0) {
			sb.append(" / food mass: ");
			sb.append(AppController.getPidManager().getSession().getFoodMass());
		}
		sb.append(" / bombs: ");
		sb.append(AppController.getPidManager().getSession().getBombCount());
		this.cachedDetail = sb.toString();
		return this.cachedDetail;
	}
	
	/**
	 * Gets the short online summary.
	 *
	 * @return the summary
	 */
	public String getSummary() {
		// Gives only count, limit and uptime. It follows the same cache and playback rules as
		// getFullInfo.
		this.refreshCache();
		if (this.cachedShortText != null) {
			return this.cachedShortText;
		}
		if (ReplayManager.isLivePlayback()) {
			this.cachedShortText = this.buildTitle();
			return this.cachedShortText;
		}
		String summary = AppController.getPidManager().getSession().getOnlineCount() + "/" + getConnectLimit() + " online (uptime: " + AppController.getPidManager().getSession().getUptimeMinutes() + " min)";
		this.cachedShortText = summary;
		return summary;
	}
	
	// drops the cached texts when the current session or its revision changed
	private void refreshCache() {
		GameMode2 session = AppController.getPidManager().getSession();
		// A missing session gets stamp -1, so the switch between null and a session clears the
		// caches.
		int stamp = session == null ? -1 : session.getRevision();
		if (session == this.cachedSession && stamp == this.cachedStamp) {
			return;
		}
		this.cachedSession = session;
		this.cachedStamp = stamp;
		this.cachedTitle = null;
		this.cachedDetail = null;
		this.cachedShortText = null;
	}
	
	private String buildTitle() {
		String mode = getMode().getModeKey();
		String serverName = getServerName();
		// trim drops the trailing space when the server name is empty: "PVP", "2" and "" give "PVP
		// #2".
		return (mode + " #" + getModeNumber() + " " + serverName).trim();
	}
	
	private void rebuildDisplayNames() {
		// The loop below overrides this with the last '/'. With no '/', the index stays -1 and
		// nothing is rewritten.
		int serverNumberEnd = this.name.indexOf("/");
		for (int i = this.name.length() - 1; i >= 0; i--) {
			if (String.valueOf(this.name.charAt(i)).equals("/")) {
				serverNumberEnd = i;
				break;
			}
		}
		// Replaces the run of digits just before that '/' with the online count. For example, "EU1
		// - 12/50" with 13 online becomes "EU1 - 13/50". If the digits reach the start of the
		// text, no non-digit is found and nothing changes.
		for (int i = serverNumberEnd - 1; i >= 0; i--) {
			char current = this.name.charAt(i);
			if (!Character.isDigit(current)) {
				this.name.replace(i + 1, serverNumberEnd, String.valueOf(this.getOnline()));
				break;
			}
		}
		
		// The players text uses the first '/', which is the one after its count.
		serverNumberEnd = this.players.indexOf("/");
		for (int i = serverNumberEnd - 1; i >= 0; i--) {
			char current = this.players.charAt(i);
			if (!Character.isDigit(current)) {
				this.players.replace(i + 1, serverNumberEnd, String.valueOf(this.getOnline()));
				break;
			}
		}
		
		if (this.teamAPlayers > 0) {
			// Starts two characters after the first ':'. If there is no ':', indexOf returns -1
			// and the start becomes 1.
			int namePlayerStart = this.name.indexOf(":") + 2;
			int onlinePlayerStart = 0;
			for (int i = namePlayerStart; i < this.name.length(); i++) {
				if (String.valueOf(this.name.charAt(i)).equals("-")) {
					onlinePlayerStart = i;
				}
			}
			// Needs a '-' after that start. The text up to the last '-' becomes "A/B ", so "Arena:
			// 3/4 - 7/20" with teams 5 and 6 becomes "Arena: 5/6 - 7/20".
			if (onlinePlayerStart > namePlayerStart) {
				this.name.replace(namePlayerStart, onlinePlayerStart, String.valueOf(this.getTeamAPlayers()) + "/" + String.valueOf(this.getTeamBPlayers()) + " ");
			}
		}
		this.rebuildDetailNames();
	}
	
	/**
	 * Applies the same last-'/' digit rewrite to the info line, then updates the players text with
	 * the same count again.
	 */
	private void rebuildDetailNames() {
		int serverNumberEnd = this.infoLine.indexOf("/");
		for (int i = this.infoLine.length() - 1; i >= 0; i--) {
			if (String.valueOf(this.infoLine.charAt(i)).equals("/")) {
				serverNumberEnd = i;
				break;
			}
		}
		for (int i = serverNumberEnd - 1; i >= 0; i--) {
			char current = this.infoLine.charAt(i);
			if (!Character.isDigit(current)) {
				this.infoLine.replace(i + 1, serverNumberEnd, String.valueOf(this.getOnline()));
				break;
			}
		}
		
		serverNumberEnd = this.players.indexOf("/");
		for (int i = serverNumberEnd - 1; i >= 0; i--) {
			char current = this.players.charAt(i);
			if (!Character.isDigit(current)) {
				this.players.replace(i + 1, serverNumberEnd, String.valueOf(this.getOnline()));
				break;
			}
		}
	}
	
	/**
	 * Gets the stats.
	 *
	 * @return the stats
	 */
	public String getStats() {
		return stats;
	}
	
	/**
	 * Gets the sname.
	 *
	 * @return the sname
	 */
	public String getServerName() {
		return serverName;
	}
	
	
	public String getOwnerTag() {
		return this.owner;
	}
	
	
	public String getRegionTag() {
		return this.region;
	}

	/** The key of the server in domains.txt: its id. */
	public String getDomainKey() {
		return this.serverId;
	}

	/** Moves the server to the host that domains.txt names for it. */
	public void setDomain(String domain) {
		this.address = domain;
	}

	public p_2 getIcon() {
		return getLocationDescriptor();
	}

	/** The PvP arena's room on the lobby host: its port. */
	public String getRoomPath() {
		// The port is the room path, for example 8080 becomes "8080".
		return String.valueOf(this.port);
	}

	/** The server runs AI players ("ai" attribute). */
	public boolean hasBots() {
		// True for any positive bot count. A count of zero or less means no bots.
		return this.bots > 0;
	}

	public boolean isListed() {
		return isJoinable();
	}

	public String getName() {
		return getServerName();
	}

	/** The mode's key, e.g. "EATFORSPEED". */
	public String getGameType() {
		return getMode().getModeKey();
	}

	// the HUD's server line: full (map, food), the bottom bar's (without them) and the narrow one
	public String getDefaultInfo() {
		return getFullInfo();
	}

	public String getBottomInfo() {
		return getInfoLine();
	}

	public String getNarrowInfo() {
		return getSummary();
	}
	
}

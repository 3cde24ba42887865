package app.model;

import app.core.AppController;
import o1.p_2;

/**
 * Describes a clan through its prefix, password, skin and display flags, on top of a CatalogItem
 * id. getSkin and getTexture fetch the skin from the AppController skin manager on every call,
 * using skinId. Several getters are aliases: getName returns the prefix and getSkinNumber returns
 * the skin id.
 */
public final class ClanInfo extends CatalogItem {
	/**
	 * Shared instance with id 0 and every other field at its default; NONE is the same object.
	 */
	public static final ClanInfo EMPTY = new ClanInfo(0);
	public static final ClanInfo NONE = EMPTY;
	protected String clanPrefix;
	protected String password;
	protected int skinId;
	protected int backgroundId;
	protected boolean transparentSkin;
	protected boolean flagged;
	protected boolean skinSet;
	protected boolean passwordSet;

	// ## Constructors ###############################################################################################################################
	protected ClanInfo (int id) {
		super(id);
	}
	public ClanInfo (String prefix, int id, int skinId, String password, int bgId, boolean transparentSkin, boolean flagged) {
		super(id);
		this.clanPrefix = prefix;
		this.skinId = skinId;
		this.password = password;
		this.backgroundId = bgId;
		this.transparentSkin = transparentSkin;
		this.flagged = flagged;
	}

	// ## Getters ####################################################################################################################################
	public String getClanPrefix () {
		return clanPrefix;
	}
	public String getPassword () {
		return password;
	}
	public int getSkinId () {
		return skinId;
	}
	public p_2 getSkin () {
		return AppController.getSkinManager().getSkin(skinId, true);
	}
	/**
	 * True when passwordSet is on, even with an empty password, or when a non-empty password is
	 * known.
	 */
	public boolean hasPassword () {
		return this.passwordSet || password != null && password.length() > 0;
	}
	/**
	 * skinSet makes this true even when skinId is 0.
	 */
	public boolean hasSkin () {
		return (this.skinSet || skinId > 0);
	}
	public boolean isFlagged () {
		return flagged;
	}
	public boolean isTransparentSkin () {
		return transparentSkin;
	}
	public String getName () {
		return clanPrefix;
	}
	/** The lower-case clan tag that members' nicks start with. */
	public String getTag () {
		// Example: the prefix "ABC" gives "abc"; a null prefix gives an empty tag.
		return clanPrefix == null ? "" : clanPrefix.toLowerCase();
	}
	public int getSkinNumber () {
		return skinId;
	}
	public p_2 getTexture () {
		return getSkin();
	}
	/** The code sent with the spawn request: the clan password. */
	public String getSkinCode () {
		// Never null; a missing password gives an empty string.
		return password == null ? "" : password;
	}
	/**
	 * Either flag alone is enough to hide it.
	 */
	public boolean hidesCircle () {
		return transparentSkin || flagged;
	}
	/** A clan of the server lists that the player does not own (no password known). */
	public boolean isLocked () {
		// A locked clan still answers hasPassword with true, because passwordSet alone satisfies
		// that check.
		return passwordSet && (password == null || password.length() == 0);
	}

	// ## Setters ####################################################################################################################################
	protected void setClanPrefix (String clanPrefix) {
		this.clanPrefix = clanPrefix;
	}
	public void setFlagged (boolean flagged) {
		this.flagged = flagged;
	}
	protected void setPasswordSet (boolean passwordSet) {
		this.passwordSet = passwordSet;
	}
	protected void setSkinId (int skinId) {
		this.skinId = skinId;
	}
	protected void setTransparentSkin (boolean transparentSkin) {
		this.transparentSkin = transparentSkin;
	}

	@Override
	public String toString () {
		return "Clan [id=" + id + ", clanPrefix=" + clanPrefix + ", password=" + password + ", skinId=" + skinId + ", backgroundId=" + backgroundId + ", transparentSkin=" + transparentSkin + "]";
	}
}

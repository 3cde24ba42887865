package app.model;

import app.core.AppController;
import o1.p_2;

/**
 * A nick and its skin: the player's own nicks (login, purchases) and the server's nick lists
 * (protected, HD, animated, multiskin, square, transparent ... nicks), which ServerList keeps by
 * lower-case nick.
 */
public class Skin extends CatalogItem implements PlayerInfo {
	/** No skin: the cell has no nick of the lists. */
	public static final Skin NONE = new Skin(0, "");
	/** The nick lists are not loaded yet. */
	public static final Skin PENDING = new Skin(0, "");
	public static final Skin EMPTY = new Skin(0, "");

	private static final long FADE_MS = 1000L;

	private final String nick;
	private int skinId;
	private String password;
	private boolean hasPassword;
	private boolean invisibleNick;
	private boolean rotatingSkin;
	private boolean transparentSkin;
	private int transparentSkinId;
	private int defaultStickerSet;
	private boolean hdSkin;
	private boolean squareSkin;
	private int permissionLevel;
	private boolean animatedSkin;
	private String animationFileName;
	private int animationFramespeed = 10;
	private int animMaxframe = 1;
	private int frameCount;
	private int gridColumns = 4;
	private boolean multiskin;
	private String multiskinFileName;
	private int multiskinFrames;
	private String state = "";
	private String stateDetail = "";
	private boolean active;
	private int fadingSkinId;
	private long fadeStartedAt;

	public Skin(int id, String nick) {
		super(id);
		this.nick = nick;
	}

	public Skin(String nick, int id, int skinId, String password, boolean invisibleNick, boolean rotatingSkin, boolean transparentSkin,
			int stickerSetId, boolean hdSkin, boolean favourite) {
		super(id);
		this.nick = nick;
		this.skinId = skinId;
		this.password = password;
		this.invisibleNick = invisibleNick;
		this.rotatingSkin = rotatingSkin;
		this.transparentSkin = transparentSkin;
		this.defaultStickerSet = stickerSetId;
		this.hdSkin = hdSkin;
		this.favourite = favourite;
	}

	// ## Nick and password ##########################################################################################################################
	public String getNick() {
		return nick;
	}

	public String getName() {
		return nick;
	}

	public String getPassword() {
		return password;
	}

	public boolean hasPassword() {
		return hasPassword || password != null && password.length() > 0;
	}

	public boolean isPasswordProtected() {
		return hasPassword();
	}

	public void setHasPassword(boolean hasPassword) {
		this.hasPassword = hasPassword;
	}

	/** Admins and moderators of the server lists have a protected nick. */
	public boolean isVerified() {
		return permissionLevel > 0;
	}

	public void setPermissionLevel(int permissionLevel) {
		this.permissionLevel = permissionLevel;
	}

	public boolean isAdmin() {
		return permissionLevel == 2;
	}

	public boolean isModerator() {
		return permissionLevel == 1;
	}

	public boolean isInvisibleNick() {
		return invisibleNick;
	}

	public boolean hidesName() {
		return invisibleNick;
	}

	public void setInvisibleNick(boolean invisibleNick) {
		this.invisibleNick = invisibleNick;
	}

	// ## Skin picture ###############################################################################################################################
	public int getSkinId() {
		return skinId;
	}

	public int getSkinType() {
		return skinId;
	}

	public int getNumber() {
		return skinId;
	}

	public boolean hasSkin() {
		return skinId > 0;
	}

	public boolean isSkinAvailable() {
		return skinId > 0 || animatedSkin || multiskin;
	}

	/** The picture can no longer be replaced (an animated or multiskin picture is made by the server). */
	public boolean isSkinFixed() {
		return animatedSkin || multiskin;
	}

	public void assignSkinId(int skinId) {
		this.skinId = skinId;
	}

	/** A new picture: the old one fades out for a second. */
	public void updateSkinId(int skinId) {
		if (skinId == this.skinId)
			return;
		this.fadingSkinId = this.skinId;
		this.fadeStartedAt = System.currentTimeMillis();
		this.skinId = skinId;
	}

	public int getFadingSkinId() {
		if (fadingSkinId > 0 && System.currentTimeMillis() - fadeStartedAt > FADE_MS)
			fadingSkinId = 0;
		return fadingSkinId;
	}

	public p_2 getTexture() {
		return AppController.getSkinManager().getSkinFor(this, false);
	}

	public p_2 loadSkinImage() {
		return AppController.getSkinManager().getSkinFor(this, true);
	}

	public boolean isLoaded() {
		return AppController.getSkinManager().isLoaded(skinId);
	}

	public boolean isCached() {
		return AppController.getSkinManager().isCached(skinId);
	}

	public boolean isHdSkin() {
		return hdSkin;
	}

	public boolean isHd() {
		return hdSkin;
	}

	public boolean hasHdSkin() {
		return hdSkin;
	}

	public void setHdSkin(boolean hdSkin) {
		this.hdSkin = hdSkin;
	}

	public boolean isRotatingSkin() {
		return rotatingSkin;
	}

	public boolean isRotating() {
		return rotatingSkin;
	}

	public void setRotatingSkin(boolean rotatingSkin) {
		this.rotatingSkin = rotatingSkin;
	}

	public boolean isSquareSkin() {
		return squareSkin;
	}

	public void setSquareSkin(boolean squareSkin) {
		this.squareSkin = squareSkin;
	}

	public boolean isTransparentSkin() {
		return transparentSkin;
	}

	public boolean isTransparent() {
		return transparentSkin;
	}

	public void setTransparentSkin(boolean transparentSkin) {
		this.transparentSkin = transparentSkin;
	}

	public boolean hasTransparentSkin() {
		return transparentSkinId > 0;
	}

	public void setTransparentSkinId(int transparentSkinId) {
		this.transparentSkinId = transparentSkinId;
		this.transparentSkin = transparentSkinId > 0;
	}

	public boolean hidesCircle() {
		return transparentSkin;
	}

	public boolean hidesBorder() {
		return transparentSkin;
	}

	public boolean hasThickBorder() {
		return hdSkin;
	}

	// ## Overlay kind of a cell ####################################################################################################################
	public static final int CATEGORY_PLAIN = 0;
	public static final int CATEGORY_HD = 1;
	public static final int CATEGORY_ANIMATED = 2;
	public static final int CATEGORY_MULTISKIN = 3;

	public int getCategory() {
		if (multiskin)
			return CATEGORY_MULTISKIN;
		if (animatedSkin)
			return CATEGORY_ANIMATED;
		return hdSkin ? CATEGORY_HD : CATEGORY_PLAIN;
	}

	/** An HD picture, loaded from the HD set. */
	public boolean isPremium() {
		return hdSkin && !isCustom();
	}

	/** A picture made of frames: animated or multiskin. */
	public boolean isCustom() {
		return animatedSkin || multiskin;
	}

	// ## Animated skins ############################################################################################################################
	public boolean isAnimatedSkin() {
		return animatedSkin;
	}

	public boolean isAnimated() {
		return animatedSkin;
	}

	public void setAnimatedSkin(boolean animatedSkin) {
		this.animatedSkin = animatedSkin;
	}

	public String getAnimationFileName() {
		return animationFileName;
	}

	public String getAnimationId() {
		return animationFileName;
	}

	public String getSkinName() {
		return animationFileName;
	}

	public void setAnimationFileName(String animationFileName) {
		this.animationFileName = animationFileName;
	}

	public int getAnimationFramespeed() {
		return animationFramespeed;
	}

	public int getAnimationSpeed() {
		return animationFramespeed;
	}

	public int getFrameDuration() {
		return animationFramespeed;
	}

	public void setAnimationFramespeed(int animationFramespeed) {
		this.animationFramespeed = animationFramespeed;
	}

	public int getAnimMaxframe() {
		return animMaxframe;
	}

	public void setAnimMaxframe(int animMaxframe) {
		this.animMaxframe = animMaxframe;
	}

	public int getFrameCount() {
		return multiskin && frameCount <= 0 ? multiskinFrames : frameCount;
	}

	public void setFrameCount(int frameCount) {
		this.frameCount = frameCount;
	}

	public int getGridColumns() {
		return gridColumns;
	}

	public void setGridColumns(int gridColumns) {
		this.gridColumns = gridColumns;
	}

	/** The cache key of this nick's frames. */
	public String getRevision() {
		return nick;
	}

	// ## Multiskins ################################################################################################################################
	public boolean isMultiSkin() {
		return multiskin;
	}

	public boolean isMultiskin() {
		return multiskin;
	}

	public void configureMultiskin(boolean multiskin, String fileName, int frames) {
		this.multiskin = multiskin;
		this.multiskinFileName = fileName;
		this.multiskinFrames = frames;
	}

	public String getMultiSkinFileName() {
		return multiskinFileName;
	}

	public String getMultiSkinId() {
		return multiskinFileName;
	}

	public String getMultiskinData() {
		return multiskinFileName;
	}

	public int getMultiskinSpeed() {
		return multiskinFrames;
	}

	// ## Sticker set ###############################################################################################################################
	public int getDefaultStickerSet() {
		return defaultStickerSet;
	}

	public int getStickerSetId() {
		return defaultStickerSet;
	}

	public void setDefaultStickerSet(int defaultStickerSet) {
		this.defaultStickerSet = defaultStickerSet;
	}

	// ## Dream skin state ##########################################################################################################################
	public void setState(String state, String stateDetail) {
		this.state = state == null ? "" : state;
		this.stateDetail = stateDetail == null ? "" : stateDetail;
		this.active = "active".equals(this.state);
	}

	public void setActive(boolean active) {
		this.active = active;
		this.state = active ? "active" : "";
	}

	public boolean isActive() {
		return active;
	}

	public boolean isPaused() {
		return "paused".equals(state);
	}

	public String getStateDetail() {
		return stateDetail;
	}

	// ## Availability in the AI skin lists #########################################################################################################
	/** The nick has no picture of its own that AI pictures could replace. */
	public boolean isDisabled() {
		return isSkinFixed();
	}

	/** An active dream skin: its picture is the dream's. */
	public boolean isHidden() {
		return active;
	}

	/** Another nick's picture: an admin or moderator nick cannot take one. */
	public boolean isLocked() {
		return permissionLevel > 0;
	}

	/** The code sent with the spawn request: the nick's password. */
	public String getSkinCode() {
		return password == null ? "" : password;
	}

	@Override
	public String toString() {
		return "Skin [id=" + id + ", nick=" + nick + ", skinId=" + skinId + ", hd=" + hdSkin + ", invisible=" + invisibleNick
				+ ", rotating=" + rotatingSkin + ", transparent=" + transparentSkin + ", stickerSet=" + defaultStickerSet + "]";
	}
}

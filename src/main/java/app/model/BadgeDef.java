package app.model;

import app.locale.TextureAsset;
import n1.b_2;

/**
 * Immutable definition of one highlight badge. The constructor is package-private, so only
 * app.model creates these.
 */
public final class BadgeDef {
	/**
	 * Stable machine id, no "array" suffix.
	 */
	private final String id;

	/**
	 * JSON/field key, e.g. "greenarray".
	 */
	private final String arrayName;

	private final int order;

	private final b_2 colour;

	/**
	 * Colour markup, e.g. "[WHITE]" or "[#rrggbbaa]".
	 */
	private final String plainText;
	/**
	 * Markup used instead of plainText in rich mode, e.g. lightbrown's "[BLACK]".
	 */
	private final String richText;

	/**
	 * Icon file name from the payload, e.g. chatDragon2.png.
	 */
	private final String iconFile;

	/**
	 * Built-in icon texture.
	 */
	private final TextureAsset iconType;

	/**
	 * True for green, gold and silver.
	 */
	private final boolean premium;

	/**
	 * Never null; Color.e when none is given.
	 */
	private final b_2 fallbackColour;

	/**
	 * True for sakura, sibamordarkred and any id without a built-in definition.
	 */
	private final boolean free;

	BadgeDef(String id, int order, b_2 colour, String plainText, String richText, String iconFile, TextureAsset icon, boolean premium, boolean free, b_2 fallbackColour) {
		this.id = id;
		// Always the id plus "array", e.g. "green" gives "greenarray". registerBadge keys the
		// built-in map by this name.
		this.arrayName = id + "array";
		this.order = order;
		this.colour = colour;
		this.plainText = plainText;
		this.richText = richText;
		this.iconFile = iconFile;
		this.iconType = icon;
		this.premium = premium;
		this.free = free;
		// Because of this substitution, getFallbackColour, getIconColor and getColor never return
		// null.
		this.fallbackColour = fallbackColour == null ? b_2.e : fallbackColour;
	}

	public String getArrayName() {
		return arrayName;
	}

	public TextureAsset getIconType() {
		return iconType;
	}

	public b_2 getColour() {
		return colour;
	}

	public String getIconFile() {
		return iconFile;
	}

	public b_2 getFallbackColour() {
		return fallbackColour;
	}

	public String getId() {
		return id;
	}

	public int getOrder() {
		return order;
	}

	public String getText(boolean richMode) {
		// richText replaces plainText only in rich mode. When there is no rich markup, both modes
		// get plainText, which may itself be null.
		return richMode && richText != null ? richText : plainText;
	}

	public boolean hasColour() {
		return colour != null;
	}

	public boolean hasCustomColor() {
		return hasColour();
	}

	/** The colour, or the fallback colour when the badge has none. */
	public b_2 getColor() {
		return colour != null ? colour : fallbackColour;
	}

	public String getColorTag(boolean richMode) {
		return getText(richMode);
	}

	/** Premium badges are drawn with a glow behind the name. */
	public boolean isGlowing() {
		return premium;
	}

	public String getIconName() {
		return iconFile;
	}

	public TextureAsset getIconAsset() {
		return iconType;
	}

	public b_2 getIconColor() {
		return fallbackColour;
	}

	public boolean hasIcon() {
		// A payload file name without a matching built-in texture still counts as an icon.
		return iconFile != null || iconType != null;
	}

	public boolean isPremium() {
		return premium;
	}

	@Override
	public String toString() {
		// For example, "green(10, coloured, icon)".
		return id + "(" + order + (colour != null ? ", coloured" : "") + (hasIcon() ? ", icon" : "") + ")";
	}
}

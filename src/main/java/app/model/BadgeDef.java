package app.model;

import app.locale.TextureAsset;
import com.badlogic.gdx.graphics.Color;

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

	private final Color colour;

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
	private final Color fallbackColour;

	/**
	 * True for sakura, sibamordarkred and any id without a built-in definition.
	 */
	private final boolean free;

	BadgeDef(String id, int order, Color colour, String plainText, String richText, String iconFile, TextureAsset icon, boolean premium, boolean free, Color fallbackColour) {
		this.id = id;
		this.arrayName = id + "array";
		this.order = order;
		this.colour = colour;
		this.plainText = plainText;
		this.richText = richText;
		this.iconFile = iconFile;
		this.iconType = icon;
		this.premium = premium;
		this.free = free;
		this.fallbackColour = fallbackColour == null ? Color.e : fallbackColour;
	}

	public String getArrayName() {
		return arrayName;
	}

	public TextureAsset getIconType() {
		return iconType;
	}

	public Color getColour() {
		return colour;
	}

	public String getIconFile() {
		return iconFile;
	}

	public Color getFallbackColour() {
		return fallbackColour;
	}

	public String getId() {
		return id;
	}

	public int getOrder() {
		return order;
	}

	public String getText(boolean richMode) {
		return richMode && richText != null ? richText : plainText;
	}

	public boolean hasColour() {
		return colour != null;
	}

	public boolean hasIcon() {
		return iconFile != null || iconType != null;
	}

	public boolean isPremium() {
		return premium;
	}

	@Override
	public String toString() {
		return id + "(" + order + (colour != null ? ", coloured" : "") + (hasIcon() ? ", icon" : "") + ")";
	}
}

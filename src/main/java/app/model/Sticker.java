package app.model;

import app.core.AppController;
import o1.p_2;

/** One sticker of a sticker set. */
public final class Sticker {
	private final int id;

	public Sticker(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** The sticker's picture, or null while it is still loading. */
	public p_2 loadImage() {
		return AppController.getSkinManager().getStickerTexture(id, true);
	}
}

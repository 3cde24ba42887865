package app.model;

import app.core.AppController;
import o1.p_2;
import z1.j0_2;

/** A sticker set: the catalogue entry (title, price, tags) and, once loaded, its stickers. */
public final class StickerSet {
	private final int id;
	private String title;
	private int price;
	private boolean privateSet;
	private int iconId;
	private int category;
	private j0_2 categories;
	private j0_2 tags;
	private Sticker[] stickers;

	public StickerSet(int id) {
		this.id = id;
	}

	/** A set the player owns; the icon is the given picture id. */
	public StickerSet(String title, int id, int iconId) {
		this.id = id;
		this.title = title;
		this.iconId = iconId;
	}

	/** The catalogue's "tags" object: its group "1" holds the tags, its group "2" the shop's categories (RemoteConfigUpdater). */
	public StickerSet(int id, String title, int price, boolean privateSet, j0_2 tags, j0_2 categories) {
		this.id = id;
		this.title = title;
		this.price = price;
		this.privateSet = privateSet;
		this.categories = categories;
		this.tags = tags;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return title;
	}

	public int getPrice() {
		return price;
	}

	public boolean isPrivateSet() {
		return privateSet;
	}

	/** Private sets are listed only for their owners. */
	public boolean isHidden() {
		return privateSet;
	}

	public int getCategory() {
		return category;
	}

	public int getCategoryId() {
		return category;
	}

	public j0_2 getCategories() {
		return categories;
	}

	public j0_2 getTags() {
		return tags;
	}

	public Sticker[] getStickers() {
		return stickers;
	}

	/** The picture id of the set's icon: the one given, else the first sticker's. */
	public int getIconId() {
		if (iconId > 0)
			return iconId;
		if (stickers != null && stickers.length > 0 && stickers[0] != null)
			return stickers[0].getId();
		return 0;
	}

	public p_2 loadIcon() {
		return AppController.getSkinManager().getStickerTexture(getIconId(), true);
	}

	public p_2 getIcon() {
		return loadIcon();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setPrivateSet(boolean privateSet) {
		this.privateSet = privateSet;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setCategories(j0_2 categories) {
		this.categories = categories;
	}

	public void setTags(j0_2 tags) {
		this.tags = tags;
	}

	public void setStickers(Sticker[] stickers) {
		this.stickers = stickers;
	}

	@Override
	public String toString() {
		return "StickerSet [id=" + id + ", title=" + title + ", price=" + price + ", icon=" + getIconId() + "]";
	}
}

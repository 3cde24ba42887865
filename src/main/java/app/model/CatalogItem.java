package app.model;

/** What nick skins and clans have in common: the server's object id and the favourite mark. */
public abstract class CatalogItem {
	protected final int id;
	protected boolean favourite;

	protected CatalogItem(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public boolean isFavourite() {
		return favourite;
	}

	public boolean isInFavorites() {
		return favourite;
	}

	public void setInFavorites(boolean favourite) {
		this.favourite = favourite;
	}
}

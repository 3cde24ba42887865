package app.model;

/**
 * Immutable record of a saved account; the constructor turns each null string into an empty one,
 * so no getter returns null.
 */
public final class DonateAccount {
	private final String id;
	private final String password;
	private final long lastUsed;
	private final String note;
	private final String masterName;

	public DonateAccount (String id, String password, String masterName, String note, long lastUsed) {
		this.id = id != null ? id : "";
		this.password = password != null ? password : "";
		this.masterName = masterName != null ? masterName : "";
		this.note = note != null ? note : "";
		this.lastUsed = lastUsed;
	}
	public String getNote () {
		return note;
	}
	/**
	 * Example: master "main" with id "42" gives "main (42)"; an empty master gives just "42".
	 */
	public String getDisplayName () {
		return masterName.length() > 0 ? masterName + " (" + id + ")" : id;
	}
	public String getId () {
		return id;
	}
	public long getLastUsed () {
		return lastUsed;
	}
	public String getMasterName () {
		return masterName;
	}
	public String getPassword () {
		return password;
	}
	/**
	 * Leaves out the password and the note.
	 */
	@Override
	public String toString () {
		return "DonateAccount{" + "id=" + id + ", masterName=" + masterName + ", lastUsed=" + lastUsed + '}';
	}
}

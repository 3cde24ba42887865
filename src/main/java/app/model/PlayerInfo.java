package app.model;

/** What the chat asks about a nick: its rank and whether it is password protected. */
public interface PlayerInfo {
	boolean isAdmin();

	boolean isModerator();

	boolean hasPassword();
}

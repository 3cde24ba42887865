package replay;

/** The server a clip was recorded on: its name, the player's name and the mode. */
public final class ReplayServerInfo {
    final String serverName;
    final String playerName;
    final String modeName;

    ReplayServerInfo(String serverName, String playerName, String modeName) {
        this.serverName = serverName == null ? "" : serverName;
        this.playerName = playerName == null ? "" : playerName;
        this.modeName = modeName == null ? "" : modeName;
    }
}

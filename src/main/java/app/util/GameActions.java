package app.util;

import app.locale.LocalizedText;
import app.login.GamePacketHandler;
import n1.b_2;

/** the HUD's one-tap game actions, sent through {@link GamePacketHandler} */
public final class GameActions {
    private GameActions() {
    }

    /** asks the server for its player list (opcode 37); the reply opens the admin window (PlayerListWindow) */
    public static void openServerAdmin() {
        GamePacketHandler.sendCommand37();
    }

    /** posts the own (or the spectated) position in the chat */
    public static void openCoordinates() {
        GamePacketHandler.sendCoordinates();
    }

    /** answers the server's "Choose your team!" with the team number, as a chat line */
    public static void selectTeam(final String team) {
        GamePacketHandler.sendChatText(team + LocalizedText.CHAT_END.localizedText());
    }

    public static b_2 toColor(final int r, final int g, final int b) {
        return GamePacketHandler.toColor(r, g, b);
    }
}

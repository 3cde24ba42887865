/*
 * Renders a game server as a button whose label act() rebuilds every frame from the server's
 * current data, and draws it twice, as a shadow and then in white, plus an optional badge when the
 * server is active. The first constructor shows player details on the long blue button, and the
 * second shows only the name on a given texture with a chosen font size.
 */
package app.ui;

import app.game.GameServer;
import app.locale.FontStyle;
import app.locale.Palette;
import app.locale.TextureAsset;

import n1.b_2;
import o1.Batch;
import o1.p_2;
import com.badlogic.gdx.utils.Align;

public class ServerButton extends Button {
    protected String label;
    protected float fontSize;
    protected boolean showPlayers;
    protected GameServer server;
    protected boolean showBadge;

    public ServerButton(final GameServer server) {
        super(TextureAsset.LONG_BLUE_BUTTON.getRegion(), 0, 0);
        this.server = server;
        // getStats() serves both as the initial label and as the server id tested in act().
        this.label = server.getStats();
        this.fontSize = 26;
        this.showPlayers = true;
        s0(server.getStats());
        this.showBadge = false;
    }

    public void setBadgeVisible(boolean visible) {
        this.showBadge = visible;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!showPlayers) {
            // Name-only mode: the label is just the name builder's text.
            s0(label = String.valueOf(server.getNameBuilder()));
        } else {
            // The detail text is used only when it is longer than one character; otherwise the
            // name builder's text is used.
            String text = String.valueOf(server.getDetailText().length() > 1 ? server.getDetailText() : server.getNameBuilder());
            if (server.getStats().equals("supernova1")) {
                // Strips player-count words in English, Russian and French plus the prefix. "MS -
                // 12 players" becomes "SuperNova  12", with a double space left where the prefix
                // was.
                text = ("SuperNova " + server.getNameBuilder()).replace(" players", "").replace(" игроков", "").replace(" joueurs", "").replace("MS -", "");
            }
            if (server.getStats().equals("supernova2")) {
                text = ("SuperNova " + server.getNameBuilder()).replace(" players", "").replace(" игроков", "").replace(" joueurs", "").replace("CS -", "");
            }
            label = text;
            s0(text);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The shadow is offset by at least 3, or by fontSize / 12 when larger: 26 gives 3 and 48
        // gives 4. The white copy is drawn after it, on top.
        FontStyle.MENU.drawTruncatedColored(label, fontSize,
                Palette.SHADOW,
                N() + Math.max(3, fontSize / 12),
                Q(1) - Math.max(3, fontSize / 12),
                (int) M(),
                Align.center);

        FontStyle.MENU.drawTruncatedColored(label, fontSize, b_2.WHITE,
                N(),
                Q(1),
                (int) M(),
                Align.center);

        // The badge needs both an active server and setBadgeVisible(true), and it sits 56 in from
        // the right edge.
        if (server.isActive() && showBadge) {
            batch.C(TextureAsset.FLBOT.getRegion(),
                    N() + M() - 56,
                    P() + 28, 40, 40);
        }
    }

    public void setFontSize(float size) {
        this.fontSize = size;
    }

    public ServerButton(GameServer server, p_2 tex, final float size) {
        super(tex, 0, 0);
        this.server = server;
        this.label = server.getStats();
        this.fontSize = size;
        // This constructor turns off player details, so act() only shows the name.
        this.showPlayers = false;
        s0(server.getStats());
        this.showBadge = false;
    }
}

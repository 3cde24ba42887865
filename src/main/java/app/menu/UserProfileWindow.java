package app.menu;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import n1.b_2;
import v1.j_2;
import v1.k_2;

/**
 * The player's account window (ScreenManager.showProfile): name, id, level, points and
 * balance of the signed-in account. A click beside the panel or on the button closes it.
 */
public final class UserProfileWindow extends j_2 {

    private final n1.j_2 viewport = AppController.getVideoInfo().getCamera();

    public UserProfileWindow() {
        Q0();
    }

    @Override
    public void Q0() {
        super.Q0();

        o();
        C0(viewport.j, viewport.k);
        Button glow = new Button(TextureAsset.GLOW.getTexture(), -100, -100);
        glow.C0(viewport.j + 200, viewport.k + 200);
        glow.p0(b_2.i);
        glow.m(new y1.d_2() {
            @Override
            public void l(k_2 event, float x, float y) {
                f0();
            }
        });
        S0(glow);

        Button panel = new Button(TextureAsset.PANEL.getTexture(),
                viewport.a.e - TextureAsset.PANEL.getTexture().b() / 2,
                viewport.a.f - TextureAsset.PANEL.getTexture().a() / 2);
        S0(panel);

        TextLabel title = new TextLabel(LocalizedText.ACCOUNT_SETTINGS.localizedText(), FontStyle.MENU, 36, b_2.e);
        title.z0(10, panel.A() - 52, 1);
        title.H0(panel.M() - 40);
        panel.S0(title);

        TextLabel details = new TextLabel(describeAccount(), FontStyle.MENU, 26, Palette.TEXT);
        details.H0(panel.M() - 40);
        details.z0(20, panel.A() - 120, 10);
        panel.S0(details);

        StyledLabel close = new StyledLabel(LocalizedText.OK.localizedText(), FontStyle.MENU, 60, b_2.e, TextureAsset.BLUE_BUTTON.getTexture());
        close.y0(panel.M() / 2.0F - close.M() / 2.0F, 25);
        close.setClickAction(new Runnable() {
            @Override
            public void run() {
                f0();
            }
        });
        panel.S0(close);
    }

    private static String describeAccount() {
        if (!AppController.getProfile().isLoggedIn()) {
            return LocalizedText.SIGN_IN_VIA.localizedText();
        }
        StringBuilder text = new StringBuilder();
        String name = AppController.getProfile().getServerName();
        if (name != null) {
            text.append(name).append('\n');
        }
        text.append("ID #").append(AppController.getSettings().getUserId()).append('\n');
        text.append(LocalizedText.LEVEL.localizedText()).append(' ').append(AppController.getProfile().getLevel()).append('\n');
        text.append(AppController.getProfile().getTotalPoints()).append(" pts");
        String balance = AppController.getProfile().getBalance();
        if (balance != null) {
            text.append('\n').append(balance);
        }
        return text.toString();
    }
}

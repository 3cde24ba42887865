/*
 * Shows an about panel over a backdrop sized to the camera, listing the build and, when the data
 * store reports a newer build, a notice and a download button. The constructor calls Q0 once to
 * build every child, and j re-centres the backdrop and panel against the camera each time it runs.
 * Tapping the backdrop or the OK button calls f0, the tilde button toggles the chat console, and
 * the download button opens the default external link.
 */
package app.menu;

import app.chat.ExternalLinks;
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

public final class AboutDialog extends j_2 {

    private Button glow;
    private Button panel;

    private final n1.j_2 viewport = AppController.getVideoInfo().getCamera();

    public AboutDialog() {
        Q0();
    }

    @Override
    public void Q0() {
        super.Q0();

        o();
        C0(viewport.j, viewport.k);
        // The backdrop starts at -100,-100 and is 200 larger than the camera on each axis, so it
        // overhangs every edge by 100.
        glow = new Button(TextureAsset.GLOW.getTexture(), -100, -100);
        glow.C0(viewport.j + 200, viewport.k + 200);
        glow.p0(b_2.i);

        glow.m(new y1.d_2() {
            @Override
            public void l(k_2 event, float x, float y) {
                f0();
            }
        });
        S0(glow);

        panel = new Button(TextureAsset.PANEL.getTexture(),
                viewport.a.e - TextureAsset.PANEL.getTexture().b() / 2,
                viewport.a.f - TextureAsset.PANEL.getTexture().a() / 2);

        S0(panel);

        int currentBuild = AppController.getDataStore().getLatestBuild();
        // Outdated only when the reported latest build is strictly greater than 51070; an equal or
        // lower number shows no notice and no download button.
        boolean buildOutdated = (currentBuild > 51070);

        TextLabel title = new TextLabel("Petri Dish v5.1.7", FontStyle.MENU, 36, b_2.e);
        title.z0(10, panel.A() - 52, 1);
        title.setAlign(1);
        title.setWrap(true);
        title.I0(20);
        title.H0(panel.M() - 40);
        panel.S0(title);

        // The reported build is printed even when it is not newer, e.g. a latest of 51070 gives
        // "build 51070" and then "(last official is 51070)".
        String versionString = "build 51070" + "\n(last official is " + currentBuild + ")";
        if (buildOutdated) {
            versionString += "\n\n" + LocalizedText.NEW_VERSION_IS_AVAILABLE.localizedText() + "!";
        }
        TextLabel version = new TextLabel(versionString, FontStyle.MENU, 26, Palette.TEXT);
        version.H0(panel.M() - 40);
        version.setAlign(1);
        version.z0(20, panel.A() - 120, 10);
        panel.S0(version);

        StyledLabel btn = new StyledLabel(LocalizedText.OK.localizedText(), FontStyle.MENU, 60, b_2.e, TextureAsset.BLUE_BUTTON.getTexture());
        btn.y0(panel.M() / 2.0F - btn.M() / 2.0F, 25);

        btn.setClickAction(new Runnable() {
            @Override
            public void run() {
                f0();
            }
        });
        panel.S0(btn);

        if (buildOutdated) {
            StyledLabel download = new StyledLabel(LocalizedText.DOWNLOAD.localizedText(), FontStyle.MENU, 40, b_2.e, TextureAsset.YELLOW_BUTTON.getTexture());
            // The download button copies the OK button's size and sits 15 above the OK button's
            // top edge, and both are centred on the panel.
            download.C0(btn.M(), btn.A());
            download.y0(panel.M() / 2.0F - download.M() / 2.0F, btn.P() + btn.A() + 15);

            download.setClickAction(new Runnable() {
                @Override
                public void run() {
                    ExternalLinks.openDefaultLink();
                }
            });
            panel.S0(download);
        }

        StyledLabel tilde = new StyledLabel("~", FontStyle.GAME, 40, b_2.e, TextureAsset.BLOB.getTexture());
        tilde.C0(56, 56);
        tilde.p0(b_2.g);
        tilde.y0(panel.M() - 72, 27);

        tilde.setClickAction(new Runnable() {
            @Override
            public void run() {
                AppController.getChatManager().toggleConsole();
            }
        });
        panel.S0(tilde);
    }

    @Override
    public void j(final float delta) {
        super.j(delta);

        glow.C0(viewport.j + 200, viewport.k + 200);
        // The panel origin is recomputed from its own size, so the panel stays centred when the
        // camera changes.
        panel.y0(viewport.a.e - panel.M() / 2.0F, viewport.a.f - panel.A() / 2.0F);
    }
}

/*
 * Builds a cashback screen that shows the global cashback, the user cashback and their sum, all
 * read from the profile. The constructor only posts Q0 to ThreadUtil.runOnMain, and all building
 * happens in that task. The glow, the title box and the two window panels are placed in Q0. On
 * each call, j applies their positions again with the same values. Only the glow's listener does
 * anything, calling f0. The other three listeners have empty bodies.
 */
package app.account;

import app.core.AppController;
import app.core.ThreadUtil;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;

public final class CashbackScreen extends v1.j_2 {
    protected final n1.j_2 viewport = AppController.getVideoInfo().getVirtualSize();

    // Components
    protected StyledLabel titleBox;
    protected Button window2Panel;
    protected Button window3Panel;
    protected Button glow;
    protected TextLabel stickersGlobalLabel;
    protected TextLabel stickersUserLabel;
    protected TextLabel stickersTotalLabel;

    @Override
    public void Q0() {
        super.Q0();
        o();

        titleBox = new StyledLabel(LocalizedText.CASHBACK_TITLE.localizedText(), FontStyle.MENU, 40, n1.b_2.e, TextureAsset.WINDOW1.getTexture(), this.viewport.a.e - TextureAsset.WINDOW1.getTexture().b() / 2, 70.0F + this.viewport.a.f);
        window2Panel = new Button(TextureAsset.WINDOW2.getTexture(), 0.0F, -140.0F);
        window2Panel.r0(140.0F);
        window3Panel = new Button(TextureAsset.WINDOW3.getTexture(), 0.0F, -TextureAsset.WINDOW3.getTexture().a());
        glow = new Button(TextureAsset.GLOW.getTexture(), -100.0f, -100.0f);
        // These -100 offsets and +200 additions to the viewport's j and k are repeated in j, so
        // the two places must be changed together.
        glow.C0(((n1.j_2) viewport).j + 200.0f, ((n1.j_2) viewport).k + 200.0f);
        glow.p0(n1.b_2.i);
        S0(glow);
        S0(titleBox);
        titleBox.S0(window2Panel);
        window2Panel.S0(window3Panel);

        // The three labels sit 60, 120 and 180 units below window2Panel.A(), each at x -35, so
        // each new row needs the next 60-unit step.
        stickersGlobalLabel = new TextLabel(LocalizedText.CASHBACK_STICKERS_GLOBAL.localizedText() + ": " + AppController.getProfile().getGlobalCashback() + "%", FontStyle.MENU, 25, Palette.GREEN_MID, -35.0f, window2Panel.A() - 60.0f);
        stickersGlobalLabel.setAlign(20);
        stickersUserLabel = new TextLabel(LocalizedText.CASHBACK_STICKERS_USER.localizedText() + ": " + AppController.getProfile().getUserCashback() + "%", FontStyle.MENU, 25, Palette.GREEN_MID, -35.0f, window2Panel.A() - 120.0f);
        stickersUserLabel.setAlign(20);
        // Both cashback strings are parsed with Integer.parseInt, which throws
        // NumberFormatException for anything but a plain decimal integer and would end Q0 before
        // any label is attached. Example: user "3" and global "5" give a total of 8%.
        int totalBonus = Integer.parseInt(AppController.getProfile().getUserCashback()) + Integer.parseInt(AppController.getProfile().getGlobalCashback());
        stickersTotalLabel = new TextLabel(LocalizedText.CASHBACK_STICKERS_TOTAL.localizedText() + ": " + totalBonus + "%", FontStyle.MENU, 25, Palette.RED_DARK, -35.0f, window2Panel.A() - 180.0f);
        stickersTotalLabel.setAlign(20);

        stickersGlobalLabel.H0(TextureAsset.WINDOW2.getTexture().b());
        stickersUserLabel.H0(TextureAsset.WINDOW2.getTexture().b());
        stickersTotalLabel.H0(TextureAsset.WINDOW2.getTexture().b());

        window2Panel.S0(stickersGlobalLabel);
        window2Panel.S0(stickersUserLabel);
        window2Panel.S0(stickersTotalLabel);

        glow.m(new y1.d_2() {
            public void l(final v1.k_2 event, final float x, final float y) {
                CashbackScreen.this.f0();
            }
        });
        titleBox.m(new y1.d_2() {
            public void l(final v1.k_2 event, final float x, final float y) {
            }
        });
        window2Panel.m(new y1.d_2() {
            public void l(final v1.k_2 event, final float x, final float y) {
            }
        });
        window3Panel.m(new y1.d_2() {
            public void l(final v1.k_2 event, final float x, final float y) {
            }
        });
    }

    @Override
    public void j(float delta) {
        super.j(delta);
        // The null checks let j run before the posted Q0 task has assigned these fields.
        if (glow != null) {
            glow.y0(-100.0f, -100.0f);
            glow.C0(((n1.j_2) viewport).j + 200.0f, ((n1.j_2) viewport).k + 200.0f);
        }
        if (titleBox != null) {
            titleBox.y0(this.viewport.a.e - TextureAsset.WINDOW1.getTexture().b() / 2, 70.0F + this.viewport.a.f);
        }
        if (window2Panel != null) {
            window2Panel.y0(0.0F, -140.0F);
        }
        if (window3Panel != null) {
            window3Panel.y0(0.0F, -TextureAsset.WINDOW3.getTexture().a());
        }
    }

    /**
     * The screen is built later, in the task posted to ThreadUtil.runOnMain, so the component
     * fields may still be null right after construction.
     */
    public CashbackScreen() {
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                CashbackScreen.this.Q0();
            }
        });
    }
}

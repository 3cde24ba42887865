/*
 * Builds a modal confirm dialog: a backdrop, plus a panel holding a title, a confirm button, a
 * cancel button and, when body text is given, a body shown either as a plain label or inside a
 * scroll pane. The constructor stores every text and callback before calling Q0, which reads them.
 * The buttons run onConfirm and onCancel, and a backdrop tap runs onDismiss when it is not null. j
 * re-places the backdrop and panel from the current viewport on every call.
 */
package app.menu;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import n1.b_2;
import v1.k_2;
import v1.Touchable;
import x1.ScrollPane;
import x1.Skin;
import y1.d_2;

public class ConfirmDialog extends v1.j_2 {
    protected final n1.j_2 viewport = AppController.getVideoInfo().getCamera();

    protected CharSequence title;
    protected CharSequence body;
    protected CharSequence confirmText;
    protected CharSequence cancelText;
    protected Runnable onConfirm;
    protected Runnable onCancel;
    protected Runnable onDismiss;

    protected Button glow;
    protected Button panel;
    protected StyledLabel titleButton;
    protected StyledLabel confirmButton;
    protected StyledLabel cancelButton;
    protected TextLabel bodyLabel;
    protected ScrollPane scrollPane;

    public ConfirmDialog(CharSequence title,
                         CharSequence body,
                         CharSequence confirmText,
                         CharSequence cancelText,
                         Runnable onConfirm,
                         Runnable onCancel,
                         Runnable onDismiss) {
        this.title = title;
        this.body = body;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onDismiss = onDismiss;
        Q0();
        // With no onDismiss the whole dialog is set Touchable.disabled, after Q0 has built it.
        if (onDismiss == null) F0(Touchable.disabled);
    }

    @Override
    public void Q0() {
        super.Q0();
        o();

        glow = new Button(TextureAsset.GLOW.getTexture(), -100, -100);
        glow.C0(viewport.j + 200, viewport.k + 200);
        glow.p0(b_2.i);

        panel = new Button(TextureAsset.PANEL.getTexture(),
                viewport.a.e - TextureAsset.PANEL.getTexture().b() / 2,
                viewport.a.f - 270);

        titleButton = new StyledLabel(title, FontStyle.MENU, 40, b_2.e,
                TextureAsset.DONATE_EMPTY_BG_BUTTON.getTexture());
        titleButton.setAlign(1);
        titleButton.I0(0);
        titleButton.H0(panel.M());
        titleButton.setUnderlined(true);

        // Both buttons are centred across the panel by taking half the PANEL width minus half
        // their own texture width; confirm sits at 130 and cancel at 25.
        confirmButton = new StyledLabel(confirmText, FontStyle.MENU, 40, b_2.e,
                TextureAsset.RED_BUTTON.getTexture(),
                TextureAsset.PANEL.getTexture().b() / 2 - TextureAsset.RED_BUTTON.getTexture().b() / 2, 130);
        cancelButton = new StyledLabel(cancelText, FontStyle.MENU, 60, b_2.e,
                TextureAsset.BLUE_BUTTON.getTexture(),
                TextureAsset.PANEL.getTexture().b() / 2 - TextureAsset.BLUE_BUTTON.getTexture().b() / 2, 25);

        panel.S0(titleButton);
        panel.S0(confirmButton);
        panel.S0(cancelButton);

        // Body length picks the layout: over 100 characters goes into a scroll pane at size 28, 1
        // to 100 into a fixed label at size 32, and null or empty adds no body, gives the panel
        // r0(370) and moves the title to K0(270) in GREEN_MID with no underline. A 150-character
        // body takes the first branch, and a 40-character one takes the second.
        if (body != null && body.length() > 100) {
            bodyLabel = new TextLabel(body, FontStyle.MENU, 28,
                    Palette.GREEN_MID, 0, 0);
            bodyLabel.H0(TextureAsset.PANEL.getTexture().b() - 50);

            Skin skin = new Skin();
            skin.e("vScrollKnob", TextureAsset.KNOB.getTexture());
            ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
            scrollPaneStyle.f = skin.h("vScrollKnob");

            scrollPane = new ScrollPane(bodyLabel, scrollPaneStyle);
            scrollPane.n0(30, 255, panel.M() - 55, 203);
            scrollPane.T1(true, false);
            scrollPane.M1(false);

            titleButton.K0(500);
            panel.S0(scrollPane);
        } else if (body != null && body.length() > 0) {
            bodyLabel = new TextLabel(body, FontStyle.MENU, 32,
                    Palette.GREEN_MID, 35,
                    TextureAsset.PANEL.getTexture().a() - 220);
            bodyLabel.H0(TextureAsset.PANEL.getTexture().b() - 50);
            bodyLabel.setAlign(1);
            bodyLabel.z0(35, TextureAsset.PANEL.getTexture().a() - 185, 8);

            titleButton.K0(500);
            panel.S0(bodyLabel);
        } else {
            panel.r0(370);
            titleButton.K0(270);
            titleButton.setColor(Palette.GREEN_MID);
            titleButton.setUnderlined(false);
        }

        S0(glow);
        S0(panel);

        confirmButton.setOnClick(onConfirm);
        cancelButton.setOnClick(onCancel);

        panel.m(new d_2() {
            @Override
            public void l(k_2 inputEvent, float v, float v2) {
            }
        });
        // Unlike the panel, whose l is empty, the backdrop forwards to onDismiss and does nothing
        // when it is null.
        glow.m(new d_2() {
            @Override
            public void l(k_2 inputEvent, float v, float v2) {
                if (onDismiss != null) onDismiss.run();
            }
        });
    }

    /**
     * Calls super.j first, then resets glow to -100, -100 with C0 values 200 beyond the viewport's
     * j and k, and re-centres the panel on viewport.a.e and viewport.a.f using the PANEL texture
     * width and the panel's own A(). Because of this, the dialog follows the viewport on every
     * call, and each null check skips its part while that field is unset.
     */
    @Override
    public void j(float delta) {
        super.j(delta);
        if (glow != null) {
            glow.y0(-100, -100);
            glow.C0(viewport.j + 200, viewport.k + 200);
        }
        if (panel != null) {
            panel.y0(viewport.a.e - TextureAsset.PANEL.getTexture().b() / 2,
                    viewport.a.f - panel.A() / 2);
        }
    }
}

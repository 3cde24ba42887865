/*
 * Builds a modal message dialog from the camera taken in the constructor. It holds a full-screen
 * glow button behind a panel that carries a title, an optional message, a confirm button and three
 * icon buttons. The constructor stores the texts and actions and then calls Q0, which builds the
 * widgets and wires their click handlers. Every j call reapplies the positions from the current
 * viewport fields, so the layout keeps following the camera.
 */
package app.menu;

import app.chat.ExternalLinks;
import app.core.AppController;
import app.locale.FontStyle;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import n1.b_2;
import v1.f_2;
import v1.j_2;
import v1.k_2;
import v1.Touchable;
import x1.ScrollPane;

public final class MessageDialog extends j_2 {
    protected Button glow;
    protected Button panel;

    protected Button vkIcon;
    protected Button discordIcon;
    protected Button emailIcon;

    protected TextLabel titleLabel;
    protected TextLabel messageLabel;
    protected StyledLabel okButton;
    protected ScrollPane content;
    protected f_2 extra;

    /**
     * Read again on every j call, so changes to its j, k and a.e/a.f values move the glow and the
     * panel.
     */
    protected final n1.j_2 viewport;
    protected CharSequence message;
    protected CharSequence heading;
    protected CharSequence buttonText;
    protected Runnable okAction;
    protected Runnable closeAction;

    public ScrollPane getContent() {
        return content;
    }

    public MessageDialog(final CharSequence msg, final CharSequence head, final CharSequence btnText, final Runnable resultLogic, final Runnable closeLogic) {
        this.viewport = AppController.getVideoInfo().getCamera();

        this.message = msg;
        this.heading = head;
        this.buttonText = btnText;
        this.okAction = resultLogic;
        this.closeAction = closeLogic;

        // Q0 reads message, heading, buttonText, okAction and closeAction, so they must all be
        // assigned before this call.
        Q0();

        // Without a close action the dialog is passed Touchable.disabled.
        if (closeLogic == null) {
            F0(Touchable.disabled);
        }
    }

    @Override
    public void Q0() {
        super.Q0();

        o();
        C0(viewport.j, viewport.k);
        glow = new Button(TextureAsset.GLOW.getTexture(), -100, -100);
        glow.C0(viewport.j + 200, viewport.k + 200);
        glow.p0(b_2.i);

        // The position is viewport.a.e and viewport.a.f, each minus half of the PANEL texture's
        // b() and a() values.
        panel = new Button(
                TextureAsset.PANEL_RED.getTexture(),
                viewport.a.e - TextureAsset.PANEL.getTexture().b() / 2,
                viewport.a.f - TextureAsset.PANEL.getTexture().a() / 2);
        titleLabel = new TextLabel(heading, FontStyle.MENU, 40, b_2.e);
        titleLabel.z0(10, TextureAsset.PANEL.getTexture().a() - 52, 1);
        titleLabel.H0(TextureAsset.PANEL.getTexture().b() - 30);
        titleLabel.setAlign(1);
        titleLabel.setWrap(true);
        titleLabel.I0(0);
        titleLabel.H0(panel.M());

        // buttonText must be non-null because length() is called on it. Its length picks the font
        // size: "OK" (2) gets 60, a 15-character text gets 40, and a 25-character text gets 24.
        if (buttonText.length() < 10) {
            okButton = new StyledLabel(buttonText, FontStyle.MENU, 60, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(),
                    TextureAsset.PANEL.getTexture().b() / 2 - TextureAsset.BLUE_BUTTON.getTexture().b() / 2, 25);
        } else if (buttonText.length() < 20) {
            okButton = new StyledLabel(buttonText, FontStyle.MENU, 40, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(),
                    TextureAsset.PANEL.getTexture().b() / 2 - TextureAsset.BLUE_BUTTON.getTexture().b() / 2, 25);
        } else {
            okButton = new StyledLabel(buttonText, FontStyle.MENU, 24, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(),
                    TextureAsset.PANEL.getTexture().b() / 2 - TextureAsset.BLUE_BUTTON.getTexture().b() / 2, 25);
        }

        // message is optional. When it is null, messageLabel stays null, the icons keep their
        // default position, and j skips repositioning them.
        if (message != null) {
            messageLabel = new TextLabel(message, FontStyle.MENU, 34, Palette.TEXT, 0, 0);
            messageLabel.H0(TextureAsset.PANEL.getTexture().b() - 50);
            messageLabel.setAlign(1);

            panel.S0(messageLabel);

            // This placement depends on okButton.P(), so okButton has to be created before this
            // line.
            messageLabel.y0(30, okButton.P() + 267);
        }

        // The icons sit at messageLabel.N() plus 80, 230 and 380, which makes them 150 apart, and
        // all three use messageLabel.P() minus 120.
        vkIcon = new Button(TextureAsset.SOC_VK.getTexture());
        if (messageLabel != null) {
            vkIcon.y0(messageLabel.N() + 80, messageLabel.P() - 120);
        }
        vkIcon.C0(96, 96);
        discordIcon = new Button(TextureAsset.SOC_DISCORD.getTexture());
        if (messageLabel != null) {
            discordIcon.y0(messageLabel.N() + 230, messageLabel.P() - 120);
        }
        discordIcon.C0(96, 96);
        emailIcon = new Button(TextureAsset.SOC_EMAIL.getTexture());
        if (messageLabel != null) {
            emailIcon.y0(messageLabel.N() + 380, messageLabel.P() - 120);
        }
        emailIcon.C0(96, 96);

        panel.S0(titleLabel);
        panel.S0(vkIcon);
        panel.S0(discordIcon);
        panel.S0(emailIcon);
        panel.S0(okButton);
        vkIcon.Q0();
        discordIcon.Q0();
        emailIcon.Q0();

        if (extra != null) {
            panel.S0(extra);
        }

        S0(glow);
        S0(panel);

        // With a null okAction, the button gets no click action from this class.
        if (okAction != null) {
            okButton.setClickAction(okAction);
        }

        // All three icon actions call ExternalLinks.openRecovery.
        Runnable vkAction = new Runnable() {
            @Override
            public void run() {
                ExternalLinks.openRecovery();
            }
        };

        Runnable discordAction = new Runnable() {
            @Override
            public void run() {
                ExternalLinks.openRecovery();
            }
        };

        Runnable emailAction = new Runnable() {
            @Override
            public void run() {
                ExternalLinks.openRecovery();
            }
        };

        vkIcon.setClickAction(vkAction);
        discordIcon.setClickAction(discordAction);
        emailIcon.setClickAction(emailAction);

        // This listener has an empty body, so taps on the panel run no dialog action.
        panel.m(new y1.d_2() {
            @Override
            public void l(k_2 event, float x, float y) {
                // nothing to do
            }
        });
        // Taps on the glow run closeAction, but only when one was given.
        glow.m(new y1.d_2() {
            @Override
            public void l(k_2 event, float x, float y) {
                if (closeAction != null) {
                    closeAction.run();
                }
            }
        });
    }

    /**
     * Runs every frame and recomputes the glow, panel, message and icon positions from the same
     * offsets Q0 uses.
     */
    @Override
    public void j(final float delta) {
        super.j(delta);

        if (glow != null) {
            glow.y0(-100, -100);
            glow.C0(viewport.j + 200, viewport.k + 200);
        }

        if (panel != null) {
            // The vertical offset halves panel.A(), whereas Q0 used the PANEL texture's a() value.
            panel.y0(viewport.a.e - TextureAsset.PANEL.getTexture().b() / 2,
                    viewport.a.f - panel.A() / 2.0F);
            if (messageLabel != null) {
                messageLabel.y0(30, okButton.P() + 267);
                vkIcon.y0(messageLabel.N() + 80, messageLabel.P() - 120);
                discordIcon.y0(messageLabel.N() + 230, messageLabel.P() - 120);
                emailIcon.y0(messageLabel.N() + 380, messageLabel.P() - 120);
            }
        }
    }
}

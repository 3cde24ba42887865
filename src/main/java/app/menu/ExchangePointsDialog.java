/*
 * Shows a dialog for converting PvP points, built on the same backdrop-and-panel layout as
 * ConfirmDialog. Field initializers read the title, the client balance and the profile's points
 * string when the dialog is constructed, before the constructor body calls Q0. Q0 branches on
 * whether that points string equals "0". With none, it offers a button that closes this dialog and
 * opens the buy-points dialog. Otherwise it adds six amount buttons, each opening a confirm prompt
 * through the dialog manager that converts that amount on yes. A backdrop tap runs onDismiss when
 * it is set.
 */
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
import v1.k_2;
import v1.Touchable;
import x1.ScrollPane;
import x1.Skin;
import y1.d_2;

public class ExchangePointsDialog extends v1.j_2 {
    protected final n1.j_2 viewport = AppController.getVideoInfo().getCamera();

    protected CharSequence balanceTitle = LocalizedText.PVP_GET_PVP_BALANCE.localizedText();
    protected CharSequence message = "";
    protected CharSequence balanceText = String.valueOf(AppController.getPidManager().getPvpClient().getPvpBalance());
    /**
     * Compared with "0" and read with Integer.parseInt below, so it is expected to hold a plain
     * integer; a value parseInt cannot read throws NumberFormatException out of Q0 and so out of
     * the constructor.
     */
    protected CharSequence balance = AppController.getProfile().getPvpPoints();

    protected Runnable onExchange;
    protected Runnable onLater;
    protected Runnable onDismiss;

    protected Button glow;
    protected Button panel;
    protected TextLabel balanceLabel;
    protected TextLabel messageLabel;
    protected StyledLabel exchangeButton;
    protected StyledLabel laterButton;
    protected ScrollPane scrollPane;

    public ExchangePointsDialog(Runnable onExchange,
                                Runnable onNotNow,
                                Runnable onDismiss) {
        this.onExchange = onExchange;
        this.onLater = onNotNow;
        this.onDismiss = onDismiss;
        Q0();
        if (onDismiss == null) F0(Touchable.disabled);
    }

    @Override
    public void Q0() {
        super.Q0();
        o();

        // With no points the message is a single fixed text; otherwise the balance is spliced in,
        // so a balance of 12 yields the your-balance text, then "12. ", then the how-much text.
        if (balance.equals("0")) {
            message = LocalizedText.PVP_NO_PTS.localizedText();
        } else {
            message = LocalizedText.PVP_YOUR_BALANCE.localizedText() + balance + ". "
                    + LocalizedText.PVP_HOW_MUCH_TO_CONVERT.localizedText();
        }

        glow = new Button(TextureAsset.GLOW.getTexture(), -100, -100);
        glow.C0(viewport.j + 200, viewport.k + 200);
        glow.p0(b_2.i);

        panel = new Button(TextureAsset.PANEL.getTexture(),
                viewport.a.e - TextureAsset.PANEL.getTexture().b() / 2,
                viewport.a.f - 270);

        balanceLabel = new TextLabel(balanceTitle, FontStyle.MENU, 40, b_2.e,
                TextureAsset.PANEL.getTexture().b() / 2, TextureAsset.PANEL.getTexture().a() - 63);
        balanceLabel.setAlign(1);
        balanceLabel.setShadow(true);
        balanceLabel.I0(0);
        balanceLabel.H0(panel.M());

        String exchangeText = LocalizedText.PVP_YES_EXCHANGE.localizedText();
        if (balance.equals("0")) {
            exchangeText = LocalizedText.PVP_WANNA_BUY_PTS.localizedText();
        }
        exchangeButton = new StyledLabel(exchangeText, FontStyle.MENU,
                30, b_2.e, TextureAsset.GREEN_BUTTON.getTexture(),
                TextureAsset.PANEL.getTexture().b() / 2 - TextureAsset.RED_BUTTON.getTexture().b() / 2, 130);

        laterButton = new StyledLabel(LocalizedText.PVP_NEXT_TIME.localizedText(), FontStyle.MENU,
                30, b_2.e, TextureAsset.RED_BUTTON.getTexture(),
                TextureAsset.PANEL.getTexture().b() / 2 - TextureAsset.BLUE_BUTTON.getTexture().b() / 2 - 20, 25);


        panel.S0(balanceLabel);
        panel.S0(exchangeButton);
        panel.S0(laterButton);

        // Amount buttons sit 77 apart starting at x 76 and y 200, so the sixth, for 50, is at 76 +
        // 5 * 77 = 461.
        if (!balance.equals("0")) {
            exchangeButton.G0(false);
            String[] startPoints = {"1", "5", "10", "15", "25", "50"};
            for (int i = 0; i < startPoints.length; i++) {
                // amount is final so each click handler converts its own value.
                final String amount = startPoints[i];
                StyledLabel pointAdderButton = new StyledLabel(amount, FontStyle.MENU, 24, b_2.e,
                        TextureAsset.BACK_BUTTON.getTexture(), 76 + i * 77, 200);
                pointAdderButton.C0(60, 60);
                panel.S0(pointAdderButton);

                int parsedCoins = Integer.parseInt(String.valueOf(balance));
                // Amounts above the balance get the grey texture and no click handler; with a
                // balance of 12, the 1, 5 and 10 buttons are clickable and 15, 25 and 50 are grey.
                if (Integer.parseInt(amount) > parsedCoins) {
                    pointAdderButton.setTexture(TextureAsset.BACK_GRAY_BUTTON.getTexture());
                } else {
                    pointAdderButton.setOnClick(new Runnable() {
                        @Override
                        public void run() {
                            // The prompt gets null for the body and for the last callback. Yes
                            // converts the amount, closes both the prompt and this dialog, and
                            // shows the start message with 2. No closes only the prompt.
                            AppController.getDialogs().showConfirmDialog(
                                    LocalizedText.PVP_CONVERT_TITLE.localizedText(),
                                    null,
                                    LocalizedText.YES.localizedText(),
                                    LocalizedText.NO.localizedText(),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            AppController.getPidManager().getPvpClient().convertPoints(Integer.parseInt(amount));
                                            AppController.getDialogs().hideConfirmDialog();
                                            AppController.getDialogs().hideExchangeDialog();
                                            AppController.getPidManager().getPvpClient().showMessage(LocalizedText.PVP_CONVERT_START.localizedText(), 2);
                                        }
                                    },
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            AppController.getDialogs().hideConfirmDialog();
                                        }
                                    },
                                    null);
                        }
                    });
                }
            }
        }

        // Same length rule as ConfirmDialog's body: over 100 characters scrolls at size 28, 1 to
        // 100 uses a fixed label at size 32, and otherwise the panel gets r0(370) and the title
        // moves to K0(260) in GREEN_MID without shadow.
        if (message != null && message.length() > 100) {
            messageLabel = new TextLabel(message, FontStyle.MENU, 28,
                    Palette.GREEN_MID, 0, 0);
            messageLabel.H0(TextureAsset.PANEL.getTexture().b() - 50);

            Skin skin = new Skin();
            skin.e("vScrollKnob", TextureAsset.KNOB.getTexture());
            ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
            scrollPaneStyle.f = skin.h("vScrollKnob");

            scrollPane = new ScrollPane(messageLabel, scrollPaneStyle);
            scrollPane.n0(30, 255, panel.M() - 55, 203);
            scrollPane.T1(true, false);
            scrollPane.M1(false);

            panel.S0(scrollPane);
        } else if (message != null && message.length() > 0) {
            messageLabel = new TextLabel(message, FontStyle.MENU, 32,
                    Palette.GREEN_MID, 35,
                    TextureAsset.PANEL.getTexture().a() - 220);
            messageLabel.H0(TextureAsset.PANEL.getTexture().b() - 50);
            messageLabel.setAlign(1);
            messageLabel.z0(35, TextureAsset.PANEL.getTexture().a() - 185, 8);

            panel.S0(messageLabel);
        } else {
            panel.r0(370);
            balanceLabel.K0(260);
            balanceLabel.setColor(Palette.GREEN_MID);
            balanceLabel.setShadow(false);
        }

        S0(glow);
        S0(panel);

        // Attached whatever the balance is; its label was chosen earlier, with the buy-points text
        // when the balance is "0".
        exchangeButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().hideExchangeDialog();
                AppController.getDialogs().showBuyPointsDialog();
            }
        });

        laterButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().hideExchangeDialog();
            }
        });

        // The panel's l is empty, while the backdrop's l forwards to onDismiss only when it is
        // set.
        panel.m(new d_2() {
            @Override
            public void l(k_2 inputEvent, float v, float v2) {
            }
        });
        glow.m(new d_2() {
            @Override
            public void l(k_2 inputEvent, float v, float v2) {
                if (onDismiss != null) onDismiss.run();
            }
        });
    }
}

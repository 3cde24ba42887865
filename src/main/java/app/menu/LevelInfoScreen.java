/*
 * Shows a modal with a player's level, experience, experience still needed and the state of the
 * experience bonus. The constructor stores the three numbers and calls buildLayout, which runs the
 * Q0 override; Q0 clears all children and builds every actor again, so it can run repeatedly
 * without stacking duplicates. The first three labels are fixed when the layout is built, while
 * act calls update every frame to rebuild only the bonus line from the profile, so its countdown
 * keeps moving. Clicking the glow, the title or the info panel closes the dialog through the
 * controller's dialogs.
 */
package app.menu;

import app.core.AppController;
import n1.b_2;
import n1.j_2;
import y1.d_2;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.login.UserAccount;
import v1.k_2;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class LevelInfoScreen extends v1.j_2 {

    protected final j_2 viewport = AppController.getVideoInfo().getScreenSize();

    protected Button glow;
    protected Button infoPanel;
    protected Button bottomPanel;
    protected StyledLabel titleLabel;

    // campi della modale
    protected TextLabel levelLabel;
    protected TextLabel expLabel;
    protected TextLabel expNeededLabel;
    protected Button donateButton;
    protected TextLabel bonusLabel;
    /**
     * Digits are grouped with commas using US symbols whatever the device locale, and there are no
     * decimals; for example 1234567 is shown as "1,234,567".
     */
    DecimalFormat numberFormat = new DecimalFormat("###,###,###,###,###", new DecimalFormatSymbols(Locale.US));
    protected int level;
    protected long exp;
    protected long expNeeded;

    /**
     * The three values must be stored before buildLayout, because the labels read them while they
     * are being built. Nothing reads them afterwards, so changing them later only shows after
     * another buildLayout.
     */
    public LevelInfoScreen(int level, long exp, long expNeeded) {
        this.level = level;
        this.exp = exp;
        this.expNeeded = expNeeded;
        buildLayout();
    }

    /** Builds the view again (the toFront override, Q0, holds the body). */
    public void buildLayout() {
        Q0();
    }

    @Override
    public void Q0() {
        super.Q0();
        // Clearing first is what lets buildLayout be called again without leaving a second copy of
        // every actor on screen.
        clearChildren();

        // titolo
        titleLabel = new StyledLabel(LocalizedText.INFO.localizedText(), FontStyle.MENU,
                40,
                b_2.TEXT_COLOR,
                TextureAsset.WINDOW1.getTexture(),
                viewport.a.e - TextureAsset.WINDOW1.getTexture().getMinWidth() / 2,
                viewport.a.f + 35);

        // sfondo
        infoPanel = new Button(TextureAsset.WINDOW2.getTexture(), viewport.a.e - TextureAsset.WINDOW2.getTexture().getMinWidth() / 2, titleLabel.getY() - 70);
        infoPanel.setHeight(70);
        // The y is minus the texture's own minimum height. Because it is added as a child of
        // infoPanel below, its top edge meets infoPanel's origin.
        bottomPanel = new Button(TextureAsset.WINDOW3.getTexture(), 0, -TextureAsset.WINDOW3.getTexture().getMinHeight());

        // sfondo nero dissolvente
        glow = new Button(TextureAsset.GLOW.getTexture(), -100, -100);
        // The -100 offset and the +200 size make the glow overhang by 100 on every side.
        glow.setSize(viewport.j + 200, viewport.k + 200);
        glow.setColor(b_2.GLOW_TINT);

        // abilita markup font
        FontStyle fs = FontStyle.MENU;
        // FontStyle.MENU is a shared constant, so this flag applies to every label drawn with that
        // font. The labels below are created while it is set, and it is cleared again before the
        // method ends.
        fs.getFont().getData().u = true;

        // labels
        levelLabel = new TextLabel(LocalizedText.LVL_POPUP_HINT_4.localizedText() +
                "[GOLDENROD]" + level,
                fs, 30f, b_2.MUTED_COLOR);
        levelLabel.setShadow(false);
        levelLabel.setPosition(50, 40);

        expLabel = new TextLabel(LocalizedText.LVL_POPUP_HINT_5.localizedText() +
                "[GOLDENROD]" + numberFormat.format(exp),
                fs, 30f, b_2.MUTED_COLOR);
        expLabel.setShadow(false);
        // Each row is placed relative to the previous label. Level is at y 40, experience at 40 -
        // 30 = 10 and experience needed at 10 - 30 = -20. The bonus line then goes to -60 and the
        // donate button to -75.
        expLabel.setPosition(50, levelLabel.getY() - 30);

        expNeededLabel = new TextLabel(LocalizedText.LVL_POPUP_HINT_6.localizedText() +
                "[GOLDENROD]" + numberFormat.format(expNeeded),
                fs, 30f, b_2.MUTED_COLOR);
        expNeededLabel.setShadow(false);
        expNeededLabel.setPosition(50, expLabel.getY() - 30);

        // bottone dona exp
        String countdown = UserAccount.formatCountdown(AppController.getProfile().getExpExpireTime());
        // With a factor of 50 the text ends in "+50% (" followed by the formatted countdown and
        // ")".
        String bonus = LocalizedText.LVL_POPUP_HINT_10.localizedText() +
                "[GOLDENROD]+" + AppController.getProfile().getExpFactor() + "% (" + countdown + ")";
        // se exp booster disattivo mostra hint 9
        String remain = AppController.getProfile().isExpActive() ?
                bonus : LocalizedText.LVL_POPUP_HINT_9.localizedText();
        bonusLabel = new TextLabel(remain, fs, 30f, b_2.MUTED_COLOR);
        bonusLabel.setShadow(false);
        // The bonus text is indented to x 90 so it clears the 48-wide donate button placed at x
        // 40.
        bonusLabel.setPosition(90, expNeededLabel.getY() - 40);
        donateButton = new Button(TextureAsset.DONATE_EXP_BUFF.getTexture());
        donateButton.setSize(48, 48);
        donateButton.setPosition(40, bonusLabel.getY() - 15);
        // Resetting here keeps other text drawn with the shared MENU font from parsing markup.
        fs.getFont().getData().u = false;

        // aggiungi tutto
        addActor(glow);
        addActor(titleLabel);
        addActor(infoPanel);

        // These are children of infoPanel, so the coordinates given above are relative to it and
        // they move with it.
        infoPanel.addActor(bottomPanel);
        infoPanel.addActor(levelLabel);
        infoPanel.addActor(expLabel);
        infoPanel.addActor(expNeededLabel);
        infoPanel.addActor(donateButton);
        infoPanel.addActor(bonusLabel);

        // listeners
        glow.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
                AppController.getDialogs().close();
            }
        });

        titleLabel.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
                AppController.getDialogs().close();
            }
        });

        infoPanel.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
                AppController.getDialogs().close();
            }
        });

        bottomPanel.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
            }
        });
    }

    /** Runs each frame: keeps the bonus line current. */
    @Override
    public void act(float delta) {
        super.act(delta);
        // The bonus line is refreshed after the superclass has run its actions for the frame.
        update(delta);
    }

    /**
     * This repeats the bonus text logic from Q0 word for word, so any change to that format must
     * be made in both places. The delta passed in is not read, and the label text is replaced
     * every frame whether or not it changed.
     */
    public void update(float batch) {
        String countdown = UserAccount.formatCountdown(AppController.getProfile().getExpExpireTime());
        String bonus = LocalizedText.LVL_POPUP_HINT_10.localizedText() +
                "[GOLDENROD]+" + AppController.getProfile().getExpFactor() + "% (" + countdown + ")";
        String remain = AppController.getProfile().isExpActive() ?
                bonus : LocalizedText.LVL_POPUP_HINT_9.localizedText();
        bonusLabel.setText(remain);
    }
}

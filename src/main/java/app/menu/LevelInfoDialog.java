/*
 * Shows a player's level, the two experience figures given to the constructor and the
 * experience-buff status in a small window. The constructor stores level, expNeeded and expTotal
 * before calling Q0, which turns them into labels placed at fixed offsets inside mainWindow. Q0
 * builds the buff status line once, and each j call rebuilds it from the profile, so the time left
 * keeps updating while the dialog is open. The glow, title and main-window handlers all hide the
 * dialog, and the footer's handler does nothing.
 */
package app.menu;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.login.UserAccount;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class LevelInfoDialog extends v1.j_2
{
    protected StyledLabel titleBox;

    protected Button mainWindow;
    protected Button footerWindow;
    protected Button glowWindow;
    protected Button buffIcon;
    protected TextLabel levelLabel;
    protected TextLabel expLabel;
    protected TextLabel nextLevelLabel;
    protected TextLabel buffHintLabel;
    protected TextLabel buffStatusLabel;

    protected final n1.j_2 viewport = AppController.getVideoInfo().getCamera();

    /**
     * Grouping by three with US symbols always gives commas, whatever the device locale. For
     * example, 1234567 formats as "1,234,567" and 950 as "950".
     */
    DecimalFormat numberFormat = new DecimalFormat("###,###,###,###,###", new DecimalFormatSymbols(Locale.US));

    protected int level;
    protected long expNeeded;
    protected long expTotal;

    public LevelInfoDialog(int level, long expNeeded, long expTotal)
    {
        super();

        // These must be set before Q0 runs, because Q0 turns them into label text. If Q0 were
        // called first, the labels would show 0.
        this.level = level;
        this.expNeeded = expNeeded;
        this.expTotal = expTotal;

        Q0();
    }

    @Override
    public void Q0()
    {
        super.Q0();

        o();

        String titleText = LocalizedText.INFO.localizedText();
        this.titleBox       = new StyledLabel(titleText, FontStyle.MENU, 40, n1.b_2.e, TextureAsset.WINDOW1.getTexture(), this.viewport.a.e - TextureAsset.WINDOW1.getTexture().b() /2,  this.viewport.a.f + 60);
        this.mainWindow     = new Button(TextureAsset.WINDOW2.getTexture(), this.viewport.a.e - TextureAsset.WINDOW2.getTexture().b() /2, this.titleBox.P() - 120);
        // The 120 here matches the offset below titleBox.P() on the line above.
        this.mainWindow.r0(120);
        this.footerWindow   = new Button(TextureAsset.WINDOW3.getTexture(), 0, -TextureAsset.WINDOW3.getTexture().a());
        this.glowWindow     = new Button(TextureAsset.GLOW.getTexture(),   -100,     -100);
        this.glowWindow.C0(this.viewport.j + 200, this.viewport.k + 200);
        this.glowWindow.p0(n1.b_2.i);

        // The u flag on MENU's font stays set for every label built below and is cleared again
        // before the widgets are attached.
        FontStyle.MENU.getFont().q().u = true;
        this.levelLabel = new TextLabel(LocalizedText.LVL_POPUP_HINT_1.localizedText() + "[GOLDENROD]" + this.level, FontStyle.MENU, 30, n1.b_2.x);
        this.levelLabel.setWrap(false);
        this.levelLabel.y0(50, 80);

        this.expLabel = new TextLabel(LocalizedText.LVL_POPUP_HINT_2.localizedText() + "[GOLDENROD]" + this.numberFormat.format((long)this.expNeeded), FontStyle.MENU, 30, n1.b_2.x);
        this.expLabel.setWrap(false);
        // Each stat line sits 30 below the previous label's P(). levelLabel is at y 80, expLabel
        // is at its P() - 30, and nextLevelLabel is at expLabel's P() - 30.
        this.expLabel.y0(50, this.levelLabel.P() - 30);

        this.nextLevelLabel = new TextLabel(LocalizedText.LVL_POPUP_HINT_3.localizedText() + "[GOLDENROD]" + this.numberFormat.format((long)this.expTotal), FontStyle.MENU, 30, n1.b_2.x);
        this.nextLevelLabel.setWrap(false);
        this.nextLevelLabel.y0(50, this.expLabel.P() - 30);

        // constant hint
        this.buffHintLabel = new TextLabel(LocalizedText.LVL_POPUP_HINT_7.localizedText() + "[RED]" + LocalizedText.LVL_POPUP_HINT_8.localizedText(), FontStyle.MENU, 25, n1.b_2.v);
        this.buffHintLabel.setWrap(false);
        // The hint and the status line are both offset from nextLevelLabel rather than from each
        // other. The status is 40 below at x 90, and the hint is 80 below at x 50.
        this.buffHintLabel.y0(50, this.nextLevelLabel.P() - 80);

        // buff status
        String timeleft = UserAccount.formatTime(AppController.getProfile().getExpBuffTimeLeft());
        // The time left and the percent are read even when there is no buff, and then the whole
        // text is replaced by HINT_9. With a 25 percent buff, the line reads HINT_10, then "+25%",
        // then the formatted time in brackets.
        String statusText = LocalizedText.LVL_POPUP_HINT_10.localizedText() + "[GOLDENROD]+" + AppController.getProfile().getExpBuffPercent() +"%"  + " (" + timeleft + ")";
        if (!AppController.getProfile().hasExpBuff())
        {
            statusText = LocalizedText.LVL_POPUP_HINT_9.localizedText();
        }

        this.buffStatusLabel = new TextLabel(statusText, FontStyle.MENU, 30, n1.b_2.x);
        this.buffStatusLabel.setWrap(false);
        this.buffStatusLabel.y0(90, this.nextLevelLabel.P() - 40);

        this.buffIcon = new Button(TextureAsset.DONATE_EXP_BUFF.getTexture());
        this.buffIcon.C0(48, 48);
        // The icon at x 40 sits left of the status text at x 90, and 15 below the status label's
        // P().
        this.buffIcon.y0(40, this.buffStatusLabel.P() - 15);

        FontStyle.MENU.getFont().q().u = false;

        this.S0(this.glowWindow);
        this.S0(this.titleBox);
        this.S0(this.mainWindow);
        this.mainWindow.S0(this.footerWindow);
        this.mainWindow.S0(this.levelLabel);
        this.mainWindow.S0(this.expLabel);
        this.mainWindow.S0(this.nextLevelLabel);
        this.mainWindow.S0(this.buffHintLabel);
        this.mainWindow.S0(this.buffIcon);
        this.mainWindow.S0(this.buffStatusLabel);

        this.glowWindow.m(new y1.d_2()
        {
            @Override
            public void l(v1.k_2 event, float x, float y)
            {
                AppController.getDialogs().hideLevelInfoDialog();
            }
        });

        this.titleBox.m(new y1.d_2()
        {
            @Override
            public void l(v1.k_2 event, float x, float y)
            {
                AppController.getDialogs().hideLevelInfoDialog();
            }
        });

        this.mainWindow.m(new y1.d_2()
        {
            @Override
            public void l(v1.k_2 event, float x, float y)
            {
                AppController.getDialogs().hideLevelInfoDialog();
            }
        });

        this.footerWindow.m(new y1.d_2()
        {
            @Override
            public void l(v1.k_2 event, float x, float y)
            {
            }
        });
    }

    @Override
    public void j(float delta)
    {
        // This repeats Q0's status-text logic so that the buff time and percent follow the
        // profile. The two copies must build the same form of text, or the line changes shape
        // after the first call.
        String timeleft = UserAccount.formatTime(AppController.getProfile().getExpBuffTimeLeft());
        String statusText = LocalizedText.LVL_POPUP_HINT_10.localizedText() + "[GOLDENROD]+" + AppController.getProfile().getExpBuffPercent() +"%"  + " (" + timeleft + ")";
        if (!AppController.getProfile().hasExpBuff())
        {
            statusText = LocalizedText.LVL_POPUP_HINT_9.localizedText();
        }
        this.buffStatusLabel.setText(statusText);
    }
}

/*
 * Composite bar made of a name label, a value label, a fill button and a donate icon. setProgress
 * and setLeftText only store values, and j applies them each frame. j lays out the labels, sizes
 * the fill from percent, and passes flags to G0 for the donate icon according to the profile's
 * canDonate.
 */
package app.chat;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.StyledLabel;

/**
 * Progress bar with a left label, a percentage text and a donation buff icon.
 */
public final class StatusBar extends v1.j_2 {

    /**
     * Set only by setProgress; zero or negative values give an empty fill.
     */
    private byte percent = 0;

    private StyledLabel nameLabel;
    private StyledLabel valueLabel;

    private Button fillBar;

    private Button donateIcon;

    private CharSequence leftText;
    private CharSequence rightText;

    /**
     * Children are added in the order fillBar, valueLabel, nameLabel, donateIcon.
     */
    public StatusBar() {
        nameLabel = new StyledLabel("", FontStyle.GAME, 14, n1.b_2.e,
                TextureAsset.BLOB.getTexture());
        valueLabel = new StyledLabel("", FontStyle.GAME, 14, n1.b_2.e,
                TextureAsset.BAR_GOLDENROD.getTexture());

        fillBar = new Button(TextureAsset.BAR.getTexture());
        donateIcon = new Button(TextureAsset.DONATE_EXP_BUFF.getTexture());
        donateIcon.C0(50, 50);

        leftText = "0";
        rightText = "0";

        S0(fillBar);
        S0(valueLabel);
        S0(nameLabel);
        S0(donateIcon);

        donateIcon.Q0();
        Q0();

        // Starts hidden.
        G0(false);

        nameLabel.p0(n1.b_2.A);
        nameLabel.setUnderlined(false);
        nameLabel.C0(24, 24);
    }

    @Override
    public void j(float delta) {
        valueLabel.setUnderlined(false);
        // The value label takes the width left after nameLabel.O(1), and fillBar starts at the
        // same x.
        valueLabel.C0(M() - nameLabel.O(1), 24);
        valueLabel.y0(nameLabel.O(1), 0);

        nameLabel.setText(leftText);
        valueLabel.setText(rightText);

        // Fill ratio of the bar, clamped to 1.
        float sp = percent <= 0 ? 0 : 100f / percent;
        float width = sp <= 0 ? 0 : 1f / sp;
        width = width > 1 ? 1 : width;
        fillBar.C0(valueLabel.M() * width, 24);
        fillBar.y0(nameLabel.O(1), 0);

        // canDonate is checked every frame, so the icon can come back after being turned off.
        if (!donateIcon.X() && AppController.getProfile().canDonate()) {
            donateIcon.G0(true);
        }

        if (donateIcon.X()) {
            donateIcon.y0((nameLabel.O(1) + M()) - donateIcon.A(), -32);
            donateIcon.Q0();

            // Hide the icon once donating is no longer possible.
            if (!AppController.getProfile().canDonate()) {
                donateIcon.G0(false);
            }
        }
    }

    /**
     * setProgress(40, -5) yields "40% (-5)", and an increase of zero adds no suffix.
     */
    public void setProgress(byte newProgress, int futureIncrease) {
        percent = newProgress;
        String text = (int) newProgress + "%";
        if (futureIncrease > 0) {
            text += " (+" + futureIncrease + ")";
        }
        if (futureIncrease < 0) {
            text += " (-" + Math.abs(futureIncrease) + ")";
        }

        rightText = text;
    }

    public void setLeftText(CharSequence text) {
        leftText = text;
    }

    /** The level number shown in the bar's blob. */
    public void setPid(String level) {
        setLeftText(level);
    }
}

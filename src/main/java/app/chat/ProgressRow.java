/*
 * Shows one row made of a name label, a value label and a bar whose width follows a byte percent.
 * The setters only store text and percent, and j() pushes them into the labels and resizes the bar
 * on every frame.
 */
package app.chat;

import app.locale.FontStyle;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.StyledLabel;

public final class ProgressRow extends v1.j_2 {

	private Button bar;
	private byte percent;
	private StyledLabel nameLabel;
	private StyledLabel valueLabel;
	private CharSequence nameText;
	private CharSequence valueText;

	public ProgressRow() {
		nameText = "0";
		nameLabel = new StyledLabel("",FontStyle.GAME,14f, n1.b_2.e,TextureAsset.BLOB.getTexture());
		valueText ="0";
		valueLabel = new StyledLabel("",FontStyle.GAME,14f,n1.b_2.e,TextureAsset.BAR_DARKGREEN.getTexture());
		percent=0;
		bar=new Button(TextureAsset.BAR.getTexture());
		S0(bar);
		S0(valueLabel);
		S0(nameLabel);
		Q0();
		G0(false);
		nameLabel.p0(new n1.b_2(0x008800FF));
		nameLabel.setUnderlined(false);
		nameLabel.C0(24f, 24f);
	}

	@Override
	public void j(float delta) {

		valueLabel.setUnderlined(false);
		valueLabel.C0(M()-nameLabel.getMetric(1),24f);
		valueLabel.y0(nameLabel.getMetric(1),0);

		nameLabel.setText(nameText);
		valueLabel.setText(valueText);


		// Bar fill is percent/100, clamped to at most a full bar.
		float ratio = percent <= 0 ? 0f : 100f/percent;
		// Example: percent 40 gives ratio 2.5 and scale 0.4, so the bar spans 40% of the value
		// label's width. Zero or a negative value gives an empty bar, and anything above 100 is
		// clamped to a full bar.
		float scale = ratio <= 0 ? 0f : 1f/ratio;
		if(scale>1f) scale=1f;
		bar.C0(valueLabel.M()*scale, 24f);
		bar.y0(nameLabel.getMetric(1),0);

	}

	/**
	 * Example: 40 with delta 3 gives "40% (+3)", with delta -5 it gives "40% (-5)", and with 0 it
	 * gives just "40%".
	 */
	public void setValue(byte n,int delta) {
		percent=n;
		String d="";
		if(delta>0) d="(+"+delta+")";
		valueText = n+"%"+(delta>0?" "+d:"");
		if(delta<0) valueText=n+"%"+(delta<0?" (-"+Math.abs(delta)+")":"");
	}

	public void setName(CharSequence s) {nameText=s;}


	/** The level number shown in the row's blob. */
	public void setPid(String level) {
		setName(level);
	}

	public void setProgress(byte percent, int delta) {
		setValue(percent, delta);
	}
}

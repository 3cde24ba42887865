/*
 * Shows a modal text-entry dialog on a panel over a full-screen glow: a title, an optional hint, a
 * caller-supplied PasswordField under a line texture, and an OK button. The constructors store the
 * fields and call Q0, which builds and wires the widgets. The OK button runs the given Runnable,
 * and a click on glow calls f0(). j repeats the glow and panel calls, using a different panel
 * value when screenBounds.k exceeds screenBounds.j.
 */
package app.menu;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.PasswordField;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import n1.b_2;
import n1.j_2;
import v1.f_2;
import v1.k_2;
import y1.d_2;

public final class InputDialog extends v1.j_2 {

	protected Button glow;
	protected Button panel;

	protected TextLabel titleLabel;
	protected TextLabel hintLabel;

	protected StyledLabel okButton;
	protected PasswordField inputField;

	protected final  j_2 screenBounds = AppController.getVideoInfo().getCamera();

	protected CharSequence titleText;
	protected CharSequence hintText;

	protected Runnable onOk;

	/**
	 * The three-argument form sets hintText to an empty string rather than to null.
	 */
	public  InputDialog(CharSequence title, PasswordField input, Runnable ok) {
		super();

		titleText = title;
		inputField = input;
		onOk = ok;
		hintText = "";

		Q0();
	}

	/**
	 * A null hint skips the hint label and leaves the input field at its first position.
	 */
	public  InputDialog(CharSequence title, CharSequence hint, PasswordField input, Runnable ok) {
		super();

		titleText = title;
		inputField = input;
		onOk = ok;
		hintText = hint;
		Q0();
	}


	@Override
	public void Q0() {
		super.Q0();
		o();

		C0(screenBounds.j, screenBounds.k);

		glow = new Button(TextureAsset.GLOW.getTexture(), -100.0f, -100.0f);
		glow.C0(screenBounds.j + 200.0f, screenBounds.k + 200.0f);
		glow.p0(b_2.i);

		panel = new Button(TextureAsset.PANEL.getTexture(),
				screenBounds.a.e - TextureAsset.PANEL.getTexture().b() / 2,
				screenBounds.a.f - TextureAsset.PANEL.getTexture().a() / 2);

		titleLabel = new TextLabel(titleText, FontStyle.MENU, 40.0f, b_2.e, 20.0f,
				TextureAsset.PANEL.getTexture().a() - 62);
		titleLabel.H0(TextureAsset.PANEL.getTexture().b() - 40);
		titleLabel.setAlign(1);
		titleLabel.setShadow(true);
		okButton = new StyledLabel(LocalizedText.OK.localizedText(), FontStyle.MENU, 60.0f, b_2.e,
				TextureAsset.BLUE_BUTTON.getTexture(),
				TextureAsset.PANEL.getTexture().b() / 2 - TextureAsset.BLUE_BUTTON.getTexture().b() / 2, 25.0f);
		// inputField must be non-null: its values are set here and then read by the hint shift and
		// the line.
		inputField.y1(1);
		inputField.C0(440.0f, 50.0f);
		inputField.z0(panel.M() / 2.0f, panel.A() / 2.0f + 60.f, 1);
		hintLabel = new TextLabel(hintText, FontStyle.MENU, 30.0f, Palette.BLUE_DARK);
		hintLabel.setAlign(1);
		hintLabel.setShadow(false);
		hintLabel.H0(440.0f);

		// With a hint, the field's P() drops by 140 and the hint label is set at titleLabel.P()
		// minus 30.
		if(hintText != null)
		{
			
			inputField.y0(inputField.N(), inputField.P() - 140.0f);
			
			hintLabel.z0(panel.M() / 2.0f, titleLabel.P() - 30.0f, 2);
		}
		
		
		// Built after the hint shift, since O(1) and Q(4) read the field's final values.
		f_2 line = new Button(TextureAsset.LINE.getTexture());
		line.H0(480.0f);
		line.z0(inputField.O(1), inputField.Q(4), 4);

		
		panel.S0(titleLabel);

		panel.S0(line);
		panel.S0(inputField);

		panel.S0(okButton);
		if(hintText != null)
			panel.S0(hintLabel);
		
		S0(glow);
		S0(panel);

		// Without onOk, okButton gets no handler here.
		if (onOk != null) {
			okButton.setOnClick(onOk);
		}

		panel.m(new d_2() {
			@Override
			public void clicked(final k_2 event, final float x, final float y) {
				// Ignore panel clicks
			}
		});

		glow.m(new d_2() {
			@Override
			public void clicked(final k_2 event, final float x, final float y) {
				f0();
			}
		});
	}

	@Override
	public void j(float delta) {
		super.j(delta);

		if (glow != null) {
			glow.y0(-100.0f, -100.0f);
			glow.C0(screenBounds.j + 200.0f, screenBounds.k + 200.0f);
		}

		if (panel != null) {
			panel.y0(screenBounds.a.e - TextureAsset.PANEL.getTexture().b() / 2,
					(screenBounds.a.f - panel.A() / 2.0f));
			// When k exceeds j, the centred panel value is replaced by k minus the panel's A()
			// minus 100; for example, k 1280 and A() 500 give 680.
			if (screenBounds.k > screenBounds.j) {
				panel.y0(screenBounds.a.e - TextureAsset.PANEL.getTexture().b() / 2, (screenBounds.k
						- panel.A() - 100.0f));
			}
		}
	}

	public PasswordField getInput() {
		return inputField;
	}
}

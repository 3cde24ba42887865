/*
 * Builds a full-screen modal for a banned account: a glow backdrop, a red panel with a banned
 * heading, an optional title message, three social buttons and a confirm button whose font size
 * depends on its text length. The constructor stores the texts and callbacks and then calls Q0,
 * which creates and wires the children. Each frame, act places the glow, panel, message and social
 * buttons again from the current Screen values. Clicking the confirm button runs onOk, clicking
 * the glow runs onClose, and each social button opens the recovery link.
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
import v1.f_2;
import v1.j_2;
import v1.k_2;
import v1.Touchable;

public final class AccountBannedDialog extends j_2 {
	protected final n1.j_2 Screen = AppController.getVideoInfo().getScreen();

	protected CharSequence title;
	protected CharSequence subtitle;
	protected Runnable onOk;
	protected Runnable onClose;
	protected Button vkButton;
	protected Button discordButton;
	protected Button emailButton;

	protected Button glow;
	protected Button panel;
	protected TextLabel messageLabel;
	protected TextLabel bannedLabel;
	protected StyledLabel okButton;
	protected x1.ScrollPane contentGroup;
	protected f_2 extraActor;
	protected CharSequence buttonText;

	/**
	 * The callbacks are stored before Q0 runs because Q0 reads onOk and onClose when it wires
	 * clicks. buttonText must be non-null, since Q0 calls length() on it.
	 */
	public AccountBannedDialog(final CharSequence title, final CharSequence subtitle, CharSequence buttonText, final Runnable onOk,
							   final Runnable onClose) {
		this.title = title;
		this.subtitle = subtitle;
		this.buttonText = buttonText;
		this.onOk = onOk;
		this.onClose = onClose;
		Q0();

		// With no close callback, the glow listener would have nothing to run, and F0 is given
		// Touchable.disabled.
		if (onClose == null) {
			F0(Touchable.disabled);
		}
	}

	@Override
	public void Q0() {
		super.Q0();
		o();

		C0(Screen.j, Screen.k);

		glow = new Button(TextureAsset.GLOW.getTexture(), -100, -100);
		glow.C0(Screen.j + 200, Screen.k + 200);
		glow.p0(b_2.i);

		// The panel draws the PANEL_RED texture but takes its offsets from half of the PANEL
		// texture's b() and a().
		panel = new Button(TextureAsset.PANEL_RED.getTexture(), Screen.a.e - TextureAsset.PANEL.getTexture().b() / 2, Screen.a.f
				- TextureAsset.PANEL.getTexture().a() / 2);

		bannedLabel = new TextLabel(LocalizedText.ACCOUNT_IS_BANNED.localizedText(), FontStyle.MENU, 40, b_2.e);
		bannedLabel.z0(10, TextureAsset.PANEL.getTexture().a() - 52, 1);
		bannedLabel.H0(TextureAsset.PANEL.getTexture().b() - 30);
		bannedLabel.setAlign(1);
		bannedLabel.setWrap(true);
		bannedLabel.I0(0);
		bannedLabel.H0(panel.M());


		// Font size drops as the text grows. Fewer than 10 characters use 60, 10 to 19 use 40, and
		// 20 or more use 24, so an 8-character label gets 60 and a 25-character one gets 24. The
		// texture and x offset are the same in all three cases.
		if (buttonText.length() < 10) {
			okButton = new StyledLabel(buttonText, FontStyle.MENU, 60, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(),
					TextureAsset.PANEL.getTexture().b() / 2 - TextureAsset.BLUE_BUTTON.getTexture().b() / 2, 25);
		} else

			if (buttonText.length() < 20) {
				okButton = new StyledLabel(buttonText, FontStyle.MENU, 40, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(),
						TextureAsset.PANEL.getTexture().b() / 2 - TextureAsset.BLUE_BUTTON.getTexture().b() / 2, 25);
			} else {

				okButton = new StyledLabel(buttonText, FontStyle.MENU, 24, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(),
						TextureAsset.PANEL.getTexture().b() / 2 - TextureAsset.BLUE_BUTTON.getTexture().b() / 2, 25);
			}


		// A message label is made even when title is null, as an empty one outside the panel. The
		// social buttons and act take their coordinates from messageLabel.N() and P(), so it must
		// exist.
		if (title != null) {
			messageLabel = new TextLabel(title, FontStyle.MENU, 34, Palette.GREEN_MID, 0, 0);
			messageLabel.H0(TextureAsset.PANEL.getTexture().b() - 50);
			messageLabel.setAlign(1);
			this.panel.S0(messageLabel);
			messageLabel.y0(30, okButton.P() + 267);
		} else {
			messageLabel = new TextLabel("", FontStyle.MENU, 34, Palette.GREEN_MID, 0, 0);
			messageLabel.y0(30, okButton.P() + 267);
		}

		// The three social buttons share one row 120 below the message label, at x offsets of 80,
		// 230 and 380, which puts them 150 apart.
		vkButton = new Button(TextureAsset.SOC_VK.getTexture());
		vkButton.y0(messageLabel.N() + 80, messageLabel.P() - 120);
		vkButton.C0(96, 96);

		discordButton = new Button(TextureAsset.SOC_DISCORD.getTexture());
		discordButton.y0(messageLabel.N() + 230, messageLabel.P() - 120);
		discordButton.C0(96, 96);

		emailButton = new Button(TextureAsset.SOC_EMAIL.getTexture());
		emailButton.y0(messageLabel.N() + 380, messageLabel.P() - 120);
		emailButton.C0(96, 96);

		panel.S0(bannedLabel);

		panel.S0(vkButton);
		panel.S0(discordButton);
		panel.S0(emailButton);


		panel.S0(okButton);
		
		vkButton.Q0();
		discordButton.Q0();
		emailButton.Q0();

		if (extraActor != null)
			panel.S0(extraActor);

		S0(glow);
		S0(panel);

		if (onOk != null)
			okButton.setClickAction(onOk);

		// All three actions call ExternalLinks.openRecovery, so the result is the same whichever
		// social button is pressed.
		Runnable runnableVk = new Runnable() {
			@Override
			public void run() {
				ExternalLinks.openRecovery();
			}
		};

		Runnable runnableDs = new Runnable() {
			@Override
			public void run() {
				ExternalLinks.openRecovery();
			}
		};

		Runnable runnableEm = new Runnable() {
			@Override
			public void run() {
				ExternalLinks.openRecovery();
			}
		};

		vkButton.setClickAction(runnableVk);
		discordButton.setClickAction(runnableDs);
		emailButton.setClickAction(runnableEm);


		panel.m(new y1.d_2() {
			@Override
			public void l(k_2 event, float x, float y) {

			}
		});

		// The panel's listener above has an empty body; only the glow's listener runs onClose, and
		// only when one was given.
		glow.m(new y1.d_2() {
			@Override
			public void l(k_2 event, float x, float y) {
				if (onClose != null)
					onClose.run();
			}
		});
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (glow != null) {
			glow.y0(-100, -100);
			glow.C0(Screen.j + 200, Screen.k + 200);
		}

		// Inside this block, messageLabel and okButton are used without null checks, which holds
		// once Q0 has finished. The panel's vertical offset here uses its own A() rather than the
		// texture's a().
		if (panel != null) {
			panel.y0(Screen.a.e - TextureAsset.PANEL.getTexture().b() / 2, Screen.a.f - panel.A() / 2);
			messageLabel.y0(30, okButton.P() + 267);

			vkButton.y0(messageLabel.N() + 80, messageLabel.P() - 120);
			discordButton.y0(messageLabel.N() + 230, messageLabel.P() - 120);
			emailButton.y0(messageLabel.N() + 380, messageLabel.P() - 120);


		}
	}

	public x1.ScrollPane getContentGroup() {
		return contentGroup;
	}
}

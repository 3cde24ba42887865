/*
 * Builds a red-panel dialog over a full-screen glow, with a fixed localized title, a message,
 * three social link buttons and an action button. The constructor stores the texts and callbacks
 * and calls Q0. The message's font size depends on the language, and Arabic swaps the message
 * label for six separate localized lines. The social buttons take their values from messageLabel,
 * so Q0 always makes one, and j recomputes messageLabel and the three buttons from actionButton on
 * each call, using offsets that differ from Q0's. The action button runs onOk, and a click on glow
 * runs onClose.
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
import n1.j_2;
import v1.f_2;
import v1.k_2;
import v1.Touchable;
import x1.ScrollPane;
import y1.d_2;

public final class SocialLinksDialog extends v1.j_2 {
	protected Button glow;
	protected Button panel;

	protected TextLabel titleLabel;
	protected TextLabel messageLabel;

	protected StyledLabel actionButton;

	protected Button vkButton;
	protected Button discordButton;
	protected Button telegramButton;
	protected ScrollPane scrollView;

	protected final j_2 screenBounds = AppController.getVideoInfo().getCamera();

	protected f_2 extraWidget;

	protected CharSequence messageText;
	protected CharSequence subtitleText;
	protected CharSequence buttonText;

	protected Runnable onOk;
	protected Runnable onClose;

	public SocialLinksDialog(final CharSequence message, final CharSequence subtitle, final CharSequence button,
			final Runnable action, final Runnable close) {
		super();

		messageText = message;
		subtitleText = subtitle;
		buttonText = button;
		onOk = action;
		onClose = close;

		Q0();

		// With no close callback, F0 is given Touchable.disabled.
		if (close == null) {
			F0(Touchable.disabled);
		}
	}

	@Override
	public void Q0() {
		super.Q0();
		o();
		C0(screenBounds.j, screenBounds.k);

		glow = new Button(TextureAsset.GLOW.getTexture(), -100.0f, -100.0f);
		glow.C0(screenBounds.j + 200.0f, screenBounds.k + 200.0f);
		glow.p0(b_2.i);

		// Always uses the red texture, while the origin is computed from the PANEL texture's b()
		// and a().
		panel = new Button(TextureAsset.PANEL_RED.getTexture(),
				screenBounds.a.e - TextureAsset.PANEL.getTexture().b() / 2,
				screenBounds.a.f - TextureAsset.PANEL.getTexture().a() / 2);
		
		
		// The title is always YEAR8_TITLE; the message argument goes into the body label below.
		titleLabel = new TextLabel( LocalizedText.YEAR8_TITLE.localizedText(), FontStyle.MENU, 40.0f, b_2.e);
		titleLabel.z0(10.0f, TextureAsset.PANEL.getTexture().a() - 52, 1);
		titleLabel.H0(TextureAsset.PANEL.getTexture().b() - 30);
		titleLabel.setAlign(1);
		titleLabel.setShadow(true);
		titleLabel.I0(0.0f);

		titleLabel.H0(panel.M());

		// The font size falls as the text gets longer: under 10 characters gives 60, under 20
		// gives 40, and anything longer gives 24. buttonText must be non-null.
		if (buttonText.length() < 10) {
			actionButton = new StyledLabel(buttonText, FontStyle.MENU, 60.0f, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(),
					TextureAsset.PANEL.getTexture().b() / 2 - TextureAsset.BLUE_BUTTON.getTexture().b() / 2, 25.0f);
		} else if (buttonText.length() < 20) {
			actionButton = new StyledLabel(buttonText, FontStyle.MENU, 40.0f, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(),
					TextureAsset.PANEL.getTexture().b() / 2 - TextureAsset.BLUE_BUTTON.getTexture().b() / 2, 25.0f);
		} else {
			actionButton = new StyledLabel(buttonText, FontStyle.MENU, 24.0f, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(),
					TextureAsset.PANEL.getTexture().b() / 2 - TextureAsset.BLUE_BUTTON.getTexture().b() / 2, 25.0f);
		}

		if (messageText != null) {
			// The font size is 28 by default, 36 for Arabic and 24 for Chinese; every other
			// language keeps 28.
			int fontSize = 28;
			if(AppController.getSettings().getLanguage() == LocalizedText.Language.AR)
			{
				fontSize = 36;
			}
			if(AppController.getSettings().getLanguage() == LocalizedText.Language.CN)
			{
				fontSize = 24;
			}
			
			messageLabel = new TextLabel(messageText, FontStyle.MENU, fontSize, Palette.GREEN_MID, 0, 0);

			messageLabel.H0(TextureAsset.PANEL.getTexture().b() - 50);
			messageLabel.setAlign(1);
			
			
			// The six lines sit at actionButton.P() plus 180 to 380 in steps of 40, with Y6_A_6 at
			// the lowest offset and Y6_A_1 at the highest.
			TextLabel arabicLine6 = new TextLabel(LocalizedText.Y6_A_6.localizedText(), FontStyle.MENU, 28, Palette.GREEN_MID, 50.0f, actionButton.P()+180);
			
			arabicLine6.setAlign(1);
			arabicLine6.H0(TextureAsset.PANEL.getTexture().b() - 50);
			TextLabel arabicLine5 = new TextLabel(LocalizedText.Y6_A_5.localizedText(), FontStyle.MENU, 28, Palette.GREEN_MID, 50.0f, actionButton.P()+220);
			arabicLine5.setAlign(1);
			arabicLine5.H0(TextureAsset.PANEL.getTexture().b() - 50);
			TextLabel arabicLine4 = new TextLabel(LocalizedText.Y6_A_4.localizedText(), FontStyle.MENU, 28, Palette.GREEN_MID, 50.0f, actionButton.P()+260);
			arabicLine4.setAlign(1);
			arabicLine4.H0(TextureAsset.PANEL.getTexture().b() - 50);
			TextLabel arabicLine3 = new TextLabel(LocalizedText.Y6_A_3.localizedText(), FontStyle.MENU, 28, Palette.GREEN_MID, 50.0f, actionButton.P()+300);
			arabicLine3.setAlign(1);
			arabicLine3.H0(TextureAsset.PANEL.getTexture().b() - 50);
			TextLabel arabicLine2 = new TextLabel(LocalizedText.Y6_A_2.localizedText(), FontStyle.MENU, 28, Palette.GREEN_MID, 50.0f, actionButton.P()+340);
			arabicLine2.setAlign(1);
			arabicLine2.H0(TextureAsset.PANEL.getTexture().b() - 50);
			TextLabel arabicLine1 = new TextLabel(LocalizedText.Y6_A_1.localizedText(), FontStyle.MENU, 28, Palette.GREEN_MID, 50.0f, actionButton.P()+380);
			arabicLine1.setAlign(1);
			arabicLine1.H0(TextureAsset.PANEL.getTexture().b() - 50);
			
			
			// All six lines are added in every language and then given G0(false); only the Arabic
			// branch switches them to true and switches messageLabel to false.
			panel.S0(messageLabel);
			panel.S0(arabicLine6);
			panel.S0(arabicLine5);
			panel.S0(arabicLine4);
			panel.S0(arabicLine3);
			panel.S0(arabicLine2);
			panel.S0(arabicLine1);
			
			arabicLine6.G0(false);
			arabicLine5.G0(false);
			arabicLine4.G0(false);
			arabicLine3.G0(false);
			arabicLine2.G0(false);
			arabicLine1.G0(false);
			// Arabic shows the separate lines instead of the message label
			if(AppController.getSettings().getLanguage() == LocalizedText.Language.AR)
			{
				messageLabel.G0(false);
				
				arabicLine6.G0(true);
				arabicLine5.G0(true);
				arabicLine4.G0(true);
				arabicLine3.G0(true);
				arabicLine2.G0(true);
				arabicLine1.G0(true);
			}
			
			
			
			// This value lasts only until j runs, which uses 177 instead of 267.
			messageLabel.y0(30.0f, actionButton.P() + 267.0f);
			
			

		}


		// Fallback empty label for a null messageText: the social buttons below and j both read
		// messageLabel, so it must exist, though it is never added to the panel.
		if (messageLabel == null) {
			messageLabel = new TextLabel("", FontStyle.MENU, 28, Palette.GREEN_MID, 0, 0);
			messageLabel.y0(30.0f, actionButton.P() + 267.0f);
		}

		// Each button's N() offset from messageLabel is 80, 230 and 380 here but 130, 230 and 330
		// in j. All three share P() minus 70 and get 52 by 52 through C0.
		vkButton = new Button(TextureAsset.SOC_VK.getTexture());
		vkButton.y0(messageLabel.N() + 80.0f, messageLabel.P() - 70.0f);
		vkButton.C0(52.0f, 52.0f);
		discordButton = new Button(TextureAsset.SOC_DISCORD.getTexture());
		discordButton.y0(messageLabel.N() + 230.0f, messageLabel.P() - 70.0f);
		discordButton.C0(52.0f, 52.0f);

		telegramButton = new Button(TextureAsset.SOC_TG.getTexture());
		telegramButton.y0(messageLabel.N() + 380.0f, messageLabel.P() - 70.0f);
		telegramButton.C0(52.0f, 52.0f);

		panel.S0(titleLabel);

		panel.S0(vkButton);
		panel.S0(discordButton);
		panel.S0(telegramButton);

		panel.S0(actionButton);
		
		vkButton.Q0();
		discordButton.Q0();
		telegramButton.Q0();

		if (extraWidget != null) {
			panel.S0(extraWidget);
		}

		S0(glow);
		Runnable vkOnClick;
		Runnable discordOnClick;
		Runnable telegramOnClick;
		S0(panel);
		// onOk is optional; with null, actionButton gets no handler here.
		if (onOk != null) {
			actionButton.setOnClick(onOk);
		}
		
		// Each social button opens its own link through ExternalLinks: VK, Discord or Telegram
		// news.
		vkOnClick = new Runnable() {

			@Override
			public void run() {

		    	ExternalLinks.openVkLink();

			}
		};
		discordOnClick = new Runnable() {

			@Override
			public void run() {

		    	ExternalLinks.openDiscord();

			}
		};

		telegramOnClick = new Runnable() {

			@Override
			public void run() {

		    	ExternalLinks.openTelegramNews();

			}
		};
		vkButton.setOnClick(vkOnClick);
		discordButton.setOnClick(discordOnClick);

		telegramButton.setOnClick(telegramOnClick);


		panel.m(new d_2() {
			@Override
			public void clicked(final k_2 event, final float x, final float y) {
				// Ignore panel clicks
			}
		});

		// A click on glow runs onClose if one was given.
		glow.m(new d_2() {
			@Override
			public void clicked(final k_2 event, final float x, final float y) {
				if (onClose != null) {
					onClose.run();
				}
			}
		});
	}

	@Override
	public void j(final float delta) {
		super.j(delta);

		if (glow != null) {
			glow.y0(-100.0f, -100.0f);
			glow.C0(screenBounds.j + 200.0f, screenBounds.k + 200.0f);
		}

		if (panel != null) {
			panel.y0(screenBounds.a.e - TextureAsset.PANEL.getTexture().b() / 2,
					(screenBounds.a.f - panel.A() / 2.0f));
			messageLabel.y0(30.0f, actionButton.P() + 177.0f);
			vkButton.y0(messageLabel.N() + 130.0f, messageLabel.P() - 70.0f);
			discordButton.y0(messageLabel.N() + 230.0f, messageLabel.P() - 70.0f);
			telegramButton.y0(messageLabel.N() + 330.0f, messageLabel.P() - 70.0f);
		}
	}

	public ScrollPane getScrollView() {
		return scrollView;
	}

}

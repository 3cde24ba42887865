/*
 * Builds a menu screen with five stacked blue buttons, a title, back and settings buttons, the
 * online-text label and a scroll pane whose position is kept across rebuilds. layoutScreen creates
 * and places every actor and wires each click to a call on AppController, ExternalLinks or
 * returnToMenu. update then copies the scroll position into a static field that the next
 * layoutScreen restores. Because update reads scrollPane, which only layoutScreen assigns,
 * layoutScreen must run before the first update.
 */
package app.lobby;

import app.chat.ExternalLinks;
import app.core.AppController;
import app.core.Platform;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;

import n1.b_2;
import x1.ScrollPane;
import x1.o_2;

public final class RatingScreen extends BaseScreen
{
	private ScrollPane scrollPane;
	private o_2 content;
	private Button settingsButton;
	private StyledLabel backButton;
	private TextLabel playerNameLabel;
	private StyledLabel chooseRatingLabel;
	private Button newModeButton;
	/**
	 * Static so the position outlives this instance; only the constructor, when resetScroll is
	 * true, sets it back to 0.
	 */
	private static float savedScrollY;
	// the camera and the stage under the names the decompiled layout reads them by
	private final n1.j_2 Display = viewport;
	private final v1.q_2 Stage2 = stage;

	public RatingScreen(boolean resetScroll)
	{
		if(resetScroll)
			savedScrollY = 0.0F;
	}

	protected void returnToMenu()
	{
		AppController.getVpn().showStartScreen();
	}

	public void update(float deltaTime)
	{
		super.update(deltaTime);
		// remember the scroll position for the next time the screen is built
		if(scrollPane.D1() != 0.0F)
			savedScrollY = scrollPane.D1();
	}

	public void layoutScreen()
	{
		super.layoutScreen();
		float sidePad = 15F;
		// Sits 15 from the left, with its y taken as Display.k less the texture's a() and a
		// further 20.
		backButton = new StyledLabel("<", FontStyle.MENU, 60F, b_2.e, TextureAsset.BACK_BUTTON.getTexture(), sidePad, Display.k - TextureAsset.BACK_BUTTON.getTexture().a() - 20F);
		float pad = 100F;
		float height = Display.k - pad;
		chooseRatingLabel = new StyledLabel(LocalizedText.CHOOSE_RATING.localizedText(), FontStyle.MENU, 40F, Palette.BLUE_DARK, TextureAsset.GLOW.getTexture(), 0.0F, height);
		chooseRatingLabel.setUnderlined(false);
		chooseRatingLabel.C0(Display.j, pad);
		// The highlight setting wins when both settings are on; when neither is on, p0 is not
		// called at all.
		if(AppController.getSettings().useHighlightTitle())
			chooseRatingLabel.p0(b_2.i);
		else
		if(AppController.getSettings().useThemeTitle())
			chooseRatingLabel.p0(AppController.getVideoInfo().getForegroundColor());
		settingsButton = new Button(TextureAsset.SETTINGS.getTexture());
		settingsButton.C0(65F, 65F);
		// Both coordinates subtract a platform scale value on top of the fixed margins of 10 and
		// 20.
		settingsButton.y0((Display.j - settingsButton.M()) - 10F - Platform.getTotalScale(), (Display.k - settingsButton.A()) - 20F - Platform.getPixelScale());
		playerNameLabel = new TextLabel(AppController.getPidManager().getOnlineText(), FontStyle.MENU, 28F, Palette.BLUE_LIGHT, Display.a.e, -4F);
		playerNameLabel.setAlign(1);
		playerNameLabel.I0(Display.a.e - playerNameLabel.getRealWidth());
		backButton.setOnClick(new Runnable() {

			public void run()
			{
				returnToMenu();
			}

		});
		settingsButton.setOnClick(new Runnable() {

			public void run()
			{
				AppController.getDialogs().openSettings();
			}

		});
		// All five buttons share one x, Display.a.e less half the texture's b(); their y drops by
		// 100 each step from Display.k − 200, and records (−500) sits below battle rating (−400)
		// even though it is created first.
		StyledLabel globalTop = new StyledLabel(LocalizedText.ACHIEVEMENTS_GLOBAL_TOP.localizedText(), FontStyle.MENU, 32F, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(), Display.a.e - TextureAsset.BLUE_BUTTON.getTexture().b() / 2.0F, Display.k - pad - 100F);
		StyledLabel accountLevels = new StyledLabel(LocalizedText.ACCOUNT_LEVELS_TOP.localizedText(), FontStyle.MENU, 32F, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(), Display.a.e - TextureAsset.BLUE_BUTTON.getTexture().b() / 2.0F, Display.k - pad - 200F);
		StyledLabel topDonators = new StyledLabel(LocalizedText.TOP_DONATORS.localizedText(), FontStyle.MENU, 32F, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(), Display.a.e - TextureAsset.BLUE_BUTTON.getTexture().b() / 2.0F, Display.k - pad - 300F);
		StyledLabel records = new StyledLabel(LocalizedText.RECORDS.localizedText(), FontStyle.MENU, 32F, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(), Display.a.e - TextureAsset.BLUE_BUTTON.getTexture().b() / 2.0F, Display.k - pad - 500F);
		StyledLabel battleRating = new StyledLabel(LocalizedText.BATTLE_RATING.localizedText(), FontStyle.MENU, 32F, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(), Display.a.e - TextureAsset.BLUE_BUTTON.getTexture().b() / 2.0F, Display.k - pad - 400F);
		Button rating = new Button(TextureAsset.BATTLE_RATING.getTexture());
		rating.C0(64F, 64F);
		// The icon is placed from battleRating's N() and P() at layout time.
		rating.y0(battleRating.N() - 60F, battleRating.P() + 20F);
		newModeButton = new Button(TextureAsset.MODE_NEW.getTexture());
		newModeButton.C0(64F, 64F);
		newModeButton.y0((globalTop.N() + globalTop.M()) - 40F, globalTop.P() + 45F);
		newModeButton.Q0();
		newModeButton.G0(true);
		Stage2.O(globalTop);
		Stage2.O(accountLevels);
		Stage2.O(topDonators);
		Stage2.O(records);
		Stage2.O(battleRating);
		Stage2.O(rating);
		Stage2.O(newModeButton);
		Stage2.O(chooseRatingLabel);
		Stage2.O(backButton);
		Stage2.O(settingsButton);
		Stage2.O(playerNameLabel);
		globalTop.setOnClick(new Runnable() {

			public void run()
			{
				AppController.getDialogs().showRoute();
			}

		});
		accountLevels.setOnClick(new Runnable() {

			public void run()
			{
				AppController.getDialogs().showLobbyScreen();
			}

		});
		topDonators.setOnClick(new Runnable() {

			public void run()
			{
				AppController.getDialogs().showTopDonators();
			}

		});
		records.setOnClick(new Runnable() {

			public void run()
			{
				ExternalLinks.openGlobalStatistics();
			}

		});
		battleRating.setOnClick(new Runnable() {

			public void run()
			{
				AppController.getVpn().showPauseMenu(true);
			}

		});
		content = new o_2();
		content.T1();
		scrollPane = new ScrollPane(content);
		scrollPane.n0(0.0F, 30F, Display.j, Display.k - 300F);
		scrollPane.T1(true, false);
		scrollPane.p1();
		// Restores the position saved by update, or 0 after a reset.
		scrollPane.R1(savedScrollY);
		scrollPane.Y1();
	}


}

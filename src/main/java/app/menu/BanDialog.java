/*
 * Builds a modal dialog with a title, an optional scrollable body and a primary button. In ban
 * mode it adds a countdown, an unban-help button and a button that joins a fixed game server. Both
 * constructors store their arguments in fields and then call Q0, which builds every widget from
 * those fields, so the fields must be set first. A shared banMode flag on
 * AppController.getDialogs() and a non-zero banSeconds select the ban layout. j re-places glow and
 * panel from screenBounds each frame.
 */
package app.menu;

import java.util.Timer;
import java.util.TimerTask;
import app.chat.ExternalLinks;
import app.core.AppController;
import app.core.ThreadUtil;
import app.game.GameServer;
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

public final class BanDialog extends v1.j_2 {
	protected Button glow;
	protected Button panel;

	protected TextLabel titleLabel;
	protected TextLabel bodyLabel;
	protected TextLabel banTimeLabel;

	protected TextLabel aboutLabel;

	protected StyledLabel primaryButton;
	protected StyledLabel unbanHelpButton;
	protected StyledLabel playButton;

	protected ScrollPane scrollView;

	/**
	 * Read once when the dialog is created; the sizes and positions set in Q0 and j are all
	 * computed from its fields.
	 */
	protected final j_2 screenBounds = AppController.getVideoInfo().getCamera();

	protected f_2 extraWidget;

	protected CharSequence titleText;
	protected CharSequence bodyText;
	protected CharSequence buttonText;

	protected Runnable onAction;
	protected Runnable onClose;
	/**
	 * 0 means a regular dialog, a positive value starts a countdown in seconds, and -1 gives the
	 * ban layout with no time label. As a short it cannot go above 32767.
	 */
	protected short banSeconds;
	private Timer banTimer;
	/**
	 * Set true on the first tick and false when the countdown ends; Q0 only schedules when it is
	 * false, so running Q0 again mid-countdown does not add a second task.
	 */
	private boolean banTimerActive;
	/**
	 * Regular-dialog constructor: banSeconds stays 0 and banTimer is never created, so Q0 never
	 * reaches the countdown scheduling.
	 */
	public BanDialog(final CharSequence title, final CharSequence body, final CharSequence button,
			final Runnable action, final Runnable close) {
		super();
		titleText = title;
		bodyText = body;
		buttonText = button;
		onAction = action;
		onClose = close;
		banSeconds = 0;
		Q0();
		// Clear the ban flag shortly after a regular dialog has been built
		final Timer t = new Timer(true);
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				AppController.getDialogs().banMode = false;
			}
		}, 500L);
		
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

		panel = new Button(TextureAsset.PANEL.getTexture(),
				screenBounds.a.e - TextureAsset.PANEL.getTexture().b() / 2,
				screenBounds.a.f - TextureAsset.PANEL.getTexture().a() / 2);
		
		// The same test decides later whether the unban-help button is laid out and attached, so
		// the red panel and that button always appear together.
		if(AppController.getDialogs().banMode || banSeconds!= 0)
			panel.setTexture(TextureAsset.PANEL_RED.getTexture());
		
		titleLabel = new TextLabel(titleText, FontStyle.MENU, 36.0f, b_2.e);
		titleLabel.z0(10.0f, TextureAsset.PANEL.getTexture().a() - 52, 1);
		titleLabel.H0(TextureAsset.PANEL.getTexture().b() - 90);
		titleLabel.setAlign(1);
		titleLabel.setShadow(true);
		titleLabel.I0(20.0f);
		titleLabel.H0(panel.M() - 40.0f);
		banTimeLabel = new TextLabel(
				LocalizedText.BAN_TIME_LEFT.localizedText() + String.valueOf(banSeconds) + " "
						+LocalizedText.SECONDS.localizedText(),
				FontStyle.MENU, 20.0f, b_2.i);
		aboutLabel = new TextLabel(LocalizedText.ABOUT_JAIL.localizedText(),
				FontStyle.MENU, 20.0f, b_2.F);
		

		// Button font size shrinks with label length: under 10 characters gets 60, 10 to 19 gets
		// 40, and 20 or more gets 24. For example, a 2-character label gets 60 and a 15-character
		// one gets 40.
		if (buttonText.length() < 10) {
			primaryButton = new StyledLabel(buttonText, FontStyle.MENU, 60.0f, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(),
					TextureAsset.PANEL.getTexture().b() / 2 - TextureAsset.BLUE_BUTTON.getTexture().b() / 2, 25.0f);
		} else if (buttonText.length() < 20) {
			primaryButton = new StyledLabel(buttonText, FontStyle.MENU, 40.0f, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(),
					TextureAsset.PANEL.getTexture().b() / 2 - TextureAsset.BLUE_BUTTON.getTexture().b() / 2, 25.0f);
		} else {
			primaryButton = new StyledLabel(buttonText, FontStyle.MENU, 24.0f, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(),
					TextureAsset.PANEL.getTexture().b() / 2 - TextureAsset.BLUE_BUTTON.getTexture().b() / 2, 25.0f);
		}
		
		playButton = new StyledLabel(
				LocalizedText.PLAY_AT_JAIL.localizedText(),
				FontStyle.MENU, 24.0f, b_2.e, TextureAsset.RED_BUTTON.getTexture());

		
		// When body text is given, all three ban layouts below are skipped, so no time label,
		// about label or play button is attached to the panel.
		if(bodyText != null)
		{

			bodyLabel = new TextLabel(bodyText, FontStyle.MENU, 20.0f, Palette.GREEN_MID,
					0, 0);

			bodyLabel.H0(TextureAsset.PANEL.getTexture().b() - 70);

			final ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();

			scrollView = new ScrollPane(bodyLabel, scrollPaneStyle);
			scrollView.n0(30, 125.0f, panel.M() - 55.0f, 333.0f);
			scrollView.T1(true, false);

			panel.S0(scrollView);
		}
		else
		{
		// Each label's placement is computed from the one placed just before it, so these steps
		// must stay in this order.
		if(banSeconds > 0) {
			
			titleLabel.setColor(Palette.GREEN_MID);
			titleLabel.setShadow(false);
			titleLabel.setFontScale(20.0f);			
			panel.r0(200.0f + titleLabel.A() + banTimeLabel.A());
			panel.K0( (screenBounds.a.f - panel.A()/2.0f));
			banTimeLabel.K0(	titleLabel.A()+180);
			banTimeLabel.I0(0.0f);
			banTimeLabel.setAlign(1);
			banTimeLabel.H0(TextureAsset.PANEL.getTexture().b() - 30);
			
			titleLabel.K0(	banTimeLabel.P() - titleLabel.A() - 20.0f);
			
			aboutLabel.I0(0.0f);
			aboutLabel.setAlign(1);
			aboutLabel.H0(TextureAsset.PANEL.getTexture().b() - 30);
			aboutLabel.K0(titleLabel.P() - aboutLabel.A() - 20.0f);
			
			panel.S0(banTimeLabel);
			panel.S0(aboutLabel);
						
			playButton.y0(50.0f, aboutLabel.P() -50.0f);
			playButton.r0(55.0f);		
			panel.S0(playButton);
		}
		
		
		// Same steps as the positive case, but banTimeLabel is never attached, so a ban with no
		// set length shows no time.
		if(banSeconds == -1) {
			
			titleLabel.setColor(Palette.GREEN_MID);
			titleLabel.setShadow(false);
			titleLabel.setFontScale(20.0f);			
			panel.r0(200.0f + titleLabel.A() + banTimeLabel.A());
			panel.K0( (screenBounds.a.f - panel.A()/2.0f));
			banTimeLabel.K0(	titleLabel.A()+180);
			banTimeLabel.I0(0.0f);
			banTimeLabel.setAlign(1);
			banTimeLabel.H0(TextureAsset.PANEL.getTexture().b() - 30);
			
			titleLabel.K0(	banTimeLabel.P() - titleLabel.A() - 20.0f);
			
			aboutLabel.I0(0.0f);
			aboutLabel.setAlign(1);
			aboutLabel.H0(TextureAsset.PANEL.getTexture().b() - 30);
			aboutLabel.K0(titleLabel.P() - aboutLabel.A() - 20.0f);			
			
			panel.S0(aboutLabel);
						
			playButton.y0(50.0f, aboutLabel.P() -50.0f);
			playButton.r0(55.0f);
			
			panel.S0(playButton);
		}
		// A regular dialog without body text only restyles the title and sizes the panel from the
		// title's value plus 200.
		if(banSeconds == 0)
		{
			titleLabel.setColor(Palette.GREEN_MID);
			titleLabel.setShadow(false);
			titleLabel.setFontScale(36.0f);
			titleLabel.K0(120.0f);
			panel.r0(titleLabel.A()+200.0f);
			panel.K0( (screenBounds.a.f - panel.A()/2.0f));
			
		}
		}
		// banTimer fires on its own thread after 1000 ms and every 1000 ms after that. Each tick
		// posts its work through ThreadUtil.runOnMain, so banSeconds and the labels change on the
		// main thread. With banSeconds 3, the label reads 2, then 1, then 0, and the tick that
		// reaches 0 also runs the finishing branch.
		if(banSeconds > 0 && !banTimerActive)
		{
			banTimer.scheduleAtFixedRate(new TimerTask() { 
				  @Override
				  public void run() {
					  ThreadUtil.runOnMain(new Runnable() {
					  @Override
					  public void run() {
					  // The check keeps a tick that runs after the count hit zero from pushing
					  // banSeconds negative.
					  if(banSeconds > 0) {
						  banTimerActive = true;
						  banSeconds--;
					  banTimeLabel.setText(
						LocalizedText.BAN_TIME_LEFT.localizedText() + String.valueOf(banSeconds) + " "
						+LocalizedText.SECONDS.localizedText());
					  }
					  if(banSeconds == 0) {
						  banTimer.cancel();
						  banTimerActive = false;
						  banTimeLabel.setText(LocalizedText.BAN_OVER.localizedText());
						  aboutLabel.setText(LocalizedText.CAN_GO_BACK.localizedText());
						  
						  // This replaces the server-join handler set in Q0, so once the ban ends
						  // the play button runs the caller's action.
						  playButton.setOnClick(onAction);
						  playButton.setText(LocalizedText.RETURN_TO.localizedText());
						  
					  }
					  }
					  });
				  }
				}, 1000, 1000);
		            	
				}
		unbanHelpButton = new StyledLabel(LocalizedText.UNBAN_HELP.localizedText(), FontStyle.MENU, 24.0f, b_2.e, TextureAsset.DARK_GREEN_BUTTON.getTexture(),
				TextureAsset.PANEL.getTexture().b() / 2 - TextureAsset.BLUE_BUTTON.getTexture().b() / 2, 25.0f);
		
		// The unban-help button is positioned from primaryButton's values and primaryButton is
		// then positioned from it, so this order matters.
		if(AppController.getDialogs().banMode || banSeconds!= 0) {
			
			primaryButton.H0(180.0f);
			primaryButton.setWrapWidth(32.0f);
			unbanHelpButton.H0(260.0f);
			unbanHelpButton.y0(primaryButton.N()+200, primaryButton.P());
			
			unbanHelpButton.y0(primaryButton.N(), primaryButton.P() );
			primaryButton.y0(unbanHelpButton.N()+280.0f, primaryButton.P());		

			
			unbanHelpButton.setOnClick(new Runnable() {

				@Override
				public void run() {

					// Russian-language settings open the Russian unban page; every other language
					// opens the English one.
					if(AppController.getSettings().getLanguage() == LocalizedText.Language.RU)
						ExternalLinks.openUnban();
					else
						ExternalLinks.openUnbanEnglish();
					

				}
			});
			
			// For a timed ban or -1, the primary button is relabelled to go to the menu and the
			// play button is placed from the unban-help button's values.
			if(banSeconds> 0 || banSeconds== -1) {
				
				unbanHelpButton.r0(55.0f);	
				primaryButton.r0(55.0f);
				
				primaryButton.setText(LocalizedText.GO_TO_MENU.localizedText());
				primaryButton.K0(primaryButton.P() - 15.0f);
				unbanHelpButton.K0(unbanHelpButton.P() - 15.0f);
				
				playButton.K0(unbanHelpButton.P()+unbanHelpButton.A());
				playButton.H0(playButton.M()-playButton.M()/3.0f);
				playButton.I0(150.0f);
				
				// The session is reset, auto-join is turned off and the current server is set
				// before connect runs, so the connection starts from the new settings.
				playButton.setOnClick(new Runnable() {

					@Override
					public void run() {
						
						final  GameServer server =  AppController.getDataStore().getServer("clanhousetournament");
						AppController.getSettings().resetSession();
						AppController.getSettings().setAutoJoin(false);
						AppController.getSettings().setCurrentServer(server.getId(), AppController.getSettings().getServerEntry(server.getId()));
													
						AppController.getVpn().connect(server, false);
					}
				});
				
			}
		}
		
		
		panel.S0(titleLabel);
		if(AppController.getDialogs().banMode || banSeconds!= 0)
			panel.S0(unbanHelpButton);
		
		panel.S0(primaryButton);

		if (extraWidget != null) {
			panel.S0(extraWidget);
		}

		S0(glow);
		S0(panel);

		// A non-null onAction is set on the primary button; with null, Q0 gives that button no
		// click handler.
		if (onAction != null) {
			primaryButton.setOnClick(onAction);
		}
		

		
		panel.m(new d_2() {
			@Override
			public void clicked(final k_2 event, final float x, final float y) {
				// Ignore panel clicks
			}
		});


		// onClose may be null, so tapping glow then does nothing.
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
		}
	}

	public Button getPanel() {
		return panel;
	}

	public ScrollPane getScrollView() {
		return scrollView;
	}

	/** The panel a body widget is laid out in (UserAccount's cashback notice). */
	public Button getContent() {
		return getPanel();
	}

	/**
	 * Delegates to setExtraWidget. The widget is attached to the panel now and kept in
	 * extraWidget, so a later Q0 attaches it again.
	 */
	public void setBody(final f_2 widget) {
		setExtraWidget(widget);
	}
	/**
	 * Returns null for dialogs built with the regular constructor, because only the ban
	 * constructor creates the timer.
	 */
	public Timer getTimer() {
		return banTimer;
	}
	public void setExtraWidget(final f_2 widget) {
		extraWidget = widget;

		if (extraWidget != null) {
			panel.S0(extraWidget);
		}
	}
	/**
	 * banTimer has to exist before Q0 runs, because Q0 schedules on it when banTime is positive.
	 * It is a daemon Timer, so it does not keep the JVM alive. This constructor clears banMode
	 * right after building, not after a 500 ms delay.
	 */
	public BanDialog(final CharSequence title, final CharSequence body, final CharSequence button,
			final Runnable action, final short banTime) {
		super();
		titleText = title;
		bodyText = body;
		buttonText = button;
		onAction = action;
		onClose = onClose;
		banSeconds = banTime;
		banTimer = new Timer(true);
		banTimerActive = false;
		Q0();
		AppController.getDialogs().banMode = false;
		if (onClose == null) {
			F0(Touchable.disabled);
		}
	}
}

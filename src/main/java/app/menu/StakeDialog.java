/*
 * Modal stake picker for finding a new PvP match. It shows a full-screen glow backdrop behind a
 * panel holding a title, a description, a row of fixed stake buttons and, when the balance is
 * above 100, larger stake buttons. Q0 rebuilds every child from scratch and reads the stake
 * manager's balance to decide which buttons are enabled. Picking an enabled stake clears the
 * current stake, closes all dialogs and sets the chosen amount 100 ms later. The "don't want"
 * button only closes all dialogs, and the backdrop runs dismissAction when one is set.
 */
package app.menu;

import app.core.AppController;
import app.core.ThreadUtil;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import n1.b_2;
import n1.j_2;
import o1.p_2;
import v1.k_2;
import v1.Touchable;
import y1.d_2;

public class StakeDialog
            extends v1.j_2
{

	protected final j_2 screenLayout = AppController.getVideoInfo().getScreenSize();
	protected Button glowPanel;
	protected Button dialogPanel;
	protected TextLabel stakeLabel;
	protected TextLabel descLabel;
	protected StyledLabel letsFightButton;
	protected StyledLabel dontWantButton;
	/**
	 * The title and description are localized once, when the dialog is constructed, and are reused
	 * on every rebuild.
	 */
	protected CharSequence stakeTitle =
				LocalizedText.PVP_FIND_NEW_MATCH_STAKE.localizedText();
	protected CharSequence stakeDescription =
				LocalizedText.PVP_MAKE_STAKE_DESC.localizedText();
	protected Runnable confirmAction;
	protected Runnable dismissAction;


	/**
	 * Builds the layout right away; when dismissAction is null at that point, the dialog stores
	 * Touchable.disabled as its user object.
	 */
	public StakeDialog()
	{
		this.confirmAction = confirmAction;
		this.dismissAction = dismissAction;
		buildLayout();
		if (dismissAction == null)
		{
			setUserObject(Touchable.disabled);
		}
	}

	/** Builds the view again (the toFront override, Q0, holds the body). */
	public void buildLayout() {
		Q0();
	}

	@Override
	public void Q0()
	{
		super.Q0();
		// Clearing first means repeated calls replace the dialog's actors instead of stacking new
		// ones on the old ones.
		clearChildren();
		p_2 blurTexture =
					TextureAsset.GLOW.getTexture();
		// The backdrop starts 100 units left of and below the origin and is 200 larger than
		// screenLayout.j and k, so it overhangs those edges by 100 on every side.
		float startX = 0 - 100;
		float startY = 0 - 100;
		glowPanel =
					new Button(blurTexture, startX, startY);
		glowPanel.setSize(screenLayout.j + 200, screenLayout.k + 200);
		glowPanel.setColor(b_2.GLOW);
		p_2 panelTexture =
					TextureAsset.PANEL.getTexture();
		// Centres the panel horizontally on screenLayout.a.e and places its bottom 270 (460 - 190)
		// below screenLayout.a.f.
		startX =
					screenLayout.a.e - TextureAsset.PANEL.getTexture().getWidth() / 2;
		startY =
					screenLayout.a.f - (460 - 190);
		dialogPanel =
					new Button(panelTexture, startX, startY);
		stakeLabel =
					new TextLabel(
								stakeTitle,
								FontStyle.MENU,
								40.0f,
								b_2.TEXT,
								TextureAsset.PANEL.getTexture().getWidth() / 2,
								TextureAsset.PANEL.getTexture().getHeight() - 63);
		stakeLabel.setAlign(1);
		stakeLabel.setShadow(true);
		// The title spans the panel's full width from x 0, so its alignment applies across the
		// whole panel.
		stakeLabel.setX(0.0f);
		stakeLabel.setWidth(dialogPanel.getWidth());
		descLabel =
					new TextLabel(
								stakeDescription,
								FontStyle.MENU,
								32.0f,
								Palette.GREEN_MID,
								35,
								TextureAsset.PANEL.getTexture().getHeight() - (460 - 240));
		descLabel.setWidth(TextureAsset.PANEL.getTexture().getWidth() - 50);
		descLabel.setAlign(1);
		// Overrides the position given to the constructor and moves the description to 170 below
		// the top of the panel texture.
		descLabel.setPositionAligned(35, TextureAsset.PANEL.getTexture().getHeight() - 170, 8);
		dialogPanel.addActor(descLabel);
		final TextLabel stakeRowLabel =
					new TextLabel(
								LocalizedText.PVP_POSSIBLE_STAKES.localizedText(),
								FontStyle.MENU,
								32.0f,
								Palette.GREEN_MID,
								35,
								250);
		stakeRowLabel.setWidth(TextureAsset.PANEL.getTexture().getWidth() - 50);
		stakeRowLabel.setAlign(1);
		dialogPanel.addActor(stakeRowLabel);
		stakeRowLabel.setVisible(true);
		final String[] stakes =
					new String[] {"1", "5", "10", "15", "25", "50", "75"};
		// Seven fixed stakes are laid out 77 apart from x 35 at y 180, so the last one sits at 35
		// + 6 * 77 = 497. A stake above the current balance gets the grey texture and no click
		// handler; with a balance of 12, the buttons 15 to 75 are grey.
		for (int i = 0; i < 7; i++)
		{
			final String stake =
						stakes[i];
			startX =
						35 + i * (60 + 17);
			startY = 180;
			final StyledLabel stakeButton =
						new StyledLabel(stake, FontStyle.MENU, 24.0f, b_2.TEXT, TextureAsset.BACK_BUTTON.getTexture(), startX, startY
						);
			stakeButton.setSize(60, 60);
			dialogPanel.addActor(stakeButton);
			// The balance is converted to an int through its string form, and it is read again for
			// each of the seven buttons.
			int balance = Integer.parseInt(String.valueOf(AppController.getPidManager().getStakeManager().getBalance()));
			if (Integer.parseInt(stake) > balance)
			{
				stakeButton.setTexture(TextureAsset.BACK_GRAY_BUTTON.getTexture());
			}
			else
			{
				stakeButton.setOnClick(new Runnable()
				{
					public void run()
					{
						// The order matters: the previous stake is cleared and the dialogs are
						// closed before the new stake is set. The setStake call runs 100 ms later
						// through ThreadUtil.runDelayed.
						AppController.getPidManager().getStakeManager().clearStake();
						AppController.getDialogs().closeAll();
						ThreadUtil.runDelayed(100L, new Runnable()
						{
							public void run()
							{
								AppController.getPidManager().getStakeManager().setStake(Integer.parseInt(stake));
							}
						});
					}
				});
			}
			// With a balance above 100 there are three extra stakes: 100, the midpoint between 100
			// and the balance, and the whole balance. Integer division rounds the midpoint down,
			// so a balance of 301 gives 100, 200 and 301. Each of the three is at most the
			// balance, so none is greyed.
			if (balance > 100)
			{
				String[] highStakes =
							new String[] {"100", String.valueOf(~~((balance - 100) / 2) + 100), String.valueOf(balance)};
				for (int j = 0; j < 3; j++)
				{
					final String highStake =
								highStakes[j];
					// The large buttons are 80 wide and placed 120 apart from x 135 at y 110.
					startX =
								135 + j * (80 + 40);
					startY = 110;
					final StyledLabel highStakeButton =
								new StyledLabel(highStake, FontStyle.MENU, 24.0f, b_2.TEXT, TextureAsset.BACK_BUTTON.getTexture(), startX, startY);
					highStakeButton.setSize(80, 60);
					highStakeButton.setUnderlined(false);
					dialogPanel.addActor(highStakeButton);
					highStakeButton.setOnClick(new Runnable()
					{
						public void run()
						{
							AppController.getPidManager().getStakeManager().clearStake();
							AppController.getDialogs().closeAll();
							ThreadUtil.runDelayed(100L, new Runnable()
							{
								public void run()
								{
									AppController.getPidManager().getStakeManager().setStake(Integer.parseInt(highStake));
								}
							});
						}
					});
				}
			}
		}
		letsFightButton =
					new StyledLabel(
								LocalizedText.PVP_LETS_FIGHT.localizedText(),
								FontStyle.MENU,
								60.0f,
								b_2.TEXT,
								TextureAsset.RED_BUTTON.getTexture(),
								TextureAsset.PANEL.getTexture().getWidth() / 2 - TextureAsset.RED_BUTTON.getTexture().getWidth() / 2,
								130);
		dontWantButton =
					new StyledLabel(
								LocalizedText.PVP_I_DONT_WANT.localizedText(),
								FontStyle.MENU,
								30.0f,
								b_2.TEXT,
								TextureAsset.RED_BUTTON.getTexture(),
								150,
								25);
		dontWantButton.setSize(300, 60);
		dialogPanel.addActor(stakeLabel);
		dialogPanel.addActor(dontWantButton);
		// The backdrop is added before the panel, so the panel is drawn on top of it.
		addActor(glowPanel);
		addActor(dialogPanel);
		letsFightButton.setOnClick(new Runnable()
		{
			public void run()
			{
			}
		});
		dontWantButton.setOnClick(new Runnable()
		{
			public void run()
			{
				AppController.getDialogs().closeAll();
			}
		});
		dialogPanel.addListener(new d_2()
		{
			public void clicked(k_2 event, float x, float y)
			{
			};
		});
		// Clicks on the backdrop run dismissAction when one is set; otherwise they do nothing.
		glowPanel.addListener(new d_2()
		{
			public void clicked(k_2 event, float x, float y)
			{
				if (dismissAction != null)
				{
					dismissAction.run();
				}
			}
		});
	}

}

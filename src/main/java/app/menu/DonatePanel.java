/*
 * Shows the player's profile card in the menu. It holds an avatar with an optional premium ring, a
 * name and ID, stat and points badges, a counter of the form n/5, and a buff countdown row that
 * starts hidden. The constructor builds and places every child once and wires two listeners. act
 * then reads the profile and settings from AppController every frame to refresh textures, texts,
 * colours and the countdown. The countdown row's visibility is state that both listeners check:
 * the hover glow and the buff message respond only while act keeps that row shown.
 */
package app.menu;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.login.UserAccount;
import app.ui.Button;
import app.ui.PremiumRingActor;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import java.util.Objects;
import n1.b_2;
import n1.j_2;
import o1.p_2;
import v1.f_2;
import v1.k_2;
import v1.Touchable;
import y1.d_2;

public final class DonatePanel
            extends v1.j_2
{
	protected final j_2 screenLayout = AppController.getVideoInfo().getScreenSize();

	private TextLabel nameLabel;
	private TextLabel subtitleLabel;
	private TextLabel idLabel;
	private StyledLabel firstStatButton;
	private StyledLabel secondStatButton;
	private StyledLabel pointsBadge;
	private Button fpButton;
	private Button userIcon;
	private v1.j_2 timerRow;
	private TextLabel timerLabel;
	private Button buffIcon;
	private Button donateButton;
	private Button donateButtonGlow;
	private TextLabel fpLabel;
	private PremiumRingActor imgView;
	private Button imgViewVip;
	/**
	 * Last text passed to updateName; it is null until the first call, so the first server name is
	 * always applied.
	 */
	private String lastTitle;
	
	public DonatePanel()
	{
		// Hover target for the whole card: at (-10,-13) and 310x90 it overhangs the 300x88 panel
		// size set later. The new style keeps this tint, which is the same value the exit handler
		// restores; otherwise Palette.BLUE_LIGHT replaces it.
		this.donateButton = new Button(TextureAsset.GLOW2.getTexture(), -10, -13);
        donateButton.setSize(310, 90);
        donateButton.setColor(new b_2(0xDDDDDD55));
        if (!AppController.getSettings().isNewStyle()) donateButton.setColor(Palette.BLUE_LIGHT);
        
        // Smaller highlight that lives inside timerRow; it is hidden after construction and only
        // the timerRow hover handler shows it.
        this.donateButtonGlow = new Button(TextureAsset.GLOW2.getTexture(), 0, 0);
        donateButtonGlow.setSize(150, 50);
        donateButtonGlow.setColor(new b_2(0xDDDDDD55));
        if (!AppController.getSettings().isNewStyle()) donateButtonGlow.setColor(Palette.BLUE_LIGHT);

		this.userIcon = new Button(TextureAsset.DONATE_USER_ICON_FLIPPED.getTexture());
		this.imgViewVip = new Button(TextureAsset.DONATE_VIP.getTexture());
		// Premium ring, only visible for premium accounts
		this.imgView = new PremiumRingActor(64f);
		imgView.setTouchable(Touchable.disabled);
		// When the skin manager has a texture for the profile picture it replaces the flipped
		// default icon; otherwise the default stays.
		final p_2 playerSkin = AppController.getSkinManager().getSkinTexture(AppController.getProfile().getPicture());
		if (playerSkin != null) userIcon.setTexture(playerSkin);
		nameLabel = new TextLabel("", FontStyle.MENU_ROUNDED, 20, b_2.TEXT);
        subtitleLabel = new TextLabel("", FontStyle.MENU_ROUNDED, 20, b_2.TEXT);
        this.idLabel = new TextLabel("", FontStyle.MENU_ROUNDED, 15, b_2.TEXT);
		this.firstStatButton = new StyledLabel("", FontStyle.MENU, 14, b_2.TEXT, TextureAsset.CIRCLED_BLOB.getTexture());
        firstStatButton.setSize(28, 28);
        firstStatButton.setColor(b_2.BLOB);
        firstStatButton.setUnderlined(false);
        this.secondStatButton = new StyledLabel("", FontStyle.MENU, 14, b_2.TEXT, TextureAsset.CIRCLED_BLOB.getTexture());
        secondStatButton.setSize(28, 28);
        secondStatButton.setColor(b_2.BLOB);
        secondStatButton.setUnderlined(false);

        this.pointsBadge = new StyledLabel("", FontStyle.MENU, 14, b_2.TEXT, TextureAsset.CIRCLED_BLOB.getTexture());
		pointsBadge.setSize(28, 28);
		pointsBadge.setColor(b_2.ACCENT);
		pointsBadge.setUnderlined(false);
		fpButton = (new Button(TextureAsset.DAILY_COINS_REWARD.getTexture()));
        fpButton.setSize(28, 28);
        // The counter text is read once here, as getPendingState() followed by "/5", so 3 gives
        // "3/5"; act never updates it.
        this.fpLabel = new TextLabel(AppController.getProfile().getPendingState() + "/5", FontStyle.MENU, 16, b_2.TEXT);
		this.buffIcon = new Button(TextureAsset.DONATE_PTS_BUFF.getTexture());
		buffIcon.setSize(55, 40);
		// Placeholder text only; act overwrites it with the formatted countdown whenever timerRow
		// is shown.
		this.timerLabel = new TextLabel("12.12.12", FontStyle.MENU, 16, b_2.TEXT);
		// When both values are present, the server name is applied second and so wins over the
		// bio.
		if (AppController.getProfile().getBio() != null) subtitleLabel.setText(AppController.getProfile().getBio());
		if (AppController.getProfile().getServerName() != null) subtitleLabel.setText(AppController.getProfile().getServerName());
		addActor(userIcon);
		addActor(imgView);
		addActor(nameLabel);
		addActor(idLabel);
		addActor(imgViewVip);
		addActor(firstStatButton);
        addActor(secondStatButton);
        addActor(pointsBadge);
        addActor(fpButton);
        addActor(fpLabel);
        addActor(donateButton);
		donateButton.pack();
		donateButtonGlow.pack();
		// timerRow groups the glow, the buff icon and the countdown below the card at (-10,-63).
		// It starts hidden and act shows it once the buff countdown is not zero.
		this.timerRow = new v1.j_2();
		timerRow.setSize(150, 60);
		timerRow.setPosition(-10, -63);
        timerRow.addActor(donateButtonGlow);
		timerRow.addActor(buffIcon);
		timerRow.addActor(timerLabel);
		donateButtonGlow.setVisible(false);
		timerRow.setVisible(false);
		addActor(timerRow);
		buildLayout();
		setVisible(true);

		// Fixed layout in panel coordinates: the avatar is at x 8, the badges sit on the bottom
		// edge at x 70, 100, 130 and 225, and the name and ID columns start at x 110.
		setSize(300, 88);
		userIcon.setHeight(64);
		userIcon.setPosition(8, 0);
		nameLabel.setPosition(110, 35);
		idLabel.setPosition(110, 55);
		firstStatButton.setPosition(100, 0);
        secondStatButton.setPosition(130, 0);
        pointsBadge.setPosition(70, 0);
        fpButton.setPosition(225, 0);
        buffIcon.setPosition(10, 5);
        timerLabel.setPosition(70, 20);
        // Places the counter 2 units to the right of the reward icon: 225 + 28 + 2 = 255.
        fpLabel.setPosition(fpButton.getX() + fpButton.getWidth() + 2, 9);
        imgViewVip.setSize(34, 34);
        imgViewVip.setPosition(70, 33);
        idLabel.setWidth(190);
        idLabel.setAlign(8);
        nameLabel.setWidth(190);
        subtitleLabel.setAlign(8);
        nameLabel.setAlign(8);
        // The text, icon and badge children here take no touch input; only donateButton and
        // timerRow carry listeners.
        nameLabel.setTouchable(Touchable.disabled);
        subtitleLabel.setTouchable(Touchable.disabled);
        idLabel.setTouchable(Touchable.disabled);
        imgViewVip.setTouchable(Touchable.disabled);
        fpButton.setTouchable(Touchable.disabled);
        fpLabel.setTouchable(Touchable.disabled);
        userIcon.setTouchable(Touchable.disabled);
        pointsBadge.setTouchable(Touchable.disabled);
        firstStatButton.setTouchable(Touchable.disabled);
        secondStatButton.setTouchable(Touchable.disabled);
		// Hovering raises the donate button's tint and leaving restores the resting value; a click
		// opens the donate dialog.
		donateButton.addListener(new d_2()
		{
			@Override
			public void enter(k_2 event, float x, float y, int pointer, f_2 actor)
			{
                donateButton.setColor(new b_2(0xDDDDDD99));
			}
			@Override
			public void exit(k_2 event, float x, float y, int pointer, f_2 actor)
			{
                donateButton.setColor(new b_2(0xDDDDDD55));
			}
			public void clicked(k_2 event, float x, float y)
			{
				AppController.getDialogs().openDonateDialog();
			}
		});
		// Each handler first checks timerRow.isVisible(), so the glow and the buff message respond
		// only while act keeps the countdown row shown.
		timerRow.addListener(new d_2()
		{
			@Override
			public void enter(k_2 event, float x, float y, int pointer, f_2 actor)
			{
				if (timerRow.isVisible())
				{
                    donateButton.setColor(new b_2(0xDDDDDD55));
					donateButtonGlow.setVisible(true);
				}
			};
			@Override
			public void exit(k_2 event, float x, float y, int pointer, f_2 actor)
			{
				if (timerRow.isVisible())
				{
                    donateButton.setColor(new b_2(0xDDDDDD55));
					donateButtonGlow.setVisible(false);
				}
			};
			public void clicked(k_2 event, float x, float y)
			{
				if (timerRow.isVisible())
				{
					// The message is the two localized parts joined around the profile's buff
					// percent; no spaces are added here.
					AppController.getDialogs().sendMessage(LocalizedText.DONATE_BUFF_1.localizedText() + AppController.getProfile().getBuffPercent() + LocalizedText.DONATE_BUFF_2.localizedText());
				}
			};
		});
	}

	/** Brings the panel to the front of its parent (its children are built by the constructor). */
	private void buildLayout()
	{
		toFront();
	}

	/**
	 * Because the last title is cached, the ellipsizing call runs only when the server name
	 * changes, not on every act frame. The title must be non-null, since equals is called on it.
	 * The text is fitted to the label width minus 10, which is 180 with the width of 190 set in
	 * the constructor.
	 */
	private void updateName(String title)
	{
		if (title.equals(lastTitle)) return;
		lastTitle = title;
		nameLabel.setEllipsizedText(title, nameLabel.getWidth() - 10, 20, 14);
	}

	/**
	 * Runs every frame and pulls every displayed value again from the profile and settings.
	 */
	@Override
	public void act(float delta)
	{
		// With a skin picture the avatar sits at x 0 and is 64x64. Without one it shifts to x 8:
		// premium accounts get it fitted through PremiumRingActor.fitActor, and other accounts
		// take the default icon's width at a height of 64.
		final p_2 picTexture = AppController.getSkinManager().getSkinTexture(AppController.getProfile().getPicture());
		float picOffset = picTexture != null ? 0f : 8f;
		if (picTexture != null)
		{
			userIcon.setTexture(picTexture);
			userIcon.setSize(64, 64);
			userIcon.setPosition(picOffset, 0);
		}
		else if (AppController.getProfile().isPremium())
		{
			PremiumRingActor.fitActor(userIcon, TextureAsset.DONATE_USER_ICON_FLIPPED.getTexture(), picOffset, 0, 64f);
		}
		else
		{
			userIcon.setSize(TextureAsset.DONATE_USER_ICON_FLIPPED.getTexture().getWidth(), 64);
			userIcon.setPosition(picOffset, 0);
		}
		// PremiumRingActor — only rendered for premium accounts
		imgView.centerIn(picOffset, 0, 64f, 64f);
		imgView.setVisible(AppController.getProfile().isPremium());
		if (AppController.getProfile().getBio() != null) subtitleLabel.setText(AppController.getProfile().getBio());
		// Goes through updateName, so the label is re-ellipsized only when the server name differs
		// from the last one.
		if (AppController.getProfile().getServerName() != null) updateName(AppController.getProfile().getServerName());
		if (AppController.getSettings().getUserId() != null) idLabel.setText("ID #"+AppController.getSettings().getUserId());
		// The VIP badge is tinted with b_2.TEXT for premium accounts and dimmed for all others.
		if (AppController.getProfile().isPremium()) imgViewVip.setColor(b_2.TEXT); else imgViewVip.setColor(new b_2(0x3F3F3FDD));
		pointsBadge.setText(String.valueOf(AppController.getProfile().getTotalPoints()));
		// The stat texts change only when the nested profile is present; otherwise they keep their
		// previous values.
		if (AppController.getProfile().getProfile() != null) {
			firstStatButton.setText(String.valueOf(AppController.getProfile().getProfile().getFirstStat()));
            secondStatButton.setText(String.valueOf(AppController.getProfile().getProfile().getSecondStat()));
		}
		if (firstStatButton.isVisible()) {
            // An empty user id maps to 0 before the status lookup. Status codes 0, 1, 2 and -1
            // each pick a colour; any other code leaves the badge colour as it was.
            int uid = (!Objects.equals(AppController.getSettings().getUserId(), "") ? Integer.parseInt(AppController.getSettings().getUserId()) : 0);
            int status = AppController.getSettings().getStatusCode(uid);
            if (status == 0) {
                firstStatButton.setColor(Palette.PURPLE_MID);
            }
            if (status == 1) {
                firstStatButton.setColor(Palette.NAVY);
            }
            if (status == 2) {
                firstStatButton.setColor(Palette.INDIGO);
            }
            if (status == -1) {
                firstStatButton.setColor(b_2.DANGER);
            }
        }

        if (secondStatButton.isVisible()) {
            // Same status lookup as above, with a separate set of colours for the second badge.
            int uid = (!Objects.equals(AppController.getSettings().getUserId(), "") ? Integer.parseInt(AppController.getSettings().getUserId()) : 0);
            int status = AppController.getSettings().getStatusCode(uid);
            if (status == 0) {
                secondStatButton.setColor(Palette.CYAN);
            }
            if (status == 1) {
                secondStatButton.setColor(Palette.MAGENTA);
            }
            if (status == 2) {
                secondStatButton.setColor(Palette.ORANGE_DARK);
            }
            if (status == -1) {
                b_2 color = new b_2(0x008800FF);
                secondStatButton.setColor(color);
            }
        }
		// Visibility follows the buff countdown. While the row is shown, the label is updated and
		// the row hides once the text reads "00:00:00". While it is hidden, the row reappears as
		// soon as the formatted countdown differs from that value.
		if (timerRow.isVisible())
		{
			String str = UserAccount.formatCountdown(AppController.getProfile().getBuffExpireTime());
			if (timerLabel.getText() != str) timerLabel.setText(str);
			if (str.equals("00:00:00") && timerLabel.isVisible())
			{
				timerRow.setVisible(false);
			}
		}
		else
		{
			if (!UserAccount.formatCountdown(AppController.getProfile().getBuffExpireTime()).equals("00:00:00") && !timerRow.isVisible())
			{
				timerRow.setVisible(true);
			}
		}
	}

}

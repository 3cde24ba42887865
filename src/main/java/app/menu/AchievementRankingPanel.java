/*
 * Shows the leaderboard for a single achievement. The constructor starts a top-100 request for
 * that achievement, and act() checks it every frame instead of blocking on it. Each frame act()
 * also places the title, scroll pane and bottom spinner. The first frame the request has a value
 * or is ready, act() calls buildLayout(). The overridden populateList() fills searchList with a
 * name header, then either a loading or error placeholder or one row per entry through
 * addPlayerRow, and, for a logged-in player missing from the list, a gap row and an own-rank row.
 */
package app.menu;

import app.arabic.ArabicTextUtils;
import app.core.AppController;
import app.core.ObservableValue;
import app.core.Platform;
import app.donate.AchievementsScreen;
import n1.b_2;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.model.Achievement;
import app.skin.StatisticsApi;
import app.ui.AvatarImage;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import z1.c_2;

import java.text.NumberFormat;
import java.util.Objects;

public final class AchievementRankingPanel extends SearchListScreen {

	private TextLabel statusLabel;
	/**
	 * Set after the first buildLayout() so the list is built once per screen, not on every frame.
	 */
	private boolean layoutDone;

	private ObservableValue request;
	private int achievementId;

	public AchievementRankingPanel(final int achievementId) {
		super(LocalizedText.ACHIEVEMENTS_SINGLE_TOP, false);
		this.request = AppController.getSkinLoader().loadSingleAchTop(0, 100, achievementId);
		this.achievementId = achievementId;
	}

	/**
	 * Builds one row 50 units high and appends it to searchList. With hideValues set, the row is a
	 * gap marker: rank and points are hidden, the name becomes dots and no avatar is added.
	 */
	private void addPlayerRow(final StatisticsApi.TopEntry entry, final boolean hideValues) {
		final Achievement achievement = AppController.getProfile().getAchievement(this.achievementId);

		final Button row = new Button(TextureAsset.SPINNER2.getTexture(),
				Screen.position.e - TextureAsset.SPINNER1.getTexture().getWidth() / 2f, 0);
		row.setHeight(50f);

		b_2 color = null;

		// The own-entry colour applies only while logged in, so a stale self flag does nothing for
		// a guest.
		color = Palette.GREEN_MID;
		if (AppController.getProfile().isLoggedIn()) {

			if (entry.getSelf()) {
				color = Palette.BLUE_LIGHT;
			}
		}

		String content = "";
		final TextLabel labelRank = new TextLabel(String.valueOf(entry.getRank()), FontStyle.GAME, 20f, color);
		labelRank.setPosition(30f, row.getHeight() / 2f - 2f, 8);

		if (hideValues) {
			labelRank.setDisplayText(".......");
		}

		float startPosition = 120f;
		// Four-digit ranks need more room, so rank 1000 moves the name start from 120 to 130.
		if (entry.getRank() > 999) {
			startPosition = 130f;
		}

		content = entry.getName();
		if (content == null) {
			content = "*** Unknown player ***";
		}

		final TextLabel labelPlayer = new TextLabel(ArabicTextUtils.reorderArabic(content), FontStyle.GAME, 26f, color,
				true);
		labelPlayer.setPosition(startPosition, row.getHeight() - 9f, 8);

		// A name wider than 380 is cut to its first 14 characters plus "...". The Arabic
		// reordering runs after the cut, so the substring is taken in logical order. Gap rows skip
		// this because their name is replaced anyway.
		if (labelPlayer.getTextWidth() > 380f && !hideValues) {
			final String displayText = content.substring(0, Math.min(14, content.length())) + "...";
			labelPlayer.setDisplayText(ArabicTextUtils.reorderArabic(displayText));
		}

		if (hideValues) {
			labelPlayer.setDisplayText(".............................................");
		}

		content = "...";
		final long formattedTime = entry.getTotalPoints();
		final NumberFormat format = LocalizedText.getNumberFormat();
		// The points use the locale's number format, so grouping and digits follow the current
		// language.
		content = format.format(formattedTime);
		if (hideValues) {
			content = "...";
		}

		// Time-based achievements show their value as a duration
		if (achievement != null) {
			// A time-format achievement shows the same total as a duration instead. This also
			// overrides the "..." of a gap row, whose points label is hidden below.
			if (Objects.equals(achievement.getFormat(), "time")) {
				content = AchievementsScreen.formatDuration(entry.getTotalPoints());
			}
		}

		final TextLabel labelPoints = new TextLabel(content, FontStyle.GAME, LocalizedText.scaleForArabic(content, 20f),
				color);
		// Right-aligned: the text starts at row width minus text width minus 35, so it always ends
		// 35 units from the right edge.
		labelPoints.setPosition(row.getWidth() - labelPoints.getTextWidth() - 35f, row.getHeight() / 2f, 16);

		int avatarSmall = 40;
		int avatarY = 3;

		// An entry with an avatar gets a 46-unit image at y 0. An entry without one gets 40 units
		// at y 3, placed a further 10 units left (x minus 13 instead of minus 3).
		if (entry.getAvatar() != null) {
			avatarSmall = 46;
			avatarY = 0;
		}

		final AvatarImage image = new AvatarImage(entry.getAvatar(), avatarSmall, avatarSmall);
		image.setPosition(labelPlayer.getX() - 3f, avatarY + 2f);

		if (entry.getAvatar() == null) {
			image.setPosition(labelPlayer.getX() - 13f, avatarY + 2f);
		}

		// The avatar is highlighted for premium entries, or for the own entry when the local
		// profile is premium.
		if (entry.getPremium() || (entry.getSelf() && AppController.getProfile().isPremium())) {
			image.setHighlighted(true);
		}

		if (!hideValues) {
			row.addActor(image);
		}

		row.addActor(labelRank);
		row.addActor(labelPlayer);
		row.addActor(labelPoints);

		if (hideValues) {
			labelRank.setVisible(false);
			labelPoints.setVisible(false);
		}

		// Only the logged-in player's own row is tinted and made clickable.
		if (AppController.getProfile().isLoggedIn()) {
			if (entry.getSelf()) {
				row.setColor(b_2.HIGHLIGHT);
				row.setOnClick(new Runnable() {

					@Override
					public void run() {
						AppController.getVpn().show();
					}
				});
			}
		}

		this.searchList.add(row);
		this.searchList.row();
	}

	@Override
	public void act(final float delta) {
		super.act(delta);

		// The glow is stretched 100 units past every edge so it covers the whole screen.
		if (this.glow != null) {
			this.glow.setPosition(-100f, -100f);
			this.glow.setSize(this.Screen.j + 200f, this.Screen.k + 200f);
		}

		if (this.titleLabel != null) {
			this.titleLabel.setPosition(this.Screen.position.e - TextureAsset.SPINNER1.getTexture().getWidth() / 2f,
					this.Screen.k - TextureAsset.SPINNER1.getTexture().getHeight() - 20f);
		}

		if (this.scrollPane != null) {
			// Only x and width from setBounds survive, because the next two calls replace height
			// and y.
			this.scrollPane.setBounds(this.Screen.position.e - TextureAsset.SPINNER2.getTexture().getWidth() / 2f,
					this.titleLabel.getY() - this.searchList.getPrefHeight(),
					TextureAsset.SPINNER2.getTexture().getWidth(), this.searchList.getPrefHeight());
			// The height is capped at Screen.k minus 135 so a long list scrolls. y is set so the
			// pane's top sits 1 unit above the title's y.
			this.scrollPane.setHeight(Math.min(this.searchList.getPrefHeight(), this.Screen.k - 135f));
			this.scrollPane.setY(this.titleLabel.getY()
					- Math.min(this.searchList.getPrefHeight(), this.Screen.k - 135f) + 1f);
		}

		if (this.bottomSpinner != null) {
			// The bottom spinner is placed directly under the scroll pane, overlapping it by 1
			// unit.
			this.bottomSpinner.setPosition(
					this.Screen.position.e - TextureAsset.SPINNER3.getTexture().getWidth() / 2f,
					this.scrollPane.getY() - TextureAsset.SPINNER3.getTexture().getHeight() + 1f);
		}

		// A ready request without a value also triggers the build, so populateList can show the
		// error text.
		if (!this.layoutDone && this.request != null && (this.request.hasValue() || this.request.isReady())) {
			buildLayout();
			this.layoutDone = true;
			AppController.getDialogs().getStage().setScrollFocus(this.scrollPane);
		}

		// On desktop, scroll focus is taken again every frame, not only once after the build.
		if (Platform.isDesktop()) {
			AppController.getDialogs().getStage().setScrollFocus(this.scrollPane);
		}
	}

	@Override
	protected void populateList() {
		this.titleLabel.setWrapWidth(32f);

		final Achievement achievement = AppController.getProfile().getAchievement(this.achievementId);
		if (achievement != null) {
			this.titleLabel.setText(LocalizedText.ACHIEVEMENTS_SINGLE_TOP.localizedText() + achievement.getType());
		}

		final Button headerRow = new Button(TextureAsset.SPINNER2.getTexture(),
				this.Screen.position.e - TextureAsset.SPINNER1.getTexture().getWidth() / 2f, 0);
		headerRow.setHeight(50f);

		this.statusLabel = new TextLabel(" ", FontStyle.MENU, 32f, Palette.BLUE_LIGHT);
		this.statusLabel.setPosition(headerRow.getWidth() / 2f - this.statusLabel.getTextWidth() / 2f,
				headerRow.getHeight() - 22f, 8);

		// With no value there is no header and no entries. "Loading" shows while pending. A ready
		// request shows its own label, or the generic load error if the label is null.
		if (this.request == null || !this.request.hasValue()) {
			String placeholder = LocalizedText.LOADING.localizedText();
			if (this.request != null && this.request.isReady()) {
				placeholder = (this.request.getLabel() == null) ? LocalizedText.STATISTICS_LOAD_ERROR.localizedText()
						: this.request.getLabel();
			}

			final StyledLabel errorLabel = new StyledLabel(placeholder, FontStyle.GAME, 40f, Palette.GREEN_MID,
					TextureAsset.SPINNER2.getTexture(),
					this.Screen.position.e - TextureAsset.SPINNER1.getTexture().getWidth() / 2f, 0);
			errorLabel.setUnderlined(false);
			this.searchList.add(errorLabel);
			this.searchList.row();
			return;
		}

		if (achievement != null) {
			final String currentName = achievement.getLocalizedName();

			this.statusLabel.setDisplayText(currentName);
			this.statusLabel.setPosition(headerRow.getWidth() / 2f - this.statusLabel.getTextWidth() / 2f,
					headerRow.getHeight() - 22f, 8);

			headerRow.addActor(this.statusLabel);
			this.searchList.add(headerRow);
			this.searchList.row();
		}

		final StatisticsApi.AchTopResult result = (StatisticsApi.AchTopResult) this.request.getValue();
		final c_2 entries = result.getEntries();

		// An empty result gets one rank-0 entry whose name is the no-data text. It is added to the
		// result's own list.
		if (entries.size == 0) {
			entries.add(new StatisticsApi.TopEntry(0, 0, LocalizedText.NO_DATA_YET.localizedText(), false));
		}

		boolean selfPresent = false;
		for (int i = 0; i < entries.size; ++i) {
			final StatisticsApi.TopEntry entry = (StatisticsApi.TopEntry) entries.get(i);
			this.addPlayerRow(entry, false);

			// A null or empty donate id skips the parse, so selfPresent stays false.
			if (AppController.getSettings().getDonateId() != null && !AppController.getSettings().getDonateId()
					.equals("")) {
				if (entry.getDonateId() == Integer.parseInt(AppController.getSettings().getDonateId())) {
					selfPresent = true;
				}
			}

			// Separator row after the first hundred entries
			if (entries.size > 100 && i == 99) {
				this.addPlayerRow(new StatisticsApi.TopEntry(0, 0, "...", false), true);
			}
		}

		// A logged-in player not found in the list gets a gap row, then an own row with 0 points.
		// The rank comes from the achievement when it is loaded, otherwise from the profile's
		// overall achievements rank.
		if (!selfPresent && AppController.getProfile().isLoggedIn()) {
			this.addPlayerRow(new StatisticsApi.TopEntry(0, 0, "...", false), true);
			int rankValue;
			rankValue = AppController.getProfile().getAchievementsRank();
			rankValue = (achievement != null) ? achievement.getRank() : rankValue;

			this.addPlayerRow(new StatisticsApi.TopEntry(rankValue,
					Integer.parseInt(AppController.getSettings().getDonateId()), 0L,
					AppController.getProfile().getPlayerName(), AppController.getProfile().getAvatar(), true),
					false);
		}
	}
}

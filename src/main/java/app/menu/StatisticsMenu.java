/*
 * Shows server statistics chosen by period and category. statsResult holds an ObservableValue from
 * the skin loader; changing the period replaces it with another loader call, while changing the
 * category keeps it. Each frame, act repositions the widgets and, once the result has a value or
 * is ready, rebuilds the layout a single time and sets the scroll pane as overlay content. The
 * loadRequested flag limits this to one build per selection. populateList draws a header with
 * period and category buttons, then a RankList, a no-data or failure label, or a loading label.
 */
package app.menu;

import app.core.AppController;
import app.core.ObservableValue;
import app.game.GameServer;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.skin.StatisticsApi;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;

/** Displays server statistics including top players and clans by time period. */
public final class StatisticsMenu extends SearchListScreen {

	/**
	 * Each button action sets one selection and rebuilds; only the period actions start a new
	 * load.
	 */
	private final class ShowAllTimeAction implements Runnable {
		@Override
		public void run() {
			setPeriod(Period.ALL_TIME);
		}
	}

	private final class ShowPlayersAction implements Runnable {
		@Override
		public void run() {
			setCategory(Category.PLAYERS);
		}
	}

	private final class ShowClansAction implements Runnable {
		@Override
		public void run() {
			setCategory(Category.CLANS);
		}
	}

	private final class ShowThisYearAction implements Runnable {
		@Override
		public void run() {
			setPeriod(Period.THIS_YEAR);
		}
	}

	private final class ShowYesterdayAction implements Runnable {
		@Override
		public void run() {
			setPeriod(Period.YESTERDAY);
		}
	}

	private final class ShowTodayAction implements Runnable {
		@Override
		public void run() {
			setPeriod(Period.TODAY);
		}
	}

	/**
	 * Chooses between the toppers and top-clans lists of the same loaded result.
	 */
	enum Category {
		PLAYERS, CLANS
	}
	/**
	 * Each value maps to its own skin loader call in setPeriod.
	 */
	enum Period {
		TODAY, YESTERDAY, ALL_TIME, THIS_YEAR
	}
	private GameServer server;
	private ObservableValue statsResult;

	private Period period;
	private Category category;
	private Button todayButton;
	private Button yesterdayButton;
	private Button thisYearButton;
	private Button allTimeButton;
	private Button playersButton;
	private Button clansButton;
	/**
	 * Stays false until act has built the layout for the current selection; setPeriod and
	 * setCategory reset it so act builds again.
	 */
	private boolean loadRequested;

	public StatisticsMenu(GameServer server) {
		super(LocalizedText.STATISTICS, false);
		this.server = server;
		// Loads today's stats at once, matching the initial TODAY period.
		this.statsResult = AppController.getSkinLoader().loadFinalStats(server);
		// An owner tag longer than one character switches the title; populateList uses the same
		// test for the status text and the button labels.
		if (server.getOwnerTag().length() > 1) {
			this.setTitle(LocalizedText.STATISTICS_MODE.localizedText());
		}

		this.period = Period.TODAY;
		this.category = Category.PLAYERS;
	}

	private void addLabel(String text, float width) {
		// Centred with half the SPINNER1 width, although its texture is SPINNER2.
		StyledLabel label = new StyledLabel(text, FontStyle.GAME, width, Palette.GREEN_MID, TextureAsset.SPINNER2.getTexture(),
				this.screen.a.e - TextureAsset.SPINNER1.getTexture().getWidth() / 2, 0.0F);
		label.setUnderlined(false);
		this.searchList.s1(label);
		this.searchList.R1();
	}

	/**
	 * All four periods are covered, so statsResult is always replaced, and the layout is rebuilt
	 * at once, before the new result arrives.
	 */
	private void setPeriod(Period period) {
		this.period = period;

		if (period == Period.TODAY) {
			this.statsResult = AppController.getSkinLoader().loadFinalStats(this.server);
		} else if (period == Period.YESTERDAY) {
			this.statsResult = AppController.getSkinLoader().loadPreviousFinalStats(this.server);
		} else if (period == Period.THIS_YEAR) {
			this.statsResult = AppController.getSkinLoader().loadCurrentYear(this.server);
		} else if (period == Period.ALL_TIME) {
			this.statsResult = AppController.getSkinLoader().loadAllTimeStats(this.server);
		}

		this.loadRequested = false;
		this.buildLayout();
	}

	/**
	 * Keeps the current result and only switches which list is shown; resetting the flag lets act
	 * rebuild and re-apply the overlay content.
	 */
	private void setCategory(Category category) {
		this.category = category;
		this.loadRequested = false;
		this.buildLayout();
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (this.glow != null) {
			this.glow.y0(-100.0F, -100.0F);
			this.glow.C0(this.screen.j + 200.0F, this.screen.k + 200.0F);
		}

		if (this.titleLabel != null) {
			this.titleLabel.y0(this.screen.a.e - TextureAsset.SPINNER1.getTexture().getWidth() / 2,
					this.screen.k - TextureAsset.SPINNER1.getTexture().getHeight() - 20.0F);
		}

		if (this.scrollPane != null) {
			this.scrollPane.n0(this.screen.a.e - TextureAsset.SPINNER2.getTexture().getWidth() / 2,
					this.titleLabel.getY() - this.searchList.b(), TextureAsset.SPINNER2.getTexture().getWidth(),
					this.searchList.b());
			// The height is capped at screen.k minus 135: a list 900 high with screen.k 720 gives
			// height 585 and y equal to the title's y minus 584, a one-pixel overlap.
			this.scrollPane.setHeight(Math.min(this.searchList.b(), this.screen.k - 135.0F));
			this.scrollPane.setY(this.titleLabel.getY() - Math.min(this.searchList.b(), this.screen.k - 135.0F) + 1.0F);
		}

		if (this.bottomSpinner != null) {
			// Placed directly below the scroll pane, overlapping it by one pixel.
			this.bottomSpinner.y0(this.screen.a.e - TextureAsset.SPINNER3.getTexture().getWidth() / 2,
					this.scrollPane.getY() - TextureAsset.SPINNER3.getTexture().getHeight() + 1.0F);
		}

		// The flag is set before building, so after an OutOfMemoryError the build is not retried
		// every frame; a new period or category is needed.
		if (!this.loadRequested && this.statsResult != null && (this.statsResult.hasValue() || this.statsResult.isReady())) {
			this.loadRequested = true;

			try {
				this.buildLayout();
				AppController.getDialogs().getOverlay().setContent(this.scrollPane);
			} catch (OutOfMemoryError e) {
				h1.h_2.a.d("StatisticsMenu", "OOM while generating list: " + e.getMessage());
			}
		}
	}

	@Override
	protected void populateList() {
		Button modeHeader = new Button(TextureAsset.SPINNER2.getTexture(), this.screen.a.e - TextureAsset.SPINNER1.getTexture().getWidth() / 2,
				0.0F);
		modeHeader.setHeight(150.0F);

		if (this.server != null) {
			TextLabel status = new TextLabel(this.server.getStats(), FontStyle.MENU, 36.0F, Palette.GREEN_MID);

			if (this.server.getOwnerTag().length() > 1) {
				status.setText(this.server.getRegionTag());
			}

			status.setPositionAligned(modeHeader.M() / 2.0F - status.getRealWidth() / 2.0F, modeHeader.A() - 22.0F, 8);

			this.todayButton = new StyledLabel(LocalizedText.TODAY.localizedText(), FontStyle.MENU, 22.0F, n1.b_2.e, TextureAsset.RED_BUTTON.getTexture());
			this.todayButton.C0(125.0F, 41.0F);
			// Period buttons are 125 wide and 140 apart: -210, -70, +70 and +210 from the header's
			// centre, in a row at 80 above the category buttons at 30.
			this.todayButton.setPositionAligned(modeHeader.M() / 2.0F - 210.0F, 80.0F, 1);
			this.todayButton.setOnClick(new ShowTodayAction());

			this.yesterdayButton = new StyledLabel(LocalizedText.YESTERDAY.localizedText(), FontStyle.MENU, 22.0F, n1.b_2.e, TextureAsset.RED_BUTTON.getTexture());
			this.yesterdayButton.C0(125.0F, 41.0F);
			this.yesterdayButton.setPositionAligned(modeHeader.M() / 2.0F - 70.0F, 80.0F, 1);
			this.yesterdayButton.setOnClick(new ShowYesterdayAction());

			this.thisYearButton = new StyledLabel(LocalizedText.THIS_YEAR.localizedText(), FontStyle.MENU, 22.0F, n1.b_2.e, TextureAsset.RED_BUTTON.getTexture());
			this.thisYearButton.C0(125.0F, 41.0F);
			this.thisYearButton.setPositionAligned(modeHeader.M() / 2.0F + 70.0F, 80.0F, 1);
			this.thisYearButton.setOnClick(new ShowThisYearAction());

			this.allTimeButton = new StyledLabel(LocalizedText.ALL_TIME.localizedText(), FontStyle.MENU, 22.0F, n1.b_2.e, TextureAsset.RED_BUTTON.getTexture());
			this.allTimeButton.C0(125.0F, 41.0F);
			this.allTimeButton.setPositionAligned(modeHeader.M() / 2.0F + 210.0F, 80.0F, 1);
			this.allTimeButton.setOnClick(new ShowAllTimeAction());

			String playersText = LocalizedText.PLAYERS.localizedText();

			if (this.server.getOwnerTag().length() > 1) {
				playersText = LocalizedText.TOP_BY_SCORE.localizedText();
			}

			this.playersButton = new StyledLabel(playersText, FontStyle.MENU, 26.0F, n1.b_2.e, TextureAsset.AVERAGE_BLUE_BUTTON.getTexture());
			this.playersButton.C0(150.0F, 41.0F);
			this.playersButton.setPositionAligned(modeHeader.M() / 2.0F - 100.0F, 30.0F, 1);
			this.playersButton.setOnClick(new ShowPlayersAction());

			String clanText = LocalizedText.CLANS.localizedText();

			if (this.server.getOwnerTag().length() > 1) {
				clanText = LocalizedText.TOP_BY_LEVEL.localizedText();
			}

			this.clansButton = new StyledLabel(clanText, FontStyle.MENU, 26.0F, n1.b_2.e, TextureAsset.AVERAGE_BLUE_BUTTON.getTexture());
			this.clansButton.C0(150.0F, 41.0F);
			this.clansButton.setPositionAligned(modeHeader.M() / 2.0F + 100.0F, 30.0F, 1);
			this.clansButton.setOnClick(new ShowClansAction());

			modeHeader.S0(status);
			modeHeader.S0(this.todayButton);
			modeHeader.S0(this.yesterdayButton);
			modeHeader.S0(this.thisYearButton);
			modeHeader.S0(this.allTimeButton);
			modeHeader.S0(this.playersButton);
			modeHeader.S0(this.clansButton);
			if (this.period == Period.TODAY) {
				this.todayButton.setChecked(true);
			} else if (this.period == Period.YESTERDAY) {
				this.yesterdayButton.setChecked(true);
			} else if (this.period == Period.THIS_YEAR) {
				this.thisYearButton.setChecked(true);
			} else if (this.period == Period.ALL_TIME) {
				this.allTimeButton.setChecked(true);
			}
			if (this.category == Category.PLAYERS) {
				this.playersButton.setChecked(true);
			} else if (this.category == Category.CLANS) {
				this.clansButton.setChecked(true);
			}
			this.searchList.s1(modeHeader);
			this.searchList.R1();
		}

		// Three states: a value gives a rank list or a no-data label; ready without a value shows
		// the result's label; anything else shows loading.
		if (this.statsResult != null && this.statsResult.hasValue()) {
			z1.c_2 servers;

			if (this.category == Category.PLAYERS) {
				// Assumes the result's value is StatisticsApi.TopLists.
				servers = ((StatisticsApi.TopLists) this.statsResult.getValue()).getToppers();
			} else {
				servers = ((StatisticsApi.TopLists) this.statsResult.getValue()).getTopClans();
			}

			if (servers.f > 0) {
				// A region tag of two or more characters sets condensed, and RankList receives the
				// negation; the list's cell is sized from the list's M() and A().
				boolean condensed = this.server.getRegionTag().length() >= 2;
				v1.f_2 list = new RankList(servers, !condensed);
				this.searchList.s1(list).u(list.M()).g(list.A());
				this.searchList.R1();
			} else {
				this.addLabel(LocalizedText.STATISTICS_NO_DATA.localizedText(), 34.0F);
			}
		} else if (this.statsResult != null && this.statsResult.isReady()) {
			String reason = this.statsResult.getLabel();
			// A null label falls back to the no-data text.
			this.addLabel(reason == null ? LocalizedText.STATISTICS_NO_DATA.localizedText() : reason, 34.0F);
		} else {
			this.addLabel(LocalizedText.LOADING.localizedText(), 40.0F);
		}
	}
}

/*
 * Builds the logged-in challenges screen from profile data. It waits until the data store stops
 * loading, then reads the tower progress, levels, reward infos and server list. From these it lays
 * out a header, a description and a scrollable content list. With phase 0 the list shows a
 * completion view with reward text and two action buttons. Otherwise it shows one row per pairing
 * of a level with a server whose stats match its hint, colored by how that level's phase compares
 * with the current one. The static scroll offset is cleared by the constructor, refreshed by
 * update and restored when the pane is built.
 */
package app.lobby;

import app.core.AppController;
import app.core.Platform;
import app.core.ThreadUtil;
import app.game.GameServer;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.model.ChallengeStatus;
import app.model.TowerLevel;
import app.model.TowerRewardInfo;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import n1.b_2;
import x1.ScrollPane;
import x1.o_2;
import z1.c_2;

public final class ChallengesScreen extends BaseScreen {
  /**
   * Static, so it is shared by every instance; update writes the pane's D1 reading here and
   * buildLayout passes it to R1 when it creates the pane.
   */
  private static float scrollPosition;

  private Button settingsButton;
  private Button challengeStarIcon;
  private Button challengeBagIcon;
  private StyledLabel backButton;
  private StyledLabel titleLabel;
  private StyledLabel descriptionLabel;
  private StyledLabel startSpendingButton;
  private StyledLabel wantMoreButton;
  private ScrollPane contentScroll;
  private o_2 contentList;
  private TextLabel footerLabel;

  private GameServer playerEntry;
  /**
   * Server whose matched level has the same phase as the progress; the click handlers read this
   * field when they run, so if several servers match at the current phase they all use the last
   * one assigned.
   */
  private GameServer currentChallengeEntry;
  private TowerLevel selectedLevel;
  private c_2 levels;
  private c_2 challengeInfos;
  private c_2 rankings;
  private ChallengeStatus challengeProgress;
  /**
   * One-based position in levels of the row being built; it also sets that row's vertical offset.
   */
  private int rank;
  /**
   * Shown level number: phase minus 1 normally, level minus 1 when phase is 0.
   */
  private int challengeLevel;
  private String headerText;
  private String descriptionText;
  /**
   * Texture for the row being built: blue, green or gray.
   */
  private TextureAsset rowButtonStyle;

  // Returns the reward info at index, or null if the list is missing or the index is out of range
  private TowerRewardInfo getChallengeInfo(int index) {
    c_2 list = this.challengeInfos;
    if (list == null) return null;
    if (index < 0) return null;
    // Indexes from 0 up to list.f minus 1 are read; with f of 3, index 3 returns null.
    if (index >= list.f) return null;
    return (TowerRewardInfo) list.get(index);
  }

  public ChallengesScreen() {
    // A new screen starts at offset 0, discarding any offset kept from an earlier instance.
    scrollPosition = 0;
  }

  @Override
  protected void goBack() {
    // The back button runs this: it resets the connection settings and hides the loading
    // indicator.
    AppController.getSettings().resetConnection();
    AppController.getVpn().showLoading(false);
  }

  @Override
  public void update(float f) {
    super.update(f);
    if (AppController.getProfile().isLoggedIn()) {
      // Saved only when logged in, matching buildLayout, which creates contentScroll only in that
      // case; update therefore needs buildLayout to have run first.
      scrollPosition = this.contentScroll.D1();
    }
  }

  @Override
  public void buildLayout() {
    AppController.getProfile().isLoggedIn();
    if (AppController.getProfile().isLoggedIn()) {
      // busy-wait as long as the data store's H() check holds
      while (AppController.getDataStore().isServersLoading()) {}
      // These reads happen only after the loading check has turned false.
      this.rankings = AppController.getDataStore().getServers();
      this.challengeProgress = AppController.getProfile().getTower();
      this.levels = AppController.getProfile().getTowerLevels();
      this.challengeInfos = AppController.getProfile().getTowerRewards();
      super.buildLayout();
      this.backButton =
          new StyledLabel(
              "<",
              FontStyle.MENU,
              60.0F,
              b_2.e,
              TextureAsset.BACK_BUTTON.getTexture(),
              15.0F,
              this.viewport.k - TextureAsset.BACK_BUTTON.getTexture().a() - 20.0F);
      // Header example: phase 4 at level 2 gives challengeLevel 3 and a header ending in level 2
      // (3/10).
      this.challengeLevel = this.challengeProgress.getPhase() - 1;
      this.headerText =
          LocalizedText.CHALLENGES.localizedText()
              + ": "
              + LocalizedText.LEVEL.localizedText()
              + " "
              + this.challengeProgress.getLevel()
              + " ("
              + this.challengeLevel
              + "/10)";
      // Phase 0 replaces the header: level 3 gives challengeLevel 2, shown alone with no counter.
      if (this.challengeProgress.getPhase() == 0) {
        this.challengeLevel = this.challengeProgress.getLevel() - 1;
        this.headerText =
            LocalizedText.CHALLENGES.localizedText()
                + ": "
                + LocalizedText.LEVEL.localizedText()
                + " "
                + this.challengeLevel;
      }

      this.titleLabel =
          new StyledLabel(
              this.headerText,
              FontStyle.MENU,
              40.0F,
              Palette.BLUE_DARK,
              TextureAsset.GLOW.getTexture(),
              0.0F,
              this.viewport.k - 100.0F);
      this.titleLabel.setUnderlined(false);
      this.titleLabel.C0(this.viewport.j, 100.0F);
      this.descriptionText = "No info at this time";
      // The reward info for the current level sits at level minus 1, so level 2 reads index 1. The
      // Russian setting picks the d text and other languages the c text; a missing entry keeps the
      // fallback.
      if (this.challengeProgress.getPhase() > 0) {
        TowerRewardInfo info = this.getChallengeInfo(this.challengeProgress.getLevel() - 1);
        if (info != null) {
          this.descriptionText = info.c();
          if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
            this.descriptionText = info.d();
          }
        }
      }

      if (this.challengeProgress.getPhase() == 0) {
        this.challengeLevel = this.challengeProgress.getLevel() - 1;
        this.descriptionText = LocalizedText.CONGRATULATIONS.localizedText();
      }

      this.descriptionLabel =
          new StyledLabel(
              this.descriptionText,
              FontStyle.MENU,
              40.0F,
              Palette.RED_DARK,
              TextureAsset.GLOW.getTexture(),
              0.0F,
              this.viewport.k - 170.0F);
      this.descriptionLabel.setUnderlined(false);
      this.descriptionLabel.C0(this.viewport.j, 100.0F);
      // The highlight setting takes priority over the theme setting; with neither, the title keeps
      // its dark blue.
      if (AppController.getSettings().useHighlightTitle()) {
        this.titleLabel.p0(b_2.i);
      } else {
        if (AppController.getSettings().useThemeTitle()) {
          this.titleLabel.p0(AppController.getVideoInfo().getForegroundColor());
        }
      }

      this.settingsButton = new Button(TextureAsset.SETTINGS.getTexture());
      this.settingsButton.C0(65.0F, 65.0F);
      // Places the 65-by-65 button at the top right, 10 units in from the right and 20 down from
      // the top, each shifted further by a platform scale value.
      this.settingsButton.y0(
          this.viewport.j - this.settingsButton.M() - 10.0F - Platform.getTotalScale(),
          this.viewport.k - this.settingsButton.A() - 20.0F - Platform.getPixelScale());
      this.backButton.setOnClick(
          new Runnable() {
            public void run() {
              ChallengesScreen.this.goBack();
            }
          });
      this.settingsButton.setOnClick(
          new Runnable() {
            public void run() {
              AppController.getDialogs().openSettings();
            }
          });
      this.footerLabel =
          new TextLabel(
              AppController.getPidManager().getOnlineText(),
              FontStyle.MENU,
              28.0F,
              Palette.BLUE_LIGHT,
              this.viewport.a.e,
              -4.0F);
      this.footerLabel.setAlign(1);
      // Moves the footer left of the a.e coordinate by its own measured width.
      this.footerLabel.I0(this.viewport.a.e - this.footerLabel.getRealWidth());
      this.stage.O(this.titleLabel);
      this.stage.O(this.backButton);
      this.stage.O(this.settingsButton);
      this.stage.O(this.footerLabel);
      this.stage.O(this.descriptionLabel);
      this.backButton.Q0();
      this.settingsButton.Q0();
      this.contentList = new o_2();
      this.contentList.T1();
      // Completion view for phase 0: star, spacer, win text, bag, spacer again, reward text and
      // then the two buttons, each followed by an R1 call on the list.
      if (this.challengeProgress.getPhase() == 0) {
        this.challengeLevel = this.challengeProgress.getLevel() - 1;
        this.challengeStarIcon =
            new Button(
                TextureAsset.CHALLENGE_STAR.getTexture(), 0.0F, this.viewport.k - 150.0F);
        this.challengeStarIcon.C0(128.0F, 128.0F);
        this.challengeStarIcon.Q0();
        this.contentList.s1(this.challengeStarIcon);
        this.contentList.R1();
        TextLabel spacerLabel =
            new TextLabel(" ", FontStyle.MENU, 24.0F, Palette.RED_DARK, 15.0F, this.viewport.k - 0.0F);
        spacerLabel.H0(300.0F);
        spacerLabel.setAlign(1);
        this.contentList.s1(spacerLabel);
        this.contentList.R1();
        TextLabel winTextLabel =
            new TextLabel(
                LocalizedText.CHALLENGES_WIN_TEXT.localizedText() + " " + this.challengeLevel,
                FontStyle.MENU,
                24.0F,
                Palette.RED_DARK,
                15.0F,
                this.viewport.k - 0.0F);
        winTextLabel.H0(300.0F);
        winTextLabel.setAlign(1);
        this.contentList.s1(winTextLabel);
        this.contentList.R1();
        this.challengeBagIcon =
            new Button(
                TextureAsset.CHALLENGE_BAG.getTexture(), 0.0F, this.viewport.k - 150.0F);
        this.challengeBagIcon.C0(128.0F, 163.0F);
        this.challengeBagIcon.Q0();
        this.contentList.s1(this.challengeBagIcon);
        this.contentList.R1();
        this.contentList.s1(spacerLabel);
        this.contentList.R1();
        // The reward for the finished level is at challengeLevel minus 1, that is level minus 2.
        // Level 3 reads index 1; at level 1 the index is -1, so the text stays empty.
        TowerRewardInfo info = this.getChallengeInfo(this.challengeLevel - 1);
        String rewardDescription = "";
        if (info != null) {
          rewardDescription = info.a();
          if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
            rewardDescription = info.b();
          }
        }

        // Only this exact opening span and the closing span tag are stripped; any other markup
        // stays in the shown text.
        rewardDescription =
            rewardDescription.replace("<span style=\"color:red;font-weight:bold;\">", "");
        rewardDescription = rewardDescription.replace("</span>", "");
        this.descriptionText = rewardDescription;
        TextLabel rewardLabel =
            new TextLabel(
                this.descriptionText,
                FontStyle.MENU,
                24.0F,
                Palette.RED_DARK,
                15.0F,
                this.viewport.k - 0.0F);
        rewardLabel.H0(400.0F);
        rewardLabel.setAlign(1);
        this.contentList.s1(rewardLabel);
        this.contentList.R1();
        this.startSpendingButton =
            new StyledLabel(
                LocalizedText.CHALLENGES_START_SPENDING.localizedText(),
                FontStyle.MENU,
                30.0F,
                b_2.e,
                TextureAsset.GREEN_BUTTON.getTexture(),
                this.viewport.a.e
                    - TextureAsset.GREEN_BUTTON.getTexture().b() / 2,
                this.viewport.a.f - 260.0F);
        this.startSpendingButton.r0(
            TextureAsset.GREEN_BUTTON.getTexture().a() / 2);
        this.startSpendingButton.setOnClick(
            new Runnable() {
              public void run() {
                AppController.getVpn().showMainMenu();
              }
            });
        // At level 5 the start button gets the PvP label, and its handler is replaced so
        // resetToBase runs instead of showMainMenu.
        if (this.challengeProgress.getLevel() == 5) {
          this.startSpendingButton.setText(
              LocalizedText.CHALLENGES_START_SPENDING_PVP.localizedText());
          this.startSpendingButton.setOnClick(
              new Runnable() {
                public void run() {
                  AppController.getVpn().resetToBase();
                }
              });
        }

        this.wantMoreButton =
            new StyledLabel(
                LocalizedText.CHALLENGES_WANT_MORE.localizedText(),
                FontStyle.MENU,
                30.0F,
                b_2.e,
                TextureAsset.GREEN_BUTTON.getTexture(),
                    this.viewport.a.e
                        - TextureAsset.GREEN_BUTTON.getTexture().b() / 2,
                this.viewport.a.f - 260.0F);
        this.wantMoreButton.r0(
            TextureAsset.GREEN_BUTTON.getTexture().a() / 2);
        // With fewer reward infos than the current level, such as 4 infos at level 5, the button
        // reads to be continued and, by the check below, gets no click handler.
        if (this.challengeInfos.f < this.challengeProgress.getLevel()) {
          this.wantMoreButton.setText(LocalizedText.CHALLENGES_TO_BE_CONTINUED.localizedText());
        }

        // The want-more button goes into the list above the start button.
        this.contentList.s1(this.wantMoreButton);
        this.contentList.R1();
        this.contentList.s1(this.startSpendingButton);
        this.contentList.R1();
        if (this.challengeInfos.f >= this.challengeProgress.getLevel()) {
          this.wantMoreButton.setOnClick(
              new Runnable() {
                public void run() {
                  // Sends the donate id, turned into a string through Integer, and the stored
                  // password with the next-level request.
                  AppController.getProfile()
                      .requestNextLevel(
                          Integer.valueOf(AppController.getSettings().getDonateId()).toString(),
                          AppController.getSettings().getPassword());
                  ThreadUtil.runOnMain(
                      new Runnable() {
                        public void run() {
                        }
                      });
                }
              });
        }
      }

      // Every pair where a server's stats equal a level's hint, ignoring case, adds one row. A
      // level matching two servers gets two rows, and an unmatched level gets none.
      if (this.challengeProgress.getPhase() != 0) {
        for (int i = 0; i < this.levels.f; ++i) {
          for (int j = 0; j < this.rankings.f; ++j) {
            if (((GameServer) this.rankings.get(j))
                .getStats()
                .equalsIgnoreCase(((TowerLevel) this.levels.get(i)).getHint())) {
              this.playerEntry = (GameServer) this.rankings.get(j);
              this.selectedLevel = (TowerLevel) this.levels.get(i);
              // rank counts levels rather than rows, so it is i plus 1 even when earlier levels
              // had no match.
              this.rank = i + 1;
              this.rowButtonStyle = TextureAsset.LONG_BLUE_BUTTON;
              // Earlier phases are green and later ones gray; the current phase keeps the blue
              // default.
              if (this.selectedLevel.getPhase() < this.challengeProgress.getPhase()) {
                this.rowButtonStyle = TextureAsset.LONG_GREEN_BUTTON;
              }

              if (this.selectedLevel.getPhase() > this.challengeProgress.getPhase()) {
                this.rowButtonStyle = TextureAsset.LONG_GRAY_BUTTON;
              }

              if (this.selectedLevel.getPhase() == this.challengeProgress.getPhase()) {
                this.currentChallengeEntry = (GameServer) this.rankings.get(j);
              }

              // Rows step down 100 units per rank from 170 below the top, so rank 2 sits at k
              // minus 370.
              StyledLabel levelButton =
                  new StyledLabel(
                      "#" + this.rank + ": " + this.selectedLevel.getTitle(),
                      FontStyle.MENU,
                      26.0F,
                      b_2.e,
                      this.rowButtonStyle.getTexture(),
                          this.viewport.a.e - this.rowButtonStyle.getTexture().b() / 2,
                      this.viewport.k - 170.0F - this.rank * 100);
              this.contentList.s1(levelButton);
              Button quickStartButton = new Button(TextureAsset.QUICK_START.getTexture());
              quickStartButton.z0(levelButton.O(16), levelButton.Q(1), 8);
              // The quick-start button is created for every row but added only on wide screens and
              // only for the current phase.
              if (AppController.getVideoInfo().isWide()
                  && this.challengeProgress.getPhase() == this.selectedLevel.getPhase()) {
                this.contentList.s1(quickStartButton);
              }

              this.contentList.R1();
              // Only rows of the current phase respond to clicks. Tapping the row opens the lobby
              // for the entry, while quick start connects to it directly with false; both call D5
              // on the settings first.
              if (this.challengeProgress.getPhase() == this.selectedLevel.getPhase()) {
                levelButton.setOnClick(
                    new Runnable() {
                      public void run() {
                        AppController.getSettings().D5();
                        AppController.getVpn().showLobbyFor(ChallengesScreen.this.currentChallengeEntry);
                      }
                    });
                quickStartButton.setOnClick(
                    new Runnable() {
                      public void run() {
                        AppController.getSettings().D5();
                        AppController.getVpn()
                            .connect(ChallengesScreen.this.currentChallengeEntry, false);
                      }
                    });
              }
            }
          }
        }
      }

      // The pane spans the full width from 30 units up to 200 below the top, and R1 restores the
      // saved offset before the pane joins the stage.
      this.contentScroll = new ScrollPane(this.contentList);
      this.contentScroll.n0(0.0F, 30.0F, this.viewport.j, this.viewport.k - 200.0F);
      this.contentScroll.T1(true, false);
      this.contentScroll.p1();
      this.contentScroll.R1(scrollPosition);
      this.contentScroll.Y1();
      this.stage.O(this.contentScroll);
      this.stage.n0(this.contentScroll);
    }
  }
}

/*
 * Builds a screen listing the account's favorite servers as buttons in a scroll pane, under a
 * header with back and settings buttons and above an online-text footer. Each favorite string is
 * split at a slash into two parts; the button shows the second part, and a click passes both parts
 * to the team panel. The static scroll offset carries over to new instances unless the constructor
 * is told to reset it. update reads the pane that buildLayout creates, so buildLayout must run
 * first.
 */
package app.lobby;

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
import z1.c_2;

public final class ServerListScreen extends BaseScreen {
  /**
   * Static, so a screen built with reset false resumes at the last saved offset.
   */
  private static float scrollPosition;

  private Button settingsButton;
  private StyledLabel backButton;
  private StyledLabel chooseServerLabel;
  private TextLabel footerLabel;
  private ScrollPane serverScroll;
  private o_2 serverList;

  public ServerListScreen(boolean reset) {
    if (reset) {
      scrollPosition = 0;
    }
  }

  @Override
  protected void goBack() {
    // Goes back by opening the ratings view with true.
    AppController.getVpn().openRatings(true);
  }

  @Override
  public void update(float f) {
    super.update(f);
    // A reading of 0 never overwrites the stored offset, so an earlier value survives while the
    // pane reports 0.
    if (this.serverScroll.D1() != 0.0F) {
      scrollPosition = this.serverScroll.D1();
    }
  }

  @Override
  public void buildLayout() {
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
    this.chooseServerLabel =
        new StyledLabel(
            LocalizedText.CHOOSE_SERVER.localizedText(),
            FontStyle.MENU,
            40.0F,
            Palette.BLUE_DARK,
            TextureAsset.GLOW.getTexture(),
            0.0F,
            this.viewport.k - 100.0F);
    this.chooseServerLabel.setUnderlined(false);
    this.chooseServerLabel.C0(this.viewport.j, 100.0F);
    // The highlight setting takes priority over the theme setting; with neither, the label stays
    // dark blue.
    if (AppController.getSettings().useHighlightTitle()) {
      this.chooseServerLabel.p0(b_2.i);
    } else {
      if (AppController.getSettings().useThemeTitle()) {
        this.chooseServerLabel.p0(AppController.getVideoInfo().getForegroundColor());
      }
    }

    this.settingsButton = new Button(TextureAsset.SETTINGS.getTexture());
    this.settingsButton.C0(65.0F, 65.0F);
    this.settingsButton.y0(
        this.viewport.j - this.settingsButton.M() - 10.0F - Platform.getTotalScale(),
        this.viewport.k - this.settingsButton.A() - 20.0F - Platform.getPixelScale());
    this.footerLabel =
        new TextLabel(
            AppController.getPidManager().getOnlineText(),
            FontStyle.MENU,
            28.0F,
            Palette.BLUE_LIGHT,
            this.viewport.a.e,
            -4.0F);
    this.footerLabel.setAlign(1);
    this.footerLabel.I0(this.viewport.a.e - this.footerLabel.getRealWidth());
    this.backButton.setOnClick(
        new Runnable() {
          public void run() {
            ServerListScreen.this.goBack();
          }
        });
    this.settingsButton.setOnClick(
        new Runnable() {
          public void run() {
            AppController.getDialogs().openSettings();
          }
        });
    this.stage.O(this.chooseServerLabel);
    this.stage.O(this.backButton);
    this.stage.O(this.settingsButton);
    this.stage.O(this.footerLabel);
    this.serverList = new o_2();
    this.serverList.T1();
    c_2 servers = AppController.getAccountManager().getFavorites();
    int i = 0;

    // each entry is "first/second"; the second part is shown on the button
    for (int j = servers.f; i < j; ++i) {
      // split takes a regex, but a slash has no special meaning in it; an entry without a slash
      // gives a single part, and parts[1] then throws ArrayIndexOutOfBoundsException.
      String[] parts = ((String) servers.get(i)).split("/");
      String name = parts[0];
      final String address = parts[1];
      // Rows step down 100 units per entry from the top, so the third entry (i of 2) sits at k
      // minus 300.
      StyledLabel label =
          new StyledLabel(
              address,
              FontStyle.MENU,
              32.0F,
              b_2.e,
              TextureAsset.BLUE_BUTTON.getTexture(),
              this.viewport.a.e - TextureAsset.BLUE_BUTTON.getTexture().b() / 2,
              this.viewport.k - (i + 1) * 100);
      // The handler captures this entry's two parts, so each button opens the panel for its own
      // server.
      label.setOnClick(
          new Runnable() {
            public void run() {
              AppController.getDialogs().showTeamPanel(name, address);
            }
          });
      this.serverList.s1(label);
      this.serverList.R1();
    }

    this.serverScroll = new ScrollPane(this.serverList);
    // The pane spans the full width from 40 units up to 130 below the top, and R1 restores the
    // saved offset.
    this.serverScroll.n0(0.0F, 40.0F, this.viewport.j, this.viewport.k - 130.0F);
    this.serverScroll.T1(true, false);
    this.serverScroll.p1();
    this.serverScroll.R1(scrollPosition);
    this.serverScroll.Y1();
    this.stage.O(this.serverScroll);
    this.stage.n0(this.serverScroll);
  }
}

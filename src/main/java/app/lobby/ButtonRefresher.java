/*
 * Rebuilds the menu's game-mode list from the mode queue, one label per mode. The mode of the
 * currently selected server decides which label gets the shared star icon. Modes with their own
 * texture also get an icon button with a red sign that shows the mode's description. Each label's
 * click selects its mode, and a follow-up runnable is posted to the main thread once every entry
 * has been added.
 */
package app.lobby;

import app.core.AppController;
import app.core.ThreadUtil;
import app.game.GameMode;
import app.game.GameServer;
import app.locale.FontStyle;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.StyledLabel;

import java.util.Objects;

import n1.b_2;
import o1.p_2;

class ButtonRefresher implements Runnable {
    final GameMenuScreen menu;
    final boolean resetSpeed;

    ButtonRefresher(GameMenuScreen menuScreen, boolean showAll) {
        this.menu = menuScreen;
        this.resetSpeed = showAll;
    }

    @Override
    public void run() {
        this.menu.gameList.o();
        GameServer selectedServer = AppController.getDataStore().findServer(AppController.getDataStore().getSelectedId());
        // Stays null when no server matches the selected id, so no label gets the star.
        GameMode selectedMode = null;
        if (selectedServer != null) {
            selectedMode = selectedServer.getMode();
        }
        p_2 starTex = TextureAsset.DQ_FRONT_STAR64.getTexture();
        // One star button per run, so it is placed beside whichever label matches the selected
        // mode by reference.
        this.menu.starIcon = new Button(starTex);
        for (int idx = 0; idx < this.menu.gameQueue.f; idx++) {
            GameMode mode = (GameMode) this.menu.gameQueue.get(idx);
            TextureAsset bgAsset = TextureAsset.BLUE_BUTTON;
            p_2 bgTex = bgAsset.getTexture();
            // The ZOMBIE mode is shown only when the g1() setting is true, and then with the
            // offline background; a skipped index still counts toward the vertical position.
            if (Objects.equals(mode.getDisplayName(), "ZOMBIE")) {
                if (!AppController.getSettings().g1()) {
                    continue;
                }
                bgTex = TextureAsset.BLUE_BUTTON_OFFLINE.getTexture();
            }
            // The label's left edge is half the blue button width to the left of viewport.a.e, and
            // each row sits 100 lower: idx 0 gives k - 200, idx 2 gives k - 400.
            StyledLabel label = new StyledLabel(mode.getDisplayName(), FontStyle.MENU, 48f,
                    b_2.e,
                    bgTex,
                    this.menu.viewport.a.e - bgAsset.getTexture().b() / 2,
                    this.menu.viewport.k - 100.0f - (idx + 1) * 100);

            // These long mode names get narrower wrap widths.
            if (mode.getDisplayName().equalsIgnoreCase("Team Base Defend")) {
                label.setWrapWidth(42f);
            }
            if (mode.getDisplayName().equalsIgnoreCase("WeekEnd Special")) {
                label.setWrapWidth(40f);
            }
            if (mode.getDisplayName().equalsIgnoreCase("Gigantic Special")) {
                label.setWrapWidth(40f);
            }

            p_2 modeTex = mode.getMode();
            if (modeTex != null) {
                Button modeIcon = new Button(modeTex, label.N(), label.P());
                modeIcon.S0(new Button(TextureAsset.SIGN_RED.getTexture(), modeIcon.M() - 32.0f, 0.0f));
                this.menu.gameList.s1(modeIcon).l(-32.0f);
                modeIcon.setOnClick(new ShowModeDescription(this, mode));
            }
            // Wide and narrow screens differ only for unselected labels, which on narrow screens
            // also get c(2).
            if (AppController.getVideoInfo().isWide()) {
                if (selectedMode == mode) {
                    this.menu.gameList.s1(label);
                    this.menu.starIcon.y0(label.F(), label.P());
                    this.menu.gameList.s1(this.menu.starIcon);
                } else {
                    this.menu.gameList.s1(label);
                }
            } else if (selectedMode == mode) {
                this.menu.gameList.s1(label);
                this.menu.starIcon.y0(label.F(), label.P());
                this.menu.gameList.s1(this.menu.starIcon);
            } else {
                this.menu.gameList.s1(label).c(2);
            }
            this.menu.gameList.R1();
            // The select action is given the data store's current server-loading flag.
            label.setPendingOnClick(new SelectModeAction(this, mode), AppController.getDataStore().isServersLoading());
        }
        ThreadUtil.runOnMain(new RestoreSpeedAfterModes(this));
    }
}

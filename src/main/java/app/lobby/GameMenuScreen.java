/*
 * Lobby screen with three list tabs, whose number is kept in settings as the menu tab: 1 is the
 * server list, 2 the modes and 3 the favourite servers. show() builds the header widgets and tab
 * buttons, then fills the list for the stored tab. Each tab button saves its number and posts a
 * populate task through ThreadUtil.runOnMain; the shown task fills gameList and ends by handing a
 * scroll value back to listScroll. update() dereferences widgets that show() creates, so it needs
 * show() to have run first; each frame it re-places the tab buttons, records savedSpeed and
 * rebinds the daily-quest play button.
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
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;

import n1.b_2;

import x1.ScrollPane;
import x1.o_2;

import z1.c_2;

public final class GameMenuScreen extends BaseScreen {
    /**
     * Static so the last nonzero scroll value survives when the screen is rebuilt. update() writes
     * it, and show() and the restore tasks read it; only a fromSettings construction sets it back
     * to 0.
     */
    static float savedSpeed;
    private StyledLabel titleLabel;
    private StyledLabel backButton;
    private Button settingsButton;
    private StyledLabel challengesButton;
    private StyledLabel listButton, modesButton;
    /**
     * May stay null; update() toggles it only when it is set.
     */
    public Button starIcon;
    /**
     * Static, so it is shared by all instances and refreshed from settings on every construction.
     */
    public static boolean premiumEnabled;
    private TextLabel scrollText;
    private Button skinButton;

    ScrollPane listScroll;
    o_2 gameList;
    private Button playButton;
    /**
     * 0 when the profile has no favourites and 35 otherwise. show() sets it after the tab buttons
     * are first placed, so it only takes effect through the per-frame placement in update().
     */
    private int buttonOffset = 0;
    c_2 gameQueue = AppController.getDataStore().getQueue();

    /**
     * fromSettings true drops the remembered scroll value, so show() passes 0 to listScroll.R1.
     */
    public GameMenuScreen(boolean fromSettings) {
        premiumEnabled = AppController.getSettings().isPremiumEnabled();
        if (fromSettings) {
            savedSpeed = 0;
        }
    }

    /**
     * Tab 3: posts PopulateGameListTask, which lists only the favourite servers.
     */
    private void showChallengeList(boolean resetSpeed) {
        ThreadUtil.runOnMain(new PopulateGameListTask(this, resetSpeed));
    }

    /**
     * Tab 2: posts a ButtonRefresher carrying the same reset flag.
     */
    private void showModeList(boolean resetSpeed) {
        ThreadUtil.runOnMain(new ButtonRefresher(this, resetSpeed));
    }

    /**
     * Tab 1; update() also calls this when a list refresh is requested.
     */
    private void showGameList(boolean resetSpeed) {
        ThreadUtil.runOnMain(new PopulateSimpleGameListTask(this, resetSpeed));
    }

    @Override
    protected void goBack() {
        AppController.getVpn().onBack();
    }


    @Override
    public void update(float delta) {
        super.update(delta);

        // A requested refresh is served only while tab 1 is open and keeps the scroll value
        // (false). Clearing the flag afterwards makes it run once per request.
        if (AppController.getSettings().getMenuTab() == 1 && AppController.getSettings().isListRefreshRequested()) {
            showGameList(false);
            AppController.getSettings().setListRefreshRequested(false);
        }

        // Placed every frame so that buttonOffset applies. With 35, the modes button shifts 70 to
        // the left and the list button 35, and skinButton is re-anchored to the modes button so it
        // follows it.
        modesButton.z0(viewport.j / 2f + (modesButton.M() / 2) + 25 - buttonOffset * 2, viewport.k - 180, 2);
        listButton.z0(viewport.j / 2f - (listButton.M() / 2) - 25 - buttonOffset, viewport.k - 180, 2);
        skinButton.y0(modesButton.N() + modesButton.M() + 10, modesButton.P());


        // A zero reading does not overwrite savedSpeed, so the last nonzero value is kept for the
        // restore tasks.
        if (listScroll.D1() != 0) {
            savedSpeed = listScroll.D1();
        }

        // Rebound every frame. The click looks up the daily-quest server by its key; when one is
        // found, it resets the connection, turns off auto-reconnect and remembers the server's id
        // and option before connecting. When no server is found, the click does nothing.
        playButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                GameServer curr = AppController.getDataStore().findServer(AppController.getDataStore().getDailyQuestKey());
                if (curr != null) {
                    AppController.getSettings().resetConnection();
                    AppController.getSettings().setAutoReconnect(false);
                    AppController.getSettings().rememberServer(curr.getId(), AppController.getSettings().getServerOption(curr.getId()));
                    AppController.getVpn().connect(curr);
                }

            }
        });

        // Coloured default state. The block below replaces the texture, the star visibility and
        // the handler when the key is empty; because it runs afterwards, its handler is the one
        // left in place.
        playButton.setTexture(TextureAsset.DQ_FRONT_STAR64.getTexture());
        if (starIcon != null)
            starIcon.G0(true);

        // no daily quest available: grey star that only explains why
        if (AppController.getDataStore().getDailyQuestKey().length() == 0) {
            if (starIcon != null)
                starIcon.G0(false);
            playButton.setTexture(TextureAsset.DQ_FRONT_STAR64BW.getTexture());
            playButton.setOnClick(new Runnable() {
                @Override
                public void run() {
                    AppController.getDialogs().showMessage(LocalizedText.DQ_SHORT.localizedText(), LocalizedText.DQ_ENDED.localizedText(), LocalizedText.OK.localizedText());
                }
            });
        }

    }

    @Override
    public void show() {
        super.show();

        // The back click calls goBack(), which hands navigation to getVpn().onBack().
        backButton = new StyledLabel("<", FontStyle.MENU, 60, b_2.e, TextureAsset.BACK_BUTTON.getTexture(), 15, viewport.k - TextureAsset.BACK_BUTTON.getTexture().a() - 20);
        titleLabel = new StyledLabel(LocalizedText.CHOOSE_GAME_MODE.localizedText(), FontStyle.MENU, 40, Palette.BLUE_DARK, TextureAsset.GLOW.getTexture(), 0, viewport.k - 100);
        titleLabel.setUnderlined(false);
        titleLabel.C0(viewport.j, 100);

        // The highlight colour wins over the theme accent; with neither set, the title keeps
        // Palette.BLUE_DARK.
        if (AppController.getSettings().useHighlightTitle()) titleLabel.p0(b_2.i);
        else if (AppController.getSettings().useThemeTitle()) titleLabel.p0(AppController.getVideoInfo().getAccentColor());


        settingsButton = new Button(TextureAsset.SETTINGS.getTexture());
        settingsButton.C0(65, 65);
        settingsButton.y0(viewport.j - settingsButton.M() - 10 - Platform.getTotalScale(), viewport.k - settingsButton.A() - 20 - Platform.getPixelScale());

        scrollText = new TextLabel(AppController.getPidManager().getTickerText(), FontStyle.MENU, 28, Palette.BLUE_LIGHT, viewport.a.e, -4);
        scrollText.setAlign(1);

        scrollText.I0(viewport.a.e - scrollText.getRealWidth());

        backButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                GameMenuScreen.this.goBack();
            }
        });

        settingsButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().showSettings();
            }
        });

        challengesButton = new StyledLabel(LocalizedText.CHALLENGES.localizedText(), FontStyle.MENU, 32, b_2.e, TextureAsset.GREEN_BUTTON.getTexture());
        challengesButton.C0(450, 60);
        challengesButton.z0(viewport.j / 2f - 45, viewport.k - 110, 2);
        // Sign-in is read once here, so the handler matches the profile state at the time show()
        // ran. Signed-in users open challenges; others get the sign-in prompt, with popups and the
        // loading indicator closed.
        if (AppController.getProfile().isSignedIn())
            challengesButton.setOnClick(new Runnable() {
                @Override
                public void run() {
                    AppController.getVpn().openChallenges();
                }
            });

        if (!AppController.getProfile().isSignedIn()) {
            challengesButton.setOnClick(new Runnable() {
                @Override
                public void run() {
                    AppController.getDialogs().showSignInRequired();
                    AppController.getDialogs().closePopups();
                    AppController.getDialogs().hideLoading();
                }
            });
        }

        // Info coin placed from challengesButton's coordinates; clicking it shows the challenges
        // description dialog.
        Button starCoinsIcon = new Button(TextureAsset.DONATE_COIN2.getTexture(), challengesButton.N() - 10, challengesButton.P() - 5);
        starCoinsIcon.Q0();
        starCoinsIcon.C0(65, 65);
        starCoinsIcon.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().showMessage(LocalizedText.CHALLENGES_ICON_TITLE.localizedText(), LocalizedText.CHALLENGES_DESCR.localizedText(), LocalizedText.OK.localizedText());
            }
        });

        // Created with the starred texture; update() sets its actual texture and handler every
        // frame.
        playButton = new Button(TextureAsset.DQ_FRONT_STAR64.getTexture(), challengesButton.F(), challengesButton.P());

        modesButton = new StyledLabel(LocalizedText.MODES.localizedText(), FontStyle.MENU, 26, b_2.e, TextureAsset.RED_BUTTON.getTexture());
        modesButton.setUnderlined(false);
        modesButton.C0(240, 60);
        modesButton.z0(viewport.j / 2f + (modesButton.M() / 2) + 25 - buttonOffset, viewport.k - 180, 2);
        // Tab 2: marks only this button as selected, rebuilds the list with the scroll value reset
        // and stores tab 2.
        modesButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setListTabActive(false);

                modesButton.setSelected(true);
                listButton.setSelected(false);
                skinButton.setSelected(false);

                showModeList(true);
                AppController.getSettings().setMenuTab(2);
            }
        });

        listButton = new StyledLabel(LocalizedText.LIST.localizedText(), FontStyle.MENU, 26, b_2.e, TextureAsset.RED_BUTTON.getTexture());
        listButton.setUnderlined(false);
        listButton.C0(240, 60);
        listButton.z0(viewport.j / 2f - (listButton.M() / 2) - 25 - buttonOffset, viewport.k - 180, 2);
        // Tab 1: a runInThread worker waits until the data store stops loading and closes popups
        // and the loading indicator. It then selects this button, rebuilds the list with the
        // scroll value reset and stores tab 1. The second argument is the loading state at the
        // time show() ran.
        listButton.setOnClickLocked(new Runnable() {
            @Override
            public void run() {
                ThreadUtil.runInThread(new Runnable() {
                    @Override
                    public void run() {
                        // wait until the server data has finished loading
                        while (AppController.getDataStore().isLoading()) {

                        }
                        AppController.getDialogs().closePopups();
                        AppController.getDialogs().hideLoading();
                        AppController.getSettings().setListTabActive(true);

                        modesButton.setSelected(false);
                        listButton.setSelected(true);
                        skinButton.setSelected(false);

                        showGameList(true);
                        AppController.getSettings().setMenuTab(1);
                    }
                });
            }
        }, AppController.getDataStore().isLoading());

        // Favourites tab: a back-button texture with a favourite-skin image attached. It is hidden
        // when the profile has no favourites.
        skinButton = new Button(TextureAsset.BACK_BUTTON.getTexture());
        skinButton.C0(60, 60);
        skinButton.y0(modesButton.N() + modesButton.M() + 10, modesButton.P());
        Button skinButton1 = new Button(TextureAsset.DONATE_FAVOURITE_SKIN.getTexture());
        skinButton1.y0(10, 10);
        skinButton1.C0(40, 40);
        skinButton.S0(skinButton1);

        // Tab 3: the same wait as the list tab, but done in the handler itself. It then selects
        // this button and rebuilds the favourites list with the scroll value reset.
        skinButton.setOnClickLocked(new Runnable() {
            @Override
            public void run() {
                // wait until the server data has finished loading
                while (AppController.getDataStore().isLoading()) {

                }
                AppController.getDialogs().closePopups();
                AppController.getDialogs().hideLoading();

                skinButton.setSelected(true);
                modesButton.setSelected(false);
                listButton.setSelected(false);

                showChallengeList(true);
                AppController.getSettings().setMenuTab(3);
            }
        }, AppController.getDataStore().isLoading());


        stage.O(titleLabel);
        stage.O(backButton);
        stage.O(settingsButton);
        stage.O(modesButton);
        stage.O(listButton);
        stage.O(scrollText);
        stage.O(challengesButton);
        stage.O(starCoinsIcon);
        stage.O(playButton);
        stage.O(skinButton);

        // With no favourites, the favourites tab is hidden and the tab buttons need no room for
        // it.
        if (AppController.getProfile().getFavouriteCount() == 0) {
            skinButton.G0(false);
            buttonOffset = 0;
        } else {
            skinButton.G0(true);
            buttonOffset = 35;
        }

        // The list container is created before any populate task is posted, because those tasks
        // fill menu.gameList.
        gameList = new o_2();
        gameList.T1();

        // Restores the stored tab without resetting the scroll value.
        if (AppController.getSettings().getMenuTab() == 1) {
            showGameList(false);
            listButton.setSelected(true);
        }
        if (AppController.getSettings().getMenuTab() == 2) {
            showModeList(false);
            modesButton.setSelected(true);
        }

        // Tab 3 with no favourites falls back to tab 1 and stores that, so the empty favourites
        // view is not shown.
        if (AppController.getSettings().getMenuTab() == 3) {
            if (AppController.getProfile().getFavouriteCount() > 0) {
                showChallengeList(false);
                skinButton.setSelected(true);
            } else {
                showGameList(false);
                listButton.setSelected(true);
                AppController.getSettings().setMenuTab(1);
            }
        }

        // The restore tasks read menu.listScroll, so it must be assigned by the time they run. It
        // starts from savedSpeed, which is 0 after a fromSettings construction.
        listScroll = new ScrollPane(gameList);
        listScroll.n0(0f, 30f, viewport.j, viewport.k - 300f);
        listScroll.T1(true, false);
        listScroll.p1();
        listScroll.R1(savedSpeed);
        listScroll.Y1();

        stage.O(listScroll);
        stage.n0(listScroll);
    }

}

/*
 * Keeps one root stage of UI panels with a notification layer on it, and shows, replaces and
 * closes the dialogs, menus and panels the game draws over play. Most panel kinds have one field
 * each. A show method closes or removes whatever that field holds, builds a new panel, stores it,
 * adds it to the stage and often gives it scroll or keyboard focus. The matching close method
 * nulls the field and removes the actor. Calls that may come from other threads go through
 * runOnMainThread, so a field can change at once while its stage change waits for the main loop.
 * The flags menuOpen, modalOpen, inputBlocked and cursorLocked track what is open and feed isBusy
 * and isPopupShown, handleBack closes the top panel, and many public methods only forward to
 * these.
 */
package app.core;

import app.account.AccountRegistration;
import app.account.CashbackScreen;
import app.account.DonatePanel;
import app.account.LoginScreen;
import app.account.PhotoCropScreen;
import app.account.SkinTestScreen;
import app.account.SortMenuScreen;
import app.cell.PlayerShip;
import app.chat.GameHud;
import app.chat.ExternalLinks;
import app.game.GameServer;
import app.locale.LocalizedText;
import app.lobby.GameScreen;
import app.login.LobbyClient;
import app.menu.AboutDialog;
import app.menu.AccountBannedDialog;
import app.menu.AchievementRankingPanel;
import app.menu.BanDialog;
import app.menu.BaseDialog;
import app.menu.BattleRatingScreen;
import app.menu.ColorListMenu;
import app.menu.ColorPickerMenu;
import app.menu.ConfirmDialog;
import app.menu.DailyBonusDialog;
import app.menu.DailyQuestAvailableDialog;
import app.menu.DailyQuestScreen;
import app.menu.ExchangePointsDialog;
import app.menu.GameSettingsMenu;
import app.menu.GlobalRankingPanel;
import app.menu.GlowLabel;
import app.menu.InputDialog;
import app.menu.KeybindMenu;
import app.menu.LeaderboardPanel;
import app.menu.LeaderboardScreen;
import app.menu.LevelInfoDialog;
import app.menu.LevelInfoScreen;
import app.menu.MainMenuBase;
import app.menu.MenuScreen;
import app.menu.MessageDialog;
import app.menu.NotificationStack;
import app.menu.PlayerListWindow;
import app.menu.PvpExchangeDialog;
import app.menu.PvpStakeDialog;
import app.menu.ReplayControls;
import app.menu.ReplayListScreen;
import app.menu.ReplayProgressPanel;
import app.menu.ReplaySessionsScreen;
import app.menu.ReplaySettingsMenu;
import app.menu.ReplayTimerMenu;
import app.menu.SavedAccountsScreen;
import app.menu.SettingsScreen;
import app.menu.SkinSelectScreen;
import app.menu.SocialLinksDialog;
import app.menu.SocialMenu;
import app.menu.StakeDialog;
import app.menu.StatisticsMenu;
import app.menu.StickerSetGrid;
import app.menu.StickerSetScreen;
import app.menu.TopDonatorsScreen;
import app.menu.UserProfileWindow;
import app.model.AnimatedGift;
import app.model.Category;
import app.model.StickerSet;
import app.ui.PasswordField;
import app.ui.TooltipActor;
import app.ui.menu.AbstractMenuScreen;
import h1.Gdx;
import n1.Texture;
import replay.ReplayManager;
import v1.f_2;
import v1.q_2;
import v1.Touchable;
import z1.c_2;
import z1.Disposable;

// Owns the UI overlays (dialogs, menus, panels) placed on one root stage.
public final class ScreenManager implements Disposable {
    /**
     * The AccountBannedDialog from showWarning, closed by closeBannedDialog; only one is tracked
     * at a time.
     */
    private AccountBannedDialog warningBox;

    /**
     * The SocialLinksDialog from showWarningWith and showGreeting, closed by closeWarning.
     */
    private SocialLinksDialog alertBox;

    /**
     * The MessageDialog from showConfirmWith, closed by closeConfirmBox and closeHelp.
     */
    private MessageDialog confirmBox;

    /**
     * The two-button ConfirmDialog from showChoice. isBusy reports true while it is set, and
     * handleBack closes it through closeChoice so this field is cleared too.
     */
    private ConfirmDialog choiceDialog;

    /**
     * The PvpStakeDialog from showPlayerPanel and showStakeOffer. closeDialog also closes it.
     */
    private PvpStakeDialog progressDialog;

    /**
     * The ExchangePointsDialog from showLoading, closed by closeLoading and hideExchangeDialog.
     */
    private ExchangePointsDialog loadingScreen;

    /**
     * The StakeDialog from showKeyboard, closed by closeStats.
     */
    private StakeDialog statsPanel;

    /**
     * The LoginScreen from showLogin. Clearing it through clearHelp also clears inputBlocked.
     */
    private LoginScreen menuScreen;

    /**
     * The SkinTestScreen from showNotification or showNotificationText, closed by closeWaiting.
     */
    private SkinTestScreen notificationView;

    /**
     * The ColorPickerMenu from showTutorial, closed by clearTutorial.
     */
    private ColorPickerMenu tutorialScreen;

    /**
     * The replay prompt from showReplayPrompt. The death menu's and the prompt's own stage sweeps
     * both leave it in place.
     */
    private MainMenuBase replayPrompt;

    /**
     * The CashbackScreen from showHelpScreen, closed by closeHelpScreen.
     */
    private CashbackScreen helpScreen;

    /**
     * The DonatePanel from getWorldLayerTick, closed by closeOverlayMenu.
     */
    private DonatePanel creditsScreen;

    /**
     * The AccountRegistration from showInvite or showInviteOnline. Clearing it through clearInvite
     * also clears cursorLocked.
     */
    private AccountRegistration settingsScreen;

    /**
     * The PhotoCropScreen from showPhotoCrop, closed by closeScoreScreen and the crop aliases.
     */
    private PhotoCropScreen keyboardScreen;

    /**
     * The StatisticsMenu from showMap(GameServer). mapLoaded is true while this is set and cleared
     * by closeBanner.
     */
    private StatisticsMenu serverList;

    /**
     * The SocialMenu shared by showIntro and showIntro2, so opening either one replaces the other.
     */
    private SocialMenu scoreboard;

    /**
     * The ColorListMenu from showBanner.
     */
    private ColorListMenu minimap2;

    /**
     * The AchievementRankingPanel from showProgress(int).
     */
    private AchievementRankingPanel splashScreen;

    /**
     * The UserProfileWindow from showProfile, closed by closeProfile.
     */
    private UserProfileWindow profileScreen;

    /**
     * The TopDonatorsScreen from showTopDonators.
     */
    private TopDonatorsScreen mapScreen;

    /**
     * The BattleRatingScreen from showTeamPanel.
     */
    private BattleRatingScreen inviteScreen;

    /**
     * The InputDialog from showSelectPanel or showSelectPanelWith, closed by closeToast.
     */
    private InputDialog toastView;

    /**
     * The GameSettingsMenu from showMinimap. It is assigned inside the main-thread task, not on
     * the calling thread.
     */
    private GameSettingsMenu minimap;

    /**
     * The menu set by setOverlay and showDialog. clearOverlay takes it off the stage but keeps it
     * here, and the next setOverlay removes it again before adding the replacement.
     */
    private AbstractMenuScreen overlay;

    /**
     * The DailyQuestScreen from showBonus(), closed by closeBonus.
     */
    private DailyQuestScreen bannerScreen;

    /**
     * The DailyQuestAvailableDialog from showProfile2, closed by clearProfile.
     */
    private DailyQuestAvailableDialog bonusScreen;

    /**
     * The ReplaySettingsMenu from showReplaySettings, closed by closeRespawn.
     */
    private ReplaySettingsMenu modalPanel;

    /**
     * The LevelInfoScreen from showStats, closed by clearScore.
     */
    private LevelInfoScreen gameOverScreen;

    /**
     * The LevelInfoDialog from showRespawnScreen, closed by clearRespawn.
     */
    private LevelInfoDialog respawnScreen;

    /**
     * The SortMenuScreen from showScoreScreen, closed by closeRosterDialog.
     */
    private SortMenuScreen scoreScreen;

    /**
     * The PlayerListWindow from showLabel. Like the minimap, it is assigned inside the main-thread
     * task.
     */
    private PlayerListWindow hintView;

    /**
     * The GlowLabel from createChatWindow. While this is set, handleBack swallows the back press
     * and closes nothing.
     */
    private GlowLabel chatWindow;

    /** Input is blocked while set. */
    public boolean inputBlocked;

    /**
     * The TooltipActor from showHint and its aliases (showWait, showLoading and so on), closed by
     * closeHud and the hide aliases.
     */
    private TooltipActor textInput;

    /** Cursor is locked while set. */
    public boolean cursorLocked;

    /**
     * The SettingsScreen from openSettings or setCurrent. When it is the top panel, handleBack
     * lets it consume the press first.
     */
    private SettingsScreen gameOverlay;

    public boolean busyFlag;

    /**
     * The KeybindMenu from showServerList and showHelp.
     */
    private KeybindMenu rootPanel;

    /** True while the replay prompt is showing. */
    public boolean modalOpen;

    /**
     * The ReplayListScreen from showProfileDialog, closed by closeMinimap.
     */
    private ReplayListScreen uiStage;

    /** True while the death menu is showing — prevents opening it twice. */
    public boolean menuOpen;

    /**
     * The ReplaySessionsScreen from showItemList, closed by closeItemList.
     */
    private ReplaySessionsScreen itemListDialog;

    /** True while the statistics menu is showing. */
    public boolean mapLoaded;

    /**
     * The StickerSetGrid from showStickerGrid, closed by closeStickerGrid.
     */
    private StickerSetGrid stickerGrid;

    /**
     * The death menu. closeDeathMenu only drops this reference, and the actor stays on the stage
     * until something calls remove on it.
     */
    private MenuScreen deathMenu;

    /**
     * The ReplayControls from showSplitPrompt. The death-menu and replay-prompt sweeps leave it on
     * the stage.
     */
    private ReplayControls dimmer;

    /** Argument of the last death menu, reused when returning from a replay. */
    private boolean pendingRespawn;

    /**
     * The ReplayTimerMenu from showTimerMenu. All three stage sweeps spare it, and handleBack and
     * getTopDialog look past it when it is topmost.
     */
    private ReplayTimerMenu cursorPanel;

    private BaseDialog stageRoot;

    /**
     * The ReplayProgressPanel from showHud, closed by closeExitPrompt.
     */
    private ReplayProgressPanel dialogBackdrop;

    /**
     * The LeaderboardPanel from showRespawnPanel.
     */
    private LeaderboardPanel fadePanel;

    /**
     * The DailyBonusDialog from showDailyBonus or showScore. closeSettings closes it, and isBusy
     * counts it only while it is visible and attached.
     */
    private DailyBonusDialog spectatePanel;

    /**
     * The SavedAccountsScreen from showMap(). handleBack collapses it while it is attached.
     */
    private SavedAccountsScreen logPanel;

    /**
     * The LeaderboardScreen from showLobbyScreen.
     */
    private LeaderboardScreen lobbyScreen;

    /**
     * The GlobalRankingPanel from showRoute.
     */
    private GlobalRankingPanel globalRanking;

    /**
     * The StickerSetScreen from showPanel, closed by closeMessage.
     */
    private StickerSetScreen messageBox;

    /**
     * The SkinSelectScreen from showStatsPanel, closed by closeStats2.
     */
    private SkinSelectScreen notifyPanel;

    private ReplaySessionsScreen focusPanel;

    /**
     * The one-button BanDialog alert from showDialogWithActions and showAlertTimed. closeAlert
     * cancels its timer before removing it, and isBusy reports true while it is set.
     */
    private BanDialog optionsBox;

    /** Root UI stage containing all screens (menus, HUD, dialogs). */
    private q_2 sceneRoot = new q_2(
            AppController.getVideoInfo().getViewport(),
            AppController.getVideoInfo().getBatch());

    /** Layer for notification popups. */
    private NotificationStack worldLayer;

    /**
     * Sets ThreadCheckedGroup as the stage root before anything is added. The notification layer
     * is then added first, so it starts below every later panel until closeAllPanels moves it to
     * the front.
     */
    public ScreenManager() {
        sceneRoot.setRoot(new ThreadCheckedGroup());

        worldLayer = new NotificationStack();
        sceneRoot.addActor(worldLayer);
    }

    /**
     * True only for a non-null actor that has a stage. The ...IfAttached getters and
     * getCurrentScreen use it, so a panel that was removed while its field stayed set reads as
     * null.
     */
    private static boolean isAttached(f_2 actor) {
        return actor != null && actor.getStage() != null;
    }

    /**
     * On the main thread the action runs at once. Otherwise it is posted with Gdx.app.postRunnable
     * and runs later in the main loop. A caller that sets its field before this call changes the
     * field immediately even when the stage change is deferred.
     */
    private void runOnMainThread(Runnable action) {
        if (AppController.isMainThread()) {
            action.run();
            return;
        }
        Gdx.app.postRunnable(action);
    }

    /**
     * Moves the actor to the front only when the flag is set. The dialog show methods pass true
     * only when the show call came from another thread.
     */
    private static void activateIf(boolean condition, f_2 actor) {
        if (condition) {
            actor.toFront();
        }
    }

    /**
     * Removes and forgets the DonatePanel; does nothing when none is open.
     */
    public void closeOverlayMenu() {
        if (creditsScreen != null) {
            creditsScreen.remove();
            creditsScreen = null;
        }
    }

    /**
     * Replaces any open color picker with a new one built from the listener and flag.
     * showColorPicker and show forward here.
     */
    public ColorPickerMenu showTutorial(ColorPickerMenu.ColorSelectListener listener, boolean b) {
        clearTutorial();
        tutorialScreen = new ColorPickerMenu(listener, b);
        sceneRoot.addActor(tutorialScreen);
        return tutorialScreen;
    }

    public void clearTutorial() {
        if (tutorialScreen != null) {
            tutorialScreen.remove();
            tutorialScreen = null;
        }
    }

    /**
     * The previous ranking panel is removed, not reused. The new panel's scroll pane gets scroll
     * focus so scroll input reaches it.
     */
    public GlobalRankingPanel showRoute() {
        final GlobalRankingPanel prev = globalRanking;
        if (prev != null) {
            prev.remove();
        }
        globalRanking = new GlobalRankingPanel();

        sceneRoot.addActor(globalRanking);
        sceneRoot.setScrollFocus(globalRanking.getScrollPane());

        return globalRanking;
    }

    /**
     * Clears the field at once and removes the dialog on the main thread. Returns true only if a
     * choice dialog was tracked, so a second call in a row returns false.
     */
    public boolean closeChoice() {
        final ConfirmDialog panel = choiceDialog;
        if (panel != null) {
            choiceDialog = null;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    panel.remove();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Calls closeChoice first so only one choice dialog is tracked. The new dialog is stored and
     * returned at once, even though adding it to the stage may still be waiting in the posted
     * task.
     */
    public ConfirmDialog showChoice(CharSequence title, CharSequence message, CharSequence button,
                                          CharSequence button2, Runnable listener, Runnable listener2,
                                          Runnable listener3) {
        closeChoice();
        final ConfirmDialog dialog = new ConfirmDialog(title, message, button, button2, listener, listener2, listener3);
        choiceDialog = dialog;
        // Read on the calling thread, because inside the task the check would see the main thread.
        final boolean offThread = !AppController.isMainThread();
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                activateIf(offThread, dialog);
                sceneRoot.addActor(dialog);
            }
        });
        return choiceDialog;
    }

    /**
     * Removes the current overlay from the stage on the main thread but leaves the overlay field
     * set.
     */
    public void clearOverlay() {
        final AbstractMenuScreen current = overlay;
        if (current != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    current.remove();
                }
            });
        }
    }

    /**
     * Closes any exchange dialog and builds a new one with the three listeners. w1 passes null for
     * all three.
     */
    public ExchangePointsDialog showLoading(Runnable orderListener, Runnable buy1Listener, Runnable buy2Listener) {
        closeLoading();
        loadingScreen = new ExchangePointsDialog(orderListener, buy1Listener, buy2Listener);
        sceneRoot.addActor(loadingScreen);
        return loadingScreen;
    }

    /**
     * Returns what the dialog's remove reports, or false when none was tracked. The field is
     * cleared before the removal.
     */
    public boolean closeLoading() {
        if (loadingScreen != null) {
            ExchangePointsDialog panel = loadingScreen;
            loadingScreen = null;
            return panel.remove();
        }
        return false;
    }

    /**
     * Replaces any open daily quest screen. openChallenges forwards here.
     */
    public DailyQuestScreen showBonus() {
        closeBonus();
        DailyQuestScreen panel = new DailyQuestScreen();
        bannerScreen = panel;

        sceneRoot.addActor(panel);
        return bannerScreen;
    }

    public void closeBonus() {
        if (bannerScreen != null) {
            DailyQuestScreen panel = bannerScreen;
            bannerScreen = null;
            panel.remove();
        }
    }

    /**
     * Replaces any open quest-available dialog. showStarDialog and showDailyQuestInfo forward
     * here.
     */
    public DailyQuestAvailableDialog showProfile2() {
        clearProfile();
        DailyQuestAvailableDialog panel = new DailyQuestAvailableDialog();
        this.bonusScreen = panel;

        sceneRoot.addActor(panel);
        return bonusScreen;
    }

    public void clearProfile() {
        if (bonusScreen != null) {
            DailyQuestAvailableDialog panel = bonusScreen;
            bonusScreen = null;
            panel.remove();
        }
    }

    /**
     * Stores fromReplay in pendingRespawn before any check, so logReplayReturn and showDeathScreen
     * reuse it even when no menu is shown. Returns null when there is no game screen or the screen
     * is a replay. Otherwise it turns off game input, detaches the HUD when routing exists, and
     * builds a menu whose remove undoes both.
     */
    public MenuScreen showDeathMenu(final boolean fromReplay) {
        pendingRespawn = fromReplay;
        if (AppController.getVpn().getScreen() == null) {
            return null;
        }
        if (AppController.getVpn().getScreen().isReplay()) {
            Gdx.app.debug("Dialogs", "no death menu over a replay");
            return null;
        }
        final GameHud hud = AppController.getVpn().getHud();
        // closeDeathMenu only forgets the previous menu and clears menuOpen. It does not take that
        // actor off the stage.
        closeDeathMenu();
        AppController.getVpn().setInputEnabled(false);
        if (AppController.getVpn().hasRouting()) {
            AppController.getRouting().detachHud(hud);
        }

        // In the subclass, Q0 sets deathMenuBuilding for the duration of the call, so getMenu
        // returns null meanwhile. The finally block restores the previous value, so a nested or
        // failing call leaves it as it was.
        deathMenu = new MenuScreen(fromReplay) {
            @Override
            public void Q0() {
                boolean was = deathMenuBuilding;
                deathMenuBuilding = true;
                try {
                    super.Q0();
                } finally {
                    deathMenuBuilding = was;
                }
            }

            @Override
            public boolean remove() {
                // Game input and the HUD are restored only when routing exists, matching the
                // hasRouting check used when the menu opened.
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (AppController.getVpn().hasRouting()) {
                            AppController.getVpn().setInputEnabled(true);
                            AppController.getRouting().attachHud(hud);
                        }
                        q_2 root = ScreenManager.this.sceneRoot;
                        // Walks the root's actors from the end, so a removal does not shift the
                        // actors still to be visited. It removes all of them except plain
                        // GlowLabel instances (an exact class match, so subclasses are removed),
                        // the notification layer, the replay prompt, the replay controls,
                        // stageRoot and the timer menu.
                        for (int i = root.getActors().size - 1; i >= 0; i--) {
                            try {
                                f_2 actor = root.getActors().get(i);
                                if (actor.getClass() != GlowLabel.class &&
                                        actor != ScreenManager.this.worldLayer &&
                                        actor != ScreenManager.this.replayPrompt &&
                                        actor != ScreenManager.this.dimmer &&
                                        actor != ScreenManager.this.stageRoot &&
                                        actor != ScreenManager.this.cursorPanel) {
                                    actor.remove();
                                }
                            } catch (ArrayIndexOutOfBoundsException e) {
                                Gdx.app.error("Bad index", "@ 2");
                            }
                        }
                    }
                });
                // menuOpen is cleared before super.remove, so tryShowDeathMenu can open a new menu
                // straight away.
                ScreenManager.this.menuOpen = false;
                return super.remove();
            }
        };
        this.sceneRoot.addActor(deathMenu);
        // While set, tryShowDeathMenu skips further calls until closeDeathMenu or this menu's
        // remove clears it.
        menuOpen = true;

        // One second after the menu opens, ReplayManager.keepDeathClip runs.
        ThreadUtil.runDelayed(1000L, new Runnable() {
            @Override
            public void run() {
                ReplayManager.keepDeathClip();
            }
        });

        // The routing reset runs unconditionally, unlike the detach above, which checks
        // hasRouting.
        AppController.getRouting().reset();
        if (hud != null) {
            hud.resetHudState();
        }
        return deathMenu;
    }

    /**
     * Clears the reference and menuOpen and returns whether a menu was tracked. clearToasts
     * removes the actor itself after calling this.
     */
    public boolean closeDeathMenu() {
        if (deathMenu != null) {
            deathMenu = null;
            menuOpen = false;
            return true;
        }
        return false;
    }

    /**
     * The field switches to the new dialog at once. The old dialog is removed and the new one
     * added in the same main-thread task, in that order. Game controls are hidden right away on
     * the calling thread.
     */
    public void showDailyBonus() {
        final DailyBonusDialog prev = spectatePanel;
        final DailyBonusDialog created = new DailyBonusDialog();
        spectatePanel = created;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (prev != null) {
                    prev.remove();
                }
                sceneRoot.addActor(created);
            }
        });

        AppController.getSettings().setControlsVisible(false);
    }

    /**
     * Closes the daily bonus dialog held in spectatePanel. Controls are shown again only if the
     * profile has them enabled, otherwise they stay hidden. With no dialog tracked it returns
     * false and leaves the controls as they are.
     */
    public boolean closeSettings() {
        final DailyBonusDialog panel = spectatePanel;
        if (panel != null) {
            this.spectatePanel = null;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    panel.remove();
                }
            });

            if (AppController.getProfile().isControlsEnabled()) {
                AppController.getSettings().setControlsVisible(true);
            } else {
                AppController.getSettings().setControlsVisible(false);
            }
            return true;
        }
        return false;
    }

    /**
     * Same flow as showDailyBonus, but the dialog is built with the given score. showBonus(int)
     * forwards here.
     */
    public void showScore(int score) {
        final DailyBonusDialog prev = spectatePanel;
        final DailyBonusDialog created = new DailyBonusDialog(score);
        this.spectatePanel = created;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (prev != null) {
                    prev.remove();
                }
                sceneRoot.addActor(created);
            }
        });

        AppController.getSettings().setControlsVisible(false);
    }

    /**
     * Removes the LevelInfoScreen after clearing the field; close forwards here.
     */
    public void clearScore() {
        if (gameOverScreen != null) {
            LevelInfoScreen panel = gameOverScreen;
            gameOverScreen = null;
            panel.remove();
        }
    }

    /**
     * Replaces any LevelInfoScreen with one built from level, claimed and remaining.
     * openLeaderboardAction forwards here.
     */
    public LevelInfoScreen showStats(int level, long claimed, long remaining) {
        clearScore();
        LevelInfoScreen panel = new LevelInfoScreen(level, claimed, remaining);
        gameOverScreen = panel;

        sceneRoot.addActor(panel);
        return gameOverScreen;
    }

    /** Closes the topmost closable panel on a back press; returns whether the press was handled. */
    public boolean handleBack() {
        // An open chat window swallows the press: nothing is closed and the caller sees the press
        // as handled.
        if (chatWindow != null) {
            return true;
        }
        // Looks past the timer menu when it is topmost. Example: actors [notification layer, menu,
        // timer menu] give count 3, index 2 is the timer, so index becomes 1 and the menu is the
        // one closed.
        int count = sceneRoot.getActors().size;
        int index = count - 1;
        if (index >= 0 && sceneRoot.getActors().get(index) == cursorPanel) {
            index = count - 2;
        }
        if (index >= 0) {
            f_2 top = sceneRoot.getActors().get(index);
            // Reaching the notification layer means no panel sits above it, so the press falls
            // through and false is returned.
            if (top != worldLayer) {
                SettingsScreen settings = gameOverlay;
                // The settings screen may consume the press itself. Only when it declines does the
                // code below close it like any other panel.
                if (top == settings && settings != null && settings.handleBack()) {
                    return true;
                }
                // An attached saved-accounts list is collapsed whichever panel is on top.
                if (AppController.getDialogs().getSavedAccountsIfAttached() != null) {
                    AppController.getDialogs().getSavedAccountsIfAttached().collapse();
                }
                // A panel with input disabled stays open, yet the press still counts as handled.
                // Alerts and choice dialogs go through their close methods, so their fields are
                // cleared and an alert's timer is cancelled.
                if (top.getTouchable() != Touchable.disabled) {
                    if (top == optionsBox) {
                        closeAlert();
                    } else if (top == choiceDialog) {
                        closeChoice();
                    } else {
                        top.remove();
                    }
                }
                // Whenever a daily bonus dialog is tracked it is hidden and the controls are
                // shown, even if it was not the panel on top.
                if (AppController.getDialogs().spectatePanel != null) {
                    AppController.getDialogs().spectatePanel.setShown(false);
                    AppController.getSettings().setControlsVisible(true);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the SocialMenu with true, whereas showIntro uses the no-argument constructor. Both
     * share one field and scroll focus. openSpawnOptions forwards here.
     */
    public SocialMenu showIntro2() {
        if (scoreboard != null) {
            scoreboard.remove();
        }
        scoreboard = new SocialMenu(true);
        sceneRoot.addActor(scoreboard);
        sceneRoot.setScrollFocus(scoreboard.getScrollPane());
        return scoreboard;
    }

    /**
     * The field and inputBlocked are cleared at once; only the removal itself may be posted.
     * onLoginComplete forwards here.
     */
    public void clearHelp() {
        final LoginScreen panel = menuScreen;
        if (panel != null) {
            menuScreen = null;
            setInputBlocked(false);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    panel.remove();
                }
            });
        }
    }

    public KeybindMenu showHelp() {
        return showServerList(false);
    }

    public boolean closeStats() {
        if (statsPanel != null) {
            StakeDialog panel = statsPanel;
            statsPanel = null;
            return panel.remove();
        }
        return false;
    }

    /**
     * Replaces any KeybindMenu with one built in the given mode and gives its scroll pane scroll
     * focus. showHelp passes false.
     */
    public KeybindMenu showServerList(boolean menuMode) {
        if (rootPanel != null) {
            rootPanel.remove();
        }

        rootPanel = new KeybindMenu(menuMode);

        sceneRoot.addActor(rootPanel);
        sceneRoot.setScrollFocus(rootPanel.getScrollPane());

        return rootPanel;
    }

    /**
     * The timer is cancelled inside the main-thread task before the dialog is removed, so a timed
     * alert's countdown stops along with it. Returns true only if an alert was tracked.
     */
    public boolean closeAlert() {
        final BanDialog panel = optionsBox;
        if (panel != null) {
            optionsBox = null;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (panel.getTimer() != null) {
                        panel.getTimer().cancel();
                    }
                    panel.remove();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Replaces any login screen and hands it keyboard focus so key input reaches it. Several
     * aliases, such as showLoginRequired, forward here.
     */
    public LoginScreen showLogin() {
        clearHelp();
        menuScreen = new LoginScreen();
        if (sceneRoot != null) {
            sceneRoot.addActor(menuScreen);
            sceneRoot.setKeyboardFocus(menuScreen);
        }
        return menuScreen;
    }

    /**
     * Clears the field at once, removes the dialog on the main thread, and returns whether one was
     * tracked.
     */
    public boolean closeWarning() {
        final SocialLinksDialog panel = alertBox;
        if (panel != null) {
            alertBox = null;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    panel.remove();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Replaces any StakeDialog. showStakeSearch forwards here.
     */
    public StakeDialog showKeyboard() {
        closeStats();
        StakeDialog panel = new StakeDialog();
        statsPanel = panel;

        sceneRoot.addActor(panel);
        return statsPanel;
    }

    public GlowLabel createChatWindow() {
        return createChatWindow(false);
    }

    /**
     * Clears the field at once, removes the box on the main thread, and returns whether one was
     * tracked.
     */
    public boolean closeConfirmBox() {
        final MessageDialog panel = confirmBox;
        if (panel != null) {
            confirmBox = null;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    panel.remove();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Replaces any LeaderboardScreen and gives its scroll pane scroll focus.
     */
    public LeaderboardScreen showLobbyScreen() {
        LeaderboardScreen prev = lobbyScreen;
        if (prev != null) {
            prev.remove();
        }
        lobbyScreen = new LeaderboardScreen();

        sceneRoot.addActor(lobbyScreen);
        sceneRoot.setScrollFocus(lobbyScreen.getScrollPane());

        return lobbyScreen;
    }

    /**
     * As in the boolean form, the old window is removed and the new one added in one main-thread
     * task, while the field changes at once.
     */
    public GlowLabel createChatWindow(String text) {
        final GlowLabel prev = chatWindow;
        final GlowLabel layer = new GlowLabel(text);
        chatWindow = layer;

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (prev != null) {
                    prev.remove();
                }
                sceneRoot.addActor(layer);
            }
        });

        return chatWindow;
    }

    /**
     * Clears the field at once, removes the dialog on the main thread, and returns whether one was
     * tracked.
     */
    public boolean closeBannedDialog() {
        final AccountBannedDialog panel = warningBox;
        if (panel != null) {
            warningBox = null;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    panel.remove();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Builds the SocialMenu with the no-argument constructor, replacing any menu from showIntro2.
     * openSpawnMenu forwards here.
     */
    public SocialMenu showIntro() {
        if (scoreboard != null) {
            scoreboard.remove();
        }
        scoreboard = new SocialMenu();
        sceneRoot.addActor(scoreboard);
        sceneRoot.setScrollFocus(scoreboard.getScrollPane());
        return scoreboard;
    }

    /**
     * createChatWindow() passes false. The replacement follows the same pattern as the String
     * form.
     */
    public GlowLabel createChatWindow(boolean showCursor) {
        final GlowLabel prev = chatWindow;
        final GlowLabel layer = new GlowLabel(showCursor);
        chatWindow = layer;

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (prev != null) {
                    prev.remove();
                }
                sceneRoot.addActor(layer);
            }
        });

        return chatWindow;
    }

    /**
     * modalOpen is cleared even when no prompt is tracked. Game input is turned back on only when
     * a prompt was removed. Returns what the prompt's remove reported.
     */
    public boolean closeReplayPrompt() {
        boolean removed = false;
        modalOpen = false;
        if (replayPrompt != null) {
            removed = replayPrompt.remove();
            replayPrompt = null;
            AppController.getVpn().setInputEnabled(true);
        }
        return removed;
    }

    /**
     * Replaces any saved-accounts screen and gives its scroll pane scroll focus. showSavedAccounts
     * forwards here.
     */
    public SavedAccountsScreen showMap() {
        final SavedAccountsScreen prev = logPanel;
        if (prev != null) {
            prev.remove();
        }
        logPanel = new SavedAccountsScreen();

        sceneRoot.addActor(logPanel);
        sceneRoot.setScrollFocus(logPanel.getScrollPane());

        return logPanel;
    }

    /**
     * closeHud drops any previous tooltip first. The new tooltip is stored before it is added,
     * which may happen in a posted task.
     */
    public TooltipActor showHint(CharSequence text) {
        closeHud();
        final TooltipActor created = textInput = new TooltipActor(text, true);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                sceneRoot.addActor(created);
            }
        });
        return textInput;
    }

    public void onPause() {
    }

    /**
     * Returns null when there is no game screen. Unlike the death menu it leaves game input on,
     * and it sets modalOpen instead of menuOpen. The HUD is detached when routing exists and
     * reattached by the prompt's remove.
     */
    public MainMenuBase showReplayPrompt(boolean fromDeath) {
        if (AppController.getVpn().getScreen() == null) {
            return null;
        }
        final GameHud hud = AppController.getVpn().getHud();
        closeReplayPrompt();
        AppController.getVpn().setInputEnabled(true);
        if (AppController.getVpn().hasRouting()) {
            AppController.getRouting().detachHud(hud);
        }
        // Q0 sets replayPromptBuilding for the duration of the call, so getMainMenu returns null
        // meanwhile. The previous value comes back in finally.
        replayPrompt = new MainMenuBase(fromDeath) {
            @Override
            public void Q0() {
                boolean was = replayPromptBuilding;
                replayPromptBuilding = true;
                try {
                    super.Q0();
                } finally {
                    replayPromptBuilding = was;
                }
            }

            @Override
            public boolean remove() {
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (AppController.getVpn().hasRouting()) {
                            AppController.getVpn().setInputEnabled(true);
                            AppController.getRouting().attachHud(hud);
                        }
                        // The same sweep as the death menu's: backwards over the root, sparing
                        // GlowLabel, the notification layer, the replay prompt, the replay
                        // controls, stageRoot and the timer menu, and logging a stale index.
                        q_2 root = ScreenManager.this.sceneRoot;
                        for (int i = root.getActors().size - 1; i >= 0; i--) {
                            try {
                                f_2 actor = root.getActors().get(i);
                                if (actor.getClass() != GlowLabel.class &&
                                        actor != ScreenManager.this.worldLayer &&
                                        actor != ScreenManager.this.replayPrompt &&
                                        actor != ScreenManager.this.dimmer &&
                                        actor != ScreenManager.this.stageRoot &&
                                        actor != ScreenManager.this.cursorPanel) {
                                    actor.remove();
                                }
                            } catch (ArrayIndexOutOfBoundsException e) {
                                Gdx.app.error("Bad index", "@ 1");
                            }
                        }
                        // Scroll focus is dropped only after the sweep, since the removed panels
                        // may have held it.
                        AppController.getDialogs().getSceneRoot().setScrollFocus(null);
                    }
                });
                return super.remove();
            }
        };
        this.sceneRoot.addActor(replayPrompt);

        // modalOpen and menuOpen together make up isPopupShown.
        modalOpen = true;
        AppController.getRouting().reset();
        if (hud != null) {
            hud.resetHudState();
        }
        return replayPrompt;
    }

    /**
     * Removes the death menu itself, because closeDeathMenu only drops the reference, then closes
     * the replay prompt. Scroll and keyboard focus are cleared only when they point at an actor
     * that is no longer on a stage.
     */
    public void clearToasts() {
        MenuScreen menu = deathMenu;
        if (menu != null) {
            closeDeathMenu();
            menu.remove();
        }
        if (replayPrompt != null) {
            closeReplayPrompt();
        }
        if (sceneRoot.getScrollFocus() != null && sceneRoot.getScrollFocus().getStage() == null) {
            sceneRoot.setScrollFocus(null);
        }
        if (sceneRoot.getKeyboardFocus() != null && sceneRoot.getKeyboardFocus().getStage() == null) {
            sceneRoot.setKeyboardFocus(null);
        }
    }

    /**
     * Besides removing the registration dialog, clears cursorLocked. When no dialog is open,
     * nothing changes.
     */
    public void clearInvite() {
        if (settingsScreen != null) {
            settingsScreen.remove();
            settingsScreen = null;
            setCursorLocked(false);
        }
    }

    /**
     * The registration dialog is built inside two nested ThreadUtil.runOnMain calls. The inner
     * task's clearInvite drops any earlier dialog first. showRegistration and openSignUp forward
     * here.
     */
    public void showInvite() {
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        clearInvite();
                        settingsScreen = new AccountRegistration();
                        sceneRoot.addActor(settingsScreen);
                    }
                });
            }
        });
    }

    /**
     * The field changes at once. The old overlay is removed and the new one added in one
     * main-thread task. Passing the overlay already held removes it and adds it again.
     */
    public AbstractMenuScreen setOverlay(final AbstractMenuScreen overlay) {
        final AbstractMenuScreen current = this.overlay;
        this.overlay = overlay;

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.remove();
                }
                sceneRoot.addActor(overlay);
            }
        });
        return this.overlay;
    }

    /** A context menu (the chat's message menu): the one overlay, replacing the last. */
    public AbstractMenuScreen showDialog(final AbstractMenuScreen menu) {
        return setOverlay(menu);
    }

    /**
     * Removes the ReplayControls. exitReplayMode forwards here.
     */
    public void clearBanner() {
        if (dimmer != null) {
            dimmer.remove();
            dimmer = null;
        }
    }

    /**
     * The same double main-thread hop as showInvite, building the registration dialog with true.
     */
    public void showInviteOnline() {
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        clearInvite();
                        settingsScreen = new AccountRegistration(true);
                        sceneRoot.addActor(settingsScreen);
                    }
                });
            }
        });
    }

    /**
     * A one-button alert that uses the message as its title, has no body, and carries the
     * localized OK label.
     */
    public BanDialog showConfirm(CharSequence message) {
        return showDialog(message, null, LocalizedText.OK.localizedText());
    }

    public void closeExitPrompt() {
        if (dialogBackdrop != null) {
            dialogBackdrop.remove();
            dialogBackdrop = null;
        }
    }

    /**
     * Replaces any ReplayControls with a new one. enterReplayMode forwards here.
     */
    public void showSplitPrompt() {
        clearBanner();

        dimmer = new ReplayControls();
        sceneRoot.addActor(dimmer);
    }

    /**
     * The listener becomes the dialog's first action and the second is a no-op. showAlertWith2
     * builds the same dialog.
     */
    public BanDialog showAlertWith(CharSequence message, Runnable listener) {
        return showDialogWithActions(message, null, LocalizedText.OK.localizedText(), listener, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void onResume() {
    }

    /**
     * Replaces any ReplayProgressPanel. refreshSessionIndex forwards here.
     */
    public void showHud() {
        closeExitPrompt();

        dialogBackdrop = new ReplayProgressPanel();
        sceneRoot.addActor(dialogBackdrop);
    }

    /**
     * Both actions only close the box again, so either button dismisses it.
     */
    public MessageDialog showConfirmBox(CharSequence message) {
        return showConfirmWith(message, null, LocalizedText.OK.localizedText(),
                new Runnable() {
                    @Override
                    public void run() {
                        closeConfirmBox();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        closeConfirmBox();
                    }
                });
    }

    public boolean closeMinimap() {
        if (uiStage != null) {
            uiStage.remove();
            uiStage = null;
            return true;
        }
        return false;
    }

    /**
     * Replaces any ReplayListScreen and gives its scroll pane scroll focus. Four replay-list
     * aliases forward here.
     */
    public ReplayListScreen showProfileDialog() {
        closeMinimap();

        uiStage = new ReplayListScreen();
        sceneRoot.addActor(uiStage);
        sceneRoot.setScrollFocus(uiStage.getScrollPane());
        return uiStage;
    }

    /**
     * Both actions only close the banned dialog. showBannedDialog forwards here.
     */
    public AccountBannedDialog showChoiceSimple(CharSequence message) {
        return showWarning(message, null, LocalizedText.OK.localizedText(),
                new Runnable() {
                    @Override
                    public void run() {
                        closeBannedDialog();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        closeBannedDialog();
                    }
                });
    }

    public void clearGameOver() {
        if (cursorPanel != null) {
            cursorPanel.remove();
            cursorPanel = null;
        }
    }

    /**
     * Replaces any ReplayTimerMenu. onRecordingStarted forwards here, and onRecordingStopped
     * removes it through clearGameOver.
     */
    public void showTimerMenu() {
        clearGameOver();

        cursorPanel = new ReplayTimerMenu();
        sceneRoot.addActor(cursorPanel);
    }

    /**
     * A timed one-button alert whose interval goes straight to BanDialog. showToast(message,
     * interval, listener) forwards here.
     */
    public BanDialog showTimedToast(CharSequence message, short interval, Runnable listener) {
        return showAlertTimed(message, null, LocalizedText.OK.localizedText(), listener, interval);
    }

    public boolean closeStickerGrid() {
        if (stickerGrid != null) {
            stickerGrid.remove();
            stickerGrid = null;
            return true;
        }
        return false;
    }

    /**
     * Replaces any sticker grid and gives its scroll pane scroll focus.
     */
    public StickerSetGrid showStickerGrid(StickerSetGrid.StickerSelectListener listener) {
        closeStickerGrid();

        stickerGrid = new StickerSetGrid(listener);
        sceneRoot.addActor(stickerGrid);
        sceneRoot.setScrollFocus(stickerGrid.getScrollPane());
        return stickerGrid;
    }

    /**
     * Disposes the stage only; the panels are not removed from it first.
     */
    @Override
    public void dispose() {
        sceneRoot.dispose();
    }

    public DailyBonusDialog getDailyBonusDialog() {
        return spectatePanel;
    }

    public void clearRespawn() {
        if (respawnScreen != null) {
            LevelInfoDialog panel = respawnScreen;
            respawnScreen = null;
            panel.remove();
        }
    }

    /**
     * Replaces any LevelInfoDialog with one built from the three values. openLevelAction forwards
     * here.
     */
    public LevelInfoDialog showRespawnScreen(int killerCount, long position, long spawnX) {
        clearRespawn();
        LevelInfoDialog panel = new LevelInfoDialog(killerCount, position, spawnX);
        respawnScreen = panel;
        sceneRoot.addActor(panel);
        return respawnScreen;
    }

    public LoginScreen getHintView() {
        return menuScreen;
    }

    /**
     * Closes the ReplaySettingsMenu held in modalPanel and returns what its remove reports.
     */
    public boolean closeRespawn() {
        if (modalPanel != null) {
            ReplaySettingsMenu panel = modalPanel;
            modalPanel = null;
            return panel.remove();
        }
        return false;
    }

    /**
     * Replaces any ReplaySettingsMenu with one built by its no-argument constructor.
     */
    public ReplaySettingsMenu showReplaySettings(Runnable listener, Runnable listener2, Runnable listener3) {
        closeRespawn();
        modalPanel = new ReplaySettingsMenu();
        sceneRoot.addActor(modalPanel);
        return modalPanel;
    }

    /**
     * Returns null both when no saved-accounts screen exists and when one was built but is off the
     * stage.
     */
    public SavedAccountsScreen getSavedAccountsIfAttached() {
        if (isAttached(logPanel)) {
            return logPanel;
        }
        return null;
    }

    public boolean closeItemList() {
        if (itemListDialog != null) {
            itemListDialog.remove();
            itemListDialog = null;
            return true;
        }
        return false;
    }

    /**
     * Replaces any sessions screen, built from the given items and three listeners, and gives its
     * scroll pane scroll focus. showReplaySessions and showSessions forward here.
     */
    public ReplaySessionsScreen showItemList(c_2 items, Runnable listener, Runnable listener2, Runnable listener3) {
        closeItemList();

        itemListDialog = new ReplaySessionsScreen(items, listener, listener2, listener3);
        sceneRoot.addActor(itemListDialog);
        sceneRoot.setScrollFocus(itemListDialog.getScrollPane());
        return itemListDialog;
    }

    /**
     * Returns the settings screen only while it is on a stage, including one stored through
     * setCurrent once it has been added.
     */
    public SettingsScreen getCurrentScreen() {
        if (isAttached(gameOverlay)) {
            return gameOverlay;
        }
        return null;
    }

    /**
     * Closes the photo-crop screen and returns what its remove reports, or false when none was
     * tracked.
     */
    public boolean closeScoreScreen() {
        if (keyboardScreen != null) {
            PhotoCropScreen panel = keyboardScreen;
            keyboardScreen = null;
            return panel.remove();
        }
        return false;
    }

    /**
     * Replaces any settings screen and gives its scroll pane scroll focus. showSettings forwards
     * here.
     */
    public SettingsScreen openSettings() {
        if (gameOverlay != null) {
            gameOverlay.remove();
        }
        gameOverlay = new SettingsScreen();

        sceneRoot.addActor(gameOverlay);
        sceneRoot.setScrollFocus(gameOverlay.getScrollPane());

        return gameOverlay;
    }

    public q_2 getSceneRoot() {
        return sceneRoot;
    }

    /**
     * Closes the statistics menu and clears mapLoaded. Returns false and leaves the flag alone
     * when none was tracked.
     */
    public boolean closeBanner() {
        if (serverList != null) {
            StatisticsMenu panel = serverList;
            serverList = null;
            panel.remove();
            mapLoaded = false;
            return true;
        }
        return false;
    }

    /**
     * Here the crop screen itself, not a scroll pane inside it, receives scroll focus.
     */
    public PhotoCropScreen showPhotoCrop(Texture texture, PhotoCropScreen.CropListener listener) {
        closeScoreScreen();
        keyboardScreen = new PhotoCropScreen(texture, listener);
        sceneRoot.addActor(keyboardScreen);
        sceneRoot.setScrollFocus(keyboardScreen);
        return keyboardScreen;
    }

    public StatisticsMenu getServerListIfAttached() {
        if (isAttached(serverList)) {
            return serverList;
        }
        return null;
    }

    public boolean closeMessage() {
        if (messageBox != null) {
            boolean removed = messageBox.remove();
            messageBox = null;
            return removed;
        }
        return false;
    }

    /**
     * mapLoaded is cleared while the old menu is removed and set again once the new one is added.
     * It is true when this returns.
     */
    public StatisticsMenu showMap(GameServer server) {
        if (serverList != null) {
            serverList.remove();
            mapLoaded = false;
        }
        serverList = new StatisticsMenu(server);
        sceneRoot.addActor(serverList);
        sceneRoot.setScrollFocus(serverList.getScrollPane());
        mapLoaded = true;
        return serverList;
    }

    /**
     * Notifications have no field here; the notification layer stacks and tracks them. showToast,
     * showNotice(message) and sendMessage forward here.
     */
    public f_2 showMessage(CharSequence message) {
        return showMessageWith(message, null);
    }

    public boolean closeStats2() {
        if (notifyPanel != null) {
            boolean removed = notifyPanel.remove();
            notifyPanel = null;
            return removed;
        }
        return false;
    }

    public StickerSetScreen showFirstMessage() {
        return showPanel(null);
    }

    /**
     * Passes the text and key through to the notification layer; the three-argument form also
     * passes a duration.
     */
    public f_2 showMessageWith(CharSequence text, Object cloneIndex) {
        return worldLayer.showNotification(text, cloneIndex);
    }

    public void closeRosterDialog() {
        if (scoreScreen != null) {
            scoreScreen.remove();
            scoreScreen = null;
        }
    }

    public StickerSetScreen showPanel(StickerSet stickerSet) {
        return showPanel(stickerSet, null);
    }

    public f_2 showMessageWith(CharSequence text, Object cloneIndex, float duration) {
        return worldLayer.showNotification(text, cloneIndex, duration);
    }

    public void closeWaiting() {
        if (notificationView != null) {
            notificationView.remove();
            notificationView = null;
        }
    }

    /**
     * Replaces any sticker-set screen. Both one-argument forms pass null for the source, and
     * showFirstMessage also passes a null set.
     */
    public StickerSetScreen showPanel(StickerSet stickerSet, f_2 source) {
        closeMessage();
        messageBox = new StickerSetScreen(stickerSet, source);
        sceneRoot.addActor(messageBox);
        return messageBox;
    }

    /**
     * Busy when an alert or choice dialog is open, input is blocked, the cursor is locked, or a
     * daily bonus dialog is both visible and attached. Example: with no dialogs and both flags
     * false, a hidden bonus dialog gives false, and the same dialog shown on the stage gives true.
     * isDialogShown forwards here.
     */
    public boolean isBusy() {
        if (optionsBox == null && choiceDialog == null && !inputBlocked && !cursorLocked) {
            DailyBonusDialog panel = spectatePanel;
            if (panel == null || !panel.isVisible() || !spectatePanel.hasParent()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clears the field at once and removes the input dialog on the main thread. closeInputDialog
     * and onMasterNameSaved forward here.
     */
    public void closeToast() {
        final InputDialog panel = toastView;
        if (panel != null) {
            toastView = null;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    panel.remove();
                }
            });
        }
    }

    public ReplaySessionsScreen showReplaySessions(c_2 sessions, Runnable listener, Runnable listener2, Runnable listener3) {
        return showItemList(sessions, listener, listener2, listener3);
    }

    public boolean isInputBlocked() {
        return inputBlocked;
    }

    public boolean closeProfile() {
        if (profileScreen != null) {
            UserProfileWindow panel = profileScreen;
            profileScreen = null;
            panel.remove();
            return true;
        }
        return false;
    }

    /**
     * Replaces any SkinSelectScreen and gives its scroll pane scroll focus.
     */
    public SkinSelectScreen showStatsPanel() {
        closeStats2();

        notifyPanel = new SkinSelectScreen();
        sceneRoot.addActor(notifyPanel);
        sceneRoot.setScrollFocus(notifyPanel.getScrollPane());
        return notifyPanel;
    }

    /**
     * Clears the minimap field at once and removes the menu on the main thread.
     */
    public void closeSplash() {
        final GameSettingsMenu layer = minimap;
        if (layer != null) {
            this.minimap = null;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    layer.remove();
                }
            });
        }
    }

    /**
     * Replaces any SortMenuScreen for the given category. showSortDialog forwards here.
     */
    public SortMenuScreen showScoreScreen(Category category) {
        closeRosterDialog();
        scoreScreen = new SortMenuScreen(category);
        sceneRoot.addActor(scoreScreen);
        return scoreScreen;
    }

    public boolean isCursorLocked() {
        return cursorLocked;
    }

    /**
     * menuOpen keeps a second call from building another death menu while one is showing.
     */
    public void tryShowDeathMenu(boolean history) {
        if (menuOpen) {
            return;
        }
        showDeathMenu(history);
    }

    /**
     * Replaces any LeaderboardPanel and gives its scroll pane scroll focus.
     */
    public LeaderboardPanel showRespawnPanel() {
        if (fadePanel != null) {
            fadePanel.remove();
        }
        fadePanel = new LeaderboardPanel();
        sceneRoot.addActor(fadePanel);
        sceneRoot.setScrollFocus(fadePanel.getScrollPane());
        return fadePanel;
    }

    /**
     * Both actions only close the alert again. showMessage and showTextDialog with three arguments
     * forward here.
     */
    public BanDialog showDialog(CharSequence title, CharSequence message, CharSequence button) {
        return showDialogWithActions(title, message, button,
                new Runnable() {
                    @Override
                    public void run() {
                        closeAlert();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        closeAlert();
                    }
                });
    }

    /** On return from a replay: shows the death menu again if the player is still dead in a live game. */
    public void logReplayReturn() {
        // Checks getVpn for null before asking it for the screen, so the log line below also works
        // without one.
        GameScreen handle = AppController.getVpn() == null ? null
                : AppController.getVpn().getScreen();
        Gdx.app.debug("ReplayDiag",
                "return from replay: screen " + (handle != null) +
                ", replay screen " + (handle != null && handle.isReplay()) +
                ", spectator " + (handle != null && handle.isSpectator()) +
                ", playing " + ReplayManager.isReplayActive() +
                ", spawned " + PlayerShip.isCentered() +
                ", dead " + PlayerShip.hasNoSamples() +
                ", menu open " + menuOpen);
        // The death menu comes back only in a live game that is neither a replay nor spectating,
        // with no replay playing, and only when PlayerShip.isCentered and PlayerShip.hasNoSamples
        // both hold. tryShowDeathMenu then skips it if a menu is already open.
        if (handle != null && !handle.isReplay() && !handle.isSpectator()
                && !ReplayManager.isReplayActive()
                && PlayerShip.isCentered() && PlayerShip.hasNoSamples()) {
            tryShowDeathMenu(pendingRespawn);
        }
    }

    /**
     * Replaces any SkinTestScreen with one for the gift and gives it keyboard focus. openGifTest
     * forwards here.
     */
    public SkinTestScreen showNotification(AnimatedGift gift) {
        closeWaiting();
        notificationView = new SkinTestScreen(gift);
        sceneRoot.addActor(notificationView);
        sceneRoot.setKeyboardFocus(notificationView);
        return notificationView;
    }

    /**
     * The main path for one-button alerts. closeAlert runs first, the new dialog is stored at
     * once, and the main-thread task brings it to the front if the call came from another thread,
     * adds it, and gives it scroll and keyboard focus.
     */
    public BanDialog showDialogWithActions(CharSequence title, CharSequence message, CharSequence button,
                                         Runnable listener, Runnable listener2) {
        closeAlert();
        final BanDialog dialog = new BanDialog(title, message, button, listener, listener2);
        optionsBox = dialog;
        final boolean offThread = !AppController.isMainThread();
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                activateIf(offThread, dialog);
                sceneRoot.addActor(dialog);
                sceneRoot.setScrollFocus(dialog.getScrollView());
                sceneRoot.setKeyboardFocus(dialog);
            }
        });
        return optionsBox;
    }

    /**
     * The text-and-title form of showNotification. openSkinTest and startSkinTest forward here.
     */
    public SkinTestScreen showNotificationText(String text, String title) {
        closeWaiting();
        notificationView = new SkinTestScreen(text, title);
        sceneRoot.addActor(notificationView);
        sceneRoot.setKeyboardFocus(notificationView);
        return notificationView;
    }

    /**
     * The second action is a no-op. showMessage(message, button, listener) forwards here.
     */
    public BanDialog showDialogSimple(CharSequence title, CharSequence button, Runnable listener) {
        return showDialogWithActions(title, null, button, listener, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void setInputBlocked(boolean blocked) {
        this.inputBlocked = blocked;
    }

    public TopDonatorsScreen showTopDonators() {
        if (mapScreen != null) {
            mapScreen.remove();
        }
        mapScreen = new TopDonatorsScreen();
        sceneRoot.addActor(mapScreen);
        sceneRoot.setScrollFocus(mapScreen.getScrollPane());
        return mapScreen;
    }

    /**
     * Only one confirm box is tracked. MessageDialog takes the body before the title, and focus
     * moves to it inside the main-thread task.
     */
    public MessageDialog showConfirmWith(CharSequence title, CharSequence body, CharSequence confirmText,
                                                     Runnable onConfirm, Runnable onCancel) {
        closeConfirmBox();

        final MessageDialog dialog = new MessageDialog(body, title, confirmText, onConfirm, onCancel);
        confirmBox = dialog;

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                sceneRoot.addActor(dialog);
                sceneRoot.setScrollFocus(dialog.getContent());
                sceneRoot.setKeyboardFocus(dialog);
            }
        });
        return confirmBox;
    }

    public void setCursorLocked(boolean locked) {
        cursorLocked = locked;
    }

    /**
     * Replaces any profile window and gives it both scroll and keyboard focus.
     */
    public UserProfileWindow showProfile() {
        if (profileScreen != null) {
            profileScreen.remove();
        }
        profileScreen = new UserProfileWindow();

        sceneRoot.addActor(profileScreen);
        sceneRoot.setScrollFocus(profileScreen);
        sceneRoot.setKeyboardFocus(profileScreen);

        return profileScreen;
    }

    /**
     * Follows the same steps as showDialogWithActions, including the front move for calls from
     * other threads, but for the SocialLinksDialog field.
     */
    public SocialLinksDialog showWarningWith(CharSequence title, CharSequence message, CharSequence button,
                                                     Runnable listener, Runnable listener2) {
        closeWarning();
        final SocialLinksDialog dialog = new SocialLinksDialog(title, message, button, listener, listener2);
        alertBox = dialog;
        final boolean offThread = !AppController.isMainThread();
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                activateIf(offThread, dialog);
                sceneRoot.addActor(dialog);
                sceneRoot.setScrollFocus(dialog.getScrollView());
                sceneRoot.setKeyboardFocus(dialog);
            }
        });
        return alertBox;
    }

    public BanDialog showAlertSimple2(CharSequence message) {
        return showDialog(message, null, LocalizedText.OK.localizedText());
    }

    /**
     * The AboutDialog is not stored in a field. Only a stage sweep or handleBack takes it off
     * again. showVersionInfo forwards here.
     */
    public AboutDialog showEmptyPanel() {
        AboutDialog dialog = new AboutDialog();
        sceneRoot.addActor(dialog);
        return dialog;
    }

    /**
     * Unlike the BanDialog and SocialLinksDialog paths, this one does not move the dialog to the
     * front for calls from other threads.
     */
    public AccountBannedDialog showWarning(CharSequence title, CharSequence message, CharSequence button,
                                                       Runnable listener, Runnable listener2) {
        closeBannedDialog();
        final AccountBannedDialog dialog = new AccountBannedDialog(title, message, button, listener, listener2);
        warningBox = dialog;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                sceneRoot.addActor(dialog);
                sceneRoot.setScrollFocus(dialog.getContentGroup());
                sceneRoot.setKeyboardFocus(dialog);
            }
        });
        return warningBox;
    }

    public BanDialog showAlertWith2(CharSequence message, Runnable listener) {
        return showDialogWithActions(message, null, LocalizedText.OK.localizedText(), listener, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * closeSplash runs first, then the menu is built and added inside the main-thread task.
     * showVersion forwards here.
     */
    public GameSettingsMenu showMinimap(final int centerX, final int centerY, final int playerId, final int targetId,
                                        final int mode, final int skinId, final int colorId) {
        closeSplash();
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                minimap = new GameSettingsMenu(centerX, centerY, playerId, targetId, mode, skinId, colorId);
                sceneRoot.addActor(minimap);
            }
        });
        return minimap;
    }

    /**
     * The timed variant of the alert. It has no front move for calls from other threads, and the
     * interval goes to the BanDialog.
     */
    public BanDialog showAlertTimed(CharSequence title, CharSequence message, CharSequence button, Runnable listener, short interval) {
        closeAlert();
        final BanDialog dialog = new BanDialog(title, message, button, listener, interval);
        optionsBox = dialog;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                sceneRoot.addActor(dialog);
                sceneRoot.setScrollFocus(dialog.getScrollView());
                sceneRoot.setKeyboardFocus(dialog);
            }
        });
        return optionsBox;
    }

    /**
     * Replaces any ColorListMenu and gives its scroll pane scroll focus.
     */
    public ColorListMenu showBanner() {
        if (minimap2 != null) {
            minimap2.remove();
        }
        minimap2 = new ColorListMenu();

        sceneRoot.addActor(minimap2);
        sceneRoot.setScrollFocus(minimap2.getScrollPane());

        return minimap2;
    }

    /**
     * Replaces any InputDialog for the given field and listener. showInput and showInputDialog
     * forward here.
     */
    public InputDialog showSelectPanel(CharSequence title, PasswordField inputField, Runnable keyboardListener) {
        closeToast();
        toastView = new InputDialog(title, inputField, keyboardListener);
        sceneRoot.addActor(toastView);
        return toastView;
    }

    /**
     * Replaces any AchievementRankingPanel built with the given value. showAchievement forwards
     * here.
     */
    public AchievementRankingPanel showProgress(int progress) {
        if (splashScreen != null) {
            splashScreen.remove();
        }
        splashScreen = new AchievementRankingPanel(progress);
        sceneRoot.addActor(splashScreen);
        return splashScreen;
    }

    /**
     * The same as showSelectPanel, with a hint line added. showInputDialogWithMessage forwards
     * here.
     */
    public InputDialog showSelectPanelWith(CharSequence title, CharSequence hint,
                                                     PasswordField inputField, Runnable keyboardListener) {
        closeToast();
        toastView = new InputDialog(title, hint, inputField, keyboardListener);
        sceneRoot.addActor(toastView);
        return toastView;
    }

    /**
     * Clears the field at once and removes the player list on the main thread.
     */
    public void closeProgress() {
        final PlayerListWindow layer = hintView;
        if (layer != null) {
            hintView = null;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    layer.remove();
                }
            });
        }
    }

    /**
     * closeProgress runs first, then the window is built and added inside the main-thread task.
     * showServerInfo forwards here.
     */
    public PlayerListWindow showLabel(final String score, final String fps, final String claims) {
        closeProgress();
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                hintView = new PlayerListWindow(score, fps, claims);
                sceneRoot.addActor(hintView);
            }
        });
        return hintView;
    }

    /**
     * Closes only the chat window: the field is cleared at once and the removal runs on the main
     * thread.
     */
    public void closeAllMenus() {
        final GlowLabel layer = chatWindow;
        if (layer != null) {
            chatWindow = null;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    layer.remove();
                }
            });
        }
    }

    /**
     * The widest sweep. On the main thread it removes each root actor except plain GlowLabel
     * instances, the notification layer and the timer menu, then has the layer dismiss its
     * notifications. Unlike the menu sweeps it also removes the replay prompt and the replay
     * controls, without clearing their fields or flags.
     */
    public void closeOverlays() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (int i = sceneRoot.getActors().size - 1; i >= 0; i--) {
                    try {
                        f_2 actor = sceneRoot.getActors().get(i);
                        if (actor.getClass() != GlowLabel.class &&
                                actor != worldLayer &&
                                actor != cursorPanel) {
                            actor.remove();
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        Gdx.app.error("Bad index", "@ 4");
                    }
                }
                worldLayer.dismissAll();
            }
        });
    }

    public CashbackScreen showHelpScreen() {
        closeHelpScreen();
        helpScreen = new CashbackScreen();
        sceneRoot.addActor(helpScreen);
        return helpScreen;
    }

    /**
     * Calls toFront on each root actor in index order, then moves the notification layer to the
     * front so notifications sit above the panels. Nothing is removed. A stale index is logged and
     * skipped.
     */
    public void closeAllPanels() {
        for (int i = 0; i < sceneRoot.getActors().size; i++) {
            try {
                sceneRoot.getActors().get(i).toFront();
            } catch (ArrayIndexOutOfBoundsException e) {
                Gdx.app.error("Bad index", "@ 3");
            }
        }
        worldLayer.toFront();
    }

    public void closeHelpScreen() {
        if (helpScreen != null) {
            helpScreen.remove();
            helpScreen = null;
        }
    }

    /**
     * After it is added, the screen is moved to the front as well. openBattleRating and joinServer
     * forward here.
     */
    public BattleRatingScreen showTeamPanel(String teamName, String headerText) {
        if (inviteScreen != null) {
            inviteScreen.remove();
        }
        inviteScreen = new BattleRatingScreen(teamName, headerText);
        sceneRoot.addActor(inviteScreen);
        sceneRoot.setScrollFocus(inviteScreen.getScrollPane());
        inviteScreen.toFront();
        return inviteScreen;
    }

    /**
     * Clears the tooltip field at once and removes the tooltip on the main thread. The hide
     * aliases and requestRender call this.
     */
    public void closeHud() {
        final TooltipActor label = textInput;
        if (label != null) {
            textInput = null;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    label.remove();
                }
            });
        }
    }

    /**
     * Replaces any PvpStakeDialog for the given player entry, hint and yes/no listeners.
     */
    public PvpStakeDialog showPlayerPanel(LobbyClient.PlayerEntry member, CharSequence hint, Runnable yesListener, Runnable noListener) {
        closePlayerPanel();
        progressDialog = new PvpStakeDialog(member, hint, yesListener, noListener);
        sceneRoot.addActor(progressDialog);
        return progressDialog;
    }

    /**
     * Returns what the dialog's remove reports, or false when none was tracked.
     */
    public boolean closePlayerPanel() {
        if (progressDialog != null) {
            PvpStakeDialog panel = progressDialog;
            progressDialog = null;
            return panel.remove();
        }
        return false;
    }

    /**
     * Replaces any DonatePanel. The donate, refill and buy-points aliases forward here.
     */
    public DonatePanel getWorldLayerTick() {
        closeOverlayMenu();
        creditsScreen = new DonatePanel();
        sceneRoot.addActor(creditsScreen);
        return creditsScreen;
    }

    public q_2 getStage() {
        return sceneRoot;
    }

    public void closeDialogs() {
        closeOverlays();
    }

    public void closeToasts() {
        clearToasts();
    }

    public BanDialog showMessage(CharSequence title, CharSequence message, CharSequence button) {
        return showDialog(title, message, button);
    }

    public BanDialog showTextDialog(CharSequence title, CharSequence message, CharSequence button) {
        return showDialog(title, message, button);
    }

    public BanDialog showDialog(CharSequence title, CharSequence message, CharSequence button, Runnable listener, Runnable listener2) {
        return showDialogWithActions(title, message, button, listener, listener2);
    }

    public BanDialog showMessageDialog(CharSequence title, CharSequence message, CharSequence button, Runnable listener, Runnable listener2) {
        return showDialogWithActions(title, message, button, listener, listener2);
    }

    public BanDialog showError(CharSequence message) {
        return showAlertSimple2(message);
    }

    public BanDialog showInfo(CharSequence message) {
        return showAlertSimple2(message);
    }

    public BanDialog showText(CharSequence message) {
        return showAlertSimple2(message);
    }

    public BanDialog showError(CharSequence message, Runnable listener) {
        return showAlertWith(message, listener);
    }

    public BanDialog showErrorWithCallback(CharSequence message, Runnable listener) {
        return showAlertWith(message, listener);
    }

    public BanDialog showInfo(CharSequence message, Runnable listener) {
        return showAlertWith2(message, listener);
    }

    /** Closes the open one-button alert and two-button choice, else the registration dialog (callers close each kind so). */
    public boolean closeDialog() {
        // The single-bar OR runs all three closes. Example: with an alert and a choice both open,
        // both are closed and true is returned.
        if (closeAlert() | closeChoice() | closePlayerPanel()) {
            return true;
        }
        // Reached only when none of the three was open. The registration dialog is then cleared,
        // and the result is whether it had been open.
        boolean open = settingsScreen != null;
        clearInvite();
        return open;
    }

    public boolean hideMessage() {
        return closeAlert();
    }

    public ConfirmDialog showConfirm(CharSequence title, CharSequence message, CharSequence button, CharSequence button2, Runnable listener, Runnable listener2, Runnable listener3) {
        return showChoice(title, message, button, button2, listener, listener2, listener3);
    }

    public ConfirmDialog showConfirmDialog(CharSequence title, CharSequence message, CharSequence button, CharSequence button2, Runnable listener, Runnable listener2, Runnable listener3) {
        return showChoice(title, message, button, button2, listener, listener2, listener3);
    }

    public boolean closeConfirm() {
        return closeChoice();
    }

    public boolean hideConfirm() {
        return closeChoice();
    }

    public boolean closeConfirmDialog() {
        return closeChoice();
    }

    public MessageDialog showConfirm(CharSequence title, CharSequence body, CharSequence confirmText, Runnable onConfirm, Runnable onCancel) {
        return showConfirmWith(title, body, confirmText, onConfirm, onCancel);
    }

    public boolean closeHelp() {
        return closeConfirmBox();
    }

    /** A titled message with one button (the privacy policy, the required update): the plain dialog that hideMessage closes. */
    public BanDialog showNotice(CharSequence title, CharSequence message, CharSequence button, Runnable listener, Runnable listener2) {
        return showDialogWithActions(title, message, button, listener, listener2);
    }

    public SocialLinksDialog showGreeting(CharSequence title, CharSequence message, CharSequence button, Runnable listener, Runnable listener2) {
        return showWarningWith(title, message, button, listener, listener2);
    }

    public boolean hideGreeting() {
        return closeWarning();
    }

    public f_2 showNotice(CharSequence message) {
        return showMessage(message);
    }

    public f_2 showToast(CharSequence message) {
        return showMessage(message);
    }

    /** The dialog that counts the given seconds down before its button runs the listener. */
    public BanDialog showToast(CharSequence message, short interval, Runnable listener) {
        return showTimedToast(message, interval, listener);
    }

    public BanDialog showMessage(CharSequence message, Runnable listener) {
        return showAlertWith(message, listener);
    }

    public BanDialog showMessage(CharSequence message, CharSequence button, Runnable listener) {
        return showDialogSimple(message, button, listener);
    }

    /** The card of the one daily bonus with this id. */
    public void showBonus(int bid) {
        // The id goes to showScore as the dialog's score.
        showScore(bid);
    }

    /** Asks for a frame after a change made outside the render loop. */
    /** TestSkinScreen's name of hideLoading (it stands where SkinEditScreen hides the wait after a picture pick). */
    public void requestRender() {
        // Any open tooltip is closed before the frame request.
        closeHud();
        Gdx.graphics.requestRendering();
    }

    public f_2 showMessage(CharSequence text, Object cloneIndex, float duration) {
        return showMessageWith(text, cloneIndex, duration);
    }

    public TooltipActor showWait(CharSequence text) {
        return showHint(text);
    }

    public TooltipActor showWaiting(CharSequence text) {
        return showHint(text);
    }

    public TooltipActor showProgress(CharSequence text) {
        return showHint(text);
    }

    public TooltipActor showProgress() {
        return showHint(LocalizedText.WAIT.localizedText());
    }

    public TooltipActor showLoading() {
        return showHint(LocalizedText.WAIT.localizedText());
    }

    public void hideWait() {
        closeHud();
    }

    public void hideWaiting() {
        closeHud();
    }

    public void hideProgress() {
        closeHud();
    }

    public void hideLoading() {
        closeHud();
    }

    public ReplayListScreen showReplays() {
        return showProfileDialog();
    }

    public ReplayListScreen openReplayList() {
        return showProfileDialog();
    }

    public ReplayListScreen showReplayPending() {
        return showProfileDialog();
    }

    public ReplayListScreen showPendingDialog() {
        return showProfileDialog();
    }

    public LoginScreen showLoginDialog() {
        return showLogin();
    }

    public LoginScreen openLogin() {
        return showLogin();
    }

    public LoginScreen showStartDialog() {
        return showLogin();
    }

    public LoginScreen getLoginScreen() {
        return getHintView();
    }

    public ColorPickerMenu showColorPicker(ColorPickerMenu.ColorSelectListener listener, boolean b) {
        return showTutorial(listener, b);
    }

    public ColorPickerMenu show(ColorPickerMenu.ColorSelectListener listener, boolean b) {
        return showTutorial(listener, b);
    }

    public StatisticsMenu showStatistics(GameServer server) {
        return showMap(server);
    }

    public StatisticsMenu showServerStats(GameServer server) {
        return showMap(server);
    }

    public BattleRatingScreen openBattleRating(String teamName, String headerText) {
        return showTeamPanel(teamName, headerText);
    }

    public PhotoCropScreen showCropDialog(Texture texture, PhotoCropScreen.CropListener listener) {
        return showPhotoCrop(texture, listener);
    }

    public PhotoCropScreen openCropScreen(Texture texture, PhotoCropScreen.CropListener listener) {
        return showPhotoCrop(texture, listener);
    }

    public boolean closeCropDialog() {
        return closeScoreScreen();
    }

    public boolean closeCropScreen() {
        return closeScoreScreen();
    }

    public boolean hideCropDialog() {
        return closeScoreScreen();
    }

    public boolean closePhotoCrop() {
        return closeScoreScreen();
    }

    public SortMenuScreen showSortDialog(Category category) {
        return showScoreScreen(category);
    }

    public StickerSetScreen showStickerSet(StickerSet stickerSet) {
        return showPanel(stickerSet);
    }

    public StickerSetScreen showStickerPackDialog(StickerSet stickerSet, f_2 source) {
        return showPanel(stickerSet, source);
    }

    public SkinTestScreen openGifTest(AnimatedGift gift) {
        return showNotification(gift);
    }

    public SkinTestScreen openSkinTest(String text, String title) {
        return showNotificationText(text, title);
    }

    public SkinTestScreen startSkinTest(String text, String title) {
        return showNotificationText(text, title);
    }

    public void dismiss() {
        closeWaiting();
    }

    public LevelInfoScreen openLeaderboardAction(int level, long claimed, long remaining) {
        return showStats(level, claimed, remaining);
    }

    public LevelInfoDialog openLevelAction(int level, long claimed, long remaining) {
        return showRespawnScreen(level, claimed, remaining);
    }

    public void close() {
        clearScore();
    }

    public void hideLevelInfoDialog() {
        clearRespawn();
    }

    public DailyQuestAvailableDialog showStarDialog() {
        return showProfile2();
    }

    public DailyQuestAvailableDialog showDailyQuestInfo() {
        return showProfile2();
    }

    public void hideDailyQuestScreen() {
        closeBonus();
    }

    public void hideDailyQuestAvailableDialog() {
        clearProfile();
    }

    /**
     * Returns the field that showDailyBonus set synchronously, even if the dialog is not on the
     * stage yet.
     */
    public DailyBonusDialog showBonusCards() {
        showDailyBonus();
        return spectatePanel;
    }

    /** the settings icons' call: the settings overlay */
    public void showSettings() {
        openSettings();
    }

    public DailyBonusDialog showBonuses() {
        return showBonusCards();
    }

    public DailyBonusDialog getBonusDialog() {
        return getDailyBonusDialog();
    }

    public AccountBannedDialog showBannedDialog(CharSequence message) {
        return showChoiceSimple(message);
    }

    public void showRegistration() {
        showInvite();
    }

    public void openSignUp() {
        showInvite();
    }

    public void closeInputDialog() {
        closeToast();
    }

    public SavedAccountsScreen showSavedAccounts() {
        return showMap();
    }

    public MenuScreen showMenu(boolean fromReplay) {
        return showDeathMenu(fromReplay);
    }

    /**
     * Uses the fromReplay value stored by the last showDeathMenu call.
     */
    public void showDeathScreen() {
        tryShowDeathMenu(pendingRespawn);
    }

    public AboutDialog showVersionInfo() {
        return showEmptyPanel();
    }

    public ExchangePointsDialog showBuyBalance(Runnable orderListener, Runnable buy1Listener, Runnable buy2Listener) {
        return showLoading(orderListener, buy1Listener, buy2Listener);
    }

    public boolean hideExchangeDialog() {
        return closeLoading();
    }

    public StakeDialog showStakeSearch() {
        return showKeyboard();
    }

    public PvpStakeDialog showStakeOffer(LobbyClient.PlayerEntry member, CharSequence hint, Runnable yesListener, Runnable noListener) {
        return showPlayerPanel(member, hint, yesListener, noListener);
    }

    public boolean closeStakeOffer() {
        return closePlayerPanel();
    }

    public GameSettingsMenu showVersion(int centerX, int centerY, int playerId, int targetId, int mode, int skinId, int colorId) {
        return showMinimap(centerX, centerY, playerId, targetId, mode, skinId, colorId);
    }

    public PlayerListWindow showServerInfo(String score, String fps, String claims) {
        return showLabel(score, fps, claims);
    }

    public void closeAll() {
        closeOverlays();
    }

    public void closeAllDialogs() {
        closeOverlays();
    }

    public void dismissAll() {
        closeOverlays();
    }

    public void hideAll() {
        closeOverlays();
    }

    public void clearDialogs() {
        clearToasts();
    }

    public void bringToFront() {
        closeAllPanels();
    }

    public void onResize() {
        closeAllPanels();
    }

    public boolean isDialogShown() {
        return isBusy();
    }

    public ReplaySessionsScreen showSessions(c_2 sessions, Runnable listener, Runnable listener2, Runnable listener3) {
        return showReplaySessions(sessions, listener, listener2, listener3);
    }

    public boolean isBlocked() {
        return isInputBlocked();
    }

    public void setModal(boolean blocked) {
        setInputBlocked(blocked);
    }

    /** setInputBlocked as GameScreen calls it once the death screen shows (false: the login screen may build again) */
    public void setInteractive(boolean blocked) {
        setInputBlocked(blocked);
    }

    /** Set when the game is left by a kick or ban; a dialog built meanwhile takes the ban look. */
    public boolean banMode;

    /** Set when the in-game menu was opened by the back key. */
    public boolean backRequested;

    /** True while the platform's text input dialog is open. */
    public boolean textInputActive;

    /** Lets the back key open the in-game menu. */
    public boolean menuEnabled = true;

    private PvpExchangeDialog sellDialog;

    public void onTextInputOpened() {
        textInputActive = true;
    }

    public void onTextInputClosed() {
        textInputActive = false;
    }

    /** Commits the text field that has the keyboard focus. */
    public void submitInput() {
        // Acts only when a PasswordField has keyboard focus. Any other focus, or none, is ignored.
        f_2 focus = sceneRoot.getKeyboardFocus();
        if (focus instanceof PasswordField) {
            ((PasswordField) focus).firePending();
        }
    }

    public InputDialog showInput(CharSequence title, PasswordField inputField, Runnable keyboardListener) {
        return showSelectPanel(title, inputField, keyboardListener);
    }

    public InputDialog showInputDialog(CharSequence title, PasswordField inputField, Runnable keyboardListener) {
        return showSelectPanel(title, inputField, keyboardListener);
    }

    public InputDialog showInputDialogWithMessage(CharSequence title, CharSequence hint, PasswordField inputField, Runnable keyboardListener) {
        return showSelectPanelWith(title, hint, inputField, keyboardListener);
    }

    public boolean hide() {
        return closeChoice();
    }

    public boolean hideDialog() {
        return closeChoice();
    }

    public boolean hideConfirmDialog() {
        return closeChoice();
    }

    public boolean cancelRetry() {
        return closeChoice();
    }

    public boolean closePopups() {
        return closeAlert();
    }

    public BanDialog showRecoverPasswordDialog(CharSequence message) {
        return showAlertSimple2(message);
    }

    public BanDialog showMessageThen(CharSequence message, Runnable listener) {
        return showAlertWith(message, listener);
    }

    public BanDialog showToastWithAction(CharSequence message, Runnable listener) {
        return showAlertWith(message, listener);
    }

    public BanDialog showRefillError() {
        // A one-button alert with the localized connection-error text.
        return showError(LocalizedText.CONNECTION_ERROR_TRY_AGAIN.localizedText());
    }

    public f_2 sendMessage(CharSequence message) {
        return showMessage(message);
    }

    /** The update offer for screens other than the main menu (which builds its own). */
    public BanDialog showUpdateDialog() {
        // The second listener is passed as null. Only the download button's listener does
        // anything, opening the default external link.
        return showNotice(LocalizedText.NEW_VERSION_IS_AVAILABLE.localizedText(), LocalizedText.PVP_UPDATE_APP.localizedText(),
                LocalizedText.DOWNLOAD.localizedText(), new Runnable() {
                    @Override
                    public void run() {
                        ExternalLinks.openDefaultLink();
                    }
                }, null);
    }

    /**
     * b1 closes any earlier sell dialog before the new one, built with the three listeners, is
     * stored and added.
     */
    public PvpExchangeDialog showSellBalance(Runnable onOpen, Runnable onNextTime, Runnable onClose) {
        b1();
        sellDialog = new PvpExchangeDialog(onOpen, onNextTime, onClose);
        sceneRoot.addActor(sellDialog);
        return sellDialog;
    }

    /**
     * Closes the sell dialog and returns what its remove reports, or false when none was tracked.
     */
    public boolean b1() {
        if (sellDialog != null) {
            PvpExchangeDialog panel = sellDialog;
            sellDialog = null;
            return panel.remove();
        }
        return false;
    }

    /**
     * The exchange dialog with all three listeners null.
     */
    public ExchangePointsDialog w1() {
        return showLoading(null, null, null);
    }

    public LoginScreen showSignInRequired() {
        return showLogin();
    }

    public LoginScreen showLoginRequired() {
        return showLogin();
    }

    public GlobalRankingPanel showAchievementRanking() {
        return showRoute();
    }

    public AchievementRankingPanel showAchievement(int type) {
        return showProgress(type);
    }

    public BattleRatingScreen joinServer(String teamName, String headerText) {
        return showTeamPanel(teamName, headerText);
    }

    public DailyQuestScreen openChallenges() {
        return showBonus();
    }

    public MenuScreen openPauseMenu(boolean fromReplay) {
        return showDeathMenu(fromReplay);
    }

    public MenuScreen openGame(boolean fromReplay) {
        return showDeathMenu(fromReplay);
    }

    public MainMenuBase startGame(boolean fromDeath) {
        return showReplayPrompt(fromDeath);
    }

    public TooltipActor showReplayLoading() {
        return showLoading();
    }

    public SocialMenu openSpawnMenu() {
        return showIntro();
    }

    public SocialMenu openSpawnOptions() {
        return showIntro2();
    }

    /** True while the death menu or the replay prompt is showing. */
    public boolean isPopupShown() {
        return menuOpen || modalOpen;
    }

    /** The topmost panel over the notification layer, or null. */
    public f_2 getTopDialog() {
        // Looks past the timer menu like handleBack does. Example: actors [notification layer,
        // timer menu] give index 1, which is the timer, so index becomes 0. That is the layer, so
        // null is returned.
        int index = sceneRoot.getActors().size - 1;
        if (index >= 0 && sceneRoot.getActors().get(index) == cursorPanel) {
            index--;
        }
        if (index < 0 || sceneRoot.getActors().get(index) == worldLayer) {
            return null;
        }
        return sceneRoot.getActors().get(index);
    }

    public void closeTopDialog() {
        handleBack();
    }

    public boolean dismissDialog() {
        return handleBack();
    }

    public void refreshLayout() {
        closeAllPanels();
    }

    public void refresh() {
        closeAllPanels();
    }

    public void show() {
        closeAllPanels();
    }

    public void showShop() {
        closeAllPanels();
    }

    /**
     * closeAllPanels only reorders the stage, so no panel is closed here.
     */
    public void onLogout() {
        closeAllPanels();
        AppController.getSettings().setPassword(""); // the next start asks for the login again
    }

    public DonatePanel openDonateDialog() {
        return getWorldLayerTick();
    }

    public DonatePanel showRefillDialog() {
        return getWorldLayerTick();
    }

    public DonatePanel showBuyPointsDialog() {
        return getWorldLayerTick();
    }

    public void closeMenu() {
        closeOverlayMenu();
    }

    public StickerSetGrid showStickerSetPicker(StickerSetGrid.StickerSelectListener listener) {
        return showStickerGrid(listener);
    }

    public StickerSetGrid pickStickerSet(StickerSetGrid.StickerSelectListener listener) {
        return showStickerGrid(listener);
    }

    public void showMainMenu() {
        AppController.getVpn().showMainMenu();
    }

    public void openPurchaseDialog() {
        AppController.getVpn().openStickerShop();
    }

    public boolean isSuspended() {
        return isCursorLocked();
    }

    public void setLoginScreenOpen(boolean open) {
        setInputBlocked(open);
    }

    public void onLoginComplete() {
        clearHelp();
    }

    public void onMasterNameSaved() {
        closeToast();
    }

    public LoginScreen getChat() {
        return getHintView();
    }

    public q_2 getOverlay() {
        return sceneRoot;
    }

    public q_2 e0() {
        return sceneRoot;
    }

    /** True while the death menu / the replay prompt builds itself: a menu does not refresh itself from its own rebuild. */
    private boolean deathMenuBuilding, replayPromptBuilding;

    /** The open death menu, for the menus that refresh it when they are built (null while it builds itself). */
    public MenuScreen getMenu() {
        // Null while the death menu's Q0 runs, so code reached during that call does not act on
        // the menu being built.
        return deathMenuBuilding ? null : deathMenu;
    }

    public MenuScreen getStatsMenu() {
        return getMenu();
    }

    /** The death menu under the replay prompt, whose replay buttons get the focus once it is built again. */
    public MenuScreen getReplayMenu() {
        return getMenu();
    }

    /** The open replay prompt, for the menus that refresh it when they are built (null while it builds itself). */
    public MainMenuBase getMainMenu() {
        // Null while the replay prompt's Q0 runs; otherwise the prompt or null.
        return replayPromptBuilding ? null : replayPrompt;
    }

    public MainMenuBase getGameMenu() {
        return getMainMenu();
    }

    /** After the player's name or skin changed: the menus that show them are built again. */
    public void refreshMenu() {
        // The death menu is refreshed with rebuild and the replay prompt with Q0. Each is skipped
        // when it is not open.
        if (deathMenu != null) {
            deathMenu.rebuild();
        }
        if (replayPrompt != null) {
            replayPrompt.Q0();
        }
    }

    /**
     * These accessors all return this same instance.
     */
    public ScreenManager getUiQueue() {
        return this;
    }

    public ScreenManager getUiHost() {
        return this;
    }

    public ScreenManager getScreenRouter() {
        return this;
    }

    public ScreenManager getConnection() {
        return this;
    }

    public ScreenManager getRoot() {
        return this;
    }

    /**
     * Always posts, even when called on the main thread, unlike runOnMainThread, which runs inline
     * there.
     */
    public void post(Runnable action) {
        Gdx.app.postRunnable(action);
    }

    /** Hands the keyboard focus to the given actor (null: back to the game). */
    public void setScreen(f_2 actor) {
        // disconnect does the same. Passing null clears the stage's keyboard focus.
        sceneRoot.setKeyboardFocus(actor);
    }

    public void disconnect(f_2 actor) {
        sceneRoot.setKeyboardFocus(actor);
    }

    /**
     * Only stores the screen. It is not added to the stage, and getCurrentScreen returns it only
     * once it is attached.
     */
    public void setCurrent(SettingsScreen screen) {
        gameOverlay = screen;
    }

    public void onRecordingStarted() {
        showTimerMenu();
    }

    public void onRecordingStopped() {
        clearGameOver();
    }

    public void enterReplayMode() {
        showSplitPrompt();
    }

    public void exitReplayMode() {
        clearBanner();
    }

    public void refreshSessionIndex() {
        showHud();
    }
}

/*
 * Builds and rebuilds an in-game menu overlay for the current game screen: the constructor and
 * every rebuild() run Q0, which clears the menu, creates its buttons, labels, nick and tag fields
 * and check boxes, and adds only those the platform, observer flag, account state and room mode
 * call for. Click handlers are Runnables that act through AppController's statics (dialogs, vpn,
 * settings, profile). Layout runs in a fixed order: base positions, optional compact-layout moves,
 * then visibility overrides for logged-out, unrated, PVP and skin-test states, so later steps win
 * over earlier ones. Last, it rebuilds any other menus the dialog controller holds and, on the
 * main thread, points this menu's stage hints at their widgets. With no game screen the menu
 * removes itself instead of building.
 */
package app.menu;

import app.chat.ExternalLinks;
import app.chat.GameHud;
import app.cell.PlayerShip;
import app.core.AppController;
import app.core.Platform;
import app.core.ThreadUtil;
import app.game.GameMode2;
import app.game.GameServer;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.lobby.GameScreen;
import app.login.GamePacketHandler;
import app.ui.Button;
import app.ui.CheckBox;
import app.ui.PasswordField;
import app.ui.ProgressBallActor;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import n1.b_2;
import n1.j_2;
import replay.ReplayManager;
import replay.ReplayManager2;
import replay.ReplayReceiver;
import replay.SessionList;
import v1.k_2;
import y1.d_2;
import z1.c_2;

/**
 * Every widget field is reassigned on each Q0 run. The anonymous handlers read the fields through
 * the enclosing instance, so after a rebuild they see the newest widgets rather than the ones that
 * existed when they were created.
 */
public abstract class MenuScreen extends v1.j_2 {

    private Button logoButton;
    private Button settingsButton;
    private Button dropdownButton;
    private Button dropdownPanel;
    private Button statisticsButton;
    private Button helpButton;
    private Button battleRatingButton;

    private StyledLabel backButton;
    private StyledLabel playButton;
    private StyledLabel spectateButton;
    private StyledLabel reportSkinButton;
    private StyledLabel editHudButton;
    private StyledLabel watchReplayButton;
    private StyledLabel replaySessionButton;
    /**
     * Left package-private, unlike its neighbours. It is assigned only in the desktop, protocol-29
     * branch of Q0, so it can be null, and the add step checks it before use.
     */
    StyledLabel replaySessionsButton;

    private TextLabel serverLabel;
    private TextLabel nameLabel;
    private TextLabel totalScoreLabel;
    private TextLabel scoreValueLabel;
    private TextLabel bestPositionLabel;
    private TextLabel positionValueLabel;
    private TextLabel ratingLabel;
    private TextLabel ratingValueLabel;

    private PasswordField nickField;
    private PasswordField tagField;

    private CheckBox transparencyCheckBox;
    private CheckBox rotationCheckBox;
    private CheckBox invisibleNickCheckBox;

    /**
     * A field initializer runs before the constructor body, so this is ready when the
     * constructor's rebuild() runs the first Q0. Every later rebuild positions widgets against
     * this same object.
     */
    private final j_2 viewport = AppController.getVideoInfo().getScreenSize();
    private TextLabel versionLabel;
    /**
     * Stored before the first build. When it is true, Q0 adds none of the profile widgets and
     * neither the play nor the spectate button. The replay callbacks also pass it to openGame.
     */
    private boolean observer;

    // Group calls under the names this menu uses
    protected void addChild(v1.f_2 actor) {
        addActor(actor);
    }

    /** Empties the menu before it is built again. */
    protected void resetLayout() {
        clear();
    }

    /**
     * The value is whatever remove() reports. Handlers call this after clearDialogs() so the menu
     * leaves together with the dialogs.
     */
    public boolean closeMenu() {
        return remove();
    }

    /** The stage the menu is shown on (null once it is closed). */
    public v1.q_2 getBattleRatingButton() {
        return getStage();
    }

    /** The label that shows the player's rating. */
    public TextLabel getStatusText() {
        // This returns the same label as getReplayRatingText(). The last steps of Q0 read it from
        // other registered menus to set hint text on this menu's stage.
        return ratingValueLabel;
    }

    /** The rating label, read by the replay prompt when it refreshes this menu. */
    public TextLabel getReplayRatingText() {
        return ratingValueLabel;
    }

    /**
     * observer is assigned before rebuild(), so the first build sees it. Q0 runs inside this
     * constructor, so field initializers declared in a subclass have not run yet when it executes.
     */
    public MenuScreen(boolean observer) {
        this.observer = observer;
        rebuild();
    }

    /** Builds the view again (the toFront override, Q0, holds the body). */
    public void rebuild() {
        Q0();
    }

    @Override
    public void Q0() {

        // Children are cleared right after the super call and before anything is created. Without
        // this, each rebuild would add a second copy of every widget on top of the first.
        super.Q0();
        resetLayout();

        final GameScreen game = AppController.getVpn().getGameScreen();

        // Without a game screen there is no room to describe. The menu removes itself and leaves
        // every widget field as the previous build left it, which is null on the first build.
        if (game == null) {
            closeMenu();
            return;
        }

        // One texture backs the back, report-skin, edit-HUD and replay buttons.
        TextureAsset mainMenuO = TextureAsset.BACK_BUTTON;


        // The y value is viewport.k minus the texture height minus 20. Every other left-column
        // button is placed relative to this button's Y.
        backButton = new StyledLabel("<", FontStyle.MENU, 60, b_2.ACCENT, mainMenuO.getTexture(), 15, viewport.k - mainMenuO.getTexture().getHeight() - 20);

        reportSkinButton = new StyledLabel(LocalizedText.REPORT_SKIN.localizedText(), FontStyle.MENU, 20, b_2.ACCENT, mainMenuO.getTexture(), 200, backButton.getY());

        editHudButton = new StyledLabel(LocalizedText.EDIT_HUD_LAYOUT.localizedText(), FontStyle.MENU, 18, b_2.ACCENT, mainMenuO.getTexture());
        editHudButton.setSize(220, 47);
        // The left column steps down 60 px per button. For example, if back is at y 700, then edit
        // HUD is at 640, watch replay at 580, replay session at 520 and replay sessions at 460.
        editHudButton.setPosition(15, backButton.getY() - 60);
        editHudButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                // The handler clears dialogs and closes the menu before resuming. The HUD is
                // null-checked because getGameHud() can return nothing.
                AppController.getDialogs().clearDialogs();
                MenuScreen.this.closeMenu();
                GameHud gameHud = AppController.getVpn().getGameHud();
                if (gameHud != null) {
                    gameHud.resumeGame();
                }
            }
        });

        // The replay buttons are created only on desktop outside skin test. Elsewhere,
        // watchReplayButton keeps its earlier value, and the add step checks it for null.
        if (Platform.isDesktop() && !AppController.getSettings().isSkinTest()) {
            watchReplayButton = new StyledLabel(LocalizedText.WATCH_REPLAY.localizedText(), FontStyle.MENU, 18, b_2.ACCENT, mainMenuO.getTexture());
            watchReplayButton.setSize(220, 47);
            watchReplayButton.setPosition(15, editHudButton.getY() - 60);
            watchReplayButton.setOnClick(new Runnable() {
                @Override
                public void run() {
                    // A replay starts only while neither ReplayReceiver nor ReplayManager2 is
                    // active, so clicking during playback does nothing.
                    if (!ReplayReceiver.isActive() && !ReplayManager2.isActive()) {
                        // Three callbacks are passed, in this order: clear dialogs and close this
                        // menu; reopen the game menu through the main thread; and reopen it only
                        // if this menu is no longer on a stage. When each one runs is up to
                        // playDeathClip.
                        ReplayManager.playDeathClip(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        AppController.getDialogs().clearDialogs();
                                        MenuScreen.this.closeMenu();
                                    }
                                },
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        ThreadUtil.runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                // openGame receives the observer flag captured from
                                                // this menu, so the reopened menu is built in the
                                                // same mode.
                                                AppController.getDialogs().openGame(observer);
                                            }
                                        });
                                    }
                                },
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // getBattleRatingButton() returns the stage, so null means
                                        // this menu has already been removed. A new menu is opened
                                        // only then, which avoids stacking a second menu over one
                                        // that is still shown.
                                        if (getBattleRatingButton() == null) {
                                            AppController.getDialogs().openGame(observer);
                                        }
                                    }
                                }
                        );
                    }
                }
            });

            // The two session-replay buttons exist only when GamePacketHandler reports protocol 29
            // or later.
            if (GamePacketHandler.isProtocolAtLeast29()) {
                replaySessionButton = new StyledLabel(LocalizedText.REPLAY_SESSION.localizedText(), FontStyle.MENU, 18, b_2.ACCENT, mainMenuO.getTexture());
                replaySessionButton.setSize(220, 47);
                replaySessionButton.setPosition(15, editHudButton.getY() - 120);
                replaySessionButton.setOnClick(new Runnable() {
                    @Override
                    public void run() {
                        if (!ReplayReceiver.isActive() && !ReplayManager2.isActive()) {
                            // This uses the same guard and the same three callbacks as the
                            // watch-replay button, but starts the latest session through
                            // ReplayManager2.
                            ReplayManager2.startLatest(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            AppController.getDialogs().clearDialogs();
                                            MenuScreen.this.closeMenu();
                                        }
                                    },
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            ThreadUtil.runOnMain(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppController.getDialogs().openGame(observer);
                                                }
                                            });
                                        }
                                    },
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getBattleRatingButton() == null) {
                                                AppController.getDialogs().openGame(observer);
                                            }
                                        }
                                    }
                            );
                        }
                    }
                });

                replaySessionsButton = new StyledLabel(LocalizedText.REPLAY_SESSIONS.localizedText(), FontStyle.MENU, 18, b_2.ACCENT, mainMenuO.getTexture());
                replaySessionsButton.setSize(220, 47);
                replaySessionsButton.setPosition(15, editHudButton.getY() - 180);
                replaySessionsButton.setOnClick(new Runnable() {
                    @Override
                    public void run() {
                        // A pending session-list request also blocks the click, so repeated clicks
                        // while waiting send nothing.
                        if (ReplayReceiver.isActive() || ReplayManager2.isActive() || SessionList.isRequested()) {
                            return;
                        }
                        // Account is checked before premium, so a player without an account sees
                        // the no-account message, never the premium one.
                        if (!AppController.getProfile().hasAccount()) {
                            AppController.getDialogs().showMessage(LocalizedText.REPLAY_SESSION_NO_ACCOUNT.localizedText());
                            return;
                        }
                        if (!AppController.getProfile().isPremium()) {
                            AppController.getDialogs().showMessage(LocalizedText.REPLAY_SESSIONS_PREMIUM.localizedText());
                            return;
                        }
                        // The three callbacks are built here but are handed on only when a session
                        // list arrives, through showSessions.
                        final Runnable onExit = new Runnable() {
                            @Override
                            public void run() {
                                AppController.getDialogs().clearDialogs();
                                MenuScreen.this.closeMenu();
                            }
                        };
                        final Runnable onRestart = new Runnable() {
                            @Override
                            public void run() {
                                ThreadUtil.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppController.getDialogs().openGame(observer);
                                    }
                                });
                            }
                        };
                        final Runnable onFallback = new Runnable() {
                            @Override
                            public void run() {
                                if (getBattleRatingButton() == null) {
                                    AppController.getDialogs().openGame(observer);
                                }
                            }
                        };
                        SessionList.SessionListener listener = new SessionList.SessionListener() {
                            @Override
                            public void onSessions(c_2 sessions) {
                                AppController.getDialogs().showSessions(sessions, onExit, onRestart, onFallback);
                            }

                            @Override
                            public void onRefused(int reasonCode) {
                                // Refusal code 7 shows the unsupported text. Any other code is
                                // turned into text by ReplayManager2.errorMessage(reasonCode).
                                AppController.getDialogs().showMessage(
                                        reasonCode == 7
                                                ? LocalizedText.REPLAY_SESSIONS_UNSUPPORTED.localizedText()
                                                : ReplayManager2.errorMessage(reasonCode));
                            }

                            @Override
                            public void onError(String message) {
                                // Every error shows the same unsupported text; the message
                                // argument is not shown.
                                AppController.getDialogs().showMessage(LocalizedText.REPLAY_SESSIONS_UNSUPPORTED.localizedText());
                            }
                        };
                        // The loading indicator is shown only when the request was actually sent
                        if (SessionList.request(listener)) {
                            AppController.getDialogs().showLoading();
                        }
                    }
                });
            }

        }
        TextureAsset logoAsset = TextureAsset.LOGO;

        // The logo is centered horizontally. For example, with center.e 640 and a texture 400
        // wide, x is 440; y is viewport.k minus the texture height minus 95.
        logoButton = new Button(logoAsset.getTexture(), viewport.center.e - logoAsset.getTexture().getWidth() / 2, viewport.k - logoAsset.getTexture().getHeight() - 95);

        settingsButton = new Button(TextureAsset.SETTINGS.getTexture());
        settingsButton.setSize(65, 65);
        // x is viewport.j − 65 − 10 − Platform.getTotalScale(). For example, 1205 when j is 1280
        // and the scale term is 0. Platform.getPixelScale() shifts y the same way.
        settingsButton.setPosition(viewport.j - settingsButton.getWidth() - 10 - Platform.getTotalScale(), viewport.k - settingsButton.getHeight() - 20 - Platform.getPixelScale());

        statisticsButton = new Button(TextureAsset.STATISTICS.getTexture());
        statisticsButton.setSize(60, 60);
        // Statistics sits 10 px left of the settings button's x, anchored to settings' edge value
        // 1 with alignment 16. The help button repeats this 10 px left of statistics, so the three
        // form a row running leftward from settings.
        statisticsButton.setPositionAligned(settingsButton.getX() - 10, settingsButton.getEdgeY(1), 16);
        statisticsButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                // game is captured as final, so the statistics dialog gets the room from the game
                // screen seen when this build ran.
                AppController.getDialogs().showStatistics(game.getRoom());
            }
        });

        helpButton = new Button(TextureAsset.SIGN_BLUE.getTexture());
        helpButton.setSize(40, 40);
        helpButton.setPositionAligned(statisticsButton.getX() - 10, settingsButton.getEdgeY(1), 16);
        // server is captured here for the battle-rating handler near the end of Q0.
        GameServer server = game.getRoom();

        // The label text is mode name, " @ ", then server stats.
        serverLabel = new TextLabel(server.getMode().getName() + " @ " + server.getStats(), FontStyle.MENU, 40, Palette.BLUE_LIGHT, viewport.center.e, logoButton.getY() - 70);
        serverLabel.setAlign(1);
        serverLabel.setPosition(viewport.center.e - serverLabel.getRealWidth(), logoButton.getY() - 60);
        serverLabel.setWidth(900);
        // Only this final position takes effect, set after the width is fixed at 900. It centers
        // the label at x = center.e − 450 (190 when center.e is 640), 60 px below the logo.
        serverLabel.setPosition(viewport.center.e - serverLabel.getWidth() / 2, logoButton.getY() - 60);

        // The left-column captions share x = center.e − 240, with y at center.f +50, −35, −90 and
        // −135 for name, total score, best position and rating.
        nameLabel = new TextLabel(LocalizedText.NAME.localizedText() + ": ", FontStyle.MENU, 40, Palette.GREEN_MID, viewport.center.e - 240, 50 + viewport.center.f);
        nameLabel.setPositionAligned(viewport.center.e - 240, viewport.center.f + 50, 10);

        totalScoreLabel = new TextLabel(LocalizedText.TOTAL_SCORE.localizedText() + ":", FontStyle.MENU, 40, Palette.GREEN_MID, viewport.center.e - 240, viewport.center.f - 35);

        bestPositionLabel = new TextLabel(LocalizedText.BEST_POSITION.localizedText() + ": ", FontStyle.MENU, 40, Palette.GREEN_MID, viewport.center.e - 240, viewport.center.f - 90);


        ratingLabel = new TextLabel(LocalizedText.RATING_AT_SERVER.localizedText() + ": ", FontStyle.MENU, 40, Palette.GREEN_MID, viewport.center.e - 240, viewport.center.f - 135);


        // The field starts from PlayerShip.getNickname() and accepts at most 16 characters. Its
        // commit handler is the field's own inner NickCommit class.
        nickField = new PasswordField(PlayerShip.getNickname(), FontStyle.GAME, Palette.BLUE_LIGHT, LocalizedText.ENTER_NICK.localizedText());
        nickField.setSize(300, 25);
        nickField.setPositionAligned(viewport.center.e + 230, viewport.center.f + 30, 20);
        nickField.setMaxLength(16);
        nickField.setOnCommit(nickField.new NickCommit());


        // The tag field is 10 px below the nick field (center.f +20 against +30) and reuses the
        // ENTER_NICK hint text.
        tagField = new PasswordField(AppController.getSettings().getTag(), FontStyle.GAME, Palette.BLUE_LIGHT, LocalizedText.ENTER_NICK.localizedText());
        tagField.setSize(300, 25);
        tagField.setPositionAligned(viewport.center.e + 230, viewport.center.f + 20, 20);
        tagField.setMaxLength(16);
        tagField.setOnCommit(tagField.new TagCommit());

        transparencyCheckBox = new CheckBox(LocalizedText.TEST_TRANSPARENCY.localizedText(), FontStyle.MENU, 36, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), viewport.center.e - 240, viewport.center.f - 45, 1);
        // The checked state comes from settings through the provider, and a click only flips the
        // setting. The same pattern repeats for the rotation and invisible-nick boxes.
        transparencyCheckBox.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isTransparency();
            }
        });
        transparencyCheckBox.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setTransparency(!AppController.getSettings().isTransparency());
            }
        });

        rotationCheckBox = new CheckBox(LocalizedText.TEST_ROTATION.localizedText(), FontStyle.MENU, 36, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), viewport.center.e - 240, viewport.center.f - 110, 1);
        rotationCheckBox.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isRotation();
            }
        });
        rotationCheckBox.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setRotation(!AppController.getSettings().isRotation());
            }
        });


        invisibleNickCheckBox = new CheckBox(LocalizedText.INVISIBLE_NICK.localizedText(), FontStyle.MENU, 36, Palette.GREEN_MID, TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(), viewport.center.e - 240, viewport.center.f - 175, 1);
        invisibleNickCheckBox.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isInvisibleNick();
            }
        });
        invisibleNickCheckBox.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setInvisibleNick(!AppController.getSettings().isInvisibleNick());
            }
        });


        // When logged in, the text is PlayerShip.getPeakSpeed() cast to int, so 1234.9 shows as
        // "1234". When not logged in, the text is empty.
        String totalScore = !AppController.getPidManager().getServerInfo().isLoggedIn() ? "" : String.valueOf((int) PlayerShip.getPeakSpeed());


        scoreValueLabel = new TextLabel(totalScore, FontStyle.GAME, 40, Palette.BLUE_LIGHT, viewport.center.e + 230, viewport.center.f - 35);
        scoreValueLabel.setAlign(16);
        scoreValueLabel.setWidth(300);
        scoreValueLabel.setPosition(viewport.center.e - 25, viewport.center.f - 35);
        scoreValueLabel.setAlign(20);

        // A best position of 9999 shows the NONE text; any other value is shown as its number.
        String bestPositionLabelText = game.getHud().getLeaderboard().getBestPosition() == 9999 ?  LocalizedText.NONE.localizedText() : String.valueOf(game.getHud().getLeaderboard().getBestPosition());


        positionValueLabel = new TextLabel(bestPositionLabelText, FontStyle.GAME, 40, Palette.BLUE_LIGHT, viewport.center.e + 230, viewport.center.f - 90);
        positionValueLabel.setAlign(16);
        positionValueLabel.setWidth(300);
        positionValueLabel.setPosition(viewport.center.e - 25, viewport.center.f - 90);

        // The text is the battle name followed by the rating in parentheses, for example "name
        // (1500)".
        String ratingValueLabelText = AppController.getPidManager().getServerInfo().getBattleName()+" ("+AppController.getPidManager().getServerInfo().getRating()+")";

        // Mode ids 10 to 14 map to lime, olive, sky, violet and crimson; any other id keeps
        // BLUE_LIGHT. Because an id equals at most one value, at most one of these ifs changes the
        // color.
        b_2 color = Palette.BLUE_LIGHT;
        if (AppController.getPidManager().getServerInfo().getModeId()==10){
            color = Palette.LIME;
        }
        if (AppController.getPidManager().getServerInfo().getModeId()==11){
            color = Palette.OLIVE;
        }
        if (AppController.getPidManager().getServerInfo().getModeId()==12){
            color = Palette.SKY;
        }
        if (AppController.getPidManager().getServerInfo().getModeId()==13){
            color = Palette.VIOLET;
        }
        if (AppController.getPidManager().getServerInfo().getModeId()==14){
            color = Palette.CRIMSON;
        }

        ratingValueLabel = new TextLabel(ratingValueLabelText, FontStyle.GAME, 40, color, viewport.center.e + 230, viewport.center.f - 135);
        ratingValueLabel.setAlign(16);
        ratingValueLabel.setWidth(300);
        ratingValueLabel.setPosition(viewport.center.e - 65, viewport.center.f - 135);


        // The same hasNoSamples() test later decides whether spectate is added, where play sits in
        // compact layout, and what play does when clicked.
        String playText = PlayerShip.hasNoSamples() ? LocalizedText.PLAY.localizedText() : LocalizedText.CONTINUE.localizedText();
        // Both buttons are centered on center.e, with play at y 50 and spectate above it at 180.
        playButton = new StyledLabel(playText, FontStyle.MENU, 60, b_2.ACCENT, TextureAsset.RED_BUTTON.getTexture(), viewport.center.e - TextureAsset.RED_BUTTON.getTexture().getWidth() / 2, 50);
        spectateButton = new StyledLabel(LocalizedText.SPECTATE.localizedText(), FontStyle.MENU, 60, b_2.ACCENT, TextureAsset.YELLOW_BUTTON.getTexture(), viewport.center.e - TextureAsset.YELLOW_BUTTON.getTexture().getWidth() / 2, 180);

        versionLabel = new TextLabel("v5.1.7", FontStyle.MENU, 19, Palette.BLUE_LIGHT);
        // The width is set to the text's real width before anchoring, so the label ends 2 px short
        // of viewport.j. Clicking it opens the version-info dialog.
        versionLabel.setWidth(versionLabel.getRealWidth());
        versionLabel.setPositionAligned(viewport.j - 2, 0, 16);
        versionLabel.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
                AppController.getDialogs().showVersionInfo();
            }
        });

        // These widgets are added on every successful build. The ones below depend on settings,
        // platform, observer state and spectator state.
        this.addChild(logoButton);
        this.addChild(backButton);
        this.addChild(serverLabel);
        this.addChild(reportSkinButton);

        this.addChild(statisticsButton);

        this.addChild(settingsButton);
        this.addChild(versionLabel);

        // The help button and its handler are built either way; only adding it depends on
        // isHelpVisible().
        if (AppController.getSettings().isHelpVisible()) {
            this.addChild(helpButton);
        }

        if (!AppController.getSettings().isSkinTest()) {
            this.addChild(editHudButton);
        }
        // Both session buttons are nested under the watch-replay check and null-checked
        // separately, since only protocol 29 creates them.
        if (Platform.isDesktop() && watchReplayButton != null) {
            this.addChild(watchReplayButton);
            if (replaySessionButton != null) {
                this.addChild(replaySessionButton);
            }
            if (replaySessionsButton != null) {
                this.addChild(replaySessionsButton);
            }
        }
        // Observer menus get none of this block. A spectating game screen gets the play button but
        // no profile widgets. Spectate is added only while PlayerShip has no samples.
        if (!observer) {
            if (!game.isSpectator()) {
                this.addChild(nameLabel);
                this.addChild(totalScoreLabel);
                this.addChild(transparencyCheckBox);
                this.addChild(rotationCheckBox);
                this.addChild(invisibleNickCheckBox);

                this.addChild(bestPositionLabel);
                this.addChild(nickField);
                this.addChild(tagField);
                this.addChild(scoreValueLabel);
                this.addChild(positionValueLabel);
                this.addChild(ratingLabel);
                this.addChild(ratingValueLabel);
            }
            this.addChild(playButton);
            if (PlayerShip.hasNoSamples()) {
                this.addChild(spectateButton);
            }

        }

        // Compact layout moves the widgets closer together
        if (AppController.getVideoInfo().isCompactLayout()) {
            logoButton.setPosition(viewport.center.e - logoAsset.getTexture().getWidth() / 2, viewport.k - logoAsset.getTexture().getHeight() - 25);
            // With no samples, spectate and play sit side by side at y 15: spectate ends 20 px
            // left of center.e and play starts at center.e. Otherwise play is centered alone.
            // Spectate is positioned even when it was not added.
            spectateButton.setPosition(viewport.center.e - spectateButton.getWidth() - 20, 15);
            if (PlayerShip.hasNoSamples()) {
                playButton.setPosition(viewport.center.e, 15);
            } else {
                playButton.setPosition(viewport.center.e - playButton.getWidth() / 2, 15);
            }

            serverLabel.setPosition(viewport.center.e - serverLabel.getRealWidth(), logoButton.getY() - 60);
            serverLabel.setWidth(900);


            // As in the base layout, this last placement after the width is fixed centers the
            // server label under the moved logo.
            serverLabel.setPosition(viewport.center.e - serverLabel.getWidth() / 2, logoButton.getY() - 60);

            nameLabel.setPositionAligned(viewport.center.e - 240, viewport.center.f - 20, 10);
            totalScoreLabel.setPosition(viewport.center.e - 240, viewport.center.f - 95);
            bestPositionLabel.setPosition(viewport.center.e - 240, viewport.center.f - 140);
            ratingLabel.setPosition(viewport.center.e - 240, viewport.center.f - 185);
            nickField.setPositionAligned(viewport.center.e + 230, viewport.center.f - 20, 20);
            // The nick and tag fields first land on the same spot. The tag field is moved again
            // below to the score row's Y.
            tagField.setPositionAligned(viewport.center.e + 230, viewport.center.f - 20, 20);
            transparencyCheckBox.setPosition(viewport.center.e - 240, viewport.center.f - 115);
            rotationCheckBox.setPosition(viewport.center.e - 240, viewport.center.f - 180);
            invisibleNickCheckBox.setPosition(viewport.center.e - 240, viewport.center.f - 245);
            scoreValueLabel.setWidth(300);
            scoreValueLabel.setPosition(viewport.center.e - 25, viewport.center.f - 95);
            scoreValueLabel.setAlign(20);

            positionValueLabel.setWidth(300);
            positionValueLabel.setPosition(viewport.center.e - 25, viewport.center.f - 140);

            ratingValueLabel.setWidth(300);
            ratingValueLabel.setPosition(viewport.center.e - 65, viewport.center.f - 185);

            tagField.setPositionAligned(viewport.center.e + 230, scoreValueLabel.getY(), 20);

            // On compact non-desktop screens the logo is drawn at half its texture size. x =
            // center.e − width/4 centers the halved logo; for example, a 400-wide texture is drawn
            // 200 wide starting at center.e − 100. The profile widgets then move back up around
            // center.f.
            if (!Platform.isDesktop()) {

                logoButton.setSize(logoAsset.getTexture().getWidth() / 2.0F, logoAsset.getTexture().getHeight() / 2.0F);
                logoButton.setPosition(viewport.center.e - logoAsset.getTexture().getWidth() / 4.0F, viewport.k - logoAsset.getTexture().getHeight() / 2.0F - 25);

                serverLabel.setPosition(viewport.center.e - serverLabel.getWidth() / 2, logoButton.getY() - 60);
                nameLabel.setPositionAligned(viewport.center.e - 240, viewport.center.f + 60, 10);
                nickField.setPositionAligned(viewport.center.e + 230, viewport.center.f + 30, 20);
                tagField.setPositionAligned(viewport.center.e + 230, viewport.center.f + 30, 20);
                transparencyCheckBox.setPosition(viewport.center.e - 240, viewport.center.f - 35);
                rotationCheckBox.setPosition(viewport.center.e - 240, viewport.center.f - 100);
                invisibleNickCheckBox.setPosition(viewport.center.e - 240, viewport.center.f - 165);
            }

        }

        // The button is created after the compact-layout step, so it sits 5 px past whichever
        // position ratingValueLabel ended at, and 5 px below its y.
        battleRatingButton = new Button(TextureAsset.BATTLE_RATING.getTexture(), ratingValueLabel.getEdgeX(16) + 5, ratingValueLabel.getY() - 5);
        battleRatingButton.setSize(40,40);

        this.addChild(battleRatingButton);

        battleRatingButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                // The server stats string is passed twice: once lowercased and once as is.
                AppController.getDialogs().openBattleRating(server.getStats().toLowerCase(), server.getStats());
            }
        });


        // This step runs after all layout steps, so the name label and nick field move into the
        // hidden score row's final position whatever layout was used.
        if (!AppController.getPidManager().getServerInfo().isLoggedIn()) {
            totalScoreLabel.setVisible(false);
            scoreValueLabel.setVisible(false);
            nameLabel.setPositionAligned(totalScoreLabel.getX(),totalScoreLabel.getEdgeY(2),10);
            nickField.setPositionAligned(scoreValueLabel.getX(), scoreValueLabel.getY(), 20);
        }

        // The dropdown is placed from the nick field's final position, which is why it is created
        // only after the logged-out move above.
        dropdownButton = new Button(TextureAsset.DROPDOWN.getTexture(), nickField.getEdgeX(16) + 5, nickField.getY() - 13);
        dropdownPanel = new ProgressBallActor(viewport.center.e - 30, logoButton.getY() - 120);

        // The nick field is not editable here when it is not editable, when its value is invalid,
        // in TEAM mode, or in a room whose mode is named "PVP". Otherwise the progress ball actor
        // is added. The dropdown is added only when bookmarks exist or the profile's last
        // selection has a positive f.
        if (!nickField.isEditable()
                || !nickField.isValid()
                || AppController.getPidManager().getServerInfo().getMode() == GameMode2.GameMode.TEAM
                || game.getRoom().getMode().getName().equals("PVP")
            ) {
            nickField.setDisabled(nickField.isValid());
        } else {
            this.addChild(dropdownPanel);
            if (!AppController.getSettings().getBookmarks().isEmpty() || (AppController.getProfile().getLastSelection() != null && AppController.getProfile().getLastSelection().f > 0)) {
                this.addChild(dropdownButton);
            }
        }


        // A rating of −1 hides the whole rating row and the battle-rating button.
        if (AppController.getPidManager().getServerInfo().getRating() == -1) {
            ratingLabel.setVisible(false);
            ratingValueLabel.setVisible(false);
            battleRatingButton.setVisible(false);
        }

        // PVP rooms hide best position, spectate and rating. With no samples, play is also hidden
        // and replaced by a local BACK button that leaves the room. That button is not kept in a
        // field, so a rebuild creates it again.
        if (game.getRoom().getMode().getName().equals("PVP")) {
            bestPositionLabel.setVisible(false);
            positionValueLabel.setVisible(false);
            spectateButton.setVisible(false);
            ratingLabel.setVisible(false);
            ratingValueLabel.setVisible(false);
            battleRatingButton.setVisible(false);
            if (PlayerShip.hasNoSamples()) {
                playButton.setVisible(false);
                StyledLabel backExitButton = new StyledLabel(LocalizedText.BACK.localizedText(), FontStyle.MENU, 60, b_2.ACCENT, TextureAsset.AVERAGE_BLUE_BUTTON.getTexture(), viewport.center.e - TextureAsset.AVERAGE_BLUE_BUTTON.getTexture().getWidth() / 2, 30);
                backExitButton.setOnClick(new Runnable() {
                    @Override
                    public void run() {
                        AppController.getVpn().exitRoom();
                    }
                });
                this.addChild(backExitButton);
            }
        }

        // The listener is attached even when the dropdown was not added. Posting through the UI
        // host defers resetting the nick text to PlayerShip's nickname.
        dropdownButton.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
                AppController.getDialogs().getUiHost().post(new Runnable() {
                    @Override
                    public void run() {
                        nickField.setText(PlayerShip.getNickname());
                    }
                });
            }
        });

        playButton.setOnClick(new Runnable() {
            @Override
            public void run() {

                // Pending edits are committed when the field is dirty or its text differs from the
                // saved nick; the tag is committed along with it. Both happen before the game
                // starts or the menu closes.
                if (nickField.isDirty() || !AppController.getSettings().getNick().equals(nickField.getText())) {
                    nickField.firePending();
                    tagField.firePending();
                }

                // With no samples the game starts as a player. Otherwise the dialogs' connection
                // is disconnected with a null argument and the menu closes.
                if (PlayerShip.hasNoSamples()) {
                    AppController.getVpn().startGame(false);
                } else {
                    AppController.getDialogs().getConnection().disconnect(null);
                    closeMenu();
                }
            }
        });
        spectateButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getVpn().startGame(true);
            }
        });
        reportSkinButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                ExternalLinks.openReport();
            }
        });
        backButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                // Skin test disconnects and resets state and nothing else. PVP leaves the room.
                // Otherwise, a connected spectator leaves, and a connected non-spectator or a
                // disconnected player joins the current room. isSpectating() and isConnected() are
                // read again after each call, so if leave() changes them, a join also runs.
                if (AppController.getSettings().isSkinTest()) {
                    AppController.getVpn().disconnect();
                    AppController.getVpn().resetState();
                    return;
                }
                if (game.getRoom().getMode().getName().equals("PVP")) {
                    AppController.getVpn().exitRoom();
                } else {
                    if (AppController.getSettings().isConnected()) {
                        if (AppController.getSettings().isSpectating()) {
                            AppController.getVpn().leave();
                        }
                        if (!AppController.getSettings().isSpectating()) {
                            AppController.getVpn().joinServer(game.getRoom());
                        }
                    }
                    if (!AppController.getSettings().isConnected()) {
                        AppController.getVpn().joinServer(game.getRoom());
                    }
                }
            }
        });

        settingsButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().openSettings();
            }
        });

        helpButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                // The OK callback and the second callback both just close the confirm dialog.
                AppController.getDialogs().showConfirm(LocalizedText.HELP.localizedText(), LocalizedText.HELP_CONTENT.localizedText(), LocalizedText.OK.localizedText(), new Runnable() {
                    @Override
                    public void run() {
                        AppController.getDialogs().closeConfirm();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        AppController.getDialogs().closeConfirm();
                    }
                });
            }
        });


        // The registered main menu is rebuilt at once. Setting hints waits for the main thread and
        // checks again that the menu exists and that this menu is still on a stage, because either
        // can change before the task runs.
        if (AppController.getDialogs().getMenu() !=null) {
            AppController.getDialogs().getMenu().rebuild();
            ThreadUtil.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (AppController.getDialogs().getMenu() !=null && MenuScreen.this.getBattleRatingButton() != null) {
                        getBattleRatingButton().setHintButton(AppController.getDialogs().getMenu().statisticsButton);
                        getBattleRatingButton().setHintText(AppController.getDialogs().getMenu().getStatusText());
                    }
                }
            });
        }


        // The replay menu is rebuilt now and again inside the posted task. Its watchReplayButton
        // and rating label then become the hint targets on this menu's stage.
        if (AppController.getDialogs().getReplayMenu() != null) {
            AppController.getDialogs().getReplayMenu().rebuild();
            ThreadUtil.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (AppController.getDialogs().getReplayMenu() != null) {
                        AppController.getDialogs().getReplayMenu().rebuild();
                        if (getBattleRatingButton() != null) {
                            getBattleRatingButton().setHintButton(AppController.getDialogs().getReplayMenu().watchReplayButton);
                            getBattleRatingButton().setHintText(AppController.getDialogs().getReplayMenu().getStatusText());
                        }
                    }
                }
            });
        }



        // This follows the same pattern for the stats menu, whose statistics button and rating
        // label become the hint targets.
        if (AppController.getDialogs().getStatsMenu() != null) {
            AppController.getDialogs().getStatsMenu().rebuild();
            ThreadUtil.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (AppController.getDialogs().getStatsMenu() != null) {
                        AppController.getDialogs().getStatsMenu().rebuild();
                        if (getBattleRatingButton() != null) {
                            getBattleRatingButton().setHintButton(AppController.getDialogs().getStatsMenu().statisticsButton);
                            getBattleRatingButton().setHintText(AppController.getDialogs().getStatsMenu().getStatusText());
                        }
                    }
                }
            });
        }


        // Skin test mode shows only the test options
        if (AppController.getSettings().isSkinTest()) {
            // This block runs last, so its visibility wins over every earlier step. For example, a
            // nick field added for a non-spectator is still hidden in skin test, and the server
            // label's text is replaced.
            dropdownButton.setVisible(false);
            battleRatingButton.setVisible(false);
            transparencyCheckBox.setVisible(true);
            rotationCheckBox.setVisible(true);
            invisibleNickCheckBox.setVisible(true);
            nickField.setVisible(false);
            totalScoreLabel.setVisible(false);
            scoreValueLabel.setVisible(false);
            bestPositionLabel.setVisible(false);
            positionValueLabel.setVisible(false);
            ratingLabel.setVisible(false);
            ratingValueLabel.setVisible(false);
            battleRatingButton.setVisible(false);
            serverLabel.setText("Skin Test Server");
            reportSkinButton.setVisible(false);
        } else {
            // Outside skin test, the test check boxes and the tag field are hidden here even
            // though the player block added them, and report-skin is shown.
            transparencyCheckBox.setVisible(false);
            rotationCheckBox.setVisible(false);
            invisibleNickCheckBox.setVisible(false);
            dropdownButton.setVisible(true);
            tagField.setVisible(false);
            reportSkinButton.setVisible(true);
        }

    }
}

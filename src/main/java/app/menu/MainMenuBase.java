/*
 * Builds a game menu on top of v1.j_2. Q0 runs from the constructor. It reads the current
 * GameScreen and its room, then creates the labels, buttons, nickname fields and checkboxes,
 * placing each one relative to screenBounds. Which widgets go to S0 depends on the guest flag,
 * spectator state, protocol, platform, login, rank, room mode and saved settings. A later pass
 * moves them for wide layouts, and moves them again on non-desktop platforms. Click handlers then
 * route to AppController's dialogs, the VPN controller, settings and the replay classes. Last, Q0
 * is called on the main, replay and game menus the dialogs hold, and a main-thread task hands
 * their widgets to J().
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
import app.lobby.GameScreen;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.login.GamePacketHandler;
import app.ui.Button;
import app.ui.CheckBox;
import app.ui.PasswordField;
import app.ui.ProgressBallActor;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import replay.ReplayManager2;
import replay.ReplayReceiver;
import replay.SessionList;

/**
 * Every Q0 run that gets past the null-screen check assigns fresh widgets to these fields, so a
 * reference taken before a rebuild no longer matches the current field.
 */
public abstract class MainMenuBase extends v1.j_2 {
    /**
     * helpButton is only passed to S0 when help is enabled in settings. battleRatingButton is
     * always passed to S0 but hidden for rank -1, PVP rooms and the skin test server.
     */
    private Button logoButton, settingsButton, dropdownButton, infoIcon, statisticsButton, helpButton, battleRatingButton;
    /**
     * replaySessionsButton is only reassigned when the desktop, spectator and protocol checks in
     * Q0 pass; otherwise it keeps whatever value it already had. playButton and spectateButton are
     * only passed to S0 for non-guest menus.
     */
    private StyledLabel backButton, playButton, spectateButton, reportSkinButton, editHudButton, replaySessionsButton;
    private TextLabel titleLabel;
    /**
     * Captions sit 240 units left of screenBounds.a.e. Their values are moved to 25 units left of
     * it (65 for the rating), which forms a two-column block around the centre.
     */
    private TextLabel nameLabel, totalScoreLabel, totalScoreValue;
    private TextLabel bestPositionLabel, bestPositionValue;
    private TextLabel ratingAtServerLabel, ratingValue;
    /**
     * Both fields share one position. A normal server hides secondaryField and the skin test
     * server hides nickField, so the two are never shown together.
     */
    private PasswordField nickField, secondaryField;
    // a holds the centre point (x in e, y in f); j and k hold the width and height
    private final n1.j_2 screenBounds = AppController.getVideoInfo().getScreenSize();
    /**
     * Fixed version text pinned to the right edge at y 0; clicking it opens the version info
     * dialog.
     */
    private TextLabel versionLabel;

    /**
     * These boxes are created for every build, but the closing settings block shows them only on
     * the skin test server. Each box reads its checked state from a settings getter and flips that
     * same setting on click.
     */
    private CheckBox testTransparencyCheckbox;
    private CheckBox testRotationCheckbox;
    private CheckBox invisibleNickCheckbox;

    /**
     * Set once in the constructor before Q0 runs. When true, the player block and the play and
     * spectate buttons are skipped, and the replay callbacks pass it to startGame.
     */
    private boolean guest;

    /** The label that shows the player's rating. */
    public TextLabel getRatingText() {
        // Returns the label from the latest Q0 build; the main and game menus hand it to J().n0
        // after their rebuild.
        return ratingValue;
    }

    /**
     * Returns the same label as getRatingText; the replay menu path hands it to J().n0.
     */
    public TextLabel getReplayRatingText() {
        return ratingValue;
    }

    /**
     * Creates the menu and builds its children.
     *
     * @param guest {@code true} to leave out the player fields and the play button
     */
    public MainMenuBase(boolean guest) {
        // Field initializers run before the constructor body, so screenBounds is already filled.
        // guest must be set before Q0 because Q0 reads it.
        this.guest = guest;

        Q0();
    }

    /**
     * Rebuilds all menu children and updates layout depending on platform, saved settings, and account status.
     */
    @Override
    public void Q0() {
        super.Q0();

        o();

        // Without a game screen there is no room to describe, so f0 is called and Q0 returns
        // before any widget is made. The fields keep the previous build's values, or stay null on
        // the first build.
        GameScreen screen = AppController.getVpn().getGameScreen();
        if (screen == null) {
            f0();
            return;
        }

        boolean alreadyInModal = AppController.getDialogs().modalOpen;

        // The dialogs' modalOpen flag is set before building and is not cleared anywhere in this
        // method.
        AppController.getDialogs().modalOpen = true;

        // The back button sits 15 units from the left and 20 below the top minus its texture
        // height. For example, k = 1080 with a 60-high texture gives y = 1000. The report, HUD
        // editor and replay buttons all take their y from it.
        backButton = new StyledLabel("<", FontStyle.MENU, 60, n1.b_2.e, TextureAsset.BACK_BUTTON.getTexture(), 15, screenBounds.k - TextureAsset.BACK_BUTTON.getTexture().getHeight() - 20);
        reportSkinButton = new StyledLabel(LocalizedText.REPORT_SKIN.localizedText(), FontStyle.MENU, 20, n1.b_2.e, TextureAsset.BACK_BUTTON.getTexture(), 200, backButton.getY());

        editHudButton = new StyledLabel(LocalizedText.EDIT_HUD_LAYOUT.localizedText(), FontStyle.MENU, 18, n1.b_2.e, TextureAsset.BACK_BUTTON.getTexture());
        editHudButton.setSize(220, 47);
        // Placed 60 units under the back button. Its click closes all dialogs first, then opens
        // the HUD editor only if a GameHud exists.
        editHudButton.y0(15, backButton.getY() - 60);
        editHudButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().closeAll();
                GameHud hud = AppController.getVpn().getGameHud();
                if (hud != null) hud.openHudEditor();
            }
        });

        // The replay sessions button is built only for desktop spectators when
        // GamePacketHandler.isProtocolAtLeast29() is true. The later null check decides whether
        // the field goes to S0.
        if (Platform.isDesktop() && screen.isSpectator() && GamePacketHandler.isProtocolAtLeast29()) {
            replaySessionsButton = new StyledLabel(LocalizedText.REPLAY_SESSIONS.localizedText(), FontStyle.MENU, 18, n1.b_2.e, TextureAsset.BACK_BUTTON.getTexture());
            replaySessionsButton.setSize(220, 47);
            // Stacked 120 units below the back button, one 60-unit step under editHudButton.
            replaySessionsButton.y0(15, backButton.getY() - 120);
            replaySessionsButton.setOnClick(new Runnable() {
                @Override
                public void run() {
                    // Clicks are ignored while a replay is being received, a replay is running, or
                    // a session list request is pending, so repeated clicks send no second
                    // request.
                    if (ReplayReceiver.isActive() || ReplayManager2.isActive() || SessionList.isRequested()) return;
                    // Accounts that are not premium get the premium message and stop here. Players
                    // with no account fall through to the no-account message. Only premium
                    // accounts reach the session request.
                    if (AppController.getProfile().hasAccount()) {
                        if (!AppController.getProfile().isPremium()) {
                            AppController.getDialogs().showMessage(LocalizedText.REPLAY_SESSIONS_PREMIUM.localizedText());
                            return;
                        }
                        // These three callbacks are handed to showReplaySessions. backToMenu
                        // closes all dialogs and calls f0. startGame posts startGame to the main
                        // thread. startIfUnrated calls startGame directly, but only when J()
                        // returns null.
                        final Runnable backToMenu = new Runnable() {
                            @Override
                            public void run() {
                                AppController.getDialogs().closeAll();
                                f0();
                            }
                        };
                        final Runnable startGame = new Runnable() {
                            @Override
                            public void run() {
                                ThreadUtil.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppController.getDialogs().startGame(guest);
                                    }
                                });
                            }
                        };
                        final Runnable startIfUnrated = new Runnable() {
                            @Override
                            public void run() {
                                if (J() == null) {
                                    AppController.getDialogs().startGame(guest);
                                }
                            }
                        };
                        // SessionList.request answers through this listener. The loading dialog is
                        // shown only when request returns true, and the click handler returns in
                        // both cases.
                        if (SessionList.request(new SessionList.SessionListener() {
                            @Override
                            public void onRefused(int code) {
                                String reason;
                                // Refusal code 7 shows the unsupported text, and every other code
                                // is turned into text by ReplayManager2.errorMessage. A transport
                                // error also shows the unsupported text, whatever its reason
                                // string says.
                                if (code == 7) {
                                    reason = LocalizedText.REPLAY_SESSIONS_UNSUPPORTED.localizedText();
                                } else {
                                    reason = ReplayManager2.errorMessage(code);
                                }
                                AppController.getDialogs().showMessage(reason);
                            }

                            @Override
                            public void onError(String reason) {
                                AppController.getDialogs().showMessage(LocalizedText.REPLAY_SESSIONS_UNSUPPORTED.localizedText());
                            }

                            @Override
                            public void onSessions(z1.c_2 sessions) {
                                // The received list goes straight to the dialog together with the
                                // three callbacks built above.
                                AppController.getDialogs().showReplaySessions(sessions, backToMenu, startGame, startIfUnrated);
                            }
                        })) {
                            AppController.getDialogs().showReplayLoading();
                        }
                        return;
                    }
                    AppController.getDialogs().showMessage(LocalizedText.REPLAY_SESSION_NO_ACCOUNT.localizedText());
                }
            });
        }

        // Centred by subtracting half the logo texture width from screenBounds.a.e; for example,
        // a.e 960 and width 400 give x 760. It is placed 95 units under the top, and the wide
        // layout later moves it up to 25.
        logoButton = new Button(TextureAsset.LOGO.getTexture(), (screenBounds.a.e - (TextureAsset.LOGO.getTexture().getWidth() / 2f)), screenBounds.k - TextureAsset.LOGO.getTexture().getHeight() - 95);

        settingsButton = new Button(TextureAsset.SETTINGS.getTexture());
        settingsButton.setSize(65, 65);
        // Pinned to the top-right. x subtracts settingsButton.M(), a 10-unit gap and
        // Platform.getTotalScale(). y subtracts the 65 height, 20 units and
        // Platform.getPixelScale(), so both scale values act as extra margin.
        settingsButton.y0(screenBounds.j - settingsButton.M() - 10 - Platform.getTotalScale(), screenBounds.k - settingsButton.getHeight() - 20 - Platform.getPixelScale());

        statisticsButton = new Button(TextureAsset.STATISTICS.getTexture());
        statisticsButton.setSize(60, 60);
        // Placed 10 units left of the settings button at that button's getYAligned(1) value. The
        // help button repeats this against the statistics button, which forms a row running
        // leftwards.
        statisticsButton.z0(settingsButton.getX() - 10f, settingsButton.getYAligned(1), 16);

        statisticsButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                // screen is the local captured by this build, so the handler shows stats for the
                // room that was current when Q0 ran.
                AppController.getDialogs().showServerStats(screen.getRoom());
            }
        });

        helpButton = new Button(TextureAsset.SIGN_BLUE.getTexture());
        helpButton.setSize(40, 40);
        helpButton.z0(statisticsButton.getX() - 10f, settingsButton.getYAligned(1), 16);

        // The room captured here is also used by the rating label and battle rating button
        // listeners.
        GameServer server = screen.getRoom();

        // The title joins the mode name and the room stats with " - ". After setWidth(900), its x
        // is set from a.e minus half of titleLabel.M().
        titleLabel = new TextLabel(server.getMode().getName() + " - " + server.getStats(), FontStyle.MENU, 40, Palette.WHITE, screenBounds.a.e, logoButton.getY() - 50);
        titleLabel.setAlign(1);
        titleLabel.y0(screenBounds.a.e - titleLabel.getRealWidth(), logoButton.getY() - 60);

        titleLabel.setWidth(900);
        titleLabel.y0(screenBounds.a.e - (titleLabel.M() / 2), logoButton.getY() - 60);

        // Captions are spaced 55 units apart below the centre (-75, -130, -185), with the name
        // caption 10 above it. The wide and non-desktop passes shift this column by fixed offsets.
        nameLabel = new TextLabel(LocalizedText.NAME.localizedText() + ": ", FontStyle.MENU, 40, Palette.GREEN_MID, screenBounds.a.e - 240, screenBounds.a.f + 10);
        nameLabel.z0(screenBounds.a.e - 240, screenBounds.a.f + 10, 10);

        totalScoreLabel = new TextLabel(LocalizedText.TOTAL_SCORE.localizedText() + ":", FontStyle.MENU, 40, Palette.GREEN_MID, screenBounds.a.e - 240, screenBounds.a.f - 75);
        bestPositionLabel = new TextLabel(LocalizedText.BEST_POSITION.localizedText() + ": ", FontStyle.MENU, 40, Palette.GREEN_MID, screenBounds.a.e - 240, screenBounds.a.f - 130);
        ratingAtServerLabel = new TextLabel(LocalizedText.RATING_AT_SERVER.localizedText() + ": ", FontStyle.MENU, 40, Palette.GREEN_MID, screenBounds.a.e - 240, screenBounds.a.f - 185);

        // nickField starts from PlayerShip's nickname and commits through its own NickCommit
        // instance. secondaryField starts from the saved secondary nick and uses SecondaryCommit.
        nickField = new PasswordField(PlayerShip.getNickname(), FontStyle.GAME, Palette.WHITE, LocalizedText.ENTER_NICK.localizedText());
        nickField.setSize(300, 25);
        nickField.z0(screenBounds.a.e + 230, screenBounds.a.f - 15, 20);
        nickField.setAlign(16);
        nickField.setOnCommit(nickField.new NickCommit());

        secondaryField = new PasswordField(AppController.getSettings().getSecondaryNick(), FontStyle.GAME, Palette.WHITE, LocalizedText.ENTER_NICK.localizedText());
        secondaryField.setSize(300, 25);
        secondaryField.z0(screenBounds.a.e + 230, screenBounds.a.f - 15, 20);
        secondaryField.setAlign(16);
        secondaryField.setOnCommit(secondaryField.new SecondaryCommit());

        // The three test checkboxes stand 65 units apart (-85, -150, -215) from the centre line.
        testTransparencyCheckbox = new CheckBox(LocalizedText.TEST_TRANSPARENCY.localizedText(), FontStyle.MENU, 36, Palette.GREEN_MID,
                TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(),
                screenBounds.a.e - 240,
                screenBounds.a.f - 85,
                1.0f);
        // The provider reads the setting and the click inverts that same setting, so the box has a
        // single source for its state.
        testTransparencyCheckbox.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isTestTransparency();
            }
        });
        testTransparencyCheckbox.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setTestTransparency(!AppController.getSettings().isTestTransparency());
            }
        });

        testRotationCheckbox = new CheckBox(LocalizedText.TEST_ROTATION.localizedText(), FontStyle.MENU, 36, Palette.GREEN_MID,
                TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(),
                screenBounds.a.e - 240,
                screenBounds.a.f - 150,
                1.0f);
        testRotationCheckbox.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isTestRotation();
            }
        });
        testRotationCheckbox.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setTestRotation(!AppController.getSettings().isTestRotation());
            }
        });
        invisibleNickCheckbox = new CheckBox(LocalizedText.INVISIBLE_NICK.localizedText(), FontStyle.MENU, 36, Palette.GREEN_MID,
                TextureAsset.CHECK_BOX.getTexture(), TextureAsset.CHECK_BOX_CHECKED.getTexture(),
                screenBounds.a.e - 240,
                screenBounds.a.f - 215,
                1.0f);
        invisibleNickCheckbox.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().isInvisibleNick();
            }
        });
        invisibleNickCheckbox.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setInvisibleNick(!AppController.getSettings().isInvisibleNick());
            }
        });

        // The score text stays empty unless the player is logged in. When logged in, the int cast
        // drops any fraction of PlayerShip.getPeakSpeed(), so 152.9 shows as 152.
        String text = "";
        if (AppController.getPidManager().getPlayerInfo().isLoggedIn()) {
            text = String.valueOf((int) PlayerShip.getPeakSpeed());
        }
        // Built at a.e + 230, then given width 300 and an x of a.e - 25 through y0, which puts the
        // value column just left of centre.
        totalScoreValue = new TextLabel(text, FontStyle.GAME, 40, Palette.WHITE, screenBounds.a.e + 230, screenBounds.a.f - 75);
        totalScoreValue.setAlign(16);
        totalScoreValue.setWidth(300);
        totalScoreValue.y0(screenBounds.a.e - 25, screenBounds.a.f - 75);
        totalScoreValue.setAlign(20);

        // A best position of 9999 shows the localized "none" text; any other value is shown as its
        // number, so 3 shows "3".
        String interResult = screen.getHud().getLeaderboard().getBestPosition() == 9999 ? LocalizedText.NONE.localizedText()
                : String.valueOf(screen.getHud().getLeaderboard().getBestPosition());
        bestPositionValue = new TextLabel(interResult, FontStyle.GAME, 40, Palette.WHITE, screenBounds.a.e + 230, screenBounds.a.f - 130);

        bestPositionValue.setAlign(16);
        bestPositionValue.setWidth(300);
        bestPositionValue.y0(screenBounds.a.e - 25, screenBounds.a.f - 130);

        // The rating text is the player's name followed by the rank in parentheses.
        interResult = AppController.getPidManager().getPlayerInfo().getName() + " (" + AppController.getPidManager().getPlayerInfo().getRank() + ")";

        // Colour defaults to white. Rank ids 10 to 14 switch it to lime, olive, sky, violet and
        // crimson in that order, and any other id keeps white.
        n1.b_2 c = Palette.WHITE;
        if (AppController.getPidManager().getPlayerInfo().getRankId() == 10) c = Palette.LIME;
        if (AppController.getPidManager().getPlayerInfo().getRankId() == 11) c = Palette.OLIVE;
        if (AppController.getPidManager().getPlayerInfo().getRankId() == 12) c = Palette.SKY;
        if (AppController.getPidManager().getPlayerInfo().getRankId() == 13) c = Palette.VIOLET;
        if (AppController.getPidManager().getPlayerInfo().getRankId() == 14) c = Palette.CRIMSON;

        ratingValue = new TextLabel(interResult, FontStyle.GAME, 40, c, screenBounds.a.e + 230, screenBounds.a.f - 175);

        ratingValue.setAlign(16);
        ratingValue.setWidth(300);
        ratingValue.y0(screenBounds.a.e - 65, screenBounds.a.f - 185);

        // Clicking the rating label opens joinServer with the room stats as both arguments. The
        // battle rating button below passes the lower-cased stats as its first argument instead.
        ratingValue.addListener(new y1.d_2() {
            @Override
            public void l(v1.k_2 event, float x, float y) {
                AppController.getDialogs().joinServer(server.getStats(), server.getStats());
            }
        });

        // The button reads PLAY when PlayerShip.hasNoSamples() is true and CONTINUE otherwise. The
        // same test decides whether spectate is added and which branch the play click takes.
        interResult = (PlayerShip.hasNoSamples()) ?
                LocalizedText.PLAY.localizedText() : LocalizedText.CONTINUE.localizedText();

        // Play sits at y 50 and spectate at y 180, each centred with half its texture width. The
        // wide layout moves both to y 15 on one row.
        playButton = new StyledLabel(interResult, FontStyle.MENU, 60, n1.b_2.e, TextureAsset.RED_BUTTON.getTexture(), (screenBounds.a.e - (TextureAsset.RED_BUTTON.getTexture().getWidth() / 2f)), 50);
        spectateButton = new StyledLabel(LocalizedText.SPECTATE.localizedText(), FontStyle.MENU, 60, n1.b_2.e, TextureAsset.YELLOW_BUTTON.getTexture(), (screenBounds.a.e - (TextureAsset.YELLOW_BUTTON.getTexture().getWidth() / 2f)), 180);

        versionLabel = new TextLabel("v5.1.7", FontStyle.MENU, 19, Palette.WHITE);
        versionLabel.setWidth(versionLabel.getRealWidth());
        // Placed 2 units from screenBounds.j at y 0, after its width is set to its real text
        // width.
        versionLabel.z0(screenBounds.j - 2, 0, 16);
        versionLabel.addListener(new y1.d_2() {
            @Override
            public void l(v1.k_2 event, float x, float y) {
                AppController.getDialogs().showVersionInfo();
            }
        });

        // These seven widgets go to S0 in every build that gets this far; the rest depend on the
        // checks below.
        S0(logoButton);
        S0(backButton);
        S0(titleLabel);
        S0(reportSkinButton);
        S0(statisticsButton);
        S0(settingsButton);
        S0(versionLabel);

        if (AppController.getSettings().isHelpEnabled()) {
            S0(helpButton);
        }

        // The HUD editor button is left out on the skin test server. replaySessionsButton goes in
        // whenever the field is non-null.
        if (!AppController.getSettings().isSkinTestServer()) {
            S0(editHudButton);
        }
        if (replaySessionsButton != null) {
            S0(replaySessionsButton);
        }

        // Guests get none of the player block. Non-guest spectators skip the stats and nick
        // widgets but still get play, and spectate is added only while hasNoSamples is true.
        if (!guest) {
            if (!screen.isSpectator()) {
                S0(nameLabel);
                S0(totalScoreLabel);
                S0(testTransparencyCheckbox);
                S0(testRotationCheckbox);
                S0(invisibleNickCheckbox);
                S0(bestPositionLabel);
                S0(nickField);
                S0(secondaryField);
                S0(totalScoreValue);
                S0(bestPositionValue);
                S0(ratingAtServerLabel);
                S0(ratingValue);
            }
            S0(playButton);

            if (PlayerShip.hasNoSamples()) {
                S0(spectateButton);
            }
        }

        // Wide layouts move the logo up to 25 units from the top and put spectate and play on one
        // row at y 15. Most rows shift 30 units lower, for example name from +10 to -20 and total
        // score from -75 to -105.
        if (AppController.getVideoInfo().isWideLayout()) {
            logoButton.y0((screenBounds.a.e - (TextureAsset.LOGO.getTexture().getWidth() / 2f)), screenBounds.k - TextureAsset.LOGO.getTexture().getHeight() - 25);

            spectateButton.y0(screenBounds.a.e - spectateButton.M() - 20, 15);
            if (PlayerShip.hasNoSamples()) {
                // When both buttons show, play starts at the centre and spectate ends 20 units
                // left of it; otherwise play is centred alone.
                playButton.y0(screenBounds.a.e, 15);
            } else {
                playButton.y0(screenBounds.a.e - playButton.M() / 2, 15);
            }
            titleLabel.setWidth(900);
            titleLabel.y0(screenBounds.a.e - (titleLabel.M() / 2), logoButton.getY() - 60);

            nameLabel.z0(screenBounds.a.e - 240, screenBounds.a.f - 20, 10);
            totalScoreLabel.y0(screenBounds.a.e - 240, screenBounds.a.f - 105);
            bestPositionLabel.y0(screenBounds.a.e - 240, screenBounds.a.f - 160);
            ratingAtServerLabel.y0(screenBounds.a.e - 240, screenBounds.a.f - 205);

            nickField.z0(screenBounds.a.e + 230, screenBounds.a.f - 50, 20);
            secondaryField.z0(screenBounds.a.e + 230, screenBounds.a.f - 50, 20);

            testTransparencyCheckbox.y0(screenBounds.a.e - 240, screenBounds.a.f - 115);
            testRotationCheckbox.y0(screenBounds.a.e - 240, screenBounds.a.f - 180);
            invisibleNickCheckbox.y0(screenBounds.a.e - 240, screenBounds.a.f - 245);

            totalScoreValue.setWidth(300);
            totalScoreValue.y0(screenBounds.a.e - 25, screenBounds.a.f - 105);
            totalScoreValue.setAlign(20);
            bestPositionValue.setWidth(300);
            bestPositionValue.y0(screenBounds.a.e - 25, screenBounds.a.f - 160);
            ratingValue.setWidth(300);
            ratingValue.y0(screenBounds.a.e - 65, screenBounds.a.f - 205);

            // On non-desktop wide screens the logo is half its texture size, so its x offset uses
            // a quarter of the width and its y uses half the height. The rows then move back up,
            // for example total score from -105 to -65.
            if (!Platform.isDesktop()) {
                logoButton.setSize(TextureAsset.LOGO.getTexture().getWidth() / 2f, TextureAsset.LOGO.getTexture().getHeight() / 2f);
                logoButton.y0((screenBounds.a.e - (TextureAsset.LOGO.getTexture().getWidth() / 4f)), screenBounds.k - TextureAsset.LOGO.getTexture().getHeight() / 2f - 25);
                titleLabel.y0(screenBounds.a.e - (titleLabel.M() / 2), logoButton.getY() - 60);

                nameLabel.z0(screenBounds.a.e - 240, screenBounds.a.f + 20, 10);
                nickField.z0(screenBounds.a.e + 230, screenBounds.a.f - 10, 20);
                secondaryField.z0(screenBounds.a.e + 230, screenBounds.a.f - 10, 20);

                testTransparencyCheckbox.y0(screenBounds.a.e - 240, screenBounds.a.f - 75);
                testRotationCheckbox.y0(screenBounds.a.e - 240, screenBounds.a.f - 140);
                invisibleNickCheckbox.y0(screenBounds.a.e - 240, screenBounds.a.f - 205);

                // When the button reads CONTINUE, it is enlarged to 500 by 70 with a wrap width of
                // 35.
                if (!PlayerShip.hasNoSamples()) {
                    playButton.setSize(500, 70);
                    playButton.setWrapWidth(35);
                }

                totalScoreLabel.y0(screenBounds.a.e - 240, screenBounds.a.f - 65);
                bestPositionLabel.y0(screenBounds.a.e - 240, screenBounds.a.f - 120);
                ratingAtServerLabel.y0(screenBounds.a.e - 240, screenBounds.a.f - 175);

                totalScoreValue.y0(screenBounds.a.e - 25, screenBounds.a.f - 65);
                bestPositionValue.y0(screenBounds.a.e - 25, screenBounds.a.f - 120);
                ratingValue.y0(screenBounds.a.e - 65, screenBounds.a.f - 175);
            }
        }

        // Built after the layout pass, so it follows the rating label's final spot: 5 past its
        // getXAligned(16) edge and 5 below its y.
        battleRatingButton = new Button(TextureAsset.BATTLE_RATING.getTexture(), ratingValue.getXAligned(16) + 5, ratingValue.getY() - 5);
        battleRatingButton.setSize(40, 40);
        S0(battleRatingButton);

        // Non-guest spectators have no rating row, so the button moves 10 units right of the back
        // button and 10 up, and grows to 55 units.
        if (!guest && screen.isSpectator()) {
            battleRatingButton.y0(backButton.getX() + backButton.M() + 10, backButton.getY() + 10);
            battleRatingButton.setSize(55, 55);
        }
        battleRatingButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().joinServer(server.getStats().toLowerCase(), server.getStats());
            }
        });

        // For logged-out players the score row is hidden, and the name caption and nick fields
        // take its vertical place, so no empty row is left.
        if (!AppController.getPidManager().getPlayerInfo().isLoggedIn()) {
            totalScoreLabel.setVisible(false);
            totalScoreValue.setVisible(false);

            nameLabel.z0(totalScoreLabel.getX(), totalScoreLabel.getYAligned(2), 10);

            nickField.z0(screenBounds.a.e + 230, totalScoreValue.getY(), 20);
            secondaryField.z0(screenBounds.a.e + 230, totalScoreValue.getY(), 20);
        }

        // Built after the logged-out shift, so it lines up with the nick field's final place: 5
        // right of its aligned edge and 13 below it.
        dropdownButton = new Button(TextureAsset.DROPDOWN.getTexture(), nickField.getXAligned(16) + 5, nickField.getY() - 13);

        // The progress ball sits 30 units left of centre and 140 under the logo.
        infoIcon = new ProgressBallActor(screenBounds.a.e - 30, logoButton.getY() - 140);

        // The ball needs a filled, valid nick, a non-team mode and a room mode not named PVP. The
        // dropdown also needs pinned servers or a best record whose f is above zero; && binds
        // first, so the null check guards f. Otherwise the nick field is disabled exactly when it
        // is valid.
        if (nickField.isFilled() && nickField.isValid() && AppController.getPidManager().getPlayerInfo().getMode() != GameMode2.Type.TEAM
                && !screen.getRoom().getMode().getName().equals("PVP")) {
            S0(infoIcon);
            if(!AppController.getSettings().getPinnedServers().isEmpty() || AppController.getProfile().getBestRecord() != null && AppController.getProfile().getBestRecord().f > 0) {
                S0(dropdownButton);
            }
        } else {
            nickField.setDisabled(nickField.isValid());
        }

        // Rank -1 hides the rating row and the battle rating button.
        if (AppController.getPidManager().getPlayerInfo().getRank() == -1) {
            ratingAtServerLabel.setVisible(false);
            ratingValue.setVisible(false);
            battleRatingButton.setVisible(false);
        }

        // PVP rooms hide the position and rating rows and the spectate button. If play would read
        // PLAY, it is hidden too and replaced by a back button at y 30 that leaves the room. That
        // local shadows the field, so the field still gets its exit handler below.
        if (screen.getRoom().getMode().getName().equals("PVP")) {
            bestPositionLabel.setVisible(false);
            bestPositionValue.setVisible(false);
            spectateButton.setVisible(false);
            ratingAtServerLabel.setVisible(false);
            ratingValue.setVisible(false);
            battleRatingButton.setVisible(false);
            if (PlayerShip.hasNoSamples()) {
                playButton.setVisible(false);
                Button backButton = new StyledLabel(LocalizedText.BACK.localizedText(), FontStyle.MENU, 60, n1.b_2.e, TextureAsset.AVERAGE_BLUE_BUTTON.getTexture(), (screenBounds.a.e - (TextureAsset.AVERAGE_BLUE_BUTTON.getTexture().getWidth() / 2)), 30);
                backButton.setOnClick(new Runnable() {
                    @Override
                    public void run() {
                        AppController.getVpn().leaveRoom();
                    }
                });
                S0(backButton);
            }
        }

        // The click posts the reset to the dialogs' UI queue rather than setting the text inside
        // the listener.
        dropdownButton.addListener(new y1.d_2() {
            @Override
            public void l(v1.k_2 event, float x, float y) {
                AppController.getDialogs().getUiQueue().post(new Runnable() {
                    @Override
                    public void run() {
                        nickField.setText(PlayerShip.getNickname());
                    }
                });
            }
        });

        // Pending commits on both fields fire first if the nick is dirty or differs from the saved
        // nick, before either branch runs. With no samples, zoom returns to 1.0 and the VPN
        // running flag is cleared; otherwise the router screen is set to null and f0 is called.
        playButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                if (nickField.isDirty() || !AppController.getSettings().getNickName().equals(nickField.getValue())) {
                    nickField.firePending();
                    secondaryField.firePending();
                }
                if (PlayerShip.hasNoSamples()) {

                    // The screen is looked up again at click time rather than reusing the one
                    // captured in Q0, and the step is skipped if there is none.
                    GameScreen screen = AppController.getVpn().getGameScreen();
                    if (screen != null) screen.setZoom(1.0f);

                    AppController.getVpn().setRunning(false);
                } else {
                    AppController.getDialogs().getScreenRouter().setScreen(null);
                    f0();
                }
            }
        });

        // Spectate sets the VPN running flag to true, the opposite of what the play path does for
        // new players.
        spectateButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getVpn().setRunning(true);
            }
        });

        backButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getVpn().exitGame();
            }
        });
        reportSkinButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                ExternalLinks.openReport();
            }
        });

        settingsButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().openSettings();
            }
        });

        // The confirm and the dismiss callbacks both close help, so either choice ends in the same
        // state.
        helpButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().showConfirm(LocalizedText.HELP.localizedText(), LocalizedText.HELP_CONTENT.localizedText(), LocalizedText.OK.localizedText(), new Runnable() {
                    @Override
                    public void run() {
                        AppController.getDialogs().closeHelp();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        AppController.getDialogs().closeHelp();
                    }
                });
            }
        });

        // Q0 is called on each menu the dialogs hold, and the replay and game tasks call it once
        // more on the main thread. Each task re-reads the menu, since it may be null by then, and
        // hands widgets to J() only when J() is non-null.
        if (AppController.getDialogs().getMainMenu() != null) {
            AppController.getDialogs().getMainMenu().Q0();
            ThreadUtil.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if(AppController.getDialogs().getMainMenu() != null && J() != null) {
                        // The statistics button and rating label read here are the ones assigned
                        // by that menu's Q0 call above.
                        J().l0(AppController.getDialogs().getMainMenu().statisticsButton);
                        J().n0(AppController.getDialogs().getMainMenu().getRatingText());
                    }
                }
            });
        }

        if (AppController.getDialogs().getReplayMenu() != null) {
            AppController.getDialogs().getReplayMenu().Q0();
            ThreadUtil.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (AppController.getDialogs().getReplayMenu() != null) {
                        AppController.getDialogs().getReplayMenu().Q0();
                        if (J() != null) {
                            // The replay menu hands over its replay sessions button instead of its
                            // statistics button.
                            J().l0(AppController.getDialogs().getReplayMenu().replaySessionsButton);
                            J().n0(AppController.getDialogs().getReplayMenu().getReplayRatingText());
                        }
                    }
                }
            });
        }

        if (AppController.getDialogs().getGameMenu() != null) {
            AppController.getDialogs().getGameMenu().Q0();

            ThreadUtil.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (AppController.getDialogs().getGameMenu() != null) {
                        AppController.getDialogs().getGameMenu().Q0();
                        if (J() != null) {
                            J().l0(AppController.getDialogs().getGameMenu().statisticsButton);
                            J().n0(AppController.getDialogs().getGameMenu().getRatingText());
                        }
                    }
                }
            });
        }

        // The skin test server hides the nick field, dropdown, score, position and rating rows,
        // the battle rating and report buttons, shows the test checkboxes and sets the title text.
        // Any other server hides the checkboxes and secondary field and shows the dropdown and
        // report button. This runs last, so it overrides earlier visibility calls.
        if (AppController.getSettings().isSkinTestServer()) {
            dropdownButton.setVisible(false);
            nickField.setVisible(false);
            totalScoreLabel.setVisible(false);
            testTransparencyCheckbox.setVisible(true);
            testRotationCheckbox.setVisible(true);
            invisibleNickCheckbox.setVisible(true);
            totalScoreValue.setVisible(false);
            bestPositionLabel.setVisible(false);
            bestPositionValue.setVisible(false);
            ratingAtServerLabel.setVisible(false);
            ratingValue.setVisible(false);

            battleRatingButton.setVisible(false);            titleLabel.setText("Skin Test Server");
            reportSkinButton.setVisible(false);
        } else {
            testTransparencyCheckbox.setVisible(false);
            testRotationCheckbox.setVisible(false);
            invisibleNickCheckbox.setVisible(false);
            dropdownButton.setVisible(true);
            secondaryField.setVisible(false);
            reportSkinButton.setVisible(true);
        }
    }

}

/*
 * Builds and runs the lobby screen for one game server. buildUi assembles two panels. The main
 * panel holds the nick, password and mode-specific rows plus Play and Spectate. The info panel
 * shows the server's mode, name, food, map, players, location and description, with icon buttons
 * that open dialogs through the routing object. After that, update() re-reads the online count for
 * the same server id every half second and re-runs refreshLoginFields until account data is ready.
 * Play and Spectate copy the field contents into settings on a worker thread, then call connect.
 * buildUi must run before the refresh paths do anything, since they test the widgets it creates
 * for null.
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
import app.ui.Button;
import app.ui.PasswordField;
import app.ui.ProgressBallActor;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import n1.j_2;
import n1.b_2;
import v1.k_2;
import y1.d_2;
import x1.r_2;
import z1.c_2;

import java.util.Iterator;

/**
 * Most widget fields stay null until buildUi runs, which is why update and refreshPlayerCount
 * check nickField and playersLabel before using them.
 */
public final class RoomScreen extends BaseScreen {
    /**
     * The server shown here. Its id is matched against the data store's list and keys the clan
     * password. Its mode string picks the extra panel rows, and getStats() is used as the server's
     * displayed name.
     */
    private GameServer room;
    private StyledLabel backButton;
    private StyledLabel gameStartsLabel;
    private StyledLabel playButton;
    private StyledLabel spectateButton;
    private Button settingsButton;
    private TextLabel skinPrompt;
    private Button mainPanel;
    private Button infoPanel;
    private String title;
    private TextLabel nameLabel;
    private TextLabel passwordLabel;
    private Button separatorTop;
    private Button separatorMiddle;
    private Button separatorLower;
    private Button separatorClanhouse;
    private PasswordField nickField;
    private TextLabel teamLabel;
    private PasswordField clanPasswordField;
    private Button clanPasswordToggle;
    /**
     * Frame deltas add up here. Once the total reaches 0.5 it is reset to zero, so the player
     * count refresh runs about twice a second.
     */
    private float elapsedTime;
    private PasswordField passwordField;
    private Button dqStarButton;
    /**
     * Caches whether skins are loaded and slots exist. While it is false, update calls
     * refreshLoginFields on every frame.
     */
    private boolean signedIn;
    private TextLabel colorLabel;
    private TextLabel clanHousePasswordLabel;
    private TextLabel playersLabel;
    private Button dropdownButton;
    private Button descriptionButton;
    private Button statisticsButton;
    private Button tipIcon;
    private Button passwordToggle;
    /**
     * serverIndex and serverList are only assigned when settings say spectating. buildUi then
     * reads them to pick the description text.
     */
    private ChallengeStatus serverIndex;
    private c_2 serverList;
    // the root and the stage under the names decompiled lines read them by (g.Q0(), app.resources.O(actor))
    private final v1.j_2 g = root;
    private final RoomScreen app = this;
    private final v1.q_2 resources = stage;

    /**
     * The point passed is half of camera.j and half of camera.k, at depth zero. For example, 1280
     * and 720 give (640, 360, 0). The room is stored after that, and no widgets exist until
     * buildUi runs.
     */
    public RoomScreen(final GameServer room) {
        // Centre the camera on the viewport.
        j_2 camera = e;
        camera.a.k(camera.j / 2.0f, camera.k / 2.0f, 0.0f);
        this.room = room;
    }

    /**
     * Relies on nickField, passwordField and tipIcon, so it is only safe after buildUi has created
     * them. Callers in this file pass false: buildUi, update and each nick keystroke.
     */
    private void refreshLoginFields(final boolean clearPassword) {
        // The result is stored so update can stop retrying once both conditions hold.
        signedIn = AppController.getAccountManager().isSkinsLoaded() && AppController.getAccountManager().hasSlots();
        // && binds tighter than ||, so the password row is shown either when signed in and the
        // trimmed nick's server is active, or whenever settings j4() is true on its own.
        if (signedIn && AppController.getAccountManager().isServerActive(nickField.l1().trim().toString()) || AppController.getSettings().j4()) {
            mainPanel.S0(passwordLabel);
            mainPanel.S0(separatorMiddle);
            mainPanel.S0(passwordField);
            mainPanel.S0(passwordToggle);
        } else {
            passwordLabel.f0();
            separatorMiddle.f0();
            passwordField.f0();
            passwordToggle.f0();
            // Clearing happens before the lookup below, so a saved password for the current player
            // name still refills the field afterwards.
            if (clearPassword) {
                AppController.getSettings().setNickPassword("");
                passwordField.H1("");
            }
            // The lookup uses the settings' player name, not the text typed in nickField.
            final String savedPassword = AppController.getSettings().getSavedPasswords().get(AppController.getSettings().getPlayerName());
            if (savedPassword != null) {
                passwordField.H1(savedPassword);
                AppController.getSettings().setNickPassword(savedPassword);
            }
        }
        tipIcon.q1();
    }

    /**
     * Exits quietly if buildUi has not yet made playersLabel, if there is no room, or if the
     * server list is null.
     */
    private void refreshPlayerCount() {
        if (playersLabel == null || room == null) {
            return;
        }
        final c_2<GameServer> gameServers = AppController.getDataStore().getServers();
        if (gameServers == null) {
            return;
        }
        // Scans the first f entries in order and copies the players text from the first entry
        // whose id is non-null and equal to the room's id. If nothing matches, the label keeps its
        // previous text.
        for (int i = 0; i < gameServers.f; ++i) {
            final GameServer gameServer = gameServers.get(i);
            if (gameServer.getId() != null && gameServer.getId().equals(room.getId())) {
                playersLabel.setText(gameServer.getPlayersText());
                return;
            }
        }
    }

    /**
     * Called by the back button. When spectating, the game is restarted. When not spectating, mode
     * 2 reconnects asynchronously to the room's mode and any other mode shows the loading view
     * with false.
     */
    @Override
    protected void joinRoom() {
        if (AppController.getSettings().isSpectating()) {
            AppController.getVpn().restartGame();
        }
        if (!AppController.getSettings().isSpectating()) {
            if (AppController.getSettings().getMode() != 2) {
                AppController.getVpn().showLoading(false);
            } else {
                AppController.getVpn().connectAsync(room.getMode(), false);
            }
        }
    }

    @Override
    public void update(final float delta) {
        // For example, at a delta of 0.016 the total reaches 0.512 on the 32nd frame, refreshes,
        // and drops back to zero. The surplus 0.012 is discarded.
        elapsedTime += delta;
        if (elapsedTime >= 0.5f) {
            elapsedTime = 0.0f;
            refreshPlayerCount();
        }
        // Retries only while not signed in and only once the nick field exists. After account data
        // arrives, refreshLoginFields sets signedIn and the retries stop.
        if (!signedIn && nickField != null && AppController.getAccountManager().isSkinsLoaded() && AppController.getAccountManager().hasSlots()) {
            refreshLoginFields(false);
        }
        // The base update runs last, after this screen's own refreshes.
        super.update(delta);
    }

    @Override
    public void buildUi() {
        super.buildUi();
        AppController.getVideoInfo().setWindowTitle("MiriVia");
        if (AppController.getSettings().isSpectating()) {
            // The tower list and current tower are read here so the description can use them
            // further down.
            serverList = AppController.getProfile().getTowerLevels();
            serverIndex = AppController.getProfile().getTower();
        }
        AppController.getSettings().isSpectating();
        // The back button sits 15 in from the left. Its y is e.k minus the back texture's a() and
        // a further 20.
        backButton = new StyledLabel("<", FontStyle.MENU, 60.0f, b_2.e, TextureAsset.BACK_BUTTON.getTexture(), 15.0f, e.k - TextureAsset.BACK_BUTTON.getTexture().a() - 20.0f);
        gameStartsLabel = new StyledLabel(LocalizedText.GAME_STARTS.localizedText(), FontStyle.MENU, 40.0f, Palette.BLUE_DARK, TextureAsset.GLOW.getTexture(), 0.0f, e.k - 100.0f);
        gameStartsLabel.setUnderlined(false);
        // The label is as wide as e.j and 100 high, placed 100 below e.k.
        gameStartsLabel.C0(e.j, 100.0f);
        // The highlight setting wins over the theme setting. If neither is set, the label keeps
        // the Palette.BLUE_DARK it was built with.
        if (AppController.getSettings().useHighlightTitle()) {
            gameStartsLabel.p0(b_2.i);
        } else if (AppController.getSettings().useThemeTitle()) {
            gameStartsLabel.p0(AppController.getVideoInfo().getForegroundColor());
        }
        settingsButton = new Button(TextureAsset.SETTINGS.getTexture());
        settingsButton.C0(65.0f, 65.0f);
        // Anchored to the right and top edges with margins of 10 and 20, pushed further in by the
        // platform's total and pixel scale.
        settingsButton.y0(e.j - settingsButton.M() - 10.0f - Platform.getTotalScale(), e.k - settingsButton.A() - 20.0f - Platform.getPixelScale());
        mainPanel = new Button(TextureAsset.PANEL.getTexture(), e.a.e - TextureAsset.PANEL.getTexture().b() / 2, e.a.f - 85.0f);
        skinPrompt = new TextLabel(LocalizedText.CHOOSE_YOUR_SKIN.localizedText(), FontStyle.MENU, 40.0f, b_2.e, TextureAsset.PANEL.getTexture().b() / 2, TextureAsset.PANEL.getTexture().a() - 60);
        skinPrompt.setAlign(1);
        skinPrompt.I0(0.0f);
        skinPrompt.H0(mainPanel.M());
        skinPrompt.setWrap(true);
        // Play and Spectate are both centred in the panel: half the panel texture's b() minus half
        // the button texture's b(). Play sits at y 140 and Spectate at 20.
        playButton = new StyledLabel(LocalizedText.PLAY.localizedText(), FontStyle.MENU, 60.0f, b_2.e, TextureAsset.RED_BUTTON.getTexture(), TextureAsset.PANEL.getTexture().b() / 2 - TextureAsset.RED_BUTTON.getTexture().b() / 2, 140.0f);
        spectateButton = new StyledLabel(LocalizedText.SPECTATE.localizedText(), FontStyle.MENU, 60.0f, b_2.e, TextureAsset.YELLOW_BUTTON.getTexture(), TextureAsset.PANEL.getTexture().b() / 2 - TextureAsset.YELLOW_BUTTON.getTexture().b() / 2, 20.0f);
        // Rows are laid out from the panel texture's a() downward. Labels sit at 120, 190 and 260
        // below it, and their lines at 135, 205 and 275 below it.
        nameLabel = new TextLabel(LocalizedText.NAME.localizedText() + ":", FontStyle.MENU, 28.0f, Palette.GREEN_MID, 205.0f, TextureAsset.PANEL.getTexture().a() - 120);
        nameLabel.setAlign(16);
        passwordLabel = new TextLabel(LocalizedText.PASSWORD.localizedText() + ":", FontStyle.MENU, 28.0f, Palette.GREEN_MID, 205.0f, TextureAsset.PANEL.getTexture().a() - 190);
        passwordLabel.setAlign(16);
        colorLabel = new TextLabel(LocalizedText.COLOR.localizedText() + ":", FontStyle.MENU, 28.0f, Palette.GREEN_MID, 205.0f, TextureAsset.PANEL.getTexture().a() - 260);
        colorLabel.setAlign(16);
        // The clan-house label and line reuse the colour row's offsets. Only one of the two rows
        // is attached, since TEAM and CLANHOUSE are exclusive branches below.
        clanHousePasswordLabel = new TextLabel(LocalizedText.CLANHOUSE_PASSWORD.localizedText() + ":", FontStyle.MENU, 28.0f, Palette.GREEN_MID, 205.0f, TextureAsset.PANEL.getTexture().a() - 260);
        clanHousePasswordLabel.setAlign(16);
        separatorTop = new Button(TextureAsset.LINE.getTexture(), 220.0f, TextureAsset.PANEL.getTexture().a() - 135);
        separatorMiddle = new Button(TextureAsset.LINE.getTexture(), 220.0f, TextureAsset.PANEL.getTexture().a() - 205);
        separatorLower = new Button(TextureAsset.LINE.getTexture(), 220.0f, TextureAsset.PANEL.getTexture().a() - 275);
        separatorClanhouse = new Button(TextureAsset.LINE.getTexture(), 220.0f, TextureAsset.PANEL.getTexture().a() - 275);
        nameLabel.J0(separatorTop.N() - separatorTop.M() / 2.0f, 16);
        passwordLabel.J0(nameLabel.N() - nameLabel.getText().length() * nameLabel.getFontScale() + 30.0f, 16);
        nameLabel.I0(-80.0f);
        passwordLabel.I0(-80.0f);
        nameLabel.H0(300.0f);
        passwordLabel.H0(300.0f);
        clanHousePasswordLabel.I0(-80.0f);
        clanHousePasswordLabel.H0(300.0f);
        colorLabel.I0(-80.0f);
        colorLabel.H0(300.0f);
        // Prefilled with the player name stored in settings.
        nickField = new PasswordField(AppController.getSettings().getPlayerName(), FontStyle.GAME, Palette.BLUE_DARK, LocalizedText.ENTER_NICK.localizedText());
        nickField.C0(300.0f, 45.0f);
        nickField.z0(separatorTop.O(1), separatorTop.P(), 4);
        nickField.y1(1);
        nickField.setOnCommit(nickField.new NickCommit());
        // Each keystroke re-checks whether the password row should show, then stores the typed
        // nick in settings.
        nickField.J1(new r_2.g_2() {
            @Override
            public void keyTyped(final r_2 textField, final char c) {
                refreshLoginFields(false);
                AppController.getSettings().setNick(textField.l1());
            }
        });
        // The trailing true marks this field like clanPasswordField, while nickField is built
        // without it.
        passwordField = new PasswordField(AppController.getSettings().getNickPassword(), FontStyle.GAME, Palette.BLUE_DARK, LocalizedText.ENTER_PASSWORD.localizedText(), true);
        passwordField.C0(300.0f, 45.0f);
        passwordField.z0(separatorMiddle.O(1), separatorMiddle.P(), 4);
        passwordField.y1(1);
        passwordField.setOnCommit(passwordField.new PasswordHandler());
        passwordToggle = new Button(TextureAsset.SIGN_BLUE_EYE.getTexture());
        passwordToggle.z0(separatorMiddle.O(16) + 10.0f, separatorMiddle.P() + 10.0f, 12);
        passwordToggle.C0(30.0f, 30.0f);
        // Calls E1 with the negation of q1. Afterwards the eye is tinted b_2.e if q1 reports true,
        // otherwise GREEN_DARK.
        passwordToggle.setOnClick(new Runnable() {
            @Override
            public void run() {
                passwordField.E1(!passwordField.q1());
                if (passwordField.q1()) {
                    passwordToggle.p0(b_2.e);
                } else {
                    passwordToggle.p0(Palette.GREEN_DARK);
                }
            }
        });
        // Shows the stored spawn option as text, centred on the lower line.
        teamLabel = new TextLabel(AppController.getSettings().getSpawnOption().toString(), FontStyle.GAME, 32.0f, Palette.BLUE_DARK, separatorLower.O(1), separatorLower.P());
        teamLabel.C0(300.0f, 45.0f);
        teamLabel.z0(separatorLower.O(1), separatorLower.P(), 4);
        teamLabel.setAlign(1);
        // Prefilled from the option stored under this room's id. The commit handler is built with
        // the same id.
        clanPasswordField = new PasswordField(AppController.getSettings().getServerOption(room.getId()), FontStyle.GAME, Palette.BLUE_DARK, LocalizedText.ENTER_CLAN_PASSWORD.localizedText(), true);
        clanPasswordField.C0(300.0f, 45.0f);
        clanPasswordField.z0(separatorClanhouse.O(1), separatorClanhouse.P(), 4);
        clanPasswordField.y1(1);
        clanPasswordField.setOnCommit(clanPasswordField.new ClanPasswordHandler(room.getId()));
        clanPasswordToggle = new Button(TextureAsset.SIGN_BLUE_EYE.getTexture());
        clanPasswordToggle.z0(separatorClanhouse.O(16) + 10.0f, separatorClanhouse.P() + 10.0f, 12);
        clanPasswordToggle.C0(30.0f, 30.0f);
        // Same flip-and-tint logic as the password eye, applied to the clan password field.
        clanPasswordToggle.setOnClick(new Runnable() {
            @Override
            public void run() {
                clanPasswordField.E1(!clanPasswordField.q1());
                if (clanPasswordField.q1()) {
                    clanPasswordToggle.p0(b_2.e);
                } else {
                    clanPasswordToggle.p0(Palette.GREEN_DARK);
                }
            }
        });
        // Placed at the right end of the top line, beside the nick field.
        dropdownButton = new Button(TextureAsset.DROPDOWN.getTexture(), separatorTop.O(16), separatorTop.P());
        tipIcon = new ProgressBallActor(42.0f, TextureAsset.PANEL.getTexture().a() - 148);
        mainPanel.S0(skinPrompt);
        mainPanel.S0(playButton);
        mainPanel.S0(spectateButton);
        mainPanel.S0(nameLabel);
        mainPanel.S0(separatorTop);
        mainPanel.S0(nickField);
        // Mode names are compared exactly and case-sensitively. Every mode except TEAM gets
        // tipIcon. TEAM adds the colour row, CLANHOUSE adds the clan password row, and any other
        // mode adds neither.
        if (!room.getMode().b().equals("TEAM")) {
            mainPanel.S0(tipIcon);
        }
        if (room.getMode().b().equals("TEAM")) {
            mainPanel.S0(colorLabel);
            mainPanel.S0(separatorLower);
            mainPanel.S0(teamLabel);
        } else if (room.getMode().b().equals("CLANHOUSE")) {
            mainPanel.S0(clanHousePasswordLabel);
            mainPanel.S0(separatorClanhouse);
            mainPanel.S0(clanPasswordField);
            mainPanel.S0(clanPasswordToggle);
        }
        // This must follow the creation of the nick and password fields, which it reads and
        // detaches.
        refreshLoginFields(false);
        // The dropdown is only attached if there is at least one saved password or the profile has
        // one or more skins.
        if (!AppController.getSettings().getSavedPasswords().isEmpty() || (AppController.getProfile().getSkins() != null && AppController.getProfile().getSkins().f > 0)) {
            mainPanel.S0(dropdownButton);
        }
        infoPanel = new Button(TextureAsset.INFO_PANEL.getTexture(), e.a.e - TextureAsset.INFO_PANEL.getTexture().b() / 2, e.a.f - 620.0f);
        title = LocalizedText.SERVER_INFO.localizedText();
        // When spectating, the header reads as a task instead of server info.
        if (AppController.getSettings().isSpectating()) {
            title = LocalizedText.YOUR_TASK.localizedText();
        }
        final TextLabel headerLabel = new TextLabel(title, FontStyle.MENU, 40.0f, b_2.e, TextureAsset.INFO_PANEL.getTexture().b() / 2, TextureAsset.INFO_PANEL.getTexture().a() - 60);
        headerLabel.setAlign(1);
        headerLabel.setWrap(true);
        headerLabel.I0(0.0f);
        headerLabel.H0(infoPanel.M());
        String serverNameText = LocalizedText.SERVER_NAME.localizedText() + ": " + room.getStats();
        final String stats = room.getStats();
        final String highlightedServer = AppController.getDataStore().getActiveDq();
        // If the server name equals the data store's active Dq name, ignoring case, the name is
        // prefixed with [RED]. The same comparison decides the star button further down.
        if (stats.equalsIgnoreCase(highlightedServer)) {
            serverNameText = LocalizedText.SERVER_NAME.localizedText() + ": [RED]" + room.getStats();
        }
        final TextLabel modeLabel = new TextLabel(LocalizedText.MODE.localizedText() + ": " + room.getMode().b(), FontStyle.MENU, 24.0f, Palette.BLUE_LIGHT, 205.0f, TextureAsset.INFO_PANEL.getTexture().a() - 95);
        final Button quickStartButton = new Button(TextureAsset.QUICK_START.getTexture());
        quickStartButton.C0(32.0f, 32.0f);
        // Placed 15 past the end of the mode text, measured with getRealWidth, and 8 below the
        // label.
        quickStartButton.y0(modeLabel.N() + modeLabel.getRealWidth() + 15.0f, modeLabel.P() - 8.0f);
        quickStartButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getVpn().connectAsync(room.getMode(), false);
            }
        });
        final TextLabel serverNameLabel = new TextLabel(serverNameText, FontStyle.MENU, 24.0f, Palette.BLUE_LIGHT, 205.0f, TextureAsset.INFO_PANEL.getTexture().a() - 125);
        final TextLabel foodLabel = new TextLabel(LocalizedText.FOOD.localizedText() + ": " + room.getFood(), FontStyle.MENU, 24.0f, Palette.BLUE_LIGHT, 205.0f, TextureAsset.INFO_PANEL.getTexture().a() - 155);
        final TextLabel mapSizeLabel = new TextLabel(LocalizedText.MAP_SIZE.localizedText() + ": " + room.getMap(), FontStyle.MENU, 24.0f, Palette.BLUE_LIGHT, 205.0f, TextureAsset.INFO_PANEL.getTexture().a() - 185);
        playersLabel = new TextLabel(LocalizedText.PLAYERS_ONLINE.localizedText() + ": " + room.getOnline() + "/" + room.getConnectLimit(), FontStyle.MENU, 24.0f, Palette.BLUE_LIGHT, 205.0f, TextureAsset.INFO_PANEL.getTexture().a() - 215);
        // The online/limit text given to the constructor is replaced at once by the server's
        // players text, the same source refreshPlayerCount later copies from.
        playersLabel.setText(room.getPlayersText());
        final TextLabel locationLabel = new TextLabel(LocalizedText.LOCATION.localizedText() + ": " + room.getLocation(), FontStyle.MENU, 24.0f, Palette.BLUE_LIGHT, 205.0f, TextureAsset.INFO_PANEL.getTexture().a() - 245);
        // Defaults to the room's description.
        title = room.getDescription();
        if (AppController.getSettings().isSpectating()) {
            // When spectating, serverIndex.b() is treated as 1-based, so a value of 1 reads list
            // entry 0. Russian uses that entry's b() and every other language its a().
            title = ((TowerLevel) serverList.get(serverIndex.b() - 1)).a();
            if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
                title = ((TowerLevel) serverList.get(serverIndex.b() - 1)).b();
            }
        }
        final TextLabel detailLabel = new TextLabel(title, FontStyle.MENU, 24.0f, Palette.TEAL, 35.0f, TextureAsset.INFO_PANEL.getTexture().a() - 295);
        detailLabel.H0(TextureAsset.INFO_PANEL.getTexture().b() - 70);
        detailLabel.setAlign(1);
        detailLabel.K0(detailLabel.P() - detailLabel.A() + detailLabel.getFontScale());
        // The position passed here is overwritten a few lines down, where the star is moved 45
        // left and 10 below the server name label.
        dqStarButton = new Button(TextureAsset.DQ_FRONT_STAR.getTexture(), infoPanel.M() - 580.0f, infoPanel.A() - 60.0f);
        dqStarButton.C0(40.0f, 40.0f);
        dqStarButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getRouting().n0(LocalizedText.DQ_SHORT.localizedText(), LocalizedText.DQ_SERVER_DESC.localizedText(), LocalizedText.OK.localizedText());
            }
        });
        dqStarButton.y0(serverNameLabel.N() - 45.0f, serverNameLabel.P() - 10.0f);
        final Button ratingButton = new Button(TextureAsset.BATTLE_RATING.getTexture(), 0.0f, 0.0f);
        ratingButton.C0(40.0f, 40.0f);
        ratingButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                // Passes the lowercased server name together with the name as given.
                AppController.getRouting().x1(room.getStats().toLowerCase(), room.getStats());
            }
        });
        ratingButton.y0(serverNameLabel.N() - 130.0f, serverNameLabel.P() + 68.0f);
        final Button favButton = new Button(TextureAsset.DONATE_FAVOURITE_SKIN_OFF.getTexture(), 0.0f, 0.0f);
        // The heart starts filled if the profile lists the lowercased server name as a favourite.
        if (AppController.getProfile().isFavorite(room.getStats().toLowerCase())) {
            favButton.setTexture(TextureAsset.DONATE_FAVOURITE_SKIN.getTexture());
        }
        favButton.C0(45.0f, 45.0f);
        favButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                // Runs off the calling thread, because the wait for a pending login would
                // otherwise hold it.
                ThreadUtil.runInThread(new Runnable() {
                    @Override
                    public void run() {
                        // Busy-waits until the profile is no longer busy.
                        while (AppController.getProfile().isLoginPending()) {
                        }
                        if (AppController.getProfile().isLoggedIn()) {
                            // The favourite flag comes from comparing the button's current texture
                            // with the filled heart. This click handler never changes the texture
                            // itself.
                            final boolean favourite = favButton.r1().equals(TextureAsset.DONATE_FAVOURITE_SKIN.getTexture().e());
                            AppController.getProfile().toggleFavoriteServer(room.getStats().toLowerCase(), favourite);
                        } else {
                            // When not logged in, these three routing calls run in this order
                            // instead of the toggle.
                            AppController.getRouting().N1();
                            AppController.getRouting().y0();
                            AppController.getRouting().v2();
                        }
                    }
                });
            }
        });
        favButton.y0(serverNameLabel.N() - 180.0f, serverNameLabel.P() + 65.0f);
        favButton.s0("favServerMarker");
        final Button flbotButton = new Button(TextureAsset.FLBOT.getTexture(), 0.0f, 0.0f);
        flbotButton.C0(40.0f, 40.0f);
        // Placed at nearly the same spot as ratingButton, at x minus 130 with y 67 and 68 above
        // the label.
        flbotButton.y0(serverNameLabel.N() - 130.0f, serverNameLabel.P() + 67.0f);
        // G0 receives the room's isActive() value.
        flbotButton.G0(room.isActive());
        flbotButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getRouting().r1(LocalizedText.FLBOT_DESCRIPTION.localizedText());
            }
        });
        descriptionButton = new Button(TextureAsset.SIGN_BLUE.getTexture(), infoPanel.M() - 70.0f, infoPanel.A() - 60.0f);
        descriptionButton.C0(50.0f, 50.0f);
        descriptionButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getRouting().n0(LocalizedText.DESCRIPTION.localizedText(), room.getMode().getDescription(), LocalizedText.OK.localizedText());
            }
        });
        // Sits 60 left of the description button, in the same row.
        statisticsButton = new Button(TextureAsset.STATISTICS.getTexture(), descriptionButton.N() - 60.0f, infoPanel.A() - 60.0f);
        statisticsButton.C0(50.0f, 50.0f);
        statisticsButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getRouting().f2(room);
            }
        });
        infoPanel.S0(headerLabel);
        infoPanel.S0(modeLabel);
        infoPanel.S0(quickStartButton);
        infoPanel.S0(serverNameLabel);
        infoPanel.S0(foodLabel);
        infoPanel.S0(mapSizeLabel);
        infoPanel.S0(playersLabel);
        infoPanel.S0(locationLabel);
        infoPanel.S0(detailLabel);
        infoPanel.S0(descriptionButton);
        infoPanel.S0(dqStarButton);
        infoPanel.S0(ratingButton);
        infoPanel.S0(favButton);
        infoPanel.S0(flbotButton);
        // Reset to false first, then set to true by any match. The loop does not stop at the first
        // match, and a second match only sets true again.
        ratingButton.G0(false);
        // The rating button is only shown when the server name matches an entry's first path segment.
        final Iterator<String> iterator = AppController.getAccountManager().getFavorites().iterator();
        while (iterator.hasNext()) {
            // Only the text before the first "/" is compared, ignoring case. For example,
            // "Alpha/3" matches a server named "alpha".
            if (iterator.next().split("/")[0].equalsIgnoreCase(room.getStats())) {
                ratingButton.G0(true);
            }
        }
        infoPanel.S0(statisticsButton);
        // Same reset-then-match pattern as the rating button, tied to the active Dq comparison
        // used for the red server name.
        dqStarButton.G0(false);
        if (room.getStats().equalsIgnoreCase(AppController.getDataStore().getActiveDq())) {
            dqStarButton.G0(true);
        }
        // On wide screens the info panel is moved, and the main panel is placed one main-panel
        // width left of the x passed to the info panel, lined up against infoPanel.Q(2).
        if (AppController.getVideoInfo().isWide()) {
            infoPanel.y0(e.a.e, e.a.f - infoPanel.A() / 2.0f - gameStartsLabel.A() / 2.0f);
            mainPanel.z0(e.a.e - mainPanel.M(), infoPanel.Q(2), 10);
        }
        // Both panels are handed to the stage only after all their children are attached and the
        // wide layout has been applied.
        app.resources.O(gameStartsLabel);
        app.resources.O(settingsButton);
        app.resources.O(backButton);
        app.resources.O(mainPanel);
        app.resources.O(infoPanel);
        // The warning only applies to ARENA and FATBOY-ARENA. Its flag is set inside the OK
        // callback, so until that callback runs, the warning appears on every build.
        if (!AppController.getSettings().isTeamWarningNotified() && (room.getMode().b().equals("ARENA") || room.getMode().b().equals("FATBOY-ARENA"))) {
            AppController.getRouting().p0(LocalizedText.TEAM_IS_DENIED.localizedText(), LocalizedText.OK.localizedText(), new Runnable() {
                @Override
                public void run() {
                    AppController.getRouting().N0();
                    AppController.getSettings().setTeamWarningNotified();
                }
            });
        }
        g.Q0();
        settingsButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getRouting().d2();
            }
        });
        dropdownButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getRouting().R1();
            }
        });
        // The lower line also opens the colour choice through B1.
        separatorLower.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getRouting().B1();
            }
        });
        // the team's name lies over the colour line: a tap on it opens the colour choice too
        teamLabel.m(new d_2() {
            @Override
            public void clicked(final k_2 event, final float x, final float y) {
                AppController.getRouting().B1();
            }
        });
        // The trailing true is passed to setPendingOnClick, unlike the setOnClick calls.
        playButton.setPendingOnClick(new Runnable() {
            @Override
            public void run() {
                ThreadUtil.runInThread(new Runnable() {
                    @Override
                    public void run() {
                        // The HUD, chat, zoom, boost and aim state is reset, and the nick,
                        // password and trimmed clan password are written to settings. All of this
                        // happens before connect is called with the room.
                        AppController.getPidManager().refreshLobby();
                        AppController.getSettings().setBoost(false);
                        AppController.getSettings().setProfileOpen(false);
                        AppController.getSettings().setQuickChatOpen(false);
                        AppController.getSettings().setTimerVisible(false);
                        AppController.getSettings().setHideHud(false);
                        AppController.getSettings().setZoomLocked(false);
                        AppController.getSettings().clearChatAlerts();
                        AppController.getSettings().setNick(RoomScreen.this.nickField.l1());
                        AppController.getSettings().setNickPassword(RoomScreen.this.passwordField.l1());
                        AppController.getSettings().setQuickJoin(false);
                        AppController.getSettings().setAimX(0.0f);
                        AppController.getSettings().setAimY(0.0f);
                        // The clan field's trimmed text is stored under the room id in every mode,
                        // even when that row is not attached.
                        AppController.getSettings().rememberServer(room.getId(), RoomScreen.this.clanPasswordField.l1().trim());
                        AppController.getVpn().connect(room, false);
                    }
                });
            }
        }, true);
        // Identical to Play except that connect receives true.
        spectateButton.setPendingOnClick(new Runnable() {
            @Override
            public void run() {
                ThreadUtil.runInThread(new Runnable() {
                    @Override
                    public void run() {
                        AppController.getPidManager().refreshLobby();
                        AppController.getSettings().setBoost(false);
                        AppController.getSettings().setProfileOpen(false);
                        AppController.getSettings().setQuickChatOpen(false);
                        AppController.getSettings().setTimerVisible(false);
                        AppController.getSettings().setHideHud(false);
                        AppController.getSettings().setZoomLocked(false);
                        AppController.getSettings().clearChatAlerts();
                        AppController.getSettings().setNick(RoomScreen.this.nickField.l1());
                        AppController.getSettings().setNickPassword(RoomScreen.this.passwordField.l1());
                        AppController.getSettings().setQuickJoin(false);
                        AppController.getSettings().setAimX(0.0f);
                        AppController.getSettings().setAimY(0.0f);
                        AppController.getSettings().rememberServer(room.getId(), RoomScreen.this.clanPasswordField.l1().trim());
                        AppController.getVpn().connect(room, true);
                    }
                });
            }
        }, true);
        // Back goes through joinRoom, whose outcome depends on the spectating flag and the mode
        // setting.
        backButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                joinRoom();
            }
        });
    }
}

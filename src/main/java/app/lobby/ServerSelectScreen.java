/*
 * Builds a scrollable list of game servers for one game mode and keeps its scroll position across
 * visits. initView waits for the data store, loads the servers, filters and styles them, and adds
 * one row per shown server to a scroll pane, along with title, back, settings and footer controls
 * on the stage. The buttons in each row connect to or join their server through the VPN service.
 * update writes the static scrollOffset on every frame, and initView reapplies it the next time
 * the view is built, unless the constructor was told to reset it. leaveScreen disables the VPN and
 * is reached from the back button and from load failures.
 */
package app.lobby;

import app.core.AppController;
import app.core.Platform;
import app.core.ThreadUtil;
import app.game.GameMode;
import app.game.GameServer;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.ServerButton;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import n1.b_2;
import o1.p_2;
import x1.o_2;
import x1.ScrollPane;
import z1.c_2;

public final class ServerSelectScreen extends BaseScreen
{
    /**
     * Static, so it is shared by every instance and survives rebuilding the screen. This is what
     * lets a new screen reopen at the previous scroll position.
     */
    private static float scrollOffset;
    private Button settingsButton;
    private StyledLabel backButton;
    private StyledLabel titleLabel;
    private ScrollPane scrollPane;
    private o_2 rowLayout;
    private TextLabel footerLabel;
    /**
     * Loaded in initView for gameMode. When it is null, the view is not built at all.
     */
    private c_2 servers;
    private GameMode gameMode;
    
    /**
     * Passing true for b resets the shared scroll position to the top. Passing false keeps the
     * position saved by the last instance.
     */
    public ServerSelectScreen(final GameMode gameMode, final boolean b) {
        this.gameMode = gameMode;
        if (b) {
            ServerSelectScreen.scrollOffset = 0.0f;
        }
    }
    
    @Override
    protected void leaveScreen() {
        AppController.getVpn().setEnabled(false);
    }
    
    @Override
    public void update(final float n) {
        // The saved offset is copied only once the pane exists, so frames before initView leave
        // the previous value untouched.
        super.update(n);
        if (this.scrollPane != null) {
            ServerSelectScreen.scrollOffset = this.scrollPane.getScrollOffset();
        }
    }
    
    @Override
    public void initView() {
        // Busy-wait until the data store has finished loading
        while (AppController.getDataStore().isLoading()) {}
        // The load starts only after the loop above sees that the data store is no longer loading.
        this.servers = AppController.getDataStore().loadServers(this.gameMode);
        boolean specialAvailable = true;
        // In SPECIAL mode, a VIP user who is neither a trial user nor staff gets the shortened
        // list, and specialAvailable becomes false. Every other SPECIAL-mode user keeps the full
        // list.
        if (this.gameMode.getModeKey().equals("SPECIAL") && AppController.getSettings().isVipEnabled() && !AppController.getSettings().isTrial() && !AppController.getSettings().isStaff()) {
            // Only the first three servers are listed in this case
            if (this.servers != null) {
                this.servers.f = this.servers.size = 3;
            }
            specialAvailable = false;
        }
        if (this.servers == null) {
            // Before the early return, the dialog is posted to the main thread through ThreadUtil,
            // and super.initView and every actor below are skipped.
            this.leaveScreen();
            ThreadUtil.runOnMain(new Runnable() {
                @Override
                public void run() {
                    AppController.getDialogs().showError(LocalizedText.CONNECTION_ERROR_TRY_AGAIN.localizedText());
                }
            });
            return;
        }
        if (this.servers.size == 0) {
            // There is no return here, so the header controls and an empty scroll pane are still
            // built.
            this.leaveScreen();
        }
        super.initView();
        this.backButton = new StyledLabel("<", FontStyle.MENU, 60.0f, b_2.BACK_LABEL, TextureAsset.BACK_BUTTON.getTexture(), 15.0f, this.viewport.k - TextureAsset.BACK_BUTTON.getTexture().width() - 20.0f);
        this.titleLabel = new StyledLabel(LocalizedText.CHOOSE_GAME_SERVER.localizedText(), FontStyle.MENU, 40.0f, Palette.BLUE_DARK, TextureAsset.GLOW.getTexture(), 0.0f, this.viewport.k - 100.0f);
        this.titleLabel.setUnderlined(false);
        this.titleLabel.setSize(this.viewport.j, 100.0f);
        // The highlight setting is checked first, so it wins over the themed colour when both are
        // on.
        if (AppController.getSettings().isHighlightTitle()) {
            this.titleLabel.setColor(b_2.TITLE_HIGHLIGHT);
        }
        else if (AppController.getSettings().isThemedTitle()) {
            this.titleLabel.setColor(AppController.getVideoInfo().getTheme());
        }
        this.settingsButton = new Button(TextureAsset.SETTINGS.getTexture());
        this.settingsButton.setSize(65.0f, 65.0f);
        // The button is placed 10 units plus the total scale in from the right edge, and 20 units
        // plus the pixel scale down from the top.
        this.settingsButton.setPosition(this.viewport.j - this.settingsButton.getWidth() - 10.0f - Platform.getTotalScale(), this.viewport.k - this.settingsButton.getHeight() - 20.0f - Platform.getPixelScale());
        this.backButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                ServerSelectScreen.this.leaveScreen();
            }
        });
        this.settingsButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().showSettings();
            }
        });
        this.footerLabel = new TextLabel(AppController.getPidManager().getFooterText(), FontStyle.MENU, 28.0f, Palette.BLUE_LIGHT, this.viewport.a.e, -4.0f);
        this.footerLabel.setAlign(1);
        // With alignment 1, the label's X is moved left by its measured width from the value that
        // was passed as its starting width.
        this.footerLabel.setX(this.viewport.a.e - this.footerLabel.getRealWidth());
        this.stage.addActor(this.titleLabel);
        this.stage.addActor(this.backButton);
        this.stage.addActor(this.settingsButton);
        this.stage.addActor(this.footerLabel);
        (this.rowLayout = new o_2()).reset();
        for (int n = 0; n < this.servers.size; ++n) {
            final GameServer server = (GameServer)this.servers.get(n);
            // Null entries are skipped, as are entries whose stats equal "clanhouseskintest".
            // Servers with status "off" are skipped too, except for staff, who still see them
            // drawn with the offline textures.
            if (server != null) {
                if (!server.getStats().equals("clanhouseskintest")) {
                    if (AppController.getSettings().isStaff() || !server.getStatus().equals("off")) {
                        p_2 texture = TextureAsset.BLUE_BUTTON.getTexture();
                        p_2 texture2 = TextureAsset.LONG_BLUE_BUTTON.getTexture();
                        if (server.getStatus().equals("off")) {
                            texture = TextureAsset.BLUE_BUTTON_OFFLINE.getTexture();
                            texture2 = TextureAsset.LONG_BLUE_BUTTON_OFFLINE.getTexture();
                        }
                        if (this.gameMode.getModeKey().equals("SPECIAL")) {
                            // For SPECIAL mode with the full list, rows from index 3 on use the
                            // offline look but stay clickable. With 5 servers, for example,
                            // indices 3 and 4 look offline.
                            if (specialAvailable && n >= 3) {
                                texture = TextureAsset.BLUE_BUTTON_OFFLINE.getTexture();
                                texture2 = TextureAsset.LONG_BLUE_BUTTON_OFFLINE.getTexture();
                            }
                        }
                        final ServerButton serverButton = new ServerButton(server, texture, 18.0f);
                        final ServerButton serverButton2 = new ServerButton(server, texture2, 23.0f);
                        p_2 texture3 = server.getIcon();
                        // An icon button is added only when the server has an icon. Later checks
                        // override earlier ones: a friend name whose part before "/" matches the
                        // stats, then a match with the user's own name, then an active server. So
                        // an active server that matches the username shows FLBOT.
                        if (texture3 != null) {
                            for (final String s : AppController.getAccountManager().getFriendNames()) {
                                if (s.split("/")[0].equalsIgnoreCase(server.getStats())) {
                                    texture3 = TextureAsset.BATTLE_RATING.getTexture();
                                }
                            }
                            if (server.getStats().equalsIgnoreCase(AppController.getDataStore().getUsername())) {
                                texture3 = TextureAsset.DQ_FRONT_STAR64.getTexture();
                            }
                            if (server.isActive()) {
                                texture3 = TextureAsset.FLBOT.getTexture();
                            }
                            // The icon is sized to match whichever server button the row uses:
                            // regular, or the compact variant at 23.
                            Button button = new Button(texture3, serverButton.getButtonWidth(), serverButton.getButtonHeight());
                            if (AppController.getVideoInfo().isCompactLayout()) {
                                button = new Button(texture3, serverButton2.getButtonWidth(), serverButton2.getButtonHeight());
                            }
                            button.setOnClick(new Runnable() {
                                @Override
                                public void run() {
                                    // Clicking the icon does nothing unless the server is active,
                                    // in which case it shows the FLBOT description.
                                    if (server.isActive()) {
                                        AppController.getDialogs().showInfo(LocalizedText.FLBOT_DESCRIPTION.localizedText());
                                    }
                                }
                            });
                            this.rowLayout.add(button).spacing(10.0f);
                        }
                        // In compact layout a row has the larger button plus the quick-start
                        // button. Otherwise it has only the regular button, and the quick-start
                        // button stays out of the layout.
                        if (AppController.getVideoInfo().isCompactLayout()) {
                            this.rowLayout.add(serverButton2);
                        }
                        else {
                            this.rowLayout.add(serverButton);
                        }
                        final Button quickStartButton = new Button(TextureAsset.QUICK_START.getTexture());
                        quickStartButton.setPositionAligned(serverButton.getOffsetX(16), serverButton.getOffsetY(1), 8);
                        if (AppController.getVideoInfo().isCompactLayout()) {
                            this.rowLayout.add(quickStartButton);
                        }
                        this.rowLayout.endRow();
                        // Both server button variants clear quick-join, save the settings, and
                        // then connect.
                        serverButton.setOnClick(new Runnable() {
                            @Override
                            public void run() {
                                AppController.getSettings().setQuickJoin(false);
                                AppController.getSettings().saveSettings();
                                AppController.getVpn().connect(server);
                            }
                        });
                        serverButton2.setOnClick(new Runnable() {
                            @Override
                            public void run() {
                                AppController.getSettings().setQuickJoin(false);
                                AppController.getSettings().saveSettings();
                                AppController.getVpn().connect(server);
                            }
                        });
                        quickStartButton.setOnClick(new Runnable() {
                            @Override
                            public void run() {
                                AppController.getSettings().setQuickJoin(false);
                                AppController.getSettings().saveSettings();
                                // The server option is written back with its current value before
                                // joinServer is called.
                                AppController.getSettings().setServerOption(server.getId(), AppController.getSettings().getServerOption(server.getId()));
                                AppController.getVpn().joinServer(server, false);
                            }
                        });
                    }
                }
            }
        }
        (this.scrollPane = new ScrollPane(this.rowLayout)).setBounds(0.0f, 30.0f, this.viewport.j, this.viewport.k - 130.0f);
        this.scrollPane.setScrolling(true, false);
        this.scrollPane.validate();
        // The saved offset is applied after validate, before the pane is finished and added to the
        // stage.
        this.scrollPane.scrollTo(ServerSelectScreen.scrollOffset);
        this.scrollPane.finish();
        this.stage.addActor(this.scrollPane);
        this.stage.setScrollFocus(this.scrollPane);
    }
}

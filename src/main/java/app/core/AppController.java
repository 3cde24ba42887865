/*
 * Runs the application's lifecycle as a single ApplicationListener and owns its long-lived
 * services. create() builds them in a set order: log capture, Settings, the one-time proxy
 * migration, account and asset stores, VideoLayout, the screen managers, input routing, the
 * console, the Ticker and the lobby connection. It then schedules network warmup and replay
 * opening. Each render() passes a clamped, replay-scaled delta to the current screen state, draws
 * the dialog stage and open console over it, and ticks the Ticker. The static getters read fields
 * of the one instance, so they return null until create() or attachSession() sets them.
 */
package app.core;

import java.io.PrintStream;

import app.cell.BlackHoleBackground;
import app.chat.BackgroundParticles;
import app.connect.NetTagChecker;
import app.connect.PingTickScheduler;
import app.console.ConsoleScreen;
import app.console.ConsoleBuffer;
import app.console.TeeLogger;
import app.console.TeePrintStream;
import app.game.AssetStore;
import app.game.GameModeManager;
import app.game.Ticker;
import app.levels.Levels;
import app.levels.LevelsConfig;
import app.lobby.BaseScreen;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.login.HostResolver;
import app.login.LobbyConnection;
import app.login.UserAccount;
import app.model.ServerList;
import app.skin.SkinService;
import app.skin.StatisticsApi;
import client.input.GameInput;
import o1.Batch;
import gdx.ApplicationListener;
import platform.Logger;
import gdx.Gdx;
import glutils.FrameSync;
import replay.ReplayManager;
import v1.f_2;

public final class AppController implements ApplicationListener {
    /**
     * Thread that last ran create() or render(); isMainThread() compares against it, and volatile
     * lets other threads see the latest value.
     */
    private static volatile Thread mainThread;

    /**
     * Created eagerly at class load; the private constructor leaves every service field null until
     * create() runs.
     */
    private static final AppController instance = new AppController();

    /**
     * Collects a copy of the process log: on desktop create() tees System.out and System.err into
     * it, and on other platforms it wraps the Gdx application logger with it.
     */
    public static final ConsoleBuffer logBuffer = new ConsoleBuffer();

    /**
     * Incremented on each create(), so a value above 1 in the uptime line shows create() ran again
     * in the same process.
     */
    private static volatile int createCount;

    private static final long startTimeMillis = System.currentTimeMillis();

    /**
     * Zero while in the foreground; otherwise the wall-clock millis of the last pause(), cleared
     * by resume().
     */
    private static volatile long backgroundSince;

    public static Settings getSettings() {
        return getInstance().settings;
    }

    public static SkinService getSkinManager() {
        return getInstance().skinManager;
    }

    public static StatisticsApi getSkinLoader() {
        return getInstance().skinLoader;
    }

    public static Ticker getTicker() {
        return getInstance().ticker;
    }

    public static UserAccount getProfile() {
        return getInstance().profile;
    }

    public static ServerList getAccountManager() {
        return getInstance().accountManager;
    }

    /**
     * Appends whole minutes, truncated by integer division: 125000 ms since class load gives " up
     * 2m". backgroundSince is read once into a local so the zero check and the subtraction see the
     * same value even if pause() or resume() runs meanwhile.
     */
    static void appendUptime(final StringBuilder sb) {
        final long now = System.currentTimeMillis();
        sb.append(" creates ").append(createCount);
        sb.append(" up ").append((now - startTimeMillis) / 60000L).append('m');

        final long bgSince = backgroundSince;
        if (bgSince != 0L) {
            sb.append(" bg ").append((now - bgSince) / 60000L).append('m');
        }
    }

    public static LobbyConnection getPidManager() {
        return getInstance().pidManager;
    }

    public static ConsoleScreen getChatManager() {
        return getInstance().chat;
    }

    public static ScreenManager getDialogs() {
        return getInstance().dialogs;
    }

    public static AssetStore getAssetStore() {
        return getInstance().assetStore;
    }

    public static AppController getInstance() {
        return instance;
    }

    public static VideoLayout getVideoInfo() {
        return getInstance().videoInfo;
    }

    public static GameInput getRouting() {
        return getInstance().routing;
    }

    /**
     * True exactly on Android; create() then turns FrameSync off.
     */
    public static boolean isProfiling() {
        return Platform.isAndroid();
    }

    public static boolean isBackgrounded() {
        return backgroundSince != 0L;
    }

    public static boolean isMainThread() {
        return Thread.currentThread() == mainThread;
    }

    public static AuthSession getAccount() {
        return getInstance().account;
    }

    public static Levels getLevels() {
        return getInstance().levels;
    }

    public static ScreenManager2 getVpn() {
        return getInstance().vpn;
    }

    public static GameModeManager getDataStore() {
        return getInstance().dataStore;
    }

    public static LobbyConnection getConnection() {
        return getPidManager();
    }

    public static ScreenManager2 getRoot() {
        return getVpn();
    }

    public static ScreenManager getScreens() {
        return getDialogs();
    }

    public static GameInput getChatInput() {
        return getRouting();
    }

    private static o1.TextureAtlas atlas;

    /** The game's sprites by name: each texture of TextureAsset under its name in lower case, added when first asked for. */
    public static synchronized o1.TextureAtlas getAtlas() {
        // A lookup goes to the base atlas first. On a miss it scans TextureAsset for a
        // case-insensitive name match and adds that texture under the name exactly as passed.
        // Later lookups with the same spelling then hit directly, while a different casing adds
        // its own region on its first miss. A null name, or one matching no asset, returns null.
        if (atlas == null) {
            atlas = new o1.TextureAtlas() {
                @Override
                public o1.p_2 findRegion(String name) {
                    o1.p_2 region = super.findRegion(name);
                    if (region == null && name != null) {
                        for (TextureAsset asset : TextureAsset.values()) {
                            if (asset.name().equalsIgnoreCase(name)) {
                                region = addRegion(name, asset.getTexture());
                            }
                        }
                    }
                    return region;
                }
            };
        }
        return atlas;
    }

    public static Settings getDisplayOptions() {
        return getSettings();
    }

    public static Settings getUiState() {
        return getSettings();
    }

    public static VideoLayout getRenderer() {
        return getVideoInfo();
    }

    /** The view whose camera position is the spectator's coordinates (GamePacketHandler.sendCoordinates). */
    public static VideoLayout getOnlineCount() {
        return getVideoInfo();
    }

    private boolean initialized;

    private boolean updatePostponed;

    /**
     * First service built in create(), so dispose() and resume() treat null as create() never
     * having run.
     */
    private Settings settings;

    private UserAccount profile;
    private GameModeManager dataStore;
    private ServerList accountManager;

    private AssetStore assetStore;
    private StatisticsApi skinLoader;
    private LobbyConnection pidManager;
    private SkinService skinManager;

    private VideoLayout videoInfo;

    private ScreenManager dialogs;

    private GameInput routing;

    private ScreenManager2 vpn;

    private Levels levels;

    /**
     * Set by attachSession(), not create(), so getAccount() is null until a session is attached;
     * PushPrompt.maybePromptPush calls into it.
     */
    private AuthSession account;

    private ConsoleScreen chat;

    private Ticker ticker;

    private AppController() {}

    /**
     * Tears down in a fixed order: screen state, a synchronous ticker flush, the ping scheduler,
     * dialogs, the lobby listener, lobby and client, skins, fonts, textures, the background and
     * last the video batches. Any Throwable skips the remaining steps and is logged. Both paths
     * end in System.exit(0).
     */
    @Override
    public void dispose() {
        if (settings == null) {
            Gdx.app.log(AppController.class.getSimpleName(), "exit (before create)");
            System.exit(0);
            return;
        }

        try {
            final BaseScreen state = vpn.getState();
            if (state != null) state.dispose();

            if (ticker != null) {
                // Flushing on this thread, unlike pause(), lets the write finish before the exit
                // in finally.
                ticker.flush(true);
            }

            PingTickScheduler.stop();

            dialogs.dispose();
            pidManager.stopListener();
            pidManager.closeLobby();
            pidManager.closeClient();
            skinManager.clearAll();
            FontStyle.disposeAll();
            TextureAsset.disposeAll();
            BlackHoleBackground.dispose();
            videoInfo.release();
        } catch (Throwable t) {
            Gdx.app.error(AppController.class.getSimpleName(), "teardown failed, exiting anyway", t);
        } finally {
            Gdx.app.log(AppController.class.getSimpleName(), "exit");
            System.exit(0);
        }
    }

    /**
     * The background mark is cleared before the settings guard, so isBackgrounded() turns false
     * even when create() has not run.
     */
    @Override
    public void resume() {
        backgroundSince = 0L;

        if (settings == null) return;

        if (vpn != null) {
            final BaseScreen state = vpn.getState();
            if (state != null) state.resume();
        }

        NetTagChecker.check();
        HostResolver.onResume();

        if (profile != null) profile.checkPaymentReturn();
    }

    /**
     * Stamps the background time and pauses the current screen state. It hands the ticker flush to
     * a worker thread, so pause() returns without waiting for it.
     */
    @Override
    public void pause() {
        backgroundSince = System.currentTimeMillis();

        if (vpn != null) {
            final BaseScreen state = vpn.getState();
            if (state != null) state.pause();
        }

        if (ticker != null) {
            ThreadUtil.runInThread(new Runnable() {
                @Override
                public void run() {
                    ticker.flush(true);
                }
            });
        }
    }

    /**
     * Assigns mainThread and counts the call before anything else. Settings must exist before
     * PushPrompt.recordActivity, VideoLayout and the later reads, since each of them calls
     * getSettings().
     */
    @Override
    public void create() {
        mainThread = Thread.currentThread();
        createCount++;

        if (Platform.isDesktop()) {
            // Each stream is replaced by a tee that writes both to the original stream and to
            // logBuffer.
            System.setOut(new TeePrintStream(System.out, new PrintStream(logBuffer)));
            System.setErr(new TeePrintStream(System.err, new PrintStream(logBuffer), true));

            // Fills BuildHasher's hash cache on a worker thread; BuildHasher.signHmac reads that
            // cache.
            BuildHasher.scheduleHashLog();
        } else {
            final Logger gdxLog = Gdx.app.getApplicationLogger();
            Gdx.app.setApplicationLogger(new TeeLogger(gdxLog, new PrintStream(logBuffer)));
        }

        Gdx.app.setLogLevel(2);
        Gdx.app.log(AppController.class.getSimpleName(), "Hello World!");
        Gdx.app.log(AppController.class.getSimpleName(), "Hello replays!");
        Gdx.app.log(AppController.class.getSimpleName(), "v5.1.7" + " (" + 51070 + ")");

        settings = new Settings();

        PushPrompt.recordActivity();

        // One-time migration to the "auto" proxy mode; the user is told once
        // via a dialog if the mode was changed.
        if (!settings.isProxyMigrated()) {
            if (!"auto".equals(settings.getProxyMode())) {
                final String previous = settings.getProxyMode();
                settings.setProxyMode("auto");
                Gdx.app.log(AppController.class.getSimpleName(), "auto-migration: switched proxyMode from '"
                        + previous + "' to 'auto'");
                // The dialog is shown 2.5 s later, and only if dialogs is set by then; dialogs is
                // assigned further down in this method.
                ThreadUtil.runDelayed(2500, new Runnable() {
                    public void run() {
                        if (dialogs != null) {
                            dialogs.showDialog(LocalizedText.AUTO_MIGRATION_TITLE.localizedText(),
                                    LocalizedText.AUTO_MIGRATION_NOTICE.localizedText(),
                                    LocalizedText.OK.localizedText());
                        }
                    }
                });
            }
            // Set even when the mode was already auto, so this block is skipped whenever the
            // stored flag stays true.
            settings.setProxyMigrated(true);
        }

        app.login.ProxyManager.reload();
        app.login.HostResolver.load();

        profile = new UserAccount();
        dataStore = new GameModeManager();
        accountManager = new ServerList();
        assetStore = new AssetStore();
        skinLoader = new StatisticsApi();

        FontStyle.disposeAll();

        if (isProfiling()) {
            FrameSync.setEnabled(false);
        }

        TextureAsset.preloadAll();
        skinManager = new SkinService();
        // VideoLayout's constructor reads settings and posts a resize(width, height) of this
        // controller through ThreadUtil.runOnMain.
        videoInfo = new VideoLayout();
        dialogs = new ScreenManager();

        routing = new GameInput();
        routing.insertInputProcessorFirst(dialogs.getSceneRoot());

        chat = new ConsoleScreen();

        ticker = new Ticker();
        ThreadUtil.runInThread(new Runnable() {
            @Override
            public void run() {
                ticker.load();
            }
        });

        vpn = new ScreenManager2();
        pidManager = new LobbyConnection(); pidManager.ensureClient();

        // Network warmup runs only in auto proxy mode. With no cached ping matrix, a probe starts
        // after 1.5 s; a cached matrix whose isComplete() is false gets a refresh after 1.5 s; a
        // complete one needs none. The tick scheduler then starts, and a tag check follows after 2
        // s.
        if ("auto".equals(settings.getProxyMode())) {
            final boolean hadCache = app.connect.PingTester.loadFromCache();
            if (!hadCache) {
                ThreadUtil.runDelayed(1500, new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.log(getClass().getSimpleName(),
                                "auto-mode warmup: no cached matrix, starting silent probe");
                        app.connect.PingTester.requestRun(null);
                    }
                });
            } else {
                // A cached matrix that does not cover every probe target is
                // refreshed in the background.
                final app.connect.PingMatrix cached = app.connect.PingTester.getMatrix();
                if (cached != null && !cached.isComplete()) {
                    Gdx.app.log(AppController.class.getSimpleName(),
                            "auto-mode warmup: cached matrix loaded but coverage incomplete, scheduling background refresh");
                    ThreadUtil.runDelayed(1500, new Runnable() {
                        @Override
                        public void run() {
                            app.connect.PingTester.requestRun(null);
                        }
                    });
                } else {
                    Gdx.app.log(AppController.class.getSimpleName(),
                            "auto-mode warmup: cached matrix loaded, no probe needed");
                }
            }
            app.connect.PingTickScheduler.start2();
            ThreadUtil.runDelayed(2000, new Runnable() {
                @Override public void run() { app.connect.NetTagChecker.check(); }
            });
        }

        // Opens any pending replay file after 1.2 s, whatever the proxy mode.
        ThreadUtil.runDelayed(1200, new Runnable() {
            @Override public void run() { ReplayManager.openPendingFile(); }
        });
    }

    /**
     * VideoLayout is resized first, so the screen state's resize and the actor invalidation below
     * use the new sizes. Dialog actors, the particle respawn and the console relayout are handled
     * only when vpn exists.
     */
    @Override
    public void resize(final int width, final int height) {
        videoInfo.resize(width, height);

        if (vpn != null) {
            final BaseScreen state = vpn.getState();

            if (state != null) {
                state.resize(width, height);
                if (!vpn.hasSession()) {
                    state.rebuildLayout();
                }
            }

            // getActors() and its size are read again on each pass; an out-of-range index is
            // logged and the loop goes on with the next index.
            for (int i = 0; i < dialogs.getSceneRoot().getActors().size; i++) {
                try {
                    ((f_2) dialogs.getSceneRoot().getActors().get(i)).invalidateHierarchy();
                } catch (ArrayIndexOutOfBoundsException ex) {
                    Gdx.app.error("Bad index", "@ 7");
                }
            }

            if (BackgroundParticles.getInstance().isActive()) {
                BackgroundParticles.getInstance().spawnParticles();
            }

            if (chat.isOpen()) {
                chat.relayout();
            }
        }
    }

    @Override
    public void render() {
        mainThread = Thread.currentThread();

        BaseScreen state = vpn.getState();
        final float rawDelta = Gdx.graphics.getDeltaTime();
        // Clamps the frame time to at most 0.05 s, so a 0.3 s stall advances the game by only 0.05
        // s.
        final float dt = rawDelta > 0.05f ? 0.05f : rawDelta;

        // ReplayManager may rescale the clamped delta; that same scaled value then drives the
        // screen, the dialog stage and the console.
        final float scaledDelta = ReplayManager.updateTimeScale(dt);
        if (state != null) state.render(scaledDelta);
        ReplayManager.initRecorder();

        final Batch batch = videoInfo.getBatch();
        // A screen that leaves the shared batch open has it closed here before the dialog stage
        // and console draw.
        if (batch.isDrawing()) batch.end();

        dialogs.getSceneRoot().act(scaledDelta);
        dialogs.getSceneRoot().draw();

        if (chat.isOpen()) {
            chat.act(scaledDelta);
            chat.draw();
        }

        if (ticker != null) ticker.tick();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void markInitialized() {
        this.initialized = true;
    }

    public boolean isUpdatePostponed() {
        return updatePostponed;
    }

    public void postponeUpdate() {
        this.updatePostponed = true;
    }

    public void e(final int width, final int height) {
        resize(width, height);
    }

    /**
     * Supplies the session and builds Levels from the config; getAccount() and getLevels() return
     * null until this runs.
     */
    public void attachSession(AuthSession account, LevelsConfig config) {
        this.account = account;
        this.levels = new Levels(config);
    }
}

/*
 * Switches the app between its screens and keeps the one live game. Most navigation methods build
 * a new BaseScreen and queue it through ThreadUtil.runOnMain to setState, which closes dialogs and
 * toasts, leaves fullscreen, releases the outgoing screen, shows the new one and re-runs the app
 * resize. The game is kept in session apart from state. Menu routes such as showStartScreen,
 * showLoading, resetToBase, showLobbyFor and connectAsync dispose it through clearSession, while
 * shop and skin screens only replace state and leave it alive behind them. connect, openReplay and
 * resumeGame put it back as the current state. Many public methods are aliases that forward to
 * these routines.
 */
package app.core;

import app.cell.PlayerShip;
import app.cell.WorldRenderer;
import app.chat.BackgroundParticles;
import app.chat.GameHud;
import app.donate.AchievementsScreen;
import app.donate.AiSkinsScreen;
import app.donate.CategoryScreen;
import app.donate.ClanPurchasingScreen;
import app.donate.DonateMenu;
import app.donate.DreamScreen;
import app.donate.InventoryScreen;
import app.donate.NickSkinDialog;
import app.donate.NoopScreen;
import app.donate.PlainSkinScreen;
import app.donate.PricesScreen;
import app.donate.SkinEditScreen;
import app.donate.SkinPurchasingScreen;
import app.donate.SkinUpgradeScreen;
import app.donate.StickerPackListScreen;
import app.donate.TestSkinScreen;
import app.game.GameMode;
import app.game.GameServer;
import n1.Texture;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.lobby.BalanceLogScreen;
import app.lobby.BaseScreen;
import app.lobby.ChallengesScreen;
import app.lobby.GameMenuScreen;
import app.lobby.GameScreen;
import app.lobby.MainMenuScreen;
import app.lobby.NewsScreen;
import app.lobby.PvpLobbyScreen;
import app.lobby.RatingScreen;
import app.lobby.RoomScreen;
import app.lobby.ServerListScreen;
import app.lobby.ServerSelectScreen;
import app.login.LobbyConnection;
import client.input.GameInput;
import app.model.Category;
import app.model.ClanInfo;
import app.model.Skin;
import com.badlogic.gdx.Gdx;
import replay.ReplayClip;
import replay.ReplayExporter;
import replay.ReplayManager;

public final class ScreenManager2 {
	/**
	 * The screen on show; setState releases it before replacing it, and the constructor sets it
	 * first, so it is non-null afterwards.
	 */
	private BaseScreen state;
	/**
	 * Built once in the constructor and handed to setState by every resetToBase, so the same
	 * instance is released when left and gets onShow again each time it comes back.
	 */
	private final PvpLobbyScreen events;
	/**
	 * The game screen, kept apart from state so it survives while another screen is shown; it is
	 * set by connect and openReplay and disposed and nulled by clearSession or stopSession.
	 */
	private GameScreen session;
	/**
	 * True once a game screen is built or resumed, false after the session is cleared; setReady
	 * can also set it from outside.
	 */
	private boolean ready;
	/**
	 * Set by rematch for its 150 ms wait so that a second rematch in that window does nothing.
	 */
	private boolean busy;
	/**
	 * One-shot flag: reload acts on it once and clears it.
	 */
	private boolean reloadPending;

	/**
	 * The main menu becomes the first state before events exists; setState already calls into
	 * AppController's dialogs and instance and reads the Gdx window size, so those must be up
	 * before this constructor runs.
	 */
	public ScreenManager2() {
		this.setState(new MainMenuScreen());
		this.events = new PvpLobbyScreen();
		BackgroundParticles.getInstance().setVisible(AppController.getSettings().isMenuBackgroundEnabled());
	}

	/**
	 * Disposing before nulling makes a second call a no-op, and ready is reset even when there was
	 * no session.
	 */
	final void clearSession() {
		if (this.session != null) {
			this.session.dispose();
			this.session = null;
		}

		this.ready = false;
	}

	/**
	 * Old dialogs and toasts go first so none outlives its screen. release on the outgoing screen
	 * runs before onShow on the new one. The final resize passes the current window size to the
	 * screen that has just come in. Passing the screen that is already current releases it and
	 * shows it again.
	 */
	final void setState(final BaseScreen newState) {
		AppController.getDialogs().closeDialogs();
		AppController.getDialogs().closeToasts();
		Platform.setFullscreen(false);
		if (this.state != null) {
			this.state.release();
		}
		this.state = newState;
		this.state.onShow();
		AppController.getInstance().resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public void restartGame() {
		// Returns at once: a worker thread polls until the data store stops loading, and only then
		// is the switch queued on the main thread.
		ThreadUtil.runInThread(new Runnable() {
			@Override
			public void run() {
				// wait until the data store has finished loading
				while (AppController.getDataStore().isLoading())
					;
				ThreadUtil.runOnMain(new Runnable() {
					@Override
					public void run() {
						// The session is cleared at switch time on the main thread, not when
						// restartGame is called as in showStartScreen.
						ScreenManager2.this.clearSession();
						AppController.getPidManager().enterMenu();
						ScreenManager2.this.setState(new ChallengesScreen());
						BackgroundParticles.getInstance().setVisible(AppController.getSettings().isScreenBackgroundEnabled());
					}
				});
			}
		});
	}

	public void showClan(final ClanInfo clan) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new ClanPurchasingScreen(clan));
			}
		});
	}

	public void openClan() {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				// The cast picks the single-argument ClanInfo constructor for a null clan.
				ScreenManager2.this.setState(new ClanPurchasingScreen((ClanInfo) null));
			}
		});
	}

	public void applyClanSkin(final ClanInfo clan, final Texture details, final String text) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new ClanPurchasingScreen(clan, details, text));
			}
		});
	}

	public void showMainMenu() {
		// These two calls run at once on the calling thread; only the DonateMenu switch is queued.
		// The session is not cleared, so a live game stays behind the shop.
		AppController.getPidManager().enterShop();
		AppController.getLevels().suspend();
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new DonateMenu());
			}
		});
	}

	public void openDream(final Skin config) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new DreamScreen(config));
			}
		});
	}

	public void quit() {
		// On WebGL this method does nothing. Elsewhere the notice and the shutdown happen before
		// the exit is queued on the main thread.
		if (!Platform.isWebGl()) {
			AppController.getDialogs().showNotice(LocalizedText.BYE.localizedText());
			AppController.getPidManager().shutdown();
			ThreadUtil.runOnMain(new Runnable() {
				@Override
				public void run() {
					Gdx.app.exit();
					Platform.isDesktop();
				}
			});
		}
	}

	public void showStartScreen() {
		// The session is disposed right away, while the menu switch waits for the main thread.
		this.clearSession();
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new MainMenuScreen());
				// The start dialog is shown after setState, which closes all dialogs, so it is not
				// closed by the switch.
				if (AppController.getSettings().isStartDialogPending()) {
					AppController.getDialogs().showStartDialog();
				}
				// Pairs with the suspend done by showMainMenu and showTestSkin.
				AppController.getLevels().restore();
				BackgroundParticles.getInstance().setVisible(AppController.getSettings().isMenuBackgroundEnabled());
			}
		});
	}

	public void showLoading(final boolean doConnect) {
		this.clearSession();
		AppController.getPidManager().enterMenu();
		// Keyboard focus on the dialog stage is dropped at call time, before the queued switch.
		AppController.getDialogs().getStage().setKeyboardFocus(null);
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new GameMenuScreen(doConnect));
				BackgroundParticles.getInstance().setVisible(AppController.getSettings().isScreenBackgroundEnabled());
			}
		});
	}

	public void connect(final GameServer serverData, final boolean spectator) {
		// All three must hold: a server, an address, and an address that is not empty. A server
		// whose address is "" goes to the else branch.
		if ((serverData != null) && (serverData.getAddress() != null) && (serverData.getAddress().length() != 0)) {
			AppController.getDialogs().getStage().setKeyboardFocus(null);

			// Whatever started the connect, the reconnect, rematch and join flags are cleared
			// before the game screen is built.
			AppController.getSettings().setReconnectPending(false);
			AppController.getSettings().setRematchPending(false);
			AppController.getSettings().setJoinPending(false);

			this.clearSession();
			ThreadUtil.runOnMain(new Runnable() {
				@Override
				public void run() {
					FontStyle.BLOB.getFont();
					// ready is set before the game screen is built and made the state, so it is
					// already true when setState shows it.
					ScreenManager2.this.ready = true;
					ScreenManager2.this.session = new GameScreen(serverData, spectator);
					ScreenManager2.this.setState(ScreenManager2.this.session);
					BackgroundParticles.getInstance().setVisible(false);
				}
			});
		}
		else {
			// The server id is added only when a server exists; a null server logs just "refusing
			// to connect: no address" and then goes to the start screen.
			Gdx.app.log("Screens", "refusing to connect: no address"
					+ (serverData == null ? "" : " (server id '" + serverData.getId() + "')"));
			this.showStartScreen();
		}
	}

	public void openNews() {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new NewsScreen());
			}
		});
	}

	public void openTransferPetricks() {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new NoopScreen());
			}
		});
	}

	public void openPrices() {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new PricesScreen());
			}
		});
	}

	public void resetToBase() {
		this.clearSession();
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				AppController.getPidManager().enterShop();
				// The shared lobby instance is reused, so whatever it held the last time it was
				// shown is still there.
				ScreenManager2.this.setState(ScreenManager2.this.events);
				BackgroundParticles.getInstance().setVisible(AppController.getSettings().isScreenBackgroundEnabled());
				// The panel of the connection manager is closed only if open, after the lobby is
				// shown.
				if (AppController.getPidManager().getPanel().isOpen()) {
					AppController.getPidManager().getPanel().close();
				}
			}
		});
	}

	public void openRatings(final boolean isVictory) {
		AppController.getPidManager().enterMenu();
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new RatingScreen(isVictory));
				BackgroundParticles.getInstance().setVisible(AppController.getSettings().isScreenBackgroundEnabled());
			}
		});
	}

	public void reconnectLater() {
		this.showStartScreen();
		// setState closes every dialog, so the pending dialog waits 50 ms and comes after the
		// queued start-screen switch instead of being closed by it.
		ThreadUtil.runDelayed(50, new Runnable() {
			@Override
			public void run() {
				AppController.getDialogs().showPendingDialog();
			}
		});
	}

	public void joinServer(final ReplayClip session) {
		// Plays the clip without exporting it.
		this.openReplay(session, false);
	}

	public void openReplay(final ReplayClip session, final boolean bake) {
		this.clearSession();
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				FontStyle.BLOB.getFont();
				// Only the address, server name and mode come from the clip; every other field is
				// an empty string or zero, and the mode name fills both GameMode fields.
				GameServer data = new GameServer("", "", 0, session.getServerAddress(), "", "", 0, 0, "", "", "",
						session.getServerName(), "", "", new GameMode(session.getModeName(), session.getModeName()), "on", "", "", 0, "", 0);
				ScreenManager2.this.ready = true;
				ScreenManager2.this.session = new GameScreen(data, true, true);
				ScreenManager2.this.setState(ScreenManager2.this.session);
				BackgroundParticles.getInstance().setVisible(false);
				// With bake, the exporter runs the clip and calls reconnectLater through the
				// callback it was given. Without it, ReplayManager plays the clip on the game
				// screen.
				if (bake) {
					ReplayExporter.start(session, new Runnable() {
						@Override
						public void run() {
							ScreenManager2.this.reconnectLater();
						}
					});
				}
				else {
					ReplayManager.playClip(session);
				}
			}
		});
	}

	public void showLobbyFor(final GameServer session) {
		this.clearSession();
		AppController.getPidManager().enterMenu();
		AppController.getSettings().setInGame(false);
		// Reads the current state's stage, so it relies on state being non-null, which holds after
		// the constructor.
		this.getState().getStage().setKeyboardFocus(null);
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new RoomScreen(session));
				// Chat is reset after the room screen is set.
				PlayerShip.resetChat();
				BackgroundParticles.getInstance().setVisible(AppController.getSettings().isScreenBackgroundEnabled());
			}
		});
	}

	public void connectAsync(final GameMode mode, final boolean spectator) {
		ThreadUtil.runInThread(new Runnable() {
			@Override
			public void run() {
				// wait until the data store has finished loading
				while (AppController.getDataStore().isLoading())
					;
				// With no server for the mode, only an error dialog appears; the screen and the
				// session stay as they were.
				if (AppController.getDataStore().findServer(mode) == null) {
					ThreadUtil.runOnMain(new Runnable() {
						@Override
						public void run() {
							AppController.getDialogs().showError(LocalizedText.CONNECTION_ERROR_TRY_AGAIN.localizedText());
						}
					});
				}
				else {
					ThreadUtil.runOnMain(new Runnable() {
						@Override
						public void run() {
							ScreenManager2.this.clearSession();
							AppController.getPidManager().enterMenu();
							ScreenManager2.this.setState(new ServerSelectScreen(mode, spectator));
							BackgroundParticles.getInstance().setVisible(AppController.getSettings().isScreenBackgroundEnabled());
						}
					});
				}
			}
		});
	}

	public void showSkin(final Skin user) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new SkinEditScreen(user));
			}
		});
	}

	public void showHdSkin(final Skin friend) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new SkinPurchasingScreen(friend));
			}
		});
	}

	public void openSkinHdShop() {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				// The casts here and in openSkinShop pick the single-Skin constructors with a null
				// skin.
				ScreenManager2.this.setState(new SkinPurchasingScreen((Skin) null));
			}
		});
	}

	public void applyHdSkin(final Skin details, final Texture config, final String text) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new SkinPurchasingScreen(details, config, text));
			}
		});
	}

	public void openSkinShop() {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new SkinEditScreen((Skin) null));
			}
		});
	}

	/**
	 * The four arguments pass in order to NickSkinDialog, which goes through setState as a full
	 * screen, so any open dialogs close.
	 */
	public void showMessage(final String keyboardTitle, final Texture callback, final o1.p_2 texture, final String message) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new NickSkinDialog(keyboardTitle, callback, texture, message));
			}
		});
	}

	/** The nick-and-skin purchase of a tested skin: the same screen as showMessage. */
	public void saveSkin(final String nick, final Texture skin, final o1.p_2 skinIcon, final String source) {
		this.showMessage(nick, skin, skinIcon, source);
	}

	/** Back from the PvP lobby: the game-mode menu, as setEnabled. */
	public void setActive(final boolean doConnect) {
		this.showLoading(doConnect);
	}

	/** The display layout, which PvpLobbyScreen fits to the window size when it shows. */
	public VideoLayout getCursorManager() {
		return AppController.getVideoInfo();
	}

	public void applySkin(final Skin user, final Texture config, final String text) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new SkinEditScreen(user, config, text));
			}
		});
	}

	public void openTransferSkin() {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new PlainSkinScreen());
			}
		});
	}

	public void showHdUpgrade(final Skin skin) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new SkinUpgradeScreen(skin));
			}
		});
	}

	public void upgradeToHd(final Skin skin, final Texture details, final String text) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new SkinUpgradeScreen(skin, details, text));
			}
		});
	}

	public void openStickerShop() {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new CategoryScreen());
			}
		});
	}

	public void showStickerPackList(final Category category, final float scrollPos) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new StickerPackListScreen(category, scrollPos));
			}
		});
	}

	public void showTestSkin() {
		// Unlike showTestSkinWithTexture, this does not clear the session; continueFromState calls
		// stopSession itself before coming here.
		AppController.getPidManager().enterShop();
		AppController.getLevels().suspend();
		// Like showLobbyFor, this needs a non-null current state for its stage.
		this.getState().getStage().setKeyboardFocus(null);
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new TestSkinScreen());
			}
		});
	}

	public void showTestSkinWithTexture(final Texture skipCallback) {
		AppController.getPidManager().enterShop();
		this.clearSession();
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new TestSkinScreen(skipCallback));
			}
		});
	}

	public void stopSession() {
		// The same steps as clearSession, open to callers outside the package.
		if (this.session != null) {
			this.session.dispose();
			this.session = null;
		}

		this.ready = false;
	}

	public void showInventory(final String categoryKey) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new InventoryScreen(categoryKey));
			}
		});
	}

	public BaseScreen getState() {
		return this.state;
	}

	public void openAccount(final boolean cosmeticsMode) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new InventoryScreen(cosmeticsMode));
			}
		});
	}

	public GameScreen getSession() {
		return this.session;
	}

	public GameHud getHud() {
		return (this.session != null) ? this.session.getHud() : null;
	}

	public WorldRenderer getWorld() {
		return (this.session != null) ? this.session.getLevel() : null;
	}

	public PvpLobbyScreen getEvents() {
		return this.events;
	}

	public boolean isReady() {
		return this.ready;
	}

	public boolean hasSession() {
		return this.session != null;
	}

	/**
	 * With no session there is nothing to leave, so nothing happens.
	 */
	public void continueFromState() {
		final GameScreen session = this.getSession();
		if (session == null) {
			return;
		}
		// Routing is cleared before any branch, so game input is reset whichever screen follows.
		AppController.getRouting().clear();
		// The branches are checked in order. A PvP game played in test-skin mode takes the
		// test-skin path. A challenge-mode game whose challenge is no longer active falls through
		// to the room screen.
		if (AppController.getSettings().isTestSkinMode()) {
			this.stopSession();
			this.showTestSkin();
		}
		else if (session.getRoom().getMode().getModeKey().equals("PVP")) {
			this.resetToBase();
		}
		else if (AppController.getSettings().isChallengeMode() && AppController.getSettings().isChallengeActive()) {
			this.restartGame();
		}
		else {
			this.showLobbyFor(session.getRoom());
		}
	}

	public void retryCurrent() {
		final GameScreen session = this.getSession();
		if (session == null) {
			return;
		}
		// Only a game that is not in test-skin mode, not in challenge mode and not under the "PVP"
		// mode key is retried by looking up a new server for the same mode as a player. Every
		// other game leaves through continueFromState. For example, a challenge game reaches
		// restartGame there when its challenge is active.
		if (!AppController.getSettings().isTestSkinMode() && !AppController.getSettings().isChallengeMode()
				&& !session.getRoom().getMode().getModeKey().equals("PVP")) {
			AppController.getRouting().clear();
			this.connectAsync(session.getRoom().getMode(), false);
		}
		else {
			this.continueFromState();
		}
	}

	public void rematch(final boolean spectator) {
		final GameScreen session = this.getSession();
		if ((session != null) && (!this.busy)) {
			// The server is taken before showLobbyFor disposes the session, since the delayed
			// connect needs it afterwards.
			final GameServer server = session.getRoom();
			this.busy = true;
			AppController.getRouting().clear();

			// The room screen is shown first; 150 ms later the game reconnects to the same server.
			showLobbyFor(server);
			AppController.getPidManager().enterShop();
			ThreadUtil.runDelayed(150, new Runnable() {
				@Override
				public void run() {
					// busy is cleared before connect, so a failing connect, which goes to the
					// start screen, still leaves rematch usable.
					ScreenManager2.this.busy = false;
					ScreenManager2.this.connect(server, spectator);
				}
			});
		}
	}

	public void resumeGame(final boolean aggressive) {
		AppController.getDialogs().getStage().setKeyboardFocus(null);
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				// The null check runs on the main thread, so a session cleared between the call
				// and the run is seen.
				if (ScreenManager2.this.session == null) {
					AppController.getPidManager().cancelResume();
					ScreenManager2.this.showStartScreen();
				}
				else {
					// aggressive forces a resume. Otherwise a fresh resume is asked for only when
					// PlayerShip has no samples, and neither call is made when it has some.
					if (aggressive) {
						AppController.getPidManager().resumeForced();
					}
					else if (PlayerShip.getSampleCount() == 0) {
						AppController.getPidManager().resumeFresh();
					}

					ScreenManager2.this.ready = true;
					// The kept game screen is made current again without being rebuilt.
					ScreenManager2.this.setState(ScreenManager2.this.session);
					BackgroundParticles.getInstance().setVisible(false);
					// The HUD here comes from AppController.getVpn, not from the session, and the
					// message is shown only when that HUD exists.
					GameHud game = AppController.getVpn().getHud();
					if (game != null) {
						game.showRebootingMessage();
					}
				}
			}
		});
	}

	void setReady(boolean versionIsNew) {
		// The resize is run again so the screens lay out for the new flag.
		this.ready = versionIsNew;
		AppController.getInstance().resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public void openAchievements() {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new AchievementsScreen());
			}
		});
	}

	public void openAiSkins() {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new AiSkinsScreen());
			}
		});
	}

	public void openBalanceLog(final boolean showFormat) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new BalanceLogScreen(showFormat));
				BackgroundParticles.getInstance().setVisible(AppController.getSettings().isScreenBackgroundEnabled());
			}
		});
	}

	public void showPauseMenu(final boolean dark) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new ServerListScreen(dark));
				BackgroundParticles.getInstance().setVisible(AppController.getSettings().isScreenBackgroundEnabled());
			}
		});
	}

	public void openPlay(final boolean doConnect) {
		this.showLoading(doConnect);
	}

	public void setEnabled(final boolean doConnect) {
		this.showLoading(doConnect);
	}

	/**
	 * This and the next seven methods all forward to showMainMenu, so each one opens the
	 * DonateMenu.
	 */
	public void openShop() {
		this.showMainMenu();
	}

	public void openDonateScreen() {
		this.showMainMenu();
	}

	public void showDonateScreen() {
		this.showMainMenu();
	}

	public void showShop() {
		this.showMainMenu();
	}

	public void closeDonate() {
		this.showMainMenu();
	}

	public void showClanListScreen() {
		this.showMainMenu();
	}

	public void refresh() {
		this.showMainMenu();
	}

	public void back() {
		this.showMainMenu();
	}

	/**
	 * This and the next three methods forward to showStartScreen.
	 */
	public void onBack() {
		this.showStartScreen();
	}

	public void onDonateMenuHidden() {
		this.showStartScreen();
	}

	public void resume() {
		this.showStartScreen();
	}

	public void closeReplay() {
		this.showStartScreen();
	}

	public void leaveMenu() {
		this.quit();
	}

	/**
	 * This and the next two methods forward to showTestSkin.
	 */
	public void openSkinTest() {
		this.showTestSkin();
	}

	public void prepareSkinTest() {
		this.showTestSkin();
	}

	public void resetState() {
		this.showTestSkin();
	}

	public void disconnect() {
		this.stopSession();
	}

	public void openChallenges() {
		this.restartGame();
	}

	public void setReloadPending(final boolean pending) {
		this.reloadPending = pending;
	}

	public void reload() {
		// Acts only when setReloadPending(true) came before; a second reload without a new set
		// does nothing.
		if (this.reloadPending) {
			this.reloadPending = false;
			this.restartGame();
		}
	}

	/**
	 * This and the next two methods forward to resetToBase.
	 */
	public void openPvp() {
		this.resetToBase();
	}

	public void returnToPvpLobby() {
		this.resetToBase();
	}

	public void exitRoom() {
		this.resetToBase();
	}

	public void startMode(final GameMode mode, final boolean spectator) {
		this.connectAsync(mode, spectator);
	}

	public void openLobby(final GameServer server) {
		this.showLobbyFor(server);
	}

	public void connect(final GameServer serverData) {
		// Joins as a player, not a spectator.
		this.connect(serverData, false);
	}

	/** The connection to the game server. */
	public app.login.LobbyConnection getClient() {
		return AppController.getPidManager();
	}

	public void quickJoin(final GameServer serverData, final boolean spectator) {
		this.connect(serverData, spectator);
	}

	public void startGame(final boolean spectator) {
		this.rematch(spectator);
	}

	/**
	 * This and the next three methods forward to continueFromState.
	 */
	public void exitToServers() {
		this.continueFromState();
	}

	public void leave() {
		this.continueFromState();
	}

	public void leaveRoom() {
		this.continueFromState();
	}

	public void exitGame() {
		this.continueFromState();
	}

	public void showCategories() {
		this.openStickerShop();
	}

	public void openCategory(final Category category, final float scrollPos) {
		this.showStickerPackList(category, scrollPos);
	}

	/**
	 * This and the next three methods forward to openAccount with the same flag.
	 */
	public void openSkinsScreen(final boolean cosmeticsMode) {
		this.openAccount(cosmeticsMode);
	}

	public void showNickScreen(final boolean cosmeticsMode) {
		this.openAccount(cosmeticsMode);
	}

	public void showSkins(final boolean cosmeticsMode) {
		this.openAccount(cosmeticsMode);
	}

	public void showClanScreen(final boolean cosmeticsMode) {
		this.openAccount(cosmeticsMode);
	}

	/**
	 * This and the next three methods forward to openAiSkins.
	 */
	public void openParentScreen() {
		this.openAiSkins();
	}

	public void showSkinsScreen() {
		this.openAiSkins();
	}

	public void showPurchases() {
		this.openAiSkins();
	}

	public void showClanTagScreen() {
		this.openAiSkins();
	}

	public void openSkinScreen(final Skin skin) {
		this.showSkin(skin);
	}

	public void openHdSkinScreen(final Skin skin) {
		this.showHdSkin(skin);
	}

	public void openSharedImage(final Texture texture) {
		// The same texture is the second argument and also wraps the third, and empty strings fill
		// the first and last.
		this.showMessage("", texture, new o1.p_2(texture), "");
	}

	public void startReplay(final ReplayClip clip, final boolean bake) {
		this.openReplay(clip, bake);
	}

	public void reloadMenu(final boolean later) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				// callers run this from an info dialog's OK (purchase done): close it and the item's dialog
				AppController.getDialogs().closeDialog();
				AppController.getDialogs().closeMessage();
				// Rebuilds the layout of the screen on show, without setState, so there is no
				// release, onShow or resize.
				if (ScreenManager2.this.state != null) {
					ScreenManager2.this.state.rebuildLayout();
				}
			}
		});
	}

	public void refreshSkins() {
		this.reloadMenu(false);
	}

	/**
	 * This and the next four getters return session as it is, null when there is no game.
	 */
	public GameScreen getGameScreen() {
		return this.session;
	}

	public GameScreen getScreen() {
		return this.session;
	}

	public GameScreen k() {
		return this.session;
	}

	public GameScreen getGameSession() {
		return this.session;
	}

	public GameScreen getTargetState() {
		return this.session;
	}

	public GameHud getGameHud() {
		return this.getHud();
	}

	public GameHud getHudStage() {
		return this.getHud();
	}

	public WorldRenderer getWorldRenderer() {
		// Passes straight to getWorld, so it is null without a session.
		return this.getWorld();
	}

	public WorldRenderer getRenderer() {
		return this.getWorld();
	}

	/**
	 * Each of these getters returns the one lobby instance made by the constructor.
	 */
	public PvpLobbyScreen getLobbyScreen() {
		return this.events;
	}

	public PvpLobbyScreen getPvpPanel() {
		return this.events;
	}

	public PvpLobbyScreen getLobby() {
		return this.events;
	}

	public PvpLobbyScreen getController() {
		return this.events;
	}

	/** The server of the game being played, null outside a game. */
	public GameServer getSelectedServer() {
		return (this.session != null) ? this.session.getRoom() : null;
	}

	/** The first own cell in the world, null while the player has none. */
	public PlayerShip getPlayer() {
		// With no session there is no world, so the result is null.
		WorldRenderer world = this.getWorld();
		if (world == null) {
			return null;
		}
		z1.SnapshotArray blobs = world.getBlobCells();
		// Walks the cells in index order and returns the first PlayerShip not being removed. A
		// ship that is being removed is skipped and the search goes on.
		for (int i = 0; i < blobs.f; ++i) {
			Object cell = blobs.get(i);
			if (cell instanceof PlayerShip && !((PlayerShip) cell).isRemoving()) {
				return (PlayerShip) cell;
			}
		}
		return null;
	}

	public BaseScreen getCurrentScreen() {
		return this.state;
	}

	public BaseScreen getMenu() {
		return this.state;
	}

	public BaseScreen top() {
		return this.state;
	}

	/**
	 * True only before the constructor's first setState has run.
	 */
	public boolean isEmpty() {
		return this.state == null;
	}

	public boolean isInGame() {
		// This and the next six methods return true only when a session exists and is the screen
		// on show; with a shop screen over a live game they return false.
		return this.session != null && this.state == this.session;
	}

	public boolean isConnected() {
		return this.session != null && this.state == this.session;
	}

	public boolean isPlaying() {
		return this.session != null && this.state == this.session;
	}

	public boolean isGameActive() {
		return this.session != null && this.state == this.session;
	}

	public boolean isGameScreenOpen() {
		return this.session != null && this.state == this.session;
	}

	public boolean isActive() {
		return this.session != null && this.state == this.session;
	}

	public boolean o() {
		return this.session != null && this.state == this.session;
	}

	public boolean hasRouting() {
		// Tells only whether a session exists, not whether it is on show.
		return this.hasSession();
	}

	/** the game's input lock (the death menu and the replay prompt set it): GameInput's */
	public void setInputEnabled(final boolean enabled) {
		AppController.getRouting().setInputEnabled(enabled);
	}

	public ScreenManager getDialogs() {
		return AppController.getDialogs();
	}

	/** Play (false) or spectate (true) again on the current server: the same as startGame. */
	public void setRunning(final boolean spectator) {
		this.rematch(spectator);
	}

	public void setMenuOpen(final boolean spectator) {
		this.rematch(spectator);
	}

	public void setChatOpen(final boolean spectator) {
		this.rematch(spectator);
	}

	/** Pausing a live game opens its menu, as the back key does. */
	public void setPaused(final boolean paused) {
		// Passing false does nothing, and neither does pausing without a session.
		if (paused && (this.session != null)) {
			this.session.handleBack();
		}
	}

	public boolean isSwitching() {
		// True only during the 150 ms a rematch waits before it reconnects.
		return this.busy;
	}

	public void navigateBack() {
		this.closeDonate();
	}

	public PvpLobbyScreen n() {
		return this.events;
	}

	public GameHud getCurrentBoard() {
		return this.getHud();
	}

	public LobbyConnection getConnection() {
		return AppController.getPidManager();
	}

	public ScreenManager2 getUpdateNotifier() {
		return this;
	}

	/** A newer version became known: the main menu is built again and offers it. */
	public void notifyNewVersion() {
		if (this.state instanceof MainMenuScreen) {
			// show is called on the screen directly instead of through setState, so dialogs stay
			// open and no resize runs; any other screen ignores the notice.
			this.state.show();
		}
	}

	/** Back from a game to the server's room screen. */
	public void joinServer(final GameServer server) {
		this.showLobbyFor(server);
	}

	public void joinServer(final GameServer serverData, final boolean spectator) {
		this.connect(serverData, spectator);
	}

	/** The player's own row in an achievement top opens the player's achievements. */
	public void show() {
		this.openAchievements();
	}

	/** True while a menu or dialog lies over the game. */
	public boolean isOverlayVisible() {
		// Asks the dialog manager, so the answer holds with or without a game.
		return AppController.getDialogs().isPopupShown() || AppController.getDialogs().isDialogShown();
	}

	public GameInput getInputHandler() {
		return AppController.getRouting();
	}
}

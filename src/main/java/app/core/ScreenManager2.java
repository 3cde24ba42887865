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
import app.model.Category;
import app.model.ClanInfo;
import app.model.Skin;
import app.util.Log;
import replay.ReplayClip;
import replay.ReplayExporter;
import replay.ReplayManager;

public final class ScreenManager2 {
	private BaseScreen state;
	private final PvpLobbyScreen events;
	private GameScreen session;
	private boolean ready;
	private boolean busy;

	public ScreenManager2() {
		this.setState(new MainMenuScreen());
		this.events = new PvpLobbyScreen();
		BackgroundParticles.getInstance().setVisible(AppController.getSettings().isMenuBackgroundEnabled());
	}

	final void clearSession() {
		if (this.session != null) {
			this.session.dispose();
			this.session = null;
		}

		this.ready = false;
	}

	final void setState(final BaseScreen newState) {
		AppController.getDialogs().closeDialogs();
		AppController.getDialogs().closeToasts();
		Platform.setFullscreen(false);
		if (this.state != null) {
			this.state.release();
		}
		this.state = newState;
		this.state.onShow();
		AppController.getInstance().resize(Log.Cursors.getWidth(), Log.Cursors.getHeight());
	}

	public void restartGame() {
		ThreadUtil.runInThread(new Runnable() {
			@Override
			public void run() {
				// wait until the data store has finished loading
				while (AppController.getDataStore().isLoading())
					;
				ThreadUtil.runOnMain(new Runnable() {
					@Override
					public void run() {
						ScreenManager2.this.clearSession();
						AppController.getPidManager().enterMenu();
						ScreenManager2.this.setState(new ChallengesScreen());
						BackgroundParticles.getInstance().setVisible(AppController.getSettings().isScreenBackgroundEnabled());
					}
				});
			}
		});
	}

	public void openPlayerScreen(final ClanInfo clan) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new ClanPurchasingScreen(clan));
			}
		});
	}

	public void openEmptyScreen() {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new ClanPurchasingScreen((ClanInfo) null));
			}
		});
	}

	public void openPlayerScreenWithDetails(final ClanInfo clan, final Texture details, final String text) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new ClanPurchasingScreen(clan, details, text));
			}
		});
	}

	public void showMainMenu() {
		AppController.getPidManager().enterShop();
		AppController.getLevels().suspend();
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new DonateMenu());
			}
		});
	}

	public void showItem(final Skin config) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new DreamScreen(config));
			}
		});
	}

	public void quit() {
		if (!Platform.isWebGl()) {
			AppController.getDialogs().showNotice(LocalizedText.BYE.localizedText());
			AppController.getPidManager().shutdown();
			ThreadUtil.runOnMain(new Runnable() {
				@Override
				public void run() {
					Log.Clipboard.exit();
					Platform.isDesktop();
				}
			});
		}
	}

	public void showStartScreen() {
		this.clearSession();
		if (AppController.getSettings().isStartDialogPending()) {
			AppController.getDialogs().showStartDialog();
		}
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new MainMenuScreen());
				AppController.getLevels().restore();
				BackgroundParticles.getInstance().setVisible(AppController.getSettings().isMenuBackgroundEnabled());
			}
		});
	}

	public void showLoading(final boolean doConnect) {
		this.clearSession();
		AppController.getPidManager().enterMenu();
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
		if ((serverData != null) && (serverData.getAddress() != null) && (serverData.getAddress().length() != 0)) {
			AppController.getDialogs().getStage().setKeyboardFocus(null);

			AppController.getSettings().setReconnectPending(false);
			AppController.getSettings().setRematchPending(false);
			AppController.getSettings().setJoinPending(false);

			this.clearSession();
			ThreadUtil.runOnMain(new Runnable() {
				@Override
				public void run() {
					FontStyle.BLOB.getFont();
					ScreenManager2.this.ready = true;
					ScreenManager2.this.session = new GameScreen(serverData, spectator);
					ScreenManager2.this.setState(ScreenManager2.this.session);
					BackgroundParticles.getInstance().setVisible(false);
				}
			});
		}
		else {
			Log.Clipboard.log("Screens", "refusing to connect: no address"
					+ (serverData == null ? "" : " (server id '" + serverData.getId() + "')"));
			this.showStartScreen();
		}
	}

	public void showHome() {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new NewsScreen());
			}
		});
	}

	public void showAbout() {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new NoopScreen());
			}
		});
	}

	public void showCredits() {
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
				ScreenManager2.this.setState(ScreenManager2.this.events);
				BackgroundParticles.getInstance().setVisible(AppController.getSettings().isScreenBackgroundEnabled());
				if (AppController.getPidManager().getPanel().isOpen()) {
					AppController.getPidManager().getPanel().close();
				}
			}
		});
	}

	public void showResult(final boolean isVictory) {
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
		ThreadUtil.runDelayed(50, new Runnable() {
			@Override
			public void run() {
				AppController.getDialogs().showPendingDialog();
			}
		});
	}

	public void joinServer(final ReplayClip session) {
		this.openReplay(session, false);
	}

	public void openReplay(final ReplayClip session, final boolean bake) {
		this.clearSession();
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				FontStyle.BLOB.getFont();
				GameServer data = new GameServer("", "", 0, session.getServerAddress(), "", "", 0, 0, "", "", "",
						session.getServerName(), "", "", new GameMode(session.getModeName(), session.getModeName()), "on", "", "", 0, "", 0);
				ScreenManager2.this.ready = true;
				ScreenManager2.this.session = new GameScreen(data, true, true);
				ScreenManager2.this.setState(ScreenManager2.this.session);
				BackgroundParticles.getInstance().setVisible(false);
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
		this.getState().getStage().setKeyboardFocus(null);
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new RoomScreen(session));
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

	public void showProfile(final Skin user) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new SkinEditScreen(user));
			}
		});
	}

	public void showFriend(final Skin friend) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new SkinPurchasingScreen(friend));
			}
		});
	}

	public void showEmptyFriend() {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new SkinPurchasingScreen((Skin) null));
			}
		});
	}

	public void showFriendWithDetails(final Skin details, final Texture config, final String text) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new SkinPurchasingScreen(details, config, text));
			}
		});
	}

	public void showEmptyProfile() {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new SkinEditScreen((Skin) null));
			}
		});
	}

	public void showMessage(final String keyboardTitle, final Texture callback, final app.ui.UiTexture texture, final String message) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new NickSkinDialog(keyboardTitle, callback, texture, message));
			}
		});
	}

	public void showProfileWithDetails(final Skin user, final Texture config, final String text) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new SkinEditScreen(user, config, text));
			}
		});
	}

	public void showPlainSkins() {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new PlainSkinScreen());
			}
		});
	}

	public void showSkinUpgrade(final Skin skin) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new SkinUpgradeScreen(skin));
			}
		});
	}

	public void showSkinUpgradeWithDetails(final Skin skin, final Texture details, final String text) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new SkinUpgradeScreen(skin, details, text));
			}
		});
	}

	public void showCategories() {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new CategoryScreen());
			}
		});
	}

	public void showStickerPacks(final Category category, final float scrollPos) {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new StickerPackListScreen(category, scrollPos));
			}
		});
	}

	public void showTestSkin() {
		AppController.getPidManager().enterShop();
		AppController.getLevels().suspend();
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

	public void showInventoryMode(final boolean cosmeticsMode) {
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

	public void continueFromState() {
		final GameScreen session = this.getSession();
		if (session == null) {
			return;
		}
		AppController.getRouting().clear();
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
			final GameServer server = session.getRoom();
			this.busy = true;
			AppController.getRouting().clear();

			showLobbyFor(server);
			AppController.getPidManager().enterShop();
			ThreadUtil.runDelayed(150, new Runnable() {
				@Override
				public void run() {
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
				if (ScreenManager2.this.session == null) {
					AppController.getPidManager().cancelResume();
					ScreenManager2.this.showStartScreen();
				}
				else {
					if (aggressive) {
						AppController.getPidManager().resumeForced();
					}
					else if (PlayerShip.getSampleCount() == 0) {
						AppController.getPidManager().resumeFresh();
					}

					ScreenManager2.this.ready = true;
					ScreenManager2.this.setState(ScreenManager2.this.session);
					BackgroundParticles.getInstance().setVisible(false);
					GameHud game = AppController.getVpn().getHud();
					if (game != null) {
						game.showRebootingMessage();
					}
				}
			}
		});
	}

	void setReady(boolean versionIsNew) {
		this.ready = versionIsNew;
		AppController.getInstance().resize(Log.Cursors.getWidth(), Log.Cursors.getHeight());
	}

	public void showSplashScreen() {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new AchievementsScreen());
			}
		});
	}

	public void showLogo() {
		ThreadUtil.runOnMain(new Runnable() {
			@Override
			public void run() {
				ScreenManager2.this.setState(new AiSkinsScreen());
			}
		});
	}

	public void showSettings(final boolean showFormat) {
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
}

/*
 * Holds the signed-in account's state (balance, owned skins, clans, sticker sets, achievements,
 * tower challenge, bonus cards, favorites and payment packs) and sends the requests that fill and
 * change it. Most operations build an ordered parameter map, create an HttpRequest stored in a
 * field that also acts as an in-flight guard, attach response, finish, error and destroy handlers,
 * and send it; the destroyer sets the field back to null so the next call can start. Response
 * handlers parse the body, pass its status through checkStatus, update the shared fields, and
 * reach the UI through AppController dialogs, often posted with ThreadUtil.runOnMain. A login's
 * finish listener saves the credentials, patches skin flags from the account manager and starts an
 * hourly token refresh. Payment flows either open a web page or run a store purchase thread; the
 * web paths set paymentPending so checkPaymentReturn can poll the balance afterwards.
 */
package app.login;

import app.account.AccountRegistration;
import app.billing.PurchaseResult;
import app.core.AppController;
import app.core.Platform;
import app.core.StringCodec;
import app.core.ThreadUtil;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.menu.BanDialog;
import app.model.Achievement;
import app.model.AchievementGroup;
import app.model.AchievementTier;
import app.model.BalanceLogEntry;
import app.model.BalancePack;
import app.model.BonusData;
import app.model.ChallengeStatus;
import app.model.ClanInfo;
import app.model.Currency;
import app.model.LevelData;
import app.model.Skin;
import app.model.StickerSet;
import app.model.TowerLevel;
import app.model.TowerRewardInfo;
import app.ui.Button;
import app.ui.TextLabel;
import z1.a0_2;
import z1.c_2;
import z1.y_2;
import z1.z_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

// Глобальный объект аккаунта
public final class UserAccount {

	/**
	 * Daemon timer that asks for a new session token; startRefreshTimer cancels the previous one
	 * before making a new one, so one successful login never leaves two schedules from this object
	 * running.
	 */
	private Timer refreshTimer;
	/**
	 * One-shot callback handed over by requestTokenWithCallback. The token response runs it and
	 * clears it, and the token error listener clears it without running it; both accesses take the
	 * account's monitor.
	 */
	private Runnable pendingTokenCallback;

	/**
	 * Called from the finish listeners of login and morda login. Cancelling first keeps repeated
	 * logins from stacking schedules. Timer(true) makes a daemon timer, and with 3,600,000 ms as
	 * both delay and period the first refresh comes one hour after login and then once an hour.
	 */
	private void startRefreshTimer() {
		synchronized (this) {
			if (refreshTimer != null) refreshTimer.cancel();
			refreshTimer = new Timer(true);
			refreshTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					// Credentials are read from settings on every tick, so an account switch is
					// picked up. requestToken returns at once when a token request is still
					// outstanding.
					requestToken(AppController.getSettings().getUserId(), AppController.getSettings().getPassword());
				}
			}, 3600000L, 3600000L);
		}
	}

	/**
	 * Owned nick skins; the purchase, upgrade and favorite handlers find entries by nick. getSkins
	 * returns null while logged out.
	 */
	c_2 skins;
	/**
	 * Owned sticker sets: buyStickerSet adds a set after an accepted response and sellStickerSet
	 * takes it out.
	 */
	c_2 stickerSets;
	/**
	 * AchievementGroup objects appended by applyProfile.
	 */
	List groups;
	/**
	 * Owned clan skins, matched by name in the purchase and favorite handlers.
	 */
	c_2 clans;
	/**
	 * Bonus cards built by applyBonusCards; cleared on logout and whenever an apply is made with
	 * reset set.
	 */
	c_2 bonuses;
	/**
	 * Set each time the user is sent to an external payment page (web payment, token redirect or
	 * bill). checkPaymentReturn consumes it once and polls the balance.
	 */
	private volatile boolean paymentPending = false;
	/**
	 * True while an automatic or silent login runs; login's finish listener clears it, as does a
	 * morda login that finishes without a redirect.
	 */
	boolean loginInProgress;
	List achievements;
	/**
	 * All-time and season level data returned by getProfile and getStats.
	 */
	LevelData profile;
	/**
	 * Ranking figures from applyProfile; when the response has no stats they fall back to rank
	 * 9999 of 10000 users with 0 points.
	 */
	int totalUsers;
	int totalPoints;
	int rank;
	/**
	 * Percent bonus on bought coins, used in validatePurchase's message and in openPayment's URL;
	 * applyBuff and a "pts_x" daily choice set it together with its end time.
	 */
	int buffPercent;
	/**
	 * End of the coin buff in epoch seconds; isBuffActive compares it with the current second, so
	 * the default 0 reads as inactive.
	 */
	long buffExpireTime;
	String picture;
	String favServer;
	String favNick;
	int level;
	/**
	 * End of the exp multiplier in epoch seconds; isExpActive compares it with the current second,
	 * so the default 0 reads as inactive.
	 */
	private long expExpireTime;
	/**
	 * Exp multiplier, taken from "kf" in applyExpFactor or from an "exp_x" daily choice.
	 */
	private int expFactor;
	String masterName;
	ChallengeStatus tower;
	c_2 towerLevels;
	c_2 towerRewards;
	/**
	 * Wall-clock milliseconds stamped when the user dismisses a purchase or upgrade success
	 * message, not when the response arrives.
	 */
	private long lastPurchaseTime;
	String serverName;
	String bio;
	/**
	 * Balance kept as the server's text. It may carry a decimal part such as ".0", which is why
	 * readers go through parseLeadingInt or strip ".0" before parsing.
	 */
	String balance;
	/**
	 * Change shown next to the balance: "(+n)", "(-n)" or null when equal, built by
	 * updateBalanceDelta.
	 */
	private String balanceDelta;
	String cashbackGlobal;
	String cashbackUser;
	String email;
	/**
	 * Gate for most getters: while false they return null, or "" for the token, session hash and
	 * master name.
	 */
	boolean loggedIn;
	String token;
	String sessionHash;
	c_2 balanceLog;
	float profanityAverage;
	boolean premium;
	/**
	 * Only read through getPendingState.
	 */
	int pendingState;
	String createdAt;
	/**
	 * When true at the end of a morda login, the finish listener skips saving credentials and
	 * every success step; the listener then sets it back to false on every finish.
	 */
	boolean mordaRedirect;
	/**
	 * Each HttpRequest field below doubles as an in-flight guard: non-null means that request is
	 * running, the method that starts it returns early, and its destroyer sets it back to null.
	 */
	private HttpRequest loginRequest;
	private HttpRequest mordaLoginRequest;
	private HttpRequest registerRequest;
	private CancelableThread payThread;
	private HttpRequest masterNameRequest;
	/**
	 * Shared by every shop action (favorite toggles, lobby and level toggles, skin saves and
	 * upgrades, sticker-set buy and sell), so only one of them can run at a time.
	 */
	private HttpRequest pendingRequest;
	/**
	 * Guard for requestToken.
	 */
	private HttpRequest tyndaRequest;
	private HttpRequest dailyOfferRequest;
	private HttpRequest balanceRequest;
	private HttpRequest balanceLogRequest;
	private HttpRequest nextLevelRequest;
	private HttpRequest towerRequest;

	/**
	 * Thread with a cooperative stop flag: cancel() only sets cancelled, which the openPayment
	 * worker checks after each 200 ms sleep. It does not interrupt the thread, so a worker blocked
	 * elsewhere keeps running.
	 */
	class CancelableThread extends Thread {
		private volatile boolean cancelled;

		public CancelableThread(Runnable runnable) {
			super(runnable);
		}

		public void cancel() {
			cancelled = true;
		}
	}

	/**
	 * Guard for fetchPacks; cleared by its destroyer.
	 */
	private HttpRequest packListRequest;

	/**
	 * Guard for createBill, so a second tap cannot open a second bill while one is being made.
	 */
	private HttpRequest billRequest;

	/**
	 * Favorite server names kept locally; addFavorite skips names already present and logout
	 * clears the list.
	 */
	c_2 favoriteNames;

	/**
	 * Created with no arguments; what it does depends on stored settings. With both a user id and
	 * a password stored it schedules a silent login 100 ms later, choosing loginMorda when the
	 * alternate-login flag is on. Without full credentials it posts the login dialog to the main
	 * thread unless the prompt is turned off in settings.
	 */
	public UserAccount() {

		favoriteNames = new c_2();

		// Both values must be non-empty; an id without a password counts as no stored account.
		if (AppController.getSettings().getUserId().length() > 0 && AppController.getSettings().getPassword().length() > 0) {
			ThreadUtil.runDelayed(100, new Runnable() {
				public void run() {

					if (AppController.getSettings().isMordaLogin()) {
						loginMorda(AppController.getSettings().getUserId(), AppController.getSettings().getPassword(), true);
					} else {
						login(AppController.getSettings().getUserId(), AppController.getSettings().getPassword(), true);
					}
					// Set after the call because loginMorda, unlike login, does not set the flag
					// itself.
					loginInProgress = true;
				}
			});
		} else {
			if (!AppController.getSettings().isLoginPromptDisabled()) {
				ThreadUtil.runOnMain(new Runnable() {
					public void run() {
						AppController.getDialogs().showLoginDialog();
					}
				});
			}
		}
	}

	/**
	 * Copies the "dream" node of a user entry into a skin. Three cases: a dream node for which I()
	 * is true gives its state and pause reason ("" when absent); a dream node for which it is
	 * false clears both; no dream node leaves the state untouched and sets the active flag from
	 * "dreamskin", false by default.
	 */
	static void applyDreamState(Skin skin, a0_2 jsonUser) {
		a0_2 dream = jsonUser.n("dream");
		if (dream != null && dream.I()) {
			skin.setState(
					dream.x("state", ""),
					dream.x("pause_why", ""));
			return;
		}
		if (dream != null) {
			skin.setState("", "");
			return;
		}
		skin.setActive(jsonUser.p("dreamskin", false));
	}

	/**
	 * Posts a favorite on or off for a skin or clan, returning at once if another shop request is
	 * running. On status "200" the handler sets the favorite flag to !reverse on the matching
	 * entries and returns true; any other status returns false. The finish listener hides the wait
	 * dialog and swaps the marker texture, and the destroyer hides the wait dialog and frees
	 * pendingRequest.
	 */
	private synchronized void sendFavoriteToggle(Map params, final Skin skin, final ClanInfo clan, final boolean reverse, final int loc) {
		if (pendingRequest != null) {
			return;
		}
		pendingRequest = new HttpRequest("POST", getDonateUrl(), params, false, 100000);
		pendingRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(String r) {
				h1.h_2.a.c("toggleFavRequest", r);

				y_2 jm = new y_2();
				HashMap<String, Object> json = jm.b(HashMap.class, r);
				String status = String.valueOf(json.get("status"));

				if (status.equals("200")) {
					if (skin != null) {
						// No break: every owned skin with that nick is updated, not only the
						// first.
						for (int i=0;i<skins.f;i++) {
							Skin s1 = (Skin)skins.get(i);
							if (s1.getNick().equals(skin.getNick())) {
								s1.setInFavorites(!reverse);
							}
						}
					}
					if (clan != null) {
						for (int i=0;i<clans.f;i++) {
							ClanInfo s1 = (ClanInfo)clans.get(i);
							if (s1.getName().equals(clan.getName())) {
								s1.setInFavorites(!reverse );
							}
						}
					}
					return true;
				} else {
					return false;
				}
			}
		});
		pendingRequest.setFinishListener(new HttpRequest.FinishListener() {
			@Override
			public void onFinish() {
				String message = LocalizedText.FAV_ADDED.localizedText();
				if (reverse) {
					message = LocalizedText.FAV_REMOVED.localizedText();
				}
				AppController.getDialogs().hideWait();
				// The marker is looked up by the name "favMarker" on the menu stage; anything that
				// is not a Button is left alone.
				v1.f_2 nb = AppController.getVpn().getMenu().getStage().f0().d1("favMarker");
				if (nb instanceof Button) {
					Button tb = (Button)nb;
					o1.p_2 t0 = TextureAsset.DONATE_FAVOURITE_SKIN.getTexture();
					// The OFF texture follows a removal (reverse true), the normal favorite
					// texture an addition.
					tb.setTexture(reverse ? TextureAsset.DONATE_FAVOURITE_SKIN_OFF.getTexture() : t0);
				}
			}
		});
		pendingRequest.setErrorListener(new HttpRequest.ErrorListener() {
			@Override
			public void onError(Throwable ex) {

				String message = LocalizedText.PURCHASE_CONFIRMATION_FAILED.localizedText();
				if (ex.getMessage() != null && ex.getMessage().length() > 0) {
					message += ": " + ex.getMessage();
				}
				AppController.getDialogs().showError(message);
			}
		});
		pendingRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				AppController.getDialogs().hideWait();
				pendingRequest = null;
			}
		});
		// Every shop POST turns HttpRequest's retry on failure off before sending.
		pendingRequest.setRetryOnFail(false);
		pendingRequest.send();
		// Raised after send(); the destroyer lowers it and clears the guard.
		AppController.getDialogs().showWait(LocalizedText.WAIT.localizedText());
	}

	/**
	 * Same request shape as sendFavoriteToggle, for servers. On status "200" the profile's
	 * favorite name list gains or loses name, and the finish listener swaps the "favServerMarker"
	 * texture. Errors show the try-again text with the exception message appended when it has one.
	 */
	private synchronized void sendFavoriteServerToggle(Map params, final String name, final boolean removal) {
		if (pendingRequest != null) {
			return;
		}
		pendingRequest = new HttpRequest("POST", getDonateUrl(), params, false, 100000);
		pendingRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(String r) {
				h1.h_2.a.c("toggleFavServerRequest", r);

				y_2 jm = new y_2();
				HashMap<String, Object> json = jm.b(HashMap.class, r);
				String status = String.valueOf(json.get("status"));

				if (status.equals("200")) {

					// A null name leaves the local list unchanged even when the server accepted
					// the change.
					if (name != null) {
						if (!removal) {
							AppController.getProfile().addFavorite(name);
						} else {
							AppController.getProfile().removeFavorite(name);
						}
					}
					return true;
				} else {
					return false;
				}
			}
		});
		pendingRequest.setFinishListener(new HttpRequest.FinishListener() {
			@Override
			public void onFinish() {
				String message = LocalizedText.FAV_ADDED.localizedText();
				if (removal) {
					message = LocalizedText.FAV_REMOVED.localizedText();
				}
				AppController.getDialogs().hideWait();
				v1.f_2 nb = AppController.getVpn().getMenu().getStage().f0().d1("favServerMarker");
				if (nb instanceof Button) {
					Button tb = (Button)nb;
					o1.p_2 t0 = TextureAsset.DONATE_FAVOURITE_SKIN.getTexture();
					tb.setTexture(removal ? TextureAsset.DONATE_FAVOURITE_SKIN_OFF.getTexture() : t0);
				}
			}
		});
		pendingRequest.setErrorListener(new HttpRequest.ErrorListener() {
			@Override
			public void onError(Throwable ex) {
				String message = LocalizedText.ERROR_TRY_AGAIN.localizedText();
				if (ex.getMessage() != null && ex.getMessage().length() > 0) {
					message += ": " + ex.getMessage();
				}
				AppController.getDialogs().showError(message);
			}
		});
		pendingRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				AppController.getDialogs().hideWait();
				pendingRequest = null;
			}
		});
		pendingRequest.setRetryOnFail(false);
		pendingRequest.send();
		AppController.getDialogs().showWait(LocalizedText.WAIT.localizedText());
	}

	/**
	 * Posts the lobby invisibility toggle; the server replies with the new state in "value". On
	 * status "200" pvp stats are refreshed, then "on" or "off" sets the local setting and returns
	 * true; any other value, or any other status, returns false.
	 */
	private synchronized void sendLobbyInvisible(Map params) {
		if (pendingRequest != null) {
			return;
		}
		pendingRequest = new HttpRequest("POST", getDonateUrl(), params, false, 100000);
		pendingRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(String r) {
				h1.h_2.a.c("toggleHideInPvpLobby", r);

				y_2 jm = new y_2();
				HashMap<String, Object> json = jm.b(HashMap.class, r);
				String status = String.valueOf(json.get("status"));

				if (status.equals("200")) {

					String value = String.valueOf(json.get("value"));
					// Runs on every "200" reply, before the value is checked.
					AppController.getPidManager().getPvpStats().refresh();

					if (value.equals("on")) {
						AppController.getSettings().setLobbyInvisible(true);
						return true;
					} else if (value.equals("off")) {
						AppController.getSettings().setLobbyInvisible(false);
						return true;
					}
				}

				return false;
			}
		});
		pendingRequest.setFinishListener(new HttpRequest.FinishListener() {
			@Override
			public void onFinish() {
				String message = LocalizedText.FAV_ADDED.localizedText();

				AppController.getDialogs().hideWait();
			}
		});
		pendingRequest.setErrorListener(new HttpRequest.ErrorListener() {
			@Override
			public void onError(Throwable ex) {
				String message = LocalizedText.ERROR_TRY_AGAIN.localizedText();
				if (ex.getMessage() != null && ex.getMessage().length() > 0) {
					message += ": " + ex.getMessage();
				}
				AppController.getDialogs().showError(message);
			}
		});
		pendingRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				AppController.getDialogs().hideWait();
				pendingRequest = null;
			}
		});
		pendingRequest.setRetryOnFail(false);
		pendingRequest.send();
		AppController.getDialogs().showWait(LocalizedText.WAIT.localizedText());
	}

	/**
	 * Same shape as the lobby toggle, for hiding levels. "on" or "off" updates the local setting
	 * and also sends command 70 with 1 or 0 through GamePacketHandler; other values and statuses
	 * return false.
	 */
	private synchronized void sendHideLevels(Map params) {
		if (pendingRequest != null) {
			return;
		}
		pendingRequest = new HttpRequest("POST", getDonateUrl(), params, false, 100000);
		pendingRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(String r) {
				h1.h_2.a.c("toggleHideLevels", r);

				y_2 jm = new y_2();
				HashMap<String, Object> json = jm.b(HashMap.class, r);
				String status = String.valueOf(json.get("status"));

				if (status.equals("200")) {

					String value = String.valueOf(json.get("value"));

					if (value.equals("on")) {
						AppController.getSettings().setLevelsHidden(true);
						GamePacketHandler.sendCommand70(1);
						return true;
					} else if (value.equals("off")) {
						AppController.getSettings().setLevelsHidden(false);
						GamePacketHandler.sendCommand70(0);
						return true;
					}
				}

				return false;
			}
		});
		pendingRequest.setFinishListener(new HttpRequest.FinishListener() {
			@Override
			public void onFinish() {
				String message = LocalizedText.FAV_ADDED.localizedText();

				AppController.getDialogs().hideWait();
			}
		});
		pendingRequest.setErrorListener(new HttpRequest.ErrorListener() {
			@Override
			public void onError(Throwable ex) {
				String message = LocalizedText.ERROR_TRY_AGAIN.localizedText();
				if (ex.getMessage() != null && ex.getMessage().length() > 0) {
					message += ": " + ex.getMessage();
				}
				AppController.getDialogs().showError(message);
			}
		});
		pendingRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				AppController.getDialogs().hideWait();
				pendingRequest = null;
			}
		});
		pendingRequest.setRetryOnFail(false);
		pendingRequest.send();
		AppController.getDialogs().showWait(LocalizedText.WAIT.localizedText());
	}

	/**
	 * Sends a skin create or edit with the texture attached, if any. When checkStatus accepts the
	 * reply it stores a new balance if given, reads the "newobject" fields with defaults and
	 * rebuilds the local entry: "nickskin" and "nickskinhd" give a Skin, "clanskin" a ClanInfo,
	 * and any other type returns false. An entry with the same nick or name is updated at its
	 * index; otherwise the new one is appended. The success message says changes saved for an edit
	 * and item purchased otherwise.
	 */
	private synchronized void sendSkinPurchase(Map params, final n1.Texture texture, final boolean edit) {
		if (pendingRequest != null) {
			return;
		}
		pendingRequest = new HttpRequest("POST", getDonateUrl(), params, false, 100000);
		pendingRequest.setSkin(texture);
		pendingRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(String r) {
				h1.h_2.a.c("buyingRequest", r);

				y_2 jm = new y_2();
				HashMap<String, Object> json = jm.b(HashMap.class, r);
				String status = String.valueOf(json.get("status"));

				if (checkStatus(status, (String)json.get("descr"))) {
					if (json.containsKey("newbalance")) {
						// The new balance is stored as text and the balance log is fetched again
						// so its entries match.
						balance = String.valueOf(json.get("newbalance"));
						requestBalanceLog(AppController.getSettings().getUserId(), AppController.getSettings().getPassword());
					}
					a0_2 jo = (a0_2)json.get("newobject");
					String title = jo.x("title", "");
					String type = jo.x("type", "");
					boolean invisible = jo.p("invisible", false);
					boolean rotating = jo.p("rotating", false);
					boolean publicNameLatter = jo.p("publicinvisiblenick", false);
					boolean transparent = jo.p("transparent", false);
					int stickerset = jo.t("stickerset", 0);
					String spass = jo.x("actualpass", "");
					int id = jo.t("actualskin", 0);
					int pass = jo.t("pass", 0);

					// Reported for every accepted reply, before the object type is checked.
					NeurogenService.getInstance().reportApplied(title, id);
					if (type.equals("nickskin") || type.equals("nickskinhd")) {
						// The hidden-nick flag is invisible OR publicinvisiblenick: invisible
						// false and publicinvisiblenick true still gives true. The HD flag comes
						// only from the type "nickskinhd".
						Skin skin = new Skin(title, pass, id, spass, (invisible || publicNameLatter), rotating, transparent, stickerset, type.equals("nickskinhd"), false);
						boolean found = false;
						for (int i=0;i<skins.f;i++) {
							Skin s = (Skin)skins.get(i);
							if (s.getNick().equals(skin.getNick())) {
								found = true;
								skins.n(i);
								skins.j(i, skin);
								// The account manager receives the same new object, so its copy
								// matches the local list.
								AppController.getAccountManager().updateSkin(skin);
								if (texture != null) {
									// The uploaded texture is built on the main thread and bound
									// to the skin id from the reply, not to the id the old entry
									// had.
									ThreadUtil.runOnMain(new Runnable() {
										public void run() {
											o1.p_2 finalTexture = AppController.getSkinManager().createTexture(texture);
											AppController.getSkinManager().setSkinTexture(skin.getSkinId(), finalTexture);
										}
									});
								}
								break;
							}
						}
						if (!found) {
							skins.b(skin);
							AppController.getAccountManager().updateSkin(skin);
							if (texture != null) {
								ThreadUtil.runOnMain(new Runnable() {
									public void run() {
										o1.p_2 finalTexture = AppController.getSkinManager().createTexture(texture);
										AppController.getSkinManager().setSkinTexture(skin.getSkinId(), finalTexture);
									}
								});
							}
						}
						return true;
					} else if (type.equals("clanskin")) {
						// Clan entries take title, pass, id, password and the transparent flag;
						// the nick flags and sticker set do not apply here.
						ClanInfo clan = new ClanInfo(title, pass, id, spass, 0, transparent, false);
						boolean found = false;
						for (int i=0;i<clans.f;i++) {
							ClanInfo s = (ClanInfo)clans.get(i);
							if (s.getName().equals(clan.getName())) {
								found = true;
								clans.n(i);
								clans.j(i, clan);
								AppController.getAccountManager().updateClan(clan);
								if (texture != null) {
									ThreadUtil.runOnMain(new Runnable() {
										public void run() {
											o1.p_2 finalTexture = AppController.getSkinManager().createTexture(texture);
											AppController.getSkinManager().setSkinTexture(clan.getSkinId(), finalTexture);
										}
									});
								}
								break;
							}
						}
						if (!found) {
							clans.b(clan);
							AppController.getAccountManager().updateClan(clan);
							if (texture != null) {
								ThreadUtil.runOnMain(new Runnable() {
									public void run() {
										o1.p_2 finalTexture = AppController.getSkinManager().createTexture(texture);
										AppController.getSkinManager().setSkinTexture(clan.getSkinId(), finalTexture);
									}
								});
							}
						}
						return true;
					}

					return false;
				} else {
					return false;
				}
			}
		});
		pendingRequest.setFinishListener(new HttpRequest.FinishListener() {
			@Override
			public void onFinish() {
				String message = edit ? LocalizedText.CHANGES_SAVED.localizedText() : LocalizedText.ITEM_PURCHASED.localizedText();
				message += ". " + LocalizedText.WE_NEED_SOME_TIME.localizedText();
				AppController.getDialogs().showInfo(message, new Runnable() {
					public void run() {
						// Runs when the info dialog is dismissed: the menu reloads and
						// lastPurchaseTime is stamped then.
						AppController.getVpn().reloadMenu(true);
						lastPurchaseTime = System.currentTimeMillis();
					}
				});
			}
		});
		pendingRequest.setErrorListener(new HttpRequest.ErrorListener() {
			@Override
			public void onError(Throwable ex) {
				String message = LocalizedText.PURCHASE_CONFIRMATION_FAILED.localizedText();
				if (ex.getMessage() != null && ex.getMessage().length() > 0) {
					message += ": " + ex.getMessage();
				}
				AppController.getDialogs().showError(message);
			}
		});
		pendingRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				AppController.getDialogs().hideWait();
				pendingRequest = null;
			}
		});
		pendingRequest.setRetryOnFail(false);
		pendingRequest.send();
		AppController.getDialogs().showWait(LocalizedText.WAIT.localizedText());
	}

	/**
	 * Like sendSkinPurchase, with setTestSkin(oldSkinName) on the request and no NeurogenService
	 * report. For nick skins with oldSkinName set, the local file
	 * engine/testskins/<oldSkinName>.png is copied on the main thread to engine/serverskins/<new
	 * id>.png and the test skin is cleared from settings, in place of building a texture from the
	 * upload. Clan skins behave as in sendSkinPurchase.
	 */
	private synchronized void sendSkinPurchaseWithTest(Map params, final n1.Texture texture, final boolean edit, final String oldSkinName) {
		if (pendingRequest != null) {
			return;
		}
		pendingRequest = new HttpRequest("POST", getDonateUrl(), params, false, 100000);
		pendingRequest.setSkin(texture);
		pendingRequest.setTestSkin(oldSkinName);
		pendingRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(String r) {
				h1.h_2.a.c("buyingRequest", r);

				y_2 jm = new y_2();
				HashMap<String, Object> json = jm.b(HashMap.class, r);
				String status = String.valueOf(json.get("status"));

				if (checkStatus(status, (String)json.get("descr"))) {
					if (json.containsKey("newbalance")) {
						balance = String.valueOf(json.get("newbalance"));
						requestBalanceLog(AppController.getSettings().getUserId(), AppController.getSettings().getPassword());
					}
					a0_2 jo = (a0_2)json.get("newobject");
					String title = jo.x("title", "");
					String type = jo.x("type", "");
					boolean invisible = jo.p("invisible", false);
					boolean rotating = jo.p("rotating", false);
					boolean publicNameLatter = jo.p("publicinvisiblenick", false);
					boolean transparent = jo.p("transparent", false);
					int stickerset = jo.t("stickerset", 0);
					String spass = jo.x("actualpass", "");
					int id = jo.t("actualskin", 0);
					int pass = jo.t("pass", 0);

					if (type.equals("nickskin") || type.equals("nickskinhd")) {
						Skin skin = new Skin(title, pass, id, spass, (invisible || publicNameLatter), rotating, transparent, stickerset, type.equals("nickskinhd"), false);
						boolean found = false;
						for (int i=0;i<skins.f;i++) {
							Skin s = (Skin)skins.get(i);
							if (s.getNick().equals(skin.getNick())) {
								found = true;
								skins.n(i);
								skins.j(i, skin);
								AppController.getAccountManager().updateSkin(skin);
								// The upload texture is used only when there is no test skin to
								// copy.
								if (texture != null && oldSkinName == null) {
									ThreadUtil.runOnMain(new Runnable() {
										public void run() {
											o1.p_2 finalTexture = AppController.getSkinManager().createTexture(texture);
											AppController.getSkinManager().setSkinTexture(skin.getSkinId(), finalTexture);
										}
									});
								}
								if (oldSkinName != null) {
									ThreadUtil.runOnMain(new Runnable() {
										public void run() {
											m1.a_2 source = AppController.getSettings().getFiles().a("engine/testskins/" + oldSkinName + ".png");
											// The copy runs only when source.j() is true; a copy
											// exception is logged and the test skin setting is
											// kept.
											if (source.j()) {
												m1.a_2 target = AppController.getSettings().getFiles().a("engine/serverskins/" + id + ".png");
												try {
													source.d(target);
													AppController.getSettings().clearTestSkin(oldSkinName);
												} catch (Exception e) {
													h1.h_2.a.e("Skin copy error", e.getMessage());
												}
											}
										}
									});
								}
								break;
							}
						}
						if (!found) {
							skins.b(skin);
							AppController.getAccountManager().updateSkin(skin);
							if (texture != null && oldSkinName == null) {
								ThreadUtil.runOnMain(new Runnable() {
									public void run() {
										o1.p_2 finalTexture = AppController.getSkinManager().createTexture(texture);
										AppController.getSkinManager().setSkinTexture(skin.getSkinId(), finalTexture);
									}
								});
							}
							if (oldSkinName != null) {
								ThreadUtil.runOnMain(new Runnable() {
									public void run() {
										m1.a_2 source = AppController.getSettings().getFiles().a("engine/testskins/" + oldSkinName + ".png");
										if (source.j()) {
											m1.a_2 target = AppController.getSettings().getFiles().a("engine/serverskins/" + id + ".png");
											try {
												source.d(target);
												AppController.getSettings().clearTestSkin(oldSkinName);
											} catch (Exception e) {
												h1.h_2.a.e("Skin copy error", e.getMessage());
											}
										}
									}
								});
							}

						}
						return true;
					} else if (type.equals("clanskin")) {
						ClanInfo clan = new ClanInfo(title, pass, id, spass, 0, transparent, false);
						boolean found = false;
						for (int i=0;i<clans.f;i++) {
							ClanInfo s = (ClanInfo)clans.get(i);
							if (s.getName().equals(clan.getName())) {
								found = true;
								clans.n(i);
								clans.j(i, clan);
								AppController.getAccountManager().updateClan(clan);
								if (texture != null) {
									ThreadUtil.runOnMain(new Runnable() {
										public void run() {
											o1.p_2 finalTexture = AppController.getSkinManager().createTexture(texture);
											AppController.getSkinManager().setSkinTexture(clan.getSkinId(), finalTexture);
										}
									});
								}
								break;
							}
						}
						if (!found) {
							clans.b(clan);
							AppController.getAccountManager().updateClan(clan);
							if (texture != null) {
								ThreadUtil.runOnMain(new Runnable() {
									public void run() {
										o1.p_2 finalTexture = AppController.getSkinManager().createTexture(texture);
										AppController.getSkinManager().setSkinTexture(clan.getSkinId(), finalTexture);
									}
								});
							}
						}
						return true;
					}

					return false;
				} else {
					return false;
				}
			}
		});
		pendingRequest.setFinishListener(new HttpRequest.FinishListener() {
			@Override
			public void onFinish() {
				String message = edit ? LocalizedText.CHANGES_SAVED.localizedText() : LocalizedText.ITEM_PURCHASED.localizedText();
				message += ". " + LocalizedText.WE_NEED_SOME_TIME.localizedText();
				AppController.getDialogs().showInfo(message, new Runnable() {
					public void run() {
						AppController.getVpn().reloadMenu(true);
						lastPurchaseTime = System.currentTimeMillis();
					}
				});
			}
		});
		pendingRequest.setErrorListener(new HttpRequest.ErrorListener() {
			@Override
			public void onError(Throwable ex) {
				String message = LocalizedText.PURCHASE_CONFIRMATION_FAILED.localizedText();
				if (ex.getMessage() != null && ex.getMessage().length() > 0) {
					message += ": " + ex.getMessage();
				}
				AppController.getDialogs().showError(message);
			}
		});
		pendingRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				AppController.getDialogs().hideWait();
				pendingRequest = null;
			}
		});
		pendingRequest.setRetryOnFail(false);
		pendingRequest.send();
		AppController.getDialogs().showWait(LocalizedText.WAIT.localizedText());
	}

	/**
	 * Decides whether a server status means success: "200", "413", "902" and "913" return true.
	 * Any other status is logged and then either opens a dedicated dialog (ban, password recovery,
	 * the two retry groups) and returns false, or shows an error and returns false. For listed
	 * codes without a text of their own the server's description stays the message; codes with a
	 * text replace it; unlisted codes get the generic failure text.
	 */
	final boolean checkStatus(String status, String description) {

		if (status != null && status.equals("200")) {

			return true;
		} else {
			h1.h_2.a.e("checkStatus", status + " (" + description + ")");
			// The description from the reply is the default message; an absent one becomes "".
			String errorString = description != null
					? description
					: "";
			// Callers pass String.valueOf(json.get("status")), so a missing status arrives as the
			// text "null" and is handled like null or empty. A real null skips the parenthesised
			// suffix below; the text "null" still gets " (null)".
			if (status == null || status.length() == 0 || status.equals("null")) {
				errorString = LocalizedText.OPERATION_FAILED.localizedText();
			} else if (status.equals("803")) {
				errorString = LocalizedText.YOU_FORGOT_THE_HDSKIN_FILE.localizedText();
			} else if (status.equals("401")) {
				errorString = LocalizedText.COMPLETE_DATA_NOT_PROVIDED.localizedText();
			} else if (status.equals("402")) {
				errorString = LocalizedText.ID_NOT_FOUND.localizedText();
			} else if (status.equals("4031")) {
				errorString = LocalizedText.ACCOUNT_IS_BANNED_LONG.localizedText();
				// The ban dialog replaces the generic error dialog, so this returns before it.
				AppController.getDialogs().showBannedDialog(errorString);
				return false;
			} else if (status.equals("403")) {
				errorString = LocalizedText.RECOVER_PASS.localizedText();
				// The recovery dialog replaces the generic error dialog, so this returns before
				// it.
				AppController.getDialogs().showRecoverPasswordDialog(errorString);
				return false;
			} else if (status.equals("405")) {
				errorString = LocalizedText.REGISTRATION_FAILED.localizedText() + ". " + LocalizedText.NOT_ENOUGH_DATA.localizedText();
			} else if (status.equals("406")) {
				errorString = LocalizedText.REGISTRATION_FAILED.localizedText() + ". " + LocalizedText.USER_ALREADY_EXISTS.localizedText();
			} else if (status.equals("410")) {
			} else if (status.equals("411")) {
			} else if (status.equals("412")) {
			} else if (status.equals("413")) {
				return true;
			} else if (status.equals("415")) {
			} else if (status.equals("444") || status.equals("445") || status.equals("446") || status.equals("4448") || status.equals("4522")) {
				// Retry runs on the main thread: with stored credentials it shows the master-name
				// message, then the prompt, whose value goes to setMasterName; without them it
				// opens the login dialog. Cancel calls cancelRetry. The status is not appended and
				// no error dialog follows.
				AppController.getDialogs().showConfirmDialog("Error", description, LocalizedText.RETRY.localizedText(), LocalizedText.CANCEL.localizedText(), new Runnable(){
					public void run() {
						ThreadUtil.runOnMain(new Runnable() {
							public void run() {
								AppController.getDialogs().closeConfirmDialog();
								if (AppController.getSettings().getUserId().length() > 0 && AppController.getSettings().getPassword().length() > 0) {
									AppController.getDialogs().showMessageDialog(LocalizedText.MASTER_NAME_UPDATE.localizedText(), LocalizedText.MASTER_NAME_DESC.localizedText(),
											LocalizedText.OK.localizedText(), new Runnable() {
												@Override
												public void run() {
													AccountRegistration.promptMasterNameFor(new Platform.Listener() {
														@Override
														public void onValue(Object value) {
															saveMasterName((String) value);
														}

														public void saveMasterName(String masterName) {
															setMasterName(AppController.getSettings().getUserId(), AppController.getSettings().getPassword(), masterName);
														}
													});
												}
											}, null);
								} else {
									AppController.getDialogs().showLoginDialog();
								}
							}
						});
					}
				},  new Runnable(){
					public void run() {
						AppController.getDialogs().cancelRetry();
					}
				},  null);
				return false;
			} else if (status.equals("4451") || status.equals("4452")) {
				// Same dialog, but retry always leads to the login dialog.
				AppController.getDialogs().showConfirmDialog("Error", description, LocalizedText.RETRY.localizedText(), LocalizedText.CANCEL.localizedText(), new Runnable(){
					public void run() {
						ThreadUtil.runOnMain(new Runnable() {
							public void run() {
								AppController.getDialogs().closeConfirmDialog();
								AppController.getDialogs().showLoginDialog();
							}
						});
					}
				},  new Runnable(){
					public void run() {
						AppController.getDialogs().cancelRetry();
					}
				},  null);
				return false;
			} else if (status.equals("600")) {
			} else if (status.equals("601")) {
			} else if (status.equals("602")) {
			} else if (status.equals("603")) {
			} else if (status.equals("604")) {
			} else if (status.equals("605")) {
			} else if (status.equals("606")) {
			} else if (status.equals("607")) {
			} else if (status.equals("608")) {
			} else if (status.equals("609")) {
			} else if (status.equals("610")) {
			} else if (status.equals("611")) {
			} else if (status.equals("612")) {
			} else if (status.equals("613")) {
			} else if (status.equals("614")) {
			} else if (status.equals("615")) {
			} else if (status.equals("616")) {
			} else if (status.equals("617")) {
			} else if (status.equals("618")) {
			} else if (status.equals("619")) {
			} else if (status.equals("620")) {
			} else if (status.equals("621")) {
			} else if (status.equals("700")) {
			} else if (status.equals("701")) {
			} else if (status.equals("702")) {
			} else if (status.equals("703")) {
			} else if (status.equals("704")) {
			} else if (status.equals("705")) {
			} else if (status.equals("706")) {
			} else if (status.equals("707")) {
			} else if (status.equals("708")) {
			} else if (status.equals("709")) {
			} else if (status.equals("710")) {
			} else if (status.equals("711")) {
			} else if (status.equals("712")) {
			} else if (status.equals("713")) {
			} else if (status.equals("716")) {
			} else if (status.equals("717")) {
			} else if (status.equals("718")) {
			} else if (status.equals("719")) {
			} else if (status.equals("720")) {
			} else if (status.equals("721")) {
			} else if (status.equals("729")) {
			} else if (status.equals("731")) {
			} else if (status.equals("7311")) {
			} else if (status.equals("732")) {
			} else if (status.equals("900")) {
			} else if (status.equals("901")) {
			} else if (status.equals("902")) {
				return true;
			} else if (status.equals("910")) {
			} else if (status.equals("913")) {
				return true;
			} else {
				errorString = LocalizedText.OPERATION_FAILED.localizedText();
			}
			// Example: "605" with description "Not enough" shows "Not enough (605)"; "999" shows
			// the generic failure text plus " (999)"; "803" shows the HD-file text plus " (803)".
			if (status != null) {
				errorString += " (" + status + ")";
			}
			AppController.getDialogs().showError(errorString);
			return false;
		}
	}

	/**
	 * Turns an epoch-second deadline into "HH:MM:SS" of time left. Example: 3725 s left gives 1
	 * hour, (3725 % 3600) / 60 = 2 minutes and 3725 % 60 = 5 seconds, so "01:02:05". Hours are not
	 * capped, so 90000 s gives "25:00:00"; a deadline in the past gives "00:00:00".
	 */
	public static String formatCountdown(long targetSeconds) {

		long now = System.currentTimeMillis() / 1000;
		long remaining = targetSeconds - now;

		if (remaining < 0) {
			return "00:00:00";
		}

		long hours = remaining / 3600;
		long minutes = (remaining % 3600) / 60;
		long seconds = remaining % 60;

		// Locale.US keeps the digits ASCII whatever the device locale.
		return String.format(Locale.US, "%02d:%02d:%02d",
				hours, minutes, seconds);
	}

	/**
	 * Asks a payment host for a checkout redirect for packQuantity coins. The GET URL is the host
	 * from baseUrls, the token path, authQuery, the origin host, "&ret=app" on Android only, and
	 * the quantity. A reply with a non-empty "redirect_url" opens it in the browser and sets
	 * paymentPending; anything else shows a token error and returns false.
	 */
	final void startPayment(final int serverIndex, final int packQuantity) {

		final String os = Platform.isAndroid() ? "&ret=app" : "";
		final String base = baseUrls[serverIndex];
		final String url = base + "/pay/get-token4.php?"
				+ authQuery()
				+ "&origin=" + base
				+ os
				+ "&qty=" + packQuantity;

		// No guard here; startPaymentQty checks paymentRequest before calling.
		paymentRequest = new HttpRequest("GET", url);
		paymentRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(String body) {

				final z_2 parser = new z_2();
				final a0_2 parsed = parser.o(body);
				String redirectUrl = parsed != null
						? parsed.x("redirect_url", null)
						: null;

				// Hidden before the URL check, so the wait dialog goes away on both outcomes.
				AppController.getDialogs().hideWait();

				if (redirectUrl == null || redirectUrl.isEmpty()) {

					AppController.getDialogs().showError("Payment token error");
					return false;
				}

				AppController.getAccount().openUrl(redirectUrl);
				paymentPending = true;
				return true;
			}
		});

		// The error handler gets the host index, the base URL and the quantity of this attempt.
		paymentRequest.setErrorListener(new TokenErrorHandler(this, serverIndex, base, packQuantity));
		paymentRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				paymentRequest = null;
			}
		});

		paymentRequest.send();
	}

	private HttpRequest paymentRequest;

	/**
	 * Sends an upgrade of an existing nick skin, with the texture attached if one is given. On an
	 * accepted reply it stores any new balance, reads "newskinid", reports it, marks every owned
	 * skin whose nick equals title as HD with the new id, and binds the built texture to that id.
	 * Any other status returns false; the finish message always reads changes saved.
	 */
	private synchronized void sendUpgrade(Map params, final n1.Texture texture, final String title) {
		if (pendingRequest != null) {
			return;
		}
		pendingRequest = new HttpRequest("POST", getDonateUrl(), params, false, 100000);
		pendingRequest.setSkin(texture);
		pendingRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(String r) {

				h1.h_2.a.c("upgradeRequest", r);

				y_2 jm = new y_2();
				HashMap<String, Object> json = jm.b(HashMap.class, r);
				String status = String.valueOf(json.get("status"));

				if (checkStatus(status, (String)json.get("descr"))) {

					if (json.containsKey("newbalance")) {
						balance = String.valueOf(json.get("newbalance"));
						requestBalanceLog(AppController.getSettings().getUserId(), AppController.getSettings().getPassword());
					}
					String type = String.valueOf(json.get("objecttype"));
					// Integer.parseInt of the text form; a missing key gives "null" and throws
					// NumberFormatException.
					final int id = Integer.parseInt(String.valueOf(json.get("newskinid")));
					NeurogenService.getInstance().reportApplied(title, id);

					for (int i=0;i<skins.f;i++) {
						Skin s = (Skin)skins.get(i);
						if (s.getNick().equals(title)) {
							s.setHdSkin(true);
							s.updateSkinId(id);
						}
					}
					if (texture != null) {
						ThreadUtil.runOnMain(new Runnable() {
							public void run() {
								o1.p_2 finalTexture = AppController.getSkinManager().createTexture(texture);
								AppController.getSkinManager().setSkinTexture(id, finalTexture);
							}
						});
					}
					return true;

				} else {
					return false;
				}
			}
		});
		pendingRequest.setFinishListener(new HttpRequest.FinishListener() {
			@Override
			public void onFinish() {
				String message = LocalizedText.CHANGES_SAVED.localizedText();
				message += ". " + LocalizedText.WE_NEED_SOME_TIME.localizedText();
				AppController.getDialogs().showInfo(message, new Runnable() {
					public void run() {
						AppController.getVpn().reloadMenu(true);
						lastPurchaseTime = System.currentTimeMillis();
					}
				});
			}
		});
		pendingRequest.setErrorListener(new HttpRequest.ErrorListener() {
			@Override
			public void onError(Throwable ex) {

				String message = LocalizedText.PURCHASE_CONFIRMATION_FAILED.localizedText();
				if (ex.getMessage() != null && ex.getMessage().length() > 0) {
					message += ": " + ex.getMessage();
				}
				AppController.getDialogs().showError(message);
			}
		});
		pendingRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				AppController.getDialogs().hideWait();
				pendingRequest = null;
			}
		});
		pendingRequest.setRetryOnFail(false);
		pendingRequest.send();
		AppController.getDialogs().showWait(LocalizedText.WAIT.localizedText());
	}

	/**
	 * Two payment hosts. Index 0 is the one used by openPayment's web-only path,
	 * fetchPacksIfNeeded and startPaymentQty; an index outside 0..1 in startPayment or fetchPacks
	 * throws ArrayIndexOutOfBoundsException.
	 */
	static final String[] baseUrls = {
		"https://payments.example", "https://payments-mirror.example"
	};

	/**
	 * Fetches the coin pack list from one payment host, with the same token path as startPayment
	 * but no quantity. Each element of "packages" becomes a Currency from quantity, amount,
	 * currency, description and label, defaulting to 0 or "". A non-empty list is stored in packs
	 * and marks them loaded; fetching is cleared here only on that path.
	 */
	final void fetchPacks(final int serverIndex) {

		String url = baseUrls[serverIndex]
			+ "/pay/get-token4.php?"
			+ authQuery();

		packListRequest = new HttpRequest("GET", url);
		packListRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(String body) {

				final z_2 parser = new z_2();
				final a0_2 top = parser.o(body);
				final a0_2 arr = top != null
						? top.n("packages")
						: null;

				final c_2 list = new c_2();
				if (arr != null) {
					// Walks from arr.j along each element's m link until null, in the reply's
					// order.
					a0_2 el = arr.j;
					while (el != null) {
						list.b(new Currency(
								el.t("quantity", 0),
								el.x("amount", ""),
								el.x("currency", ""),
								el.x("description", ""),
								el.x("label", "")));
						el = el.m;
					}
				}

				// An empty list, or a body that does not parse, throws from the handler instead of
				// storing, so packsLoaded stays false.
				if (list.f == 0) {

					throw new RuntimeException("empty pack list");
				}

				packs = list;
				packsLoaded = true;
				packsFetching = false;
				h1.h_2.a.d("XsollaPacks",
						"fetched " + list.f + " packs from " + baseUrls[serverIndex]);
				return true;
			}
		});

		// PackFetchErrorHandler gets this account and the index of the host that failed.
		packListRequest.setErrorListener(new PackFetchErrorHandler(this, serverIndex));
		packListRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				packListRequest = null;
			}
		});

		packListRequest.send();
	}

	/**
	 * Volatile so the unsynchronized getters and isRefillLoading read the latest values written by
	 * the response handler.
	 */
	private volatile c_2 packs = null;
	private volatile boolean packsLoaded = false;
	volatile boolean packsFetching = false;
	volatile boolean xsollaFailed = false;

	/**
	 * True only after a pay_packs reply that had status "200", the provider flag set and at least
	 * one pack.
	 */
	private volatile boolean palAvailable = false;
	private volatile boolean palPacksLoaded = false;
	private volatile boolean palPacksFetching = false;
	/**
	 * Wall-clock ms when pay_packs was sent; isPalPacksBusy measures 6 s from it.
	 */
	private volatile long palPacksRequestTime = 0;
	/**
	 * The server's preferred provider; the pay_packs reply replaces it.
	 */
	private volatile String defaultProvider = "xsolla";
	/**
	 * Set by setProviderOverride; when non-null it wins over the platform and server choice, but
	 * only while the alternative packs are available.
	 */
	private volatile String providerOverride = null;
	private volatile c_2 palPacks = null;

	/**
	 * Common parameters for the pay_packs and pay_create calls: action, credentials, "ru" or "en",
	 * the device time zone id ("" if it cannot be read) and a fixed site value. LinkedHashMap
	 * keeps the insertion order when they are sent.
	 */
	private Map buildBaseParams(String action) {

		final Map params = new java.util.LinkedHashMap();
		params.put("action", action);
		params.put("id", AppController.getSettings().getUserId());
		params.put("pass", AppController.getSettings().getPassword());
		params.put("lang", getLanguageCode());
		params.put("tz", getTimeZoneId());
		params.put("site", "account.example");
		return params;
	}

	private HttpRequest pallyPacksRequest;

	/**
	 * For each profile skin that has no transparent skin yet, looks up the account manager's skin
	 * with the same nick; when that one is transparent, its skin id becomes this skin's
	 * transparent id. A null or empty list does nothing. Called after every successful login.
	 */
	public void updateTransparentSkins() {

		h1.h_2.a.d("UserAccount", "Updating transparent list");
		final c_2 list = AppController
			.getProfile()
			.getSkins();

		if (list != null && list.f > 0) {

			for (int i = 0; i < list.f; i++) {

				final Skin s = (Skin) list.get(i);
				// Null entries and skins that already have a transparent id are left as they are.
				if (s == null || s.hasTransparentSkin()) {

					continue;
				}

				final Skin sax = AppController
					.getAccountManager()
					.findSkin(s.getNick());
				if (sax == null || !sax.isTransparent()) {

					continue;
				}

				s.setTransparentSkinId(sax.getSkinId());
			}
		}
	}

	/**
	 * Copies the animation settings (frame speed, file name, last frame) from the account
	 * manager's skin with the same nick onto each profile skin not yet animated. Skins already
	 * animated keep their own settings.
	 */
	public void updateAnimatedSkins() {

		h1.h_2.a.d("UserAccount", "Updating Animated skins list");
		final c_2 list = AppController
			.getProfile()
			.getSkins();

		if (list != null && list.f > 0) {
			for (int i = 0; i < list.f; i++) {
				final Skin s = (Skin) list.get(i);
				if (s == null || s.isAnimatedSkin()) {

					continue;
				}

				final Skin sax = AppController
					.getAccountManager()
					.findSkin(s.getNick());
				if (sax == null || !sax.isAnimatedSkin()) {

					continue;
				}

				s.setAnimatedSkin(true);
				s.setAnimationFramespeed(sax.getAnimationFramespeed());
				s.setAnimationFileName(sax.getAnimationFileName());
				s.setAnimMaxframe(sax.getAnimMaxframe());
			}
		}
	}

	/**
	 * Sets the square flag on profile skins whose account manager counterpart with the same nick
	 * is square. The flag is only ever set here, never cleared.
	 */
	public void updateSquareSkins() {

		h1.h_2.a.d("UserAccount", "Updating square list");
		final c_2 list = AppController
			.getProfile()
			.getSkins();

		if (list != null && list.f > 0) {

			for (int i = 0; i < list.f; i++) {

				final Skin s = (Skin) list.get(i);
				if (s == null || s.isSquareSkin()) {

					continue;
				}

				final Skin sax = AppController
					.getAccountManager()
					.findSkin(s.getNick());
				if (sax == null || !sax.isSquareSkin()) {

					continue;
				}

				s.setSquareSkin(true);
			}
		}
	}

	/**
	 * Sets the HD flag on profile skins whose account manager counterpart with the same nick is
	 * HD. Like the other passes, it only adds flags and never removes one.
	 */
	public void updateHdSkins() {

		h1.h_2.a.d("UserAccount", "Updating HD skins list");
		final c_2 list = AppController
			.getProfile()
			.getSkins();

		if (list != null && list.f > 0) {

			for (int i = 0; i < list.f; i++) {

				final Skin s = (Skin) list.get(i);
				if (s == null || s.isHdSkin()) {

					continue;
				}

				final Skin sax = AppController
					.getAccountManager()
					.findSkin(s.getNick());
				if (sax == null || !sax.isHdSkin()) {

					continue;
				}
				s.setHdSkin(true);
			}
		}
	}

	/**
	 * Copies multiskin data and speed from the account manager's skin with the same nick onto
	 * profile skins not yet configured as multiskins.
	 */
	public void updateMultiSkins() {

		h1.h_2.a.d("UserAccount", "Updating Multi skins list");
		final c_2 list = AppController
			.getProfile()
			.getSkins();

		if (list != null && list.f > 0) {

			for (int i = 0; i < list.f; i++) {

				final Skin s = (Skin) list.get(i);
				if (s == null || s.isMultiSkin()) {

					continue;
				}

				final Skin sax = AppController
					.getAccountManager()
					.findSkin(s.getNick());
				if (sax == null || !sax.isMultiSkin()) {

					continue;
				}
				s.configureMultiskin(true, sax.getMultiskinData(), sax.getMultiskinSpeed());
			}
		}
	}

	/**
	 * Builds the shop endpoint from two StringCodec strings with "63" between them. Bypass mode
	 * "rus", "ge" or "direct2", or the same value from ProxyManager, switches to the variant where
	 * "donate" is replaced with "ruenter". The checks run in order and the last match wins; each
	 * call decodes again, so a changed setting applies on the next request.
	 */
	public String getDonateUrl() {
		String result;

		String result1 = StringCodec.decode("ptik{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0srnljwhv");
		result1 += "63" + StringCodec.decode("ppp1wkl1pk");
		result = result1;
		String l = AppController.getSettings().getBypassMode();

		if (Objects.equals(l, "rus")) {
			String result2;
			result2 = StringCodec.decode("ptik{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0srnljwhv");
			// This replacement is the only difference from the default URL.
			result2 = result2.replace("donate", "ruenter");
			result2 += "63" + StringCodec.decode("ppp1wkl1pk");
			result = result2;
			h1.h_2.a.d("getDNP", "63: bypass via ru");
		}
		if (Objects.equals(l, "ge")) {
			String result2;
			result2 = StringCodec.decode("ptik{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0srnljwhv");
			result2 = result2.replace("donate", "ruenter");
			result2 += "63" + StringCodec.decode("ppp1wkl1pk");
			result = result2;
			h1.h_2.a.d("getDNP", "63: bypass via ru (ge)");
		}
		if (Objects.equals(l, "direct2")) {
			String result2;
			result2 = StringCodec.decode("ptik{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0srnljwhv");
			result2 = result2.replace("donate", "ruenter");
			result2 += "63" + StringCodec.decode("ppp1wkl1pk");
			result = result2;
			h1.h_2.a.d("getDNP", "63: bypass via ru (direct2)");
		}
		if (Objects.equals(ProxyManager.current(), "rus")) {
			String result2;
			result2 = StringCodec.decode("ptik{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0srnljwhv");
			result2 = result2.replace("donate", "ruenter");
			result2 += "63" + StringCodec.decode("ppp1wkl1pk");
			result = result2;
			h1.h_2.a.d("getDNP", "63: bypass via ru + ProxyManager");
		}
		if (Objects.equals(ProxyManager.current(), "ge")) {
			String result2;
			result2 = StringCodec.decode("ptik{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0srnljwhv");
			result2 = result2.replace("donate", "ruenter");
			result2 += "63" + StringCodec.decode("ppp1wkl1pk");
			result = result2;
			h1.h_2.a.d("getDNP", "63: bypass via ru + ProxyManager (ge)");
		}
		if (Objects.equals(ProxyManager.current(), "direct2")) {
			String result2;
			result2 = StringCodec.decode("ptik{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0srnljwhv");
			result2 = result2.replace("donate", "ruenter");
			result2 += "63" + StringCodec.decode("ppp1wkl1pk");
			result = result2;
			h1.h_2.a.d("getDNP", "63: bypass via ru + ProxyManager (direct2)");
		}
		// Checked last, so a proxy set to "none" overrides a bypass mode from settings and
		// restores the default URL.
		if (Objects.equals(ProxyManager.current(), "none")) {
			String result2;
			result2 = StringCodec.decode("ptik{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0srnljwhv");
			result2 += "63" + StringCodec.decode("ppp1wkl1pk");
			result = result2;
			h1.h_2.a.d("getDNP", "63: no bypass + ProxyManager");
		}

		return result;
	}

	/**
	 * Query string for the payment hosts: id, sign, setted_lang and country, joined as the
	 * settings return them.
	 */
	private String authQuery() {

		return "id=" + AppController.getSettings().getUserId()
				+ "&sign=" + AppController.getSettings().getSign()
				+ "&setted_lang=" + getLanguageCode()
				+ "&country=" + AppController.getSettings().getCountry();
	}

	/**
	 * "ru" only for Russian; every other language maps to "en".
	 */
	private String getLanguageCode() {

		return AppController.getSettings().getLanguage() == LocalizedText.Language.RU ? "ru" : "en";
	}

	/**
	 * Device time zone id; "" if the lookup throws.
	 */
	private static String getTimeZoneId() {

		try {
			return java.util.TimeZone.getDefault().getID();
		} catch (final Exception ex) {
			return "";
		}
	}

	// Describes a response body that is not valid JSON, for log messages.
	static String describeNonJson(String body) {

		if (body == null) {
			return "no response";
		}
		final String trimmed = body.trim();
		if (trimmed.length() == 0) {
			return "empty response";
		}
		final String oneLine = trimmed.replace('\n', ' ').replace('\r', ' ');
		// Example: a 500-character HTML page gives "not JSON, 500 bytes: " plus its first 160
		// characters and "...". The count is trimmed.length(), a character count.
		final String preview = oneLine.length() > 160 ? oneLine.substring(0, 160) + "..." : oneLine;
		return "not JSON, " + trimmed.length() + " bytes: " + preview;
	}

	// Parses the integer part of a number string; 0 when missing or invalid.
	final int parseLeadingInt(final String raw) {

		if (raw == null) {
			return 0;
		}
		final String trimmed = raw.trim();

		if (trimmed.isEmpty()) {
			return 0;
		}

		// Examples: "12.50" gives "12" and 12; "-3.9" gives -3; "5." gives 5; ".5" gives "" and
		// then 0; "1e5" and "abc" fail to parse and give 0.
		final String candidate = trimmed.contains(".")
				? trimmed.split("\\.")[0]
				: trimmed;

		try {
			return Integer.parseInt(candidate);
		} catch (final Exception ignored) {
			return 0;
		}
	}

	/**
	 * Fills the profile fields from a login reply: "user" for bio, favorite server and nick,
	 * creation date and picture (which starts loading at once), "stats" for rank figures,
	 * "profanity" for the average, then the achievement groups and achievements with their tiers.
	 * Groups and achievements are appended to the existing lists; nothing here clears them.
	 */
	final void applyProfile(a0_2 jsonUser) {
		a0_2 jsonUserDetails = jsonUser.n("user");
		bio = jsonUserDetails.w("parsed_bio");
		favServer = jsonUserDetails.w("fav_server");
		favNick = jsonUserDetails.w("fav_nick");
		createdAt = jsonUserDetails.w("created");

		picture = jsonUserDetails.w("picture");
		AppController.getSkinManager().loadPicture(picture);

		// stats
		a0_2 jsonUserStats = jsonUser.n("stats");
		if (jsonUserStats != null) {
			rank = jsonUserStats.s("rank");
			totalPoints = jsonUserStats.s("total_points");
			totalUsers = jsonUserStats.s("total_users");
		} else {
			// Stats missing from the reply fall back to rank 9999 of 10000 users with 0 points.
			rank = 9999;
			totalPoints = 0;
			totalUsers = 10000;
		}

		profanityAverage = jsonUser.n("profanity").r("average");

		for (a0_2 jsonGroup : jsonUser.n("groups")) {
			AchievementGroup group = new AchievementGroup();
			group.setId(jsonGroup.s("id"));
			group.setSort(jsonGroup.s("sort"));
			group.setStatus(jsonGroup.w("status"));
			String view = jsonGroup.w("view");
			if (view != null) {
				group.setView(view);
			} else {
				group.setView(null);
			}
			String parentId = jsonGroup.w("parent_id");
			if (parentId != null) {
				// parent_id arrives as text; a value that is not a number throws
				// NumberFormatException and stops the apply.
				group.setParentId(Integer.parseInt(parentId));
			} else {
				group.setParentId(null);
			}
			String nameRu = jsonGroup.n("name").w("ru");
			String nameEn = jsonGroup.n("name").w("en");

			group.setNameEn(nameEn);
			group.setNameRu(nameRu);

			List<Integer> achievIds = new ArrayList<>();

			for (a0_2 jsonAchiev : jsonGroup.n("achievements")) {
				if (jsonAchiev != null) {
					// Each non-null element's g() value becomes one achievement id of the group,
					// in the reply's order.
					achievIds.add(jsonAchiev.g());
				}
			}

			group.setAchievementIds(achievIds);
			groups.add(group);
		}

		for (a0_2 jsonAchievement : jsonUser.n("achievements")) {
			Achievement achiev = new Achievement();
			achiev.setType(jsonAchievement.s("achievement_type"));
			achiev.setFormat(jsonAchievement.w("format"));
			achiev.setValue(jsonAchievement.u("achievement_value"));
			achiev.setRank(jsonAchievement.s("achievement_rank"));
			achiev.setPlayers(jsonAchievement.s("achievement_players"));
			achiev.setTotalPoints(jsonAchievement.s("total_points"));
			achiev.setMaxPossibleTier(jsonAchievement.s("max_possible_tier"));
			achiev.setNameRu(jsonAchievement.w("achievement_name_ru"));
			achiev.setNameEn(jsonAchievement.w("achievement_name_en"));
			achiev.setStatus(jsonAchievement.w("status"));
			List<AchievementTier> tiers = new ArrayList<>();
			for (a0_2 jsonTier : jsonAchievement.n("tiers")) {
				AchievementTier tier = new AchievementTier();
				tier.setTier(jsonTier.s("tier"));
				tier.setRequired(jsonTier.u("required"));
				tier.setPoints(jsonTier.s("points"));
				tier.setReward(jsonTier.w("reward"));

				// The tier's reward number is null unless O() on the "reward_number" node is true.
				if (!jsonTier.n("reward_number").O()) {
					tier.setRewardNumber(null);
				} else {
					tier.setRewardNumber(jsonTier.s("reward_number"));
				}
				tiers.add(tier);
			}
			achiev.setTiers(tiers);
			achievements.add(achiev);
		}
	}

	/**
	 * Appends entries from the reply to balanceLog until it holds 300; later entries are skipped,
	 * though the loop still visits them. Each entry's "time" is parsed as an int and throws
	 * NumberFormatException when it is not numeric. The first entry with the fixed transfer title
	 * and a time newer than the stored notice time records a pending transfer notice with that
	 * time and cost; added keeps it to one per call.
	 */
	final void applyBalanceLog(c_2 jsonBalanceLog) {
		boolean added = false;
		for (final Object o : jsonBalanceLog) {
			if (balanceLog.f < 300) {
				a0_2 jsonBalanceEntry = (a0_2) o;
				String tip = jsonBalanceEntry.w("tip");
				String title = jsonBalanceEntry.w("title");
				String cost = jsonBalanceEntry.w("cost");
				int timeLog = Integer.parseInt(jsonBalanceEntry.w("time"));

				final BalanceLogEntry entry = new BalanceLogEntry(timeLog, tip, title, cost);
				balanceLog.b(entry);
				// Example: stored notice time 1000, matching entries with times 1500 then 1800 in
				// that order: the first sets the notice to 1500 and the second is skipped by
				// added, even though it is newer. The cost must parse as an Integer.
				if (!added && title.equals("from ID 1153205") && timeLog > AppController.getSettings().getTransferNoticeTime()) {
					AppController.getSettings().setTransferNoticeTime(timeLog);
					AppController.getSettings().setTransferNoticePending(true);
					AppController.getSettings().setTransferNoticeAmount(Integer.valueOf(cost));
					added = true;
				}
			}
		}

		h1.h_2.a.d("Balance Log", "Size is: " + balanceLog.f);
	}

	/**
	 * Builds bonus cards from a reply. With reset the list is cleared first. An already chosen
	 * bonus gives one card from "chosen_bonus" and marks the bonus as chosen and seen on the main
	 * thread. Otherwise, when "bonus_count" is present, each "data" element gives a card, and an
	 * exact total of two adds a third placeholder for premium users. After a reset that leaves
	 * cards, the bonus popup opens when enabled.
	 */
	final void applyBonusCards(final a0_2 jsonBonuses, boolean reset) {
		if (reset) {
			bonuses.clear();
		}

		// Both the y and o checks on "already_chosen" must be true to take the chosen-card path.
		boolean alreadyChosen = jsonBonuses.y("already_chosen") && jsonBonuses.o("already_chosen");

		if (alreadyChosen) {
			a0_2 jsonBonus = jsonBonuses.n("chosen_bonus");
			BonusData b = new BonusData();
			b.setBid(jsonBonus.s("bid"));
			b.setType(jsonBonus.w("type"));
			b.setNameRu(jsonBonus.w("name_ru"));
			b.setNameEn(jsonBonus.w("name_en"));
			b.setVar1TextEn(jsonBonus.w("var1text_en"));
			b.setVar1TextRu(jsonBonus.w("var1text_ru"));
			b.setVar2TextEn(jsonBonus.w("var2text_en"));
			b.setVar2TextRu(jsonBonus.w("var2text_ru"));
			// buffsize and skin_title are set only when y reports those keys; the other fields are
			// read unconditionally.
			if (jsonBonus.y("buffsize")) {
				b.setBuffSize(jsonBonus.u("buffsize"));
			}
			b.setDescRu(jsonBonus.w("desc_ru"));
			b.setDescEn(jsonBonus.w("desc_en"));
			if (jsonBonus.y("skin_title")) {
				b.setSkinTitle(jsonBonus.w("skin_title"));
			}
			b.setWeight(jsonBonus.s("weight"));
			b.setColor(jsonBonus.w("color"));
			b.setVar1(jsonBonus.s("var1"));
			b.setVar2(jsonBonus.s("var2"));
			b.setVar3(jsonBonus.s("var3"));
			b.setEndTextEn(jsonBonus.w("endtext_en"));
			b.setEndTextRu(jsonBonus.w("endtext_ru"));

			bonuses.b(b);

			ThreadUtil.runOnMain(new Runnable() {public void run() {AppController.getSettings().setBonusChosen(true);
				AppController.getSettings().setBonusCardsSeen(true);
			}
			});

		} else {

			if (jsonBonuses.y("bonus_count")) {
				int bonusCount = jsonBonuses.s("bonus_count");

				for (a0_2 jsonBonus : jsonBonuses.n("data")) {
					BonusData b = new BonusData();
					b.setBid(jsonBonus.s("bid"));
					b.setType(jsonBonus.w("type"));
					b.setNameRu(jsonBonus.w("name_ru"));
					b.setNameEn(jsonBonus.w("name_en"));
					b.setVar1TextEn(jsonBonus.w("var1text_en"));
					b.setVar1TextRu(jsonBonus.w("var1text_ru"));
					b.setVar2TextEn(jsonBonus.w("var2text_en"));
					b.setVar2TextRu(jsonBonus.w("var2text_ru"));
					if (jsonBonus.y("buffsize")) {
						b.setBuffSize(jsonBonus.u("buffsize"));
					}
					if (jsonBonus.y("skin_title")) {
						b.setSkinTitle(jsonBonus.w("skin_title"));
					}
					b.setDescRu(jsonBonus.w("desc_ru"));
					b.setDescEn(jsonBonus.w("desc_en"));
					b.setWeight(jsonBonus.s("weight"));
					b.setColor(jsonBonus.w("color"));
					b.setVar1(jsonBonus.s("var1"));
					b.setVar2(jsonBonus.s("var2"));
					b.setVar3(jsonBonus.s("var3"));
					b.setEndTextEn(jsonBonus.w("endtext_en"));
					b.setEndTextRu(jsonBonus.w("endtext_ru"));

					bonuses.b(b);
				}

				// The count is taken after appending: two new cards after a reset give 3 in all;
				// three give no placeholder; two cards added without reset to one existing card
				// give 3 and no placeholder.
				if (bonuses.f == 2) {
					// placeholder third card advertising the premium bonus
					BonusData b = new BonusData();
					// bid and weight -1 and type "adv" mark the placeholder apart from server
					// cards.
					b.setBid(-1);
					b.setType("adv");
					b.setNameRu("Карточка 3");
					b.setNameEn("Card #3");
					b.setVar1TextEn("Only for\npremium\nusers");
					b.setVar1TextRu("Только\nдля\nпремов");
					b.setDescRu("Если у вас есть прем - то вы получите на выбор еще и третью карточку на выбор");
					b.setDescEn("If you have a premium, you will also get a third card to choose from.");
					b.setWeight(-1);
					b.setColor("gray");
					b.setVar1(0);
					b.setVar2(0);
					b.setVar3(0);
					b.setEndTextEn("");
					b.setEndTextRu("");

					bonuses.b(b);
				}
			} else {
				if (jsonBonuses.y("already_chosen")) {
					jsonBonuses.o("already_chosen");
				}
			}
			// The popup opens only after a reset, so cards added from a reroll do not reopen it.
			if (reset && bonuses.f > 0) {
				ThreadUtil.runOnMain(new Runnable() {
					public void run() {
						if (AppController.getSettings().isBonusPopupEnabled()) {
							AppController.getDialogs().showBonusCards();
						}
					}
				});
			}
		}
	}

	/**
	 * Each value changes only when y reports its key; missing keys keep the previous multiplier or
	 * end time.
	 */
	final void applyExpFactor(a0_2 jsonExp) {
		if (jsonExp.y("kf")) {
			expFactor = jsonExp.s("kf");
		}
		if (jsonExp.y("expire_time")) {
			expExpireTime = jsonExp.u("expire_time");
		}
	}

	/**
	 * Same rule as applyExpFactor: missing keys keep the current buff percent or end time.
	 */
	final void applyBuff(a0_2 jsonBuff) {
		if (jsonBuff.y("buff_percent")) {
			buffPercent = jsonBuff.s("buff_percent");
		}
		if (jsonBuff.y("time_expire")) {
			buffExpireTime = jsonBuff.u("time_expire");
		}
	}

	/**
	 * This getter and those below return null while logged out; they synchronize on the account,
	 * as the request methods do.
	 */
	public synchronized String getCashbackGlobal() {
		if (!loggedIn) {
			return null;
		}
		return cashbackGlobal;
	}

	public synchronized String getCashbackUser() {
		if (!loggedIn) {
			return null;
		}
		return cashbackUser;
	}

	public synchronized c_2<Skin> getSkins() {
		if (!loggedIn) {
			return null;
		}
		return skins;
	}

	public synchronized c_2<ClanInfo> getClans() {
		if (!loggedIn) {
			return null;
		}
		return clans;
	}

	public synchronized c_2 getStickerSets() {
		if (!loggedIn) {
			return null;
		}
		return stickerSets;
	}

	/**
	 * Case-insensitive substring match on titles using the default locale; an empty query matches
	 * every set. A null query throws. The result is a new collection.
	 */
	public synchronized c_2 searchStickerSets(String query) {
		if (!loggedIn) {
			return null;
		}
		c_2 result = new c_2();
		for (int i=0;i<stickerSets.f;i++) {
			StickerSet ss = (StickerSet)stickerSets.get(i);
			if (ss.getTitle().toLowerCase().contains(query.toLowerCase())) {
				result.b(ss);
			}
		}
		return result;
	}

	public List getGroups() {
		if (!loggedIn) {
			return null;
		}
		return groups;
	}

	public synchronized List getAchievements() {
		if (!loggedIn) {
			return null;
		}
		return achievements;
	}

	/**
	 * Linear search on getType, returning the first achievement whose type equals the given
	 * number, or null.
	 */
	public synchronized Achievement findAchievement(int achievementId) {
		if (!loggedIn) {
			return null;
		}

		for (int i = 0; i < achievements.size(); i++) {
			if (((Achievement) achievements.get(i)).getType() == achievementId) {
				return (Achievement) achievements.get(i);
			}
		}
		return null;
	}

	public synchronized LevelData getProfile() {
		if (!loggedIn) {
			return null;
		}
		return profile;
	}

	public synchronized ChallengeStatus getTower() {
		if (!loggedIn) {
			return null;
		}
		return tower;
	}

	public synchronized c_2 getTowerLevels() {
		if (!loggedIn) {
			return null;
		}
		return towerLevels;
	}

	public synchronized c_2 getTowerRewards() {
		if (!loggedIn) {
			return null;
		}
		return towerRewards;
	}

	/**
	 * Builds the lobby toggle parameters; the server decides the new state and sendLobbyInvisible
	 * applies it.
	 */
	public synchronized void toggleLobbyInvisible() {
		if (pendingRequest != null) {
			return;
		}

		Map params = new LinkedHashMap();
		params.put("action", "lobby_invis");
		params.put("id", AppController.getSettings().getUserId());
		params.put("pass", AppController.getSettings().getPassword());

		sendLobbyInvisible(params);
	}

	/**
	 * Builds the hide-levels parameters; the resulting state comes from the reply.
	 */
	public synchronized void toggleHideLevels() {
		if (pendingRequest != null) {
			return;
		}

		Map params = new LinkedHashMap();
		params.put("action", "hide_levels");
		params.put("id", AppController.getSettings().getUserId());
		params.put("pass", AppController.getSettings().getPassword());

		sendHideLevels(params);
	}

	/**
	 * Chooses favor_server_off or favor_server_on from removal and sends the name as "items". A
	 * null name leaves the sentinel in place, so nothing is sent and the failure is only logged.
	 */
	public synchronized void toggleFavoriteServer(String name, boolean removal) {
		if (pendingRequest != null) {
			return;
		}

		Map params = new LinkedHashMap();

		if (removal) {
			params.put("action", "favor_server_off");
		} else {
			params.put("action", "favor_server_on");
		}
		params.put("id", AppController.getSettings().getUserId());
		params.put("pass", AppController.getSettings().getPassword());
		// Sentinel meaning no name was given; it is compared below rather than null.
		String itemName = "no_such_skin_name_never_wwwwwwwww";
		if (name != null) {
			itemName = name;
		}
		params.put("items", itemName);

		if (!itemName.equals("no_such_skin_name_never_wwwwwwwww")) {
			sendFavoriteServerToggle(params, name, removal);
		} else {
			h1.h_2.a.e("ToggleFav", "Failed, no name");
		}
	}

	/**
	 * Like toggleFavoriteServer, for a skin or clan. When both are given the clan's name wins,
	 * since it is assigned last; when neither is given nothing is sent.
	 */
	public synchronized void toggleFavorite(Skin skin, ClanInfo clan, boolean removal, int loc) {
		if (pendingRequest != null) {
			return;
		}

		Map params = new LinkedHashMap();

		if (removal) {
			params.put("action", "favor_off");
		} else {
			params.put("action", "favor_on");
		}
		params.put("id", AppController.getSettings().getUserId());
		params.put("pass", AppController.getSettings().getPassword());
		String itemName = "no_such_skin_name_never_wwwwwwwww";
		if (skin != null) {
			itemName = skin.getNick();
		}
		if (clan != null) {
			itemName = clan.getName();
		}
		params.put("items", itemName);

		if (!itemName.equals("no_such_skin_name_never_wwwwwwwww")) {
			sendFavoriteToggle(params, skin, clan, removal, loc);
		} else {
			h1.h_2.a.e("ToggleFav", "Failed, no name");
		}
	}

	/**
	 * False at once for an empty list; otherwise whatever the collection's g lookup returns for
	 * name with false.
	 */
	public boolean isFavorite(String name) {
		if (favoriteNames.f == 0) {
			return false;
		}

		boolean found = favoriteNames.g(name, false);
		if (found) {
			return true;
		}

		return false;
	}

	/**
	 * Unlike most getters here, this one is not gated on loggedIn.
	 */
	public c_2<BonusData> getBonuses() {
		return bonuses;
	}



	/**
	 * Empty names are ignored, names already present are not added twice, and a null name throws.
	 */
	public void addFavorite(String name) {
		if (name.length() > 0) {
			if (!favoriteNames.g(name, false)) {
				favoriteNames.b(name);
			}
		}
	}

	public void removeFavorite(String name) {
		if (name.length() > 0) {
			if (favoriteNames.g(name, false)) {
				favoriteNames.p(name, false);
			}
		}
	}

	/**
	 * Asks the server to upgrade a nick skin by id. "objectskin" is sent only when a texture is
	 * attached; the reply handling is in sendUpgrade.
	 */
	public synchronized void upgradeNickSkin(Skin skin, n1.Texture texture) {
		if (pendingRequest != null) {
			return;
		}
		Map params = new LinkedHashMap();

		params.put("action", "upgrade");
		if (texture != null) {

			params.put("objectskin", "1");
		}
		params.put("id", AppController.getSettings().getUserId());
		params.put("pass", AppController.getSettings().getPassword());

		params.put("objecttype", "nickskin");
		params.put("objectid", String.valueOf(skin.getSkinId()));

		sendUpgrade(params, texture, skin.getNick());
	}

	/**
	 * Builds create or edit parameters for a nick skin. Title, password, texture marker, invisible
	 * and rotating flags are added only when present or true, so an edit that leaves them out
	 * sends nothing for those fields.
	 */
	public synchronized void saveNickSkin(Skin skin, n1.Texture texture, boolean edit) {
		if (pendingRequest != null) {
			return;
		}
		Map params = new LinkedHashMap();

		if (edit) {
			params.put("action", "edit");
		} else {
			params.put("action", "create");
		}
		params.put("id", AppController.getSettings().getUserId());
		params.put("pass", AppController.getSettings().getPassword());

		params.put("objecttype", "nickskin");
		if (skin.getNick() != null && skin.getNick().length() > 0) {
			params.put("objecttitle", skin.getNick());
		}

		if (skin.getPassword() != null && skin.getPassword().length() > 0) {
			params.put("objectpass", skin.getPassword());
		}

		if (texture != null) {
			params.put("objectskin", "1");
		}
		if (skin.isInvisibleNick()) {
			params.put("objectinvisible", "1");
		}
		if (skin.isRotatingSkin()) {
			params.put("objectrotating", "1");
		}
		// -1 means no default sticker set, so "setid" is left out.
		if (skin.getDefaultStickerSet() != -1) {
			params.put("setid", String.valueOf(skin.getDefaultStickerSet()));
		}

		sendSkinPurchase(params, texture, edit);
	}

	/**
	 * Same parameters as saveNickSkin; oldSkinId is passed on so sendSkinPurchaseWithTest can move
	 * the local test skin file.
	 */
	public synchronized void saveNickSkinWithTest(Skin skin, n1.Texture texture, boolean edit, String oldSkinId) {
		if (pendingRequest != null) {
			return;
		}
		Map params = new LinkedHashMap();

		if (edit) {
			params.put("action", "edit");
		} else {
			params.put("action", "create");
		}
		params.put("id", AppController.getSettings().getUserId());
		params.put("pass", AppController.getSettings().getPassword());

		params.put("objecttype", "nickskin");
		if (skin.getNick() != null && skin.getNick().length() > 0) {
			params.put("objecttitle", skin.getNick());
		}

		if (skin.getPassword() != null && skin.getPassword().length() > 0) {
			params.put("objectpass", skin.getPassword());
		}

		if (texture != null) {
			params.put("objectskin", "1");
		}
		if (skin.isInvisibleNick()) {
			params.put("objectinvisible", "1");
		}
		if (skin.isRotatingSkin()) {
			params.put("objectrotating", "1");
		}
		if (skin.getDefaultStickerSet() != -1) {
			params.put("setid", String.valueOf(skin.getDefaultStickerSet()));
		}

		sendSkinPurchaseWithTest(params, texture, edit, oldSkinId);
	}

	/**
	 * Same as saveNickSkin except the object type is "nickskinhd", which makes the reply handler
	 * set the HD flag.
	 */
	public synchronized void saveNickSkinHd(Skin skin, n1.Texture texture, boolean edit) {
		if (pendingRequest != null) {
			return;
		}
		Map params = new LinkedHashMap();

		if (edit) {
			params.put("action", "edit");
		} else {
			params.put("action", "create");
		}
		params.put("id", AppController.getSettings().getUserId());
		params.put("pass", AppController.getSettings().getPassword());

		params.put("objecttype", "nickskinhd");
		if (skin.getNick() != null && skin.getNick().length() > 0) {
			params.put("objecttitle", skin.getNick());
		}

		if (skin.getPassword() != null && skin.getPassword().length() > 0) {
			params.put("objectpass", skin.getPassword());
		}

		if (texture != null) {
			params.put("objectskin", "1");
		}
		if (skin.isInvisibleNick()) {
			params.put("objectinvisible", "1");
		}
		if (skin.isRotatingSkin()) {
			params.put("objectrotating", "1");
		}
		if (skin.getDefaultStickerSet() != -1) {
			params.put("setid", String.valueOf(skin.getDefaultStickerSet()));
		}

		sendSkinPurchase(params, texture, edit);
	}

	/**
	 * Clan skins send only title, password and the texture marker; there are no nick flags or
	 * sticker set.
	 */
	public synchronized void saveClanSkin(ClanInfo skin, n1.Texture texture, boolean edit) {
		if (pendingRequest != null) {
			return;
		}
		Map params = new LinkedHashMap();

		if (edit) {
			params.put("action", "edit");
		} else {
			params.put("action", "create");
		}
		params.put("id", AppController.getSettings().getUserId());
		params.put("pass", AppController.getSettings().getPassword());

		params.put("objecttype", "clanskin");
		if (skin.getName() != null && skin.getName().length() > 0) {
			params.put("objecttitle", skin.getName());
		}
		if (skin.getPassword() != null && skin.getPassword().length() > 0) {
			params.put("objectpass", skin.getPassword());
		}

		if (texture != null) {
			params.put("objectskin", "1");
		}

		sendSkinPurchase(params, texture, edit);
	}

	/**
	 * Buys a sticker set. On an accepted reply the balance is updated, the set is added locally
	 * and an info dialog opens. When the reply carries a cashback above 0, dismissing that dialog
	 * opens a thank-you dialog showing the cashback amount with a coin; the Russian layout adds a
	 * hint line and an image. Otherwise dismissing it reloads the menu.
	 */
	public synchronized void buyStickerSet(final StickerSet set) {
		if (pendingRequest != null) {
			return;
		}
		Map params = new LinkedHashMap();

		params.put("action", "buystickerset");
		params.put("id", AppController.getSettings().getUserId());
		params.put("pass", AppController.getSettings().getPassword());
		params.put("setid", String.valueOf(set.getId()));

		// Uses the constructor without the explicit timeout argument that the other shop requests
		// pass.
		pendingRequest = new HttpRequest("POST", getDonateUrl(), params);
		pendingRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(String r) {
				h1.h_2.a.c("buyingRequest", r);

				y_2 jm = new y_2();
				HashMap<String, Object> json = jm.b(HashMap.class, r);
				String status = String.valueOf(json.get("status"));

				if (checkStatus(status, (String)json.get("descr"))) {
					if (json.containsKey("newbalance")) {
						balance = String.valueOf(json.get("newbalance"));
						requestBalanceLog(AppController.getSettings().getUserId(), AppController.getSettings().getPassword());
					}
					stickerSets.b(set);
					// Cashback arrives as a number; Float.valueOf then intValue truncates, so
					// "12.7" gives 12 and a missing key gives 0.
					final int cashback = json.containsKey("cashback")
							? Float.valueOf(String.valueOf(json.get("cashback"))).intValue() : 0;
					AppController.getDialogs().showInfo(LocalizedText.ITEM_PURCHASED.localizedText(), new Runnable() {
						public void run() {
							if (cashback > 0) {
								AppController.getDialogs().closeDialog();
								BanDialog dialog = AppController.getDialogs().showMessageDialog(LocalizedText.CONGRATULATIONS.localizedText(), "",
										LocalizedText.THANK_YOU.localizedText(), new Runnable() {
											public void run() {
												AppController.getDialogs().closeDialog();
												// Reconnects to the last server when one is stored;
												// otherwise reloads the menu.
												if (AppController.getSettings().getLastServer() != null) {
													AppController.getVpn().connect(AppController.getSettings().getLastServer(), AppController.getSettings().getLastServerMode());
													return;
												}
												AppController.getVpn().reloadMenu(true);
											}
										}, null);
								v1.j_2 group = new v1.j_2();
								FontStyle font;
								n1.b_2 color;
								TextLabel title = new TextLabel(LocalizedText.CASHBACK.localizedText(), font = FontStyle.MENU, 42.0F, color = Palette.DEFAULT_TEXT);
								title.setAlign(1);
								title.H0(600.0F);
								title.z0(dialog.getContent().M() / 2.0F, dialog.getContent().A() / 2.0F + 60.0F, 1);
								v1.f_2 amount = new TextLabel("+" + cashback, font, 48.0F, color);
								amount.z0(dialog.getContent().M() / 2.0F - 70.0F, title.P() - 50.0F, 8);
								v1.f_2 coin = new Button(TextureAsset.DONATE_COIN1.getTexture());
								coin.z0(amount.N() + 90.0F, amount.P() + amount.A() / 2.0F, 8);
								group.S0(title);
								group.S0(coin);
								group.S0(amount);
								// Russian layout only: title, coin and amount are moved with b0(0,
								// 50) and the hint and image are added.
								if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
									title.b0(0.0F, 50.0F);
									coin.b0(0.0F, 50.0F);
									amount.b0(0.0F, 50.0F);
									v1.f_2 hint = new TextLabel("Еще немного и хватит на ", font, 30.0F, color);
									hint.z0(dialog.getContent().M() / 2.0F - 260.0F, dialog.getContent().A() / 2.0F - 100.0F, 1);
									v1.f_2 dosh = new Button(TextureAsset.DOSH.getTexture());
									dosh.C0(158.0F, 120.0F);
									dosh.z0(amount.N() + 190.0F, amount.P() - 80.0F, 8);
									group.S0(dosh);
									group.S0(hint);
								}
								dialog.setBody(group);
								return;
							}
							AppController.getVpn().reloadMenu(true);
						}
					});
					return true;
				}
				return false;
			}
		});
		pendingRequest.setErrorListener(new HttpRequest.ErrorListener() {
			@Override
			public void onError(Throwable ex) {
				String message = LocalizedText.PURCHASE_CONFIRMATION_FAILED.localizedText();
				if (ex.getMessage() != null && ex.getMessage().length() > 0) {
					message += ": " + ex.getMessage();
				}
				AppController.getDialogs().showError(message);
			}
		});
		pendingRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				AppController.getDialogs().hideWait();
				pendingRequest = null;
			}
		});
		pendingRequest.setRetryOnFail(false);
		pendingRequest.send();
		AppController.getDialogs().showWait(LocalizedText.WAIT.localizedText());
	}

	/**
	 * Sells a sticker set back. On an accepted reply the balance is updated, the set is removed
	 * locally with p(set, true), and dismissing the info dialog reloads the menu.
	 */
	public synchronized void sellStickerSet(final StickerSet set) {
		if (pendingRequest != null) {
			return;
		}
		Map params = new LinkedHashMap();

		params.put("action", "sellstickerset");
		params.put("id", AppController.getSettings().getUserId());
		params.put("pass", AppController.getSettings().getPassword());
		params.put("setid", String.valueOf(set.getId()));

		pendingRequest = new HttpRequest("POST", getDonateUrl(), params);
		pendingRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(String r) {
				h1.h_2.a.c("sellstickersetRequest", r);

				y_2 jm = new y_2();
				HashMap<String, Object> json = jm.b(HashMap.class, r);
				String status = String.valueOf(json.get("status"));

				if (checkStatus(status, (String)json.get("descr"))) {
					if (json.containsKey("newbalance")) {
						balance = String.valueOf(json.get("newbalance"));
						requestBalanceLog(AppController.getSettings().getUserId(), AppController.getSettings().getPassword());
					}
					stickerSets.p(set, true);
					AppController.getDialogs().showInfo(LocalizedText.STICKER_SET_DELETED_OK.localizedText(), new Runnable() {
						public void run() {
							AppController.getVpn().reloadMenu(true);
						}
					});
					return true;
				}
				return false;
			}
		});
		pendingRequest.setErrorListener(new HttpRequest.ErrorListener() {
			@Override
			public void onError(Throwable ex) {
				String message = LocalizedText.PURCHASE_CONFIRMATION_FAILED.localizedText();
				if (ex.getMessage() != null && ex.getMessage().length() > 0) {
					message += ": " + ex.getMessage();
				}
				AppController.getDialogs().showError(message);
			}
		});
		pendingRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				AppController.getDialogs().hideWait();
				pendingRequest = null;
			}
		});
		pendingRequest.setRetryOnFail(false);
		pendingRequest.send();
		AppController.getDialogs().showWait(LocalizedText.WAIT.localizedText());
	}

	/**
	 * Fetches a session token with the account credentials from a separate StringCodec endpoint;
	 * it returns at once while one is in flight. A reply with a "token" key stores it and runs any
	 * pending callback; any other reply still returns true.
	 */
	public synchronized void requestToken(final String id, final String pass) {

		if (tyndaRequest != null) {
			return;
		}

		Map params = new LinkedHashMap();

		params.put("action", "tynda");
		params.put("id", id);
		params.put("pass", pass);

		final String url = StringCodec.decode("ilsk{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0srnlj0{|ug]1wkwwsl");
		tyndaRequest = new HttpRequest("POST", url, params);
		tyndaRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(String r) {

				final y_2 jm = new y_2();
				final HashMap<String, Object> json = jm.b(HashMap.class, r);

				json.get("code");
				if (json.containsKey("token")) {
					final Runnable r1;
					// Token and callback are swapped under the account's monitor so a callback set
					// at the same time is either taken here or kept for the next reply.
					synchronized (UserAccount.this) {
						token = String.valueOf(json.get("token"));
						r1 = pendingTokenCallback;
						pendingTokenCallback = null;
					}
					// Run after leaving the synchronized block, so the callback does not execute
					// while holding the account's monitor.
					if (r1 != null) {
						r1.run();
					}
				}
				return true;
			}
		});
		tyndaRequest.setFinishListener(new HttpRequest.FinishListener() {
			@Override
			public void onFinish() {
			}
		});
		tyndaRequest.setErrorListener(new HttpRequest.ErrorListener() {
			@Override
			public void onError(Throwable ex) {

				h1.h_2.a.d("Tynda", "Update error");

				synchronized (UserAccount.this) {
					// A failed request drops the callback, so it is not run by a later, unrelated
					// token reply.
					pendingTokenCallback = null;
				}
			}
		});
		tyndaRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				tyndaRequest = null;
			}
		});
		tyndaRequest.send();
	}

	/**
	 * Sends the chosen daily offer card and applies the bonus named in "bonus_full": "1_roll" adds
	 * new cards without reset, "prem" sets premium, the three points types update balances,
	 * "exp_x" sets the exp multiplier and "pts_x" raises the coin buff. About 1.2 s later the open
	 * bonus dialog shows the server's chosen card. Requests after the reply fetch the balance log
	 * with a 6 s delay.
	 */
	public synchronized void saveDailyOfferChoice(final String id, final String pass, final int choice) {
		if (dailyOfferRequest != null) {
			return;
		}

		Map params = new LinkedHashMap();
		params.put("action", "savedailyofferchoice");
		params.put("id", id);
		params.put("pass", pass);
		params.put("choice", String.valueOf(choice));

		dailyOfferRequest = new HttpRequest("POST", getDonateUrl(), params);
		dailyOfferRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(String r) {

				final y_2 jm = new y_2();
				final HashMap<String, Object> json = jm.b(HashMap.class, r);

				// The server's "choice" shadows the parameter and is the one used for the dialog
				// below.
				final int choice = ((Number) json.get("choice")).intValue();

				a0_2 jsonBonus = (a0_2) json.get("bonus_full");
				if (jsonBonus.y("type") && !jsonBonus.w("type").isEmpty()) {
					if (Objects.equals(jsonBonus.w("type"), "1_roll")) {
						if (json.containsKey("newbonus")) {
							a0_2 jsonAddBonus = (a0_2) json.get("newbonus");
							applyBonusCards(jsonAddBonus, false);
						}
					}

					if (Objects.equals(jsonBonus.w("type"), "prem")) {
						premium = true;
					}

					if (Objects.equals(jsonBonus.w("type"), "pts_x_old")) {
						Object obj = json.get("newbal");

						h1.h_2.a.d("Balance update", "New data is: " + obj);

						int oldBal = 0;
						if (!Objects.equals(AppController.getProfile().getBalance(), "") && AppController.getProfile().getBalance() != null) {
							oldBal = parseLeadingInt(AppController.getProfile().getBalance());
						}
						// Example: profile balance "120.5" and newbal 150.0: the text "150.0"
						// loses ".0" to give "150", oldBal is 120, so the delta is "(+30)" and the
						// balance becomes "150".
						String obj1 = String.valueOf(obj).replace(".0", "");
						int newBal = Integer.parseInt(obj1);
						if (newBal > oldBal) {
							AppController.getProfile().setBalanceDelta("(+" + (newBal - oldBal) + ")");
						}
						if (newBal < oldBal) {
							AppController.getProfile().setBalanceDelta("(-" + (oldBal - newBal) + ")");
						}
						if (newBal == oldBal) {
							AppController.getProfile().setBalanceDelta(null);
						}
						AppController.getProfile().setBalance(obj1);
						// The daily reward amount on the main menu is the card's var1.
						AppController.getSettings().setDailyRewardAmount(jsonBonus.s("var1")); // the main menu's daily reward shows the card's coins
						AppController.getSettings().setDailyRewardAvailable(true);
						ThreadUtil.runDelayed(6000, new Runnable() {
							public void run() {
								AppController.getProfile().requestBalanceLog(AppController.getSettings().getUserId(), AppController.getSettings().getPassword());
							}
						});
					}

					if (Objects.equals(jsonBonus.w("type"), "pvp_pts")) {
						String obj = String.valueOf(json.get("newbal"));
						// The pvp balance arrives as a number text; (int) of the float truncates,
						// so "37.9" gives 37.
						AppController.getPidManager().getPvpStats().setBalance((int)Float.parseFloat(String.valueOf(obj)));
						AppController.getVpn().getPvpPanel().refresh();
						ThreadUtil.runDelayed(6000, new Runnable() {
							public void run() {
								AppController.getProfile().requestBalanceLog(AppController.getSettings().getUserId(), AppController.getSettings().getPassword());
							}
						});
					}

					if (Objects.equals(jsonBonus.w("type"), "pts")) {
						Object obj = json.get("newbal");

						h1.h_2.a.d("Balance update", "New data is: " + obj);

						int oldBal = 0;
						if (!Objects.equals(AppController.getProfile().getBalance(), "") && AppController.getProfile().getBalance() != null) {
							String bal = AppController.getProfile().getBalance();
							// Same truncation as parseLeadingInt, but a value that is not numeric
							// throws here instead of giving 0.
							if (bal.contains(".")) {
								oldBal = Integer.parseInt(bal.split("\\.")[0]);
							} else {
								oldBal = Integer.parseInt(bal);
							}
						}
						String obj1 = String.valueOf(obj).replace(".0", "");
						int newBal = Integer.parseInt(obj1);
						if (newBal > oldBal) {
							AppController.getProfile().setBalanceDelta("(+" + (newBal - oldBal) + ")");
						}
						if (newBal < oldBal) {
							AppController.getProfile().setBalanceDelta("(-" + (oldBal - newBal) + ")");
						}
						if (newBal == oldBal) {
							AppController.getProfile().setBalanceDelta(null);
						}
						AppController.getProfile().setBalance(obj1);
						ThreadUtil.runDelayed(6000, new Runnable() {
							public void run() {
								AppController.getProfile().requestBalanceLog(AppController.getSettings().getUserId(), AppController.getSettings().getPassword());
							}
						});
					}

					if (Objects.equals(jsonBonus.w("type"), "exp_x")) {
						int exp = ((Number) json.get("exp_x")).intValue();
						int time = ((Number) json.get("exp_x_expire_time")).intValue();

						// The exp multiplier and its end time are replaced outright, whatever was
						// active before.
						expFactor = exp;
						expExpireTime = time;
					}

					if (Objects.equals(jsonBonus.w("type"), "pts_x")) {
						int exp = ((Number) json.get("buff_percent")).intValue();
						int time = ((Number) json.get("buff_expire_time")).intValue();

						// Only a larger percent replaces the buff, together with its end time;
						// e.g. an active 20 against a new 10 keeps 20 and its old end time.
						if (exp > buffPercent) {
							buffPercent = exp;
							buffExpireTime = time;
						}
						ThreadUtil.runDelayed(6000, new Runnable() {
							public void run() {
								AppController.getProfile().requestBalanceLog(AppController.getSettings().getUserId(), AppController.getSettings().getPassword());
							}
						});
					}

					if (Objects.equals(jsonBonus.w("type"), "pts_x_old")) {
						ThreadUtil.runDelayed(6000, new Runnable() {
							public void run() {
								AppController.getProfile().requestBalanceLog(AppController.getSettings().getUserId(), AppController.getSettings().getPassword());
							}
						});
					}
				}

				final int cCard = choice;
				// The 1.2 s delay gives the bonus dialog time to show before the card is selected;
				// a choice of 0 or less selects nothing.
				ThreadUtil.runDelayed(1200, new Runnable() {
					public void run() {

						if (AppController.getDialogs().getBonusDialog() != null) {
							if (cCard > 0) {
								AppController.getDialogs().getBonusDialog().selectCard(cCard);
								AppController.getDialogs().getBonusDialog().setState(2);
								AppController.getDialogs().getBonusDialog().refresh();
							}
						}
					}
				});

				return true;
			}
		});
		dailyOfferRequest.setFinishListener(new HttpRequest.FinishListener() {
			@Override
			public void onFinish() {
			}
		});
		dailyOfferRequest.setErrorListener(new HttpRequest.ErrorListener() {
			@Override
			public void onError(Throwable ex) {
				String message = "Got error. Try again later.";
				if (ex.getMessage() != null && ex.getMessage().length() > 0) {
					message += ": " + ex.getMessage();
				}
				AppController.getDialogs().showError(message);
			}
		});
		dailyOfferRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				dailyOfferRequest = null;
			}
		});
		dailyOfferRequest.send();
	}

	/**
	 * Stores the callback, then requests a token. If a token request is already in flight,
	 * requestToken returns early and the callback runs on that request's reply.
	 */
	public synchronized void requestTokenWithCallback(Runnable onComplete) {
		synchronized (this) {
			pendingTokenCallback = onComplete;
		}
		requestToken(AppController.getSettings().getUserId(), AppController.getSettings().getPassword());
	}

	/**
	 * Asks the shop for the next tower level. The reply replaces tower, its levels and rewards,
	 * and also updates the balance, pvp balance and sticker cashback figures. The finish listener
	 * marks a reload pending and reloads the view one second later.
	 */
	public synchronized void requestNextLevel(final String id, final String pass) {
		if (nextLevelRequest != null) {
			return;
		}

		Map params = new LinkedHashMap();
		params.put("action", "nextlevel");
		params.put("id", id);
		params.put("pass", pass);

		nextLevelRequest = new HttpRequest("POST", getDonateUrl(), params);
		nextLevelRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(String r) {

				y_2 jm = new y_2();
				HashMap<String, Object> json = jm.b(HashMap.class, r);

				// Replaced before the status check, so a rejected reply leaves empty tower data
				// rather than the old data.
				tower = new ChallengeStatus();
				towerLevels = new c_2();
				towerRewards = new c_2();

				String key = (String)json.get("status");
				// A reply without "status" skips checkStatus and is applied as is.
				if (key != null) {
					if (!checkStatus(key, (String)json.get("descr"))) {
						return false;
					}
				}

				if (json.containsKey("tower")) {
					a0_2 jo = (a0_2)json.get("tower");
					tower.setLevel(jo.s("level"));
					tower.setPhase(jo.s("phase"));
					tower.setLastTimePlayed(jo.r("lastplaytime"));

					h1.h_2.a.c("loginUser", jo.toString());
					h1.h_2.a.d("loginUser", tower.toString());
				}

				if (json.containsKey("towerlevelinfo")) {
					for (a0_2 object : (c_2<a0_2>) json.get("towerlevelinfo")) {
						int level = object.s("level");
						int phase = object.s("phase");
						int value = object.s("value");
						String title = object.w("title");
						String info = object.w("info");
						String infoRu = object.w("info_ru");
						String parameter = object.w("parameter");
						String server = object.w("server");
						TowerLevel tlevel = new TowerLevel(level, phase, title, info, infoRu, parameter, value, server);
						towerLevels.b(tlevel);
					}
				}

				if (json.containsKey("balance")) {
					balance = String.valueOf(json.get("balance"));
				}
				if (json.containsKey("balance_pvp")) {
					String balance_pvp = String.valueOf(json.get("balance_pvp"));
					if(!balance_pvp.isEmpty()){
						try {
							// BigDecimal.intValue truncates, so "12.9" gives 12; text that is not
							// a number is printed to stderr and the pvp balance is kept.
							java.math.BigDecimal bigDecimal = new java.math.BigDecimal(balance_pvp);
							int intValue = bigDecimal.intValue();
							AppController.getPidManager().getPvpStats().setBalance(intValue);
							AppController.getVpn().getPvpPanel().refresh();
						} catch (NumberFormatException e) {
							System.err.println("Invalid number format for balance_pvp: " + balance_pvp);
						}
					}
				}
				if (json.containsKey("cashback_stickers_global")) {
					cashbackGlobal = String.valueOf(json.get("cashback_stickers_global"));
					// The part before the first "." is kept: "15.00" gives "15".
					cashbackGlobal = cashbackGlobal.split("\\.")[0];
				}
				if (json.containsKey("cashback_stickers_user")) {
					cashbackUser = String.valueOf(json.get("cashback_stickers_user"));
					cashbackUser = cashbackUser.split("\\.")[0];
				}

				if (json.containsKey("towerrewardinfo")) {
					for (a0_2 object : (c_2<a0_2>) json.get("towerrewardinfo")) {
						int level = object.s("level");
						String info = object.w("info");
						String infoRu = object.w("info_ru");
						String reward = object.w("reward");
						String rewardRu = object.w("reward_ru");
						TowerRewardInfo rlevel = new TowerRewardInfo(level, reward, rewardRu, info, infoRu);
						towerRewards.b(rlevel);
					}
				}

				return true;
			}
		});
		nextLevelRequest.setFinishListener(new HttpRequest.FinishListener() {
			@Override
			public void onFinish() {
				AppController.getVpn().setReloadPending(true);
				ThreadUtil.runDelayed(1000, new Runnable() {
					public void run() {
						AppController.getVpn().reload();
					}
				});
			}
		});
		nextLevelRequest.setErrorListener(new HttpRequest.ErrorListener() {
			@Override
			public void onError(Throwable ex) {
				String message = LocalizedText.NEXTLEVEL_FAILED.localizedText();
				if (ex.getMessage() != null && ex.getMessage().length() > 0) {
					message += ": " + ex.getMessage();
				}
			}
		});
		nextLevelRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				nextLevelRequest = null;
			}
		});
		nextLevelRequest.send();
	}

	/**
	 * Same reply handling as requestNextLevel, without the sticker cashback fields and without the
	 * reload; its finish listener only logs.
	 */
	public synchronized void fetchTowerData(final String id, final String pass) {
		if (towerRequest != null) {
			return;
		}

		Map params = new LinkedHashMap();
		params.put("action", "gettowerdata");
		params.put("id", id);
		params.put("pass", pass);

		towerRequest = new HttpRequest("POST", getDonateUrl(), params);
		towerRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(String r) {

				y_2 jm = new y_2();
				HashMap<String, Object> json = jm.b(HashMap.class, r);

				tower = new ChallengeStatus();
				towerLevels = new c_2();
				towerRewards = new c_2();

				String key = (String)json.get("status");
				if (key != null) {
					if (!checkStatus(key, (String)json.get("descr"))) {
						return false;
					}
				}

				if (json.containsKey("tower")) {
					a0_2 jo = (a0_2)json.get("tower");
					tower.setLevel(jo.s("level"));
					tower.setPhase(jo.s("phase"));
					tower.setLastTimePlayed(jo.r("lastplaytime"));

					h1.h_2.a.c("loginUser", jo.toString());
					h1.h_2.a.d("Challenge", tower.toString());
				}

				if (json.containsKey("towerlevelinfo")) {
					for (a0_2 object : (c_2<a0_2>) json.get("towerlevelinfo")) {
						int level = object.s("level");
						int phase = object.s("phase");
						int value = object.s("value");
						String title = object.w("title");
						String info = object.w("info");
						String infoRu = object.w("info_ru");
						String parameter = object.w("parameter");
						String server = object.w("server");
						TowerLevel tlevel = new TowerLevel(level, phase, title, info, infoRu, parameter, value, server);
						towerLevels.b(tlevel);
					}
				}

				if (json.containsKey("balance")) {
					balance = String.valueOf(json.get("balance"));
				}

				if (json.containsKey("balance_pvp")) {
					String balance_pvp = String.valueOf(json.get("balance_pvp"));
					// Float parse and (int) truncation; unlike requestNextLevel there is no catch
					// for text that is not a number.
					AppController.getPidManager().getPvpStats().setBalance((int)Float.parseFloat(balance_pvp));
					AppController.getVpn().getPvpPanel().refresh();
				}



				if (json.containsKey("towerrewardinfo")) {
					for (a0_2 object : (c_2<a0_2>) json.get("towerrewardinfo")) {
						int level = object.s("level");
						String info = object.w("info");
						String infoRu = object.w("info_ru");
						String reward = object.w("reward");
						String rewardRu = object.w("reward_ru");
						TowerRewardInfo rlevel = new TowerRewardInfo(level, reward, rewardRu, info, infoRu);
						towerRewards.b(rlevel);
					}
				}

				return true;
			}
		});
		towerRequest.setFinishListener(new HttpRequest.FinishListener() {
			@Override
			public void onFinish() {
				h1.h_2.a.d("Challenge", "We have recieved new challenge info");
			}
		});
		towerRequest.setErrorListener(new HttpRequest.ErrorListener() {
			@Override
			public void onError(Throwable ex) {
				String message = LocalizedText.NEXTLEVEL_FAILED.localizedText();
				if (ex.getMessage() != null && ex.getMessage().length() > 0) {
					message += ": " + ex.getMessage();
				}
			}
		});
		towerRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				towerRequest = null;
			}
		});
		towerRequest.send();
	}

	public int getPendingState() {
		return pendingState;
	}

	/**
	 * Runs once after an external payment: the flag is cleared first, so a second call does
	 * nothing until another payment page is opened. Without a stored user id it stops there.
	 * Otherwise it shows a toast and starts a BalancePollTask on the main thread with the balance
	 * as it was before.
	 */
	public void checkPaymentReturn() {

		if (!paymentPending) {
			return;
		}
		paymentPending = false;

		final String id = AppController.getSettings().getUserId();
		final String pass = AppController.getSettings().getPassword();
		if (id == null || id.isEmpty()) {

			return;
		}

		AppController.getAccount().showToast(LocalizedText.PAYMENT_DONE_REFRESHING.localizedText());
		// getBalance gives null while logged out, which parseLeadingInt turns into 0.
		final int previousBalance = parseLeadingInt(getBalance());
		final int[] attempt = {0};
		final Runnable[] tick = new Runnable[1];

		// The attempt counter and tick are one-element arrays so the task and this method share
		// them; tick[0] is set before the first run, so the task can reach itself through the
		// array.
		tick[0] = new BalancePollTask(this, attempt, id, pass, previousBalance, tick);
		ThreadUtil.runOnMain(tick[0]);
	}

	/**
	 * Non-silent balance refresh: the toast and error dialog are shown and no callback runs.
	 */
	public synchronized void refreshBalance(final String id, final String pass) {
		requestBalance(id, pass, false, null);
	}

	/**
	 * Fetches the balance and updates the profile's balance and delta. Unless silent, a toast
	 * reports the new value and change; onDone runs after a successful update only. Returns at
	 * once while another balance request is in flight, and in that case onDone is not run.
	 */
	public synchronized void requestBalance(final String id, final String pass,
			final boolean silent, final Runnable onDone) {
		if (balanceRequest != null) {
			return;
		}

		Map params = new LinkedHashMap();
		params.put("action", "balance");
		params.put("id", id);
		params.put("pass", pass);

		balanceRequest = new HttpRequest("POST", getDonateUrl(), params);
		balanceRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(String r) {

				y_2 jm = new y_2();
				HashMap<String, Object> json = jm.b(HashMap.class, r);

				Object obj = json.get("balance");

				h1.h_2.a.d("Balance refresh", "New data is: " + obj);

				int oldBal = 0;
				if (!Objects.equals(AppController.getProfile().getBalance(), "") && AppController.getProfile().getBalance() != null) {
					oldBal = parseLeadingInt(AppController.getProfile().getBalance());
				}
				// Example: stored balance "100" and reply 95.0: the text "95.0" becomes "95", the
				// delta "(-5)", and the toast reads the updated text with ": 95 (-5)".
				String obj1 = String.valueOf(obj).replace(".0", "");
				int newBal = Integer.parseInt(obj1);
				if (newBal > oldBal) {
					AppController.getProfile().setBalanceDelta("(+" + (newBal - oldBal) + ")");
				}
				if (newBal < oldBal) {
					AppController.getProfile().setBalanceDelta("(-" + (oldBal - newBal) + ")");
				}
				if (newBal == oldBal) {
					AppController.getProfile().setBalanceDelta(null);
				}
				AppController.getProfile().setBalance(obj1);

				if (!silent) {
					final String message;
					if (newBal > oldBal) {
						message = LocalizedText.BALANCE_UPDATED.localizedText() + ": " + obj1
								+ " (+" + (newBal - oldBal) + ")";
					} else if (newBal < oldBal) {
						message = LocalizedText.BALANCE_UPDATED.localizedText() + ": " + obj1
								+ " (-" + (oldBal - newBal) + ")";
					} else {
						message = LocalizedText.BALANCE_UNCHANGED.localizedText()
								+ " (" + obj1 + ")";
					}
					AppController.getAccount().showToast(message);
				}

				if (onDone != null) {
					onDone.run();
				}

				return true;
			}
		});
		balanceRequest.setFinishListener(new HttpRequest.FinishListener() {
			@Override
			public void onFinish() {
			}
		});
		balanceRequest.setErrorListener(new HttpRequest.ErrorListener() {
			@Override
			public void onError(Throwable ex) {

				String message = "Got error. Try again later.";
				if (ex.getMessage() != null && ex.getMessage().length() > 0) {
					message = "Got error. Try again later.: " + ex.getMessage();
				}
				// A silent refresh fails without a dialog.
				if (!silent) {
					AppController.getDialogs().showError(message);
				}
			}
		});
		balanceRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				balanceRequest = null;
			}
		});
		balanceRequest.send();
	}

	/**
	 * Fetches the balance log and rebuilds balanceLog from it. A body that does not parse is
	 * logged with describeNonJson and a connection error is shown on the main thread.
	 */
	public synchronized void requestBalanceLog(String id, String pass) {
		if (balanceLogRequest != null) {
			return;
		}

		Map params = new LinkedHashMap();
		params.put("action", "balancelog");
		params.put("id", id);
		params.put("pass", pass);

		balanceLogRequest = new HttpRequest("POST", getDonateUrl(), params);
		balanceLogRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(String r) {

				y_2 jm = new y_2();
				HashMap<String, Object> json =
					(HashMap<String, Object>) jm.b(HashMap.class, r);
				if (json == null) {
					h1.h_2.a.e("balanceLog",
							"balance log request failed, " + describeNonJson(r));
					ThreadUtil.runOnMain(new Runnable() {
						@Override
						public void run() {
							AppController.getDialogs().showError(LocalizedText.CONNECTION_ERROR_TRY_AGAIN.localizedText());
						}
					});
					return false;
				}

				if (json.containsKey("balancelog")) {
					final c_2 result = (c_2) json.get("balancelog");
					// Cleared only when the reply has the key, so a reply without "balancelog"
					// keeps the old entries.
					balanceLog.clear();
					applyBalanceLog(result);
				}

				return true;
			}
		});
		balanceLogRequest.setFinishListener(new HttpRequest.FinishListener() {
			@Override
			public void onFinish() {
			}
		});
		balanceLogRequest.setErrorListener(new HttpRequest.ErrorListener() {
			@Override
			public void onError(Throwable ex) {

				String message = "Got error. Try again later.";
				if (ex.getMessage() != null && ex.getMessage().length() > 0) {
					message += ": " + ex.getMessage();
				}
				AppController.getDialogs().showError(message);
			}
		});
		balanceLogRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				balanceLogRequest = null;
			}
		});
		balanceLogRequest.send();
	}

	/**
	 * Starts a coin purchase. On Android with web payment enabled, and with web-only payment or
	 * payment mode 2 on Android, it opens the web payment page with the buff percent and its end
	 * time and sets paymentPending. Otherwise it runs a store purchase: a worker thread waits for
	 * the result and hands the purchase token to validatePurchase.
	 */
	public synchronized void openPayment(final BalancePack pack) {

		if (Platform.isAndroid()) {
			if (AppController.getSettings().isWebPaymentEnabled()) {

				final String os = AppController.getSettings().getLanguage() == LocalizedText.Language.RU ? "ru" : "en";
				final String url = "https://payments.example/pay/index5.html?settedLang=" + os
					+ "&id=" + AppController.getSettings().getUserId()
					+ "&sign=" + AppController.getSettings().getSign()
					+ "&country=" + AppController.getSettings().getCountry()
					+ "&k=" + getBuffPercent()
					+ "&t=" + getBuffExpireTime();

				AppController.getAccount().openUrl(url);
				paymentPending = true;
				return;
			}
		}

		// The same page as above, built from baseUrls[0].
		if (AppController.getSettings().isWebPaymentOnly()
				|| (AppController.getSettings().getPaymentMode() == 2 && Platform.isAndroid())) {

			final String os = AppController.getSettings().getLanguage() == LocalizedText.Language.RU ? "ru" : "en";
			final String baseUrl = baseUrls[0];
			final String url = baseUrl
				+ "/pay/index5.html?settedLang=" + os
				+ "&id=" + AppController.getSettings().getUserId()
				+ "&sign=" + AppController.getSettings().getSign()
				+ "&country=" + AppController.getSettings().getCountry()
				+ "&k=" + getBuffPercent()
				+ "&t=" + getBuffExpireTime();
			AppController.getAccount().openUrl(url);
			paymentPending = true;
			return;
		}
		// An earlier worker is told to stop and given 200 ms; if it is still alive, the new
		// purchase is not started. The sleep runs on the calling thread while it holds the
		// account's monitor.
		if (payThread != null) {
			payThread.cancel();
			try {
				Thread.sleep(200);
			} catch (InterruptedException e1) {
			}
			if (payThread.isAlive()) {
				return;
			}
		}
		AppController.getDialogs().showProgress();
		final PurchaseResult purchase = AppController.getLevels().purchase(pack, AppController.getSettings().getUserId());
		// A null purchase from the store layer ends the flow with the progress hidden.
		if (purchase == null) {
			AppController.getDialogs().hideWait();
			return;
		}
		payThread = new CancelableThread(new Runnable() {
			@Override
			public void run() {
				while (!purchase.isDone()) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
					}
					// Reads the current payThread field, so a worker also stops once a newer
					// openPayment has cancelled it.
					if (payThread.cancelled) {
						AppController.getDialogs().hideWait();
						return;
					}
				}
				if (purchase.hasError()) {
					h1.h_2.a.e("buyItem", "error: " + purchase.getError());
					// A store error starting with "User canceled" closes quietly; any other one is
					// shown.
					if (!purchase.getError().startsWith("User canceled")) {
						AppController.getDialogs().showErrorWithCallback("Store payment service error: " + purchase.getError(), new Runnable() {
							@Override
							public void run() {
								AppController.getDialogs().closeDialog();
							}
						});
					}
					AppController.getDialogs().hideWait();
					return;
				}
				String r = purchase.getToken();
				if (r == null) {
					h1.h_2.a.e("buyItem", "token is not received");
					AppController.getDialogs().showErrorWithCallback("Token is not received", new Runnable() {
						@Override
						public void run() {
							AppController.getDialogs().closeDialog();
						}
					});
					AppController.getDialogs().hideWait();
					return;
				}
				AppController.getDialogs().showWait(LocalizedText.WAIT.localizedText());
				validatePurchase(pack, r);
			}
		});
		payThread.start();
	}

	/**
	 * Posts the store token and pack sum to a platform-specific StringCodec endpoint, multipart on
	 * iOS. On an accepted reply the pack is consumed, then the coins added are computed as
	 * newbalance minus the stored balance. A positive amount shows the enrolled message, with the
	 * buff bonus when a buff is active, and stores the new balance; zero, a negative amount or no
	 * newbalance returns false.
	 */
	public void validatePurchase(final BalancePack pack, final String token) {
		Map params = new LinkedHashMap();
		params.put("id", AppController.getSettings().getUserId());
		params.put("pass", AppController.getSettings().getPassword());
		params.put("token", token);
		params.put("sum", pack.getSum());
		// On platforms other than Android and iOS the empty string is decoded.
		String url = "";
		if (Platform.isAndroid()) {
			url = "/aak{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0wxyfddzh4yaupipf]wvu84*sosavw";
		} else if (Platform.isIos()) {
			url = "hwok{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0prz0rhylml_d{ry5*soswm6";
		}

		validationRequest = new HttpRequest("POST", StringCodec.decode(url), params);
		if (Platform.isIos()) {
			validationRequest.setMultipart(true);
		}

		validationRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(String r) {

				h1.h_2.a.c("validationRequest", r);

				y_2 jm = new y_2();
				HashMap<String, Object> json = jm.b(HashMap.class, r);
				String status = String.valueOf(json.get("status"));

				if (checkStatus(status, (String)json.get("descr"))) {
					// Consumed as soon as the status is accepted, before the new balance is
					// checked.
					AppController.getLevels().consume(pack, token);

					String newBalance = null;
					if (json.containsKey("newbalance")) {
						newBalance = String.valueOf(json.get("newbalance"));
					}
					if (newBalance != null) {
						int addedBalance = Integer.valueOf(newBalance) - Integer.valueOf(balance);

						if (addedBalance > 0) {
							String d = LocalizedText.YOU_ENROLLED.localizedText() + addedBalance + LocalizedText.PETRICKS.localizedText();
							if (AppController.getProfile().isBuffActive()) {
								// Example: buff 20 and 150 coins added give floor(20 * 150 / 100)
								// = 30 extra shown; the balance is fetched again after 6 s.
								int buff = (int) Math.floor((AppController.getProfile().buffPercent * addedBalance) / 100f);
								d += "\n\n" + "+" + buff + LocalizedText.DONATE_BUFF_3.localizedText();
								ThreadUtil.runDelayed(6000, new Runnable() {
									public void run() {
										AppController.getProfile().refreshBalance(AppController.getSettings().getUserId(), AppController.getSettings().getPassword());
									}
								});
							}

							AppController.getDialogs().showMessage(d);
							balance = newBalance;

							AppController.getVpn().getMenu().updateBalance();

						} else {
							return false;
						}
					} else {
						return false;
					}
					return true;
				} else {
					return false;
				}
			}
		});
		validationRequest.setErrorListener(new HttpRequest.ErrorListener() {
			@Override
			public void onError(Throwable ex) {

				String message = LocalizedText.PURCHASE_CONFIRMATION_FAILED.localizedText();
				if (ex.getMessage() != null && ex.getMessage().length() > 0) {
					message += ": " + ex.getMessage();
				}
				AppController.getDialogs().showError(message);
			}
		});
		validationRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				AppController.getDialogs().hideWait();
				validationRequest = null;
			}
		});
		validationRequest.send();
	}

	private HttpRequest validationRequest;

	/**
	 * Registers a new account with id "new". On an accepted reply it stores the returned id with
	 * the entered password, shows the id and the returned password in a chain of three info
	 * dialogs, and starts a silent login right away, without waiting for the dialogs. The last
	 * dialog marks the account as just registered and opens the bonus cards if any exist.
	 */
	public synchronized void registerAccount(final String mastername, final String name, final String pass, final String mail, final String phone) {
		if (registerRequest != null) {
			return;
		}

		AppController.getDialogs().showWait(LocalizedText.REGGING.localizedText());

		Map params = new LinkedHashMap();
		params.put("action", "register");
		params.put("id", "new");
		params.put("pass", pass);
		params.put("name", name);
		params.put("mail", mail);
		params.put("phone", phone);
		params.put("mastername", mastername);

		registerRequest = new HttpRequest("POST", getDonateUrl(), params);
		registerRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(String r) {

				y_2 jm = new y_2();
				HashMap<String, Object> json = jm.b(HashMap.class, r);

				String status = String.valueOf(json.get("status"));

				if (checkStatus(status, (String)json.get("descr"))) {

					final String id;
					if (json.containsKey("id")) {
						id = String.valueOf(json.get("id"));
					} else {
						id = "";
					}

					final String mpass;
					if (json.containsKey("mpass")) {
						mpass = String.valueOf(json.get("mpass"));
					} else {
						mpass = "";
					}

					h1.h_2.a.d("registerUser", "ok (id=" + id + ")");

					// The stored password is the one the user entered, not the "mpass" value shown
					// in the dialog.
					AppController.getSettings().setUserId(id);
					AppController.getSettings().setPassword(pass);

					AppController.getDialogs().hideWait();
					h1.h_2.a.v().a("ID: " + id + "\n" + LocalizedText.PASSWORD_BUFER.localizedText() + ": " + mpass);
					AppController.getDialogs()
					.showInfo(
							LocalizedText.REGISTRATION_SUCCESSFUL.localizedText() + ".\n\nID: " + id + "\n" + LocalizedText.PASSWORD_BUFER.localizedText() + ": " + mpass,
							new Runnable() {
								public void run() {
									AppController.getDialogs().closeDialog();
									AppController.getDialogs().showInfo(LocalizedText.FREE_STICKERS.localizedText(), new Runnable() {
										public void run() {
											AppController.getDialogs().closeDialog();
											AppController.getDialogs().showInfo(LocalizedText.COPIED_TO_CB.localizedText(), new Runnable() {
												public void run() {
													AppController.getDialogs().closeDialog();
													AppController.getSettings().setJustRegistered(true);
													if (AppController.getProfile().getBonuses() != null && AppController.getProfile().getBonuses().f > 0) {
														AppController.getDialogs().showBonusCards();
													}
												}
											});

										}
									});
								}
							});

					login(id, pass, true);
				} else {
					h1.h_2.a.e("registerUser", r);
				}

				// True even for a rejected status; checkStatus has already shown the error and the
				// reply is logged.
				return true;
			}
		});
		registerRequest.setFinishListener(new HttpRequest.FinishListener() {
			@Override
			public void onFinish() {
			}
		});
		registerRequest.setErrorListener(new HttpRequest.ErrorListener() {
			@Override
			public void onError(Throwable ex) {

				String message = LocalizedText.REGISTRATION_FAILED.localizedText();
				if (ex.getMessage() != null && ex.getMessage().length() > 0) {
					message += ": " + ex.getMessage();
				}
				AppController.getDialogs().showError(message);
			}
		});
		registerRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				registerRequest = null;
			}
		});
		registerRequest.send();
	}

	/**
	 * Sets the account's master name and, on success, logs in again silently and closes the dialog
	 * on the main thread. Returns at once while another such request is running.
	 */
	public synchronized void setMasterName(final String id, final String pass, final String masterName) {
		if (masterNameRequest != null) {
			return;
		}

		Map params = new LinkedHashMap();
		params.put("action", "mastername");
		params.put("id", id);
		params.put("pass", pass);
		params.put("mastername", masterName);

		masterNameRequest = new HttpRequest("POST", getDonateUrl(), params);
		masterNameRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(String r) {

				y_2 jm = new y_2();
				HashMap<String, Object> json =
					(HashMap<String, Object>) jm.b(HashMap.class, r);

				final Object codeValue = json.get("code");
				// "code" is used when present, otherwise "status"; parsing as float first accepts
				// "200.0", which becomes 200 and then the text "200" for checkStatus. A value that
				// is not a number throws.
				final float codeFloat = Float.valueOf(
						String.valueOf(codeValue == null ? json.get("status") : codeValue));
				final int code = (int) codeFloat;
				if (checkStatus(String.valueOf(code), (String) json.get("descr"))) {

					login(id, pass, true);

					ThreadUtil.runOnMain(new Runnable() {
						public void run() {
							AppController.getDialogs().closeDialog();
							AppController.getDialogs().onMasterNameSaved();
						}
					});
				} else {
					h1.h_2.a.e("setMastername", r);
				}

				return true;
			}
		});
		masterNameRequest.setFinishListener(new HttpRequest.FinishListener() {
			@Override
			public void onFinish() {
			}
		});
		masterNameRequest.setErrorListener(new HttpRequest.ErrorListener() {
			@Override
			public void onError(Throwable ex) {

				String message = LocalizedText.REGISTRATION_FAILED.localizedText();
				if (ex.getMessage() != null && ex.getMessage().length() > 0) {
					message += ": " + ex.getMessage();
				}
				AppController.getDialogs().showError(message);
			}
		});
		masterNameRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				masterNameRequest = null;
			}
		});
		masterNameRequest.send();
	}

	/**
	 * True while the end time is at or after the current epoch second; equal values still count as
	 * active.
	 */
	public boolean isExpActive() {
		long currentEpoch = System.currentTimeMillis() / 1000;
		long expInterval = expExpireTime - currentEpoch;
		return expInterval >= 0;
	}

	/**
	 * Same rule as isExpActive, for the coin buff's end time.
	 */
	public boolean isBuffActive() {
		long currentEpoch = System.currentTimeMillis() / 1000;
		long buffInterval = buffExpireTime - currentEpoch;
		return buffInterval >= 0;
	}

	public synchronized String getBalance() {
		if (!loggedIn) {
			return null;
		}
		return balance;
	}

	/**
	 * Signs in without a master name: the device's name, mail and phone are posted as "firstrun".
	 * Status "201" stores the returned id and password and logs in silently; "453" opens
	 * registration and "454" is only logged. Every non-"201" reply prompts for a master name and
	 * returns false. The first run is marked as sent before the request.
	 */
	public synchronized void sendFirstRun() {
		AppController.getSettings().markFirstRunSent();
		AppController.getDialogs().showWait(LocalizedText.COLLECTING_INFO.localizedText());

		final String name = AppController.getAccount().getName();
		final String mail = AppController.getAccount().getEmail();
		final String phone = AppController.getAccount().getPhone();

		Map params = new LinkedHashMap();

		params.put("action", "firstrun");
		params.put("name", name);
		params.put("mail", mail);
		params.put("phone", phone);

		// A local request with no guard field, so repeated calls send repeated requests.
		HttpRequest request = new HttpRequest("POST", getDonateUrl(), params);
		request.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(final String r) {

				AppController.getDialogs().hideWait();

				y_2 jm = new y_2();
				HashMap<String, Object> json = jm.b(HashMap.class, r);

				String status = String.valueOf(json.get("status"));

				if (status.equals("201")) {
					String id, pass;
					if (json.containsKey("id")) {
						id = String.valueOf(json.get("id"));
					} else {
						id = "";
					}
					if (json.containsKey("pass")) {
						pass = String.valueOf(json.get("pass"));
					} else {
						pass = "";
					}

					h1.h_2.a.d("firstRun", "login ok (id=" + id + ")");
					AppController.getSettings().setUserId(id);
					AppController.getSettings().setPassword(pass);

					AppController.getDialogs().showWait(LocalizedText.AUTH.localizedText());
					login(id, pass, true);
					return true;
				} else {
					if (status.equals("453")) {
						h1.h_2.a.d("firstRun", "new user");
						AppController.getDialogs().showRegistration();
					} else if (status.equals("454")) {
						h1.h_2.a.d("firstRun", "registration problems");
					} else {
						h1.h_2.a.e("firstRun", "unknown status, response: " + r);
					}
					AccountRegistration.promptMasterName();
				}

				return false;
			}
		});

		request.setErrorListener(new HttpRequest.ErrorListener() {
			@Override
			public void onError(Throwable ex) {

				AppController.getDialogs().hideWait();
				String message = "Unknown error";
				if (ex.getMessage() != null && ex.getMessage().length() > 0) {
					message += ": " + ex.getMessage();
				}
				AppController.getDialogs().showError(message);
			}
		});
		request.send();
	}

	public int getFavoriteCount() {
		return favoriteNames.f;
	}

	/**
	 * Loads the account with action "list". A silent login sets loginInProgress. The URL is the
	 * shop endpoint, or the alternative one chosen by bypass mode or ProxyManager; the reply goes
	 * to LoginResponseHandler. The finish listener clears loginInProgress, saves the credentials,
	 * runs the five skin flag passes, notifies the dialogs on the main thread, logs the item
	 * counts and starts the token refresh timer.
	 */
	public synchronized void login(final String id, final String pass, boolean silent) {
		if (loginRequest != null) {
			return;
		}

		if (silent) {
			loginInProgress = true;
		}

		Map params = new LinkedHashMap();
		params.put("action", "list");
		params.put("id", id);
		params.put("pass", pass);
		String def = Platform.isIos()
			? "iOS"
			: "Android";
		// Desktop takes precedence; otherwise iOS or Android.
		String platform = Platform.isDesktop()
			? "Desktop"
			: def;
		params.put("platform", platform);
		params.put("version", "v5.1.7");
		params.put("versioncode", String.valueOf(51070));
		params.put("temp", AppController.getSettings().getTempValue());

		String url = getDonateUrl();
		String source = "normal donate login";

		if (Objects.equals(AppController.getSettings().getBypassMode(), "rus")) {
			url  = StringCodec.decode("ppuk{wlvA26uqhuwlu*slwyl`lzk5ss2tdzwau4huwau4rr1lkww5r");
			source = " ru donate login";
		}
		if (Objects.equals(ProxyManager.current() , "rus")) {
			url  = StringCodec.decode("ppuk{wlvA26uqhuwlu*slwyl`lzk5ss2tdzwau4huwau4rr1lkww5r");
			source = " ru donate login + ProxyManager";
		}
		if (Objects.equals(AppController.getSettings().getBypassMode(), "direct2")) {
			url  = StringCodec.decode("ppuk{wlvA26uqhuwlu*slwyl`lzk5ss2tdzwau4huwau4rr1lkww5r");
			source = " direct2 donate login";
		}
		if (Objects.equals(ProxyManager.current(), "direct2")) {
			url  = StringCodec.decode("ppuk{wlvA26uqhuwlu*slwyl`lzk5ss2tdzwau4huwau4rr1lkww5r");
			source = " direct2 donate login + ProxyManager";
		}
		if (Objects.equals(AppController.getSettings().getBypassMode(), "ge")) {
			url  = StringCodec.decode("ppuk{wlvA26uqhuwlu*slwyl`lzk5ss2tdzwau4huwau4rr1lkww5r");
			source = " ge donate login";
		}
		if (Objects.equals(ProxyManager.current(), "ge")) {
			url  = StringCodec.decode("ppuk{wlvA26uqhuwlu*slwyl`lzk5ss2tdzwau4huwau4rr1lkww5r");
			source = " ge donate login + ProxyManager";
		}
		// Checked last, so a proxy set to "none" restores the shop endpoint even when a bypass
		// mode is set.
		if (Objects.equals(ProxyManager.current(), "none")) {
			url  = getDonateUrl();
			source = "normal donate login + Proxy Manager";
		}

		loginRequest = new HttpRequest("POST", url, params);
		loginRequest.setResponseHandler(new LoginResponseHandler(this, id, pass, silent));
		final String finalSource = source;
		loginRequest.setFinishListener(new HttpRequest.FinishListener() {
			@Override
			public void onFinish() {

				loginInProgress = false;
				AppController.getSettings().setUserId(id);
				AppController.getSettings().setPassword(pass);
				// Saves the account together with the server name and picture that the reply
				// handler filled in.
				AppController.getSettings().saveAccount(id, pass, getServerName(), getPicture());

				AppController.getProfile().updateTransparentSkins();
				AppController.getProfile().updateSquareSkins();
				AppController.getProfile().updateHdSkins();
				AppController.getProfile().updateMultiSkins();
				AppController.getProfile().updateAnimatedSkins();

				// A non-silent login also shows the success message; a silent one hides the wait
				// dialog.
				if (!silent) {
					ThreadUtil.runOnMain(new Runnable() {
						public void run() {
							if (AppController.getDialogs() != null) {
								AppController.getDialogs().onLoginComplete();
								final String message = LocalizedText.LOGIN_SUCCESSFUL.localizedTextFor(true);
								AppController.getDialogs().showMessage(message);
							}
						}
					});
				}
				if (silent) {
					ThreadUtil.runOnMain(new Runnable() {
						public void run() {
							if (AppController.getDialogs() != null) {
								AppController.getDialogs().hideWait();
								AppController.getDialogs().onLoginComplete();
							}
						}
					});
				}

				// Reads the clan, skin and sticker set sizes, so those collections must have been
				// filled by the reply handler before finish runs.
				h1.h_2.a.d("loginUser", "ok (id=" + id + ", clans=" + clans.f + ", skins=" + skins.f + ", stickerSets=" + stickerSets.f + ") via " + finalSource);
				startRefreshTimer();
			}
		});
		loginRequest.setErrorListener(new LoginErrorHandler(this, id, pass, silent));
		loginRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				loginRequest = null;
			}
		});
		loginRequest.send();
	}

	/**
	 * Same flow as login, with a separate guard, MordaLoginHandler and its own default StringCodec
	 * URL; the bypass and proxy cases share login's alternative URL. It does not set
	 * loginInProgress at start. When the handler has set mordaRedirect, the finish listener skips
	 * every success step, including saving credentials and starting the timer.
	 */
	public synchronized void loginMorda(final String id, final String pass, boolean silent) {
		if (mordaLoginRequest != null) {
			return;
		}

		Map params = new LinkedHashMap();
		params.put("action", "list");
		params.put("id", id);
		params.put("pass", pass);
		String def = Platform.isIos()
			? "iOS"
			: "Android";
		String platform = Platform.isDesktop()
			? "Desktop"
			: def;
		params.put("platform", platform);
		params.put("version", "v5.1.7");
		params.put("versioncode", String.valueOf(51070));
		params.put("temp", AppController.getSettings().getTempValue());

		String url = StringCodec.decode("ht-k{wlvA26hjwlu5sawylklok5s~2idzwlu)huwlu)rr1wkljwa");
		String source = "normal morda login";

		if (Objects.equals(AppController.getSettings().getBypassMode(), "rus")) {
			url  = StringCodec.decode("ppuk{wlvA26uqhuwlu*slwyl`lzk5ss2tdzwau4huwau4rr1lkww5r");
			source = "ru morda login";
		}
		if (Objects.equals(ProxyManager.current(), "rus")) {
			url  = StringCodec.decode("ppuk{wlvA26uqhuwlu*slwyl`lzk5ss2tdzwau4huwau4rr1lkww5r");
			source = "ru morda login + ProxyManager";
		}
		if (Objects.equals(AppController.getSettings().getBypassMode(), "direct2")) {
			url  = StringCodec.decode("ppuk{wlvA26uqhuwlu*slwyl`lzk5ss2tdzwau4huwau4rr1lkww5r");
			source = "direct2 morda login";
		}
		if (Objects.equals(ProxyManager.current(), "direct2")) {
			url  = StringCodec.decode("ppuk{wlvA26uqhuwlu*slwyl`lzk5ss2tdzwau4huwau4rr1lkww5r");
			source = "direct2 morda login + ProxyManager";
		}
		if (Objects.equals(AppController.getSettings().getBypassMode(), "ge")) {
			url  = StringCodec.decode("ppuk{wlvA26uqhuwlu*slwyl`lzk5ss2tdzwau4huwau4rr1lkww5r");
			source = "ge morda login";
		}
		if (Objects.equals(ProxyManager.current(), "ge")) {
			url  = StringCodec.decode("ppuk{wlvA26uqhuwlu*slwyl`lzk5ss2tdzwau4huwau4rr1lkww5r");
			source = "ge morda login + ProxyManager";
		}
		if (Objects.equals(ProxyManager.current(), "none")) {
			url  = StringCodec.decode("ht-k{wlvA26hjwlu5sawylklok5s~2idzwlu)huwlu)rr1wkljwa");
			source = "normal morda login + PM";
		}

		mordaLoginRequest = new HttpRequest("POST", url, params);
		mordaLoginRequest.setResponseHandler(new MordaLoginHandler(this, id, pass, silent));
		final String finalSource = source;
		mordaLoginRequest.setFinishListener(new HttpRequest.FinishListener() {
			@Override
			public void onFinish() {

				if (!mordaRedirect) {
					AppController.getSettings().setUserId(id);
					AppController.getSettings().setPassword(pass);
					AppController.getSettings().saveAccount(id, pass, getServerName(), getPicture());

					loginInProgress = false;
					AppController.getProfile().updateTransparentSkins();
					AppController.getProfile().updateSquareSkins();
					AppController.getProfile().updateHdSkins();
					AppController.getProfile().updateMultiSkins();
					AppController.getProfile().updateAnimatedSkins();

					if (!silent) {
						ThreadUtil.runOnMain(new Runnable() {
							public void run() {
								if (AppController.getDialogs() != null) {
									AppController.getDialogs().onLoginComplete();
									AppController.getDialogs().showMessage(LocalizedText.LOGIN_SUCCESSFUL.localizedTextFor(true));
								}
							}
						});
					}
					if (silent) {
						ThreadUtil.runOnMain(new Runnable() {
							public void run() {
								if (AppController.getDialogs() != null) {
									AppController.getDialogs().hideWait();
									AppController.getDialogs().onLoginComplete();
								}
							}
						});
					}

					h1.h_2.a.d("loginUserMorda", "ok (id=" + id + ", clans=" + clans.f + ", skins=" + skins.f + ", stickerSets=" + stickerSets.f + ") via " + finalSource);
					startRefreshTimer();
				}
				// Reset on every finish, so the next morda login starts without a redirect.
				mordaRedirect = false;
			}
		});
		mordaLoginRequest.setErrorListener(new MordaLoginErrorHandler(this, id, pass, silent));
		mordaLoginRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				mordaLoginRequest = null;
			}
		});
		mordaLoginRequest.send();
	}

	/**
	 * Marks the account logged out and clears the token, session hash, favorites, bonus cards,
	 * premium flag and the related settings, then tells the dialogs. Owned lists are not cleared,
	 * but the gated getters return null or "" once loggedIn is false.
	 */
	public void logout() {

		AppController.getPidManager().reset();
		loggedIn = false;
		token = "";
		sessionHash = "";
		favoriteNames.clear();
		premium = false;
		AppController.getSettings().setLobbyInvisible(false);
		bonuses.clear();
		AppController.getSettings().setBonusChosen(false);
		AppController.getSettings().setBonusCardsSeen(false);
		AppController.getSettings().setDailyRewardAvailable(false); // the daily reward is the account's, as its bonus cards
		AppController.getDialogs().onLogout();

		AppController.getSettings().setBonusCount(0);
		AppController.getSettings().setBonusChoice(0);
	}

	public long getLastPurchaseTime() {
		return lastPurchaseTime;
	}

	public void setLastPurchaseTime(long time) {
		this.lastPurchaseTime = time;
	}

	// Other names the callers use for the members above.

	public long getDeathTime() {
		// Returns the same wall-clock ms as getLastPurchaseTime.
		return getLastPurchaseTime();
	}

	public void setDeathTime(long time) {
		setLastPurchaseTime(time);
	}

	public boolean isLoggingIn() {
		// True while either login request is in flight.
		return isLoginPending();
	}

	public boolean isAutoLoggingIn() {
		// Reads the loginInProgress flag, not the request fields.
		return isLoginInProgress();
	}

	public boolean isSignedIn() {
		return isLoggedIn();
	}

	public boolean hasAccount() {
		return isLoggedIn();
	}

	public void logOut() {
		logout();
	}

	public String getApiUrl() {
		return getDonateUrl();
	}

	public c_2<Skin> getOwnedSkins() {
		return getSkins();
	}

	public String getCoins() {
		return getBalance();
	}

	public String getBalanceText() {
		return getBalance();
	}

	public String getProvider() {
		return getPaymentProvider();
	}

	public void addFavouriteServer(String name) {
		addFavorite(name);
	}

	public boolean isFavourite(String name) {
		return isFavorite(name);
	}

	public int getFavouriteCount() {
		return getFavoriteCount();
	}

	public void toggleFavourite(Skin skin, ClanInfo clan, boolean removal, int loc) {
		toggleFavorite(skin, clan, removal, loc);
	}

	public String getGlobalCashback() {
		return getCashbackGlobal();
	}

	public String getUserCashback() {
		return getCashbackUser();
	}

	public c_2 getChallenges() {
		return getTowerLevels();
	}

	public ChallengeStatus getChallengeState() {
		return getTower();
	}

	public Achievement getAchievement(int achievementId) {
		return findAchievement(achievementId);
	}

	public int getAchievementsRank() {
		return getRank();
	}

	public int getAchievementRank() {
		return getRank();
	}

	public int getRankedPlayersCount() {
		return getTotalUsers();
	}

	public int getAchievementPoints() {
		return getTotalPoints();
	}

	public List getAchievementGroups() {
		return getGroups();
	}

	public String getAvatar() {
		return getPicture();
	}

	/**
	 * "" while logged out, since getMasterName is gated.
	 */
	public String getPlayerName() {
		return getMasterName();
	}

	public boolean hasExpBuff() {
		return isExpActive();
	}

	public int getExpBuffPercent() {
		return getExpFactor();
	}

	public void refreshSession(Runnable onComplete) {
		requestTokenWithCallback(onComplete);
	}

	public static String truncate(String body) {
		return describeNonJson(body);
	}

	public String getSessionToken() {
		return getSessionHash();
	}

	public String getUserId() {
		return AppController.getSettings().getUserId();
	}

	public void requestPaymentToken(int serverIndex, int packQuantity) {
		startPayment(serverIndex, packQuantity);
	}

	public void register(String mastername, String name, String pass, String mail, String phone) {
		registerAccount(mastername, name, pass, mail, phone);
	}

	/** SavedAccountsScreen picks it when the alternative login is set, as the start does with loginMorda. */
	public void loginWith(String id, String pass, boolean silent) {
		loginMorda(id, pass, silent);
	}

	/** The shown balance was updated (DonateAbstractScreen, each frame): tells the balance listener; no request. */
	public void updateBalance() {
		// Copied to a local first, so a concurrent setBalanceListener(null) cannot clear it
		// between the check and the call.
		final Runnable listener = balanceListener;
		if (listener != null) listener.run();
	}

	public String getBonusText() {
		return getBalanceDelta();
	}

	public void onTransparentSkinsLoaded() {
		updateTransparentSkins();
	}

	public void onAnimatedSkinsLoaded() {
		updateAnimatedSkins();
	}

	public void onSquareSkinsLoaded() {
		updateSquareSkins();
	}

	public void onHdSkinsLoaded() {
		updateHdSkins();
	}

	public void onMultiskinsLoaded() {
		updateMultiSkins();
	}

	/** The game server reported the challenge done: the next tower level is asked for. */
	public void completeChallenge(String challengeId, String challengeData) {
		// The challenge id and data are not sent; only the account credentials go with the
		// request.
		requestNextLevel(AppController.getSettings().getUserId(), AppController.getSettings().getPassword());
	}

	public void addAccount(String id, String pass, boolean silent) {
		login(id, pass, silent);
	}

	public void loginAlternate(String id, String pass, boolean silent) {
		loginMorda(id, pass, silent);
	}

	/** An account without a master name: the server makes one from the device's name, mail and phone. */
	public void continueWithoutRegistration() {
		sendFirstRun();
	}

	/** The login or morda-login request still running. */
	public boolean isBusy() {
		return isLoginPending();
	}

	public boolean isLoaded() {
		return isLoggedIn();
	}

	/** The on-game controls come back after the bonus panel while an account is signed in. */
	public boolean isControlsEnabled() {
		return isLoggedIn();
	}

	/** Respawning without the spawn menu is an account (premium) feature. */
	public boolean isAutoRespawnEnabled() {
		return isPremium();
	}

	/** Animated emoji are for premium accounts; the others get the static glyph. */
	public boolean isEmojiStatic() {
		return !isPremium();
	}

	/** No second sign-up while a registration request is running. */
	public synchronized boolean isSignUpDisabled() {
		return registerRequest != null;
	}

	public boolean hasAccounts() {
		return isLoggedIn();
	}

	public c_2<Skin> getBestRecord() {
		return getSkins();
	}

	public c_2<Skin> getLastSelection() {
		return getSkins();
	}

	public c_2 getAllSkins() {
		return getStickerSets();
	}

	public c_2 getSkinsMatching(String query) {
		return searchStickerSets(query);
	}

	public c_2 getOwnedStickerSets() {
		return getStickerSets();
	}

	public void I2(String id, String pass, int choice) {
		saveDailyOfferChoice(id, pass, choice);
	}

	public String getPvpPoints() {
		return getBalance();
	}

	/** "donate_total" of the login answer. */
	public int getDonatedTotal() {
		return getLevel();
	}

	/** The exp buff icon on the level bar. */
	public boolean canDonate() {
		return isExpActive();
	}

	/** All-time and season level. */
	public LevelData getStats() {
		return getProfile();
	}

	public String getStatusText() {
		return getServerName();
	}

	/**
	 * Negative once the exp buff has ended.
	 */
	public long getExpBuffTimeLeft() {
		return getExpExpireTime() - System.currentTimeMillis() / 1000;
	}

	public static String formatTime(long secondsLeft) {
		// formatCountdown subtracts the current second again, so this formats secondsLeft itself:
		// 90 gives "00:01:30", a negative value "00:00:00".
		return formatCountdown(System.currentTimeMillis() / 1000 + secondsLeft);
	}

	/** The pack list is being fetched; the first ask starts it (the shop screens ask when they show). */
	public boolean isRefillLoading() {
		// Has a side effect: when nothing is loaded, fetching or failed, the first call starts
		// fetchPacksIfNeeded and then reports the new fetching state.
		if (!packsLoaded && !packsFetching && !xsollaFailed) fetchPacksIfNeeded();
		return packsFetching;
	}

	public boolean isRefillAvailable() {
		// True when either the alternative packs or the main pack list are available.
		return isPalAvailable() || isPacksLoaded();
	}

	private Runnable balanceListener;

	/** Run on the next balance changes (DonateAbstractScreen clears it when it hides). */
	public void setBalanceListener(Runnable listener) {
		// Run by setBalance and updateBalance; null means no listener.
		this.balanceListener = listener;
	}

	public void requestBalance(String id, String pass) {
		refreshBalance(id, pass);
	}

	public void purchase(BalancePack pack) {
		openPayment(pack);
	}

	public void buyClan(ClanInfo clan, n1.Texture texture, boolean edit) {
		saveClanSkin(clan, texture, edit);
	}

	/** SkinPurchasingScreen: the HD nick skin. */
	public void buySkin(Skin skin, n1.Texture texture, boolean edit) {
		saveNickSkinHd(skin, texture, edit);
	}

	public void purchaseSkin(Skin skin, n1.Texture texture, boolean edit) {
		saveNickSkin(skin, texture, edit);
	}

	public void saveSkin(Skin skin, n1.Texture texture, boolean edit, String oldSkinId) {
		saveNickSkinWithTest(skin, texture, edit, oldSkinId);
	}

	public void buySkinUpgrade(Skin skin, n1.Texture texture) {
		upgradeNickSkin(skin, texture);
	}

	public void deleteStickerSet(StickerSet set) {
		sellStickerSet(set);
	}

	public int getLevel() {
		return level;
	}

	public String getPicture() {
		return picture;
	}

	public synchronized String getMasterName() {
		if (!loggedIn) {
			return "";
		}
		return masterName;
	}

	public String getServerName() {
		return serverName;
	}

	public long getExpExpireTime() {
		return expExpireTime;
	}

	public int getExpFactor() {
		return expFactor;
	}

	public synchronized boolean isLoggedIn() {
		return loggedIn;
	}

	public synchronized boolean isLoginPending() {
		if (loginRequest != null) {
			return true;
		} else if (mordaLoginRequest != null) {
			return true;
		} else {
			return false;
		}
	}

	public synchronized boolean isLoginInProgress() {
		return loginInProgress;
	}

	public synchronized String getToken() {
		if (!loggedIn) {
			return "";
		}
		return token;
	}

	public synchronized String getSessionHash() {
		if (!loggedIn) {
			return "";
		}
		return sessionHash;
	}

	public boolean isPremium() {
		return premium;
	}

	public int getTotalUsers() {
		return totalUsers;
	}

	public int getTotalPoints() {
		return totalPoints;
	}

	public int getRank() {
		return rank;
	}

	public synchronized c_2 getBalanceLog() {
		if (!loggedIn) {
			return null;
		}
		return balanceLog;
	}

	public String getBio() {
		return bio;
	}

	/** The reroll card added new cards behind the old ones: the old half goes. */
	public void trimBonuses() {
		if (!bonuses.isEmpty()) {
			// With 6 cards the call is o(0, 2); an empty list is left alone.
			bonuses.o(0, bonuses.f / 2 - 1);
		}
	}

	public long getBuffExpireTime() {
		return buffExpireTime;
	}

	public int getBuffPercent() {
		return buffPercent;
	}

	/**
	 * Computes the delta from the stored balance, stores the new value and fetches the balance
	 * log. Example: stored "100" and newBal 130 give "(+30)". A stored balance that does not parse
	 * (null or "12.5") counts as equal, so the delta becomes null.
	 */
	public void updateBalanceDelta(int newBal) {
		int oldBal;
		try {
			oldBal = Integer.parseInt(balance);
		} catch (Exception ex) {
			oldBal = newBal;
		}
		if (newBal > oldBal) {
			balanceDelta = "(+" + (newBal - oldBal) + ")";
		} else if (newBal < oldBal) {
			balanceDelta = "(-" + (oldBal - newBal) + ")";
		} else {
			balanceDelta = null;
		}
		balance = String.valueOf(newBal);
		requestBalanceLog(AppController.getSettings().getUserId(), AppController.getSettings().getPassword());
	}

	public String getBalanceDelta() {
		return balanceDelta;
	}

	public void setBalance(String bal) {
		// Stores the text as given, with no parsing, then notifies the balance listener.
		this.balance = bal;
		final Runnable listener = balanceListener;
		if (listener != null) listener.run();
	}

	public void setBalanceDelta(String balDelta) {
		this.balanceDelta = balDelta;
	}

	/**
	 * Picks the payment provider: the fixed fallback name while the alternative packs are
	 * unavailable, then the override when one is set, then the alternative provider on Android,
	 * and otherwise the server's preferred provider.
	 */
	public String getPaymentProvider() {
		if (!isPalAvailable()) {
			return "xsolla";
		}
		if (providerOverride != null) {
			return providerOverride;
		}
		if (Platform.isAndroid()) {
			return "pally";
		}
		return defaultProvider;
	}

	public void setProviderOverride(String provider) {
		this.providerOverride = provider;
	}

	public c_2 getPacks() {
		return packs;
	}

	public boolean isPacksLoaded() {
		return packsLoaded;
	}

	/**
	 * Starts the main pack list fetch from host 0 unless the list is loaded or already fetching.
	 * The fetching flag is set before the request, so the UI polling through isRefillLoading does
	 * not start a second one.
	 */
	public synchronized void fetchPacksIfNeeded() {
		if (packsLoaded || packsFetching) {
			return;
		}
		packsFetching = true;
		// Cleared so a fresh attempt is not reported as already failed.
		xsollaFailed = false;
		fetchPacks(0);
		return;
	}

	public boolean isXsollaFailed() {
		return xsollaFailed;
	}

	public boolean isPalAvailable() {
		// Needs the flag and a non-empty pack list.
		return palAvailable && palPacks != null && palPacks.f > 0;
	}

	/**
	 * Fetches the alternative provider's packs once per account object: after a reply or an error
	 * it is marked loaded and never asked again. A reply with status "200" and the provider flag
	 * gives one Currency per package, with "RUB" as the default currency and an empty label, and
	 * sets the server's preferred provider.
	 */
	public synchronized void fetchPalPacks() {

		if (palPacksLoaded || palPacksFetching) {
			return;
		}
		palPacksFetching = true;
		palPacksRequestTime = System.currentTimeMillis();

		pallyPacksRequest = new HttpRequest(
				"POST",
				getDonateUrl(),
				buildBaseParams("pay_packs"));
		pallyPacksRequest.setMultipart(true);
		pallyPacksRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(String body) {

				final z_2 parser = new z_2();
				final a0_2 data = parser.o(body);

				// Any other reply leaves packs, availability and the preferred provider unchanged,
				// but still marks the fetch done below.
				if (data != null
						&& "200".equals(data.x("status", ""))
						&& data.p("pally", false)) {

					final c_2 offers = new c_2();
					final a0_2 pkgs = data.n("packages");
					if (pkgs != null) {

						a0_2 el = pkgs.j;
						while (el != null) {

							offers.b(new Currency(
									el.t("pts", 0),
									el.x("amount", ""),
									el.x("currency", "RUB"),
									el.x("description", ""),
									""));
							el = el.m;
						}
					}

					palPacks = offers;
					final String server = data.x("provider", "");
					// Only the exact alternative provider name selects it; any other value, or
					// none, selects the fixed fallback.
					defaultProvider = "pally".equals(server) ? "pally" : "xsolla";
					palAvailable = offers.f > 0;
				}

				h1.h_2.a.d("Pally",
						"available: " + palAvailable + ", server picks " + defaultProvider);

				palPacksLoaded = true;
				palPacksFetching = false;

				return true;
			}
		});
		pallyPacksRequest.setErrorListener(new HttpRequest.ErrorListener() {
			@Override
			public void onError(Throwable ex) {

				h1.h_2.a.e("Pally", "pay_packs failed: " + ex.getMessage());
				// An error also counts as loaded, so isPalAvailable stays false and no retry
				// starts.
				palPacksLoaded = true;
				palPacksFetching = false;
			}
		});
		pallyPacksRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				pallyPacksRequest = null;
			}
		});
		pallyPacksRequest.send();
	}

	public c_2 getPalPacks() {
		return palPacks;
	}

	public boolean isPalPacksBusy() {
		// True once loaded, or while a fetch has been running for more than 6000 ms; false during
		// the first 6 s of a fetch and before any fetch.
		return palPacksLoaded || (palPacksFetching && System.currentTimeMillis() - palPacksRequestTime > 6000);
	}

	/**
	 * Asks the shop for a bill of pts coins with the alternative provider and opens its payment
	 * page. A reply with status "200" and a non-empty "url" opens it and sets paymentPending;
	 * otherwise the server's description, or the connection error text, is shown. Returns at once
	 * while a bill request is running.
	 */
	public synchronized void createBill(final int pts) {

		if (billRequest != null) {
			return;
		}

		AppController.getDialogs().showProgress();
		final Map params = buildBaseParams("pay_create");
		params.put("pts", String.valueOf(pts));
		// The return target is "app" on Android and "app-pc" elsewhere, followed by the language:
		// Android in Russian gives "app/ru".
		params.put("back", (Platform.isAndroid() ? "app" : "app-pc") + "/" + getLanguageCode());

		billRequest = new HttpRequest("POST", getDonateUrl(), params);
		billRequest.setMultipart(true);
		billRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
			@Override
			public boolean onResponse(String body) {

				final z_2 parser = new z_2();
				final a0_2 data = parser.o(body);
				String url = null;
				if (data != null
						&& "200".equals(data.x("status", ""))) {
					url = data.x("url", null);
				}

				AppController.getDialogs().hideWait();
				if (url == null || url.isEmpty()) {

					// The body summary is logged even when it was valid JSON without a URL.
					h1.h_2.a.e("Pally", "pay_create: " + describeNonJson(body));
					final String reason = data != null
							? data.x("descr", "")
							: "";
					AppController.getDialogs().showError(reason.length() > 0
							? reason
							: LocalizedText.CONNECTION_ERROR_TRY_AGAIN.localizedText());

					return false;
				}

				h1.h_2.a.d("Pally", "bill for " + pts + " pts: " + data.x("order", ""));
				AppController.getAccount().openUrl(url);
				paymentPending = true;
				return true;
			}
		});
		billRequest.setErrorListener(new HttpRequest.ErrorListener() {
			@Override
			public void onError(Throwable ex) {

				AppController.getDialogs().hideWait();
				h1.h_2.a.e("Pally", "pay_create failed: " + ex.getMessage());
				AppController.getDialogs().showError(LocalizedText.CONNECTION_ERROR_TRY_AGAIN.localizedText());
			}
		});
		billRequest.setDestroyer(new HttpRequest.Destroyable() {
			@Override
			public void destroy() {
				billRequest = null;
			}
		});
		billRequest.setRetryOnFail(false);
		billRequest.send();
	}

	/**
	 * Guarded by paymentRequest and always uses host 0; the progress dialog is hidden by
	 * startPayment's response handler.
	 */
	public synchronized void startPaymentQty(final int qty) {

		if (paymentRequest != null) {
			return;
		}
		AppController.getDialogs().showProgress();
		startPayment(0, qty);
	}

}

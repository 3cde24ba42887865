/*
 * Keeps a PvP lobby session. Outgoing requests are text commands, each a two-digit prefix plus
 * arguments, passed through Z, which drops them while L() is not open. W parses each message it is
 * given as JSON and dispatches on its numeric "code" to the handlers above it. Y sends client
 * info, login data and identity in that order and starts a 20-second heartbeat, which S cancels.
 * Handlers update the shared state (player, friend and rating holders, chat log, balances, pending
 * invite) and then ask the lobby screen to redraw. Arena hand-off stores a port in newPort and
 * connects after a delay.
 */
package app.login;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.game.GameServer;
import app.locale.LocalizedText;
import z1.a0_2;
import z1.IntIntMap;
import z1.y_2;
import z1.z_2;

public final class LobbyClient extends x4.a_2 {
   /**
    * When non-null, updateRatings appends it after the received rows and indexes its getExtra()
    * with ownLevel.
    */
   private RankEntry ownRating;
   private int ownLevel;
   /**
    * Set true only by handleLoginSuccess, and set false by the master-password, duplicate-login,
    * banned and outdated-build handlers; each change is pushed to the lobby screen. The identity
    * retry in handleError checks it.
    */
   private boolean loggedIn;
   /**
    * Written by the three arena hand-off handlers and read later by their delayed runnables, so
    * the port used is whatever was stored last when the delay ends.
    */
   private int newPort;
   /**
    * Parsed from the login reply's data and reported through GamePacketHandler.sendCommandMinus9;
    * S resets it to 0. Kept apart from balance, which holds the PvP balance.
    */
   private int pointsBalance;
   private int balance;
   /**
    * Set by the two invite handlers and cleared by handleRequestCancelled; all three are
    * synchronized on this client, so every access to it shares one lock.
    */
   private v1.f_2 pendingInvite;
   /**
    * Created in Y as a daemon timer, and cancelled and nulled in S.
    */
   private Timer heartbeatTimer;
   /**
    * Replaced wholesale by updatePlayerList rather than edited; it is volatile, so the
    * unsynchronized getPlayers sees the newest complete instance.
    */
   private volatile z1.c_2 playerList;
   /**
    * Cleared and refilled inside the synchronized updateRatings; getTopPlayers takes the same
    * lock.
    */
   private z1.c_2 ratingEntries;
   private z1.c_2 chatLog;
   /**
    * Maps a rating row's id to its place; getBonus reads it, with 0 for ids not present.
    */
   private IntIntMap ratingIndex;
   /**
    * Like playerList, it is swapped in one assignment by updateFriendList and read without locking
    * through getFriendList.
    */
   private volatile z1.c_2 friendList;

   LobbyClient(String lobbyUrl) {
      // HostResolver.resolveUrl maps the given URL first; URI.create throws
      // IllegalArgumentException if the result is not a valid URI.
      super(URI.create(HostResolver.resolveUrl(lobbyUrl)), new y4.b_2(), null, 5000);
      super.y(true);
      // These are initial capacities only. updateRatings and logMessage append to these same
      // instances, while the player and friend holders are replaced on each update.
      this.playerList = new z1.c_2(512);
      this.ratingEntries = new z1.c_2(512);
      this.chatLog = new z1.c_2(512);
      this.ratingIndex = new IntIntMap(512);
      this.friendList = new z1.c_2(1024);
   }

   /**
    * Shared by codes 1 and 2: logs in red, marks the session logged out and pushes that state to
    * the lobby screen.
    */
   private void handleWrongMasterPassword() {
      this.logMessage(LocalizedText.PVP_WRONG_MASTER_PASSWORD.localizedText(), 1);
      this.loggedIn = false;
      app.core.AppController.getVpn().getLobbyScreen().setLoggedIn(this.loggedIn);
   }

   /**
    * Reads msg[key] through its text form and truncates toward zero: 12.7 or "12.7" gives 12, and
    * -1.5 gives -1. A missing key or unparsable text such as "abc" gives the fallback.
    */
   private static int readIntOr(HashMap msg, String key, int fallback) {
      Object val = msg.get(key);
      if (val != null) {
         try {
            return Float.valueOf(String.valueOf(val)).intValue();
         } catch (NumberFormatException var5) {
            return fallback;
         }
      } else {
         return fallback;
      }
   }

   /**
    * The label prefers the sender's master name and otherwise uses name(id), e.g. "p(42)".
    */
   private synchronized void handleRequestCancelled(String myName, String fromId, String fromName) {
      String id = myName + "(" + fromId + ")";
      String name = fromName.length() > 0 ? fromName : id;
      LocalizedText msg = LocalizedText.PVP_HAS_CANCELLED_PVP_REQUEST;
      this.logMessage(name + msg.localizedText(), 4);
      // Only a cancel whose id equals pendingInvite.L() closes that invite via f0() and drops the
      // reference; any other cancel is reported in a separate dialog.
      if (this.pendingInvite != null && this.pendingInvite.L().equals(fromId)) {
         this.pendingInvite.f0();
         this.pendingInvite = null;
      } else {
         app.core.AppController.getDialogs().showMessage(myName + "(" + fromId + ")" + msg.localizedText());
      }

   }

   /**
    * Unlike the cancel path, this one leaves pendingInvite alone; it logs, shows a dialog and
    * resets the screen's request state. Its fallback label has a space before the parenthesis.
    */
   private void handleRequestDeclined(String myName, String fromId, String fromName) {
      String id = myName + " (" + fromId + ")";
      String name = fromName.length() > 0 ? fromName : id;
      LocalizedText msg = LocalizedText.PVP_HAS_DECLINED;
      this.logMessage(name + " " + msg.localizedText(), 4);
      app.core.AppController.getDialogs().showMessage(name + " " + msg.localizedText());
      app.core.AppController.getVpn().getLobbyScreen().resetRequests();
   }

   // Quotes a string as a JSON string literal.
   static String quoteJson(String s) {
      StringBuilder sb = new StringBuilder(s.length() + 8);
      sb.append('"');

      for(int i = 0; i < s.length(); ++i) {
         char c = s.charAt(i);
         switch(c) {
         // A quote or backslash gets a leading backslash, so a"b becomes a\"b.
         case '\"':
         case '\\':
            sb.append('\\').append(c);
            break;
         default:
            if (c >= ' ' && c != 8232 && c != 8233) {
               sb.append(c);
            } else {
               sb.append(String.format("\\u%04x", (int)c));
            }
         }
      }

      return sb.append('"').toString();
   }

   /**
    * Called for code 3 with data as balanceServer. data must be numeric text, because
    * Float.valueOf throws NumberFormatException on the "null" that W produces for a missing field.
    */
   private void handleLoginSuccess(String balanceServer, String balancePvp, String balanceMain) {
      this.logMessage(LocalizedText.PVP_LOGIN_SUCCESSFULL.localizedText(), 1);
      this.loggedIn = true;
      app.core.AppController.getVpn().getLobbyScreen().setLoggedIn(this.loggedIn);
      this.pointsBalance = Float.valueOf(balanceServer).intValue();
      // balance_pvp is optional; without it the stored PvP balance keeps its old value.
      if (balanceMain != null) {
         this.setPvpBalance((int)Float.parseFloat(balanceMain));
         app.core.AppController.getVpn().getLobbyScreen().updateBalance();
      }

      GamePacketHandler.sendCommandMinus9(this.pointsBalance);
      // Sends "31" at once. One second later it takes the welcome-back path, which logs and sends
      // "31" again, when the lobby screen is current; otherwise it sends "39".
      this.Z("31");
      app.core.ThreadUtil.runDelayedInThread(1000L, new Runnable() {
         public void run() {
            if (app.core.AppController.getVpn().getCurrentScreen() == app.core.AppController.getVpn().getLobbyScreen()) {
               LobbyClient.this.handleWelcomeBack();
            } else {
               LobbyClient.this.sendLobbyReady();
            }

         }
      });
   }

   /**
    * Any unlisted or missing reason (the text "null") maps to the unknown text. A positive stake
    * appends the returned-stake note: stake 50 gives body + returned text + "50" + points text.
    */
   private void handleMatchEnded(String reason, int stake, Object balanceMain) {
      LocalizedText reasonText;
      if ("noshow".equals(reason)) {
         reasonText = LocalizedText.PVP_MATCH_NOSHOW;
      } else if ("left_before_start".equals(reason)) {
         reasonText = LocalizedText.PVP_MATCH_LEFT_BEFORE_START;
      } else if ("error".equals(reason)) {
         reasonText = LocalizedText.PVP_MATCH_ARENA_ERROR;
      } else if ("lobby_restart".equals(reason)) {
         reasonText = LocalizedText.PVP_MATCH_LOBBY_RESTART;
      } else {
         reasonText = LocalizedText.PVP_MATCH_UNKNOWN;
      }

      String body = LocalizedText.PVP_MATCH_NOT_HELD.localizedText() + reasonText.localizedText();
      if (stake > 0) {
         body = body + LocalizedText.PVP_STAKE_RETURNED.localizedText() + stake + LocalizedText.PVP_PTS.localizedText();
      }

      this.logMessage(body, 4);
      if (balanceMain != null) {
         this.setPvpBalance((int)Float.parseFloat(String.valueOf(balanceMain)));
         app.core.AppController.getVpn().getLobbyScreen().updateBalance();
      }

   }

   /**
    * The port arrives as numeric text such as "7001.0" and is truncated to 7001.
    */
   private void handleOpponentFound(String numberString) {
      this.logMessage(LocalizedText.PVP_OPPONENT_FOUND.localizedText(), 1);
      this.newPort = Float.valueOf(numberString).intValue();
      System.out.println("newport = " + this.newPort);
      // While the PID manager is active it is stopped. When its current entry is not named "PVP",
      // it is also paused and then unpaused three seconds later.
      if (app.core.AppController.getPidManager().isActive()) {
         if (!app.core.AppController.getPidManager().getCurrent().getName().equals("PVP")) {
            app.core.AppController.getPidManager().setPaused(true);
            app.core.ThreadUtil.runDelayedInThread(3000L, new Runnable() {
               public void run() {
                  app.core.AppController.getPidManager().setPaused(false);
               }
            });
         }

         app.core.AppController.getPidManager().stop();
      }

      // Connects three seconds later and reads newPort at that moment, not at call time.
      app.core.ThreadUtil.runDelayedInThread(3000L, new Runnable() {
         public void run() {
            app.core.AppController.getVpn().connect(new GameServer(LobbyClient.this.newPort, "pvparena1"), false);
         }
      });
   }

   /**
    * Same hand-off as handleOpponentFound, but behind a waiting dialog and with a four-second
    * delay; the dialog is hidden just before connecting.
    */
   private void handleInviteAccepted(String port) {
      this.logMessage(LocalizedText.PVP_INVITE_ACCEPTED.localizedText(), 4);
      this.newPort = Float.valueOf(port).intValue();
      app.core.AppController.getDialogs().hideAll();
      app.core.AppController.getDialogs().showWaiting(LocalizedText.WAIT.localizedText());
      if (app.core.AppController.getPidManager().isActive()) {
         if (!app.core.AppController.getPidManager().getCurrent().getName().equals("PVP")) {
            app.core.AppController.getPidManager().setPaused(true);
            app.core.ThreadUtil.runDelayedInThread(3000L, new Runnable() {
               public void run() {
                  app.core.AppController.getPidManager().setPaused(false);
               }
            });
         }

         app.core.AppController.getPidManager().stop();
      }

      app.core.ThreadUtil.runDelayedInThread(4000L, new Runnable() {
         public void run() {
            app.core.AppController.getDialogs().hideWaiting();
            app.core.AppController.getVpn().connect(new GameServer(LobbyClient.this.newPort, "pvparena1"), false);
         }
      });
   }

   /**
    * Shows the invite dialog unless auto-reject is on and a game session exists; in that case it
    * refuses at once with "35" and the sender id. Integer.valueOf on fromId relies on the
    * digits-only text that extractDonId returns.
    */
   private synchronized void sendPvpInvite(String myName, String fromId, String fromName) {
      String name = myName + "(" + fromId + ")";
      if (fromName.length() > 0) {
         name = fromName;
      }

      if (!app.core.AppController.getSettings().isAutoRejectInvites() || app.core.AppController.getVpn().getGameSession() == null) {
         this.logMessage(name, LocalizedText.PVP_GO.localizedText(), 4);
         // The dialog is tagged with the sender id through F0, and a PvpChallengeDialog is
         // attached to answer it.
         this.pendingInvite = app.core.AppController.getDialogs().showMessage(LocalizedText.PVP_INVITE.localizedText());
         this.pendingInvite.F0(fromId);
         this.pendingInvite.m(new PvpChallengeDialog(this, fromId, myName, fromName));
      } else {
         this.rejectRequest(Integer.valueOf(fromId), name);
      }
   }

   /**
    * Stake variant of sendPvpInvite. It applies the same auto-reject rule, shows the stake in the
    * log and dialog title, and passes the stake to PvpInviteDialog.
    */
   private synchronized void sendPvpInviteWithStake(String myName, String fromId, String fromName, int stake) {
      String name = myName + "(" + fromId + ")";
      if (fromName.length() > 0) {
         name = fromName;
      }

      if (!app.core.AppController.getSettings().isAutoRejectInvites() || app.core.AppController.getVpn().getGameSession() == null) {
         this.logMessage(name, LocalizedText.PVP_GO_WITH_STAKE.localizedText() + stake + LocalizedText.PVP_PTS, 4);
         this.pendingInvite = app.core.AppController.getDialogs().showMessage(LocalizedText.PVP_INVITE.localizedText() + " (" + stake + LocalizedText.PVP_PTS.localizedText() + ")");
         this.pendingInvite.F0(fromId);
         this.pendingInvite.m(new PvpInviteDialog(this, stake, myName, fromId, fromName));
      } else {
         this.rejectRequest(Integer.valueOf(fromId), name);
      }
   }

   private void handleRatingUpdateError() {
      this.logMessage(LocalizedText.PVP_RATING_UPDATE_ERROR.localizedText(), 2);
   }

   private void handleError(int req, String error, int need) {
      // The quiet set holds request codes this class sends on its own: heartbeat 12, room 13,
      // channel leave 14, ack 31 and lobby ready 39. Refusals of these go only to the debug log.
      boolean quiet = req == 12 || req == 13 || req == 14 || req == 31 || req == 39;
      String msg;
      if ("no_balance".equals(error)) {
         // Request 22 uses the no-points text instead of no-balance. need defaults to -1 in W, so
         // an amount is appended only when the reply carries one; e.g. need 30 appends "30".
         msg = (req == 22 ? LocalizedText.PVP_ERR_NO_PTS : LocalizedText.PVP_ERR_NO_BALANCE).localizedText();
         if (need >= 0) {
            msg = msg + LocalizedText.PVP_ERR_NEED.localizedText() + need;
         }
      } else if ("not_donor".equals(error)) {
         msg = LocalizedText.PVP_MIN_DONATE.localizedText();
      } else if ("min_sell".equals(error)) {
         msg = LocalizedText.PVP_ERR_MIN_SELL.localizedText();
      } else if ("bad_amount".equals(error)) {
         msg = LocalizedText.PVP_ERR_BAD_AMOUNT.localizedText();
      } else if ("banned".equals(error)) {
         msg = LocalizedText.PVP_ERR_BANNED.localizedText();
      } else if ("not_logged_in".equals(error)) {
         msg = LocalizedText.PVP_ERR_NOT_LOGGED_IN.localizedText();
      } else if ("invalid_state".equals(error)) {
         msg = LocalizedText.PVP_ERR_INVALID_STATE.localizedText();
      } else if ("self".equals(error)) {
         msg = LocalizedText.PVP_ERR_SELF.localizedText();
      } else if ("target_offline".equals(error)) {
         msg = LocalizedText.PVP_ERR_TARGET_OFFLINE.localizedText();
      } else if ("rate_limited".equals(error)) {
         msg = LocalizedText.PVP_ERR_RATE_LIMITED.localizedText();
      } else if ("server_error".equals(error)) {
         msg = LocalizedText.PVP_ERR_SERVER_ERROR.localizedText();
      } else {
         msg = LocalizedText.PVP_ERR_UNKNOWN.localizedText();
      }

      if (quiet) {
         h1.h_2.a.d("LobbyListener", "refused " + req + ": " + error);
      } else {
         this.logMessage(msg, 1);
      }

      // A refused 33, 36, 37 or 38 clears the screen's request state and redraws the player list.
      if (req == 33 || req == 36 || req == 37 || req == 38) {
         app.core.AppController.getVpn().getLobbyScreen().resetRequests();
         app.core.AppController.getVpn().getLobbyScreen().updatePlayerList();
      } else if (req == 21 && "server_error".equals(error)) {
         app.core.ThreadUtil.runDelayedInThread(2000L, new Runnable() {
            public void run() {
               if (LobbyClient.this.isOpen() && !LobbyClient.this.loggedIn) {
                  LobbyClient.this.sendIdentity();
               }

            }
         });
      }

   }

   private void sendClientInfo() {
      // Sends "15" with a JSON object holding a version, the platform and the same build constant
      // that handleOutdatedBuild reports.
      this.Z("15{\"v\":2,\"p\":\"" + (app.core.Platform.isIos() ? "ios" : "android") + "\",\"b\":" + 51070 + "}");
   }

   private void sendIdentity() {
      // Sends "21" followed by userId:sessionToken from the profile; handleError, handleReconnect
      // and refresh resend it.
      this.Z("21" + app.core.AppController.getProfile().getUserId() + ":" + app.core.AppController.getProfile().getSessionToken());
   }

   /**
    * min defaults to 0 when absent. The dialog choice runs on the main thread: the update dialog
    * appears only when the data store knows a newer build, otherwise a plain message.
    */
   private void handleOutdatedBuild(int min) {
      h1.h_2.a.d("LobbyListener", "build 51070 is below the lobby minimum " + min);
      this.logMessage(LocalizedText.PVP_UPDATE_APP.localizedText(), 1);
      this.loggedIn = false;
      app.core.AppController.getVpn().getLobbyScreen().setLoggedIn(this.loggedIn);
      app.core.ThreadUtil.runOnMain(new Runnable() {
         public void run() {
            if (app.core.AppController.getDataStore().getLatestBuild() > 51070) {
               app.core.AppController.getDialogs().showUpdateDialog();
            } else {
               app.core.AppController.getDialogs().showMessage(LocalizedText.PVP_UPDATE_APP.localizedText());
            }

         }
      });
   }

   /**
    * Refreshes the session first. The callback resends identity if the socket is still open.
    * Otherwise it asks the PID manager to reconnect, but only while this instance is still its
    * lobby client, so a replaced client stays quiet.
    */
   private void handleReconnect() {
      app.core.AppController.getProfile().refreshSession(new Runnable() {
         public void run() {
            if (LobbyClient.this.isOpen()) {
               LobbyClient.this.sendIdentity();
            } else if (app.core.AppController.getPidManager().getLobbyClient() == LobbyClient.this) {
               app.core.ThreadUtil.runOnMain(new Runnable() {
                  public void run() {
                     app.core.AppController.getPidManager().reconnect();
                  }
               });
            }

         }
      });
   }

   /**
    * Codes 62 and 67 pass balance_pvp as balanceServer and balance as balance; each is applied
    * only when present. The screen is redrawn either way. The profile balance is stored as a whole
    * number, e.g. "120.0" becomes "120".
    */
   private void handleConvertResult(CharSequence balance, CharSequence balanceServer) {
      if (balanceServer != null) {
         this.setPvpBalance((int)Float.parseFloat(String.valueOf(balanceServer)));
      }

      app.core.AppController.getVpn().getLobbyScreen().updateBalance();
      if (balanceServer != null) {
         this.logMessage(LocalizedText.PVP_NEW_BALANCE.localizedText() + String.valueOf((int)Float.parseFloat(String.valueOf(balanceServer))) + ".", 2);
      }
      if (balance != null) {
         int newBalance = (int)Float.parseFloat(String.valueOf(balance));
         app.core.AppController.getProfile().setBalance(String.valueOf(newBalance));
         this.logMessage(LocalizedText.PVP_NEW_BALANCE_PTS.localizedText() + String.valueOf(newBalance) + ".", 2);
      }

   }

   /**
    * Parses data as a list, builds a fresh holder sized to it and swaps it in with one assignment,
    * so readers never see a half-filled list. Missing fields default to 0 or "", rating to the
    * text "null", and mastername stays null; e.g. {"uid":5} yields an empty name.
    */
   private synchronized void updatePlayerList(String json) {
      List<a0_2> raw = (List)(new y_2()).b(List.class, json);
      z1.c_2 players = new z1.c_2(raw.size());

      for(a0_2 obj : raw) {
         int key = obj.t("key", 0);
         int uid = obj.t("uid", 0);
         String name = obj.x("name", "");
         String server = obj.x("server", "");
         int donid = obj.t("donid", 0);
         int state = obj.t("state", 0);
         int stake = obj.t("stake", 0);
         int balance = obj.t("balance_pvp", 0);
         String rating = obj.x("rating", "null");
         String mastername = obj.x("mastername", null);
         int level = obj.t("level", 0);
         String directrequest = obj.x("directrequest", "");
         players.b(new PlayerEntry(key, uid, name, donid, state, rating, mastername, level, directrequest, stake, balance, server));
      }

      this.playerList = players;
      app.core.AppController.getVpn().getLobbyScreen().updatePlayerList();
   }

   /**
    * Reconnects to the given port after 200 ms, without touching the PID manager.
    */
   private void handleConnectionError(String port) {
      this.logMessage(LocalizedText.PVP_CONNECTION_ERROR.localizedText(), 1);
      this.newPort = Float.valueOf(port).intValue();
      app.core.ThreadUtil.runDelayedInThread(200L, new Runnable() {
         public void run() {
            app.core.AppController.getVpn().connect(new GameServer(LobbyClient.this.newPort, "pvparena1"), false);
         }
      });
   }

   /**
    * Same parsing and swap as updatePlayerList, but into friendList, and it redraws the friend
    * view.
    */
   private synchronized void updateFriendList(String json) {
      List<a0_2> raw = (List)(new y_2()).b(List.class, json);
      z1.c_2 players = new z1.c_2(raw.size());

      for(a0_2 obj : raw) {
         int key = obj.t("key", 0);
         int uid = obj.t("uid", 0);
         String name = obj.x("name", "");
         String server = obj.x("server", "");
         int donid = obj.t("donid", 0);
         int state = obj.t("state", 0);
         int stake = obj.t("stake", 0);
         int balance = obj.t("balance_pvp", 0);
         String rating = obj.x("rating", "null");
         String mastername = obj.x("mastername", null);
         int level = obj.t("level", 0);
         String directrequest = obj.x("directrequest", "");
         players.b(new PlayerEntry(key, uid, name, donid, state, rating, mastername, level, directrequest, stake, balance, server));
      }

      this.friendList = players;
      app.core.AppController.getVpn().getLobbyScreen().updateFriendList();
   }

   private void handleDonateIdBanned() {
      this.logMessage(LocalizedText.PVP_DONATE_ID_IS_BANNED.localizedText(), 1);
      this.loggedIn = false;
      app.core.AppController.getVpn().getLobbyScreen().setLoggedIn(this.loggedIn);
   }

   /**
    * Each row is positional: id, rating, place, name, level. id goes through its text, so 17 and
    * 17.0 both give 17. rating and place are cast to Float, and an empty level gives 0. The row
    * [17,1520.5,3,"p",""] adds RankEntry(17,1520.5,0,"p") and indexes 17 → 3.
    */
   private synchronized void updateRatings(String json) {
      this.ratingEntries.clear();
      // Both holders are emptied before parsing, so a row that throws partway leaves them partly
      // filled.
      this.ratingIndex.clear();

      for(z1.c_2 packet : (List<z1.c_2>)(new y_2()).b(List.class, json)) {
         int lvl = 0;
         int id = Float.valueOf(String.valueOf(packet.get(0))).intValue();
         float rating = (Float)packet.get(1);
         int place = ((Float)packet.get(2)).intValue();
         String name = String.valueOf(packet.get(3));
         String level = String.valueOf(packet.get(4));
         if (level.length() > 0) {
            lvl = Float.valueOf(level).intValue();
         }

         this.ratingEntries.b(new RankEntry(id, rating, lvl, name));
         this.ratingIndex.h(id, place);
      }

      if (this.ownRating != null) {
         this.ratingEntries.b(this.ownRating);
         this.ratingIndex.h(this.ownRating.getExtra(), this.ownLevel);
      }

      app.core.AppController.getVpn().getLobbyScreen().updateRatings();
   }

   private static String extractDonId(String data) {
      // When donid exists and val.F() is false: if val.G() holds, the text of val.i() is returned.
      // Otherwise the trimmed val.k() is returned only if it is one to nine digits, e.g. " 12345 "
      // gives "12345" and "12a" gives "0". Nine digits stays within int range for the
      // Integer.valueOf calls in the invite handlers.
      a0_2 val = (new z_2()).o(data).n("donid");
      if (val != null && !val.F()) {
         if (val.G()) {
            return String.valueOf(val.i());
         }

         String raw = val.k().trim();
         if (raw.matches("\\d{1,9}")) {
            return raw;
         }
      }

      return "0";
   }

   private void handleLostRating(String rating) {
      this.logMessage(LocalizedText.PVP_LOST_NEW_RATING.localizedText() + rating, 2);
   }

   /**
    * The sender label is the master name when the message has one, otherwise name(id).
    */
   private void handleDuelNotice(String text, String myName, String requestedId, Object mastername) {
      if (mastername != null) {
         this.logMessage(String.valueOf(mastername), text, 0);
      } else {
         this.logMessage(myName + "(" + requestedId + ")", text, 0);
      }

   }

   /**
    * Takes numeric text such as "85.0", logs 85 and stores it; null leaves everything unchanged.
    */
   private void handleLostBalance(String balance) {
      if (balance != null) {
         this.logMessage(LocalizedText.PVP_LOST_NEW_BALANCE.localizedText() + (int)Float.parseFloat(balance), 2);
         this.setPvpBalance((int)Float.parseFloat(balance));
         app.core.AppController.getVpn().getLobbyScreen().updateBalance();
      }

   }

   private void handleWinRating(String rating) {
      this.logMessage(LocalizedText.PVP_WIN_NEW_RATING.localizedText() + rating, 2);
   }

   /**
    * Mirror of handleLostBalance, using the win text.
    */
   private void handleWinBalance(String balance) {
      if (balance != null) {
         this.logMessage(LocalizedText.PVP_WIN_NEW_BALANCE.localizedText() + (int)Float.parseFloat(balance), 2);
         this.setPvpBalance((int)Float.parseFloat(balance));
         app.core.AppController.getVpn().getLobbyScreen().updateBalance();
      }

   }

   private void handleDuplicateLogin() {
      this.logMessage(LocalizedText.PVP_DUPLICATE_LOGIN.localizedText(), 1);
      this.loggedIn = false;
      app.core.AppController.getVpn().getLobbyScreen().setLoggedIn(this.loggedIn);
   }

   public boolean isLoggedIn() {
      return this.loggedIn;
   }

   /**
    * Accepting a plain call sends "33" with the id, the same command as a request; acceptStakeCall
    * sends "37".
    */
   public void acceptCall(int id, CharSequence name) {
      this.logMessage(LocalizedText.PVP_ACCEPTED_THE_CALL.localizedText() + name, 4);
      this.Z("33" + id);
   }

   public void acceptStakeCall(int id, CharSequence name) {
      this.logMessage(LocalizedText.PVP_ACCEPTED_THE_CALL.localizedText() + name, 4);
      this.Z("37" + id);
   }

   public void isSuccess(int id, String name) {
      acceptStakeCall(id, name);
   }

   public void cancelRequest() {
      this.logMessage(LocalizedText.PVP_YOU_HAVE_CANCELLED_YOUR_REQUEST.localizedText(), 4);
      // "330" is the "33" command with id 0.
      this.Z("330");
   }

   public void cancelCall() {
      cancelRequest();
   }

   public void requestPvp(int id) {
      this.logMessage(LocalizedText.PVP_YOU_ARE_REQUESTED.localizedText() + id + LocalizedText.PVP_FOR_A_PVP_MATCH.localizedText(), 4);
      this.Z("33" + id);
   }

   public void requestPvpNamed(int id, CharSequence name) {
      this.logMessage(LocalizedText.PVP_YOU_ARE_REQUESTED.localizedText() + name + LocalizedText.PVP_FOR_A_PVP_MATCH.localizedText(), 4);
      this.Z("33" + id);
   }

   public void challenge(int id, CharSequence name) {
      requestPvpNamed(id, name);
   }

   public void sendLeaveQueue(int toDonid) {
      this.Z("34" + toDonid);
   }

   @Override
   public void S(int statusCode, String reason, boolean remote) {
      h1.h_2.a.d("LobbyListener Closed", "[" + statusCode + "] " + reason + (remote ? " remote" : ""));
      this.logMessage(LocalizedText.PVP_DISCONNECTED.localizedText(), 1);
      if (this.heartbeatTimer != null) {
         this.heartbeatTimer.cancel();
         this.heartbeatTimer = null;
      }

      this.pointsBalance = 0;
      GamePacketHandler.sendCommandMinus9(0);
   }

   public void challengeForStake(int toDonId, int stake, String toName) {
      this.logMessage(LocalizedText.PVP_YOU_HAVE_OFFERED.localizedText() + toName + LocalizedText.PVP_TO_PLAY_FOR.localizedText() + stake + LocalizedText.PVP_PTS.localizedText(), 4);
      // The id and stake are joined by a comma: id 42 with stake 50 gives "3842,50".
      this.Z("38" + toDonId + "," + stake);
   }

   @Override
   public void T(int opcode, String fragment) {
      super.T(opcode, fragment);
   }

   public void setStake(int stake) {
      this.logMessage(stake + LocalizedText.PVP_PTS.localizedText() + " " + LocalizedText.PVP_PUBLIC_STAKE_MADE.localizedText(), 4);
      // Sends "36" followed by the stake.
      this.Z("36" + stake);
   }

   public void rejectRequest(int fromDonid, String fromName) {
      this.logMessage(LocalizedText.PVP_YOU_HAVE_REJECTED.localizedText() + fromName, 4);
      // Sends "35" followed by the sender id; the auto-reject path of the invite handlers also
      // uses it.
      this.Z("35" + fromDonid);
   }

   public void declineCall(int fromDonid, String fromName) {
      rejectRequest(fromDonid, fromName);
   }

   public void queryGetStages(int fromDonid, String fromName) {
      rejectRequest(fromDonid, fromName);
   }

   @Override
   public void V(Exception ex) {
      // The exception message must match exactly. Any other message, including null, is logged
      // with the exception and echoed to the chat log.
      if ("Connection refused: connect".equals(ex.getMessage())) {
         h1.h_2.a.e("LobbyListener", "Couldn't connect. PvP lobby is offline. Contact the game support!");
         this.logMessage("Error", "Couldn't connect. PvP lobby is offline. Contact the game support!", 1);
      } else {
         h1.h_2.a.f("LobbyListener", "onError", ex);
         this.logMessage("Error", ex.getMessage(), 1);
      }

   }

   @Override
   public void W(String message) {
      // code may arrive as text or a floating value, so it goes through Float (3.0 → 3). A message
      // without code is ignored, as is any unlisted code. A missing data field becomes the text
      // "null".
      HashMap msg = (HashMap)(new y_2()).b(HashMap.class, message);
      Object codeVal = msg.get("code");
      if (codeVal != null) {
         int code = Float.valueOf(String.valueOf(codeVal)).intValue();
         String data = String.valueOf(msg.get("data"));
         switch(code) {
         case 1:
            this.handleWrongMasterPassword();
            return;
         case 2:
            this.handleWrongMasterPassword();
            return;
         case 3:
            this.handleLoginSuccess(data, String.valueOf(msg.get("balance")), msg.get("balance_pvp") != null ? String.valueOf(msg.get("balance_pvp")) : null);
            return;
         case 4:
            this.handleDuplicateLogin();
            return;
         case 6:
            this.handleDonateIdBanned();
            return;
         case 8:
            this.handleReconnect();
            return;
         case 9:
            this.handleOutdatedBuild(readIntOr(msg, "min", 0));
            return;
         case 10:
            this.handleOpponentFound(data);
            return;
         case 11:
            this.handleInviteAccepted(data);
            return;
         case 12:
            this.logMessage(LocalizedText.PVP_QUEUE_PLACE.localizedText() + readIntOr(msg, "position", 0) + LocalizedText.PVP_QUEUE_OF.localizedText() + readIntOr(msg, "total", 0), 4);
            return;
         case 13:
            this.handleConnectionError(data);
            return;
         case 16:
            // the rating rows are cut out of the raw message text
            int startIndex = message.indexOf("\"data\":");
            // The substring starts seven characters past "data": and ends after "]]":
            // {"code":16,"data":[[1,2,3,"a",""]]} yields [[1,2,3,"a",""]]. Both markers must be
            // present, or substring throws.
            int endIndex = message.indexOf("]]}");
            this.updateRatings(message.substring(startIndex + 7, endIndex + 2));
            return;
         case 21:
            this.updatePlayerList(data);
            return;
         case 22:
            this.updateFriendList(data);
            return;
         case 42:
            this.handleDuelNotice(data, String.valueOf(msg.get("name")), extractDonId(message), msg.get("mastername"));
            return;
         case 43:
            // A missing stake becomes the text "null" and counts as 0. Other values are floored,
            // e.g. "25.9" gives 25, and only a positive result takes the stake path.
            String stakeRaw = String.valueOf(msg.get("stake")).trim();
            double stakeDouble = 0.0D;
            if (stakeRaw.length() > 0 && !stakeRaw.equals("null")) {
               stakeDouble = Double.parseDouble(stakeRaw);
            }

            int stake = (int)Math.floor(stakeDouble);
            if (stake > 0) {
               this.sendPvpInviteWithStake(String.valueOf(msg.get("name")), extractDonId(message), String.valueOf(msg.get("mastername")), stake);
            } else {
               this.sendPvpInvite(String.valueOf(msg.get("name")), extractDonId(message), String.valueOf(msg.get("mastername")));
            }
            return;
         case 44:
            this.handleRequestCancelled(String.valueOf(msg.get("name")), extractDonId(message), String.valueOf(msg.get("mastername")));
            return;
         case 45:
            this.handleRequestDeclined(String.valueOf(msg.get("name")), extractDonId(message), String.valueOf(msg.get("mastername")));
            return;
         // 51 and 52 log the new rating, plus the PvP balance when present; 54 and 55 handle only
         // the balance.
         case 51:
            this.handleWinRating(data);
            if (msg.get("balance_pvp") != null) {
               this.handleWinBalance(String.valueOf(msg.get("balance_pvp")));
            }
            return;
         case 52:
            this.handleLostRating(data);
            if (msg.get("balance_pvp") != null) {
               this.handleLostBalance(String.valueOf(msg.get("balance_pvp")));
            }
            return;
         case 53:
            this.handleRatingUpdateError();
            return;
         case 54:
            if (msg.get("balance_pvp") != null) {
               this.handleWinBalance(String.valueOf(msg.get("balance_pvp")));
            }
            return;
         case 55:
            if (msg.get("balance_pvp") != null) {
               this.handleLostBalance(String.valueOf(msg.get("balance_pvp")));
            }
            return;
         case 56:
            this.handleMatchEnded(String.valueOf(msg.get("reason")), readIntOr(msg, "stake", 0), msg.get("balance_pvp"));
            return;
         // Codes 61 and 65 share the error text, 63 and 66 share the donation-minimum text, and 62
         // and 67 share the success path.
         case 61:
            this.logMessage(LocalizedText.PVP_CONVERT_ERROR.localizedText(), 1);
            return;
         case 62:
            this.logMessage(LocalizedText.PVP_CONVERT_SUCCESS.localizedText(), 2);
            this.handleConvertResult(msg.get("balance") != null ? String.valueOf(msg.get("balance")) : null, msg.get("balance_pvp") != null ? String.valueOf(msg.get("balance_pvp")) : null);
            return;
         case 63:
            this.logMessage(LocalizedText.PVP_MIN_DONATE.localizedText(), 1);
            return;
         case 65:
            this.logMessage(LocalizedText.PVP_CONVERT_ERROR.localizedText(), 1);
            return;
         case 66:
            this.logMessage(LocalizedText.PVP_MIN_DONATE.localizedText(), 1);
            return;
         case 67:
            this.logMessage(LocalizedText.PVP_CONVERT_SUCCESS.localizedText(), 2);
            this.handleConvertResult(msg.get("balance") != null ? String.valueOf(msg.get("balance")) : null, msg.get("balance_pvp") != null ? String.valueOf(msg.get("balance_pvp")) : null);
            return;
         case 70:
            // need defaults to -1 so handleError can tell an absent amount from 0.
            this.handleError(readIntOr(msg, "req", 0), String.valueOf(msg.get("err")), readIntOr(msg, "need", -1));
            return;
         default:
            return;
         }
      }
   }

   public void sendSetStatus(int status) {
      this.Z("23" + status);
   }

   @Override
   public void Y(d5.h_2 handshakePayload) {
      // The order on the wire is client info, then login data, then identity. The heartbeat timer
      // is a daemon that fires first after 20 s and then every 20 s.
      h1.h_2.a.d("PvP Lobby Connected", handshakePayload.d());
      this.logMessage(LocalizedText.PVP_LOADING_SYSTEM.localizedText(), 1);
      this.w(0);
      this.sendClientInfo();
      this.sendLoginInfo();
      this.sendIdentity();
      this.heartbeatTimer = new Timer(true);
      this.heartbeatTimer.scheduleAtFixedRate(new TimerTask() {
         public void run() {
            LobbyClient.this.sendHeartbeat();
         }
      }, 20000L, 20000L);
   }

   public void sendLobbyReady() {
      this.Z("39");
   }

   @Override
   public void Z(String message) {
      // Messages are dropped, not queued, while L() is not open. An a5.i_2 thrown by the send is
      // caught and logged together with the text.
      if (this.L().isOpen()) {
         try {
            super.Z(message);
         } catch (a5.i_2 var3) {
            h1.h_2.a.e("LobbySocket", "Socket is not opened, tried to send string: " + message);
         }
      }

   }

   public void sendChat(String message) {
      // The text is JSON-quoted: hi "x" is sent as 41"hi \"x\"".
      this.Z("41" + quoteJson(message));
   }

   @Override
   public void a0(byte[] data) {
      // Same guard as Z, for binary data; the log shows the array's default toString, not its
      // bytes.
      if (this.L().isOpen()) {
         try {
            super.a0(data);
         } catch (a5.i_2 var3) {
            h1.h_2.a.e("LobbySocket", "Socket is not opened, tried to send byte: " + data.toString());
         }
      }

   }

   public void handleWelcomeBack() {
      // Sends "31", the same command as sendAck and the login path.
      this.logMessage(LocalizedText.PVP_WELCOME_BACK.localizedText(), 1);
      this.Z("31");
   }

   public void sendHeartbeat() {
      this.Z("12");
   }

   public void setRoom(String channel) {
      this.Z("13" + channel);
   }

   public void sendChannelLeave() {
      this.Z("14");
   }

   public void sendLoginInfo() {
      // Sends "11" followed by the login data from settings, unchanged.
      this.Z("11" + app.core.AppController.getSettings().getLoginData());
   }

   public void setPvpBalance(int balance) {
      // Only stores the value; callers redraw the lobby screen themselves.
      this.balance = balance;
   }

   public void setBalance(int balance) {
      setPvpBalance(balance);
   }

   /** Sends the identity again, so that the lobby reads the account's flags anew. */
   public void refresh() {
      if (this.isOpen()) {
         this.sendIdentity();
      }
   }

   public void convertPoints(int uid) {
      // Sends "22" followed by the uid. A no_balance refusal of request 22 gets the points wording
      // in handleError.
      this.Z("22" + uid);
   }

   public void cancelSearch() {
      this.logMessage(LocalizedText.PVP_LOOKING_CANCEL.localizedText(), 1);
      this.Z("29");
      // Sends "29", then redraws the player list 100 ms later through runDelayed, not
      // runDelayedInThread.
      app.core.ThreadUtil.runDelayed(100L, new Runnable() {
         public void run() {
            app.core.AppController.getVpn().getLobbyScreen().updatePlayerList();
         }
      });
   }

   public void sendAck() {
      this.Z("31");
   }

   /** The sell dialog's request (PvpExchangeDialog): in the class's member order it is the one between W and Y. */
   public void X0(int points) {
      // Sends command 23 with the points value, exactly as sendSetStatus does.
      sendSetStatus(points);
   }

   public void cancelFreeCall() {
      cancelSearch();
   }

   public void clearStake() {
      cancelSearch();
   }

   public void showNotice(String text, int style) {
      logMessage(text, style);
   }

   public void showSystemMessage(String text, int style) {
      logMessage(text, style);
   }

   public void showMessage(String text, int style) {
      logMessage(text, style);
   }

   public void logMessage(String text, int style) {
      // Entries the client writes itself carry the sender label "System".
      this.logMessage("System", text, style);
   }

   public void logMessage(String name, String text, int style) {
      StringBuilder sb = new StringBuilder();
      // A Russian language setting uses a 24-hour clock; any other language uses a 12-hour clock
      // with an am/pm marker. Style 1 gives "[RED]09:15:02: System: text".
      String timePattern = app.core.AppController.getSettings().getLanguage() == LocalizedText.Language.RU ? "HH:mm:ss" : "hh:mm:ss aaa";
      String date = (new SimpleDateFormat(timePattern)).format(new Date());
      // Style 0 adds no tag and removes the last four characters of text, so text shorter than
      // four characters throws StringIndexOutOfBoundsException.
      if (style == 0) {
         text = text.substring(0, text.length() - 4);
      } else if (style == 1) {
         sb.append("[RED]");
      } else if (style == 2) {
         sb.append("[FOREST]");
      } else if (style != 3 && style == 4) {
         sb.append("[GOLDENROD]");
      }

      sb.append(date).append(": ").append(name).append(": ").append(text);
      // Each entry is appended; nothing in this class trims chatLog.
      this.chatLog.b(sb.toString());
      app.core.AppController.getVpn().getLobbyScreen().updateChat(false);
   }

   public void searchMatch() {
      this.logMessage(LocalizedText.PVP_LOOKING_FOR_OPPONENT.localizedText(), 1);
      this.Z("32");
   }

   public int getBalance() {
      return this.balance;
   }

   public int getPvpBalance() {
      return getBalance();
   }

   public synchronized z1.c_2 getChatLog() {
      return this.chatLog;
   }

   public z1.c_2 getPlayers() {
      return this.playerList;
   }

   public z1.c_2 getFriendList() {
      return this.friendList;
   }

   public int getPoints() {
      return this.pointsBalance;
   }

   public synchronized z1.c_2 getTopPlayers() {
      return this.ratingEntries;
   }

   public synchronized int getBonus(int id) {
      // Returns the place stored for id in ratingIndex, or 0 when the id is absent.
      return (Integer)this.ratingIndex.d(id, 0);
   }

   /**
    * Equal by id alone, so two rows with the same id but different ratings count as equal.
    */
   public static class RankEntry {
      private int extra;
      private int id;
      private float rating;
      private int level;
      private String name;

      public RankEntry(int id, float rating, int level, String name) {
         this.id = id;
         this.rating = rating;
         this.level = level;
         this.name = name;
      }

      public int getId() {
         return this.id;
      }

      public int getLevel() {
         return this.level;
      }

      public String getName() {
         return this.name;
      }

      /**
       * The constructor leaves extra at 0, and getPlace returns the same value.
       */
      public int getExtra() {
         return this.extra;
      }

      public int getPlace() {
         return getExtra();
      }

      public float getRating() {
         return this.rating;
      }

      public float getScore() {
         return getRating();
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (other == null) {
            return false;
         } else if (this.getClass() != other.getClass()) {
            return false;
         } else {
            RankEntry that = (RankEntry)other;
            return this.id == that.id;
         }
      }

      @Override
      public int hashCode() {
         // 31 + id stays consistent with equals, which compares only id.
         return 31 + this.id;
      }

      @Override
      public String toString() {
         return this.getClass().getSimpleName() + " [id=" + this.id + ", rating=" + this.rating + "]";
      }
   }

   /**
    * Equal by donId alone; getId returns donId as well.
    */
   public static class PlayerEntry {
      private int key;
      private int uid;
      private String name;
      private int donId;
      private int state;
      private String rating;
      private String masterName;
      private int level;
      private String directRequest;
      private int balance;
      private int stake;
      private String server;

      /**
       * Parameter order differs from field order: stake comes before balance, and the list parsers
       * pass them in that order.
       */
      public PlayerEntry(int key, int uid, String name, int donId, int state, String rating, String masterName, int level, String directRequest, int stake, int balance, String server) {
         this.key = key;
         this.uid = uid;
         this.name = name;
         this.donId = donId;
         this.state = state;
         this.rating = rating;
         this.masterName = masterName;
         this.level = level;
         this.directRequest = directRequest;
         this.balance = balance;
         this.stake = stake;
         this.server = server;
      }

      public String getDisplayName() {
         // Falls back to a fixed literal when name is null or empty, and a non-empty master name
         // overrides either; e.g. name "p1" with master "m1" gives "m1".
         String displayName = this.getName() != null && this.getName().length() > 0 ? this.getName() : "MiriVia";
         displayName = this.getMasterName() != null && this.getMasterName().length() > 0 ? this.getMasterName() : displayName;
         return displayName;
      }

      public String getTargetId() {
         return this.directRequest;
      }

      public int getDonId() {
         return this.donId;
      }

      public int getId() {
         return getDonId();
      }

      public int getLevel() {
         return this.level;
      }

      public String getMasterName() {
         return this.masterName;
      }

      public String getNickname() {
         return getMasterName();
      }

      public String getLogin() {
         return getName();
      }

      public String getStrength() {
         return getRating();
      }

      public String getStatusText() {
         return getStateLabel();
      }

      public n1.b_2 getStatusColor() {
         return getLeague();
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (other == null) {
            return false;
         } else if (this.getClass() != other.getClass()) {
            return false;
         } else {
            PlayerEntry that = (PlayerEntry)other;
            return this.donId == that.donId;
         }
      }

      public String getName() {
         return this.name;
      }

      public String getRating() {
         return this.rating;
      }

      public String getServer() {
         return this.server;
      }

      @Override
      public int hashCode() {
         return 31 + this.donId;
      }

      public int getStake() {
         return this.stake;
      }

      public int getState() {
         return this.state;
      }

      public n1.b_2 getLeague() {
         // Returns n1.b_2.m for every state; the case for 9 assigns that same value and falls
         // through to the return.
         n1.b_2 color = n1.b_2.m;
         switch(this.state) {
         case 9:
            color = n1.b_2.m;
         default:
            return color;
         }
      }

      public String getStateLabel() {
         // States 0–3, 5 and 6 use localized texts, 4, 7, 8 and 9 use fixed strings, and any other
         // value gives "---".
         String str = "---";
         switch(this.state) {
         case 0:
            str = LocalizedText.PVP_STATE_0.localizedText();
            break;
         case 1:
            str = LocalizedText.PVP_STATE_1.localizedText();
            break;
         case 2:
            str = LocalizedText.PVP_STATE_2.localizedText();
            break;
         case 3:
            str = LocalizedText.PVP_STATE_3.localizedText();
            break;
         case 4:
            str = "@PVP";
            break;
         case 5:
            str = LocalizedText.PVP_STATE_5.localizedText();
            break;
         case 6:
            str = LocalizedText.PVP_STATE_6.localizedText();
            break;
         case 7:
            str = "PVP over";
            break;
         case 8:
            str = "@";
            break;
         case 9:
            str = "AFK";
         }

         return str;
      }

      @Override
      public String toString() {
         return this.getClass().getSimpleName() + " [key=" + this.key + ", uid=" + this.uid + ", name=" + this.name + ", donid=" + this.donId + ", state=" + this.state + ", rating=" + this.rating + "]";
      }
   }
}

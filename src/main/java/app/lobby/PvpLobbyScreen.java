/*
 * Runs the PvP lobby screen. It shows a panel of online players with an action icon on each row, a
 * ranking panel, a server panel, a scroll list with a text input, two find-match buttons and a
 * balance strip made of a coin, a number and two points icons. show() registers the click
 * handlers, reads the display size, places every widget for a wide or narrow screen, adds the
 * widgets to the stage and starts the first player-list, ranking and balance refresh. The lobby
 * client and the dialogs call back through small forwarding methods, and each panel rebuild is
 * posted to the main thread. selectedMatch is the state the rows share: it records the player this
 * client called and decides that row's colour, status text and icon.
 */
package app.lobby;

import app.core.AppController;
import app.core.ScreenManager;
import app.core.Platform;
import app.core.ThreadUtil;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.login.LobbyClient;
import app.ui.Button;
import app.ui.ScrollList;
import app.ui.ScrollPanel;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import java.util.Iterator;

/**
 * The widgets are built once in the constructor and reused by every later show(). The row handlers
 * in refreshMatchList do not clear the selection through this instance; they reach the screen
 * through AppController.getVpn().getLobbyScreen().
 */
public final class PvpLobbyScreen extends BaseScreen {

   /**
    * A single instance for the whole class. It is used as the text colour of balanceLabel.
    */
   public static final n1.b_2 panelColor = new n1.b_2(-5303809);
   /**
    * Package-private. setSelectedMatch and onChallengeSent set it. clearSelectedMatch,
    * resetRequests, onDispose and the accept handlers clear it. refreshMatchList compares rows
    * with it in two ways: equals() picks the name colour, and a matching getId() picks the "you
    * called" status and the cancel icon.
    */
   LobbyClient.PlayerEntry selectedMatch;
   private StyledLabel titleLabel;
   private StyledLabel backButton;
   private Button settingsButton;
   private ScrollPanel playersOnlineTab;
   private ScrollPanel pvpTopTab;
   /**
    * Package-private, unlike the other two panels.
    */
   ScrollPanel serverOnlineTab;
   /**
    * Package-private. Its M() value is the reference for the x positions of the balance strip and
    * the find buttons, so the list must be laid out before those positions are computed. A right
    * click on a player name appends the name to its input.
    */
   ScrollList scrollList;
   private StyledLabel findMatchButton;
   StyledLabel findMatchStakeButton;
   /**
    * The A() value of this icon is the vertical reference for the whole balance strip, including
    * the coin, the label and the blue icon.
    */
   protected Button greenPtsIcon;
   protected Button bluePtsIcon;
   /**
    * Starts as "0". It shows the lobby balance only after updateBalanceLabels has run.
    */
   protected TextLabel balanceLabel;
   protected Button coinIcon;
   // The display (the UI camera) under the names the layout reads (Display.width, Display.height,
   // Display.viewport.centerX), taken from the camera at the start of each layout pass.
   private final DisplaySize Display = new DisplaySize();

   /**
    * Non-static so that update() can read the enclosing screen's viewport. The three floats are
    * snapshots, not live values. They stay stale after a resize until update() runs again, which
    * is why every layout pass calls update() before it reads them.
    */
   private final class DisplaySize {
      float width, height, centerX;
      /**
       * Points at the same object, so Display.viewport.centerX and Display.centerX are the same
       * field.
       */
      final DisplaySize viewport = this;

      /**
       * Copies three values and computes nothing. Calling it twice in a row gives the same result.
       */
      void update() {
         width = PvpLobbyScreen.this.viewport.j;
         height = PvpLobbyScreen.this.viewport.k;
         centerX = PvpLobbyScreen.this.viewport.a.e;
      }
   }

   /**
    * Creates every widget once. Nothing is added to the stage here; show() adds them. The back
    * button is only a "<" label drawn over the back-button texture.
    */
   public PvpLobbyScreen() {
      this.titleLabel = new StyledLabel(LocalizedText.PVP_LOBBY.localizedText(), FontStyle.MENU, 40.0F, Palette.BLUE_DARK, TextureAsset.GLOW.getTexture());
      this.titleLabel.setUnderlined(false);
      this.backButton = new StyledLabel("<", FontStyle.MENU, 60.0F, n1.b_2.e, TextureAsset.BACK_BUTTON.getTexture());
      this.settingsButton = new Button(TextureAsset.SETTINGS.getTexture());
      this.playersOnlineTab = new ScrollPanel(TextureAsset.PVP_PANEL.getTexture(), LocalizedText.PLAYERS_ONLINE_LOBBY);
      this.pvpTopTab = new ScrollPanel(TextureAsset.PVP_PANEL.getTexture(), LocalizedText.PVP_TOP);
      this.serverOnlineTab = new ScrollPanel(TextureAsset.PVP_PANEL.getTexture(), LocalizedText.PVP_SERVER_ONLINE);
      this.scrollList = new ScrollList();
      this.findMatchButton = new StyledLabel(LocalizedText.PVP_FIND_NEW_MATCH.localizedText(), FontStyle.MENU, 32.0F, n1.b_2.e, TextureAsset.BLUE_BUTTON.getTexture());
      this.findMatchStakeButton = new StyledLabel(LocalizedText.PVP_FIND_NEW_MATCH_STAKE.localizedText(), FontStyle.MENU, 32.0F, n1.b_2.e, TextureAsset.BLUE_BUTTON.getTexture());
      this.greenPtsIcon = new Button(TextureAsset.PVP_PTS_GREEN.getTexture(), 0.0F, 0.0F);
      this.bluePtsIcon = new Button(TextureAsset.PVP_PTS_BLUE.getTexture(), 0.0F, 0.0F);
      this.balanceLabel = new TextLabel("0", FontStyle.MENU_ROUNDED, 46.0F, panelColor, 0.0F, 0.0F);
      this.coinIcon = new Button(TextureAsset.DONATE_COIN4.getTexture(), 0.0F, 0.0F);
      this.coinIcon.C0(50.0F, 50.0F);
   }

   /**
    * Sends sendLobbyReady through the lobby client. Its only caller is onLeave, which runs after
    * the Vpn has been set inactive.
    */
   private void disconnectLobby() {
      AppController.getPidManager().getLobbyClient().sendLobbyReady();
   }

   /**
    * Calls close() on the pid manager. show() runs it first, before any layout is done.
    */
   private void closeOverlay() {
      AppController.getPidManager().close();
   }

   /**
    * Builds a ServerListLoader around this screen and the flag, then posts it to the main thread,
    * so the caller does not wait for it. show() passes true. updateChat passes its own argument
    * on.
    */
   public void requestRefresh(boolean initial) {
      Runnable loader = new ServerListLoader(this, initial);
      ThreadUtil.runOnMain(loader);
   }

   /**
    * Stores the entry without rebuilding anything. The player list changes only when
    * refreshMatchList runs next.
    */
   public void setSelectedMatch(LobbyClient.PlayerEntry entry) {
      this.selectedMatch = entry;
   }

   /**
    * Clearing the field does not rebuild the rows by itself. The old "you called" row stays on
    * screen until the next refreshMatchList.
    */
   public void clearSelectedMatch() {
      this.selectedMatch = null;
   }

   // the same members under the names the lobby client and the dialogs call them by

   /** A request was cancelled or declined: no player is called any more. */
   public void resetRequests() {
      clearSelectedMatch();
   }

   /** The find buttons work only while logged in to the lobby. */
   public void setLoggedIn(boolean loggedIn) {
      setFindButtonsVisible(loggedIn);
   }

   /**
    * Calls updateBalanceLabels, which reposts itself to the main thread when needed, so the lobby
    * client may call this from any thread.
    */
   public void updateBalance() {
      updateBalanceLabels();
   }

   /**
    * Does the same as updateBalance. It only redoes the balance strip and does not touch the
    * panels.
    */
   public void refresh() {
      updateBalanceLabels();
   }

   /**
    * Rebuilds the online-players panel from the lobby client's current player collection.
    */
   public void updatePlayerList() {
      refreshMatchList();
   }

   /**
    * Forwards to refreshTopPlayers, which posts a MatchListBuilder built around this screen.
    */
   public void updateFriendList() {
      refreshTopPlayers();
   }

   /**
    * Rebuilds the ranking panel from a copy of the lobby client's top-player list.
    */
   public void updateRatings() {
      refreshRanking();
   }

   /**
    * The flag reaches ServerListLoader unchanged through requestRefresh.
    */
   public void updateChat(boolean animate) {
      requestRefresh(animate);
   }

   /** A challenge went out to the entry: it is the player called ("you called"), the list shows it. */
   public void onChallengeSent(LobbyClient.PlayerEntry entry) {
      setSelectedMatch(entry);
      refreshMatchList();
   }

   /**
    * true enables both find buttons and false disables them. The buttons are never removed or
    * hidden.
    */
   public void setFindButtonsVisible(boolean hidden) {
      this.findMatchButton.setDisabled(!hidden);
      this.findMatchStakeButton.setDisabled(!hidden);
   }

   /**
    * Hides the stage through the routing, then drops the selection so a later show() does not mark
    * an old row as called.
    */
   @Override
   public void onDispose() {
      AppController.getRouting().hide(this.stage);
      this.selectedMatch = null;
   }

   /**
    * The guard makes the layout run on the main thread only. Off that thread the method posts
    * itself and returns at once, so the positions change later, not before the caller continues.
    */
   public void updateBalanceLabels() {
      if(!AppController.isMainThread()) {
         ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
               PvpLobbyScreen.this.updateBalanceLabels();
            }
         });
         return;
      }
      // Must come before any use of Display, because the strip is positioned from the current
      // width, height and centre.
      Display.update();
      int balance = AppController.getPidManager().getLobbyClient().getBalance();
      AppController.getProfile().getDonatedTotal();
      // Wide screens anchor the strip to the right side next to the scroll list. Other screens
      // anchor it to the left edge of a list centred on centerX.
      boolean wideScreen = AppController.getVideoInfo().isWideScreen();
      int noShift = 0;
      if(wideScreen) {
         // The shift is 70 unless compact layout is on, in which case it is 0. The scroll list is
         // moved by the same amount in show(), so the strip and the list stay lined up.
         int shift = !AppController.getSettings().isCompactLayout() ? 70 : noShift;
         v1.f_2 coin = this.coinIcon;
         // For example, a width of 1280, a scrollList.M() of 400 and a shift of 70 give the coin a
         // first argument of 1280 − 400 − 60 + 70 = 890.
         float left = Display.width - this.scrollList.M() - 60.0F;
         float shiftX = shift;
         coin.y0(left + shiftX, Display.height - this.greenPtsIcon.A() - 120.0F);
         // The text must be set before getRealWidth is read. The H0 call and the x of both points
         // icons depend on the width of the new number.
         this.balanceLabel.setText(String.valueOf(balance));
         TextLabel label = this.balanceLabel;
         // Passes the text's real width plus 20. A longer balance such as "12345" therefore pushes
         // both icons further right.
         label.H0(label.getRealWidth() + 20.0F);
         // The label starts 10 to the right of the coin's start plus the coin's M(). Its vertical
         // argument is 110 below the top instead of 120, so it sits 10 higher than the icons.
         this.balanceLabel.y0(Display.width - this.scrollList.M() - 50.0F + this.coinIcon.M() + shiftX, Display.height - this.greenPtsIcon.A() - 110.0F);
         this.greenPtsIcon.y0(Display.width - this.scrollList.M() - 40.0F + this.coinIcon.M() + this.balanceLabel.getRealWidth() + shiftX, Display.height - this.greenPtsIcon.A() - 120.0F);
         // The blue icon follows the green one with a further 10 gap. Both use the same vertical
         // argument as the coin.
         this.bluePtsIcon.y0(Display.width - this.scrollList.M() - 40.0F + this.coinIcon.M() + this.balanceLabel.getRealWidth() + this.greenPtsIcon.M() + 10.0F + shiftX, Display.height - this.greenPtsIcon.A() - 120.0F);
         return;
      }
      // Narrow layout. The shift is always 0 here. The x base is the left edge of a list centred
      // on centerX plus 10: a centerX of 400 and a list M() of 600 give 400 − 300 + 10 = 110.
      AppController.getSettings().isCompactLayout();
      this.coinIcon.y0(Display.viewport.centerX - this.scrollList.M() / 2.0F + 10.0F, Display.height - this.greenPtsIcon.A() - 110.0F);
      this.balanceLabel.setText(String.valueOf(balance));
      TextLabel label = this.balanceLabel;
      label.H0(label.getRealWidth() + 20.0F);
      v1.f_2 balanceActor = this.balanceLabel;
      float left = Display.viewport.centerX - this.scrollList.M() / 2.0F + 10.0F + this.coinIcon.M();
      float shiftX = 0;
      // In this branch the label's vertical argument is height minus green A() minus 100, 10 above
      // the coin and the icons at 110.
      balanceActor.y0(left + shiftX, Display.height - this.greenPtsIcon.A() - 100.0F);
      // Unlike the wide branch, the icons here follow the label's M() and not its getRealWidth().
      this.greenPtsIcon.y0(Display.viewport.centerX - this.scrollList.M() / 2.0F + 10.0F + this.coinIcon.M() + this.balanceLabel.M() + shiftX, Display.height - this.greenPtsIcon.A() - 110.0F);
      this.bluePtsIcon.y0(Display.viewport.centerX - this.scrollList.M() / 2.0F + 10.0F + this.coinIcon.M() + this.balanceLabel.M() + this.greenPtsIcon.M() + 10.0F + shiftX, Display.height - this.greenPtsIcon.A() - 110.0F);
   }

   /**
    * Rebuilds the online-players table on the main thread. The table is emptied with o() and one
    * row is added for each listed entry. Each row has a level badge, a name, a strength icon and
    * value, a status, and exactly one action icon chosen from the entry's state, the local player
    * id and selectedMatch.
    */
   public void refreshMatchList() {
      ThreadUtil.runOnMain(new Runnable() {
         @Override
         public void run() {
            x1.o_2 table = PvpLobbyScreen.this.playersOnlineTab.getContentTable();
            table.o();
            z1.c_2 players = AppController.getPidManager().getLobbyClient().getPlayers();
            // The find button's text and colour are reset at the start of every rebuild. The
            // "opponent ready" wording therefore lasts only while some row still reaches the
            // state-2 branch below.
            PvpLobbyScreen.this.findMatchButton.setText(LocalizedText.PVP_FIND_NEW_MATCH.localizedText());
            PvpLobbyScreen.this.findMatchButton.setTextColor(n1.b_2.e);
            // Locks the player collection while it is iterated. This only keeps out writers that
            // lock the same object.
            synchronized (players) {
               Iterator iterator = players.iterator();
               while (iterator.hasNext()) {
                  final LobbyClient.PlayerEntry entry = (LobbyClient.PlayerEntry) iterator.next();
                  // entries without an id and in states 0, 8 and 9 are not listed
                  if (entry.getId() != 0 && entry.getState() != 0 && entry.getState() != 9 && entry.getState() != 8) {
                     n1.b_2 nameColor;
                     // equals() is used here, while the status and icon checks below compare
                     // getId(). A selected entry whose id matches but is not equal gets the status
                     // without the colour.
                     if (entry.equals(PvpLobbyScreen.this.selectedMatch)) {
                        nameColor = n1.b_2.F;
                     } else {
                        nameColor = n1.b_2.i;
                     }
                     // A state-3 entry whose target is the local player overrides the selection
                     // colour. getTargetId() is dereferenced for every listed entry, here and
                     // below, so it must not be null.
                     if (entry.getState() == 3 && entry.getTargetId().equals(AppController.getSettings().getLocalPlayerId())) {
                        nameColor = n1.b_2.A;
                     }
                     String levelText = String.valueOf(entry.getLevel());
                     FontStyle gameFont;
                     // The texture depends on the digit count: one digit uses CIR1, two or more
                     // use CIR2.
                     StyledLabel levelBadge = new StyledLabel(levelText, gameFont = FontStyle.GAME, 13.0F, n1.b_2.i,
                           (levelText.length() > 1 ? TextureAsset.CIR2 : TextureAsset.CIR1).getTexture());
                     n1.b_2 badgeColor = n1.b_2.y;
                     levelBadge.p0(badgeColor);
                     levelBadge.setUnderlined(false);
                     // Three or more digits pass 28, two pass 20 and one passes 14, with 14 as the
                     // second argument each time. For example, level 105 gives "105", which has a
                     // length of 3, so 28 is passed.
                     if (levelText.length() > 2) {
                        levelBadge.C0(28.0F, 14.0F);
                     } else if (levelText.length() > 1) {
                        levelBadge.C0(20.0F, 14.0F);
                     } else {
                        levelBadge.C0(14.0F, 14.0F);
                     }
                     // Splits the rest of a 30-unit slot evenly on both sides of the badge. A
                     // badge M() of 14 gives 8 to P1 and 8 to m, and an M() of 28 gives 1 each.
                     table.P1((30.0F - levelBadge.M()) / 2.0F).s1(levelBadge).m((30.0F - levelBadge.M()) / 2.0F);
                     if (entry.getNickname() != null && entry.getNickname().length() > 0) {
                        entry.getNickname();
                     } else {
                        entry.getLogin();
                        String.valueOf(entry.getId());
                     }
                     // The label always shows getName(), whatever the nickname check above found.
                     String name = entry.getName();
                     TextLabel nameLabel = new TextLabel(name, gameFont, 20.0F, nameColor);
                     nameLabel.H0(261.0F);
                     table.s1(nameLabel);
                     v1.f_2 strengthIcon = new Button(TextureAsset.PVP_STREN.getTexture());
                     strengthIcon.C0(16.0F, 16.0F);
                     table.s1(strengthIcon).m(6.0F);
                     TextLabel strengthLabel = new TextLabel(entry.getStrength(), gameFont, 20.0F, nameColor);
                     strengthLabel.H0(75.0F);
                     table.s1(strengthLabel);
                     // Later checks override earlier ones. First the entry's own status, then
                     // "calling you" if its target is the local player, then "you called" if it is
                     // the selected id. Last, state 5 replaces only the text with the plain status
                     // plus ": " and the stake, so a stake of 50 shows "<status>: 50" while
                     // keeping any override colour.
                     String statusText = entry.getStatusText();
                     n1.b_2 statusColor = entry.getStatusColor();
                     if (entry.getTargetId().equals(AppController.getSettings().getLocalPlayerId())) {
                        statusText = LocalizedText.PVP_CALLING_YOU.localizedText();
                        statusColor = n1.b_2.A;
                     }
                     if (PvpLobbyScreen.this.selectedMatch != null && PvpLobbyScreen.this.selectedMatch.getId() == entry.getId()) {
                        statusText = LocalizedText.PVP_YOU_CALLED.localizedText();
                        statusColor = n1.b_2.A;
                     }
                     String plainStatus = entry.getStatusText();
                     if (entry.getState() == 5) {
                        statusText = plainStatus + ": " + entry.getStake();
                     }
                     TextLabel statusLabel = new TextLabel(statusText, gameFont, 20.0F, statusColor);
                     statusLabel.H0(140.0F);
                     table.s1(statusLabel);
                     // All eight icons are created and given listeners for every row, but only one
                     // of them is added to the table, as chosen below.
                     v1.f_2 idleIcon = new Button(TextureAsset.EASTER_EGG.getTexture());
                     idleIcon.C0(24.0F, 24.0F);
                     final Button incomingCallIcon = new Button(TextureAsset.PVP_YOU_GOT_CALLED.getTexture());
                     incomingCallIcon.C0(24.0F, 24.0F);
                     TextureAsset closeTexture;
                     final Button cancelCallIcon = new Button((closeTexture = TextureAsset.DONATE_CLOSE_BUTTON).getTexture());
                     cancelCallIcon.C0(24.0F, 24.0F);
                     final Button cancelFreeCallIcon = new Button(closeTexture.getTexture());
                     cancelFreeCallIcon.C0(24.0F, 24.0F);
                     final Button cancelStakeIcon = new Button(closeTexture.getTexture());
                     cancelStakeIcon.C0(24.0F, 24.0F);
                     TextureAsset callTexture;
                     final Button acceptStakeIcon = new Button((callTexture = TextureAsset.PVP_CALL).getTexture());
                     acceptStakeIcon.C0(24.0F, 24.0F);
                     final Button lowBalanceIcon = new Button(callTexture.getTexture());
                     lowBalanceIcon.C0(24.0F, 24.0F);
                     final Button acceptFreeCallIcon = new Button(callTexture.getTexture());
                     acceptFreeCallIcon.C0(24.0F, 24.0F);
                     final Button callIcon = new Button(callTexture.getTexture());
                     callIcon.C0(24.0F, 24.0F);
                     v1.f_2 nameActor = nameLabel;
                     callIcon.o0(1.0F, 1.0F, 1.0F, 0.5F);
                     // Other players' rows: incoming call if their target is us, cancel if we
                     // called them, and otherwise a choice by state. State 5 gives accept-stake
                     // when our balance covers the stake and low-balance when it does not. State 2
                     // gives accept-free-call. Any other state gives the plain call icon. Our own
                     // row: cancel-free for state 2, cancel-stake for state 5, cancel-call while a
                     // selection exists, and the idle icon otherwise.
                     if (!AppController.getSettings().getLocalPlayerId().equals(String.valueOf(entry.getId()))) {
                        if (entry.getTargetId().equals(AppController.getSettings().getLocalPlayerId())) {
                           table.s1(incomingCallIcon).m(6.0F);
                        } else if (PvpLobbyScreen.this.selectedMatch != null && PvpLobbyScreen.this.selectedMatch.getId() == entry.getId()) {
                           table.s1(cancelCallIcon).m(6.0F);
                        } else {
                           // Turning the int balance into a string and back gives the same int.
                           // For example, a balance of 40 against a stake of 50 falls to the
                           // low-balance icon, and a balance of 50 is enough.
                           int ownBalance = Integer.parseInt(String.valueOf(AppController.getPidManager().getLobbyClient().getBalance()));
                           if (entry.getState() == 5) {
                              if (ownBalance >= entry.getStake()) {
                                 table.s1(acceptStakeIcon).m(6.0F);
                              } else {
                                 table.s1(lowBalanceIcon).m(6.0F);
                              }
                           } else if (entry.getState() == 2) {
                              table.s1(acceptFreeCallIcon).m(6.0F);
                              // The find button is retitled and coloured with badgeColor whenever
                              // any row offers a free call. The reset at the top of the rebuild
                              // undoes this once no row does.
                              PvpLobbyScreen.this.findMatchButton.setText(LocalizedText.PVP_FIND_NEW_MATCH_OPP_READY.localizedText());
                              PvpLobbyScreen.this.findMatchButton.setTextColor(badgeColor);
                           } else {
                              table.s1(callIcon).m(6.0F);
                           }
                        }
                     } else if (entry.getState() == 2) {
                        table.s1(cancelFreeCallIcon).m(6.0F);
                     } else if (entry.getState() == 5) {
                        table.s1(cancelStakeIcon).m(6.0F);
                     } else if (PvpLobbyScreen.this.selectedMatch != null) {
                        table.s1(cancelCallIcon).m(6.0F);
                     } else {
                        table.s1(idleIcon).m(6.0F);
                     }
                     // Left button only, as in every click handler here. The question names the
                     // selected match if there is one, and otherwise this row. "Yes" sends
                     // cancelCall, clears the selection and closes the dialog. "No" only closes
                     // it.
                     cancelCallIcon.m(new y1.d_2() {
                        @Override
                        public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                           if (button == 0) {
                              AppController.getSettings().getLocalPlayerId().equals(String.valueOf(entry.getId()));
                              String entryName = entry.getName();
                              String opponentName = PvpLobbyScreen.this.selectedMatch != null ? PvpLobbyScreen.this.selectedMatch.getName() : entryName;
                              AppController.getDialogs()
                                    .showConfirm(LocalizedText.PVP_CANCEL_REQUEST.localizedText(),
                                    LocalizedText.PVP_CANCEL_REQUEST_EXT.localizedText() + opponentName + "?", LocalizedText.YES.localizedText(),
                                    LocalizedText.NO.localizedText(), new Runnable() {
                                 @Override
                                 public void run() {
                                    AppController.getPidManager().getLobbyClient().cancelCall();
                                    AppController.getVpn().getLobbyScreen().clearSelectedMatch();
                                    AppController.getDialogs().closeConfirm();
                                 }
                              }, new Runnable() {
                                 @Override
                                 public void run() {
                                    AppController.getDialogs().closeConfirm();
                                 }
                              }, null);
                           }
                           return false;
                        }
                     });
                     // Ignores a click on our own row and on stakes of 0 or less. The message
                     // shows the stake and the current balance. "Yes" closes the confirm dialog
                     // and then opens the buy-balance dialog, so no call is sent from this icon.
                     lowBalanceIcon.m(new y1.d_2() {
                        @Override
                        public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                           if (button == 0) {
                              if (AppController.getSettings().getLocalPlayerId().equals(String.valueOf(entry.getId()))) {
                                 return false;
                              }
                              if (entry.getStake() > 0) {
                                 ScreenManager dialogs = AppController.getDialogs();
                                 String title = LocalizedText.PVP_INVITE_MESSAGE.localizedText();
                                 String entryName = entry.getName();
                                 String replyText = LocalizedText.PVP_YOU_REPLY_TO_PUBLIC_STAKE.localizedText();
                                 int stake = entry.getStake();
                                 LocalizedText ptsText = LocalizedText.PVP_PTS;
                                 dialogs.showConfirm(title,
                                       entryName + replyText + stake + ptsText.localizedText() + " "
                                       + LocalizedText.PVP_DONT_HAVE_ENOUGH_BALANCE.localizedText() + "("
                                       + AppController.getPidManager().getLobbyClient().getBalance() + ptsText.localizedText() + ")",
                                       LocalizedText.PVP_GET_PVP_BALANCE.localizedText(), LocalizedText.PVP_I_DONT_WANT.localizedText(),
                                       new Runnable() {
                                    @Override
                                    public void run() {
                                       AppController.getDialogs().closeConfirm();
                                       AppController.getDialogs().showBuyBalance(null, null, null);
                                    }
                                 }, new Runnable() {
                                    @Override
                                    public void run() {
                                       AppController.getDialogs().closeConfirm();
                                    }
                                 }, null);
                              }
                           }
                           return false;
                        }
                     });
                     // "Yes" clears the selection before sending acceptStakeCall, so a pending
                     // "you called" marker on another row does not outlive accepting this stake.
                     acceptStakeIcon.m(new y1.d_2() {
                        @Override
                        public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                           if (button == 0) {
                              if (AppController.getSettings().getLocalPlayerId().equals(String.valueOf(entry.getId()))) {
                                 return false;
                              }
                              if (entry.getStake() > 0) {
                                 AppController.getDialogs()
                                       .showConfirm(LocalizedText.PVP_INVITE_MESSAGE.localizedText(),
                                       entry.getName() + LocalizedText.PVP_YOU_REPLY_TO_PUBLIC_STAKE.localizedText() + entry.getStake()
                                       + LocalizedText.PVP_PTS.localizedText(), LocalizedText.PVP_YES_LETS_FIGHT.localizedText(),
                                       LocalizedText.PVP_I_DONT_WANT.localizedText(), new Runnable() {
                                    @Override
                                    public void run() {
                                       AppController.getVpn().getLobbyScreen().clearSelectedMatch();
                                       AppController.getPidManager().getLobbyClient().acceptStakeCall(entry.getId(), entry.getName());
                                       AppController.getDialogs().closeConfirm();
                                    }
                                 }, new Runnable() {
                                    @Override
                                    public void run() {
                                       AppController.getDialogs().closeConfirm();
                                    }
                                 }, null);
                              }
                           }
                           return false;
                        }
                     });
                     // Accepts a free call after a confirm dialog. No stake or balance is checked,
                     // and unlike the stake accept it leaves selectedMatch as it is.
                     acceptFreeCallIcon.m(new y1.d_2() {
                        @Override
                        public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                           if (button == 0) {
                              if (AppController.getSettings().getLocalPlayerId().equals(String.valueOf(entry.getId()))) {
                                 return false;
                              }
                              AppController.getDialogs()
                                    .showConfirm(LocalizedText.PVP_INVITE_MESSAGE.localizedText(),
                                    entry.getName() + LocalizedText.PVP_PUBLIC_FREE_CALL_WILL_YOU_ACCEPT.localizedText(),
                                    LocalizedText.PVP_YES_LETS_FIGHT.localizedText(), LocalizedText.PVP_I_DONT_WANT.localizedText(),
                                    new Runnable() {
                                 @Override
                                 public void run() {
                                    AppController.getPidManager().getLobbyClient().acceptCall(entry.getId(), entry.getName());
                                    AppController.getDialogs().closeConfirm();
                                 }
                              }, new Runnable() {
                                 @Override
                                 public void run() {
                                    AppController.getDialogs().closeConfirm();
                                 }
                              }, null);
                           }
                           return false;
                        }
                     });
                     // The stake decides the wording: above 0 the message includes the stake and
                     // points, otherwise the plain "will you accept" text is used. In both cases
                     // "Yes" clears the selection and accepts, with acceptStakeCall or acceptCall.
                     // "No" here sends declineCall, unlike the other dialogs, which only close.
                     incomingCallIcon.m(new y1.d_2() {
                        @Override
                        public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                           if (button == 0) {
                              if (AppController.getSettings().getLocalPlayerId().equals(String.valueOf(entry.getId()))) {
                                 return false;
                              }
                              if (entry.getStake() > 0) {
                                 AppController.getDialogs()
                                       .showConfirm(LocalizedText.PVP_INVITE_MESSAGE.localizedText(),
                                       entry.getName() + LocalizedText.PVP_YOU_GOT_CALLED_WILL_YOU_ACCEPT_WITH_STAKES.localizedText()
                                       + " " + LocalizedText.PVP_STAKE.localizedText() + entry.getStake() + LocalizedText.PVP_PTS.localizedText(),
                                       LocalizedText.PVP_YES_LETS_FIGHT.localizedText(), LocalizedText.PVP_I_DONT_WANT.localizedText(),
                                       new Runnable() {
                                    @Override
                                    public void run() {
                                       AppController.getVpn().getLobbyScreen().clearSelectedMatch();
                                       AppController.getPidManager().getLobbyClient().acceptStakeCall(entry.getId(), entry.getName());
                                       AppController.getDialogs().closeConfirm();
                                    }
                                 }, new Runnable() {
                                    @Override
                                    public void run() {
                                       AppController.getPidManager().getLobbyClient().declineCall(entry.getId(), entry.getName());
                                       AppController.getDialogs().closeConfirm();
                                    }
                                 }, null);
                              } else {
                                 AppController.getDialogs()
                                       .showConfirm(LocalizedText.PVP_INVITE_MESSAGE.localizedText(),
                                       entry.getName() + LocalizedText.PVP_YOU_GOT_CALLED_WILL_YOU_ACCEPT.localizedText(),
                                       LocalizedText.PVP_YES_LETS_FIGHT.localizedText(), LocalizedText.PVP_I_DONT_WANT.localizedText(),
                                       new Runnable() {
                                    @Override
                                    public void run() {
                                       AppController.getVpn().getLobbyScreen().clearSelectedMatch();
                                       AppController.getPidManager().getLobbyClient().acceptCall(entry.getId(), entry.getName());
                                       AppController.getDialogs().closeConfirm();
                                    }
                                 }, new Runnable() {
                                    @Override
                                    public void run() {
                                       AppController.getPidManager().getLobbyClient().declineCall(entry.getId(), entry.getName());
                                       AppController.getDialogs().closeConfirm();
                                    }
                                 }, null);
                              }
                           }
                           return false;
                        }
                     });
                     // A second listener on the same icon. It calls setHighlighted(true) from b
                     // and setHighlighted(false) from c, each after the superclass call. The
                     // blocks below repeat this for the other icons.
                     acceptFreeCallIcon.m(new y1.d_2() {
                        @Override
                        public void b(v1.k_2 event, float x, float y, int pointer, v1.f_2 fromActor) {
                           super.b(event, x, y, pointer, fromActor);
                           acceptFreeCallIcon.setHighlighted(true);
                        }

                        @Override
                        public void c(v1.k_2 event, float x, float y, int pointer, v1.f_2 toActor) {
                           super.c(event, x, y, pointer, toActor);
                           acceptFreeCallIcon.setHighlighted(false);
                        }
                     });
                     cancelStakeIcon.m(new y1.d_2() {
                        @Override
                        public void b(v1.k_2 event, float x, float y, int pointer, v1.f_2 fromActor) {
                           super.b(event, x, y, pointer, fromActor);
                           cancelStakeIcon.setHighlighted(true);
                        }

                        @Override
                        public void c(v1.k_2 event, float x, float y, int pointer, v1.f_2 toActor) {
                           super.c(event, x, y, pointer, toActor);
                           cancelStakeIcon.setHighlighted(false);
                        }
                     });
                     lowBalanceIcon.m(new y1.d_2() {
                        @Override
                        public void b(v1.k_2 event, float x, float y, int pointer, v1.f_2 fromActor) {
                           super.b(event, x, y, pointer, fromActor);
                           lowBalanceIcon.setHighlighted(true);
                        }

                        @Override
                        public void c(v1.k_2 event, float x, float y, int pointer, v1.f_2 toActor) {
                           super.c(event, x, y, pointer, toActor);
                           lowBalanceIcon.setHighlighted(false);
                        }
                     });
                     acceptStakeIcon.m(new y1.d_2() {
                        @Override
                        public void b(v1.k_2 event, float x, float y, int pointer, v1.f_2 fromActor) {
                           super.b(event, x, y, pointer, fromActor);
                           acceptStakeIcon.setHighlighted(true);
                        }

                        @Override
                        public void c(v1.k_2 event, float x, float y, int pointer, v1.f_2 toActor) {
                           super.c(event, x, y, pointer, toActor);
                           acceptStakeIcon.setHighlighted(false);
                        }
                     });
                     cancelFreeCallIcon.m(new y1.d_2() {
                        @Override
                        public void b(v1.k_2 event, float x, float y, int pointer, v1.f_2 fromActor) {
                           super.b(event, x, y, pointer, fromActor);
                           cancelFreeCallIcon.setHighlighted(true);
                        }

                        @Override
                        public void c(v1.k_2 event, float x, float y, int pointer, v1.f_2 toActor) {
                           super.c(event, x, y, pointer, toActor);
                           cancelFreeCallIcon.setHighlighted(false);
                        }
                     });
                     incomingCallIcon.m(new y1.d_2() {
                        @Override
                        public void b(v1.k_2 event, float x, float y, int pointer, v1.f_2 fromActor) {
                           super.b(event, x, y, pointer, fromActor);
                           incomingCallIcon.setHighlighted(true);
                        }

                        @Override
                        public void c(v1.k_2 event, float x, float y, int pointer, v1.f_2 toActor) {
                           super.c(event, x, y, pointer, toActor);
                           incomingCallIcon.setHighlighted(false);
                        }
                     });
                     cancelCallIcon.m(new y1.d_2() {
                        @Override
                        public void b(v1.k_2 event, float x, float y, int pointer, v1.f_2 fromActor) {
                           super.b(event, x, y, pointer, fromActor);
                           cancelCallIcon.setHighlighted(true);
                        }

                        @Override
                        public void c(v1.k_2 event, float x, float y, int pointer, v1.f_2 toActor) {
                           super.c(event, x, y, pointer, toActor);
                           cancelCallIcon.setHighlighted(false);
                        }
                     });
                     // the call icon is shown half transparent until hovered
                     callIcon.m(new y1.d_2() {
                        @Override
                        public void b(v1.k_2 event, float x, float y, int pointer, v1.f_2 fromActor) {
                           super.b(event, x, y, pointer, fromActor);
                           callIcon.o0(1.0F, 1.0F, 1.0F, 1.0F);
                        }

                        @Override
                        public void c(v1.k_2 event, float x, float y, int pointer, v1.f_2 toActor) {
                           super.c(event, x, y, pointer, toActor);
                           callIcon.o0(1.0F, 1.0F, 1.0F, 0.5F);
                        }
                     });
                     // After cancelFreeCall the list is rebuilt 100 ms later through the screen
                     // accessor rather than at once.
                     cancelFreeCallIcon.m(new y1.d_2() {
                        @Override
                        public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                           if (button == 0) {
                              AppController.getPidManager().getLobbyClient().cancelFreeCall();
                              ThreadUtil.runDelayed(100L, new Runnable() {
                                 @Override
                                 public void run() {
                                    AppController.getVpn().getLobbyScreen().refreshMatchList();
                                 }
                              });
                           }
                           return false;
                        }
                     });
                     // Sends cancelSearch and shows a notice with the second argument 1. This
                     // handler does not rebuild the list.
                     cancelStakeIcon.m(new y1.d_2() {
                        @Override
                        public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                           if (button == 0) {
                              AppController.getPidManager().getLobbyClient().cancelSearch();
                              AppController.getPidManager().getLobbyClient().showNotice(LocalizedText.PVP_PUBLIC_STAKE_CANCELED.localizedText(), 1);
                           }
                           return false;
                        }
                     });
                     // Ignores our own row. It opens the stake-offer dialog with the entry and our
                     // balance as a string, and the given runnable only closes that dialog.
                     callIcon.m(new y1.d_2() {
                        @Override
                        public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                           if (button == 0) {
                              if (AppController.getSettings().getLocalPlayerId().equals(String.valueOf(entry.getId()))) {
                                 return false;
                              }
                              String ownBalance = String.valueOf(AppController.getPidManager().getLobbyClient().getBalance());
                              AppController.getDialogs().showStakeOffer(entry, ownBalance, new Runnable() {
                                 @Override
                                 public void run() {
                                    AppController.getDialogs().closeStakeOffer();
                                 }
                              }, null);
                           }
                           return false;
                        }
                     });
                     // a right click on the name puts it into the chat input
                     nameActor.m(new y1.d_2() {
                        @Override
                        public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                           if (button == 1) {
                              PvpLobbyScreen.this.scrollList.appendInput(entry.getName() + ", ");
                           }
                           return false;
                        }
                     });
                     // Called once per listed entry, after all of its cells have been added.
                     table.R1().n(7.0F);
                  }
               }
            }
            table.N1(5.0F);
         }
      });
   }


   /**
    * Posts a MatchListBuilder built around this screen to the main thread. Its only caller here is
    * updateFriendList.
    */
   public void refreshTopPlayers() {
      Runnable builder = new MatchListBuilder(this);
      ThreadUtil.runOnMain(builder);
   }


   /**
    * Rebuilds the ranking table on the main thread. It copies the lobby client's top-player list
    * into a new collection and loops over that copy, taking snapshot.f as the bound, instead of
    * locking the original the way refreshMatchList does.
    */
   public void refreshRanking() {
      ThreadUtil.runOnMain(new Runnable() {
         @Override
         public void run() {
            x1.o_2 table = PvpLobbyScreen.this.pvpTopTab.getContentTable();
            table.o();
            z1.c_2 topPlayers = AppController.getPidManager().getLobbyClient().getTopPlayers();
            z1.c_2 snapshot = new z1.c_2(topPlayers);
            for (int index = 0; index < snapshot.f; index++) {
               LobbyClient.RankEntry rankEntry = (LobbyClient.RankEntry) snapshot.get(index);
               n1.b_2 rowColor;
               // A place of 0 means the row's own position is used and the default colour i is
               // shown. Any other place is shown as given, in colour F. For example, the third row
               // with place 0 shows "№ 3", and a row with place 12 shows "№ 12".
               if (rankEntry.getPlace() == 0) {
                  rowColor = n1.b_2.i;
               } else {
                  rowColor = n1.b_2.F;
               }
               StringBuilder builder;
               if (rankEntry.getPlace() == 0) {
                  builder = new StringBuilder();
                  builder.append("\u2116 ");
                  builder.append(String.valueOf(index + 1));
               } else {
                  builder = new StringBuilder();
                  builder.append("\u2116 ");
                  builder.append(rankEntry.getPlace());
               }
               String placeText = builder.toString();
               FontStyle gameFont = FontStyle.GAME;
               TextLabel placeLabel = new TextLabel(placeText, gameFont, 24.0F, rowColor);
               placeLabel.H0(70.0F);
               table.s1(placeLabel);
               String levelText = String.valueOf(rankEntry.getLevel());
               n1.b_2 levelColor = n1.b_2.i;
               o1.p_2 badgeTexture = (levelText.length() > 1 ? TextureAsset.CIR2 : TextureAsset.CIR1).getTexture();
               StyledLabel levelBadge = new StyledLabel(levelText, gameFont, 13.0F, levelColor, badgeTexture);
               levelBadge.p0(n1.b_2.y);
               levelBadge.setUnderlined(false);
               if (levelText.length() > 2) {
                  levelBadge.C0(28.0F, 14.0F);
               } else if (levelText.length() > 1) {
                  levelBadge.C0(20.0F, 14.0F);
               } else {
                  levelBadge.C0(14.0F, 14.0F);
               }
               table.P1((30.0F - levelBadge.M()) / 2.0F).s1(levelBadge).m((30.0F - levelBadge.M()) / 2.0F);
               // Falls back to "ID " plus the id when the name is null or empty, so id 42 shows
               // "ID 42".
               String name = rankEntry.getName() != null && rankEntry.getName().length() > 0 ? rankEntry.getName() : "ID " + String.valueOf(rankEntry.getId());
               TextLabel nameLabel = new TextLabel(name, gameFont, 24.0F, rowColor);
               nameLabel.H0(280.0F);
               table.s1(nameLabel);
               o1.p_2 strengthTexture = TextureAsset.PVP_STREN.getTexture();
               v1.f_2 strengthIcon = new Button(strengthTexture);
               strengthIcon.C0(16.0F, 16.0F);
               table.s1(strengthIcon).m(6.0F);
               // Half of getBonus is subtracted from the score, and the cast cuts off the
               // fraction. For example, a score of 1000 and a getBonus of 15 give a bonus of 7.5
               // and a strength of (int) 992.5 = 992. The bonus is shown as the float string
               // "7.5".
               float bonus = AppController.getPidManager().getLobbyClient().getBonus(rankEntry.getId()) * 0.5F;
               String strengthText = String.valueOf((int) (rankEntry.getScore() - bonus));
               TextLabel strengthLabel = new TextLabel(strengthText, gameFont, 24.0F, rowColor);
               strengthLabel.H0(80.0F);
               table.s1(strengthLabel);
               o1.p_2 bonusTexture = TextureAsset.PVP_BONUS.getTexture();
               v1.f_2 bonusIcon = new Button(bonusTexture);
               bonusIcon.C0(16.0F, 16.0F);
               table.s1(bonusIcon).m(6.0F);
               String bonusText = String.valueOf(bonus);
               TextLabel bonusLabel = new TextLabel(bonusText, gameFont, 24.0F, rowColor);
               bonusLabel.H0(80.0F);
               table.s1(bonusLabel);
               table.R1().n(10.0F);
            }
            table.N1(5.0F);
         }
      });
   }

   /**
    * The back button triggers this. It sets the Vpn inactive first and then sends the lobby-ready
    * message through disconnectLobby.
    */
   @Override
   protected void onLeave() {
      AppController.getVpn().setActive(false);
      this.disconnectLobby();
   }

   @Override
   public void tick(float delta) {
      // Only Exception is caught, so Error subclasses thrown during a frame still propagate.
      try {
         super.tick(delta);
      } catch (Exception ignored) {
         // errors during a frame are ignored
      }

   }

   /**
    * The order matters. The overlay is closed and super.show() runs before Display.update(), and
    * the display snapshot must be fresh before any position below is computed. The panels are
    * filled at the very end, once the widgets are on the stage.
    */
   @Override
   public void show() {
      this.closeOverlay();
      super.show();
      Display.update();
      AppController.getRouting().show(this.stage);
      this.backButton.onClick(new Runnable() {
         @Override
         public void run() {
            PvpLobbyScreen.this.onLeave();
         }
      });
      this.settingsButton.onClick(new Runnable() {
         @Override
         public void run() {
            AppController.getDialogs().showSettings();
         }
      });
      // Each panel's g handler passes its own table to n0, undims that table and dims the other
      // three, so only one of the four is left undimmed. Its l handler puts the focus back on the
      // scroll list's input.
      this.playersOnlineTab.m(new y1.d_2() {
         @Override
         public boolean g(v1.k_2 event, float x, float y) {
            PvpLobbyScreen screen = PvpLobbyScreen.this;
            screen.stage.n0(screen.playersOnlineTab.getTable());
            PvpLobbyScreen.this.playersOnlineTab.getTable().setDimmed(false);
            PvpLobbyScreen.this.pvpTopTab.getTable().setDimmed(true);
            PvpLobbyScreen.this.serverOnlineTab.getTable().setDimmed(true);
            PvpLobbyScreen.this.scrollList.getTable().setDimmed(true);
            return false;
         }

         @Override
         public void l(v1.k_2 event, float x, float y) {
            PvpLobbyScreen.this.scrollList.focusInput();
         }
      });
      this.pvpTopTab.m(new y1.d_2() {
         @Override
         public boolean g(v1.k_2 event, float x, float y) {
            PvpLobbyScreen screen = PvpLobbyScreen.this;
            screen.stage.n0(screen.pvpTopTab.getTable());
            PvpLobbyScreen.this.playersOnlineTab.getTable().setDimmed(true);
            PvpLobbyScreen.this.pvpTopTab.getTable().setDimmed(false);
            PvpLobbyScreen.this.serverOnlineTab.getTable().setDimmed(true);
            PvpLobbyScreen.this.scrollList.getTable().setDimmed(true);
            return false;
         }

         @Override
         public void l(v1.k_2 event, float x, float y) {
            PvpLobbyScreen.this.scrollList.focusInput();
         }
      });
      // The scroll list has only the g handler. Its own l focus step is not registered.
      this.scrollList.m(new y1.d_2() {
         @Override
         public boolean g(v1.k_2 event, float x, float y) {
            PvpLobbyScreen screen = PvpLobbyScreen.this;
            screen.stage.n0(screen.scrollList.getTable());
            PvpLobbyScreen.this.playersOnlineTab.getTable().setDimmed(true);
            PvpLobbyScreen.this.pvpTopTab.getTable().setDimmed(true);
            PvpLobbyScreen.this.scrollList.getTable().setDimmed(false);
            PvpLobbyScreen.this.serverOnlineTab.getTable().setDimmed(true);
            return false;
         }
      });
      this.serverOnlineTab.m(new y1.d_2() {
         @Override
         public boolean g(v1.k_2 event, float x, float y) {
            PvpLobbyScreen screen = PvpLobbyScreen.this;
            screen.stage.n0(screen.serverOnlineTab.getTable());
            PvpLobbyScreen.this.playersOnlineTab.getTable().setDimmed(true);
            PvpLobbyScreen.this.pvpTopTab.getTable().setDimmed(true);
            PvpLobbyScreen.this.scrollList.getTable().setDimmed(true);
            PvpLobbyScreen.this.serverOnlineTab.getTable().setDimmed(false);
            return false;
         }

         @Override
         public void l(v1.k_2 event, float x, float y) {
            PvpLobbyScreen.this.scrollList.focusInput();
         }
      });
      // Cancels any running search first, then starts a new one 100 ms later on a delayed
      // runnable.
      this.findMatchButton.onClick(new Runnable() {
         @Override
         public void run() {
            AppController.getPidManager().getLobbyClient().cancelSearch();
            ThreadUtil.runDelayed(100L, new Runnable() {
               @Override
               public void run() {
                  AppController.getPidManager().getLobbyClient().searchMatch();
               }
            });
         }
      });
      this.findMatchStakeButton.onClick(new Runnable() {
         @Override
         public void run() {
            AppController.getDialogs().showStakeSearch();
         }
      });
      // Buying is blocked below a donated total of 150: 149 shows the explanation message and 150
      // opens the buy-balance dialog. The blue icon below applies the same limit to selling.
      this.greenPtsIcon.onClick(new Runnable() {
         @Override
         public void run() {
            if (AppController.getProfile().getDonatedTotal() < 150) {
               AppController.getDialogs()
                     .showMessage(LocalizedText.PVP_GET_PVP_BALANCE.localizedText(),
                     LocalizedText.PVP_PTS_CANNOT.localizedText() + "\n\n" + LocalizedText.PVP_PTS_DONATED_TOTAL.localizedText() + AppController.getProfile().getDonatedTotal()
                     + LocalizedText.PVP_PTS.localizedText() + "\n\n" + LocalizedText.PVP_UNLOCK.localizedText() + "\n\n" + LocalizedText.PVP_THANK_YOU.localizedText(),
                     LocalizedText.OK.localizedText());
               return;
            }
            AppController.getDialogs().showBuyBalance(null, null, null);
         }
      });
      this.bluePtsIcon.onClick(new Runnable() {
         @Override
         public void run() {
            if (AppController.getProfile().getDonatedTotal() < 150) {
               AppController.getDialogs()
                     .showMessage(LocalizedText.PVP_SELL_PVP_BALANCE.localizedText(),
                     LocalizedText.PVP_PTS_CANNOT2.localizedText() + "\n\n" + LocalizedText.PVP_PTS_DONATED_TOTAL.localizedText() + AppController.getProfile().getDonatedTotal()
                     + LocalizedText.PVP_PTS.localizedText() + "\n\n" + LocalizedText.PVP_UNLOCK.localizedText() + "\n\n" + LocalizedText.PVP_THANK_YOU.localizedText(),
                     LocalizedText.OK.localizedText());
               return;
            }
            AppController.getDialogs().showSellBalance(null, null, null);
         }
      });
      // The title gets the full display width and the top 100 units.
      this.titleLabel.y0(0.0F, Display.height - 100.0F);
      this.titleLabel.C0(Display.width, 100.0F);
      // The dark theme takes precedence over the custom theme. If neither is set, the title keeps
      // the colour passed in the constructor.
      if(AppController.getSettings().isDarkTheme()) {
         this.titleLabel.p0(n1.b_2.i);
      } else if(AppController.getSettings().isCustomTheme()) {
         this.titleLabel.p0(AppController.getVideoInfo().getTintColor());
      }

      // The vertical argument comes from the back-button texture's a() value minus 20 from the
      // top, and the horizontal argument is a fixed 15.
      this.backButton.y0(15.0F, Display.height - TextureAsset.BACK_BUTTON.getTexture().a() - 20.0F);
      this.settingsButton.C0(65.0F, 65.0F);
      v1.f_2 settings = this.settingsButton;
      // Both margins take a platform scale off the fixed offsets: the total scale for x and the
      // pixel scale for y.
      settings.y0(Display.width - settings.M() - 10.0F - Platform.getTotalScale(), Display.height - this.settingsButton.A() - 20.0F - Platform.getPixelScale());
      // These first balance-strip positions are replaced when updateBalanceLabels runs at the end
      // of show(), using the layout chosen below.
      this.greenPtsIcon.y0(Display.width - this.scrollList.M() - 10.0F, Display.height - this.greenPtsIcon.A() - 120.0F);
      this.bluePtsIcon.y0(Display.width - this.scrollList.M() + 50.0F, Display.height - this.bluePtsIcon.A() - 120.0F);
      this.coinIcon.y0(Display.width - this.scrollList.M() - 60.0F, Display.height - this.greenPtsIcon.A() - 120.0F);
      this.balanceLabel.y0(Display.width - this.scrollList.M() - 60.0F, Display.height - this.greenPtsIcon.A() - 120.0F);
      this.stage.l0(this.scrollList);
      this.stage.n0(this.scrollList.getTable());
      // First placement, centerX minus and plus 230 with flag 4. The wide branch repeats it and
      // may move the buttons. The narrow branch replaces it with list-relative positions.
      this.findMatchButton.z0(Display.viewport.centerX - 230.0F, 0.0F, 4);
      this.findMatchStakeButton.z0(Display.viewport.centerX + 230.0F, 0.0F, 4);
      // Both buttons start disabled unless the lobby client reports being logged in. setLoggedIn
      // can change this later.
      this.findMatchButton.setDisabled(!AppController.getPidManager().getLobbyClient().isLoggedIn());
      this.findMatchStakeButton.setDisabled(!AppController.getPidManager().getLobbyClient().isLoggedIn());
      if(AppController.getVideoInfo().isWideScreen()) {
         // The same 70-or-0 shift as in updateBalanceLabels, so the list and the balance strip
         // move together.
         int shift = !AppController.getSettings().isCompactLayout() ? 70 : 0;
         v1.f_2 playersTab = this.playersOnlineTab;
         // In this branch the players panel ends at centerX instead of being centred on it, and
         // the server panel's x is taken from the pvpTopTab's M().
         playersTab.y0(Display.viewport.centerX - playersTab.M(), this.titleLabel.P() - this.playersOnlineTab.A() - 10.0F);
         this.serverOnlineTab.y0(Display.viewport.centerX - this.pvpTopTab.M(), this.playersOnlineTab.P() - this.playersOnlineTab.A() - 10.0F);
         ScrollList list = this.scrollList;
         float left = Display.width - list.M() - 80.0F;
         float shiftX = shift;
         // With compact layout the list's vertical argument is height minus 634 and r0 is 465. A
         // height of 720 gives 86.
         list.y0(left + shiftX, Display.height - 634.0F);
         this.scrollList.r0(465.0F);
         this.scrollList.layout();
         // Without compact layout the list is placed again, with height minus 574 (146 for a
         // height of 720), and r0 is 405. layout() is called again after this change.
         if(!AppController.getSettings().isCompactLayout()) {
            ScrollList compactList = this.scrollList;
            compactList.y0(Display.width - compactList.M() - 80.0F + shiftX, Display.height - 574.0F);
            this.scrollList.r0(405.0F);
            this.scrollList.layout();
         }

         // Compact values are 400, a wrap width of 32 and r0 100. Without compact layout they
         // become 280 and 22, and both buttons move right of centre to +130 and +430 with 10 as
         // the second argument.
         this.findMatchStakeButton.H0(400.0F);
         this.findMatchButton.H0(400.0F);
         this.findMatchButton.z0(Display.viewport.centerX - 230.0F, 0.0F, 4);
         this.findMatchStakeButton.z0(Display.viewport.centerX + 230.0F, 0.0F, 4);
         this.findMatchStakeButton.setWrapWidth(32.0F);
         this.findMatchButton.setWrapWidth(32.0F);
         this.findMatchStakeButton.r0(100.0F);
         this.findMatchButton.r0(100.0F);
         if(!AppController.getSettings().isCompactLayout()) {
            this.findMatchStakeButton.H0(280.0F);
            this.findMatchButton.H0(280.0F);
            this.findMatchStakeButton.setWrapWidth(22.0F);
            this.findMatchButton.setWrapWidth(22.0F);
            this.findMatchButton.z0(Display.viewport.centerX + 130.0F, 10.0F, 4);
            this.findMatchStakeButton.z0(Display.viewport.centerX + 430.0F, 10.0F, 4);
         }
      } else {
         // Narrow screens centre the players panel, the server panel and the list on centerX and
         // stack each one below the previous panel's P().
         v1.f_2 playersTab = this.playersOnlineTab;
         playersTab.y0(Display.viewport.centerX - playersTab.M() / 2.0F, this.titleLabel.P() - this.playersOnlineTab.A() - 60.0F);
         v1.f_2 serverTab = this.serverOnlineTab;
         serverTab.y0(Display.viewport.centerX - serverTab.M() / 2.0F, this.playersOnlineTab.P() - this.playersOnlineTab.A() + 20.0F);
         // A fixed 600 by 400 is passed before the list is placed. The find buttons and the
         // balance strip read this list's M() afterwards.
         this.scrollList.C0(600.0F, 400.0F);
         ScrollList list = this.scrollList;
         list.y0(Display.viewport.centerX - list.M() / 2.0F, this.serverOnlineTab.P() - this.scrollList.A() + 20.0F);
         this.scrollList.layout();
         this.findMatchStakeButton.H0(280.0F);
         this.findMatchButton.H0(280.0F);
         // The buttons are placed relative to the list's left edge, at offsets 10 and 310, at the
         // bottom of the display.
         this.findMatchButton.y0(Display.viewport.centerX - this.scrollList.M() / 2.0F + 10.0F, 0.0F);
         this.findMatchStakeButton.y0(Display.viewport.centerX - this.scrollList.M() / 2.0F + 310.0F, 0.0F);
         this.findMatchStakeButton.setWrapWidth(24.0F);
         this.findMatchButton.setWrapWidth(24.0F);
         this.findMatchStakeButton.r0(50.0F);
         this.findMatchButton.r0(50.0F);
      }

      // Sets the cursor and closes any open dialog panels before the widgets are added.
      AppController.getVpn().getCursorManager().setCursor(h1.h_2.b.c(), h1.h_2.b.a());
      AppController.getDialogs().closeAllPanels();
      // Adds twelve widgets to the stage. pvpTopTab is not among them.
      this.stage.O(this.titleLabel);
      this.stage.O(this.backButton);
      this.stage.O(this.settingsButton);
      this.stage.O(this.playersOnlineTab);
      this.stage.O(this.serverOnlineTab);
      this.stage.O(this.scrollList);
      this.stage.O(this.findMatchButton);
      this.stage.O(this.findMatchStakeButton);
      this.stage.O(this.greenPtsIcon);
      this.stage.O(this.bluePtsIcon);
      this.stage.O(this.balanceLabel);
      this.stage.O(this.coinIcon);
      // The panels are filled last, after every widget is on the stage. updateBalanceLabels comes
      // after the layout because it reads the scroll list's new M() and the fresh Display values.
      this.refreshMatchList();
      this.refreshRanking();
      this.requestRefresh(true);
      this.updateBalanceLabels();
      this.scrollList.refresh();
   }
}

/*
 * Rebuilds the favourites tab of GameMenuScreen. After menu.gameList.o(), it walks the data
 * store's servers and adds a row group for each favourite except two test keys. A row holds the
 * name button (SelectGameAction), an optional mode icon with a red sign (ShowGameDescription), an
 * optional badge for rated or daily-quest servers (ShowGameModeInfo), a quick-start button
 * (JoinGameAction) and a bot icon for servers with bots. When it finishes, it posts
 * RestoreSpeedAfterGameList. If the server list is null, it returns before building any rows and
 * that step is not posted.
 */
package app.lobby;

import app.core.AppController;
import app.core.ThreadUtil;
import app.game.GameServer;
import app.locale.FontStyle;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.StyledLabel;

import n1.b_2;

import o1.p_2;

import v1.j_2;

import z1.c_2;

import java.util.Objects;

class PopulateGameListTask implements Runnable {
    final GameMenuScreen menu;
    /**
     * true for a tab click and false when restoring the stored tab; RestoreSpeedAfterGameList
     * reads it.
     */
    final boolean resetSpeed;
    PopulateGameListTask(GameMenuScreen menu, boolean resetSpeed) {
        this.menu = menu;
        this.resetSpeed = resetSpeed;
    }

    @Override
    public void run() {
        menu.gameList.o();
        StyledLabel button;

        b_2 color = new b_2(1086406399);
        if (AppController.getDataStore().getServers() == null) return;

        c_2 serversMap = new c_2(AppController.getDataStore().getServers());
        final c_2 valueSet = new c_2();

        c_2 currentGameData = AppController.getDataStore().getServers();

        p_2 flagTexture = null;
        j_2 group;

        serversMap.t();
        for (int i = 0; i < serversMap.f; i++) {
            GameServer server = (GameServer) serversMap.get(i);

            // The favourite lookup uses the lowercased key, while the two test keys are matched
            // exactly as stored.
            if (AppController.getProfile().isFavourite((server.getStats().toLowerCase()))
                    && !Objects.equals(server.getStats(), "clanhouseskintest")
                    && !Objects.equals(server.getStats(), "clanhousetest")) {

                // The detail text is used only when it is longer than one character; for example,
                // a one-letter detail falls back to getNameBuilder().
                String displayName = (String.valueOf((((!((server.getDetailText()).length() > 1))) ? server.getNameBuilder() : server.getDetailText())));

                // The two SuperNova keys instead get a prefixed name with the player-count word
                // removed, along with "MS -" for supernova1 or "CS -" for supernova2.
                if (server.getStats().equals("supernova1"))
                    displayName = ("SuperNova " + server.getNameBuilder()).replace(" players", "").replace(" игроков", "").replace(" joueurs", "").replace("MS -", "");
                if (server.getStats().equals("supernova2"))
                    displayName = ("SuperNova " + server.getNameBuilder()).replace(" players", "").replace(" игроков", "").replace(" joueurs", "").replace("CS -", "");

                button = new StyledLabel((displayName), FontStyle.MENU, 26, b_2.e, TextureAsset.LONG_BLUE_BUTTON.getTexture());
                // Narrow screens get font size 22 instead of 26, along with the H0 adjustment.
                if (!AppController.getVideoInfo().isWideScreen()) {
                    button.H0(button.M() - 100);
                    button.setFontSize(22);
                }

                group = new j_2();
                group.C0(button.M(), button.A());
                group.S0(button);

                // flagTexture is reused: first for the mode icon, then for the location
                // descriptor, then for any badge override below.
                flagTexture = server.getMode().getIcon();
                if (flagTexture != null) {
                    Button flag = new Button(flagTexture, button.N(), button.P());

                    Button flagButton = new Button(TextureAsset.SIGN_RED.getTexture(), flag.M() - 32, 0.0F);
                    flag.S0(flagButton);

                    menu.gameList.s1(flag).l(-32);

                    flag.setOnClick(new ShowGameDescription(this, server));
                }

                flagTexture = server.getLocationDescriptor();

                // Matching compares the part before the slash with the lowercased key. An entry
                // without a slash makes splitItem[1] throw ArrayIndexOutOfBoundsException.
                c_2 gameList = AppController.getAccountManager().getRatedModes();
                boolean fighter = false;
                int buttonType = 0;

                // entries are "mode/message"
                for (int j = 0; j < gameList.f; j++) {
                    String item = (String) gameList.get(j);
                    String[] splitItem = item.split("/");
                    String mode = splitItem[0];
                    String message = splitItem[1];

                    if (Objects.equals(mode, server.getStats().toLowerCase())) {
                        flagTexture = TextureAsset.BATTLE_RATING.getTexture();
                        buttonType = 1;
                        fighter = true;
                    }
                }

                // Checked after the rating loop, so a daily-quest server shows the star and type 2
                // even when it is also rated.
                if (server.getStats().equalsIgnoreCase(AppController.getDataStore().getDailyQuestKey())) {
                    flagTexture = TextureAsset.DQ_FRONT_STAR64.getTexture();
                    buttonType = 2;
                    fighter = true;
                }


                if (flagTexture != null) {
                    Button stats = new Button(flagTexture);
                    stats.C0(50, 50);

                    stats.z0(button.N() + button.M() - 65, button.Q(1) + 2, 8);

                    // The badge is attached only for rated or daily-quest servers; a location
                    // descriptor on its own is never shown.
                    if (fighter) {
                        group.S0(stats);
                        stats.setOnClick(new ShowGameModeInfo(this, buttonType));
                        stats.Q0();
                    }
                }


                Button quickStart = new Button(TextureAsset.QUICK_START.getTexture());
                quickStart.z0(button.O(16), button.Q(1), 8);

                // The quick-start button joins the row only on wide screens, with the group's H0
                // grown by quickStart.M(). Its handler is still assigned below either way.
                if (AppController.getVideoInfo().isWideScreen()) {
                    group.S0(quickStart);
                    group.H0(group.M() + quickStart.M());
                }

                if (server.hasBots()) {
                    Button imgButton = new Button(TextureAsset.FLBOT.getTexture());
                    imgButton.C0(40, 40);
                    imgButton.y0(button.N() + button.M() - 56, button.P() + 28);
                    group.S0(imgButton);
                }

                menu.gameList.s1(group);

                menu.gameList.R1();

                button.setOnClick(new SelectGameAction(this, server));
                quickStart.setOnClick(new JoinGameAction(this, server));


            }

        }

        // Posted after all rows are added; RestoreSpeedAfterGameList then chooses between
        // savedSpeed and 0.
        ThreadUtil.runOnMain(new RestoreSpeedAfterGameList(this));
    }

}

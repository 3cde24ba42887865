/*
 * Applies the body of a login response to the shared UserAccount. If the server reports the backup
 * case, it retries that way instead. Otherwise it resets every session field on the account, then
 * refills only from the keys present, so an absent key keeps its reset default. Values go into the
 * account, global settings or profile, and follow-up work is posted to the main thread through
 * ThreadUtil.runOnMain. The account is marked logged in only at the end. An early false return
 * leaves it partly reset.
 */
package app.login;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.AppController;
import app.core.ThreadUtil;
import app.model.ChallengeStatus;
import app.model.ClanInfo;
import app.model.LevelData;
import app.model.Skin;
import app.model.StickerSet;
import app.model.TowerLevel;
import app.model.TowerRewardInfo;
import com.badlogic.gdx.Gdx;
import z1.c_2;
import z1.y_2;
import z1.a0_2;

class MordaLoginHandler
implements HttpRequest.ResponseInterceptor {
    /**
     * Package-visible so that each task posted from onResponse, which receives this handler, can
     * reach the account and the login arguments.
     */
    final UserAccount userAccount;
    final String login;
    final String password;
    final boolean remember;

    MordaLoginHandler(UserAccount account, String login, String pass, boolean f) {
        this.userAccount = account;
        this.login = login;
        this.password = pass;
        this.remember = f;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onResponse(String body) {
        // Nested values are later cast to c_2 for arrays and a0_2 for objects, so a value of
        // another type throws ClassCastException at its cast.
        HashMap<String, Object> json = (HashMap)new y_2().fromJson(HashMap.class, body);
        // Returns before the reset below, so on an unparsable body the account keeps its previous
        // state while RetryOperationTask is posted.
        if (json == null) {
            Gdx.app.error("MordaLoginError", "Empty response");
            ThreadUtil.runOnMain(new RetryOperationTask(this));
            return false;
        }

        // The code is compared as text, so it must print as 399.0, as a Double 399 does; this path
        // sets mordaRedirect and returns before any session field is cleared.
        if (String.valueOf(json.get("code")).equals("399.0")) {
            Gdx.app.log("Morda Login Error", "Main DB is away, using backup service...");
            userAccount.mordaRedirect = true;
            ThreadUtil.runOnMain(new RetryOperationAltTask(this));
            return true;
        }

        // reset all session state before re-populating
        userAccount.skins = new c_2();
        userAccount.bonuses = new c_2();
        userAccount.clans = new c_2();
        userAccount.stickerSets = new c_2();
        userAccount.profile = new LevelData();
        userAccount.tower = new ChallengeStatus();
        userAccount.towerLevels = new c_2();
        userAccount.favoriteNames = new c_2();
        userAccount.towerRewards = new c_2();
        userAccount.balanceLog = new c_2();
        userAccount.balance = "0";
        userAccount.level = 0;
        userAccount.cashbackGlobal = "0";
        userAccount.cashbackUser = "0";
        userAccount.token = "";
        userAccount.sessionHash = "";
        userAccount.masterName = "";
        userAccount.premium = false;
        userAccount.email = "";
        userAccount.achievements = new ArrayList();
        userAccount.groups = new ArrayList();
        userAccount.bio = "";
        userAccount.favServer = "";
        userAccount.favNick = "";
        userAccount.createdAt = "";
        userAccount.picture = "";
        userAccount.rank = 0;
        userAccount.totalPoints = 0;
        userAccount.totalUsers = 0;
        userAccount.profanityAverage = 0f;
        userAccount.pendingState = 0;
        userAccount.buffExpireTime = 0L;
        userAccount.buffPercent = 0;

        // When checkStatus rejects the status, the method returns false with the account left in
        // its freshly reset state.
        String statusStr = (String)json.get("status");
        if (statusStr != null) {
            String desc = (String)json.get("descr");
            if (!userAccount.checkStatus(statusStr, desc)) {
                return false;
            }
        }

        // The sign setting is written in both branches, so a response without it clears any
        // earlier value.
        if (json.containsKey("sign")) {
            AppController.getSettings().setSign(String.valueOf(json.get("sign")));
        } else {
            AppController.getSettings().setSign("");
        }

        if (json.containsKey("balancelog")) {
            c_2 log = (c_2)json.get("balancelog");
            userAccount.applyBalanceLog(log);
        }

        if (json.containsKey("balance")) {
            userAccount.balance = String.valueOf(json.get("balance"));
            // Keeps only the text before the first dot, so a balance printed as 1250.0 is stored
            // as 1250.
            userAccount.balance = userAccount.balance.split("\\.")[0];
        }

        if (json.containsKey("daily_coins")) {
            // Assumes a numeric value; a string here throws ClassCastException.
            int state = ((Number)json.get("daily_coins")).intValue();
            userAccount.pendingState = state;
        }

        if (json.containsKey("achievdata")) {
            a0_2 achData = (a0_2)json.get("achievdata");
            userAccount.applyProfile(achData);
        }

        Gdx.app.log("Achievement data", "Achievements: " + userAccount.achievements.size() + ", groups: " + userAccount.groups.size());

        if (json.containsKey("bonus")) {
            a0_2 bonusData = (a0_2)json.get("bonus");
            userAccount.applyBonusCards(bonusData, true);
        }

        if (json.containsKey("buff_pts")) {
            a0_2 buffData = (a0_2)json.get("buff_pts");
            userAccount.applyBuff(buffData);
        }

        if (json.containsKey("buff_exp")) {
            a0_2 expData = (a0_2)json.get("buff_exp");
            userAccount.applyExpFactor(expData);
        }

        // Defaults to 1 when absent; the value is parsed as a float and truncated, so 2.0 and 2.7
        // both give 2.
        String xmasStr = "1";
        if (json.containsKey("christmas_special")) {
            xmasStr = String.valueOf(json.get("christmas_special"));
        }
        int xmasVal = (int)Float.parseFloat(xmasStr);
        AppController.getSettings().setChristmasSpecial(xmasVal);

        if (json.containsKey("favourite_servers")) {
            // The value's text is expected to be bracketed: the first and last characters are
            // dropped and the rest split on commas with optional spaces, so [a, b] adds a and b.
            // An empty list [] still adds one empty string, because splitting an empty string
            // yields one element, and text shorter than two characters makes substring throw.
            String fav = String.valueOf(json.get("favourite_servers"));
            String trimmed = fav.substring(1, fav.length() - 1);
            String[] parts = trimmed.split(",\\s*");
            String[] parsed = new String[parts.length];
            for (int i = 0; i < parts.length; ++i) {
                AppController.getProfile().addFavouriteServer(parts[i]);
            }
        }

        if (json.containsKey("levelstop3alltime")) {
            String top3 = String.valueOf(json.get("levelstop3alltime"));
            String trimmed = top3.substring(1, top3.length() - 1);
            String[] parts = trimmed.split(",\\s*");
            // At least three slots exist so parsed[0..2] can always be read; for [5.0, 12.0] the
            // settings receive 5, 12 and Integer.MAX_VALUE, and [] gives three Integer.MAX_VALUE.
            int[] parsed = new int[Math.max(3, parts.length)];
            java.util.Arrays.fill(parsed, Integer.MAX_VALUE); // a missing stop is never reached
            for (int i = 0; i < parts.length; ++i) {
                if (parts[i].length() > 0) parsed[i] = (int)Float.parseFloat(parts[i]);
            }
            AppController.getSettings().setTopLevelsAllTime(parsed[0], parsed[1], parsed[2]);
        }

        if (json.containsKey("levelstop3month")) {
            String top3 = String.valueOf(json.get("levelstop3month"));
            // Same parsing as the all-time list, feeding the monthly setting instead.
            String trimmed = top3.substring(1, top3.length() - 1);
            String[] parts = trimmed.split(",\\s*");
            int[] parsed = new int[Math.max(3, parts.length)];
            java.util.Arrays.fill(parsed, Integer.MAX_VALUE); // a missing stop is never reached
            for (int i = 0; i < parts.length; ++i) {
                if (parts[i].length() > 0) parsed[i] = (int)Float.parseFloat(parts[i]);
            }
            AppController.getSettings().setTopLevelsMonth(parsed[0], parsed[1], parsed[2]);
        }

        if (json.containsKey("token")) {
            userAccount.token = String.valueOf(json.get("token"));
        }
        if (json.containsKey("token2")) {
            userAccount.sessionHash = String.valueOf(json.get("token2"));
        }
        // the lobby is joined again once the session tokens it identifies with are stored
        ThreadUtil.runOnMain(new ApplyLoginOutcomeTask(this));
        if (json.containsKey("pm")) {
            userAccount.masterName = String.valueOf(json.get("pm"));
        }

        // Stored in level after float parsing and truncation, so 149.99 becomes 149.
        if (json.containsKey("donate_total")) {
            String donateStr = String.valueOf(json.get("donate_total"));
            userAccount.level = (int)Float.parseFloat(donateStr);
        }

        if (json.containsKey("cashback_stickers_global")) {
            // Cut at the dot like the balance, so 30.0 is kept as 30.
            userAccount.cashbackGlobal = String.valueOf(json.get("cashback_stickers_global"));
            userAccount.cashbackGlobal = userAccount.cashbackGlobal.split("\\.")[0];
        }
        if (json.containsKey("cashback_stickers_user")) {
            userAccount.cashbackUser = String.valueOf(json.get("cashback_stickers_user"));
            userAccount.cashbackUser = userAccount.cashbackUser.split("\\.")[0];
        }

        // Both hide settings are written even when their key is absent, falling back to false;
        // Boolean.parseBoolean gives true only for the text true in any letter case.
        boolean hideInPvp = false;
        if (json.containsKey("hideinpvp")) {
            hideInPvp = Boolean.parseBoolean(String.valueOf(json.get("hideinpvp")));
        }
        AppController.getSettings().setHideInPvp(hideInPvp);

        boolean hideLevels = false;
        if (json.containsKey("hidelevels")) {
            hideLevels = Boolean.parseBoolean(String.valueOf(json.get("hidelevels")));
        }
        AppController.getSettings().setHideLevels(hideLevels);

        if (json.containsKey("premium")) {
            userAccount.premium = Boolean.parseBoolean(String.valueOf(json.get("premium")));
        }

        if (json.containsKey("mastername")) {
            // serverName is not part of the reset above, so without this key it keeps the value
            // from an earlier login.
            userAccount.serverName = String.valueOf(json.get("mastername"));
            // String.valueOf renders a null value as the text null, so that text is treated like
            // an empty name, which is cleared and triggers StoreMasterNameTaskAlt on the main
            // thread.
            if (userAccount.serverName == null
             || userAccount.serverName.equals("null")
             || userAccount.serverName.length() == 0) {
                userAccount.serverName = "";
                ThreadUtil.runOnMain(new StoreMasterNameTaskAlt(this));
            }
        }

        Gdx.app.debug("loginUserMorda", "balance: " + userAccount.balance);

        if (json.containsKey("nicks")) {
            a0_2 nicksObj = (a0_2)json.get("nicks");
            // Each child's name is the nick; unnamed children are skipped, and missing fields fall
            // back to the defaults given to getInt, getString and getBoolean.
            for (a0_2 entry : nicksObj) {
                Gdx.app.debug("jsonValue", entry.name());
                String nick = entry.name();
                if (nick.length() <= 0) continue;

                int id = entry.getInt("id", 0);
                int idx = entry.getInt("skin", 0);
                String pass = entry.getString("password", "");
                int setId = entry.getInt("stickerset", 0);
                boolean hidden = entry.getBoolean("invisiblenick", false);
                boolean hiddenPub = entry.getBoolean("publicinvisiblenick", false);
                boolean rotating = entry.getBoolean("rotatingskin", false);
                boolean transparent = entry.getBoolean("transparent", false);
                boolean hd = entry.getBoolean("hd", false);
                boolean fav = entry.getBoolean("favourites", false);
                // A nick counts as hidden if either invisibility flag is set.
                hidden = hidden || hiddenPub;

                Skin skin = new Skin(nick, id, idx, pass, hidden, rotating, transparent, setId, hd, fav);
                // Gets the raw entry so it can set further state on the skin before the skin is
                // added.
                UserAccount.applyDreamState(skin, entry);
                Gdx.app.debug("loginUserMorda", skin.toString());
                userAccount.skins.add(skin);
            }
        }

        if (json.containsKey("clans")) {
            a0_2 clansObj = (a0_2)json.get("clans");
            for (a0_2 entry : clansObj) {
                String clanName = entry.name();
                // Clans follow the same pattern as nicks: the child name is the clan name and
                // unnamed children are skipped.
                if (clanName.length() <= 0) continue;

                int bg = entry.getInt("bg", 0);
                int id = entry.getInt("id", 0);
                int idx = entry.getInt("skin", 0);
                String pass = entry.getString("password", "");
                boolean transparent = entry.getBoolean("transparent", false);
                boolean fav = entry.getBoolean("favourites", false);

                ClanInfo clan = new ClanInfo(clanName, id, idx, pass, bg, transparent, fav);
                Gdx.app.debug("loginUserMorda", clan.toString());
                userAccount.clans.add(clan);
            }
        }

        if (json.containsKey("stickers")) {
            c_2 stickersArr = (c_2)json.get("stickers");
            // Unlike nicks and clans, stickers is an array whose items carry their title as a
            // field, and items with an empty title are still added.
            for (Object item : stickersArr) {
                a0_2 entry = (a0_2)item;
                String title = entry.getString("title", "");
                int id = entry.getInt("id", 0);
                int count = entry.getInt("pic", 0);
                StickerSet set = new StickerSet(title, id, count);
                Gdx.app.debug("loginUserMorda", set.toString());
                userAccount.stickerSets.add(set);
            }
        }

        if (json.containsKey("leveldata")) {
            a0_2 levelObj = (a0_2)json.get("leveldata");
            // The plain keys fill the first nine setters and the _season keys fill the next nine.
            if (levelObj != null) {
                userAccount.profile.setScore(levelObj.getLong("score"));
                userAccount.profile.setLevel(levelObj.getInt("level"));
                userAccount.profile.setLeftToReach(levelObj.getLong("lefttoreach"));
                userAccount.profile.setLeftPerc(levelObj.getInt("leftperc"));
                userAccount.profile.setFinishedPart(levelObj.getLong("finishedpart"));
                userAccount.profile.setFinishedPerc(levelObj.getInt("finishedperc"));
                userAccount.profile.setLevelSize(levelObj.getLong("levelsize"));
                userAccount.profile.setCurrentFinished(levelObj.getLong("currentfinished"));
                userAccount.profile.setCurrentFinishedPerc(levelObj.getInt("currentfinishedperc"));
                userAccount.profile.setScoreTotal(levelObj.getLong("score_season"));
                userAccount.profile.setLevelTotal(levelObj.getInt("level_season"));
                userAccount.profile.setLeftToReachRatio(levelObj.getLong("lefttoreach_season"));
                userAccount.profile.setLeftCount(levelObj.getInt("leftperc_season"));
                userAccount.profile.setFinishedPartRatio(levelObj.getLong("finishedpart_season"));
                userAccount.profile.setFinishedCount(levelObj.getInt("finishedperc_season"));
                userAccount.profile.setLevelSizeRatio(levelObj.getLong("levelsize_season"));
                userAccount.profile.setCurrentFinishedRatio(levelObj.getLong("currentfinished_season"));
                userAccount.profile.setExtraCount(levelObj.getInt("currentfinishedperc_season"));
            }
        }

        if (json.containsKey("tower")) {
            a0_2 towerObj = (a0_2)json.get("tower");
            // These values go into the fresh ChallengeStatus created by the reset, so without a
            // tower key it stays at its defaults.
            userAccount.tower.setLevel(towerObj.getInt("level"));
            userAccount.tower.setPhase(towerObj.getInt("phase"));
            userAccount.tower.setLastTimePlayed(towerObj.getLong("lastplaytime"));
            Gdx.app.debug("loginUserMorda", towerObj.toString());
            Gdx.app.log("Challenge", userAccount.tower.toString());
        }

        if (json.containsKey("towerlevelinfo")) {
            c_2 infoArr = (c_2)json.get("towerlevelinfo");
            for (Object item : infoArr) {
                a0_2 entry = (a0_2)item;
                // The value key becomes the TowerLevel bonus argument and parameter becomes its
                // name argument.
                int level = entry.getInt("level");
                int phase = entry.getInt("phase");
                int bonus = entry.getInt("value");
                String title = entry.getString("title");
                String infoEn = entry.getString("info");
                String infoRu = entry.getString("info_ru");
                String name = entry.getString("parameter");
                String server = entry.getString("server");
                TowerLevel tl = new TowerLevel(level, phase, title, infoEn, infoRu, name, bonus, server);
                userAccount.towerLevels.add(tl);
            }
        }

        if (json.containsKey("towerrewardinfo")) {
            c_2 rewardArr = (c_2)json.get("towerrewardinfo");
            for (Object item : rewardArr) {
                a0_2 entry = (a0_2)item;
                int level = entry.getInt("level");
                String infoEn = entry.getString("info");
                String infoRu = entry.getString("info_ru");
                String rewardEn = entry.getString("reward");
                String rewardRu = entry.getString("reward_ru");
                // The constructor takes the reward texts before the info texts, the reverse of the
                // order they are read in.
                TowerRewardInfo info = new TowerRewardInfo(level, rewardEn, rewardRu, infoEn, infoRu);
                userAccount.towerRewards.add(info);
            }
        }

        if (json.containsKey("levelinfo")) {
            a0_2 levelInfo = (a0_2)json.get("levelinfo");
        }

        // Only this path sets loggedIn and clears loginInProgress; every early return above leaves
        // loginInProgress as it was.
        ThreadUtil.runOnMain(new RefreshWalletTaskAlt(this));
        userAccount.loggedIn = true;
        userAccount.loginInProgress = false;
        return true;
    }
}

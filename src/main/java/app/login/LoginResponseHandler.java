/*
 * Turns the body of a main-server login reply into account state. onResponse maps the body, then
 * clears the listed UserAccount fields to defaults before reading any key, so a partial reply
 * cannot mix with an earlier session's values. Each optional key is read only when present, and
 * several are also written to the settings or profile singletons. Follow-up work is queued with
 * runOnMain: a retry on an empty result, the remember flag, the master-name prompt and a
 * post-login refresh.
 */
package app.login;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.core.AppController;
import app.core.ThreadUtil;
import z1.c_2;
import z1.y_2;
import z1.a0_2;
import com.badlogic.gdx.Gdx;
import app.model.ChallengeStatus;
import app.model.ClanInfo;
import app.model.LevelData;
import app.model.Skin;
import app.model.StickerSet;
import app.model.TowerLevel;
import app.model.TowerRewardInfo;

/** Login response handler — parses server response and populates user account data */
class LoginResponseHandler implements HttpRequest.ResponseInterceptor {
    final UserAccount userAccount;
    final String login;
    final String password;
    /**
     * These are the request's credentials and remember choice, kept so that the queued tasks can
     * retry, store or report them.
     */
    final boolean remember;

    LoginResponseHandler(UserAccount userAccount, String login, String password, boolean remember) {
        this.userAccount = userAccount;
        this.login = login;
        this.password = password;
        this.remember = remember;
    }

    /**
     * Returns true once the reply has been applied, and false when the mapping yields null or
     * checkStatus rejects the status.
     */
    @Override
    public boolean onResponse(String response) {
        y_2 mapper = new y_2();
        HashMap data = (HashMap) mapper.fromJson(HashMap.class, response);

        // A null mapping retries the same credentials through RetryLoginTask before any field is
        // reset.
        if (data == null) {
            Gdx.app.error("LoginError", "Empty response");
            ThreadUtil.runOnMain(new RetryLoginTask(this));
            return false;
        }

        // reset user state fields
        userAccount.skins = new c_2();
        userAccount.clans = new c_2();
        userAccount.stickerSets = new c_2();
        userAccount.profile = new LevelData();
        userAccount.tower = new ChallengeStatus();
        userAccount.towerLevels = new c_2();
        userAccount.towerRewards = new c_2();
        userAccount.balanceLog = new c_2();
        userAccount.bonuses = new c_2();
        // Text fields default to "0" or "" so a reply that omits a key leaves a defined value, not
        // the previous session's.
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
        userAccount.profanityAverage = 0.0F;
        userAccount.pendingState = 0;
        userAccount.buffExpireTime = 0L;
        userAccount.buffPercent = 0;

        // validate login status
        String statusCode = (String) data.get("status");
        // A missing status skips the check; on rejection the account stays in its cleared state
        // and loggedIn is not touched.
        if (statusCode != null && !userAccount.checkStatus(statusCode, (String) data.get("descr"))) {
            userAccount.loginInProgress = false;
            return false;
        }

        // store sign
        if (data.containsKey("sign")) {
            // The sign is always written, as "" when absent, so an old sign does not carry over.
            AppController.getSettings().setSign(String.valueOf(data.get("sign")));
        } else {
            AppController.getSettings().setSign("");
        }

        // all-time top-3 levels from a bracketed, comma-separated list
        if (data.containsKey("levelstop3alltime")) {
            String raw = String.valueOf(data.get("levelstop3alltime"));
            // The first and last characters are dropped unchecked, so the value needs at least two
            // characters, as in "[5, 12, 40]".
            String inner = raw.substring(1, raw.length() - 1);
            String[] parts = inner.split(",\\s*");
            // Example: "[5, 12]" gives parts 5 and 12 and three slots, so the stops are 5, 12 and
            // MAX_VALUE; "[]" gives one empty part, which is skipped, so all three stay MAX_VALUE.
            int[] stops = new int[Math.max(3, parts.length)];
            java.util.Arrays.fill(stops, Integer.MAX_VALUE); // a missing stop is never reached
            for (int i = 0; i < parts.length; i++) {
                // Each part is parsed as a float and truncated, so "12.0" and "12.9" both become
                // 12; only the first three stops are passed on.
                if (parts[i].length() > 0) stops[i] = (int) Float.parseFloat(parts[i]);
            }
            AppController.getSettings().setLevelsTop3AllTime(stops[0], stops[1], stops[2]);
        }

        // monthly top-3 levels from a bracketed, comma-separated list
        if (data.containsKey("levelstop3month")) {
            String raw = String.valueOf(data.get("levelstop3month"));
            // Parsing matches the all-time list above, including the bracket stripping and the
            // MAX_VALUE fill.
            String inner = raw.substring(1, raw.length() - 1);
            String[] parts = inner.split(",\\s*");
            int[] stops = new int[Math.max(3, parts.length)];
            java.util.Arrays.fill(stops, Integer.MAX_VALUE); // a missing stop is never reached
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].length() > 0) stops[i] = (int) Float.parseFloat(parts[i]);
            }
            AppController.getSettings().setLevelsTop3Month(stops[0], stops[1], stops[2]);
        }

        // favourite servers from a bracketed, comma-separated list
        if (data.containsKey("favourite_servers")) {
            String raw = String.valueOf(data.get("favourite_servers"));
            String inner = raw.substring(1, raw.length() - 1);
            // The split consumes spaces after each comma, and each part is added as it is; "[]"
            // yields one empty string, which is also added.
            String[] parts = inner.split(",\\s*");
            String[] servers = new String[parts.length];
            for (int i = 0; i < parts.length; i++) {
                AppController.getProfile().addFavouriteServer(parts[i]);
            }
        }

        // daily coins -> pending state
        if (data.containsKey("daily_coins")) {
            // The value must already be a Number; its int part becomes pendingState, which
            // otherwise keeps the 0 from the reset.
            int coins = ((Number) data.get("daily_coins")).intValue();
            userAccount.pendingState = coins;
        }

        // balance
        if (data.containsKey("balance")) {
            String raw = String.valueOf(data.get("balance"));
            // Normalises the number's text: "12.500" becomes "12.5", and "100" stays "100" because
            // toPlainString avoids the exponent form; a non-numeric value throws
            // NumberFormatException.
            BigDecimal bd = new BigDecimal(raw).stripTrailingZeros();
            userAccount.balance = bd.toPlainString();
        }

        // achievements / groups data
        if (data.containsKey("achievdata")) {
            a0_2 achievData = (a0_2) data.get("achievdata");
            // applyProfile fills the achievements and groups lists emptied above, and the log line
            // below reads their sizes.
            userAccount.applyProfile(achievData);
        }

        Gdx.app.info("Achievement data", "Achievements: " + userAccount.achievements.size() + ", groups: " + userAccount.groups.size());

        // bonus
        if (data.containsKey("bonus")) {
            a0_2 bonusList = (a0_2) data.get("bonus");
            userAccount.applyBonusCards(bonusList, true);
        }

        if (data.containsKey("buff_pts")) {
            a0_2 buffPts = (a0_2) data.get("buff_pts");
            userAccount.applyBuff(buffPts);
        }
        if (data.containsKey("buff_exp")) {
            a0_2 buffExp = (a0_2) data.get("buff_exp");
            userAccount.applyExpFactor(buffExp);
        }

        // christmas special feature flag (default 1)
        String specialFlag = "1";
        if (data.containsKey("christmas_special")) {
            specialFlag = String.valueOf(data.get("christmas_special"));
        }
        // The flag is always written: 1 when the key is absent, otherwise the value parsed as a
        // float and truncated, so "0.0" gives 0.
        AppController.getSettings().setChristmasSpecial((int) Float.parseFloat(specialFlag));

        // balance log
        if (data.containsKey("balancelog")) {
            c_2 logEntries = (c_2) data.get("balancelog");
            userAccount.applyBalanceLog(logEntries);
        }

        if (data.containsKey("pm")) {
            // masterName comes from "pm", while the separate "mastername" key below fills
            // serverName.
            userAccount.masterName = String.valueOf(data.get("pm"));
        }

        // session token
        if (data.containsKey("token")) {
            userAccount.token = String.valueOf(data.get("token"));
        }

        // second token
        if (data.containsKey("token2")) {
            userAccount.sessionHash = String.valueOf(data.get("token2"));
        }
        // the lobby is joined again once the session tokens it identifies with are stored
        ThreadUtil.runOnMain(new ApplyLoginFlagTask(this));

        // total donated amount (integer part)
        if (data.containsKey("donate_total")) {
            String raw = String.valueOf(data.get("donate_total"));
            // The value is parsed as a float and truncated, so "150.75" sets level to 150,
            // replacing the 0 from the reset.
            userAccount.level = (int) Float.parseFloat(raw);
        }

        // global sticker cashback (strip decimal)
        if (data.containsKey("cashback_stickers_global")) {
            userAccount.cashbackGlobal = String.valueOf(data.get("cashback_stickers_global"));
            // Keeps the text before the first dot, so "12.50" becomes "12"; a value without a dot
            // is kept whole.
            String[] parts = userAccount.cashbackGlobal.split("\\.");
            userAccount.cashbackGlobal = parts[0];
        }

        // per-user sticker cashback (strip decimal)
        if (data.containsKey("cashback_stickers_user")) {
            userAccount.cashbackUser = String.valueOf(data.get("cashback_stickers_user"));
            String[] parts = userAccount.cashbackUser.split("\\.");
            userAccount.cashbackUser = parts[0];
        }

        // hide in PVP setting
        boolean hideInPvp = false;
        if (data.containsKey("hideinpvp")) {
            // parseBoolean is true only for "true" in any letter case; the setting is written even
            // when the key is absent, so an earlier true goes back to false.
            hideInPvp = Boolean.parseBoolean(String.valueOf(data.get("hideinpvp")));
        }
        AppController.getSettings().setHideInPvp(hideInPvp);

        // hide levels setting
        boolean hideLevels = false;
        if (data.containsKey("hidelevels")) {
            hideLevels = Boolean.parseBoolean(String.valueOf(data.get("hidelevels")));
        }
        AppController.getSettings().setHideLevels(hideLevels);

        // premium flag
        if (data.containsKey("premium")) {
            // premium is not written to settings, and an absent key keeps the false from the
            // reset.
            userAccount.premium = Boolean.parseBoolean(String.valueOf(data.get("premium")));
        }

        // master name — prompt user if missing
        if (data.containsKey("mastername")) {
            // serverName is not among the reset fields, so an absent key keeps the earlier value;
            // an empty or "null" value clears it and queues StoreMasterNameTask to ask the user.
            userAccount.serverName = String.valueOf(data.get("mastername"));
            if (userAccount.serverName == null || userAccount.serverName.equals("null") || userAccount.serverName.length() == 0) {
                userAccount.serverName = "";
                ThreadUtil.runOnMain(new StoreMasterNameTask(this));
            }
        }

        Gdx.app.debug("loginUser", "balance: " + userAccount.balance);

        // parse nicks (skins)
        if (data.containsKey("nicks")) {
            a0_2 nicks = (a0_2) data.get("nicks");
            Iterator it = nicks.iterator();
            while (it.hasNext()) {
                a0_2 skinData = (a0_2) it.next();
                Gdx.app.debug("jsonValue", skinData.toString());

                String name = skinData.name();
                // Entries with an empty name are skipped, so the skins list can hold fewer items
                // than the reply.
                if (name.length() <= 0) {
                    continue;
                }

                int nickId = skinData.getInt("id", 0);
                int skinId = skinData.getInt("skin", 0);
                String pass = skinData.getString("password", "");
                int stickerSetId = skinData.getInt("stickerset", 0);
                boolean hiddenA = skinData.getBoolean("invisiblenick", false);
                boolean hiddenB = skinData.getBoolean("publicinvisiblenick", false);
                boolean rotating = skinData.getBoolean("rotatingskin", false);
                boolean transparent = skinData.getBoolean("transparent", false);
                boolean hd = skinData.getBoolean("hd", false);
                boolean fav = skinData.getBoolean("favourites", false);

                // Either invisibility flag marks the skin hidden.
                boolean isHidden = hiddenA || hiddenB;

                Skin skin = new Skin(name, nickId, skinId, pass, isHidden, rotating, transparent, stickerSetId, hd, fav);
                // applyDreamState sets more state from the same entry before the skin is listed.
                UserAccount.applyDreamState(skin, skinData);
                Gdx.app.debug("loginUser", skin.toString());
                userAccount.skins.add(skin);
            }
        }

        // parse clans
        if (data.containsKey("clans")) {
            a0_2 clans = (a0_2) data.get("clans");
            Iterator it = clans.iterator();
            while (it.hasNext()) {
                a0_2 clanData = (a0_2) it.next();
                String clanName = clanData.name();
                // Clans follow the same empty-name rule as nicks.
                if (clanName.length() <= 0) {
                    continue;
                }

                int bgColor = clanData.getInt("bg", 0);
                int clanId = clanData.getInt("id", 0);
                int skinId2 = clanData.getInt("skin", 0);
                String pass2 = clanData.getString("password", "");
                boolean transparent2 = clanData.getBoolean("transparent", false);
                boolean fav2 = clanData.getBoolean("favourites", false);

                ClanInfo clan = new ClanInfo(clanName, clanId, skinId2, pass2, bgColor, transparent2, fav2);
                Gdx.app.debug("loginUser", clan.toString());
                userAccount.clans.add(clan);
            }
        }

        // parse sticker sets
        if (data.containsKey("stickers")) {
            // The sticker list is cast to c_2, unlike nicks and clans, and its entries have no
            // empty-title filter.
            c_2 stickers = (c_2) data.get("stickers");
            Iterator it = stickers.iterator();
            while (it.hasNext()) {
                a0_2 stickerData = (a0_2) it.next();
                String title = stickerData.getString("title", "");
                int setId = stickerData.getInt("id", 0);
                int count = stickerData.getInt("pic", 0);
                StickerSet set = new StickerSet(title, setId, count);
                Gdx.app.debug("loginUser", set.toString());
                userAccount.stickerSets.add(set);
            }
        }

        // level-up / scoring data
        if (data.containsKey("leveldata")) {
            a0_2 levelData = (a0_2) data.get("leveldata");
            // The season keys feed setters with other names, such as lefttoreach_season into
            // setLeftToReachRatio and leftperc_season into setLeftCount, so match them by key
            // rather than by setter name.
            if (levelData != null) {
                userAccount.profile.setScore(levelData.getLong("score"));
                userAccount.profile.setLevel(levelData.getInt("level"));
                userAccount.profile.setLeftToReach(levelData.getLong("lefttoreach"));
                userAccount.profile.setLeftPerc(levelData.getInt("leftperc"));
                userAccount.profile.setFinishedPart(levelData.getLong("finishedpart"));
                userAccount.profile.setFinishedPerc(levelData.getInt("finishedperc"));
                userAccount.profile.setLevelSize(levelData.getLong("levelsize"));
                userAccount.profile.setCurrentFinished(levelData.getLong("currentfinished"));
                userAccount.profile.setCurrentFinishedPerc(levelData.getInt("currentfinishedperc"));
                userAccount.profile.setScoreTotal(levelData.getLong("score_season"));
                userAccount.profile.setLevelTotal(levelData.getInt("level_season"));
                userAccount.profile.setLeftToReachRatio(levelData.getLong("lefttoreach_season"));
                userAccount.profile.setLeftCount(levelData.getInt("leftperc_season"));
                userAccount.profile.setFinishedPartRatio(levelData.getLong("finishedpart_season"));
                userAccount.profile.setFinishedCount(levelData.getInt("finishedperc_season"));
                userAccount.profile.setLevelSizeRatio(levelData.getLong("levelsize_season"));
                userAccount.profile.setCurrentFinishedRatio(levelData.getLong("currentfinished_season"));
                userAccount.profile.setExtraCount(levelData.getInt("currentfinishedperc_season"));
            }
        }

        // challenge (tower) status
        if (data.containsKey("tower")) {
            a0_2 towerData = (a0_2) data.get("tower");
            userAccount.tower.setLevel(towerData.getInt("level"));
            userAccount.tower.setPhase(towerData.getInt("phase"));
            userAccount.tower.setLastTimePlayed(towerData.getLong("lastplaytime"));
            Gdx.app.debug("loginUser", towerData.toString());
            Gdx.app.info("Challenge", userAccount.tower.toString());
        }

        // challenge levels list
        if (data.containsKey("towerlevelinfo")) {
            c_2 towerLevels = (c_2) data.get("towerlevelinfo");
            Iterator it = towerLevels.iterator();
            while (it.hasNext()) {
                a0_2 levelInfo = (a0_2) it.next();
                int level = levelInfo.getInt("level");
                int phase = levelInfo.getInt("phase");
                int value = levelInfo.getInt("value");
                String title = levelInfo.getString("title");
                String infoEn = levelInfo.getString("info");
                String infoRu = levelInfo.getString("info_ru");
                String parameter = levelInfo.getString("parameter");
                String server = levelInfo.getString("server");
                // The constructor takes value after parameter, not in the order the fields are
                // read.
                TowerLevel level2 = new TowerLevel(level, phase, title, infoEn, infoRu, parameter, value, server);
                userAccount.towerLevels.add(level2);
            }
        }

        // challenge rewards list
        if (data.containsKey("towerrewardinfo")) {
            c_2 rewards = (c_2) data.get("towerrewardinfo");
            Iterator it = rewards.iterator();
            while (it.hasNext()) {
                a0_2 rewardInfo = (a0_2) it.next();
                int level = rewardInfo.getInt("level");
                String descEn = rewardInfo.getString("info");
                String descRu = rewardInfo.getString("info_ru");
                String rewardEn = rewardInfo.getString("reward");
                String rewardRu = rewardInfo.getString("reward_ru");
                // The constructor order is level, English reward, Russian reward, then the two
                // descriptions, which differs from the read order.
                TowerRewardInfo reward = new TowerRewardInfo(level, rewardEn, rewardRu, descEn, descRu);
                userAccount.towerRewards.add(reward);
            }
        }

        // level info (optional)
        if (data.containsKey("levelinfo")) {
            a0_2 levelInfo = (a0_2) data.get("levelinfo");
            // levelInfo currently unused
        }

        // The refresh is queued on the main thread; loggedIn and loginInProgress are set right
        // after, on the calling thread.
        ThreadUtil.runOnMain(new RefreshWalletTask(this));

        // Only this path sets loggedIn; both early returns leave it as it was.
        userAccount.loggedIn = true;
        userAccount.loginInProgress = false;
        return true;
    }
}

/*
 * Fetches leaderboard data and delivers it through ObservableValue holders, which the load methods
 * return at once and fill when a reply arrives. POST requests go to the profile's API address with
 * an "action" parameter. Most of them also send the user's id and password, but only while the
 * user is logged in. GET requests read page files under the address from getBaseUrl. Replies are
 * parsed as JSON or as HTML tables into TopEntry rows, which are wrapped in TopLists, RatingLists,
 * BattleRatingLists or AchTopResult. Achievement-top fetches carry an attempt count into their
 * handlers, and the single-achievement handlers send failures to retryWithBackoff, which waits 700
 * ms, then 2500 ms, and stops at attempt 3.
 */
package app.skin;

import app.core.AppController;
import app.core.ObservableValue;
import app.core.StringCodec;
import app.core.ThreadUtil;
import app.game.GameServer;
import app.locale.LocalizedText;
import app.login.HttpRequest;
import app.login.ProxyManager;

import com.badlogic.gdx.Gdx;

import java.util.AbstractList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import z1.c_2;
import z1.y_2;
import z1.a0_2;

public final class StatisticsApi {
    /**
     * The index is attempt minus one, clamped to the last entry, so attempt 1 waits 700 ms and
     * attempt 2 or later waits 2500 ms.
     */
    private static final long[] retryDelaysMs = {700L, 2500L};

    /**
     * Turns an achievement-top JSON reply into an AchTopResult, sets it on result and returns
     * true. When the parsed map is null or has no "achtop" key, it returns false without touching
     * result, and the single-achievement listener treats that as a reason to retry. Each element
     * of achtop.data becomes one TopEntry, with premium taken from isPremium and the picture
     * passed to the skin manager's avatar cache.
     */
    final boolean parseAchTop(String json, ObservableValue result) {
    c_2 achieverList = new c_2();
    y_2 jsonItem = new y_2();
    HashMap<String, a0_2> jsonResultMap = (HashMap)jsonItem.fromJson(HashMap.class, json);
    
    if (jsonResultMap != null && jsonResultMap.containsKey("achtop")) {
        a0_2 achtop = jsonResultMap.get("achtop");
        a0_2 meta = achtop.get("meta");
        a0_2 data = achtop.get("data");
        Iterator iterator = data.iterator();
        
        while(iterator.hasNext()) {
            a0_2 obj = (a0_2)iterator.next();
            int place = obj.getInt("donate_id");
            long score = obj.getLong("score");
            int rank = obj.getInt("rank");
            String name = obj.getString("name");
            String avatar = obj.getString("picture");
            // A row counts as the current user only when the stored id is non-empty, non-null and
            // numerically equal to donate_id. A null id passes the first test and stops at the
            // second. A non-numeric id makes Integer.parseInt throw NumberFormatException.
            boolean self = !Objects.equals(AppController.getSettings().getUserId(), "")
                && AppController.getSettings().getUserId() != null
                && place == Integer.parseInt(AppController.getSettings().getUserId());
            TopEntry entry = new TopEntry(rank, place, score, name, avatar, self);
            entry.setPremium(isPremium(obj));
            achieverList.add(entry);
            AppController.getSkinManager().cacheAvatar(avatar);
        }
        
        AchTopResult achtopResult = new AchTopResult(achieverList);
        // result receives one value holding every row, and only after the whole data array has
        // been read.
        result.setValue(achtopResult);
        return true;
    }
    
    return false;
}

    /**
     * Reads the "rating" array of a top-donators reply into TopEntry rows. It stores place as
     * place, total in the level_month slot (read back by getLevelMonth), and self as the raw
     * string. A reply without "rating" still sets an empty RatingLists, and both of its slots hold
     * the same collection.
     */
    private void parseTopDonators(String json, ObservableValue result) {
    c_2 topAchievers = new c_2();
    y_2 mapper = new y_2();
    HashMap data = (HashMap)mapper.fromJson(HashMap.class, json);
    
    if (data.containsKey("rating")) {
        Iterator iterator = ((c_2) data.get("rating")).iterator();
        
        while(iterator.hasNext()) {
            a0_2 obj = (a0_2)iterator.next();
            int total = obj.getInt("total");
            int place = obj.getInt("place");
            String name = obj.getString("name");
            String selfString = obj.getString("self");
            if (selfString.equals("0")) {
                selfString = "0";
            }
            topAchievers.add(new TopEntry(place, total, name, selfString, true));
        }
    }
    
    RatingLists ratingLists = new RatingLists(topAchievers, topAchievers);
    result.setValue(ratingLists);
}

    /**
     * Builds a one-line log snippet. null gives "null"; carriage returns also become spaces and
     * the ends are trimmed. Text over 200 characters is cut to 200 plus "..." with no quotes, and
     * shorter text is wrapped in quotes. For example, "ok\n" becomes "\"ok\"", and a 250-character
     * reply becomes its first 200 characters followed by "...".
     */
    static String truncateForLog(final String s) {
        if (s == null) return "null";
        // collapse newlines for one-line log
        int limit = 200;
        String sanitized = s.replace('\n', ' ').replace('\r', ' ').trim();
        return sanitized.length() > limit ? sanitized.substring(0, limit) + "..." : "\"" + sanitized + "\"";
    }

    /**
     * Reads "premium" leniently. A missing or null value is false, and a number is true when
     * non-zero. A string is true only for "1" or "true" in any letter case, so "0" or "yes" give
     * false. Any other kind of value goes to asBoolean.
     */
    private static boolean isPremium(final a0_2 object) {
        final a0_2 premium = object.get("premium");
        if (premium == null || premium.isNull()) return false;
        if (premium.isNumber()) return premium.asLong() != 0L;
        if (premium.isString()) {
            final String value = premium.asString();
            return "1".equals(value) || "true".equalsIgnoreCase(value);
        }
        return premium.asBoolean();
    }

        /**
         * Sends one achievement-top POST for the given paging values and attempt number. The
         * response and error handlers get the same start, length, result and attempt, so a retry
         * can repeat this exact request with attempt + 1.
         */
        final void fetchAchTop(final int start, final int length, final ObservableValue result, final int attempt) {
    String userId = "";
    if (AppController.getProfile().isLoggedIn() && AppController.getSettings().getUserId() != null) {
        userId = AppController.getSettings().getUserId();
    }
    var params = new LinkedHashMap<String, String>();
    params.put("action", "getachtop");
    params.put("achtopstart", String.valueOf(start));
    params.put("achtoplen", String.valueOf(length));
    // achtopid is sent only for a logged-in user with a non-null, non-empty id. Otherwise the
    // parameter is left out rather than sent empty.
    if (!userId.equals("")) {
        params.put("achtopid", userId);
    }
    HttpRequest request = new HttpRequest("POST", AppController.getProfile().getApiUrl(), params, true, 15000);
    request.setResponseHandler(new AchTopListener(this, result, attempt, start, length));
    HttpRequest.ErrorListener errorListener = new AchTopErrorHandler(this, attempt, result, start, length);
    request.setErrorListener(errorListener);
    request.send();
}

    /**
     * Same request as fetchAchTop, but with action getsingleachtop and the achievement id as
     * achid. Parameters go in the order action, start, length, achid, then the optional achtopid.
     * Its listener and error handler feed both unusable replies and transport errors into
     * retryWithBackoff.
     */
    final void fetchSingleAchTop(final int start, final int length, final int id, final ObservableValue result, final int attempt) {
    String userId = "";
    if (AppController.getProfile().isLoggedIn() && AppController.getSettings().getUserId() != null) {
        userId = AppController.getSettings().getUserId();
    }
    var params = new LinkedHashMap<String, String>();
    params.put("action", "getsingleachtop");
    params.put("achtopstart", String.valueOf(start));
    params.put("achtoplen", String.valueOf(length));
    params.put("achid", String.valueOf(id));
    if (!userId.equals("")) {
        params.put("achtopid", userId);
    }
    HttpRequest request = new HttpRequest("POST", AppController.getProfile().getApiUrl(), params, true, 15000);
    request.setResponseHandler(new SingleAchTopListener(this, result, attempt, start, length, id));
    HttpRequest.ErrorListener errorListener = new SingleAchTopErrorHandler(this, attempt, result, start, length, id);
    request.setErrorListener(errorListener);
    request.send();
}

    /**
     * Hands retry to ThreadUtil.runDelayedInThread with the delay for this attempt. Once attempt
     * reaches 3, it instead logs and puts the load-error label on result. Since the loads start at
     * attempt 1, a request is sent at most three times: attempts 1 and 2 retry after 700 and 2500
     * ms, and attempt 3 ends the chain. attempt must be at least 1, because 0 would index the
     * delay array at -1.
     */
    final void retryWithBackoff(final String op, final int attempt, final ObservableValue result, final Runnable retry) {
        if (attempt >= 3) {
            Gdx.app.e(op, "giving up after " + attempt + " attempts");
            result.setLabel(LocalizedText.STATISTICS_LOAD_ERROR.localizedText());
            return;
        }
        long delayMs = retryDelaysMs[Math.min(attempt - 1, retryDelaysMs.length - 1)];
        ThreadUtil.runDelayedInThread(delayMs, retry);
    }

    /**
     * Result of parseTopPage, holding the rows of the "toppers" table and of the "topclans" table.
     * As an inner class, each instance is tied to a StatisticsApi instance.
     */
    public class TopLists {
    private c_2 toppers;
    private c_2 topClans;

    public TopLists(c_2 toppers, c_2 topClans) {
        this.toppers = toppers;
        this.topClans = topClans;
    }

    public c_2 getTopClans() {
        return this.topClans;
    }

    public c_2 getToppers() {
        return this.toppers;
    }
}

    /**
     * Error listener for the page-file loads. A message containing "status: 404" sets the no-data
     * label. Any other error, including a null error or a null message, sets the load-error label.
     * Only the label changes; no value is set on result.
     */
    private HttpRequest.ErrorListener createErrorHandler(ObservableValue result) {
        return new HttpRequest.ErrorListener() {
            @Override
            public void onError(Throwable error) {
                String errorMessage = error == null ? null : error.getMessage();
                if (errorMessage != null && errorMessage.contains("status: 404")) {
                    result.setLabel(LocalizedText.STATISTICS_NO_DATA.localizedText());
                } else {
                    result.setLabel(LocalizedText.STATISTICS_LOAD_ERROR.localizedText());
                }

            }
        };
    }

    public static String getBaseUrl() {
    String baseUrl = StringCodec.decode("/phk{wl=62zw]w5slwnlklzk*s~2zw]wz2nss");
    String lang = AppController.getSettings().getLanguage().languageCode();
    String statUrl = baseUrl;
    if (Objects.equals(lang, "rus")) {
        statUrl = StringCodec.decode("/phk{wl=62zw]w5slwnlklzk*s~2zw]wz2nss").replace("stat.", "ruenter.");
    }
    
    if (Objects.equals(lang, "direct2")) {
        statUrl = StringCodec.decode("/phk{wl=62zw]w5slwnlklzk*s~2zw]wz2nss").replace("stat.", "ruenter.");
    }
    
    if (Objects.equals(lang, "ge")) {
        statUrl = StringCodec.decode("/phk{wl=62zw]w5slwnlklzk*s~2zw]wz2nss").replace("stat.", "ruenter.");
    }
    
    if (Objects.equals(ProxyManager.current(), "rus")) {
        statUrl = StringCodec.decode("/phk{wl=62zw]w5slwnlklzk*s~2zw]wz2nss").replace("stat.", "ruenter.");
    }
    
    if (Objects.equals(ProxyManager.current(), "direct2")) {
        statUrl = StringCodec.decode("/phk{wl=62zw]w5slwnlklzk*s~2zw]wz2nss").replace("stat.", "ruenter.");
    }
    
    if (Objects.equals(ProxyManager.current(), "ge")) {
        statUrl = StringCodec.decode("/phk{wl=62zw]w5slwnlklzk*s~2zw]wz2nss").replace("stat.", "ruenter.");
    }
    
    // The checks run in order and later ones overwrite earlier ones, so a proxy of "none" restores
    // the unmodified address even when the language chose the variant.
    if (Objects.equals(ProxyManager.current(), "none")) {
        statUrl = StringCodec.decode("/phk{wl=62zw]w5slwnlklzk*s~2zw]wz2nss");
    }
    
    return statUrl.replace("http://", "https://");
}

    /**
     * Builds a TopEntry from one table row: cell 0 gives the number, cell 1 the name and link, and
     * cell 2 the rate. A row with fewer than three td cells throws IndexOutOfBoundsException, and
     * non-integer cell text throws NumberFormatException. Either exception ends the whole
     * parseTopPage call before result is set.
     */
    private TopEntry parseTopRow(final Element tr) {
        AbstractList tds = tr.getElementsByTag("td");
        int number = Integer.valueOf(((Element)tds.get(0)).text());
        String name = ((Element)tds.get(1)).text();
        long rate = Long.parseLong(((Element)tds.get(2)).text());
        // Elements.attr returns the href of the first element in cell 1 that has one, or an empty
        // string if none does. The "globalstatistics/" part is then removed, so
        // "globalstatistics/x" becomes "x".
        String link = ((Element)tds.get(1)).getAllElements().attr("href");
        String url = link.replace("globalstatistics/", "");
        return new TopEntry(number, rate, name, url);
    }

    /**
     * Parses an HTML stats page and reads the tables with ids "toppers" and "topclans" through
     * parseTopRow. A missing table gives an empty collection instead of an error. The two
     * collections are set on result together as one TopLists.
     */
    private void parseTopPage(String html, ObservableValue result) {
        Element document = Jsoup.parse(html);
        Element tableFirst = document.getElementById("toppers");
        c_2 topToppers = new c_2();
        int i;
        if (tableFirst != null) {
            Elements trs1 = tableFirst.getElementsByTag("tr");

            // Every tr is parsed, so these tables must not contain rows without at least three td
            // cells.
            for(i = 0; i < trs1.size(); ++i) {
                topToppers.add(this.parseTopRow((Element)trs1.get(i)));
            }
        }

        Element tableSecond = document.getElementById("topclans");
        c_2 topClans1 = new c_2();
        if (tableSecond != null) {
            Elements trs2 = tableSecond.getElementsByTag("tr");

            for(i = 0; i < trs2.size(); ++i) {
                topClans1.add(this.parseTopRow((Element)trs2.get(i)));
            }
        }

        result.setValue(new TopLists(topToppers, topClans1));
    }

    /**
     * Reads a level leaderboard reply: each "rating" element gives place, level and name. self is
     * true only when the field is exactly "1". A reply without "rating" sets an empty RatingLists,
     * and both of its slots share the same collection.
     */
    private void parseLevelRating(final String json, final ObservableValue result) {
        c_2 topRated = new c_2();
        var jsonObjectMapper = new y_2();
        var map = (HashMap) jsonObjectMapper.fromJson(HashMap.class, json);
        if (map.containsKey("rating")) {
            for (var entry : (c_2) map.get("rating")) {
                var item = (a0_2) entry;
                var level = item.getInt("level");
                var place = item.getInt("place");
                var name = item.getString("name");
                var self = item.getString("self");
                topRated.add(new TopEntry(place, level, name, self.equals("1")));
            }
        }
        var ratingLists = new RatingLists(topRated, topRated);
        result.setValue(ratingLists);
    }

    /**
     * Variant of parseAchTop for replies whose rows sit under achtop.players and use donateid and
     * total_points. It returns false and leaves result untouched when the map is null or lacks
     * "achtop". Self detection, premium and avatar caching work as in parseAchTop.
     */
    final boolean parseAchTopPlayers(String json, ObservableValue result) {
    c_2 achieverList = new c_2();
    y_2 jsonItem = new y_2();
    HashMap<String, a0_2> jsonResultMap = (HashMap)jsonItem.fromJson(HashMap.class, json);
    
    if (jsonResultMap != null && jsonResultMap.containsKey("achtop")) {
        a0_2 achtop = jsonResultMap.get("achtop");
        String a_currentStart = achtop.getString("start");
        String a_currentLength = achtop.getString("count");
        String a_totalLength = achtop.getString("total");
        a0_2 data = achtop.get("players");
        Iterator iterator = data.iterator();
        
        while(iterator.hasNext()) {
            a0_2 obj = (a0_2)iterator.next();
            int place = obj.getInt("donateid");
            // Read as an int here, whereas parseAchTop reads its score as a long; the TopEntry
            // constructor widens it.
            int score = obj.getInt("total_points");
            int rank = obj.getInt("rank");
            String name = obj.getString("name");
            String avatar = obj.getString("picture");
            boolean self = !Objects.equals(AppController.getSettings().getUserId(), "")
                && AppController.getSettings().getUserId() != null
                && place == Integer.parseInt(AppController.getSettings().getUserId());
            TopEntry entry = new TopEntry(rank, place, score, name, avatar, self);
            entry.setPremium(isPremium(obj));
            achieverList.add(entry);
            AppController.getSkinManager().cacheAvatar(avatar);
        }
        
        AchTopResult achtopResult = new AchTopResult(achieverList);
        result.setValue(achtopResult);
        return true;
    }
    
    return false;
}

    /**
     * Reads a battle leaderboard reply into TopEntry rows with rating, place, color, kills, deaths
     * and name. Here any self value other than "0" marks the current user, unlike
     * parseLevelRating, which needs "1". Both slots of the BattleRatingLists hold the same
     * collection.
     */
    private void parseBattleRating(final String json, final ObservableValue result) {
        c_2 topRated = new c_2();

        var map = (HashMap) (new y_2()).fromJson(HashMap.class, json);
        if (map.containsKey("rating")) {
            for (var entry : (c_2) map.get("rating")) {
                var item = (a0_2) entry;
                var rating = item.getFloat("rating");
                var place = item.getInt("place");
                var color = item.getInt("color");
                var kills = item.getInt("kills");
                var deaths = item.getInt("deaths");
                var name = item.getString("name");
                var self = item.getString("self");
                topRated.add(new TopEntry(rating, place, name, !self.equals("0"), color, kills, deaths));
            }
        }

        var ratingLists = new BattleRatingLists(topRated, topRated);
        result.setValue(ratingLists);
    }

        /**
         * Returns the holder before any reply arrives, and fetchAchTop's handlers fill it later.
         * The chain starts at attempt 1, the lowest value retryWithBackoff can index.
         */
        public ObservableValue loadAchTop(final int start, final int length) {
            ObservableValue result = new ObservableValue();
            fetchAchTop(start, length, result, 1);
            return result;
        }

    /**
     * Requests a server's all-time HTML page, by default alltime/<id>-alltime.txt. An owner tag
     * longer than one character switches to alltime/<tag>.txt. For id 7 with tag "ab" the path is
     * alltime/ab.txt; with tag "a" it stays alltime/7-alltime.txt.
     */
    public ObservableValue loadAllTimeStats(GameServer server) {
        String serverAlltimeUrl = "alltime/" + server.getId() + "-alltime.txt";
        String serverOwnerAlltimeUrl = "alltime/" + server.getOwnerTag() + ".txt";
        String allTimeUrl = serverAlltimeUrl;
        if (server.getOwnerTag().length() > 1) {
            allTimeUrl = serverOwnerAlltimeUrl;
        }

        HttpRequest request = new HttpRequest("GET", getBaseUrl() + allTimeUrl);
        ObservableValue result = new ObservableValue();
        request.setResponseHandler(new HttpRequest.ResponseInterceptor() {
            @Override
            public boolean onResponse(String data) {
                parseTopPage(data, result);
                return true;
            }
        });
        request.setErrorListener(createErrorHandler(result));
        request.send();
        return result;
    }

    /**
     * Asks the API for the all-time level leaderboard, which parseLevelRating parses. The stored
     * id and password are sent only while logged in; otherwise both go as empty strings, so the id
     * and pass parameters are present either way.
     */
    public ObservableValue loadAllTimeLevels() {
    String a_ID = AppController.getSettings().getUserId() != null ? AppController.getSettings().getUserId() : "";
    String a_password = AppController.getSettings().getPassword() != null ? AppController.getSettings().getPassword() : "";
    if (!AppController.getProfile().isLoggedIn()) {
        a_password = "";
        a_ID = "";
    }

    var params = new LinkedHashMap<String, String>();
    params.put("action", "alltimelevelstop");
    params.put("id", a_ID);
    params.put("pass", a_password);
    HttpRequest request = new HttpRequest("POST", AppController.getProfile().getApiUrl(), params);
    ObservableValue result = new ObservableValue();
    request.setResponseHandler(new HttpRequest.ResponseInterceptor() {
        @Override
        public boolean onResponse(String response) {
            parseLevelRating(response, result);
            return true;
        }
    });
    // On failure this only logs, and result gets neither a value nor a label.
    HttpRequest.ErrorListener errorListener = new HttpRequest.ErrorListener() {
        @Override
        public void onError(Throwable error) {
            Gdx.app.d("monthlylevelstop", "Update error 1");
        }
    };
    request.setErrorListener(errorListener);
    request.send();
    return result;
}

    /**
     * Uses the same credential handling as loadAllTimeLevels, with action accountrating plus the
     * server name. The reply goes through parseBattleRating, and errors are only logged.
     */
    public ObservableValue loadAccountRating(String serverName) {
    String a_ID = AppController.getSettings().getUserId() != null ? AppController.getSettings().getUserId() : "";
    String a_password = AppController.getSettings().getPassword() != null ? AppController.getSettings().getPassword() : "";
    if (!AppController.getProfile().isLoggedIn()) {
        a_password = "";
        a_ID = "";
    }

    var params = new LinkedHashMap<String, String>();
    params.put("action", "accountrating");
    params.put("id", a_ID);
    params.put("pass", a_password);
    params.put("servername", serverName);
    HttpRequest request = new HttpRequest("POST", AppController.getProfile().getApiUrl(), params);
    ObservableValue result = new ObservableValue();
    request.setResponseHandler(new HttpRequest.ResponseInterceptor() {
        @Override
        public boolean onResponse(String response) {
            parseBattleRating(response, result);
            return true;
        }
    });
    HttpRequest.ErrorListener errorListener = new HttpRequest.ErrorListener() {
        @Override
        public void onError(Throwable error) {
            Gdx.app.d("getBattleRating", "Update error 1");
        }
    };
    request.setErrorListener(errorListener);
    request.send();
    return result;
}

    /**
     * Passes null, so the request carries no period parameter at all.
     */
    public ObservableValue loadTopDonators() {
        return loadTopDonators(null);
    }

    /**
     * Each of these three sends one period string, and all of them share parseTopDonators, so each
     * yields a RatingLists.
     */
    public ObservableValue getRecentDonators() {
        return loadTopDonators("recent");
    }

    public ObservableValue getMonthDonators() {
        return loadTopDonators("month");
    }

    public ObservableValue getAllTimeDonators() {
        return loadTopDonators("alltime");
    }

    public ObservableValue getMonthlyTop() {
        return loadMonthlyLevels();
    }

    public ObservableValue getAllTimeTop() {
        return loadAllTimeLevels();
    }

    public ObservableValue load(String serverName) {
        return loadAccountRating(serverName);
    }

    /**
     * Posts the topdonators action with the same logged-in-only credentials as the other rating
     * loads, plus period when one is given. The reply is parsed by parseTopDonators, and an error
     * only writes a debug log.
     */
    private ObservableValue loadTopDonators(String period) {
    String a_ID = AppController.getSettings().getUserId() != null ? AppController.getSettings().getUserId() : "";
    String a_password = AppController.getSettings().getPassword() != null ? AppController.getSettings().getPassword() : "";
    if (!AppController.getProfile().isLoggedIn()) {
        a_password = "";
        a_ID = "";
    }

    var params = new LinkedHashMap<String, String>();
    params.put("action", "topdonators");
    params.put("id", a_ID);
    params.put("pass", a_password);
    if (period != null) {
        params.put("period", period);
    }
    HttpRequest request = new HttpRequest("POST", AppController.getProfile().getApiUrl(), params);
    ObservableValue result = new ObservableValue();
    request.setResponseHandler(new HttpRequest.ResponseInterceptor() {
        @Override
        public boolean onResponse(String response) {
            parseTopDonators(response, result);
            return true;
        }
    });
    HttpRequest.ErrorListener errorListener = new HttpRequest.ErrorListener() {
        @Override
        public void onError(Throwable error) {
            Gdx.app.d("topdonators", "Update error 1");
        }
    };
    request.setErrorListener(errorListener);
    request.send();
    return result;
}

    /**
     * Monthly counterpart of loadAllTimeLevels, with the same parameters under action
     * monthlylevelstop and the same parser. Both therefore produce a RatingLists of level rows.
     */
    public ObservableValue loadMonthlyLevels() {
    String a_ID = AppController.getSettings().getUserId() != null ? AppController.getSettings().getUserId() : "";
    String a_password = AppController.getSettings().getPassword() != null ? AppController.getSettings().getPassword() : "";
    if (!AppController.getProfile().isLoggedIn()) {
        a_password = "";
        a_ID = "";
    }

    var params = new LinkedHashMap<String, String>();
    params.put("action", "monthlylevelstop");
    params.put("id", a_ID);
    params.put("pass", a_password);
    HttpRequest request = new HttpRequest("POST", AppController.getProfile().getApiUrl(), params);
    ObservableValue result = new ObservableValue();
    request.setResponseHandler(new HttpRequest.ResponseInterceptor() {
        @Override
        public boolean onResponse(String response) {
            parseLevelRating(response, result);
            return true;
        }
    });
    HttpRequest.ErrorListener errorListener = new HttpRequest.ErrorListener() {
        @Override
        public void onError(Throwable error) {
            Gdx.app.d("monthlylevelstop", "Update error 1");
        }
    };
    request.setErrorListener(errorListener);
    request.send();
    return result;
}

        /**
         * Starts the single-achievement chain at attempt 1 and returns its holder at once.
         * SingleAchTopListener sets the parsed AchTopResult, and after the third failed attempt
         * retryWithBackoff sets the load-error label instead.
         */
        public ObservableValue loadSingleAchTop(int start, int length, int id) {
            ObservableValue result = new ObservableValue();
            fetchSingleAchTop(start, length, id, result, 1);
            return result;
        }

        /**
         * Follows the same scheme as loadAllTimeStats under currentyear/: <id>-currentyear.txt by
         * default, or <tag>.txt when the owner tag is longer than one character. The page goes
         * through parseTopPage, and errors go through createErrorHandler.
         */
        public ObservableValue loadCurrentYear(GameServer server) {
            String currentyearUrl = "currentyear/" + server.getId() + "-currentyear.txt";
            String currentOwnerUrl = "currentyear/" + server.getOwnerTag() + ".txt";
            String currentYearUrl = currentyearUrl;
            if (server.getOwnerTag().length() > 1) {
                currentYearUrl = currentOwnerUrl;
            }

            HttpRequest request = new HttpRequest("GET", getBaseUrl() + currentYearUrl);
            ObservableValue result = new ObservableValue();
            request.setResponseHandler(new HttpRequest.ResponseInterceptor() {
                @Override
                public boolean onResponse(String data) {
                    parseTopPage(data, result);
                    return true;
                }
            });
            request.setErrorListener(createErrorHandler(result));
            request.send();
            return result;
        }

        /**
         * Requests the final stats page for the settings calendar's date as
         * final/<id>-stats-<year>-<MM>-<DD>.txt. When the owner tag is longer than one character
         * it requests final/<tag>.txt instead, and the date plays no part.
         */
        public ObservableValue loadFinalStats(GameServer server) {
        Calendar c = AppController.getSettings().getCalendar();
        String year = String.valueOf(c.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, hence the + 1. Month and day are then padded to two
        // digits, so month 3 and day 5 give "03" and "05".
        String month = String.valueOf(c.get(Calendar.MONTH) + 1);
        String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        if (month.length() == 1) {
            month = "0" + month;
        }
        if (day.length() == 1) {
            day = "0" + day;
        }
        String finalUrl = "final/" + server.getId() + "-stats-" + year + "-" + month + "-" + day + ".txt";
        String ownerFinalUrl = "final/" + server.getOwnerTag() + ".txt";
        String url = finalUrl;
        if (server.getOwnerTag().length() > 1) {
            url = ownerFinalUrl;
        }
        
        HttpRequest request = new HttpRequest("GET", getBaseUrl() + url);
        ObservableValue result = new ObservableValue();
        request.setResponseHandler(new HttpRequest.ResponseInterceptor() {
            @Override
            public boolean onResponse(final String data) {
                parseTopPage(data, result);
                return true;
            }
        });
        request.setErrorListener(createErrorHandler(result));
        request.send();
        return result;
    }

        /**
         * Works the same as loadFinalStats, but for the day before the calendar's date.
         */
        public ObservableValue loadPreviousFinalStats(GameServer server) {
            Calendar c = AppController.getSettings().getCalendar();
            // Field 5 is Calendar.DATE, so this moves back one day, rolling into the previous
            // month or year when needed. The change is made on the object that getCalendar
            // returned.
            c.add(5, -1);
            String year = String.valueOf(c.get(Calendar.YEAR));
            String month = String.valueOf(c.get(Calendar.MONTH) + 1);
            String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            if (month.length() == 1) month = "0" + month;
            if (day.length() == 1) day = "0" + day;
            String finalUrl = "final/" + server.getId() + "-stats-" + year + "-" + month + "-" + day + ".txt";
            String ownerFinalUrl = "final/" + server.getOwnerTag() + ".txt";
            String url = finalUrl;
            if (server.getOwnerTag().length() > 1) {
                url = ownerFinalUrl;
            }

            HttpRequest request = new HttpRequest("GET", getBaseUrl() + url);
            ObservableValue result = new ObservableValue();
            request.setResponseHandler(new HttpRequest.ResponseInterceptor() {
                @Override
                public boolean onResponse(String data) {
                    parseTopPage(data, result);
                    return true;
                }
            });
            request.setErrorListener(createErrorHandler(result));
            request.send();
            return result;
        }

    /**
     * Pair of collections for the level and donator replies, with getPlayers and getClans as
     * aliases for getFirst and getSecond. The parsers here pass the same collection for both
     * slots, so every getter returns that one object.
     */
    public class RatingLists {
        private c_2 second;
        private c_2 first;

        public RatingLists(c_2 first, c_2 second) {
            this.second = second;
            this.first = first;
        }

        public c_2 getFirst() {
            return this.first;
        }

        public c_2 getSecond() {
            return this.second;
        }

        public c_2 getPlayers() {
            return getFirst();
        }

        public c_2 getClans() {
            return getSecond();
        }
    }

    /**
     * Battle-rating counterpart of RatingLists, with getFirstRatings and getSecondRatings as
     * aliases. parseBattleRating fills both slots with the same collection.
     */
    public class BattleRatingLists {
        private c_2 second;
        private c_2 first;

        public BattleRatingLists(c_2 first, c_2 second) {
            this.first = first;
            this.second = second;
        }

        public c_2 getFirst() {
            return this.first;
        }

        public c_2 getSecond() {
            return this.second;
        }

        public c_2 getFirstRatings() {
            return getFirst();
        }

        public c_2 getSecondRatings() {
            return getSecond();
        }
    }

    /**
     * Holds the rows of one achievement-top reply, produced by either parseAchTop or
     * parseAchTopPlayers.
     */
    public class AchTopResult {
        private c_2 entries;

        public AchTopResult(c_2 entries) {
            this.entries = entries;
        }

        public c_2 getEntries() {
            return this.entries;
        }
    }

    /**
     * One leaderboard row shared by every list type. Each constructor fills only the fields its
     * parser reads, and the rest keep Java defaults of 0, null or false. premium is set only
     * through setPremium, which the achievement-top parsers call.
     */
    public static class TopEntry {
        private boolean premium;
        private int number;
        private int place;
        private int level_month;
        private int position;
        private int color;
        private int kills;
        private int deaths;
        private int rank;
        private int donateId;
        private long total_points;
        private long rate;
        private String name;
        private String url;
        private String avatar;
        private boolean self;
        private String selfString;
        private float rating;

        /**
         * Page-table row from parseTopRow, holding the number, rate, name and link path.
         */
        public TopEntry(int number, long rate, String name, String url) {
            this.number = number;
            this.rate = rate;
            this.name = name;
            this.url = url;
        }

        /**
         * Achievement-top row, holding rank, donate id, points, name, avatar and the self flag.
         */
        public TopEntry(int rank, int donateId, long total_points, String name, String avatar, boolean self) {
            this.rank = rank;
            this.name = name;
            this.donateId = donateId;
            this.avatar = avatar;
            this.self = self;
            this.total_points = total_points;
        }

        /**
         * Level-rating row from parseLevelRating, where the level goes into level_month.
         */
        public TopEntry(int place, int level_month, String name, boolean self) {
            this.level_month = level_month;
            this.name = name;
            this.place = place;
            this.self = self;
        }

        /**
         * Donator row from parseTopDonators, keeping self as the raw string that getSelfString
         * returns.
         */
        public TopEntry(int place, int level_month, String name, String selfString, boolean self) {
            this.level_month = level_month;
            this.name = name;
            this.place = place;
            this.selfString = selfString;
        }

        /**
         * Battle-rating row from parseBattleRating, holding rating, color, kills and deaths.
         */
        public TopEntry(float rating, int place, String name, boolean self, int color, int kills, int deaths) {
            this.place = place;
            this.rating = rating;
            this.name = name;
            this.self = self;
            this.color = color;
            this.kills = kills;
            this.deaths = deaths;
        }

        public String getAvatar() {
            return this.avatar;
        }

        public int getColor() {
            return this.color;
        }

        public int getDonateId() {
            return this.donateId;
        }

        public int getLevelMonth() {
            return this.level_month;
        }

        public String getName() {
            return this.name;
        }

        public int getNumber() {
            return this.number;
        }

        public int getPlace() {
            return this.place;
        }

        public int getPosition() {
            return this.position;
        }

        public int getRank() {
            return this.rank;
        }

        public long getRate() {
            return this.rate;
        }

        public float getRating() {
            return this.rating;
        }

        public boolean getSelf() {
            return this.self;
        }

        public String getSelfString() {
            return this.selfString;
        }

        public long getTotalPoints() {
            return this.total_points;
        }

        public String getUrl() {
            return this.url;
        }

        public boolean getPremium() {
            return this.premium;
        }

        public void setPremium(final boolean premium) { this.premium = premium; }

        /**
         * Prints every field whichever constructor was used, so fields that were never set show as
         * 0, null or false.
         */
        @Override
        public String toString() {
            return "Entity{number=" + this.number + ", place=" + this.place + ", level_month=" + this.level_month + ", position=" + this.position + ", color=" + this.color + ", kills=" + this.kills + ", deaths=" + this.deaths + ", rank=" +
                    this.rank + ", total_points=" + this.total_points + ", donateid=" + this.donateId + ", rate=" + this.rate + ", name='" + this.name + "', url='" + this.url + "', avatar='" + this.avatar + "', self=" + this.self +
                    ", selfString='" + this.selfString + "', rating=" + this.rating + "}";
        }
    }
}

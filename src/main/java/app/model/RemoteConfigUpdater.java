/*
 * Downloads a series of text configuration files from the host that
 * LobbyConnection.buildHandshakeKey returns, parses each into lists or maps, and hands the results
 * to the shared ServerList store. Each update method builds one GET request with a response
 * handler and an error listener. It then either feeds a cached copy younger than cacheMaxAgeMs
 * straight into the handler or sends the request. Handlers retry on failure, report the host's
 * outcome to ProxyManager, write non-empty payloads back to the file cache and start the next
 * update. updateAll therefore launches three fixed chains: nick and sticker data, clan data, and
 * chat colours.
 */
package app.model;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.AppController;
import app.core.ThreadUtil;
import app.login.HttpRequest;
import app.login.LobbyConnection;
import app.login.ProxyManager;
import h1.h_2;
import z1.a0_2;
import z1.c_2;
import z1.i0_2;
import z1.j0_2;
import z1.IntArray;
import z1.y_2;
import z1.z_2;

/**
 * Keeps no per-request state. Each update method builds its own request and handlers, and the only
 * fields are the target store and the cache age limit. Every handler ends by calling the next
 * update method, so the order of each chain is set inside the handlers rather than in updateAll.
 */
final class RemoteConfigUpdater {
    /**
     * Receives every parsed result. It is set once by the constructor and used by all handlers,
     * including those that run later from request callbacks, delayed retries and cache-path calls.
     */
    private ServerList store;
    /**
     * A cached file is reused only when it was last modified less than this many milliseconds ago.
     * With 1000, a file written 400 ms before the call is fed directly to the handler, while one
     * written 1500 ms earlier triggers a network request.
     */
    private long    cacheMaxAgeMs = 1000L;

    /**
     * Only keeps the given store. Nothing is fetched until an update method or updateAll is
     * called.
     */
    public RemoteConfigUpdater(ServerList serverStore) {
        this.store = serverStore;
    }

    /**
     * Splits on commas with String.split, which drops trailing empty strings: "a,b," yields two
     * entries, while an empty input yields a single empty entry. Pieces are not trimmed, so "a, b"
     * keeps the leading space on the second entry. Each piece is passed to the result's b method
     * in input order.
     */
    private c_2 parseCsvList(String csv) {
        String[] parts = csv.split(",");
        // The result is created with the piece count, taken from the split, before any piece is
        // added.
        c_2 result = new c_2(true, parts.length);
        for (int i = 0; i < parts.length; i++) {
            result.b(parts[i]);
        }
        return result;
    }

    // Parses lines of the form "name:id"
    private i0_2 parseIdToNameMap(String data) {
        // lineEnd marks the start of the current line. It begins at 0 and, after each entry, moves
        // one past the newline that ended that entry.
        int lineEnd = 0;
        int colonPos = 0;
        i0_2 result = new i0_2();
        // Searches for the next colon (character 58) from one past the line start, so a line needs
        // at least one character before its colon. The loop ends when no colon remains beyond the
        // current line start.
        while ((lineEnd != -1) && ((colonPos = data.indexOf(58, lineEnd + 1)) != -1)) {
            // The name is everything from the line start up to the colon. It is not trimmed, so
            // any leading spaces stay in it.
            String name = data.substring(lineEnd, colonPos);
            // The id runs from just after the colon to the next newline (character 10), searched
            // from two past the colon, or to the end of data when no newline follows; lineEnd
            // takes that position. For "alice:5\nbob:7", the first pass finds the colon at 5 and
            // the newline at 7, giving id "5". The second pass starts at 8, finds the colon at 11
            // and no newline, so the end is 13 and the id is "7".
            String idStr = data.substring(colonPos + 1, lineEnd = data.indexOf(10, colonPos + 2) == -1 ? data.length() : data.indexOf(10, colonPos + 2)).trim();
            // Integer.parseInt throws NumberFormatException for an empty or non-numeric id, and
            // the exception leaves onResponse. On the cache path it is caught and the request is
            // sent instead. The id is passed first and the name second, the reverse of
            // parseNameToIdMap.
            result.j(Integer.parseInt(idStr), name);
            // Steps past the newline so the next name starts on the following line. After the last
            // entry this leaves lineEnd one past the length, so the next colon search returns -1
            // and the loop stops. A trailing newline ends the loop the same way.
            lineEnd++;
        }
        return result;
    }

    /**
     * Collects every run of ASCII digits, whatever separates them, so "12, -3 x45" gives 12, 3 and
     * 45 and a minus sign is ignored. A run too large for an int, such as 3000000000, makes
     * Integer.parseInt throw NumberFormatException. The result holds the values in the order they
     * appear.
     */
    private IntArray parseIntList(String data) {
        Matcher matcher = Pattern.compile("[0-9]+").matcher(data);
        IntArray result = new IntArray(true, 32);
        while (matcher.find()) {
            result.a(Integer.parseInt(matcher.group()));
        }
        return result;
    }

    /**
     * Takes only digit runs that are immediately followed by a semicolon; the lookahead checks the
     * semicolon without consuming it. From "'ann',12;'bob',7;" it returns 12 and 7, while "12 ;"
     * or a final "7" with no semicolon are skipped. Digits inside a quoted name also match when a
     * semicolon follows them directly.
     */
    private IntArray parseSemicolonTerminatedIntList(String data) {
        Matcher matcher = Pattern.compile("\\d+(?=;)").matcher(data);
        IntArray result = new IntArray(true, 32);
        while (matcher.find()) {
            result.a(Integer.parseInt(matcher.group()));
        }
        return result;
    }

    /**
     * Returns the text between each pair of single quotes, pairing quotes left to right with a
     * reluctant match, so "'a','b'" yields a and b. Escapes are not recognised. Because . does not
     * match line terminators, a quoted value cannot span lines.
     */
    private c_2 parseSingleQuotedList(String data) {
        Matcher matcher = Pattern.compile("'.*?'").matcher(data);
        c_2 result = new c_2(true, 64);
        while (matcher.find()) {
            String val = matcher.group();
            // Strips the two enclosing quote characters from the match, which is always at least
            // two characters long.
            val = val.substring(1, val.length() - 1);
            // Empty values written as '' are dropped, so the result can hold fewer entries than
            // there are quote pairs.
            if (val.length() == 0) continue;
            result.b(val);
        }
        return result;
    }

    /**
     * Uses the same pairing as parseSingleQuotedList but with double quotes. In JSON text this
     * picks up keys and string values alike.
     */
    private c_2 parseDoubleQuotedList(String data) {
        Matcher matcher = Pattern.compile("\".*?\"").matcher(data);
        c_2 result = new c_2(true, 64);
        while (matcher.find()) {
            String val = matcher.group();
            val = val.substring(1, val.length() - 1);
            if (val.length() == 0) continue;
            // Each value is passed through a new z_2's o method, and the toString form of the
            // result is kept rather than the raw quoted text.
            String sanitizedVal = new z_2().o(val).toString();
            result.b(sanitizedVal);
        }
        return result;
    }

    // Parses lines of the form "name:id"
    private i0_2 parseNameToIdMap(String data) {
        // Scans exactly as parseIdToNameMap does, with the same "alice:5\nbob:7" trace. Only the
        // order of the two arguments given to j differs: the name comes first and the parsed id
        // second.
        int lineEnd = 0;
        int colonPos = 0;
        i0_2 result = new i0_2();
        while ((lineEnd != -1) && ((colonPos = data.indexOf(58, lineEnd + 1)) != -1)) {
            String name = data.substring(lineEnd, colonPos);
            String idStr = data.substring(colonPos + 1, lineEnd = data.indexOf(10, colonPos + 2) == -1 ? data.length() : data.indexOf(10, colonPos + 2)).trim();
            result.j(name, Integer.parseInt(idStr));
            lineEnd++;
        }
        return result;
    }

    /**
     * Splits on semicolons with String.split: "x;y;" gives x and y, an empty string gives one
     * empty entry, and ";" on its own gives none. Entries are not trimmed.
     */
    private c_2 parseSemicolonList(String data) {
        String[] parts = data.split(";");
        c_2 result = new c_2(true, parts.length);
        for (int i = 0; i < parts.length; i++) {
            result.b(parts[i]);
        }
        return result;
    }

    /**
     * Reads the payload into a HashMap with y_2 and looks at two keys, "1" and "2". Each element
     * of those lists becomes a Category, built from its i field converted with Integer.valueOf and
     * the string from k. The returned array always has two slots, index 0 from "1" and index 1
     * from "2". A slot is null when its key is absent, so callers must check it before use.
     */
    private c_2[] parseStickerTagsAndCategories(String data) {
        c_2[] result;
        HashMap parsed = (HashMap)new y_2().b(HashMap.class, data);
        a0_2 tagsObj = (a0_2)parsed.get("1");
        c_2 tags = null;
        if (tagsObj != null) {
            tags = new c_2(tagsObj.o);
            Iterator iterator = tagsObj.iterator();
            while (iterator.hasNext()) {
                a0_2 obj = (a0_2)iterator.next();
                int id = Integer.valueOf(obj.i);
                String name = obj.k();
                tags.b(new Category(id, name));
            }
        }
        // Stays null unless key "2" is present, the same as the key-"1" list above.
        c_2 categories = null;
        a0_2 categoriesObj = (a0_2)parsed.get("2");
        if (categoriesObj != null) {
            categories = new c_2(categoriesObj.o);
            Iterator iterator = categoriesObj.iterator();
            while (iterator.hasNext()) {
                a0_2 obj = (a0_2)iterator.next();
                int id = Integer.valueOf(obj.i);
                String name = obj.k();
                categories.b(new Category(id, name));
            }
        }
        // Slot order is fixed: updateStickerSetsCategories sends slot 0 to loadModes and slot 1 to
        // loadMaps.
        result = new c_2[]{tags, categories};
        return result;
    }

    /**
     * Reads the payload into a HashMap keyed by set id and turns each entry into a StickerSet. A
     * key that is not a decimal integer makes Integer.valueOf throw NumberFormatException and ends
     * the whole parse. HashMap iteration order is unspecified, so the result is not ordered by id.
     */
    private c_2 parseExtendedStickerSets(String data) {
        j0_2 tags;
        c_2 result = new c_2();
        HashMap parsed = (HashMap)new y_2().b(HashMap.class, data);
        for (Map.Entry pair : (Set<Map.Entry>)parsed.entrySet()) {
            int id = Integer.valueOf(pair.getKey().toString());
            a0_2 val = (a0_2)pair.getValue();
            // Reads the set's "title", "price" and "private" entries by key. Only a non-zero
            // "private" value becomes true in the StickerSet.
            String name = val.x("title", "");
            int price = val.t("price", 0);
            int priv = val.t("private", 0);
            // The "tags" object holds two id lists. When it is missing, both resolved lists stay
            // null and categoryId stays 0.
            a0_2 tagsObj = val.n("tags");
            int categoryId = 0;
            tags = null;
            j0_2 categories = null;
            if (tagsObj != null) {
                // Ids under "1" are resolved with store.getMode and ids under "2" with
                // store.getMap. updateStickerSetsCategories passes its key-"1" and key-"2" lists
                // to store.loadModes and store.loadMaps just before it starts this update, so
                // these lookups run after those loads.
                a0_2 categoriesObj = tagsObj.n("1");
                if (categoriesObj != null) {
                    int[] categoryIds = categoriesObj.h();
                    categories = new j0_2(categoryIds.length);
                    for (int i = 0; i < categoryIds.length; ++i) {
                        categories.add(this.store.getMode(categoryIds[i]));
                    }
                }
                a0_2 tagsObj2 = tagsObj.n("2");
                if (tagsObj2 != null) {
                    int[] tagIds = tagsObj2.h();
                    tags = new j0_2(tagIds.length);
                    for (int i = 0; i < tagIds.length; ++i) {
                        // categoryId is overwritten on every pass, so it ends as the last id in
                        // the "2" list. For [4, 9] it is 9, and it stays 0 when that list is
                        // missing or empty.
                        categoryId = tagIds[i];
                        tags.add(this.store.getMap(categoryId));
                    }
                }
            }
            // The local named categories holds the list resolved from key "1" and is the fifth
            // argument; the local named tags holds the key-"2" list and is the sixth.
            StickerSet set = new StickerSet(id, name, price, priv != 0, categories, tags);
            set.setCategory(categoryId);
            result.b(set);
        }
        return result;
    }

    /**
     * Fetches the clan id file and parses its "name:id" lines with parseIdToNameMap. The result
     * goes to store.loadSlots, and the method then starts updateServerskinsClan, the second step
     * of the clan chain. The host is looked up again on every call, retries included.
     */
    void updateClansIds() {
        String host = LobbyConnection.buildHandshakeKey();
        // A final copy of the host lets the anonymous handlers below capture it. The handlers
        // strip the scheme and domain from it only to shorten log messages.
        final String lastHost = host;
        HttpRequest http = new HttpRequest("GET", lastHost + "engine/formobile/clansidsmobile.txt", true);
        http.setResponseHandler(new HttpRequest.ResponseInterceptor(){

            @Override
            public boolean onResponse(String data) {
                // An empty body counts as a failure. The host is reported as failed and the same
                // update is scheduled again after 1000 ms through ThreadUtil.runDelayedInThread.
                // There is no retry limit, and the chain does not move on until a non-empty body
                // arrives.
                if (data.length() == 0) {
                    h_2.a.e("updateClansIds", "empty response via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordFailureFor(lastHost);
                    ThreadUtil.runDelayedInThread(1000L, new Runnable(){

                        @Override
                        public void run() {
                            RemoteConfigUpdater.this.updateClansIds();
                        }
                    });
                    return false;
                }
                // The store receives the parsed map even when it holds no entries. Only the
                // logging, the ProxyManager report and the caching depend on the map's e field
                // being positive.
                i0_2 clansIds = RemoteConfigUpdater.this.parseIdToNameMap(data);
                RemoteConfigUpdater.this.store.loadSlots(clansIds);
                if (clansIds.e > 0) {
                    h_2.a.d("updateClansIds", "done (" + clansIds.e + " clans) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordSuccessFor(lastHost);
                    // The body is copied to a final local so the anonymous Runnable can capture
                    // it. The cache write is handed to ThreadUtil.runInThread instead of running
                    // inside the handler.
                    final String _data = data;
                    ThreadUtil.runInThread(new Runnable(){

                        @Override
                        public void run() {
                            AppController.getSettings().getFileCache().getEntry("engine/formobile/clansidsmobile.txt").write(_data, false);
                        }
                    });
                } else {
                    // A body that parses to nothing is reported to ProxyManager as a failure but
                    // is not retried, and it is not cached.
                    ProxyManager.recordFailureFor(lastHost);
                    h_2.a.e("updateClansIds", "done (" + clansIds.e + " clans) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                }
                // The next update starts whichever branch ran, so an empty clan list still lets
                // the clan skin and clan transparency data load.
                RemoteConfigUpdater.this.updateServerskinsClan();
                return true;
            }
        });
        // A network failure sleeps 1000 ms inside the listener and then calls this update again,
        // with no retry limit. An interrupt during the sleep is only logged, and the retry then
        // starts at once.
        http.setErrorListener(new HttpRequest.ErrorListener(){

            @Override
            public void onError(Throwable e) {
                h_2.a.e("updateClansIds", "failed via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                ProxyManager.recordFailureFor(lastHost);
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException e1) {
                    h_2.a.f("Thread", "sleep", e1);
                }
                RemoteConfigUpdater.this.updateClansIds();
            }
        });
        // The cache is used only when the entry exists and was modified less than cacheMaxAgeMs
        // ago; otherwise the request is sent. The entry is looked up by name separately for each
        // check and again for the read.
        if (AppController.getSettings().getFileCache().getEntry("engine/formobile/clansidsmobile.txt").exists() && System.currentTimeMillis() - AppController.getSettings().getFileCache().getEntry("engine/formobile/clansidsmobile.txt").lastModified() < this.cacheMaxAgeMs) {
            try {
                // On the cache path the handler runs on the calling thread. Because handlers start
                // the next update, later steps of the chain may run before this method returns.
                // The try block covers all of that work, so an exception anywhere in it, such as
                // NumberFormatException from parsing, falls back to a network request for this
                // file.
                http.getResponseHandler().onResponse(AppController.getSettings().getFileCache().getEntry("engine/formobile/clansidsmobile.txt").readText());
            }
            catch (Exception e2) {
                h_2.a.f("updateClansIds", "cache read error", e2);
                http.send();
            }
        } else {
            http.send();
        }
    }

    /**
     * Flat-file fallback for chat colours, reached only from updateChatColors. It parses the body
     * with parseColorGroups, gives the groups to store.applyStateUpdate and starts nothing
     * afterwards, so the colour chain ends here.
     */
    void updateColoredChatNicks() {
        String host = LobbyConnection.buildHandshakeKey();
        final String lastHost = host;
        HttpRequest http = new HttpRequest("GET", lastHost + "engine/formobile/coloredchatnicks.txt", true);
        http.setResponseHandler(new HttpRequest.ResponseInterceptor(){

            @Override
            public boolean onResponse(String data) {
                // Retries itself after 1000 ms on an empty body, like the other single-file
                // updates, and does not count the empty body as a set of groups.
                if (data.length() == 0) {
                    h_2.a.e("updateColoredChatNicks", "empty response via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordFailureFor(lastHost);
                    ThreadUtil.runDelayedInThread(1000L, new Runnable(){

                        @Override
                        public void run() {
                            RemoteConfigUpdater.this.updateColoredChatNicks();
                        }
                    });
                    return false;
                }
                // A group value that is not a c_2 makes the cast in parseColorGroups throw
                // ClassCastException, and the exception leaves this handler. A malformed map
                // therefore never reaches applyStateUpdate.
                i0_2 coloredNicknames = RemoteConfigUpdater.this.parseColorGroups(data);
                RemoteConfigUpdater.this.store.applyStateUpdate(coloredNicknames);
                // Success means at least one group key. The store already has the result whichever
                // branch runs.
                if (coloredNicknames.e > 0) {
                    h_2.a.d("updateColoredChatNicks", "done (" + coloredNicknames.e + " groups) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordSuccessFor(lastHost);
                    final String _data = data;
                    ThreadUtil.runInThread(new Runnable(){

                        @Override
                        public void run() {
                            AppController.getSettings().getFileCache().getEntry("engine/formobile/coloredchatnicks.txt").write(_data, false);
                        }
                    });
                } else {
                    ProxyManager.recordFailureFor(lastHost);
                    h_2.a.e("updateColoredChatNicks", "done (" + coloredNicknames.e + " groups) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                }
                return true;
            }
        });
        http.setErrorListener(new HttpRequest.ErrorListener(){

            @Override
            public void onError(Throwable e) {
                h_2.a.e("updateColoredChatNicks", "failed via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                ProxyManager.recordFailureFor(lastHost);
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException e1) {
                    h_2.a.f("Thread", "sleep", e1);
                }
                RemoteConfigUpdater.this.updateColoredChatNicks();
            }
        });
        // Uses the same freshness rule as the other updates. A cache hit runs the handler here
        // without contacting the host.
        if (AppController.getSettings().getFileCache().getEntry("engine/formobile/coloredchatnicks.txt").exists() && System.currentTimeMillis() - AppController.getSettings().getFileCache().getEntry("engine/formobile/coloredchatnicks.txt").lastModified() < this.cacheMaxAgeMs) {
            try {
                http.getResponseHandler().onResponse(AppController.getSettings().getFileCache().getEntry("engine/formobile/coloredchatnicks.txt").readText());
            }
            catch (Exception e2) {
                h_2.a.f("updateColoredChatNicks", "cache read error", e2);
                http.send();
            }
        } else {
            http.send();
        }
    }

    /**
     * Fetches the invisible-nick list as a script-style file of single-quoted names. The sorted
     * names go to store.markAvailable, and the method then starts updateTransparentNicks. It is
     * reached from updateAnimatedNicks, whether that step parsed its body or rejected it.
     */
    void updateInvisibleNicks() {
        // Formats the settings calendar to the hour, so the query string changes once an hour and
        // every request within the same hour uses the same URL.
        String time = new SimpleDateFormat("yyyyMMddHH").format(AppController.getSettings().getCalendar().getTime());
        String host = LobbyConnection.buildHandshakeKey();
        final String lastHost = host;
        // The request URL carries the time parameter, but the cache entry used below is named
        // without it, so a single cached file is read and written for every hour.
        HttpRequest http = new HttpRequest("GET", lastHost + "engine/formobile/invisiblenicks.js?time=" + time, true);
        http.setResponseHandler(new HttpRequest.ResponseInterceptor(){

            @Override
            public boolean onResponse(String data) {
                if (data.length() == 0) {
                    h_2.a.e("updateInvisibleNicks", "empty response via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordFailureFor(lastHost);
                    ThreadUtil.runDelayedInThread(1000L, new Runnable(){

                        @Override
                        public void run() {
                            RemoteConfigUpdater.this.updateInvisibleNicks();
                        }
                    });
                    return false;
                }
                // Single-quoted names are extracted and turned into a String array with u.
                // Arrays.sort then orders them by natural String order, which compares UTF-16 code
                // units and so puts "Zed" before "amy".
                c_2 tempArray = RemoteConfigUpdater.this.parseSingleQuotedList(data);
                String[] names = (String[])tempArray.u(String.class);
                Arrays.sort(names);
                // The store receives the sorted array even when it is empty.
                RemoteConfigUpdater.this.store.markAvailable(names);
                // The success check is the array length, after empty '' entries have already been
                // dropped by the parser.
                if (names.length > 0) {
                    h_2.a.d("updateInvisibleNicks", "done (" + names.length + " skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordSuccessFor(lastHost);
                    final String _data = data;
                    ThreadUtil.runInThread(new Runnable(){

                        @Override
                        public void run() {
                            AppController.getSettings().getFileCache().getEntry("engine/formobile/invisiblenicks.js").write(_data, false);
                        }
                    });
                } else {
                    ProxyManager.recordFailureFor(lastHost);
                    h_2.a.e("updateInvisibleNicks", "done (" + names.length + " skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                }
                // Continues the main chain with updateTransparentNicks, which leads on to the
                // rotating nicks.
                RemoteConfigUpdater.this.updateTransparentNicks();
                return true;
            }
        });
        http.setErrorListener(new HttpRequest.ErrorListener(){

            @Override
            public void onError(Throwable e) {
                h_2.a.e("updateInvisibleNicks", "failed via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                ProxyManager.recordFailureFor(lastHost);
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException e1) {
                    h_2.a.f("Thread", "sleep", e1);
                }
                RemoteConfigUpdater.this.updateInvisibleNicks();
            }
        });
        // The cache entry checked and read here is the name without the hourly parameter, matching
        // the write above.
        if (AppController.getSettings().getFileCache().getEntry("engine/formobile/invisiblenicks.js").exists() && System.currentTimeMillis() - AppController.getSettings().getFileCache().getEntry("engine/formobile/invisiblenicks.js").lastModified() < this.cacheMaxAgeMs) {
            try {
                http.getResponseHandler().onResponse(AppController.getSettings().getFileCache().getEntry("engine/formobile/invisiblenicks.js").readText());
            }
            catch (Exception e2) {
                h_2.a.f("updateInvisibleNicks", "cache read error", e2);
                http.send();
            }
        } else {
            http.send();
        }
    }

    /**
     * Reads one combined document with three lists: battle-rating servers under "br", admins under
     * "a" and moderators under "m". Each list is applied to the store, and the method then starts
     * updateSquareSkins. It is reached from updateRotatingNicks.
     */
    void updateJointConfigFile() {
        String host = LobbyConnection.buildHandshakeKey();
        final String lastHost = host;
        HttpRequest http = new HttpRequest("GET", lastHost + "engine/formobile/battleratingservers.txt", true);
        http.setResponseHandler(new HttpRequest.ResponseInterceptor(){

            @Override
            public boolean onResponse(String data) {
                if (data.length() == 0) {
                    h_2.a.e("updateJointConfigFile", "empty response via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordFailureFor(lastHost);
                    ThreadUtil.runDelayedInThread(1000L, new Runnable(){

                        @Override
                        public void run() {
                            RemoteConfigUpdater.this.updateJointConfigFile();
                        }
                    });
                    return false;
                }
                // Any non-empty body is reported to ProxyManager as a success before parsing. Most
                // other updates wait for a positive count.
                ProxyManager.recordSuccessFor(lastHost);
                c_2 tempArray = RemoteConfigUpdater.this.parseCsvList(data);
                String[] names = (String[])tempArray.u(String.class);
                z_2 parser = new z_2();
                // The body is parsed once with z_2, and all three lists are read by key from that
                // one element with w.
                a0_2 element = parser.o(data);
                String brServers = element.w("br");
                // The "br" value is a comma-separated list. store.setDefaultNames receives it even
                // when it is empty, and the whole body is cached only when at least one name was
                // found.
                tempArray = RemoteConfigUpdater.this.parseCsvList(brServers);
                String[] brNames = (String[])tempArray.u(String.class);
                RemoteConfigUpdater.this.store.setDefaultNames(brNames);
                if (brNames.length > 0) {
                    h_2.a.d("updateBattleRatingServersList", "done (" + brNames.length + " servers) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    final String _data = data;
                    ThreadUtil.runInThread(new Runnable(){

                        @Override
                        public void run() {
                            AppController.getSettings().getFileCache().getEntry("engine/formobile/battleratingservers.txt").write(_data, false);
                        }
                    });
                } else {
                    h_2.a.e("updateBattleRatingServersList", "done (" + brNames.length + " skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                }
                String admins = element.w("a");
                // Admin names are separated by semicolons.
                tempArray = RemoteConfigUpdater.this.parseSemicolonList(admins);
                String[] adminsNames = (String[])tempArray.u(String.class);
                // Used when the admin split leaves no entries, so markFeatured always receives a
                // non-empty array.
                String[] hardCodedAdmins = new String[]{"gamemaster", "root"};
                if (adminsNames.length > 0) {
                    RemoteConfigUpdater.this.store.markFeatured(adminsNames);
                    h_2.a.d("updateAdminsList", "done (" + adminsNames.length + " skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                } else {
                    RemoteConfigUpdater.this.store.markFeatured(hardCodedAdmins);
                    h_2.a.d("updateAdminsList with hardcoded", "done (2 skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                }
                // Moderators are separated by semicolons too, but they have no hard-coded
                // fallback.
                String mods = element.w("m");
                tempArray = RemoteConfigUpdater.this.parseSemicolonList(mods);
                String[] modsNames = (String[])tempArray.u(String.class);
                // markRestricted is called only for a non-empty list. Otherwise the store is not
                // touched for moderators and only a log line is written.
                if (modsNames.length > 0) {
                    RemoteConfigUpdater.this.store.markRestricted(modsNames);
                    h_2.a.d("updateModsList", "done (" + modsNames.length + " skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                } else {
                    h_2.a.d("updateModsList", "error (" + modsNames.length + " skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                }
                // Caching depends only on the "br" list. The chain moves on to updateSquareSkins
                // whatever the admin and moderator lists held.
                RemoteConfigUpdater.this.updateSquareSkins();
                return true;
            }
        });
        http.setErrorListener(new HttpRequest.ErrorListener(){

            @Override
            public void onError(Throwable e) {
                h_2.a.e("updateJointConfigFile", "failed via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                ProxyManager.recordFailureFor(lastHost);
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException e1) {
                    h_2.a.f("Thread", "sleep", e1);
                }
                RemoteConfigUpdater.this.updateJointConfigFile();
            }
        });
        // A fresh cached copy is fed to the same handler. The combined document is then parsed
        // from disk exactly as from the network.
        if (AppController.getSettings().getFileCache().getEntry("engine/formobile/battleratingservers.txt").exists() && System.currentTimeMillis() - AppController.getSettings().getFileCache().getEntry("engine/formobile/battleratingservers.txt").lastModified() < this.cacheMaxAgeMs) {
            try {
                http.getResponseHandler().onResponse(AppController.getSettings().getFileCache().getEntry("engine/formobile/battleratingservers.txt").readText());
            }
            catch (Exception e2) {
                h_2.a.f("updateJointConfigFile", "cache read error", e2);
                http.send();
            }
        } else {
            http.send();
        }
    }

    /**
     * Loads the multi-skin JSON document. It counts its double-quoted strings to judge success,
     * passes the parsed tree to store.loadServerXml and then starts updateStickerSets.
     */
    void updateMultiSkins() {
        String host = LobbyConnection.buildHandshakeKey();
        final String lastHost = host;
        HttpRequest http = new HttpRequest("GET", lastHost + "engine/formobile/multiskins_json.txt", true);
        http.setResponseHandler(new HttpRequest.ResponseInterceptor(){

            @Override
            public boolean onResponse(String data) {
                if (data.length() == 0) {
                    h_2.a.e("updateMultiSkins", "empty response via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordFailureFor(lastHost);
                    ThreadUtil.runDelayedInThread(1000L, new Runnable(){

                        @Override
                        public void run() {
                            RemoteConfigUpdater.this.updateMultiSkins();
                        }
                    });
                    return false;
                }
                // The double-quoted strings are collected only to count them. The store receives
                // the whole body, parsed by y_2 into an a0_2 tree.
                c_2 multiSkins = RemoteConfigUpdater.this.parseDoubleQuotedList(data);
                a0_2 root = (a0_2)new y_2().b(null, data);
                RemoteConfigUpdater.this.store.loadServerXml(root);
                // Success therefore means at least one non-empty double-quoted string anywhere in
                // the body, which in JSON includes keys. The success log prints the tree's o
                // field, and the failure log prints the string count.
                if (multiSkins.f > 0) {
                    h_2.a.d("updateMultiSkins", "done (" + root.o + " skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordSuccessFor(lastHost);
                    final String _data = data;
                    ThreadUtil.runInThread(new Runnable(){

                        @Override
                        public void run() {
                            AppController.getSettings().getFileCache().getEntry("engine/formobile/multiskins_json.txt").write(_data, false);
                        }
                    });
                } else {
                    ProxyManager.recordFailureFor(lastHost);
                    h_2.a.e("updateMultiSkins", "done (" + multiSkins.f + " skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                }
                // Continues with updateStickerSets, which leads into the tag and extended sticker
                // updates.
                RemoteConfigUpdater.this.updateStickerSets();
                return true;
            }
        });
        http.setErrorListener(new HttpRequest.ErrorListener(){

            @Override
            public void onError(Throwable e) {
                h_2.a.e("updateMultiSkins", "failed via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                ProxyManager.recordFailureFor(lastHost);
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException e1) {
                    h_2.a.f("Thread", "sleep", e1);
                }
                RemoteConfigUpdater.this.updateMultiSkins();
            }
        });
        if (AppController.getSettings().getFileCache().getEntry("engine/formobile/multiskins_json.txt").exists() && System.currentTimeMillis() - AppController.getSettings().getFileCache().getEntry("engine/formobile/multiskins_json.txt").lastModified() < this.cacheMaxAgeMs) {
            try {
                http.getResponseHandler().onResponse(AppController.getSettings().getFileCache().getEntry("engine/formobile/multiskins_json.txt").readText());
            }
            catch (Exception e2) {
                h_2.a.f("updateMultiSkins", "cache read error", e2);
                http.send();
            }
        } else {
            http.send();
        }
    }

    /**
     * Head of the main chain started by updateAll. It parses "name:id" nick lines with
     * parseIdToNameMap into store.loadServersSnapshot and then starts updateStickerManagement. The
     * chain then runs through the skin, nick, server-list and sticker updates in turn.
     */
    void updateNicksIds() {
        String host = LobbyConnection.buildHandshakeKey();
        final String lastHost = host;
        HttpRequest http = new HttpRequest("GET", lastHost + "engine/formobile/nicksidsmobile_case.txt", true);
        http.setResponseHandler(new HttpRequest.ResponseInterceptor(){

            @Override
            public boolean onResponse(String data) {
                if (data.length() == 0) {
                    // The host is reported before the log line here, the reverse of most other
                    // handlers; the effect on ProxyManager is the same.
                    ProxyManager.recordFailureFor(lastHost);
                    h_2.a.e("updateNicksIds", "empty response via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ThreadUtil.runDelayedInThread(1000L, new Runnable(){

                        @Override
                        public void run() {
                            RemoteConfigUpdater.this.updateNicksIds();
                        }
                    });
                    return false;
                }
                i0_2 nicksIds = RemoteConfigUpdater.this.parseIdToNameMap(data);
                // The snapshot is handed over even when it has no entries. Only the host report,
                // logging and caching depend on the count.
                RemoteConfigUpdater.this.store.loadServersSnapshot(nicksIds);
                if (nicksIds.e > 0) {
                    ProxyManager.recordSuccessFor(lastHost);
                    h_2.a.d("updateNicksIds", "done (" + nicksIds.e + " skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    final String _data = data;
                    ThreadUtil.runInThread(new Runnable(){

                        @Override
                        public void run() {
                            AppController.getSettings().getFileCache().getEntry("engine/formobile/nicksidsmobile_case.txt").write(_data, false);
                        }
                    });
                } else {
                    ProxyManager.recordFailureFor(lastHost);
                    h_2.a.e("updateNicksIds", "done (" + nicksIds.e + " skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                }
                // Starts updateStickerManagement, the second step of the main chain.
                RemoteConfigUpdater.this.updateStickerManagement();
                return true;
            }
        });
        http.setErrorListener(new HttpRequest.ErrorListener(){

            @Override
            public void onError(Throwable e) {
                ProxyManager.recordFailureFor(lastHost);
                h_2.a.e("updateNicksIds", "failed via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException e1) {
                    h_2.a.f("Thread", "sleep", e1);
                }
                RemoteConfigUpdater.this.updateNicksIds();
            }
        });
        // With a fresh cached file, the main chain's handlers start running synchronously from
        // here, inside updateAll.
        if (AppController.getSettings().getFileCache().getEntry("engine/formobile/nicksidsmobile_case.txt").exists() && System.currentTimeMillis() - AppController.getSettings().getFileCache().getEntry("engine/formobile/nicksidsmobile_case.txt").lastModified() < this.cacheMaxAgeMs) {
            try {
                http.getResponseHandler().onResponse(AppController.getSettings().getFileCache().getEntry("engine/formobile/nicksidsmobile_case.txt").readText());
            }
            catch (Exception e2) {
                h_2.a.f("updateNicksIds", "cache read error", e2);
                http.send();
            }
        } else {
            http.send();
        }
    }

    /**
     * Handles rotating skins the same way as updateInvisibleNicks handles its names, but without a
     * time parameter. The sorted names go to store.markFlagged, and the method then starts
     * updateJointConfigFile.
     */
    void updateRotatingNicks() {
        String host = LobbyConnection.buildHandshakeKey();
        final String lastHost = host;
        HttpRequest http = new HttpRequest("GET", lastHost + "engine/formobile/rotatingskins.js", true);
        http.setResponseHandler(new HttpRequest.ResponseInterceptor(){

            @Override
            public boolean onResponse(String data) {
                if (data.length() == 0) {
                    h_2.a.e("updateRotatingNicks", "empty response via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordFailureFor(lastHost);
                    ThreadUtil.runDelayedInThread(1000L, new Runnable(){

                        @Override
                        public void run() {
                            RemoteConfigUpdater.this.updateRotatingNicks();
                        }
                    });
                    return false;
                }
                // Single-quoted names, with empty ones dropped, are sorted by natural String order
                // before the store sees them.
                c_2 tempArray = RemoteConfigUpdater.this.parseSingleQuotedList(data);
                String[] names = (String[])tempArray.u(String.class);
                Arrays.sort(names);
                RemoteConfigUpdater.this.store.markFlagged(names);
                if (names.length > 0) {
                    h_2.a.d("updateRotatingNicks", "done (" + names.length + " skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordSuccessFor(lastHost);
                    final String _data = data;
                    ThreadUtil.runInThread(new Runnable(){

                        @Override
                        public void run() {
                            AppController.getSettings().getFileCache().getEntry("engine/formobile/rotatingskins.js").write(_data, false);
                        }
                    });
                } else {
                    ProxyManager.recordFailureFor(lastHost);
                    h_2.a.e("updateRotatingNicks", "done (" + names.length + " skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                }
                // Moves on to updateJointConfigFile whether or not any names were found.
                RemoteConfigUpdater.this.updateJointConfigFile();
                return true;
            }
        });
        http.setErrorListener(new HttpRequest.ErrorListener(){

            @Override
            public void onError(Throwable e) {
                h_2.a.e("updateRotatingNicks", "failed via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                ProxyManager.recordFailureFor(lastHost);
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException e1) {
                    h_2.a.f("Thread", "sleep", e1);
                }
                RemoteConfigUpdater.this.updateRotatingNicks();
            }
        });
        if (AppController.getSettings().getFileCache().getEntry("engine/formobile/rotatingskins.js").exists() && System.currentTimeMillis() - AppController.getSettings().getFileCache().getEntry("engine/formobile/rotatingskins.js").lastModified() < this.cacheMaxAgeMs) {
            try {
                http.getResponseHandler().onResponse(AppController.getSettings().getFileCache().getEntry("engine/formobile/rotatingskins.js").readText());
            }
            catch (Exception e2) {
                h_2.a.f("updateRotatingNicks", "cache read error", e2);
                http.send();
            }
        } else {
            http.send();
        }
    }

    /**
     * Second step of the clan chain. It parses "name:id" lines with parseNameToIdMap, passes the
     * map to store.updateSlotValues and then starts updateClanTransparentNicks.
     */
    void updateServerskinsClan() {
        String host = LobbyConnection.buildHandshakeKey();
        final String lastHost = host;
        HttpRequest http = new HttpRequest("GET", lastHost + "engine/formobile/serverskins_clan_nocode.txt", true);
        http.setResponseHandler(new HttpRequest.ResponseInterceptor(){

            @Override
            public boolean onResponse(String data) {
                if (data.length() == 0) {
                    h_2.a.e("updateServerskinsClan", "empty response via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordFailureFor(lastHost);
                    ThreadUtil.runDelayedInThread(1000L, new Runnable(){

                        @Override
                        public void run() {
                            RemoteConfigUpdater.this.updateServerskinsClan();
                        }
                    });
                    return false;
                }
                // The name-first direction of this map differs from updateClansIds, which keys by
                // id.
                i0_2 clanSkins = RemoteConfigUpdater.this.parseNameToIdMap(data);
                RemoteConfigUpdater.this.store.updateSlotValues(clanSkins);
                if (clanSkins.e > 0) {
                    h_2.a.d("updateServerskinsClan", "done (" + clanSkins.e + " clans) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordSuccessFor(lastHost);
                    final String _data = data;
                    ThreadUtil.runInThread(new Runnable(){

                        @Override
                        public void run() {
                            AppController.getSettings().getFileCache().getEntry("engine/formobile/serverskins_clan_nocode.txt").write(_data, false);
                        }
                    });
                } else {
                    ProxyManager.recordFailureFor(lastHost);
                    h_2.a.e("updateServerskinsClan", "done (" + clanSkins.e + " clans) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                }
                // Starts the last step of the clan chain.
                RemoteConfigUpdater.this.updateClanTransparentNicks();
                return true;
            }
        });
        http.setErrorListener(new HttpRequest.ErrorListener(){

            @Override
            public void onError(Throwable e) {
                h_2.a.e("updateServerskinsClan", "failed via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                ProxyManager.recordFailureFor(lastHost);
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException e1) {
                    h_2.a.f("Thread", "sleep", e1);
                }
                RemoteConfigUpdater.this.updateServerskinsClan();
            }
        });
        if (AppController.getSettings().getFileCache().getEntry("engine/formobile/serverskins_clan_nocode.txt").exists() && System.currentTimeMillis() - AppController.getSettings().getFileCache().getEntry("engine/formobile/serverskins_clan_nocode.txt").lastModified() < this.cacheMaxAgeMs) {
            try {
                http.getResponseHandler().onResponse(AppController.getSettings().getFileCache().getEntry("engine/formobile/serverskins_clan_nocode.txt").readText());
            }
            catch (Exception e2) {
                h_2.a.f("updateServerskinsClan", "cache read error", e2);
                http.send();
            }
        } else {
            http.send();
        }
    }

    /**
     * Loads personal skin entries as a name-to-id map into store.updateServerLimits and then
     * starts updateServerskinsPersHD. It is reached from updateStickerManagement.
     */
    void updateServerskinsPers() {
        String host = LobbyConnection.buildHandshakeKey();
        final String lastHost = host;
        HttpRequest http = new HttpRequest("GET", lastHost + "engine/formobile/serverskins_pers_nocode_case.txt", true);
        http.setResponseHandler(new HttpRequest.ResponseInterceptor(){

            @Override
            public boolean onResponse(String data) {
                if (data.length() == 0) {
                    h_2.a.e("updateServerskinsPers", "empty response via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordFailureFor(lastHost);
                    ThreadUtil.runDelayedInThread(1000L, new Runnable(){

                        @Override
                        public void run() {
                            RemoteConfigUpdater.this.updateStickerManagement();
                        }
                    });
                    return false;
                }
                // The map is built with the name as the first argument to j and the parsed id as
                // the second.
                i0_2 personalSkins = RemoteConfigUpdater.this.parseNameToIdMap(data);
                RemoteConfigUpdater.this.store.updateServerLimits(personalSkins);
                if (personalSkins.e > 0) {
                    h_2.a.d("updateServerskinsPers", "done (" + personalSkins.e + " skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordSuccessFor(lastHost);
                    final String _data = data;
                    ThreadUtil.runInThread(new Runnable(){

                        @Override
                        public void run() {
                            AppController.getSettings().getFileCache().getEntry("engine/formobile/serverskins_pers_nocode_case.txt").write(_data, false);
                        }
                    });
                } else {
                    ProxyManager.recordFailureFor(lastHost);
                    h_2.a.e("updateServerskinsPers", "done (" + personalSkins.e + " skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                }
                // Moves on to the HD variant whatever the count was.
                RemoteConfigUpdater.this.updateServerskinsPersHD();
                return true;
            }
        });
        http.setErrorListener(new HttpRequest.ErrorListener(){

            @Override
            public void onError(Throwable e) {
                h_2.a.e("updateServerskinsPers", "failed via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                ProxyManager.recordFailureFor(lastHost);
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException e1) {
                    h_2.a.f("Thread", "sleep", e1);
                }
                RemoteConfigUpdater.this.updateServerskinsPers();
            }
        });
        if (AppController.getSettings().getFileCache().getEntry("engine/formobile/serverskins_pers_nocode_case.txt").exists() && System.currentTimeMillis() - AppController.getSettings().getFileCache().getEntry("engine/formobile/serverskins_pers_nocode_case.txt").lastModified() < this.cacheMaxAgeMs) {
            try {
                http.getResponseHandler().onResponse(AppController.getSettings().getFileCache().getEntry("engine/formobile/serverskins_pers_nocode_case.txt").readText());
            }
            catch (Exception e2) {
                h_2.a.f("updateServerskinsPers", "cache read error", e2);
                http.send();
            }
        } else {
            http.send();
        }
    }

    /**
     * HD counterpart of updateServerskinsPers. It uses the same "name:id" parsing, hands the map
     * to store.applyServerLimits and then starts updateAnimatedNicks.
     */
    void updateServerskinsPersHD() {
        String host = LobbyConnection.buildHandshakeKey();
        final String lastHost = host;
        HttpRequest http = new HttpRequest("GET", lastHost + "engine/formobile/serverskinsHD_pers_nocode_case.txt", true);
        http.setResponseHandler(new HttpRequest.ResponseInterceptor(){

            @Override
            public boolean onResponse(String data) {
                if (data.length() == 0) {
                    h_2.a.e("updateServerskinsPersHD", "empty response via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordFailureFor(lastHost);
                    ThreadUtil.runDelayedInThread(1000L, new Runnable(){

                        @Override
                        public void run() {
                            RemoteConfigUpdater.this.updateStickerManagement();
                        }
                    });
                    return false;
                }
                // Each line must end in a decimal id. A non-numeric one makes parseNameToIdMap
                // throw before the store is called.
                i0_2 skins = RemoteConfigUpdater.this.parseNameToIdMap(data);
                RemoteConfigUpdater.this.store.applyServerLimits(skins);
                if (skins.e > 0) {
                    h_2.a.d("updateServerskinsPersHD", "done (" + skins.e + " HD skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordSuccessFor(lastHost);
                    final String _data = data;
                    ThreadUtil.runInThread(new Runnable(){

                        @Override
                        public void run() {
                            AppController.getSettings().getFileCache().getEntry("engine/formobile/serverskinsHD_pers_nocode_case.txt").write(_data, false);
                        }
                    });
                } else {
                    ProxyManager.recordFailureFor(lastHost);
                    h_2.a.e("updateServerskinsPersHD", "done (" + skins.e + " HD skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                }
                // Continues with updateAnimatedNicks, the six-section nick document.
                RemoteConfigUpdater.this.updateAnimatedNicks();
                return true;
            }
        });
        http.setErrorListener(new HttpRequest.ErrorListener(){

            @Override
            public void onError(Throwable e) {
                h_2.a.e("updateServerskinsPersHD", "failed via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                ProxyManager.recordFailureFor(lastHost);
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException e1) {
                    h_2.a.f("Thread", "sleep", e1);
                }
                RemoteConfigUpdater.this.updateServerskinsPersHD();
            }
        });
        if (AppController.getSettings().getFileCache().getEntry("engine/formobile/serverskinsHD_pers_nocode_case.txt").exists() && System.currentTimeMillis() - AppController.getSettings().getFileCache().getEntry("engine/formobile/serverskinsHD_pers_nocode_case.txt").lastModified() < this.cacheMaxAgeMs) {
            try {
                http.getResponseHandler().onResponse(AppController.getSettings().getFileCache().getEntry("engine/formobile/serverskinsHD_pers_nocode_case.txt").readText());
            }
            catch (Exception e2) {
                h_2.a.f("updateServerskinsPersHD", "cache read error", e2);
                http.send();
            }
        } else {
            http.send();
        }
    }

    /**
     * Collects the double-quoted strings of the body, each passed through z_2 by
     * parseDoubleQuotedList, and hands them to store.markOnline. It then starts updateMultiSkins
     * and is reached from updateJointConfigFile.
     */
    void updateSquareSkins() {
        String host = LobbyConnection.buildHandshakeKey();
        final String lastHost = host;
        HttpRequest http = new HttpRequest("GET", lastHost + "engine/formobile/squareskins_json.txt", true);
        http.setResponseHandler(new HttpRequest.ResponseInterceptor(){

            @Override
            public boolean onResponse(String data) {
                if (data.length() == 0) {
                    h_2.a.e("updateSquareSkins", "empty response via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordFailureFor(lastHost);
                    ThreadUtil.runDelayedInThread(1000L, new Runnable(){

                        @Override
                        public void run() {
                            RemoteConfigUpdater.this.updateSquareSkins();
                        }
                    });
                    return false;
                }
                c_2 squareSkins = RemoteConfigUpdater.this.parseDoubleQuotedList(data);
                // The store receives the list even when it is empty. Success means the list's f
                // field is positive.
                RemoteConfigUpdater.this.store.markOnline(squareSkins);
                if (squareSkins.f > 0) {
                    h_2.a.d("updateSquareSkins", "done (" + squareSkins.f + " skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordSuccessFor(lastHost);
                    final String _data = data;
                    ThreadUtil.runInThread(new Runnable(){

                        @Override
                        public void run() {
                            AppController.getSettings().getFileCache().getEntry("engine/formobile/squareskins_json.txt").write(_data, false);
                        }
                    });
                } else {
                    ProxyManager.recordFailureFor(lastHost);
                    h_2.a.e("updateSquareSkins", "done (" + squareSkins.f + " skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                }
                // Continues with updateMultiSkins.
                RemoteConfigUpdater.this.updateMultiSkins();
                return true;
            }
        });
        http.setErrorListener(new HttpRequest.ErrorListener(){

            @Override
            public void onError(Throwable e) {
                h_2.a.e("updateSquareSkins", "failed via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                ProxyManager.recordFailureFor(lastHost);
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException e1) {
                    h_2.a.f("Thread", "sleep", e1);
                }
                RemoteConfigUpdater.this.updateSquareSkins();
            }
        });
        if (AppController.getSettings().getFileCache().getEntry("engine/formobile/squareskins_json.txt").exists() && System.currentTimeMillis() - AppController.getSettings().getFileCache().getEntry("engine/formobile/squareskins_json.txt").lastModified() < this.cacheMaxAgeMs) {
            try {
                http.getResponseHandler().onResponse(AppController.getSettings().getFileCache().getEntry("engine/formobile/squareskins_json.txt").readText());
            }
            catch (Exception e2) {
                h_2.a.f("updateSquareSkins", "cache read error", e2);
                http.send();
            }
        } else {
            http.send();
        }
    }

    /**
     * Parses "name:id" lines with parseNameToIdMap for store.updateServerRanks and then starts
     * updateServerskinsPers. It is the second step of the main chain.
     */
    void updateStickerManagement() {
        String host = LobbyConnection.buildHandshakeKey();
        final String lastHost = host;
        HttpRequest http = new HttpRequest("GET", lastHost + "engine/formobile/sticker_management.txt", true);
        http.setResponseHandler(new HttpRequest.ResponseInterceptor(){

            @Override
            public boolean onResponse(String data) {
                if (data.length() == 0) {
                    h_2.a.e("updateStickerManagement", "empty response via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordFailureFor(lastHost);
                    ThreadUtil.runDelayedInThread(1000L, new Runnable(){

                        @Override
                        public void run() {
                            RemoteConfigUpdater.this.updateStickerManagement();
                        }
                    });
                    return false;
                }
                // The map is built name first, and a non-numeric id makes parsing throw before the
                // store is called.
                i0_2 managedSkins = RemoteConfigUpdater.this.parseNameToIdMap(data);
                RemoteConfigUpdater.this.store.updateServerRanks(managedSkins);
                if (managedSkins.e > 0) {
                    h_2.a.d("updateStickerManagement", "done (" + managedSkins.e + " skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordSuccessFor(lastHost);
                    final String _data = data;
                    ThreadUtil.runInThread(new Runnable(){

                        @Override
                        public void run() {
                            AppController.getSettings().getFileCache().getEntry("engine/formobile/sticker_management.txt").write(_data, false);
                        }
                    });
                } else {
                    ProxyManager.recordSuccessFor(lastHost);
                    h_2.a.e("updateStickerManagement", "done (" + managedSkins.e + " skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                }
                // Continues with the personal skins whichever branch ran.
                RemoteConfigUpdater.this.updateServerskinsPers();
                return true;
            }
        });
        http.setErrorListener(new HttpRequest.ErrorListener(){

            @Override
            public void onError(Throwable e) {
                h_2.a.e("updateStickerManagement", "failed via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                ProxyManager.recordFailureFor(lastHost);
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException e1) {
                    h_2.a.f("Thread", "sleep", e1);
                }
                RemoteConfigUpdater.this.updateStickerManagement();
            }
        });
        if (AppController.getSettings().getFileCache().getEntry("engine/formobile/sticker_management.txt").exists() && System.currentTimeMillis() - AppController.getSettings().getFileCache().getEntry("engine/formobile/sticker_management.txt").lastModified() < this.cacheMaxAgeMs) {
            try {
                http.getResponseHandler().onResponse(AppController.getSettings().getFileCache().getEntry("engine/formobile/sticker_management.txt").readText());
            }
            catch (Exception e2) {
                h_2.a.f("updateStickerManagement", "cache read error", e2);
                http.send();
            }
        } else {
            http.send();
        }
    }

    /**
     * Reads every integer in the body as one flat list and regroups it into records of ten values
     * before passing them to store.loadGames. It then starts updateStickerSetsCategories.
     */
    void updateStickerSets() {
        String host = LobbyConnection.buildHandshakeKey();
        final String lastHost = host;
        HttpRequest http = new HttpRequest("GET", lastHost + "engine/formobile/sticker_sets.txt", true);
        http.setResponseHandler(new HttpRequest.ResponseInterceptor(){

            @Override
            public boolean onResponse(String data) {
                if (data.length() == 0) {
                    h_2.a.e("updateStickerSets", "empty response via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordFailureFor(lastHost);
                    ThreadUtil.runDelayedInThread(1000L, new Runnable(){

                        @Override
                        public void run() {
                            RemoteConfigUpdater.this.updateStickerSets();
                        }
                    });
                    return false;
                }
                // parseIntList ignores all separators, so only the order of the digit runs
                // matters, not the punctuation between them.
                IntArray stickerSets = RemoteConfigUpdater.this.parseIntList(data);
                i0_2 idToMapCache = new i0_2();
                int i = 0;
                // each record is a set id followed by nine values
                while (i < stickerSets.b) {
                    // For the numbers 7 1 2 3 4 5 6 7 8 9, one record results: set 7 with the
                    // array [1, 2, 3, 4, 5, 6, 7, 8, 9]. The total count is expected to be a
                    // multiple of ten.
                    int set = stickerSets.e(i++);
                    Integer[] maps = new Integer[9];
                    int n = 0;
                    // n2 walks the nine positions after the id while n fills the array. i is moved
                    // past them separately afterwards.
                    int n2 = i;
                    while (n2 < i + 9) {
                        maps[n++] = stickerSets.e(n2++);
                    }
                    i += 9;
                    // The set id and its nine-value array are passed to j together. A repeated set
                    // id is passed again with its new array.
                    idToMapCache.j(set, maps);
                }
                // The store receives the records even when none were built.
                RemoteConfigUpdater.this.store.loadGames(idToMapCache);
                if (idToMapCache.e > 0) {
                    h_2.a.d("updateStickerSets", "done (" + idToMapCache.e + " sets) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordSuccessFor(lastHost);
                    final String _data = data;
                    ThreadUtil.runInThread(new Runnable(){

                        @Override
                        public void run() {
                            AppController.getSettings().getFileCache().getEntry("engine/formobile/sticker_sets.txt").write(_data, false);
                        }
                    });
                } else {
                    ProxyManager.recordFailureFor(lastHost);
                    h_2.a.e("updateStickerSets", "done (" + idToMapCache.e + " sets) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                }
                // Continues with updateStickerSetsCategories, which must run before
                // updateStickerSetsExtended so that set ids can be resolved against the loaded
                // lists.
                RemoteConfigUpdater.this.updateStickerSetsCategories();
                return true;
            }
        });
        http.setErrorListener(new HttpRequest.ErrorListener(){

            @Override
            public void onError(Throwable e) {
                h_2.a.e("updateStickerSets", "failed via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                ProxyManager.recordFailureFor(lastHost);
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException e1) {
                    h_2.a.f("Thread", "sleep", e1);
                }
                RemoteConfigUpdater.this.updateStickerSets();
            }
        });
        if (AppController.getSettings().getFileCache().getEntry("engine/formobile/sticker_sets.txt").exists() && System.currentTimeMillis() - AppController.getSettings().getFileCache().getEntry("engine/formobile/sticker_sets.txt").lastModified() < this.cacheMaxAgeMs) {
            try {
                http.getResponseHandler().onResponse(AppController.getSettings().getFileCache().getEntry("engine/formobile/sticker_sets.txt").readText());
            }
            catch (Exception e2) {
                h_2.a.f("updateStickerSets", "cache read error", e2);
                http.send();
            }
        } else {
            http.send();
        }
    }

    /**
     * Loads the two Category lists produced by parseStickerTagsAndCategories into the store and
     * then starts updateStickerSetsExtended. It is reached from updateStickerSets.
     */
    void updateStickerSetsCategories() {
        String host = LobbyConnection.buildHandshakeKey();
        final String lastHost = host;
        HttpRequest http = new HttpRequest("GET", lastHost + "engine/formobile/sticker_sets_tags.txt", true);
        http.setResponseHandler(new HttpRequest.ResponseInterceptor(){

            @Override
            public boolean onResponse(String data) {
                if (data.length() == 0) {
                    h_2.a.e("updateStickerSetsCategories", "empty response via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordFailureFor(lastHost);
                    ThreadUtil.runDelayedInThread(1000L, new Runnable(){

                        @Override
                        public void run() {
                            RemoteConfigUpdater.this.updateStickerSetsCategories();
                        }
                    });
                    return false;
                }
                // Reported to ProxyManager as a success as soon as the body is non-empty, before
                // parsing.
                ProxyManager.recordSuccessFor(lastHost);
                c_2[] result = RemoteConfigUpdater.this.parseStickerTagsAndCategories(data);
                // Slot 0, from key "1", goes to store.loadModes, and slot 1, from key "2", goes to
                // store.loadMaps. Either slot may be null and is passed on as it is; only the
                // logging checks for null.
                RemoteConfigUpdater.this.store.loadModes(result[0]);
                if (result[0] != null && result[0].f > 0) {
                    h_2.a.d("updateStickerSetsTags", "done (" + result[0].f + " tags) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                } else {
                    h_2.a.e("updateStickerSetsTags", "done (0 tags) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                }
                RemoteConfigUpdater.this.store.loadMaps(result[1]);
                if (result[1] != null && result[1].f > 0) {
                    h_2.a.d("updateStickerSetsCategories", "done (" + result[1].f + " categories) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                } else {
                    h_2.a.e("updateStickerSetsCategories", "done (0 categories) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                }
                // only cache the file when both tags and categories were present
                if (result[0] != null && result[0].f > 0 && result[1] != null && result[1].f > 0) {
                    final String _data = data;
                    ThreadUtil.runInThread(new Runnable(){

                        @Override
                        public void run() {
                            AppController.getSettings().getFileCache().getEntry("engine/formobile/sticker_sets_tags.txt").write(_data, false);
                        }
                    });
                }
                // Continues with updateStickerSetsExtended whether or not the body was cached. Its
                // set parsing resolves ids through the store's getMode and getMap after these
                // loads.
                RemoteConfigUpdater.this.updateStickerSetsExtended();
                return true;
            }
        });
        http.setErrorListener(new HttpRequest.ErrorListener(){

            @Override
            public void onError(Throwable e) {
                h_2.a.e("updateStickerSetsCategories", "failed via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                ProxyManager.recordSuccessFor(lastHost);
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException e1) {
                    h_2.a.f("Thread", "sleep", e1);
                }
                RemoteConfigUpdater.this.updateStickerSets();
            }
        });
        if (AppController.getSettings().getFileCache().getEntry("engine/formobile/sticker_sets_tags.txt").exists() && System.currentTimeMillis() - AppController.getSettings().getFileCache().getEntry("engine/formobile/sticker_sets_tags.txt").lastModified() < this.cacheMaxAgeMs) {
            try {
                http.getResponseHandler().onResponse(AppController.getSettings().getFileCache().getEntry("engine/formobile/sticker_sets_tags.txt").readText());
            }
            catch (Exception e2) {
                h_2.a.f("updateStickerSetsCategories", "cache read error", e2);
                http.send();
            }
        } else {
            http.send();
        }
    }

    /**
     * Last step of the main chain. It builds StickerSet objects from the JSON map with
     * parseExtendedStickerSets and passes the list to store.addGame.
     */
    void updateStickerSetsExtended() {
        String host = LobbyConnection.buildHandshakeKey();
        final String lastHost = host;
        HttpRequest http = new HttpRequest("GET", lastHost + "engine/formobile/sticker_sets_extended.txt", true);
        http.setResponseHandler(new HttpRequest.ResponseInterceptor(){

            @Override
            public boolean onResponse(String data) {
                if (data.length() == 0) {
                    h_2.a.e("updateStickerSetsExtended", "empty response via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordFailureFor(lastHost);
                    ThreadUtil.runDelayedInThread(1000L, new Runnable(){

                        @Override
                        public void run() {
                            RemoteConfigUpdater.this.updateStickerSetsExtended();
                        }
                    });
                    return false;
                }
                // The store receives the list even when it is empty. Success means the list's f
                // field is positive.
                c_2 result = RemoteConfigUpdater.this.parseExtendedStickerSets(data);
                RemoteConfigUpdater.this.store.addGame(result);
                if (result.f > 0) {
                    ProxyManager.recordSuccessFor(lastHost);
                    h_2.a.d("updateStickerSetsExtended", "done (" + result.f + " sets) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    final String _data = data;
                    ThreadUtil.runInThread(new Runnable(){

                        @Override
                        public void run() {
                            AppController.getSettings().getFileCache().getEntry("engine/formobile/sticker_sets_extended.txt").write(_data, false);
                        }
                    });
                } else {
                    ProxyManager.recordFailureFor(lastHost);
                    h_2.a.e("updateStickerSetsExtended", "done (" + result.f + " sets) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                }
                // Nothing further is started, so the main chain ends here.
                return true;
            }
        });
        http.setErrorListener(new HttpRequest.ErrorListener(){

            @Override
            public void onError(Throwable e) {
                h_2.a.e("updateStickerSetsExtended", "failed via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                ProxyManager.recordFailureFor(lastHost);
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException e1) {
                    h_2.a.f("Thread", "sleep", e1);
                }
                RemoteConfigUpdater.this.updateStickerSets();
            }
        });
        if (AppController.getSettings().getFileCache().getEntry("engine/formobile/sticker_sets_extended.txt").exists() && System.currentTimeMillis() - AppController.getSettings().getFileCache().getEntry("engine/formobile/sticker_sets_extended.txt").lastModified() < this.cacheMaxAgeMs) {
            try {
                http.getResponseHandler().onResponse(AppController.getSettings().getFileCache().getEntry("engine/formobile/sticker_sets_extended.txt").readText());
            }
            catch (Exception e2) {
                h_2.a.f("updateStickerSetsExtended", "cache read error", e2);
                http.send();
            }
        } else {
            http.send();
        }
    }

    /**
     * Handles transparent nicks the same way as updateInvisibleNicks, with its own file and the
     * same hourly time parameter. The sorted names go to store.markRecommended, and the method
     * then starts updateRotatingNicks.
     */
    void updateTransparentNicks() {
        String time = new SimpleDateFormat("yyyyMMddHH").format(AppController.getSettings().getCalendar().getTime());
        String host = LobbyConnection.buildHandshakeKey();
        final String lastHost = host;
        // As with invisible nicks, the hourly parameter appears only in the URL and not in the
        // cache entry name.
        HttpRequest http = new HttpRequest("GET", lastHost + "engine/formobile/transparentnicks.js?time=" + time, true);
        http.setResponseHandler(new HttpRequest.ResponseInterceptor(){

            @Override
            public boolean onResponse(String data) {
                if (data.length() == 0) {
                    h_2.a.e("updateTransparentNicks", "empty response via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordFailureFor(lastHost);
                    ThreadUtil.runDelayedInThread(1000L, new Runnable(){

                        @Override
                        public void run() {
                            RemoteConfigUpdater.this.updateTransparentNicks();
                        }
                    });
                    return false;
                }
                // Empty '' entries are dropped, and the rest are sorted by natural String order
                // before they reach the store.
                c_2 tempArray = RemoteConfigUpdater.this.parseSingleQuotedList(data);
                String[] names = (String[])tempArray.u(String.class);
                Arrays.sort(names);
                RemoteConfigUpdater.this.store.markRecommended(names);
                if (names.length > 0) {
                    h_2.a.d("updateTransparentNicks", "done (" + names.length + " skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordSuccessFor(lastHost);
                    final String _data = data;
                    ThreadUtil.runInThread(new Runnable(){

                        @Override
                        public void run() {
                            AppController.getSettings().getFileCache().getEntry("engine/formobile/transparentnicks.js").write(_data, false);
                        }
                    });
                } else {
                    ProxyManager.recordFailureFor(lastHost);
                    h_2.a.e("updateTransparentNicks", "done (" + names.length + " skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                }
                // Continues with updateRotatingNicks.
                RemoteConfigUpdater.this.updateRotatingNicks();
                return true;
            }
        });
        http.setErrorListener(new HttpRequest.ErrorListener(){

            @Override
            public void onError(Throwable e) {
                h_2.a.e("updateTransparentNicks", "failed via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                ProxyManager.recordFailureFor(lastHost);
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException e1) {
                    h_2.a.f("Thread", "sleep", e1);
                }
                RemoteConfigUpdater.this.updateTransparentNicks();
            }
        });
        if (AppController.getSettings().getFileCache().getEntry("engine/formobile/transparentnicks.js").exists() && System.currentTimeMillis() - AppController.getSettings().getFileCache().getEntry("engine/formobile/transparentnicks.js").lastModified() < this.cacheMaxAgeMs) {
            try {
                http.getResponseHandler().onResponse(AppController.getSettings().getFileCache().getEntry("engine/formobile/transparentnicks.js").readText());
            }
            catch (Exception e2) {
                h_2.a.f("updateTransparentNicks", "cache read error", e2);
                http.send();
            }
        } else {
            http.send();
        }
    }

    /**
     * Reads the body into a HashMap with y_2 and copies each entry into an i0_2, using the key's
     * string form and casting the value to c_2. A value of any other type throws
     * ClassCastException. Entries are copied in HashMap iteration order, which is unspecified.
     */
    public i0_2 parseColorGroups(String data) {
        y_2 mapper = new y_2();
        HashMap map = (HashMap)mapper.b(HashMap.class, data);
        i0_2 colorGroups = new i0_2();
        for (Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
            colorGroups.j(entry.getKey().toString(), (c_2)entry.getValue());
        }
        return colorGroups;
    }

    /**
     * Starts the three chains one after another: nick data, clan data and chat colours. When cache
     * files are fresh, a chain's handlers run synchronously, so the earlier chain may get through
     * several steps before the next one starts. Otherwise each chain moves on as its responses
     * arrive.
     */
    public void updateAll() {
        this.updateNicksIds();
        this.updateClansIds();
        this.updateChatColors();
    }

    /**
     * Parses a six-section nick document separated by "//splitter". It builds the nick list, a
     * colour map and four name-to-id maps, hands them together to store.applyServerSettings and
     * then starts updateInvisibleNicks.
     */
    void updateAnimatedNicks() {
        String host = LobbyConnection.buildHandshakeKey();
        final String lastHost = host;
        HttpRequest http = new HttpRequest("GET", lastHost + "engine/formobile/animated_new.js", true);
        http.setResponseHandler(new HttpRequest.ResponseInterceptor(){

            @Override
            public boolean onResponse(String data) {
                if (data.length() == 0) {
                    h_2.a.e("updateAnimatedNicks", "empty response via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordFailureFor(lastHost);
                    ThreadUtil.runDelayedInThread(1000L, new Runnable(){

                        @Override
                        public void run() {
                            RemoteConfigUpdater.this.updateAnimatedNicks();
                        }
                    });
                    return false;
                }
                // String.split treats the separator as a regex, but it contains no special
                // characters and so matches literally. Trailing empty sections are dropped, so a
                // body ending with the separator yields fewer than six parts.
                String[] parts = data.split("//splitter");
                // A body with any other section count skips the store and the cache and reports
                // nothing to ProxyManager. It moves straight on to updateInvisibleNicks, so the
                // chain continues without a retry.
                if (parts.length != 6) {
                    h_2.a.e("updateAnimatedNicks", "//splitter parts != 6");
                    RemoteConfigUpdater.this.updateInvisibleNicks();
                    return false;
                }
                // Section 0 holds the quoted names whose count decides success and logging.
                c_2 nicks = RemoteConfigUpdater.this.parseSingleQuotedList(parts[0]);
                i0_2 colors = new i0_2();
                // Section 1 is read as alternating quoted entries. Positions 0 and 1 form the
                // first pair, 2 and 3 the next, and each pair is passed to colors.j.
                c_2 colData = RemoteConfigUpdater.this.parseSingleQuotedList(parts[1]);
                for (int i = 0; i < colData.f; i += 2) {
                    colors.j((String)colData.get(i), (String)colData.get(i + 1));
                }
                i0_2 basic = new i0_2();
                // Sections 2 to 5 each hold quoted names followed by semicolon-terminated ids,
                // paired by position: "'ann',3;'bob',8;" pairs ann with 3 and bob with 8. Names
                // and ids must appear in the same order and number.
                c_2 basicNicks = RemoteConfigUpdater.this.parseSingleQuotedList(parts[2]);
                IntArray basicIds = RemoteConfigUpdater.this.parseSemicolonTerminatedIntList(parts[2]);
                for (int i = 0; i < basicNicks.f; ++i) {
                    basic.j((String)basicNicks.get(i), basicIds.e(i));
                }
                i0_2 registered = new i0_2();
                c_2 registeredNicks = RemoteConfigUpdater.this.parseSingleQuotedList(parts[3]);
                IntArray registeredIds = RemoteConfigUpdater.this.parseSemicolonTerminatedIntList(parts[3]);
                for (int i = 0; i < registeredNicks.f; ++i) {
                    registered.j((String)registeredNicks.get(i), registeredIds.e(i));
                }
                i0_2 vip = new i0_2();
                c_2 vipNicks = RemoteConfigUpdater.this.parseSingleQuotedList(parts[4]);
                IntArray vipIds = RemoteConfigUpdater.this.parseSemicolonTerminatedIntList(parts[4]);
                for (int i = 0; i < vipNicks.f; ++i) {
                    vip.j((String)vipNicks.get(i), vipIds.e(i));
                }
                i0_2 premium = new i0_2();
                c_2 premiumNicks = RemoteConfigUpdater.this.parseSingleQuotedList(parts[5]);
                IntArray premiumIds = RemoteConfigUpdater.this.parseSemicolonTerminatedIntList(parts[5]);
                for (int i = 0; i < premiumNicks.f; ++i) {
                    premium.j((String)premiumNicks.get(i), premiumIds.e(i));
                }
                // The argument order differs from the section order. Section 3 is passed before
                // section 2, followed by sections 4 and 5.
                RemoteConfigUpdater.this.store.applyServerSettings(nicks, colors, registered, basic, vip, premium);
                if (nicks.f > 0) {
                    h_2.a.d("updateAnimatedNicks", "done (" + nicks.f + " skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordSuccessFor(lastHost);
                    final String _data = data;
                    ThreadUtil.runInThread(new Runnable(){

                        @Override
                        public void run() {
                            AppController.getSettings().getFileCache().getEntry("engine/formobile/animated_new.js").write(_data, false);
                        }
                    });
                } else {
                    ProxyManager.recordFailureFor(lastHost);
                    h_2.a.e("updateAnimatedNicks", "done (" + nicks.f + " skins) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                }
                // Continues with updateInvisibleNicks, the same step the malformed-body branch
                // jumps to.
                RemoteConfigUpdater.this.updateInvisibleNicks();
                return true;
            }
        });
        http.setErrorListener(new HttpRequest.ErrorListener(){

            @Override
            public void onError(Throwable e) {
                h_2.a.e("updateAnimatedNicks", "failed via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                ProxyManager.recordFailureFor(lastHost);
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException e1) {
                    h_2.a.f("Thread", "sleep", e1);
                }
                RemoteConfigUpdater.this.updateServerskinsPers();
            }
        });
        if (AppController.getSettings().getFileCache().getEntry("engine/formobile/animated_new.js").exists() && System.currentTimeMillis() - AppController.getSettings().getFileCache().getEntry("engine/formobile/animated_new.js").lastModified() < this.cacheMaxAgeMs) {
            try {
                http.getResponseHandler().onResponse(AppController.getSettings().getFileCache().getEntry("engine/formobile/animated_new.js").readText());
            }
            catch (Exception e2) {
                h_2.a.f("updateAnimatedNicks", "cache read error", e2);
                http.send();
            }
        } else {
            http.send();
        }
    }

    /**
     * Tries the v2 chat colour file first and falls back to updateColoredChatNicks when the body
     * is empty, the store does not accept it, or the request fails. It never calls itself again.
     */
    void updateChatColors() {
        String host = LobbyConnection.buildHandshakeKey();
        final String lastHost = host;
        HttpRequest http = new HttpRequest("GET", lastHost + "engine/formobile/chatcolors-v2.json", true);
        http.setResponseHandler(new HttpRequest.ResponseInterceptor(){

            @Override
            public boolean onResponse(String data) {
                if (data.length() == 0) {
                    // Unlike the other updates, an empty body neither waits nor retries; the
                    // fallback starts at once.
                    h_2.a.e("updateChatColors", "empty response");
                    ProxyManager.recordFailureFor(lastHost);
                    RemoteConfigUpdater.this.updateColoredChatNicks();
                    return false;
                }
                // store.applyServerCode decides whether the body is in the v2 format. When it
                // returns false, the flat file is fetched instead, ProxyManager gets no report
                // from this handler and nothing is cached.
                if (!RemoteConfigUpdater.this.store.applyServerCode(data)) {
                    h_2.a.e("updateChatColors", "payload is not v2, falling back to the flat file");
                    RemoteConfigUpdater.this.updateColoredChatNicks();
                    return true;
                }
                // The logged highlight count comes from the store's current BadgeRegistry.BadgeSet
                // after the body has been applied, not from the body itself.
                BadgeRegistry.BadgeSet current = RemoteConfigUpdater.this.store.getCurrent();
                h_2.a.d("updateChatColors", "done (" + current.getHighlightCount() + " highlights) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                ProxyManager.recordSuccessFor(lastHost);
                final String _data = data;
                ThreadUtil.runInThread(new Runnable(){

                    @Override
                    public void run() {
                        AppController.getSettings().getFileCache().getEntry("engine/formobile/chatcolors-v2.json").write(_data, false);
                    }
                });
                return true;
            }
        });
        // There is no sleep here: a network failure falls back to the flat file immediately.
        http.setErrorListener(new HttpRequest.ErrorListener(){

            @Override
            public void onError(Throwable t) {
                h_2.a.e("updateChatColors", "failed via " + lastHost.replace("https://", ""));
                ProxyManager.recordFailureFor(lastHost);
                RemoteConfigUpdater.this.updateColoredChatNicks();
            }
        });
        // A fresh cached v2 file goes through applyServerCode like a downloaded one, so a cached
        // copy the store rejects still leads to the fallback.
        if (AppController.getSettings().getFileCache().getEntry("engine/formobile/chatcolors-v2.json").exists() && System.currentTimeMillis() - AppController.getSettings().getFileCache().getEntry("engine/formobile/chatcolors-v2.json").lastModified() < this.cacheMaxAgeMs) {
            try {
                http.getResponseHandler().onResponse(AppController.getSettings().getFileCache().getEntry("engine/formobile/chatcolors-v2.json").readText());
            }
            catch (Exception e) {
                h_2.a.f("updateChatColors", "cache read error", e);
                http.send();
            }
        } else {
            http.send();
        }
    }

    /**
     * Last step of the clan chain. It collects every digit run in the body as a clan id, sorts the
     * ids in ascending order and passes them to store.markClanTransparent; nothing follows.
     */
    void updateClanTransparentNicks() {
        String host = LobbyConnection.buildHandshakeKey();
        final String lastHost = host;
        HttpRequest http = new HttpRequest("GET", lastHost + "engine/formobile/clantransparentnicks.js", true);
        http.setResponseHandler(new HttpRequest.ResponseInterceptor(){

            @Override
            public boolean onResponse(String data) {
                if (data.length() == 0) {
                    h_2.a.e("updateClanTransparentNicks", "empty response via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordFailureFor(lastHost);
                    ThreadUtil.runDelayedInThread(1000L, new Runnable(){

                        @Override
                        public void run() {
                            RemoteConfigUpdater.this.updateClanTransparentNicks();
                        }
                    });
                    return false;
                }
                // Any separator is accepted between ids, and a minus sign is ignored, as in
                // parseIntList.
                IntArray clanIds = RemoteConfigUpdater.this.parseIntList(data);
                int[] ids = clanIds.m();
                // For the ids 42, 7 and 19, the store receives [7, 19, 42].
                Arrays.sort(ids);
                RemoteConfigUpdater.this.store.markClanTransparent(ids);
                if (ids.length > 0) {
                    h_2.a.d("updateClanTransparentNicks", "done (" + ids.length + " clans) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                    ProxyManager.recordSuccessFor(lastHost);
                    final String _data = data;
                    ThreadUtil.runInThread(new Runnable(){

                        @Override
                        public void run() {
                            AppController.getSettings().getFileCache().getEntry("engine/formobile/clantransparentnicks.js").write(_data, false);
                        }
                    });
                } else {
                    ProxyManager.recordFailureFor(lastHost);
                    h_2.a.e("updateClanTransparentNicks", "done (" + ids.length + " clans) via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                }
                // Returns without starting another update, so the clan chain ends here.
                return true;
            }
        });
        http.setErrorListener(new HttpRequest.ErrorListener(){

            @Override
            public void onError(Throwable e) {
                ProxyManager.recordFailureFor(lastHost);
                h_2.a.e("updateClanTransparentNicks", "failed via " + lastHost.replace("https://", "").replace(".configserver.example/", ""));
                try {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException e1) {
                    h_2.a.f("Thread", "sleep", e1);
                }
                RemoteConfigUpdater.this.updateClanTransparentNicks();
            }
        });
        if (AppController.getSettings().getFileCache().getEntry("engine/formobile/clantransparentnicks.js").exists() && System.currentTimeMillis() - AppController.getSettings().getFileCache().getEntry("engine/formobile/clantransparentnicks.js").lastModified() < this.cacheMaxAgeMs) {
            try {
                http.getResponseHandler().onResponse(AppController.getSettings().getFileCache().getEntry("engine/formobile/clantransparentnicks.js").readText());
            }
            catch (Exception e2) {
                h_2.a.f("updateClanTransparentNicks", "cache read error", e2);
                http.send();
            }
        } else {
            http.send();
        }
    }
}

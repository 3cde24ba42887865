/*
 * Keeps the client's game modes, its server list, the latest build number and notes, and the
 * running daily quest, each filled by a GET request against the base URL from
 * LobbyConnection.buildHandshakeKey. Each update method keeps its in-flight request in a field,
 * returns at once while that field is set, and clears it in the request's destroyer, so only one
 * request of each kind runs at a time. The constructor builds the fixed mode list and a second
 * later fetches servers, mode descriptions, version.json and the quest file. A finished server
 * fetch then triggers the domains fetch, and a failed version.json falls back to version.txt.
 * Requests report success or failure to ProxyManager for their base URL, and getters return null
 * or -1 while their request is still loading.
 */
package app.game;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import app.core.AppController;
import app.core.Platform;
import app.core.ThreadUtil;

import app.login.HttpRequest;
import app.login.LobbyConnection;
import app.login.ProxyManager;

import z1.c_2;
import z1.z_2;
import z1.y_2;
import z1.a0_2;

public class GameModeManager {
    /**
     * Built once in the constructor; later fetches only change the descriptions of these GameMode
     * objects, and servers refer to the same objects.
     */
    private c_2 gameModes = new c_2();
    /**
     * Replaced as a whole by request callbacks rather than edited in place, and updateDomains
     * reads it through a local copy; null until the first server fetch stores a list.
     */
    private volatile c_2 servers;
    /**
     * A non-null field marks a request still running and makes its update method return early;
     * each destroyer sets its field back to null.
     */
    private HttpRequest serversRequest, domainsRequest, versionTxtRequest, gameModesRequest, dqRequest, versionJsonRequest;
    /**
     * Latest build number from version.json or version.txt; a value above 51070 makes the finish
     * listeners show the update notice.
     */
    private int versionCode;
    private boolean updateRequired;
    private int minVersion;
    private String versionUrl;
    private String versionNotes;
    /**
     * Trimmed text of the quest file, held by the response handler until the finish listener
     * parses it.
     */
    private String dqRaw;
    /**
     * Seconds left on the active and the next quest, counted down once per second by the timers
     * started in updateDq.
     */
    public int dqTimerFirst,dqTimerSecond;
    /**
     * Key of the running quest; empty when none runs.
     */
    private String activeDq = "";
    private String nextDq = "";

    public GameModeManager() {

        gameModes.add(new GameMode("PVP","PvP Arena"));
        // SPECIAL goes second, right after PVP, and the New Year setting wins when both seasonal
        // settings are on.
        if (AppController.getSettings().isNewYearSpecialEnabled()) {
            gameModes.add(new GameMode("SPECIAL", "New Year Special"));
        } else if (AppController.getSettings().isGiganticSpecialEnabled()){
            gameModes.add(new GameMode("SPECIAL", "Gigantic Special"));
        }
        gameModes.add(new GameMode("FFA","FFA"));
        gameModes.add(new GameMode("SNAKEHERO","Snake Hero"));
        gameModes.add(new GameMode("OVERLIMIT","Over Limit"));
        gameModes.add(new GameMode("SUPERNOVA","SuperNova"));
        gameModes.add(new GameMode("MINIONWARS","Minion Wars"));
        gameModes.add(new GameMode("HARDCORE","HardCore FFA"));
        gameModes.add(new GameMode("MEGASPLIT","MegaSplit FFA"));
        gameModes.add(new GameMode("MEGASPLIT5K","MegaSplit 5K"));

        gameModes.add(new GameMode("BATTLEROYALE","Battle Royale"));
        gameModes.add(new GameMode("EGGHUNT","Egg Hunt"));
        gameModes.add(new GameMode("SELFFEED","Self Feed"));
        gameModes.add(new GameMode("FASTFOOD","FastFood FFA"));
        gameModes.add(new GameMode("DUAL","Dual Mode"));
        gameModes.add(new GameMode("TEAM","TEAM"));
        gameModes.add(new GameMode("TEAMBASEDEFEND","Team Base Defend"));
        gameModes.add(new GameMode("CRAZYSPLIT","CrazySplit"));
        gameModes.add(new GameMode("EXPERIMENTAL","EXPERIMENTAL"));
        gameModes.add(new GameMode("HARDCOREEXP","HardCore EXP"));
        gameModes.add(new GameMode("ARENA","ARENA"));
        gameModes.add(new GameMode("FATBOY-ARENA","FATBOY ARENA"));
        gameModes.add(new GameMode("SNAKERDISH","SnakerDish"));
        gameModes.add(new GameMode("CRAZY-FFA","CRAZY FFA"));
        gameModes.add(new GameMode("ONESHOT","OneShot"));
        gameModes.add(new GameMode("DEATHMATCH","DEATHMATCH"));
        gameModes.add(new GameMode("SPACE","Space Invaders"));
        gameModes.add(new GameMode("ZOMBIE-FFA","ZOMBIE"));
        gameModes.add(new GameMode("VIRUSWARSFFA","Virus Wars FFA"));
        gameModes.add(new GameMode("KRAKEN","Kraken"));
        gameModes.add(new GameMode("BLACKHOLE","Black Hole"));
        gameModes.add(new GameMode("EATFORSPEED","Eat For Speed"));

        // updateServers builds its skin test server only when it finds a mode with this key in the
        // list.
        gameModes.add(new GameMode("CLANHOUSE","ClanHouse"));

        // The first fetches run on another thread one second after construction; a getServers call
        // made earlier starts the server fetch itself, and the later updateServers then returns if
        // that fetch is still running.
        ThreadUtil.runDelayedInThread(1000, new Runnable() {
            @Override
            public void run() {
                updateServers();
                updateGameModes();
                updateVersionJson();
                updateDq();
            }
        });
    }

    /**
     * Collects the text between each pair of double quotes, shortest match first, so "a b" "c d"
     * gives two entries. Empty pairs are skipped, and each kept string is passed through z_2's
     * parse and stored as its toString.
     */
    private c_2 parseQuotedStrings(String dq) {
        Pattern textPattern = Pattern.compile("\".*?\"");
        Matcher matcher = textPattern.matcher(dq);
        c_2 quotedStringList = new c_2(true,64);
        while (matcher.find()) {
            String s = matcher.group();
            s = s.substring(1,s.length() - 1);
            if (s.length() != 0) {
                a0_2 json = new z_2().parse(s);
                quotedStringList.add(json.toString());
            }
        }
        return quotedStringList;
    }

    /**
     * Used when version.json fails; it reads a plain-text build number, from a separate file on
     * iOS, and returns at once while an earlier version.txt request is still running.
     */
    private synchronized void checkVersionTxt() {
        if (versionTxtRequest != null) return;
        String customVersionPath = "engine/formobile/version.txt";
        if (Platform.isIos()) customVersionPath = "engine/formobile/version-ios.txt";
        final String baseUrl = LobbyConnection.buildHandshakeKey();
        versionTxtRequest = new HttpRequest("GET", baseUrl + customVersionPath);
        versionTxtRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
            @Override
            public boolean onResponse(String responseText) {
                String normalized = responseText.trim();
                // A trailing x marks the build as mandatory: "51100x" sets updateRequired and
                // leaves 51100 to parse.
                if (normalized.endsWith("x")) {
                    updateRequired = true;
                    normalized = normalized.substring(0, normalized.length() - 1);
                }
                // Text other than digits with an optional trailing x makes parseInt throw a
                // NumberFormatException here.
                versionCode = Integer.parseInt(normalized);
                return true;
            }
        });
        versionTxtRequest.setFinishListener(new HttpRequest.FinishListener() {
            @Override
            public void onFinish() {
                ProxyManager.recordSuccessFor(baseUrl);
                // With versionCode 51100 this is true and the notice is posted to the main thread;
                // 51070 or less only logs.
                boolean needed = 51070 < versionCode;
                if (needed) {
                    Gdx.app.d("updateGameVersionCode","new version is available (" + versionCode + ") via "
                            + baseUrl.replace("https://","").replace(".gamemirror.example/",""));
                    ThreadUtil.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            AppController.getVpn().getUpdateNotifier().notifyNewVersion();
                        }
                    });
                } else {
                    Gdx.app.d("updateGameVersionCode","up to date (" + versionCode + ") via "
                            + baseUrl.replace("https://","").replace(".gamemirror.example/",""));
                }
            }
        });
        versionTxtRequest.setErrorListener(new HttpRequest.ErrorListener() {
            @Override
            public void onError(Throwable s) {
                ProxyManager.recordFailureFor(baseUrl);
                Gdx.app.e("gameVersionCodeRequest", "failed via "
                        + baseUrl.replace("https://","").replace(".gamemirror.example/",""));
            }
        });
        versionTxtRequest.setDestroyer(new HttpRequest.Destroyable() {
            @Override
            public void destroy() {
                versionTxtRequest = null;
            }
        });
        versionTxtRequest.send();
    }

    public synchronized c_2 getGameModes() {
        return gameModes;
    }

    /**
     * Returns null in two cases: while a server fetch runs, and when no list exists yet, in which
     * case it starts a fetch. Callers poll until a list comes back; after a failed fetch that list
     * holds only the skin test server.
     */
    public synchronized c_2 getServers() {
        if (serversRequest != null) {
            return null;
        }
        if (servers == null) {
            updateServers();
            return null;
        }
        return servers;
    }

    /**
     * Builds a new list on each call, holding the servers whose GameMode equals mode in list
     * order; null whenever getServers returns null.
     */
    public synchronized c_2 getServersForMode(GameMode mode) {
        c_2 allServers = getServers();
        if (allServers == null) return null;
        c_2 result = new c_2();
        Iterator<GameServer> iterator = allServers.iterator();
        while (iterator.hasNext()) {
            GameServer s = iterator.next();
            if (s.getMode().equals(mode)) {
                result.add(s);
            }
        }
        return result;
    }

    public synchronized int getVersionCode() {
        // Returns -1 while either version request runs, so a pending answer can be told from a
        // real build number; returns 0 before any version request has answered.
        if(versionTxtRequest!=null || versionJsonRequest != null) return -1;
        return this.versionCode;
    }
    public synchronized String getVersionNotes() {
        return this.versionNotes;
    }
    /**
     * Matches stats ignoring case and keeps scanning after a hit, so with duplicates the last
     * match wins; null while the list is loading or when nothing matches.
     */
    public GameServer findServer(String stats) {
        c_2 list = this.getServers();
        GameServer founded = null;
        if (list == null) return null;
        Iterator<GameServer> it = list.iterator();
        while (it.hasNext()){
            GameServer e = it.next();
            if(e.getStats().equalsIgnoreCase(stats)) founded = e;
        }
        return founded;
    }

    /** A server of the given mode, or null when the list has none (ScreenManager2.connectAsync). */
    public GameServer findServer(GameMode mode) {
        c_2 servers = getServersForMode(mode);
        // Takes the first entry of the filtered list, so the order built by updateServers decides
        // which server is chosen.
        return (servers == null || servers.size == 0) ? null : (GameServer) servers.get(0);
    }

    public synchronized String getVersionUrl() {
        return this.versionUrl;
    }
    public synchronized boolean isServersLoading() {
        return this.serversRequest != null;
    }

    /**
     * Set by either version handler: from the x suffix of version.txt or from the min value of
     * version.json.
     */
    public boolean isUpdateRequired() {
        return updateRequired;
    }

    /**
     * Applies the domains file to the current server list. Its JSON object maps domain keys to
     * domains, and each server whose domain key equals a key gets that value; the servers
     * request's destroyer calls this, so the list it edits is the one just fetched.
     */
    public synchronized void updateDomains() {
        if (this.domainsRequest != null) return;
        final String baseUrl = LobbyConnection.buildHandshakeKey();
        String url = baseUrl + "engine/formobile/domains.txt";
        this.domainsRequest = new HttpRequest("GET", url, true);
        this.domainsRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
            @Override
            public boolean onResponse(String responseText) {
                HashMap<?, ?> response = (HashMap<?, ?>) new y_2()
                        .fromJson(HashMap.class, responseText);
                // Reads the volatile field once so a concurrent replacement can't swap the list
                // mid-loop; with no servers nothing changes, but the fetch is still recorded as a
                // success.
                c_2 localServers = servers;
                int updatedCount = 0;
                if (localServers != null && localServers.size > 0) {
                    for (Map.Entry<?, ?> next : response.entrySet()) {
                        for (int i = 0; i < localServers.size; i++) {
                            GameServer server = (GameServer) localServers.get(i);
                            // Keys are compared as exact strings; several servers may share one
                            // key, and each one is counted in updatedCount.
                            if (server.getDomainKey().equals(String.valueOf(next.getKey()))) {
                                updatedCount++;
                                server.setDomain(String.valueOf(next.getValue()));
                            }
                        }
                    }
                }
                ProxyManager.recordSuccessFor(baseUrl);
                Gdx.app.d("domainsUpdating", "done (" + updatedCount + " domains) via " + baseUrl.replace("https://","").replace(".gamemirror.example/",""));
                return true;
            }
        });
        this.domainsRequest.setErrorListener(new HttpRequest.ErrorListener() {
            @Override
            public void onError(Throwable s) {
                ProxyManager.recordFailureFor(baseUrl);
                Gdx.app.e("domainsRequest", "failed via " + baseUrl.replace("https://","").replace(".gamemirror.example/",""));
            }
        });
        this.domainsRequest.setDestroyer(new HttpRequest.Destroyable() {
            @Override
            public void destroy() {
                domainsRequest = null;
            }
        });
        this.domainsRequest.send();
    }

    /**
     * Fetches the quest file; once it finishes, activeDq and nextDq are set from its first two
     * quoted entries, and countdown timers later promote or clear them.
     */
    public synchronized void updateDq() {
        if (dqRequest != null) return;
        final String baseUrl = LobbyConnection.buildHandshakeKey();
        dqRequest = new HttpRequest("GET", baseUrl + "engine/formobile/dqjson.txt");
        dqRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
            @Override
            public boolean onResponse(String responseText) {
                String normalized = responseText.trim();
                normalized.endsWith("x");
                // Kept raw here; parsing waits for the finish listener.
                dqRaw = normalized;
                return true;
            }
        });
        dqRequest.setFinishListener(new HttpRequest.FinishListener() {
            @Override
            public void onFinish() {
                ProxyManager.recordSuccessFor(baseUrl);
                c_2 arrayList = parseQuotedStrings(dqRaw);
                // Both timers reset to 0 so that a file with fewer entries doesn't keep the times
                // from an earlier fetch.
                dqTimerFirst = 0;
                dqTimerSecond = 0;
                Gdx.app.d("updateDQ","Total DQs: " + arrayList.size + " via " + baseUrl.replace("https://","").replace(".gamemirror.example/",""));
                if (arrayList.size > 0) {
                    // Entries are split on single spaces: token 0 becomes the quest key and token
                    // 5 an integer times 60 minus 120, so a token of 10 gives 480 ticks. An entry
                    // with fewer than six tokens throws ArrayIndexOutOfBoundsException.
                    String[] dq = ((String)arrayList.get(0)).split(" ");
                    activeDq = dq[0];
                    dqTimerFirst = Integer.parseInt(dq[5]) * 60 - 120;
                }
                // The second entry fills nextDq and dqTimerSecond the same way.
                if (arrayList.size > 1) {
                    String[] dq = ((String)arrayList.get(1)).split(" ");
                    nextDq = dq[0];
                    dqTimerSecond = Integer.parseInt(dq[5]) * 60 - 120;
                }
                // counts both timers down once per second; when the first ends, the next DQ becomes active
                final Timer t = new Timer(true);
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        --dqTimerFirst;
                        // The second countdown also runs during the first, so with 480 and 1080
                        // the next quest has 600 ticks left when it takes over.
                        if (dqTimerSecond > 0) --dqTimerSecond;
                        if (dqTimerFirst <= 0) {
                            t.cancel();
                            if (nextDq.length() > 0) {
                                activeDq = nextDq;
                                nextDq = "";
                                // A new daemon timer for the next quest, because the first timer
                                // was cancelled above from inside its own task.
                                final Timer t = new Timer(true);
                                TimerTask timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        --dqTimerSecond;
                                        if (dqTimerSecond <= 0) {
                                            t.cancel();
                                            activeDq = "";
                                        }
                                    }
                                };
                                t.scheduleAtFixedRate(timerTask, 1000, 1000);
                            } else {
                                // With no next quest waiting, the active key is cleared when the
                                // first countdown ends.
                                activeDq = "";
                            }
                        }
                    }
                };
                t.scheduleAtFixedRate(timerTask, 1000, 1000);
            }
        });
        dqRequest.setErrorListener(new HttpRequest.ErrorListener() {
            @Override
            public void onError(Throwable s) {
                ProxyManager.recordFailureFor(baseUrl);
                Gdx.app.e("DQRequest", "failed");
            }
        });
        dqRequest.setDestroyer(new HttpRequest.Destroyable() {
            @Override
            public void destroy() {
                dqRequest = null;
            }
        });
        dqRequest.send();
    }

    /**
     * Fetches descriptions for the fixed modes in the settings language; any language other than
     * RU, FR and NL uses the English file.
     */
    public synchronized void updateGameModes() {
        if (this.gameModesRequest != null) return;
        final String baseUrl = LobbyConnection.buildHandshakeKey();
        String url;
        switch (AppController.getSettings().getLanguage()) {
            case RU:
                url = baseUrl + "engine/formobile/gamemodes_ru.txt";
                break;
            case FR:
                url = baseUrl + "engine/formobile/gamemodes_fr.txt";
                break;
            case NL:
                url = baseUrl + "engine/formobile/gamemodes_nl.txt";
                break;
            default:
                url = baseUrl + "engine/formobile/gamemodes_en.txt";
                break;
        }
        this.gameModesRequest = new HttpRequest("GET", url, true);
        this.gameModesRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
            @Override
            public boolean onResponse(String responseText) {
                HashMap<?, ?> response = (HashMap<?, ?>) new y_2()
                        .fromJson(HashMap.class, responseText);
                // A null result from y_2 counts as a failure: it is recorded, another
                // updateGameModes is posted to the main thread, and false is returned.
                if (response == null) {
                    ProxyManager.recordFailureFor(baseUrl);
                    Gdx.app.e("gameModesRequest", "failed via " + baseUrl.replace("https://","").replace(".gamemirror.example/",""));
                    ThreadUtil.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            updateGameModes();
                        }
                    });
                    return false;
                }
                // Each JSON key is matched against modeKey ignoring case; keys with no mode are
                // ignored, and modes missing from the file keep their current descriptions.
                for (Map.Entry<?, ?> next : response.entrySet()) {
                    for (int i = 0; i < gameModes.size; i++) {
                        GameMode mode = (GameMode) gameModes.get(i);
                        if (mode.getModeKey().equalsIgnoreCase(String.valueOf(next.getKey()))) {
                            mode.setDescription(String.valueOf(next.getValue()));
                        }
                    }
                }
                ProxyManager.recordSuccessFor(baseUrl);
                Gdx.app.d("gameModesUpdating", "done (" + gameModes.size + " modes) via " + baseUrl.replace("https://","").replace(".gamemirror.example/",""));
                return true;
            }
        });
        this.gameModesRequest.setErrorListener(new HttpRequest.ErrorListener() {
            @Override
            public void onError(Throwable s) {
                ProxyManager.recordFailureFor(baseUrl);
                Gdx.app.e("gameModesRequest", "failed via " + baseUrl.replace("https://","").replace(".gamemirror.example/",""));
                // Retries by posting another updateGameModes to the main thread.
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        updateGameModes();
                    }
                });
            }
        });
        this.gameModesRequest.setDestroyer(new HttpRequest.Destroyable() {
            @Override
            public void destroy() {
                gameModesRequest = null;
            }
        });
        this.gameModesRequest.send();
    }

    /**
     * Reads version.json: the section for this platform (ios, android or pc) gives latest, min and
     * url, and an optional notes object gives release notes per language. A request error falls
     * back to version.txt.
     */
    public synchronized void updateVersionJson() {
        if (versionJsonRequest != null) return;
        final String baseUrl = LobbyConnection.buildHandshakeKey();
        String jsonPath = "engine/formobile/version.json";
        versionJsonRequest = new HttpRequest("GET", baseUrl + jsonPath);
        versionJsonRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
            @Override
            public boolean onResponse(String responseText) {
                a0_2 root = new z_2().parse(responseText);
                String platformKey;
                if (Platform.isIos())
                    platformKey = "ios";
                else if (Platform.isAndroid())
                    platformKey = "android";
                else
                    platformKey = "pc";
                a0_2 platform = root.getChild(platformKey);
                // A missing platform section throws instead of leaving the old values in place.
                if (platform == null) {
                    throw new IllegalStateException("version.json has no '" + platformKey + "' section");
                }
                versionCode = platform.getInt("latest");
                // min defaults to 0, so a file without it never requires an update; url defaults
                // to null.
                minVersion = platform.optInt("min", 0);
                versionUrl = platform.optString("url", null);
                // Overwrites any earlier value: min 51100 sets it and min 51000 clears it.
                updateRequired = 51070 < minVersion;
                a0_2 notes = root.getChild("notes");
                if (notes != null) {
                    // Notes use the lowercased language enum name, so RU looks up ru, with en as
                    // the fallback; without a notes object versionNotes keeps its old value.
                    String lang = AppController.getSettings().getLanguage().toString().toLowerCase();
                    versionNotes = notes.optString(lang, null);
                    if (versionNotes == null) {
                        versionNotes = notes.optString("en", null);
                    }
                }
                return true;
            }
        });
        versionJsonRequest.setFinishListener(new HttpRequest.FinishListener() {
            @Override
            public void onFinish() {
                ProxyManager.recordSuccessFor(baseUrl);
                boolean needed = 51070 < versionCode;
                if (needed) {
                    Gdx.app.d("updateGameVersionCode", "new version is available (" + versionCode
                            + (updateRequired ? ", update required" : "") + ") via json");
                    ThreadUtil.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            AppController.getVpn().getUpdateNotifier().notifyNewVersion();
                        }
                    });
                } else {
                    Gdx.app.d("updateGameVersionCode", "up to date (" + versionCode + ") via json");
                }
            }
        });
        versionJsonRequest.setErrorListener(new HttpRequest.ErrorListener() {
            @Override
            public void onError(Throwable s) {
                Gdx.app.d("updateGameVersionCode", "version.json unavailable, falling back to version.txt");
                // version.txt then becomes the source of versionCode and updateRequired.
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        checkVersionTxt();
                    }
                });
            }
        });
        versionJsonRequest.setDestroyer(new HttpRequest.Destroyable() {
            @Override
            public void destroy() {
                versionJsonRequest = null;
            }
        });
        versionJsonRequest.send();
    }

    /**
     * Downloads the server page for the current language (RU, FR, NL or English), rebuilds the
     * whole list from the elements that carry an id attribute, and swaps it in at once.
     */
    public synchronized void updateServers() {
        if (this.serversRequest != null) return;
        final String baseUrl = LobbyConnection.buildHandshakeKey();
        String url;
        switch (AppController.getSettings().getLanguage()) {
            case RU:
                url = baseUrl + "engine/formobile/serversnew_full_ru.txt";
                break;
            case FR:
                url = baseUrl + "engine/formobile/serversnew_full_fr.txt";
                break;
            case NL:
                url = baseUrl + "engine/formobile/serversnew_full_nl.txt";
                break;
            default:
                url = baseUrl + "engine/formobile/serversnew_full_en.txt";
                break;
        }
        this.serversRequest = new HttpRequest("GET", url, true);
        this.serversRequest.setResponseHandler(new HttpRequest.ResponseInterceptor() {
            @Override
            public boolean onResponse(String responseText) {
                Document doc = Jsoup.parse(responseText);
                Elements elements = doc.getElementsByAttribute("id");
                c_2 arrayList = new c_2();
                // The skin test server is built from a fixed host:port string, tied to the
                // CLANHOUSE mode and placed first; every list this method stores contains it.
                String[] clanhouseHost = "clanhouseskintest.gamehost.example:8080".split(":");
                String clanhouseAddress = clanhouseHost[0];
                int clanhousePotr = Integer.valueOf("clanhouseskintest.gamehost.example:8080".split(":")[1]).intValue();
                for (int i = 0; i < gameModes.size; i++) {
                    GameMode mode = (GameMode) gameModes.get(i);
                    if (mode.getModeKey().equals("CLANHOUSE")) {
                        GameServer gameServer = new GameServer("clanhouseskintest", clanhouseAddress, clanhousePotr, "Skin Test Server ClanHouse: Food3 - 0/100 players", "3", "10K", 0, 100, "Europe", "Server for testing your local skin before buying them at the game app", "clanhouseskintest", "clanhouseskintest", "", "Skin Test Server", mode, "on", "", "", 0, "", 0);
                        arrayList.add(gameServer);
                        break;
                    }
                }
                for (int i = 0; i < elements.size(); i++) {
                    String id = ((Element) elements.get(i)).attr("id");
                    String address = ((Element) elements.get(i)).attr("value");
                    String name = ((Element) elements.get(i)).html();
                    String food = ((Element) elements.get(i)).attr("food");
                    String map = ((Element) elements.get(i)).attr("map");
                    // online, connectlimit, top and ai must parse as integers; Jsoup returns an
                    // empty string for a missing attribute, which parseInt rejects.
                    int online = Integer.parseInt(((Element) elements.get(i)).attr("online"));
                    int connectLimit = Integer.parseInt(((Element) elements.get(i)).attr("connectlimit"));
                    String location = ((Element) elements.get(i)).attr("location");
                    String descr = ((Element) elements.get(i)).attr("descr");
                    String autorun = ((Element) elements.get(i)).attr("autorun");
                    String stats = ((Element) elements.get(i)).attr("stats");
                    String sname = ((Element) elements.get(i)).attr("sname");
                    String modenumber = ((Element) elements.get(i)).attr("modenumber");
                    String mode = ((Element) elements.get(i)).attr("mode");
                    String pvpbot = ((Element) elements.get(i)).attr("pvpbot");
                    String status = ((Element) elements.get(i)).attr("status");
                    String statstitle = ((Element) elements.get(i)).attr("statstitle");
                    String statsfile = ((Element) elements.get(i)).attr("statsfile");
                    String topname = ((Element) elements.get(i)).attr("topname");
                    int top = Integer.parseInt(((Element) elements.get(i)).attr("top"));
                    int ai = Integer.parseInt(((Element) elements.get(i)).attr("ai"));

                    // Only data-loc is lenient: an empty or malformed value becomes index 0.
                    int dataLocValue;
                    try {
                        String v = ((Element) elements.get(i)).attr("data-loc");
                        dataLocValue = (v != null && v.length() > 0) ? Integer.parseInt(v) : 0;
                    } catch (NumberFormatException e) {
                        dataLocValue = 0;
                    }
                    // The value attribute must be host:port; the text after the first colon is
                    // parsed as the port.
                    String[] ipPort = address.split(":");
                    String address2 = ipPort[0];
                    int port = Integer.valueOf(address.split(":")[1]);
                    int j = 0;
                    // Looks for the GameMode whose key equals the mode attribute exactly; an
                    // element whose mode matches none is dropped.
                    while (j < gameModes.size) {
                        GameMode mode2 = (GameMode) gameModes.get(j);
                        if (mode2.getModeKey().equals(mode)) {
                            GameServer server = new GameServer(id, address2, port, name, food, map, online, connectLimit, location, descr, autorun, stats, sname, modenumber, mode2, status, statsfile, statstitle, top, topname, ai);
                            // A pvpbot value of on marks the server active; any other value leaves
                            // setActive uncalled.
                            if (Objects.equals(pvpbot, "on")) {
                                server.setActive(true);
                            }
                            server.setIndex(dataLocValue);
                            arrayList.add(server);
                            break;
                        }
                        j++;
                    }
                }
                // The list is stored even when it counts as a failure below, so the skin test
                // server stays available.
                servers = arrayList;
                // More than one entry is required because the skin test server is always present:
                // an empty page gives a size of 1, which is logged as a failure and retried.
                if (arrayList.size > 1) {
                    ProxyManager.recordSuccessFor(baseUrl);
                    Gdx.app.d("updateServers", "done (" + arrayList.size + " servers) via " + baseUrl.replace("https://","").replace(".gamemirror.example/",""));
                    return true;
                }
                ProxyManager.recordFailureFor(baseUrl);
                Gdx.app.e("updateServers", "done (" + arrayList.size + " servers) via " + baseUrl.replace("https://","").replace(".gamemirror.example/",""));
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        updateServers();
                    }
                });
                return false;
            }
        });
        this.serversRequest.setErrorListener(new HttpRequest.ErrorListener() {
            @Override
            public void onError(Throwable s) {
                // On a request error the list is reset to only the skin test server before the
                // retry, so callers get a list instead of null.
                c_2 arrayList = new c_2();
                String[] clanhouseHost = "clanhouseskintest.gamehost.example:8080".split(":");
                String clanhouseAddress = clanhouseHost[0];
                int clanhousePotr = Integer.valueOf("clanhouseskintest.gamehost.example:8080".split(":")[1]).intValue();
                for (int i = 0; i < gameModes.size; i++) {
                    GameMode mode = (GameMode) gameModes.get(i);
                    if (mode.getModeKey().equals("CLANHOUSE")) {
                        GameServer gameServer = new GameServer("clanhouseskintest", clanhouseAddress, clanhousePotr, "Skin Test Server ClanHouse: Food3 - 0/100 players", "3", "10K", 0, 100, "Europe", "Server for testing your local skin before buying them at the game app", "clanhouseskintest", "clanhouseskintest", "", "Skin Test Server", mode, "on", "", "", 0, "", 0);
                        arrayList.add(gameServer);
                        break;
                    }
                }
                servers = arrayList;
                ProxyManager.recordFailureFor(baseUrl);
                Gdx.app.e("gameServersRequest", "failed via " + baseUrl.replace("https://","").replace(".gamemirror.example/",""));
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        updateServers();
                    }
                });
            }
        });
        this.serversRequest.setDestroyer(new HttpRequest.Destroyable() {
            @Override
            public void destroy() {
                // Clears the guard first so that updateDomains and any later updateServers can
                // start; the domains are then fetched for the list just stored.
                serversRequest = null;
                updateDomains();
            }
        });
        this.serversRequest.send();
    }

    /**
     * Empty string when no quest runs; the timer threads write this field as the countdowns end.
     */
    public String getActiveDq() {
        return activeDq;
    }

    // Other names the callers use for the lists, the version and the daily quest above.

    public boolean isLoading() {
        return isServersLoading();
    }

    public c_2 getServerList() {
        return getServers();
    }

    public c_2 loadServers(GameMode mode) {
        return getServersForMode(mode);
    }

    /**
     * Returns the game modes list, the same object getGameModes returns.
     */
    public c_2 getQueue() {
        return getGameModes();
    }

    public GameServer getServer(String stats) {
        return findServer(stats);
    }

    /**
     * Both build getters return getVersionCode's value, including -1 while a version request runs.
     */
    public int getLatestBuild() {
        return getVersionCode();
    }

    public int getLatestVersion() {
        return getVersionCode();
    }

    public String getWhatsNew() {
        return getVersionNotes();
    }

    public String getOpenLink() {
        return getVersionUrl();
    }

    /** The server of the active daily quest. */
    public String getDailyQuestKey() {
        return getActiveDq();
    }

    /**
     * Like getDailyQuestKey, these three return the active quest key, or an empty string when none
     * runs.
     */
    public String getDailyQuestServerId() {
        return getActiveDq();
    }

    public String getSelectedId() {
        return getActiveDq();
    }

    public String getUsername() {
        return getActiveDq();
    }

    /** The main menu's star shows while a daily quest runs. */
    public String getFrontStarEvent() {
        return getActiveDq();
    }

    /** Keeps the settings (the language just changed). */
    public void save() {
        AppController.getSettings().save();
    }

    /** Loads the lists again, in the current language. */
    public void reload() {
        // Modes are fetched first, then servers; each call is skipped if a request of its own kind
        // is already running.
        updateGameModes();
        updateServers();
    }
}

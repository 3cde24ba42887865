/*
 * Keeps one active domain set, an index into domains, and rewrites request URLs so that official
 * game and content hosts point at that set, while mob22 hosts rotate separately across the
 * fallback domains. A probe fetches /ntm from every domain for one server prefix and keeps the
 * first domain in list order that answered after all earlier ones failed. While a probe runs,
 * runOrHold and sendRequest queue their work until the probe ends or a six-second guard fires.
 * sendRequest wraps mob22 callbacks so that recordResult counts successes per fallback domain and
 * moves ruenterHost when the current choice fails. Fields are guarded by lock, except activeSet
 * and ruenterHost, which are volatile.
 */
package app.login;

import app.connect.FailureTracker;
import app.connect.PingTester;
import app.core.AppController;
import app.core.ThreadUtil;
import h1.h_2;
import h1.p_2;
import h1.q_2;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

// Maps official hosts onto the domain set chosen by probing, and rotates the
// mob22 hosts (ruenter, stat, dataN, skinsN) over the fallback domains by their
// success ratio.
public abstract class HostResolver {
    /**
     * Index 0 is the official domain and indices 1 to 3 are mirror sets; probeFrom fixes n at 4 to
     * match this length, and set 0 means official hosts are left unchanged.
     */
    private static final String[] domains = {"game.example", "mirror-a.example", "mirror-b.example", "mirror-c.example"};

    // host prefixes probed in turn when choosing a domain set
    private static final String[] serverPrefixes = {"server1", "server5"};

    // domains the mob22 hosts may rotate over
    private static final String[] fallbackDomains = {"mirror-b.example", "mirror-a.example", "mirror-c.example"};

    /**
     * Volatile so that resolveUrl and rewriteUri can read it without the lock; it is written only
     * by load and applySet.
     */
    private static volatile int activeSet;
    /**
     * True from startProbe until applySet; the six-second guard does not clear it, so no new probe
     * can start until a result is applied.
     */
    private static boolean probing;
    private static boolean holdRequests;
    /**
     * Set both when a probe starts and when it is applied, so the one-minute limit in maybeProbe
     * counts from the end of the latest probe.
     */
    private static long lastProbeTime;
    private static String pendingHost;
    /**
     * Counts distinct failing hosts in a row; pendingHost is the latest one, so repeated failures
     * of the same host count only once.
     */
    private static int failCount;
    private static final Object lock = new Object();
    /**
     * Runnables queued by runOrHold while holdRequests is true; releaseHeld drains it.
     */
    private static final ArrayList heldRequests = new ArrayList();

    /**
     * Restores the saved set and mob22 domain, then always probes, because startProbe skips the
     * one-minute limit that maybeProbe applies.
     */
    public static void load() {
        int s = 0;
        try {
            s = settings().a("set", 0);
        } catch (Throwable ignored) {
        }
        // An out-of-range saved value such as 7 or -1 falls back to set 0.
        activeSet = s >= 0 && s < domains.length ? s : 0;
        try {
            String r = settings().getString("ruenter", "");
            // A stored value starting with "ruenter." keeps only the rest, so
            // "ruenter.mirror-a.example" becomes "mirror-a.example", which matches a candidate
            // key.
            ruenterHost = r.startsWith("ruenter.") ? r.substring("ruenter.".length()) : r;
        } catch (Throwable ignored) {
            ruenterHost = "";
        }
        h_2.a.d("Hosts", "set " + activeSet + " (" + domains[activeSet] +
                ") from the last run" + (ruenterHost.length() > 0 ? ", ruenter " + ruenterHost : ""));
        startProbe("startup");
    }

    // two different hosts failing in a row trigger a new probe
    public static void onHostUnreachable(String url) {
        String host = hostOf(url);
        // mob22 hosts are left out here; their outcomes reach recordResult through the callback
        // that sendRequest wraps.
        if (host == null || specialPrefix(host) != null) return;

        boolean switchNow = false;
        synchronized (lock) {
            // Trace: A fails (count 1), A fails again (still 1), then B fails (count 2), so a
            // probe is asked for and the counter restarts.
            if (!host.equals(pendingHost)) {
                failCount++;
                pendingHost = host;
            }
            if (failCount >= 2) {
                switchNow = true;
                failCount = 0;
                pendingHost = null;
            }
        }
        // Called outside the lock because maybeProbe takes the lock itself and then starts network
        // work.
        if (switchNow) maybeProbe("two hosts in a row did not answer");
    }

    public static void resetFailures() {
        synchronized (lock) {
            failCount = 0;
            pendingHost = null;
        }
    }

    public static void onNetworkChanged() {
        maybeProbe("network changed");
    }

    public static void onResume() {
        // only re-probe while a mirror set is active
        if (activeSet != 0) maybeProbe("resume");
    }

    // runs on the main thread after the active set changed
    private static void onSetChanged() {
        ProxyManager.resetFailures();
        if (AppController.getSettings() != null && "auto".equals(AppController.getSettings().getServerChoice())) {
            FailureTracker.reset();
            remeasurePings();
        }
        if (AppController.getPidManager() != null) AppController.getPidManager().onHostsChanged();
    }

    // waits for a running ping test to finish before starting a new one
    private static void remeasurePings() {
        // Checks again every two seconds until no ping test is running, with no limit on the
        // number of retries.
        if (PingTester.isRunning()) {
            ThreadUtil.runDelayed(2000L, new Runnable() {
                public void run() {
                    remeasurePings();
                }
            });
            return;
        }
        h_2.a.d("Hosts", "re-measuring pings under the new names");
        PingTester.requestRun(null);
    }

    // at most one probe per minute
    private static void maybeProbe(String reason) {
        synchronized (lock) {
            // Example: a probe that finished 30 seconds ago makes this call return without
            // probing; after 60 seconds a new probe is allowed.
            if (probing || System.currentTimeMillis() - lastProbeTime < 60000) return;
        }
        startProbe(reason);
    }

    // requests sent during the probe are held; a guard releases them after
    // six seconds if no result arrives
    private static void startProbe(String reason) {
        // Checking and setting probing under one lock means that concurrent callers start only one
        // probe.
        synchronized (lock) {
            if (probing) return;
            probing = true;
            holdRequests = true;
            lastProbeTime = System.currentTimeMillis();
        }
        h_2.a.d("Hosts", "probe (" + reason + ")");
        // If no result arrives within six seconds, held requests run against the current set;
        // probing stays true, so the probe still finishes normally.
        Thread guard = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(6000L);
                } catch (InterruptedException ignored) {
                }
                releaseHeld();
            }
        }, "Hosts-probe-guard");
        guard.setDaemon(true);
        guard.start();
        probeFrom(0, new StringBuilder());
    }

    // probes <prefix>.<domain> on every domain; a domain wins once it answers and
    // all domains before it have failed
    private static void probeFrom(final int idx, final StringBuilder log) {
        // Each slot in result is 0 while pending, 1 on success and -1 on failure; decided is a
        // one-element array so the callbacks can set it.
        final String group = serverPrefixes[idx];
        final int n = 4;
        final int[] result = new int[n];
        final String[] diag = new String[n];
        final boolean[] decided = new boolean[1];
        for (int i = 0; i < n; i++) {
            final int slot = i;
            String host = group + "." + domains[slot];
            p_2.a_2 req = new t1.a_2()
                    .e()
                    .d("GET")
                    .g("https://" + host + "/ntm")
                    .f(5000)
                    .c("User-Agent", "GameClient/v5.1.7 (libgdx)")
                    .c("Accept", "text/plain, */*")
                    .a();
            p_2.c_2 cb = new p_2.c_2() {
                @Override
                public void a(Throwable throwable) {
                    finish(slot, false, describeError(throwable));
                }

                @Override
                public void b(p_2.b_2 response) {
                    int code = response.getStatus().a();
                    String body = response.c();
                    // Success needs a 2xx status and a trimmed body of 1 to 128 characters, so a
                    // 200 with an empty body is logged as "HTTP 200".
                    boolean ok = code / 100 == 2 && body != null && body.trim().length() > 0
                            && body.trim().length() <= 128;
                    finish(slot, ok, ok ? "ok" : "HTTP " + code);
                }

                private void finish(int slot, boolean ok, String cause) {
                    int winner;
                    // All four callbacks of one round share result as their monitor, so the slots
                    // are updated and scanned one callback at a time.
                    synchronized (result) {
                        if (decided[0]) return;
                        result[slot] = ok ? 1 : -1;
                        diag[slot] = cause;

                        // winner stays -2 while undecided. [-1, 1, 0, 0] gives 1 even though slots
                        // 2 and 3 are pending; [0, 1, ...] gives -2 because domain 0 has not
                        // answered; four -1 values give -1.
                        winner = -2;
                        for (int i = 0; i < n; i++) {
                            if (result[i] == 0) break;
                            if (result[i] == 1) {
                                winner = i;
                                break;
                            }
                            if (i == n - 1) winner = -1;
                        }
                        if (winner == -2) return;
                        // After a decision, the remaining callbacks return at the decided check,
                        // so only one callback per round acts.
                        decided[0] = true;
                        for (int i = 0; i < n; i++) {
                            if (log.length() > 0) log.append(", ");
                            log.append(group).append('.').append(domains[i]).append(": ")
                                    .append(result[i] == 0 ? "not needed" : diag[i]);
                            // The log stops at the winning domain; slots not yet answered before
                            // it are written as "not needed", and all four are written when every
                            // slot failed.
                            if (winner >= 0 && i >= winner) break;
                        }
                    }
                    // Runs outside the monitor. When every domain fails for one prefix, held
                    // requests are released and the next prefix is probed with the same log; after
                    // the last prefix, the current set is kept.
                    if (winner >= 0) applySet(winner, log);
                    else if (idx + 1 < serverPrefixes.length) {
                        releaseHeld();
                        probeFrom(idx + 1, log);
                    } else applySet(-1, log);
                }
            };
            try {
                h_2.f.a(req, cb);
            } catch (Throwable t) {
                // A send that throws at once counts as a failed answer for that slot.
                cb.a(t);
            }
        }
    }

    /**
     * Timeouts get fixed text; any other error gives its simple class name followed by its
     * message, if it has one.
     */
    private static String describeError(Throwable t) {
        if (t == null) return "failed";
        String m = t.getMessage();
        if (t instanceof SocketTimeoutException) {
            return "connect timeout";
        }
        return t.getClass().getSimpleName() + (m != null ? " " + m : "");
    }

    /**
     * Every outcome clears the probe flag and the failure counter. A negative index or the current
     * set leaves activeSet alone, and only a real change is saved and reported.
     */
    private static void applySet(int found, final StringBuilder log) {
        synchronized (lock) {
            probing = false;
            lastProbeTime = System.currentTimeMillis();
            failCount = 0;
            pendingHost = null;
        }
        if (found < 0) {
            h_2.a.d("Hosts", "set " + activeSet + " kept, nothing answered (" + log + ")");
            releaseHeld();
            return;
        }
        if (found == activeSet) {
            h_2.a.d("Hosts", "set " + found + " (" + log + ")");
            releaseHeld();
            return;
        }
        int was = activeSet;
        // activeSet is updated before the held requests are released, so they resolve against the
        // new set.
        activeSet = found;
        h_2.a.d("Hosts", "set " + was + " -> " + found + " (" + log + ")");
        releaseHeld();
        try {
            q_2 s = settings();
            s.b("set", found);
            s.flush();
        } catch (Throwable t) {
            h_2.a.f("Hosts", "could not save the set", t);
        }
        ThreadUtil.runOnMain(new Runnable() {
            public void run() {
                onSetChanged();
            }
        });
    }

    /**
     * The queue is copied and cleared under the lock and run outside it. holdRequests is already
     * false, so a runnable that calls runOrHold runs at once, and a second release does nothing.
     */
    private static void releaseHeld() {
        Runnable[] pending;
        synchronized (lock) {
            if (!holdRequests) return;
            holdRequests = false;
            pending = (Runnable[]) heldRequests.toArray(new Runnable[0]);
            heldRequests.clear();
        }
        for (int i = 0; i < pending.length; i++) {
            try {
                pending[i].run();
            } catch (Throwable t) {
                // A failing runnable is caught so the rest of the queue still runs.
                h_2.a.f("Hosts", "a held request threw", t);
            }
        }
    }

    // tries the given set first, then each lower mirror set
    static String findRewrite(String host, String fullPath, int set) {
        // Set 0 is never tried. Example: on set 3, "enter.game.example/foo" gives null on sets 3
        // and 2 and "play.mirror-a.example" on set 1.
        for (int i = set; i >= 1; i--) {
            String rewritten = rewriteHost(host, fullPath, i);
            if (rewritten != null) return rewritten;
        }
        return null;
    }

    static String rewriteUrl(String url, int set) {
        int start = url.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int end = start;
        while (end < url.length()) {
            char c = url.charAt(end);
            if (c == '/' || c == ':' || c == '?' || c == '#') break;
            end++;
        }
        String host = url.substring(start, end).toLowerCase(Locale.ROOT);
        String fullPath = url.substring(end);
        String special = specialPrefix(host);

        String rewritten;
        // mob22 hosts already on a mirror domain, such as "stat.mirror-a.example", go to
        // findRewrite, which does not match them, so they stay as they are.
        if (special != null && !isRuHost(host)) {
            rewritten = pickHost(host, special, set, pathOf(fullPath));
        } else {
            rewritten = findRewrite(host, fullPath, set);
        }
        // A result equal to the lower-cased host counts as no change, and the original URL is
        // returned unaltered.
        if (rewritten != null && rewritten.equals(host)) rewritten = null;
        if (rewritten == null) return url;
        return url.substring(0, start) + rewritten + url.substring(end);
    }

    // true for mob22 hosts already on one of the mirror domains
    private static boolean isRuHost(String host) {
        // The domain must equal one of domains 1 to 3 exactly, and the label must be ruenter,
        // stat, dataN or skinsN with N made of digits: "data12.mirror-c.example" passes, while
        // "data.mirror-c.example" fails because an empty N is not a number.
        int dot = host.indexOf('.');
        if (dot <= 0) return false;
        String label = host.substring(0, dot);
        String domain = host.substring(dot + 1);
        boolean insideRotation = false;
        for (int i = 1; i < domains.length; i++) {
            insideRotation |= domains[i].equals(domain);
        }
        return insideRotation && (label.equals("ruenter") || label.equals("stat")
                || label.startsWith("data") && isNumber(label.substring(4))
                || label.startsWith("skins") && isNumber(label.substring(5)));
    }

    // the mob22 prefix of a host (ruenter, stat, dataN, skinsN), or null
    static String specialPrefix(String host) {
        // Content hosts must have the "ru" form: "data3ru.content.example" gives "data3", while
        // "data3cf.content.example" gives null. Any other host gives its first label only when
        // isRuHost accepts it.
        if (host == null) return null;
        if (host.equals("ruenter.game.example")) return "ruenter";
        if (host.equals("stat.game.example")) return "stat";
        if (!host.endsWith(".content.example")) {
            int dot = host.indexOf('.');
            return dot > 0 && isRuHost(host) ? host.substring(0, dot) : null;
        }
        String label = host.substring(0, host.length() - ".content.example".length());
        if (label.endsWith("ru")) {
            String prefix = label.substring(0, label.length() - 2);
            if ((prefix.startsWith("data") && isNumber(prefix.substring(4)))
                    || (prefix.startsWith("skins") && isNumber(prefix.substring(5)))) {
                return prefix;
            }
        }
        return null;
    }

    // the fallback domain the mob22 hosts currently use; empty for the set's own name
    private static volatile String ruenterHost = "";

    // success and failure counts per fallback domain
    private static final HashMap setStats = new HashMap();

    // counts the outcome of a mob22 request and moves to a better domain when
    // the current one fails
    static void recordResult(String asked, String actual, boolean success) {
        // Only a failure on the remembered key causes a change. Example on set 0: "" fails once,
        // so its ratio becomes 1/3; the three fallback domains tie at 1/2, and input order picks
        // "mirror-b.example".
        List candidates = buildCandidates(asked, actual);
        if (candidates == null) return;
        String actualHost = hostOf(actual);
        String[] moved = null;
        String summary = null;
        synchronized (lock) {
            String prefix = null;
            for (String[] c : (List<String[]>) candidates) {
                if (c[1].equals(actualHost)) prefix = c[0];
            }
            // A URL whose host matches no candidate is not counted.
            if (prefix == null) return;
            int[] s = (int[]) setStats.get(prefix);
            if (s == null) {
                s = new int[2];
                setStats.put(prefix, s);
            }
            s[success ? 0 : 1]++;
            if (success || !prefix.equals(ruenterHost)) return;
            List ranked = sortByScore(candidates);
            moved = (String[]) ranked.get(0);
            if (moved[0].equals(ruenterHost)) return;
            ruenterHost = moved[0];
            summary = actualHost + " (" + s[0] + " ok, " + s[1] + " failed)";
        }
        h_2.a.d("Hosts", "mob22: " + summary + ", now " + moved[1]
                + (moved[0].length() > 3 ? " (all mob22 names on " + moved[0] + ")" : ""));
        try {
            q_2 s = settings();
            // Saved outside the lock under "ruenter", the key that load reads back.
            s.putString("ruenter", moved[0]);
            s.flush();
        } catch (Throwable t) {
            h_2.a.f("Hosts", "could not save the mob22 choice", t);
        }
    }

    // candidates for the mob22 host of asked; a mirror name is mapped back to the official one
    private static List buildCandidates(String asked, String actual) {
        String askedHost = hostOf(asked);
        String prefix = specialPrefix(askedHost);
        String actualHost = hostOf(actual);
        if (prefix == null || actualHost == null) return null;
        // Mirror names are mapped back to the official name: "ruenter.mirror-b.example" becomes
        // "ruenter.game.example", and "data4.mirror-a.example" becomes "data4ru.content.example".
        if (isRuHost(askedHost)) {
            askedHost = askedHost.startsWith("ruenter") ? "ruenter." + domains[0]
                    : askedHost.startsWith("stat") ? "stat." + domains[0] : prefix + "ru.content.example";
        }
        int start = actual.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        return buildCandidateList(askedHost, prefix, activeSet,
                pathOf(actual.substring(start + actualHost.length())));
    }

    /**
     * Drops a leading port: ":8080/x?y" gives "/x?y", and text with no slash gives "".
     */
    private static String pathOf(String fullPath) {
        int slash = fullPath.indexOf('/');
        return slash < 0 ? "" : fullPath.substring(slash);
    }

    // the set's own name first, a deproxy host for ruenter on a mirror set,
    // then the name on every other fallback domain
    static List buildCandidateList(String asked, String prefix, int set, String path) {
        // Each entry is {key, host}. Set 2, ruenter, path "/master-enter-ok" gives: "" on
        // ruenter.mirror-b.example, deproxy on play.mirror-b.example, then ruenter on
        // mirror-a.example and on mirror-c.example; mirror-b.example is skipped as the set's own
        // domain.
        List list = new ArrayList();
        list.add(new String[]{"", set != 0 ? prefix + "." + domains[set] : asked});
        if (set != 0 && prefix.equals("ruenter") && !path.startsWith("/stats")) {
            list.add(new String[]{"deproxy", (path.startsWith("/master-enter-ok") ? "play." : "donate.") + domains[set]});
        }
        for (String suffix : fallbackDomains) {
            if (!suffix.equals(domains[set])) list.add(new String[]{suffix, prefix + "." + suffix});
        }
        return list;
    }

    // the candidate on the remembered domain, else the first one
    static String pickHost(String host, String prefix, int set, String path) {
        // If the remembered key is missing from this list, such as "deproxy" on set 0 or for stat,
        // the set's own name is used.
        List list = buildCandidateList(host, prefix, set, path);
        return ((String[]) list.get(preferredIndex(list)))[1];
    }

    private static int preferredIndex(List list) {
        String preferred = ruenterHost;
        for (int i = 0; i < list.size(); i++) {
            if (((String[]) list.get(i))[0].equals(preferred)) return i;
        }
        return 0;
    }

    // best success ratio first, then the remembered domain, then input order
    private static List sortByScore(final List list) {
        final List candidates = new ArrayList(list);
        final String preferred = ruenterHost;
        // The sorted copy holds the same array objects, so indexOf finds each entry's original
        // position for the final tie-break.
        Collections.sort(candidates, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                int cmp = Double.compare(successRatio(b[0]), successRatio(a[0]));
                if (cmp != 0) return cmp;
                if (a[0].equals(preferred) != b[0].equals(preferred)) return a[0].equals(preferred) ? -1 : 1;
                return list.indexOf(a) - list.indexOf(b);
            }
        });
        return candidates;
    }

    /**
     * Adds one success and one failure to every count, so an unknown key scores 0.5, and 3 ok with
     * 1 failed scores 4/6.
     */
    private static double successRatio(String prefix) {
        int[] s = (int[]) setStats.get(prefix);
        int ok = s == null ? 0 : s[0];
        int failed = s == null ? 0 : s[1];
        return (ok + 1.0) / (ok + failed + 2.0);
    }

    // the best-ranked candidate URL whose host is not in tried, or null
    public static String pickAlternative(String originalUrl, String triedUrl, Set tried) {
        List ranked = buildCandidates(originalUrl, triedUrl);
        if (ranked == null) return null;
        String actualHost = hostOf(triedUrl);
        int start = triedUrl.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        String fullPath = triedUrl.substring(start + actualHost.length());
        synchronized (lock) {
            ranked = sortByScore(ranked);
        }
        for (String[] candidate : (List<String[]>) ranked) {
            if (tried.contains(candidate[1])) continue;
            return triedUrl.substring(0, start) + candidate[1] + fullPath;
        }
        return null;
    }

    // rewrites the URL and sends it; mob22 requests also record their outcome
    public static void sendRequest(final p_2.a_2 request, final p_2.c_2 callback) {
        // Runs through runOrHold, so a request made during a probe is rewritten only after
        // release, using whichever set is active then.
        runOrHold(new Runnable() {
            public void run() {
                try {
                    String original = request.g();
                    request.l(resolveUrl(original));
                    p_2.c_2 cb = callback;
                    // The mob22 check uses the URL as it was before rewriting; errors while
                    // recording are caught, so the caller's callback is always called.
                    if (cb != null && isMob22Host(original)) {
                        cb = new p_2.c_2() {
                            public void a(Throwable t) {
                                try {
                                    recordResult(original, request.g(), false);
                                } catch (Throwable x) {
                                    h_2.a.f("Hosts", "mob22 failover", x);
                                }
                                callback.a(t);
                            }

                            public void b(p_2.b_2 response) {
                                try {
                                    recordResult(original, request.g(), true);
                                } catch (Throwable x) {
                                    h_2.a.f("Hosts", "mob22 count", x);
                                }
                                callback.b(response);
                            }
                        };
                    }
                    h_2.f.a(request, cb);
                } catch (Throwable t) {
                    h_2.a.f("Hosts", "sendHttpRequest threw for " + request.g(), t);
                    // Any error thrown before sending is passed to the callback as a failure.
                    if (callback != null) callback.a(t);
                }
            }
        });
    }

    public static URI rewriteUri(URI connectionURL) {
        // Unlike resolveUrl, this returns at once on set 0 even when a mob22 domain is remembered;
        // an unchanged result returns the same URI object.
        if (activeSet == 0 || connectionURL == null) return connectionURL;
        String original = connectionURL.toString();
        String rewritten = resolveUrl(original);
        if (rewritten.equals(original)) return connectionURL;
        return URI.create(rewritten);
    }

    public static String resolveUrl(String url) {
        int set = activeSet;
        // activeSet is read once, so the shortcut check and the rewrite use the same set.
        if (url == null || (set == 0 && ruenterHost.length() == 0)) return url;
        return rewriteUrl(url, set);
    }

    /**
     * Without a hold, the runnable runs on the calling thread; during a hold it later runs on
     * whichever thread calls releaseHeld.
     */
    public static void runOrHold(Runnable runnable) {
        synchronized (lock) {
            if (holdRequests) {
                heldRequests.add(runnable);
                return;
            }
        }
        runnable.run();
    }

    public static int getActiveSet() {
        return activeSet;
    }

    private static String hostOf(String url) {
        if (url == null || url.length() == 0) return null;
        try {
            int start = url.indexOf("://");
            start = start < 0 ? 0 : start + 3;
            int end = start;
            while (end < url.length() && "/:?#".indexOf(url.charAt(end)) < 0) {
                end++;
            }
            return end > start ? url.substring(start, end).toLowerCase(Locale.ROOT) : null;
        } catch (Throwable t) {
            return null;
        }
    }

    public static String extractHost(String url) {
        return hostOf(url);
    }

    public static boolean isMob22Host(String url) {
        return specialPrefix(hostOf(url)) != null;
    }

    /**
     * Accepts "server" followed by digits, or one of three fixed game90x names.
     */
    private static boolean isServerHost(String host) {
        if (host.startsWith("server")) {
            return host.length() > "server".length() && isNumber(host.substring("server".length()));
        }
        return host.equals("game900") || host.equals("game903") || host.equals("game906");
    }

    /**
     * Official game prefixes keep their name on the set's domain, except enter, which becomes play
     * under rewriteEnterHost's rule. On set 1, "skins7cached.content.example" becomes
     * "skins7.mirror-a.example".
     */
    private static String rewriteHost(String host, String fullPath, int set) {
        String base = domains[set];
        if (host.endsWith(".game.example")) {
            String prefix = host.substring(0, host.length() - ".game.example".length());
            if (isServerHost(prefix) || prefix.equals("donate") || prefix.equals("account") || prefix.equals("neurogen")) {
                return prefix + "." + base;
            }
            return rewriteEnterHost(prefix, pathOf(fullPath), base, set);
        }

        if (host.endsWith(".content.example")) {
            String prefix = host.substring(0, host.length() - ".content.example".length());
            if (prefix.startsWith("data")) {
                String suffix = stripSuffix(prefix.substring("data".length()));
                if (isNumber(suffix)) return "data" + suffix + "." + base;
            } else if (prefix.startsWith("skins")) {
                String suffix = stripSuffix(prefix.substring("skins".length()));
                if (isNumber(suffix)) return "skins" + suffix + "." + base;
            }
        }
        return null;
    }

    /**
     * Removes at most one suffix, checking "cached" before "ru" and "cf".
     */
    private static String stripSuffix(String suffix) {
        if (suffix.endsWith("cached")) {
            return suffix.substring(0, suffix.length() - "cached".length());
        }
        if (suffix.endsWith("ru") || suffix.endsWith("cf")) {
            return suffix.substring(0, suffix.length() - 2);
        }
        return suffix;
    }

    // the enter host moves only for the master-enter-ok path or on set 1
    private static String rewriteEnterHost(String prefix, String path, String base, int set) {
        if (prefix.equals("enter")) {
            if (path.startsWith("/master-enter-ok") || set == 1) {
                return "play." + base;
            }
        }
        return null;
    }

    /**
     * An empty string is not a number; Character.isDigit also accepts non-ASCII digits.
     */
    private static boolean isNumber(String s) {
        if (s.length() == 0) return false;
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) return false;
        }
        return true;
    }

    /**
     * Holds the "set" and "ruenter" values that load reads and applySet and recordResult write.
     */
    private static q_2 settings() {
        return h_2.a.t("hosts.settings");
    }
}

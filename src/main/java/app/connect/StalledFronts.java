package app.connect;

import app.login.HostResolver;
import com.badlogic.gdx.Gdx;
import h1.q_2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Fronts marked as stalled are skipped for 24 hours. The marks are stored
 * together with the network tag they were made on and are keyed by the
 * active host set.
 */
public abstract class StalledFronts {

    private static final String KEY = "stalledFronts_v1";

    /** Stalled fronts as key -> timestamp of marking (key, see {@link #keyFor(String)}). */
    private static final Map marks = new HashMap();
    /** Has it loaded from a disk yet? */
    private static boolean loaded;
    /** The network for which the marks are kept. */
    private static String lastNet;

    /** Key for the marks map: the entry name plus the active host set. */
    private static String keyFor(String name) { return name + "@" + HostResolver.getActiveSet(); }

    private static q_2 prefs() {
        return Gdx.app.getPrefs("pingtest.json");
    }

    private static String curNet() {
        String n = PingCache.getNetTag();
        // Null becomes "" so the equals checks against lastNet never see null.
        return n == null ? "" : n;
    }

    /** Loads the marks from disk on first use. On a later network change
     *  the marks in memory are cleared, as they are per network. */
    private static void loadMarks() {
        // Callers hold the class lock, which loaded, lastNet and marks rely on.
        String net = curNet();
        if (loaded) {
            if (!net.equals(lastNet)) {
                lastNet = net;
                // Only memory is cleared. The stored marks of the old network stay until the next
                // markStalled overwrites them.
                marks.clear();
            }
            return;
        }
        loaded = true;
        lastNet = net;
        try {
            String raw = prefs().getString(KEY, "");
            // First line: "<net>", thereafter "<key>=<timestamp>".
            String[] lines = raw.split("\n");
            // An empty store splits into one line and loads nothing. Marks saved on another
            // network are ignored.
            if (lines.length < 2 || !lines[0].equals(net)) return;
            long now = System.currentTimeMillis();
            for (int i = 1; i < lines.length; i++) {
                // lastIndexOf keeps any '=' inside the key, and the timestamp follows the last
                // one.
                int eq = lines[i].lastIndexOf('=');
                if (eq > 0) {
                    String name = lines[i].substring(0, eq);
                    // A malformed number ends the loop through the catch below, and marks read
                    // before it are kept.
                    long mark = Long.parseLong(lines[i].substring(eq + 1).trim());
                    // Marks older than 24h are not loaded.
                    if (now - mark < 86400000L) marks.put(name, mark);
                }
            }
        } catch (Throwable t) {
            Gdx.app.error("StalledFronts", "could not read the marks", t);
        }
    }

    private static void saveMarks() {
        // Drops marks older than 24h and persists the rest for the current network.
        long now = System.currentTimeMillis();
        // The first line must be the network, or loadMarks ignores the data on the next start.
        StringBuilder sb = new StringBuilder(lastNet);
        Iterator it = marks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            long mark = ((Long) e.getValue()).longValue();
            // Expired marks are removed from memory as well as left out of the saved text.
            if (now - mark >= 86400000L) { it.remove(); continue; }
            sb.append('\n').append((String) e.getKey()).append('=').append(mark);
        }
        try {
            q_2 p = prefs();
            p.putString(KEY, sb.toString());
            p.flush();
        } catch (Throwable t) {
            Gdx.app.error("StalledFronts", "could not save the marks", t);
        }
    }

    /** Whether the front is stalled (for the active host set, see {@link #keyFor(String)}). */
    public static synchronized boolean isStalled(String name) {
        loadMarks();
        Long mark = (Long) marks.get(keyFor(name));
        // The age is checked again because loaded marks stay in memory past 24 hours (86400000 ms)
        // until saveMarks prunes them.
        return mark != null && System.currentTimeMillis() - mark.longValue() < 86400000L;
    }

    /** Marks the front as stalled (for the active host set). */
    public static synchronized void markStalled(String name) {
        loadMarks();
        // The key includes the active host set, so a mark made under one set does not affect
        // another.
        marks.put(keyFor(name), Long.valueOf(System.currentTimeMillis()));
        saveMarks();
    }
}

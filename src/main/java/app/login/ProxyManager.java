package app.login;

import java.util.ArrayDeque;
import java.util.IdentityHashMap;

import com.badlogic.gdx.Gdx;
import app.core.AppController;
import z1.i0_2;

/**
 * All state is static. The methods that change it are synchronized on the class.
 */
public abstract class ProxyManager {
    // Ordered list of proxy modes to try.
    private static final String[] DEFAULT_ORDER = new String[] { "none", "direct2", "rus", "ge", "cf", "frank",
            "finland", "france" };

    /**
     * Every order set in reload() lists all eight modes exactly once, so advance() can reach each
     * of them.
     */
    private static String[] order = DEFAULT_ORDER;

    private static int index = 0; // index of the currently selected mode

    // Track failures per mode to know when to advance to the next one.
    private static final i0_2 failCounts = new i0_2();

    /** Failure threshold — after this many failures, move to the next proxy mode. */
    private static final int SWITCH_THRESHOLD = 3;

    private static String shortenHost(String url) {
        if (url == null)
            return "?";
        // Used only to shorten hosts in log messages.
        return url.replace("https://", "").replace(".gameserver.example/", "");
    }

    public static synchronized String current() {
        return order[index];
    }

    public static String getActiveMode() {
        return current();
    }

    public static synchronized void reload() {
        String mode = AppController.getSettings().getProxyMode();
        // In "auto" a remembered mode is used as if it had been chosen. An empty or missing one
        // leaves "auto", which falls through to the default order.
        if ("auto".equals(mode)) {
            String last = AppController.getSettings().getLastWorkingMode();
            if (last != null && last.length() > 0) {
                Gdx.app.debug("ProxyManager", "Auto: resuming with last working mode = " + last);
                mode = last;
            }
        }
        if ("direct2".equals(mode)) {
            order = new String[] { "direct2", "none", "rus", "ge", "cf", "frank", "finland", "france" };
            Gdx.app.debug("ProxyManager", "Initialized with direct2 priority");
        } else if ("rus".equals(mode)) {
            order = new String[] { "rus", "direct2", "none", "ge", "cf", "frank", "finland", "france" };
            Gdx.app.debug("ProxyManager", "Initialized with RUS priority");
        } else if ("ge".equals(mode)) {
            order = new String[] { "ge", "rus", "direct2", "none", "cf", "frank", "finland", "france" };
            Gdx.app.debug("ProxyManager", "Initialized with GE priority");
        } else if ("cf".equals(mode)) {
            order = new String[] { "cf", "rus", "none", "direct2", "ge", "frank", "finland", "france" };
            Gdx.app.debug("ProxyManager", "Initialized with CF priority");
        } else if ("frank".equals(mode)) {
            order = new String[] { "frank", "none", "direct2", "rus", "ge", "cf", "finland", "france" };
            Gdx.app.debug("ProxyManager", "Initialized with frank priority");
        } else if ("finland".equals(mode)) {
            order = new String[] { "finland", "frank", "none", "direct2", "rus", "ge", "cf", "france" };
            Gdx.app.debug("ProxyManager", "Initialized with finland priority");
        } else if ("france".equals(mode)) {
            order = new String[] { "france", "frank", "none", "direct2", "rus", "ge", "cf", "finland" };
            Gdx.app.debug("ProxyManager", "Initialized with france priority");
        } else {
            order = DEFAULT_ORDER;
            Gdx.app.debug("ProxyManager", "Initialized with default priority");
        }
        // A new order always starts at its first entry with all counts cleared.
        index = 0;
        resetFailures();
    }

    /** Mode each url was tagged with when its request was started. */
    private static final IdentityHashMap modeByUrl = new IdentityHashMap();
    /**
     * Holds tagged urls oldest first and keeps modeByUrl at no more than 1024 entries.
     */
    private static final ArrayDeque recentUrls = new ArrayDeque();

    private static String modeFor(String url) {
        // Untagged or evicted urls are charged to the current mode.
        String m = url == null ? null : (String) modeByUrl.get(url);
        return m != null ? m : current();
    }

    public static synchronized void recordFailureFor(String url) {
        recordFailure(modeFor(url), url);
    }

    /**
     * Records a failure for the mode the request was actually started in — not the
     * current global mode. Only failures counted against the current mode can
     * advance it.
     *
     * @param mode mode the request was started in (null falls back to current)
     * @param url  failed url (for log context)
     */
    public static synchronized void recordFailure(String mode, String url) {
        if (mode == null)
            mode = current();
        // Counts are kept for non-current modes too. A mode that reached the threshold this way is
        // skipped later by advance().
        int fails = ((Integer) failCounts.get(mode, Integer.valueOf(0))).intValue() + 1;
        failCounts.put(mode, fails);
        String cur = current();
        if (!mode.equals(cur)) {
            Gdx.app.debug("ProxyManager", "Failure recorded for " + mode + " (fail count: " + fails + ") via: "
                    + shortenHost(url) + ", started before the switch, current mode " + cur + " untouched");
            return;
        }
        Gdx.app.debug("ProxyManager", "Failure recorded for " + mode + " (fail count: " + fails + ") via: "
                + shortenHost(url));
        // With SWITCH_THRESHOLD = 3, the third counted failure of the current mode switches; the
        // first two only log.
        if (fails >= SWITCH_THRESHOLD) {
            advance();
        }
    }

    public static synchronized void recordSuccessFor(String url) {
        recordSuccess(modeFor(url), url);
    }

    /**
     * Mode-scoped success: stragglers from an old mode must never reset the current
     * mode's failure count.
     */
    public static synchronized void recordSuccess(String mode, String url) {
        if (mode == null)
            mode = current();
        // Resets the mode's count even when it is not current. Only a success of the current mode
        // is remembered for auto.
        failCounts.put(mode, 0);
        if (!mode.equals(current()))
            return;
        try {
            // Auto: remember the mode that last worked; reload() resumes from it
            if ("auto".equals(AppController.getSettings().getProxyMode())
                    && !mode.equals(AppController.getSettings().getLastWorkingMode())) {
                AppController.getSettings().rememberWorkingMode(mode);
                Gdx.app.debug("ProxyManager", "Auto: remembered working mode = " + mode);
            }
        } catch (Throwable ignore) {}
    }

    public static synchronized void resetFailures() {
        failCounts.clear();
        Gdx.app.debug("ProxyManager", "All failure counts reset");
    }

    /**
     * Network change: resets to the default order and forgets the remembered
     * working mode.
     */
    public static synchronized void onNetworkChanged() {
        Gdx.app.debug("ProxyManager", "Network changed — resetting to DEFAULT priority, wiping lastWorkingMode");
        try {
            // An empty string is what reload() treats as no remembered mode.
            AppController.getSettings().rememberWorkingMode("");
        } catch (Throwable ignore) {}
        order = DEFAULT_ORDER;
        index = 0;
        resetFailures();
    }

    /**
     * Tags the url with the current mode; only the latest 1024 urls are kept.
     * @return the url, for inline use at request call sites
     */
    public static synchronized String remember(String url) {
        if (url == null)
            return null;
        // A url that is already tagged is re-tagged with the current mode but keeps its queue
        // slot. Only new urls are queued, and the 1025th distinct url evicts the oldest.
        if (modeByUrl.put(url, current()) == null) {
            recentUrls.addLast(url);
            if (recentUrls.size() > 1024)
                modeByUrl.remove(recentUrls.pollFirst());
        }
        return url;
    }

    /**
     * Moves to the next mode with fewer than SWITCH_THRESHOLD failures; all counts
     * are reset after a full cycle.
     */
    public static synchronized void advance() {
        // If every mode is at the threshold, the loop comes back to start, clears all counts and
        // stops there. Example: index 2 with all counts at 3 skips 3..7, 0 and 1, then stays on 2.
        final int start = index;
        do {
            index = (index + 1) % order.length;
            if (index == start) {
                resetFailures();
            }
        } while (((Integer) failCounts.get(order[index], Integer.valueOf(0))).intValue() >= SWITCH_THRESHOLD);

        Gdx.app.debug("ProxyManager", "Switched to proxy mode: " + current());
    }
}

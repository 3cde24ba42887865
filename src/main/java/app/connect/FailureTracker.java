package app.connect;

import java.util.HashMap;
import java.util.Map;

/**
 * Fronts that failed to connect in auto mode ({@link AutoConnector}); the
 * router skips them for a few minutes.
 */
public abstract class FailureTracker {

    private static final long WINDOW_MS = 300000L;

    /** entry name -> time of the last failure. */
    private static final Map failures = new HashMap();

    public static synchronized void markFailed(String entry) {
        failures.put(entry, Long.valueOf(System.currentTimeMillis()));
    }

    public static synchronized boolean isRecentlyFailed(String entry) {
        Long at = (Long) failures.get(entry);
        return at != null && System.currentTimeMillis() - at.longValue() < WINDOW_MS;
    }

    /** Forgets all failures (new network or new host set). */
    public static synchronized void reset() {
        failures.clear();
    }
}

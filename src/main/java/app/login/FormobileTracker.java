/*
 * Counts a batch of requests whose URL contains "engine/formobile/", keyed by the path after that
 * marker without its query. markStarted adds keys to the pending set and markCompleted adds keys
 * to the completed set; both sets are guarded by the pendingUrls lock, and lastUpdateMillis
 * records the latest start or completion. A batch is finished when the pending set is non-empty
 * and every pending key is completed. isSettled needs 1200 ms of quiet after that. isBusy stays
 * true until 2200 ms have passed. Only a start arriving after those 2200 ms clears both sets and
 * begins a new batch.
 */
package app.login;

import java.util.HashSet;
import java.util.Set;

public abstract class FormobileTracker {
    /**
     * Its monitor also guards completedUrls, so both sets are always read and changed under one
     * lock.
     */
    private static final Set pendingUrls = new HashSet();
    /**
     * Keys are added without checking that they were started, so completedCount can include keys
     * that are not pending.
     */
    private static final Set completedUrls = new HashSet();
    /**
     * Written outside the lock; volatile makes each write visible to the timing checks in other
     * threads.
     */
    private static volatile long lastUpdateMillis;

    private static boolean allFinished() {
        synchronized (pendingUrls) {
            // An empty pending set counts as not finished, so a tracker that has seen no starts is
            // never settled.
            return !pendingUrls.isEmpty() && completedUrls.containsAll(pendingUrls);
        }
    }

    public static void markCompleted(String url) {
        if (!isFormobileUrl(url)) return;
        synchronized (pendingUrls) {
            completedUrls.add(extractTrackingKey(url));
        }
        lastUpdateMillis = System.currentTimeMillis();
    }

    public static int completedCount() {
        synchronized (pendingUrls) {
            return completedUrls.size();
        }
    }

    public static int totalCount() {
        synchronized (pendingUrls) {
            return pendingUrls.size();
        }
    }

    public static boolean isSettled() {
        // Example: last completion at t=1000 gives settled from t=2200 on, provided every pending
        // key is completed.
        return allFinished() && System.currentTimeMillis() - lastUpdateMillis >= 1200L;
    }

    public static boolean isFormobileUrl(String url) {
        return url != null && url.contains("engine/formobile/");
    }

    private static boolean isIdle() {
        synchronized (pendingUrls) {
            return pendingUrls.isEmpty();
        }
    }

    public static boolean isBusy() {
        // While work is outstanding this is true; with nothing pending it is false.
        if (!allFinished()) return !isIdle();
        // After the batch finishes, the tracker still reports busy for 2200 ms, which is longer
        // than the 1200 ms settle window.
        return System.currentTimeMillis() - lastUpdateMillis < 2200L;
    }

    private static String extractTrackingKey(String url) {
        // The offset 17 is the length of "engine/formobile/"; for example
        // ".../engine/formobile/list.php" yields "list.php".
        String path = url.substring(url.indexOf("engine/formobile/") + 17);
        // Cuts the path at the first occurrence of character code 63, or keeps the whole path if
        // there is none.
        int query = path.indexOf(63);
        return query < 0 ? path : path.substring(0, query);
    }

    public static void markStarted(String url) {
        if (!isFormobileUrl(url)) return;
        synchronized (pendingUrls) {
            // A finished batch is cleared only once it has been quiet for 2200 ms; a start
            // arriving sooner joins the old batch.
            if (!pendingUrls.isEmpty()
                    && completedUrls.containsAll(pendingUrls)
                    && System.currentTimeMillis() - lastUpdateMillis >= 2200L) {
                pendingUrls.clear();
                completedUrls.clear();
            }
            pendingUrls.add(extractTrackingKey(url));
        }
        lastUpdateMillis = System.currentTimeMillis();
    }
}

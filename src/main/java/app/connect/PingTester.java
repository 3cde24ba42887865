package app.connect;

import app.core.ThreadUtil;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Measures the ping of every {@link ServerEntry} to every backend with
 * {@link PingProbe} and merges the medians into a {@link PingMatrix}.
 *
 * <p>There is one wave per backend; the probes of one wave run in parallel
 * (CountDownLatch), the waves themselves run one after another. After the
 * whole run, the matrix is written to {@link PingCache} and the listeners
 * are called on the main thread.
 */
public abstract class PingTester {

    /**
     * A listener is called once for the run it was queued for and then dropped.
     */
    public interface ResultListener {
        /** Called on the main thread. */
        void onMatrixReady(PingMatrix matrix);
    }

    /**
     * Set and cleared only while holding lock, together with the pending queue.
     */
    private static final AtomicBoolean running = new AtomicBoolean(false);

    /** Listeners waiting for the current run. */
    private static final List pending = new ArrayList();

    private static final Object lock = new Object();

    /** Takes a snapshot of the pending listeners, clears them and calls them on the main thread. */
    private static void notifyListeners(final PingMatrix matrix) {
        // The snapshot is taken under the lock, but the callbacks run outside it on the main
        // thread.
        final List snapshot;
        synchronized (lock) {
            snapshot = new ArrayList(pending);
            pending.clear();
        }
        if (snapshot.isEmpty()) return;
        ThreadUtil.runOnMain(new Runnable() {
            public void run() {
                for (Iterator it = snapshot.iterator(); it.hasNext();) {
                    ResultListener l = (ResultListener) it.next();
                    // A throwing listener is logged, and the remaining listeners still get the
                    // matrix.
                    try { l.onMatrixReady(matrix); }
                    catch (Throwable t) { Gdx.app.error("PingTester", "callback threw", t); }
                }
            }
        });
    }

    /** Last known matrix, or null if none was measured or loaded yet. */
    private static volatile PingMatrix cachedMatrix;

    /**
     * Returns the last known matrix, or null.
     */
    public static PingMatrix getMatrix() {
        return cachedMatrix;
    }

    /** Whether a run is currently in progress. */
    public static boolean isRunning() {
        return running.get();
    }

    /** Loads the matrix from the cache; returns {@code false} if there is no cached matrix. */
    public static boolean loadFromCache() {
        PingResult cached = PingCache.load();
        if (cached == null) return false;
        cachedMatrix = cached.matrix;
        Gdx.app.debug("PingTester",
            "loaded matrix from cache (age=" + cached.getAge() + "ms, " + cached.matrix.size() + " values)");
        return true;
    }

    // ── Core ───────────────────────────────────────────────────────────────────

    /**
     * PingTest request.
     *
     * <p>Only one run happens at a time: a call made while a run is in
     * progress only queues its listener for that run. Listeners are called
     * on the main thread once the run is over. {@code listener} can be
     * {@code null}, e.g. to refresh the cache only.
     */
    public static void requestRun(final ResultListener listener) {
        // Queuing and the running check share the lock with the reset in finally. A listener added
        // after a run's snapshot is seen there and gets a follow-up run.
        synchronized (lock) {
            if (listener != null) pending.add(listener);
            if (!running.compareAndSet(false, true)) {
                Gdx.app.debug("PingTester",
                    "runSilent already in progress, queued (" + pending.size() + " pending)");
                return;
            }
        }
        ThreadUtil.runInThread(new Runnable() {
            public void run() {
                try {
                    PingMatrix m = runProbeWaves();
                    // Set before listeners are notified, so getMatrix already returns the new
                    // matrix inside their callbacks.
                    cachedMatrix = m;
                    PingCache.save(m);
                    notifyListeners(m);
                } catch (Throwable t) {
                    Gdx.app.error("PingTester", "runSilent failed", t);
                    // On failure listeners still get the last known matrix,
                    // or a new empty one (never null).
                    notifyListeners(cachedMatrix != null ? cachedMatrix : new PingMatrix());
                } finally {
                    boolean again;
                    synchronized (lock) {
                        running.set(false);
                        again = !pending.isEmpty();
                    }
                    // The follow-up run has no listener of its own; it serves the ones queued
                    // while this run was finishing.
                    if (again) requestRun(null);
                }
            }
        });
    }

    /**
     * Runs one wave per backend and builds the PingMatrix. Blocks the caller.
     */
    private static PingMatrix runProbeWaves() {
        long start = System.currentTimeMillis();
        PingMatrix merged = new PingMatrix();
        int totalEntries = ServerRegistry.entries.size();
        // E.g. 12 entries and 3 backends give 36 probes, 12 per wave.
        int totalProbes  = totalEntries * ServerRegistry.backends.size();
        Gdx.app.debug("PingTester", "runSilent: "
            + totalEntries + " entries × " + ServerRegistry.backends.size()
            + " backends = " + totalProbes + " probes");

        // One wave per backend: every entry is probed in parallel
        for (int b = 0; b < ServerRegistry.backends.size(); b++) {
            final String backend = (String) ServerRegistry.backends.get(b);
            final ConcurrentHashMap results = new ConcurrentHashMap();
            // Counts one per entry, so every probe must call back exactly once. The await has no
            // timeout and blocks this thread until then.
            final CountDownLatch latch = new CountDownLatch(ServerRegistry.entries.size());

            for (Iterator it = ServerRegistry.entries.iterator(); it.hasNext();) {
                final ServerEntry e = (ServerEntry) it.next();
                final String entryName = e.name;
                PingProbe.probe(e, backend, new PingProbe.ProbeCallback() {
                    public void onResult(ProbeResult r) {
                        // Keyed by entry name, so a repeated callback for the same entry
                        // overwrites the earlier result.
                        results.put(entryName, r);
                        latch.countDown();
                    }
                });
            }

            try { latch.await(); }
            catch (InterruptedException ex) {
                // Restores the interrupt flag and goes on with whatever results arrived. Later
                // waves then stop waiting at once as well.
                Thread.currentThread().interrupt();
                Gdx.app.error("PingTester", "wave interrupted", ex);
            }

            for (Iterator it = results.values().iterator(); it.hasNext();) {
                ProbeResult r = (ProbeResult) it.next();
                Long med = r.median();
                // Pairs without a median stay absent from the matrix, and the router treats them
                // as unmeasured.
                if (med != null) merged.put(r.entry, r.backend, med);
            }
            Gdx.app.debug("PingTester", "wave " + (b + 1) + "/" + ServerRegistry.backends.size()
                + " (" + backend + ") done, " + results.size() + " results");

            // Short pause between waves.
            if (b < ServerRegistry.backends.size() - 1) {
                // Skipped after the last wave; an interrupt here restores the flag and moves on.
                try { Thread.sleep(200); } catch (InterruptedException ex) { Thread.currentThread().interrupt(); }
            }
        }
        long dur = System.currentTimeMillis() - start;
        Gdx.app.debug("PingTester", "runSilent done in " + dur + "ms, matrix has " + merged.size() + " values");
        return merged;
    }


}

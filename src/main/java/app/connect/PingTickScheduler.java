package app.connect;

import app.core.AppController;
import com.badlogic.gdx.Gdx;
import timing.Scheduler;

/**
 * Triggers {@link PingTester#requestRun(PingTester.ResultListener)} every
 * 5 minutes to keep the matrix fresh. Every tick:
 *
 * <ol>
 *   <li>does nothing unless the ping mode is "auto";</li>
 *   <li>calls {@link NetTagChecker#check()};</li>
 *   <li>skips the tick if a run is already in progress;</li>
 *   <li>skips the tick if the cached matrix is at most 50 minutes old;</li>
 *   <li>otherwise starts a run without a listener.</li>
 * </ol>
 *
 * <p>Stopped with {@link #stop()}.
 */
public abstract class PingTickScheduler {

    private static Scheduler.Task task;

    public static synchronized void start2() {
        // A non-null task means one is scheduled; start2 and stop share the class lock.
        if (task != null) {
            Gdx.app.debug("PingTickScheduler", "already running, ignoring start()");
            return;
        }
        // initialDelay == interval: the first tick comes one full interval after start().
        task = new Scheduler.Task() {
            public void run() { tick(); }
        };
        // Both values are in seconds: the first tick and each later one come 300 s (5 minutes)
        // apart.
        Scheduler.schedule(task, 300.0F, 300.0F);
        Gdx.app.debug("PingTickScheduler", "started, interval=" + 300.0F + "s");
    }

    public static synchronized void stop() {
        if (task != null) {
            task.cancel();
            task = null;
            Gdx.app.debug("PingTickScheduler", "stopped");
        }
    }

    /** One tick; runs a new ping test when the cached matrix is stale. */
    public static void tick() {
        // In any other mode the net tag check is skipped too.
        if (!"auto".equals(AppController.getSettings().getPingMode())) return;
        NetTagChecker.check();
        if (PingTester.isRunning()) return;
        long ageMs = PingCache.getAgeMs();
        // 3000000 ms is 50 minutes; a negative age also counts as stale.
        if (ageMs < 0 || ageMs > 3000000L) {
            Gdx.app.debug("PingTickScheduler",
                "tick: stale (age=" + ageMs + "ms, threshold=3000000ms), kicking runSilent");
            PingTester.requestRun(null);
        }
    }
}

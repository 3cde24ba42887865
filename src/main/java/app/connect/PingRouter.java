package app.connect;

import app.game.GameServer;
import com.badlogic.gdx.Gdx;

import java.util.List;

/**
 * Picks the entry point with the lowest measured ping for a game server,
 * using the latency matrix built by {@link PingTester}.
 */
public abstract class PingRouter {

    /** Result of routing decision. */
    public static final class Pick {
        /**
         * Never null for any Pick built in this file; toString relies on it.
         */
        public final ServerEntry entry;
        public final long pingMillis;
        /**
         * The backend the ping was measured against, or "avg" when built by pickBestAverage.
         */
        public final String backend;
        Pick(ServerEntry entry, long pingMillis, String backend) {
            this.entry = entry;
            this.pingMillis = pingMillis;
            this.backend = backend;
        }
        @Override
        public String toString() {
            return "Pick{" + entry.name + " for " + backend + " @ " + pingMillis + "ms}";
        }
    }

    /**
     * Picks the best entry for the given numeric {@code loc} (the game
     * server's index). Maps it to a backend via
     * {@link ServerRegistry#backendForLoc(int)}, then chooses the entry
     * with the lowest value for {@code (entry, backend)} among entries that
     * are not excluded, not recently failed and not stalled.
     *
     * <p>Returns null if there is no usable matrix, no backend for the
     * {@code loc}, or no entry with a value for that backend.
     */
    public static Pick pickForLoc(int loc) {
        PingMatrix matrix = PingTester.getMatrix();
        if (matrix == null || matrix.isEmpty()) return null;
        String backend = ServerRegistry.backendForLoc(loc);
        if (backend == null) {
            Gdx.app.debug("PingRouter", "no backend mapped for loc=" + loc);
            return null;
        }
        // The strict comparison below keeps the earliest entry in registry order when two pings
        // tie.
        long bestPing = Long.MAX_VALUE;
        ServerEntry bestEntry = null;
        for (ServerEntry e : (List<ServerEntry>) ServerRegistry.entries) {
            if (e.excluded) continue;
            if (FailureTracker.isRecentlyFailed(e.name)) continue;  // skip recently failed fronts
            if (StalledFronts.isStalled(e.name)) continue;          // skip fronts marked as stalled
            // Null means no median was recorded for this pair, e.g. the probe returned fewer than
            // three pings, so the entry is skipped rather than treated as slow.
            Long p = matrix.get(e.name, backend);
            if (p == null) continue;
            if (p < bestPing) {
                bestPing = p;
                bestEntry = e;
            }
        }
        if (bestEntry == null) {
            Gdx.app.debug("PingRouter", "no entry has a value for backend=" + backend + " loc=" + loc);
            return null;
        }
        return new Pick(bestEntry, bestPing, backend);
    }

    /**
     * Picks the {@code server*} entry with the lowest average ping across
     * all backends — used for pvparena1. The returned Pick carries the
     * marker "avg" as its backend.
     *
     * <p>Only entries with a value for every backend are compared; if there
     * is none, returns null.
     */
    public static Pick pickBestAverage() {
        PingMatrix matrix = PingTester.getMatrix();
        if (matrix == null || matrix.isEmpty()) return null;
        long bestAvg      = Long.MAX_VALUE;
        ServerEntry bestE = null;
        for (ServerEntry e : (List<ServerEntry>) ServerRegistry.entries) {
            if (e.excluded) continue;
            // Only server* entries are candidates here; the game* entries are never picked by
            // average.
            if (!e.name.startsWith("server")) continue;
            if (FailureTracker.isRecentlyFailed(e.name)) continue;
            if (StalledFronts.isStalled(e.name)) continue;
            long sum = 0; int count = 0;
            for (String backend : (List<String>) ServerRegistry.backends) {
                Long v = matrix.get(e.name, backend);
                if (v == null) continue;
                sum += v; count++;
            }
            // Only entries measured against every backend are compared
            if (count < ServerRegistry.backends.size()) continue;
            // Integer division truncates, so pings 10, 10 and 11 sum to 31 and average to 10.
            long avg = sum / count;
            if (avg < bestAvg) { bestAvg = avg; bestE = e; }
        }
        if (bestE == null) {
            Gdx.app.debug("PingRouter", "pvparena: no entry has full backend coverage");
            return null;
        }
        return new Pick(bestE, bestAvg, "avg");
    }

    /**
     * Common routing entry point for a GameServer instance.
     * pvparena1 (identified by {@code gs.getId()}) is picked by average,
     * all other servers by their index.
     */
    public static Pick pickFor(GameServer gs) {
        if (gs != null && "pvparena1".equals(gs.getId())) {
            return pickBestAverage();
        }
        // A null server maps to loc 0, which backendForLoc does not map, so the result is always
        // null.
        int loc = (gs != null) ? gs.getIndex() : 0;
        return pickForLoc(loc);
    }
}

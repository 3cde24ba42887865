/*
 * Immutable result of probing one entry against one backend; median() reduces its ping samples to
 * the single value that the ping tester stores in the matrix.
 */
package app.connect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Result of one probe.
 */
public final class ProbeResult {
    public final String label;
    public final String entry;        // "server1"
    public final String backend;      // "pingtester900"
    public final long connectMillis;
    public final List /*<Long>*/ pings;
    public final int penalty;

    public ProbeResult(String label, String entry, String backend,
                       long connectMillis, List pings, int penalty) {
        this.label = label;
        this.entry = entry;
        this.backend = backend;
        this.connectMillis = connectMillis;
        // Copied, so later changes to the caller's list do not alter this result.
        this.pings = Collections.unmodifiableList(new ArrayList(pings));
        this.penalty = penalty;
    }

    /** Median z pings nebo null pokud nebylo dost hodnot. */
    public Long median() {
        // Fewer than three samples yield null, and that entry/backend cell stays empty.
        if (pings.size() < 3) return null;
        List sorted = new ArrayList(pings);
        Collections.sort(sorted);
        // An even count takes the upper middle: [10, 20, 30, 40] gives index 2, so 30.
        return (Long) sorted.get(sorted.size() / 2);
    }

    @Override
    public String toString() {
        return "ProbeResult{" + entry + "→" + backend
                + " connect=" + connectMillis + " pings=" + pings
                + " penalty=" + penalty + "}";
    }
}

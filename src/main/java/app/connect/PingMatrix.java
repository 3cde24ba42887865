package app.connect;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Measured pings in milliseconds, one value per ({@link ServerEntry} name,
 * backend) pair. Built by {@link PingTester}, kept by {@link PingCache}.
 */
public final class PingMatrix {

    /** entry name -> (backend -> Long). */
    private final Map rows = new HashMap();

    public synchronized void put(String entry, String backend, long millis) {
        Map row = (Map) rows.get(entry);
        if (row == null) {
            row = new HashMap();
            rows.put(entry, row);
        }
        row.put(backend, Long.valueOf(millis));
    }

    /** The value for the pair, or null if it was not measured. */
    public synchronized Long get(String entry, String backend) {
        Map row = (Map) rows.get(entry);
        return row == null ? null : (Long) row.get(backend);
    }

    /** Number of values. */
    public synchronized int size() {
        int n = 0;
        for (Iterator it = rows.values().iterator(); it.hasNext();) n += ((Map) it.next()).size();
        return n;
    }

    public synchronized boolean isEmpty() {
        return size() == 0;
    }

    /** Whether every entry of {@link ServerRegistry} has a value for every backend. */
    public synchronized boolean isComplete() {
        for (Iterator it = ((List) ServerRegistry.entries).iterator(); it.hasNext();) {
            String name = ((ServerEntry) it.next()).name;
            for (Iterator b = ((List) ServerRegistry.backends).iterator(); b.hasNext();) {
                if (get(name, (String) b.next()) == null) return false;
            }
        }
        return true;
    }
}

package app.connect;

import com.badlogic.gdx.Gdx;
import h1.q_2;

/**
 * Keeps the last {@link PingMatrix} in {@code pingtest.json}, together with
 * the network it was measured on and the time it was measured. A matrix of
 * another network is not loaded.
 */
public abstract class PingCache {

    private static final String KEY = "pingMatrix_v1";

    private static q_2 prefs() {
        return Gdx.app.getPrefs("pingtest.json");
    }

    /** Tag of the network the device is on ({@link NetTagChecker}). */
    public static String getNetTag() {
        return NetTagChecker.current();
    }

    /** Lines of the saved value if it belongs to the current network, else null. */
    private static synchronized String[] readLines() {
        try {
            String[] lines = prefs().getString(KEY, "").split("\n");
            if (lines.length < 2 || !lines[0].equals(getNetTag())) return null;
            return lines;
        } catch (Throwable t) {
            Gdx.app.error("PingCache", "could not read the matrix", t);
            return null;
        }
    }

    /** The saved matrix of this network, or null if there is none. */
    public static PingResult load() {
        String[] lines = readLines();
        if (lines == null) return null;
        try {
            long savedAt = Long.parseLong(lines[1].trim());
            PingMatrix m = new PingMatrix();
            // Thereafter "<entry> <backend> <millis>".
            for (int i = 2; i < lines.length; i++) {
                String[] f = lines[i].trim().split(" ");
                if (f.length == 3) m.put(f[0], f[1], Long.parseLong(f[2]));
            }
            if (m.isEmpty()) return null;
            return new PingResult(m, savedAt);
        } catch (NumberFormatException e) {
            Gdx.app.error("PingCache", "bad matrix in cache", e);
            return null;
        }
    }

    /** Saves the matrix for the current network, stamped with the current time. */
    public static synchronized void save(PingMatrix matrix) {
        StringBuilder sb = new StringBuilder(getNetTag()).append('\n').append(System.currentTimeMillis());
        for (int e = 0; e < ServerRegistry.entries.size(); e++) {
            String entry = ((ServerEntry) ServerRegistry.entries.get(e)).name;
            for (int b = 0; b < ServerRegistry.backends.size(); b++) {
                String backend = (String) ServerRegistry.backends.get(b);
                Long v = matrix.get(entry, backend);
                if (v != null) sb.append('\n').append(entry).append(' ').append(backend).append(' ').append(v);
            }
        }
        try {
            q_2 p = prefs();
            p.putString(KEY, sb.toString());
            p.flush();
        } catch (Throwable t) {
            Gdx.app.error("PingCache", "could not save the matrix", t);
        }
    }

    /** Age of the saved matrix of this network in milliseconds, or -1 if there is none. */
    public static long getAgeMs() {
        String[] lines = readLines();
        if (lines == null) return -1L;
        try {
            return System.currentTimeMillis() - Long.parseLong(lines[1].trim());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }
}

package app.game;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.core.AppController;
import app.core.ThreadUtil;

/**
 * Remembers the translated argument pairs of chat lines by their prefix, so that a line seen
 * again is shown translated at once. The cache lives in a file of the data directory: read once
 * at start, written back when changed (at most every 30 seconds, and on pause/exit).
 */
public final class Ticker {
    private static final String FILE = "engine/chat/argpairs.txt";
    private static final int MAX_ENTRIES = 500;
    private static final long FLUSH_INTERVAL_MS = 30000L;

    private final LinkedHashMap<String, String[]> pairs = new LinkedHashMap<String, String[]>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String[]> eldest) {
            return size() > MAX_ENTRIES;
        }
    };
    private boolean dirty;
    private boolean flushing;
    private long lastFlush = System.currentTimeMillis();

    /** Reads the cache file; runs on a worker thread. */
    public void load() {
        m1.a_2 file = AppController.getSettings().getFiles().a(FILE);
        if (!file.j()) {
            return;
        }
        String text;
        try {
            text = file.C("UTF-8");
        } catch (Exception e) {
            h1.h_2.a.e("Ticker", "cannot read " + FILE + ": " + e.getMessage());
            return;
        }
        synchronized (pairs) {
            for (String line : text.split("\n")) {
                String[] parts = line.split("\t", -1);
                if (parts.length < 2 || parts[0].length() == 0) continue;
                String[] values = new String[parts.length - 1];
                for (int i = 1; i < parts.length; i++) values[i - 1] = unescape(parts[i]);
                String key = unescape(parts[0]);
                if (!pairs.containsKey(key)) pairs.put(key, values);
            }
        }
    }

    public String[] find(String prefix) {
        if (prefix == null) return null;
        synchronized (pairs) {
            return pairs.get(prefix);
        }
    }

    public void store(String prefix, String[] values) {
        if (prefix == null || values == null) return;
        synchronized (pairs) {
            pairs.put(prefix, values.clone());
            dirty = true;
        }
    }

    /** Called every frame: writes the changes back now and then, off the render thread. */
    public void tick() {
        synchronized (pairs) {
            if (!dirty || flushing || System.currentTimeMillis() - lastFlush < FLUSH_INTERVAL_MS) return;
            flushing = true;
        }
        ThreadUtil.runInThread(new Runnable() {
            public void run() {
                flush(false);
            }
        });
    }

    /** Writes the cache file when it changed, or always when forced. */
    public void flush(boolean force) {
        StringBuilder sb = new StringBuilder();
        synchronized (pairs) {
            flushing = false;
            if (!dirty && !force) return;
            for (Iterator<Map.Entry<String, String[]>> it = pairs.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, String[]> entry = it.next();
                sb.append(escape(entry.getKey()));
                for (String value : entry.getValue()) sb.append('\t').append(escape(value));
                sb.append('\n');
            }
            dirty = false;
            lastFlush = System.currentTimeMillis();
        }
        try {
            AppController.getSettings().getFiles().a(FILE).I(sb.toString().getBytes("UTF-8"), false);
        } catch (Exception e) {
            h1.h_2.a.e("Ticker", "cannot write " + FILE + ": " + e.getMessage());
        }
    }

    private static String escape(String s) {
        if (s == null) return "";
        return s.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n");
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                sb.append(n == 't' ? '\t' : n == 'n' ? '\n' : n);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}

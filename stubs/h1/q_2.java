// Stand-in for libGDX's Preferences (com.badlogic.gdx.Preferences), under its obfuscated name h1.q_2.
package h1;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/** Key/value settings kept in memory and written to one file (Java properties XML) on flush(). */
public class q_2 {
    private final File file;
    private final Properties values = new Properties();

    public q_2(File file) {
        this.file = file;
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.loadFromXML(in);
            } catch (IOException e) {
                System.err.println("[Preferences] cannot read " + file + ": " + e);
            }
        }
    }

    public synchronized q_2 putBoolean(String key, boolean val) { values.setProperty(key, String.valueOf(val)); return this; }


    public synchronized q_2 putLong(String key, long val) { values.setProperty(key, String.valueOf(val)); return this; }

    public synchronized q_2 putFloat(String key, float val) { values.setProperty(key, String.valueOf(val)); return this; }

    public synchronized q_2 putString(String key, String val) { values.setProperty(key, val); return this; }

    /** putInteger */
    public synchronized q_2 b(String key, int val) { values.setProperty(key, String.valueOf(val)); return this; }

    public synchronized boolean getBoolean(String key, boolean def) {
        String v = values.getProperty(key);
        return v == null ? def : Boolean.parseBoolean(v);
    }

    /** getInteger */
    public synchronized int a(String key, int def) {
        try {
            String v = values.getProperty(key);
            return v == null ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public synchronized long getLong(String key, long def) {
        try {
            String v = values.getProperty(key);
            return v == null ? def : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public synchronized float getFloat(String key, float def) {
        try {
            String v = values.getProperty(key);
            return v == null ? def : Float.parseFloat(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public synchronized String getString(String key, String def) {
        return values.getProperty(key, def);
    }

    /** all entries, values as strings */
    public synchronized Map<String, ?> get() {
        Map<String, String> all = new HashMap<>();
        for (String k : values.stringPropertyNames()) all.put(k, values.getProperty(k));
        return all;
    }

    public synchronized void remove(String key) { values.remove(key); }

    public synchronized void clear() { values.clear(); }

    /** writes the entries to the file */
    public synchronized void flush() {
        File dir = file.getParentFile();
        if (dir != null) dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            values.storeToXML(out, null);
        } catch (IOException e) {
            throw new RuntimeException("cannot write preferences " + file, e);
        }
    }
}

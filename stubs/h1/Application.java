// Stand-in for libGDX's Application (com.badlogic.gdx.Application), under its obfuscated name h1.Application.
package h1;

import gdx.Graphics;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import platform.Logger;

/** The running application: logging, the render-thread queue, clipboard, preferences and exit. */
public class Application {
    public static final int LOG_NONE = 0, LOG_ERROR = 1, LOG_INFO = 2, LOG_DEBUG = 3;

    /** the platform the application runs on (getType()) */
    public enum ApplicationType {
        Android, Desktop, WebGL, iOS
    }

    private final ApplicationType type;
    private final Graphics graphics;
    private final Files files;
    private final File prefsDir;
    private final List<Runnable> posted = new ArrayList<>();
    private final Map<String, q_2> prefs = new HashMap<>();
    private final Clipboard clipboard = new Clipboard();
    private Logger logger = new ConsoleLogger();
    private int logLevel = LOG_INFO;
    private volatile boolean exitRequested;

    public Application(ApplicationType type, Graphics graphics, Files files, File prefsDir) {
        this.type = type;
        this.graphics = graphics;
        this.files = files;
        this.prefsDir = prefsDir;
    }

    // ---- logging ----
    public void log(String tag, String message) {
        if (logLevel >= LOG_INFO) logger.info(tag, message);
    }

    public void log(String tag, String message, Throwable t) {
        if (logLevel >= LOG_INFO) logger.trace(tag, message, t);
    }

    public void error(String tag, String message) {
        if (logLevel >= LOG_ERROR) logger.warn(tag, message);
    }

    public void error(String tag, String message, Throwable t) {
        if (logLevel >= LOG_ERROR) logger.error(tag, message, t);
    }

    public void debug(String tag, String message) {
        if (logLevel >= LOG_DEBUG) logger.debug(tag, message);
    }

    public void d(String tag, String message) { log(tag, message); }

    public void info(String tag, String message) { log(tag, message); }

    public void g(String tag, String message, Throwable t) { log(tag, message, t); }

    public void e(String tag, String message) { error(tag, message); }

    public void f(String tag, String message, Throwable t) { error(tag, message, t); }

    public void logThrowable(String tag, String message, Throwable t) { error(tag, message, t); }

    public void logException(String tag, String message, Throwable t) { error(tag, message, t); }

    public void logError(String tag, String message, Throwable t) { error(tag, message, t); }

    public void c(String tag, String message) { debug(tag, message); }

    public void setLogLevel(int level) { this.logLevel = level; }

    public Logger getApplicationLogger() { return logger; }

    public void setApplicationLogger(Logger logger) { this.logger = logger; }

    // ---- the render-thread queue ----
    /** runs r on the render thread before the next frame */
    public void postRunnable(Runnable r) {
        synchronized (posted) {
            posted.add(r);
        }
    }

    public void u(Runnable r) { postRunnable(r); }

    public void post(Runnable r) { postRunnable(r); }

    /** the backend calls this on the render thread once a frame */
    public void runPosted() {
        List<Runnable> batch;
        synchronized (posted) {
            if (posted.isEmpty()) return;
            batch = new ArrayList<>(posted);
            posted.clear();
        }
        for (Runnable r : batch) r.run();
    }

    // ---- services ----
    public Clipboard getClipboard() { return clipboard; }

    public Clipboard v() { return clipboard; }

    public Clipboard u() { return clipboard; }

    /** preferences of that name, persisted to a file of that name under the preferences directory */
    public q_2 getPrefs(String name) {
        synchronized (prefs) {
            q_2 p = prefs.get(name);
            if (p == null) {
                p = new q_2(new File(prefsDir, name));
                prefs.put(name, p);
            }
            return p;
        }
    }

    public q_2 t(String name) { return getPrefs(name); }

    public Files s() { return files; }

    public Graphics j() { return graphics; }

    public ApplicationType getType() { return type; }

    public void exit() { exitRequested = true; }

    public boolean isExitRequested() { return exitRequested; }

    /** Clipboard kept in memory. */
    public static final class Clipboard {
        private volatile String contents;

        public String getContents() { return contents; }

        public void setContents(String s) { contents = s; }

        public String b() { return getContents(); }

        public void a(String s) { setContents(s); }
    }

    /** The default logger: standard output, errors to standard error. */
    static final class ConsoleLogger implements Logger {
        public void info(String tag, String message) { System.out.println("[" + tag + "] " + message); }

        public void debug(String tag, String message) { System.out.println("[" + tag + "] " + message); }

        public void warn(String tag, String message) { System.err.println("[" + tag + "] " + message); }

        public void error(String tag, String message, Throwable t) {
            System.err.println("[" + tag + "] " + message);
            if (t != null) t.printStackTrace(System.err);
        }

        public void trace(String tag, String message, Throwable t) {
            System.out.println("[" + tag + "] " + message);
            if (t != null) t.printStackTrace(System.out);
        }
    }
}

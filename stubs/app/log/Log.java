// Stand-in for libGDX's Gdx under the alias app.log.Log: a thin holder whose fields are those of h1.h_2 (set by h1.h_2.set).
package app.log;

import h1.Application;

/** Clipboard = logger = app. */
public final class Log {
    public static Application Clipboard, logger;

    private Log() {
    }
}

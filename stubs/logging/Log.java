// Stand-in for libGDX's Gdx under the alias logging.Log: a thin holder whose fields are those of h1.h_2 (set by h1.h_2.set).
package logging;

import h1.Application;

/** Clipboard = instance = app. */
public final class Log {
    public static Application Clipboard, instance;

    private Log() {
    }
}

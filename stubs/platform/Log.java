// Stand-in for libGDX's Gdx under the alias platform.Log: a thin holder whose field is that of h1.h_2 (set by h1.h_2.set).
package platform;

import h1.Application;

/** Clipboard = app. */
public final class Log {
    public static Application Clipboard;

    private Log() {
    }
}

// Stand-in for libGDX's Gdx under the alias app.util.Log: a thin holder whose fields are those of h1.h_2 (set by h1.h_2.set).
package app.util;

import com.badlogic.gdx.Input;
import gdx.Graphics;
import h1.Application;

/** Clipboard = app, Cursors = graphics, Window = input. */
public final class Log {
    public static Application Clipboard;
    public static Graphics Cursors;
    public static Input Window;

    private Log() {
    }
}

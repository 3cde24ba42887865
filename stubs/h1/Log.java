// Stand-in for libGDX's Gdx under the alias h1.Log: a thin holder whose fields are those of h1.h_2 (set by h1.h_2.set).
package h1;

import com.badlogic.gdx.Input;
import gdx.Graphics;

/** Clipboard = app, Cursors = graphics, Display = files, Root2 = gl, browser = net. */
public final class Log {
    public static Application Clipboard;
    public static Graphics graphics, Cursors;
    public static Input input;
    public static Files files, Display;
    public static GL20 gl, Root2;
    public static p_2 browser;

    private Log() {
    }
}

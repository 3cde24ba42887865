// Stand-in for libGDX's Gdx (com.badlogic.gdx.Gdx), the static service holder, under its obfuscated name h1.h_2.
package h1;

import com.badlogic.gdx.Input;
import gdx.Graphics;

/**
 * The services of the running application. The project also reads them through other holder names
 * (h1.Gdx, gdx.Gdx, com.badlogic.gdx.Gdx);
 * {@link #set} fills all of them with the same objects.
 */
public final class h_2 {
    public static Application a;
    public static Graphics b;
    public static Input d;
    public static Files e;
    public static p_2 f;
    public static GL20 g;

    private h_2() {
    }

    /** the backend calls this before the listener's create() */
    public static void set(Application application, Graphics graphics, Input input, Files files, p_2 net, GL20 gl) {
        a = application;
        b = graphics;
        d = input;
        e = files;
        f = net;
        g = gl;
        h1.Gdx.a = h1.Gdx.app = application;
        h1.Gdx.graphics = graphics;
        h1.Gdx.input = input;
        h1.Gdx.files = files;
        h1.Gdx.g = gl;
        gdx.Gdx.app = application;
        gdx.Gdx.graphics = graphics;
        gdx.Gdx.input = input;
        gdx.Gdx.gl = gl;
        com.badlogic.gdx.Gdx.app = application;
        com.badlogic.gdx.Gdx.graphics = graphics;
        com.badlogic.gdx.Gdx.input = input;
        com.badlogic.gdx.Gdx.files = files;
        com.badlogic.gdx.Gdx.net = net;
        com.badlogic.gdx.Gdx.gl = gl;
    }
}

// Stand-in for libGDX's Gdx under the alias h1.Gdx: a thin holder whose fields are those of h1.h_2 (set by h1.h_2.set).
package h1;

import com.badlogic.gdx.Input;
import gdx.Graphics;

public final class Gdx {
    public static Application a, app;
    public static Graphics graphics;
    public static Input input;
    public static Files files;
    public static GL20 g;

    private Gdx() {
    }
}

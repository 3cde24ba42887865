// Stand-in for libGDX's Gdx under the alias gdx.Gdx: a thin holder whose fields are those of h1.h_2 (set by h1.h_2.set).
package gdx;

import com.badlogic.gdx.Input;
import h1.Application;
import h1.GL20;

public final class Gdx {
    public static Application app;
    public static Graphics graphics;
    public static Input input;
    public static GL20 gl;

    private Gdx() {
    }
}

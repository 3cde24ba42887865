// Stand-in for libGDX's AndroidGraphics (com.badlogic.gdx.backends.android.AndroidGraphics), under its obfuscated name i1.u_2. No GL: a plain View.
package i1;

import android.view.View;
import gdx.Graphics;

/** The Android graphics: the view the application draws into, and the sizes and timing of gdx.Graphics. */
public class u_2 extends Graphics {
    private final View view;

    public u_2(View view, int width, int height, float density) {
        super(width, height, new DisplayMode(width, height, 60, 32), density);
        this.view = view;
    }

    /** getView */
    public View C() { return view; }
}

// Stand-in for libGDX's GL20 (com.badlogic.gdx.graphics.GL20), the type of Gdx.gl; there is no GL here, so every call does nothing.
package h1;

public class GL20 {
    public void glEnable(int cap) { }

    public void glDisable(int cap) { }

    public void glBlendFunc(int sfactor, int dfactor) { }

    public void glClearColor(float r, float g, float b, float a) { }

    public void glClear(int mask) { }

    public void glLineWidth(float width) { }

    public void glGenerateMipmap(int target) { }

    /** glGenerateMipmap */
    public void v(int target) { glGenerateMipmap(target); }
}

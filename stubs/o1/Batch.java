// Stand-in for libGDX's Batch and SpriteBatch (com.badlogic.gdx.graphics.g2d), under o1.Batch: no GL; what it draws goes to desktop.FrameLog.
package o1;

import desktop.FrameLog;
import n1.Texture;
import n1.b_2;
import p1.ShaderProgram;

public class Batch {
    private final b_2 color = new b_2(1, 1, 1, 1);
    private boolean drawing;
    /** the camera's combined matrix; null until set: the window's pixels, as SpriteBatch's default projection */
    private float[] projection;
    private ShaderProgram shader;

    public Batch() {
    }

    /** SpriteBatch(size): the size of a GL vertex buffer, unused here. */
    public Batch(int size) {
    }

    /** begin() */
    public void F() {
        if (drawing) throw new IllegalStateException("Batch.end must be called before begin.");
        drawing = true;
    }

    public void begin() {
        F();
    }

    public void end() {
        if (!drawing) throw new IllegalStateException("Batch.begin must be called before end.");
        drawing = false;
    }

    /** isDrawing() */
    public boolean l() {
        return drawing;
    }

    public boolean isDrawing() {
        return l();
    }

    public void flush() {
    }

    /** setColor(Color) */
    public void A(b_2 tint) {
        color.k(tint);
    }

    public void setColor(b_2 tint) {
        A(tint);
    }

    /** setColor(r, g, b, a) */
    public void G(float r, float g, float b, float a) {
        color.i(r, g, b, a);
    }

    public void setColor(float r, float g, float b, float a) {
        G(r, g, b, a);
    }

    public void setAlpha(float alpha) {
        color.d = alpha;
    }

    /** setColor(tint), under the name one caller uses */
    public void setAlpha(b_2 tint) {
        A(tint);
    }

    /** getColor(): the tint itself, as libGDX hands it out. */
    public b_2 J() {
        return color;
    }

    public b_2 getColor() {
        return J();
    }

    /** setProjectionMatrix(camera.combined) */
    public void K(float[] matrix) {
        projection = matrix.clone();
    }

    /** getProjectionMatrix(), for what the fonts record */
    public float[] projection() {
        return projection;
    }

    /** setShader (null: the default one) */
    public void k(ShaderProgram shader) {
        this.shader = shader;
    }

    private void record(Object image, float x, float y, float width, float height) {
        if (!drawing) throw new IllegalStateException("Batch.begin must be called before draw.");
        FrameLog.texture(String.valueOf(image), x, y, width, height, projection);
    }

    /** draw(region, x, y, width, height) */
    public void C(p_2 region, float x, float y, float width, float height) {
        record(region, x, y, width, height);
    }

    public void draw(p_2 region, float x, float y, float width, float height) {
        C(region, x, y, width, height);
    }

    /** draw(region, x, y) at the region's size */
    public void I(p_2 region, float x, float y) {
        C(region, x, y, region.b(), region.a());
    }

    public void draw(p_2 region, float x, float y) {
        I(region, x, y);
    }

    /** draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation): recorded by its unrotated bounds. */
    public void f(p_2 region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
        record(region, x + originX - originX * scaleX, y + originY - originY * scaleY, width * scaleX, height * scaleY);
    }

    public void draw(p_2 region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
        f(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
    }

    /** draw(texture, x, y, width, height) */
    public void z(Texture texture, float x, float y, float width, float height) {
        record(texture, x, y, width, height);
    }

    /** draw(texture, x, y, width, height, srcX, srcY, srcWidth, srcHeight, flipX, flipY) */
    public void w(Texture texture, float x, float y, float width, float height, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
        record(texture, x, y, width, height);
    }

    public void dispose() {
    }
}

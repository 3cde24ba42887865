// Stand-in for libGDX's ShapeRenderer (com.badlogic.gdx.graphics.glutils.ShapeRenderer), under p1.ShapeRenderer: no GL; keeps its state, draws nothing.
package p1;

import n1.b_2;
import r1.j_2;

public class ShapeRenderer {
    public enum ShapeType { Point, Line, Filled }

    private final b_2 color = new b_2(1, 1, 1, 1);
    private ShapeType type;
    private float[] projection = new float[16];

    public ShapeRenderer() {
    }

    /** ShapeRenderer(maxVertices): the size of a GL buffer, unused here. */
    public ShapeRenderer(int maxVertices) {
    }

    /** begin(type) */
    public void g(ShapeType type) {
        if (this.type != null) throw new IllegalStateException("Call end() before beginning a new shape batch.");
        this.type = type;
    }

    public void begin(ShapeType type) {
        g(type);
    }

    public void end() {
        type = null;
    }

    /** isDrawing() */
    public boolean l() {
        return type != null;
    }

    public boolean isDrawing() {
        return l();
    }

    /** getCurrentType() */
    public ShapeType q() {
        return type;
    }

    public ShapeType getCurrentType() {
        return q();
    }

    /** setColor(Color) */
    public void A(b_2 c) {
        color.k(c);
    }

    public void setColor(b_2 c) {
        A(c);
    }

    /** setColor(r, g, b, a) */
    public void G(float r, float g, float b, float a) {
        color.i(r, g, b, a);
    }

    public void setColor(float r, float g, float b, float a) {
        G(r, g, b, a);
    }

    /** setProjectionMatrix(camera.combined) */
    public void K(float[] matrix) {
        projection = matrix.clone();
    }

    /** circle(x, y, radius) */
    public void o(float x, float y, float radius) {
    }

    /** rect(x, y, width, height) */
    public void L(float x, float y, float width, float height) {
    }

    public void rect(float x, float y, float width, float height) {
        L(x, y, width, height);
    }

    /** rectLine(x1, y1, x2, y2, width) */
    public void O(float x1, float y1, float x2, float y2, float width) {
    }

    /** line(x1, y1, x2, y2) */
    public void t(float x1, float y1, float x2, float y2) {
    }

    /** line(v1, v2) */
    public void y(j_2 v1, j_2 v2) {
        t(v1.e, v1.f, v2.e, v2.f);
    }

    public void line(j_2 v1, j_2 v2) {
        y(v1, v2);
    }

    public void arc(float x, float y, float radius, float start, float degrees, int segments) {
    }

    public void triangle(float x1, float y1, float x2, float y2, float x3, float y3) {
    }

    public void dispose() {
    }
}

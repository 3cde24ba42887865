// Stand-in for libGDX's Camera/OrthographicCamera (com.badlogic.gdx.graphics.OrthographicCamera), under its obfuscated name n1.j_2.
package n1;

import r1.k_2;

public class j_2 {
    /** position (the same object under the names position, center and origin) */
    public final k_2 a = new k_2();
    public final k_2 position = a;
    public final k_2 center = a;
    public final k_2 origin = a;
    /** viewportWidth, viewportHeight */
    public float j, k;
    /** zoom */
    public float o = 1;
    /** combined projection * view matrix, column-major 4x4, filled by update() */
    public final float[] f = new float[16];
    private final float near = 0, far = 100;

    public j_2() {
    }

    public j_2(float viewportWidth, float viewportHeight) {
        j = viewportWidth;
        k = viewportHeight;
        c();
    }

    /** update(): recomputes the combined matrix from position, viewport size and zoom. */
    public void c() {
        java.util.Arrays.fill(f, 0);
        float sx = 2 / (o * j), sy = 2 / (o * k), sz = -2 / (far - near);
        f[0] = sx;
        f[5] = sy;
        f[10] = sz;
        f[12] = -sx * a.e;
        f[13] = -sy * a.f;
        f[14] = -(far + near) / (far - near);
        f[15] = 1;
    }

    public void update() {
        c();
    }
}

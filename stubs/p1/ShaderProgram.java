// Stand-in for libGDX's ShaderProgram (com.badlogic.gdx.graphics.glutils.ShaderProgram), under p1.ShaderProgram: no GL, so it never compiles.
package p1;

public class ShaderProgram {
    public ShaderProgram(String vertexShader, String fragmentShader) {
    }

    /** isCompiled(): there is no GL to compile on. */
    public boolean T() {
        return false;
    }

    /** getLog() */
    public String Q() {
        return "no GL: shaders are not compiled by the stand-in renderer";
    }

    /** getUniformLocation(name, pedantic) */
    public int N(String name, boolean pedantic) {
        return -1;
    }

    /** setUniformf(location, value) */
    public void Z(int location, float value) {
    }

    /** setUniformf(location, x, y, z, w) */
    public void a0(int location, float x, float y, float z, float w) {
    }

    /** dispose() */
    public void a() {
    }
}

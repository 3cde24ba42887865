// Stand-in for gdx-controllers' ControllerListener (com.badlogic.gdx.controllers.ControllerListener), under its obfuscated name l1.d_2.
package l1;

public interface d_2 {
    /** disconnected */
    void a(b_2 controller);

    /** connected */
    void b(b_2 controller);

    /** axisMoved */
    boolean c(b_2 controller, int axisCode, float value);

    /** buttonDown */
    boolean d(b_2 controller, int buttonCode);

    /** buttonUp */
    boolean e(b_2 controller, int buttonCode);
}

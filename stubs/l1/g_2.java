// Stand-in for gdx-controllers' Controllers (com.badlogic.gdx.controllers.Controllers), under its obfuscated name l1.g_2.
package l1;

import z1.c_2;

/** The connected controllers (none: there is no controller driver here) and their listeners. */
public final class g_2 {
    private static final c_2<b_2> controllers = new c_2<>();
    private static final c_2<d_2> listeners = new c_2<>();

    private g_2() {
    }

    /** addListener */
    public static void a(d_2 listener) { listeners.b(listener); }

    /** getControllers */
    public static c_2<b_2> b() { return controllers; }
}

/*
 * Has an empty static warmUp method that does nothing when called.
 */
package app.platform;

public abstract class EmptyHelper {

    public static void warmUp() {
    }
}

/*
 * After setOffset, now() returns a counter moved only by advance(), truncated to whole millis.
 * Otherwise, or after resetClock(), it returns the wall clock.
 */
package app.core;

public abstract class VirtualClock {
    private static boolean enabled;
    private static double virtualMillis;

    public static void advance(final float millis) {
        if (!enabled) return;
        virtualMillis += millis;
    }

    public static void setOffset(final long offset) {
        virtualMillis = offset;
        enabled = true;
    }

    public static void resetClock() {
        enabled = false;
    }

    public static long now() {
        if (enabled) return (long) virtualMillis;
        return System.currentTimeMillis();
    }
}

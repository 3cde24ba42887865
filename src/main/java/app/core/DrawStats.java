package app.core;

// Frame counter of the HUD: each HUD draw starts a frame.
public final class DrawStats {
    private static long frames;
    private static long frameStartNanos;

    private DrawStats() {
    }

    public static void beginFrame() {
        frames++;
        frameStartNanos = System.nanoTime();
    }
}

// Stand-in for the desktop backend's frame rate limit switch (foreground FPS sync), under the project's name glutils.FrameSync.
package glutils;

/** Whether the desktop backend waits between frames to keep about 60 frames a second; off renders as fast as it can. */
public final class FrameSync {
    private static volatile boolean enabled = true;

    private FrameSync() {
    }

    public static void setEnabled(boolean on) { enabled = on; }

    public static boolean isEnabled() { return enabled; }
}

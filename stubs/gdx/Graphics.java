// Stand-in for libGDX's Graphics (com.badlogic.gdx.Graphics), under the name gdx.Graphics. No window: sizes and timing only.
package gdx;

/** The (window-less) display: size, frame timing, and window settings that are only kept. */
public class Graphics {
    private int width, height;
    private final DisplayMode display;
    private boolean fullscreen, undecorated;
    private String title = "";
    private float deltaTime;
    private long frameId = -1, lastFrameNanos = -1, fpsWindowStart;
    private int fps, framesInWindow;
    private final float density;
    private final GLVersion glVersion = new GLVersion("headless stand-in, no GL");
    private Object cursor;

    public Graphics(int width, int height, DisplayMode display, float density) {
        this.width = width;
        this.height = height;
        this.display = display;
        this.density = density;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int c() { return getWidth(); }

    public int a() { return getHeight(); }

    public float getDeltaTime() { return deltaTime; }

    public float p() { return getDeltaTime(); }

    /** frames rendered in the last second */
    public int l() { return fps; }

    public long w() { return frameId; }

    /** pixels per centimetre, from the density (160 dpi at density 1) */
    public float e() { return density * 160f / 2.54f; }

    public float getDensity() { return density; }

    public int getSafeInsetLeft() { return 0; }

    public int getSafeInsetTop() { return 0; }

    public int getSafeInsetRight() { return 0; }

    public int getSafeInsetBottom() { return 0; }

    public boolean q() { return fullscreen; }

    public void k(n1.e_2 systemCursor) { this.cursor = systemCursor; }

    public void setUndecorated(boolean undecorated) { this.undecorated = undecorated; }

    public boolean setWindowedMode(int width, int height) {
        this.fullscreen = false;
        setSize(width, height);
        return true;
    }

    public boolean setFullscreenMode(DisplayMode mode) {
        this.fullscreen = true;
        setSize(mode.width, mode.height);
        return true;
    }

    public DisplayMode getDisplayMode() { return display; }

    public void setTitle(String title) { this.title = title == null ? "" : title; }

    public GLVersion getGLVersion() { return glVersion; }

    /** the backend's window size; the backend calls the listener's resize when it changes */
    public synchronized void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Asks for one more frame; the backend here renders continuously, so the next frame already comes. */
    public void requestRendering() {
    }

    /** the backend calls this at the start of each frame */
    public void frameStart(long nanos) {
        deltaTime = lastFrameNanos < 0 ? 0 : (nanos - lastFrameNanos) / 1e9f;
        lastFrameNanos = nanos;
        frameId++;
        if (nanos - fpsWindowStart >= 1_000_000_000L) {
            fps = framesInWindow;
            framesInWindow = 0;
            fpsWindowStart = nanos;
        }
        framesInWindow++;
    }

    /** a monitor's mode */
    public static class DisplayMode {
        public final int width, height, refreshRate, bitsPerPixel;

        public DisplayMode(int width, int height, int refreshRate, int bitsPerPixel) {
            this.width = width;
            this.height = height;
            this.refreshRate = refreshRate;
            this.bitsPerPixel = bitsPerPixel;
        }

        @Override
        public String toString() { return width + "x" + height + ", bpp: " + bitsPerPixel + ", hz: " + refreshRate; }
    }

    /** the GL version string (there is no GL here) */
    public static class GLVersion {
        private final String debugVersionString;

        public GLVersion(String s) { this.debugVersionString = s; }

        public String getDebugVersionString() { return debugVersionString; }
    }
}

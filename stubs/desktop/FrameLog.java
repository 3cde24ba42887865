// Stand-in for what libGDX's renderer puts on screen: a record of the texts and textures drawn in the current frame.
package desktop;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The batch and fonts report each draw here; the desktop backend's `screen` command prints the list. Positions are
 * window pixels, y down, as `tap X Y` takes them: "at X,Y" is the centre of the drawn text line or texture, "size WxH"
 * the texture's size on screen.
 */
public final class FrameLog {
    private static final List<String> lines = new ArrayList<>();
    private static int windowWidth = 1280, windowHeight = 720;
    /** the scissor boxes (left, top, right, bottom in window pixels) of the clipBegin calls not yet ended, innermost first */
    private static final Deque<float[]> clips = new ArrayDeque<>();

    private FrameLog() {
    }

    /** a text line drawn with its box (x, y bottom left, in the batch's coordinates), projected through the batch's matrix */
    public static void text(String s, float x, float y, float w, float h, float[] projection) {
        float[] b = toScreen(x, y, w, h, projection);
        if (clipped(b)) return;
        add("text \"" + String.valueOf(s).replace("\n", "\\n") + "\" at " + Math.round(b[0]) + "," + Math.round(b[1]));
    }

    /** a texture (or region) drawn with its bounds (x, y bottom left, in the batch's coordinates), projected through the batch's matrix */
    public static void texture(String name, float x, float y, float w, float h, float[] projection) {
        float[] b = toScreen(x, y, w, h, projection), c = clips.peek();
        float l = b[0] - b[2] / 2, t = b[1] - b[3] / 2, r = l + b[2], d = t + b[3];
        if (c != null && (l < c[0] || t < c[1] || r > c[2] || d > c[3])) { // cut by the scissor: the part left
            l = Math.max(l, c[0]);
            t = Math.max(t, c[1]);
            r = Math.min(r, c[2]);
            d = Math.min(d, c[3]);
            if (r <= l || d <= t) return;
            b = new float[] {(l + r) / 2, (t + d) / 2, r - l, d - t};
        }
        add("texture " + name + " at " + Math.round(b[0]) + "," + Math.round(b[1]) + " size " + Math.round(b[2]) + "x" + Math.round(b[3]));
    }

    /**
     * The box's centre and size in window pixels, y down (the space input takes): through the projection (the camera's
     * combined matrix, column-major; null: the window's own pixels, y up) to -1..1, then over the whole window.
     */
    static float[] toScreen(float x, float y, float w, float h, float[] m) {
        float[] a = project(x, y, m), b = project(x + w, y + h, m);
        return new float[] {(a[0] + b[0]) / 2, (a[1] + b[1]) / 2, Math.abs(b[0] - a[0]), Math.abs(b[1] - a[1])};
    }

    private static float[] project(float x, float y, float[] m) {
        if (m == null) return new float[] {x, windowHeight - y};
        float pw = m[3] * x + m[7] * y + m[15];
        if (pw == 0) pw = 1;
        float nx = (m[0] * x + m[4] * y + m[12]) / pw, ny = (m[1] * x + m[5] * y + m[13]) / pw;
        return new float[] {(nx + 1) / 2 * windowWidth, (1 - ny) / 2 * windowHeight};
    }

    /**
     * ScrollPane's clipBegin: until clipEnd(), what is drawn is cut to the box (x, y bottom left, in the batch's
     * coordinates) and the outer boxes, as the scissor cuts it: a texture is recorded as the part left, a text line
     * only if its centre is left
     */
    public static void clipBegin(float x, float y, float w, float h, float[] projection) {
        float[] b = toScreen(x, y, w, h, projection), o = clips.peek();
        float[] c = {b[0] - b[2] / 2, b[1] - b[3] / 2, b[0] + b[2] / 2, b[1] + b[3] / 2};
        if (o != null) c = new float[] {Math.max(c[0], o[0]), Math.max(c[1], o[1]), Math.min(c[2], o[2]), Math.min(c[3], o[3])};
        clips.push(c);
    }

    public static void clipEnd() {
        clips.pop();
    }

    private static boolean clipped(float[] b) {
        float[] c = clips.peek();
        return c != null && (b[0] < c[0] || b[0] > c[2] || b[1] < c[1] || b[1] > c[3]);
    }

    /** clears the record and takes the window's size; the backend calls it before each render() */
    public static void beginFrame(int width, int height) {
        windowWidth = width;
        windowHeight = height;
        clips.clear();
        synchronized (lines) {
            lines.clear();
        }
    }

    /** what was drawn since the last beginFrame(), in drawing order */
    public static List<String> lines() {
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }

    private static void add(String line) {
        synchronized (lines) {
            lines.add(line);
        }
    }
}

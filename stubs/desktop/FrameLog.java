// Stand-in for what libGDX's renderer puts on screen: a record of the texts and textures drawn in the current frame.
package desktop;

import java.util.ArrayList;
import java.util.List;

/** The batch and fonts report each draw here; the desktop backend's `screen` command prints the list. */
public final class FrameLog {
    private static final List<String> lines = new ArrayList<>();

    private FrameLog() {
    }

    /** a text drawn with its left/top-ish position, in the batch's coordinates */
    public static void text(String s, float x, float y) {
        add("text \"" + String.valueOf(s).replace("\n", "\\n") + "\" at " + Math.round(x) + "," + Math.round(y));
    }

    /** a texture (or region) drawn with its bounds, in the batch's coordinates */
    public static void texture(String name, float x, float y, float w, float h) {
        add("texture " + name + " at " + Math.round(x) + "," + Math.round(y) + " size " + Math.round(w) + "x" + Math.round(h));
    }

    /** clears the record; the backend calls it before each render() */
    public static void beginFrame() {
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

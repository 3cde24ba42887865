/*
 * Grabs the current screen into an RGBA8888 pixmap, flips its rows so the top image row comes
 * first, and scales frames to a target size. captureScreen runs the capture and then
 * flipVertically; resize draws into a new pixmap and leaves disposing of both pixmaps to the
 * caller.
 */
package replay;

import com.badlogic.gdx.Gdx;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import n1.Pixmap;

/**
 * Frame pixel utilities for replay export.
 */
abstract class FrameUtil {

    /**
     * Flips a RGBA8888 pixmap in place vertically
     */
    static void flipVertically(Pixmap shot) {
        int w = shot.getWidth();
        int h = shot.getHeight();
        // Four bytes per pixel, so a 640-pixel row spans 2560 bytes.
        int rowBytes = w * 4;
        ByteBuffer pixels = shot.getPixels();
        byte[] buffer = new byte[rowBytes * h];
        ((Buffer)pixels).position(0);
        pixels.get(buffer);
        byte[] row = new byte[rowBytes];
        // Swaps row y with row h-1-y through the one-row buffer; for h = 5, rows 0 and 4 swap,
        // then rows 1 and 3, and the middle row 2 stays put.
        for (int y = 0; y < h / 2; y++) {
            int top = y * rowBytes;
            int bottom = (h - 1 - y) * rowBytes;
            System.arraycopy(buffer, top, row, 0, rowBytes);
            System.arraycopy(buffer, bottom, buffer, top, rowBytes);
            System.arraycopy(row, 0, buffer, bottom, rowBytes);
        }
        ((Buffer)pixels).position(0);
        // The position is rewound before the write so the whole buffer is overwritten from the
        // start.
        pixels.put(buffer);
        ((Buffer)pixels).position(0);
    }

    /**
     * Captures the screen and flips it vertically.
     */
    static Pixmap captureScreen() {
        Pixmap shot = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        flipVertically(shot);
        return shot;
    }

    /**
     * Scales a frame to the target size with bilinear filtering.
     */
    static Pixmap resize(Pixmap in, int w, int h) {
        Pixmap out = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        out.setFilter(Pixmap.Filter.BiLinear);
        out.drawPixmap(in, 0, 0, in.getWidth(), in.getHeight(), 0, 0, w, h);
        return out;
    }
}

// Stand-in for libGDX's PixmapIO (com.badlogic.gdx.graphics.PixmapIO) and its PNG encoder, under n1.PixmapIO: PNG through javax.imageio.
package n1;

import java.io.IOException;
import java.io.OutputStream;

public final class PixmapIO {
    private PixmapIO() {
    }

    /** writePNG(file, pixmap) */
    public static void b(m1.a_2 file, Pixmap pixmap) {
        file.I(pixmap.toPng(false), false);
    }

    /** The PNG encoder (libGDX PixmapIO.PNG). */
    public static class PixmapEncoder {
        private boolean flipY = true;

        public void setFlipY(boolean flipY) {
            this.flipY = flipY;
        }

        public void write(OutputStream out, Pixmap pixmap) throws IOException {
            out.write(pixmap.toPng(flipY));
        }

        public void dispose() {
        }
    }
}

// Stand-in for libGDX's PixmapTextureData (com.badlogic.gdx.graphics.glutils.PixmapTextureData), under p1.PixmapTextureData; also the TextureData a Texture hands out.
package p1;

import n1.Pixmap;

public class PixmapTextureData {
    private final Pixmap pixmap;

    /** The format, mipmap and managed flags only matter to a GL upload. */
    public PixmapTextureData(Pixmap pixmap, Pixmap.Format format, boolean useMipMaps, boolean disposePixmap, boolean managed) {
        this.pixmap = pixmap;
    }

    /** isPrepared(): the pixels are already in memory. */
    public boolean f() {
        return true;
    }

    public boolean isPrepared() {
        return f();
    }

    /** prepare(): nothing to load. */
    public void e() {
    }

    public void prepare() {
        e();
    }

    /** consumePixmap(): the source pixels. */
    public Pixmap g() {
        return pixmap;
    }

    public Pixmap consumePixmap() {
        return g();
    }
}

// Stand-in for libGDX's Texture/GLTexture (com.badlogic.gdx.graphics.Texture), under n1.Texture: no GL; keeps its size, name and source pixels.
package n1;

import p1.PixmapTextureData;

public class Texture {
    public enum TextureFilter { Nearest, Linear, MipMap, MipMapNearestNearest, MipMapLinearNearest, MipMapNearestLinear, MipMapLinearLinear }

    public enum TextureWrap { MirroredRepeat, ClampToEdge, Repeat }

    private final String name;
    private PixmapTextureData data;
    private int width, height;
    private TextureFilter minFilter = TextureFilter.Nearest, magFilter = TextureFilter.Nearest;
    private TextureWrap uWrap = TextureWrap.ClampToEdge, vWrap = TextureWrap.ClampToEdge;

    public Texture(Pixmap pixmap) {
        this(pixmap, false);
    }

    public Texture(Pixmap pixmap, boolean useMipMaps) {
        this(new PixmapTextureData(pixmap, pixmap.u(), useMipMaps, false, true));
    }

    public Texture(PixmapTextureData data) {
        this(data, data.g().source != null ? data.g().source : "pixmap");
    }

    /** Loads an image file; a missing or unreadable file gives a blank 1x1 texture under the file's name. */
    public Texture(m1.a_2 file) {
        this(new PixmapTextureData(load(file), Pixmap.Format.RGBA8888, false, false, true), file.y());
    }

    private Texture(PixmapTextureData data, String name) {
        this.name = name;
        this.data = data;
        this.width = data.g().Q();
        this.height = data.g().N();
    }

    private static Pixmap load(m1.a_2 file) {
        try {
            return new Pixmap(file);
        } catch (RuntimeException e) {
            System.err.println("Texture: cannot load " + file.y() + ": " + e.getMessage());
            Pixmap blank = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            blank.source = file.y();
            return blank;
        }
    }

    /** getTextureData() */
    public PixmapTextureData S() {
        return data;
    }

    public PixmapTextureData getTextureData() {
        return S();
    }

    /** getWidth() */
    public int T() {
        return width;
    }

    public int getWidth() {
        return T();
    }

    /** getHeight() */
    public int Q() {
        return height;
    }

    public int getHeight() {
        return Q();
    }

    /** setFilter(min, mag) */
    public void p(TextureFilter min, TextureFilter mag) {
        minFilter = min;
        magFilter = mag;
    }

    public void setFilter(TextureFilter min, TextureFilter mag) {
        p(min, mag);
    }

    /** setWrap(u, v) */
    public void q(TextureWrap u, TextureWrap v) {
        uWrap = u;
        vWrap = v;
    }

    /** What the last upload brought, for the frame record: how many of its pixels are not clear. */
    private String painted = "";

    /** draw(pixmap, x, y): a sub-image upload to the GPU; without GL, the frame record notes how many pixels it paints. */
    public void P(Pixmap pixmap, int x, int y) {
        java.nio.ByteBuffer pixels = pixmap.getPixels();
        int n = 0;
        for (int i = 3; i < pixels.limit(); i += 4) if (pixels.get(i) != 0) n++;
        painted = n == 0 ? "" : " (" + n + " painted pixel" + (n == 1 ? ")" : "s)");
    }

    /** bind(): no GL. */
    public void n() {
    }

    public void bind() {
        n();
    }

    /** dispose(): no GL resources. */
    public void a() {
    }

    public void dispose() {
        a();
    }

    /** The texture's name in the frame record: its file path, or "pixmap" (with the pixels its last upload painted). */
    @Override
    public String toString() {
        return name + painted;
    }
}

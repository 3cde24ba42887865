// Stand-in for libGDX's Pixmap (com.badlogic.gdx.graphics.Pixmap), under n1.Pixmap: real RGBA8888 pixels; PNG/JPEG through javax.imageio.
package n1;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import javax.imageio.ImageIO;

public class Pixmap {
    public enum Format { Alpha, RGB888, RGBA8888 }

    public enum Blending { None, SourceOver }

    public enum Filter { NearestNeighbour, BiLinear }

    private final int width, height;
    private final Format format;
    private final ByteBuffer pixels;
    private int color = 0;
    private Blending blending = Blending.SourceOver;
    private Filter filter = Filter.BiLinear;
    /** Where the pixels came from (file path), for the frame record; null if made in memory. */
    String source;

    public Pixmap(int width, int height, Format format) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.pixels = ByteBuffer.allocate(width * height * 4);
    }

    /** Decodes a PNG or JPEG image. */
    public Pixmap(byte[] data, int offset, int length) {
        this(decode(data, offset, length));
    }

    /** Decodes an image file. */
    public Pixmap(m1.a_2 file) {
        this(decode(file.A(), 0, -1));
        source = file.y();
    }

    private Pixmap(BufferedImage image) {
        this(image.getWidth(), image.getHeight(), Format.RGBA8888);
        for (int py = 0; py < height; py++) {
            for (int px = 0; px < width; px++) {
                int argb = image.getRGB(px, py);
                put(px, py, (argb << 8) | (argb >>> 24));
            }
        }
    }

    private static BufferedImage decode(byte[] data, int offset, int length) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data, offset, length < 0 ? data.length - offset : length));
            if (image == null) throw new IOException("unknown image format");
            return image;
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load pixmap from image data", e);
        }
    }

    /** Screen grab: there is no frame buffer, so a blank image of the asked size. */
    public static Pixmap createFromFrameBuffer(int x, int y, int w, int h) {
        return new Pixmap(w, h, Format.RGBA8888);
    }

    /** getWidth() */
    public int Q() {
        return width;
    }

    public int getWidth() {
        return Q();
    }

    /** getHeight() */
    public int N() {
        return height;
    }

    public int getHeight() {
        return N();
    }

    /** getFormat() */
    public Format u() {
        return format;
    }

    public Format getFormat() {
        return u();
    }

    /** Raw RGBA bytes, row by row from the top; reads and writes go to the pixels. */
    public ByteBuffer getPixels() {
        pixels.clear();
        return pixels;
    }

    /** getPixel(x, y) as RGBA8888; 0 outside. */
    public int O(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) return 0;
        return pixels.getInt((y * width + x) * 4);
    }

    public int getPixel(int x, int y) {
        return O(x, y);
    }

    private void put(int x, int y, int rgba) {
        pixels.putInt((y * width + x) * 4, rgba);
    }

    /** drawPixel(x, y, rgba8888) */
    public void h(int x, int y, int rgba) {
        if (x < 0 || y < 0 || x >= width || y >= height) return;
        put(x, y, blending == Blending.None ? rgba : blend(rgba, O(x, y)));
    }

    public void drawPixel(int x, int y, int rgba) {
        h(x, y, rgba);
    }

    /** drawPixel(x, y) with the current colour */
    public void g(int x, int y) {
        h(x, y, color);
    }

    public void drawPixel(int x, int y) {
        g(x, y);
    }

    private static int blend(int src, int dst) {
        int sa = src & 0xff;
        if (sa == 255) return src;
        if (sa == 0) return dst;
        int da = dst & 0xff;
        float as = sa / 255f, ad = da / 255f * (1 - as), out = as + ad;
        if (out <= 0) return 0;
        int r = (int) ((((src >>> 24) & 0xff) * as + ((dst >>> 24) & 0xff) * ad) / out);
        int g = (int) ((((src >>> 16) & 0xff) * as + ((dst >>> 16) & 0xff) * ad) / out);
        int b = (int) ((((src >>> 8) & 0xff) * as + ((dst >>> 8) & 0xff) * ad) / out);
        return (r << 24) | (g << 16) | (b << 8) | Math.round(out * 255);
    }

    /** setColor(rgba8888) */
    public void T(int rgba) {
        color = rgba;
    }

    /** setColor(r, g, b, a) */
    public void G(float r, float g, float b, float a) {
        color = b_2.f(clamp(r), clamp(g), clamp(b), clamp(a));
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    public void setColor(b_2 c) {
        G(c.a, c.b, c.c, c.d);
    }

    /** fill() with the current colour (no blending) */
    public void t() {
        for (int py = 0; py < height; py++)
            for (int px = 0; px < width; px++) put(px, py, color);
    }

    public void fill() {
        t();
    }

    /** setBlending */
    public void S(Blending blending) {
        this.blending = blending;
    }

    public void setBlending(Blending blending) {
        S(blending);
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    /** drawPixmap(src, x, y) */
    public void o(Pixmap src, int x, int y) {
        drawPixmap(src, x, y, 0, 0, src.width, src.height);
    }

    public void drawPixmap(Pixmap src, int x, int y) {
        o(src, x, y);
    }

    /** Copies the src rectangle (srcX, srcY, srcWidth, srcHeight) to (x, y). */
    public void drawPixmap(Pixmap src, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
        for (int py = 0; py < srcHeight; py++)
            for (int px = 0; px < srcWidth; px++) {
                int sx = srcX + px, sy = srcY + py;
                if (sx < 0 || sy < 0 || sx >= src.width || sy >= src.height) continue;
                h(x + px, y + py, src.O(sx, sy));
            }
    }

    /** Scaled copy of a src rectangle into a dst rectangle, sampled with the filter. */
    public void drawPixmap(Pixmap src, int srcX, int srcY, int srcWidth, int srcHeight, int dstX, int dstY, int dstWidth, int dstHeight) {
        if (dstWidth <= 0 || dstHeight <= 0) return;
        for (int py = 0; py < dstHeight; py++)
            for (int px = 0; px < dstWidth; px++) {
                float fx = srcX + (px + 0.5f) * srcWidth / dstWidth - 0.5f;
                float fy = srcY + (py + 0.5f) * srcHeight / dstHeight - 0.5f;
                int rgba = filter == Filter.NearestNeighbour ? src.clampedPixel(Math.round(fx), Math.round(fy)) : src.bilinear(fx, fy);
                h(dstX + px, dstY + py, rgba);
            }
    }

    private int clampedPixel(int x, int y) {
        return O(Math.max(0, Math.min(width - 1, x)), Math.max(0, Math.min(height - 1, y)));
    }

    private int bilinear(float fx, float fy) {
        int x0 = (int) Math.floor(fx), y0 = (int) Math.floor(fy);
        float tx = fx - x0, ty = fy - y0;
        int p00 = clampedPixel(x0, y0), p10 = clampedPixel(x0 + 1, y0), p01 = clampedPixel(x0, y0 + 1), p11 = clampedPixel(x0 + 1, y0 + 1);
        int out = 0;
        for (int shift = 24; shift >= 0; shift -= 8) {
            float top = ((p00 >>> shift) & 0xff) * (1 - tx) + ((p10 >>> shift) & 0xff) * tx;
            float bottom = ((p01 >>> shift) & 0xff) * (1 - tx) + ((p11 >>> shift) & 0xff) * tx;
            out |= Math.round(top * (1 - ty) + bottom * ty) << shift;
        }
        return out;
    }

    /** dispose(): the pixels live on the Java heap, nothing to free. */
    public void a() {
    }

    public void dispose() {
        a();
    }

    /** PNG bytes of the pixels (used by PixmapIO). */
    byte[] toPng(boolean flipY) {
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
        for (int py = 0; py < height; py++)
            for (int px = 0; px < width; px++) {
                int rgba = O(px, py);
                image.setRGB(px, flipY ? height - 1 - py : py, (rgba >>> 8) | (rgba << 24));
            }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't encode PNG", e);
        }
        return out.toByteArray();
    }
}

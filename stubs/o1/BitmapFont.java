// Stand-in for libGDX's BitmapFont (com.badlogic.gdx.graphics.g2d.BitmapFont), under o1.BitmapFont: no GL; glyphs advance a fixed
// width from the font size, and what it draws (text with position) goes to desktop.FrameLog.
package o1;

import desktop.FrameLog;
import java.util.HashMap;
import java.util.Map;
import n1.Pixmap;
import n1.Texture;
import n1.b_2;
import z1.c_2;

public class BitmapFont {
    /** Advance of a glyph and height of a capital, as fractions of the font size. */
    static final float ADVANCE = 0.6f, CAP_HEIGHT = 0.7f, LINE_HEIGHT = 1.2f;

    public static class Glyph {
        public int id, srcX, srcY, width, height, xoffset, yoffset, xadvance, page;
        public float u, v, u2, v2;
        public byte[][] kerning;
        public boolean fixedWidth;
    }

    public static class BitmapFontData {
        final int size;
        final String characters;
        private final Map<Integer, Glyph> glyphs = new HashMap<>();
        /** markupEnabled */
        public boolean u;
        public float scaleX = 1, scaleY = 1;
        public float ascent, capHeight, lineHeight, descent;
        public Glyph missingGlyph;

        BitmapFontData(int size, String characters) {
            this.size = size;
            this.characters = characters;
            setScale(1);
        }

        public void setScale(float scale) {
            scaleX = scale;
            scaleY = scale;
            capHeight = size * CAP_HEIGHT * scale;
            lineHeight = size * LINE_HEIGHT * scale;
            ascent = size * 0.1f * scale;
            descent = -size * 0.2f * scale;
        }

        /** setScale */
        public void M(float scale) {
            setScale(scale);
        }

        /** The font's own characters have a fixed advance; the private-use area holds only glyphs set with setGlyph. */
        public Glyph getGlyph(char ch) {
            Glyph glyph = glyphs.get((int) ch);
            if (glyph != null) return glyph;
            boolean own = characters != null ? characters.indexOf(ch) >= 0 || ch == ' ' : ch < 0xE000 || ch > 0xF8FF;
            if (!own) return null;
            glyph = new Glyph();
            glyph.id = ch;
            glyph.width = Math.round(size * ADVANCE);
            glyph.height = Math.round(size * CAP_HEIGHT);
            glyph.xadvance = glyph.width;
            glyphs.put((int) ch, glyph);
            return glyph;
        }

        public void setGlyph(int ch, Glyph glyph) {
            glyphs.put(ch, glyph);
        }

        /** Points the glyph at its pixels in the page region (u, v, u2, v2). */
        public void setGlyphRegion(Glyph glyph, p_2 region) {
            Texture texture = region.e();
            float invW = 1f / texture.T(), invH = 1f / texture.Q();
            glyph.u = (region.c() + glyph.srcX) * invW;
            glyph.v = (region.d() + glyph.srcY) * invH;
            glyph.u2 = (region.c() + glyph.srcX + glyph.width) * invW;
            glyph.v2 = (region.d() + glyph.srcY + glyph.height) * invH;
        }

        /** Advance of one character at the current scale. */
        float advance(char ch) {
            Glyph glyph = getGlyph(ch);
            if (glyph == null) glyph = missingGlyph;
            return (glyph != null ? glyph.xadvance : size * ADVANCE) * scaleX;
        }
    }

    private final BitmapFontData data;
    private final c_2<p_2> regions = new c_2<>();
    private final b_2 color = new b_2(1, 1, 1, 1);

    /** Loads a .fnt font; its size comes from the file's "size=" entry (32 when unreadable). */
    public BitmapFont(m1.a_2 fontFile) {
        this(sizeOf(fontFile), null);
        regions.b(new p_2(new Texture(new Pixmap(256, 256, Pixmap.Format.RGBA8888))));
    }

    private BitmapFont(int size, String characters) {
        this.data = new BitmapFontData(size, characters);
    }

    /** A font made by the FreeType generator: its pages are the packer's pages when it has one. */
    public static BitmapFont generated(String name, int size, String characters, PixmapPacker packer, Texture.TextureFilter minFilter, Texture.TextureFilter magFilter, boolean mipMaps) {
        BitmapFont font = new BitmapFont(size, characters);
        if (packer == null) packer = new PixmapPacker(256, 256, Pixmap.Format.RGBA8888, 1, false, new PixmapPacker.PackStrategy());
        packer.ensurePage();
        packer.updateTextureRegions(font.regions, minFilter, magFilter, mipMaps);
        return font;
    }

    private static int sizeOf(m1.a_2 fontFile) {
        try {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\bsize=(-?\\d+)").matcher(fontFile.C("UTF-8"));
            if (m.find()) return Math.abs(Integer.parseInt(m.group(1)));
        } catch (RuntimeException e) {
            System.err.println("BitmapFont: cannot read " + fontFile.y() + ": " + e.getMessage());
        }
        return 32;
    }

    public BitmapFontData getData() {
        return data;
    }

    /** getData() */
    public BitmapFontData q() {
        return data;
    }

    /** The font's page regions (packers may add pages). */
    public c_2<p_2> getRegions() {
        return regions;
    }

    public void setColor(b_2 c) {
        color.k(c);
    }

    public void setColorComponents(float r, float g, float b, float a) {
        color.i(r, g, b, a);
    }

    public b_2 getColor() {
        return color;
    }

    public void setOwnsTexture(boolean ownsTexture) {
    }

    public void setUseIntegerPositions(boolean integer) {
    }

    public GlyphLayout draw(Batch batch, CharSequence text, float x, float y) {
        return drawRange(batch, text, x, y, 0, text.length(), 0, Align.LEFT, false, null);
    }

    public GlyphLayout draw(Batch batch, CharSequence text, float x, float y, float targetWidth, int halign, boolean wrap) {
        return drawRange(batch, text, x, y, 0, text.length(), targetWidth, halign, wrap, null);
    }

    /** draw(batch, text, x, y, start, end, targetWidth, halign, wrap, truncate): lays the text out and records each line. */
    public GlyphLayout drawRange(Batch batch, CharSequence text, float x, float y, int start, int end, float targetWidth, int halign, boolean wrap, String truncate) {
        GlyphLayout layout = new GlyphLayout();
        layout.layout(this, text, start, end, color, targetWidth, halign, wrap, truncate);
        for (int i = 0; i < layout.lines.size(); i++) {
            String line = layout.lines.get(i);
            float top = y - i * data.lineHeight;
            if (!line.isEmpty()) FrameLog.text(line, x + layout.lineX.get(i), top - data.capHeight, GlyphLayout.measure(data, line), data.capHeight, batch == null ? null : batch.projection());
        }
        return layout;
    }

    public void dispose() {
    }

    /** libGDX's Align bits used for halign. */
    static final class Align {
        static final int CENTER = 1, LEFT = 8, RIGHT = 16;
    }
}

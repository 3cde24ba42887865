// Stand-in for libGDX's FreeTypeFontGenerator (gdx-freetype): no native FreeType; the fonts it makes advance a fixed width from their size.
package com.badlogic.gdx.graphics.g2d.freetype;

import n1.Texture;
import n1.b_2;
import o1.BitmapFont;
import o1.PixmapPacker;

public class FreeTypeFontGenerator {
    public static final String DEFAULT_CHARS;

    static {
        StringBuilder chars = new StringBuilder();
        for (char ch = 0x20; ch < 0x7f; ch++) chars.append(ch);
        for (char ch = 0xa0; ch <= 0xff; ch++) chars.append(ch);
        DEFAULT_CHARS = chars.toString();
    }

    public enum Hinting { None, Slight, Medium, Full, AutoSlight, AutoMedium, AutoFull }

    public static class FreeTypeFontParameter {
        public int size = 16;
        public boolean borderStraight, incremental, genMipMaps;
        public Hinting hinting = Hinting.AutoMedium;
        public float gamma = 1.8f, borderWidth, borderGamma = 1.8f;
        public String characters = DEFAULT_CHARS;
        public b_2 color = new b_2(1, 1, 1, 1);
        public b_2 borderColor = new b_2(0, 0, 0, 1);
        public Texture.TextureFilter minFilter = Texture.TextureFilter.Nearest, magFilter = Texture.TextureFilter.Nearest;
        public PixmapPacker packer;
    }

    private final String name;

    /** The font file is not read: glyphs are not rasterized by this stand-in. */
    public FreeTypeFontGenerator(m1.a_2 fontFile) {
        name = fontFile.y();
    }

    public BitmapFont generateFont(FreeTypeFontParameter parameter) {
        return BitmapFont.generated(name, parameter.size, parameter.characters, parameter.packer, parameter.minFilter, parameter.magFilter, parameter.genMipMaps);
    }

    public void dispose() {
    }
}

/*
 * Provides a set of font presets that each build a font on first use: a FreeType generator reads
 * the file from fonts/, applies size, outline and mipmap options, and, for presets with an atlas,
 * packs glyph pages into a packer that EmojiSupport then injects emoji into. Every draw and
 * measure call scales the preset's single shared font through applyScale, draws or lays out with
 * the app batch, then sets the scale back to 1; the color set by the colored variants stays on the
 * font after the call. dispose drops the font, the generator and the atlas, so the next getFont
 * rebuilds from the current fileName, which is how the font switches take effect. Animated emoji
 * data can only be built after a load that created an atlas.
 */
package app.locale;

import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import com.badlogic.gdx.Gdx;

import n1.Texture;
import n1.b_2;
import n1.Pixmap;
import n1.Texture.TextureFilter;

import o1.BitmapFont;
import o1.GlyphLayout;
import o1.PixmapPacker;

import app.core.AppController;
import app.core.EmojiSupport;
import app.core.ThreadUtil;

import z1.Disposable;

public enum FontStyle implements Disposable {
	/**
	 * Arguments are file, nominal size, useEmoji, then either a boolean withAtlas or an int
	 * outline scale; MENU_ROUNDED_BORDER takes the int form, so it gets a 3-wide thick outline but
	 * no atlas, while only GAME and BLOB pack into an atlas.
	 */
	MENU			("movavi.otf", 32, false),
    MENU_BIG        ("movavi.otf", 64, false),
    MENU_PIXEL      ("pixel.otf", 40, false),
    MENU_ROUNDED	("movavi.otf", 48, true),
	MENU_ROUNDED_BORDER("movavi.otf", 48, true,3),
	GAME			("arial.otf", 32, false, true),
	BLOB			("arial.otf", 70, true, true);

	/**
	 * Changed at runtime by setMovaviFont and setArialFont; read only when the font is next
	 * loaded.
	 */
	private String fileName;
	/**
	 * Used only by outlined (useEmoji) presets: any value other than 1 becomes the border width.
	 */
	private int scale;
	private int size;
	private boolean useEmoji;
	private BitmapFont font;
	private boolean withAtlas;
	/**
	 * Kept open after loading while glyphs are generated incrementally; released at the end of
	 * loadFont only when incremental is off.
	 */
	private FreeTypeFontGenerator fontData;
	/**
	 * Non-null only for atlas presets between a successful load and dispose.
	 */
	private PixmapPacker emojiAtlas;
	/**
	 * Recorded only when emoji injection succeeds, and later handed to the animated emoji data by
	 * drawAnimatedEmoji.
	 */
	private TextureFilter minFilter, magFilter;
	private boolean mipmap;
	private EmojiSupport.AnimatedEmoji animatedEmoji;
	/**
	 * Blocks retries of a failed animated emoji build until dispose clears it.
	 */
	private boolean animatedEmojiFailed;

	private FontStyle(String name, int size, boolean useEmoji) {
		this.fileName = name;
		this.size = size;
		this.useEmoji = useEmoji;
		this.scale = 1;
	}

	private FontStyle(String name, int size, boolean useEmoji, boolean withAtlas) {
		this(name, size, useEmoji);
		this.withAtlas = withAtlas;
	}

	/**
	 * withAtlas stays false here, so an outlined preset with a custom scale has no atlas.
	 */
	private FontStyle(String name, int size, boolean useEmoji, int scale) {
		this.fileName = name;
		this.size = size;
		this.useEmoji = useEmoji;
		this.scale = scale;
	}
	
	/**
	 * Returns early only when both MENU and MENU_ROUNDED already use movavi; otherwise both are
	 * disposed even if one already matched, and MENU_BIG, MENU_PIXEL and the rest keep their
	 * files.
	 */
	public static void setMovaviFont() {
        if (MENU.fileName.equals("movavi.otf") && MENU_ROUNDED.fileName.equals("movavi.otf")){
            return;
        }
        MENU.dispose();
        MENU.fileName = "movavi.otf";
        MENU_ROUNDED.dispose();
        MENU_ROUNDED.fileName = "movavi.otf";
	}
	
	public static void setArialFont() {
        if (MENU.fileName.equals("arial.otf") && MENU_ROUNDED.fileName.equals("arial.otf")){
            return;
        }
        MENU.dispose();
        MENU.fileName = "arial.otf";
        MENU_ROUNDED.dispose();
        MENU_ROUNDED.fileName = "arial.otf";
	}

	public static void disposeAll() {
		for (FontStyle s : values()) {
			s.dispose();
		}
	}

	/** Drops the font so that the next use builds it again with the current settings. */
	public void reload() {
		dispose();
	}

	public void setColor(b_2 color) {
		getFont().setColor(color);
	}

	public void setTint(float r, float g, float b, float a) {
		getFont().setColorComponents(r, g, b, a);
	}
	
	public GlyphLayout drawTruncated(CharSequence text, float scale, float x, float y, int width, int from) {
		try {
			// Shifts the baseline by a third of the scale whatever from is, e.g. scale 48 moves y
			// by 16.
			y += scale / 3f;
			applyScale(scale);

			GlyphLayout layout = getFont().drawRange(AppController.getVideoInfo().getBatch(), text, x, y, 0, text.length(), width, from, true, "");
			getFont().getData().setScale(1);
			return layout;
		} catch(Exception e) {
			Gdx.app.error("drawTruncate", ""+text, e);
			return null;
		}
	}
	
	public GlyphLayout drawTruncatedColored(CharSequence text, float scale, b_2 c, float x, float y, int width, int from) {
		getFont().setColor(c);
		return drawTruncated(text, scale, x, y, width, from);
	}

	public GlyphLayout drawBounded(CharSequence text, float scale, b_2 c, float x, float y, int width, int from) {
		return drawTruncatedColored(text, scale, c, x, y, width, from);
	}
	
	// --- Animated Emoji API ---------------------------------------------------

	/**
	 * Builds the animated emoji data for this font once; a failed attempt is not repeated.
	 */
	public void initAnimatedEmoji() {
		if (animatedEmoji != null || animatedEmojiFailed) {
			return;
		}
		// Returns without setting the failure flag, so a call made after the font and atlas exist
		// can still succeed.
		if (font == null || emojiAtlas == null) {
			return;
		}
		try {
			animatedEmoji = EmojiSupport.buildAnimatedGlyphs(font);
		} catch (Exception e) {
			Gdx.app.error("Font", "animated emoji injection failed", e);
		}
		// Marks failure both when building throws and when it returns null.
		animatedEmojiFailed = (animatedEmoji == null);
	}

	/** Hands the font, the emoji atlas and its filter settings to the animated emoji data. */
	public void drawAnimatedEmoji() {
		if (animatedEmoji != null && font != null) {
			animatedEmoji.packFrames(font, emojiAtlas, minFilter, magFilter, mipmap);
		}
	}

	public BitmapFont getFont() {
		if (font == null) {
			loadFont();
		}
		return font;
	}

	/** Nominal font size (used as the baseline for scale computations). */
	public int getSize() {
		return size;
	}

	public float measureWidth(CharSequence text, float scale) {
		// off the expected thread the width is only estimated
		if (ThreadUtil.warnOffThread("Font.measureWidth")) {
			if (text == null) return 0f;
			return text.length() * scale * 0.5f;
		}
		applyScale(scale);
		// One static layout is shared by all presets; the width is read out before any later call
		// overwrites it.
		GlyphLayout layout = SCRATCH_LAYOUT;
		layout.setText(getFont(), text);
		getFont().getData().setScale(1);
		return layout.width;
	}

	/**
	 * Asks the animated emoji data about the given code point; false while that data
	 * or the font is not built.
	 */
	public boolean isAnimatedEmojiAt(int codepoint) {
		return animatedEmoji != null
				&& font != null
				&& animatedEmoji.isPending(codepoint);
	}

	/**
	 * Hands a frame pixmap for the given code point to the animated emoji data.
	 */
	public void drawEmojiAt(int codepoint, Pixmap pixmap) {
		// Requires animated emoji data to exist, since animatedEmoji is not checked here;
		// isAnimatedEmojiAt can be used to test first.
		animatedEmoji.packFrame(codepoint, pixmap, emojiAtlas);
	}

	/**
	 * Scales the font so that it renders at the given size; callers reset the
	 * scale to 1 afterwards.
	 */
	public void applyScale(float scale) {
		// Divides by the nominal size, e.g. MENU (size 32) drawn at 16 gets scale 0.5; after the
		// bitmap fallback the divisor is 30.
		getFont().getData().setScale(scale / getSize());
	}

	/** Advances the animated emoji to the given time. */
	public void updateAnimatedEmoji(long minecraftMs) {
		if (animatedEmoji != null && font != null) {
			animatedEmoji.animate(minecraftMs);
		}
	}

	/**
	 * Binds every font page texture and regenerates its mipmaps.
	 * Does nothing when font mipmaps are disabled.
	 */
	public void bindEmojiTextures() {
		if (!AppController.getSettings().isFontMipmapsEnabled()) {
			return;
		}
		// Each page texture is bound before generating mipmaps, because glGenerateMipmap acts on
		// the currently bound texture.
		int pages = getFont().getRegions().size;
		for (int i = 0; i < pages; i++) {
			Texture tex = getFont().getRegions().get(i).getTexture();
			tex.bind();
			// 3553 = GL_TEXTURE_2D
			Gdx.gl.glGenerateMipmap(3553);
		}
	}

	// --------------------------------------------------------------------------

	private void loadFont() {
		final FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
		try {
			// A font file that fails to open falls back to movavi.otf.
			fontData = new FreeTypeFontGenerator(Gdx.files.internal("fonts" + "/" + fileName));
		} catch (Exception e) {
			Gdx.app.error("Font", "loading failed", e);
			fontData = new FreeTypeFontGenerator(Gdx.files.internal("fonts" + "/" + "movavi.otf"));
		}

		param.size = size;
		param.borderStraight = false;
		
		param.hinting = FreeTypeFontGenerator.Hinting.Medium;
		param.incremental = true;
		param.gamma = 3;
		// Adds the Cyrillic alphabet and › to the pregenerated set; › is also the missing glyph
		// chosen below.
		param.characters += "абвгдеёжзийклмнопрстуфхцчшщъыьэюяАБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ›";
        if (useEmoji) {
            // Only outlined presets may use mipmaps, and only when the setting is on.
            param.genMipMaps = AppController.getSettings().isFontMipmapsEnabled();
            param.borderColor = n1.b_2.OUTLINE;
            param.borderWidth = 1f;
            if (scale != 1) {
                param.borderWidth = scale;
                param.borderColor = n1.b_2.OUTLINE_THICK;
            }
            param.borderGamma = 3;
        } else {
            param.genMipMaps = false;
        }
		if (param.genMipMaps)
		{
			param.minFilter = TextureFilter.MipMapLinearLinear;
			param.magFilter = TextureFilter.Linear;
		} else {
			param.minFilter = TextureFilter.Linear;
			param.magFilter = TextureFilter.Linear;
		}

		
		if (withAtlas) {
			int size = 1024;
			// Atlas presets pack glyph pages into a 1024-square RGBA8888 packer so that injected
			// emoji share the font's pages.
			emojiAtlas = new PixmapPacker(size, size, Pixmap.Format.RGBA8888, 1,false, new PixmapPacker.PackStrategy());
			emojiAtlas.setTransparentColor(param.color);
			emojiAtlas.getTransparentColor().d = 0;
			if (useEmoji) {
				// The transparent color follows the border color when outlined, else the text
				// color, with its d field set to 0 in both cases.
				emojiAtlas.setTransparentColor(param.borderColor);
				emojiAtlas.getTransparentColor().d = 0;
			}

			param.packer = emojiAtlas;
		}

		try {
			font = fontData.generateFont(param);
			if (emojiAtlas != null) {
				font.setOwnsTexture(true);
				try {
					// An injection failure is only logged; the font stays usable, and the filter
					// fields keep whatever values they held before.
					EmojiSupport.injectIntoFont(font, emojiAtlas, param.minFilter, param.magFilter, param.genMipMaps, this == GAME);
					minFilter = param.minFilter;
					magFilter = param.magFilter;
					mipmap = param.genMipMaps;
				} catch (Exception e) {
					Gdx.app.error("Font", "emoji injection failed", e);
				}
			}
		} catch (Exception e) {
			// Falls back to the prebuilt movavi-30.fnt, sets size to 30 to match it, turns font
			// mipmaps off in the settings, and clears incremental so the generator is released
			// below.
			Gdx.app.error("Font", "loading failed", e);
			if (emojiAtlas != null) {
				emojiAtlas.dispose();
				emojiAtlas = null;
			}
			font = new BitmapFont(Gdx.files.internal("fonts" + "/" + "movavi-30.fnt"));
			size = 30;
			AppController.getSettings().setFontMipmapsEnabled(false);
			param.genMipMaps = false;
			param.incremental = false;
		}
		// Each load restores the default text color, so earlier setColor calls do not survive a
		// reload.
		font.setColor(n1.b_2.TEXT);

		// missing glyphs are drawn as ›, or as ? when the font has no ›
		font.getData().missingGlyph = font.getData().getGlyph('\u203a');
		if (font.getData().missingGlyph == null) {
			font.getData().missingGlyph = font.getData().getGlyph('?');
		}
		// Lets scaled text sit at fractional positions instead of snapping.
		font.setUseIntegerPositions(false);

		// Page filters follow the final mipmap choice, which the fallback path may have turned
		// off.
		if (param.genMipMaps) {
			for (int i = 0; i < font.getRegions().size; i++) {
				font.getRegions().get(i).getTexture().setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
			}
		} else {
			for (int i = 0; i < font.getRegions().size; i++) {
				font.getRegions().get(i).getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
		}

		if (!param.incremental) {
			fontData.dispose();
			fontData = null;
		}
	}

	@Override
	public void dispose() {
		// Also clears the animated emoji state so it can be rebuilt against the next font;
		// repeated calls are harmless because every field is null-checked.
		this.animatedEmoji = null;
		this.animatedEmojiFailed = false;
		if (font != null) {
			font.dispose();
			font = null;
		}
		if (fontData != null) {
			fontData.dispose();
			fontData = null;
		}
		if (emojiAtlas != null) {
			emojiAtlas.dispose();
			emojiAtlas = null;
		}
	}

	public GlyphLayout draw(CharSequence text, float scale, float x, float y, int from) {
		try {
			// The baseline shift applies only when from is 1; drawColored passes 8, so it draws
			// without the shift.
			if (from == 1) {
				y += scale / 3f;
			}
			applyScale(scale);
			// Passes width 0 and false, unlike drawWithSpacing, which passes the spacing and true.
			GlyphLayout layout = getFont().draw(AppController.getVideoInfo().getBatch(), text, x, y, 0, from, false);
			getFont().getData().setScale(1);
			return layout;
		} catch(Exception e) {
			Gdx.app.error("draw", ""+text, e);
			return null;
		}
	}

	public GlyphLayout drawColored(CharSequence text, float scale, b_2 c, float x, float y) {
		getFont().setColor(c);
		return draw(text, scale, x, y, 8);
	}

	public GlyphLayout drawColoredAligned(CharSequence text, float scale, b_2 c, float x, float y, int from) {
		getFont().setColor(c);
		return draw(text, scale, x, y, from);
	}

	/**
	 * Same as drawColoredAligned under another name.
	 */
	public GlyphLayout draw(CharSequence text, float scale, b_2 c, float x, float y, int from) {
		return drawColoredAligned(text, scale, c, x, y, from);
	}

	public GlyphLayout drawText(CharSequence text, float scale, b_2 c, float x, float y, int from) {
		return drawColoredAligned(text, scale, c, x, y, from);
	}

	public GlyphLayout drawText(CharSequence text, float scale, b_2 c, float x, float y) {
		return drawColored(text, scale, c, x, y);
	}
	
	public GlyphLayout drawWithSpacing(CharSequence text, float scale, float x, float y, int from, float spacing) {
		try {
			if (from == 1) {
				y += scale / 3f;
			}
			applyScale(scale);
			// The spacing value goes where draw passes 0.
			GlyphLayout layout = getFont().draw(AppController.getVideoInfo().getBatch(), text, x, y, spacing, from, true);
			getFont().getData().setScale(1);
			return layout;
		} catch (Exception e) {
			Gdx.app.error("draw", ""+text, e);
			return null;
		}
	}

	public GlyphLayout drawWithSpacingColored(CharSequence text, float scale, b_2 c, float x, float y, int from, float spacing) {
		getFont().setColor(c);
		return drawWithSpacing(text, scale, x, y, from, spacing);
	}

	/**
	 * Wraps to the given width; unlike drawTruncated it passes null instead of an empty string as
	 * the last drawRange argument and shifts y only when from is 1.
	 */
	public GlyphLayout drawMultiLine(CharSequence text, float scale, float x, float y, float width, int from) {
		try {
			if (from == 1) {
				y += scale / 3f;
			}
			applyScale(scale);
			if (String.valueOf(text).contains("формация")) {
				int i = 0;
			}
			GlyphLayout layout = getFont().drawRange(AppController.getVideoInfo().getBatch(), text, x, y, 0, text.length(), width, from, true, null);
			getFont().getData().setScale(1);
			return layout;
		} catch(Exception e) {
			Gdx.app.error("drawMultiLine", ""+text, e);
			return null;
		}
	}
	
	private static final GlyphLayout SCRATCH_LAYOUT = new GlyphLayout();

	/**
	 * Same as drawMultiLine; the font keeps its current color.
	 */
	public GlyphLayout drawWrapped(CharSequence text, float scale, float x, float y, float width, int from) {
		return drawMultiLine(text, scale, x, y, width, from);
	}

	public GlyphLayout drawWrapped(CharSequence text, float scale, b_2 c, float x, float y, float width, int from) {
		getFont().setColor(c);
		if (text.equals("Язык")) {
			int a = 0;
		}
		return drawMultiLine(text, scale, x, y, width, from);
	}

	// the same drawing under the names other classes call it by
	public GlyphLayout layoutWrapped(CharSequence text, float scale, b_2 c, float x, float y, float width, int from) {
		return drawWrapped(text, scale, c, x, y, width, from);
	}

	/**
	 * Note the argument order: from comes before width here but after it in drawWrapped.
	 */
	public GlyphLayout drawLines(CharSequence text, float scale, b_2 c, float x, float y, int from, float width) {
		return drawWrapped(text, scale, c, x, y, width, from);
	}

	public GlyphLayout drawSimple(CharSequence text, float scale, b_2 c, float x, float y, int width, int from) {
		return drawBounded(text, scale, c, x, y, width, from);
	}

	public GlyphLayout drawLabel(CharSequence text, float scale, b_2 c, float x, float y, int from) {
		return drawText(text, scale, c, x, y, from);
	}

	public GlyphLayout drawTextAligned(CharSequence text, float scale, b_2 c, float x, float y, int from) {
		return drawText(text, scale, c, x, y, from);
	}
}

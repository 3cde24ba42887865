package app.core;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.atomic.AtomicReferenceArray;

import h1.Gdx;
import m1.a_2;
import n1.Pixmap;
import n1.Texture;
import o1.BitmapFont;
import o1.BitmapFont.Glyph;
import o1.PixmapPacker;
import o1.PixmapPacker.PixmapPackerRectangle;
import o1.TextureAtlasData;
import app.locale.FontStyle;
import z1.c_2;
import z1.IntArray;
import z1.IntIntMap;
import z1.TimeUtils;

/** Emoji rendering: each supported emoji codepoint is replaced by a private-use char whose glyph
 * is injected into the bitmap fonts (57344 + atlas region for static emoji, 59392 + slot for
 * animated ones). */
public abstract class EmojiSupport {
   /** While set, the monochrome atlases are used, animation is off and no white tint is emitted. */
   private static boolean paused;
   /** Selects the light monochrome atlas for fonts injected while paused. */
   private static boolean lightMono;

   /** Animated emoji index: codepoint to glyph 59392 + slot. Non-null once loaded. */
   private static IntIntMap animIndex;
   private static int[] animCodepoints;
   private static int[] animFrameCounts;
   /** Cumulative frame end times in ms per slot; the last entry is the loop length. */
   private static int[][] animFrameTimes;
   private static String animFolder;
   private static boolean animIndexFailed;

   /** Static emoji index: codepoint to glyph 57344 + atlas region. Non-null once loaded. */
   private static IntIntMap atlasIndex;
   private static int minAtlasCodepoint; // for the fast exit in replaceEmojis
   private static boolean atlasIndexFailed;

   /** Slots already handed to pendingIds (re-queued only when newly pinned). */
   private static boolean[] queued;
   /** Slots that must also be animated in the BLOB font. */
   private static boolean[] pinnedMono;
   /** Slots already in dirtyIds. */
   private static boolean[] requested;
   /** Slots that flushUpdates looks at each call. */
   private static final IntArray dirtyIds = new IntArray();
   private static final ConcurrentLinkedQueue pendingIds = new ConcurrentLinkedQueue();
   private static AtomicReferenceArray animFrames; // decoded frame sheets per slot
   private static AtomicIntegerArray animStates; // 0 idle, 1 decode queued/in-flight, 2 failed
   private static LinkedBlockingQueue decodeQueue;
   private static Thread decodeThread;

   public static void setPaused(boolean paused) {
      // Both font styles are disposed because injectIntoFont picks its atlas from paused, so fonts
      // built under the old state would keep the wrong emoji set. The early return avoids
      // disposing them when nothing changed.
      if (EmojiSupport.paused == paused) return;
      EmojiSupport.paused = paused;
      FontStyle.GAME.dispose();
      FontStyle.BLOB.dispose();
   }

   /** Marks the animated slot of a codepoint as wanted. Does nothing while paused. */
   public static void requestCodepoint(int cp) {
      if (paused || !initAnimIndex()) return;
      int cursor = animIndex.get(cp, -1);
      // Index values are glyph chars (59392 + slot); subtracting the base gives the slot used by
      // the per-slot arrays.
      if (cursor != -1) markDirty(cursor - 59392, false);
   }

   /** Moves requested slots into dirtyIds, decodes or hands over frames for the slots the fonts
    * want, drops frames of slots no font wants, and advances all animations. */
   public static void flushUpdates() {
      Integer id;
      while ((id = (Integer) pendingIds.poll()) != null) {
         // requested keeps a slot from entering dirtyIds twice. Slots are never removed from
         // dirtyIds, so every slot ever requested is looked at on each call.
         int r = id;
         if (requested[r]) continue;
         requested[r] = true;
         dirtyIds.add(r);
      }
      if (dirtyIds.size > 0 && !paused) {
         FontStyle.GAME.initAnimatedEmoji();
         FontStyle.BLOB.initAnimatedEmoji();
         // at most this many frame sheets are handed to the fonts per call
         int upBudget = 4;
         for (int d = 0; d < dirtyIds.size; d++) { int slot = dirtyIds.get(d);
            // pinnedMono and the font checks are read on every call, so a slot pinned after it
            // reached dirtyIds is still picked up for BLOB.
            boolean game = FontStyle.GAME.isAnimatedEmojiAt(slot), blob = pinnedMono[slot] && FontStyle.BLOB.isAnimatedEmojiAt(slot);
            if (!game && !blob) {
               // no font needs this slot: release its decoded frames
               Pixmap frames = (Pixmap) animFrames.getAndSet(slot, null);
               if (frames != null) frames.dispose();
               continue;
            }
            Pixmap frames = (Pixmap) animFrames.get(slot);
            // A missing sheet only triggers a decode; enqueueDecode ignores slots already in
            // flight or failed, so calling it every frame is harmless.
            if (frames == null) { enqueueDecode(slot); }
            else if (upBudget > 0) { upBudget--;
               if (game) FontStyle.GAME.drawEmojiAt(slot, frames);
               if (blob) FontStyle.BLOB.drawEmojiAt(slot, frames);
            }
         }
         // The draw calls run once after the whole loop, so each call uploads the frames handed
         // over above in one pass.
         FontStyle.GAME.drawAnimatedEmoji();
         FontStyle.BLOB.drawAnimatedEmoji();
      }
      // Animation time advances on every call, even while paused or with nothing dirty.
      long time = TimeUtils.millis();
      FontStyle.GAME.updateAnimatedEmoji(time);
      FontStyle.BLOB.updateAnimatedEmoji(time);
   }

   public static String emojiFor(int i) {
      return emojiForPresentation(i, AppController.getSettings().isTextEmoji());
   }

   /** Appends U+FE0E to animated emoji when the profile asks for static emoji, unless {@code text} is set. */
   public static String emojiForPresentation(int i, boolean text) {
      String out = new String(Character.toChars(i));
      // text is tested first so that an explicit text request never loads the animated index.
      if (!text && AppController.getProfile().isEmojiStatic() && initAnimIndex() && animIndex.containsKey(i)) out += "\uFE0E";
      return out;
   }

   /** Queues a slot for flushUpdates. A slot is queued again only when it becomes pinned. */
   private static void markDirty(int cursor, boolean sea) {
      // sea marks a slot as needed by the BLOB font as well. Only that change re-queues a slot
      // that was already queued.
      boolean newlyPinned = sea && !pinnedMono[cursor];
      if (newlyPinned) pinnedMono[cursor] = true;
      if (queued[cursor] && !newlyPinned) return;
      queued[cursor] = true;
      pendingIds.add(cursor);
   }

   /*------------------- Static emoji ------------------*/

   /** Packs every atlas emoji into the font's pages and registers it as glyph 57344 + region index.
    * While paused the monochrome atlas is used, the light one when {@code sea} and lightMono are set. */
   public static void injectIntoFont(BitmapFont font, PixmapPacker packer, Texture.TextureFilter minFilt,
         Texture.TextureFilter magFilt, boolean mipMap, boolean sea) {
      if (!initAtlasIndex()) return;
      // GAME and BLOB fonts take the light monochrome atlas only when sea and lightMono are both
      // set while paused.
      TextureAtlasData data = loadAtlas(paused ? sea && lightMono ? "emojismonolight32.atlas" : "emojismono32.atlas" : "emojis32.atlas");
      c_2 pages = data.getPages();
      c_2 regions = data.getRegions();
      Pixmap[] pageMaps = new Pixmap[pages.size];
      try {
         for (int i = 0; i < pages.size; i++) pageMaps[i] = new Pixmap(((TextureAtlasData.Page)pages.get(i)).textureFile);
         BitmapFont.BitmapFontData fd = font.getData();
         // With ascent 10 and capHeight 20, size = round(30 * 1.15) = 35 and yOffset = round(-10 -
         // 10 - 17.5) = -37, which centres the emoji on the cap height.
         int size = Math.max(4, Math.round((fd.ascent + fd.capHeight) * 1.15f));
         int yOffset = Math.round(-fd.ascent - (float)fd.capHeight / 2 - (float)size / 2);
         c_2 glyphs = new c_2(regions.size);
         for (int i = 0; i < regions.size; i++) {
            TextureAtlasData.Region r = (TextureAtlasData.Region)regions.get(i);
            // Skipped regions still use up their index i, so glyph 57344 + i lines up with
            // atlasIndex, which is built from emojis32.atlas. The monochrome atlases must
            // therefore list their regions in the same order.
            if (parseHex(r.name) < 0) continue; // region name is not a hex codepoint
            PixmapPackerRectangle pack;
            Pixmap src = new Pixmap(r.width, r.height, Pixmap.Format.RGBA8888);
            try {
               // copy the region's pixels unblended
               src.setBlending(Pixmap.Blending.None);
               // The atlas data page is matched by identity to find the Pixmap loaded for it
               // above.
               src.drawPixmap(pageMaps[pages.indexOf(r.page, true)], 0, 0, r.left, r.top, r.width, r.height);
               pack = packer.pack(src);
            } finally {
               src.dispose();
            }
            Glyph g = new Glyph();
            g.id = 57344 + i;
            g.srcX = pack.getX();
            g.srcY = pack.getY();
            g.width = pack.getWidth();
            g.height = pack.getHeight();
            g.page = packer.getPages().indexOf(pack.page, true);
            glyphs.add(g);
         }
         // The packer pages must be turned into font regions before setGlyphRegion, because g.page
         // indexes font.getRegions() the same way it indexes packer.getPages().
         packer.updateTextureRegions(font.getRegions(), minFilt, magFilt,
             mipMap);
         for (Object o : glyphs) {
            Glyph g = (Glyph)o;
            // UVs are computed from the packed source size first. width and height are then
            // overwritten with the display size, so the two steps cannot swap order.
            fd.setGlyphRegion(g, font.getRegions().get(g.page));
            g.width = size;
            g.height = size;
            g.xoffset = 0;
            g.yoffset = yOffset;
            g.xadvance = size;
            g.kerning = null;
            g.fixedWidth = true;
            fd.setGlyph(g.id, g);
         }
         Gdx.app.log("EmojiSupport", glyphs.size + " emojis injected into font");
      } finally {
         for (int i = 0; i < pageMaps.length; i++) if (pageMaps[i] != null) pageMaps[i].dispose();
      }
   }

   /** Animated glyph char for a codepoint, or null if it has none. */
   public static String animatedCharFor(int codepoint) {
      if (!initAtlasIndex() || !initAnimIndex()) return null;
      int cursor = animIndex.get(codepoint, -1);
      if (cursor == -1) return null;
      // Animated glyph chars start at 59392 and stay inside the BMP, so a single char holds them.
      return String.valueOf((char) cursor);
   }

   /*------------------- Animated emoji ------------------*/

   /** Animated glyphs of one font. Frames are packed as sheets of 32px cells and each tick swaps
    * the glyph's UVs and page to the current frame. */
   public static final class AnimatedEmoji {
      private final Glyph[] glyphs;
      private final float[][] frameUvs; // flat u,v,u2,v2 per frame; null until packFrames runs
      private final int[][] frameGlyphIds; // page index per frame
      /** Packed frame sheets waiting for packFrames. */
      private final PixmapPackerRectangle[] frameTextures;
      private AnimatedEmoji(int size) {
         glyphs = new Glyph[size];
         frameUvs = new float[size][];
         frameGlyphIds = new int[size][];
         frameTextures = new PixmapPackerRectangle[size];
      }

      /** True while the slot has a glyph, is neither packed nor staged, and its decode has not failed. */
      public boolean isPending(int slot) {
         // State 2 marks a failed decode; such a slot never counts as pending again.
         return glyphs[slot] != null && frameUvs[slot] == null && frameTextures[slot] == null && animStates.get(slot) != 2;
      }

      /** Packs a decoded frame sheet; on failure the slot's glyph is dropped. */
      public void packFrame(int slot, Pixmap frames, PixmapPacker packer) {
         try {
            frameTextures[slot] = packer.pack(frames);
            // The slot waits in dirty until packFrames turns the packed sheet into per-frame UVs.
            dirty.add(slot);
         } catch (Exception e) {
            Gdx.app.error("EmojiSupport", "animated emoji " + Integer.toHexString(animCodepoints[slot]) + " did not pack", e);
            glyphs[slot] = null;
         }
      }

      private final IntArray dirty = new IntArray();

      public void packFrames(BitmapFont font, PixmapPacker packer, Texture.TextureFilter minFilt,
            Texture.TextureFilter magFilt, boolean mipMap) {
         if (dirty.size == 0) return;
         packer.updateTextureRegions(font.getRegions(), minFilt, magFilt,
             mipMap);
         BitmapFont.BitmapFontData fd = font.getData();
         Glyph probe = new Glyph();
         for (int d = 0; d < dirty.size; d++) { int slot = dirty.get(d);
            PixmapPackerRectangle pack = frameTextures[slot];
            int pageId = packer.getPages().indexOf(pack.page, true);
            int frameCount = animFrameCounts[slot];
            float[] uvs = new float[frameCount * 4];
            int[] pageIds = new int[frameCount];
            for (int f = 0; f < frameCount; f++) {
               // Each frame sits in a 34px cell with a 2px border. For example, frame 9 is column
               // 1, row 1, at x + 36, y + 36.
               probe.srcX = pack.getX() + 2 + f % 8 * 34; // 32px frames, 8 per row, on a 34px stride
               probe.srcY = pack.getY() + 2 + f / 8 * 34;
               probe.width = 32;
               probe.height = 32;
               // probe is only a scratch glyph; setGlyphRegion fills in its u, v, u2 and v2 for
               // the frame rectangle.
               fd.setGlyphRegion(probe, font.getRegions().get(pageId));
               int i = f * 4;
               uvs[i] = probe.u;
               uvs[i + 1] = probe.v;
               uvs[i + 2] = probe.u2;
               uvs[i + 3] = probe.v2;
               pageIds[f] = pageId;
            }
            frameGlyphIds[slot] = pageIds;
            frameUvs[slot] = uvs;
            // Clearing the staged rectangle after frameUvs is set ends isPending for this slot.
            frameTextures[slot] = null;
         }
         dirty.clear();
      }

      /** Points every packed animated glyph at the frame for {@code time}: the first frame whose cumulative end time lies past it. */
      public void animate(long time) {
         for (int i = 0; i < glyphs.length; i++) { Glyph g = glyphs[i];
            float[] uvs = frameUvs[i];
            if (g == null || uvs == null) continue; // not packed yet
            int[] times = animFrameTimes[i];
            // frameCount is at least 1 and each frame lasts at least 10ms, so the loop length is
            // never zero. With times {100, 200, 300} and time 1250: t = 250, giving frame 2.
            int t = (int)(time % times[times.length - 1]);
            int f = 0;
            while (f < frameGlyphIds[i].length - 1 && times[f] <= t) f++;
            f *= 4;
            g.u = uvs[f];
            g.v = uvs[f + 1];
            g.u2 = uvs[f + 2];
            g.v2 = uvs[f + 3];
            g.page = frameGlyphIds[i][f / 4];
         }
      }
   }

   /** Registers glyph 59392 + slot for each animated emoji, starting as a copy of its static glyph. */
   public static AnimatedEmoji buildAnimatedGlyphs(BitmapFont font) {
      if (!initAtlasIndex() || !initAnimIndex()) return null;
      BitmapFont.BitmapFontData fd = font.getData();
      AnimatedEmoji out = new AnimatedEmoji(animFrameCounts.length);
      for (int i = 0; i < animCodepoints.length; i++) {
         // An animated codepoint missing from the atlas looks up char 0. Slots without a static
         // glyph keep a null glyph and are skipped by animate.
         Glyph st = fd.getGlyph((char)atlasIndex.get(animCodepoints[i], 0));
         if (st == null) continue;
         Glyph g = new Glyph();
         g.id = 59392 + i;
         g.srcX = st.srcX;
         g.srcY = st.srcY;
         g.width = st.width;
         g.height = st.height;
         g.u = st.u;
         g.v = st.v;
         g.u2 = st.u2;
         g.v2 = st.v2;
         g.xoffset = st.xoffset;
         g.yoffset = st.yoffset;
         g.xadvance = st.xadvance;
         g.fixedWidth = true;
         g.page = st.page;
         fd.setGlyph(g.id, g);
         out.glyphs[i] = g;
      }
      return out;
   }

   private static boolean initAnimIndex() {
      if (animIndex != null) return true;
      if (animIndexFailed) return false;
      try {
         IntIntMap index = new IntIntMap();
         c_2 codepoints = new c_2();
         c_2 times = new c_2();
         // animFolder is set together with the index file, so decodes read the frame sheets that
         // match the chosen list.
         a_2 indexFile = Gdx.files.internal("emojianimfull.txt"); // full set preferred, else the basic set
         animFolder = "emojianimfull/";
         if (!indexFile.exists()) {
            indexFile = Gdx.files.internal("emojianim.txt");
            animFolder = "emojianim/";
         }
         // each line: hex codepoint, frame count, comma-separated frame delays
         for (String line : indexFile.readString("UTF-8").split("\n")) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) continue;
            String[] parts = line.split(" ");
            int codepoint = parseHex(parts[0]);
            if (codepoint < 0) continue;
            // The slot is the position among accepted lines, taken before the add, so it matches
            // the arrays filled below.
            index.put(codepoint, 59392 + codepoints.size);
            codepoints.add(new int[] {codepoint, Integer.parseInt(parts[1])});
            times.add(parts[2]);
         }
         animCodepoints = new int[codepoints.size];
         animFrameCounts = new int[codepoints.size];
         animFrameTimes = new int[codepoints.size][];
         for (int i = 0; i < codepoints.size; i++) {
            animCodepoints[i] = ((int[])codepoints.get(i))[0];
            // A frame count below 1 is raised to 1, so parseFrameTimes always returns a non-empty
            // array.
            animFrameCounts[i] = Math.max(1, ((int[])codepoints.get(i))[1]);
            animFrameTimes[i] = parseFrameTimes((String)times.get(i), animFrameCounts[i]);
         }
         queued = new boolean[codepoints.size];
         pinnedMono = new boolean[codepoints.size];
         requested = new boolean[codepoints.size];
         animFrames = new AtomicReferenceArray(codepoints.size);
         animStates = new AtomicIntegerArray(codepoints.size);
         animIndex = index; // assigned last: non-null marks the index as loaded
         return true;
      } catch (Exception e) {
         Gdx.app.error("EmojiSupport", "animated emoji index failed", e);
         animIndexFailed = true;
         return false;
      }
   }

   private static boolean initAtlasIndex() {
      if (atlasIndex != null) return true;
      if (atlasIndexFailed) return false;
      try {
         c_2 regions = loadAtlas("emojis32.atlas").getRegions();
         IntIntMap index = new IntIntMap(regions.size);
         // The minimum is capped at 0xD800. Supplementary emoji appear as surrogate chars of at
         // least 0xD800, and the char-by-char fast exit in replaceEmojis must not skip them.
         int low = 0xD800;
         for (int i = 0; i < regions.size; i++) {
            int codepoint = parseHex(((TextureAtlasData.Region)regions.get(i)).name);
            if (codepoint < 0) continue; // region name is not a hex codepoint
            index.put(codepoint, 57344 + i);
            if (codepoint < low) low = codepoint;
         }
         minAtlasCodepoint = low;
         atlasIndex = index; // assigned last: non-null marks the index as loaded
         return true;
      } catch (Exception e) {
         Gdx.app.error("EmojiSupport", "emoji atlas index failed", e);
         atlasIndexFailed = true;
         return false;
      }
   }

   public static String emojiWithVariation(int i, boolean emoji) {
      return new String(Character.toChars(i)) + (emoji ? '\uFE00' : '\uFE0E');
   }

   public static String emojifyPlain(String text) {
      return emojify(text, false);
   }

   /** Replaces each known emoji codepoint with its glyph char, preceded by {@code end} and followed
    * by "[]" when {@code end} is given, and drops ZWJ and variation selectors. With {@code animate},
    * animated codepoints not followed by U+FE0E use their animated glyph and get queued. */
   private static String replaceEmojis(String text, String end, boolean animate) {
      if (text == null || text.length() == 0 || !initAtlasIndex()) return text;
      IntIntMap anim = animate && !paused && initAnimIndex() ? animIndex : null;
      // Fast exit: no char reaches the lowest atlas codepoint.
      int len = text.length();
      int i = 0;
      // Compares chars, not codepoints, which is why minAtlasCodepoint never exceeds 0xD800.
      for (; i < len; i++) if (text.charAt(i) >= minAtlasCodepoint) break;
      if (i == len) return text;
      StringBuilder builder = new StringBuilder(len + 16);
      int charCount;
      for (i = 0; i < len; i += charCount) { int codePoint = text.codePointAt(i);
         charCount = Character.charCount(codePoint);
         int switchIt = atlasIndex.get(codePoint, -1);
         // a following U+FE0E (text style) keeps the static glyph
         if (switchIt != -1 && anim != null && (i + charCount >= len || text.charAt(i + charCount) != '\uFE0E')) {
            int cursor = anim.get(codePoint, -1);
            // Emoji animated through this path are pinned, so the BLOB font animates them too.
            if (cursor != -1) { markDirty(cursor - 59392, true); switchIt = cursor; }
         }
         if (switchIt != -1) {
            if (end != null) {
               // "[]" closes the colour tag opened by end, so the text that follows returns to its
               // previous colour.
               builder.append(end).append((char)switchIt).append("[]");
            }
            else builder.append((char)switchIt);
         }
         else if (charCount == 1) { // unknown supplementary codepoints are dropped
            char ch = (char)codePoint;
            // ZWJ and the variation selectors U+FE00 to U+FE0F are dropped once the emoji around
            // them become single glyphs.
            if (ch == '\u200D' || (ch >= '\uFE00' && ch <= '\uFE0F')) continue;
            builder.append(ch);
         }
      }
      return builder.toString();
   }

   /** Replaces emoji; with {@code tintEnd}, each emoji is drawn white unless paused. */
   public static String emojify(String text, boolean tintEnd) {
      return replaceEmojis(text, tintEnd && !paused ? "[#FFFFFFFF]" : null, false);
   }

   public static String emojifyWithAnim(String text, boolean tintEnd, boolean animate) {
      return replaceEmojis(text, tintEnd && !paused ? "[#FFFFFFFF]" : null, animate);
   }

   /** Like emojifyWithAnim, but {@code sylph} keeps the white tint while paused. */
   public static String emojifyTinted(String text, boolean tintEnd, boolean animate, boolean sylph) {
      return replaceEmojis(text, tintEnd && (!paused || sylph) ? "[#FFFFFFFF]" : null, animate);
   }

   /** A chat line: tinted, animated for the own messages, {@code sylph} keeps the tint of styled names. */
   public static String formatMessage(String text, boolean tintEnd, boolean animate, boolean sylph) {
      return emojifyTinted(text, tintEnd, animate, sylph);
   }

   /** The chat input as typed. */
   public static String formatInput(String text, boolean tintEnd, boolean animate) {
      return emojifyWithAnim(text, tintEnd, animate);
   }

   public static void requestAnimated(int cp) {
      requestCodepoint(cp);
   }

   /** Like emojifyWithAnim, but tinted white with the given alpha; no tint while paused. */
   public static String emojifyWithAlpha(String text, float alpha, boolean animate) {
      // alpha is clamped to 0..255. For example, 0.5 gives round(127.5) = 128, so the tag is
      // "[#FFFFFF80]".
      int a = Math.max(0, Math.min(255, Math.round(alpha * 255)));
      return replaceEmojis(text, paused ? null : String.format("[#FFFFFF%02X]", a), animate);
   }

   /** Cumulative end times with a 10ms floor per frame; missing delays repeat the last one. */
   private static int[] parseFrameTimes(String spec, int frames) {
      String[] parts = spec.split(",");
      int[] out = new int[frames];
      int t = 0;
      // With "50,120" and 4 frames, the result is 50, 170, 290, 410: the last delay repeats and
      // each delay is at least 10ms.
      for (int i = 0; i < frames; i++) { t += Math.max(10, Integer.parseInt(parts[Math.min(i, parts.length - 1)].trim())); out[i] = t; }
      return out;
   }

   public static boolean hasEmoji(int codepoint) {
      return initAtlasIndex() && atlasIndex.containsKey(codepoint);
   }

   public static boolean isPaused() {
      return paused;
   }

   /** Switches the light monochrome atlas; the GAME fonts are dropped when this changes while paused. */
   public static void setMonoLight(boolean light) {
      if (lightMono == light) return;
      lightMono = light;
      if (paused) FontStyle.GAME.dispose();
   }

   private static int parseHex(String s) {
      try { return Integer.parseInt(s, 16); } catch (NumberFormatException e) { return -1; }
   }

   private static TextureAtlasData loadAtlas(String fileName) {
      a_2 f = Gdx.files.internal(fileName);
      return new TextureAtlasData(f, f.parent(), false);
   }

   /** Decodes a slot's frame sheet on the single daemon decode thread. The slot's state goes from
    * idle to in-flight here, so it is queued at most once at a time. */
   private static void enqueueDecode(int slot) {
      // Only an idle slot (0) moves to in-flight. A failed slot (2) is never reset, so it is never
      // decoded again.
      if (!animStates.compareAndSet(slot, 0, 1)) return;
      if (decodeThread == null) {
         decodeQueue = new LinkedBlockingQueue();
         decodeThread = new Thread(new Runnable() { public void run() { while (true) {
            int state;
            try { state = (Integer)decodeQueue.take(); } catch (InterruptedException e) { return; }
            // The frames are stored before the state returns to 0, so flushUpdates sees them. If
            // the frames are later dropped, the idle slot can be decoded again.
            try { animFrames.set(state, new Pixmap(Gdx.files.internal(animFolder + Integer.toHexString(animCodepoints[state]) + ".png"))); animStates.set(state, 0); }
            catch (Throwable t) { Gdx.app.error("EmojiSupport", "animated emoji " + Integer.toHexString(animCodepoints[state]) + " failed", t); animStates.set(state, 2); }
         } } }, "EmojiAnimDecode");
         // As a daemon thread, the decoder does not keep the JVM alive.
         decodeThread.setDaemon(true);
         decodeThread.start();
      }
      decodeQueue.add(slot);
   }
}

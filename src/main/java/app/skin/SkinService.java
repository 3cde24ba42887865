package app.skin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.core.AppController;
import app.login.GiftTestManager;
import app.login.LobbyConnection;
import app.login.NeurogenImageCache;
import app.model.AnimatedGift;
import app.model.Skin;
import n1.Pixmap;
import n1.PixmapIO;
import n1.Texture;
import o1.Animation;
import o1.p_2;
import z1.c_2;

/**
 * The pictures of skins, stickers, gifts, logos and avatars. Each kind is read from its folder of
 * the data directory when it was downloaded before, else downloaded from the skins host
 * (skins/&lt;id&gt;.png, skinshd/&lt;id&gt;.png, stickers/&lt;id&gt;.png, animated/&lt;file&gt;.png,
 * multiskins/&lt;file&gt;.png, gifts/&lt;id&gt;.png, logos/&lt;id&gt;.png) and kept in memory. A getter
 * answers null while its picture is still loading. Pictures the player made (purchases, test
 * skins) are put in directly.
 */
public final class SkinService {

    /** The old picture of a nick whose skin changed, drawn under the new one while it fades in. */
    public static final class FadingSkin {
        public final p_2 texture;
        private final long startedAt;

        FadingSkin(p_2 texture, long startedAt) {
            this.texture = texture;
            this.startedAt = startedAt;
        }

        /** From 0 (only the old picture) to 1 (only the new one). */
        public float fadeProgress() {
            return Math.min(1f, (System.currentTimeMillis() - startedAt) / (float) FADE_MS);
        }
    }

    private static final long FADE_MS = 1000L;
    private static final int SKIN_SIZE = 256;
    private static final int HD_SKIN_SIZE = 512;
    private static final int TEST_SKIN_SIZE = 128;

    private NeurogenImageCache skins = new NeurogenImageCache("engine/serverskins/");
    private NeurogenImageCache hdSkins = new NeurogenImageCache("engine/serverskinshd/");
    private NeurogenImageCache stickers = new NeurogenImageCache("engine/stickers/");
    private NeurogenImageCache sheets = new NeurogenImageCache("engine/animated/", true);
    private NeurogenImageCache pictures = new NeurogenImageCache("engine/pictures/", true);

    /** Pictures put in directly, by skin id; they win over downloads. */
    private final Map<Integer, p_2> ownSkins = new HashMap<Integer, p_2>();
    private final Map<Integer, p_2> testSkins = new HashMap<Integer, p_2>();
    private final Map<String, Animation> animations = new HashMap<String, Animation>();
    private final Map<Integer, Long> fadeStarts = new HashMap<Integer, Long>();
    private final Set<Integer> usedSkins = new HashSet<Integer>();
    private String baseUrl;

    private String base() {
        if (baseUrl == null) {
            baseUrl = LobbyConnection.buildRequestKey("Skins", 0);
        }
        return baseUrl;
    }

    // ## Skins by id ################################################################################################################################
    public p_2 getSkin(int id) {
        return getSkin(id, true);
    }

    public p_2 getSkin(int id, boolean load) {
        if (id <= 0) return null;
        p_2 own = ownSkins.get(id);
        if (own != null) return own;
        p_2 test = getTestSkin(id);
        if (test != null) return test;
        return skins.get(base() + "skins/" + id + ".png");
    }

    public p_2 getSkinRegion(int id, boolean load) {
        return getSkin(id, load);
    }

    public p_2 getSkinRegionById(int id, boolean load) {
        return getSkin(id, load);
    }

    public p_2 getSkinTexture(int id, boolean load) {
        return getSkin(id, load);
    }

    public void loadSkin(int id, boolean own) {
        getSkin(id, true);
        if (own) usedSkins.add(id);
    }

    public void setSkinTexture(int id, p_2 region) {
        ownSkins.put(id, region);
    }

    public void putSkin(int id, p_2 region) {
        setSkinTexture(id, region);
    }

    public boolean isLoaded(int id) {
        return id > 0 && (ownSkins.containsKey(id) || skins.get(base() + "skins/" + id + ".png") != null);
    }

    public boolean isCached(int id) {
        return id > 0 && AppController.getSettings().getFiles().a("engine/serverskins/" + id + ".png").j();
    }

    public boolean needsReload(Skin skin, int skinNumber) {
        return !isLoaded(skinNumber);
    }

    /** A nick's cell got a skin number: the nick takes it and its picture is loaded. */
    public void assignSkin(Skin skin, int skinNumber, boolean own, boolean changed) {
        if (changed) {
            if (isLoaded(skin.getSkinId())) fadeStarts.put(skin.getSkinId(), System.currentTimeMillis());
            skin.updateSkinId(skinNumber);
        } else {
            skin.assignSkinId(skinNumber);
        }
        loadSkin(skinNumber, own);
    }

    public void markSkinUsed(int id, boolean own) {
        if (own) usedSkins.add(id);
    }

    public void setSkinActive(int id, boolean active) {
        if (active) usedSkins.add(id);
        else usedSkins.remove(id);
    }

    public FadingSkin getFadingSkin(int id) {
        if (id <= 0) return null;
        p_2 old = ownSkins.containsKey(id) ? ownSkins.get(id) : skins.get(base() + "skins/" + id + ".png");
        if (old == null) return null;
        Long start = fadeStarts.get(id);
        if (start == null) {
            start = Long.valueOf(System.currentTimeMillis());
            fadeStarts.put(id, start);
        }
        return new FadingSkin(old, start.longValue());
    }

    // ## Skins of nicks #############################################################################################################################
    public p_2 getSkinFor(Skin skin, boolean load) {
        if (skin == null || skin.getSkinId() <= 0) return null;
        if (skin.isHdSkin() && !ownSkins.containsKey(skin.getSkinId())) {
            p_2 hd = hdSkins.get(base() + "skinshd/" + skin.getSkinId() + ".png");
            if (hd != null) return hd;
        }
        return getSkin(skin.getSkinId(), load);
    }

    public p_2 getSkinTexture(Skin skin, boolean load) {
        return getSkinFor(skin, load);
    }

    public p_2 getSkinPreview(Skin skin, boolean load) {
        return getSkinFor(skin, load);
    }

    public p_2 createSkinIcon(Skin skin, boolean load) {
        return getSkinFor(skin, load);
    }

    public p_2 getAvatar(Skin skin, boolean load) {
        return getSkinFor(skin, load);
    }

    public p_2 getAvatarById(int id, boolean load) {
        return getSkin(id, load);
    }

    /** HD nicks seen in the game: their HD picture is loaded. */
    public void loadPremiumSkin(int category, String nick) {
        Skin skin = AppController.getAccountManager().findSkin(nick);
        if (skin != null) getSkinFor(skin, true);
    }

    /** Animated and multiskin nicks seen in the game: their frames are loaded. */
    public void loadCustomSkin(int category, String nick) {
        Skin skin = AppController.getAccountManager().findSkin(nick);
        if (skin == null) return;
        if (skin.isMultiskin()) getMultiSkin(skin.getMultiSkinFileName(), skin.getNick());
        else if (skin.isAnimatedSkin()) getAnimation(skin.getAnimationFileName(), skin.getNick());
    }

    // ## Animated skins and multiskins ##############################################################################################################
    /** The frames of an animated skin: a sheet with the nick's grid columns, 10 frames a second. */
    public Animation getAnimation(String file, String nick) {
        Skin skin = nick == null ? null : AppController.getAccountManager().findSkin(nick);
        int frames = skin != null && skin.getFrameCount() > 0 ? skin.getFrameCount() : 0;
        int columns = skin != null ? skin.getGridColumns() : 4;
        return sheetAnimation("animated/", file, frames, columns, 0.1f);
    }

    public Animation getAnimatedSkin(String file, String nick) {
        return getAnimation(file, nick);
    }

    public Animation getSkinAnimation(String file, int frames) {
        return sheetAnimation("animated/", file, frames, 4, 0.1f);
    }

    /** The pictures of a multiskin, one a frame in a row, picked by index (frame time 1). */
    public Animation getMultiSkin(String file, String nick) {
        Skin skin = nick == null ? null : AppController.getAccountManager().findSkin(nick);
        int frames = skin != null ? skin.getMultiskinSpeed() : 0;
        return sheetAnimation("multiskins/", file, frames, Math.max(1, frames), 1f);
    }

    public Animation getMultiSkinAnimation(String file, String nick) {
        return getMultiSkin(file, nick);
    }

    private Animation sheetAnimation(String folder, String file, int frames, int columns, float frameTime) {
        if (file == null || file.length() == 0) return null;
        String key = folder + file;
        Animation animation = animations.get(key);
        if (animation != null) return animation;
        p_2 sheet = sheets.get(base() + key + ".png");
        if (sheet == null) return null;
        columns = Math.max(1, columns);
        int size = sheet.b() / columns;
        if (size <= 0) return null;
        int rows = Math.max(1, sheet.a() / size);
        int count = frames > 0 ? Math.min(frames, columns * rows) : columns * rows;
        c_2 regions = new c_2();
        for (int i = 0; i < count; i++) {
            regions.add(new p_2(sheet, (i % columns) * size, (i / columns) * size, size, size));
        }
        animation = new Animation(frameTime, regions, Animation.PlayMode.LOOP);
        animations.put(key, animation);
        return animation;
    }

    // ## Stickers, gifts, logos #####################################################################################################################
    public p_2 getSticker(int id, boolean load) {
        if (id <= 0) return null;
        return stickers.get(base() + "stickers/" + id + ".png");
    }

    public p_2 getStickerTexture(int id, boolean load) {
        return getSticker(id, load);
    }

    public p_2 getGiftRegion(int id) {
        return id <= 0 ? null : pictures.get(base() + "gifts/" + id + ".png");
    }

    public p_2 getLogoRegion(int id) {
        return id <= 0 ? null : pictures.get(base() + "logos/" + id + ".png");
    }

    /** The gift test's animation: its preview strip from the gift cache, one square frame a row. */
    public Animation getGiftAnimation(AnimatedGift gift) {
        if (gift == null) return null;
        String key = "gift/" + gift.folder;
        Animation animation = animations.get(key);
        if (animation != null) return animation;
        p_2 strip = GiftTestManager.getInstance().getCacheDir().getRegion(GiftTestManager.previewPath(gift));
        if (strip == null || strip.b() <= 0) return null;
        int size = strip.b();
        int rows = Math.max(1, Math.min(gift.frameCount, strip.a() / size));
        c_2 regions = new c_2();
        for (int i = 0; i < rows; i++) {
            regions.add(new p_2(strip, 0, i * size, size, size));
        }
        animation = new Animation(Math.max(1, gift.speed) / 100f, regions, Animation.PlayMode.LOOP);
        animations.put(key, animation);
        return animation;
    }

    public Animation getPrimaryGiftAnimation(AnimatedGift gift) {
        return getGiftAnimation(gift);
    }

    public Animation getSecondaryGiftAnimation(AnimatedGift gift) {
        return getGiftAnimation(gift);
    }

    // ## Pictures by url (avatars, the profile picture) #############################################################################################
    public p_2 loadTextureByUrl(String url) {
        return url == null || url.length() == 0 ? null : pictures.get(url);
    }

    public p_2 getSkinTexture(String url) {
        return loadTextureByUrl(url);
    }

    public void cacheAvatar(String url) {
        loadTextureByUrl(url);
    }

    public void loadPicture(String url) {
        loadTextureByUrl(url);
    }

    // ## Test skins (engine/testskins/<id>.png) #####################################################################################################
    public p_2 getTestSkin(int id) {
        p_2 region = testSkins.get(id);
        if (region != null) return region;
        m1.a_2 file = AppController.getSettings().getFiles().a("engine/testskins/" + id + ".png");
        if (!file.j()) return null;
        try {
            Pixmap pixmap = new Pixmap(file);
            region = new p_2(new Texture(pixmap));
            testSkins.put(id, region);
        } catch (Exception e) {
            h1.h_2.a.e("SkinService", "bad test skin " + file.y() + ": " + e.getMessage());
        }
        return region;
    }

    public void saveTestSkin(int id, p_2 region) {
        testSkins.put(id, region);
        Pixmap pixmap = region.e().S().g();
        PixmapIO.b(AppController.getSettings().getFiles().a("engine/testskins/" + id + ".png"), pixmap);
    }

    public void removeTestSkin(String name) {
        try {
            testSkins.remove(Integer.valueOf(name));
        } catch (NumberFormatException e) {
            // a name that is no id has no picture in memory
        }
        AppController.getSettings().getFiles().a("engine/testskins/" + name + ".png").e();
    }

    // ## Making skins from pictures #################################################################################################################
    /** The square part of a picture, scaled to size x size. */
    private static Texture scaled(Pixmap source, int x, int y, int width, int height, int size) {
        Pixmap target = new Pixmap(size, size, Pixmap.Format.RGBA8888);
        target.drawPixmap(source, x, y, width, height, 0, 0, size, size);
        return new Texture(target);
    }

    public Texture createSkinTexture(Pixmap source, int x, int y, int width, int height) {
        return scaled(source, x, y, width, height, SKIN_SIZE);
    }

    public Texture crop(Pixmap source, int x, int y, int width, int height) {
        return createSkinTexture(source, x, y, width, height);
    }

    public Texture createHdSkinTexture(Pixmap source, int x, int y, int width, int height) {
        return scaled(source, x, y, width, height, HD_SKIN_SIZE);
    }

    public Texture createHdSkin(Pixmap source, int x, int y, int width, int height) {
        return createHdSkinTexture(source, x, y, width, height);
    }

    public p_2 downscale(Texture texture) {
        Pixmap source = texture.S().g();
        return new p_2(scaled(source, 0, 0, source.getWidth(), source.getHeight(), TEST_SKIN_SIZE));
    }

    public p_2 createTexture(Texture texture) {
        return texture == null ? null : new p_2(texture);
    }

    public p_2 createSkinRegion(Texture texture) {
        return createTexture(texture);
    }

    public p_2 regionOf(Texture texture) {
        return createTexture(texture);
    }

    public p_2 getSkinRegion(Texture texture) {
        return createTexture(texture);
    }

    public p_2 createSkinPreview(Texture texture) {
        return createTexture(texture);
    }

    public p_2 getHdSkinPreview(Texture texture) {
        return createTexture(texture);
    }

    // ## Caches #####################################################################################################################################
    /** The game connection closed: the skins seen in that game are no longer marked. */
    public void D0() {
        usedSkins.clear();
        fadeStarts.clear();
    }

    /** Drops every downloaded picture in memory; the player's own stay. */
    public void clearMemoryCache() {
        skins.clear();
        hdSkins.clear();
        stickers.clear();
        sheets.clear();
        pictures.clear();
        animations.clear();
        testSkins.clear();
        fadeStarts.clear();
    }

    public void clearDiskCache() {
        String[] folders = {"engine/serverskins/", "engine/serverskinshd/", "engine/stickers/", "engine/animated/", "engine/pictures/"};
        for (String folder : folders) {
            m1.a_2 dir = AppController.getSettings().getFiles().a(folder);
            if (dir.j()) dir.f();
        }
    }

    /** Loads everything again from the skins host (the host may have changed). */
    public void reloadSkins() {
        baseUrl = null;
        clearMemoryCache();
    }

    public void clearAll() {
        clearMemoryCache();
        ownSkins.clear();
        usedSkins.clear();
    }

    public void describeCache(StringBuilder sb) {
        sb.append("skins: own ").append(ownSkins.size()).append(", test ").append(testSkins.size()).append(", animations ").append(animations.size())
                .append(", used ").append(usedSkins.size()).append('\n');
    }
}

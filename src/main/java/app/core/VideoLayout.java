/*
 * Owns the shared sprite batch, the shape renderer and two size objects, virtualSize and
 * fixedSize, each driven by a FitViewport. It picks background and foreground colours from
 * Settings and, on desktop, sets the window mode. resize() rebuilds both sizes from the window's
 * pixel size. Many getters are aliases that return the same objects or values, so a change made
 * through one is seen through all.
 */
package app.core;

import o1.Batch;
import gdx.Gdx;
import gdx.Graphics;
import p1.ShapeRenderer;
import n1.b_2;
import n1.j_2;
import viewport.FitViewport;

public final class VideoLayout {
    public static final b_2 paletteDefault = new b_2(0xF2FBFFFF);
    public static final b_2 paletteAlt = new b_2(0xCDD3D6FF);
    public static final b_2 paletteDark = new b_2(0x111111FF);
    public static final b_2 paletteLight = new b_2(0x242424FF);
    public static final b_2 paletteSpecial = new b_2(0xA020F0FF);
    public static final b_2 paletteAccent = new b_2(0xFF9900FF);

    private float contentScaleX;
    private float contentScaleY;

    private float viewScaleX;
    private float viewScaleY;

    private Batch renderer = new Batch(1024);
    private ShapeRenderer effects = new ShapeRenderer(2048);
    /**
     * virtualSize starts at 608 by 1080 and fixedSize at 608 by 608; each resize overwrites both.
     */
    private j_2 virtualSize = new j_2(608.0F, 1080.0F);
    private FitViewport virtualViewport = new FitViewport(virtualSize.j, virtualSize.k, virtualSize);
    private j_2 fixedSize = new j_2(608.0F, 608.0F);
    private FitViewport fixedViewport = new FitViewport(fixedSize.j, fixedSize.k, fixedSize);

    /**
     * Forces autoFit to match autoScale, sizes the desktop window and sets the clear colour. It
     * then posts AppController.resize with the current window size, so the first layout runs
     * through the controller.
     */
    public VideoLayout() {
        Gdx.app.log("VideoInfo", Gdx.graphics.getGLVersion().getDebugVersionString());

        if (AppController.getSettings().isAutoScale()) {
            AppController.getSettings().setAutoScale(true);
            AppController.getSettings().setAutoFit(true);
            this.updateWindow();
        } else {
            AppController.getSettings().setAutoFit(false);
            AppController.getSettings().setAutoScale(false);
            this.updateWindow();
        }

        this.applyClearColor();

        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                AppController.getInstance().resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                applyClearColor();
            }
        });
    }

    /**
     * Each resource is disposed once and nulled, so a second call does nothing; getBatch() then
     * returns null.
     */
    public void release() {
        if (renderer != null) {
            renderer.dispose();
            renderer = null;
        }

        if (effects != null) {
            effects.dispose();
            effects = null;
        }
    }

    /**
     * Precedence: a custom background colour only while a session is active, then a custom theme
     * colour, then the dark palette, else the default.
     */
    public b_2 getBackgroundColor() {
        if (AppController.getSettings().isCustomBackgroundEnabled()
                && AppController.getSettings().getCustomBackgroundColor() != null
                && AppController.getVpn() != null && AppController.getVpn().hasSession()) {
            return AppController.getSettings().getCustomBackgroundColor();
        } else if (AppController.getSettings().isCustomTheme()) {
            return AppController.getSettings().getCustomThemeColor();
        } else if (AppController.getSettings().isDarkMode()) {
            return paletteDark;
        } else {
            return paletteDefault;
        }
    }

    /** How dark the game's background is: 1 minus its luminance (0 white, 1 black). */
    public float getDarkness() {
        b_2 c = getBackgroundColor();
        // The weights sum to 1, so a grey with all three channels at 0.5 gives 0.5.
        return 1.0F - (0.2126F * c.a + 0.7152F * c.b + 0.0722F * c.c);
    }

    public Batch getBatch() {
        return renderer;
    }

    public j_2 getFixedSize() {
        return fixedSize;
    }

    public float getViewScaleX() {
        return viewScaleX;
    }

    public float getViewScaleY() {
        return viewScaleY;
    }

    public float getBaseWidth() {
        if (AppController.getSettings().isLargeLayout()) return 800.0F;
        return 608.0F;
    }

    public float getBaseHeight() {
        if (AppController.getSettings().isLargeLayout()) return 800.0F;
        return 608.0F;
    }

    public b_2 getForegroundColor() {
        if (AppController.getSettings().isCustomForegroundEnabled()) {
            return AppController.getSettings().getCustomForeground();
        } else return AppController.getSettings().isDarkMode() ? paletteLight : paletteAlt;
    }

    public j_2 getVirtualSize() {
        return virtualSize;
    }

    public float getContentScaleX() {
        return this.contentScaleX;
    }

    public float getContentScaleY() {
        return this.contentScaleY;
    }

    public j_2 getViewport() {
        return virtualSize;
    }

    /**
     * isWide() reads virtualSize, which resize() is itself recomputing, so the height used depends
     * on the aspect left by the previous resize.
     */
    public float getVirtualHeight() {
        if (isWide()) {
            if (AppController.getSettings().isLargeLayout()) return 777.60004F;
            return 669.6F;
        }
        return 1080.0F;
    }

    public float getVirtualWidth() {
        return 608.0F;
    }

    public ShapeRenderer getEffects() {
        return effects;
    }

    public boolean isLandscape() {
        return virtualSize.j > virtualSize.k;
    }

    public boolean isPortrait() {
        return virtualSize.j < virtualSize.k;
    }

    /**
     * Compares the virtual aspect: a size of 1920 by 1080 gives about 1.78 and counts as wide,
     * while 608 by 1080 does not.
     */
    public boolean isWide() {
        return virtualSize.j / virtualSize.k > 1.6F;
    }

    public void applyClearColor() {
        Gdx.gl.glClearColor(
            getBackgroundColor().a,
            getBackgroundColor().b,
            getBackgroundColor().c,
            getBackgroundColor().d
        );

        Gdx.gl.glLineWidth(1.0F);
    }

    /**
     * Desktop only: removes the frame and switches to fullscreen at the current display mode.
     */
    public void refreshWindow() {
        if (!Platform.isDesktop()) return;

        Gdx.graphics.setUndecorated(true);
        Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
    }

    public void setWindowTitle(String title) {
        if (Platform.isDesktop()) Gdx.graphics.setTitle(title);
    }

    /**
     * Windowed mode is 70% of the display width with a 16:9 height, so a 1920-wide display gives
     * 1344 by 756. Borderless mode covers the display, one pixel larger each way when wide view is
     * on.
     */
    public void updateWindow() {
        if (!Platform.isDesktop()) return;

        int frameWidth = (int) (Gdx.graphics.getDisplayMode().width * 0.7);
        int frameHeight = (int) (frameWidth / 1.7777777777);

        if (!AppController.getSettings().isBorderless()) {
            Gdx.graphics.setUndecorated(false);
            Gdx.graphics.setWindowedMode(frameWidth, frameHeight);
        } else {
            Gdx.graphics.setUndecorated(true);
            Graphics.DisplayMode monitor = Gdx.graphics.getDisplayMode();

            if (AppController.getSettings().isWideView()) {
                Gdx.graphics.setWindowedMode(monitor.width + 1, monitor.height + 1);
            } else {
                Gdx.graphics.setWindowedMode(monitor.width, monitor.height);
            }
        }
    }

    /**
     * Called on every resize and by applySettings; it only changes virtualSize.o.
     */
    public void updateZoom() {
        if (AppController.getSettings().isZoomBoost()) {
            virtualSize.o = 1.08F;
        } else {
            virtualSize.o = 1.0F;
        }
    }

    /** resize, under the name PvpLobbyScreen calls it by */
    public void setCursor(int width, int height) {
        resize(width, height);
    }

    public void resize(float width, float height) {
        // Both viewports take the window size, truncated to ints, before the sizes below change.
        virtualViewport.update((int) width, (int) height);
        fixedViewport.update((int) width, (int) height);

        updateZoom();

        float sv = AppController.getSettings().getScaleFactor();
        float svSquare = height / width;

        float scaleFactor;

        // The base area is fitted inside the window by the smaller ratio, and each size expression
        // reduces to window size divided by scaleFactor, truncated. Example with a 1080 by 1920
        // window and large layout off: scaleFactor is 1080/608, about 1.776. fixedSize becomes 608
        // by 1080 (1080.9 truncated), and viewScale is about 1.776 by 1.778.
        if (svSquare > getBaseHeight() / getBaseWidth()) {
            scaleFactor = width / getBaseWidth();
        } else {
            scaleFactor = height / getBaseHeight();
        }

        fixedSize.j = (int) (getBaseWidth() + ((width - getBaseWidth() * scaleFactor) / scaleFactor));
        fixedSize.k = (int) (getBaseHeight() + ((height - getBaseHeight() * scaleFactor) / scaleFactor));

        this.viewScaleX = width / fixedSize.j;
        this.viewScaleY = height / fixedSize.k;

        // Once the root screen manager reports ready, virtualSize is fixedSize times the settings
        // scale factor, untruncated. The method returns before the virtual-area fit below.
        if (AppController.getVpn() != null && AppController.getVpn().isReady()) {
            virtualSize.j = fixedSize.j * sv;
            virtualSize.k = fixedSize.k * sv;

            this.contentScaleX = width / virtualSize.j;
            this.contentScaleY = height / virtualSize.k;

            virtualSize.position.e = virtualSize.j / 2;
            virtualSize.position.f = virtualSize.k / 2;

            return;
        }

        // Otherwise the same fit is made against the virtual area, 608 wide by getVirtualHeight(),
        // truncated before the scale factor multiplies it.
        if (svSquare > getVirtualHeight() / getVirtualWidth()) {
            scaleFactor = width / getVirtualWidth();
        } else {
            scaleFactor = height / getVirtualHeight();
        }

        virtualSize.j = (int) (getVirtualWidth() + ((width - getVirtualWidth() * scaleFactor) / scaleFactor));
        virtualSize.j *= sv;

        virtualSize.k = (int) (getVirtualHeight() + ((height - getVirtualHeight() * scaleFactor) / scaleFactor));
        virtualSize.k *= sv;

        // contentScale is window pixels per virtual unit, and the position is set to the centre of
        // the virtual area.
        this.contentScaleX = width / virtualSize.j;
        this.contentScaleY = height / virtualSize.k;

        virtualSize.position.e = virtualSize.j / 2;
        virtualSize.position.f = virtualSize.k / 2;
    }

    public j_2 getCamera() {
        return virtualSize;
    }

    /** The game world's camera, moved and zoomed by GameScreen; its viewport size follows the UI camera's. */
    private final j_2 worldCamera = new j_2(608.0F, 1080.0F);

    /**
     * Copies the current virtualSize j and k into the world camera on each call; the rest of its
     * state is left to callers.
     */
    public j_2 getWorldCamera() {
        worldCamera.j = virtualSize.j;
        worldCamera.k = virtualSize.k;
        return worldCamera;
    }

    /**
     * getCamera, getScreenSize, getScreen, getStage, getViewport, getView and getVirtualSize all
     * return this same virtualSize object. getHudViewport, getUiCamera and getFixedSize return
     * fixedSize.
     */
    public j_2 getScreenSize() {
        return virtualSize;
    }

    public j_2 getScreen() {
        return virtualSize;
    }

    public j_2 getStage() {
        return virtualSize;
    }

    public j_2 getHudViewport() {
        return fixedSize;
    }

    public j_2 getUiCamera() {
        return fixedSize;
    }

    public float getUiScaleX() {
        return getViewScaleX();
    }

    public float getUiScaleY() {
        return getViewScaleY();
    }

    public float getScale() {
        return getContentScaleX();
    }

    public float getScaleX() {
        return getContentScaleX();
    }

    public float getScaleY() {
        return getContentScaleY();
    }

    public float getPixelRatio() {
        return getContentScaleX();
    }

    public float getPixelBase() {
        return getContentScaleX();
    }

    public float getScaleBase() {
        return getContentScaleY();
    }

    /**
     * The shorter side of the virtual area.
     */
    public float getViewportSize() {
        return Math.min(virtualSize.j, virtualSize.k);
    }

    public float getWorldWidth() {
        return getVirtualWidth();
    }

    public float getWorldHeight() {
        return getVirtualHeight();
    }

    public int getDisplayWidth() {
        return Gdx.graphics.getWidth();
    }

    public int getDisplayHeight() {
        return Gdx.graphics.getHeight();
    }

    public Batch getSpriteBatch() {
        return getBatch();
    }

    public ShapeRenderer getShapeRenderer() {
        return getEffects();
    }

    public b_2 getAccentColor() {
        return getForegroundColor();
    }

    public b_2 getColor() {
        return getForegroundColor();
    }

    public b_2 getTintColor() {
        return getForegroundColor();
    }

    public b_2 getTheme() {
        return getForegroundColor();
    }

    public b_2 getGridColor() {
        return getForegroundColor();
    }

    public b_2 getDefaultBackground() {
        return getBackgroundColor();
    }

    public boolean isWideScreen() {
        return isWide();
    }

    public boolean isWideLayout() {
        return isWide();
    }

    public boolean hasSidePanel() {
        return isWide();
    }

    public boolean isCompactLayout() {
        return !isWide();
    }

    public boolean isTallScreen() {
        return isPortrait();
    }

    public void setTitle(String title) {
        setWindowTitle(title);
    }

    public void applySettings() {
        updateZoom();
    }

    public void refreshBackground() {
        applyClearColor();
    }

    public j_2 getView() {
        return getCamera();
    }
}

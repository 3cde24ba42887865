package app.core;

import g2d.Batch;
import g2d.SpriteBatch;
import gdx.Gdx;
import gdx.Graphics;
import glutils.ShapeRenderer;
import graphics.Color;
import graphics.OrthographicCamera;
import viewport.FitViewport;

public final class VideoLayout {
    public static final Color paletteDefault = new Color(0xF2FBFFFF);
    public static final Color paletteAlt = new Color(0xCDD3D6FF);
    public static final Color paletteDark = new Color(0x111111FF);
    public static final Color paletteLight = new Color(0x242424FF);
    public static final Color paletteSpecial = new Color(0xA020F0FF);
    public static final Color paletteAccent = new Color(0xFF9900FF);

    private float contentScaleX;
    private float contentScaleY;

    private float viewScaleX;
    private float viewScaleY;

    private SpriteBatch renderer = new SpriteBatch(1024);
    private ShapeRenderer effects = new ShapeRenderer(2048);
    private OrthographicCamera virtualSize = new OrthographicCamera(608.0F, 1080.0F);
    private FitViewport virtualViewport = new FitViewport(virtualSize.viewportWidth, virtualSize.viewportHeight, virtualSize);
    private OrthographicCamera fixedSize = new OrthographicCamera(608.0F, 608.0F);
    private FitViewport fixedViewport = new FitViewport(fixedSize.viewportWidth, fixedSize.viewportHeight, fixedSize);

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

    public Color getBackgroundColor() {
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

    public Batch getBatch() {
        return renderer;
    }

    public OrthographicCamera getFixedSize() {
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

    public Color getForegroundColor() {
        if (AppController.getSettings().isCustomForegroundEnabled()) {
            return AppController.getSettings().getCustomForeground();
        } else return AppController.getSettings().isDarkMode() ? paletteLight : paletteAlt;
    }

    public OrthographicCamera getVirtualSize() {
        return virtualSize;
    }

    public float getContentScaleX() {
        return this.contentScaleX;
    }

    public float getContentScaleY() {
        return this.contentScaleY;
    }

    public FitViewport getViewport() {
        return virtualViewport;
    }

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
        return virtualSize.viewportWidth > virtualSize.viewportHeight;
    }

    public boolean isPortrait() {
        return virtualSize.viewportWidth < virtualSize.viewportHeight;
    }

    public boolean isWide() {
        return virtualSize.viewportWidth / virtualSize.viewportHeight > 1.6F;
    }

    public void applyClearColor() {
        Gdx.gl.glClearColor(
            getBackgroundColor().r,
            getBackgroundColor().g,
            getBackgroundColor().b,
            getBackgroundColor().a
        );

        Gdx.gl.glLineWidth(1.0F);
    }

    public void refreshWindow() {
        if (!Platform.isDesktop()) return;

        Gdx.graphics.setUndecorated(true);
        Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
    }

    public void setWindowTitle(String title) {
        if (Platform.isDesktop()) Gdx.graphics.setTitle(title);
    }

    public void updateWindow() {
        if (!Platform.isDesktop()) return;

        int frameWidth = (int) (Gdx.graphics.getDisplayMode().width * 0.7);
        int frameHeight = (int) (frameWidth / 1.7777777777);

        if (!AppController.getSettings().isWindowed()) {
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

    public void updateZoom() {
        if (AppController.getSettings().isZoomBoost()) {
            virtualSize.zoom = 1.08F;
        } else {
            virtualSize.zoom = 1.0F;
        }
    }

    public void resize(float width, float height) {
        virtualViewport.update((int) width, (int) height);
        fixedViewport.update((int) width, (int) height);

        updateZoom();

        float sv = AppController.getSettings().getScaleFactor();
        float svSquare = height / width;

        float scaleFactor;

        if (svSquare > getBaseHeight() / getBaseWidth()) {
            scaleFactor = width / getBaseWidth();
        } else {
            scaleFactor = height / getBaseHeight();
        }

        fixedSize.viewportWidth = (int) (getBaseWidth() + ((width - getBaseWidth() * scaleFactor) / scaleFactor));
        fixedSize.viewportHeight = (int) (getBaseHeight() + ((height - getBaseHeight() * scaleFactor) / scaleFactor));

        this.viewScaleX = width / fixedSize.viewportWidth;
        this.viewScaleY = height / fixedSize.viewportHeight;

        if (AppController.getVpn() != null && AppController.getVpn().isReady()) {
            virtualSize.viewportWidth = fixedSize.viewportWidth * sv;
            virtualSize.viewportHeight = fixedSize.viewportHeight * sv;

            this.contentScaleX = width / virtualSize.viewportWidth;
            this.contentScaleY = height / virtualSize.viewportHeight;

            virtualSize.position.x = virtualSize.viewportWidth / 2;
            virtualSize.position.y = virtualSize.viewportHeight / 2;

            return;
        }

        if (svSquare > getVirtualHeight() / getVirtualWidth()) {
            scaleFactor = width / getVirtualWidth();
        } else {
            scaleFactor = height / getVirtualHeight();
        }

        virtualSize.viewportWidth = (int) (getVirtualWidth() + ((width - getVirtualWidth() * scaleFactor) / scaleFactor));
        virtualSize.viewportWidth *= sv;

        virtualSize.viewportHeight = (int) (getVirtualHeight() + ((height - getVirtualHeight() * scaleFactor) / scaleFactor));
        virtualSize.viewportHeight *= sv;

        this.contentScaleX = width / virtualSize.viewportWidth;
        this.contentScaleY = height / virtualSize.viewportHeight;

        virtualSize.position.x = virtualSize.viewportWidth / 2;
        virtualSize.position.y = virtualSize.viewportHeight / 2;
    }
}

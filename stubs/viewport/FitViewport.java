// Stand-in for libGDX's FitViewport (com.badlogic.gdx.utils.viewport.FitViewport), under viewport.FitViewport: no glViewport, keeps the fitted screen area.
package viewport;

import n1.j_2;

public class FitViewport {
    private final float worldWidth, worldHeight;
    private final j_2 camera;
    private int screenX, screenY, screenWidth, screenHeight;

    public FitViewport(float worldWidth, float worldHeight, j_2 camera) {
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
        this.camera = camera;
    }

    /** Fits the world into the screen keeping its aspect ratio, centred, and resets the camera to the world size. */
    public void update(int screenWidth, int screenHeight) {
        float scale = worldHeight / worldWidth > (float) screenHeight / screenWidth ? screenHeight / worldHeight : screenWidth / worldWidth;
        this.screenWidth = Math.round(worldWidth * scale);
        this.screenHeight = Math.round(worldHeight * scale);
        this.screenX = (screenWidth - this.screenWidth) / 2;
        this.screenY = (screenHeight - this.screenHeight) / 2;
        camera.j = worldWidth;
        camera.k = worldHeight;
        camera.c();
    }
}

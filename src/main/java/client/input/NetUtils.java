package client.input;

import app.core.AppController;
import app.lobby.GameScreen;
import q1.a_2;

/** the gesture listener of the game's GestureDetector: a two-finger pinch zooms the game camera */
final class NetUtils implements a_2.GestureListener {
    /** the camera scale when the pinch began; 0 while no pinch runs */
    private float startScale;

    @Override
    public boolean zoom(final float initialDistance, final float distance) {
        final GameScreen screen = AppController.getVpn() == null ? null : AppController.getVpn().getGameScreen();
        if (screen == null || distance <= 0f) {
            return false;
        }
        if (this.startScale == 0f) {
            this.startScale = screen.getCameraScale();
        }
        screen.setCameraScale(this.startScale * initialDistance / distance);
        return true;
    }

    @Override
    public void pinchStop() {
        this.startScale = 0f;
    }
}

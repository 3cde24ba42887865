// Stand-in for libGDX's GestureDetector (com.badlogic.gdx.input.GestureDetector), under its obfuscated name q1.a_2.
package q1;

import h1.n_2;

/** Turns touch events into gestures (tap, long press, fling, pan, zoom, pinch) for a GestureListener. */
public class a_2 implements n_2 {
    /** Receives gestures; every method defaults to not taking the gesture. */
    public interface GestureListener {
        default boolean touchDown(float x, float y, int pointer, int button) { return false; }

        default boolean tap(float x, float y, int count, int button) { return false; }

        default boolean longPress(float x, float y) { return false; }

        default boolean fling(float velocityX, float velocityY, int button) { return false; }

        default boolean pan(float x, float y, float deltaX, float deltaY) { return false; }

        default boolean panStop(float x, float y, int pointer, int button) { return false; }

        default boolean zoom(float initialDistance, float distance) { return false; }

        default boolean pinch(float initialP1X, float initialP1Y, float initialP2X, float initialP2Y,
                              float p1X, float p1Y, float p2X, float p2Y) { return false; }

        default void pinchStop() { }
    }

    private final float halfTapSquareSize;
    private final long tapCountIntervalNanos, longPressNanos, maxFlingDelayNanos;
    private final GestureListener listener;

    private final float[] downX = new float[2], downY = new float[2], curX = new float[2], curY = new float[2];
    private final boolean[] down = new boolean[2];
    private boolean inTapSquare, panning, pinching;
    private long touchDownTime, lastTapTime;
    private float lastTapX, lastTapY, lastX, lastY;
    private int tapCount, lastTapButton;

    public a_2(float halfTapSquareSize, float tapCountInterval, float longPressDuration, float maxFlingDelay,
               GestureListener listener) {
        this.halfTapSquareSize = halfTapSquareSize;
        this.tapCountIntervalNanos = (long) (tapCountInterval * 1e9);
        this.longPressNanos = (long) (longPressDuration * 1e9);
        this.maxFlingDelayNanos = (long) (maxFlingDelay * 1e9);
        this.listener = listener;
    }

    @Override
    public boolean touchDown(int sx, int sy, int pointer, int button) {
        if (pointer > 1) return false;
        down[pointer] = true;
        downX[pointer] = curX[pointer] = sx;
        downY[pointer] = curY[pointer] = sy;
        if (pointer == 0) {
            inTapSquare = true;
            panning = false;
            touchDownTime = System.nanoTime();
            lastX = sx;
            lastY = sy;
        } else {
            inTapSquare = false;
            pinching = true;
            downX[0] = curX[0];
            downY[0] = curY[0];
        }
        return listener.touchDown(sx, sy, pointer, button);
    }

    @Override
    public boolean touchDragged(int sx, int sy, int pointer) {
        if (pointer > 1 || !down[pointer]) return false;
        curX[pointer] = sx;
        curY[pointer] = sy;
        if (pinching) {
            boolean taken = listener.pinch(downX[0], downY[0], downX[1], downY[1], curX[0], curY[0], curX[1], curY[1]);
            return listener.zoom(dist(downX, downY), dist(curX, curY)) || taken;
        }
        if (inTapSquare && (Math.abs(sx - downX[0]) > halfTapSquareSize || Math.abs(sy - downY[0]) > halfTapSquareSize)) {
            inTapSquare = false;
        }
        if (!inTapSquare) {
            panning = true;
            float dx = sx - lastX, dy = sy - lastY;
            lastX = sx;
            lastY = sy;
            return listener.pan(sx, sy, dx, dy);
        }
        return false;
    }

    @Override
    public boolean touchUp(int sx, int sy, int pointer, int button) {
        if (pointer > 1 || !down[pointer]) return false;
        down[pointer] = false;
        if (pinching) {
            // the other finger keeps going as a pan from where it is
            pinching = false;
            listener.pinchStop();
            int other = 1 - pointer;
            lastX = curX[other];
            lastY = curY[other];
            panning = false;
            return false;
        }
        long now = System.nanoTime();
        if (inTapSquare) {
            if (now - touchDownTime >= longPressNanos) return listener.longPress(sx, sy);
            if (lastTapButton != button || now - lastTapTime > tapCountIntervalNanos
                    || Math.abs(sx - lastTapX) > halfTapSquareSize || Math.abs(sy - lastTapY) > halfTapSquareSize) {
                tapCount = 0;
            }
            tapCount++;
            lastTapTime = now;
            lastTapX = sx;
            lastTapY = sy;
            lastTapButton = button;
            return listener.tap(sx, sy, tapCount, button);
        }
        boolean taken = false;
        if (panning) taken = listener.panStop(sx, sy, pointer, button);
        panning = false;
        long held = now - touchDownTime;
        if (held > 0 && held < maxFlingDelayNanos) {
            float seconds = held / 1e9f;
            taken |= listener.fling((sx - downX[0]) / seconds, (sy - downY[0]) / seconds, button);
        }
        return taken;
    }

    @Override
    public boolean touchCancelled(int sx, int sy, int pointer, int button) {
        down[0] = down[1] = false;
        panning = pinching = false;
        return false;
    }

    private static float dist(float[] xs, float[] ys) {
        return (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]);
    }
}

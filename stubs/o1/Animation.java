// Stand-in for libGDX's Animation (com.badlogic.gdx.graphics.g2d.Animation), under o1.Animation.
package o1;

import z1.c_2;

public class Animation<T> {
    public enum PlayMode { NORMAL, LOOP }

    private final Object[] frames;
    private final float frameDuration;
    private final PlayMode playMode;

    public Animation(float frameDuration, c_2<? extends T> keyFrames, PlayMode playMode) {
        this.frameDuration = frameDuration;
        this.playMode = playMode;
        frames = new Object[keyFrames.f];
        for (int i = 0; i < keyFrames.f; i++) frames[i] = keyFrames.get(i);
    }

    /** getKeyFrame(stateTime, looping) */
    @SuppressWarnings("unchecked")
    public T d(float stateTime, boolean looping) {
        if (frames.length == 0) return null;
        int index = (int) (stateTime / frameDuration);
        index = looping || playMode == PlayMode.LOOP ? index % frames.length : Math.min(frames.length - 1, index);
        return (T) frames[Math.max(0, index)];
    }

    public T getKeyFrame(float stateTime, boolean looping) {
        return d(stateTime, looping);
    }

    /** isAnimationFinished(stateTime) */
    public boolean g(float stateTime) {
        return (int) (stateTime / frameDuration) > frames.length - 1;
    }

    /** getAnimationDuration() */
    public float a() {
        return frames.length * frameDuration;
    }

    /** getFrameDuration() */
    public float b() {
        return frameDuration;
    }
}

// Stand-in for libGDX's InputProcessor (com.badlogic.gdx.InputProcessor), under its obfuscated name h1.n_2.
package h1;

/**
 * Receives input events. Events are delivered under the obfuscated names (u keyDown, t keyUp, e touchDown,
 * p scrolled), whose defaults call the real names, so an implementer may override either name.
 */
public interface n_2 {
    default boolean u(int keycode) { return keyDown(keycode); }

    default boolean t(int keycode) { return keyUp(keycode); }

    default boolean e(int screenX, int screenY, int pointer, int button) { return touchDown(screenX, screenY, pointer, button); }

    default boolean p(float amountX, float amountY) { return scrolled(amountX, amountY); }

    default boolean keyDown(int keycode) { return false; }

    default boolean keyUp(int keycode) { return false; }

    default boolean keyTyped(char character) { return false; }

    default boolean touchDown(int screenX, int screenY, int pointer, int button) { return false; }

    default boolean touchUp(int screenX, int screenY, int pointer, int button) { return false; }

    default boolean touchCancelled(int screenX, int screenY, int pointer, int button) { return false; }

    default boolean touchDragged(int screenX, int screenY, int pointer) { return false; }

    default boolean mouseMoved(int screenX, int screenY) { return false; }

    default boolean scrolled(float amountX, float amountY) { return false; }
}

// Stand-in for libGDX's Stage (com.badlogic.gdx.scenes.scene2d.Stage), under its obfuscated name v1.q_2.
// An InputProcessor: screen input (y down) becomes stage coordinates (y up, the viewport's world fitted to
// the screen) and is fired as InputEvents at the hit actor, the touch-focused listeners, the keyboard focus
// or the scroll focus. Frame entry points: act -> M -> update, scrolled -> onScroll.
package v1;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class q_2 implements h1.n_2 {
	private final Object viewport;
	private o1.Batch batch;
	private j_2 root;
	private f_2 keyboardFocus, scrollFocus;
	private final f_2[] pointerOver = new f_2[20];
	private final boolean[] pointerTouched = new boolean[20];
	private final float[] pointerX = new float[20], pointerY = new float[20];
	private float mouseX, mouseY;
	private final ArrayList<TouchFocus> touchFocuses = new ArrayList<>();

	static final class TouchFocus {
		EventListener listener;
		f_2 listenerActor, target;
		int pointer, button;
	}

	/** A stage over the whole screen. */
	public q_2() {
		this(null, null);
	}

	/** A stage whose world is the viewport's (fitted to the screen), drawn with the batch. */
	public q_2(Object viewport, o1.Batch batch) {
		this.viewport = viewport;
		this.batch = batch != null ? batch : new o1.Batch();
		root = new j_2();
		root.setStage(this);
	}

	// ---- tree ----

	public j_2 getRoot() {
		return root;
	}

	/** getRoot */
	public j_2 f0() {
		return getRoot();
	}

	public void setRoot(j_2 newRoot) {
		if (newRoot.parent != null) {
			newRoot.parent.removeActor(newRoot, false);
		}
		root.setStage(null);
		root = newRoot;
		root.setParent(null);
		root.setStage(this);
	}

	public void addActor(f_2 actor) {
		root.addActor(actor);
	}

	/** addActor */
	public void O(f_2 actor) {
		addActor(actor);
	}

	/** The root's children, back first (a copy). */
	public z1.c_2<f_2> getActors() {
		return root.getChildren();
	}

	/** getActors */
	public z1.c_2<f_2> b0() {
		return getActors();
	}

	public o1.Batch getBatch() {
		return batch;
	}

	public Object getViewport() {
		return viewport;
	}

	// ---- frame ----

	/** Acts every actor. Engine entry point: act -> M -> update, so a subclass may override any of them. */
	public void act(float delta) {
		M(delta);
	}

	/** act */
	public void M(float delta) {
		update(delta);
	}

	/** act */
	public void update(float delta) {
		root.act(delta);
	}

	/** Draws the visible tree with the stage's batch, through its camera's combined matrix. */
	public void draw() {
		if (!root.isVisible()) {
			return;
		}
		if (viewport instanceof n1.j_2) {
			((n1.j_2) viewport).c();
			batch.K(((n1.j_2) viewport).f);
		}
		boolean began = !batch.l();
		if (began) {
			batch.begin();
		}
		root.draw(batch, 1f);
		if (began) {
			batch.end();
		}
	}

	public void dispose() {
		clear();
	}

	public void clear() {
		unfocusAll();
		root.clear();
	}

	// ---- size and coordinates ----

	public float getWidth() {
		float w = worldSize(true);
		return w > 0 ? w : screenWidth();
	}

	public float getHeight() {
		float h = worldSize(false);
		return h > 0 ? h : screenHeight();
	}

	private static float screenWidth() {
		return h1.h_2.b == null ? 0 : h1.h_2.b.c();
	}

	private static float screenHeight() {
		return h1.h_2.b == null ? 0 : h1.h_2.b.a();
	}

	/** The viewport's world width or height: getWorldWidth()/worldWidth, else its camera's viewportWidth. */
	private float worldSize(boolean width) {
		if (viewport == null) {
			return 0;
		}
		if (viewport instanceof n1.j_2) {
			return width ? ((n1.j_2) viewport).j : ((n1.j_2) viewport).k;
		}
		Object v = read(viewport, width ? "getWorldWidth" : "getWorldHeight", width ? "worldWidth" : "worldHeight");
		if (v == null) {
			v = read(viewport, null, width ? "viewportWidth" : "viewportHeight");
		}
		if (v == null) {
			Object camera = read(viewport, "getCamera", "camera");
			if (camera != null) {
				v = read(camera, null, width ? "viewportWidth" : "viewportHeight");
			}
		}
		return v instanceof Number ? ((Number) v).floatValue() : 0;
	}

	private static Object read(Object o, String method, String field) {
		try {
			if (method != null) {
				Method m = o.getClass().getMethod(method);
				return m.invoke(o);
			}
		} catch (ReflectiveOperationException | RuntimeException e) {
			// not this name
		}
		try {
			Field f = o.getClass().getField(field);
			return f.get(o);
		} catch (ReflectiveOperationException | RuntimeException e) {
			return null;
		}
	}

	/** Scale of the fitted world on the screen, and its offsets (x, y from the bottom left). */
	private float[] fit() {
		float sw = screenWidth(), sh = screenHeight();
		float ww = getWidth(), wh = getHeight();
		if (sw <= 0 || sh <= 0 || ww <= 0 || wh <= 0) {
			return new float[] { 1f, 0f, 0f, sh };
		}
		float scale = Math.min(sw / ww, sh / wh);
		return new float[] { scale, (sw - ww * scale) / 2f, (sh - wh * scale) / 2f, sh };
	}

	/** Screen (y down) to stage coordinates, in place. */
	public r1.j_2 screenToStageCoordinates(r1.j_2 v) {
		float[] f = fit();
		v.e = (v.e - f[1]) / f[0];
		v.f = ((f[3] - v.f) - f[2]) / f[0];
		return v;
	}

	/** screenToStageCoordinates */
	public r1.j_2 k0(r1.j_2 v) {
		return screenToStageCoordinates(v);
	}

	/** Stage to screen (y down) coordinates, in place. */
	public r1.j_2 stageToScreenCoordinates(r1.j_2 v) {
		float[] f = fit();
		v.e = v.e * f[0] + f[1];
		v.f = f[3] - (v.f * f[0] + f[2]);
		return v;
	}

	/** stageToScreenCoordinates */
	public r1.j_2 j(r1.j_2 v) {
		return stageToScreenCoordinates(v);
	}

	/** The deepest actor at the stage point, or null. */
	public f_2 hit(float stageX, float stageY, boolean touchable) {
		r1.j_2 p = new r1.j_2(stageX, stageY);
		root.parentToLocalCoordinates(p);
		return root.hit(p.e, p.f, touchable);
	}

	/** hit */
	public f_2 i0(float stageX, float stageY, boolean touchable) {
		return hit(stageX, stageY, touchable);
	}

	// ---- focus ----

	public f_2 getKeyboardFocus() {
		return keyboardFocus;
	}

	/** getKeyboardFocus */
	public f_2 e0() {
		return getKeyboardFocus();
	}

	/** Sets the actor that gets key events; returns false if it did not change. */
	public boolean setKeyboardFocus(f_2 actor) {
		if (keyboardFocus == actor) {
			return true;
		}
		keyboardFocus = actor;
		return true;
	}

	/** setKeyboardFocus */
	public boolean l0(f_2 actor) {
		return setKeyboardFocus(actor);
	}

	public f_2 getScrollFocus() {
		return scrollFocus;
	}

	/** getScrollFocus */
	public f_2 g0() {
		return getScrollFocus();
	}

	/** Sets the actor that gets scroll events. */
	public boolean setScrollFocus(f_2 actor) {
		scrollFocus = actor;
		return true;
	}

	/** setScrollFocus */
	public boolean n0(f_2 actor) {
		return setScrollFocus(actor);
	}

	/** setKeyboardFocus, under the name MenuScreen uses */
	public boolean setHintButton(f_2 actor) {
		return setKeyboardFocus(actor);
	}

	/** setScrollFocus, under the name StatisticsMenu uses */
	public boolean setContent(f_2 actor) {
		return setScrollFocus(actor);
	}

	/** setScrollFocus, under the name MenuScreen uses */
	public boolean setHintText(f_2 actor) {
		return setScrollFocus(actor);
	}

	/** Drops keyboard, scroll and touch focus held by the actor or its descendants. */
	public void unfocus(f_2 actor) {
		cancelTouchFocus(actor);
		if (scrollFocus != null && scrollFocus.isDescendantOf(actor)) {
			setScrollFocus(null);
		}
		if (keyboardFocus != null && keyboardFocus.isDescendantOf(actor)) {
			setKeyboardFocus(null);
		}
	}

	public void unfocusAll() {
		setScrollFocus(null);
		setKeyboardFocus(null);
		cancelTouchFocus();
	}

	// ---- touch focus ----

	void addTouchFocus(EventListener listener, f_2 listenerActor, f_2 target, int pointer, int button) {
		TouchFocus f = new TouchFocus();
		f.listener = listener;
		f.listenerActor = listenerActor;
		f.target = target;
		f.pointer = pointer;
		f.button = button;
		touchFocuses.add(f);
	}

	public void removeTouchFocus(EventListener listener, f_2 listenerActor, f_2 target, int pointer, int button) {
		for (int i = touchFocuses.size() - 1; i >= 0; i--) {
			TouchFocus f = touchFocuses.get(i);
			if (f.listener == listener && f.listenerActor == listenerActor && f.target == target && f.pointer == pointer && f.button == button) {
				touchFocuses.remove(i);
			}
		}
	}

	/** Sends a cancelling touch up to every touch focus and drops them. */
	public void cancelTouchFocus() {
		cancelTouchFocusExcept(null, null);
	}

	/** Cancels the touch focuses whose listener actor is the actor or inside it. */
	public void cancelTouchFocus(f_2 actor) {
		for (TouchFocus f : new ArrayList<>(touchFocuses)) {
			if (f.listenerActor != null && f.listenerActor.isDescendantOf(actor) && touchFocuses.remove(f)) {
				sendCancel(f);
			}
		}
	}

	/** Cancels every touch focus except the given listener on the given actor (a scroll pane taking over a drag). */
	public void cancelTouchFocusExcept(EventListener exceptListener, f_2 exceptActor) {
		for (TouchFocus f : new ArrayList<>(touchFocuses)) {
			if (f.listener == exceptListener && f.listenerActor == exceptActor) {
				continue;
			}
			if (touchFocuses.remove(f)) {
				sendCancel(f);
			}
		}
	}

	private void sendCancel(TouchFocus f) {
		k_2 event = new k_2();
		event.stage = this;
		event.type = k_2.a_2.touchUp;
		event.stageX = Integer.MIN_VALUE;
		event.stageY = Integer.MIN_VALUE;
		event.pointer = f.pointer;
		event.button = f.button;
		event.target = f.target;
		event.listenerActor = f.listenerActor;
		f.listener.handle(event);
	}

	// ---- input (InputProcessor) ----

	private static boolean validPointer(int pointer) {
		return pointer >= 0 && pointer < 20;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (!validPointer(pointer)) {
			return false;
		}
		r1.j_2 p = screenToStageCoordinates(new r1.j_2(screenX, screenY));
		pointerTouched[pointer] = true;
		pointerX[pointer] = p.e;
		pointerY[pointer] = p.f;
		updateOver(pointer, p.e, p.f);
		k_2 event = new k_2();
		event.type = k_2.a_2.touchDown;
		event.stage = this;
		event.stageX = p.e;
		event.stageY = p.f;
		event.pointer = pointer;
		event.button = button;
		f_2 target = hit(p.e, p.f, true);
		if (target == null) {
			if (root.getTouchable() != Touchable.enabled) {
				return false;
			}
			target = root;
		}
		target.fire(event);
		return event.handled;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (!validPointer(pointer)) {
			return false;
		}
		r1.j_2 p = screenToStageCoordinates(new r1.j_2(screenX, screenY));
		pointerX[pointer] = p.e;
		pointerY[pointer] = p.f;
		mouseX = p.e;
		mouseY = p.f;
		updateOver(pointer, p.e, p.f);
		if (touchFocuses.isEmpty()) {
			return false;
		}
		boolean handled = false;
		for (TouchFocus f : new ArrayList<>(touchFocuses)) {
			if (f.pointer != pointer || !touchFocuses.contains(f)) {
				continue;
			}
			k_2 event = new k_2();
			event.type = k_2.a_2.touchDragged;
			event.stage = this;
			event.stageX = p.e;
			event.stageY = p.f;
			event.pointer = pointer;
			event.target = f.target;
			event.listenerActor = f.listenerActor;
			if (f.listener.handle(event)) {
				event.handle();
			}
			handled |= event.handled;
		}
		return handled;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (!validPointer(pointer)) {
			return false;
		}
		pointerTouched[pointer] = false;
		r1.j_2 p = screenToStageCoordinates(new r1.j_2(screenX, screenY));
		pointerX[pointer] = p.e;
		pointerY[pointer] = p.f;
		if (touchFocuses.isEmpty()) {
			return false;
		}
		boolean handled = false;
		for (TouchFocus f : new ArrayList<>(touchFocuses)) {
			if (f.pointer != pointer || f.button != button || !touchFocuses.remove(f)) {
				continue;
			}
			k_2 event = new k_2();
			event.type = k_2.a_2.touchUp;
			event.stage = this;
			event.stageX = p.e;
			event.stageY = p.f;
			event.pointer = pointer;
			event.button = button;
			event.target = f.target;
			event.listenerActor = f.listenerActor;
			if (f.listener.handle(event)) {
				event.handle();
			}
			handled |= event.handled;
		}
		if (pointer > 0) {
			updateOver(pointer, Float.NaN, Float.NaN);
		}
		return handled;
	}

	@Override
	public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
		cancelTouchFocus();
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		r1.j_2 p = screenToStageCoordinates(new r1.j_2(screenX, screenY));
		mouseX = p.e;
		mouseY = p.f;
		updateOver(0, p.e, p.f);
		k_2 event = new k_2();
		event.stage = this;
		event.type = k_2.a_2.mouseMoved;
		event.stageX = p.e;
		event.stageY = p.f;
		f_2 target = hit(p.e, p.f, true);
		if (target == null) {
			target = root;
		}
		target.fire(event);
		return event.handled;
	}

	/** Sends scroll events to the scroll focus (or the root). Entry point; the body is onScroll. */
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return onScroll(amountX, amountY);
	}

	/** scrolled */
	public boolean onScroll(float amountX, float amountY) {
		f_2 target = scrollFocus == null ? root : scrollFocus;
		k_2 event = new k_2();
		event.stage = this;
		event.type = k_2.a_2.scrolled;
		event.setScrollAmount(amountX, amountY);
		event.stageX = mouseX;
		event.stageY = mouseY;
		target.fire(event);
		return event.handled;
	}

	@Override
	public boolean keyDown(int keycode) {
		return fireKey(k_2.a_2.keyDown, keycode, (char) 0);
	}

	@Override
	public boolean keyUp(int keycode) {
		return fireKey(k_2.a_2.keyUp, keycode, (char) 0);
	}

	@Override
	public boolean keyTyped(char character) {
		return fireKey(k_2.a_2.keyTyped, 0, character);
	}

	private boolean fireKey(k_2.a_2 type, int keycode, char character) {
		f_2 target = keyboardFocus == null ? root : keyboardFocus;
		k_2 event = new k_2();
		event.stage = this;
		event.type = type;
		event.keyCode = keycode;
		event.character = character;
		target.fire(event);
		return event.handled;
	}

	/** Fires exit at the actor the pointer left and enter at the one it is over now. */
	private void updateOver(int pointer, float x, float y) {
		f_2 last = pointerOver[pointer];
		f_2 over = Float.isNaN(x) ? null : hit(x, y, true);
		if (over == last) {
			return;
		}
		if (last != null) {
			k_2 exit = new k_2();
			exit.stage = this;
			exit.type = k_2.a_2.exit;
			exit.stageX = x;
			exit.stageY = y;
			exit.pointer = pointer;
			exit.relatedActor = over;
			last.fire(exit);
		}
		if (over != null) {
			k_2 enter = new k_2();
			enter.stage = this;
			enter.type = k_2.a_2.enter;
			enter.stageX = x;
			enter.stageY = y;
			enter.pointer = pointer;
			enter.relatedActor = last;
			over.fire(enter);
		}
		pointerOver[pointer] = over;
	}

	/** Whether the pointer is down. */
	public boolean isTouched(int pointer) {
		return validPointer(pointer) && pointerTouched[pointer];
	}
}

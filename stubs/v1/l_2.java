// Stand-in for libGDX's InputListener (com.badlogic.gdx.scenes.scene2d.InputListener), under its obfuscated name v1.l_2.
// Each callback has its obfuscated name (called by the engine) whose default calls the real name.
package v1;

public class l_2 implements EventListener {

	public l_2() {
	}

	@Override
	public boolean handle(Event e) {
		if (!(e instanceof k_2)) {
			return false;
		}
		k_2 ev = (k_2) e;
		if (ev.type == null) {
			return false;
		}
		switch (ev.type) {
		case keyDown:
			return d(ev, ev.keyCode);
		case keyUp:
			return keyUp(ev, ev.keyCode);
		case keyTyped:
			return keyTyped(ev, ev.character);
		default:
			break;
		}
		f_2 actor = ev.listenerActor != null ? ev.listenerActor : ev.target;
		r1.j_2 p = ev.toCoordinates(actor, new r1.j_2(0, 0));
		switch (ev.type) {
		case touchDown:
			return i(ev, p.e, p.f, ev.pointer, ev.button);
		case touchUp:
			k(ev, p.e, p.f, ev.pointer, ev.button);
			return true;
		case touchDragged:
			j(ev, p.e, p.f, ev.pointer);
			return true;
		case mouseMoved:
			return g(ev, p.e, p.f);
		case scrolled:
			return scrolled(ev, p.e, p.f, ev.scrollAmountX, ev.scrollAmountY);
		case enter:
			b(ev, p.e, p.f, ev.pointer, ev.relatedActor);
			return false;
		case exit:
			c(ev, p.e, p.f, ev.pointer, ev.relatedActor);
			return false;
		default:
			return false;
		}
	}

	/** touchDown */
	public boolean i(k_2 event, float x, float y, int pointer, int button) {
		return touchDown(event, x, y, pointer, button);
	}

	/** Returning true takes the touch focus: this listener then gets the drags and the touch up. */
	public boolean touchDown(k_2 event, float x, float y, int pointer, int button) {
		return false;
	}

	/** touchUp */
	public void k(k_2 event, float x, float y, int pointer, int button) {
		touchUp(event, x, y, pointer, button);
	}

	public void touchUp(k_2 event, float x, float y, int pointer, int button) {
	}

	/** touchDragged */
	public void j(k_2 event, float x, float y, int pointer) {
		touchDragged(event, x, y, pointer);
	}

	public void touchDragged(k_2 event, float x, float y, int pointer) {
	}

	/** mouseMoved */
	public boolean g(k_2 event, float x, float y) {
		return mouseMoved(event, x, y);
	}

	public boolean mouseMoved(k_2 event, float x, float y) {
		return false;
	}

	/** enter */
	public void b(k_2 event, float x, float y, int pointer, f_2 fromActor) {
		enter(event, x, y, pointer, fromActor);
	}

	public void enter(k_2 event, float x, float y, int pointer, f_2 fromActor) {
	}

	/** exit */
	public void c(k_2 event, float x, float y, int pointer, f_2 toActor) {
		exit(event, x, y, pointer, toActor);
	}

	public void exit(k_2 event, float x, float y, int pointer, f_2 toActor) {
	}

	public boolean scrolled(k_2 event, float x, float y, float amountX, float amountY) {
		return false;
	}

	/** keyDown */
	public boolean d(k_2 event, int keycode) {
		return keyDown(event, keycode);
	}

	public boolean keyDown(k_2 event, int keycode) {
		return false;
	}

	public boolean keyUp(k_2 event, int keycode) {
		return false;
	}

	public boolean keyTyped(k_2 event, char character) {
		return false;
	}
}

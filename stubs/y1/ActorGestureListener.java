// Stand-in for libGDX's ActorGestureListener (com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener), kept under the alias y1.ActorGestureListener.
// Detects taps (h -> tap) and long presses (d -> longPress) from the touch events of the actor it is added to.
// A press held still for the long-press duration counts as a long press when its next drag or release arrives.
package y1;

import v1.Event;
import v1.f_2;
import v1.k_2;

public class ActorGestureListener implements v1.EventListener {
	private final float halfTapSquareSize;
	private final long tapCountIntervalNanos;
	private final long longPressNanos;
	private float downX, downY;
	private long downTime, lastTapTime;
	private int tapCount;
	private boolean down, inTapSquare, longPressFired;

	public ActorGestureListener() {
		this(20, 0.4f, 1.1f, Integer.MAX_VALUE);
	}

	public ActorGestureListener(float halfTapSquareSize, float tapCountInterval, float longPressDuration, float maxFlingDelay) {
		this.halfTapSquareSize = halfTapSquareSize;
		this.tapCountIntervalNanos = (long) (tapCountInterval * 1e9);
		this.longPressNanos = (long) (longPressDuration * 1e9);
	}

	@Override
	public boolean handle(Event e) {
		if (!(e instanceof k_2)) {
			return false;
		}
		k_2 event = (k_2) e;
		f_2 actor = event.getListenerActor();
		if (event.getType() == null || actor == null) {
			return false;
		}
		r1.j_2 p = event.toCoordinates(actor, new r1.j_2(0, 0));
		switch (event.getType()) {
		case touchDown:
			down = true;
			inTapSquare = true;
			longPressFired = false;
			downX = p.e;
			downY = p.f;
			downTime = System.nanoTime();
			return true;
		case touchDragged:
			checkLongPress(actor, p);
			if (Math.abs(p.e - downX) > halfTapSquareSize || Math.abs(p.f - downY) > halfTapSquareSize) {
				inTapSquare = false;
			}
			return true;
		case touchUp:
			if (!down) {
				return true;
			}
			down = false;
			if (event.isTouchFocusCancel()) {
				return true;
			}
			checkLongPress(actor, p);
			if (inTapSquare && !longPressFired) {
				long now = System.nanoTime();
				tapCount = now - lastTapTime > tapCountIntervalNanos ? 1 : tapCount + 1;
				lastTapTime = now;
				h(event, p.e, p.f, tapCount, event.getButton());
			}
			return true;
		default:
			return false;
		}
	}

	private void checkLongPress(f_2 actor, r1.j_2 p) {
		if (down && inTapSquare && !longPressFired && System.nanoTime() - downTime >= longPressNanos) {
			longPressFired = true;
			d(actor, downX, downY);
		}
	}

	/** tap */
	public void h(k_2 event, float x, float y, int count, int button) {
		tap(event, x, y, count, button);
	}

	public void tap(k_2 event, float x, float y, int count, int button) {
	}

	/** longPress */
	public boolean d(f_2 actor, float x, float y) {
		return longPress(actor, x, y);
	}

	public boolean longPress(f_2 actor, float x, float y) {
		return false;
	}
}

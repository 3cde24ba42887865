// Stand-in for libGDX's ClickListener (com.badlogic.gdx.scenes.scene2d.utils.ClickListener), under its obfuscated name y1.d_2.
// clicked is called as l, whose default calls clicked. The press and release also call the hooks
// touchDown/touchUp(event, x, y, pointer, actor) that some callers override.
package y1;

import v1.f_2;
import v1.k_2;

public class d_2 extends v1.l_2 {
	/** How far the pointer may move from the press and still click. */
	private float tapSquareSize = 14;
	private float touchDownX = -1, touchDownY = -1;
	private int pressedPointer = -1, pressedButton = -1;
	private int button;
	private boolean pressed, over, cancelled;
	private long tapCountInterval = 400_000_000L;
	private int tapCount;
	private long lastTapTime;

	public d_2() {
	}

	/** Listens for the given button (-1 any). */
	public d_2(int button) {
		this.button = button;
	}

	@Override
	public boolean touchDown(k_2 event, float x, float y, int pointer, int button) {
		if (pressed) {
			return false;
		}
		if (pointer == 0 && this.button != -1 && button != this.button) {
			return false;
		}
		pressed = true;
		pressedPointer = pointer;
		pressedButton = button;
		touchDownX = x;
		touchDownY = y;
		cancelled = false;
		touchDown(event, x, y, pointer, event.getListenerActor());
		return true;
	}

	@Override
	public void touchDragged(k_2 event, float x, float y, int pointer) {
		if (pointer != pressedPointer || cancelled) {
			return;
		}
		pressed = isOver(event.getListenerActor(), x, y);
		if (!pressed) {
			invalidateTapSquare();
		}
	}

	@Override
	public void touchUp(k_2 event, float x, float y, int pointer, int button) {
		if (pointer != pressedPointer) {
			return;
		}
		if (!cancelled && !event.isTouchFocusCancel()) {
			boolean touchUpOver = isOver(event.getListenerActor(), x, y);
			if (touchUpOver && pointer == 0 && this.button != -1 && button != this.button) {
				touchUpOver = false;
			}
			if (touchUpOver) {
				long time = System.nanoTime();
				if (time - lastTapTime > tapCountInterval) {
					tapCount = 0;
				}
				tapCount++;
				lastTapTime = time;
				l(event, x, y);
			}
		}
		pressed = false;
		pressedPointer = -1;
		pressedButton = -1;
		cancelled = false;
		touchUp(event, x, y, pointer, event.getListenerActor());
	}

	/** Hook on the press (pointer, listener actor). */
	public void touchDown(k_2 event, float x, float y, int pointer, f_2 actor) {
	}

	/** Hook on the release (pointer, listener actor). */
	public void touchUp(k_2 event, float x, float y, int pointer, f_2 actor) {
	}

	@Override
	public void enter(k_2 event, float x, float y, int pointer, f_2 fromActor) {
		if (pointer == -1 || pointer == 0) {
			if (!cancelled) {
				over = true;
			}
		}
	}

	@Override
	public void exit(k_2 event, float x, float y, int pointer, f_2 toActor) {
		if (pointer == -1 || pointer == 0) {
			if (!cancelled) {
				over = false;
			}
		}
	}

	/** Forgets the press: the release will not click. */
	public void cancel() {
		if (pressedPointer == -1) {
			return;
		}
		cancelled = true;
		pressed = false;
	}

	/** clicked */
	public void l(k_2 event, float x, float y) {
		clicked(event, x, y);
	}

	/** Called when the actor is pressed and released over it. */
	public void clicked(k_2 event, float x, float y) {
	}

	/** Whether x, y (actor coordinates) is over the actor or still inside the press's tap square. */
	public boolean isOver(f_2 actor, float x, float y) {
		if (actor == null) {
			return false;
		}
		f_2 hit = actor.hit(x, y, true);
		if (hit == null || !hit.isDescendantOf(actor)) {
			return inTapSquare(x, y);
		}
		return true;
	}

	public boolean inTapSquare(float x, float y) {
		if (touchDownX == -1 && touchDownY == -1) {
			return false;
		}
		return Math.abs(x - touchDownX) < tapSquareSize && Math.abs(y - touchDownY) < tapSquareSize;
	}

	public void invalidateTapSquare() {
		touchDownX = -1;
		touchDownY = -1;
	}

	public boolean isPressed() {
		return pressed;
	}

	public boolean isVisualPressed() {
		return pressed;
	}

	public boolean isOver() {
		return over || pressed;
	}

	public void setTapSquareSize(float halfTapSquareSize) {
		tapSquareSize = halfTapSquareSize;
	}

	public int getTapCount() {
		return tapCount;
	}

	public void setTapCount(int tapCount) {
		this.tapCount = tapCount;
	}

	public float getTouchDownX() {
		return touchDownX;
	}

	public float getTouchDownY() {
		return touchDownY;
	}

	public int getPressedButton() {
		return pressedButton;
	}

	public int getPressedPointer() {
		return pressedPointer;
	}

	public int getButton() {
		return button;
	}

	public void setButton(int button) {
		this.button = button;
	}
}

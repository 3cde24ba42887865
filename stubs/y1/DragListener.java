// Stand-in for libGDX's DragListener (com.badlogic.gdx.scenes.scene2d.utils.DragListener), kept under the alias y1.DragListener.
// Callbacks are called under their obfuscated names, whose defaults call the real ones:
// n -> dragStart, m -> drag -> dragged; pressed is called on the touch down.
package y1;

import v1.k_2;

public class DragListener extends v1.l_2 {
	private float tapSquareSize = 14, touchDownX = -1, touchDownY = -1, stageTouchDownX = -1, stageTouchDownY = -1;
	private float dragStartX, dragStartY, dragLastX, dragLastY, dragX, dragY;
	private int pressedPointer = -1;
	private int button;
	private boolean dragging;

	public DragListener() {
	}

	@Override
	public boolean touchDown(k_2 event, float x, float y, int pointer, int button) {
		if (pressedPointer != -1) {
			return false;
		}
		if (pointer == 0 && this.button != -1 && button != this.button) {
			return false;
		}
		pressedPointer = pointer;
		touchDownX = x;
		touchDownY = y;
		stageTouchDownX = event.getStageX();
		stageTouchDownY = event.getStageY();
		pressed(event, x, y, button);
		return true;
	}

	/** Called when the pointer goes down (before any drag). */
	public void pressed(k_2 event, float x, float y, int button) {
	}

	@Override
	public void touchDragged(k_2 event, float x, float y, int pointer) {
		if (pointer != pressedPointer) {
			return;
		}
		if (!dragging && (Math.abs(touchDownX - x) > tapSquareSize || Math.abs(touchDownY - y) > tapSquareSize)) {
			dragging = true;
			dragStartX = x;
			dragStartY = y;
			n(event, x, y, pointer);
			dragX = x;
			dragY = y;
		}
		if (dragging) {
			dragLastX = dragX;
			dragLastY = dragY;
			dragX = x;
			dragY = y;
			m(event, x, y, pointer);
		}
	}

	@Override
	public void touchUp(k_2 event, float x, float y, int pointer, int button) {
		if (pointer == pressedPointer) {
			if (dragging) {
				dragStop(event, x, y, pointer);
			}
			cancel();
		}
	}

	/** dragStart */
	public void n(k_2 event, float x, float y, int pointer) {
		dragStart(event, x, y, pointer);
	}

	public void dragStart(k_2 event, float x, float y, int pointer) {
	}

	/** drag */
	public void m(k_2 event, float x, float y, int pointer) {
		drag(event, x, y, pointer);
	}

	public void drag(k_2 event, float x, float y, int pointer) {
		dragged(event, x, y, pointer);
	}

	/** drag */
	public void dragged(k_2 event, float x, float y, int pointer) {
	}

	public void dragStop(k_2 event, float x, float y, int pointer) {
	}

	public void cancel() {
		dragging = false;
		pressedPointer = -1;
	}

	public boolean isDragging() {
		return dragging;
	}

	public void setTapSquareSize(float halfTapSquareSize) {
		tapSquareSize = halfTapSquareSize;
	}

	public float getTouchDownX() {
		return touchDownX;
	}

	public float getTouchDownY() {
		return touchDownY;
	}

	public float getStageTouchDownX() {
		return stageTouchDownX;
	}

	public float getStageTouchDownY() {
		return stageTouchDownY;
	}

	public float getDragStartX() {
		return dragStartX;
	}

	public float getDragStartY() {
		return dragStartY;
	}

	public float getDragX() {
		return dragX;
	}

	public float getDragY() {
		return dragY;
	}

	public float getDeltaX() {
		return dragX - dragLastX;
	}

	public float getDeltaY() {
		return dragY - dragLastY;
	}

	public void setButton(int button) {
		this.button = button;
	}
}

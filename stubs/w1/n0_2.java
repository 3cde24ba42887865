// Stand-in for libGDX's MoveToAction (com.badlogic.gdx.scenes.scene2d.actions.MoveToAction), under its obfuscated name w1.n0_2.
package w1;

import app.action.Action;

public class n0_2 extends Action {
	private float startX, startY, endX, endY;
	private int alignment = 8 | 4; // bottom left

	public n0_2() {
	}

	@Override
	protected void begin() {
		startX = target.getX(alignment);
		startY = target.getY(alignment);
	}

	@Override
	protected void update(float percent) {
		float x, y;
		if (percent == 0) {
			x = startX;
			y = startY;
		} else if (percent == 1) {
			x = endX;
			y = endY;
		} else {
			x = startX + (endX - startX) * percent;
			y = startY + (endY - startY) * percent;
		}
		target.setPosition(x, y, alignment);
	}

	public void setPosition(float x, float y) {
		endX = x;
		endY = y;
	}

	public void setPosition(float x, float y, int alignment) {
		endX = x;
		endY = y;
		this.alignment = alignment;
	}

	/** setPosition(x, y) */
	public void m(float x, float y) {
		setPosition(x, y);
	}

	/** setDuration */
	public void j(float duration) {
		setDuration(duration);
	}

	/** setInterpolation */
	public void k(r1.d_2 interpolation) {
		setInterpolation(interpolation);
	}
}

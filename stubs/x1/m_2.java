// Stand-in for libGDX's Slider (com.badlogic.gdx.scenes.scene2d.ui.Slider), under its obfuscated name x1.m_2:
// a value between min and max in steps, set by touching or dragging the bar; a change fires a ChangeEvent.
package x1;

import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import v1.k_2;

public class m_2 extends v1.f_2 {

	/** Stand-in for Slider.SliderStyle (a ProgressBarStyle): a = background, c = knob. */
	public static class SliderStyle {
		/** background */
		public y1.Drawable a;
		/** knob */
		public y1.Drawable c;

		public SliderStyle() {
		}
	}

	private final float min, max, stepSize;
	private final boolean vertical;
	private final SliderStyle style;
	private float value;
	private int draggingPointer = -1;

	public m_2(float min, float max, float stepSize, boolean vertical, SliderStyle style) {
		if (min > max) {
			throw new IllegalArgumentException("max must be > min. min,max: " + min + ", " + max);
		}
		if (stepSize <= 0) {
			throw new IllegalArgumentException("stepSize must be > 0: " + stepSize);
		}
		this.min = min;
		this.max = max;
		this.stepSize = stepSize;
		this.vertical = vertical;
		this.style = style;
		this.value = min;
		float bw = style != null && style.a != null ? style.a.getMinWidth() : 0;
		float bh = style != null && style.a != null ? style.a.getMinHeight() : 0;
		float kh = style != null && style.c != null ? style.c.getMinHeight() : 0;
		setSize(vertical ? Math.max(bw, 10) : 140, vertical ? 140 : Math.max(Math.max(bh, kh), 10));
		addListener(new v1.l_2() {
			@Override
			public boolean touchDown(k_2 event, float x, float y, int pointer, int button) {
				if (draggingPointer != -1) {
					return false;
				}
				draggingPointer = pointer;
				calculatePositionAndValue(x, y);
				return true;
			}

			@Override
			public void touchDragged(k_2 event, float x, float y, int pointer) {
				if (pointer == draggingPointer) {
					calculatePositionAndValue(x, y);
				}
			}

			@Override
			public void touchUp(k_2 event, float x, float y, int pointer, int button) {
				if (pointer == draggingPointer) {
					draggingPointer = -1;
					if (!event.isTouchFocusCancel()) {
						calculatePositionAndValue(x, y);
					}
				}
			}
		});
	}

	private float knobSize() {
		if (style == null || style.c == null) {
			return 0;
		}
		return vertical ? style.c.getMinHeight() : style.c.getMinWidth();
	}

	void calculatePositionAndValue(float x, float y) {
		float length = (vertical ? getHeight() : getWidth()) - knobSize();
		float pos = (vertical ? y : x) - knobSize() / 2;
		float percent = length <= 0 ? 0 : Math.max(0, Math.min(1, pos / length));
		setValue(min + (max - min) * percent);
	}

	public float getValue() {
		return value;
	}

	/** getValue */
	public float c1() {
		return getValue();
	}

	/** Sets the value, rounded to the step and clamped; fires a ChangeEvent if it changed. */
	public boolean setValue(float value) {
		value = Math.round(value / stepSize) * stepSize;
		value = Math.max(min, Math.min(max, value));
		if (value == this.value) {
			return false;
		}
		this.value = value;
		fire(new ChangeListener.ChangeEvent());
		return true;
	}

	/** setValue */
	public boolean h1(float value) {
		return setValue(value);
	}

	public float getPercent() {
		return max == min ? 0 : (value - min) / (max - min);
	}

	public boolean isDragging() {
		return draggingPointer != -1;
	}

	@Override
	public void t(o1.Batch batch, float parentAlpha) {
		if (style == null) {
			return;
		}
		n1.b_2 tint = getColor();
		n1.b_2 c = batch.J();
		float r = c.a, g = c.b, b = c.c, a = c.d;
		batch.G(tint.a, tint.b, tint.c, tint.d * parentAlpha);
		if (style.a != null) {
			if (vertical) {
				float bw = style.a.getMinWidth();
				style.a.draw(batch, getX() + (getWidth() - bw) / 2, getY(), bw, getHeight());
			} else {
				float bh = style.a.getMinHeight();
				style.a.draw(batch, getX(), getY() + (getHeight() - bh) / 2, getWidth(), bh);
			}
		}
		if (style.c != null) {
			float kw = style.c.getMinWidth(), kh = style.c.getMinHeight();
			float length = (vertical ? getHeight() : getWidth()) - knobSize();
			float at = length * getPercent();
			if (vertical) {
				style.c.draw(batch, getX() + (getWidth() - kw) / 2, getY() + at, kw, kh);
			} else {
				style.c.draw(batch, getX() + at, getY() + (getHeight() - kh) / 2, kw, kh);
			}
		}
		batch.G(r, g, b, a);
	}
}

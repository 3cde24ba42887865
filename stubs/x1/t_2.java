// Stand-in for libGDX's Touchpad (com.badlogic.gdx.scenes.scene2d.ui.Touchpad), under its obfuscated name x1.t_2:
// an on-screen joystick whose knob follows the touch inside its circle and springs back on release.
package x1;

import v1.k_2;

public class t_2 extends v1.f_2 {

	/** Stand-in for Touchpad.TouchpadStyle: a = background, b = knob. */
	public static class b_2 {
		/** background */
		public y1.Drawable a;
		/** knob */
		public y1.Drawable b;

		public b_2() {
		}
	}

	private b_2 style;
	private final float deadzoneRadius;
	private boolean touched;
	private float knobX, knobY, knobPercentX, knobPercentY;

	public t_2(float deadzoneRadius, b_2 style) {
		if (deadzoneRadius < 0) {
			throw new IllegalArgumentException("deadzoneRadius must be > 0");
		}
		this.deadzoneRadius = deadzoneRadius;
		this.style = style;
		setSize(style != null && style.a != null ? style.a.getMinWidth() : 100, style != null && style.a != null ? style.a.getMinHeight() : 100);
		knobX = getWidth() / 2;
		knobY = getHeight() / 2;
		addListener(new v1.l_2() {
			@Override
			public boolean touchDown(k_2 event, float x, float y, int pointer, int button) {
				if (touched) {
					return false;
				}
				touched = true;
				calculatePositionAndValue(x, y, false);
				return true;
			}

			@Override
			public void touchDragged(k_2 event, float x, float y, int pointer) {
				calculatePositionAndValue(x, y, false);
			}

			@Override
			public void touchUp(k_2 event, float x, float y, int pointer, int button) {
				touched = false;
				calculatePositionAndValue(x, y, true);
			}
		});
	}

	void calculatePositionAndValue(float x, float y, boolean reset) {
		float cx = getWidth() / 2, cy = getHeight() / 2;
		float radius = Math.min(getWidth(), getHeight()) / 2;
		if (style != null && style.b != null) {
			radius -= Math.max(style.b.getMinWidth(), style.b.getMinHeight()) / 2;
		}
		radius = Math.max(radius, 1);
		knobX = cx;
		knobY = cy;
		knobPercentX = 0;
		knobPercentY = 0;
		if (!reset) {
			float dx = x - cx, dy = y - cy;
			float dist = (float) Math.sqrt(dx * dx + dy * dy);
			if (dist > deadzoneRadius) {
				float len = Math.min(dist, radius);
				knobPercentX = dx / dist * len / radius;
				knobPercentY = dy / dist * len / radius;
				knobX = cx + dx / dist * len;
				knobY = cy + dy / dist * len;
			}
		}
	}

	public boolean isTouched() {
		return touched;
	}

	/** -1 (left) .. 1 (right). */
	public float getKnobPercentX() {
		return knobPercentX;
	}

	/** getKnobPercentX */
	public float U0() {
		return getKnobPercentX();
	}

	/** -1 (down) .. 1 (up). */
	public float getKnobPercentY() {
		return knobPercentY;
	}

	/** getKnobPercentY */
	public float V0() {
		return getKnobPercentY();
	}

	public b_2 getStyle() {
		return style;
	}

	public void setStyle(b_2 style) {
		this.style = style;
	}

	/** setStyle */
	public void W0(b_2 style) {
		setStyle(style);
	}

	@Override
	protected void sizeChanged() {
		if (!touched) {
			knobX = getWidth() / 2;
			knobY = getHeight() / 2;
		}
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
			style.a.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		if (style.b != null) {
			float kw = style.b.getMinWidth(), kh = style.b.getMinHeight();
			style.b.draw(batch, getX() + knobX - kw / 2, getY() + knobY - kh / 2, kw, kh);
		}
		batch.G(r, g, b, a);
	}
}

// Stand-in for libGDX's ScrollPane (com.badlogic.gdx.scenes.scene2d.ui.ScrollPane), kept under the alias x1.ScrollPane (x1.j_2 is another).
// Shows its widget through its own bounds: the widget is laid out at its preferred size (the pane's width when
// horizontal scrolling is off) and moved by the scroll amount; a drag (flick scroll) or the mouse wheel scrolls it.
// scrollY is measured from the top (0 = top, maxY = bottom).
package x1;

import v1.f_2;
import v1.k_2;

public class ScrollPane extends v1.j_2 {

	/** Stand-in for ScrollPane.ScrollPaneStyle; fields a..f are background, corner, hScroll, hScrollKnob, vScroll, vScrollKnob. */
	public static class ScrollPaneStyle {
		/** background */
		public y1.Drawable a;
		/** corner */
		public y1.Drawable b;
		/** hScroll */
		public y1.Drawable c;
		/** hScrollKnob */
		public y1.Drawable d;
		/** vScroll */
		public y1.Drawable e;
		/** vScrollKnob */
		public y1.Drawable f;

		public ScrollPaneStyle() {
		}

		public ScrollPaneStyle(y1.Drawable background, y1.Drawable hScroll, y1.Drawable hScrollKnob, y1.Drawable vScroll, y1.Drawable vScrollKnob) {
			a = background;
			c = hScroll;
			d = hScrollKnob;
			e = vScroll;
			f = vScrollKnob;
		}
	}

	private f_2 widget;
	private ScrollPaneStyle style;
	private float scrollX, scrollY, visualScrollX, visualScrollY, maxX, maxY;
	private boolean disableX, disableY, smoothScrolling = true, flickScroll = true, fadeScrollBars = true;
	private float overscrollDistance = 50, overscrollSpeedMin = 30, overscrollSpeedMax = 200;
	private float fadeAlphaSeconds = 1, fadeDelaySeconds = 1;

	public ScrollPane(f_2 widget) {
		this(widget, new ScrollPaneStyle());
	}

	public ScrollPane(f_2 widget, ScrollPaneStyle style) {
		this.style = style == null ? new ScrollPaneStyle() : style;
		setWidget(widget);
		setSize(150, 150);
		addListener(new v1.l_2() {
			private float lastX, lastY;
			private int dragPointer = -1;
			private boolean dragging;

			@Override
			public boolean touchDown(k_2 event, float x, float y, int pointer, int button) {
				if (getStage() != null) {
					getStage().setScrollFocus(ScrollPane.this);
				}
				if (!flickScroll || dragPointer != -1) {
					return false;
				}
				dragPointer = pointer;
				lastX = x;
				lastY = y;
				dragging = false;
				return true;
			}

			@Override
			public void touchDragged(k_2 event, float x, float y, int pointer) {
				if (pointer != dragPointer || !flickScroll) {
					return;
				}
				if (!dragging && Math.abs(y - lastY) < 14 && Math.abs(x - lastX) < 14) {
					return;
				}
				if (!dragging) {
					dragging = true;
					if (getStage() != null) {
						getStage().cancelTouchFocusExcept(this, ScrollPane.this);
					}
				}
				if (!disableX) {
					setScrollX(scrollX - (x - lastX));
				}
				if (!disableY) {
					setScrollY(scrollY + (y - lastY));
				}
				visualScrollX = scrollX;
				visualScrollY = scrollY;
				lastX = x;
				lastY = y;
			}

			@Override
			public void touchUp(k_2 event, float x, float y, int pointer, int button) {
				if (pointer == dragPointer) {
					dragPointer = -1;
					dragging = false;
				}
			}

			@Override
			public boolean scrolled(k_2 event, float x, float y, float amountX, float amountY) {
				float step = Math.min(getHeight(), Math.max(getHeight() * 0.9f, maxY * 0.1f) / 4);
				if (!disableY) {
					setScrollY(scrollY + amountY * step);
				} else if (!disableX) {
					setScrollX(scrollX + amountY * step);
				} else {
					return false;
				}
				return true;
			}
		});
	}

	public void setWidget(f_2 widget) {
		if (this.widget != null) {
			super.removeActor(this.widget, true);
		}
		this.widget = widget;
		if (widget != null) {
			super.addActor(widget);
		}
	}

	public f_2 getWidget() {
		return widget;
	}

	public ScrollPaneStyle getStyle() {
		return style;
	}

	// ---- layout ----

	/** Sizes and places the widget for the current scroll amount. */
	@Override
	public void layout() {
		if (widget == null) {
			return;
		}
		float w = getWidth(), h = getHeight();
		float ww = disableX ? w : Math.max(w, o_2.prefWidth(widget));
		float wh = disableY ? h : Math.max(h, o_2.prefHeight(widget));
		if (widget instanceof o_2) {
			widget.setSize(ww, wh);
		} else {
			ww = Math.max(ww, widget.getWidth());
			wh = Math.max(wh, widget.getHeight());
		}
		maxX = Math.max(0, ww - w);
		maxY = Math.max(0, wh - h);
		scrollX = clamp(scrollX, maxX);
		scrollY = clamp(scrollY, maxY);
		visualScrollX = clamp(visualScrollX, maxX);
		visualScrollY = clamp(visualScrollY, maxY);
		widget.setPosition(-visualScrollX, h - wh + visualScrollY);
		if (widget instanceof o_2) {
			((o_2) widget).validate();
		}
	}

	private static float clamp(float v, float max) {
		return Math.max(0, Math.min(v, max));
	}

	public void validate() {
		layout();
	}

	/** layout */
	public void p1() {
		layout();
	}

	@Override
	public void j(float delta) {
		super.j(delta);
		if (smoothScrolling) {
			visualScrollX = approach(visualScrollX, scrollX, delta);
			visualScrollY = approach(visualScrollY, scrollY, delta);
		} else {
			visualScrollX = scrollX;
			visualScrollY = scrollY;
		}
		layout();
	}

	private static float approach(float from, float to, float delta) {
		float step = Math.max(200 * delta, Math.abs(to - from) * 7 * delta);
		if (Math.abs(to - from) <= step) {
			return to;
		}
		return from + Math.signum(to - from) * step;
	}

	/** Jumps the visible scroll to the scroll amount. */
	public void updateVisualScroll() {
		visualScrollX = scrollX;
		visualScrollY = scrollY;
		layout();
	}

	/** updateVisualScroll */
	public void Y1() {
		updateVisualScroll();
	}

	/** updateVisualScroll */
	public void updateScroll() {
		updateVisualScroll();
	}

	/** updateVisualScroll */
	public void finish() {
		updateVisualScroll();
	}

	// ---- drawing and hit ----

	@Override
	public void t(o1.Batch batch, float parentAlpha) {
		layout();
		if (style.a != null) {
			style.a.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		desktop.FrameLog.clipBegin(getX(), getY(), getWidth(), getHeight(), batch.projection());
		drawChildren(batch, parentAlpha * getColor().d);
		desktop.FrameLog.clipEnd();
		if (style.f != null && maxY > 0 && !disableY) {
			float knobH = Math.max(style.f.getMinHeight(), getHeight() * getHeight() / (getHeight() + maxY));
			float knobW = Math.max(style.f.getMinWidth(), 4);
			float knobY = getY() + (getHeight() - knobH) * (1 - getScrollPercentY());
			style.f.draw(batch, getX() + getWidth() - knobW, knobY, knobW, knobH);
		}
	}

	@Override
	public f_2 U(float x, float y, boolean touchable) {
		if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) {
			return null;
		}
		return super.U(x, y, touchable);
	}

	// ---- scroll amount ----

	public float getScrollY() {
		return scrollY;
	}

	/** getScrollY */
	public float D1() {
		return getScrollY();
	}

	/** getScrollY */
	public float getScrollOffset() {
		return getScrollY();
	}

	public float getScrollX() {
		return scrollX;
	}

	public float getMaxY() {
		return maxY;
	}

	public void setScrollY(float y) {
		scrollY = clamp(y, maxY);
	}

	/** setScrollY */
	public void R1(float y) {
		setScrollY(y);
	}

	/** setScrollY */
	public void scrollTo(float y) {
		setScrollY(y);
	}

	public void setScrollX(float x) {
		scrollX = clamp(x, maxX);
	}

	/** 0 at the top, 1 at the bottom. */
	public float getScrollPercentY() {
		return maxY == 0 ? 0 : scrollY / maxY;
	}

	/** getScrollPercentY */
	public float C1() {
		return getScrollPercentY();
	}

	/** Scrolls so the rectangle (widget coordinates) is visible. */
	public void scrollTo(float x, float y, float width, float height) {
		scrollTo(x, y, width, height, false, false);
	}

	/** scrollTo */
	public void G1(float x, float y, float width, float height) {
		scrollTo(x, y, width, height);
	}

	/** Scrolls so the rectangle (widget coordinates) is visible, centered if asked. */
	public void scrollTo(float x, float y, float width, float height, boolean centerHorizontal, boolean centerVertical) {
		layout();
		float sx = scrollX;
		if (centerHorizontal) {
			sx = x - getWidth() / 2 + width / 2;
		} else {
			if (x + width > sx + getWidth()) {
				sx = x + width - getWidth();
			}
			if (x < sx) {
				sx = x;
			}
		}
		setScrollX(sx);
		float widgetH = widget == null ? 0 : widget.getHeight();
		float sy = scrollY;
		float top = widgetH - y - height; // distance of the rectangle's top from the widget's top
		if (centerVertical) {
			sy = top + height / 2 - getHeight() / 2;
		} else {
			if (top + height > sy + getHeight()) {
				sy = top + height - getHeight();
			}
			if (top < sy) {
				sy = top;
			}
		}
		setScrollY(sy);
	}

	/** scrollTo(x, y, width, height, centerHorizontal, centerVertical) */
	public void H1(float x, float y, float width, float height, boolean centerHorizontal, boolean centerVertical) {
		scrollTo(x, y, width, height, centerHorizontal, centerVertical);
	}

	// ---- options ----

	public void setScrollingDisabled(boolean x, boolean y) {
		disableX = x;
		disableY = y;
		invalidate();
	}

	/** setScrollingDisabled */
	public void T1(boolean x, boolean y) {
		setScrollingDisabled(x, y);
	}

	/** setScrollingDisabled */
	public void setScrollDisabled(boolean x, boolean y) {
		setScrollingDisabled(x, y);
	}

	/** setScrollingDisabled */
	public void setScrolling(boolean x, boolean y) {
		setScrollingDisabled(x, y);
	}

	/** When on, the visible scroll glides to the scroll amount. */
	public void setSmoothScrolling(boolean smooth) {
		smoothScrolling = smooth;
	}

	/** setSmoothScrolling */
	public void M1(boolean smooth) {
		setSmoothScrolling(smooth);
	}

	/** setSmoothScrolling */
	public void setSmoothScroll(boolean smooth) {
		setSmoothScrolling(smooth);
	}

	/** When on, dragging inside the pane scrolls it. */
	public void setFlickScroll(boolean flick) {
		flickScroll = flick;
	}

	/** setFlickScroll */
	public void N1(boolean flick) {
		setFlickScroll(flick);
	}

	public void setFadeScrollBars(boolean fade) {
		fadeScrollBars = fade;
	}

	/** setFadeScrollBars */
	public void L1(boolean fade) {
		setFadeScrollBars(fade);
	}

	public void setupFadeScrollBars(float fadeAlphaSeconds, float fadeDelaySeconds) {
		this.fadeAlphaSeconds = fadeAlphaSeconds;
		this.fadeDelaySeconds = fadeDelaySeconds;
	}

	/** setupFadeScrollBars */
	public void U1(float fadeAlphaSeconds, float fadeDelaySeconds) {
		setupFadeScrollBars(fadeAlphaSeconds, fadeDelaySeconds);
	}

	public void setupOverscroll(float distance, float speedMin, float speedMax) {
		overscrollDistance = distance;
		overscrollSpeedMin = speedMin;
		overscrollSpeedMax = speedMax;
	}

	/** setupOverscroll */
	public void V1(float distance, float speedMin, float speedMax) {
		setupOverscroll(distance, speedMin, speedMax);
	}

	/** setupOverscroll */
	public void setOverscroll(float distance, float speedMin, float speedMax) {
		setupOverscroll(distance, speedMin, speedMax);
	}
}

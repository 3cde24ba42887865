// Stand-in for libGDX's Actor (com.badlogic.gdx.scenes.scene2d.Actor), under its obfuscated name v1.f_2.
// Obfuscated and real member names: one body, the others delegate. Engine entry points for callbacks that
// subclasses override under two names: draw -> t, act -> j, hit -> U, remove -> f0, toFront -> Q0, getName -> B.
package v1;

import java.util.ArrayList;

import app.action.Action;

public class f_2 {
	q_2 stage;
	j_2 parent;
	float x, y, width, height;
	float originX, originY, scaleX = 1f, scaleY = 1f, rotation;
	final n1.b_2 color = new n1.b_2(1f, 1f, 1f, 1f);
	String name;
	Touchable touchable = Touchable.enabled;
	boolean visible = true;
	Object userObject;
	final ArrayList<EventListener> listeners = new ArrayList<>();
	final ArrayList<EventListener> captureListeners = new ArrayList<>();
	final ArrayList<Action> actions = new ArrayList<>();

	public f_2() {
	}

	// ---- frame: act and draw ----

	/** Runs the actor's actions. Engine entry point; the body is j. */
	public void act(float delta) {
		j(delta);
	}

	/** act */
	public void j(float delta) {
		if (actions.isEmpty()) {
			return;
		}
		for (Action action : new ArrayList<>(actions)) {
			if (!actions.contains(action)) {
				continue;
			}
			if (action.act(delta) && actions.remove(action)) {
				action.setActor(null);
			}
		}
	}

	/** Draws the actor. Engine entry point; the body is t (an Actor draws nothing itself). */
	public void draw(o1.Batch batch, float parentAlpha) {
		t(batch, parentAlpha);
	}

	/** draw */
	public void t(o1.Batch batch, float parentAlpha) {
	}

	// ---- actions ----

	public void addAction(Action action) {
		action.setActor(this);
		actions.add(action);
	}

	/** addAction */
	public void k(Action action) {
		addAction(action);
	}

	public void removeAction(Action action) {
		if (actions.remove(action)) {
			action.setActor(null);
		}
	}

	public boolean hasActions() {
		return !actions.isEmpty();
	}

	/** hasActions */
	public boolean R() {
		return hasActions();
	}

	public void clearActions() {
		for (Action a : new ArrayList<>(actions)) {
			a.setActor(null);
		}
		actions.clear();
	}

	// ---- listeners and events ----

	public boolean addListener(EventListener listener) {
		if (listener == null || listeners.contains(listener)) {
			return false;
		}
		listeners.add(listener);
		return true;
	}

	/** addListener */
	public boolean m(EventListener listener) {
		return addListener(listener);
	}

	public boolean removeListener(EventListener listener) {
		return listeners.remove(listener);
	}

	public boolean addCaptureListener(EventListener listener) {
		if (listener == null || captureListeners.contains(listener)) {
			return false;
		}
		captureListeners.add(listener);
		return true;
	}

	/** addCaptureListener */
	public boolean l(EventListener listener) {
		return addCaptureListener(listener);
	}

	public void clearListeners() {
		listeners.clear();
		captureListeners.clear();
	}

	/** clearListeners */
	public void q() {
		clearListeners();
	}

	/** Clears actions and listeners. */
	public void clear() {
		clearActions();
		clearListeners();
	}

	/** Fires the event: capture listeners from the root down to this actor, then this actor's listeners, then bubbling up. */
	public boolean fire(Event event) {
		if (event.stage == null) {
			event.stage = getStage();
		}
		event.target = this;
		ArrayList<j_2> ascendants = new ArrayList<>();
		for (j_2 p = parent; p != null; p = p.parent) {
			ascendants.add(p);
		}
		for (int i = ascendants.size() - 1; i >= 0; i--) {
			ascendants.get(i).notify(event, true);
			if (event.stopped) {
				return event.cancelled;
			}
		}
		notify(event, true);
		if (event.stopped) {
			return event.cancelled;
		}
		notify(event, false);
		if (!event.bubbles || event.stopped) {
			return event.cancelled;
		}
		for (j_2 p : ascendants) {
			p.notify(event, false);
			if (event.stopped) {
				return event.cancelled;
			}
		}
		return event.cancelled;
	}

	/** Hands the event to this actor's listeners (or capture listeners); returns true if it was cancelled. */
	public boolean notify(Event event, boolean capture) {
		if (event.target == null) {
			event.target = this;
		}
		ArrayList<EventListener> list = capture ? captureListeners : listeners;
		if (list.isEmpty()) {
			return event.cancelled;
		}
		event.listenerActor = this;
		event.capture = capture;
		if (event.stage == null) {
			event.stage = stage;
		}
		for (EventListener listener : new ArrayList<>(list)) {
			if (listener.handle(event)) {
				event.handle();
				if (event instanceof k_2) {
					k_2 ie = (k_2) event;
					if (ie.type == k_2.a_2.touchDown && event.stage != null) {
						event.stage.addTouchFocus(listener, this, event.target, ie.pointer, ie.button);
					}
				}
			}
		}
		return event.cancelled;
	}

	/** notify */
	public boolean c0(Event event, boolean capture) {
		return notify(event, capture);
	}

	// ---- hit-testing ----

	/** The deepest touchable, visible actor at x, y (local coordinates), or null. Engine entry point; the body is U. */
	public f_2 hit(float x, float y, boolean touchable) {
		return U(x, y, touchable);
	}

	/** hit */
	public f_2 U(float x, float y, boolean touchable) {
		if (touchable && this.touchable != Touchable.enabled) {
			return null;
		}
		if (!isVisible()) {
			return null;
		}
		return x >= 0 && x < width && y >= 0 && y < height ? this : null;
	}

	// ---- tree ----

	/** Removes the actor from its parent. Engine entry point; the body is f0. */
	public boolean remove() {
		return f0();
	}

	/** remove */
	public boolean f0() {
		if (parent != null) {
			return parent.removeActor(this, true);
		}
		return false;
	}

	public q_2 getStage() {
		return stage;
	}

	/** getStage */
	public q_2 J() {
		return getStage();
	}

	protected void setStage(q_2 stage) {
		this.stage = stage;
	}

	public j_2 getParent() {
		return parent;
	}

	/** getParent */
	public j_2 E() {
		return getParent();
	}

	public boolean hasParent() {
		return parent != null;
	}

	protected void setParent(j_2 parent) {
		this.parent = parent;
	}

	public boolean isDescendantOf(f_2 actor) {
		for (f_2 a = this; a != null; a = a.parent) {
			if (a == actor) {
				return true;
			}
		}
		return false;
	}

	public boolean isAscendantOf(f_2 actor) {
		for (f_2 a = actor; a != null; a = a.parent) {
			if (a == this) {
				return true;
			}
		}
		return false;
	}

	/** isAscendantOf */
	public boolean V(f_2 actor) {
		return isAscendantOf(actor);
	}

	/** Moves the actor to the top of its parent's children. Engine entry point; the body is Q0. */
	public void toFront() {
		Q0();
	}

	/** toFront */
	public void Q0() {
		setZIndex(Integer.MAX_VALUE);
	}

	public void toBack() {
		setZIndex(0);
	}

	/** toBack */
	public void P0() {
		toBack();
	}

	public boolean setZIndex(int index) {
		if (parent == null) {
			return false;
		}
		return parent.moveChild(this, index);
	}

	/** setZIndex */
	public boolean L0(int index) {
		return setZIndex(index);
	}

	public int getZIndex() {
		return parent == null ? -1 : parent.children.indexOf(this);
	}

	// ---- coordinates ----

	public r1.j_2 localToParentCoordinates(r1.j_2 v) {
		if (scaleX == 1f && scaleY == 1f) {
			v.e += x;
			v.f += y;
		} else {
			v.e = (v.e - originX) * scaleX + originX + x;
			v.f = (v.f - originY) * scaleY + originY + y;
		}
		return v;
	}

	public r1.j_2 parentToLocalCoordinates(r1.j_2 v) {
		if (scaleX == 1f && scaleY == 1f) {
			v.e -= x;
			v.f -= y;
		} else {
			v.e = (v.e - x - originX) / scaleX + originX;
			v.f = (v.f - y - originY) / scaleY + originY;
		}
		return v;
	}

	public r1.j_2 localToStageCoordinates(r1.j_2 v) {
		return localToAscendantCoordinates(null, v);
	}

	/** localToStageCoordinates */
	public r1.j_2 a0(r1.j_2 v) {
		return localToStageCoordinates(v);
	}

	public r1.j_2 localToAscendantCoordinates(f_2 ascendant, r1.j_2 v) {
		for (f_2 a = this; a != null && a != ascendant; a = a.parent) {
			a.localToParentCoordinates(v);
		}
		return v;
	}

	/** localToAscendantCoordinates */
	public r1.j_2 Y(f_2 ascendant, r1.j_2 v) {
		return localToAscendantCoordinates(ascendant, v);
	}

	public r1.j_2 stageToLocalCoordinates(r1.j_2 v) {
		if (parent != null) {
			parent.stageToLocalCoordinates(v);
		}
		parentToLocalCoordinates(v);
		return v;
	}

	// ---- bounds ----

	public float getX() {
		return x;
	}

	/** getX */
	public float N() {
		return getX();
	}

	/** x of the given edge (Align bits: left 8, right 16, else center). */
	public float getX(int align) {
		float ax = x;
		if ((align & 16) != 0) {
			ax += width;
		} else if ((align & 8) == 0) {
			ax += width / 2;
		}
		return ax;
	}

	/** getX(align) */
	public float O(int align) {
		return getX(align);
	}

	public float getY() {
		return y;
	}

	/** getY */
	public float P() {
		return getY();
	}

	/** y of the given edge (Align bits: top 2, bottom 4, else center). */
	public float getY(int align) {
		float ay = y;
		if ((align & 2) != 0) {
			ay += height;
		} else if ((align & 4) == 0) {
			ay += height / 2;
		}
		return ay;
	}

	/** getY(align) */
	public float Q(int align) {
		return getY(align);
	}

	public float getRight() {
		return x + width;
	}

	public float getTop() {
		return y + height;
	}

	public void setX(float x) {
		if (this.x != x) {
			this.x = x;
			positionChanged();
		}
	}

	/** setX */
	public void I0(float x) {
		setX(x);
	}

	public void setX(float x, int align) {
		if ((align & 16) != 0) {
			x -= width;
		} else if ((align & 8) == 0) {
			x -= width / 2;
		}
		setX(x);
	}

	/** setX(x, align) */
	public void J0(float x, int align) {
		setX(x, align);
	}

	public void setY(float y) {
		if (this.y != y) {
			this.y = y;
			positionChanged();
		}
	}

	/** setY */
	public void K0(float y) {
		setY(y);
	}

	public void setY(float y, int align) {
		if ((align & 2) != 0) {
			y -= height;
		} else if ((align & 4) == 0) {
			y -= height / 2;
		}
		setY(y);
	}

	public void setPosition(float x, float y) {
		if (this.x != x || this.y != y) {
			this.x = x;
			this.y = y;
			positionChanged();
		}
	}

	/** setPosition */
	public void y0(float x, float y) {
		setPosition(x, y);
	}

	/** Places the given edge or corner (Align bits) at x, y. */
	/** setPosition(x, y, align) */
	public void setPositionAligned(float x, float y, int align) {
		setPosition(x, y, align);
	}

	public void setPosition(float x, float y, int align) {
		if ((align & 16) != 0) {
			x -= width;
		} else if ((align & 8) == 0) {
			x -= width / 2;
		}
		if ((align & 2) != 0) {
			y -= height;
		} else if ((align & 4) == 0) {
			y -= height / 2;
		}
		setPosition(x, y);
	}

	/** setPosition(x, y, align) */
	public void z0(float x, float y, int align) {
		setPosition(x, y, align);
	}

	public void moveBy(float dx, float dy) {
		if (dx != 0 || dy != 0) {
			x += dx;
			y += dy;
			positionChanged();
		}
	}

	/** moveBy */
	public void b0(float dx, float dy) {
		moveBy(dx, dy);
	}

	public float getWidth() {
		return width;
	}

	/** getWidth */
	public float M() {
		return getWidth();
	}

	public float getHeight() {
		return height;
	}

	/** getHeight */
	public float A() {
		return getHeight();
	}

	public void setWidth(float width) {
		if (this.width != width) {
			this.width = width;
			sizeChanged();
		}
	}

	/** setWidth */
	public void H0(float width) {
		setWidth(width);
	}

	public void setHeight(float height) {
		if (this.height != height) {
			this.height = height;
			sizeChanged();
		}
	}

	/** setHeight */
	public void r0(float height) {
		setHeight(height);
	}

	/** Engine entry point; the body is C0. */
	public void setSize(float width, float height) {
		C0(width, height);
	}

	/** setSize */
	public void C0(float width, float height) {
		if (this.width != width || this.height != height) {
			this.width = width;
			this.height = height;
			sizeChanged();
		}
	}

	public void setBounds(float x, float y, float width, float height) {
		if (this.x != x || this.y != y) {
			this.x = x;
			this.y = y;
			positionChanged();
		}
		if (this.width != width || this.height != height) {
			this.width = width;
			this.height = height;
			sizeChanged();
		}
	}

	/** setBounds */
	public void n0(float x, float y, float width, float height) {
		setBounds(x, y, width, height);
	}

	protected void positionChanged() {
	}

	protected void sizeChanged() {
	}

	/** Asks the actor and its ascendants to lay out again (only layouts such as tables react). */
	public void invalidateHierarchy() {
		if (parent != null) {
			parent.invalidateHierarchy();
		}
	}

	public float getOriginX() {
		return originX;
	}

	/** getOriginX */
	public float C() {
		return getOriginX();
	}

	public float getOriginY() {
		return originY;
	}

	/** getOriginY */
	public float D() {
		return getOriginY();
	}

	public void setOrigin(float originX, float originY) {
		this.originX = originX;
		this.originY = originY;
	}

	/** setOrigin */
	public void t0(float originX, float originY) {
		setOrigin(originX, originY);
	}

	public void setOriginX(float originX) {
		this.originX = originX;
	}

	/** setOriginX */
	public void v0(float originX) {
		setOriginX(originX);
	}

	public void setOriginY(float originY) {
		this.originY = originY;
	}

	/** setOriginY */
	public void w0(float originY) {
		setOriginY(originY);
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScale(float scale) {
		scaleX = scale;
		scaleY = scale;
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	// ---- state ----

	public boolean isVisible() {
		return visible;
	}

	/** isVisible */
	public boolean X() {
		return isVisible();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** setVisible */
	public void G0(boolean visible) {
		setVisible(visible);
	}

	public Touchable getTouchable() {
		return touchable;
	}

	public void setTouchable(Touchable touchable) {
		this.touchable = touchable;
	}

	/** setTouchable */
	public void E0(Touchable touchable) {
		setTouchable(touchable);
	}

	public boolean isTouchable() {
		return touchable == Touchable.enabled;
	}

	public Object getUserObject() {
		return userObject;
	}

	/** getUserObject */
	public Object L() {
		return getUserObject();
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}

	/** setUserObject */
	public void F0(Object userObject) {
		setUserObject(userObject);
	}

	/** The tint: its a, b, c, d are red, green, blue, alpha. */
	public n1.b_2 getColor() {
		return color;
	}

	/** getColor */
	public n1.b_2 y() {
		return getColor();
	}

	public void setColor(n1.b_2 c) {
		color.a = c.a;
		color.b = c.b;
		color.c = c.c;
		color.d = c.d;
	}

	/** setColor */
	public void p0(n1.b_2 c) {
		setColor(c);
	}

	public void setColor(float r, float g, float b, float a) {
		color.a = r;
		color.b = g;
		color.c = b;
		color.d = a;
	}

	/** setColor(r, g, b, a) */
	public void o0(float r, float g, float b, float a) {
		setColor(r, g, b, a);
	}

	/** Engine entry point; the body is B. */
	public String getName() {
		return B();
	}

	/** getName */
	public String B() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** setName */
	public void s0(String name) {
		setName(name);
	}

	public boolean hasKeyboardFocus() {
		q_2 s = getStage();
		return s != null && s.getKeyboardFocus() == this;
	}

	/** hasKeyboardFocus */
	public boolean S() {
		return hasKeyboardFocus();
	}

	@Override
	public String toString() {
		String n = getName();
		if (n != null) {
			return n;
		}
		String c = getClass().getName();
		int dot = c.lastIndexOf('.');
		return dot == -1 ? c : c.substring(dot + 1);
	}
}

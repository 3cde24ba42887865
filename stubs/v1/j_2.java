// Stand-in for libGDX's Group (com.badlogic.gdx.scenes.scene2d.Group), under its obfuscated name v1.j_2.
// Children are drawn in stage coordinates (a group without transform), acted and hit-tested front to back.
package v1;

import java.util.ArrayList;

public class j_2 extends f_2 {
	final ArrayList<f_2> children = new ArrayList<>();

	public j_2() {
	}

	// ---- children ----

	/** Engine entry point for adding a child; S0 delegates here. */
	public void addActor(f_2 actor) {
		if (actor.parent != null) {
			if (actor.parent == this && children.get(children.size() - 1) == actor) {
				return;
			}
			actor.parent.removeActor(actor, false);
		}
		children.add(actor);
		actor.setParent(this);
		actor.setStage(getStage());
		childrenChanged();
	}

	/** addActor */
	public void S0(f_2 actor) {
		addActor(actor);
	}

	public void addActorAt(int index, f_2 actor) {
		if (actor.parent != null) {
			actor.parent.removeActor(actor, false);
		}
		children.add(Math.max(0, Math.min(index, children.size())), actor);
		actor.setParent(this);
		actor.setStage(getStage());
		childrenChanged();
	}

	public void addActorBefore(f_2 before, f_2 actor) {
		int i = children.indexOf(before);
		addActorAt(i < 0 ? children.size() : i, actor);
	}

	public void addActorAfter(f_2 after, f_2 actor) {
		int i = children.indexOf(after);
		addActorAt(i < 0 ? children.size() : i + 1, actor);
	}

	public boolean removeActor(f_2 actor) {
		return removeActor(actor, true);
	}

	/** Removes the child; with unfocus, the stage drops its focus on it. */
	public boolean removeActor(f_2 actor, boolean unfocus) {
		int index = children.indexOf(actor);
		if (index == -1) {
			return false;
		}
		removeActorAt(index, unfocus);
		return true;
	}

	public f_2 removeActorAt(int index, boolean unfocus) {
		f_2 actor = children.remove(index);
		if (unfocus && getStage() != null) {
			getStage().unfocus(actor);
		}
		actor.setParent(null);
		actor.setStage(null);
		childrenChanged();
		return actor;
	}

	public void clearChildren() {
		clearChildren(true);
	}

	public void clearChildren(boolean unfocus) {
		for (f_2 child : new ArrayList<>(children)) {
			if (unfocus && getStage() != null) {
				getStage().unfocus(child);
			}
			child.setStage(null);
			child.setParent(null);
		}
		children.clear();
		childrenChanged();
	}

	/** Clears children, actions and listeners. Engine entry point; the body is o. */
	@Override
	public void clear() {
		o();
	}

	/** clear */
	public void o() {
		super.clear();
		clearChildren(true);
	}

	/** The children, front last (a copy: changing it does not change the group). */
	public z1.SnapshotArray<f_2> getChildren() {
		z1.SnapshotArray<f_2> out = new z1.SnapshotArray<f_2>(true, Math.max(1, children.size()), f_2.class);
		for (f_2 child : children) {
			out.b(child);
		}
		return out;
	}

	/** getChildren */
	public z1.SnapshotArray<f_2> e1() {
		return getChildren();
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	/** The first descendant with the name, or null. */
	public f_2 findActor(String name) {
		for (f_2 child : children) {
			if (name.equals(child.getName())) {
				return child;
			}
		}
		for (f_2 child : children) {
			if (child instanceof j_2) {
				f_2 a = ((j_2) child).findActor(name);
				if (a != null) {
					return a;
				}
			}
		}
		return null;
	}

	/** findActor */
	public f_2 d1(String name) {
		return findActor(name);
	}

	boolean moveChild(f_2 actor, int index) {
		int current = children.indexOf(actor);
		if (current == -1) {
			return false;
		}
		index = Math.max(0, Math.min(index, children.size() - 1));
		if (current == index) {
			return false;
		}
		children.remove(current);
		children.add(index, actor);
		childrenChanged();
		return true;
	}

	protected void childrenChanged() {
		invalidate();
	}

	/** Marks this group's own layout stale (layout groups such as tables react). */
	public void invalidate() {
	}

	@Override
	public void invalidateHierarchy() {
		invalidate();
		super.invalidateHierarchy();
	}

	/** Positions the children (a plain group leaves them where they are). */
	public void layout() {
	}

	@Override
	protected void setStage(q_2 stage) {
		super.setStage(stage);
		for (f_2 child : children) {
			child.setStage(stage);
		}
	}

	// ---- frame ----

	@Override
	public void j(float delta) {
		super.j(delta);
		for (f_2 child : new ArrayList<>(children)) {
			if (child.parent == this) {
				child.act(delta);
			}
		}
	}

	/** Draws the children, each moved by this group's position and faded by its alpha. */
	@Override
	public void t(o1.Batch batch, float parentAlpha) {
		drawChildren(batch, parentAlpha * color.d);
	}

	protected void drawChildren(o1.Batch batch, float alpha) {
		float ox = x, oy = y;
		for (f_2 child : new ArrayList<>(children)) {
			if (!child.isVisible()) {
				continue;
			}
			float cx = child.x, cy = child.y;
			child.x = cx + ox;
			child.y = cy + oy;
			try {
				child.draw(batch, alpha);
			} finally {
				if (child.x == cx + ox && child.y == cy + oy) {
					child.x = cx;
					child.y = cy;
				} else {
					child.x -= ox;
					child.y -= oy;
				}
			}
		}
	}

	// ---- hit ----

	@Override
	public f_2 U(float x, float y, boolean touchable) {
		if (touchable && this.touchable == Touchable.disabled) {
			return null;
		}
		if (!isVisible()) {
			return null;
		}
		r1.j_2 p = new r1.j_2(0, 0);
		for (int i = children.size() - 1; i >= 0; i--) {
			f_2 child = children.get(i);
			p.e = x;
			p.f = y;
			child.parentToLocalCoordinates(p);
			f_2 hit = child.hit(p.e, p.f, touchable);
			if (hit != null) {
				return hit;
			}
		}
		if (touchable && this.touchable == Touchable.childrenOnly) {
			return null;
		}
		return super.U(x, y, touchable);
	}
}

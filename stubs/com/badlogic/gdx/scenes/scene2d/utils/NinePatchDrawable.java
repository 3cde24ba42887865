// Stand-in for libGDX's NinePatchDrawable (com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable), kept under its real name (y1.j_2 is an alias).
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.graphics.g2d.NinePatch;

public class NinePatchDrawable extends y1.b_2 {
	private final NinePatch patch;
	private n1.b_2 tintColor;

	public NinePatchDrawable(NinePatch patch) {
		this.patch = patch;
	}

	public NinePatch getPatch() {
		return patch;
	}

	@Override
	public void draw(o1.Batch batch, float x, float y, float width, float height) {
		if (tintColor == null) {
			patch.draw(batch, x, y, width, height);
			return;
		}
		n1.b_2 c = batch.J();
		float r = c.a, g = c.b, b = c.c, a = c.d;
		batch.G(r * tintColor.a, g * tintColor.b, b * tintColor.c, a * tintColor.d);
		patch.draw(batch, x, y, width, height);
		batch.G(r, g, b, a);
	}

	/** A copy drawn with the tint. */
	public NinePatchDrawable tint(n1.b_2 tint) {
		NinePatchDrawable d = new NinePatchDrawable(patch);
		d.tintColor = tint;
		return d;
	}

	/** tint */
	public NinePatchDrawable s(n1.b_2 tint) {
		return tint(tint);
	}
}

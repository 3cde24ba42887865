// Stand-in for libGDX's Skin (com.badlogic.gdx.scenes.scene2d.ui.Skin), kept under the alias x1.Skin (x1.l_2 and
// app.widgets.SkinRegistry are others): named resources, handed out as drawables.
package x1;

import java.util.HashMap;

public class Skin {
	private final HashMap<String, Object> resources = new HashMap<>();

	public Skin() {
	}

	public void add(String name, Object resource) {
		if (name == null || resource == null) {
			throw new IllegalArgumentException("name and resource cannot be null.");
		}
		resources.put(name, resource);
	}

	/** add */
	public void e(String name, Object resource) {
		add(name, resource);
	}

	/** add */
	public void addTexture(String name, Object resource) {
		add(name, resource);
	}

	/** The named drawable: a drawable as added, a texture region wrapped in a TextureRegionDrawable. */
	public y1.Drawable getDrawable(String name) {
		Object r = resources.get(name);
		if (r instanceof y1.Drawable) {
			return (y1.Drawable) r;
		}
		if (r instanceof o1.p_2) {
			y1.Drawable d = new y1.m_2((o1.p_2) r);
			resources.put(name, d);
			return d;
		}
		throw new IllegalArgumentException("No Drawable registered with name: " + name);
	}

	/** getDrawable */
	public y1.Drawable h(String name) {
		return getDrawable(name);
	}
}

// Stand-in for libGDX's Image (com.badlogic.gdx.scenes.scene2d.ui.Image), under its obfuscated name x1.d_2: draws a drawable over its bounds.
package x1;

public class d_2 extends v1.f_2 {
	private y1.Drawable drawable;

	public d_2(y1.Drawable drawable) {
		this.drawable = drawable;
		if (drawable != null) {
			setSize(drawable.getMinWidth(), drawable.getMinHeight());
		}
	}

	public d_2(o1.p_2 region) {
		this(new y1.m_2(region));
	}

	public y1.Drawable getDrawable() {
		return drawable;
	}

	/** getDrawable */
	public y1.Drawable T0() {
		return getDrawable();
	}

	@Override
	public void t(o1.Batch batch, float parentAlpha) {
		if (drawable == null) {
			return;
		}
		n1.b_2 tint = getColor();
		n1.b_2 c = batch.J();
		float r = c.a, g = c.b, b = c.c, a = c.d;
		batch.G(tint.a, tint.b, tint.c, tint.d * parentAlpha);
		drawable.draw(batch, getX(), getY(), getWidth() * getScaleX(), getHeight() * getScaleY());
		batch.G(r, g, b, a);
	}
}

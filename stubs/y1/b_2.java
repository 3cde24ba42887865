// Stand-in for libGDX's BaseDrawable (com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable), under its obfuscated name y1.b_2.
package y1;

public class b_2 implements Drawable {
	private float minWidth, minHeight;

	public b_2() {
	}

	@Override
	public void draw(o1.Batch batch, float x, float y, float width, float height) {
	}

	@Override
	public float getMinWidth() {
		return minWidth;
	}

	@Override
	public float getMinHeight() {
		return minHeight;
	}

	public void setMinWidth(float minWidth) {
		this.minWidth = minWidth;
	}

	/** setMinWidth */
	public void g(float minWidth) {
		setMinWidth(minWidth);
	}

	public void setMinHeight(float minHeight) {
		this.minHeight = minHeight;
	}

	/** setMinHeight */
	public void h(float minHeight) {
		setMinHeight(minHeight);
	}
}

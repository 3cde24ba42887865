// Stand-in for libGDX's Drawable (com.badlogic.gdx.scenes.scene2d.utils.Drawable): something a widget draws in a rectangle.
package y1;

public interface Drawable {
	void draw(o1.Batch batch, float x, float y, float width, float height);

	float getMinWidth();

	float getMinHeight();
}

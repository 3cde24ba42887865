// Stand-in for libGDX's Rectangle (com.badlogic.gdx.math.Rectangle), also used under the obfuscated name r1.i_2.
package r1;

public class Rectangle {
	/** x, y, width, height */
	public float e, f, g, h;

	public Rectangle() {
	}

	/** set(x, y, width, height) */
	public Rectangle f(float x, float y, float width, float height) {
		this.e = x;
		this.f = y;
		this.g = width;
		this.h = height;
		return this;
	}

	public float d() {
		return e;
	}

	public float e() {
		return f;
	}

	public float getY() {
		return e();
	}

	public float getMinY() {
		return e();
	}

	public float c() {
		return g;
	}

	public float getWidth() {
		return c();
	}

	public float b() {
		return h;
	}

	public float getHeight() {
		return b();
	}

	@Override
	public String toString() {
		return "[" + e + "," + f + "," + g + "," + h + "]";
	}
}

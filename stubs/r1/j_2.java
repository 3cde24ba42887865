// Stand-in for libGDX's Vector2 (com.badlogic.gdx.math.Vector2), under its obfuscated name r1.j_2.
package r1;

public class j_2 {
	/** x */
	public float e;
	/** y */
	public float f;

	public j_2() {
	}

	public j_2(float x, float y) {
		e = x;
		f = y;
	}

	public j_2(j_2 v) {
		e = v.e;
		f = v.f;
	}

	/** distance between two points */
	public static float j(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1, dy = y2 - y1;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	public static float h(float x1, float y1, float x2, float y2) {
		return j(x1, y1, x2, y2);
	}

	/** set(x, y) */
	public j_2 r(float x, float y) {
		e = x;
		f = y;
		return this;
	}

	public j_2 set(float x, float y) {
		return r(x, y);
	}

	/** set(v) */
	public j_2 s(j_2 v) {
		return r(v.e, v.f);
	}

	public j_2 set(j_2 v) {
		return s(v);
	}

	/** cpy() */
	public j_2 e() {
		return new j_2(this);
	}

	public j_2 cpy() {
		return e();
	}

	public j_2 copy() {
		return e();
	}

	/** sub(v) */
	public j_2 u(j_2 v) {
		e -= v.e;
		f -= v.f;
		return this;
	}

	public j_2 sub(j_2 v) {
		return u(v);
	}

	/** add(v) */
	public j_2 b(j_2 v) {
		return a(v.e, v.f);
	}

	public j_2 add(j_2 v) {
		return b(v);
	}

	/** add(x, y) */
	public j_2 a(float x, float y) {
		e += x;
		f += y;
		return this;
	}

	public j_2 add(float x, float y) {
		return a(x, y);
	}

	/** scl(s) */
	public j_2 q(float scalar) {
		e *= scalar;
		f *= scalar;
		return this;
	}

	public j_2 scl(float scalar) {
		return q(scalar);
	}

	public j_2 scale(float scalar) {
		return q(scalar);
	}

	public float len() {
		return (float) Math.sqrt(e * e + f * f);
	}

	/** limit(limit): shortens the vector to at most that length */
	public j_2 o(float limit) {
		return d(0, limit);
	}

	/** nor(): unit length, a zero vector stays zero */
	public j_2 p() {
		float len = len();
		if (len != 0) {
			e /= len;
			f /= len;
		}
		return this;
	}

	public j_2 nor() {
		return p();
	}

	public j_2 normalize() {
		return p();
	}

	/** dst(v) */
	public float i(j_2 v) {
		return j(e, f, v.e, v.f);
	}

	public float dst(j_2 v) {
		return i(v);
	}

	public float distance(j_2 v) {
		return i(v);
	}

	public float distanceSquared(j_2 v) {
		float dx = v.e - e, dy = v.f - f;
		return dx * dx + dy * dy;
	}

	/** lerp(target, alpha) */
	public j_2 n(j_2 target, float alpha) {
		e += (target.e - e) * alpha;
		f += (target.f - f) * alpha;
		return this;
	}

	public j_2 lerp(j_2 target, float alpha) {
		return n(target, alpha);
	}

	/** setZero() */
	public j_2 t() {
		e = 0;
		f = 0;
		return this;
	}

	public j_2 setZero() {
		return t();
	}

	/** The angle in radians from this vector to the reference vector. */
	public float c(j_2 reference) {
		return (float) Math.atan2(e * reference.f - f * reference.e, e * reference.e + f * reference.f);
	}

	/** clamp(min, max): keeps the length between min and max */
	public j_2 d(float min, float max) {
		float len2 = e * e + f * f;
		if (len2 == 0)
			return this;
		if (len2 > max * max)
			return q((float) Math.sqrt(max * max / len2));
		if (len2 < min * min)
			return q((float) Math.sqrt(min * min / len2));
		return this;
	}

	@Override
	public String toString() {
		return "(" + e + "," + f + ")";
	}
}

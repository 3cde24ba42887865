// Stand-in for libGDX's Interpolation (com.badlogic.gdx.math.Interpolation), under its obfuscated name r1.d_2.
package r1;

public abstract class d_2 {
	/** linear */
	public static final d_2 a = new d_2() {
		public float a(float t) {
			return t;
		}
	};
	/** used to ease a cell's radius toward its target (Cell): the callers show no curve, so linear */
	public static final d_2 y = a;
	/** smooth (smoothstep), for sliding actions */
	public static final d_2 j = new d_2() {
		public float a(float t) {
			return t * t * (3 - 2 * t);
		}
	};

	/** apply(alpha), alpha from 0 to 1 */
	public abstract float a(float alpha);

	/** apply(start, end, alpha) */
	public float b(float start, float end, float alpha) {
		return start + (end - start) * a(alpha);
	}
}

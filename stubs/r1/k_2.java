// Stand-in for libGDX's Vector3 (com.badlogic.gdx.math.Vector3), under its obfuscated name r1.k_2.
package r1;

public class k_2 {
	/** x */
	public float e;
	/** y */
	public float f;
	public float z;

	public k_2() {
	}

	public k_2(float x, float y, float z) {
		k(x, y, z);
	}

	/** set(x, y, z) */
	public k_2 k(float x, float y, float z) {
		this.e = x;
		this.f = y;
		this.z = z;
		return this;
	}

	public k_2 set(float x, float y, float z) {
		return k(x, y, z);
	}

	/** add(x, y, z) */
	public k_2 a(float x, float y, float z) {
		return k(this.e + x, this.f + y, this.z + z);
	}

	/** lerp(target, alpha) */
	public k_2 f(k_2 target, float alpha) {
		return k(e + (target.e - e) * alpha, f + (target.f - f) * alpha, z + (target.z - z) * alpha);
	}

	@Override
	public String toString() {
		return "(" + e + "," + f + "," + z + ")";
	}
}

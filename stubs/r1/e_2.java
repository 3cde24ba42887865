// Stand-in for libGDX's MathUtils (com.badlogic.gdx.math.MathUtils), under its obfuscated name r1.e_2.
package r1;

import java.util.Random;

public final class e_2 {
	public static final Random random = new Random();

	private e_2() {
	}

	/** random(range): 0 to range inclusive */
	public static int m(int range) {
		return random.nextInt(range + 1);
	}

	/** random(start, end): start to end inclusive */
	public static int n(int start, int end) {
		return start + random.nextInt(end - start + 1);
	}

	/** random(start, end) */
	public static float l(float start, float end) {
		return start + random.nextFloat() * (end - start);
	}

	/** randomBoolean() */
	public static boolean o() {
		return random.nextBoolean();
	}

	/** round(value) to the nearest int */
	public static int a(float value) {
		return Math.round(value);
	}

	/** clamp(value, min, max) */
	public static float b(float value, float min, float max) {
		return value < min ? min : value > max ? max : value;
	}

	public static int b(int value, int min, int max) {
		return value < min ? min : value > max ? max : value;
	}

	/** log2(value): the name size grows with the log of the cell's radius */
	public static float j(float value) {
		return (float) (Math.log(value) / Math.log(2));
	}

	/** floor(value) */
	public static int p(float value) {
		return (int) Math.floor(value);
	}

	/** sin(radians) */
	public static float q(float radians) {
		return (float) Math.sin(radians);
	}
}

// Stand-in for libGDX's TimeUtils (com.badlogic.gdx.utils.TimeUtils).
package z1;

public final class TimeUtils {
	private TimeUtils() {
	}

	public static long millis() {
		return System.currentTimeMillis();
	}

	public static long nanoTime() {
		return System.nanoTime();
	}
}

// Stand-in for libGDX's LongArray (com.badlogic.gdx.utils.LongArray), under its obfuscated name z1.e0_2.
package z1;

import java.util.Arrays;

public class e0_2 {
	public long[] items = new long[16];
	public int size;

	/** add */
	public void a(long value) {
		if (size == items.length)
			items = Arrays.copyOf(items, size * 2 + 8);
		items[size++] = value;
	}

	/** get */
	public long c(int index) {
		if (index >= size)
			throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
		return items[index];
	}

	/** removeIndex */
	public long d(int index) {
		long value = c(index);
		System.arraycopy(items, index + 1, items, index, size - 1 - index);
		size--;
		return value;
	}

	/** clear */
	public void b() {
		size = 0;
	}
}

// Stand-in for libGDX's IntArray (com.badlogic.gdx.utils.IntArray), also used under its obfuscated name z1.u_2.
package z1;

import java.util.Arrays;

public class IntArray {
	public int[] items;
	/** Element count, obfuscated name; {@link #size} is the same value under the real name. */
	public int b;
	public int size;
	public boolean ordered;

	public IntArray() {
		this(true, 16);
	}

	public IntArray(int capacity) {
		this(true, capacity);
	}

	public IntArray(boolean ordered, int capacity) {
		this.ordered = ordered;
		items = new int[Math.max(capacity, 1)];
	}

	public IntArray(IntArray other) {
		this.ordered = other.ordered;
		items = Arrays.copyOf(other.items, Math.max(other.b, 1));
		setCount(other.b);
	}

	private void setCount(int n) {
		b = n;
		size = n;
	}

	private void grow(int needed) {
		if (needed > items.length)
			items = Arrays.copyOf(items, Math.max(needed, (int) (items.length * 1.75f) + 8));
	}

	public void a(int value) {
		grow(b + 1);
		items[b] = value;
		setCount(b + 1);
	}

	public void add(int value) {
		a(value);
	}

	public int e(int index) {
		if (index >= b)
			throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + b);
		return items[index];
	}

	public int get(int index) {
		return e(index);
	}

	public void l(int index, int value) {
		if (index >= b)
			throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + b);
		items[index] = value;
	}

	public void f(int index, int value) {
		if (index > b)
			throw new IndexOutOfBoundsException("index can't be > size: " + index + " > " + b);
		grow(b + 1);
		if (ordered)
			System.arraycopy(items, index, items, index + 1, b - index);
		else
			items[b] = items[index];
		items[index] = value;
		setCount(b + 1);
	}

	public int removeIndex(int index) {
		if (index >= b)
			throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + b);
		int value = items[index];
		if (ordered)
			System.arraycopy(items, index + 1, items, index, b - 1 - index);
		else
			items[index] = items[b - 1];
		setCount(b - 1);
		return value;
	}

	public boolean j(int value) {
		for (int i = 0; i < b; i++) {
			if (items[i] == value) {
				removeIndex(i);
				return true;
			}
		}
		return false;
	}

	public void clear() {
		setCount(0);
	}

	public int[] m() {
		return Arrays.copyOf(items, b);
	}

	@Override
	public String toString() {
		return Arrays.toString(m());
	}
}

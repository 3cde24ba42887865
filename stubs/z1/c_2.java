// Stand-in for libGDX's Array (com.badlogic.gdx.utils.Array), under its obfuscated name z1.c_2.
package z1;

import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class c_2<T> implements Iterable<T> {
	/** The backing array (libGDX "items"); only the first {@code f} slots are used. */
	public T[] e;
	/** Element count, obfuscated name; {@link #size} is the same value under the real name. */
	public int f;
	public int size;
	public boolean ordered;

	public c_2() {
		this(true, 16);
	}

	public c_2(int capacity) {
		this(true, capacity);
	}

	@SuppressWarnings("unchecked")
	public c_2(boolean ordered, int capacity) {
		this.ordered = ordered;
		e = (T[]) new Object[Math.max(capacity, 1)];
	}

	@SuppressWarnings("unchecked")
	public c_2(boolean ordered, int capacity, Class<?> type) {
		this.ordered = ordered;
		e = (T[]) java.lang.reflect.Array.newInstance(type, Math.max(capacity, 1));
	}

	@SuppressWarnings("unchecked")
	public c_2(c_2<? extends T> other) {
		this.ordered = other.ordered;
		e = (T[]) java.lang.reflect.Array.newInstance(other.e.getClass().getComponentType(), Math.max(other.f, 1));
		System.arraycopy(other.e, 0, e, 0, other.f);
		setCount(other.f);
	}

	/** Keeps both size fields current. */
	protected final void setCount(int n) {
		f = n;
		size = n;
	}

	private void grow(int needed) {
		if (needed > e.length)
			e = java.util.Arrays.copyOf(e, Math.max(needed, (int) (e.length * 1.75f) + 8));
	}

	protected void beforeModify() {
	}

	public void b(T value) {
		beforeModify();
		grow(f + 1);
		e[f] = value;
		setCount(f + 1);
	}

	public void add(T value) {
		b(value);
	}

	public void c(c_2<? extends T> other) {
		beforeModify();
		int n = other.f;
		grow(f + n);
		System.arraycopy(other.e, 0, e, f, n);
		setCount(f + n);
	}

	public void addAll(c_2<? extends T> other) {
		c(other);
	}

	public T get(int index) {
		if (index >= f)
			throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + f);
		return e[index];
	}

	public void s(int index, T value) {
		if (index >= f)
			throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + f);
		beforeModify();
		e[index] = value;
	}

	public void j(int index, T value) {
		if (index > f)
			throw new IndexOutOfBoundsException("index can't be > size: " + index + " > " + f);
		beforeModify();
		grow(f + 1);
		if (ordered)
			System.arraycopy(e, index, e, index + 1, f - index);
		else
			e[f] = e[index];
		e[index] = value;
		setCount(f + 1);
	}

	public void insert(int index, T value) {
		j(index, value);
	}

	public int indexOf(T value, boolean identity) {
		for (int i = 0; i < f; i++) {
			if (identity || value == null ? e[i] == value : value.equals(e[i]))
				return i;
		}
		return -1;
	}

	public boolean g(T value, boolean identity) {
		return indexOf(value, identity) >= 0;
	}

	public boolean contains(T value, boolean identity) {
		return g(value, identity);
	}

	public T n(int index) {
		if (index >= f)
			throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + f);
		beforeModify();
		T value = e[index];
		int last = f - 1;
		if (ordered)
			System.arraycopy(e, index + 1, e, index, last - index);
		else
			e[index] = e[last];
		e[last] = null;
		setCount(last);
		return value;
	}

	public T removeIndex(int index) {
		return n(index);
	}

	public boolean p(T value, boolean identity) {
		int index = indexOf(value, identity);
		if (index < 0)
			return false;
		n(index);
		return true;
	}

	public boolean removeValue(T value, boolean identity) {
		return p(value, identity);
	}

	/** Removes the items from start to end, both inclusive. */
	public void o(int start, int end) {
		if (end >= f)
			throw new IndexOutOfBoundsException("end can't be >= size: " + end + " >= " + f);
		if (start > end)
			throw new IndexOutOfBoundsException("start can't be > end: " + start + " > " + end);
		beforeModify();
		int count = end - start + 1, last = f - count;
		if (ordered)
			System.arraycopy(e, start + count, e, start, f - (start + count));
		else {
			int tail = Math.max(last, end + 1);
			System.arraycopy(e, tail, e, start, f - tail);
		}
		for (int i = last; i < f; i++)
			e[i] = null;
		setCount(last);
	}

	public T pop() {
		if (f == 0)
			throw new IllegalStateException("Array is empty.");
		beforeModify();
		T value = e[f - 1];
		e[f - 1] = null;
		setCount(f - 1);
		return value;
	}

	public T peek() {
		if (f == 0)
			throw new IllegalStateException("Array is empty.");
		return e[f - 1];
	}

	public T first() {
		if (f == 0)
			throw new IllegalStateException("Array is empty.");
		return e[0];
	}

	public boolean isEmpty() {
		return f == 0;
	}

	public void clear() {
		beforeModify();
		java.util.Arrays.fill(e, 0, Math.min(Math.max(f, size), e.length), null);
		setCount(0);
	}

	/** Sorts by the elements' natural order (they are Comparable). */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void t() {
		beforeModify();
		java.util.Arrays.sort((Object[]) e, 0, f, (Comparator) Comparator.naturalOrder());
	}

	public void sort() {
		t();
	}

	public void sort(Comparator<? super T> comparator) {
		beforeModify();
		java.util.Arrays.sort(e, 0, f, comparator);
	}

	public void r() {
		beforeModify();
		for (int i = 0, j = f - 1; i < j; i++, j--) {
			T tmp = e[i];
			e[i] = e[j];
			e[j] = tmp;
		}
	}

	public void reverse() {
		r();
	}

	@SuppressWarnings("unchecked")
	public <V> V[] u(Class<V> type) {
		V[] result = (V[]) java.lang.reflect.Array.newInstance(type, f);
		System.arraycopy(e, 0, result, 0, f);
		return result;
	}

	public <V> V[] toArray(Class<V> type) {
		return u(type);
	}

	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			int index;
			boolean removable;

			@Override
			public boolean hasNext() {
				return index < f;
			}

			@Override
			public T next() {
				if (index >= f)
					throw new NoSuchElementException(String.valueOf(index));
				removable = true;
				return e[index++];
			}

			@Override
			public void remove() {
				if (!removable)
					throw new IllegalStateException();
				removable = false;
				n(--index);
			}
		};
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < f; i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(e[i]);
		}
		return sb.append(']').toString();
	}
}

// Stand-in for libGDX's ObjectSet (com.badlogic.gdx.utils.ObjectSet), under its obfuscated name z1.j0_2.
package z1;

import java.util.Iterator;
import java.util.LinkedHashSet;

public class j0_2<T> implements Iterable<T> {
	private final LinkedHashSet<T> set;
	/** Element count, obfuscated name; {@link #size} is the same value under the real name. */
	public int e;
	public int size;

	public j0_2() {
		set = new LinkedHashSet<>();
	}

	public j0_2(int capacity) {
		set = new LinkedHashSet<>(Math.max(capacity, 1));
	}

	private void count() {
		e = set.size();
		size = e;
	}

	public boolean add(T key) {
		if (key == null)
			throw new IllegalArgumentException("key cannot be null.");
		boolean added = set.add(key);
		count();
		return added;
	}

	@SafeVarargs
	public final void addAll(T... keys) {
		for (T key : keys)
			add(key);
	}

	public boolean contains(T key) {
		return set.contains(key);
	}

	public boolean remove(T key) {
		boolean removed = set.remove(key);
		count();
		return removed;
	}

	public void clear() {
		set.clear();
		count();
	}

	@Override
	public Iterator<T> iterator() {
		Iterator<T> it = set.iterator();
		return new Iterator<T>() {
			public boolean hasNext() {
				return it.hasNext();
			}

			public T next() {
				return it.next();
			}

			public void remove() {
				it.remove();
				count();
			}
		};
	}
}

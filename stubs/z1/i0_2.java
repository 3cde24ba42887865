// Stand-in for libGDX's ObjectMap (com.badlogic.gdx.utils.ObjectMap), under its obfuscated name z1.i0_2.
package z1;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public class i0_2<K, V> implements Iterable<i0_2.Entry<K, V>> {
	private final LinkedHashMap<K, V> map;
	/** Entry count, obfuscated name; {@link #size} is the same value under the real name. */
	public int e;
	public int size;

	public i0_2() {
		map = new LinkedHashMap<>();
	}

	public i0_2(int capacity) {
		map = new LinkedHashMap<>(Math.max(capacity, 1));
	}

	public i0_2(i0_2<? extends K, ? extends V> other) {
		map = new LinkedHashMap<>(other.map);
		count();
	}

	private void count() {
		e = map.size();
		size = e;
	}

	public V j(K key, V value) {
		if (key == null)
			throw new IllegalArgumentException("key cannot be null.");
		V old = map.put(key, value);
		count();
		return old;
	}

	public V put(K key, V value) {
		return j(key, value);
	}

	public V d(K key) {
		return map.get(key);
	}

	public V get(K key) {
		return map.get(key);
	}

	public V get(K key, V defaultValue) {
		return map.containsKey(key) ? map.get(key) : defaultValue;
	}

	public V getOrDefault(K key, V defaultValue) {
		return get(key, defaultValue);
	}

	public boolean containsKey(K key) {
		return map.containsKey(key);
	}

	public V remove(K key) {
		V old = map.remove(key);
		count();
		return old;
	}

	public void clear() {
		map.clear();
		count();
	}

	public void ensureCapacity(int additional) {
	}

	public Values<V> p() {
		return new Values<>(map.values().iterator());
	}

	public Values<V> values() {
		return p();
	}

	public Entries<K, V> entries() {
		return new Entries<>(this);
	}

	@Override
	public Entries<K, V> iterator() {
		return entries();
	}

	@Override
	public String toString() {
		return map.toString();
	}

	public static class Entry<K, V> {
		public K key;
		public V value;

		@Override
		public String toString() {
			return key + "=" + value;
		}
	}

	public static class Entries<K, V> implements Iterable<Entry<K, V>>, Iterator<Entry<K, V>> {
		private final i0_2<K, V> owner;
		private final Iterator<Map.Entry<K, V>> it;

		Entries(i0_2<K, V> owner) {
			this.owner = owner;
			this.it = owner.map.entrySet().iterator();
		}

		@Override
		public boolean hasNext() {
			return it.hasNext();
		}

		@Override
		public Entry<K, V> next() {
			Map.Entry<K, V> next = it.next();
			Entry<K, V> entry = new Entry<>();
			entry.key = next.getKey();
			entry.value = next.getValue();
			return entry;
		}

		@Override
		public void remove() {
			it.remove();
			owner.count();
		}

		@Override
		public Iterator<Entry<K, V>> iterator() {
			return this;
		}
	}

	public static class Values<V> implements Iterable<V>, Iterator<V> {
		private final Iterator<V> it;

		Values(Iterator<V> it) {
			this.it = it;
		}

		@Override
		public boolean hasNext() {
			return it.hasNext();
		}

		@Override
		public V next() {
			if (!it.hasNext())
				throw new NoSuchElementException();
			return it.next();
		}

		@Override
		public Iterator<V> iterator() {
			return this;
		}
	}
}

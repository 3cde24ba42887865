// Stand-in for libGDX's IntMap (com.badlogic.gdx.utils.IntMap): a map with int keys.
package z1;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class IntMap<V> {
	private final LinkedHashMap<Integer, V> map;
	/** Entry count, obfuscated name; {@link #size} is the same value under the real name. */
	public int e;
	public int size;

	public IntMap() {
		map = new LinkedHashMap<>();
	}

	public IntMap(int capacity) {
		map = new LinkedHashMap<>(Math.max(capacity, 1));
	}

	private void count() {
		e = map.size();
		size = e;
	}

	public V h(int key, V value) {
		V old = map.put(key, value);
		count();
		return old;
	}

	public V put(int key, V value) {
		return h(key, value);
	}

	public V get(int key) {
		return map.get(key);
	}

	public boolean containsKey(int key) {
		return map.containsKey(key);
	}

	public V remove(int key) {
		V old = map.remove(key);
		count();
		return old;
	}

	public void clear() {
		map.clear();
		count();
	}

	/** entries() */
	public Entries<V> c() {
		return new Entries<>(this);
	}

	/** keys() */
	public Keys e() {
		return new Keys(map.keySet().iterator());
	}

	public static class Entry<V> {
		/** key */
		public int a;
		/** value */
		public V b;
	}

	public static class Entries<V> implements Iterable<Entry<V>>, Iterator<Entry<V>> {
		private final IntMap<V> owner;
		private final Iterator<Map.Entry<Integer, V>> it;

		Entries(IntMap<V> owner) {
			this.owner = owner;
			this.it = owner.map.entrySet().iterator();
		}

		public boolean hasNext() {
			return it.hasNext();
		}

		public Entry<V> next() {
			Map.Entry<Integer, V> next = it.next();
			Entry<V> entry = new Entry<>();
			entry.a = next.getKey();
			entry.b = next.getValue();
			return entry;
		}

		public void remove() {
			it.remove();
			owner.count();
		}

		public Iterator<Entry<V>> iterator() {
			return this;
		}
	}

	public static class Keys {
		private final Iterator<Integer> it;

		Keys(Iterator<Integer> it) {
			this.it = it;
		}

		public boolean hasNext() {
			return it.hasNext();
		}

		public int next() {
			return it.next();
		}

		/** toArray() */
		public IntArray d() {
			IntArray array = new IntArray();
			while (it.hasNext())
				array.a(it.next());
			return array;
		}
	}
}

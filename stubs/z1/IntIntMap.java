// Stand-in for libGDX's IntIntMap (com.badlogic.gdx.utils.IntIntMap), also used under its obfuscated name z1.w_2.
package z1;

import java.util.HashMap;

public class IntIntMap {
	private final HashMap<Integer, Integer> map;
	public int size;

	public IntIntMap() {
		map = new HashMap<>();
	}

	public IntIntMap(int capacity) {
		map = new HashMap<>(Math.max(capacity, 1));
	}

	public void put(int key, int value) {
		map.put(key, value);
		size = map.size();
	}

	public void h(int key, int value) {
		put(key, value);
	}

	public int get(int key, int defaultValue) {
		Integer value = map.get(key);
		return value == null ? defaultValue : value;
	}

	public int d(int key, int defaultValue) {
		return get(key, defaultValue);
	}

	public boolean containsKey(int key) {
		return map.containsKey(key);
	}

	public void clear() {
		map.clear();
		size = 0;
	}
}

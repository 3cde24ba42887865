// Stand-in for libGDX's Json (com.badlogic.gdx.utils.Json), under its obfuscated name z1.y_2: reads JSON text into plain Java values.
// An object read as a Map becomes a HashMap and an array read as a List an ArrayList; anything read without a type keeps the
// shape libGDX gives it: a nested object stays a JsonValue (a0_2), an array becomes an Array (c_2), a number a Float,
// text a String, true/false a Boolean and null null.
package z1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class y_2 {
	/** fromJson(type, json) */
	@SuppressWarnings("unchecked")
	public <T> T b(Class<T> type, String json) {
		return (T) read(type, new z_2().o(json));
	}

	public <T> T fromJson(Class<T> type, String json) {
		return b(type, json);
	}

	public <T> T parse(Class<T> type, String json) {
		return b(type, json);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private Object read(Class<?> type, a0_2 value) {
		if (value.F())
			return null;
		if (type != null && type != Object.class) {
			if (Map.class.isAssignableFrom(type)) {
				if (!value.I())
					throw new IllegalArgumentException("Expected a JSON object for " + type.getName() + " but found: " + value);
				Map map = type.isInterface() || type == HashMap.class ? new HashMap() : (Map) newInstance(type);
				for (a0_2 child = value.j; child != null; child = child.m)
					map.put(child.i, read(null, child));
				return map;
			}
			if (List.class.isAssignableFrom(type)) {
				if (!value.A())
					throw new IllegalArgumentException("Expected a JSON array for " + type.getName() + " but found: " + value);
				List list = type.isInterface() ? new ArrayList() : (List) newInstance(type);
				for (a0_2 child = value.j; child != null; child = child.m)
					list.add(read(null, child));
				return list;
			}
			if (type == String.class)
				return value.k();
			if (type == a0_2.class)
				return value;
			throw new IllegalArgumentException("Cannot read JSON into " + type.getName());
		}
		if (value.I())
			return value;
		if (value.A()) {
			c_2 array = new c_2();
			for (a0_2 child = value.j; child != null; child = child.m)
				array.b(read(null, child));
			return array;
		}
		if (value.G())
			return value.asFloat();
		if (value.isString())
			return value.k();
		return value.asBoolean();
	}

	private static Object newInstance(Class<?> type) {
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot create " + type.getName(), e);
		}
	}
}

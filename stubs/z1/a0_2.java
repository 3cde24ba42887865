// Stand-in for libGDX's JsonValue (com.badlogic.gdx.utils.JsonValue), under its obfuscated name z1.a0_2: a node of a parsed JSON tree.
package z1;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class a0_2 implements Iterable<a0_2> {
	enum ValueType {
		object, array, stringValue, doubleValue, longValue, booleanValue, nullValue
	}

	private ValueType type;
	private String stringValue;
	private double doubleValue;
	private long longValue;

	/** Name in its parent object (obfuscated {@code i}, real {@code name}). */
	public String i, name;
	/** First child (obfuscated {@code j}, real {@code child}, also read as {@code first}). */
	public a0_2 j, child, first;
	/** Next sibling (obfuscated {@code m}, real {@code next}). */
	public a0_2 m, next;
	/** Child count (obfuscated {@code o}, real {@code size}). */
	public int o, size;

	a0_2(ValueType type) {
		this.type = type;
	}

	a0_2(String value) {
		if (value == null)
			type = ValueType.nullValue;
		else {
			type = ValueType.stringValue;
			stringValue = value;
		}
	}

	/** A number, keeping the text it was read from. */
	a0_2(double value, String text) {
		type = ValueType.doubleValue;
		doubleValue = value;
		longValue = (long) value;
		stringValue = text;
	}

	a0_2(long value, String text) {
		type = ValueType.longValue;
		longValue = value;
		doubleValue = value;
		stringValue = text;
	}

	a0_2(boolean value) {
		type = ValueType.booleanValue;
		longValue = value ? 1 : 0;
	}

	void setName(String name) {
		this.i = name;
		this.name = name;
	}

	/** Appends a child, keeping every alias of the tree fields current. */
	void addChild(a0_2 value) {
		if (j == null) {
			j = child = first = value;
		} else {
			a0_2 last = j;
			while (last.m != null)
				last = last.m;
			last.m = last.next = value;
		}
		o = ++size;
	}

	// ---- type queries

	public boolean I() {
		return type == ValueType.object;
	}

	public boolean isObject() {
		return I();
	}

	public boolean A() {
		return type == ValueType.array;
	}

	public boolean isArray() {
		return A();
	}

	public boolean isContainer() {
		return type == ValueType.object || type == ValueType.array;
	}

	public boolean isString() {
		return type == ValueType.stringValue;
	}

	public boolean G() {
		return type == ValueType.doubleValue || type == ValueType.longValue;
	}

	public boolean isNumber() {
		return G();
	}

	public boolean F() {
		return type == ValueType.nullValue;
	}

	public boolean isNull() {
		return F();
	}

	public boolean isValue() {
		return !isContainer();
	}

	/** True for a value that is not null (callers test it before reading an optional number). */
	public boolean O() {
		return isValue() && !F();
	}

	// ---- own value

	public String k() {
		switch (type) {
		case stringValue:
			return stringValue;
		case doubleValue:
			return stringValue != null ? stringValue : Double.toString(doubleValue);
		case longValue:
			return stringValue != null ? stringValue : Long.toString(longValue);
		case booleanValue:
			return longValue != 0 ? "true" : "false";
		case nullValue:
			return null;
		default:
			throw new IllegalStateException("Value cannot be converted to string: " + type);
		}
	}

	public String asString() {
		return k();
	}

	public double asDouble() {
		switch (type) {
		case stringValue:
			return Double.parseDouble(stringValue);
		case doubleValue:
			return doubleValue;
		case longValue:
			return longValue;
		case booleanValue:
			return longValue;
		default:
			throw new IllegalStateException("Value cannot be converted to a number: " + type);
		}
	}

	public float asFloat() {
		return (float) asDouble();
	}

	public long i() {
		switch (type) {
		case stringValue:
			return Long.parseLong(stringValue.trim());
		case doubleValue:
			return (long) doubleValue;
		case longValue:
		case booleanValue:
			return longValue;
		default:
			throw new IllegalStateException("Value cannot be converted to a number: " + type);
		}
	}

	public long asLong() {
		return i();
	}

	public int g() {
		return (int) i();
	}

	public int asInt() {
		return g();
	}

	public boolean asBoolean() {
		switch (type) {
		case stringValue:
			return stringValue.equalsIgnoreCase("true");
		case doubleValue:
			return doubleValue != 0;
		case longValue:
		case booleanValue:
			return longValue != 0;
		default:
			throw new IllegalStateException("Value cannot be converted to boolean: " + type);
		}
	}

	/** asIntArray */
	public int[] h() {
		if (type != ValueType.array)
			throw new IllegalStateException("Value is not an array: " + type);
		int[] result = new int[o];
		int index = 0;
		for (a0_2 value = j; value != null; value = value.m)
			result[index++] = value.g();
		return result;
	}

	// ---- children

	public a0_2 n(String name) {
		for (a0_2 value = j; value != null; value = value.m) {
			if (name.equals(value.i))
				return value;
		}
		return null;
	}

	public a0_2 get(String name) {
		return n(name);
	}

	public a0_2 getObject(String name) {
		return n(name);
	}

	public a0_2 getChild(String name) {
		return n(name);
	}

	public a0_2 m(int index) {
		a0_2 value = j;
		while (value != null && index > 0) {
			index--;
			value = value.m;
		}
		return value;
	}

	public a0_2 get(int index) {
		return m(index);
	}

	public boolean y(String name) {
		return n(name) != null;
	}

	public boolean has(String name) {
		return y(name);
	}

	public String name() {
		return i;
	}

	/** First child (util.JsonObject's method form). */
	public a0_2 child() {
		return j;
	}

	/** Next sibling (util.JsonObject's method form). */
	public a0_2 next() {
		return m;
	}

	/** Called by readers before they read a node; the tree is complete once parsed, so there is nothing to load. */
	public a0_2 load() {
		return this;
	}

	private a0_2 require(String name) {
		a0_2 value = n(name);
		if (value == null)
			throw new IllegalArgumentException("Named value not found: " + name);
		return value;
	}

	private a0_2 valueOrNull(String name) {
		a0_2 value = n(name);
		return value == null || !value.isValue() || value.F() ? null : value;
	}

	public String w(String name) {
		return require(name).k();
	}

	public String getString(String name) {
		return w(name);
	}

	public String x(String name, String defaultValue) {
		a0_2 value = valueOrNull(name);
		return value == null ? defaultValue : value.k();
	}

	public String getString(String name, String defaultValue) {
		return x(name, defaultValue);
	}

	public String optString(String name, String defaultValue) {
		return x(name, defaultValue);
	}

	public int s(String name) {
		return require(name).g();
	}

	public int getInt(String name) {
		return s(name);
	}

	public int t(String name, int defaultValue) {
		a0_2 value = valueOrNull(name);
		return value == null ? defaultValue : value.g();
	}

	public int getInt(String name, int defaultValue) {
		return t(name, defaultValue);
	}

	public int optInt(String name, int defaultValue) {
		return t(name, defaultValue);
	}

	public long u(String name) {
		return require(name).i();
	}

	public long getLong(String name) {
		return u(name);
	}

	public long v(String name, long defaultValue) {
		a0_2 value = valueOrNull(name);
		return value == null ? defaultValue : value.i();
	}

	public long getLong(String name, long defaultValue) {
		return v(name, defaultValue);
	}

	/** getFloat(name) */
	public float r(String name) {
		return require(name).asFloat();
	}

	public float getFloat(String name) {
		return r(name);
	}

	public boolean o(String name) {
		return require(name).asBoolean();
	}

	public boolean getBoolean(String name) {
		return o(name);
	}

	public boolean p(String name, boolean defaultValue) {
		a0_2 value = valueOrNull(name);
		return value == null ? defaultValue : value.asBoolean();
	}

	public boolean getBoolean(String name, boolean defaultValue) {
		return p(name, defaultValue);
	}

	@Override
	public Iterator<a0_2> iterator() {
		return new Iterator<a0_2>() {
			a0_2 current = j;

			public boolean hasNext() {
				return current != null;
			}

			public a0_2 next() {
				if (current == null)
					throw new NoSuchElementException();
				a0_2 value = current;
				current = current.m;
				return value;
			}
		};
	}

	/** A value prints as its text; an object or array prints as JSON. */
	@Override
	public String toString() {
		if (isValue())
			return i == null ? String.valueOf(k()) : i + ": " + k();
		StringBuilder sb = new StringBuilder();
		if (i != null)
			sb.append(i).append(": ");
		writeJson(sb);
		return sb.toString();
	}

	private void writeJson(StringBuilder sb) {
		switch (type) {
		case object:
			sb.append('{');
			for (a0_2 value = j; value != null; value = value.m) {
				quote(sb, value.i);
				sb.append(':');
				value.writeJson(sb);
				if (value.m != null)
					sb.append(',');
			}
			sb.append('}');
			break;
		case array:
			sb.append('[');
			for (a0_2 value = j; value != null; value = value.m) {
				value.writeJson(sb);
				if (value.m != null)
					sb.append(',');
			}
			sb.append(']');
			break;
		case stringValue:
			quote(sb, stringValue);
			break;
		default:
			sb.append(k());
		}
	}

	private static void quote(StringBuilder sb, String text) {
		sb.append('"');
		for (int c = 0; c < text.length(); c++) {
			char ch = text.charAt(c);
			switch (ch) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				if (ch < 0x20)
					sb.append(String.format("\\u%04x", (int) ch));
				else
					sb.append(ch);
			}
		}
		sb.append('"');
	}
}

// The servers' stand-in: writes the JSON replies (maps, lists, strings, numbers, booleans) and reads the plain JSON values the lobby receives.
package server;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
	private Json() {
	}

	/** A map from alternating keys and values, in order. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
		return m;
	}

	static String write(Object v) {
		StringBuilder sb = new StringBuilder();
		write(sb, v);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object v) {
		if (v == null) {
			sb.append("null");
		} else if (v instanceof Map) {
			sb.append('{');
			Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) v).entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<?, ?> e = it.next();
				quote(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
				if (it.hasNext()) sb.append(',');
			}
			sb.append('}');
		} else if (v instanceof List) {
			sb.append('[');
			List<?> l = (List<?>) v;
			for (int i = 0; i < l.size(); i++) {
				if (i > 0) sb.append(',');
				write(sb, l.get(i));
			}
			sb.append(']');
		} else if (v instanceof Number || v instanceof Boolean || v instanceof Api.Raw) {
			sb.append(v);
		} else {
			quote(sb, String.valueOf(v));
		}
	}

	static String quote(String s) {
		StringBuilder sb = new StringBuilder();
		quote(sb, s);
		return sb.toString();
	}

	private static void quote(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') sb.append('\\').append(c);
			else if (c < ' ') sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		sb.append('"');
	}

	/** Reads a JSON string literal ("..." with escapes); other text is returned as it is. */
	static String unquote(String s) {
		s = s.trim();
		if (s.length() < 2 || s.charAt(0) != '"') return s;
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < s.length() - 1; i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length() - 1) {
				char n = s.charAt(++i);
				if (n == 'u' && i + 4 < s.length()) {
					sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
					i += 4;
				} else sb.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
			} else sb.append(c);
		}
		return sb.toString();
	}
}

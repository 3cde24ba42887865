// Stand-in for libGDX's JsonReader (com.badlogic.gdx.utils.JsonReader), under its obfuscated name z1.z_2: parses JSON text into a JsonValue (a0_2) tree.
// Like libGDX's reader it also takes "minimal" JSON: a value or key that is not quoted is read up to the next delimiter.
package z1;

public class z_2 {
	private String text;
	private int pos;

	/** parse(String) */
	public a0_2 o(String json) {
		text = json;
		pos = 0;
		try {
			skipSpace();
			a0_2 root;
			char c = peek();
			if (c == '{' || c == '[' || c == '"') {
				root = readValue();
				skipSpace();
				if (pos < text.length())
					throw error("Unexpected text after the root value");
			} else {
				// A bare root value runs to the end of the text.
				root = bare(unescape(text.substring(pos).trim()));
				pos = text.length();
			}
			return root;
		} finally {
			text = null;
		}
	}

	public a0_2 parse(String json) {
		return o(json);
	}

	private RuntimeException error(String message) {
		int from = Math.max(0, pos - 20), to = Math.min(text.length(), pos + 20);
		return new IllegalArgumentException("Error parsing JSON: " + message + " at " + pos + " near: " + text.substring(from, to));
	}

	private char peek() {
		if (pos >= text.length())
			throw error("Unexpected end of text");
		return text.charAt(pos);
	}

	private void skipSpace() {
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (Character.isWhitespace(c))
				pos++;
			else if (c == '/' && pos + 1 < text.length() && text.charAt(pos + 1) == '/') {
				while (pos < text.length() && text.charAt(pos) != '\n')
					pos++;
			} else if (c == '/' && pos + 1 < text.length() && text.charAt(pos + 1) == '*') {
				int end = text.indexOf("*/", pos + 2);
				pos = end < 0 ? text.length() : end + 2;
			} else
				break;
		}
	}

	private a0_2 readValue() {
		skipSpace();
		char c = peek();
		if (c == '{')
			return readObject();
		if (c == '[')
			return readArray();
		if (c == '"')
			return new a0_2(readQuoted());
		return bare(readUnquoted(false));
	}

	private a0_2 readObject() {
		a0_2 object = new a0_2(a0_2.ValueType.object);
		pos++;
		while (true) {
			skipSpace();
			char c = peek();
			if (c == '}') {
				pos++;
				return object;
			}
			if (c == ',') {
				pos++;
				continue;
			}
			String name = c == '"' ? readQuoted() : readUnquoted(true);
			skipSpace();
			if (peek() != ':')
				throw error("Expected ':'");
			pos++;
			a0_2 value = readValue();
			value.setName(name);
			object.addChild(value);
		}
	}

	private a0_2 readArray() {
		a0_2 array = new a0_2(a0_2.ValueType.array);
		pos++;
		while (true) {
			skipSpace();
			char c = peek();
			if (c == ']') {
				pos++;
				return array;
			}
			if (c == ',') {
				pos++;
				continue;
			}
			array.addChild(readValue());
		}
	}

	private String readQuoted() {
		int start = ++pos;
		while (true) {
			char c = peek();
			if (c == '\\')
				pos += 2;
			else if (c == '"')
				break;
			else
				pos++;
		}
		String raw = text.substring(start, pos++);
		return unescape(raw);
	}

	/** Reads a value or key that is not quoted, up to a delimiter; escapes in it are decoded. */
	private String readUnquoted(boolean key) {
		int start = pos;
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (c == ',' || c == '}' || c == ']' || c == '\n' || c == '\r' || (key && c == ':'))
				break;
			if (c == '\\')
				pos++;
			pos++;
		}
		String raw = text.substring(start, Math.min(pos, text.length())).trim();
		if (raw.isEmpty())
			throw error("Expected a value");
		return unescape(raw);
	}

	/** Turns unquoted text into a literal, a number or a string. */
	private static a0_2 bare(String token) {
		switch (token) {
		case "true":
			return new a0_2(true);
		case "false":
			return new a0_2(false);
		case "null":
			return new a0_2((String) null);
		}
		if (token.matches("-?\\d+")) {
			try {
				return new a0_2(Long.parseLong(token), token);
			} catch (NumberFormatException e) {
				return new a0_2(Double.parseDouble(token), token);
			}
		}
		if (token.matches("-?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?"))
			return new a0_2(Double.parseDouble(token), token);
		return new a0_2(token);
	}

	private String unescape(String raw) {
		if (raw.indexOf('\\') < 0)
			return raw;
		StringBuilder sb = new StringBuilder(raw.length());
		for (int i = 0; i < raw.length(); i++) {
			char c = raw.charAt(i);
			if (c != '\\' || i + 1 >= raw.length()) {
				sb.append(c);
				continue;
			}
			char e = raw.charAt(++i);
			switch (e) {
			case 'n':
				sb.append('\n');
				break;
			case 'r':
				sb.append('\r');
				break;
			case 't':
				sb.append('\t');
				break;
			case 'b':
				sb.append('\b');
				break;
			case 'f':
				sb.append('\f');
				break;
			case 'u':
				if (i + 4 >= raw.length())
					throw error("Bad unicode escape");
				sb.append((char) Integer.parseInt(raw.substring(i + 1, i + 5), 16));
				i += 4;
				break;
			default:
				sb.append(e);
			}
		}
		return sb.toString();
	}
}

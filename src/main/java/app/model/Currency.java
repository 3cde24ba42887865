/*
 * Immutable currency value whose text fields are never null, since the constructor swaps null for
 * an empty string; symbol maps three codes to single-character signs.
 */
package app.model;

public final class Currency {
    public final int id;
    public final String name, code, prefix, suffix;

    public Currency(int id, String name, String code, String prefix, String suffix) {
        this.id = id;
        this.name = name == null ? "" : name;
        this.code = code == null ? "" : code;
        this.prefix = prefix == null ? "" : prefix;
        this.suffix = suffix == null ? "" : suffix;
    }

    /**
     * Matching ignores case; any other code is returned as stored.
     */
    public String symbol() {
        if ("RUB".equalsIgnoreCase(code))
            return "\u20BD";
        if ("USD".equalsIgnoreCase(code))
            return "$";
        if ("EUR".equalsIgnoreCase(code))
            return "\u20AC";
        return code;
    }
}

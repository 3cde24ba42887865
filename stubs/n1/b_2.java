// Stand-in for libGDX's Color (com.badlogic.gdx.graphics.Color), under its obfuscated name n1.b_2.
package n1;

public class b_2 {
    /** Components: a = red, b = green, c = blue, d = alpha. */
    public float a, b, c, d;

    public static final b_2 e = new b_2(0xFFFFFFFF);      // white
    public static final b_2 f = new b_2(0xC0C0C0FF);      // silver
    public static final b_2 g = new b_2(0x7F7F7FFF);      // grey
    public static final b_2 h = new b_2(0x3F3F3FFF);      // dark text
    public static final b_2 i = new b_2(0x000000FF);      // black
    public static final b_2 m = new b_2(0xDDDDDDFF);      // normal text
    public static final b_2 n = new b_2(0xC0C0C0FF);      // rank 2
    public static final b_2 t = new b_2(0x00FF00FF);      // green
    public static final b_2 v = new b_2(0xBFBFBFFF);      // hint text
    public static final b_2 w = new b_2(0x7FFF00FF);      // smaller cell (yellow-green)
    public static final b_2 x = new b_2(0x999999FF);      // muted text
    public static final b_2 y = new b_2(0xFFFF00FF);      // similar size / badge outline
    public static final b_2 z = new b_2(0xFFD700FF);      // gold
    public static final b_2 A = new b_2(0xFFA500FF);      // attention
    public static final b_2 B = new b_2(0xFF7F50FF);      // bigger cell
    public static final b_2 C = new b_2(0xCD7F32FF);      // rank 3 (bronze)
    public static final b_2 E = new b_2(0xFFD700FF);      // big titles
    public static final b_2 F = new b_2(0xFF3B30FF);      // highlight / danger
    public static final b_2 L = new b_2(0x00FFFFFF);      // cyan

    public static final b_2 WHITE = e;
    public static final b_2 TEXT = e;
    public static final b_2 TEXT_COLOR = e;
    public static final b_2 ACCENT = e;
    public static final b_2 GRAY = g;
    public static final b_2 BLACK = i;
    public static final b_2 MUTED_COLOR = x;
    public static final b_2 HIGHLIGHT = F;
    public static final b_2 DANGER = F;
    public static final b_2 GOLD = z;
    public static final b_2 LIGHT = f;
    public static final b_2 TRANSPARENT = new b_2(0x00000000);
    public static final b_2 DARK = new b_2(0x000000A0);
    public static final b_2 OVERLAY = new b_2(0x000000B3);
    public static final b_2 DIM_COLOR = new b_2(0xFFFFFF80);
    public static final b_2 GLOW = new b_2(0xFFFFFFFF);
    public static final b_2 GLOW_TINT = new b_2(0xFFFFFF99);
    public static final b_2 BLOB = new b_2(0xFFFFFFFF);
    public static final b_2 OUTLINE = new b_2(0x000000FF);
    public static final b_2 OUTLINE_THICK = new b_2(0x000000FF);
    public static final b_2 BACK_LABEL = new b_2(0xBFBFBFFF);
    public static final b_2 TITLE_HIGHLIGHT = z;
    public static final b_2 PLUM = new b_2(0xDDA0DDFF);
    public static final b_2 NICK_FIELD_COLOR = e;
    public static final b_2 PASSWORD_FIELD_COLOR = f;

    public b_2() {
    }

    public b_2(int rgba8888) {
        a = ((rgba8888 >>> 24) & 0xff) / 255f;
        b = ((rgba8888 >>> 16) & 0xff) / 255f;
        c = ((rgba8888 >>> 8) & 0xff) / 255f;
        d = (rgba8888 & 0xff) / 255f;
    }

    public b_2(float r, float g, float b, float a) {
        i(r, g, b, a);
    }

    public b_2(b_2 other) {
        k(other);
    }

    /** set(r, g, b, a) */
    public b_2 i(float r, float g, float b, float a) {
        this.a = r;
        this.b = g;
        this.c = b;
        this.d = a;
        return clamp();
    }

    public b_2 set(float r, float g, float b, float a) {
        return i(r, g, b, a);
    }

    /** set(Color) */
    public b_2 k(b_2 other) {
        a = other.a;
        b = other.b;
        c = other.c;
        d = other.d;
        return this;
    }

    /** lerp(target, t) */
    public b_2 d(b_2 target, float t) {
        a += t * (target.a - a);
        b += t * (target.b - b);
        c += t * (target.c - c);
        d += t * (target.d - d);
        return clamp();
    }

    public b_2 lerp(b_2 target, float t) {
        return d(target, t);
    }

    /** cpy() */
    public b_2 c() {
        return new b_2(this);
    }

    public b_2 cpy() {
        return c();
    }

    private b_2 clamp() {
        a = Math.max(0f, Math.min(1f, a));
        b = Math.max(0f, Math.min(1f, b));
        c = Math.max(0f, Math.min(1f, c));
        d = Math.max(0f, Math.min(1f, d));
        return this;
    }

    /** rgba8888(r, g, b, a) */
    public static int f(float r, float g, float b, float a) {
        return ((int) (r * 255) << 24) | ((int) (g * 255) << 16) | ((int) (b * 255) << 8) | (int) (a * 255);
    }

    /** Packed ABGR bits, as libGDX's toIntBits. */
    public static int toIntBits(b_2 color) {
        return ((int) (255 * color.d) << 24) | ((int) (255 * color.c) << 16) | ((int) (255 * color.b) << 8) | (int) (255 * color.a);
    }

    /** Parses RRGGBB or RRGGBBAA, with or without a leading '#'. */
    public static b_2 valueOf(String hex) {
        hex = hex.charAt(0) == '#' ? hex.substring(1) : hex;
        int r = Integer.parseInt(hex.substring(0, 2), 16);
        int g = Integer.parseInt(hex.substring(2, 4), 16);
        int b = Integer.parseInt(hex.substring(4, 6), 16);
        int a = hex.length() != 8 ? 255 : Integer.parseInt(hex.substring(6, 8), 16);
        return new b_2(r / 255f, g / 255f, b / 255f, a / 255f);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof b_2 && f(a, b, c, d) == f(((b_2) o).a, ((b_2) o).b, ((b_2) o).c, ((b_2) o).d);
    }

    @Override
    public int hashCode() {
        return f(a, b, c, d);
    }

    /** Hex RRGGBBAA. */
    @Override
    public String toString() {
        String value = Integer.toHexString(f(a, b, c, d));
        while (value.length() < 8) value = "0" + value;
        return value;
    }
}

// Stand-in for libGDX's GlyphLayout (com.badlogic.gdx.graphics.g2d.GlyphLayout), under o1.GlyphLayout: lines, width and height from the font's fixed advance.
package o1;

import java.util.ArrayList;
import java.util.List;
import n1.b_2;

public class GlyphLayout {
    /** width (also under its obfuscated name d) */
    public float width, d;
    /** height (also under its obfuscated name e) */
    public float height, e;
    /** The laid-out lines (markup removed) and each one's x offset from the alignment. */
    final List<String> lines = new ArrayList<>();
    final List<Float> lineX = new ArrayList<>();

    public GlyphLayout() {
    }

    public GlyphLayout(BitmapFont font, CharSequence text, b_2 color, float targetWidth, int halign, boolean wrap) {
        layout(font, text, 0, text.length(), color, targetWidth, halign, wrap, null);
    }

    public void setText(BitmapFont font, CharSequence text) {
        layout(font, text, 0, text.length(), font.getColor(), 0, BitmapFont.Align.LEFT, false, null);
    }

    /** setText(font, text) */
    public void h(BitmapFont font, CharSequence text) {
        setText(font, text);
    }

    void layout(BitmapFont font, CharSequence text, int start, int end, b_2 color, float targetWidth, int halign, boolean wrap, String truncate) {
        BitmapFont.BitmapFontData data = font.getData();
        lines.clear();
        lineX.clear();
        String plain = data.u ? stripMarkup(text.subSequence(start, end)) : text.subSequence(start, end).toString();
        for (String paragraph : plain.split("\n", -1)) {
            if (wrap && targetWidth > 0) wrapInto(data, paragraph, targetWidth);
            else lines.add(paragraph);
        }
        if (truncate != null && targetWidth > 0) {
            for (int i = 0; i < lines.size(); i++) lines.set(i, truncate(data, lines.get(i), targetWidth, truncate));
        }
        float max = 0;
        for (String line : lines) max = Math.max(max, measure(data, line));
        for (String line : lines) {
            float w = measure(data, line);
            float offset = 0;
            if ((halign & BitmapFont.Align.LEFT) == 0) {
                offset = (halign & BitmapFont.Align.RIGHT) != 0 ? targetWidth - w : (targetWidth - w) / 2;
            }
            lineX.add(offset);
        }
        width = d = max;
        height = e = lines.isEmpty() ? 0 : data.capHeight + (lines.size() - 1) * data.lineHeight;
    }

    static float measure(BitmapFont.BitmapFontData data, String line) {
        float w = 0;
        for (int i = 0; i < line.length(); i++) w += data.advance(line.charAt(i));
        return w;
    }

    private void wrapInto(BitmapFont.BitmapFontData data, String paragraph, float targetWidth) {
        String line = "";
        for (String word : paragraph.split(" ", -1)) {
            String candidate = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && measure(data, candidate) > targetWidth) {
                lines.add(line);
                line = word;
            } else {
                line = candidate;
            }
        }
        lines.add(line);
    }

    private static String truncate(BitmapFont.BitmapFontData data, String line, float targetWidth, String ellipsis) {
        if (measure(data, line) <= targetWidth) return line;
        float room = targetWidth - measure(data, ellipsis);
        int n = 0;
        float w = 0;
        while (n < line.length() && w + data.advance(line.charAt(n)) <= room) w += data.advance(line.charAt(n++));
        return line.substring(0, n) + ellipsis;
    }

    /** Removes colour markup: "[[" is a literal '[', "[]" and "[NAME]"/"[#hex]" are tags. */
    static String stripMarkup(CharSequence text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '[' && i + 1 < text.length()) {
                if (text.charAt(i + 1) == '[') {
                    out.append('[');
                    i++;
                    continue;
                }
                int close = text.toString().indexOf(']', i + 1);
                if (close > 0 && isTag(text.subSequence(i + 1, close))) {
                    i = close;
                    continue;
                }
            }
            out.append(ch);
        }
        return out.toString();
    }

    private static boolean isTag(CharSequence tag) {
        if (tag.length() == 0) return true;
        if (tag.charAt(0) == '#') return tag.toString().matches("#[0-9a-fA-F]{6}([0-9a-fA-F]{2})?");
        return n1.NamedColors.get(tag.toString()) != null;
    }
}

/*
 * Turns strings that contain Arabic into left-to-right visual order so a renderer that draws
 * characters left to right displays them correctly. Characters are classed by Unicode block into
 * right-to-left or neutral, and text is split into whitespace words or space/non-space tokens.
 * These are written from last to first, runs of non-Arabic words keep their internal order, and
 * right-to-left runs go through ShaperFactory.getInstance().shape. formatName, reorderListItem and
 * the label handling in formatLine all funnel into reorderArabic, the only method that reads the
 * shared enabled flag.
 */
package app.arabic;

import java.util.ArrayList;

public abstract class ArabicTextUtils {

    /**
     * Callback that wrapLines and wrapWords use to measure a substring, in the same units as
     * maxWidth.
     */
    public interface WidthMeasure {
        float measure(String text);
    }

    /**
     * Volatile so a value set by setEnabled on one thread is seen on others; when false,
     * reorderArabic returns its input unchanged, but formatLine's own reversal and reorderLines
     * ignore it.
     */
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        ArabicTextUtils.enabled = enabled;
    }

    /**
     * Keeps a leading label (up to a word ending in ',' or ':' among the first eight words)
     * in its own order and reverses the rest of the line for right-to-left display.
     */
    public static String formatLine(String line) {
        String[] words = line.split("\\s+");
        int rIndex = -1;
        for (int i = 0; i < words.length && i < 8; i++) {
            if (endsWithColonOrComma(words[i])) {
                rIndex = i;
                break;
            }
        }
        // arabicIdx ends at the first word holding an Arabic letter, or at words.length if there
        // is none.
        int arabicIdx = 0;
        while (arabicIdx < words.length && !containsArabic(words[arabicIdx])) {
            arabicIdx++;
        }
        int reorderStart = arabicIdx;
        // The label only moves the start when it ends at or after the first Arabic word: for
        // ["Score:", "12", Arabic] rIndex 0 and arabicIdx 2, so reordering starts at word 2.
        if (rIndex >= 0 && rIndex + 1 > arabicIdx) {
            reorderStart = rIndex + 1;
        }
        // With no Arabic word and no later label, the line comes back exactly as given, spacing
        // included.
        if (reorderStart >= words.length) {
            return line;
        }
        // A prefix is kept only if it ends in ',' or ':' or contains a letter; for "12 " followed
        // by Arabic, the bare number is folded back into the reversed part by resetting the start
        // to 0.
        if (reorderStart > 0) {
            String prev = words[reorderStart - 1];
            boolean preserve = endsWithColonOrComma(prev);
            for (int i = 0; !preserve && i < reorderStart; i++) {
                if (hasLetter(words[i])) {
                    preserve = true;
                }
            }
            if (!preserve) {
                reorderStart = 0;
            }
        }
        StringBuilder out = new StringBuilder();
        if (reorderStart > 0) {
            StringBuilder prefix = new StringBuilder();
            for (int i = 0; i < reorderStart; i++) {
                if (i > 0) {
                    prefix.append(' ');
                }
                prefix.append(words[i]);
            }
            // The prefix is rejoined with single spaces; fixPunctuation reorders any Arabic in it
            // while keeping its trailing ',' or ':' last.
            out.append(fixPunctuation(prefix.toString())).append(' ');
        }
        // With arabicAware false, Arabic words go through reverseRuns whole, so their edge symbols
        // move with them.
        appendReversedWords(out, words, reorderStart, words.length, false);
        // trim drops the space appended after the last word.
        return out.toString().trim();
    }

    /**
     * Splits the line into maximal same-direction runs from computeRtlMask and writes them last to
     * first. RTL runs are shaped, neutral runs with a letter or digit are kept as they are, and
     * symbol-only runs are reversed with brackets mirrored.
     */
    static String reorderSegments(String line) {
        boolean[] rtl = computeRtlMask(line);
        StringBuilder sb = new StringBuilder();
        int runEnd = line.length();
        while (runEnd > 0) {
            boolean runIsRtl = rtl[runEnd - 1];
            int runStart = runEnd;
            while (runStart > 0
                    && rtl[runStart - 1] == runIsRtl) {
                runStart--;
            }
            String run = line.substring(runStart, runEnd);
            if (runIsRtl) {
                sb.append(ShaperFactory.getInstance().shape(run));
            } else if (hasLetterOrDigit(run)) {
                sb.append(run);
            } else {
                sb.append(reverse(run));
            }
            runEnd = runStart;
        }
        return sb.toString();
    }

    /**
     * Each '\n'-separated line is reordered on its own and the newlines are put back, so a
     * trailing newline yields an empty last line and the line count is kept.
     */
    public static String reorderLines(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        int from = 0;
        while (true) {
            int nl = text.indexOf('\n', from);
            String line = nl < 0 ? text.substring(from) : text.substring(from, nl);
            reorderLine(sb, line);
            if (nl < 0) {
                break;
            }
            sb.append('\n');
            from = nl + 1;
        }
        return sb.toString();
    }

    /**
     * For "Name:" the result is reorderArabic("Name") + ":", so the separator stays at the end.
     */
    private static String fixPunctuation(String part) {
        if (part.endsWith(",") || part.endsWith(":")) {
            return reorderArabic(part.substring(0, part.length() - 1)) + part.charAt(part.length() - 1);
        }
        return reorderArabic(part);
    }

    /**
     * Keeps the overall word order but reverses each maximal group of consecutive Arabic words and
     * shapes their RTL runs in place: A1 A2 x A3 becomes A2 A1 x A3. Every word is followed by a
     * space that the caller trims.
     */
    private static void appendWordsRtl(StringBuilder sb, String[] words, int start, int end) {
        int i = start;
        while (i < end) {
            if (containsArabic(words[i])) {
                int j = i;
                while (j + 1 < end && containsArabic(words[j + 1])) {
                    j++;
                }
                for (int k = j; k >= i; k--) {
                    sb.append(shapeRuns(words[k])).append(' ');
                }
                i = j + 1;
            } else {
                sb.append(words[i]).append(' ');
                i++;
            }
        }
    }

    /**
     * Walks from to-1 down to from. Arabic words are emitted one at a time, and Arabic-digit words
     * are copied unchanged. Other words are gathered into maximal runs that keep their order, so
     * [A, hello, world, B] yields B' hello world A'. arabicAware picks reverseCore, which leaves
     * edge symbols in place, over reverseRuns.
     */
    private static void appendReversedWords(StringBuilder out, String[] words, int from, int to,
                                            boolean arabicAware) {
        int i = to - 1;
        while (i >= from) {
            if (containsArabic(words[i])) {
                out.append(arabicAware ? reverseCore(words[i]) : reverseRuns(words[i]))
                        .append(' ');
                i--;
            } else if (isArabicDigits(words[i])) {
                out.append(words[i]).append(' ');
                i--;
            } else {
                // consecutive non-Arabic words keep their left-to-right order
                int runStart = i;
                while (runStart - 1 >= from) {
                    String prev = words[runStart - 1];
                    if (containsArabic(prev) || isArabicDigits(prev)) {
                        break;
                    }
                    runStart--;
                }
                for (int k = runStart; k <= i; k++) {
                    out.append(words[k]).append(' ');
                }
                i = runStart - 1;
            }
        }
    }

    /**
     * Callers pass only blocks holding a letter or digit, which both scanning loops rely on to
     * stop. Trailing symbols move to the front and leading ones to the back, each reversed and
     * mirrored: "(abc)." becomes ".(abc)".
     */
    private static void appendWithEdgePunctuation(StringBuilder out, String word) {
        int lead = 0;
        while (!Character.isLetterOrDigit(word.charAt(lead))) {
            lead++;
        }
        int tail = word.length();
        while (!Character.isLetterOrDigit(word.charAt(tail - 1))) {
            tail--;
        }
        out.append(reverse(word.substring(tail)));
        out.append(word, lead, tail);
        out.append(reverse(word.substring(0, lead)));
    }

    /**
     * Text without Arabic is returned whole; otherwise only the Arabic lines measuring wider than
     * maxWidth are wrapped, and the rest are copied.
     */
    public static String wrapLines(String line, float maxWidth, WidthMeasure width) {
        if (!containsArabic(line)) {
            return line;
        }
        StringBuilder wrapped = new StringBuilder(line.length() + 16);
        int wrapFrom = 0;
        while (true) {
            int nl = line.indexOf('\n', wrapFrom);
            String sub = nl < 0 ? line.substring(wrapFrom) : line.substring(wrapFrom, nl);
            if (containsArabic(sub) && width.measure(sub) > maxWidth) {
                wrapWords(wrapped, sub, maxWidth, width);
            } else {
                wrapped.append(sub);
            }
            if (nl < 0) {
                break;
            }
            wrapped.append('\n');
            wrapFrom = nl + 1;
        }
        return wrapped.toString();
    }

    /** Breaks a line into rows filled from the last word backwards, each fitting maxWidth. */
    private static void wrapWords(StringBuilder out, String text, float maxWidth, WidthMeasure width) {
        // Words are separated by at least one space, so a string of n chars holds at most n/2+1
        // words.
        int[] wordStart = new int[text.length() / 2 + 1];
        int[] wordEnd = new int[wordStart.length];
        int words = 0;
        int p = 0;
        while (p < text.length()) {
            while (p < text.length() && text.charAt(p) == ' ') {
                p++;
            }
            int e = p;
            while (e < text.length() && text.charAt(e) != ' ') {
                e++;
            }
            if (e > p) {
                wordStart[words] = p;
                wordEnd[words] = e;
                words++;
            }
            p = e;
        }
        int last = words - 1;
        boolean firstLine = true;
        // Each row grows leftwards from the last unplaced word while the original substring,
        // spaces included, still fits. With w0 w1 w2, where "w1 w2" fits but all three do not, the
        // rows are "w1 w2" then "w0"; a single word that is too wide gets a row to itself.
        while (last >= 0) {
            int first = last;
            while (first - 1 >= 0
                    && width.measure(text.substring(wordStart[first - 1], wordEnd[last]))
                            <= maxWidth) {
                first--;
            }
            if (!firstLine) {
                out.append('\n');
            }
            out.append(text, wordStart[first], wordEnd[last]);
            firstLine = false;
            last = first - 1;
        }
    }

    /** Splits the line into alternating space and non-space tokens and emits them in visual order. */
    private static void reorderLine(StringBuilder sb, String line) {
        ArrayList<String> tokens = new ArrayList<>();
        int p = 0;
        while (p < line.length()) {
            int e = p;
            boolean gap = line.charAt(e) == ' ';
            while (e < line.length() && (line.charAt(e) == ' ') == gap) {
                e++;
            }
            tokens.add(line.substring(p, e));
            p = e;
        }
        // Tokens are consumed from the end, so the line is emitted in reverse token order.
        int tail = tokens.size() - 1;
        while (tail >= 0) {
            String t = tokens.get(tail);
            // Space runs and Arabic-digit tokens are copied without change.
            if (t.charAt(0) == ' ' || isArabicDigits(t)) {
                sb.append(t);
                tail--;
                continue;
            }
            if (!containsArabic(t)) {
                // Symbol-only tokens are reversed and mirrored as they are.
                if (!hasLetterOrDigit(t)) {
                    sb.append(reverse(t));
                    tail--;
                    continue;
                }
                int head = tail;
                // Extends the block leftwards over gap+word pairs while the earlier word is
                // neither Arabic nor Arabic digits.
                while (head - 2 >= 0 && tokens.get(head - 1).charAt(0) == ' '
                        && !containsArabic(tokens.get(head - 2))
                        && !isArabicDigits(tokens.get(head - 2))) {
                    head -= 2;
                }
                // Leading symbol-only tokens are left out of the block and handled on their own
                // later; this stops at tail at the latest, since tail holds a letter or digit.
                while (!hasLetterOrDigit(tokens.get(head))) {
                    head += 2;
                }
                StringBuilder block = new StringBuilder();
                for (int i = head; i <= tail; i++) {
                    block.append(tokens.get(i));
                }
                appendWithEdgePunctuation(sb, block.toString());
                tail = head - 1;
                continue;
            }
            // Arabic tokens are split into direction runs, so mixed tokens keep their parts in
            // visual order.
            sb.append(reorderSegments(t));
            tail--;
        }
    }

    /**
     * The state starts false, so leading ignorable characters count as left-to-right; the mask has
     * one entry per char.
     */
    static boolean[] computeRtlMask(String text) {
        boolean[] rtl = new boolean[text.length()];
        boolean state = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // ignorable characters inherit the direction of the preceding character
            if (!isIgnorable(c)) {
                state = isArabicChar(c);
            }
            rtl[i] = state;
        }
        return rtl;
    }

    /**
     * Only the chars isPunctuation accepts are peeled off, so marks such as '.' or '،' stay in the
     * core: "(word)" becomes "(" + reverseRuns("word") + ")".
     */
    static String reverseCore(String word) {
        int start = 0;
        while (start < word.length() && isPunctuation(word.charAt(start))) {
            start++;
        }
        int end = word.length();
        while (end > start && isPunctuation(word.charAt(end - 1))) {
            end--;
        }
        if (start == 0 && end == word.length()) {
            return reverseRuns(word);
        }
        return word.substring(0, start)
                + reverseRuns(word.substring(start, end))
                + word.substring(end);
    }

    /**
     * Shapes the RTL runs but keeps the runs in their original order, unlike reverseRuns.
     */
    static String shapeRuns(String word) {
        boolean[] rtl = computeRtlMask(word);
        StringBuilder sb = new StringBuilder();
        int runStart = 0;
        while (runStart < word.length()) {
            boolean runIsRtl = rtl[runStart];
            int runEnd = runStart;
            while (runEnd < word.length() && rtl[runEnd] == runIsRtl) {
                runEnd++;
            }
            if (runIsRtl) {
                sb.append(ShaperFactory.getInstance().shape(word.substring(runStart, runEnd)));
            } else {
                sb.append(word, runStart, runEnd);
            }
            runStart = runEnd;
        }
        return sb.toString();
    }

    /**
     * Runs come out last to first, but neutral runs are not reversed inside: "abc" followed by an
     * Arabic run gives the shaped run and then "abc".
     */
    static String reverseRuns(String word) {
        boolean[] rtl = computeRtlMask(word);
        StringBuilder sb = new StringBuilder();
        int runEnd = word.length();
        while (runEnd > 0) {
            boolean runIsRtl = rtl[runEnd - 1];
            int runStart = runEnd;
            while (runStart > 0 && rtl[runStart - 1] == runIsRtl) {
                runStart--;
            }
            if (runIsRtl) {
                sb.append(ShaperFactory.getInstance().shape(word.substring(runStart, runEnd)));
            } else {
                sb.append(word, runStart, runEnd);
            }
            runEnd = runStart;
        }
        return sb.toString();
    }

    static boolean hasLetter(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (Character.isLetter(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    static boolean hasLetterOrDigit(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (Character.isLetterOrDigit(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any such letter makes reorderArabic use appendWordsRtl instead of full word reversal.
     */
    static boolean hasNonArabicLetter(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isLetter(c) && !isIgnorable(c) && !isArabicChar(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Text that already holds presentation forms is treated as shaped, and reorderArabic leaves it
     * alone.
     */
    static boolean hasPresentationForms(String text) {
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(i));
            if (block == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A
                    || block == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B) {
                return true;
            }
        }
        return false;
    }

    static boolean endsWithColonOrComma(String s) {
        return s.endsWith(",") || s.endsWith(":");
    }

    /**
     * Digits are excluded, so Arabic-Indic digits in the ARABIC block are neutral here and handled
     * by isArabicDigits.
     */
    static boolean isArabicChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return (block == Character.UnicodeBlock.ARABIC
                || block == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A
                || block == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B)
                && !Character.isDigit(c) && !isIgnorable(c);
    }

    /**
     * True when there is at least one ARABIC-block digit and no other letter or digit; symbols are
     * allowed, ASCII "12" is false, and "" is false.
     */
    static boolean isArabicDigits(String s) {
        boolean any = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c) && Character.UnicodeBlock.of(c) == Character.UnicodeBlock.ARABIC) {
                any = true;
            } else if (Character.isLetterOrDigit(c)) {
                return false;
            }
        }
        return any;
    }

    static boolean containsArabic(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (isArabicChar(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    static boolean isIgnorable(char c) {
        return CharClassifier.isIgnorable(c);
    }

    /**
     * Marks listed in isPunctuationMark are excluded, so they count as part of a word rather than
     * edge symbols.
     */
    static boolean isPunctuation(char c) {
        return !Character.isLetterOrDigit(c) && !isIgnorable(c) && !isPunctuationMark(c);
    }

    static boolean isAllPunctuation(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!isPunctuation(s.charAt(i))) {
                return false;
            }
        }
        // An empty string is not all punctuation.
        return s.length() > 0;
    }

    static boolean isPunctuationMark(char c) {
        return c == '.' || c == ',' || c == '!' || c == '?'
                || c == '\u061F' || c == '\u061B' || c == '\u060C'
                || c == ':' || c == ';' || c == '\u2026' || c == '\u06D4';
    }

    /**
     * Reversed text would otherwise show brackets and guillemets facing the wrong way.
     */
    static char mirrorChar(char c) {
        switch (c) {
            case '(':
                return ')';
            case ')':
                return '(';
            case '<':
                return '>';
            case '>':
                return '<';
            case '[':
                return ']';
            case ']':
                return '[';
            case '{':
                return '}';
            case '}':
                return '{';
            case '\u00AB':
                return '\u00BB';
            case '\u00BB':
                return '\u00AB';
            default:
                return c;
        }
    }

    public static String reorderArabic(String text) {
        if (text == null || !enabled) {
            return text;
        }
        // When there is nothing to do, the untrimmed original is returned.
        String trimmed = text.trim();
        if (trimmed.isEmpty() || !containsArabic(trimmed) || hasPresentationForms(trimmed)) {
            return text;
        }
        String[] words = trimmed.split("\\s+");
        int start = 0;
        int end = words.length - 1;
        // Leading and trailing symbol-only words stay at the ends; end > start keeps at least one
        // word in the middle.
        while (start <= end && isAllPunctuation(words[start])) {
            start++;
        }
        while (end > start && isAllPunctuation(words[end])) {
            end--;
        }
        // Reached only when every word is symbol-only.
        if (start > end) {
            return text;
        }
        // The scan stops at the first word with a non-Arabic letter.
        boolean hasMixedWords = false;
        for (int i = start; i <= end && !hasMixedWords; i++) {
            hasMixedWords = hasNonArabicLetter(words[i]);
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < start; i++) {
            result.append(words[i]).append(' ');
        }
        StringBuilder middle = new StringBuilder();
        if (hasMixedWords) {
            appendWordsRtl(middle, words, start, end + 1);
        } else {
            appendReversedWords(middle, words, start, end + 1, true);
        }
        // Splitting and rejoining collapses inner whitespace to single spaces.
        result.append(middle.toString().trim());
        for (int i = end + 1; i < words.length; i++) {
            result.append(' ').append(words[i]);
        }
        return result.toString();
    }

    static String reverse(String str) {
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = str.length() - 1; i >= 0; i--) {
            sb.append(mirrorChar(str.charAt(i)));
        }
        return sb.toString();
    }

    /** A player name in display order. */
    public static String formatName(String name) {
        return reorderArabic(name);
    }

    /** Keeps a leading "N. " list number in place and reorders the rest. */
    public static String reorderListItem(String text) {
        // A null input returns null.
        if (text == null) {
            return null;
        }
        int i = 0;
        while (i < text.length() && text.charAt(i) >= '0' && text.charAt(i) <= '9') {
            i++;
        }
        // The number is kept only when digits are followed by '.': "12. name" keeps "12. " and
        // reorders "name", while "12 name" is reordered whole.
        if (i == 0 || i >= text.length() || text.charAt(i) != '.') {
            return reorderArabic(text);
        }
        i++;
        // Spaces after the dot stay in the kept prefix.
        while (i < text.length() && text.charAt(i) == ' ') {
            i++;
        }
        return text.substring(0, i) + reorderArabic(text.substring(i));
    }
}

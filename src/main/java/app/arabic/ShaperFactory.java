package app.arabic;

/**
 * Arabic contextual shaping for a left-to-right renderer: each letter of a right-to-left run
 * becomes its isolated, final, initial or medial presentation form (lam-alef as one ligature),
 * and the run is returned in visual order.
 */
final class ShaperFactory {

    private static final ShaperFactory INSTANCE = new ShaperFactory();

    // letter, isolated, final, initial, medial (0: the letter does not join to the next one)
    private static final char[][] FORMS = {
            {'\u0621', '\uFE80', 0, 0, 0},
            {'\u0622', '\uFE81', '\uFE82', 0, 0},
            {'\u0623', '\uFE83', '\uFE84', 0, 0},
            {'\u0624', '\uFE85', '\uFE86', 0, 0},
            {'\u0625', '\uFE87', '\uFE88', 0, 0},
            {'\u0626', '\uFE89', '\uFE8A', '\uFE8B', '\uFE8C'},
            {'\u0627', '\uFE8D', '\uFE8E', 0, 0},
            {'\u0628', '\uFE8F', '\uFE90', '\uFE91', '\uFE92'},
            {'\u0629', '\uFE93', '\uFE94', 0, 0},
            {'\u062A', '\uFE95', '\uFE96', '\uFE97', '\uFE98'},
            {'\u062B', '\uFE99', '\uFE9A', '\uFE9B', '\uFE9C'},
            {'\u062C', '\uFE9D', '\uFE9E', '\uFE9F', '\uFEA0'},
            {'\u062D', '\uFEA1', '\uFEA2', '\uFEA3', '\uFEA4'},
            {'\u062E', '\uFEA5', '\uFEA6', '\uFEA7', '\uFEA8'},
            {'\u062F', '\uFEA9', '\uFEAA', 0, 0},
            {'\u0630', '\uFEAB', '\uFEAC', 0, 0},
            {'\u0631', '\uFEAD', '\uFEAE', 0, 0},
            {'\u0632', '\uFEAF', '\uFEB0', 0, 0},
            {'\u0633', '\uFEB1', '\uFEB2', '\uFEB3', '\uFEB4'},
            {'\u0634', '\uFEB5', '\uFEB6', '\uFEB7', '\uFEB8'},
            {'\u0635', '\uFEB9', '\uFEBA', '\uFEBB', '\uFEBC'},
            {'\u0636', '\uFEBD', '\uFEBE', '\uFEBF', '\uFEC0'},
            {'\u0637', '\uFEC1', '\uFEC2', '\uFEC3', '\uFEC4'},
            {'\u0638', '\uFEC5', '\uFEC6', '\uFEC7', '\uFEC8'},
            {'\u0639', '\uFEC9', '\uFECA', '\uFECB', '\uFECC'},
            {'\u063A', '\uFECD', '\uFECE', '\uFECF', '\uFED0'},
            {'\u0640', '\u0640', '\u0640', '\u0640', '\u0640'},
            {'\u0641', '\uFED1', '\uFED2', '\uFED3', '\uFED4'},
            {'\u0642', '\uFED5', '\uFED6', '\uFED7', '\uFED8'},
            {'\u0643', '\uFED9', '\uFEDA', '\uFEDB', '\uFEDC'},
            {'\u0644', '\uFEDD', '\uFEDE', '\uFEDF', '\uFEE0'},
            {'\u0645', '\uFEE1', '\uFEE2', '\uFEE3', '\uFEE4'},
            {'\u0646', '\uFEE5', '\uFEE6', '\uFEE7', '\uFEE8'},
            {'\u0647', '\uFEE9', '\uFEEA', '\uFEEB', '\uFEEC'},
            {'\u0648', '\uFEED', '\uFEEE', 0, 0},
            {'\u0649', '\uFEEF', '\uFEF0', 0, 0},
            {'\u064A', '\uFEF1', '\uFEF2', '\uFEF3', '\uFEF4'},
            {'\u067E', '\uFB56', '\uFB57', '\uFB58', '\uFB59'},
            {'\u0686', '\uFB7A', '\uFB7B', '\uFB7C', '\uFB7D'},
            {'\u0698', '\uFB8A', '\uFB8B', 0, 0},
            {'\u06A9', '\uFB8E', '\uFB8F', '\uFB90', '\uFB91'},
            {'\u06AF', '\uFB92', '\uFB93', '\uFB94', '\uFB95'},
            {'\u06CC', '\uFBFC', '\uFBFD', '\uFBFE', '\uFBFF'},
    };

    // alef after lam: alef, isolated ligature, final ligature
    private static final char[][] LAM_ALEF = {
            {'\u0622', '\uFEF5', '\uFEF6'},
            {'\u0623', '\uFEF7', '\uFEF8'},
            {'\u0625', '\uFEF9', '\uFEFA'},
            {'\u0627', '\uFEFB', '\uFEFC'},
    };

    static ShaperFactory getInstance() {
        return INSTANCE;
    }

    private static char[] forms(char c) {
        for (char[] f : FORMS) {
            if (f[0] == c) {
                return f;
            }
        }
        return null;
    }

    private static boolean joinsNext(char c) {
        char[] f = forms(c);
        return f != null && f[3] != 0;
    }

    private static boolean joinsPrevious(char c) {
        char[] f = forms(c);
        return f != null && f[2] != 0;
    }

    /** Index of the next letter after i that is not ignorable, or -1 if none follows or a zero-width non-joiner comes first. */
    private static int next(String s, int i) {
        for (int j = i + 1; j < s.length(); j++) {
            if (s.charAt(j) == '\u200C') {
                return -1;
            }
            if (!CharClassifier.isIgnorable(s.charAt(j))) {
                return j;
            }
        }
        return -1;
    }

    String shape(String text) {
        StringBuilder shaped = new StringBuilder(text.length());
        // start of each letter with its marks in the shaped text, to reverse whole clusters
        java.util.ArrayList<Integer> clusters = new java.util.ArrayList<>();
        boolean previousJoins = false;
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (CharClassifier.isIgnorable(c)) {
                if (clusters.isEmpty()) {
                    clusters.add(shaped.length());
                }
                shaped.append(c);
                i++;
                continue;
            }
            clusters.add(shaped.length());
            char[] f = forms(c);
            int n = next(text, i);
            char following = n < 0 ? 0 : text.charAt(n);
            if (c == '\u0644' && n >= 0) {
                char[] ligature = null;
                for (char[] la : LAM_ALEF) {
                    if (la[0] == following) {
                        ligature = la;
                    }
                }
                if (ligature != null) {
                    shaped.append(previousJoins ? ligature[2] : ligature[1]);
                    // the marks between lam and alef stay with the ligature
                    shaped.append(text, i + 1, n);
                    previousJoins = false;
                    i = n + 1;
                    continue;
                }
            }
            if (f == null) {
                shaped.append(c);
                previousJoins = false;
            } else {
                boolean toNext = joinsNext(c) && n >= 0 && joinsPrevious(following);
                boolean fromPrevious = previousJoins && f[2] != 0;
                char form = fromPrevious ? (toNext ? f[4] : f[2]) : (toNext ? f[3] : f[1]);
                shaped.append(form);
                previousJoins = toNext;
            }
            i++;
        }
        StringBuilder visual = new StringBuilder(shaped.length());
        for (int k = clusters.size() - 1; k >= 0; k--) {
            int end = k + 1 < clusters.size() ? clusters.get(k + 1) : shaped.length();
            visual.append(shaped, clusters.get(k), end);
        }
        return visual.toString();
    }
}

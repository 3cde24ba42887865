package app.arabic;

/**
 * Characters that have no direction of their own: combining marks (Arabic harakat) and
 * format characters such as the zero-width joiners and direction marks.
 */
final class CharClassifier {

    private CharClassifier() {
    }

    static boolean isIgnorable(char c) {
        int type = Character.getType(c);
        return type == Character.NON_SPACING_MARK
                || type == Character.ENCLOSING_MARK
                || type == Character.FORMAT;
    }
}

// Stand-in for the Kotlin runtime's StringsKt (kotlin.text.StringsKt), under the name o4.Strings.
package o4;

public final class Strings {
    private Strings() {}

    /**
     * substringAfterLast(delimiter, missingDelimiterValue) in its $default form: with bit 2 of {@code mask}
     * set, a missing delimiter gives the whole string.
     */
    public static String substringAfterLast(String s, String delimiter, String missingDelimiterValue, int mask, Object marker) {
        if ((mask & 2) != 0) {
            missingDelimiterValue = s;
        }
        int index = s.lastIndexOf(delimiter);
        return index == -1 ? missingDelimiterValue : s.substring(index + delimiter.length());
    }
}

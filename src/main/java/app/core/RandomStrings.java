/*
 * Builds a random string of the given length from a fixed set of letters and digits using
 * Math.random; a length of zero returns the empty string.
 */
package app.core;

public abstract class RandomStrings {
    public static String randomAlphanumeric(final int length) {
        if (length == 0) {
            return "";
        }

        final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvxyz";
        final StringBuilder builder = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt((int) (chars.length() * Math.random())));
        }

        return builder.toString();
    }
}

// Stand-in for the Kotlin runtime's Intrinsics (kotlin.jvm.internal.Intrinsics), under the name i4.Checks.
package i4;

public final class Checks {
    private Checks() {}

    /** checkNotNullParameter: a parameter declared non-null is null. */
    public static void requireParam(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    /** checkNotNullExpressionValue: a Java call returned null where a non-null value was expected. */
    public static void requireValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}

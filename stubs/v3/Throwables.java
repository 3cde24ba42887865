// Stand-in for the Kotlin runtime's ExceptionsKt (kotlin.ExceptionsKt), under the name v3.Throwables.
package v3;

public final class Throwables {
    private Throwables() {}

    /** Adds {@code exception} to the suppressed exceptions of {@code target}, unless they are the same. */
    public static void addSuppressed(Throwable target, Throwable exception) {
        if (target != exception) {
            target.addSuppressed(exception);
        }
    }
}

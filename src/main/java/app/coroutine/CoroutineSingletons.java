/*
 * Three marker constants; COROUTINE_SUSPENDED is the one that coroutineSuspended() returns.
 */
package app.coroutine;

public enum CoroutineSingletons {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    private static final b4.a_2 entries = b4.b_2.a(values());
}

/*
 * Package-private base whose coroutineSuspended() returns the shared COROUTINE_SUSPENDED constant
 * typed as a plain Object.
 */
package app.coroutine;

abstract class CoroutineIntrinsicsBase extends CoroutineBase {
    public static Object coroutineSuspended() {
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}

// Stand-in for the Kotlin runtime's base of kotlin.coroutines.intrinsics.IntrinsicsKt (IntrinsicsKt__IntrinsicsJvmKt), under the name app.coroutine.CoroutineBase (nothing of it is used).
package app.coroutine;

abstract class CoroutineBase {
}

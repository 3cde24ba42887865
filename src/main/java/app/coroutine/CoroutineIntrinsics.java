/*
 * Empty public subclass that makes the package-private base's public static coroutineSuspended()
 * reachable from other packages.
 */
package app.coroutine;

public abstract class CoroutineIntrinsics extends CoroutineIntrinsicsBase { }

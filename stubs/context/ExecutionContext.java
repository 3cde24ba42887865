// Stand-in for kotlinx-coroutines' CoroutineContext (kotlin.coroutines.CoroutineContext), under the name context.ExecutionContext.
package context;

public interface ExecutionContext {
    /** The key an element of a context is found by. */
    final class Key<E> {
    }
}

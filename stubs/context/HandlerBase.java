// Stand-in for the Kotlin runtime's AbstractCoroutineContextElement, under the name context.HandlerBase.
package context;

public abstract class HandlerBase {
    protected final ExecutionContext.Key<?> key;

    protected HandlerBase(ExecutionContext.Key<?> key) {
        this.key = key;
    }
}

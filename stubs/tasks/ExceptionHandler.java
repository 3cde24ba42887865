// Stand-in for kotlinx-coroutines' CoroutineExceptionHandler, under the name tasks.ExceptionHandler.
package tasks;

import context.ExecutionContext;

public interface ExceptionHandler {
    ExecutionContext.Key<ExceptionHandler> KEY = new ExecutionContext.Key<>();

    void handleUncaught(ExecutionContext context, Throwable exception) throws ReflectiveOperationException;
}

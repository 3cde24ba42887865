/*
 * Abstract cancellable scoped task whose public constructor takes an execution context and runs
 * the private no-argument constructor.
 */
package app.crash;

import context.ExecutionContext;

import tasks.AbstractScopedTask;
import tasks.Cancellable;

public abstract class ScopedTask extends AbstractScopedTask implements Cancellable {
    // The argument is not used.
    public ScopedTask(ExecutionContext context) {
        this();
    }

    private ScopedTask() {}
}

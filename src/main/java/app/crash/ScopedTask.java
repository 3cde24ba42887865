package app.crash;

import scope.ScopeContext;

import tasks.AbstractScopedTask;
import tasks.Cancellable;

public abstract class ScopedTask extends AbstractScopedTask implements Cancellable {
    // The argument is not used.
    public ScopedTask(ScopeContext context) {
        this();
    }

    private ScopedTask() {}
}

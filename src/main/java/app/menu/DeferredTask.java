package app.menu;

// Runs a task on the next frame (posted to the application's main-thread queue), unless disposed before.
// SettingsScreen rebuilds its layout through it.
final class DeferredTask {
    private final Runnable task;
    private boolean disposed;

    DeferredTask(Runnable task, boolean startNow) {
        this.task = task;
        if (startNow) {
            schedule();
        }
    }

    void schedule() {
        h1.h_2.a.u(new Runnable() {
            @Override
            public void run() {
                if (!DeferredTask.this.disposed) {
                    DeferredTask.this.task.run();
                }
            }
        });
    }

    void dispose() {
        this.disposed = true;
    }
}

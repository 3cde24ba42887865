/*
 * Runs on the main thread once LoadTask has read a cached file, passing the bytes to the task's
 * callback or starting a fresh download when the read gave null.
 */
package app.login;

class LoadResultRunnable implements Runnable {
    final LoadTask task;
    final byte[] bytes;

    LoadResultRunnable(LoadTask task, byte[] bytes) {
        this.task = task;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        if (this.bytes != null) {
            this.task.callback.onLoaded(this.bytes);
        } else {
            // missing, unreadable or empty file: download it again
            this.task.cache.download(this.task.url, this.task.callback);
        }
    }
}

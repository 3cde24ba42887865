package app.login;

import app.core.ThreadUtil;

/**
 * Reads a cached image file on a worker thread and hands the result to the main thread.
 */
class LoadTask implements Runnable {
    final NeurogenImageCache cache;
    final m1.a_2 file;
    final NeurogenImageCache.ImageCallback callback;
    final String url;

    LoadTask(NeurogenImageCache cache, m1.a_2 file, NeurogenImageCache.ImageCallback callback, String url) {
        this.cache = cache;
        this.file = file;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void run() {
        // Reading happens here, off the main thread. readBytes never throws; it returns null for
        // an unreadable or empty file.
        byte[] bytes = NeurogenImageCache.readBytes(this.file);
        ThreadUtil.runOnMain(new LoadResultRunnable(this, bytes));
    }
}

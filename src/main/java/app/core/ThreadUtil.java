/*
 * Schedules work on libGDX's main render thread or on new plain threads. runOnMain posts to
 * Gdx.app's queue, and runInThread starts a thread at once. The two delayed variants start a
 * thread that sleeps first, then either posts the task to the main thread or runs it on that same
 * thread. Every thread is named after the task's simple class name plus one counter shared by all
 * of them.
 */
package app.core;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class ThreadUtil {

	private static int warningCount;
	private static final AtomicInteger threadCounter = new AtomicInteger();

	private static String threadName(Runnable r, boolean delayed) {
		String threadName = r.getClass().getName();
		int lastDot = threadName.lastIndexOf('.');
		if (lastDot >= 0) {
			threadName = threadName.substring(lastDot + 1);
		}
		int num = threadCounter.incrementAndGet();
		// Example: an anonymous ScreenManager2$3 task started with delay, when the counter reaches
		// 7, gets the name "ScreenManager2$3-d7".
		return threadName + (delayed ? "-d" : "-") + num;
	}

	public static void runOnMain(Runnable r) {
		com.badlogic.gdx.Gdx.app.postRunnable(r);
	}

	public static void runDelayed(final long delayMillis, final Runnable r) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// A delay of 0 or less posts at once. An interrupted sleep is logged and the task
				// is still posted.
				if (delayMillis > 0) {
					try {
						Thread.sleep(delayMillis);
					}
					catch (InterruptedException ex) {
						com.badlogic.gdx.Gdx.app.error("Thread", "sleep", ex);
					}
				}
				com.badlogic.gdx.Gdx.app.postRunnable(r);
			}
		}, threadName(r, true));
		thread.start();
	}

	public static void runInThread(Runnable r) {
		Thread thread = new Thread(r, threadName(r, false));
		thread.start();
	}

	public static void runDelayedInThread(final long ms, final Runnable r) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(ms);
				}
				catch (InterruptedException ex) {
					com.badlogic.gdx.Gdx.app.error("Thread", "sleep", ex);
				}
				// The task runs on this background thread, not on the main thread, even if the
				// sleep was interrupted.
				r.run();
			}
		}, threadName(r, true));
		thread.start();
	}

	public static boolean warnOffThread(String op) {
		if (AppController.isMainThread()) {
			return false;
		}
		else {
			// Returns true whenever the caller is off the main thread, but only the first five
			// such calls log a stack trace.
			if (warningCount < 5) {
				++warningCount;
				com.badlogic.gdx.Gdx.app.error("OffThreadText", op + " on " + Thread.currentThread().getName(),
						new Throwable("from here"));
			}
			return true;
		}
	}

	/** runs a waiting task off the main thread, as the other skin screens start the same picture wait (runInThread) */
	public static void post(Runnable r) {
		runInThread(r);
	}
}

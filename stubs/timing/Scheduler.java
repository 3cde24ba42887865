// Stand-in for libGDX's Timer (com.badlogic.gdx.utils.Timer) with its Task: runs tasks after a delay and repeatedly, on the application thread.
package timing;

import java.util.TimerTask;

public class Scheduler {
	private static final java.util.Timer TIMER = new java.util.Timer("Scheduler", true);

	public abstract static class Task implements Runnable {
		private TimerTask timerTask;

		public abstract void run();

		public synchronized void cancel() {
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
		}
	}

	/** Runs the task after delaySeconds, then every intervalSeconds until it is cancelled. */
	public static Task schedule(final Task task, float delaySeconds, float intervalSeconds) {
		synchronized (task) {
			task.cancel();
			task.timerTask = new TimerTask() {
				public void run() {
					post(task);
				}
			};
			long delay = (long) (delaySeconds * 1000), period = (long) (intervalSeconds * 1000);
			if (period > 0)
				TIMER.schedule(task.timerTask, delay, period);
			else
				TIMER.schedule(task.timerTask, delay);
		}
		return task;
	}

	private static void post(Task task) {
		if (h1.h_2.a != null)
			h1.h_2.a.u(task);
		else
			task.run();
	}
}

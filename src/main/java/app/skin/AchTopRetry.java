/*
 * Re-sends the achievement-top fetch with the listener's saved paging and result, with the attempt
 * count raised by one.
 */
package app.skin;

class AchTopRetry implements Runnable {
    final AchTopListener listener;
    AchTopRetry(AchTopListener listener) { this.listener = listener; }
    @Override public void run() {
        listener.owner.fetchAchTop(listener.start, listener.length, listener.result, listener.attempt + 1);
    }
}

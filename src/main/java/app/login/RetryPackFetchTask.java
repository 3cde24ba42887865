/*
 * Retries the pack fetch on the next host by calling fetchPacks with the failed index plus one.
 */
package app.login;

/** Retry pack fetch on next host */
class RetryPackFetchTask implements Runnable {
    final PackFetchErrorHandler handler;
    RetryPackFetchTask(PackFetchErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.userAccount.fetchPacks(handler.hostIndex + 1);
    }
}

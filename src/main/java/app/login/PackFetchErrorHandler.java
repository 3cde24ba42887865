/*
 * Handles a failed pack fetch on one host. While a later host remains in baseUrls, it queues
 * RetryPackFetchTask for the next index; on the last host it marks the fetch as failed and clears
 * packsFetching.
 */
package app.login;

import app.core.ThreadUtil;
import com.badlogic.gdx.Gdx;

/** Error handler for packs fetch — retries on next host or falls back to static packs */
class PackFetchErrorHandler implements HttpRequest.ErrorListener {
    final UserAccount userAccount;
    final int hostIndex;

    PackFetchErrorHandler(UserAccount userAccount, int hostIndex) {
        this.userAccount = userAccount;
        this.hostIndex = hostIndex;
    }

    @Override
    public void onError(Throwable error) {
        // Example: with three base URLs, failures at index 0 and 1 retry, and a failure at index 2
        // stops.
        if (hostIndex + 1 < UserAccount.baseUrls.length) {
            Gdx.app.error("XsollaPacks", "fetch failed on " + UserAccount.baseUrls[hostIndex] + " -> trying fallback", error);
            ThreadUtil.runOnMain(new RetryPackFetchTask(this));
        } else {
            Gdx.app.error("XsollaPacks", "fetch failed on all hosts -> static fallback", error);
            userAccount.xsollaFailed = true;
            userAccount.packsFetching = false;
        }
    }
}

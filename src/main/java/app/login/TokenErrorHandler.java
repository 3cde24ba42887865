/*
 * Handles a failed payment-token request while walking through UserAccount.baseUrls. While a URL
 * remains after the current index, it logs the error and posts TokenRetryTask to try the next one.
 * After the last URL, it hides the loading dialog and shows the error text.
 */
package app.login;

import app.core.AppController;
import app.core.ThreadUtil;
import com.badlogic.gdx.Gdx;

class TokenErrorHandler
implements HttpRequest.ErrorListener {
    final UserAccount userAccount;
    final int attempt;
    final String endpoint;
    final int option;

    TokenErrorHandler(UserAccount acct, int idx, String url, int opt) {
        this.userAccount = acct;
        this.attempt = idx;
        this.endpoint = url;
        this.option = opt;
    }

    @Override
    public void onError(Throwable ex) {
        // With three base URLs, attempts 0 and 1 move on to the next URL and attempt 2 reports the
        // error.
        if (this.attempt + 1 < UserAccount.baseUrls.length) {
            Gdx.app.logException("XsollaToken", "token failed on " + this.endpoint + " -> trying fallback", ex);
            ThreadUtil.runOnMain(new TokenRetryTask(this));
            return;
        }
        AppController.getDialogs().hideLoading();
        String msg = ex.getMessage() != null ? ex.getMessage() : "network error";
        AppController.getDialogs().showMessage("Payment error: " + msg);
    }
}

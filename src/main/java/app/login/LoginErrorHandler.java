/*
 * Handles a failed main-server login by building a localized message, clearing the in-progress
 * flag and logging the message. When the text points to an overloaded or unreachable server, it
 * queues RetryBackupLoginTask on the main thread, which repeats the login through loginMorda with
 * the same credentials and remember flag.
 */
package app.login;

import app.core.ThreadUtil;
import app.locale.LocalizedText;
import com.badlogic.gdx.Gdx;

/** Error handler for the main login request — retries via backup account service if needed */
class LoginErrorHandler implements HttpRequest.ErrorListener {
    final UserAccount userAccount;
    final String login;
    final String password;
    final boolean remember;

    LoginErrorHandler(UserAccount userAccount, String login, String password, boolean remember) {
        this.userAccount = userAccount;
        this.login = login;
        this.password = password;
        this.remember = remember;
    }

    @Override
    public void onError(Throwable error) {
        String text = LocalizedText.LOGIN_FAILED.localizedText();
        // A null or empty exception message leaves only the localized prefix.
        if (error.getMessage() != null && error.getMessage().length() > 0) {
            text = text + ": " + error.getMessage();
        }

        userAccount.loginInProgress = false;
        Gdx.app.info("Login error", text);

        // The marker phrases must come from the exception message; any other failure ends here
        // with no retry.
        if (text.contains("status: 503") || text.contains("Site off-line") || text.contains("failed to connect") || text.contains("connect timed out")) {
            Gdx.app.info("Login error", "Main server overload, using backup service");
            ThreadUtil.runOnMain(new RetryBackupLoginTask(this));
        }
    }
}

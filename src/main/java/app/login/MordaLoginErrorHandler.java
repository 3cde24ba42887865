/*
 * Reacts to a failed login request by building a localized failure message from the exception text
 * and clearing the account's in-progress flag. It then uses substring checks to decide whether the
 * server counts as unreachable. If so, it posts a MordaLoginRetryTask to the main thread, which
 * repeats the login with the name, secret and flag stored here. The user sees the message unless
 * the flag is set or the failure was a plain connection failure.
 */
package app.login;

import app.core.AppController;
import app.core.ThreadUtil;
import app.locale.LocalizedText;
import com.badlogic.gdx.Gdx;

class MordaLoginErrorHandler
implements HttpRequest.ErrorListener {
    final UserAccount userAccount;
    final String name;
    final String secret;
    /**
     * When true, no dialog is shown for any failure; the value is also passed unchanged to the
     * retried login.
     */
    final boolean flag;

    MordaLoginErrorHandler(UserAccount acct, String user, String pass, boolean silent) {
        this.userAccount = acct;
        this.name = user;
        this.secret = pass;
        this.flag = silent;
    }

    @Override
    public void onError(Throwable ex) {
        String msg = LocalizedText.LOGIN_FAILED.localizedText();
        // With a null or empty exception message, msg is only the localized prefix and gets no
        // detail appended.
        if (ex.getMessage() != null && ex.getMessage().length() > 0) {
            String detail = ex.getMessage();
            if (ex.getMessage().contains("404")) {
                detail = ": error 404";
            }
            // Checked after the 404 case, so a message holding both substrings ends up with the
            // connection-error detail.
            if (ex.getMessage().contains("status: -1")) {
                detail = ": general connection error";
            }
            msg = msg + detail;
        }

        this.userAccount.loginInProgress = false;
        Gdx.app.log("MordaLoginError", "Some error happened: " + msg);

        boolean serverDown = false;
        if (msg.contains("status: 503")) serverDown = true;
        if (msg.contains("failed to connect")) serverDown = true;
        if (msg.contains("Site off-line")) serverDown = true;
        if (msg.contains("status: 403")) serverDown = true;
        if (msg.contains("refused: connect")) serverDown = true;
        if (msg.contains("Unable to resolve host")) serverDown = true;
        if (msg.contains("general connection error")) serverDown = true;
        if (msg.contains("error 404")) serverDown = true;
        if (msg.contains("connect timed out")) serverDown = true;

        // plain connection failures retry quietly, without an error message
        boolean connectionFailed = false;
        if (serverDown) {
            Gdx.app.log("Morda Login error", "Main server overload, using backup service");
            connectionFailed = msg.contains("refused: connect")
                    || msg.contains("Unable to resolve host")
                    || msg.contains("general connection error")
                    || msg.contains("error 404")
                    || msg.contains("connect timed out");
            ThreadUtil.runOnMain(new MordaLoginRetryTask(this));
        }

        if (!this.flag && !connectionFailed) {
            AppController.getDialogs().showMessage(msg);
        }
    }
}

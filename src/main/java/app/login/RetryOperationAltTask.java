/*
 * Repeats the login through login, not loginMorda, reusing a MordaLoginHandler's credentials and
 * remember flag.
 */
package app.login;

/** Re-attempt login with the same credentials */
class RetryOperationAltTask implements Runnable {
    final MordaLoginHandler handler;
    RetryOperationAltTask(MordaLoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.userAccount.login(handler.login, handler.password, handler.remember);
    }
}

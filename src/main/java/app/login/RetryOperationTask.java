/*
 * Repeats the login through login, not loginMorda, with the same credentials and remember flag
 * from a MordaLoginHandler.
 */
package app.login;

/** Re-attempt login with the same credentials */
class RetryOperationTask implements Runnable {
    final MordaLoginHandler handler;
    RetryOperationTask(MordaLoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.userAccount.login(handler.login, handler.password, handler.remember);
    }
}

package app.login;

/** Retry login with same credentials (e.g. empty response) */
class RetryLoginTask implements Runnable {
    final LoginResponseHandler handler;
    RetryLoginTask(LoginResponseHandler handler) {
        this.handler = handler;
    }

    /**
     * Retries through loginMorda, not login, after an empty response.
     */
    @Override
    public void run() {
        // Retry logging in
        handler.userAccount.loginMorda(handler.login, handler.password, handler.remember);
    }
}

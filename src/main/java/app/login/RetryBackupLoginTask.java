package app.login;

/** Retry login via backup account service if main server overloaded */
class RetryBackupLoginTask implements Runnable {
    final LoginErrorHandler handler;
    RetryBackupLoginTask(LoginErrorHandler handler) {
        this.handler = handler;
    }

    /**
     * Switches to loginMorda and keeps the remember flag from the failed request.
     */
    @Override
    public void run() {
        handler.userAccount.loginMorda(handler.login, handler.password, handler.remember);
    }
}

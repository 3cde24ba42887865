/*
 * Runnable that repeats the login using the name, secret and flag held by the
 * MordaLoginErrorHandler that created it.
 */
package app.login;

class MordaLoginRetryTask
implements Runnable {
    final MordaLoginErrorHandler errorHandler;

    MordaLoginRetryTask(MordaLoginErrorHandler outer) {
        this.errorHandler = outer;
    }

    @Override
    public void run() {
        MordaLoginErrorHandler ctx = this.errorHandler;
        ctx.userAccount.login(ctx.name, ctx.secret, ctx.flag);
    }
}

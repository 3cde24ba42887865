/*
 * Runnable that repeats requestPaymentToken with the next base-URL index and the same option held
 * by TokenErrorHandler.
 */
package app.login;

class TokenRetryTask
implements Runnable {
    final TokenErrorHandler errorHandler;

    TokenRetryTask(TokenErrorHandler outer) {
        this.errorHandler = outer;
    }

    @Override
    public void run() {
        TokenErrorHandler ctx = this.errorHandler;
        ctx.userAccount.requestPaymentToken(ctx.attempt + 1, ctx.option);
    }
}

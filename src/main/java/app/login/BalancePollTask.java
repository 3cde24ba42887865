/*
 * Runs one balance poll: it bumps the shared attempt count and asks the account for a fresh
 * balance, passing a BalanceCheckTask that decides whether to poll again.
 */
package app.login;

/** Periodically poll balance until it changes or max polls reached */
class BalancePollTask implements Runnable {
    final UserAccount userAccount;
    /**
     * A one-element array, so every run sees and bumps the same count.
     */
    final int[] counter;
    final String login;
    final String password;
    final int startBalance;
    /**
     * Slot 0 holds the Runnable that BalanceCheckTask reposts for the next poll.
     */
    final Runnable[] retryHolder;

    BalancePollTask(UserAccount userAccount, int[] counter, String login, String password, int startBalance, Runnable[] retryHolder) {
        this.userAccount = userAccount;
        this.counter = counter;
        this.login = login;
        this.password = password;
        this.startBalance = startBalance;
        this.retryHolder = retryHolder;
    }

    @Override
    public void run() {
        int attempt = ++counter[0];
        userAccount.requestBalance(login, password, true, new BalanceCheckTask(this, attempt));
    }
}

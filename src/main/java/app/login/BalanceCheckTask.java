/*
 * Checks one poll result: it reads the current balance and either reports a rise, gives up after
 * enough tries, or schedules another poll.
 */
package app.login;

import app.core.AppController;
import app.core.ThreadUtil;
import app.locale.LocalizedText;

/** Per-poll task — compares current balance with earlier snapshot and notifies user */
class BalanceCheckTask implements Runnable {
    final BalancePollTask pollTask;
    final int attempt;

    BalanceCheckTask(BalancePollTask pollTask, int attempt) {
        this.pollTask = pollTask;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        UserAccount userAccount = pollTask.userAccount;
        // parseLeadingInt takes the number at the start of the balance text, and the comparison is
        // against the snapshot taken before polling began.
        int current = userAccount.parseLeadingInt(userAccount.getBalance());
        BalancePollTask task = pollTask;

        // Example: with a startBalance of 100 and a current balance of 130, the updated text ends
        // ": 130 (+30)".
        if (current > task.startBalance) {
            AppController.getAccount().showMessage(LocalizedText.BALANCE_UPDATED.localizedText() + ": " + current + " (+" + (current - task.startBalance) + ")");
        } else if (attempt >= 8) {
            AppController.getAccount().showMessage(LocalizedText.BALANCE_UNCHANGED.localizedText() + " (" + current + ")");
        } else {
            // Retries in 1.5 s with the Runnable held in slot 0 of retryHolder.
            ThreadUtil.runDelayed(1500L, task.retryHolder[0]);
        }
    }
}

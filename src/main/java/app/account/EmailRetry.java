/*
 * Error callback for a rejected email: closes the email input dialog and reopens the email step
 * with the submitter's saved values.
 */
package app.account;

import app.core.AppController;

class EmailRetry implements Runnable {
	final EmailSubmitter submitter;

	EmailRetry(EmailSubmitter submitter)
	{
		this.submitter = submitter;
	}

	@Override
	public void run()
	{
		AppController.getDialogs().closeInputDialog();
		AccountRegistration.submitRegistration(
				submitter.masterName,
				submitter.password,
				submitter.accountName,
				submitter.token
		);
	}
}

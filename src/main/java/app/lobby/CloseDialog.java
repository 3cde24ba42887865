/*
 * Closes the choice dialog; ConfirmCancelListener passes it as the No action of its cancel prompt.
 */
package app.lobby;

import app.core.AppController;

class CloseDialog implements Runnable
{
	public void run()
	{
		AppController.getDialogs().closeChoice();
	}

	final ConfirmCancelListener listener;

	CloseDialog(ConfirmCancelListener confirmcancellistener)
	{
		listener = confirmcancellistener;
	}
}

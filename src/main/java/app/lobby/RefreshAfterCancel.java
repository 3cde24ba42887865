/*
 * Yes action of the cancel prompt: cancels the pending lobby request, clears the selected match
 * through getVpn().n(), then closes the dialog.
 */
package app.lobby;

import app.core.AppController;

class RefreshAfterCancel implements Runnable
{
	public void run()
	{
		AppController.getPidManager().getLobby().cancelRequest();
		AppController.getVpn().n().clearSelectedMatch();
		AppController.getDialogs().closeChoice();
	}

	final ConfirmCancelListener listener;

	RefreshAfterCancel(ConfirmCancelListener confirmcancellistener)
	{
		listener = confirmcancellistener;
	}
}

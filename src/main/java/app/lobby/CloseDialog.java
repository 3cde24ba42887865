package app.lobby;

import app.core.AppController;

class CloseDialog implements Runnable
{
	public void run()
	{
		AppController.getDialogs().C0();
	}

	final ConfirmCancelListener listener;

	CloseDialog(ConfirmCancelListener confirmcancellistener)
	{
		listener = confirmcancellistener;
	}
}

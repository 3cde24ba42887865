package app.lobby;

import app.core.AppController;

class CloseServerDialog implements Runnable
{
	public void run()
	{
		AppController.getDialogs().C0();
	}

	final ServerJumpListener jumper;

	CloseServerDialog(ServerJumpListener serverjumplistener)
	{
		jumper = serverjumplistener;
	}
}

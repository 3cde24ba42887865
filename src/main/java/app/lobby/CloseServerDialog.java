/*
 * Closes the choice dialog; ServerJumpListener passes it as the No action of its go-to-server
 * prompt.
 */
package app.lobby;

import app.core.AppController;

class CloseServerDialog implements Runnable
{
	public void run()
	{
		AppController.getDialogs().closeChoice();
	}

	final ServerJumpListener jumper;

	CloseServerDialog(ServerJumpListener serverjumplistener)
	{
		jumper = serverjumplistener;
	}
}

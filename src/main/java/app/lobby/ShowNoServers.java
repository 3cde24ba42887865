/*
 * OK action of the no-servers dialog shown by ServerJumpListener; it closes that alert.
 */
package app.lobby;

import app.core.AppController;

class ShowNoServers implements Runnable
{
	public void run()
	{
		AppController.getDialogs().closeAlert();
	}

	final ServerJumpListener jumper;

	ShowNoServers(ServerJumpListener serverjumplistener)
	{
		jumper = serverjumplistener;
	}
}

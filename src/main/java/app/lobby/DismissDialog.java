/*
 * Closes the choice dialog; FreeMatchClickListener passes it as the No action of its free-match
 * prompt.
 */
package app.lobby;

import app.core.AppController;

class DismissDialog implements Runnable
{
	public void run()
	{
		AppController.getDialogs().closeChoice();
	}

	final FreeMatchClickListener listener;

	DismissDialog(FreeMatchClickListener freematchclicklistener)
	{
		listener = freematchclicklistener;
	}
}

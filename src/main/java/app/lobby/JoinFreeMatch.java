/*
 * Yes action of the free-match prompt: marks the friend as the selected match first, so the next
 * list rebuild shows that row's cancel button, then requests the match by ID and name and closes
 * the dialog.
 */
package app.lobby;

import app.core.AppController;

class JoinFreeMatch implements Runnable
{
	public void run()
	{
		listener.builder.screen.selectedMatch = listener.entry;
		AppController.getPidManager().getLobby().requestPvpNamed(listener.entry.getDonId(), listener.entry.getDisplayName());
		AppController.getDialogs().closeChoice();
	}

	final FreeMatchClickListener listener;

	JoinFreeMatch(FreeMatchClickListener freematchclicklistener)
	{
		listener = freematchclicklistener;
	}
}

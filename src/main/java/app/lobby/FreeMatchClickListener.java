/*
 * Handles a left click (button 0) on a friend's free-match button by asking whether to start a
 * free match: Yes runs JoinFreeMatch and No runs DismissDialog.
 */
package app.lobby;

import app.core.AppController;
import app.locale.LocalizedText;
import app.login.LobbyClient;

import v1.k_2;
import y1.d_2;

class FreeMatchClickListener extends d_2
{
	final MatchListBuilder builder;
	final LobbyClient.PlayerEntry entry;

	FreeMatchClickListener(MatchListBuilder matchListBuilder, LobbyClient.PlayerEntry playerEntry)
	{
		builder = matchListBuilder;
		entry = playerEntry;
	}

	public boolean i(k_2 event, float x, float y, int pointer, int button)
	{
		if(button == 0)
		{
			// The player's own entry is ignored, and i returns false on this path and every other
			// path.
			if(AppController.getSettings().getDonateId().equals(String.valueOf(entry.getDonId())))
			{
				return false;
			} else
			{
				String title = LocalizedText.PVP_SIMPLE_MATCH.localizedText();
				String desc = LocalizedText.PVP_DO_YOU_WANT_FREE_PVP.localizedText();
				// The prompt only wires up the actions; nothing is requested until JoinFreeMatch
				// runs.
				Runnable confirmAction = new JoinFreeMatch(this);
				Runnable cancelAction = new DismissDialog(this);
				AppController.getDialogs().showChoice(title, desc, LocalizedText.YES.localizedText(), LocalizedText.NO.localizedText(), confirmAction, cancelAction, null);
				return false;
			}
		} else
		{
			return false;
		}
	}
}

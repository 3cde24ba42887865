/*
 * Handles a left click (button 0) on a friend row's cancel-match button by asking for
 * confirmation: Yes runs RefreshAfterCancel and No runs CloseDialog, and i returns false on every
 * path.
 */
package app.lobby;

import app.core.AppController;
import app.locale.LocalizedText;
import app.login.LobbyClient;

import v1.k_2;
import y1.d_2;

class ConfirmCancelListener extends d_2
{
	final MatchListBuilder builder;
	final LobbyClient.PlayerEntry entry;

	ConfirmCancelListener(MatchListBuilder matchListBuilder, LobbyClient.PlayerEntry playerEntry)
	{
		builder = matchListBuilder;
		entry = playerEntry;
	}

	public boolean i(k_2 event, float x, float y, int pointer, int button)
	{
		if(button == 0)
		{
			// The player's own entry does nothing: the donate ID string is compared with the
			// entry's numeric ID as text, so ID 42 matches "42".
			if(AppController.getSettings().getDonateId().equals(String.valueOf(entry.getDonId())))
			{
				return false;
			} else
			{
				String title = LocalizedText.PVP_CANCEL_REQUEST.localizedText();
				String desc = (new StringBuilder()).append(LocalizedText.PVP_CANCEL_REQUEST_EXT.localizedText()).append(entry.getDisplayName()).append("?").toString();
				Runnable cancelAction = new RefreshAfterCancel(this);
				Runnable joinAction = new CloseDialog(this);
				AppController.getDialogs().showChoice(title, desc, LocalizedText.YES.localizedText(), LocalizedText.NO.localizedText(), cancelAction, joinAction, null);
				return false;
			}
		} else
		{
			return false;
		}
	}
}

/*
 * Handles a left click on a friend's location label. It ignores the player's own entry and answers
 * a Premium location with an alert. Otherwise it looks the server up by name, then either offers a
 * jump through GoToServer or shows a no-servers dialog whose OK action is ShowNoServers.
 */
package app.lobby;

import app.core.AppController;
import app.game.GameServer;
import app.locale.LocalizedText;
import app.login.LobbyClient;

import java.util.Objects;

import v1.k_2;
import y1.d_2;

class ServerJumpListener extends d_2
{
	final MatchListBuilder builder;
	final LobbyClient.PlayerEntry entry;

	ServerJumpListener(MatchListBuilder matchListBuilder, LobbyClient.PlayerEntry playerEntry)
	{
		builder = matchListBuilder;
		entry = playerEntry;
	}

	public boolean i(k_2 event, float x, float y, int pointer, int button)
	{
		if(button == 0)
		{
			if(AppController.getSettings().getDonateId().equals(String.valueOf(entry.getDonId())))
			{
				return false;
			}
			if(Objects.equals(entry.getServer(), "Premium"))
			{
				AppController.getDialogs().showAlertSimple2(LocalizedText.LOCATION_HIDDEN_LONG.localizedText());
				// This is the only path that returns true.
				return true;
			}
			GameServer server = AppController.getDataStore().findServer(entry.getServer());
			if(server != null)
			{
				Runnable confirmAction = new GoToServer(this, server);
				Runnable cancelAction = new CloseServerDialog(this);
				// This changes only the title; e.g. "clanhouse7" shows as "ClanHouse: 7", while
				// GoToServer gets the server object found under the raw name.
				String serverName = entry.getServer().replace("clanhouse", "ClanHouse: ");
				AppController.getDialogs().showChoice(serverName, LocalizedText.PVP_GO_TO_SERVER_CONFIRM.localizedText(), LocalizedText.YES.localizedText(), LocalizedText.NO.localizedText(), confirmAction, cancelAction, null);
			} else
			{
				String text1 = LocalizedText.NO_SERVERS.localizedText();
				String text2 = LocalizedText.OK.localizedText();
				AppController.getDialogs().showDialogSimple(text1, text2, new ShowNoServers(this));
			}
			return false;
		} else
		{
			return false;
		}
	}
}

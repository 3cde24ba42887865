/*
 * Runs when the player confirms a jump to a friend's server: it resets the connection, turns quick
 * join off and remembers the server with its stored option, then calls connect on getVpn() with
 * that server and false.
 */
package app.lobby;

import app.core.AppController;
import app.game.GameServer;

class GoToServer implements Runnable
{
	public void run()
	{
		AppController.getSettings().resetConnection();
		AppController.getSettings().setQuickJoin(false);
		AppController.getSettings().rememberServer(server.getId(), AppController.getSettings().getServerOption(server.getId()));
		AppController.getVpn().connect(server, false);
	}

	final ServerJumpListener jumper;
	final GameServer server;

	GoToServer(ServerJumpListener serverjumplistener, GameServer gameserver)
	{
		jumper = serverjumplistener;
		server = gameserver;
	}
}

/*
 * Fills the scroll list with the lobby chat log, one label per message whose width is the list's
 * M() less 40. It then hands ServerListDone to runOnMain to finish the list using the animate flag
 * it holds.
 */
package app.lobby;

import app.core.AppController;
import app.core.ThreadUtil;
import app.locale.FontStyle;
import app.ui.TextLabel;

import java.util.Iterator;

import n1.b_2;
import x1.o_2;

class ServerListLoader implements Runnable
{
	final PvpLobbyScreen screen;
	final boolean animate;

	ServerListLoader(PvpLobbyScreen screen, boolean animate)
	{
		this.screen = screen;
		this.animate = animate;
	}

	public void run()
	{
		o_2 list = screen.scrollList.getScrollPane();
		list.o();
		// The update clause ends each message's row with R1().n(10F); an empty log adds no rows
		// but still reaches N1 and ServerListDone.
		for(Iterator chat = AppController.getPidManager().getLobby().getChatLog().iterator(); chat.hasNext(); list.R1().n(10F))
		{
			String msg = (String)chat.next();
			TextLabel plainLabel = new TextLabel(msg, FontStyle.GAME, 20F, b_2.i);
			plainLabel.setWidth(screen.scrollList.M() - 40F);
			list.s1(plainLabel);
		}

		list.N1(5F);
		ThreadUtil.runOnMain(new ServerListDone(this));
	}
}

/*
 * Posted by ServerListLoader: passes four zeros to G1 on the scroll table, and calls Y1 only if
 * animate was set.
 */
package app.lobby;

class ServerListDone implements Runnable
{
	public void run()
	{
		loader.screen.scrollList.getScrollTable().G1(0.0F, 0.0F, 0.0F, 0.0F);
		if(loader.animate)
			loader.screen.scrollList.getScrollTable().Y1();
	}

	final ServerListLoader loader;

	ServerListDone(ServerListLoader serverlistloader)
	{
		loader = serverlistloader;
	}
}

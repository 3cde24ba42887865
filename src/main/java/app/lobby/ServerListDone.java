package app.lobby;

class ServerListDone implements Runnable
{
	public void run()
	{
		loader.screen.scrollList.z1().G1(0.0F, 0.0F, 0.0F, 0.0F);
		if(loader.animate)
			loader.screen.scrollList.z1().Y1();
	}

	final ServerListLoader loader;

	ServerListDone(ServerListLoader serverlistloader)
	{
		loader = serverlistloader;
	}
}

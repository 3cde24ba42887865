// The servers' stand-in: starts one program that serves every host the client names (data files, account API, news, game server, PvP lobby, online counters) on this machine.
package server;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Start: {@code java -cp <classes>:<Java-WebSocket jar>:<slf4j jar> server.Main} (as root, for ports 443 and 80).
 * System properties: {@code server.out} (keystore, trust store and hosts file; default target/server),
 * {@code server.data} (the data files; default stubs/server/data), {@code server.bind} (default 127.0.0.1),
 * {@code server.https}, {@code server.http}, {@code server.ws8080} (ports; default 443, 80, 8080).
 */
public final class Main {
	/** The accounts of the stand-in started last, for {@link #topUp}. */
	private static Accounts accounts;

	private Main() {
	}

	/** A paid top-up as the payment provider would confirm it. The stand-in takes no payment: only a test calls this. */
	public static void topUp(String accountId, int petricks) {
		accounts.topUp(accountId, petricks);
	}

	/** The device token an account was registered from (the request's phone). Only a test calls this. */
	public static String deviceOf(String accountId) {
		return accounts.byId(accountId).phone;
	}

	public static void main(String[] args) throws Exception {
		File out = new File(System.getProperty("server.out", "target/server"));
		File data = new File(System.getProperty("server.data", "stubs/server/data"));
		InetAddress bind = InetAddress.getByName(System.getProperty("server.bind", "127.0.0.1"));
		int httpsPort = Integer.getInteger("server.https", 443);
		int httpPort = Integer.getInteger("server.http", 80);
		int wsPort = Integer.getInteger("server.ws8080", 8080);

		Certs certs = Certs.prepare(out);
		Worlds worlds = new Worlds();
		Accounts accounts = Main.accounts = new Accounts(data);
		Lobby lobby = new Lobby(accounts, worlds);

		Stats stats = new Stats(accounts);
		Services services = new Services(accounts, data);
		accounts.services = services;
		accounts.stats = stats;
		worlds.setExtras(stats, services);

		Api api = new Api(data, accounts, worlds);
		api.setExtras(stats, services);
		services.setApi(api);
		InetSocketAddress httpBackend = api.start(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
		Sockets sockets = new Sockets(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), worlds, lobby, accounts);
		sockets.setApi(api);
		InetSocketAddress wsBackend = sockets.startAndWait();

		Front.start(new InetSocketAddress(bind, httpsPort), certs.serverSocketFactory(), httpBackend, wsBackend);
		Front.start(new InetSocketAddress(bind, httpPort), null, httpBackend, wsBackend);
		Front.start(new InetSocketAddress(bind, wsPort), null, httpBackend, wsBackend);

		System.out.println("servers' stand-in: https/wss on " + httpsPort + ", http/ws on " + httpPort + " and " + wsPort + " at " + bind.getHostAddress());
		System.out.println("client flags: -Djdk.net.hosts.file=" + certs.hosts.getPath() + " -Djavax.net.ssl.trustStore=" + certs.trustStore.getPath()
				+ " -Djavax.net.ssl.trustStorePassword=" + Certs.PASSWORD);
	}
}

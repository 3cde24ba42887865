// The servers' stand-in: makes its TLS keystore (by the JDK's keytool), the client's trust store and the hosts file that maps every host the client names to this machine.
package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;

final class Certs {
	static final String PASSWORD = "standin";

	/** The domains of the client's own hosts (HostResolver's sets) and the names on each. */
	private static final String[] SET_DOMAINS = {"game.example", "mirror-a.example", "mirror-b.example", "mirror-c.example"};

	final File keyStore;
	final File trustStore;
	final File hosts;

	private Certs(File dir) {
		keyStore = new File(dir, "keystore.jks");
		trustStore = new File(dir, "truststore.jks");
		hosts = new File(dir, "hosts");
	}

	/** Every host name the client builds (plain names, the decoded ones and the mirror sets' rewrites). */
	static Set<String> hostNames() {
		Set<String> names = new LinkedHashSet<String>();
		names.add("localhost");
		for (String d : SET_DOMAINS) {
			names.add(d);
			for (int i = 1; i <= 9; i++) {
				names.add("server" + i + "." + d);
				names.add("data" + i + "." + d);
				names.add("skins" + i + "." + d);
			}
			for (String p : new String[]{"donate", "account", "neurogen", "enter", "play", "ruenter", "stat", "link", "pc", "wiki"}) {
				names.add(p + "." + d);
			}
		}
		for (int i = 1; i <= 9; i++) {
			names.add("server" + i + ".lobby.example");
			for (String s : new String[]{"", "ru", "cf"}) {
				names.add("data" + i + s + ".petridish.info");
				names.add("data" + i + s + ".content.example");
			}
			for (String s : new String[]{"", "ru", "cached"}) {
				names.add("skins" + i + s + ".petridish.info");
				names.add("skins" + i + s + ".content.example");
			}
		}
		for (String g : new String[]{"900", "903", "906"}) {
			names.add("game" + g + ".lobby.example");
			names.add("pingtester" + g + ".lobby.example");
		}
		for (String p : new String[]{"donate", "ruenter", "enter", "play", "stat"}) {
			names.add(p + ".petridish.pw");
		}
		names.add("ru.content.example");
		names.add("clanhouseskintest.gamehost.example");
		names.add("testhost.example");
		names.add("server1.example");
		names.add("account.example");
		names.add("payments.example");
		names.add("payments-mirror.example");
		names.add("auth.example");
		names.add("auth-ru.example");
		return names;
	}

	static Certs prepare(File dir) throws Exception {
		if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
		Certs c = new Certs(dir);
		Set<String> names = hostNames();
		if (!c.keyStore.isFile()) {
			StringBuilder san = new StringBuilder("SAN=");
			Set<String> wild = new LinkedHashSet<String>();
			for (String n : names) {
				if (!n.equals("localhost")) san.append("dns:").append(n).append(',');
				int dot = n.indexOf('.');
				if (dot > 0 && n.indexOf('.', dot + 1) > 0) wild.add("*" + n.substring(dot));
			}
			for (String w : wild) san.append("dns:").append(w).append(',');
			san.append("dns:localhost,ip:127.0.0.1");
			keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=servers stand-in", "-ext", san.toString(),
					"-keystore", c.keyStore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD, "-storetype", "JKS");
			c.trustStore.delete();
		}
		if (!c.trustStore.isFile()) {
			File cer = new File(dir, "standin.cer");
			keytool("-exportcert", "-alias", "standin", "-keystore", c.keyStore.getPath(), "-storepass", PASSWORD, "-file", cer.getPath());
			keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cer.getPath(),
					"-keystore", c.trustStore.getPath(), "-storepass", PASSWORD, "-storetype", "JKS");
		}
		PrintWriter w = new PrintWriter(c.hosts, "UTF-8");
		try {
			w.println("# the servers' stand-in: every host the client names, on this machine");
			for (String n : names) w.println("127.0.0.1 " + n);
		} finally {
			w.close();
		}
		return c;
	}

	private static void keytool(String... args) throws Exception {
		List<String> cmd = new ArrayList<String>();
		cmd.add(new File(new File(System.getProperty("java.home"), "bin"), "keytool").getPath());
		for (String a : args) cmd.add(a);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		byte[] out = p.getInputStream().readAllBytes();
		if (p.waitFor() != 0) throw new IOException("keytool " + args[0] + " failed: " + new String(out, "UTF-8"));
	}

	SSLServerSocketFactory serverSocketFactory() throws Exception {
		KeyStore ks = KeyStore.getInstance("JKS");
		InputStream in = new FileInputStream(keyStore);
		try {
			ks.load(in, PASSWORD.toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx.getServerSocketFactory();
	}
}

// The servers' stand-in: the listener on the client's ports (443 with TLS, 80, 8080); it reads each connection's request head and hands the connection to the HTTP server or, for a WebSocket upgrade, to the socket server.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;
import javax.net.ssl.SSLServerSocketFactory;

final class Front {
	private Front() {
	}

	static void start(InetSocketAddress at, SSLServerSocketFactory tls, final InetSocketAddress http, final InetSocketAddress ws) throws IOException {
		final ServerSocket server = tls != null ? tls.createServerSocket() : new ServerSocket();
		server.setReuseAddress(true);
		server.bind(at, 128);
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket s = server.accept();
						new Thread(new Runnable() {
							public void run() {
								serve(s, http, ws);
							}
						}, "front-conn").start();
					} catch (IOException e) {
						System.err.println("front " + at + ": " + e);
					}
				}
			}
		}, "front-" + at.getPort());
		t.start();
	}

	private static void serve(Socket client, InetSocketAddress http, InetSocketAddress ws) {
		Socket backend = null;
		try {
			client.setTcpNoDelay(true);
			InputStream in = client.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			int b, state = 0;
			while (state < 4 && (b = in.read()) >= 0) {
				head.write(b);
				if (b == '\r' && (state == 0 || state == 2) || b == '\n' && (state == 1 || state == 3)) state++;
				else state = b == '\r' ? 1 : 0;
				if (head.size() > 65536) throw new IOException("request head too long");
			}
			if (head.size() == 0) {
				client.close();
				return;
			}
			String text = head.toString("ISO-8859-1").toLowerCase(Locale.ROOT);
			boolean upgrade = text.contains("\nupgrade: websocket") || text.contains("\nupgrade:websocket");
			backend = new Socket();
			backend.setTcpNoDelay(true);
			backend.connect(upgrade ? ws : http, 5000);
			OutputStream bout = backend.getOutputStream();
			bout.write(head.toByteArray());
			bout.flush();
			final Socket fb = backend;
			Thread back = new Thread(new Runnable() {
				public void run() {
					pipe(fb, client);
				}
			}, "front-back");
			back.start();
			pipe(client, backend);
		} catch (IOException e) {
			close(client);
			if (backend != null) close(backend);
		}
	}

	/** Copies from one socket to the other until the end, then closes both. */
	private static void pipe(Socket from, Socket to) {
		byte[] buf = new byte[16384];
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			int n;
			while ((n = in.read(buf)) >= 0) {
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (IOException ignored) {
		} finally {
			close(from);
			close(to);
		}
	}

	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException ignored) {
		}
	}
}

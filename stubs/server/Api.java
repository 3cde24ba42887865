// The servers' stand-in: the HTTP side of every host (host probe /ntm, the data files under engine/formobile/, skin pictures, the account API master-*.php, news, statistics files).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Api implements HttpHandler {
	private final File data;
	private final Accounts accounts;
	private final Worlds worlds;

	Api(File data, Accounts accounts, Worlds worlds) {
		this.data = data;
		this.accounts = accounts;
		this.worlds = worlds;
		this.payments = new Payments(data, accounts);
	}

	private Stats stats;
	private Services services;
	private Payments payments;

	void setExtras(Stats stats, Services services) {
		this.stats = stats;
		this.services = services;
	}

	InetSocketAddress start(InetSocketAddress at) throws IOException {
		HttpServer server = HttpServer.create(at, 64);
		server.createContext("/", this);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server.getAddress();
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath();
			String method = ex.getRequestMethod();
			if (path.equals("/ntm")) {
				reply(ex, 200, "text/plain", "ok " + System.currentTimeMillis() / 1000);
			} else if (path.startsWith("/master-") && path.endsWith(".php")) {
				Map<String, String> p = form(ex);
				String action = p.getOrDefault("action", "");
				Map<String, Object> r = stats != null ? stats.handle(action, p) : null;
				if (r == null) {
					String host = ex.getRequestHeaders().getFirst("Host");
					host = host == null ? "localhost" : host.replaceFirst(":\\d+$", "");
					r = "news_list".equals(action) ? news(p) : Services.serves(action) && services != null ? services.handle(action, p, host) : accounts.handle(path, p);
				}
				reply(ex, 200, "application/json", Json.write(r));
			} else if (path.equals("/mobile_auth_donate.php")) {
				social(ex, form(ex));
			} else if (path.matches("/skins/\\d+\\.png")) {
				byte[] png = accounts.skinImages.get(Integer.parseInt(path.substring(7, path.length() - 4)));
				if (png != null) reply(ex, 200, "image/png", png);
				else file(ex, path);
			} else if (path.matches("/engine/formobile/serversnew_full_[a-z]+\\.txt")) {
				String text = read(path);
				if (text == null) reply(ex, 404, "text/plain", "not found");
				else reply(ex, 200, "text/html; charset=utf-8", withOnline(text));
			} else if (path.startsWith("/stats/") && stats != null) {
				String page = stats.page(path.substring(7), serverIds());
				if (page == null) reply(ex, 404, "text/plain", "not found");
				else reply(ex, 200, "text/html; charset=utf-8", page);
			} else if (path.startsWith("/r/") && services != null) {
				byte[] png = services.picture(path);
				if (png == null) reply(ex, 404, "text/plain", "not found");
				else reply(ex, 200, "image/png", png);
			} else if (path.equals("/pay/get-token4.php") || path.equals("/pay/order.html")) {
				String host = ex.getRequestHeaders().getFirst("Host");
				payments.handle(ex, path, host == null ? "localhost" : host.replaceFirst(":\\d+$", ""));
			} else if (path.equals("/engine/formobile/dqjson.txt")) {
				reply(ex, 200, "text/plain", dailyQuests());
			} else if (method.equals("GET") || method.equals("HEAD")) {
				file(ex, path);
			} else {
				reply(ex, 405, "text/plain", "method not allowed");
			}
		} catch (Throwable t) {
			t.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(t));
		} finally {
			ex.close();
		}
	}

	private String read(String path) throws IOException {
		File f = new File(data, path.substring(1));
		if (path.contains("..") || !f.isFile()) return null;
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private void file(HttpExchange ex, String path) throws IOException {
		File f = new File(data, path.substring(1));
		if (path.contains("..") || !f.isFile()) {
			reply(ex, 404, "text/plain", "not found");
			return;
		}
		String type = path.endsWith(".png") ? "image/png" : path.endsWith(".json") ? "application/json" : "text/plain; charset=utf-8";
		reply(ex, 200, type, Files.readAllBytes(f.toPath()));
	}

	/** The server list with each server's online count taken from its game world. */
	private String withOnline(String text) {
		Matcher m = Pattern.compile("<option id=\"([^\"]*)\"([^>]*?)online=\"\\d*\"").matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement("<option id=\"" + m.group(1) + "\"" + m.group(2) + "online=\"" + worlds.players(m.group(1)) + "\""));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/** The social sign-ins by session id: the id and password of the account its go page signed in. */
	private final Map<String, Accounts.Account> socialSessions = new ConcurrentHashMap<String, Accounts.Account>();

	/**
	 * The social sign-in page: ?go=<provider>&sid=<sid>[&user=<name at the provider>] signs the provider's user in (its
	 * account found or made) and ties the session to it; ?poll=<sid> answers that account's id and password, pending before.
	 */
	private void social(HttpExchange ex, Map<String, String> p) throws IOException {
		String poll = p.get("poll");
		if (poll != null) {
			Accounts.Account a = socialSessions.remove(poll);
			reply(ex, 200, "application/json", Json.write(a == null ? Accounts.status("202", "pending")
					: Json.obj("status", 200, "id", String.valueOf(a.id), "pass", a.pass)));
			return;
		}
		String provider = p.getOrDefault("go", ""), sid = p.getOrDefault("sid", "");
		if (provider.length() == 0 || sid.length() == 0) {
			reply(ex, 400, "text/plain", "go and sid are needed");
			return;
		}
		String user = p.getOrDefault("user", provider + " user");
		Accounts.Account a = accounts.social(provider, user);
		socialSessions.put(sid, a);
		reply(ex, 200, "text/html; charset=utf-8", "<html><body>Signed in with " + provider + " as " + user + " (ID " + a.id
				+ "). Return to the game.</body></html>\n");
	}

	/** Today's daily quests: the listed servers take turns, one an hour; each entry ends with its minutes left. */
	private String dailyQuests() throws IOException {
		List<String> ids = serverIds();
		if (ids.isEmpty()) return "[]";
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.DAY_OF_YEAR) * 24;
		int left = 60 - c.get(Calendar.MINUTE) + 2;
		String a = ids.get(hour % ids.size()), b = ids.get((hour + 1) % ids.size());
		return "[\"" + a + " 0 0 0 0 " + left + "\",\"" + b + " 0 0 0 0 " + (left + 60) + "\"]";
	}

	/** The seconds left of the daily quest when it runs on the server now (as dqjson.txt lists it), else 0. */
	int dailyQuestSeconds(String serverId) throws IOException {
		List<String> ids = serverIds();
		if (ids.isEmpty()) return 0;
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.DAY_OF_YEAR) * 24;
		if (!ids.get(hour % ids.size()).equals(serverId)) return 0;
		return (60 - c.get(Calendar.MINUTE)) * 60 - c.get(Calendar.SECOND);
	}

	List<String> serverIds() throws IOException {
		List<String> ids = new ArrayList<String>();
		String text = read("/engine/formobile/serversnew_full_en.txt");
		if (text == null) return ids;
		Matcher m = Pattern.compile("<option id=\"([^\"]*)\"").matcher(text);
		while (m.find()) ids.add(m.group(1));
		return ids;
	}

	/** news_list: the items of news.json in the asked language (English when it has none) that run now. */
	private Map<String, Object> news(Map<String, String> p) throws IOException {
		String text = read("/news.json");
		if (text == null) return Accounts.status("404", "no news");
		String lang = p.getOrDefault("lang", "en");
		String items = section(text, lang);
		if (items == null) items = section(text, "en");
		List<Object> list = new ArrayList<Object>();
		long now = System.currentTimeMillis() / 1000;
		if (items != null) {
			Matcher m = Pattern.compile("\\{[^{}]*\\}").matcher(items);
			while (m.find()) {
				String item = m.group();
				long starts = number(item, "starts"), ends = number(item, "ends");
				if (starts > 0 && starts > now || ends > 0 && ends < now) continue;
				list.add(new Raw(item));
			}
		}
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("status", "200");
		r.put("news", list);
		return r;
	}

	/** A piece of JSON text written as it is. */
	static final class Raw {
		final String text;

		Raw(String text) {
			this.text = text;
		}

		public String toString() {
			return text;
		}
	}

	private static String section(String text, String lang) {
		int i = text.indexOf("\"" + lang + "\"");
		if (i < 0) return null;
		int open = text.indexOf('[', i), depth = 0;
		for (int j = open; j >= 0 && j < text.length(); j++) {
			char ch = text.charAt(j);
			if (ch == '[') depth++;
			else if (ch == ']' && --depth == 0) return text.substring(open, j + 1);
		}
		return null;
	}

	private static long number(String item, String key) {
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(\\d+)").matcher(item);
		return m.find() ? Long.parseLong(m.group(1)) : 0;
	}

	/** The form fields of a request: the query, a url-encoded body (sent unencoded by the client) or a multipart body. */
	static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<String, String>();
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) pairs(q, p);
		InputStream in = ex.getRequestBody();
		String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			String boundary = type.substring(type.indexOf("boundary=") + 9).trim();
			for (String part : body.split(Pattern.quote("--" + boundary))) {
				int headEnd = part.indexOf("\r\n\r\n");
				if (headEnd < 0) continue;
				Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, headEnd));
				if (!m.find()) continue;
				String value = part.substring(headEnd + 4);
				if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
				p.put(m.group(1), value);
			}
		} else if (body.length() > 0) {
			pairs(body, p);
		}
		return p;
	}

	private static void pairs(String s, Map<String, String> p) {
		for (String kv : s.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) p.put(kv.substring(0, eq), kv.substring(eq + 1));
		}
	}

	static void reply(HttpExchange ex, int code, String type, String text) throws IOException {
		reply(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
	}

	static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = ex.getRequestMethod().equals("HEAD");
		ex.sendResponseHeaders(code, head ? -1 : body.length == 0 ? -1 : body.length);
		if (!head && body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}
}

// The servers' stand-in: the payment host (pay/get-token4.php: the pack list, and for a chosen pack the address of its payment page; the payment page itself). It takes no payment: a page never changes a balance.
package server;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Payments {
	/** A key of this run: the signs the login answers give are made with it. */
	private static final byte[] KEY = new byte[16];

	static {
		new SecureRandom().nextBytes(KEY);
	}

	/** An order of a pack: what its payment page shows. */
	static final class Order {
		int id, account, quantity;
		String amount, currency;
	}

	private final File data;
	private final Accounts accounts;
	private final Map<Integer, Order> orders = new ConcurrentHashMap<Integer, Order>();
	private int nextOrder = 1;

	Payments(File data, Accounts accounts) {
		this.data = data;
		this.accounts = accounts;
	}

	/** The sign of an account that the login answer gives and the payment host checks (id and password, keyed). */
	static String sign(Accounts.Account a) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(KEY);
			byte[] d = md.digest((a.id + ":" + a.pass).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 16; i++) sb.append(String.format("%02x", d[i]));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The packs of pay/packs.txt (quantity, price in USD, price in RUB), each as {quantity, USD, RUB}. */
	private List<String[]> packs() throws IOException {
		List<String[]> list = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File(data, "pay/packs.txt").toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+");
			if (f.length == 3 && !line.startsWith("#")) list.add(f);
		}
		return list;
	}

	void handle(HttpExchange ex, String path, String host) throws IOException {
		Map<String, String> p = Api.form(ex);
		if (path.equals("/pay/get-token4.php")) {
			boolean rub = "RU".equalsIgnoreCase(p.getOrDefault("country", ""));
			List<String[]> packs = packs();
			if (!p.containsKey("qty")) {
				// the pack list, in the currency of the country and the language asked
				List<Object> list = new ArrayList<Object>();
				for (String[] f : packs) {
					list.add(Json.obj("quantity", Integer.parseInt(f[0]), "amount", rub ? f[2] : f[1], "currency", rub ? "RUB" : "USD",
							"description", f[0] + ("ru".equals(p.get("setted_lang")) ? " петриков" : " petricks"), "label", ""));
				}
				Api.reply(ex, 200, "application/json", Json.write(Json.obj("packages", list)));
				return;
			}
			Accounts.Account a = accounts.byId(p.getOrDefault("id", ""));
			if (a == null || !sign(a).equals(p.get("sign"))) {
				Api.reply(ex, 200, "application/json", Json.write(Accounts.status("403", "Wrong sign")));
				return;
			}
			for (String[] f : packs) {
				if (!f[0].equals(p.get("qty").trim())) continue;
				Order o = new Order();
				synchronized (this) {
					o.id = nextOrder++;
				}
				o.account = a.id;
				o.quantity = Integer.parseInt(f[0]);
				o.amount = rub ? f[2] : f[1];
				o.currency = rub ? "RUB" : "USD";
				orders.put(o.id, o);
				Api.reply(ex, 200, "application/json", Json.write(Json.obj("token", "order-" + o.id, "redirect_url", "https://" + host + "/pay/order.html?order=" + o.id)));
				return;
			}
			Api.reply(ex, 200, "application/json", Json.write(Accounts.status("404", "No such pack")));
		} else if (path.equals("/pay/order.html")) {
			Order o = null;
			try {
				o = orders.get(Integer.parseInt(p.getOrDefault("order", "").trim()));
			} catch (NumberFormatException ignored) {
			}
			if (o == null) {
				Api.reply(ex, 404, "text/plain", "no such order");
				return;
			}
			Api.reply(ex, 200, "text/html; charset=utf-8", "<html><body><h1>Order #" + o.id + "</h1><p>" + o.quantity + " petricks for the account #" + o.account
					+ ": " + o.amount + " " + o.currency + ".</p><p>This payment page of the servers' stand-in takes no payment: nothing is charged,"
					+ " and the account's balance stays as it was.</p></body></html>");
		} else {
			Api.reply(ex, 404, "text/plain", "not found");
		}
	}
}

// The servers' stand-in: the account API's in-memory state (accounts, nicks with skins, clans, sticker sets, balance and its log, tokens) and its actions.
package server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Accounts {
	static final class Nick {
		String title, pass = "";
		int nickId, skinId, stickerSet;
		boolean hd, invisible, rotating, favourite;
	}

	static final class Clan {
		String title, pass = "";
		int clanId, skinId;
		boolean favourite;
	}

	static final class Account {
		int id;
		String pass, name, mail, phone, masterName = "";
		int balance = 0;
		int pvpPoints = 0;
		int pvpBalance = 0;
		/** What the account's paid top-ups brought, in petricks. */
		int donated;
		long score;
		String token = "", token2 = "";
		boolean hideLevels, lobbyInvisible;
		final Map<String, Nick> nicks = new LinkedHashMap<String, Nick>();
		final Map<String, Clan> clans = new LinkedHashMap<String, Clan>();
		final Set<Integer> stickerSets = new LinkedHashSet<Integer>();
		final Set<String> favouriteServers = new LinkedHashSet<String>();
		final List<Map<String, Object>> log = new ArrayList<Map<String, Object>>();
		int dailyChoice = -1;
		/** The account's own cashback on sticker sets, in per cent, above the server's rate. */
		int cashback;
		/** The days (yyyy-MM-dd) on which the account took its daily bonus card, in order. */
		final List<String> bonusDays = new ArrayList<String>();
		/** The social sign-in (provider:user) the account was made for, or "". */
		String social = "";
	}

	/** The share of a sticker set's price that comes back to every buyer, in per cent (the server's cashback rate). */
	static final int STICKER_CASHBACK = 10;

	private final File data;
	/** The dreams and the challenge tower, whose state the login profile shows. */
	Services services;
	/** The statistics, whose achievements the login profile shows. */
	Stats stats;
	private final Map<Integer, Account> byId = new ConcurrentHashMap<Integer, Account>();
	private final Map<String, Account> byToken = new ConcurrentHashMap<String, Account>();
	/** Uploaded skin pictures by skin id (PNG bytes), served at /skins/<id>.png. */
	final Map<Integer, byte[]> skinImages = new ConcurrentHashMap<Integer, byte[]>();
	private final SecureRandom random = new SecureRandom();
	private int nextId = 100001;
	private int nextObject = 1001;

	Accounts(File data) {
		this.data = data;
	}

	Account byGameToken(String token) {
		return token == null || token.length() == 0 ? null : byToken.get(token);
	}

	synchronized Account byId(String id) {
		try {
			return byId.get(Integer.parseInt(id.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private String newToken() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x));
		return sb.toString();
	}

	/** The price of an item from prices.json (the same file the client shows). */
	int price(String key) {
		try {
			String text = new String(Files.readAllBytes(new File(data, "engine/formobile/prices.json").toPath()), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(\\d+)").matcher(text);
			return m.find() ? Integer.parseInt(m.group(1)) : 0;
		} catch (Exception e) {
			return 0;
		}
	}

	/** The price of a sticker set from sticker_sets_extended.txt. */
	int stickerSetPrice(int set) {
		try {
			String text = new String(Files.readAllBytes(new File(data, "engine/formobile/sticker_sets_extended.txt").toPath()), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("\"" + set + "\"\\s*:\\s*\\{[^}]*\"price\"\\s*:\\s*(\\d+)").matcher(text);
			return m.find() ? Integer.parseInt(m.group(1)) : -1;
		} catch (Exception e) {
			return -1;
		}
	}

	/** The title of a sticker set from sticker_sets_extended.txt. */
	String stickerSetTitle(int set) {
		Matcher m = Pattern.compile("\"" + set + "\"\\s*:\\s*\\{[^}]*\"title\"\\s*:\\s*\"([^\"]*)\"").matcher(readData("sticker_sets_extended.txt"));
		return m.find() ? m.group(1) : "";
	}

	/** The sticker sets that cost nothing (price 0 in sticker_sets_extended.txt): a new account gets them. */
	List<Integer> freeStickerSets() {
		List<Integer> sets = new ArrayList<Integer>();
		Matcher m = Pattern.compile("\"(\\d+)\"\\s*:\\s*\\{[^}]*\"price\"\\s*:\\s*0\\b").matcher(readData("sticker_sets_extended.txt"));
		while (m.find()) sets.add(Integer.parseInt(m.group(1)));
		return sets;
	}

	/**
	 * Premium goes with the VIP icon and the paid top-ups (donate_total): the account's top-ups reached what the client
	 * asks of a paying account (PvpLobbyScreen's 150, "after your first purchase").
	 */
	static boolean premium(Account a) {
		return a.donated >= Lobby.MIN_DONATED;
	}

	/** The first sticker of a set from sticker_sets.txt (a line: set id, then its sticker ids), shown as its icon. */
	int firstSticker(int set) {
		Matcher m = Pattern.compile("(?m)^" + set + ",(\\d+)").matcher(readData("sticker_sets.txt"));
		return m.find() ? Integer.parseInt(m.group(1)) : 0;
	}

	/** The name of a world's battle rating in battleratingservers.txt ("br": "ffa1/FFA #1,..."), null for a world without one. */
	String battleName(String world) {
		Matcher m = Pattern.compile("[\",]" + Pattern.quote(world) + "/([^,\"]+)").matcher(readData("battleratingservers.txt"));
		return m.find() ? m.group(1) : null;
	}

	private String readData(String name) {
		try {
			return new String(Files.readAllBytes(new File(data, "engine/formobile/" + name).toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	static Map<String, Object> status(String code, String descr) {
		return Json.obj("status", code, "descr", descr);
	}

	private void charge(Account a, int cost, String tip, String title) {
		a.balance -= cost;
		a.log.add(0, Json.obj("tip", tip, "title", title, "cost", String.valueOf(-cost), "time", String.valueOf(System.currentTimeMillis() / 1000)));
	}

	/** Answers one account API request (the form fields of a master-*.php POST). */
	synchronized Map<String, Object> handle(String path, Map<String, String> p) {
		String action = p.getOrDefault("action", "");
		if (path.contains("verificator")) return status("410", "The purchase is not confirmed");
		if (action.equals("register")) return register(p);
		if (action.equals("firstrun")) return firstRun(p);
		if (action.equals("news_list")) return null; // answered by Api (data file)
		Account a = byId(p.getOrDefault("id", ""));
		boolean needsLogin = !action.startsWith("get") && !action.endsWith("top") && !action.equals("accountrating")
				&& !action.equals("topdonators") && !action.equals("giftest_list");
		if (needsLogin) {
			if (a == null) return status("402", "ID not found");
			if (!a.pass.equals(p.getOrDefault("pass", ""))) return status("403", "Wrong password");
		}
		switch (action) {
			case "list":
				return profile(a);
			case "tynda": {
				byToken.remove(a.token);
				a.token = newToken();
				byToken.put(a.token, a);
				return Json.obj("code", 200, "status", "200", "token", a.token);
			}
			case "logout": {
				byToken.remove(a.token);
				a.token = "";
				return status("200", "ok");
			}
			case "mastername": {
				String mn = p.getOrDefault("mastername", "").trim();
				if (mn.length() == 0) return status("405", "No name");
				for (Account o : byId.values()) if (o != a && mn.equalsIgnoreCase(o.masterName)) return status("406", "Name taken");
				a.masterName = mn;
				return status("200", "ok");
			}
			case "balance":
				return Json.obj("status", "200", "balance", String.valueOf(a.balance));
			case "balancelog":
				return Json.obj("status", "200", "balancelog", a.log);
			case "create":
			case "edit":
			case "upgrade":
				return saveObject(a, action, p);
			case "buystickerset": {
				int set = parseInt(p.get("setid"), -1);
				int cost = stickerSetPrice(set);
				if (cost < 0) return status("410", "No such sticker set");
				if (a.stickerSets.contains(set)) return status("410", "Already owned");
				if (a.balance < cost) return status("410", "Not enough petricks");
				charge(a, cost, "stickerset", stickerSetTitle(set));
				a.stickerSets.add(set);
				int back = cost * (STICKER_CASHBACK + a.cashback) / 100;
				if (back > 0) {
					a.balance += back;
					a.log.add(0, Json.obj("tip", "cashback", "title", stickerSetTitle(set), "cost", String.valueOf(back), "time", String.valueOf(System.currentTimeMillis() / 1000)));
				}
				return Json.obj("status", "200", "newbalance", String.valueOf(a.balance), "cashback", String.valueOf(back));
			}
			case "sellstickerset": {
				int set = parseInt(p.get("setid"), -1);
				if (!a.stickerSets.remove(set)) return status("410", "Not owned");
				return Json.obj("status", "200", "newbalance", String.valueOf(a.balance));
			}
			case "favor_on":
			case "favor_off": {
				String title = p.getOrDefault("items", "");
				boolean on = action.equals("favor_on");
				Nick n = a.nicks.get(title);
				if (n != null) n.favourite = on;
				Clan c = a.clans.get(title);
				if (c != null) c.favourite = on;
				return status("200", "ok");
			}
			case "favor_server_on":
			case "favor_server_off": {
				String server = p.getOrDefault("server", p.getOrDefault("serverid", ""));
				if (action.endsWith("on")) a.favouriteServers.add(server);
				else a.favouriteServers.remove(server);
				return status("200", "ok");
			}
			case "lobby_invis":
				a.lobbyInvisible = !a.lobbyInvisible;
				return Json.obj("status", "200", "value", a.lobbyInvisible ? "on" : "off");
			case "hide_levels":
				a.hideLevels = !a.hideLevels;
				return Json.obj("status", "200", "value", a.hideLevels ? "on" : "off");
			case "savedailyofferchoice": {
				if (chosenToday(a)) return status("410", "Already chosen");
				Map<String, Object> card = bonusCard(parseInt(p.get("choice"), 0));
				if (card == null) return status("404", "No such bonus");
				a.dailyChoice = (Integer) card.get("bid");
				a.bonusDays.add(today());
				if (card.get("type").equals("pts_x_old")) {
					a.balance += (Integer) card.get("var1");
					a.log.add(0, Json.obj("tip", "bonus", "title", "daily bonus", "cost", String.valueOf(card.get("var1")), "time", String.valueOf(System.currentTimeMillis() / 1000)));
				}
				return Json.obj("status", "200", "choice", a.dailyChoice, "bonus_full", card, "newbal", String.valueOf(a.balance));
			}
			case "pay_packs":
			case "pay_create":
				return status("410", "Payments are not served here");
			default:
				return status("410", "Action " + action + " is not served by the stand-in");
		}
	}

	/** The daily bonus cards offered to choose from: petricks added to the balance (var1), by bid. */
	private static final int[] BONUS_PETRICKS = {10, 25, 50};

	static Map<String, Object> bonusCard(int bid) {
		if (bid < 1 || bid > BONUS_PETRICKS.length) return null;
		int n = BONUS_PETRICKS[bid - 1];
		return Json.obj("bid", bid, "type", "pts_x_old", "name_ru", "Петрики", "name_en", "Petricks", "var1text_en", "+" + n,
				"var1text_ru", "+" + n, "var2text_en", "", "var2text_ru", "", "desc_ru", n + " петриков на баланс",
				"desc_en", n + " petricks to your balance", "weight", bid, "color", "#4caf50", "var1", n, "var2", 0, "var3", 0,
				"endtext_en", "", "endtext_ru", "");
	}

	private static int parseInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private Map<String, Object> register(Map<String, String> p) {
		String pass = p.getOrDefault("pass", "");
		String name = p.getOrDefault("name", "");
		String mn = p.getOrDefault("mastername", "").trim();
		if (pass.length() == 0) return status("405", "No password");
		for (Account o : byId.values()) {
			if (mn.length() > 0 && mn.equalsIgnoreCase(o.masterName)) return status("406", "Name taken");
		}
		Account a = new Account();
		a.id = nextId++;
		a.pass = pass;
		a.name = name;
		a.mail = p.getOrDefault("mail", "");
		a.phone = p.getOrDefault("phone", "");
		a.masterName = mn;
		a.stickerSets.addAll(freeStickerSets()); // "You got free stickers!"
		byId.put(a.id, a);
		return Json.obj("status", "200", "id", String.valueOf(a.id), "mpass", pass);
	}

	synchronized void topUp(String id, int petricks) {
		Account a = byId(id);
		a.balance += petricks;
		a.donated += petricks;
		a.log.add(0, Json.obj("tip", "donate", "title", "top up", "cost", String.valueOf(petricks), "time", String.valueOf(System.currentTimeMillis() / 1000)));
	}

	/** A device already registered (its id in phone) logs in again; an unknown one is a new user. */
	private Map<String, Object> firstRun(Map<String, String> p) {
		String phone = p.getOrDefault("phone", "");
		for (Account a : byId.values()) {
			if (phone.length() > 0 && phone.equals(a.phone)) return Json.obj("status", "201", "id", String.valueOf(a.id), "pass", a.pass);
		}
		return status("453", "New user");
	}

	private Map<String, Object> profile(Account a) {
		byToken.remove(a.token);
		a.token = newToken();
		if (a.token2.length() == 0) a.token2 = newToken(); // the lobby session stays across logins
		byToken.put(a.token, a);
		Map<String, Object> r = Json.obj("status", "200", "balance", String.valueOf(a.balance), "mastername", a.masterName,
				"token", a.token, "token2", a.token2, "premium", premium(a), "hideinpvp", a.lobbyInvisible, "hidelevels", a.hideLevels,
				"donate_total", String.valueOf(a.donated), "cashback_stickers_global", String.valueOf(STICKER_CASHBACK), "cashback_stickers_user", String.valueOf(a.cashback), "pm", a.masterName,
				"balancelog", a.log);
		if (!a.favouriteServers.isEmpty()) r.put("favourite_servers", a.favouriteServers.toString());
		r.put("sign", Payments.sign(a));
		Map<String, Object> nicks = new LinkedHashMap<String, Object>();
		for (Nick n : a.nicks.values()) {
			nicks.put(n.title, Json.obj("id", n.nickId, "skin", n.skinId, "password", n.pass, "stickerset", n.stickerSet,
					"invisiblenick", n.invisible, "rotatingskin", n.rotating, "hd", n.hd, "favourites", n.favourite));
		}
		r.put("nicks", nicks);
		Map<String, Object> clans = new LinkedHashMap<String, Object>();
		for (Clan c : a.clans.values()) {
			clans.put(c.title, Json.obj("id", c.clanId, "skin", c.skinId, "password", c.pass, "bg", 0, "favourites", c.favourite));
		}
		r.put("clans", clans);
		List<Object> stickers = new ArrayList<Object>();
		for (int s : a.stickerSets) stickers.add(Json.obj("id", s, "title", stickerSetTitle(s), "pic", firstSticker(s)));
		r.put("stickers", stickers);
		long score = a.score;
		long[] l = level(score);
		long level = l[0], from = l[1], to = l[2];
		long size = to - from, done = score - from;
		int perc = (int) l[3];
		Map<String, Object> ld = Json.obj("score", score, "level", level, "lefttoreach", to - score, "leftperc", 100 - perc,
				"finishedpart", done, "finishedperc", perc, "levelsize", size, "currentfinished", done, "currentfinishedperc", perc);
		for (String k : new ArrayList<String>(ld.keySet())) ld.put(k + "_season", ld.get(k));
		r.put("leveldata", ld);
		r.put("daily_coins", dailyCoins(a));
		if (chosenToday(a)) {
			r.put("bonus", Json.obj("already_chosen", true, "chosen_bonus", bonusCard(a.dailyChoice)));
		} else {
			List<Object> cards = new ArrayList<Object>();
			for (int bid = 1; bid <= BONUS_PETRICKS.length; bid++) cards.add(bonusCard(bid));
			r.put("bonus", Json.obj("bonus_count", cards.size(), "data", cards));
		}
		if (services != null) services.addToProfile(a, r);
		if (stats != null) r.put("achievdata", stats.achievData(a));
		return r;
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** The daily bonus card was taken today (a new day offers new cards). */
	private static boolean chosenToday(Account a) {
		return a.dailyChoice >= 0 && !a.bonusDays.isEmpty() && a.bonusDays.get(a.bonusDays.size() - 1).equals(today());
	}

	/** The daily coins counter: the days in a row, up to today or yesterday, with a daily bonus taken, counted in rounds of five. */
	private static int dailyCoins(Account a) {
		Calendar day = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		if (!a.bonusDays.contains(f.format(day.getTime()))) day.add(Calendar.DAY_OF_MONTH, -1);
		int run = 0;
		while (a.bonusDays.contains(f.format(day.getTime()))) {
			run++;
			day.add(Calendar.DAY_OF_MONTH, -1);
		}
		return run == 0 ? 0 : (run - 1) % 5 + 1;
	}

	/** A social sign-in: the account made for the provider's user, found or new (with a password of its own). */
	synchronized Account social(String provider, String user) {
		String key = provider + ":" + user;
		for (Account o : byId.values()) if (o.social.equals(key)) return o;
		Map<String, String> p = new HashMap<String, String>();
		p.put("pass", newToken().substring(0, 12));
		p.put("name", user);
		Account a = byId((String) register(p).get("id"));
		a.social = key;
		return a;
	}

	private Map<String, Object> saveObject(Account a, String action, Map<String, String> p) {
		String type = p.getOrDefault("objecttype", "nickskin");
		String title = p.getOrDefault("objecttitle", "").trim();
		String file = p.get("skin");
		boolean hasSkin = file != null && file.trim().length() > 0;
		boolean clan = type.equals("clanskin");
		boolean hd = type.equals("nickskinhd");
		if (action.equals("upgrade")) {
			int objectId = parseInt(p.get("objectid"), -1);
			Nick target = null;
			for (Nick n : a.nicks.values()) if (n.skinId == objectId || n.nickId == objectId) target = n;
			if (target == null) return status("402", "No such skin");
			if (hd && !hasSkin || "1".equals(p.get("objectskin")) && !hasSkin) return status("803", "No skin file");
			int cost = price("upgrade");
			if (a.balance < cost) return status("410", "Not enough petricks");
			charge(a, cost, "upgrade", target.title);
			target.hd = true;
			if (hasSkin) storeSkin(target.skinId = nextObject++, file);
			return Json.obj("status", "200", "newbalance", String.valueOf(a.balance), "objecttype", "nickskinhd", "newskinid", String.valueOf(target.skinId));
		}
		if (title.length() == 0) return status("401", "No title");
		boolean edit = action.equals("edit");
		if (hd && !hasSkin && !edit) return status("803", "No skin file");
		String pass = p.getOrDefault("objectpass", "");
		if (clan) {
			Clan c = a.clans.get(title);
			if (edit != (c != null)) return status("410", edit ? "No such clan" : "Clan exists");
			for (Account o : byId.values()) if (o != a && o.clans.containsKey(title)) return status("410", "Clan taken");
			// the skin is paid when it comes (a change only over a skin there is), the password when it changes
			boolean newPass = pass.length() > 0 && (c == null || !pass.equals(c.pass));
			int cost = (edit && !hasSkin ? 0 : price(edit && c.skinId > 0 ? "clan_change" : "clan_new"))
					+ (newPass ? price(c != null && c.pass.length() > 0 ? "clan_password_change" : "clan_password_new") : 0);
			if (a.balance < cost) return status("410", "Not enough petricks");
			if (c == null) {
				c = new Clan();
				c.title = title;
				c.clanId = nextObject++;
				a.clans.put(title, c);
			}
			charge(a, cost, "clanskin", title);
			c.pass = pass;
			if (hasSkin) storeSkin(c.skinId = nextObject++, file);
			return newObject(a, title, type, c.clanId, c.skinId, c.pass, null);
		}
		Nick n = a.nicks.get(title);
		if (edit != (n != null)) return status("410", edit ? "No such nick" : "Nick exists");
		for (Account o : byId.values()) if (o != a && o.nicks.containsKey(title)) return status("410", "Nick taken");
		boolean inv = "1".equals(p.get("objectinvisible")), rot = "1".equals(p.get("objectrotating"));
		String base = hd ? "hd_skin" : "skin";
		boolean owned = edit && (hd ? n.hd : n.skinId > 0);
		int cost = (edit && !hasSkin ? 0 : price(owned ? base + "_change" : base + "_new"))
				+ (pass.length() > 0 && (n == null || !pass.equals(n.pass)) ? price(n != null && n.pass.length() > 0 ? "skin_password_change" : "skin_password_new") : 0)
				+ (inv && (n == null || !n.invisible) ? price("invisible_nick") : 0)
				+ (rot && (n == null || !n.rotating) ? price("rotation") : 0);
		if (a.balance < cost) return status("410", "Not enough petricks");
		if (n == null) {
			n = new Nick();
			n.title = title;
			n.nickId = nextObject++;
			a.nicks.put(title, n);
		}
		charge(a, cost, type, title);
		n.pass = pass;
		n.hd = n.hd || hd;
		n.invisible = inv;
		n.rotating = rot;
		n.stickerSet = parseInt(p.get("setid"), n.stickerSet);
		if (hasSkin) storeSkin(n.skinId = nextObject++, file);
		return newObject(a, title, n.hd ? "nickskinhd" : "nickskin", n.nickId, n.skinId, n.pass, n);
	}

	private void storeSkin(int id, String base64) {
		try {
			skinImages.put(id, Base64.getMimeDecoder().decode(base64.trim()));
		} catch (IllegalArgumentException e) {
			skinImages.put(id, base64.getBytes(StandardCharsets.ISO_8859_1));
		}
	}

	private Map<String, Object> newObject(Account a, String title, String type, int objectId, int skinId, String pass, Nick n) {
		Map<String, Object> o = Json.obj("title", title, "type", type, "pass", objectId, "actualskin", skinId, "actualpass", pass,
				"invisible", n != null && n.invisible, "rotating", n != null && n.rotating, "publicinvisiblenick", false,
				"transparent", false, "stickerset", n != null ? n.stickerSet : 0);
		return Json.obj("status", "200", "newbalance", String.valueOf(a.balance), "newobject", o);
	}

	/** Adds the score of a game to the account that played it (by its game token). */
	/** The account level from the score the games gave it (level n needs 1000 * n^2 points): the level, its first and the next level's score, the per cent done. */
	static long[] level(long score) {
		long level = (long) Math.floor(Math.sqrt(score / 1000.0));
		long from = 1000L * level * level, to = 1000L * (level + 1) * (level + 1);
		return new long[]{level, from, to, 100 * (score - from) / (to - from)};
	}

	void addScore(String token, long score) {
		Account a = byGameToken(token);
		if (a != null) {
			synchronized (this) {
				a.score += score;
			}
		}
	}

	Map<Integer, Account> all() {
		return new HashMap<Integer, Account>(byId);
	}
}

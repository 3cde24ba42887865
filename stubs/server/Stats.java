// The servers' stand-in: the results of the games played in its worlds, and the statistics computed from them and from the accounts (stats pages, achievement, level, donator and battle tops).
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Stats {
	/** One life of a player in a world: from spawn (or join) to death (or leave). */
	static final class Result {
		final String server, name, clan;
		final int accountId, rgb;
		final long mass, time;
		final int kills, deaths, food;

		Result(String server, int accountId, String name, String clan, int rgb, long mass, int kills, int deaths, int food) {
			this.server = server;
			this.accountId = accountId;
			this.name = name;
			this.clan = clan;
			this.rgb = rgb;
			this.mass = mass;
			this.kills = kills;
			this.deaths = deaths;
			this.food = food;
			this.time = System.currentTimeMillis();
		}
	}

	/** The achievements counted from the results: id, English name, tier thresholds; a tier reached gives 10, 20, 50 points. */
	private static final Object[][] ACHIEVEMENTS = {
			{1, "Games played", new long[]{1, 10, 100}},
			{2, "Biggest mass", new long[]{100, 1000, 10000}},
			{3, "Players eaten", new long[]{1, 10, 100}},
	};
	private static final int[] TIER_POINTS = {10, 20, 50};

	private final List<Result> results = new ArrayList<Result>();
	private final Accounts accounts;

	Stats(Accounts accounts) {
		this.accounts = accounts;
	}

	synchronized void add(Result r) {
		results.add(r);
	}

	private synchronized List<Result> snapshot() {
		return new ArrayList<Result>(results);
	}

	static String displayName(Accounts.Account a) {
		if (a.masterName != null && a.masterName.length() > 0) return a.masterName;
		if (a.name != null && a.name.length() > 0) return a.name;
		return "ID " + a.id;
	}

	// ## Stats pages (stats/final, stats/currentyear, stats/alltime) ##########################################

	/**
	 * The page of a stats path ("final/ffa1-stats-2025-01-31.txt", "final/ffa1.txt", "currentyear/ffa1-currentyear.txt",
	 * "alltime/ffa1.txt"): the best mass of each player and the summed best masses of each clan, or null for an unknown server.
	 */
	String page(String path, List<String> servers) {
		int slash = path.indexOf('/');
		if (slash < 0 || !path.endsWith(".txt")) return null;
		String kind = path.substring(0, slash);
		String file = path.substring(slash + 1, path.length() - 4);
		String server = file, day = null;
		int at = file.indexOf("-stats-");
		if (kind.equals("final") && at > 0) {
			server = file.substring(0, at);
			day = file.substring(at + 7);
		} else if (kind.equals("final")) {
			day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		} else if (kind.equals("currentyear") || kind.equals("alltime")) {
			if (file.endsWith("-" + kind)) server = file.substring(0, file.length() - kind.length() - 1);
		} else {
			return null;
		}
		if (!servers.contains(server)) return null;
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		Map<String, Long> players = new LinkedHashMap<String, Long>();
		Map<String, String> clanOf = new LinkedHashMap<String, String>();
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		for (Result r : snapshot()) {
			if (!r.server.equals(server)) continue;
			String d = dayFormat.format(new Date(r.time));
			if (day != null && !d.equals(day) || kind.equals("currentyear") && !d.startsWith(year)) continue;
			String name = r.name.length() > 0 ? r.name : "Player";
			Long best = players.get(name);
			if (best == null || best < r.mass) players.put(name, r.mass);
			if (r.clan.length() > 0) clanOf.put(name, r.clan);
		}
		// a clan's points: the best masses of its players
		Map<String, Long> clanSums = new LinkedHashMap<String, Long>();
		for (Map.Entry<String, Long> e : players.entrySet()) {
			String clan = clanOf.get(e.getKey());
			if (clan != null) clanSums.put(clan, (clanSums.containsKey(clan) ? clanSums.get(clan) : 0L) + e.getValue());
		}
		StringBuilder sb = new StringBuilder("<html><body>\n");
		table(sb, "toppers", players);
		table(sb, "topclans", clanSums);
		return sb.append("</body></html>\n").toString();
	}

	private static void table(StringBuilder sb, String id, Map<String, Long> values) {
		List<Map.Entry<String, Long>> rows = new ArrayList<Map.Entry<String, Long>>(values.entrySet());
		Collections.sort(rows, new Comparator<Map.Entry<String, Long>>() {
			public int compare(Map.Entry<String, Long> a, Map.Entry<String, Long> b) {
				return Long.compare(b.getValue(), a.getValue());
			}
		});
		sb.append("<table id=\"").append(id).append("\">\n");
		for (int i = 0; i < rows.size() && i < 100; i++) {
			String name = html(rows.get(i).getKey());
			sb.append("<tr><td>").append(i + 1).append("</td><td><a href=\"globalstatistics/").append(name).append("\">").append(name)
					.append("</a></td><td>").append(rows.get(i).getValue()).append("</td></tr>\n");
		}
		sb.append("</table>\n");
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ## Account API tops ######################################################################################

	/** The statistics actions of the account API, or null for another action. */
	Map<String, Object> handle(String action, Map<String, String> p) {
		Accounts.Account me = accounts.byId(p.getOrDefault("id", ""));
		if (me != null && !me.pass.equals(p.getOrDefault("pass", me.pass))) me = null;
		int self = me != null ? me.id : parse(p.get("achtopid"), -1);
		switch (action) {
			case "getachtop":
				return achTop(0, parse(p.get("achtopstart"), 1), parse(p.get("achtoplen"), 100), self);
			case "getsingleachtop":
				return achTop(parse(p.get("achid"), 0), parse(p.get("achtopstart"), 0), parse(p.get("achtoplen"), 100), self);
			case "alltimelevelstop":
				return levelTop(false, self);
			case "monthlylevelstop":
				return levelTop(true, self);
			case "topdonators":
				return donators(p.get("period"), self);
			case "accountrating":
				return battleRating(p.getOrDefault("servername", ""), self);
			default:
				return null;
		}
	}

	private static int parse(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** An account's values: games played, biggest mass, players eaten. */
	private long[] values(int accountId, List<Result> all) {
		long[] v = new long[4];
		for (Result r : all) {
			if (r.accountId != accountId) continue;
			v[1]++;
			v[2] = Math.max(v[2], r.mass);
			v[3] += r.kills;
		}
		return v;
	}

	/** Achievement points: the tiers reached of each achievement. */
	private static long points(long[] v) {
		long sum = 0;
		for (Object[] ach : ACHIEVEMENTS) {
			long[] tiers = (long[]) ach[2];
			long value = v[(Integer) ach[0]];
			for (int t = 0; t < tiers.length; t++) if (value >= tiers[t]) sum += TIER_POINTS[t];
		}
		return sum;
	}

	/** An account's score in an achievement top (achId 0: achievement points). */
	private static long score(int achId, long[] v) {
		return achId == 0 ? points(v) : v[achId];
	}

	/**
	 * The login profile's achievdata of an account: its values, tiers and points, its place in each achievement top and in
	 * the points top (as getachtop and getsingleachtop rank them), in the shape UserAccount.applyProfile reads.
	 */
	Map<String, Object> achievData(Accounts.Account a) {
		List<Result> all = snapshot();
		Map<Integer, long[]> values = new LinkedHashMap<Integer, long[]>();
		for (Accounts.Account o : accounts.all().values()) values.put(o.id, values(o.id, all));
		long[] mine = values(a.id, all);
		List<Object> list = new ArrayList<Object>();
		List<Object> ids = new ArrayList<Object>();
		for (Object[] ach : ACHIEVEMENTS) {
			int id = (Integer) ach[0];
			long[] tiers = (long[]) ach[2];
			List<Object> tierList = new ArrayList<Object>();
			long reached = 0;
			for (int t = 0; t < tiers.length; t++) {
				tierList.add(Json.obj("tier", t + 1, "required", tiers[t], "points", TIER_POINTS[t], "reward", "", "reward_number", null));
				if (mine[id] >= tiers[t]) reached += TIER_POINTS[t];
			}
			long[] place = place(id, a.id, values);
			list.add(Json.obj("achievement_type", id, "format", "number", "achievement_value", mine[id], "achievement_rank", place[0],
					"achievement_players", place[1], "total_points", reached, "max_possible_tier", tiers.length,
					"achievement_name_ru", ach[1], "achievement_name_en", ach[1], "status", "published", "tiers", tierList));
			ids.add(id);
		}
		long[] place = place(0, a.id, values);
		List<Object> groups = new ArrayList<Object>();
		groups.add(Json.obj("id", 1, "sort", 1, "status", "published", "view", null, "parent_id", null,
				"name", Json.obj("ru", "Игра", "en", "Game"), "achievements", ids));
		return Json.obj("user", Json.obj("parsed_bio", "", "fav_server", "", "fav_nick", "", "created", "", "picture", ""),
				"stats", Json.obj("rank", place[0], "total_points", points(mine), "total_users", place[1]),
				"profanity", Json.obj("average", 0), "groups", groups, "achievements", list);
	}

	/** An account's rank in an achievement top and the length of that top (the accounts with a score, and the account itself). */
	private static long[] place(int achId, int id, Map<Integer, long[]> values) {
		long mine = score(achId, values.get(id));
		long rank = 1, players = 1;
		for (Map.Entry<Integer, long[]> e : values.entrySet()) {
			if (e.getKey() == id) continue;
			long s = score(achId, e.getValue());
			if (s > 0) players++;
			if (s > mine || s == mine && s > 0 && e.getKey() < id) rank++;
		}
		return new long[]{rank, players};
	}

	/** The achievement top (achId 0: by achievement points; else by that achievement's value), from a 1-based start. */
	private Map<String, Object> achTop(final int achId, int start, int len, int self) {
		if (achId < 0 || achId > ACHIEVEMENTS.length) return Accounts.status("404", "No such achievement");
		List<Result> all = snapshot();
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Accounts.Account a : accounts.all().values()) {
			long[] v = values(a.id, all);
			long score = achId == 0 ? points(v) : v[achId];
			if (score > 0 || a.id == self) rows.add(new Object[]{a, score});
		}
		sortDesc(rows);
		List<Object> data = new ArrayList<Object>();
		int from = Math.max(0, start - 1);
		for (int i = from; i < rows.size() && i < from + Math.max(0, len); i++) {
			Accounts.Account a = (Accounts.Account) rows.get(i)[0];
			data.add(Json.obj("donate_id", a.id, "score", rows.get(i)[1], "rank", i + 1, "name", displayName(a), "picture", "", "premium", Accounts.premium(a)));
		}
		Map<String, Object> meta = Json.obj("achid", achId, "start", String.valueOf(start), "count", String.valueOf(data.size()), "total", String.valueOf(rows.size()));
		return Json.obj("status", "200", "achtop", Json.obj("meta", meta, "start", String.valueOf(start), "count", String.valueOf(data.size()),
				"total", String.valueOf(rows.size()), "data", data));
	}

	private static void sortDesc(List<Object[]> rows) {
		Collections.sort(rows, new Comparator<Object[]>() {
			public int compare(Object[] a, Object[] b) {
				int c = Double.compare(((Number) b[1]).doubleValue(), ((Number) a[1]).doubleValue());
				return c != 0 ? c : Integer.compare(((Accounts.Account) a[0]).id, ((Accounts.Account) b[0]).id);
			}
		});
	}

	/** The account level of a score (as the login profile gives it): level n needs 1000 * n^2 points. */
	static int level(long score) {
		return (int) Math.floor(Math.sqrt(score / 1000.0));
	}

	private static long monthStart() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** The level top: all time from the accounts' scores, monthly from the scores of this month's games. */
	private Map<String, Object> levelTop(boolean month, int self) {
		List<Result> all = snapshot();
		long since = monthStart();
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Accounts.Account a : accounts.all().values()) {
			long score = a.score;
			if (month) {
				score = 0;
				for (Result r : all) if (r.accountId == a.id && r.time >= since) score += r.mass;
			}
			rows.add(new Object[]{a, score});
		}
		sortDesc(rows);
		List<Object> rating = new ArrayList<Object>();
		for (int i = 0; i < rows.size() && i < 100; i++) {
			Accounts.Account a = (Accounts.Account) rows.get(i)[0];
			rating.add(Json.obj("place", i + 1, "level", level((Long) rows.get(i)[1]), "name", displayName(a), "self", a.id == self ? "1" : "0"));
		}
		return Json.obj("status", "200", "rating", rating);
	}

	/** The donators: what the accounts' paid top-ups brought in the period, as donate_total counts them (recent: 10 days, month, alltime). */
	private Map<String, Object> donators(String period, int self) {
		long since = 0;
		if ("recent".equals(period)) since = System.currentTimeMillis() - 10L * 24 * 3600 * 1000;
		else if ("month".equals(period)) since = monthStart();
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Accounts.Account a : accounts.all().values()) {
			long total = 0;
			synchronized (accounts) {
				for (Map<String, Object> e : a.log) {
					long cost = parse(String.valueOf(e.get("cost")), 0), time = parse(String.valueOf(e.get("time")), 0) * 1000L;
					if ("donate".equals(e.get("tip")) && time >= since) total += cost;
				}
			}
			if (total > 0) rows.add(new Object[]{a, total});
		}
		sortDesc(rows);
		List<Object> rating = new ArrayList<Object>();
		for (int i = 0; i < rows.size() && i < 100; i++) {
			Accounts.Account a = (Accounts.Account) rows.get(i)[0];
			rating.add(Json.obj("place", i + 1, "total", rows.get(i)[1], "name", displayName(a), "self", a.id == self ? "1" : "0"));
		}
		return Json.obj("status", "200", "rating", rating);
	}

	/** The battle rating of a server: the accounts' players eaten per death there. */
	private Map<String, Object> battleRating(String server, int self) {
		Map<Integer, long[]> byAccount = new LinkedHashMap<Integer, long[]>(); // kills, deaths, colour
		for (Result r : snapshot()) {
			if (r.accountId <= 0 || !r.server.equalsIgnoreCase(server)) continue;
			long[] v = byAccount.get(r.accountId);
			if (v == null) byAccount.put(r.accountId, v = new long[3]);
			v[0] += r.kills;
			v[1] += r.deaths;
			v[2] = r.rgb;
		}
		List<Object[]> rows = new ArrayList<Object[]>();
		Map<Integer, Accounts.Account> all = accounts.all();
		for (Map.Entry<Integer, long[]> e : byAccount.entrySet()) {
			Accounts.Account a = all.get(e.getKey());
			if (a != null) rows.add(new Object[]{a, (double) e.getValue()[0] / Math.max(1, e.getValue()[1]), e.getValue()});
		}
		sortDesc(rows);
		List<Object> rating = new ArrayList<Object>();
		for (int i = 0; i < rows.size() && i < 100; i++) {
			Accounts.Account a = (Accounts.Account) rows.get(i)[0];
			long[] v = (long[]) rows.get(i)[2];
			rating.add(Json.obj("place", i + 1, "rating", Math.round((Double) rows.get(i)[1] * 100) / 100.0, "color", v[2], "kills", v[0], "deaths", v[1],
					"name", displayName(a), "self", a.id == self ? "1" : "0"));
		}
		return Json.obj("status", "200", "rating", rating);
	}

	/** An account's place in a server's battle rating (as accountrating ranks it), -1 before its first result there. */
	int battlePlace(String server, int accountId) {
		for (Object row : (List<?>) battleRating(server, accountId).get("rating")) {
			if ("1".equals(((Map<?, ?>) row).get("self"))) return (Integer) ((Map<?, ?>) row).get("place");
		}
		return -1;
	}
}

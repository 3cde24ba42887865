// The servers' stand-in: the account API's per-account services: dreams (dream_*), AI skin jobs (neurogen_*) with their generated pictures, the gift test list (giftest_list) and the challenge tower (gettowerdata, nextlevel).
package server;

import java.awt.Color;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

final class Services {
	/** A dream of a nick: shown while active, one frame a minute, each frame paid from the balance. */
	static final class Dream {
		int id;
		String nick, state = "active", pauseWhy = "", wish = "", wishState = "", wishWhy = "", buyPass = "";
		boolean bold;
		int frames, paid;
		long shownUntil, wishCheckAt;
	}

	/** An AI skin job: queued, working, then done with three generated pictures. */
	static final class Job {
		int id, no, cost, variantOf;
		String prompt, style, token, hash, vary = "", sourceImage = "", sourceTitle = "";
		long created, startAt, doneAt;
		int accountId;
	}

	/** The account's place in the challenge tower. */
	static final class Tower {
		int level = 1, phase = 1;
		boolean phaseDone;
		long lastPlay;
	}

	private static final long FRAME_MS = 60000, WISH_CHECK_MS = 5000, JOB_MS = 4000;
	private static final int WISH_MAX = 100, PROMPT_MAX = 400, TOWER_LEVELS = 10, TOWER_PHASES = 10;
	private static final String[] GOALS = {"mass", "food", "eat"};

	private final Accounts accounts;
	private final File data;
	private Api api;
	private final Map<Integer, List<Dream>> dreams = new LinkedHashMap<Integer, List<Dream>>();
	private final List<Job> jobs = new ArrayList<Job>();
	private final Map<Integer, Tower> towers = new LinkedHashMap<Integer, Tower>();
	/** The colours of the generated pictures by picture hash: one per variant. */
	private final Map<String, int[]> pictures = new ConcurrentHashMap<String, int[]>();
	private int nextDream = 1, nextJob = 1;
	private long queueFreeAt;

	Services(Accounts accounts, File data) {
		this.accounts = accounts;
		this.data = data;
	}

	void setApi(Api api) {
		this.api = api;
	}

	static boolean serves(String action) {
		return action.startsWith("dream_") || action.startsWith("neurogen_") || action.equals("giftest_list")
				|| action.equals("gettowerdata") || action.equals("nextlevel");
	}

	/** Answers one of the served actions for the account of id/pass; host is the host the request came to (for picture urls). */
	Map<String, Object> handle(String action, Map<String, String> p, String host) {
		synchronized (accounts) {
			Accounts.Account a = accounts.byId(p.getOrDefault("id", ""));
			if (a == null) return Accounts.status("402", "ID not found");
			if (!a.pass.equals(p.getOrDefault("pass", ""))) return Accounts.status("403", "Wrong password");
			Map<String, Object> r;
			if (action.startsWith("dream_")) r = dream(a, action, p);
			else if (action.startsWith("neurogen_")) r = neurogen(a, action, p, host);
			else if (action.equals("giftest_list")) r = Json.obj("status", "200", "slots", new ArrayList<Object>()); // gifs are uploaded on the site, which is not served
			else r = tower(a, action.equals("nextlevel"));
			if ("200".equals(r.get("status"))) r.put("action", action);
			return r;
		}
	}

	private static void charge(Accounts.Account a, int cost, String tip, String title) {
		a.balance -= cost;
		a.log.add(0, Json.obj("tip", tip, "title", title, "cost", String.valueOf(-cost), "time", String.valueOf(System.currentTimeMillis() / 1000)));
	}

	private static int parse(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	// ## Dreams ###############################################################################################

	private List<Dream> dreams(Accounts.Account a) {
		List<Dream> l = dreams.get(a.id);
		if (l == null) dreams.put(a.id, l = new ArrayList<Dream>());
		long now = System.currentTimeMillis();
		int frame = accounts.price("dream_frame");
		for (Dream d : l) { // the frames shown since the last look, each paid; no points pauses the dream
			while (d.state.equals("active") && d.shownUntil + FRAME_MS <= now) {
				if (a.balance < frame) {
					d.state = "paused";
					d.pauseWhy = "nopts";
					break;
				}
				d.shownUntil += FRAME_MS;
				d.frames++;
				d.paid += frame;
				charge(a, frame, "dream", d.nick);
			}
			if (d.wishState.equals("check") && now >= d.wishCheckAt) d.wishState = "ok";
		}
		return l;
	}

	private Dream dream(Accounts.Account a, String nick) {
		for (Dream d : dreams(a)) if (d.nick.equalsIgnoreCase(nick)) return d;
		return null;
	}

	private static Map<String, Object> slot(Dream d) {
		return Json.obj("id", d.id, "nick", d.nick, "state", d.state, "pause_why", d.pauseWhy, "bold", d.bold ? 1 : 0, "wish", d.wish,
				"wish_state", d.wishState, "wish_why", d.wishWhy, "frames", d.frames, "paid", d.paid);
	}

	private Map<String, Object> dream(Accounts.Account a, String action, Map<String, String> p) {
		String title = p.getOrDefault("objecttitle", "");
		if (action.equals("dream_info")) {
			List<Object> slots = new ArrayList<Object>();
			for (Dream d : dreams(a)) slots.add(slot(d));
			List<Object> multi = new ArrayList<Object>();
			String multiskins = read("engine/formobile/multiskins_json.txt");
			for (String nick : a.nicks.keySet()) if (multiskins.toLowerCase().contains("\"" + nick.toLowerCase() + "\"")) multi.add(nick);
			return Json.obj("status", "200", "open", true, "price", accounts.price("dream"), "price_frame", accounts.price("dream_frame"),
					"slots", slots, "multiskins", multi);
		}
		Accounts.Nick n = a.nicks.get(title);
		Dream d = dream(a, title);
		if (action.equals("dream_buy")) {
			String pass = p.getOrDefault("objectpass", "");
			if (d != null && pass.equals(d.buyPass)) return Json.obj("status", "200", "newbalance", a.balance, "slot", slot(d)); // the same purchase again
			if (n == null) return Accounts.status("9712", "No such nick");
			if (d != null) return Accounts.status("9756", "The nick has a dream");
			if (n.skinId == 0) return Accounts.status("9713", "The nick has no skin");
			if (n.rotating) return Accounts.status("9715", "Dreams are off for animated skins");
			int price = accounts.price("dream");
			if (a.balance < price) return Accounts.status("9705", "Not enough points");
			charge(a, price, "dream", title);
			d = new Dream();
			d.id = nextDream++;
			d.nick = n.title;
			d.buyPass = pass;
			d.paid = price;
			d.shownUntil = System.currentTimeMillis();
			dreams(a).add(d);
			return Json.obj("status", "200", "newbalance", a.balance, "slot", slot(d));
		}
		if (d == null) return Accounts.status("9712", "No dream for this nick");
		if (action.equals("dream_state")) {
			boolean on = "active".equals(p.get("objectid"));
			if (on && n != null && n.rotating) return Accounts.status("9715", "Dreams are off for animated skins");
			if (on && a.balance < accounts.price("dream_frame")) {
				d.state = "paused";
				d.pauseWhy = "nopts";
			} else {
				d.state = on ? "active" : "paused";
				d.pauseWhy = "";
				d.shownUntil = System.currentTimeMillis();
			}
			return Json.obj("status", "200", "slot", slot(d));
		}
		if (action.equals("dream_bold")) {
			d.bold = "1".equals(p.get("objectid"));
			return Json.obj("status", "200", "slot", slot(d));
		}
		if (action.equals("dream_wish")) {
			String wish = p.getOrDefault("wish", "").trim();
			if (wish.length() > WISH_MAX) return Accounts.status("9751", "The wish is too long");
			d.wish = wish;
			d.wishWhy = "";
			d.wishState = wish.length() > 0 ? "check" : "";
			d.wishCheckAt = System.currentTimeMillis() + WISH_CHECK_MS;
			return Json.obj("status", "200", "slot", slot(d));
		}
		return Accounts.status("410", "Action " + action + " is not served by the stand-in");
	}

	/** The dream state of each nick for the login profile ("dream" in the nick). */
	void addToProfile(Accounts.Account a, Map<String, Object> profile) {
		Object nicks = profile.get("nicks");
		if (nicks instanceof Map) {
			for (Dream d : dreams(a)) {
				Object nick = ((Map<?, ?>) nicks).get(d.nick);
				if (nick instanceof Map) ((Map<String, Object>) nick).put("dream", Json.obj("state", d.state, "pause_why", d.pauseWhy));
			}
		}
		Map<String, Object> t = tower(a, false);
		for (String k : new String[]{"tower", "towerlevelinfo", "towerrewardinfo"}) profile.put(k, t.get(k));
	}

	private String read(String path) {
		try {
			return new String(Files.readAllBytes(new File(data, path).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	// ## AI skins (neurogen) ##################################################################################

	private static String hash(String text) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 16; i++) sb.append(String.format("%02x", d[i]));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private Job job(int id) {
		for (Job j : jobs) if (j.id == id) return j;
		return null;
	}

	private static String url(String host, Job j, int variant, int size) {
		return "https://" + host + "/r/" + j.hash + "/v" + variant + "_" + size + ".png";
	}

	private Map<String, Object> jobJson(Job j, String host) {
		long now = System.currentTimeMillis();
		String state = now < j.startAt ? "queued" : now < j.doneAt ? "working" : "done";
		int queue = 0;
		for (Job o : jobs) if (o.startAt < j.startAt && o.doneAt > now) queue++;
		Map<String, Object> m = Json.obj("id", j.id, "no", j.no, "state", state, "created", j.created / 1000, "prompt", j.prompt, "style", j.style,
				"cost", j.cost, "refunded", 0, "queue", state.equals("queued") ? queue : 0, "reason", "", "kind", "skin",
				"seconds", Math.max(0, (j.doneAt - now + 999) / 1000), "source_image", j.sourceImage, "vary", j.vary, "source_title", j.sourceTitle);
		if (state.equals("done")) {
			List<Object> images = new ArrayList<Object>();
			for (int v = 1; v <= 3; v++) images.add(Json.obj("512", url(host, j, v, 512), "1024", url(host, j, v, 1024)));
			m.put("images", images);
		}
		return m;
	}

	private Map<String, Object> neurogen(Accounts.Account a, String action, Map<String, String> p, String host) {
		long now = System.currentTimeMillis();
		int price = accounts.price(Accounts.premium(a) ? "ai_generate_premium" : "ai_generate");
		if (action.equals("neurogen_info")) {
			int queue = 0;
			for (Job j : jobs) if (j.doneAt > now) queue++;
			return Json.obj("status", "200", "open", true, "online", true, "queue", queue, "prices", Json.obj("generate", price));
		}
		if (action.equals("neurogen_list")) {
			List<Object> list = new ArrayList<Object>();
			for (int i = jobs.size() - 1; i >= 0; i--) if (jobs.get(i).accountId == a.id) list.add(jobJson(jobs.get(i), host));
			return Json.obj("status", "200", "online", true, "jobs", list);
		}
		if (action.equals("neurogen_applied")) {
			String title = p.getOrDefault("objecttitle", "");
			if (!a.nicks.containsKey(title) && !a.clans.containsKey(title)) return Accounts.status("4022", "No such object");
			return Accounts.status("200", "ok");
		}
		if (!action.equals("neurogen_create") && !action.equals("neurogen_vary")) {
			return Accounts.status("410", "Action " + action + " is not served by the stand-in");
		}
		String token = p.getOrDefault("token", "");
		for (Job j : jobs) {
			if (j.accountId == a.id && token.length() > 0 && token.equals(j.token)) { // the same request again
				return Json.obj("status", "200", "newbalance", a.balance, "job", jobJson(j, host));
			}
		}
		for (Job j : jobs) if (j.accountId == a.id && j.doneAt > now) return Accounts.status("9733", "A job is in progress");
		Job j = new Job();
		if (action.equals("neurogen_vary")) {
			Job from = job(parse(p.get("job"), -1));
			int variant = parse(p.get("variant"), 0);
			if (from == null || from.accountId != a.id || now < from.doneAt) return Accounts.status("9706", "The job was not found");
			if (variant < 1 || variant > 3) return Accounts.status("4022", "No such variant");
			j.prompt = from.prompt;
			j.style = from.style;
			j.variantOf = variant;
			j.vary = from.id + ":" + variant + ":" + ("bold".equals(p.get("mode")) ? "bold" : "soft");
			j.sourceImage = url(host, from, variant, 512);
			j.sourceTitle = from.prompt;
		} else {
			j.prompt = p.getOrDefault("prompt", "").trim();
			j.style = p.getOrDefault("style", "");
			if (j.prompt.length() == 0 || j.prompt.length() > PROMPT_MAX) return Accounts.status("4022", "The prompt is empty or too long");
		}
		if (a.balance < price) return Accounts.status("9705", "Not enough points");
		charge(a, price, "neurogen", j.prompt);
		j.id = nextJob++;
		int no = 0;
		for (Job o : jobs) if (o.accountId == a.id) no++;
		j.no = no + 1;
		j.accountId = a.id;
		j.token = token;
		j.cost = price;
		j.created = now;
		j.startAt = Math.max(now, queueFreeAt);
		j.doneAt = j.startAt + JOB_MS;
		queueFreeAt = j.doneAt;
		j.hash = hash(j.id + ":" + j.prompt + ":" + j.style + ":" + j.vary);
		// the pictures' colours: from the prompt's hash, or near the varied picture's colour
		int[] colours = new int[3];
		int base = Integer.parseInt(hash(j.prompt + "|" + j.style).substring(0, 6), 16);
		if (j.variantOf > 0) base = pictures.get(job(parse(p.get("job"), -1)).hash)[j.variantOf - 1];
		float[] hsb = Color.RGBtoHSB(base >> 16 & 255, base >> 8 & 255, base & 255, null);
		float step = j.vary.endsWith("bold") ? 0.15f : j.variantOf > 0 ? 0.04f : 0.33f;
		for (int v = 0; v < 3; v++) colours[v] = Color.HSBtoRGB(hsb[0] + step * v, Math.max(0.4f, hsb[1]), Math.max(0.5f, hsb[2])) & 0xffffff;
		pictures.put(j.hash, colours);
		jobs.add(j);
		return Json.obj("status", "200", "newbalance", a.balance, "job", jobJson(j, host));
	}

	/** A generated picture at /r/<hash>/v<variant>_<size>.png once its job is done: a disc in the variant's colour; else null. */
	byte[] picture(String path) throws IOException {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("^/r/([a-f0-9]{32})/v([1-3])_(512|1024)\\.png$").matcher(path);
		if (!m.find()) return null;
		int[] colours = pictures.get(m.group(1));
		if (colours == null) return null;
		synchronized (accounts) {
			for (Job j : jobs) if (j.hash.equals(m.group(1)) && System.currentTimeMillis() < j.doneAt) return null;
		}
		int size = Integer.parseInt(m.group(3));
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(colours[Integer.parseInt(m.group(2)) - 1]));
		g.fillOval(0, 0, size, size);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ## Challenge tower ######################################################################################

	private Tower tower(Accounts.Account a) {
		Tower t = towers.get(a.id);
		if (t == null) towers.put(a.id, t = new Tower());
		return t;
	}

	/** The goal of a phase of a level: its kind, amount and server. */
	private Object[] goal(int level, int phase) {
		List<String> ids = new ArrayList<String>();
		try {
			if (api != null) ids = api.serverIds();
		} catch (IOException ignored) {
		}
		String kind = GOALS[(phase - 1) % GOALS.length];
		int value = kind.equals("mass") ? 20 + 50 * (level - 1) + 30 * phase : kind.equals("food") ? 5 * (level + phase) : 1 + (level + phase) / 4;
		String server = ids.isEmpty() ? "ffa1" : ids.get((level + phase) % ids.size());
		return new Object[]{kind, value, server};
	}

	/** gettowerdata, or nextlevel: a finished phase goes on to the next one, a finished level (phase 0) starts the next level. */
	private Map<String, Object> tower(Accounts.Account a, boolean next) {
		Tower t = tower(a);
		if (next && t.phase == 0 && t.level <= TOWER_LEVELS) {
			t.phase = 1;
		} else if (next && t.phaseDone) {
			t.phaseDone = false;
			if (t.phase < TOWER_PHASES) {
				t.phase++;
			} else { // the level is won: its reward is paid
				int reward = 100 * t.level;
				charge(a, -reward, "tower", "challenge level " + t.level);
				t.level++;
				t.phase = 0;
			}
		}
		List<Object> levels = new ArrayList<Object>();
		int shown = Math.max(1, t.phase == 0 ? t.level - 1 : t.level);
		for (int ph = 1; ph <= TOWER_PHASES; ph++) {
			Object[] g = goal(shown, ph);
			String en = g[0].equals("mass") ? "Reach a mass of " + g[1] : g[0].equals("food") ? "Eat " + g[1] + " food" : "Eat " + g[1] + " players";
			String ru = g[0].equals("mass") ? "Наберите массу " + g[1] : g[0].equals("food") ? "Съешьте " + g[1] + " еды" : "Съешьте " + g[1] + " игроков";
			levels.add(Json.obj("level", shown, "phase", ph, "value", g[1], "title", en, "info", en + " on " + g[2], "info_ru", ru + " на " + g[2],
					"parameter", g[0], "server", g[2]));
		}
		List<Object> rewards = new ArrayList<Object>();
		for (int l = 1; l <= TOWER_LEVELS; l++) {
			rewards.add(Json.obj("level", l, "info", "Level " + l + ": ten challenges", "info_ru", "Уровень " + l + ": десять заданий",
					"reward", (100 * l) + " petricks", "reward_ru", (100 * l) + " петриков"));
		}
		return Json.obj("status", "200", "tower", Json.obj("level", t.level, "phase", t.phase, "lastplaytime", t.lastPlay),
				"towerlevelinfo", levels, "towerrewardinfo", rewards, "balance", String.valueOf(a.balance), "balance_pvp", String.valueOf(a.pvpBalance));
	}

	/** The challenge an account now plays on a server: {kind, goal}, or null when its current phase is not played there. */
	Object[] challenge(Accounts.Account a, String server) {
		synchronized (accounts) {
			Tower t = tower(a);
			if (t.phase == 0 || t.phaseDone) return null;
			Object[] g = goal(t.level, t.phase);
			return g[2].equals(server) ? g : null;
		}
	}

	/** The seconds left of the daily quest on the server, 0 when it is not today's quest server now. */
	int dailyQuestSeconds(String server) {
		try {
			return api != null ? api.dailyQuestSeconds(server) : 0;
		} catch (java.io.IOException e) {
			return 0;
		}
	}

	/** The game server saw the account reach its phase's goal. */
	void challengeDone(Accounts.Account a) {
		synchronized (accounts) {
			Tower t = tower(a);
			t.phaseDone = true;
			t.lastPlay = System.currentTimeMillis() / 1000;
		}
	}
}

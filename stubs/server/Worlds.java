// The servers' stand-in: the game worlds by path (a server id, or pvparena1/<room> for a PvP match), ticked together, with their real player counts.
package server;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class Worlds {
	private final Map<String, World> worlds = new ConcurrentHashMap<String, World>();
	private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
	private Accounts accounts;
	private final Replays replays = new Replays(this);
	/** The sticker set each account picked in a room (op -8), by account id: it stays across the worlds. */
	final Map<Integer, Integer> stickerSets = new ConcurrentHashMap<Integer, Integer>();

	Worlds() {
		ticker.scheduleAtFixedRate(new Runnable() {
			public void run() {
				for (World w : worlds.values()) {
					try {
						w.tick();
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			}
		}, 40, 40, TimeUnit.MILLISECONDS);
	}

	void setAccounts(Accounts accounts) {
		this.accounts = accounts;
	}

	Accounts accounts() {
		return accounts;
	}

	/** What the worlds sent each player, kept for replays. */
	Replays replays() {
		return replays;
	}

	private Stats stats;
	private Services services;

	void setExtras(Stats stats, Services services) {
		this.stats = stats;
		this.services = services;
	}

	Stats stats() {
		return stats;
	}

	Services services() {
		return services;
	}

	/** The world at a socket path without its leading slash ("ffa1", "pvparena1/9001"). */
	World get(String key) {
		World w = worlds.get(key);
		if (w == null) {
			synchronized (this) {
				w = worlds.get(key);
				if (w == null) worlds.put(key, w = new World(key, this));
			}
		}
		return w;
	}

	/** The players now in the server's worlds (its own and its rooms). */
	int players(String serverId) {
		int n = 0;
		for (World w : worlds.values()) {
			if (w.key.equals(serverId) || w.key.startsWith(serverId + "/")) n += w.humanCount();
		}
		return n;
	}

	/** Online counts per server id (as strings, as the client reads them) and their total. */
	Map<String, Object> counts(Iterable<String> listed) {
		Map<String, Object> m = new TreeMap<String, Object>();
		int total = 0;
		for (String id : listed) m.put(id, "0");
		for (World w : worlds.values()) {
			String id = w.key.indexOf('/') > 0 ? w.key.substring(0, w.key.indexOf('/')) : w.key;
			int n = w.humanCount();
			total += n;
			int before = m.containsKey(id) ? Integer.parseInt(String.valueOf(m.get(id))) : 0;
			m.put(id, String.valueOf(before + n));
		}
		m.put("total", String.valueOf(total));
		return m;
	}
}

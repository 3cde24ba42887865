/*
 * Builds BadgeSet lookups that map lower-cased player names to badge definitions. A static block
 * registers the built-in definitions, keyed by array name (the id plus "array"). parseV2 builds
 * its own definitions from a versioned payload. parseLegacy only reads name arrays and applies
 * them through applyOverrides to the definitions of a current set, or of defaultBadges when there
 * is none. Every path ends in buildBadgeSet, which sorts each name into the coloured map, the icon
 * map, the rainbow list or the colorcycle list, and putBest settles a name listed under several
 * badges.
 */
package app.model;

import app.locale.Palette;
import app.locale.TextureAsset;
import h1.Application;
import com.badlogic.gdx.Gdx;
import n1.b_2;
import z1.c_2;
import z1.z_2;
import z1.a0_2;
import z1.i0_2;
import z1.j0_2;

/**
 * The profile highlights, read from the legacy payload or from the
 * versioned v2 payload.
 *
 * Parsing never throws: a bad payload yields null and a line logged under
 * the "chatcolors" tag.
 */

public abstract class BadgeRegistry
{
	/** Ids of the built-in badges. */
	private static final String[] ORDER = {
		"green", "gold", "violet", "silver", "white", "pink",
		"sakura", "black", "lightbrown", "lightblue", "mint",
		"darkred", "sibamordarkred", "youtube", "twitch", "tiktok",
		"instagram", "rainbow", "colorcycle"
	};
	/**
	 * Ids that get the premium flag, which BadgeDef.isGlowing reports; it must be filled before
	 * any registerBadge call reads it.
	 */
	private static final j0_2<String> premiumBadges = new j0_2<String>();
	/**
	 * Every id in ORDER; isSpecialBadge treats any id outside it as free.
	 */
	private static final j0_2<String> knownBadges = new j0_2<String>();
	/**
	 * Maps icon file names from a v2 payload to built-in textures; a file name not listed here
	 * gives a null texture.
	 */
	private static final i0_2<String, TextureAsset> iconBadges = new i0_2<String, TextureAsset>();
	/**
	 * Built-in definitions keyed by array name, e.g. "greenarray"; defaultBadges uses them, and so
	 * does parseLegacy when it has no current set.
	 */
	private static final i0_2<String, BadgeDef> badgeDefs = new i0_2<String, BadgeDef>();

	static {
		// These sets are filled before the registerBadge calls below, because registerBadge reads
		// them to set the premium and free flags.
		premiumBadges.add("green");
		premiumBadges.add("gold");
		premiumBadges.add("silver");
		knownBadges.addAll(ORDER);

		TextureAsset badge;
		iconBadges.put("chatDragon2.png", TextureAsset.CHAT_DRAGON);
		iconBadges.put("chatHello1.png", TextureAsset.CHAT_HELLO);
		iconBadges.put("chatWorthy.png", TextureAsset.CHAT_WORTHY);
		iconBadges.put("chatSara.png", TextureAsset.CHAT_SARA);
		iconBadges.put("chatSibamor.png", TextureAsset.CHAT_SIBAMOR);
		iconBadges.put("chatBader5.png", TextureAsset.CHAT_BADER);
		iconBadges.put("tester.png", (badge = TextureAsset.TESTER));
		iconBadges.put("youtuber.png", (badge = TextureAsset.YOUTUBER));
		// badge still holds the texture stored just above, so youtuber1.png maps to the same
		// texture as youtuber.png.
		iconBadges.put("youtuber1.png", badge);
		iconBadges.put("twitcher.png", (badge = TextureAsset.TWITCHER));
		iconBadges.put("tiktoker.png", (badge = TextureAsset.TIKTOKER));
		iconBadges.put("instagrammer.png", (badge = TextureAsset.INSTAGRAMMER));

		//            id                 order colour               text    rich  icon                      fallback
		registerBadge("green",           10, b_2.t,              null,   null, TextureAsset.TESTER,        b_2.t);
		registerBadge("gold",            20, b_2.z,              null,   null, null,                       null);
		registerBadge("violet",          30, Palette.PLUM,         "[WHITE]", null, null,                    null);
		registerBadge("silver",          40, b_2.f,              null,   null, null,                       null);
		registerBadge("white",           50, Palette.WHITE,        "[BLACK]", null, TextureAsset.CHAT_DRAGON, null);
		registerBadge("pink",            60, Palette.DARK_GRAY,    "[BLACK]", null, TextureAsset.CHAT_HELLO,  null);
		registerBadge("sakura",          70, Palette.SLATE,        "[BLACK]", null, TextureAsset.CHAT_SARA,   null);
		registerBadge("black",           80, Palette.BLACK,        "[WHITE]", null, TextureAsset.CHAT_BADER,  null);
		// lightbrown is the only built-in with rich markup, so only its getText(true) differs from
		// getText(false).
		registerBadge("lightbrown",      90, Palette.MIST,         "[WHITE]", "[BLACK]", null,               null);
		registerBadge("lightblue",      100, Palette.ICE,          "[BLACK]", null, null,                    null);
		registerBadge("mint",           110, Palette.SEA_GREEN,     null,     null, null,                    null);
		registerBadge("darkred",        120, Palette.PALE_BLUE,    "[WHITE]", null, TextureAsset.CHAT_WORTHY, null);
		registerBadge("sibamordarkred", 130, Palette.STEEL,        "[WHITE]", null, TextureAsset.CHAT_SIBAMOR, null);
		//         id          order        colour text rich icon                       fallback
		registerBadge("youtube",  140, null, null, null, TextureAsset.YOUTUBER,     null);
		// Like youtube above, these social badges have no colour, so hasColour is false and their
		// names reach only the icon map.
		registerBadge("twitch",   150, null, null, null, TextureAsset.TWITCHER,     null);
		registerBadge("tiktok",   160, null, null, null, TextureAsset.TIKTOKER,     null);
		registerBadge("instagram",170, null, null, null, TextureAsset.INSTAGRAMMER, null);
		// rainbow and colorcycle have neither a colour nor an icon; buildBadgeSet recognises them
		// by id and keeps their names in separate lists.
		registerBadge("rainbow",  180, null, null, null, null,                      null);
		registerBadge("colorcycle",190, null, null, null, null,                      null);
	}

	/**
	 * Sorts every name in highlights into the lookups; highlights is keyed by array name, and
	 * dataDict supplies the definition for each key. A key with no definition, or with a null
	 * list, is skipped. Example: "Ab" under "greenarray" is stored as "ab" in the coloured map,
	 * and also in the icon map because green has the TESTER texture.
	 */
	private static BadgeSet buildBadgeSet(i0_2<String, BadgeDef> dataDict, i0_2<String, c_2<String>> highlights, String iconBase, String revision, boolean v2) {
		i0_2<String, BadgeDef> colouredDict = new i0_2<String, BadgeDef>(512);
		i0_2<String, BadgeDef> iconDict = new i0_2<String, BadgeDef>(512);
		c_2<String> rainbows = new c_2<String>(256);
		c_2<String> colorcycles = new c_2<String>(256);

		for (i0_2.Entry<String, c_2<String>> e : highlights.entries()) {
			String arrayName = e.key;
			var names = e.value;

			BadgeDef badge = dataDict.get(arrayName);
			if (badge == null || names == null) continue;
			// The id decides the special lists, so a v2 array with another key but the id rainbow
			// still lands in rainbows.
			boolean isRainbow = "rainbow".equals(badge.getId());
			boolean isColorcycle = "colorcycle".equals(badge.getId());
			for (var it = names.iterator(); it.hasNext(); ) {
				var name = it.next();
				if (name == null) continue;
				// Names are stored lower-cased, so "Ab" and "ab" resolve to the same key in each
				// map.
				name = name.toLowerCase();

				if (isRainbow) {
					rainbows.add(name);
				} else if (isColorcycle) {
					colorcycles.add(name);
				}else {
					// Both may be filled for one name.
					if (badge.hasColour()) putBest(colouredDict, name, badge);
					if (badge.hasIcon()) putBest(iconDict, name, badge);
				}
			}
		}

		return new BadgeSet(dataDict, colouredDict, iconDict, rainbows, colorcycles, iconBase, revision, v2);
	}

	/**
	 * Keeps the badge with the higher order for a name; on equal order, the id that compares
	 * greater wins. Example: darkred (120) replaces an existing lightbrown (90), while pink (60)
	 * leaves lightbrown in place.
	 */
	private static void putBest(i0_2<String, BadgeDef> highlights, String name, BadgeDef badge) {
		BadgeDef existing = highlights.get(name);
		if (existing == null) {
			highlights.put(name, badge);
			return;
		}

		if (badge.getOrder() < existing.getOrder()) return;
		if (badge.getOrder() == existing.getOrder() && badge.getId().compareTo(existing.getId()) <= 0) return;
		highlights.put(name, badge);
	}

	private static void registerBadge(String id, int order, b_2 colour, String text, String rich, TextureAsset icon, b_2 fallback) {
		// Built-in definitions get no icon file name, so their hasIcon depends only on the texture
		// passed here.
		BadgeDef badge = new BadgeDef(id, order, colour, text, rich, null, icon, premiumBadges.contains(id), isSpecialBadge(id), fallback);
		badgeDefs.put(badge.getArrayName(), badge);
	}

	public static BadgeSet defaultBadges() {
		// With empty highlights, every name lookup of the result is empty. Only the definitions,
		// the default icon base, a null revision and the legacy flag are set.
		return buildBadgeSet(badgeDefs, new i0_2<String, c_2<String>>(), "engine/formobile/badges/", null, false);
	}

	private static void logChatColors (String status) {
		// Falls back to standard output when Gdx.app is null.
		Application app = Gdx.app;
		if (app != null) {
			app.log("chatcolors", status);
		} else {
			System.out.println("chatcolors: " + status);
		}
	}

	/**
	 * True for sakura, for sibamordarkred and for any id not in ORDER, e.g. an id "neon" from a v2
	 * payload.
	 */
	private static boolean isSpecialBadge(String id) {
		if ("sakura".equals(id) || "sibamordarkred".equals(id)) return true;
		return !knownBadges.contains(id);
	}

	/**
	 * Returns an empty list, never null, for a null or non-array value; null and empty entries are
	 * dropped.
	 */
	private static c_2<String> readNames(a0_2 value) {
		c_2<String> res = new c_2<String>(value != null ? Math.max(1, value.size) : 1);
		if (value == null || !value.isArray()) return res;
		for (a0_2 name = value.child; name != null; name = name.next) {
			String str = name.asString();
			if (str != null && str.length() > 0) res.add(str);
		}
		return res;
	}

	/**
	 * Example: "greenarray" becomes "green"; a key without the suffix is returned unchanged.
	 */
	private static String stripArraySuffix (String arrayName) {
		if (arrayName.endsWith("array")) {
			return arrayName.substring(0, arrayName.length() - "array".length());
		}
		return arrayName;
	}

	/** The new format. Returns null instead of throwing. */
	public static BadgeSet parseV2 (String payload) {
		// Every rejection below returns null, so the caller keeps its current set. Only a parse
		// failure, a wrong version, a missing arrays object and an empty result are logged.
		if (payload == null || payload.length() == 0) return null;
		a0_2 root;
		try {
			root = new z_2().parse(payload);
		} catch (Exception ex) {
			logChatColors("unparseable payload: " + ex);
			return null;
		}
		if (root == null || !root.isObject() || !root.has("version")) return null;
		int version = root.getInt("version", 0);
		// Any version other than 2 is rejected and logged.
		if (version != 2) {
			logChatColors("unsupported format version " + version + ", staying on the old data");
			return null;
		}
		String revision = root.getString("revision", null);
		String iconBase = readIconBase(root);
		a0_2 arrays = root.get("arrays");
		if (arrays == null || !arrays.isObject()) {
			logChatColors("v2 payload without arrays, staying on the old data");
			return null;
		}
		i0_2<String, c_2<String>> highlights = new i0_2<String, c_2<String>>();
		i0_2<String, BadgeDef> dict = new i0_2<String, BadgeDef>();
		// Each object member of arrays becomes one definition keyed by its member name; members
		// that are not objects are skipped. The id defaults to the key without its "array" suffix
		// and the order defaults to 0. The colour comes from the first entry of "colors", the text
		// markup from "text_color", and the icon file name is resolved through iconBadges.
		for (a0_2 entry = arrays.child; entry != null; entry = entry.next) {
			String arrayName = entry.name;
			if (arrayName == null || !entry.isObject()) continue;
			String id = entry.getString("id", stripArraySuffix(arrayName));
			String icon = entry.getString("icon", null);
			BadgeDef badge = new BadgeDef(
				id,
				entry.getInt("order", 0),
				readColour(entry.get("colors")),
				colourTag(entry.getString("text_color", null)),
				null,
				icon,
				icon != null ? iconBadges.get(icon) : null,
				premiumBadges.contains(id),
				isSpecialBadge(id),
				"green".equals(id) ? b_2.t : null);
			// dict and highlights use the same key, and buildBadgeSet relies on this to pair names
			// with their definition.
			dict.put(arrayName,badge);
			highlights.put(arrayName, readNames(entry.get("nicks")));
		}
		// Counts definitions, so an arrays object with no object member is rejected, while a
		// member with no nicks still counts.
		if (dict.size == 0) {
			logChatColors("v2 payload with no highlights, staying on the old data");
			return null;
		}
		return buildBadgeSet(dict, highlights, iconBase, revision, true);
	}

	/**
	 * Prefers icons_base_mobile, then icons_base, then the default path. The value is trimmed, its
	 * leading slashes are removed and a trailing slash is added, so " /badges/new" becomes
	 * "badges/new/". A value made only of slashes ends as "/" and falls back to the default.
	 */
	private static String readIconBase (a0_2 root) {
		String base = root.getString("icons_base_mobile", null);
		if (base == null || base.trim().length() == 0) {
			base = root.getString("icons_base", null);
		}
		if (base == null || base.trim().length() == 0) return "engine/formobile/badges/";
		base = base.trim();
		while (base.startsWith("/")) base = base.substring(1);
		if (!base.endsWith("/")) base = base + "/";
		return base.length() == 1 ? "engine/formobile/badges/" : base;
	}

	/**
	 * Only the first entry of the array is read; a null, empty or non-array value gives null.
	 */
	private static b_2 readColour (a0_2 value) {
		if (value == null || !value.isArray() || value.child == null) return null;
		return parseColour(value.child.asString());
	}

	/**
	 * Wraps a parsed colour as "[#...]" markup built from the colour's toString; an unparseable
	 * value gives null, and the definition then has no text markup.
	 */
	private static String colourTag (String value) {
		b_2 colour = parseColour(value);
		return colour == null ? null : "[#" + colour.toString() + "]";
	}

	/**
	 * Accepts 6 or 8 characters after an optional "#"; a 6-character value gets "ff" appended, so
	 * "#12ab34" becomes "12ab34ff". Any other length returns null without logging; only a failure
	 * inside valueOf is logged.
	 */
	private static b_2 parseColour (String value) {
		if (value == null) return null;
		String hex = value.trim();
		if (hex.startsWith("#")) hex = hex.substring(1);
		if (hex.length() == 6) hex = hex + "ff";
		if (hex.length() != 8) return null;
		try {
			b_2 colour = b_2.valueOf(hex);
			// Field d is set to 1f on every parsed colour, whatever the last two characters were.
			colour.d = 1f;
			return colour;
		} catch (Exception ex) {
			logChatColors("bad colour " + value);
			return null;
		}
	}

	/** The old format. Returns null instead of throwing. */
	public static BadgeSet parseLegacy (String jsonStr, BadgeSet current) {
		// Only top-level array members are read. Each member name is used as an array name, so it
		// must match a definition key such as "greenarray", or buildBadgeSet drops its names.
		if (jsonStr == null || jsonStr.length() == 0) return null;
		a0_2 root;
		try {
			root = new z_2().parse(jsonStr);
		} catch (Exception ex) {
			logChatColors("unparseable legacy payload: " + ex);
			return null;
		}
		if (root == null || !root.isObject()) return null;
		i0_2<String, c_2<String>> highlights = new i0_2<String, c_2<String>>();
		for (a0_2 badge = root.child; badge != null; badge = badge.next) {
			String name = badge.name;
			if (name == null || !badge.isArray()) continue;
			highlights.put(name, readNames(badge));
		}
		// A payload with no array member returns null rather than an empty set.
		if (highlights.size == 0) return null;
		return applyOverrides(highlights, current);
	}

	/** Applies the highlights to the definitions of current, or of the defaults when current is null. */
	public static BadgeSet applyOverrides (i0_2<String, c_2<String>> highlights, BadgeSet current) {
		if (current == null) {
			current = defaultBadges();
		}
		// The definitions, icon base, revision and v2 flag are all taken from current; only the
		// name lookups are rebuilt from highlights.
		return buildBadgeSet(current.getBadges(), highlights, current.getIconBase(), current.getRevision(), current.isV2());
	}

	/**
	 * Result of buildBadgeSet; its fields are final and no method of the class modifies the
	 * lookups.
	 */
	public static final class BadgeSet {
		private final i0_2<String, BadgeDef> badges;
		private final i0_2<String, BadgeDef> colouredBadges;
		private final i0_2<String, BadgeDef> iconBadgeMap;
		private final c_2<String> rainbowNames;
		private final c_2<String> colorCycleNames;
		private final String revision;
		private final String iconBase;
		private final boolean v2;


		/**
		 * Returns the definition that putBest chose among the badges with a colour, or null when
		 * the name has none.
		 */
		public BadgeDef getColouredBadge(String name) {
			return colouredBadges.get(name);
		}

		public BadgeDef getIconBadge(String name) {
			return iconBadgeMap.get(name);
		}

		public String getRevision () {
			return revision;
		}

		public i0_2<String, BadgeDef> getBadges() {
			return badges;
		}

		public String getIconBase () {
			return iconBase;
		}

		public boolean isColorCycle(String name) {
			return colorCycleNames.contains(name, false);
		}

		public boolean isV2 () {
			return v2;
		}

		public boolean isRainbow(String name) {
			return rainbowNames.contains(name, false);
		}

		/**
		 * Counts definitions, not highlighted names.
		 */
		public int getSize() {
			return badges.size;
		}

		/**
		 * isFlagged and isAnimated both answer isRainbow; isOnline and isInverted below answer
		 * isColorCycle.
		 */
		public boolean isFlagged(String name) {
			return isRainbow(name);
		}

		public boolean isAnimated(String name) {
			return isRainbow(name);
		}

		public boolean isOnline(String name) {
			return isColorCycle(name);
		}

		public boolean isInverted(String name) {
			return isColorCycle(name);
		}

		/**
		 * getNameStyle returns the coloured badge and getTextStyle returns the icon badge.
		 */
		public BadgeDef getNameStyle(String name) {
			return getColouredBadge(name);
		}

		public BadgeDef getTextStyle(String name) {
			return getIconBadge(name);
		}

		/**
		 * A name in both the coloured map and the icon map counts twice, so this counts entries,
		 * not distinct names.
		 */
		public int getHighlightCount() {
			return colouredBadges.size + iconBadgeMap.size + rainbowNames.size + colorCycleNames.size;
		}

		private BadgeSet(i0_2<String, BadgeDef> dataDict, i0_2<String, BadgeDef> colouredDict, i0_2<String, BadgeDef> iconDict, c_2<String> rainbows, c_2<String> colorcycles, String iconBase, String revision, boolean v2) {
			this.badges = dataDict;
			this.colouredBadges = colouredDict;
			this.iconBadgeMap = iconDict;
			this.rainbowNames = rainbows;
			this.colorCycleNames = colorcycles;
			this.revision = revision;
			this.iconBase = iconBase;
			this.v2 = v2;
		}
	}
}

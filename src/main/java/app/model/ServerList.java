/*
 * Holds the client-side catalogues fed by remote configuration: Skin entries looked up by
 * lower-cased nick, a ClanInfo list kept unique by clan prefix, sticker sets with their map and
 * mode categories, a short list of default names, and the current badge set. The package-private
 * loaders either rebuild a table wholesale or find-or-create an entry per name and set one flag on
 * it. A rebuilding call such as loadServersSnapshot must therefore precede the flag setters, or it
 * wipes their marks. Most writes lock the table they change, while the badge set is swapped as one
 * volatile reference. Many public methods near the end are plain aliases of the lookups above
 * them.
 */
package app.model;

import java.util.Comparator;
import java.util.Iterator;

import app.core.AppController;
import app.core.Platform;
import z1.c_2;
import z1.a0_2;
import z1.i0_2;

public final class ServerList {

    /**
     * Bumped only by updateState, so it counts badge-set replacements; an applyServerCode call
     * that finds the same v2 icon base leaves it unchanged.
     */
    private volatile int revision = 0;
    /**
     * Bumped by updateState and by every addServer call, including replacements of an existing
     * nick.
     */
    private volatile int skinVersion = 0;

    /**
     * Skins stored under the lower-cased nick from getNick; every lookup lower-cases its key
     * first, so nicks differing only in case share one entry.
     */
    private final i0_2 serversByName = new i0_2(1024);
    /**
     * Scanned linearly by findSlot, findSlotByName and the slot updaters; addSlot keeps at most
     * one entry per clan prefix, compared ignoring case.
     */
    private final c_2 slots = new c_2(52500);
    private final c_2 defaultNames = new c_2(64);
    /**
     * Swapped as a whole reference by updateState; it starts as the registry's default set, so
     * isOnline and isFlagged work before any code is applied.
     */
    private volatile BadgeRegistry.BadgeSet current = BadgeRegistry.defaultBadges();
    /**
     * Sticker sets keyed by id; modes and maps below hold Category objects keyed by category id.
     */
    private i0_2 games = new i0_2(11300);
    private i0_2 modes = new i0_2(1100);
    private i0_2 maps = new i0_2(55);

    /**
     * Set only at the end of mergeGames, even when that call receives no sets; nothing in this
     * class resets it after construction.
     */
    private boolean loaded = false;

    public ServerList() {
        serversByName.clear();
loaded=false;
        slots.clear();
        games.clear();
        modes.clear();
        maps.clear();
        defaultNames.clear();
        // Fifteen built-in entries served by getFavorites until setDefaultNames replaces the whole
        // list.
        defaultNames.add("crazysplit1/CrazySplit #1");
        defaultNames.add("hardcore1/HardCore #1");
        defaultNames.add("hardcore9/HardCore #9");
        defaultNames.add("megasplit5k1/MegaSplit5K #1");
        defaultNames.add("overlimit2/OverLimit #2");
        defaultNames.add("russia/Russia");
        defaultNames.add("special1/Special #1");
        defaultNames.add("fatboy48/Fatboy #48");
        defaultNames.add("overlimit1/OverLimit #1");
        defaultNames.add("special2/Special #2");
        defaultNames.add("crazysplit19/CrazySplit #19");
        defaultNames.add("oneshotmegasplit1/OneShotMegaSplit1");
        defaultNames.add("megasplit1/MegaSplit #1");
        defaultNames.add("yerevan/FFA Yerevan");
        defaultNames.add("galaxy/FFA Galaxy");
        // Runs last, after every table is cleared and the defaults are seeded, so anything the
        // updater loads through this instance lands on empty tables.
        new RemoteConfigUpdater(this).updateAll();
    }

    /**
     * The single place the badge set changes; both counters advance with it.
     */
    private void updateState(BadgeRegistry.BadgeSet state) {
        current = state;
        revision++;
        skinVersion++;
    }

    /** Applies a v2 snapshot or a legacy code; returns false when the code cannot be parsed. */
    public boolean applyServerCode(String code) {
        // Keeps the old set both for the duplicate check and as the base a legacy code is parsed
        // against.
        BadgeRegistry.BadgeSet previous = current;
        BadgeRegistry.BadgeSet parsed = BadgeRegistry.parseV2(code);
        if (parsed != null) {
            // A v2 snapshot whose icon base equals the one already applied counts as success
            // without touching state. For example, applying the same v2 code twice bumps revision
            // only once.
            if (previous.isV2() && parsed.getIconBase() != null
                    && parsed.getIconBase().equals(previous.getIconBase())) {
                return true;
            }
        } else {
            // Only reached when the v2 parse returns null; if the legacy parse also returns null,
            // the method returns false and state is unchanged.
            parsed = BadgeRegistry.parseLegacy(code, previous);
        }
        if (parsed == null)
            return false;
        updateState(parsed);
        return true;
    }

    /**
     * Rebuilds the clan list from id-to-prefix entries and marks each as having a password.
     * addSlot runs under the same lock, which Java monitors allow re-entering, and a later entry
     * whose prefix was already seen replaces the earlier one.
     */
    void loadSlots(i0_2 entries) {
        synchronized (slots) {
            slots.clear();
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                i0_2.Entry entry = (i0_2.Entry) iterator.next();
                ClanInfo clan = new ClanInfo(((Integer) entry.key).intValue());
                clan.setClanPrefix((String) entry.value);
                clan.setPasswordSet(true);
                addSlot(clan);
            }
        }
    }

    public void applyStateUpdate(i0_2 states) {
        // Null or empty input returns early, so an empty push does not bump the counters.
        if (states == null || states.size == 0)
            return;
        updateState(BadgeRegistry.applyOverrides(states, current));
    }

    /**
     * Each flag setter follows one pattern: look up the lower-cased name, create a Skin with id 0
     * and the name as given if absent, then set one flag. addServer stores the new Skin under the
     * lower-cased nick.
     */
    void markAvailable(String[] names) {
        synchronized (serversByName) {
            for (String name : names) {
                Skin skin = (Skin) serversByName.get(name.toLowerCase());
                if (skin == null) {
                    skin = new Skin(0, name);
                    addServer(skin);
                }
                skin.setInvisibleNick(true);
            }
        }
    }

    void markRestricted(String[] names) {
        synchronized (serversByName) {
            for (String name : names) {
                Skin skin = (Skin) serversByName.get(name.toLowerCase());
                // Two reserved names are skipped before the lookup result is used, so they get
                // neither a new entry nor permission level 1.
                if (name.toLowerCase().equals("root"))
                    continue;
                if (name.toLowerCase().equals("anus"))
                    continue;
                if (skin == null) {
                    skin = new Skin(0, name);
                    addServer(skin);

                }

                // markFeatured sets level 2 through the same lookup, so whichever runs later wins
                // for a name that appears in both lists.
                skin.setPermissionLevel(1);

            }

        }
    }

    void loadServerXml(a0_2 root) {
        synchronized (serversByName) {

            for (a0_2 server = root.child(); server != null; server = server.next()) {
                // A frames value that is not an integer makes Integer.parseInt throw, leaving
                // earlier nodes applied and skipping the profile callback.
                server.load();
                String name = server.getString("name");
                String fileName = server.getString("filename");
                int frames = Integer.parseInt(server.getString("frames"));
                Skin skin = (Skin) serversByName.get(name.toLowerCase());
                if (skin == null) {
                    skin = new Skin(0, name);
                    addServer(skin);
                }
                skin.configureMultiskin(true, fileName, frames);
            }
        }
        // Called outside the lock, once per call, after all nodes are applied.
        AppController.getProfile().onMultiskinsLoaded();
    }

    /**
     * Wholesale rebuild: clearing drops every flag set by the mark and update methods, so this
     * must run before them. Names are lower-cased before the Skin is built, unlike the
     * find-or-create paths, which keep the given case.
     */
    void loadServersSnapshot(i0_2 snapshot) {
        synchronized (serversByName) {
            serversByName.clear();
            serversByName.ensureCapacity(snapshot.size);
            Iterator iterator = snapshot.iterator();
            while (iterator.hasNext()) {
                i0_2.Entry entry = (i0_2.Entry) iterator.next();
                Skin skin = new Skin(((Integer) entry.key).intValue(), ((String) entry.value).toLowerCase());
                skin.setHasPassword(true);
                addServer(skin);
            }

        }
    }

    void markFlagged(String[] names) {
        synchronized (serversByName) {
            for (String name : names) {
                Skin skin = (Skin) serversByName.get(name.toLowerCase());
                if (skin == null) {
                    skin = new Skin(0, name);
                    addServer(skin);
                }

                skin.setRotatingSkin(true);
            }
        }
    }

    /**
     * Matches each entry key against clan prefixes ignoring case, creates a ClanInfo with id 0
     * when none matches, then sets its skin id; each entry costs one full list scan.
     */
    void updateSlotValues(i0_2 values) {
        synchronized (slots) {
            Iterator iterator = values.iterator();
            while (iterator.hasNext()) {
                i0_2.Entry entry = (i0_2.Entry) iterator.next();
                ClanInfo clan = null;
                for (int i = 0; i < slots.size; i++) {
                    clan = (ClanInfo) slots.get(i);
                    if (clan == null) {
                        continue;
                    }
                    if (((String) entry.key).equalsIgnoreCase(clan.getClanPrefix()))
                        break;
                    // Reset so that a scan finishing without a break leaves clan null instead of
                    // the last element checked.
                    clan = null;
                }

                if (clan == null) {
                    clan = new ClanInfo(0);
                    clan.setClanPrefix((String) entry.key);
                    addSlot(clan);
                }

                clan.setSkinId((Integer) entry.value);
            }
        }
    }

    /**
     * Assigns skin ids by name; applyServerLimits below does the same and also sets the HD flag
     * and fires a profile callback.
     */
    void updateServerLimits(i0_2 limits) {
        synchronized (serversByName) {
            Iterator iterator = limits.iterator();
            while (iterator.hasNext()) {
                i0_2.Entry entry = (i0_2.Entry) iterator.next();
                Skin skin = (Skin) serversByName.get(((String) entry.key).toLowerCase());
                if (skin == null) {
                    skin = new Skin(0, (String) entry.key);
                    addServer(skin);
                }

                skin.assignSkinId((Integer) entry.value);
            }
        }
    }

    void applyServerLimits(i0_2 limits) {
        synchronized (serversByName) {
            Iterator iterator = limits.iterator();
            while (iterator.hasNext()) {
                i0_2.Entry entry = (i0_2.Entry) iterator.next();
                Skin skin = (Skin) serversByName.get(((String) entry.key).toLowerCase());
                if (skin == null) {
                    skin = new Skin(0, (String) entry.key);
                    addServer(skin);
                }

                skin.assignSkinId((Integer) entry.value);
                skin.setHdSkin(true);

            }
        }

        // Fired after the lock is released, once per call.
        AppController.getProfile().onHdSkinsLoaded();

    }

    /**
     * Sets the square-skin flag on each name, then notifies the profile only when a user id is
     * present.
     */
    void markOnline(c_2 names) {
        synchronized (serversByName) {

            Iterator iterator = names.iterator();
            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                Skin skin = (Skin) serversByName.get(name.toLowerCase());
                if (skin == null) {
                    skin = new Skin(0, name);
                    addServer(skin);
                }
                skin.setSquareSkin(true);
            }
        }

        // The user id must be non-null, non-empty and parse to a positive integer; a non-numeric
        // id makes Integer.parseInt throw after the flags are already set.
        if (!(AppController.getSettings().getUserId() == null) && !AppController.getSettings().getUserId().equals(""))
            if (Integer.parseInt(AppController.getSettings().getUserId()) > 0)
                AppController.getProfile().onSquareSkinsLoaded();

    }

    void updateServerRanks(i0_2 ranks) {
        synchronized (serversByName) {

            Iterator iterator = ranks.iterator();
            while (iterator.hasNext()) {
                i0_2.Entry entry = (i0_2.Entry) iterator.next();
                Skin skin = (Skin) serversByName.get(((String) entry.key).toLowerCase());
                if (skin == null) {
                    skin = new Skin(0, (String) entry.key);
                    addServer(skin);
                }

                skin.setDefaultStickerSet((Integer) entry.value);
            }
        }
    }

    /**
     * Rebuilds the sticker sets from id-to-array entries, giving each set a fixed nine-slot
     * Sticker array.
     */
    void loadGames(i0_2 entries) {
        synchronized (games) {
            games.clear();
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                i0_2.Entry entry = (i0_2.Entry) iterator.next();
                StickerSet set = new StickerSet(((Integer) entry.key).intValue());
                addGame(set);
                // Fixed length nine: an entry with 6 ids leaves slots 6 to 8 null, and one with
                // more than 9 ids throws ArrayIndexOutOfBoundsException after the set has already
                // been added.
                Sticker[] stickers = new Sticker[9];

                for (int i = 0; i < ((Integer[]) entry.value).length; i++)
                    stickers[i] = new Sticker(((Integer[]) entry.value)[i]);
                set.setStickers(stickers);
            }

        }
    }

    /**
     * Replaces the map categories wholesale, keyed by Category id; mergeGames relies on these
     * being present.
     */
    void loadMaps(c_2 categories) {
        synchronized (maps) {

            maps.clear();

            Iterator iterator = categories.iterator();
            while (iterator.hasNext()) {
                Category category = (Category) iterator.next();
                maps.put(category.getId(), category);
            }

        }
    }

    /**
     * Copies the descriptive fields of each incoming set onto the stored set with that id,
     * creating the set if it is missing; stickers set earlier by loadGames are left in place.
     */
    void mergeGames(c_2 sets) {
        synchronized (games) {

            Iterator iterator = sets.iterator();
            while (iterator.hasNext()) {
                StickerSet incoming = (StickerSet) iterator.next();
                StickerSet existing = (StickerSet) games.get(incoming.getId());
                if (existing == null) {
                    existing = new StickerSet(incoming.getId());
                    addGame(existing);
                }

                existing.setTitle(incoming.getTitle());
                existing.setPrice(incoming.getPrice());
                existing.setPrivateSet(incoming.isPrivateSet());
                existing.setTags(incoming.getTags());
                existing.setCategories(incoming.getCategories());
                existing.setCategory(incoming.getCategory());
                // Sets with category 0 or marked private are not counted toward a category size.
                if ((incoming.getCategory() == 0) || (incoming.isPrivateSet()))
                    continue;
                // Precondition: loadMaps must already hold this category id, or the lookup returns
                // null and getSize throws NullPointerException. Example: a public set in category
                // 3 whose size is 4 raises that size to 5.
                int categoryCount = ((Category) maps.get(incoming.getCategory())).getSize() + 1;
                ((Category) maps.get(incoming.getCategory())).setSize(categoryCount);
            }

            loaded = true;

        }
    }

    /**
     * Replaces the mode categories wholesale, keyed by Category id; nothing in this class updates
     * their sizes.
     */
    void loadModes(c_2 categories) {
        synchronized (modes) {
            modes.clear();
            Iterator iterator = categories.iterator();
            while (iterator.hasNext()) {
                Category category = (Category) iterator.next();
                modes.put(category.getId(), category);
            }

        }
    }

    /**
     * Finds each slot by skin id, creates a ClanInfo with id 0 and that skin id if none matches,
     * and sets its flagged mark.
     */
    void markClanTransparent(int[] ids) {
        synchronized (slots) {
            for (int id : ids) {
                ClanInfo clan = null;
                for (int i = 0; i < slots.size; i++) {
                    clan = (ClanInfo) slots.get(i);
                    if (clan == null) {
                        continue;
                    }
                    if (clan.getSkinId() == id)
                        break;
                    // Cleared so that a scan ending without a match leaves clan null.
                    clan = null;
                }

                if (clan == null) {
                    clan = new ClanInfo(0);
                    clan.setSkinId(id);
                    addSlot(clan);
                }

                clan.setFlagged(true);
            }
        }
    }

    /**
     * Sets the transparent-skin flag on each named skin, creating missing ones, then notifies the
     * profile under the same user-id check as markOnline.
     */
    void markRecommended(String[] names) {
        synchronized (serversByName) {
            for (String name : names) {
                Skin skin = (Skin) serversByName.get(name.toLowerCase());
                if (skin == null) {
                    skin = new Skin(0, name);
                    addServer(skin);
                }
                skin.setTransparentSkin(true);
            }
        }

        if (!(AppController.getSettings().getUserId() == null) && !AppController.getSettings().getUserId().equals(""))
            if (Integer.parseInt(AppController.getSettings().getUserId()) > 0)
                AppController.getProfile().onTransparentSkinsLoaded();

    }

    /**
     * Builds a new list from defaultNames under its lock rather than handing out the field itself.
     */
    public c_2 getFavorites() {
        synchronized (defaultNames) {
            return new c_2(defaultNames);
        }
    }

    /**
     * Builds a new table from maps under its lock, as getCategories also does.
     */
    public i0_2 copyMaps() {
        synchronized (maps) {
            return new i0_2(maps);
        }
    }

    /**
     * Reads without the maps lock, unlike copyMaps.
     */
    public Category getMap(int id) {
        return (Category) maps.get(id);
    }

    public BadgeRegistry.BadgeSet getCurrent() {
        return current;
    }

    /**
     * Linear scan that returns the first slot whose skin id matches, or null.
     */
    public ClanInfo findSlot(int id) {
        synchronized (slots) {
            for (int i = 0; i < slots.size; i++) {
                ClanInfo clan = (ClanInfo) slots.get(i);
                if (clan == null) {
                    continue;
                }
                if (clan.getSkinId() == id)
                    return clan;
            }
            return null;
        }
    }

    /**
     * Prefix match ignoring case, where the first clan whose prefix begins the name wins. For
     * example, prefix "abc" matches "ABCdef" but not "ab".
     */
    public ClanInfo findSlotByName(String name) {
        if (name == null)
            return null;
        synchronized (slots) {
            for (int i = 0; i < slots.size; i++) {
                ClanInfo clan = (ClanInfo) slots.get(i);
                if ((clan == null) || (clan.getClanPrefix() == null)) {
                    continue;
                }
                String prefix = clan.getClanPrefix();
                int length = clan.getClanPrefix().length();
                if (name.regionMatches(true, 0, prefix, 0, length))
                    return clan;
            }
            return null;
        }
    }

    public int getRevision() {
        return revision;
    }

    /**
     * Iterates games without its lock, keeps only sets that have categories, and sorts them by
     * descending id.
     */
    public c_2 getPlayableGames() {
        c_2 playable = new c_2();

        for (Iterator iterator = games.values().iterator(); iterator.hasNext();) {
            StickerSet set = (StickerSet) iterator.next();
            if (set.getCategories() == null)
                continue;
            playable.add(set);
        }

        playable.sort(new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                // Subtracting ids gives descending order: a=5 and b=9 yield 4, so 9 sorts first.
                return ((StickerSet) b).getId() - ((StickerSet) a).getId();
            }
        });
        // keep only the 50 newest sets
        if (playable.size > 50)
            playable.f = playable.size = 50;

        // At most 50 sets come back; with 120 playable sets, only the 50 highest ids remain.
        return playable;
    }

    /**
     * Locks both this instance and serversByName. An empty name returns null, a null name throws
     * from length(), and any other name is lower-cased before the lookup.
     */
    public synchronized Skin getServer(String name) {
        synchronized (serversByName) {

            if (name.length() <= 0) {
                if (name.length() == 0)
                    return null;

                return null;
            } else {
                String lower = name.toLowerCase();
                return (Skin) ((serversByName.get(lower) != null) ? serversByName.get(lower) : null);
            }
        }
    }

    public StickerSet getGame(int id) {
        return (StickerSet) games.get(id);
    }

    /**
     * Parses the text as a decimal id; non-numeric text throws NumberFormatException.
     */
    public StickerSet getGameById(String idText) {
        int id = Integer.parseInt(idText);
        return (StickerSet) games.get(id);
    }

    /**
     * Collects the sets whose category list contains the given category, then orders them by the
     * sort-order setting.
     */
    public c_2 getGamesByMap(Category category) {
        c_2 result = new c_2();

        synchronized (games) {

            for (Iterator iterator = games.values().iterator(); iterator.hasNext();) {
                StickerSet set = (StickerSet) iterator.next();
                if (set.getCategories() == null) {
                    continue;
                }
                if (set.getCategories().contains(category))
                    result.add(set);
            }
        }

        // Ascending id is the base order, and it is what remains for "oldfirst" and for any
        // setting not matched below.
        result.sort(new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return ((StickerSet) a).getId() - ((StickerSet) b).getId();
            }
        });

        // "newfirst" reverses the ascending list into descending id order.
        if ((AppController.getSettings().getSortOrder().equals("newfirst")))
            result.reverse();

        // "oldfirst" keeps the ascending id order
        AppController.getSettings().getSortOrder().equals("oldfirst");

        // Each remaining branch re-sorts the whole list by its own key: title ascending or
        // descending, or price ascending or descending.
        if ((AppController.getSettings().getSortOrder().equals("az")))
            result.sort(new Comparator() {
                @Override
                public int compare(Object a, Object b) {
                    return ((StickerSet) a).getTitle().compareTo(((StickerSet) b).getTitle());
                }
            });

        if ((AppController.getSettings().getSortOrder().equals("za")))
            result.sort(new Comparator() {
                @Override
                public int compare(Object a, Object b) {
                    return ((StickerSet) b).getTitle().compareTo(((StickerSet) a).getTitle());
                }
            });

        if ((AppController.getSettings().getSortOrder().equals("cheapfirst")))
            result.sort(new Comparator() {
                @Override
                public int compare(Object a, Object b) {
                    // Price difference: a costing 30 and b costing 50 gives -20, so the cheaper
                    // set comes first.
                    return ((StickerSet) a).getPrice() - ((StickerSet) b).getPrice();
                }
            });

        if ((AppController.getSettings().getSortOrder().equals("expensivefirst")))
            result.sort(new Comparator() {
                @Override
                public int compare(Object a, Object b) {
                    return ((StickerSet) b).getPrice() - ((StickerSet) a).getPrice();
                }
            });

        return result;
    }

    /**
     * Case-insensitive substring match on titles, limited to sets that have categories, followed
     * by the same ordering rules as getGamesByMap; a null query throws.
     */
    public c_2 searchGames(String query) {
        c_2 result = new c_2();

        synchronized (games) {
            for (Iterator iterator = games.values().iterator(); iterator.hasNext();) {
                StickerSet set = (StickerSet) iterator.next();
                if (set.getCategories() == null)
                    continue;
                // Both sides are lower-cased, so the query "Cat" matches the title "Black CATS".
                if (set.getTitle().toLowerCase().contains(query.toLowerCase())) {
                    result.add(set);
                }
            }
        }

        result.sort(new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return ((StickerSet) a).getId() - ((StickerSet) b).getId();
            }
        });

        if ((AppController.getSettings().getSortOrder().equals("newfirst")))
            result.reverse();

        // "oldfirst" keeps the ascending id order
        AppController.getSettings().getSortOrder().equals("oldfirst");

        if ((AppController.getSettings().getSortOrder().equals("az")))
            result.sort(new Comparator() {
                @Override
                public int compare(Object a, Object b) {
                    return ((StickerSet) a).getTitle().compareTo(((StickerSet) b).getTitle());
                }
            });

        if ((AppController.getSettings().getSortOrder().equals("za")))
            result.sort(new Comparator() {
                @Override
                public int compare(Object a, Object b) {
                    return ((StickerSet) b).getTitle().compareTo(((StickerSet) a).getTitle());
                }
            });

        if ((AppController.getSettings().getSortOrder().equals("cheapfirst")))
            result.sort(new Comparator() {
                @Override
                public int compare(Object a, Object b) {
                    return ((StickerSet) a).getPrice() - ((StickerSet) b).getPrice();
                }
            });

        if ((AppController.getSettings().getSortOrder().equals("expensivefirst")))
            result.sort(new Comparator() {
                @Override
                public int compare(Object a, Object b) {
                    return ((StickerSet) b).getPrice() - ((StickerSet) a).getPrice();
                }
            });

        return result;
    }

    public Category getMode(int id) {
        return (Category) modes.get(id);
    }

    /**
     * True once at least one slot exists; isReady combines it with isSkinsLoaded.
     */
    public boolean hasSlots() {
        return slots.size > 0;
    }

    /**
     * Delegates to the current badge set with the lower-cased name; a null name gives false.
     */
    public boolean isOnline(String name) {
        if (name == null)
            return false;
        return current.isOnline(name.toLowerCase());
    }

    /**
     * True when the named skin is password-protected, or when a clan whose prefix begins the name
     * has a password. A null name throws here; isPasswordProtected adds the null check.
     */
    public boolean isServerActive(String name) {
        String lower = name.toLowerCase();
        Skin skin = getServer(lower);
        if (skin != null && skin.isPasswordProtected()) {
            return true;
        }
        ClanInfo clan = findSlotByName(lower);
        return clan != null && clan.hasPassword();
    }

    public boolean isFlagged(String name) {
        if (name == null)
            return false;
        return current.isFlagged(name.toLowerCase());
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * If a slot with the same prefix exists (ignoring case), it is removed, the new clan is
     * appended at the end, and the old slot is returned; otherwise the clan is appended and null
     * is returned. A clan with a null prefix never matches and is always appended.
     */
    public ClanInfo addSlot(ClanInfo clan) {
        synchronized (slots) {

            for (int i = 0; i < slots.size; i++) {
                ClanInfo existing = (ClanInfo) slots.get(i);
                if ((existing == null) || (existing.getClanPrefix() == null))
                    continue;
                if (!existing.getClanPrefix().equalsIgnoreCase(clan.getClanPrefix()))
                    continue;
                slots.removeIndex(i);
                slots.add(clan);
                return existing;
            }

            slots.add(clan);
            return null;

        }
    }

    /**
     * Bumps skinVersion even when the nick already exists, and returns the Skin previously stored
     * under the lower-cased nick. The loaders in this class call it while holding the
     * serversByName lock.
     */
    public Skin addServer(Skin skin) {
        skinVersion++;
        return (Skin) serversByName.put(skin.getNick().toLowerCase(), skin);

    }

    /** The extended sticker sets: titles, prices, tags and categories merged into the known sets. */
    void addGame(c_2 sets) {
        mergeGames(sets);
    }

    /**
     * Stores the set by id and returns any set it replaced.
     */
    public StickerSet addGame(StickerSet set) {
        return (StickerSet) games.put(set.getId(), set);
    }

    /**
     * Sets permission level 2 on each named skin, creating missing ones.
     */
    void markFeatured(String[] names) {
        synchronized (serversByName) {
            for (String name : names) {
                Skin skin = (Skin) serversByName.get(name.toLowerCase());
                if (skin == null) {
                    skin = new Skin(0, name);
                    addServer(skin);
                }
                skin.setPermissionLevel(2);
            }
        }
    }

    /**
     * Applies animation settings to each listed name. The five setting tables are looked up with
     * the name as given, while the skin lookup lower-cases it.
     */
    void applyServerSettings(c_2 names, i0_2 fileNames, i0_2 frameSpeeds,
            i0_2 animMaxFrames, i0_2 frameCounts, i0_2 gridColumns) {
        synchronized (serversByName) {
            for (int i = 0; i < names.size; i++) {
                String name = (String) names.get(i);
                Skin skin = (Skin) serversByName.get(name.toLowerCase());

                String fileName = (String) fileNames.getOrDefault(name, null);
                // Defaults when a name is absent from a table: speed 10, max frame 1, frame count
                // 0, columns 4.
                int frameSpeed = ((Integer) frameSpeeds.getOrDefault(name, Integer.valueOf(10))).intValue();
                int animMax = ((Integer) animMaxFrames.getOrDefault(name, Integer.valueOf(1))).intValue();
                int frameCount = ((Integer) frameCounts.getOrDefault(name, Integer.valueOf(0))).intValue();
                int columns = ((Integer) gridColumns.getOrDefault(name, Integer.valueOf(4))).intValue();

                if (skin == null) {
                    skin = new Skin(0, name);
                    addServer(skin);
                }

                // On iOS the file name gets "-opengl" appended unless frameCount is positive. For
                // example, "spin" with count 0 becomes "spin-opengl", while with count 12 it stays
                // "spin".
                if (Platform.isIos()) {
                    String suffix = "-opengl";
                    if (frameCount > 0) {
                        suffix = "";
                    }
                    fileName = fileName + suffix;
                }

                skin.setAnimatedSkin(true);
                skin.setAnimationFileName(fileName);
                skin.setAnimationFramespeed(frameSpeed);
                skin.setAnimMaxframe(animMax);
                skin.setFrameCount(frameCount);
                skin.setGridColumns(columns);

            }

        }

        // Fired once after the lock is released.
        AppController.getProfile().onAnimatedSkinsLoaded();

    }

    /**
     * Replaces the whole default list under its lock, keeping the given order.
     */
    void setDefaultNames(String[] names) {
        synchronized (defaultNames) {
            defaultNames.clear();
            for (String name : names) {
                defaultNames.add(name);
            }
        }
    }

    /**
     * Grows on every skin insert or replacement and on every badge-set update.
     */
    public int getSkinVersion() {
        return skinVersion;
    }

    /**
     * Null-safe wrapper around getServer; getSkin and findPlayer go through it, and findPlayer
     * returns the Skin typed as PlayerInfo.
     */
    public Skin findSkin(String name) {
        return name == null ? null : getServer(name);
    }

    public Skin getSkin(String name) {
        return findSkin(name);
    }

    public PlayerInfo findPlayer(String name) {
        return findSkin(name);
    }

    /**
     * updateSkin and updateClan call the insert helpers directly; updateSkin does not take the
     * serversByName lock that the loaders hold.
     */
    public void updateSkin(Skin skin) {
        addServer(skin);
    }

    public void updateClan(ClanInfo clan) {
        addSlot(clan);
    }

    /**
     * This method and the others down to loadChatColors are aliases of the lookups above, with no
     * logic of their own.
     */
    public ClanInfo getClanInfo(int skinId) {
        return findSlot(skinId);
    }

    public ClanInfo findClan(String name) {
        return findSlotByName(name);
    }

    public BadgeRegistry.BadgeSet getSnapshot() {
        return getCurrent();
    }

    public boolean loadChatColors(String code) {
        return applyServerCode(code);
    }

    /** The nick list and the clan list have arrived. */
    public boolean isReady() {
        return isSkinsLoaded() && hasSlots();
    }

    /**
     * Reads the size without the lock and only reports whether any skin entry exists.
     */
    public boolean isSkinsLoaded() {
        return serversByName.size > 0;
    }

    /**
     * Reads the settings on each call; no skin table is consulted.
     */
    public boolean isSkinsEnabled() {
        return !AppController.getSettings().isSkinsDisabled();
    }

    /**
     * Adds the null check that isServerActive lacks.
     */
    public boolean isPasswordProtected(String name) {
        return name != null && isServerActive(name);
    }

    /** Nicks drawn with inverted colours (the colour-cycle list). */
    public boolean isProtected(String name) {
        return isOnline(name);
    }

    /**
     * getRatedModes and getFriendNames both return a new list of the default names, the same
     * content getFavorites gives.
     */
    public c_2 getRatedModes() {
        return getFavorites();
    }

    @SuppressWarnings("unchecked")
    public c_2<String> getFriendNames() {
        return getFavorites();
    }

    public i0_2 getCategories() {
        return copyMaps();
    }

    /**
     * Aliases for the sticker-set queries above: newest 50, by category, and title search.
     */
    public c_2 getNewStickerSets() {
        return getPlayableGames();
    }

    public c_2 getStickerSets(Category category) {
        return getGamesByMap(category);
    }

    public c_2 search(String query) {
        return searchGames(query);
    }

    public StickerSet getStickerSet(int id) {
        return getGame(id);
    }

    /**
     * Two overloads share the name findStickerSet: this one looks up by id, the next by title.
     */
    public StickerSet findStickerSet(int id) {
        return getGame(id);
    }

    /**
     * Returns the first set whose title equals the argument ignoring case, in the iteration order
     * of games.values(); a null title or no match gives null.
     */
    public StickerSet findStickerSet(String title) {
        if (title == null)
            return null;
        synchronized (games) {
            for (Iterator iterator = games.values().iterator(); iterator.hasNext();) {
                StickerSet set = (StickerSet) iterator.next();
                if (set.getTitle() != null && set.getTitle().equalsIgnoreCase(title))
                    return set;
            }
        }
        return null;
    }
}

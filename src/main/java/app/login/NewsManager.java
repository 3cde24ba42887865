/*
 * Singleton that fetches the news list with a multipart POST, keeps the parsed items and tracks
 * which ones were seen through a last-seen id stored in settings. refresh and refreshSoon start a
 * fetch when the language changed or the last fetch is old enough. NewsLoadCallback parses the
 * reply, and ApplyNewsTask refills items, sets loaded and lang, and calls the listener. Only one
 * request is outstanding at a time: request stays set until its destroyer clears it on the main
 * thread.
 */
package app.login;

import java.util.LinkedHashMap;
import java.util.Map;

import com.badlogic.gdx.Gdx;
import app.core.AppController;
import app.core.Platform;
import app.core.ThreadUtil;
import app.locale.LocalizedText;
import z1.c_2;
import z1.a0_2;

public final class NewsManager {
    private static final NewsManager INSTANCE = new NewsManager();

    public static final class NewsItem {
        public int id;
        public String type = "info";
        public String title = "";
        public String body = "";
        public long date;
        public boolean pinned;
        public String image;
        public String link;
        // Optional caption for the link button; null falls back to the
        // localized "More" label.
        public String linkText;
        public long starts;
        public long ends;
    }

    /**
     * Refilled only by ApplyNewsTask; pinned entries come before unpinned ones.
     */
    final c_2<NewsItem> items = new c_2<NewsItem>();
    private final NeurogenImageCache cache = new NeurogenImageCache("engine/news/");
    private HttpRequest request;
    /**
     * Stamped when a fetch starts rather than when it succeeds, so a failed fetch also waits out
     * the stale window.
     */
    private long lastFetchTime;
    boolean loaded;
    /**
     * Language of the last applied reply; it stays null until the first one, so the first refresh
     * always attempts a fetch.
     */
    String lang;
    Runnable listener;

    private NewsManager() {
    }

    /**
     * Returns the trimmed text, or null for null, empty or whitespace-only input; for example " a
     * " gives "a" and "  " gives null.
     */
    private static String trimOrNull(String s) {
        return s == null || s.trim().length() == 0 ? null : s.trim();
    }

    public static NewsManager getInstance() {
        return INSTANCE;
    }

    // Relative urls are resolved against the "News" request base.
    private static String resolveUrl(String url) {
        // Null and absolute http or https urls pass through unchanged. Any other url has its
        // leading slashes stripped and the "News" request key prefixed, so "/img/a.png" becomes
        // that key followed by "img/a.png".
        if (url == null || url.startsWith("https://") || url.startsWith("http://"))
            return url;
        while (url.startsWith("/"))
            url = url.substring(1);

        return LobbyConnection.buildRequestKey("News", 0) + url;
    }

    private static String currentLangCode() {
        // Any language without a case here is sent as "en".
        switch (AppController.getSettings().getLanguage()) {
            case RU:
                return "ru";
            case FR:
                return "fr";
            case AR:
                return "ar";
            case NL:
                return "nl";
            case CN:
                return "zh";
            default:
                return "en";
        }
    }

    /** Picks the per-language image ("images": {"en": "url", "ru": "url"}) falling back to the flat "image". */
    private static String pickImage(a0_2 o) {
        a0_2 images = o.getObject("images");
        // Only the "ru" and "en" keys are ever read, so every language other than Russian uses the
        // "en" image. A blank entry falls through to the flat "image" field.
        if (images != null && images.isContainer()) {
            String code = "ru".equals(currentLangCode()) ? "ru" : "en";
            String v = trimOrNull(images.getString(code, null));
            if (v != null)
                return v;
        }

        return trimOrNull(o.getString("image", null));
    }

    /** The link button caption, or the localized "More" when the API sent none. */
    public static String getLinkText(NewsItem item) {
        return item.linkText != null ? item.linkText : LocalizedText.NEWS_MORE.localizedText();
    }

    /**
     * Returns null, which makes the caller drop the entry, when the id is missing or not positive,
     * or when title and body are both empty. All other fields fall back to their defaults. The
     * image is resolved to a full url, and blank link or link_text values become null.
     */
    static NewsItem parseItem(a0_2 o) {
        NewsItem item = new NewsItem();
        item.id = o.getInt("id", 0);
        item.title = o.getString("title", "");
        item.body = o.getString("body", "");

        if (item.id <= 0 || (item.title.length() == 0 && item.body.length() == 0))
            return null;

        item.date = o.getLong("date", 0);
        item.type = o.getString("type", "info");
        item.pinned = o.getBoolean("pinned", false);
        item.image = resolveUrl(pickImage(o));
        item.link = trimOrNull(o.getString("link", null));
        item.linkText = trimOrNull(o.getString("link_text", null));
        item.starts = o.getLong("starts", 0);
        item.ends = o.getLong("ends", 0);

        return item;
    }

    private void fetch(final String fetchLang) {
        // Does nothing while a request is outstanding or no profile exists; lastFetchTime is left
        // untouched in that case.
        if (request != null || AppController.getProfile() == null)
            return;
        lastFetchTime = System.currentTimeMillis();

        // LinkedHashMap keeps the parameters in insertion order.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("action", "news_list");
        params.put("lang", fetchLang);
        params.put("platform", Platform.isAndroid() ? "android" : (Platform.isIos() ? "ios" : "desktop"));
        params.put("versioncode", String.valueOf(51070));

        // Account id and password are added only for a logged-in profile.
        if (AppController.getProfile().isLoggedIn()) {
            params.put("id", AppController.getSettings().getAccountId());
            params.put("pass", AppController.getSettings().getAccountPassword());
        }

        request = new HttpRequest("POST", AppController.getProfile().getApiUrl(), params);
        request.setMultipart(true);
        request.setResponseHandler(new NewsLoadCallback(this, fetchLang));
        request.setErrorListener(new HttpRequest.ErrorListener() {
            @Override
            public void onError(Throwable e) {
                Gdx.app.error("News", "request failed: " + e.getMessage());
            }
        });
        // Clearing request on the main thread reopens fetch for the next refresh.
        request.setDestroyer(new HttpRequest.Destroyable() {
            @Override
            public void destroy() {
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        request = null;
                    }
                });
            }
        });
        request.send();
    }

    private void refreshIfStale(long staleMs) {
        String l = currentLangCode();
        // For example, with staleMs 60000, a call 30 s after a fetch in the same language does
        // nothing, while a language switch fetches at once.
        if (l.equals(lang) && System.currentTimeMillis() - lastFetchTime < staleMs)
            return;
        fetch(l);
    }

    /** Fetches again if the language changed or the last fetch is older than 10 minutes. */
    public void refresh() {
        refreshIfStale(10 * 60 * 1000);
    }

    /** Fetches again if the language changed or the last fetch is older than 60 s. */
    public void refreshSoon() {
        refreshIfStale(60000);
    }

    public c_2<NewsItem> getItems() {
        return items;
    }

    /**
     * Counts items whose id is greater than the stored last-seen id; for example, with last 5 and
     * ids 4, 6 and 7 the result is 2.
     */
    public int countUnseen() {
        int last = AppController.getSettings().getLastSeenId();
        int n = 0;

        for (NewsItem it : items)
            if (it.id > last)
                n++;

        return n;
    }

    /**
     * Raises the stored id to the highest id in the list and never lowers it, writing settings
     * only on a change. Afterwards countUnseen gives 0 for the same list.
     */
    public void markSeen() {
        int last = AppController.getSettings().getLastSeenId();

        for (NewsItem it : items)
            if (it.id > last)
                last = it.id;

        if (last != AppController.getSettings().getLastSeenId())
            AppController.getSettings().setLastSeenId(last);
    }

    public NeurogenImageCache getCache() {
        return cache;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * ApplyNewsTask calls this after each applied reply; null means nobody is notified.
     */
    public void setListener(Runnable r) {
        listener = r;
    }
}

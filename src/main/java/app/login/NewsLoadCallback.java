package app.login;

import h1.Log;
import app.core.ThreadUtil;
import z1.Array2;
import z1.JsonDocumentParser;
import z1.JsonObject;

class NewsLoadCallback implements HttpRequest.ResponseInterceptor {
    final NewsManager manager;
    final String lang;

    NewsLoadCallback(NewsManager manager, String lang) {
        this.manager = manager;
        this.lang = lang;
    }

    @Override
    public boolean onResponse(String s) {
        JsonObject root;
        try {
            root = new JsonDocumentParser().parse(s);
        } catch (Exception e) {
            Log.Clipboard.error("News", "not JSON: " + (s == null ? "null" : s.substring(0, Math.min(160, s.length()))));
            return false;
        }

        if (root == null || !"200".equals(root.getString("status", ""))) {
            Log.Clipboard.error("News", "status " + (root == null ? "?" : root.getString("status", "")));
            return false;
        }

        final Array2<NewsManager.NewsItem> parsed = new Array2<NewsManager.NewsItem>();
        JsonObject news = root.getObject("news");

        if (news != null) {
            for (JsonObject o = news.first; o != null; o = o.next) {
                NewsManager.NewsItem it = NewsManager.parseItem(o);
                if (it != null)
                    parsed.add(it);
            }
        }

        // Publish on the main thread: pinned items first, then the rest
        ThreadUtil.runOnMain(new ApplyNewsTask(this, parsed));

        return true;
    }
}

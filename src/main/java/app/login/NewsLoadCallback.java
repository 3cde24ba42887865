/*
 * Turns a news API reply into NewsItems and passes them to ApplyNewsTask on the main thread. It
 * returns false when the reply is not JSON or lacks status "200", and true once the items are
 * handed off.
 */
package app.login;

import com.badlogic.gdx.Gdx;
import app.core.ThreadUtil;
import z1.c_2;
import z1.z_2;
import z1.a0_2;

class NewsLoadCallback implements HttpRequest.ResponseInterceptor {
    final NewsManager manager;
    final String lang;

    NewsLoadCallback(NewsManager manager, String lang) {
        this.manager = manager;
        this.lang = lang;
    }

    @Override
    public boolean onResponse(String s) {
        a0_2 root;
        try {
            root = new z_2().parse(s);
        } catch (Exception e) {
            // Logs at most the first 160 characters of the reply, so a large non-JSON body does
            // not flood the log.
            Gdx.app.error("News", "not JSON: " + (s == null ? "null" : s.substring(0, Math.min(160, s.length()))));
            return false;
        }

        // Only the exact string "200" passes; a missing status reads as "" and is rejected the
        // same way.
        if (root == null || !"200".equals(root.getString("status", ""))) {
            Gdx.app.error("News", "status " + (root == null ? "?" : root.getString("status", "")));
            return false;
        }

        final c_2<NewsManager.NewsItem> parsed = new c_2<NewsManager.NewsItem>();
        a0_2 news = root.getObject("news");

        if (news != null) {
            // Walks the children of "news" in order; entries that parseItem rejects with null are
            // skipped, and a missing "news" object yields an empty list.
            for (a0_2 o = news.first; o != null; o = o.next) {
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

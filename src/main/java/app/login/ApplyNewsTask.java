/*
 * Swaps freshly parsed news into the manager's item list: pinned items first, then the rest, each
 * group in parsed order. It then marks the manager loaded for the fetched language and notifies
 * its listener.
 */
package app.login;

import z1.c_2;

class ApplyNewsTask implements Runnable {
    final NewsLoadCallback callback;
    final c_2<NewsManager.NewsItem> parsed;

    ApplyNewsTask(NewsLoadCallback callback, c_2<NewsManager.NewsItem> parsed) {
        this.callback = callback;
        this.parsed = parsed;
    }

    @Override
    public void run() {
        callback.manager.items.clear();

        for (NewsManager.NewsItem it : parsed)
            if (it.pinned)
                callback.manager.items.add(it);

        for (NewsManager.NewsItem it : parsed)
            if (!it.pinned)
                callback.manager.items.add(it);

        // Set only after the list is rebuilt, so the listener sees the complete list and the new
        // language.
        callback.manager.loaded = true;
        callback.manager.lang = callback.lang;

        if (callback.manager.listener != null)
            callback.manager.listener.run();
    }
}

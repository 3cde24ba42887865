package app.login;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.AppController;
import app.core.Platform;
import app.core.ThreadUtil;
import z1.i0_2;
import z1.j0_2;

/**
 * Neurogen images and sprite sheets from memory, the file cache or the server. A url that failed is
 * not tried again for 30 seconds; only successful downloads are written to the file cache.
 */
public final class NeurogenImageCache {

    public interface ImageCallback {
        void onLoaded(byte[] bytes);
    }

    private final i0_2 memoryCache = new i0_2();
    private final j0_2 loading = new j0_2();
    private final i0_2 failedAt = new i0_2();
    private final z1.c_2 queue = new z1.c_2();
    private final String baseDir;
    // Prefixes cached file names with the url's parent directory, since several urls end in the
    // same file name.
    private final boolean flatNames;
    /**
     * Raised by clear(). Callbacks of loads started before that compare against it and drop their
     * result.
     */
    private int generation;

    public NeurogenImageCache() {this(null);}

    public NeurogenImageCache(String baseDir) {this(baseDir, false);}

    public NeurogenImageCache(String baseDir, boolean flatNames) {
        this.baseDir = baseDir;
        this.flatNames = flatNames;
    }

    // Downloads running at the same time.
    private static final int PARALLEL = 3;

    /**
     * Reads the url's cached file on a worker thread when it exists, otherwise downloads and caches
     * it.
     */
    public void load(String url, ImageCallback callback) {
        m1.a_2 local = resolveFile(url);
        boolean fromDisk = local != null && local.j();
        if (fromDisk) {
            ThreadUtil.runInThread(new LoadTask(this, local, callback, url));
            return;
        }
        download(url, callback);
    }

    /**
     * Calls back once on the main thread in every case. It passes null for a non-200 status, an
     * empty body or a transport failure. A failed cache write still delivers the data.
     */
    final void download(final String url, final ImageCallback callback) {
        h1.h_2.f.a(new t1.a_2()
                .e()
                .d("GET")
                .g(url)
                .f(30000)
                .c("User-Agent", userAgent())
                .a(), new h1.p_2.c_2() {
            @Override
            public void b(h1.p_2.b_2 r) {
                int status = r.getStatus().a();
                byte[] data = null;
                if (status == 200) {
                    data = r.getResult();
                    m1.a_2 target = resolveFile(url);
                    // An empty download is never written down - an empty file reads back as
                    // "no data yet" and would be downloaded again on every call.
                    if (data != null && data.length > 0 && target != null) {
                        try {
                            target.I(data, false);
                        } catch (Exception e) {
                            h1.h_2.a.f("NeurogenImages", "cannot cache " + target.y(), e);
                        }
                    }
                } else {
                    h1.h_2.a.e("NeurogenImages", "status " + status + " for " + url);
                }
                // An empty body is passed on as null, the same as a failure, so the caller sees
                // one "no data" value.
                deliver(data != null && data.length > 0 ? data : null);
            }

            @Override
            public void a(Throwable t) {
                h1.h_2.a.e("NeurogenImages", "failed " + url + ": " + t.getMessage());
                deliver(null);
            }

            // The callback runs on the main thread.
            private void deliver(final byte[] data) {
                ThreadUtil.runOnMain(new Runnable() {
                    public void run() {callback.onLoaded(data);}

                });
            }
        });
    }

    /**
     * Returns null for an empty file or any read error, never an empty array. Callers take null as
     * "download again".
     */
    static byte[] readBytes(m1.a_2 file) {
        try {
            byte[] data = file.A();
            return data.length > 0 ? data : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The cache file of an image url: by file name under baseDir when one is set, otherwise under
     * engine/neurogen/ for the server's sheet and frame urls. Any other url has none.
     */
    private m1.a_2 resolveFile(String url) {
        if (baseDir != null) {
            // A null url gives an empty name, which fails the pattern below, so it has no file.
            String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
            int query = name.indexOf('?');
            // drop a query string
            if (query >= 0) {
                name = name.substring(0, query);
            }
            if (flatNames && url != null) {
                String dir = url.substring(0, url.lastIndexOf('/'));
                name = dir.substring(dir.lastIndexOf('/') + 1) + "_" + name;
            }
            // Only plain names of 1 to 80 characters become files. A url ending in '/' gives an
            // empty name, has no cache file and is downloaded on every load.
            if (!name.matches("[A-Za-z0-9._-]{1,80}")) {
                return null;
            }
            return AppController.getSettings().getFiles().a(baseDir + name);
        }
        // For example, .../r/<hash>/grid.png maps to engine/neurogen/<hash>_grid.png, and
        // .../r/<hash>/v2_512.png maps to <hash>_v2_512.png.
        Matcher m = SHEET_PATTERN.matcher(url != null ? url : "");
        if (m.find()) {
            return AppController.getSettings().getFiles().a("engine/neurogen/" + m.group(1) + "_" + m.group(2) + ".png");
        }
        m = FRAME_PATTERN.matcher(url != null ? url : "");
        if (m.find()) {
            return AppController.getSettings().getFiles()
                    .a("engine/neurogen/" + m.group(1) + "_v" + m.group(2) + "_" + m.group(3) + ".png");
        }
        return null;
    }

    private static final Pattern SHEET_PATTERN =
            Pattern.compile("/r/([a-f0-9]{24,48})/(sheet|grid)\\.png$");
    private static final Pattern FRAME_PATTERN =
            Pattern.compile("/r/([a-f0-9]{24,48})/v([1-9])_(512|1024)\\.png$");

    /**
     * The hash and version of a frame url as "hash-version"; null for any other url.
     */
    public static String frameKey(String name) {
        if (name == null) {
            return null;
        }
        Matcher matcher = FRAME_PATTERN.matcher(name);
        // For example, .../r/<hash>/v2_1024.png gives "<hash>-2". The 512 and 1024 frames of one
        // version share a key.
        return matcher.find() ? matcher.group(1) + "-" + matcher.group(2) : null;
    }

    /**
     * The user agent sent with image downloads.
     */
    private static String userAgent() {
        String platform = Platform.isAndroid() ? "Android" : Platform.isIos() ? "iOS" : "Desktop";
        return "MiriVia/v5.1.7 (" + platform + ")";
    }

    /**
     * Returns the url's texture from memory, or null while it is not loaded yet. A miss queues a
     * download unless the url failed within the last 30 seconds.
     */
    public o1.p_2 get(String url) {
        if (url == null) {
            return null;
        }
        o1.p_2 texture = (o1.p_2) this.memoryCache.d(url);
        // only a miss that is neither loading nor queued yet
        if (texture == null && !loading.contains(url) && !queue.g(url, false)) {
            Long failedAt = (Long) this.failedAt.d(url);
            // After 30 seconds the url is tried again on the next get() that misses.
            if (failedAt == null || System.currentTimeMillis() - failedAt.longValue() > 30000) {
                queue.b(url);
                pump();
            }
        }
        return texture;
    }

    public o1.p_2 getRegion(String url) {
        return get(url);
    }

    /**
     * Disposes the cached textures and forgets every queued, running and failed download.
     */
    public void clear() {
        // Textures handed out by get() are disposed here too, so callers must fetch them again
        // after clear().
        Iterator iterator = memoryCache.p().iterator();
        while (iterator.hasNext()) {
            ((o1.p_2) iterator.next()).e().a();
        }
        this.memoryCache.clear();
        this.loading.clear();
        this.queue.clear();
        this.failedAt.clear();
        // Loads still running are not cancelled. Their callbacks see the new generation and return
        // without touching the cleared state.
        this.generation++;
    }

    /**
     * Starts queued urls until PARALLEL are loading. Each finished load calls pump() again, so the
     * queue drains with no separate scheduler.
     */
    private void pump() {
        while (this.loading.e < PARALLEL) {
            if (this.queue.f <= 0) {
                break;
            }
            final String url = (String) this.queue.n(0);
            final int gen = this.generation;
            this.loading.add(url);
            load(url, new ImageCallback() {
                @Override
                public void onLoaded(byte[] bytes) {
                    // a clear() since the start makes this result stale
                    if (gen != NeurogenImageCache.this.generation) {
                        // A stale result also skips pump(), since clear() already emptied the
                        // queue.
                        return;
                    }
                    NeurogenImageCache.this.loading.remove(url);
                    if (bytes == null) {
                        // A null result blocks get() from queueing this url again for 30 seconds.
                        NeurogenImageCache.this.failedAt.j(url, System.currentTimeMillis());
                    } else {
                        try {
                            n1.Pixmap pixmap = new n1.Pixmap(bytes, 0, bytes.length);
                            n1.Texture texture = new n1.Texture(pixmap);
                            n1.Texture.TextureFilter filter = n1.Texture.TextureFilter.Linear;
                            texture.p(filter, filter);
                            pixmap.a();
                            NeurogenImageCache.this.memoryCache.j(url, new o1.p_2(texture));
                        } catch (Exception e) {
                            h1.h_2.a.f("NeurogenImages", "bad picture " + url, e);
                            // A picture that cannot be decoded counts as failed, the same as a
                            // missing download.
                            NeurogenImageCache.this.failedAt.j(url, System.currentTimeMillis());
                        }
                    }
                    NeurogenImageCache.this.pump();
                }
            });
        }
    }
}

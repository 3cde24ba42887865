/*
 * Singleton client for the server's neurogen actions: every call is a multipart POST to the
 * profile's donate url carrying action, account id and password, and its JSON reply is judged by
 * its "status" field. Results reach JobCallback subclasses on the main thread through deliver. The
 * service keeps the job list, service status and price, and one in-flight request per kind in
 * listRequest, infoRequest and createRequest, which each request's destroyer clears. Create and
 * vary requests carry a token that is reused for an identical retry. setApplied followed by
 * reportApplied credits an applied result once.
 */
package app.login;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import app.core.AppController;
import app.core.ThreadUtil;
import app.locale.LocalizedText;
import z1.a0_2;
import z1.z_2;

public final class NeurogenService {

    /**
     * Plain job data filled by parseJob from one server job object.
     */
    public static final class Job {
        /**
         * number falls back to id when "no" is absent; queue is 0 when the "queue" entry is
         * missing or null.
         */
        public int id, number, cost, refunded, queue, seconds;
        public long created;
        // Image the job was made from; null when there is none.
        public String sourceImage;
        // Animated sprite sheet url; null for a job without an animation.
        public String sheetUrl;
        /**
         * For a grid sheet, columns come from grid_cols; for a plain sheet, columns equal frames,
         * so the frames sit in a single row.
         */
        public int frames, columns;
        public long loopMs;
        public String state = "", prompt = "", style = "", reason = "";
        /**
         * Up to three variants, in server order; any slot past those sent stays null.
         */
        public final String[] images512 = new String[3];
        public final String[] images1024 = new String[3];
        // "skin" or "animate".
        public String kind = "skin";
        public String vary = "";
        public String sourceTitle = "";

        /**
         * hasActiveJob counts a job as active while the server reports it as new, queued or
         * working.
         */
        public boolean isActive() {
            return "new".equals(state) || "queued".equals(state) || "working".equals(state);
        }

        public boolean isAnimate() {
            return "animate".equals(kind);
        }

        public boolean isAnimationDone() {return isAnimate() && "done".equals(state);}

        public boolean hasImage() {
            // A done job counts as having an image only if its first 512 variant url is set.
            return "done".equals(state) && images512[0] != null;
        }
    }

    /**
     * The first entry is the empty style; create sends "" whenever its style is null.
     */
    public static final String[] STYLE_NAMES = {
            "", "photo", "anime", "3d", "painting", "watercolor", "oil", "comic", "pixel",
            "chibi", "neon", "lowpoly", "stainedglass", "clay", "ukiyoe", "poster", "graffiti", "papercut", "fantasy"
    };

    public interface ActionListener {
        void onSuccess();

        void onError(String error);
    }

    private static final NeurogenService INSTANCE = new NeurogenService();

    /**
     * Replaced whole by each fetchList; submit puts a new or updated job at index 0.
     */
    private final z1.c_2 jobs = new z1.c_2();
    /**
     * Built without a base directory, so only sheet and frame urls matching the cache's patterns
     * get a disk file.
     */
    private final NeurogenImageCache imageCache = new NeurogenImageCache();

    /**
     * open and online stay true until a response says otherwise; loaded stays false until a list
     * or create response arrives for the current account.
     */
    private boolean open = true, online = true, loaded;
    private int generatePrice, queueLength;
    private String lastAccountId;
    private long lastRefreshTime, lastInfoTime;
    /**
     * Each is non-null while its request is in flight, which blocks a second one of the same kind;
     * the destroyer's onDone resets it on the main thread.
     */
    private HttpRequest listRequest, infoRequest, createRequest;
    private Runnable refreshListener;
    /**
     * The token and the name-plus-params key it was made for, kept until the server answers or
     * rejects the request.
     */
    private String pendingToken, pendingKey;
    // Remembered by setApplied so that reportApplied can credit the result applied to an object.
    private String appliedAi, appliedKind, appliedTitle;
    private boolean appliedHd;
    private long appliedTime;

    private NeurogenService() {}

    public static NeurogenService getInstance() {
        return INSTANCE;
    }

    public NeurogenImageCache getImageCache() {
        return imageCache;
    }

    public boolean isLoaded() {return loaded;}

    public boolean isOnline() {return online;}

    public boolean isOpen() {return open;}

    /**
     * Reloads the service status once a minute and the job list every 30 seconds, or at once while
     * the list is not loaded. Another account drops the old list.
     */
    public void refresh() {
        // With no account id the condition holds on every call, so the list is emptied and
        // listeners notified each time.
        String aid = AppController.getSettings().getAccountId();
        if (aid == null || !aid.equals(lastAccountId)) {
            this.jobs.clear();
            this.loaded = false;
            // Zeroing lastInfoTime forces the status fetch below for the new account.
            this.lastInfoTime = 0;
            this.lastAccountId = aid;
            notifyChanged();
        }
        long now = System.currentTimeMillis();
        if (now - this.lastInfoTime > 60000) {
            fetchInfo();
        }
        // Example: after a list load at t=0, a refresh at t=20 s returns here and one at t=31 s
        // fetches again.
        if (this.loaded && now - this.lastRefreshTime <= 30000) {
            return;
        }
        fetchList();
    }

    public void fetchInfo() {
        if (this.infoRequest != null) {
            return;
        }
        // Stamped before sending, and onError leaves it alone, so a failed status fetch also waits
        // a full minute before the next try.
        this.lastInfoTime = System.currentTimeMillis();
        this.infoRequest = request("neurogen_info", null, new JobCallback() {
            @Override
            void onResponse(a0_2 data) {
                NeurogenService.this.open = data.p("open", true);
                NeurogenService.this.online = data.p("online", true);
                NeurogenService.this.queueLength = data.t("queue", 0);
                a0_2 prices = data.n("prices");
                if (prices != null) {
                    // Without a prices object the previous price is kept.
                    NeurogenService.this.generatePrice = prices.t("generate", 0);
                }
                notifyChanged();
            }

            @Override
            void onError(String error) {
            }
        }, new Runnable() {
            @Override
            public void run() {
                NeurogenService.this.infoRequest = null;
            }
        });
    }

    public void fetchList() {
        if (this.listRequest != null) {
            return;
        }
        this.lastRefreshTime = System.currentTimeMillis();
        // The account id is captured so that a reply arriving after an account switch, or sent
        // with no account, is thrown away.
        final String aid = AppController.getSettings().getAccountId();
        this.listRequest = request("neurogen_list", null, new JobCallback() {
            @Override
            void onResponse(a0_2 data) {
                if (aid != null && aid.equals(AppController.getSettings().getAccountId())) {
                    NeurogenService service = NeurogenService.this;
                    // A reply without "online" keeps the current value.
                    service.online = data.p("online", service.online);
                    NeurogenService.this.jobs.clear();
                    a0_2 objs = data.n("jobs");
                    if (objs != null) {
                        for (a0_2 o = objs.j; o != null; o = o.m) {
                            // Jobs are appended in the order the server lists them.
                            NeurogenService.this.jobs.b(NeurogenService.parseJob(o));
                        }
                    }
                    NeurogenService.this.loaded = true;
                    notifyChanged();
                }
            }

            @Override
            void onError(String error) {
                // Only logged. lastRefreshTime becomes now plus 15 s, so with the 30 s window
                // refresh fetches again no sooner than 45 s after the failure.
                h1.h_2.a.e("Neurogen", "list: " + error);
                // moves the next list refresh 15 seconds later than usual
                NeurogenService.this.lastRefreshTime = System.currentTimeMillis() - 15000 + 30000;
            }
        }, new Runnable() {
            @Override
            public void run() {
                NeurogenService.this.listRequest = null;
            }
        });
    }

    public int getGeneratePrice() {
        return generatePrice;
    }

    /**
     * Returns the live list itself, which fetchList and submit change in place.
     */
    public z1.c_2<Job> getJobs() {
        return jobs;
    }

    public long getLastRefreshTime() {return lastRefreshTime;}

    public int getQueueLength() {
        return queueLength;
    }

    public boolean hasActiveJob() {
        Iterator iterator = this.jobs.iterator();
        while (iterator.hasNext()) {
            Job job = (Job) iterator.next();
            if (job.isActive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * piece is zero-based while the server's variant is one-based: piece 0 is sent as "1".
     */
    public void vary(Job job, int piece, boolean bold, ActionListener listener) {
        Map params = new LinkedHashMap();
        params.put("job", String.valueOf(job.id));
        params.put("variant", String.valueOf(piece + 1));
        params.put("mode", bold ? "bold" : "soft");
        submit("neurogen_vary", params, listener);
    }

    public void create(String text, String style, ActionListener listener) {
        Map params = new LinkedHashMap();
        params.put("prompt", text);
        params.put("style", style == null ? "" : style);
        submit("neurogen_create", params, listener);
    }

    /**
     * Sends a create or vary request. Repeating the same request reuses its token until the server
     * answers it.
     */
    private void submit(String name, Map params, final ActionListener listener) {
        // While a create or vary is in flight, the call is dropped and the listener hears nothing.
        if (this.createRequest != null) {
            return;
        }

        // Built before the token is added, from the name and the LinkedHashMap's text, which
        // follows insertion order; two creates with the same prompt and style give the same key
        // and so reuse the token.
        String key = name + params;
        if (this.pendingToken == null || !key.equals(this.pendingKey)) {
            this.pendingToken = UUID.randomUUID().toString();
            this.pendingKey = key;
        }
        params.put("token", this.pendingToken);

        this.createRequest = request(name, params, new JobCallback() {
            @Override
            void onResponse(a0_2 data) {
                // A success releases the token, so the next request, even an identical one, gets a
                // new one.
                NeurogenService.this.pendingToken = null;
                if (data.y("newbalance")) {
                    AppController.getProfile().updateBalanceDelta(data.t("newbalance", 0));
                }
                a0_2 job = data.n("job");
                if (job != null) {
                    Job parsed = NeurogenService.parseJob(job);
                    // An existing job with the same id is removed first, so a vary or repeated
                    // create yields one entry at the front.
                    for (int i = 0; i < NeurogenService.this.jobs.f; i++) {
                        if (((Job) NeurogenService.this.jobs.get(i)).id == parsed.id) {
                            NeurogenService.this.jobs.n(i);
                            break;
                        }
                    }
                    NeurogenService.this.jobs.j(0, parsed);
                    NeurogenService.this.loaded = true;
                }
                // Counts as a fresh list, so refresh waits another 30 s before reloading.
                NeurogenService.this.lastRefreshTime = System.currentTimeMillis();
                notifyChanged();
                listener.onSuccess();
            }

            @Override
            void onError(String error) {
                // onError runs for every non-success; the token survives network and
                // unparseable-reply errors, so a retry reuses it, but onFailure drops it when the
                // server replied with a non-200 status.
                listener.onError(error);
            }

            @Override
            void onFailure(String code) {
                NeurogenService.this.pendingToken = null;
            }
        }, new Runnable() {
            @Override
            public void run() {
                NeurogenService.this.createRequest = null;
            }
        });
    }

    /**
     * Missing fields take the defaults given in each call; a job without anim data keeps sheetUrl
     * null and zero frames.
     */
    private static Job parseJob(a0_2 o) {
        Job job = new Job();
        job.id = o.t("id", 0);
        job.number = o.t("no", job.id);
        job.state = o.x("state", "");
        job.created = o.v("created", 0L);
        job.prompt = o.x("prompt", "");
        job.style = o.x("style", "");
        job.cost = o.t("cost", 0);
        job.refunded = o.t("refunded", 0);
        a0_2 p = o.n("queue");
        job.queue = p != null && !p.F() ? p.g() : 0;
        job.reason = o.x("reason", "");
        job.kind = o.x("kind", "skin");
        job.seconds = o.t("seconds", 0);
        String ss = o.x("source_image", "");
        job.sourceImage = ss.length() > 0 ? ss : null;
        job.vary = o.x("vary", "");
        job.sourceTitle = o.x("source_title", "");
        a0_2 anims = o.n("anim");
        if (anims != null && anims.I()) {
            // a grid sheet is preferred over the plain sheet
            if (anims.y("grid")) {
                job.sheetUrl = anims.x("grid", null);
                job.frames = anims.t("grid_frames", 0);
                job.columns = anims.t("grid_cols", 0);
                job.loopMs = anims.v("grid_loop_ms", 0L);
            } else {
                job.sheetUrl = anims.x("sheet", null);
                job.frames = anims.t("sheet_frames", 0);
                job.columns = job.frames;
                job.loopMs = anims.v("loop_ms", 0L);
            }
        }
        a0_2 imgs = o.n("images");
        if (imgs != null && imgs.A()) {
            int i = 0;
            // Entries past the third are ignored.
            for (a0_2 iv = imgs.j; iv != null && i < 3; iv = iv.m) {
                job.images512[i] = iv.x("512", null);
                job.images1024[i] = iv.x("1024", null);
                i++;
            }
        }
        return job;
    }

    /**
     * Posted to the main thread. A result goes to onResponse alone; a non-null blocked status
     * calls onFailure and then onError as well; otherwise only onError runs.
     */
    private static void deliver(final JobCallback callback, final a0_2 result, final String blocked, final String error) {
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    callback.onResponse(result);
                    return;
                }
                if (blocked != null) {
                    callback.onFailure(blocked);
                }
                callback.onError(error);
            }
        });
    }

    /**
     * Maps a Neurogen status code to a user message, falling back to the server's description and
     * then to a generic connection error.
     */
    public static String errorMessage(String code, String descr) {
        // Known codes get their localized text; otherwise a non-empty descr wins, and failing
        // that, for example code "1234" with empty descr, the generic connection error plus "
        // (1234)" is shown.
        if ("4022".equals(code)) {
            return LocalizedText.AI_ERROR_4022.localizedText();
        }
        if ("9701".equals(code)) {
            return LocalizedText.AI_ERROR_9701.localizedText();
        }
        if ("9702".equals(code)) {
            return LocalizedText.AI_ERROR_9702.localizedText();
        }
        if ("9703".equals(code)) {
            return LocalizedText.AI_ERROR_9703.localizedText();
        }
        if ("9704".equals(code)) {
            return LocalizedText.AI_ERROR_9704.localizedText();
        }
        if ("9705".equals(code)) {
            return LocalizedText.AI_ERROR_9705.localizedText();
        }
        if ("9706".equals(code)) {
            return LocalizedText.AI_ERROR_9706.localizedText();
        }
        if ("9733".equals(code)) {
            return LocalizedText.AI_ERROR_9733.localizedText();
        }
        if (descr != null && descr.length() > 0) {
            return descr;
        }
        return LocalizedText.CONNECTION_ERROR_TRY_AGAIN.localizedText() + " (" + code + ")";
    }

    /**
     * extra is added after action, id and pass, so a key in extra replaces those entries.
     */
    private HttpRequest request(final String name, Map extra, final JobCallback callback, final Runnable onDone) {
        Map params = new LinkedHashMap();
        params.put("action", name);
        params.put("id", AppController.getSettings().getAccountId());
        params.put("pass", AppController.getSettings().getPassword());
        if (extra != null) {
            params.putAll(extra);
        }
        HttpRequest request = new HttpRequest("POST", AppController.getProfile().getDonateUrl(), params);
        request.setMultipart(true);
        request.setResponseHandler(new HttpRequest.ResponseInterceptor() {
            @Override
            public boolean onResponse(String body) {
                a0_2 data;
                try {
                    // An unparseable body is logged through describeNonJson and reported as a
                    // generic connection error.
                    data = new z_2().o(body);
                } catch (Exception e) {
                    h1.h_2.a.e("Neurogen", name + ": " + UserAccount.describeNonJson(body));
                    deliver(callback, null, null, LocalizedText.CONNECTION_ERROR_TRY_AGAIN.localizedText());
                    return false;
                }
                // A null parse result gives status "", which takes the error path and ends as the
                // generic connection error with " ()".
                String status = data != null ? data.x("status", "") : "";
                if ("200".equals(status)) {
                    deliver(callback, data, null, null);
                } else {
                    deliver(callback, null, status, errorMessage(status, data != null ? data.x("descr", "") : ""));
                }
                return true;
            }
        });
        request.setErrorListener(new HttpRequest.ErrorListener() {
            @Override
            public void onError(Throwable e) {
                // Transport failures map to the network error text, never to onFailure, so the
                // pending token survives them.
                deliver(callback, null, null, LocalizedText.AI_NETWORK_ERROR.localizedText());
            }
        });
        request.setDestroyer(new HttpRequest.Destroyable() {
            @Override
            public void destroy() {
                if (onDone != null) {
                    // onDone is optional; reportApplied passes null because it keeps no in-flight
                    // field.
                    ThreadUtil.runOnMain(onDone);
                }
            }
        });
        request.send();
        return request;
    }

    /**
     * Runs the listener directly on the calling thread; only one listener is kept.
     */
    private void notifyChanged() {
        if (this.refreshListener != null) {
            this.refreshListener.run();
        }
    }

    public void setRefreshListener(Runnable listener) {
        this.refreshListener = listener;
    }

    /**
     * Synchronized together with reportApplied so the remembered fields are read as one set.
     */
    public synchronized void setApplied(String ai, String kind, String title, boolean hd) {
        this.appliedAi = ai;
        this.appliedKind = kind;
        this.appliedTitle = title;
        this.appliedHd = hd;
        this.appliedTime = System.currentTimeMillis();
    }

    /**
     * Tells the server that the result remembered by setApplied was applied to the given object,
     * if the title matches and no more than ten minutes have passed.
     */
    public synchronized void reportApplied(String script, int mapX) {
        // Nothing is sent for a null script or a non-positive mapX, and the remembered result is
        // kept for a later call.
        if (this.appliedAi != null && script != null && mapX > 0) {
            // The title matches case-insensitively; 600000 ms is the ten-minute window.
            if (script.equalsIgnoreCase(this.appliedTitle) && System.currentTimeMillis() - this.appliedTime < 600000) {
                Map params = new LinkedHashMap();
                params.put("ai", this.appliedAi);
                params.put("kind", this.appliedKind);
                params.put("objecttitle", script);
                params.put("fid", String.valueOf(mapX));
                params.put("hd", this.appliedHd ? "1" : "0");
                request("neurogen_applied", params, new JobCallback() {
                    @Override
                    void onError(String error) {
                        h1.h_2.a.e("Neurogen", "applied: " + error);
                    }

                    @Override
                    void onResponse(a0_2 data) {
                    }
                }, null);
            }
            // Cleared even when the title differs or the window has passed, so each setApplied is
            // reported at most once and a mismatching object uses it up.
            this.appliedAi = null;
        }
    }

    /**
     * Disposes cached textures and drops queued, running and failed downloads; results arriving
     * later are ignored.
     */
    public void clearImages() {
        this.imageCache.clear();
    }

    /**
     * onFailure gets the server's non-200 status before onError runs; subclasses override it only
     * when they need that.
     */
    private static abstract class JobCallback {
        void onFailure(String state) {}

        abstract void onError(String error);

        abstract void onResponse(a0_2 data);
    }

}

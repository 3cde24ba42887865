/*
 * Fetches the animated gift slot list for the signed-in user and keeps it for the rest of the app.
 * refresh() sends a POST, the response or error handler turns the reply into AnimatedGift entries,
 * and onLoaded() applies the result on the main thread and then prunes the local cache folder. The
 * request field, the slots list and the ready and loadedFor state are written on the main thread
 * after a reply. The listener runs once when a request is sent and again when its result is
 * applied.
 */
package app.login;

import app.core.AppController;
import app.core.ThreadUtil;
import app.model.AnimatedGift;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import m1.a_2;
import z1.a0_2;
import z1.c_2;
import z1.z_2;

public final class GiftTestManager {

    private static final GiftTestManager INSTANCE = new GiftTestManager();

    /**
     * Refilled only in onLoaded after a good reply; cleared in refresh on logout or on a change of
     * user.
     */
    private final c_2 slots = new c_2();

    /**
     * Same folder that cleanCache walks and prunes.
     */
    private final NeurogenImageCache cacheDir = new NeurogenImageCache("engine/giftest/", true);

    /**
     * Non-null while a request is in flight, and refresh sends nothing while it is set; the
     * destroyer and onLoaded both clear it on the main thread.
     */
    private HttpRequest request;
    private Runnable listener;

    private boolean ready;
    private boolean loadFailed;
    /**
     * Together with loadedFor this throttles repeat requests for the same user.
     */
    private long lastRequestAt;
    private String loadedFor; // userId the list belongs to

    public static GiftTestManager getInstance() {
        return INSTANCE;
    }

    private GiftTestManager() {
    }

    /* ---------------------------------------------------------------- */
    /* parsing */

    private static AnimatedGift parseSlot(a0_2 o) {
        // A slot is rejected (null) unless it has a files object, its base path ends in a folder
        // name of 8 to 64 ASCII letters or digits, and it has at least one frame.
        a0_2 files = o.n("files");
        if (files == null || files.F()) {
            return null;
        }
        String base = files.x("base", "");
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        // With base "cdn/gifts/abcd1234/" the trailing slash is cut and folder becomes "abcd1234";
        // a base without any slash is used whole, and an empty base fails the pattern.
        String folder = base.substring(base.lastIndexOf('/') + 1);
        if (!folder.matches("[A-Za-z0-9]{8,64}")) {
            return null;
        }
        int frames = o.t("frames", 0);
        if (frames < 1) {
            return null;
        }
        // A missing id becomes 0 and a missing speed becomes 10.
        return new AnimatedGift(o.t("id", 0), folder, frames, o.t("speed", 10));
    }

    public static String previewPath(AnimatedGift g) {
        return LobbyConnection.buildRequestKey("Giftest", 0) + g.getPath() + "preview.png";
    }

    public c_2 getSlots() {
        return slots;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isRequesting() {
        return request != null;
    }

    public NeurogenImageCache getCacheDir() {
        return cacheDir;
    }

    /* ---------------------------------------------------------------- */

    /**
     * Requests the slot list for the signed-in user, unless a request is running or the same user's list
     * was requested less than two seconds ago.
     */
    public void refresh() {
        // Logging out drops the list and loadedFor, so the next login always fetches again.
        if (AppController.getProfile() == null || !AppController.getProfile().isLoggedIn()) {
            slots.clear();
            ready = false;
            loadedFor = null;
            return;
        }
        final String userId = AppController.getSettings().getDonateId();
        if (request != null) {
            return;
        }
        // Never more than a request every couple of seconds for the same user
        if (userId.equals(loadedFor) && System.currentTimeMillis() - lastRequestAt < 2000) {
            // With lastRequestAt at 10000 and now at 11500, the gap is 1500 ms, under 2000, so
            // nothing is sent.
            return;
        }
        // A different user's list is cleared before asking, so the old slots are never shown as
        // ready for the new user.
        if (!userId.equals(loadedFor)) {
            slots.clear();
            ready = false;
        }
        // Stamped when sending, so the two-second window counts from the request, not from its
        // answer.
        lastRequestAt = System.currentTimeMillis();

        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("action", "giftest_list");
        params.put("id", userId);
        params.put("pass", AppController.getSettings().getPassword());

        request = new HttpRequest("POST", AppController.getProfile().getDonateUrl(), params);
        request.setMultipart(true);
        request.setResponseHandler(new HttpRequest.ResponseInterceptor() {
            public boolean onResponse(String response) {
                a0_2 o;
                try {
                    // A reply that does not parse counts as a failure, and the slots already held
                    // are kept.
                    o = new z_2().o(response);
                } catch (Exception e) {
                    h1.h_2.a.e("Giftest", "not JSON: " + UserAccount.describeNonJson(response));
                    onLoaded(userId, null);
                    return false;
                }
                // Any status other than "200", or no object at all, also counts as a failure.
                if (o == null || !"200".equals(o.x("status", ""))) {
                    h1.h_2.a.e("Giftest", "status " + (o == null ? "?" : o.x("status", "")) + " " + (o == null ? "" : o.x("descr", "")));
                    onLoaded(userId, null);
                    return false;
                }
                c_2 parsed = new c_2();
                a0_2 slotsJson = o.n("slots");
                if (slotsJson != null) {
                    for (a0_2 c = slotsJson.j; c != null; c = c.m) {
                        AnimatedGift g = parseSlot(c);
                        if (g != null) {
                            parsed.b(g);
                        }
                    }
                }
                h1.h_2.a.d("Giftest", parsed.f + " playable of " + (slotsJson == null ? 0 : slotsJson.o) + " slots");
                onLoaded(userId, parsed);
                return true;
            }
        });
        request.setErrorListener(new HttpRequest.ErrorListener() {
            public void onError(Throwable t) {
                h1.h_2.a.e("Giftest", "request failed: " + t.getMessage());
                onLoaded(userId, null);
            }
        });
        // Clearing is posted to the main thread so that request is only written there.
        request.setDestroyer(new HttpRequest.Destroyable() {
            public void destroy() {
                ThreadUtil.runOnMain(new Runnable() {
                    public void run() {
                        request = null;
                    }
                });
            }
        });
        request.send();
        h1.h_2.a.d("Giftest", "asking for the slots");
        // Runs straight after send so a listener can see isRequesting() as true.
        if (listener != null) {
            listener.run();
        }
    }

    /**
     * A null list means the request failed; the current slots are then kept.
     */
    private void onLoaded(final String userId, final c_2 parsed) {
        ThreadUtil.runOnMain(new Runnable() {
            public void run() {
                request = null;
                // The user may have logged out or switched while the request ran, so the result is
                // applied only for the user it was asked for.
                boolean current = AppController.getProfile() != null && AppController.getProfile().isLoggedIn()
                        && userId.equals(AppController.getSettings().getDonateId());
                if (!current) {
                    refresh(); // logged out: drops the list; another user: drops it and asks for theirs
                } else if (parsed != null) {
                    slots.clear();
                    slots.c(parsed);
                    ready = true;
                    loadFailed = false;
                    loadedFor = userId;

                    // Pruning happens only after a good list, never after a failure.
                    cleanCache(parsed);
                } else {
                    loadFailed = true;
                }
                if (listener != null) {
                    listener.run();
                }
            }
        });
    }

    /**
     * Builds the set of folders to keep, then deletes on a worker thread every entry under
     * engine/giftest/ that is not wanted. An entry whose m() is false and whose name has an
     * underscore after its first character is matched by the part before that underscore, so
     * "abcd1234_3.png" is kept for "abcd1234". Any other entry must match by its whole name.
     */
    private static void cleanCache(final c_2 parsed) {
        final Set<String> keep = new HashSet<String>();
        for (Object g : parsed) {
            keep.add(((AnimatedGift) g).folder);
        }
        ThreadUtil.runInThread(new Runnable() {
            public void run() {
                try {
                    a_2 root = AppController.getSettings().getDataDir().a("engine/giftest/");
                    if (!root.j()) {
                        return;
                    }
                    for (a_2 f : root.p()) {
                        String name = f.v();
                        int us = name.indexOf('_');
                        boolean stale = !f.m() && us > 0;
                        if (stale ? !keep.contains(name.substring(0, us)) : !keep.contains(name)) {
                            if (f.m()) {
                                f.f();
                            } else {
                                f.e();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Cleanup is best effort: a failure is only logged, and the slot list is
                    // unaffected.
                    h1.h_2.a.e("Giftest", "cache cleanup: " + e.getMessage());
                }
            }
        });
    }

    public void setListener(Runnable listener) {
        this.listener = listener;
    }
}

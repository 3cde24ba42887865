/*
 * Keeps a per-account local copy of the user's dream slots and sends the dream actions (info, buy,
 * state, bold, wish) as POST requests to the profile API URL. Every request goes through
 * sendDreamRequest, which parses the raw reply, decides between success, coded error and plain
 * error, and hands the result to a ResponseHandler on the main thread through deliver. The slots,
 * prices, skin cache, multi-skin nicks and open flag are filled by fetchInfo and patched by
 * upsertSlot after actions, and each change is reported to the single change listener. At most one
 * info request and one action request run at a time, and a new action is dropped without any
 * callback while one is in flight.
 */
package app.login;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import app.core.AppController;
import app.core.ThreadUtil;
import app.locale.LocalizedText;
import app.model.Skin;
import app.ui.ActorFactory;
import com.badlogic.gdx.Gdx;
import z1.a0_2;
import z1.c_2;
import z1.i0_2;
import z1.j0_2;
import z1.z_2;

public final class DreamManager {
    /**
     * Filled only by parseSlot, which falls back to an empty string or zero for every missing key.
     */
    public static final class Slot {
        public int slotId;
        public String nick = "";
        public String state = "";
        public String pauseWhy = "";
        public boolean bold;
        public String wish = "";
        public String wishState = "";
        public String wishWhy = "";
        public int frames;
        public int paid;

        /**
         * Comparing on the literal makes a null state read as neither active nor stopped.
         */
        public boolean isActive() {
            return "active".equals(state);
        }

        public boolean isStopped() {
            return "stopped".equals(state);
        }
    }

    /**
     * onFailure receives the localized text built by deliver's caller, not the raw server code;
     * buyBoldDream passes null to onSuccess.
     */
    public interface ActionCallback {
        void onSuccess(String message);

        void onFailure(String error);
    }

    /**
     * Fallback prices, used until dream_info supplies price and price_frame.
     */
    private static final int DEFAULT_PRICE = 10;
    private static final int DEFAULT_PRICE_FRAME = 1;
    private static final String SKIN_TRANSPARENT = "transparent";
    private static final String SKIN_ANIMATED = "animated";
    private static final String SKIN_MULTI = "multi";
    private static final String SKIN_NO_SKIN = "noskin";
    private static final String STATE_ACTIVE = "active";
    private static final String STATE_PAUSED = "paused";
    /**
     * Server codes that the handlers map to the transparent, animated and multi skin kinds.
     */
    private static final String ERROR_DREAMS_OFF_TRANSPARENT = "9714";
    private static final String ERROR_DREAMS_OFF_ANIMATED = "9715";
    private static final String ERROR_DREAMS_OFF_MULTI = "9716";
    /**
     * refreshIfAccountChanged refetches only when more than 30000 ms have passed since the last
     * fetch started; zeroing lastFetchTime forces the next call to fetch.
     */
    private static final long FETCH_INTERVAL = 30000L;
    private static final DreamManager INSTANCE = new DreamManager();
    /**
     * Holds Slot objects; rebuilt in full by fetchInfo and patched per slot by upsertSlot.
     */
    private final c_2 slots = new c_2();
    private int basePrice = DEFAULT_PRICE;
    private int basePriceFrame = DEFAULT_PRICE_FRAME;
    /**
     * Keyed by lowercase nick, with one of the SKIN_* strings learned from buy errors; read by
     * skinFor and emptied on account change.
     */
    private final i0_2 skinCache = new i0_2();
    /**
     * Lowercase nicks from the multiskins list of the last dream_info reply.
     */
    private final j0_2 multiSkinNicks = new j0_2();
    /**
     * Account whose data is held; replaced, and the state reset, by refreshIfAccountChanged.
     */
    private String accountId;
    private boolean loaded;
    private boolean open;
    /**
     * Package-private so DelayedRefresh can zero it to force a fetch.
     */
    long lastFetchTime;
    /**
     * Non-null while a dream_info request is in flight; fetchInfo does nothing until the destroy
     * runnable clears it.
     */
    private HttpRequest infoRequest;
    /**
     * Non-null while any action request is in flight; every action method returns early while it
     * is set.
     */
    private HttpRequest actionRequest;
    /**
     * Only one listener is held; DelayedRefresh polling also stops once it is null.
     */
    Runnable changeListener;
    /**
     * Purchase token sent as objectpass; kept for the same nick across network or parse failures,
     * and cleared on success, on any coded server error, and on account change.
     */
    private String buyPass;
    private String buyObject;

    private DreamManager() {
    }

    public static DreamManager getInstance() {
        return INSTANCE;
    }

    /**
     * Takes a skin kind, not an error code; null or any other value falls back to the
     * DREAM_ERROR_9713 text.
     */
    public static String getDreamErrorText(String error) {
        if (SKIN_TRANSPARENT.equals(error)) {
            return LocalizedText.DREAM_ERROR_9714.localizedText();
        }
        if (SKIN_ANIMATED.equals(error)) {
            return LocalizedText.DREAM_ERROR_9715.localizedText();
        }
        if (SKIN_MULTI.equals(error)) {
            return LocalizedText.DREAM_ERROR_9716.localizedText();
        }
        return LocalizedText.DREAM_ERROR_9713.localizedText();
    }

    public static boolean isDreamSkin(String skin) {
        return SKIN_ANIMATED.equals(skin) || SKIN_MULTI.equals(skin) || SKIN_TRANSPARENT.equals(skin);
    }

    /**
     * Anything other than animated or multi, including null, gets the transparent text.
     */
    public static String getDreamOffText(String dreamState) {
        if (SKIN_ANIMATED.equals(dreamState)) return LocalizedText.DREAM_OFF_ANIMATED_TEXT.localizedText();
        if (SKIN_MULTI.equals(dreamState)) return LocalizedText.DREAM_OFF_MULTI_TEXT.localizedText();
        return LocalizedText.DREAM_OFF_TRANSPARENT_TEXT.localizedText();
    }

    /**
     * "nopts" is checked first; an unknown or empty reason falls back to the generic paused text.
     */
    public static String getDreamStatusText(String pauseWhy) {
        if ("nopts".equals(pauseWhy)) return LocalizedText.DREAM_DESC_NOPTS.localizedText();
        if (SKIN_ANIMATED.equals(pauseWhy)) return LocalizedText.DREAM_STATUS_OFF_ANIMATED.localizedText();
        if (SKIN_MULTI.equals(pauseWhy)) return LocalizedText.DREAM_STATUS_OFF_MULTI.localizedText();
        if (SKIN_TRANSPARENT.equals(pauseWhy)) return LocalizedText.DREAM_STATUS_OFF_TRANSPARENT.localizedText();
        return LocalizedText.DREAM_DESC_PAUSED.localizedText();
    }

    /**
     * The three dreams-off codes yield the "off" texts only for dream_state; other actions get the
     * DREAM_ERROR texts below. Unlisted codes get the connection error text with the code
     * appended, so a missing status gives a trailing " ()".
     */
    public static String errorMessage(String action, String error) {
        if ("dream_state".equals(action) && ERROR_DREAMS_OFF_TRANSPARENT.equals(error)) {
            return LocalizedText.DREAM_OFF_TRANSPARENT_TEXT.localizedText();
        }
        if ("dream_state".equals(action) && ERROR_DREAMS_OFF_ANIMATED.equals(error)) {
            return LocalizedText.DREAM_OFF_ANIMATED_TEXT.localizedText();
        }
        if ("dream_state".equals(action) && ERROR_DREAMS_OFF_MULTI.equals(error)) {
            return LocalizedText.DREAM_OFF_MULTI_TEXT.localizedText();
        }
        if ("9712".equals(error)) return LocalizedText.DREAM_ERROR_9712.localizedText();
        if ("9705".equals(error)) return LocalizedText.AI_ERROR_9705.localizedText();
        if ("9751".equals(error)) return LocalizedText.DREAM_ERROR_9751.localizedText();
        if ("9752".equals(error)) return LocalizedText.DREAM_ERROR_9752.localizedText();
        if ("9753".equals(error)) return LocalizedText.DREAM_STOPPED.localizedText();
        if ("9756".equals(error)) return LocalizedText.DREAM_ERROR_9756.localizedText();
        if ("9713".equals(error)) return LocalizedText.DREAM_ERROR_9713.localizedText();
        if (ERROR_DREAMS_OFF_TRANSPARENT.equals(error)) return LocalizedText.DREAM_ERROR_9714.localizedText();
        if (ERROR_DREAMS_OFF_ANIMATED.equals(error)) return LocalizedText.DREAM_ERROR_9715.localizedText();
        if (ERROR_DREAMS_OFF_MULTI.equals(error)) return LocalizedText.DREAM_ERROR_9716.localizedText();
        return LocalizedText.CONNECTION_ERROR_TRY_AGAIN.localizedText() + " (" + error + ")";
    }

    /**
     * Before dream_info has loaded, a positive asset-store price wins; after loading, the server
     * price wins. Example: not loaded and store price 0 gives basePrice, 10.
     */
    public int getPrice() {
        if (!this.loaded && AppController.getAssetStore().getDreamPrice() > 0) {
            return AppController.getAssetStore().getDreamPrice();
        }
        return this.basePrice;
    }

    public int getPriceFrame() {
        if (!this.loaded && AppController.getAssetStore().getDreamPriceFrame() > 0) {
            return AppController.getAssetStore().getDreamPriceFrame();
        }
        return this.basePriceFrame;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public boolean isOpen() {
        return this.open;
    }

    /**
     * A null current id always counts as a change, so every call without an account clears the
     * state and notifies.
     */
    public void refreshIfAccountChanged() {
        String currentId = AppController.getSettings().getAccountId();
        if (currentId == null || !currentId.equals(this.accountId)) {
            this.slots.clear();
            this.skinCache.clear();
            this.multiSkinNicks.clear();
            this.loaded = false;
            this.open = false;
            this.lastFetchTime = 0L;
            this.buyPass = null;
            this.buyObject = null;
            this.accountId = currentId;
            notifyChanged();
        }
        // After a reset lastFetchTime is 0, so the elapsed time exceeds 30000 and a fetch always
        // follows.
        if (System.currentTimeMillis() - this.lastFetchTime > FETCH_INTERVAL) {
            fetchInfo();
        }
    }

    public void fetchInfo() {
        if (this.infoRequest != null) return;
        // Stamped before sending so refreshes within 30 s do not resend; onError zeroes it again.
        this.lastFetchTime = System.currentTimeMillis();
        // Captured at send time so a reply that arrives after an account switch, or for a null
        // account, is dropped.
        final String account = this.accountId;
        this.infoRequest = sendDreamRequest("dream_info", null, new ResponseHandler() {
            @Override
            void onSuccess(a0_2 root) {
                if (account != null && account.equals(accountId)) {
                    open = root.p("open", false);
                    basePrice = root.t("price", basePrice);
                    basePriceFrame = root.t("price_frame", basePriceFrame);
                    // The list is rebuilt from the reply, and each parsed slot also pushes its
                    // state to the matching Skin found by nick.
                    slots.clear();
                    a0_2 slotsObj = root.n("slots");
                    if (slotsObj != null) {
                        a0_2 slotEntry = slotsObj.j;
                        while (slotEntry != null) {
                            Slot slot = parseSlot(slotEntry);
                            slots.b(slot);
                            Skin skin = ActorFactory.findNewsByName(slot.nick);
                            if (skin != null) {
                                skin.setState(slot.state, slot.pauseWhy);
                            }
                            slotEntry = slotEntry.m;
                        }
                    }
                    // Replaced on every reply and lowercased to match the lookup in skinFor.
                    multiSkinNicks.clear();
                    a0_2 multiSkins = root.n("multiskins");
                    if (multiSkins != null) {
                        a0_2 nickEntry = multiSkins.j;
                        while (nickEntry != null) {
                            String nick = nickEntry.k();
                            if (nick != null) {
                                multiSkinNicks.add(nick.toLowerCase());
                            }
                            nickEntry = nickEntry.m;
                        }
                    }
                    Gdx.app.d("Dream", "dream_info: " + slots.f + " dreams, " + multiSkinNicks.e + " multi-skin nicks");
                    // Set only after a successful reply for the same account; from then on
                    // getPrice and getPriceFrame use the server values.
                    loaded = true;
                    notifyChanged();
                }
            }

            @Override
            void onError(String error) {
                Gdx.app.e("Dream", "dream_info: " + error);
                // Lets the next refreshIfAccountChanged retry at once instead of waiting 30 s.
                lastFetchTime = 0L;
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread through the destroy listener and reopens fetchInfo.
                infoRequest = null;
            }
        });
    }

    /**
     * Case-insensitive linear search where the first match wins; a null nick gives null.
     */
    public Slot findSlotByNick(String nick) {
        if (nick == null) return null;
        for (Iterator it = this.slots.iterator(); it.hasNext(); ) {
            Slot slot = (Slot) it.next();
            if (slot.nick.equalsIgnoreCase(nick)) return slot;
        }
        return null;
    }

    public void buyDream(final Skin skin, final ActionCallback callback) {
        if (this.actionRequest != null) {
            return;
        }
        final String nick = skin.getNick();
        // The same purchase token is reused until the purchase of this nick resolves
        if (this.buyPass == null || !nick.equals(this.buyObject)) {
            // A UUID with dashes removed, 32 hex characters.
            this.buyPass = UUID.randomUUID().toString().replace("-", "");
            this.buyObject = nick;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("objecttitle", nick);
        params.put("objectpass", this.buyPass);
        this.actionRequest = sendDreamRequest("dream_buy", params, new ResponseHandler() {
            @Override
            void onSuccess(a0_2 root) {
                buyPass = null;
                buyObject = null;
                // The balance is touched only when the reply carries newbalance.
                if (root.y("newbalance")) {
                    AppController.getProfile().updateBalanceDelta(root.t("newbalance", 0));
                }
                // Without a slot in the reply the skin is simply marked active.
                Slot slot = upsertSlot(root.n("slot"));
                if (slot != null) {
                    skin.setState(slot.state, slot.pauseWhy);
                } else {
                    skin.setActive(true);
                }
                notifyChanged();
                callback.onSuccess(LocalizedText.DREAM_BOUGHT_DONE.localizedText());
            }

            @Override
            void onError(String error) {
                callback.onFailure(error);
            }

            // Called before onError for every coded server error. The dreams-off codes and "9713"
            // are stored in skinCache so skinFor reports that kind for this nick from then on.
            @Override
            void onRetry(String error) {
                buyPass = null;
                buyObject = null;
                String cacheValue = null;
                if (ERROR_DREAMS_OFF_TRANSPARENT.equals(error)) cacheValue = SKIN_TRANSPARENT;
                else if (ERROR_DREAMS_OFF_ANIMATED.equals(error)) cacheValue = SKIN_ANIMATED;
                else if (ERROR_DREAMS_OFF_MULTI.equals(error)) cacheValue = SKIN_MULTI;
                else if ("9713".equals(error)) cacheValue = SKIN_NO_SKIN;
                if (cacheValue != null) {
                    skinCache.j(nick.toLowerCase(), cacheValue);
                    notifyChanged();
                }
                // This code forces a fresh dream_info.
                if ("9752".equals(error)) {
                    lastFetchTime = 0L;
                    fetchInfo();
                }
            }
        }, makeRequestFinisher());
        // Lets listeners show the pending action now that actionRequest is set.
        notifyChanged();
    }

    public void setDreamState(final Skin skin, final boolean activate, final ActionCallback callback) {
        if (this.actionRequest != null) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("objecttitle", skin.getNick());
        // objectid carries the requested state string, "active" or "paused".
        params.put("objectid", activate ? STATE_ACTIVE : STATE_PAUSED);
        this.actionRequest = sendDreamRequest("dream_state", params, new ResponseHandler() {
            @Override
            void onSuccess(a0_2 root) {
                Slot slot = upsertSlot(root.n("slot"));
                if (slot != null) {
                    skin.setState(slot.state, slot.pauseWhy);
                } else {
                    skin.setState(activate ? STATE_ACTIVE : STATE_PAUSED, "");
                }
                notifyChanged();
                callback.onSuccess(activate ? LocalizedText.DREAM_ON_DONE.localizedText() : LocalizedText.DREAM_PAUSED_DONE.localizedText());
            }

            @Override
            void onError(String error) {
                callback.onFailure(error);
            }

            @Override
            void onRetry(String error) {
                // Only when activating with a dreams-off code is the slot paused locally with that
                // reason and no refetch; any other code refetches. Example: activate true with
                // ERROR_DREAMS_OFF_MULTI sets the skin to paused with reason "multi".
                if (activate && (ERROR_DREAMS_OFF_TRANSPARENT.equals(error) || ERROR_DREAMS_OFF_ANIMATED.equals(error) || ERROR_DREAMS_OFF_MULTI.equals(error))) {
                    String reason;
                    if (ERROR_DREAMS_OFF_TRANSPARENT.equals(error)) reason = SKIN_TRANSPARENT;
                    else if (ERROR_DREAMS_OFF_MULTI.equals(error)) reason = SKIN_MULTI;
                    else reason = SKIN_ANIMATED;
                    Slot slot = findSlotByNick(skin.getNick());
                    if (slot != null) {
                        // Only pauseWhy changes; the slot's state stays as it was.
                        slot.pauseWhy = reason;
                    }
                    skin.setState(STATE_PAUSED, reason);
                    notifyChanged();
                } else {
                    lastFetchTime = 0L;
                    fetchInfo();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                actionRequest = null;
                notifyChanged();
            }
        });
        notifyChanged();
    }

    /**
     * Polls while the slot's wishState is "check", retries remain and a listener is set: each
     * round waits 5 s, refetches, waits 1.5 s, then calls back here with one less retry. With the
     * 18 from setWish that is at most 18 rounds, about 117 s.
     */
    void retryCheck(String nick, int retries) {
        Slot slot = findSlotByNick(nick);
        if (retries > 0 && this.changeListener != null && slot != null && "check".equals(slot.wishState)) {
            ThreadUtil.runDelayed(5000L, new DelayedRefresh(this, nick, retries));
        }
    }

    /**
     * setListener and setUpdateListener delegate here; a new listener replaces the old one.
     */
    public void setChangeListener(Runnable listener) {
        this.changeListener = listener;
    }

    public void setListener(Runnable listener) {
        setChangeListener(listener);
    }

    public void setUpdateListener(Runnable listener) {
        setChangeListener(listener);
    }

    /**
     * Same as refreshIfAccountChanged, including its 30 s throttle.
     */
    public void requestUpdate() {
        refreshIfAccountChanged();
    }

    public void buyBoldDream(final Skin skin, final boolean bold, final ActionCallback callback) {
        if (this.actionRequest != null) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("objecttitle", skin.getNick());
        // objectid is "1" to set bold and "0" to clear it.
        params.put("objectid", bold ? "1" : "0");
        this.actionRequest = sendDreamRequest("dream_bold", params, wrapCallback(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        }, callback), makeRequestFinisher());
        notifyChanged();
    }

    /**
     * wish must be non-null since its length picks the message; an empty wish reports the cleared
     * text.
     */
    public void setWish(final Skin skin, final String wish, final ActionCallback callback) {
        if (this.actionRequest != null) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("objecttitle", skin.getNick());
        params.put("wish", wish);
        this.actionRequest = sendDreamRequest("dream_wish", params, wrapCallback(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(wish.length() > 0 ? LocalizedText.DREAM_WISH_SAVED.localizedText() : LocalizedText.DREAM_WISH_CLEARED.localizedText());
                // Starts the wish-state polling with 18 retries.
                retryCheck(skin.getNick(), 18);
            }
        }, callback), makeRequestFinisher());
        notifyChanged();
    }

    /**
     * Checks in order transparent, animated, multi, each from the skin's flags or the cache, multi
     * also from multiSkinNicks. It returns null only when no kind matches, a skin is available and
     * the cache does not say noskin. Example: isAnimatedSkin false but cache "animated" gives
     * "animated".
     */
    public String skinFor(Skin skin) {
        String cached = (String) this.skinCache.d(skin.getNick().toLowerCase());

        if (skin.isTransparentSkin() || SKIN_TRANSPARENT.equals(cached)) {
            return SKIN_TRANSPARENT;
        }
        if (skin.isAnimatedSkin() || SKIN_ANIMATED.equals(cached)) {
            return SKIN_ANIMATED;
        }
        if (skin.isMultiskin() || SKIN_MULTI.equals(cached) || this.multiSkinNicks.contains(skin.getNick().toLowerCase())) {
            return SKIN_MULTI;
        }
        if (skin.isSkinAvailable() && !SKIN_NO_SKIN.equals(cached)) {
            return null;
        }
        return SKIN_NO_SKIN;
    }

    private static Slot parseSlot(a0_2 data) {
        Slot slot = new Slot();
        slot.slotId = data.t("id", 0);
        slot.nick = data.x("nick", "");
        slot.state = data.x("state", "");
        slot.pauseWhy = data.x("pause_why", "");
        // Any nonzero bold value counts as true.
        slot.bold = data.t("bold", 0) != 0;
        slot.wish = data.x("wish", "");
        slot.wishState = data.x("wish_state", "");
        slot.wishWhy = data.x("wish_why", "");
        slot.frames = data.t("frames", 0);
        slot.paid = data.t("paid", 0);
        return slot;
    }

    /**
     * Runs the listener synchronously on the calling thread.
     */
    private void notifyChanged() {
        if (this.changeListener != null) {
            this.changeListener.run();
        }
    }

    /**
     * Sends action, id and pass first, then the extra parameters; an extra key with the same name
     * overwrites a base one.
     */
    private HttpRequest sendDreamRequest(final String action, Map<String, String> extraParams, final ResponseHandler handler, final Runnable onDestroy) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("action", action);
        params.put("id", AppController.getSettings().getAccountId());
        params.put("pass", AppController.getSettings().getAccountPass());
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        HttpRequest request = new HttpRequest("POST", AppController.getProfile().getApiUrl(), params);
        request.setRawResponse(true);
        request.setResponseInterceptor(new HttpRequest.ResponseInterceptor() {
            @Override
            public boolean onResponse(String raw) {
                a0_2 root = null;
                try {
                    // A parse failure is reported with no code, so onRetry is not called.
                    root = new z_2().o(raw);
                } catch (Exception e) {
                    Gdx.app.e("Dream", action + ": " + UserAccount.truncate(raw));
                    deliver(handler, null, null,
                        LocalizedText.CONNECTION_ERROR_TRY_AGAIN.localizedText());
                    return false;
                }
                // An unparsed reply counts as an empty status.
                String status = root != null ? root.x("status", "") : "";
                Gdx.app.d("Dream", action + " -> " + status);
                // A 200 whose echoed action differs is treated as the server not knowing the
                // action, again with no code.
                if ("200".equals(status) && !action.equals(root.x("action", ""))) {
                    Gdx.app.e("Dream", action + ": the server does not know it");
                    deliver(handler, null, null, LocalizedText.DREAM_SERVER_OLD.localizedText());
                } else if ("200".equals(status)) {
                    deliver(handler, root, null, null);
                } else {
                    Gdx.app.e("Dream", action + ": " + (root != null ? root.x("descr", "") : ""));
                    // Any non-200 status becomes the code for onRetry, with the text from
                    // errorMessage.
                    deliver(handler, null, status, errorMessage(action, status));
                }
                return true;
            }
        });
        request.setErrorListener(new HttpRequest.ErrorListener() {
            @Override
            public void onError(Throwable e) {
                // Transport failures get the network error text and no code.
                deliver(handler, null, null, LocalizedText.AI_NETWORK_ERROR.localizedText());
            }
        });
        request.setDestroyListener(new HttpRequest.Destroyable() {
            @Override
            public void destroy() {
                if (onDestroy != null) {
                    // Posted to the main thread so the request fields are cleared on the same
                    // thread as the handlers.
                    ThreadUtil.runOnMain(onDestroy);
                }
            }
        });
        request.send();
        return request;
    }

    /**
     * A non-null json means success; otherwise onRetry runs first when a code is present, and
     * onError runs in every failure case.
     */
    private static void deliver(final ResponseHandler handler, final a0_2 json,
                                final String error, final String message) {
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (json != null) {
                    handler.onSuccess(json);
                } else {
                    if (error != null) handler.onRetry(error);
                    handler.onError(message);
                }
            }
        });
    }

    /**
     * Replaces the slot with the same slotId or appends a new one. Example: ids [3, 7] and a reply
     * with id 7 replace index 1.
     */
    private Slot upsertSlot(a0_2 data) {
        if (data == null || data.F()) return null;
        Slot slot = parseSlot(data);
        for (int i = 0; i < this.slots.f; i++) {
            if (((Slot) this.slots.get(i)).slotId == slot.slotId) {
                this.slots.s(i, slot);
                return slot;
            }
        }
        this.slots.b(slot);
        return slot;
    }

    /**
     * On success merges the reply's slot, notifies, then runs done; any coded error forces a
     * refetch, and every failure reaches onFailure.
     */
    private ResponseHandler wrapCallback(final Runnable done, final ActionCallback callback) {
        return new ResponseHandler() {
            @Override
            void onSuccess(a0_2 root) {
                upsertSlot(root.n("slot"));
                notifyChanged();
                done.run();
            }

            @Override
            void onError(String error) {
                callback.onFailure(error);
            }

            @Override
            void onRetry(String error) {
                lastFetchTime = 0L;
                fetchInfo();
            }
        };
    }

    /**
     * Clears actionRequest so the next action is accepted, then notifies so listeners see it has
     * ended.
     */
    private Runnable makeRequestFinisher() {
        return new Runnable() {
            @Override
            public void run() {
                actionRequest = null;
                notifyChanged();
            }
        };
    }

    /**
     * onRetry is optional and does nothing by default.
     */
    private static abstract class ResponseHandler {
        abstract void onSuccess(a0_2 jsonObject);

        abstract void onError(String str);

        void onRetry(String error) {
        }
    }

    /**
     * Carries the nick and remaining retries between polling rounds.
     */
    static class DelayedRefresh implements Runnable {
        final DreamManager outer;
        final String nick;
        final int retries;

        DelayedRefresh(DreamManager outer, String nick, int retries) {
            this.outer = outer;
            this.nick = nick;
            this.retries = retries;
        }

        @Override
        public void run() {
            // Polling ends once the listener has been removed.
            if (outer.changeListener == null) return;
            // Zeroed so this fetch is not skipped by the 30 s throttle.
            outer.lastFetchTime = 0L;
            outer.fetchInfo();
            ThreadUtil.runDelayed(1500L, new DelayedRefreshStep(this));
        }
    }

    static class DelayedRefreshStep implements Runnable {
        final DelayedRefresh refresh;

        DelayedRefreshStep(DelayedRefresh refresh) {
            this.refresh = refresh;
        }

        @Override
        public void run() {
            // Passes one less retry; retryCheck stops at zero.
            refresh.outer.retryCheck(refresh.nick, refresh.retries - 1);
        }
    }
}

package app.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.core.ThreadUtil;
import app.login.HttpRequest;
import app.login.LobbyConnection;
import app.login.ProxyManager;
import z1.a0_2;
import z1.z_2;

/**
 * The shop's prices in petricks, from engine/formobile/prices.json on the data host: one number
 * per item ("skin_new", "skin_change", ...), the price before the sale under the same key with
 * "_regular" appended, and "sale" while a sale runs. Screens register a listener that runs (on the
 * main thread) whenever the prices arrive.
 */
public final class AssetStore {
    private static final String FILE = "engine/formobile/prices.json";

    private final Map<String, Integer> prices = new HashMap<String, Integer>();
    private final ArrayList<Runnable> listeners = new ArrayList<Runnable>();
    private volatile boolean sale;
    private HttpRequest request;

    public AssetStore() {
        load();
    }

    /** Asks for the prices; a failure asks again after a few seconds. */
    public synchronized void load() {
        if (request != null) return;
        final String host = LobbyConnection.buildHandshakeKey();
        request = new HttpRequest("GET", host + FILE, true);
        request.setResponseHandler(new HttpRequest.ResponseInterceptor() {
            @Override
            public boolean onResponse(String data) {
                if (!parse(data)) {
                    h1.h_2.a.e("Prices", "unusable prices via " + host);
                    return false;
                }
                ProxyManager.recordSuccessFor(host);
                notifyListeners();
                return true;
            }
        });
        request.setErrorListener(new HttpRequest.ErrorListener() {
            @Override
            public void onError(Throwable error) {
                h1.h_2.a.e("Prices", "cannot load prices: " + (error == null ? "?" : error.getMessage()));
                ProxyManager.recordFailureFor(host);
                synchronized (AssetStore.this) {
                    request = null;
                }
                ThreadUtil.runDelayedInThread(5000L, new Runnable() {
                    public void run() {
                        load();
                    }
                });
            }
        });
        request.send();
    }

    private boolean parse(String data) {
        a0_2 root;
        try {
            root = new z_2().parse(data);
        } catch (Exception e) {
            return false;
        }
        if (root == null || !root.isObject()) return false;
        synchronized (prices) {
            prices.clear();
            for (a0_2 entry = root.child; entry != null; entry = entry.next) {
                if (entry.name != null && entry.isNumber()) {
                    prices.put(entry.name, Integer.valueOf((int) entry.asLong()));
                }
            }
        }
        sale = root.getBoolean("sale", false);
        return true;
    }

    private void notifyListeners() {
        final Runnable[] copy;
        synchronized (listeners) {
            copy = listeners.toArray(new Runnable[0]);
        }
        ThreadUtil.runOnMain(new Runnable() {
            public void run() {
                for (Runnable listener : copy) {
                    listener.run();
                }
            }
        });
    }

    private int price(String key) {
        synchronized (prices) {
            Integer value = prices.get(key);
            return value == null ? 0 : value.intValue();
        }
    }

    /** The price before the sale; the current price when the item is not on sale. */
    private int regular(String key) {
        synchronized (prices) {
            Integer value = prices.get(key + "_regular");
            return value == null ? price(key) : value.intValue();
        }
    }

    // ## Listeners (the screens use several names) ##################################################################################################
    public void addPricesListener(Runnable listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) listeners.add(listener);
        }
    }

    public void addUpdateListener(Runnable listener) {
        addPricesListener(listener);
    }

    /** Replaces the listeners with this one. */
    public void setPricesListener(Runnable listener) {
        synchronized (listeners) {
            listeners.clear();
            if (listener != null) listeners.add(listener);
        }
    }

    public void setOnPricesUpdated(Runnable listener) {
        setPricesListener(listener);
    }

    public void setPriceListener(Runnable listener) {
        setPricesListener(listener);
    }

    // ## Sale #######################################################################################################################################
    public boolean hasSale() {
        return sale;
    }

    public boolean isSaleActive() {
        return sale;
    }

    // ## Nick skins #################################################################################################################################
    public int getSkinNewPrice() { return price("skin_new"); }
    public int getSkinNewRegularPrice() { return regular("skin_new"); }
    public int getSkinPrice() { return getSkinNewPrice(); }
    public int getNickPrice() { return getSkinNewPrice(); }
    public int getSkinChangePrice() { return price("skin_change"); }
    public int getSkinChangeRegularPrice() { return regular("skin_change"); }
    public int getSkinReplacePrice() { return getSkinChangePrice(); }
    public int getSkinReplacementPrice() { return getSkinChangePrice(); }
    public int getSkinPasswordNewPrice() { return price("skin_password_new"); }
    public int getSkinPasswordNewRegularPrice() { return regular("skin_password_new"); }
    public int getPasswordPrice() { return getSkinPasswordNewPrice(); }
    public int getPasswordSetPrice() { return getSkinPasswordNewPrice(); }
    public int getSkinPasswordChangePrice() { return price("skin_password_change"); }
    public int getSkinPasswordChangeRegularPrice() { return regular("skin_password_change"); }
    public int getPasswordChangePrice() { return getSkinPasswordChangePrice(); }
    public int getPasswordResetPrice() { return getSkinPasswordChangePrice(); }
    public int getInvisibleNickPrice() { return price("invisible_nick"); }
    public int getInvisibleNickRegularPrice() { return regular("invisible_nick"); }
    public int getInvisiblePrice() { return getInvisibleNickPrice(); }
    public int getRotationPrice() { return price("rotation"); }
    public int getRotationRegularPrice() { return regular("rotation"); }
    public int getRotatingSkinPrice() { return getRotationPrice(); }
    public int getRotatingPrice() { return getRotationPrice(); }

    // ## HD skins ###################################################################################################################################
    public int getUpgradePrice() { return price("upgrade"); }
    public int getUpgradeRegularPrice() { return regular("upgrade"); }
    public int getHdUpgradePrice() { return getUpgradePrice(); }
    public int getHdSkinNewPrice() { return price("hd_skin_new"); }
    public int getHdSkinNewRegularPrice() { return regular("hd_skin_new"); }
    public int getHdSkinPrice() { return getHdSkinNewPrice(); }
    public int getHdSkinChangePrice() { return price("hd_skin_change"); }
    public int getHdSkinChangeRegularPrice() { return regular("hd_skin_change"); }

    // ## AI skins and dream skins ###################################################################################################################
    public int getAiGeneratePrice() { return price("ai_generate"); }
    public int getAiAnimatePrice() { return price("ai_animate"); }
    public int getAiGeneratePremiumPrice() { return price("ai_generate_premium"); }
    public int getAiAnimatePremiumPrice() { return price("ai_animate_premium"); }
    public int getAiPrice(boolean premium) { return premium ? getAiGeneratePremiumPrice() : getAiGeneratePrice(); }
    public int getAiFullPrice() { return getAiGeneratePrice(); }
    public int getAiPremiumPrice() { return getAiGeneratePremiumPrice(); }
    public int getDreamPrice() { return price("dream"); }
    public int getDreamFramePrice() { return price("dream_frame"); }
    public int getDreamPriceFrame() { return getDreamFramePrice(); }

    // ## Clans ######################################################################################################################################
    public int getClanNewPrice() { return price("clan_new"); }
    public int getClanNewRegularPrice() { return regular("clan_new"); }
    public int getClanPrice() { return getClanNewPrice(); }
    public int getClanChangePrice() { return price("clan_change"); }
    public int getClanChangeRegularPrice() { return regular("clan_change"); }
    public int getClanPasswordNewPrice() { return price("clan_password_new"); }
    public int getClanPasswordNewRegularPrice() { return regular("clan_password_new"); }
    public int getClanPasswordChangePrice() { return price("clan_password_change"); }
    public int getClanPasswordChangeRegularPrice() { return regular("clan_password_change"); }
}

package app.login;

import app.connect.PingCache;
import app.core.AppController;

/**
 * What a game connection goes over.
 *
 * <ul>
 *   <li><b>ws://</b> - unencrypted.</li>
 *   <li><b>wss://</b> - encrypted.</li>
 *   <li><b>ws://&lt;host&gt;:8080</b> - unencrypted, on port 8080.</li>
 * </ul>
 *
 * The one that worked is remembered per network for thirty days and tried first next time.
 */
public enum Transport {

    /** Plain ws://. */
    WS("ws://", null),

    /** The same, encrypted. */
    WSS("wss://", null),

    /** The same socket, at that address, on 8080 instead. */
    WS8080("ws://", ":8080");

    private final String prefix, suffix;

    Transport(String prefix, String suffix) { this.prefix = prefix; this.suffix = suffix; }

    // -- memory ----------------------------------------------------------------
    // Which one worked, and on what net - so the second connection is one try
    // and not three, and a net change makes it forget.

    private static String currentNetwork() {
        // A null tag becomes "", so every network without a tag shares one remembered entry.
        String tag = PingCache.getNetTag();
        return tag != null ? tag : "";
    }

    private static h1.q_2 pingStore() {
        // Kept in the same preferences file as the ping test.
        return h1.h_2.a.t("pingtest.json");
    }

    static synchronized void remember(Transport t) {
        h1.h_2.a.d("Transport", "remembered " + t + " for this network");
        try {
            h1.q_2 p = pingStore();
            // The entry is stored as three lines: network, transport name and time in ms, for
            // example "net\nWSS\n<ms>".
            p.putString("gameTransport_v1", currentNetwork() + "\n" + t.name() + "\n" + System.currentTimeMillis());
            p.flush();
        } catch (Throwable ex) { h1.h_2.a.f("Transport", "could not remember the way", ex); }
    }

    /** The way that worked here before, if this is still the same net and it is less than thirty days old. */
    static synchronized Transport recall() {
        try {
            // Anything malformed gives null through the catch: fewer than 3 fields, a bad number
            // or an unknown name.
            String[] f = pingStore().getString("gameTransport_v1", "").split("\n");
            if (f.length < 3) return null;
            if (!f[0].equals(currentNetwork())) return null;
            // 2592000000 ms is 30 days (30 × 86400000).
            if (System.currentTimeMillis() - Long.parseLong(f[2].trim()) >= 2592000000L) return null;
            return Transport.valueOf(f[1].trim());
        } catch (Throwable ignored) { return null; }
    }


    /**
     * Puts this transport's scheme in front of {@code gameUri} ("host/path"); for a port variant the port goes
     * right after the host part.
     */
    public String toUrl(String gameUri) {
        if (suffix == null) return prefix + gameUri;
        int slash = gameUri.indexOf('/');
        if (slash < 0) return prefix + gameUri + suffix;
        return prefix + gameUri.substring(0, slash) + suffix + gameUri.substring(slash);
    }

    // -- the order ---------------------------------------------------------------

    private static final Transport[] ORDER = {WS, WSS, WS8080};

    /**
     * Walks through the transports, starting with the remembered one if there is one.
     */
    public static final class TransportChooser {

        private final Transport[] order;
        private final boolean     remembered;
        private int               i;

        public TransportChooser() {
            Transport first;
            if (AppController.getSettings().isAltPort()) {
                // The settings ask for 8080 first; that is not a remembered choice.
                first = WS8080;
                // Because remembered is false, a WS8080 that works on the first try is not written
                // by rememberCurrent.
                remembered = false;
            } else {
                Transport r = recall();
                // A recalled WS is not counted as remembered, since it would come first anyway. A
                // WS that works first is then not written again.
                remembered = r != null && r != WS;
                first = remembered ? r : WS;
            }
            order = new Transport[ORDER.length];
            order[0] = first;
            // The order is the first transport, then the others in ORDER without it. For example,
            // a recalled WSS gives WSS, WS, WS8080.
            for (int idx = 1, o = 0; o < ORDER.length; o++) if (ORDER[o] != first) order[idx++] = ORDER[o];
        }

        /** Moves on to the next transport; false when none is left. */
        public synchronized boolean advance() {
            // i never goes past order.length - 1.
            if (i + 1 >= order.length) return false;
            i++;
            return true;
        }

        /** Moves on only if the current transport is not plain ws://. */
        public synchronized boolean canAdvance() {
            // While the current transport is WS, this returns false and i stays where it is.
            return order[i] != WS && advance();
        }

        /** The current transport */
        public synchronized Transport current() {
            return order[i];
        }

        /**
         * Remember the current transport - unless it is the first one and was not itself a remembered one.
         */
        public synchronized void rememberCurrent() {
            // For example, a WS that works first writes nothing. A WSS reached after WS failed (i
            // = 1) is written. A recalled WSS that works again at i = 0 is written again, which
            // restarts its 30 days.
            if (i > 0 || remembered) Transport.remember(order[i]);
        }
    }
}

package app.connect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Hard-coded list of the 12 entry points and the 3 backends they are
 * probed against.
 */
public abstract class ServerRegistry {

    /** 12 entry points; {@code game906} is excluded from routing. */
    public static final List entries;
    static {
        // game906 is still probed in every wave; only routing skips it.
        ServerEntry[] arr = new ServerEntry[] {
            new ServerEntry("server1", "server1.lobby.example"),
            new ServerEntry("server2", "server2.lobby.example"),
            new ServerEntry("server3", "server3.lobby.example"),
            new ServerEntry("server4", "server4.lobby.example"),
            new ServerEntry("server5", "server5.lobby.example"),
            new ServerEntry("server6", "server6.lobby.example"),
            new ServerEntry("server7", "server7.lobby.example"),
            new ServerEntry("server8", "server8.lobby.example"),
            new ServerEntry("server9", "server9.lobby.example"),
            new ServerEntry("game900", "game900.lobby.example"),
            new ServerEntry("game903", "game903.lobby.example"),
            // Excluded from PingRouter.
            new ServerEntry("game906", "game906.lobby.example", true),
        };
        // Order matters, because PingRouter breaks ping ties in favour of the earlier entry.
        entries = Collections.unmodifiableList(new ArrayList(Arrays.asList(arr)));
    }

    /** Backend names as used in the PingMatrix. */
    public static final List backends;
    static {
        // The order sets the order of the probe waves. The names must match the strings returned
        // by backendForLoc.
        backends = Collections.unmodifiableList(Arrays.asList(new String[] {
            "pingtester900",
            "pingtester903",
            "pingtester906",
        }));
    }

    /**
     * Maps the numeric index of a game server to a backend.
     *
     * @return backend ({@code "pingtester900"/"903"/"906"}) or null
     *         for any other index.
     */
    public static String backendForLoc(int loc) {
        // Only 1 to 3 map. PingRouter passes 0 for a null server, which yields null.
        switch (loc) {
            case 1:   return "pingtester900";
            case 2:   return "pingtester903";
            case 3:   return "pingtester906";
            default:  return null;
        }
    }

    /**
     * Host for the numeric index of a game server (same indices as
     * {@link #backendForLoc(int)}), or null for any other index.
     */
    public static String hostForLoc(int loc) {
        // Keep these indices in step with backendForLoc: each index names the game host whose
        // number matches its pingtester backend.
        switch (loc) {
            case 1:   return "game900.lobby.example";
            case 2:   return "game903.lobby.example";
            case 3:   return "game906.lobby.example";
            default:  return null;
        }
    }
}

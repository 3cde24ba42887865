package app.connect;

/**
 * Entry point a client connects through ({@code server1} … {@code server9},
 * {@code game900}, {@code game903}, {@code game906}). Each entry is probed
 * against every backend ({@code pingtester900} … {@code pingtester906}).
 */
public final class ServerEntry {
    public final String name;   // stable identifier
    public final String host;   // host name
    /** Name and host, for logs. */
    public final String label;
    /** Excluded from routing by {@link PingRouter}. The entry is still in the
     *  registry, so it is probed and shows up in logs. */
    public final boolean excluded;

    /**
     * Entries built this way take part in routing.
     */
    public ServerEntry(String name, String host) { this(name, host, false); }
    public ServerEntry(String name, String host, boolean excluded) {
        this.name = name;
        this.host = host;
        // Built once, e.g. "server1 (server1.lobby.example)".
        this.label = name + " (" + host + ")";
        this.excluded = excluded;
    }

    @Override
    public String toString() {
        return "ServerEntry{" + name + " @ " + host + (excluded ? " (excluded)" : "") + "}";
    }
}

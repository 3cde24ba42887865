// Stand-in for Java-WebSocket's ServerHandshake (org.java_websocket.handshake.ServerHandshake), under its obfuscated name d5.h_2; wraps the library's.
package d5;

import org.java_websocket.handshake.ServerHandshake;

public final class h_2 {
    private final ServerHandshake handshake;

    public h_2(ServerHandshake handshake) {
        this.handshake = handshake;
    }

    /** The server's HTTP status message. */
    public String d() {
        return handshake.getHttpStatusMessage();
    }

    public String getReason() {
        return d();
    }
}

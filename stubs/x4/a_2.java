// Stand-in for Java-WebSocket's WebSocketClient (org.java_websocket.client.WebSocketClient), under its obfuscated name x4.a_2; hands on to the real library.
package x4;

import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

public abstract class a_2 extends WebSocketClient {
    /** The server address. */
    protected final URI m;

    public a_2(URI uri, Draft draft, Map<String, String> headers, int connectTimeout) {
        super(uri, draft, headers, connectTimeout);
        this.m = uri;
    }

    // The library's callbacks call one name; its default calls the other, so either override works.

    @Override
    public void onOpen(ServerHandshake handshake) {
        onOpen(new d5.h_2(handshake));
    }

    public void onOpen(d5.h_2 handshake) {
        Y(handshake);
    }

    public void Y(d5.h_2 handshake) {
    }

    @Override
    public void onMessage(String message) {
        W(message);
    }

    public void W(String message) {
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        X(bytes);
    }

    public void X(ByteBuffer bytes) {
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        S(code, reason, remote);
    }

    public void S(int code, String reason, boolean remote) {
    }

    @Override
    public void onCloseInitiated(int code, String reason) {
        T(code, reason);
    }

    public void T(int code, String reason) {
    }

    @Override
    public void onError(Exception e) {
        V(e);
    }

    public void V(Exception e) {
    }

    /** Sends a text frame; a5.i_2 if the connection is not open. */
    public void Z(String text) {
        try {
            send(text);
        } catch (WebsocketNotConnectedException e) {
            throw new a5.i_2();
        }
    }

    /** Sends a binary frame; a5.i_2 if the connection is not open. */
    public void a0(byte[] data) {
        try {
            send(data);
        } catch (WebsocketNotConnectedException e) {
            throw new a5.i_2();
        }
    }

    public void sendCommand(String text) {
        Z(text);
    }

    public WebSocket L() {
        return getConnection();
    }

    public void J() {
        connect();
    }

    public void start() {
        J();
    }

    public boolean K() throws InterruptedException {
        return connectBlocking();
    }

    public void G() {
        close();
    }

    public void shutdown() {
        G();
    }

    public void H() throws InterruptedException {
        closeBlocking();
    }

    public void I(int code, String reason) {
        close(code, reason);
    }

    public boolean Q() {
        return isClosing();
    }

    public boolean R() {
        return isClosed();
    }

    public URI O() {
        return getURI();
    }

    public Socket N() {
        return getSocket();
    }

    public void y(boolean tcpNoDelay) {
        setTcpNoDelay(tcpNoDelay);
    }

    /** Seconds between the library's lost-connection checks; 0 turns them off. */
    public void w(int seconds) {
        setConnectionLostTimeout(seconds);
    }

    public void resetBackoff(int seconds) {
        w(seconds);
    }

    /** Pings the server, which keeps an idle connection marked alive. */
    public void updateTimestamp() {
        sendPing();
    }
}

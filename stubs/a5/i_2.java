// Stand-in for Java-WebSocket's WebsocketNotConnectedException, under its obfuscated name a5.i_2.
package a5;

import org.java_websocket.exceptions.WebsocketNotConnectedException;

public class i_2 extends WebsocketNotConnectedException {
}

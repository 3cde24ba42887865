// Stand-in for Java-WebSocket's Draft_6455 (org.java_websocket.drafts.Draft_6455), under its obfuscated name y4.b_2.
package y4;

import org.java_websocket.drafts.Draft_6455;

public class b_2 extends Draft_6455 {
}

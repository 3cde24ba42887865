package app.connect;

import app.core.ThreadUtil;
import app.login.HostResolver;
import app.login.Transport;
import com.badlogic.gdx.Gdx;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.Framedata;

/**
 * Measures one ({@link ServerEntry}, backend) pair: opens a websocket to
 * {@code <entry host>/<backend>} the way a game connection goes (the
 * transports in {@link Transport.TransportChooser} order), times the
 * opening, then times {@link #PINGS} ping/pong round trips over it.
 * Every transport that does not open and every ping that gets no answer
 * adds one to the penalty.
 */
public abstract class PingProbe {

    public interface ProbeCallback {
        /** Called once per probe, on the probe's thread. */
        void onResult(ProbeResult result);
    }

    private static final int PINGS = 5;
    private static final int TIMEOUT_MS = 3000;

    /** Starts the probe on its own thread; the callback is always called. */
    public static void probe(final ServerEntry entry, final String backend, final ProbeCallback callback) {
        ThreadUtil.runInThread(new Runnable() {
            public void run() {
                ProbeResult r;
                try {
                    r = measure(entry, backend);
                } catch (Throwable t) {
                    Gdx.app.error("PingProbe", entry.name + "→" + backend + " failed", t);
                    r = new ProbeResult(entry.label, entry.name, backend, -1L, new ArrayList(), PINGS);
                }
                callback.onResult(r);
            }
        });
    }

    /** A connection that counts the pongs it gets. */
    private static final class ProbeSocket extends x4.a_2 {
        private volatile CountDownLatch pong;

        ProbeSocket(URI uri, Map headers) {
            super(uri, new y4.b_2(), headers, TIMEOUT_MS);
        }

        @Override
        public void onWebsocketPong(WebSocket conn, Framedata f) {
            CountDownLatch l = pong;
            if (l != null) l.countDown();
        }

        /** Round trip of one ping in ms, or -1 if no pong came in time. */
        long ping() throws InterruptedException {
            CountDownLatch l = new CountDownLatch(1);
            pong = l;
            long t0 = System.nanoTime();
            sendPing();
            if (!l.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) return -1L;
            return (System.nanoTime() - t0) / 1000000L;
        }
    }

    private static ProbeResult measure(ServerEntry entry, String backend) throws InterruptedException {
        Map headers = new HashMap(1);
        headers.put("Origin", "http://game-origin.example");
        Transport.TransportChooser chooser = new Transport.TransportChooser();
        int penalty = 0;
        long connectMillis = -1L;
        ProbeSocket socket = null;
        do {
            URI uri = HostResolver.rewriteUri(URI.create(chooser.current().toUrl(entry.host + "/" + backend)));
            ProbeSocket s = new ProbeSocket(uri, headers);
            long t0 = System.nanoTime();
            boolean open;
            try {
                open = s.connectBlocking(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (Throwable t) {
                open = false;
            }
            if (open) {
                connectMillis = (System.nanoTime() - t0) / 1000000L;
                socket = s;
                break;
            }
            s.close();
            penalty++;
        } while (chooser.advance());

        List pings = new ArrayList();
        if (socket != null) {
            try {
                for (int i = 0; i < PINGS && socket.isOpen(); i++) {
                    long rtt = socket.ping();
                    if (rtt >= 0) pings.add(Long.valueOf(rtt));
                    else penalty++;
                }
            } finally {
                socket.close();
            }
        }
        return new ProbeResult(entry.label, entry.name, backend, connectMillis, pings, penalty);
    }
}

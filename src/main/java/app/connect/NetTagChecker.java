package app.connect;

import app.core.AppController;
import app.login.HostResolver;
import app.login.ProxyManager;
import com.badlogic.gdx.Gdx;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * Tells which network the device is on. The tag is made from the
 * interfaces that are up and the networks (address and prefix) they are
 * on, so it changes when the device moves to another network. Pings,
 * stalled fronts and the remembered transport are kept per tag.
 */
public abstract class NetTagChecker {

    private static volatile String tag;

    /** The tag last seen; worked out on first use. */
    static String current() {
        String t = tag;
        if (t == null) {
            t = compute();
            tag = t;
        }
        return t;
    }

    /**
     * Works the tag out again; on a change, the routing state that belongs
     * to the old network is dropped and, in auto mode, the pings are
     * measured again.
     */
    public static void check() {
        String now = compute();
        String before = tag;
        tag = now;
        if (before == null || before.equals(now)) return;
        Gdx.app.debug("NetTagChecker", "network changed: " + before + " -> " + now);
        ProxyManager.onNetworkChanged();
        FailureTracker.reset();
        HostResolver.onNetworkChanged();
        if (AppController.getSettings() != null && "auto".equals(AppController.getSettings().getProxyMode())
                && !PingTester.isRunning()) {
            PingTester.requestRun(null);
        }
    }

    private static String compute() {
        List parts = new ArrayList();
        try {
            Enumeration ifs = NetworkInterface.getNetworkInterfaces();
            while (ifs != null && ifs.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) ifs.nextElement();
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (Iterator it = ni.getInterfaceAddresses().iterator(); it.hasNext();) {
                    InterfaceAddress ia = (InterfaceAddress) it.next();
                    InetAddress a = ia.getAddress();
                    if (a == null || a.isLinkLocalAddress()) continue;
                    parts.add(ni.getName() + "/" + network(a.getAddress(), ia.getNetworkPrefixLength()));
                }
            }
        } catch (Throwable t) {
            Gdx.app.error("NetTagChecker", "could not list the interfaces", t);
        }
        if (parts.isEmpty()) return "offline";
        Collections.sort(parts);
        return "n" + Integer.toHexString(parts.toString().hashCode());
    }

    /** The address with the host bits cleared, in hex. */
    private static String network(byte[] addr, int prefix) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addr.length; i++) {
            int bits = Math.max(0, Math.min(8, prefix - i * 8));
            int masked = addr[i] & (0xFF << (8 - bits)) & 0xFF;
            sb.append(Integer.toHexString(0x100 | masked).substring(1));
        }
        return sb.append('/').append(prefix).toString();
    }
}

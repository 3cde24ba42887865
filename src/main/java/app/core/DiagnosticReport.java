/*
 * Builds a one-line status summary from heap use, thread count, uptime, an optional membership
 * string, and the skin, lobby, level and chat sections. Each section sits in its own try, so one
 * that throws is dropped, possibly after its label was appended, while the rest still appear.
 */
package app.core;

import app.chat.ChatPanel;
import app.chat.GameHud;
import app.cell.WorldRenderer;
import app.login.LobbyConnection;
import app.skin.SkinService;

public abstract class DiagnosticReport {
    /**
     * A null membership is left out of the line.
     */
    public static String describe(String membership) {
        StringBuilder sb = new StringBuilder(512);

        try {
            final Runtime rt = Runtime.getRuntime();
            // Whole mebibytes by integer division, giving text such as "heap 37/256MB".
            final long used = (rt.totalMemory() - rt.freeMemory()) / 1048576L;
            final long max = rt.maxMemory() / 1048576L;
            sb.append("heap ").append(used).append('/').append(max).append("MB");
            sb.append(" thr ").append(Thread.activeCount());

            AppController.appendUptime(sb);

            if (membership != null) {
                sb.append(' ').append(membership);
            }
        } catch (Throwable ignored) {}

        try {
            final SkinService skins = AppController.getSkinManager();
            if (skins != null) {
                sb.append(" skins ");
                skins.describeCache(sb);
            }
        } catch (Throwable ignored) {}

        try {
            final LobbyConnection pids = AppController.getPidManager();
            if (pids != null) {
                sb.append(" pids ");
                pids.appendSizes(sb);
            }
        } catch (Throwable ignored) {}

        try {
            final WorldRenderer world = AppController.getVpn() != null ?
                    AppController.getVpn().getWorld() : null;
            if (world != null) {
                sb.append(" level ");
                world.appendStats(sb);
            }
        } catch (Throwable ignored) {}

        try {
            final GameHud screen = AppController.getVpn() != null ?
                    AppController.getVpn().getHud() : null;

            // The chat label is always written; without a HUD chat, the ChatPanel count fills it.
            sb.append(" chat ");
            if (screen != null && screen.getChat() != null) {
                screen.getChat().appendStatus(sb);
            } else {
                ChatPanel.appendCount(sb);
            }
        } catch (Throwable ignored) {}

        return sb.toString();
    }
}

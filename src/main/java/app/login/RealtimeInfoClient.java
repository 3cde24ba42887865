/*
 * Receives pushed messages parsed into key-value maps and applies them. The total online count
 * goes to the pid manager, the top attack and top magic triples go to settings, and per-server
 * online and team counts go to the server list. After each close it schedules a restart of the
 * client through the pid manager, and each open sends the subscribe command again.
 */
package app.login;

import java.net.URI;
import java.util.HashMap;

import com.badlogic.gdx.Gdx;
import app.game.GameServer;
import app.core.AppController;
import app.core.ThreadUtil;
import x4.a_2;
import y4.b_2;
import z1.y_2;

/**
 * Live data socket pushing online counters.
 */
public final class RealtimeInfoClient extends a_2 {
    RealtimeInfoClient() {
        // The settings realtime url is rewritten by HostResolver.resolveUrl before the URI is
        // built.
        super(URI.create(HostResolver.resolveUrl(AppController.getSettings().getRtsUrl())), new b_2(), null,
                5000);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Gdx.app.debug("RealtimeInfoListener Closed", "[" + code + "] " + reason + (remote ? " remote" : ""));
        Gdx.app.debug("RealtimeInfoListener Closed", "Trying to reconnect in 5 seconds...");
        // Waits 5000 ms on another thread, then asks the pid manager to start a client, so each
        // close leads to exactly one restart request.
        ThreadUtil.runDelayedInThread(5000, new Runnable() {
            @Override
            public void run() {
                AppController.getPidManager().startClient();
            }
        });
    }

    @Override
    public void onError(Exception ex) {
        Gdx.app.error("RealtimeInfoListener", "onError: " + ex.getMessage() + " /// " + ex.getLocalizedMessage());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMessage(String message) {
        // Messages that arrive before a server list exists are dropped entirely, including the
        // total count.
        if (AppController.getDataStore().getServerList() != null) {
            HashMap<String, Object> data = new y_2().parse(HashMap.class, message);

            Object total = data.get("total");
            if (total != null) {
                // Parsing through Float accepts both "123" and "123.0" and truncates to 123.
                AppController.getPidManager().setOnlineCount(Float.valueOf(String.valueOf(total)).intValue());
            }

            // Each top slot starts from the stored value and is replaced only when its key is
            // present and non-empty. For example, a message carrying only "top3-a-2": 40 keeps
            // slots 1 and 3 and sets slot 2 to 40. Integer.parseInt throws on non-integer text,
            // which ends handling of the message.
            int topAttack1 = AppController.getSettings().getTopAttack()[0];
            Object top3A1 = data.get("top3-a-1");
            if (top3A1 != null && String.valueOf(top3A1).length() > 0)
                topAttack1 = Integer.parseInt(String.valueOf(top3A1));
            int topAttack2 = AppController.getSettings().getTopAttack()[1];
            top3A1 = data.get("top3-a-2");
            if (top3A1 != null && String.valueOf(top3A1).length() > 0)
                topAttack2 = Integer.parseInt(String.valueOf(top3A1));
            int topAttack3 = AppController.getSettings().getTopAttack()[2];
            top3A1 = data.get("top3-a-3");
            if (top3A1 != null && String.valueOf(top3A1).length() > 0)
                topAttack3 = Integer.parseInt(String.valueOf(top3A1));

            int topMagic1 = AppController.getSettings().getTopMagic()[0];
            Object top3M1 = data.get("top3-m-1");
            if (top3M1 != null && String.valueOf(top3M1).length() > 0)
                topMagic1 = Integer.parseInt(String.valueOf(top3M1));
            int topMagic2 = AppController.getSettings().getTopMagic()[1];
            top3M1 = data.get("top3-m-2");
            if (top3M1 != null && String.valueOf(top3M1).length() > 0)
                topMagic2 = Integer.parseInt(String.valueOf(top3M1));
            int topMagic3 = AppController.getSettings().getTopMagic()[2];
            top3M1 = data.get("top3-m-3");
            if (top3M1 != null && String.valueOf(top3M1).length() > 0)
                topMagic3 = Integer.parseInt(String.valueOf(top3M1));

            // All three slots are written back together, even when the message changed none of
            // them.
            AppController.getSettings().setTopAttack(topAttack1, topAttack2, topAttack3);
            AppController.getSettings().setTopMagic(topMagic1, topMagic2, topMagic3);

            if (AppController.getDataStore().getServerList() != null) {
                for (int i = 0; i < AppController.getDataStore().getServerList().f; i++) {
                    GameServer server = (GameServer) AppController.getDataStore().getServerList().get(i);

                    // Flags a rebuild whenever joinability and favourite membership disagree: a
                    // joinable server that is not a favourite, or a favourite that is not
                    // joinable.
                    if (server.isJoinable() && !AppController.getSettings().getFavourites().contains(server.getId())) {
                        AppController.getSettings().setNeedsRebuild(true);
                    }

                    if (!server.isJoinable() && AppController.getSettings().getFavourites().contains(server.getId())) {
                        AppController.getSettings().setNeedsRebuild(true);
                    }

                    // Keys are the server id for the online count, the id plus "-level" for team A
                    // and the id plus "-lastlevel" for team B. Absent or empty values leave the
                    // current numbers unchanged.
                    Object onlineValue = data.get(server.getId());
                    if (onlineValue != null && String.valueOf(onlineValue).length() > 0) {
                        server.setOnline(Integer.parseInt(String.valueOf(onlineValue)));
                    }

                    Object aValue = data.get(server.getId() + "-level");
                    if (aValue != null && String.valueOf(aValue).length() > 0) {
                        server.setTeamAPlayers(Integer.parseInt(String.valueOf(aValue)));
                    }

                    Object bValue = data.get(server.getId() + "-lastlevel");
                    if (bValue != null && String.valueOf(bValue).length() > 0) {
                        server.setTeamBPlayers(Integer.parseInt(String.valueOf(bValue)));
                    }
                }
            }
        }
    }

    @Override
    public void onOpen(d5.h_2 handshakedata) {
        Gdx.app.debug("RealtimeInfoListener Connected", handshakedata.getReason());
        // Backoff is reset before subscribing, and because this runs on every open, each reconnect
        // subscribes again without any caller action.
        resetBackoff(0);
        subscribe();
    }

    /**
     * Subscription state is a one-character command: "1" here, "0" in unsubscribe.
     */
    public void subscribe() {
        sendCommand("1");
    }

    public void unsubscribe() {
        sendCommand("0");
    }
}

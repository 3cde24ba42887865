/*
 * Allows one outstanding request for the server's session list at a time: request sends the
 * command and stores the listener, onPacket parses the reply, and checkTimeout gives up after 5 s.
 * The static requested flag and listener are the shared state. Every outcome calls reset before
 * notifying, so a listener may start a new request from its callback. Refusals and results reach
 * the listener inside a Runnable given to h_2.a.u.
 */
package replay;

import java.nio.ByteBuffer;

import app.core.AppController;
import app.login.GamePacketHandler;
import h1.h_2;
import z1.c_2;

public abstract class SessionList
{

    private static volatile boolean requested;

    private static long requestTime;

    private static SessionListener listener;

    public static final class SessionInfo
    {
        public final long sessionId;
        public final long startMillis;
        public final long endMillis;
        public final int players;
        public final int size;

        SessionInfo(long sessionId, long startMillis, long endMillis,
                    int players, int size)
        {
            this.sessionId = sessionId;
            this.startMillis = startMillis;
            this.endMillis = endMillis;
            this.players = players;
            this.size = size;
        }

        public long getDuration()
        {
            // Clamped so that an end before the start gives 0.
            return Math.max(0, endMillis - startMillis);
        }
    }

    public interface SessionListener
    {

        void onSessions(c_2 sessions);

        void onRefused(int code);

        void onError(String message);
    }

    public static boolean isRequested()
    {
        return requested;
    }

    public static void onPacket(ByteBuffer bb)
    {
        // Replies are ignored unless a request is outstanding.
        if (!requested || bb.remaining() < 1)
        {
            return;
        }
        final int code = bb.get() & 0xFF;
        // requested stays set until the posted Runnable calls reset.
        if (code != 0)
        {
            h_2.a.u(new Runnable()
            {
                public void run()
                {
                    SessionListener l = listener;
                    reset();
                    h_2.a.d("Replay", "session list refused, code " + code);
                    if (l != null) l.onRefused(code);
                }
            });
            return;
        }
        // A reply too short to hold a count leaves the request pending until checkTimeout clears
        // it.
        if (bb.remaining() < 2)
        {
            return;
        }
        int count = bb.getShort() & 0xFFFF;
        // Each entry takes 30 bytes
        if (bb.remaining() < count * 30)
        {
            h_2.a.e("Replay", "session list: " + count +
                    " entries announced, " + bb.remaining() + " bytes present");
            // A short body is cut to whole entries; e.g. 10 announced entries with 200 bytes
            // present keep 6 entries of 8 + 8 + 8 + 2 + 4 bytes.
            count = bb.remaining() / 30;
        }
        final c_2 sessions = new c_2(count);
        for (int i = 0; i < count; i++)
        {
            long sessionId = bb.getLong();
            long startTime = bb.getLong();
            long endTime = bb.getLong();
            int playerCount = bb.getShort() & 0xFFFF;
            int size = bb.getInt();
            sessions.b(new SessionInfo(sessionId, startTime, endTime, playerCount, size));
        }
        h_2.a.u(new Runnable()
        {
            public void run()
            {
                SessionListener l = listener;
                reset();
                h_2.a.d("Replay", "session list: " + sessions.f + " sessions");
                if (l != null) l.onSessions(sessions);
            }
        });
    }

    /**
     * Returns false without sending when replay is off, l is null, there is no connection, the
     * protocol is below 29, or a request is already pending.
     */
    public static boolean request(SessionListener l)
    {
        if (!ReplayManager.isEnabled() || l == null)
        {
            return false;
        }
        if (AppController.getPidManager() == null ||
                !AppController.getPidManager().isConnected() ||
                !GamePacketHandler.isProtocolAtLeast29())
        {
            return false;
        }
        if (requested)
        {
            return false;
        }
        requested = true;
        listener = l;
        requestTime = System.currentTimeMillis();
        GamePacketHandler.sendCommand44Mode3();
        h_2.a.d("Replay", "asked the server for the session list");
        return true;
    }

    private static void reset()
    {
        requested = false;
        listener = null;
    }

    /**
     * now must be in milliseconds because requestTime comes from System.currentTimeMillis; after
     * more than 5000 ms the listener gets onError.
     */
    static void checkTimeout(long now)
    {
        if (requested && now - requestTime > 5000)
        {
            SessionListener l = listener;
            reset();
            h_2.a.e("Replay", "session list: no answer in 5 s");
            if (l != null) l.onError("no answer");
        }
    }
}

/*
 * Plays a ReplayClip back into the running game. It swaps the game screen's level for a fresh
 * WorldRenderer and feeds recorded packets to GamePacketHandler as a virtual clock advances. start
 * saves the player state, protocol and session values, then applies the clip's header and pid
 * tables; seek, jumpTo, advance and stop do nothing until start has succeeded, and stop undoes
 * what start set. advance is driven per frame and plays each packet whose time since baseTime has
 * been reached, then loops, hands over to the Gate, or stops. seek and jumpTo rebuild the view by
 * replaying from the clip's start.
 */
package replay;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

import app.chat.ChatPanel;
import app.chat.GameHud;
import app.cell.PlayerShip;
import app.cell.WorldRenderer;
import app.core.AppController;
import app.core.VirtualClock;
import app.game.GameMode2;
import app.lobby.GameScreen;
import app.login.GamePacketHandler;
import app.login.LobbyConnection;
import h1.h_2;
import r1.Rectangle;
import z1.c_2;
import z1.e0_2;

final class ReplayPlayer
{

    /**
     * History of packets with ids 99 and 199 kept by recordPacket, with their times in packetTimes
     * at the same index; seek replays this history through playUntil after the cells are cleared.
     */
    private final c_2 packets = new c_2();

    private final e0_2 packetTimes = new e0_2();

    /**
     * Index of the next clip packet to play; every packet before it has already been fed.
     */
    private int packetIndex;

    /**
     * Absolute time of the clip's first packet; elapsedMs and seek targets are measured from it.
     */
    private long baseTime;

    private float elapsedMs;

    private ReplayClip clip;

    private int followPid;

    private long seekTime;

    private Gate gate;

    private volatile WorldRenderer playWorld;

    private WorldRenderer liveWorld;

    private long lastPacketTime;

    private Runnable onFinished;

    /**
     * Player state taken by start and handed back to PlayerShip.restore in stop.
     */
    private PlayerShip.Snapshot savedState;

    /**
     * While this is set, getProtocol reports savedProtocol, the version in force before the clip's
     * header replaced it; volatile so other threads see the current value.
     */
    private volatile boolean protocolOverridden;

    private volatile byte savedProtocol;

    /**
     * Server params captured when playback starts; stop feeds them back through the packet handler
     * to return to the live session.
     */
    private byte[] savedInit;

    private boolean hasSavedInit;

    private int savedSeq;

    private int savedSlot;

    private String savedName;

    private boolean markerSeen;

    private long lastLogTime;

    private boolean busy;

    private boolean looping = true;

    private boolean followActive;

    private final float[] pidPosition = new float[3];

    private boolean pidFound;

    private long lostSince;

    private String pidLabel;

    private int labelPid;

    /**
     * Asked when a non-looping clip ends; true means playback carries on elsewhere, so the player
     * does not stop.
     */
    interface Gate
    {

        boolean tryNext();
    }

    /**
     * Plays history packets earlier than targetTime in index order and stops at the first later
     * one, which relies on recordPacket storing times in strictly increasing order.
     */
    private void playUntil(long targetTime)
    {
        int i = 0;
        while (i < packets.f)
        {
            long t = packetTimes.c(i);
            if (t < targetTime)
            {
                processPacket((byte[]) packets.get(i));
                i++;
            }
            else
            {
                break;
            }
        }
    }

    /**
     * Saves the live protocol before overriding it so stop can put it back; the clip's init
     * packets are then parsed under the clip's protocol.
     */
    private void restoreHeader(ReplayClip clip)
    {
        savedProtocol = GamePacketHandler.getProtocolVersion();
        protocolOverridden = true;
        GamePacketHandler.setProtocolVersion(clip.getProtocol());

        savedInit = ReplayManager.getServerParams();
        hasSavedInit = savedInit != null;
        // Session values are kept only when there are saved params to restore them with.
        if (hasSavedInit && AppController.getPidManager() != null)
        {
            GameMode2 s = AppController.getPidManager().getSession();
            savedSeq = s.getSeq();
            savedSlot = s.getSlot();
            savedName = s.getName();
        }

        byte[][] init = clip.getInitPackets();
        for (int i = 0; i < init.length; i++)
        {
            processPacket(init[i]);
        }

        liveWorld.resize(clip.getMinX(), clip.getMinY(), clip.getMaxX(), clip.getMaxY());

        h_2.a.d("Replay", "restored header: protocol " + (int) clip.getProtocol() +
                ", " + clip.getInitPackets().length + " init packets, " +
                clip.getNames().size() + " names, " + clip.getSkins().size() + " skins");
    }

    private static boolean hasMarkerPacket(ReplayClip clip)
    {
        // True when the clip holds a packet whose id byte is 90
        for (int i = 0; i < clip.getPacketCount(); i++)
        {
            byte[] raw = clip.getPacket(i);
            if (raw.length > 0 && (raw[0] & 0xFF) == 90)
            {
                return true;
            }
        }
        return false;
    }

    private static ChatPanel getOverlay()
    {
        GameHud hud = AppController.getVpn() == null ? null :
                AppController.getVpn().getHud();
        return hud == null ? null : hud.getChat();
    }

    private static void flushOverlay()
    {
        GameHud hud = AppController.getVpn() == null ? null :
                AppController.getVpn().getHud();
        if (hud != null && hud.getLeaderboard() != null)
        {
            hud.getLeaderboard().update();
        }
    }

    /**
     * Limited to one log line per second of wall-clock time, whatever the playback speed.
     */
    private void logProgress()
    {
        long now = System.currentTimeMillis();
        if (now - lastLogTime < 1000L)
        {
            return;
        }
        lastLogTime = now;

        WorldRenderer w = liveWorld;
        if (w == null)
        {
            return;
        }

        String dbg = w.getDebugString();
        if (dbg != null)
        {
            h_2.a.d("ReplayDiag", "at " + (int) (elapsedMs / 1000f) +
                    " s, " + speed + "x: " + dbg);
        }
    }

    /**
     * Unlike processPacket, this feeds only packets whose id byte passes PacketFlags.isFlagged,
     * and it records ids 99 and 199 first for later seeks.
     */
    private void playPacket(byte[] data, long absoluteTime)
    {
        if (data.length == 0)
        {
            return;
        }
        if (!PacketFlags.isFlagged(data[0]))
        {
            return;
        }

        recordPacket(data, absoluteTime);

        ByteBuffer bb = ByteBuffer.wrap(data);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // The replay-thread mark lets handlers tell replayed packets from live ones, and tryStash
        // checks it; finally clears the mark even if parsing throws.
        ReplayManager.markReplayThread();
        try
        {
            GamePacketHandler.processBytes(bb);
        }
        finally
        {
            ReplayManager.clearReplayThread();
        }
    }

    /**
     * Feeds any non-empty packet without the flag filter; it is used for init packets, the history
     * and the saved live params.
     */
    private void processPacket(byte[] data)
    {
        if (data == null || data.length == 0)
        {
            return;
        }
        ByteBuffer bb = ByteBuffer.wrap(data);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        ReplayManager.markReplayThread();
        try
        {
            GamePacketHandler.processBytes(bb);
        }
        finally
        {
            ReplayManager.clearReplayThread();
        }
    }

    private void loadTables(ReplayClip clip)
    {
        applyTables(clip, true);
    }

    /**
     * Copies the clip's name, skin, colour and live-skin tables into the pid manager while marked
     * as the replay thread; verbose controls only the log lines.
     */
    private void applyTables(ReplayClip clip, boolean verbose)
    {
        LobbyConnection pm = AppController.getPidManager();
        if (pm != null)
        {
            ReplayManager.markReplayThread();
            try
            {
                for (Map.Entry<Integer, String> e : clip.getNames().entrySet())
                {
                    pm.putName(e.getKey(), e.getValue());
                }
                for (Map.Entry<Integer, Integer> e : clip.getSkins().entrySet())
                {
                    pm.putSkin(e.getKey(), e.getValue());
                }
                for (Map.Entry<Integer, Integer> e : clip.getColours().entrySet())
                {
                    pm.putColour(e.getKey(), e.getValue());
                }
                for (Map.Entry<String, String> e : clip.getLiveSkins().entrySet())
                {
                    pm.putSkinName(e.getKey(), e.getValue());
                }
            }
            finally
            {
                ReplayManager.clearReplayThread();
            }
        }
        if (verbose)
        {
            h_2.a.d("Replay", "pid tables from the clip: " +
                    clip.getNames().size() + " names, " + clip.getSkins().size() + " skins, " +
                    clip.getColours().size() + " colours, " + clip.getLiveSkins().size() +
                    " live skins, " + clip.getInitPackets().length + " init packets");
            if (pm != null)
            {
                h_2.a.d("Replay", "pid tables now hold: " + pm.describeReplay());
            }
        }
    }

    private void recordPacket(byte[] data, long time)
    {
        // Keeps a bounded history of packets with ids 99 and 199 so a seek can replay them
        int t = data[0] & 0xFF;
        if (t != 99 && t != 199)
        {
            return;
        }
        // A time not after the last recorded one is dropped, so duplicate and out-of-order packets
        // never enter the history.
        if (time <= lastPacketTime)
        {
            return;
        }
        while (packets.f >= 4000)
        {
            packets.n(0);
            packetTimes.d(0);
        }
        packets.b(data);
        packetTimes.a(time);
        lastPacketTime = time;
    }

    /**
     * Rebuilds the view at targetMs by clearing the cells and replaying the clip from its first
     * packet, because a fed packet cannot be undone.
     */
    void seek(float targetMs)
    {
        if (clip == null)
        {
            return;
        }
        // Clamped to 0..duration; e.g. -50 becomes 0, and a value past the end becomes the
        // duration.
        targetMs = Math.max(0, Math.min(targetMs, clip.getDuration()));

        liveWorld.clearCells();
        PlayerShip.setTarget(null);

        Rectangle wb = liveWorld.getWorldBounds();
        // The world is resized and reseeded only when its bounds differ from the clip's.
        if (wb.e != clip.getMinX() || wb.f != clip.getMinY() ||
                wb.g != clip.getMaxX() || wb.h != clip.getMaxY())
        {
            liveWorld.resizeWorld(clip.getMinX(), clip.getMinY(), clip.getMaxX(), clip.getMaxY(), false);
            clip.seed(liveWorld);
        }

        if (getOverlay() != null)
        {
            getOverlay().disableChat();
            playUntil(clip.getTime(0));
        }

        clip.reset();
        applyTables(clip, false);

        packetIndex = 0;
        elapsedMs = targetMs;
        VirtualClock.setOffset(System.currentTimeMillis());
        while (packetIndex < clip.getPacketCount())
        {
            // Plays every packet up to and including targetMs; e.g. baseTime 1000 and targetMs 500
            // play the packets stamped up to 1500.
            long relTime = clip.getTime(packetIndex) - baseTime;
            if (relTime <= targetMs)
            {
                playPacket(clip.getPacket(packetIndex), clip.getTime(packetIndex));
                packetIndex++;
            }
            else
            {
                break;
            }
        }
    }

    String describeClip()
    {
        return clip == null ? "" : clip.describe();
    }

    void setGate(Gate gate)
    {
        this.gate = gate;
    }

    void setBusy(boolean busy)
    {
        this.busy = busy;
    }

    boolean isBusy()
    {
        return busy;
    }

    void followPid(int pid)
    {
        setFollow(pid, false);
    }

    void setFollow(int pid, boolean explicit)
    {
        // Changing the pid forgets whether the old one was found and when it was lost.
        if (pid != followPid)
        {
            pidFound = false;
            lostSince = 0;
        }
        followPid = Math.max(0, pid);
        // Only an explicit follow of a positive pid persists; otherwise getFollowPose returns to
        // pid 0 after the pid has been missing for more than 1.5 s.
        followActive = explicit && followPid > 0;
        if (followActive && labelPid != followPid)
        {
            labelPid = followPid;
            pidLabel = PlayerShip.getNickname();
        }
    }

    void setLooping(boolean looping)
    {
        this.looping = looping;
    }

    void setOnFinished(Runnable onFinished)
    {
        this.onFinished = onFinished;
    }

    void setPaused(boolean paused)
    {
        this.paused = paused;
    }

    void setSpeed(float speed)
    {
        // Clamped to 0.1..4; e.g. 10 becomes 4 and 0 becomes 0.1.
        this.speed = Math.max(0.1f, Math.min(4f, speed));
    }

    void setSeekTime(long time)
    {
        // With no clip getDuration is 0, so any time becomes 0.
        seekTime = Math.max(0, Math.min(time, getDuration()));
    }

    private boolean paused;

    boolean start(ReplayClip clip)
    {
        // Fails without changing any state when there is nothing to play or no game screen with a
        // level.
        if (clip == null || clip.getPacketCount() == 0)
        {
            h_2.a.d("Replay", "nothing to play back");
            return false;
        }
        GameScreen ms = AppController.getVpn() == null ? null :
                AppController.getVpn().getGameScreen();
        if (ms == null || ms.getLevel() == null)
        {
            h_2.a.d("Replay", "no game screen to play into");
            return false;
        }

        this.clip = clip;
        playWorld = ms.getLevel();
        liveWorld = new WorldRenderer();
        liveWorld.resize(clip.getMinX(), clip.getMinY(), clip.getMaxX(), clip.getMaxY());

        // The live player's state is saved before it is reset, so stop can restore it.
        savedState = PlayerShip.snapshot();
        PlayerShip.resetRound();
        PlayerShip.resetCenters();

        ms.setLevel(liveWorld);
        ms.saveCamera();
        flushOverlay();
        if (AppController.getPidManager() != null)
        {
            AppController.getPidManager().initReplayMaps();
        }
        packets.clear();
        packetTimes.b();
        lastPacketTime = 0L;
        if (getOverlay() != null)
        {
            getOverlay().enableChat();
        }

        // The header is restored before the tables and before clip.seed, so the init packets have
        // set the protocol and session first.
        if (clip.hasHeader())
        {
            restoreHeader(clip);
        }
        loadTables(clip);
        clip.reset();
        clip.seed(liveWorld);

        packetIndex = 0;
        // All later timing is relative to the first packet; with elapsedMs at 0, the first
        // unpaused advance plays that packet.
        baseTime = clip.getTime(0);
        elapsedMs = 0f;
        seekTime = 0;
        markerSeen = hasMarkerPacket(clip);

        VirtualClock.setOffset(System.currentTimeMillis());
        if (AppController.getDialogs() != null)
        {
            AppController.getDialogs().closeAll();
            AppController.getDialogs().enterReplayMode();
        }
        h_2.a.d("Replay", "playing " + clip.getPacketCount() + " packets, " +
                clip.getDuration() + " ms, " + (clip.getByteSize() / 1024) + " KB, protocol " +
                clip.getProtocol() + ", seeded " + clip.getSeededCount() + " cells");
        return true;
    }

    void stop()
    {
        if (clip == null)
        {
            return;
        }

        GameScreen ms = AppController.getVpn() == null ? null :
                AppController.getVpn().getGameScreen();
        if (ms != null && playWorld != null)
        {
            ms.setLevel(playWorld);
            ms.restoreCamera();
        }
        if (getOverlay() != null)
        {
            getOverlay().detachChat();
        }
        if (AppController.getPidManager() != null)
        {
            AppController.getPidManager().clearReplay();
        }
        flushOverlay();
        packets.clear();
        packetTimes.b();
        lastPacketTime = 0L;

        PlayerShip.restore(savedState);
        VirtualClock.resetClock();
        if (AppController.getDialogs() != null)
        {
            AppController.getDialogs().exitReplayMode();
        }

        // The live protocol is put back before savedInit is reprocessed, so those params are
        // parsed under the live version.
        if (protocolOverridden)
        {
            GamePacketHandler.setProtocolVersion(savedProtocol);
            protocolOverridden = false;
        }
        if (hasSavedInit)
        {
            processPacket(savedInit);
            if (AppController.getPidManager() != null)
            {
                AppController.getPidManager().getSession().set(savedSeq, savedSlot, savedName);
            }
            hasSavedInit = false;
            savedInit = null;
            savedName = null;
        }

        if (liveWorld != null)
        {
            liveWorld.dispose();
        }

        // Each playback field returns to its default, so a later start sees no leftover follow,
        // gate, loop or pause settings.
        clip = null;
        playWorld = null;
        liveWorld = null;
        followPid = 0;
        pidFound = false;
        followActive = false;
        pidLabel = null;
        labelPid = 0;
        seekTime = 0;
        gate = null;
        busy = false;
        ReplayManager2.saveAndReset();
        savedState = null;
        onFinished = null;
        looping = true;
        paused = false;

        // On a connected session at protocol 29 or newer, the server is asked to resend the pid
        // dictionaries that playback replaced.
        if (AppController.getPidManager() != null
                && AppController.getPidManager().isConnected()
                && GamePacketHandler.isProtocolAtLeast29())
        {
            GamePacketHandler.sendCommand44Mode8();
            h_2.a.d("Replay", "asked the server for the pid dictionaries again");
        }

        h_2.a.u(new Runnable()
        {
            public void run()
            {
                if (AppController.getDialogs() != null)
                {
                    AppController.getDialogs().refresh();
                }
            }
        });
        h_2.a.d("Replay", "stopped");
    }

    /**
     * Switches to another clip by applying its init packets and tables. With seam false the world
     * is resized and seek replays from the start; with seam true the current world is kept and the
     * packets up to atMs are fed on top of it.
     */
    void jumpTo(ReplayClip target, float atMs, boolean seam)
    {
        if (clip == null || target == null || target.getPacketCount() == 0 || liveWorld == null)
        {
            return;
        }

        clip = target;
        byte[][] init = clip.getInitPackets();
        for (int i = 0; i < init.length; i++)
        {
            if (seam && init[i].length > 0)
            {
                // A seamless switch skips init packets with ids 98, 200 and 64
                int t = init[i][0] & 0xFF;
                if (t == 98 || t == 200 || t == 64)
                {
                    continue;
                }
            }
            processPacket(init[i]);
        }
        loadTables(clip);

        // baseTime must be set before seek, which measures targetMs from it.
        baseTime = clip.getTime(0);
        if (!seam)
        {
            liveWorld.resize(clip.getMinX(), clip.getMinY(), clip.getMaxX(), clip.getMaxY());
            seek(Math.max(0, atMs));
        }
        else
        {

            packetIndex = 0;
            elapsedMs = Math.max(0, atMs);
            while (packetIndex < clip.getPacketCount())
            {
                if (clip.getTime(packetIndex) - baseTime <= elapsedMs)
                {
                    playPacket(clip.getPacket(packetIndex), clip.getTime(packetIndex));
                    packetIndex++;
                }
                else
                {
                    break;
                }
            }
        }
        h_2.a.d("Replay", (seam ? "seam to" : "jumped to") + " a clip of " +
                clip.getPacketCount() + " packets, " + clip.getDuration() + " ms, at " +
                (int) atMs + " ms");
    }

    /**
     * Returns the playback time advanced, in seconds: deltaSeconds unchanged with no clip, 0 while
     * paused or busy, otherwise deltaSeconds times speed. E.g. 0.016 s at speed 2 gives 0.032 s
     * and adds 32 ms to elapsedMs.
     */
    float advance(float deltaSeconds)
    {
        if (clip == null)
        {
            return deltaSeconds;
        }
        if (paused || busy)
        {
            return 0;
        }
        float scaled = deltaSeconds * speed;
        elapsedMs += scaled * 1000f;
        VirtualClock.advance(scaled * 1000f);
        logProgress();

        while (packetIndex < clip.getPacketCount())
        {
            if (clip.getTime(packetIndex) - baseTime <= elapsedMs)
            {
                playPacket(clip.getPacket(packetIndex), clip.getTime(packetIndex));
                packetIndex++;
            }
            else
            {
                break;
            }
        }
        // At the end a looping clip restarts through seek(0); otherwise the Gate may take over,
        // and if it does not, the player stops.
        if (packetIndex >= clip.getPacketCount())
        {
            if (looping)
            {
                if (liveWorld != null)
                {
                    seek(0f);
                }
            }
            else if (gate == null || !gate.tryNext())
            {
                // onFinished is read first because stop sets it to null.
                Runnable done = onFinished;
                stop();
                if (done != null)
                {
                    done.run();
                }
            }
        }
        return scaled;
    }

    float[] sampleAt()
    {
        return clip == null ? null : clip.sample(elapsedMs);
    }

    boolean hasMarker()
    {
        return markerSeen;
    }

    /**
     * Returns the followed pid's team centroid. While the pid is lost it returns the last known
     * position during the grace period or for an explicit follow, and null when nothing was ever
     * found.
     */
    float[] getFollowPose()
    {
        if (clip == null || followPid <= 0 || liveWorld == null)
        {
            return null;
        }
        if (liveWorld.getTeamCentroid(followPid, pidPosition))
        {
            pidFound = true;
            lostSince = 0;
            return pidPosition;
        }

        if (followActive)
        {
            return pidFound ? pidPosition : null;
        }

        long now = System.currentTimeMillis();
        if (lostSince == 0)
        {
            lostSince = now;
        }
        else if (now - lostSince > 1500)
        {
            h_2.a.d("Replay", "followed pid " + followPid +
                    " left the recording, back to the recorded player");
            followPid(0);
            lostSince = 0;
            return null;
        }

        return pidFound ? pidPosition : null;
    }

    long getDuration()
    {
        return clip == null ? 0L : clip.getDuration();
    }

    String getPidLabel()
    {
        return labelPid > 0 ? pidLabel : null;
    }

    int getPid()
    {
        return followPid;
    }

    WorldRenderer getWorld()
    {
        return playWorld;
    }

    int getFollowPid()
    {
        return labelPid;
    }

    /**
     * Ignored unless a pid is followed; it marks the position as found, so getFollowPose can
     * return it while the pid is missing.
     */
    void setPidPosition(float x, float y)
    {

        if (followPid <= 0)
        {
            return;
        }
        pidPosition[0] = x;
        pidPosition[1] = y;
        pidPosition[2] = 0;
        pidFound = true;
    }

    float getElapsed()
    {
        return elapsedMs;
    }

    float getSpeed()
    {
        return speed;
    }

    long getSeekTime()
    {
        return seekTime;
    }

    boolean isPaused()
    {
        return paused;
    }

    boolean isLoaded()
    {
        return clip != null;
    }

    /**
     * While a clip's protocol is in force, this reports the live version that was saved before it.
     */
    byte getProtocol()
    {
        return protocolOverridden ? savedProtocol : GamePacketHandler.getProtocolVersion();
    }

    /**
     * Updates the session values that stop will restore, but only during playback with saved
     * params and never from the replay thread, so replayed packets cannot overwrite them.
     */
    boolean tryStash(int seq, int slot, String name)
    {
        if (clip == null || !hasSavedInit || ReplayManager.isReplayThread())
        {
            return false;
        }
        savedSeq = seq;
        savedSlot = slot;
        savedName = name;
        return true;
    }

    private float speed = 1f;
}

package replay;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.Iterator;

import com.badlogic.gdx.Gdx;
import m1.a_2;
import n1.j_2;
import n1.PixmapIO;
import app.game.GameServer;
import app.core.AppController;
import app.core.Platform;
import r1.Rectangle;
import app.cell.Cell;
import app.cell.PlayerShip;
import app.cell.WorldRenderer;
import app.login.GamePacketHandler;
import app.login.LobbyConnection;
import app.locale.LocalizedText;
import z1.c_2;
import z1.SnapshotArray;
import app.lobby.GameScreen;

/**
 * Facade for the replay system: packet capture into the ring, recording,
 * saving and playback, so the rest of the game sees one entry point.
 */
public abstract class ReplayManager {

    /**
     * Created on first capture or save; null before that.
     */
    private static PacketRingBuffer ring;
    /**
     * When ring stats were last logged.
     */
    private static long lastCaptureMillis;

    /**
     * The buffered span the most recent clip actually covered, in ms. Kept so
     * saveAndNotify() can tell the player how many seconds they kept.
     */
    private static long lastSavedDuration;

    /** The clip currently being recorded, or null. */
    private static volatile ClipBuilder recording;

    /** The server clip being played, kept so it can still be saved. */
    private static ReplayClip serverClip;

    /** The server's clip of the last seconds before death, kept so it can be played again. */
    private static ReplayClip serverDeathClip;

    /**
     * Elapsed-from-clip-start at which the server's death clip should start
     * playing, so playback skips the part of the clip before the requested span.
     */
    private static long serverDeathOffset;

    /**
     * The local death clip. Captured the instant the player dies so playback
     * can start while the ring keeps filling for a possible later save.
     */
    private static ReplayClip deathClip;
    /**
     * Set by keepDeathClip; 0 until the first death.
     */
    private static long deathTime;

    /** Player id last reported to updateTick; server clips follow it. */
    private static volatile int tickIndex;
    /**
     * Wall time of the last updateTick that followed a gap of more than 3 s; 0 until then.
     */
    private static volatile long lastRespawnTime;

    /** When updateTick last ran; a gap of over 3 s counts as a respawn. */
    private static volatile long lastTickTime;

    /** Latest server map packet, embedded in clips. */
    private static volatile byte[] mapPacket;

    /** Latest server params packet, embedded in clips. */
    private static volatile byte[] serverParamsPacket;

    /** Latest world border packet, embedded in clips. */
    private static volatile byte[] worldBorderPacket;

    /**
     * The controlled player's position the last time the match was live, in
     * world units. A server clip starts its camera here so it stays on ourself.
     * hasSavedPosition is false until a position was seen.
     */
    private static float savedX;
    private static float savedY;
    private static boolean hasSavedPosition;


    public static boolean isEnabled() {
        return Platform.isDesktop();
    }

    /** Store of the currently playing clip, seeking, rate, pause. */
    private static final ReplayPlayer playback = new ReplayPlayer();

    /** Camera position and zoom over time, saved in every clip. */
    private static final MarkerTrack stateTracker = new MarkerTrack();

    /** When the camera was last sampled. */
    private static long lastSnapshotTime;

    /** When a world snapshot was last taken. */
    private static long lastBoundaryCheck;

    /**
     * Periodic value records of food and ejected cells, so a clip that starts
     * in the middle of a round is not empty.
     */
    private static final c_2 snapshots = new c_2();


    /** Record the camera at most every 100 ms while no clip is playing. */
    private static void sampleState(long now) {
        if (now - lastSnapshotTime < 100) return;
        // No samples are taken during playback, so the track only ever holds the live camera.
        if (playback.isLoaded()) return;
        lastSnapshotTime = now;

        j_2 di = AppController.getVideoInfo().getWorldCamera();
        stateTracker.record(now, di.position.e, di.position.f, di.o);

        ClipBuilder rec = recording;
        // While recording, every sample since the recording started is kept so the whole recording
        // gets a camera track. Otherwise the track keeps the window plus 200 ms; a 15 s window
        // keeps the last 15200 ms.
        long notOlderThan = rec != null ? rec.getStartTime() : now - getWindowMillis() - 200;
        stateTracker.trimBefore(notOlderThan);
    }

    private static void attachNameMaps(ReplayClip clip) {
        LobbyConnection pm = AppController.getPidManager();
        if (pm == null) return;
        // Copies are taken because copyCacheInto writes into these maps; the live maps must stay
        // untouched.
        java.util.HashMap<Integer, String> names = new java.util.HashMap<>(pm.getLiveNames());
        java.util.HashMap<Integer, String> skinUrls =
                new java.util.HashMap<>(pm.getLiveSkins());
        java.util.HashMap<Integer, int[]> colours =
                new java.util.HashMap<>(pm.getLiveColours());

        // Add cached entries for players seen since the clip started.
        if (clip.getPacketCount() > 0) {
            pm.copyCacheInto(getClipStart(clip), names, skinUrls, colours);
        }

        java.util.HashMap<Integer, String> skinNames =
                new java.util.HashMap<>(pm.getLiveSkinNames());
        clip.setNameMaps(names, skinUrls, colours, skinNames);
    }

    private static long getClipStart(ReplayClip clip) {
        return clip.getStartTime();
    }

    /** Cut a clip covering the last coverageMillis from the ring and complete it. */
    private static ReplayClip buildClip(long coverageMillis) {
        ReplayClip clip = getRing().snapshot(coverageMillis, System.currentTimeMillis());
        if (clip == null) return null;

        clip.setProtocolVersion(GamePacketHandler.getProtocolVersion());
        clip.setBuild(BUILD_SALT);
        clip.setCreatedAt(System.currentTimeMillis());

        clip.setWorldPackets(collectWorldPackets());
        stampPlayerName(clip);
        attachNameMaps(clip);

        WorldRenderer world = AppController.getVpn() == null ? null : AppController.getVpn().getWorld();
        if (world != null) {
            Rectangle wb = world.getWorldBounds();
            clip.setWorldBounds(wb.e, wb.f, wb.g, wb.h);

            // A clip with no packets has no start of its own, so the current time stands in for
            // it.
            long t0 = clip.getPacketCount() == 0 ? System.currentTimeMillis()
                    : getClipStart(clip);

            seedSnapshot(clip, t0);
            captureCanvas(world, clip);

            // Camera track from the clip start on.
            clip.setMarkers(stateTracker.exportFrom(t0));

            // No stored snapshot reached back far enough: seed from the live world.
            if (clip.getSeedCount() == 0) seedEntities(world, clip);
        }
        return clip;
    }

    /** Prepares the exporter when replays are enabled. */
    public static void initRecorder() {
        if (!isEnabled()) return;
        ReplayExporter.encodeFrame();
    }

    /** The window in ms. Read each time so a settings change takes effect. */
    private static long getWindowMillis() {
        int seconds = AppController.getSettings() == null ? 15 : AppController.getSettings().getReplayWindowSeconds();
        // Clamp to 5..120 s.
        seconds = Math.max(5, Math.min(120, seconds));
        return seconds * 1000L;
    }

    // Ring size in bytes and in packets.
    private static final int RING_CAPACITY = 16 * 1024 * 1024;
    private static final int MAX_PACKETS   = 32768;

    /**
     * The ring is built once, on first use. The lock keeps the network and render threads from
     * each building one. Its window is read only here and in resetWindow.
     */
    private static PacketRingBuffer getRing() {
        PacketRingBuffer r = ring;
        if (r == null) {
            synchronized (ReplayManager.class) {
                r = ring;
                if (r == null) {
                    r = new PacketRingBuffer(RING_CAPACITY, MAX_PACKETS, getWindowMillis());
                    ring = r;
                    Gdx.app.log("Replay", "ring armed: " + RING_CAPACITY / (1024 * 1024)
                            + " MB, " + r.getMaxAge() / 1000 + " s window");
                }
            }
        }
        return r;
    }

    /** The window changed in settings: widen or narrow in place, keep what fits. */
    public static void resetWindow() {
        PacketRingBuffer r = ring;
        // Before the ring exists there is nothing to resize; getRing reads the current window when
        // it creates the ring.
        if (r == null) return;
        r.setMaxAge(getWindowMillis());
        Gdx.app.log("Replay", "window is now " + r.getMaxAge() / 1000 + " s");
    }

    /** Crop the canvas to its visible pixels and store it in the clip as PNG with its offset. */
    private static void captureCanvas(WorldRenderer world, ReplayClip clip) {
        n1.Pixmap fb = world.getFramebuffer();
        if (fb == null) return;

        long t0 = System.currentTimeMillis();
        int w = fb.getWidth();
        int h = fb.getHeight();
        java.nio.ByteBuffer pixels = fb.getPixels();

        // Only pixels with a non-zero alpha matter. Find their bounding box.
        int minX = w, minY = h, maxX = -1, maxY = -1;
        for (int y = 0; y < h; y++) {
            int row = y * w * 4;
            for (int x = 0; x < w; x++) {
                if (pixels.get(row + x * 4 + 3) == 0) continue;
                if (x < minX) minX = x;
                if (x > maxX) maxX = x;
                if (y < minY) minY = y;
                if (y > maxY) maxY = y;
            }
        }
        if (maxX < 0) return;

        // Example: a single opaque pixel at (10, 20) gives a 1x1 region stored with offset 10,20.
        int cw = maxX - minX + 1;
        int ch = maxY - minY + 1;

        // Copy the bounding box into its own pixmap and encode that.
        n1.Pixmap region = new n1.Pixmap(cw, ch, n1.Pixmap.Format.RGBA8888);
        PixmapIO.PixmapEncoder enc = new PixmapIO.PixmapEncoder();
        enc.setFlipY(false);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(256 * 1024);
        try {
            // With blending off, the copy keeps each source pixel's alpha instead of blending it
            // onto the empty region.
            region.setBlending(n1.Pixmap.Blending.None);
            region.drawPixmap(fb, 0, 0, minX, minY, cw, ch);
            enc.write(out, region);
            clip.setCanvas(out.toByteArray(), minX, minY);

            long dt = System.currentTimeMillis() - t0;
            Gdx.app.log("Replay", "canvas snapshot " + cw + "x" + ch
                    + " at " + minX + "," + minY + ", " + (out.size() / 1024) + " KB, took " + dt + " ms");
        } catch (Exception ex) {
            Gdx.app.error("Replay", "cannot snapshot the canvas", ex);
        } finally {
            // Both native pixmaps are released on every path, including a failed encode.
            enc.dispose();
            region.dispose();
        }
    }

    /** Copy the live cells of one list into the arrays from offset on; returns the next free offset. */
    private static int fillEntityArrays(SnapshotArray list,
                                        int[] id, int[] type, int[] color, float[] x, float[] y, float[] radius,
                                        int offset) {
        Cell[] items = (Cell[]) list.begin();
        try {
            // Copying stops once the arrays are full. Food is copied first, so the 4096 cap drops
            // ejected cells before food.
            for (int i = 0; i < list.size && offset < id.length; i++) {
                Cell c = items[i];
                // Skipped cells leave the result shorter than the arrays, which is why callers
                // trim to the returned count.
                if (c == null || c.isBeingEaten()) continue;
                id[offset] = c.getCellId();
                // Type codes: 3 for ejected mass, pill value plus 10 for pills (pill 2 becomes
                // 12), and 1 for everything else.
                type[offset] = c.getCellType() == Cell.CellType.EJECTED_MASS
                        ? 3
                        : c.getPillTypeValue() > 0 ? c.getPillTypeValue() + 10 : 1;
                color[offset] = n1.b_2.toIntBits(c.getColor());
                x[offset] = c.getX();
                y[offset] = c.getY();
                radius[offset] = c.getRadius();
                offset++;
            }
        } finally {
            // end() is paired with begin() in finally so the list is released even if a copy
            // throws.
            list.end();
        }
        return offset;
    }

    /**
     * Take a value snapshot of food and ejected cells at most every 1.5 s,
     * and drop the snapshots too old to be used.
     */
    private static void captureSnapshot(long now) {
        // The 1.5 s timer only advances when a world exists, so a frame without one retries on the
        // next frame.
        if (now - lastBoundaryCheck < 1500) return;
        WorldRenderer world;
        // During playback, snapshots come from the playback world, not the live one.
        if (playback.isLoaded()) {
            world = playback.getWorld();
        } else {
            if (AppController.getVpn() == null) {
                world = null;
            } else {
                world = AppController.getVpn().getWorld();
            }
        }
        if (world != null) {
            lastBoundaryCheck = now;
            WorldSnapshot snapshot = buildSnapshot(world, now);
            if (snapshot != null) snapshots.add(snapshot);

            // Anything this far past the window will never be used.
            long expired = now - getWindowMillis() - 3000;
            while (snapshots.size > 0 && ((WorldSnapshot) snapshots.first()).time < expired) {
                snapshots.removeIndex(0);
            }
        }
    }

    private static WorldSnapshot buildSnapshot(WorldRenderer world, long time) {
        SnapshotArray food = world.getFoodCells();
        SnapshotArray eject = world.getEjectedCells();
        int max = food.size + eject.size;
        // At most 4096 cells per snapshot.
        int cap = Math.min(4096, max);
        if (cap == 0) return null;

        int[] id = new int[cap];
        int[] t = new int[cap];
        int[] c = new int[cap];
        float[] x = new float[cap];
        float[] y = new float[cap];
        float[] r = new float[cap];
        int n = fillEntityArrays(food, id, t, c, x, y, r, 0);
        n = fillEntityArrays(eject, id, t, c, x, y, r, n);
        if (n < cap) {
            // Keep the record this size.
            id = copyInts(id, n);
            t = copyInts(t, n);
            c = copyInts(c, n);
            x = copyFloats(x, n);
            y = copyFloats(y, n);
            r = copyFloats(r, n);
        }
        return n == 0 ? null : new WorldSnapshot(time, id, t, c, x, y, r);
    }

    private static WorldSnapshot getOldSnapshot(long before_packet) {
        WorldSnapshot best = null;
        for (int i = 0; i < snapshots.size; i++) {
            WorldSnapshot s = (WorldSnapshot) snapshots.get(i);
            // Snapshots are appended with increasing times, so the first one past the limit ends
            // the search.
            if (s.time > before_packet) break;
            best = s;
        }
        if (best != null) return best;
        // Asked about an earlier time than we have: better the oldest point
        // than none.
        return snapshots.size > 0 ? (WorldSnapshot) snapshots.first() : null;
    }

    /** Seed the clip from the latest stored snapshot taken no later than its start. */
    private static void seedSnapshot(ReplayClip clip, long start) {
        WorldSnapshot snapshot = getOldSnapshot(start);
        if (snapshot == null) return;
        clip.setSeed(snapshot.ids, snapshot.types, snapshot.colors, snapshot.xs, snapshot.ys, snapshot.radii);
        Gdx.app.log("Replay", "seeded " + snapshot.count() + " cells from a snapshot "
                + (start - snapshot.time) + " ms after the start of the clip");
    }

    /** Seed the clip from the cells in the live world. */
    private static void seedEntities(WorldRenderer world, ReplayClip clip) {
        SnapshotArray food = world.getFoodCells();
        SnapshotArray eject = world.getEjectedCells();
        int total = food.size + eject.size;
        if (total == 0) return;

        int[] id = new int[total];
        int[] t = new int[total];
        int[] c = new int[total];
        float[] x = new float[total];
        float[] y = new float[total];
        float[] r = new float[total];
        int n = fillEntityArrays(food, id, t, c, x, y, r, 0);
        n = fillEntityArrays(eject, id, t, c, x, y, r, n);
        if (n < total) {
            id = copyInts(id, n);
            t = copyInts(t, n);
            c = copyInts(c, n);
            x = copyFloats(x, n);
            y = copyFloats(y, n);
            r = copyFloats(r, n);
        }
        clip.setSeed(id, t, c, x, y, r);
    }

    private static int[] copyInts(int[] a, int n) {
        int[] out = new int[n];
        System.arraycopy(a, 0, out, 0, n);
        return out;
    }

    private static float[] copyFloats(float[] a, int n) {
        float[] out = new float[n];
        System.arraycopy(a, 0, out, 0, n);
        return out;
    }

    /**
     * Any server world packets the network handler captured during the match,
     * in this order: map, server params, world border. Persisted in the clip
     * so a replay loads the right world shape on playback.
     */
    private static byte[][] collectWorldPackets() {
        c_2 parts = new c_2(3);
        if (mapPacket != null) parts.add(mapPacket);
        if (serverParamsPacket != null) parts.add(serverParamsPacket);
        if (worldBorderPacket != null) parts.add(worldBorderPacket);
        // The order is always map, params, border, and missing packets are left out, so the array
        // has 0 to 3 entries.
        return (byte[][]) parts.toArray(byte[].class);
    }

    static byte[] getServerParams() {
        return serverParamsPacket;
    }

    public static java.io.File pendingReplayFile;

    /** Saved replays, newest first by modification time. */
    public static c_2 listSavedReplays() {
        a_2[] files = listReplayFiles();
        c_2 saved = new c_2(files.length);
        for (a_2 file : files) {
            saved.add(file);
        }
        saved.sort(new Comparator<a_2>() {
            @Override
            public int compare(a_2 first, a_2 second) {
                // Arguments are reversed to sort newest first.
                return Long.compare(second.lastModified(), first.lastModified());
            }
        });
        return saved;
    }

    private static a_2[] listReplayFiles() {
        a_2[] clips = getReplayDirectory().list(".prp");
        a_2[] oldClips = getReplayDirectory().list(".pdrp");
        a_2[] packedClips = getReplayDirectory().list(".prpz");
        // With only .prp files present, their array is returned as is.
        if (oldClips.length == 0 && packedClips.length == 0) {
            return clips;
        }
        a_2[] all = new a_2[clips.length + oldClips.length + packedClips.length];
        System.arraycopy(clips, 0, all, 0, clips.length);
        System.arraycopy(oldClips, 0, all, clips.length, oldClips.length);
        System.arraycopy(packedClips, 0, all, clips.length + oldClips.length, packedClips.length);
        return all;
    }

    public static a_2 getReplayDirectory() {
        a_2 dir = Gdx.files.local("mirivia_data/replays");
        dir.mkdirs();
        return dir;
    }

    /** Total size of all saved replays in bytes. */
    public static long getSavedReplaysBytes() {
        Iterator iterator = listSavedReplays().iterator();
        long total = 0L;
        while (iterator.hasNext()) {
            total += ((a_2) iterator.next()).length();
        }
        return total;
    }

    /** Delete every saved replay; returns how many there were. */
    public static int deleteAllReplays() {
        c_2 saved = listSavedReplays();
        Iterator iterator = saved.iterator();
        while (iterator.hasNext()) {
            ((a_2) iterator.next()).delete();
        }
        // This returns the number listed, whether or not each delete succeeded.
        return saved.size;
    }

    public static boolean isKept(a_2 file) {
        return file != null && file.nameWithoutExtension().endsWith("-keep");
    }

    /** Add or remove the "-keep" suffix that protects a replay from rotation. */
    public static a_2 setKept(a_2 file, boolean keep) {
        // Asking for the current state is a no-op that returns the same file.
        if (file == null || isKept(file) == keep) return file;
        String base = file.nameWithoutExtension();
        // "-keep" is 5 characters. This branch runs only when the name ends with it.
        String renamed = keep ? base + "-keep" : base.substring(0, base.length() - 5);
        a_2 target = file.parent().child(renamed + "." + file.extension());
        // On a failed rename the original handle is returned, so callers keep a valid file.
        if (!file.file().renameTo(target.file())) {
            Gdx.app.error("Replay", "could not rename " + file.name());
            return file;
        }
        return target;
    }

    public static boolean isPlaybackRunning() {
        return playback.isLoaded();
    }

    public static boolean isPlaybackLoaded() {
        return playback.isLoaded();
    }

    /** A clip is loaded for playback. */
    public static boolean isReplayActive() {
        return isPlaybackRunning();
    }

    public static boolean isPlaying() {
        return isPlaybackRunning();
    }

    /** Move the playback position by the given amount. */
    public static void seekBy(float millis) {
        ReplayPlayer pb = playback;
        if (!pb.isLoaded()) return;
        if (ReplayManager2.isActive()) {
            ReplayManager2.skipBy(millis);
            return;
        }
        // Seeking backwards clamps at the seek time set when a server clip skipped its head.
        pb.seek(Math.max(pb.getSeekTime(), pb.getElapsed() + millis));
        Gdx.app.log("Replay", "at " + (int) (getBufferedTime() / 1000) + " s of " + getRemainingTime() / 1000 + " s");
    }

    /** Build number stamped into every clip. */
    private static final int BUILD_SALT = 51070;

    private static volatile Thread replayThread;

    public static boolean isRecording() { return recording != null; }

    /** Start or stop recording. */
    public static void toggleRecording() {
        if (!isEnabled()) return;
        if (recording != null) {
            stopRecording(null);
            return;
        }
        startRecording();
    }

    private static void startRecording() {
        WorldRenderer world = AppController.getVpn() == null ? null : AppController.getVpn().getWorld();
        if (world != null && AppController.getPidManager().isInMatch()) {
            ClipBuilder builder = new ClipBuilder(System.currentTimeMillis());
            builder.setProtocolVersion(GamePacketHandler.getProtocolVersion());
            Rectangle wb = world.getWorldBounds();
            builder.setWorldBounds(wb.e, wb.f, wb.g, wb.h);
            // The recording is seeded with the latest snapshot at or before now.
            WorldSnapshot snapshot = getOldSnapshot(System.currentTimeMillis());
            if (snapshot != null) {
                builder.setSeed(snapshot.ids, snapshot.types, snapshot.colors, snapshot.xs, snapshot.ys, snapshot.radii);
            }
            // A throwaway clip just to take the canvas snapshot.
            ReplayClip canvasHolder = new ReplayClip(new byte[0][], new long[0]);
            captureCanvas(world, canvasHolder);
            if (canvasHolder.getCanvas() != null) {
                builder.setCanvas(canvasHolder.getCanvas(), canvasHolder.getCanvasX(), canvasHolder.getCanvasY());
            }
            recording = builder;
            if (AppController.getDialogs() != null) AppController.getDialogs().onRecordingStarted();
            Gdx.app.log("Replay", "recording started, cap 300 s");
            return;
        }
        Gdx.app.log("Replay", "nothing to record: no match");
    }

    /** How long the current recording has run, in ms; 0 when not recording. */
    public static long getRecordingTime() {
        ClipBuilder rec = recording;
        if (rec == null) return 0L;
        return rec.getElapsed(System.currentTimeMillis());
    }

    public static long getRecordingElapsed() {
        return getRecordingTime();
    }

    /**
     * Stop recording and save what was recorded. A reason, if given, is shown
     * in front of the saved message.
     */
    private static void stopRecording(String reason) {
        // recording is cleared before anything else, so capturePacket stops appending. Extra stops
        // already queued by a full recorder then find null and return at the next check.
        ClipBuilder b = recording;
        recording = null;
        if (AppController.getDialogs() != null) AppController.getDialogs().onRecordingStopped();
        // Dialogs are told the recording stopped even when there was nothing to stop.
        if (b == null) return;

        ReplayClip clip = b.build();
        if (clip == null) {
            Gdx.app.log("Replay", "recording stopped with nothing in it");
            return;
        }

        clip.setBuild(BUILD_SALT);
        // The creation time is the recording start, which also names the file.
        clip.setCreatedAt(b.getStartTime());
        clip.setWorldPackets(collectWorldPackets());
        clip.setMarkers(stateTracker.exportFrom(b.getStartTime()));
        stampPlayerName(clip);
        attachNameMaps(clip);

        a_2 f = getReplayDirectory().child("replay-" + formatTimestamp(clip.getCreatedAt()) + ".prp");
        try {
            ReplayFile.write(f.file(), clip);
        } catch (IOException e) {
            Gdx.app.error("Replay", "could not save " + f.name(), e);
            return;
        }
        int secs = (int) Math.round(clip.getDuration() / 1000.0);
        Gdx.app.log("Replay", "recording saved " + f.name() + ": " + clip.getPacketCount()
                + " packets, " + secs + " s, " + (f.length() / 1024) + " KB");
        if (AppController.getDialogs() != null) {
            String msg = String.format(LocalizedText.REPLAY_REC_SAVED.localizedText(), secs, f.name());
            AppController.getDialogs().showToast(
                    reason != null ? reason + ". " + msg : msg);
        }
        pruneOldReplays();
    }

    private static void pruneOldReplays() {
        // Files come newest first, and kept files are neither counted nor deleted. With a cap of 3
        // and 5 unkept files, the 2 oldest are deleted. The cap never drops below 1.
        int cap = Math.max(1, AppController.getSettings().getReplayKeepCount());
        Iterator iterator = listSavedReplays().iterator();
        int kept = 0;
        while (iterator.hasNext()) {
            a_2 f = (a_2) iterator.next();
            if (isKept(f)) continue;
            if (++kept > cap) {
                Gdx.app.log("Replay", "rotating out " + f.name());
                f.delete();
            }
        }
    }

    static void markReplayThread() { replayThread = Thread.currentThread(); }
    static void clearReplayThread() { replayThread = null; }
    public static boolean isReplayThread() { return replayThread == Thread.currentThread(); }

    static ReplayPlayer getPlayback() {
        return playback;
    }

    public static void adjustSpeed(float delta) {
        ReplayPlayer pb = playback;
        if (!pb.isLoaded()) return;
        pb.setSpeed(pb.getSpeed() + delta);
        Gdx.app.log("Replay", "speed " + pb.getSpeed() + "x");
    }

    public static void togglePause() {
        ReplayPlayer pb = playback;
        if (!pb.isLoaded()) return;
        pb.setPaused(!pb.isPaused());
        Gdx.app.log("Replay", pb.isPaused() ? "paused" : "resumed");
    }

    public static boolean isPaused() { return playback.isPaused(); }

    public static float getSpeed()           { return playback.getSpeed(); }
    /**
     * Playback time past the seek time, never negative.
     */
    public static float getBufferedTime() { ReplayPlayer pb = playback; return Math.max(0.0f, pb.getElapsed() - pb.getSeekTime()); }
    public static long  getRemainingTime() { ReplayPlayer pb = playback; return Math.max(0L, pb.getDuration() - pb.getSeekTime()); }
    public static int   getPacketCount()       { return playback.getPid(); }

    public static int getTickIndex() {
        return tickIndex;
    }

    /** The player id the playback follows, or 0 when nothing is loaded. */
    public static int getFollowedPid() {
        ReplayPlayer pb = playback;
        if (pb.isLoaded()) return pb.getFollowPid();
        return 0;
    }

    /** The recorded player's id (the default follow), or 0. */
    public static int getClipLength() {
        return getFollowedPid();
    }

    /** Follow the player chosen in the follow menu. */
    public static void seekTo(int pid) {
        followPlayer(pid);
    }

    /** Follow the given player id in the playback; 0 or the followed id goes back to the default follow. */
    public static void followPlayer(int pid) {
        ReplayPlayer pb = playback;
        if (!pb.isLoaded()) return;
        int followed = pb.getFollowPid();
        // Passing 0 or the already followed id returns to the default follow.
        if (followed > 0 && (pid == 0 || pid == followed)) {
            pb.setFollow(followed, true);
        } else {
            pb.followPid(pid);
        }
        GameScreen screen = AppController.getVpn() == null ? null : AppController.getVpn().getSession();
        // Only an explicit player choice turns auto follow off.
        if (screen != null && pid > 0) {
            screen.setAutoFollow(false);
        }
    }


    public static boolean hasPlayableClip() { return playback.isLoaded() && playback.getPid() > 0; }

    /** The offscreen GL world that is drawn, or null when nothing is loaded. */
    public static WorldRenderer getPlaybackWorld() {
        ReplayPlayer pb = playback;
        return pb.isLoaded() ? pb.getWorld() : null;
    }


    public static byte getPlaybackOpcode() {
        return playback.getProtocol();
    }

    public static String getPlaybackName() {
        return playback.getPidLabel();
    }

    public static String getPlaybackLabel() {
        return playback.describeClip();
    }

    public static ReplayServerInfo getCurrentServer() {
        return null;
    }

    /** Keep the latest map (98), server params (200) and world border (64) packets. */
    private static void recordServerParams(byte[] frame, int off, int len) {
        // The opcode is read unsigned so 200 matches; a signed byte would read it as negative.
        switch (frame[off] & 0xFF) {
            // A new map packet simply replaces the old one; only params and border changes cut the
            // ring.
            case 98 -> mapPacket = copyRange(frame, off, len);
            case 200 ->
                    serverParamsPacket = mergeParams(serverParamsPacket,
                            copyRange(frame, off, len), "server params", true);
            case 64 ->
                    worldBorderPacket = mergeParams(worldBorderPacket,
                            copyRange(frame, off, len), "world border", false);
        }
    }

    private static byte[] copyRange(byte[] bytes, int offset, int length) {
        byte[] out = new byte[length];
        System.arraycopy(bytes, offset, out, 0, length);
        return out;
    }

    /**
     * Compare a newly seen world-params packet against the one recorded for
     * this world. When they differ, the world changed: cut the ring there so a
     * clip never mixes two worlds. A server params change also stops a
     * recording in progress.
     */
    private static byte[] mergeParams(byte[] current, byte[] next, String what, boolean notifyLobby) {
        // The first packet of a kind (current is null) and a repeat of identical bytes never cut
        // the ring.
        if (current != null && !java.util.Arrays.equals(current, next)) {
            PacketRingBuffer r = ring;
            if (r != null) {
                // This runs after capturePacket already added the changed packet, so the clear
                // drops that packet from the ring as well. It still reaches clips through its
                // field and collectWorldPackets.
                r.clear();
                Gdx.app.log("Replay", "ring cut: " + what
                        + " changed, everything before it belongs to another world");
            }
            if (recording != null && notifyLobby) {
                // The recording holds the previous world, so stop it.
                Gdx.app.postRunnable(new Runnable() {
                    @Override public void run() {
                        stopRecording(LocalizedText.REPLAY_REC_WORLD_CHANGED.localizedText());
                    }
                });
            }
        }
        return next;
    }

    /**
     * Capture one datagram from the network thread.
     */
    public static void capturePacket(ByteBuffer packet) {
        if (!isEnabled() || !AppController.getSettings().isReplayEnabled()) return;
        // array() is used below, so buffers without a backing array are skipped.
        if (packet == null || !packet.hasArray() || !packet.hasRemaining()) return;

        long now = System.currentTimeMillis();
        // The payload starts at arrayOffset plus position, not at index 0 of the backing array.
        int offset = packet.arrayOffset() + packet.position();
        int length = packet.remaining();
        // These opcodes are never kept.
        int opcode = packet.array()[offset] & 0xFF;
        if (opcode == 121 || opcode == 43
                || opcode == 47 || opcode == 45 || opcode == 46) return;

        PacketRingBuffer r = getRing();
        r.add(packet.array(), offset, length, now);
        recordServerParams(packet.array(), offset, length);

        ClipBuilder rec = recording;
        // The recording gets its own copy of the bytes. A false return means the recording is
        // full, and the stop is posted to the application thread.
        if (rec != null && !rec.add(copyRange(packet.array(), offset, length), now)) {
            Gdx.app.postRunnable(new Runnable() {
                @Override public void run() {
                    stopRecording(LocalizedText.REPLAY_REC_LIMIT.localizedText());
                }
            });
        }

        logBoundaryOpcode(packet.array()[offset], now);

        // Ring stats are logged at most every 10 s.
        if (now - lastCaptureMillis >= 10_000) {
            lastCaptureMillis = now;
            logRingStats(false);
        }
    }

    /** Log opcodes that may mark a world boundary, with the time they arrived. */
    private static void logBoundaryOpcode(byte opcode, long now) {
        int op = opcode & 0xFF;
        switch (op) {
            case 20:
            case 64:
            case 95:
            case 98:
            case 106:
            case 200:
            case 101:
            case 102:
                Gdx.app.log("ReplayBoundary", "opcode " + op + " at " + now);
                break;
        }
    }

    /**
     * Print the ring's state: how full, how long it spans, and where the bytes
     * go. With detail, a line per opcode.
     */
    public static void logRingStats(boolean detail) {
        PacketRingBuffer r = ring;
        if (r == null) {
            Gdx.app.log("Replay", "nothing recorded yet");
            return;
        }
        long span = r.getAge(System.currentTimeMillis());
        Gdx.app.log("Replay", "ring " + span / 1000f + " s"
                + ", " + r.getBytesHeld() / 1024 + " KB of " + r.getCapacity() / 1024 / 1024
                + " MB, " + r.getCount() + " packets"
                + "; peak " + r.getPeakBytes() / 1024f + " KB/s, " + r.getPeakPackets()
                + " pkt/s; total " + (r.getTotalBytes() / 1024) + " KB in " + r.getTotalPackets() + " packets");
        if (!detail) return;

        long[] bytes = r.getBytesByType();
        long[] packets = r.getCountByType();
        for (int i = 0; i < bytes.length; i++) {
            if (packets[i] == 0) continue;
            Gdx.app.log("Replay", "  opcode " + i + ": " + packets[i]
                    + " packets, " + bytes[i] / 1024 + " KB"
                    + (PacketFlags.isFlagged((byte) i) ? "" : " (swallowed on playback)"));
        }
    }


    /** Hands the values to the player; true if it took them. */
    public static boolean checkPlaybackChunk(int moveScore, int tick, String tickRate) {
        ReplayPlayer pb = playback;
        return pb.tryStash(moveScore, tick, tickRate);
    }

    /** Cut a death clip from the ring the moment the player dies. */
    public static void keepDeathClip() {
        // Only the first death of a life cuts a clip. clearDeathClips resets deathClip, which
        // allows the next cut.
        if (!isEnabled() || deathClip != null || playback.isLoaded()) return;
        // deathTime is set 1 s before this call, so sinceDeath, and with it the server request,
        // reaches 1 s further back. A value above 0 is also how playDeathClip knows a death was
        // seen.
        deathTime = System.currentTimeMillis() - 1000;
        deathClip = buildClip(getRing().getMaxAge());
        if (deathClip != null)
            Gdx.app.log("Replay", "death clip kept: " + deathClip.getPacketCount() + " packets, "
                    + (deathClip.getDuration() / 1000f) + " s");
    }

    /**
     * Record the reported player id; a gap of over 3 s since the last call
     * counts as a respawn.
     */
    public static void updateTick(int off) {
        // Ids of 0 or less are ignored and the last positive id is kept.
        if (off > 0) tickIndex = off;
        long now = System.currentTimeMillis();
        // lastTickTime starts at 0, so the very first call counts as a respawn.
        if (now - lastTickTime > 3000) lastRespawnTime = now;
        lastTickTime = now;
    }

    /**
     * Play the death: from the server's clip when it can cover it, else from
     * the local ring.
     */
    public static void playDeathClip(final Runnable onPlay, final Runnable onEnd, final Runnable fallback) {
        if (!isEnabled() || playback.isLoaded()) { fallback.run(); return; }

        // A server clip already in hand plays again.
        if (serverDeathClip != null) {
            Gdx.app.log("Replay", "playing the death clip already in hand");
            startServerPlayback(serverDeathClip, serverDeathOffset, onPlay, onEnd, fallback);
            return;
        }

        // Time since the player last respawned: anything before that belongs
        // to a life that was already over when this one started.
        long sinceDeath = System.currentTimeMillis() - deathTime;
        long lifeTime = Long.MAX_VALUE;
        // lifeTime is bounded only when a respawn was seen before this death.
        if (lastRespawnTime > 0 && lastRespawnTime < deathTime) lifeTime = deathTime - lastRespawnTime;

        // Reach back over the time since death plus up to 30 s of the last life
        // with a 2 s margin, rounded up to whole seconds.
        long deathReach = sinceDeath + Math.min(30000L - 2000L, lifeTime) + 2000L;
        int secs = (int) ((deathReach + 999) / 1000);

        // The server only keeps the last 60 s.
        boolean insideRetention = deathTime > 0 && secs <= 60;
        // When the request cannot be sent, the local ring plays instead.
        if (insideRetention && ReplayReceiver.requestLastSeconds(secs, new ReplayReceiver.ReplayListener() {
            @Override public void onClip(a_2 file, ReplayClip clip) {
                // The user can respawn before the file arrives: a stale clip
                // playing after a fresh death is worse than none.
                if (playback.isLoaded() || PlayerShip.getSampleCount() > 0) {
                    Gdx.app.log("Replay", "server clip arrived after the respawn, dropped");
                    return;
                }
                serverDeathClip = clip;
                // Skip all but the requested span at the clip's end.
                final long windowMs = clip.getDuration() - deathReach;
                serverDeathOffset = windowMs;
                startServerPlayback(clip, windowMs, onPlay, onEnd, fallback);
            }
            @Override public void onError(int code) { playFallbackClip(onPlay, onEnd, fallback); }
            @Override public void onFailure(String msg) { playFallbackClip(onPlay, onEnd, fallback); }
        })) {
            if (AppController.getDialogs() != null) AppController.getDialogs().showReplayPending();
            return;
        }
        if (!insideRetention && deathTime > 0)
            Gdx.app.log("Replay", "death " + secs + " s back is past the server's 60 s, playing the local clip");
        playFallbackClip(onPlay, onEnd, fallback);
    }

    /** Fallback for when playDeathClip() could not get a death clip. */
    public static boolean playRingClip(final Runnable onEnd) {
        if (!isEnabled() || playback.isLoaded()) return false;
        ReplayClip clip = deathClip;
        // Without a kept death clip, the last 10 s of the ring are used.
        if (clip == null) clip = buildClip(10_000);
        else if (clip.getCanvasSize() == 0) { // capture the canvas late
            WorldRenderer world2 = AppController.getVpn() == null ? null : AppController.getVpn().getWorld();
            if (world2 != null) captureCanvas(world2, clip);
        }
        if (clip == null) {
            Gdx.app.log("Replay", "ring is empty");
            return false;
        }
        ReplayPlayer pb = playback;
        pb.setLooping(false);
        pb.setOnFinished(onEnd);
        return pb.start(clip);
    }

    /** Run onPlay, then play the local ring; run fallback if that fails. */
    private static void playFallbackClip(Runnable onPlay, Runnable onEnd, Runnable fallback) {
        onPlay.run();
        if (!playRingClip(onEnd)) fallback.run();
    }

    /**
     * Shared tail of the server-clip paths: install the clip with its exit
     * routed back to the client, or fall back to the local ring if it does
     * not start.
     */
    private static void startServerPlayback(ReplayClip clip, long startFrom, Runnable onPlay, Runnable onEnd, Runnable fallback) {
        serverClip = clip;
        onPlay.run();
        // Server clips play once and hand back when they end.
        ReplayPlayer pb = playback;
        pb.setLooping(false);
        pb.setOnFinished(onEnd);
        // Follow our own player id.
        pb.setFollow(tickIndex, true);
        if (!pb.start(clip)) {
            playFallbackClip(onPlay, onEnd, fallback);
            return;
        }
        // Start the camera on our own last live position.
        if (hasSavedPosition) pb.setPidPosition(savedX, savedY);
        // Offsets of 500 ms or less are not worth a seek; the clip plays from its start.
        if (startFrom > 500) {
            pb.seek(startFrom);
            // The seek time is also the floor for seekBy and the zero point of getBufferedTime, so
            // the skipped part cannot be reached or counted.
            pb.setSeekTime(startFrom);
            Gdx.app.log("Replay", "server clip is " + (clip.getDuration() / 1000) + " s, skipping the first "
                    + (startFrom / 1000) + " s before our spawn");
        }
    }

    /** True while a server clip is playing. */
    public static boolean hasServerClip() { return serverClip != null && playback.isLoaded(); }

    /** Save the server clip being played to disk and tell the player. */
    public static void saveServerClip() {
        ReplayClip clip = serverClip;
        if (clip == null) return;
        a_2 file = saveClip(clip, "-server");
        if (file == null) return;
        // serverClip is cleared only after a successful write, so a failed save can be tried
        // again.
        serverClip = null;
        int secs = Math.round(clip.getDuration() / 1000f);
        if (AppController.getDialogs() != null) {
            AppController.getDialogs().showToast(String.format(LocalizedText.REPLAY_SAVED.localizedText(), secs, file.name()));
        }
    }

    static a_2 saveClip(ReplayClip clip, String tag) {
        a_2 file = getReplayDirectory().child("replay-" + formatTimestamp(clip.getCreatedAt()) + tag + ".prp");
        try {
            ReplayFile.write(file.file(), clip);
        } catch (IOException ex) {
            Gdx.app.error("Replay", "could not write " + file.name(), ex);
            return null;
        }
        Gdx.app.log("Replay", "saved " + file.name() + ": " + clip.getPacketCount() + " packets, "
                + (clip.getDuration() / 1000f) + " s, " + (file.length() / 1024) + " KB");
        pruneOldReplays();
        return file;
    }

    /** Read a saved clip, or null if it cannot be read. */
    public static ReplayClip readClip(a_2 file) {
        try {
            ReplayClip clip = ReplayFile.read(file.file());
            Gdx.app.log("Replay", "opened " + file.name() + ", recorded by build " + clip.getBuild()
                    + " on " + clip.getRecordedOn());
            return clip;
        } catch (IOException ex) {
            Gdx.app.error("Replay", "cannot open " + file.name() + ": " + ex.getMessage());
            return null;
        }
    }

    /** Open a saved clip, from disk. */
    public static boolean openReplay(a_2 file) {
        if (!isEnabled() || file == null) return false;
        ReplayPlayer pb = playback;
        // Any current playback stops, even when the new file then turns out unreadable.
        if (pb.isLoaded()) pb.stop();
        ReplayClip clip = readClip(file);
        if (clip == null) return false;
        // With no match on screen there is nothing to play clips over: open the
        // full-game replay instead of playing locally.
        if (AppController.getVpn().getSession() == null) {
            AppController.getVpn().joinServer(clip);
            return true;
        }
        return pb.start(clip);
    }

    /** Store a server clip's raw bytes in the replay folder. */
    static a_2 storeServerClip(byte[] raw, String tag) {
        // Server clips are named by arrival time, since the raw bytes are not parsed here.
        a_2 file = getReplayDirectory().child("replay-" + formatTimestamp(System.currentTimeMillis()) + tag + ".prp");
        try {
            // Write failures arrive here as runtime exceptions, not IOException.
            file.writeBytes(raw, false);
        } catch (RuntimeException ex) {
            Gdx.app.error("Replay", "could not write " + file.name(), ex);
            return null;
        }
        Gdx.app.log("Replay", "stored the server's clip as " + file.name() + ", " + (raw.length / 1024) + " KB");
        pruneOldReplays();
        return file;
    }

    public static boolean isLivePlayback() {
        ReplayPlayer pb = playback;
        return pb.isLoaded() && !pb.hasMarker();
    }

    /** The player is alive again: any kept death clip belongs to a life already over. */
    public static void clearDeathClips() {
        if (deathClip != null) {
            deathClip = null;
            Gdx.app.log("Replay", "death clip dropped, the player is playing again");
        }
        if (serverDeathClip != null) {
            serverDeathClip = null;
            serverDeathOffset = 0;
            Gdx.app.log("Replay", "server death clip dropped, the player is playing again");
        }
    }

    /** Store the room's stats, the cleaned player name and the mode label in the clip. */
    private static void stampPlayerName(ReplayClip clip) {
        GameScreen cl = AppController.getVpn() == null
                ? null
                : AppController.getVpn().getSession();
        GameServer room = cl == null ? null : cl.getRoom();
        if (room == null) return;

        String name;
        CharSequence detail = room.getDetailText();
        // A detail text of 0 or 1 characters counts as absent.
        if (detail == null || detail.length() <= 1) {
            name = String.valueOf(room.getNameBuilder());
        } else {
            name = detail.toString();
        }

        name = cleanPlayerName(name);

        String mode = room.getMode() == null ? "" : room.getMode().getLabel();
        clip.setPlayerInfo(room.getStats(), name, mode);
    }

    /**
     * Strip a leading "#n: " and anything from " - " on, e.g.
     * "#3: account - name" becomes "account".
     */
    private static String cleanPlayerName(String name) {
        int prefix = name.indexOf(": ");
        // Only a short prefix is stripped: in "#12345: x" the ": " sits at index 6, so that name
        // is kept whole.
        if (prefix > 0 && prefix < 6 && name.startsWith("#")) {
            name = name.substring(prefix + 2);
        }
        int sep = name.indexOf(" - ");
        if (sep > 0) name = name.substring(0, sep);
        return name.trim();
    }

    public static a_2 saveRingClip() {
        if (!isEnabled()) return null;
        ReplayClip clip = buildClip(getRing().getMaxAge());
        if (clip == null) {
            Gdx.app.log("Replay", "nothing to save, the ring is empty");
            return null;
        }

        a_2 file = getReplayDirectory().child("replay-" + formatTimestamp(clip.getCreatedAt()) + ".prp");
        try {
            ReplayFile.write(file.file(), clip);
        } catch (IOException ex) {
            Gdx.app.error("Replay", "could not save " + file.name(), ex);
            return null;
        }
        lastSavedDuration = clip.getDuration();
        Gdx.app.log("Replay", "saved " + file.name() + ": " + clip.getPacketCount() + " packets, "
                + (clip.getDuration() / 1000f) + " s, " + (file.length() / 1024) + " KB");
        pruneOldReplays();
        return file;
    }

    /** Save the ring and tell the player how many seconds were kept. */
    public static void saveAndNotify() {
        long start = System.currentTimeMillis();
        a_2 file = saveRingClip();
        if (file == null) return;
        // saveRingClip has just set lastSavedDuration for this file.
        int secs = (int) Math.round(lastSavedDuration / 1000.0);
        AppController.getDialogs().showToast(String.format(LocalizedText.REPLAY_SAVED.localizedText(), secs, file.name()));
        Gdx.app.log("Replay", "saved after " + (System.currentTimeMillis() - start) + " ms");
    }

    private static String formatTimestamp(long wallMillis) {
        return new java.text.SimpleDateFormat("yyyyMMdd-HHmmss")
                .format(new java.util.Date(wallMillis));
    }

    /** Open a replay file given on the command line. */
    public static boolean openPendingFile() {
        java.io.File fileToOpen = pendingReplayFile;
        // The pending file is cleared first, so it is tried only once even if opening fails.
        pendingReplayFile = null;
        if (fileToOpen == null || !isEnabled() || !fileToOpen.isFile()) return false;

        ReplayClip fileToOpenContent = readClip(Gdx.files.absolute(fileToOpen.getAbsolutePath()));
        if (fileToOpenContent == null) {
            Gdx.app.error("Replay", "cannot open " + fileToOpen.getName());
            AppController.getDialogs().showError(LocalizedText.REPLAY_UNPLAYABLE.localizedText());
            return false;
        }
        Gdx.app.log("Replay", "opening " + fileToOpen.getName() + " from the command line");
        AppController.getVpn().joinServer(fileToOpenContent);
        return true;
    }

    public static boolean playClip(ReplayClip c) {
        if (!isEnabled() || c == null) return false;
        ReplayPlayer pb = playback;
        // Clips opened here loop, unlike the death paths, which play once.
        pb.setLooping(true);
        return pb.start(c);
    }

    public static void stopPlayback() {
        // An export in progress is cancelled instead.
        if (ReplayExporter.isRecording()) {
            ReplayExporter.cancel();
            return;
        }
        ReplayManager2.stop();
        ReplayPlayer pb = playback;
        if (pb.isLoaded()) pb.stop();
        serverClip = null;
    }

    public static void stop() {
        stopPlayback();
    }

    /** Watch a session the server kept ({@link ReplayManager2}). */
    public static void start(long sessionId, Runnable onStart, Runnable onFinish, Runnable onFail) {
        ReplayManager2.start(sessionId, onStart, onFinish, onFail);
    }

    public static float[] getSpeedSamples() { return playback.sampleAt(); }

    public static float[] getPlaybackLevels() {
        return playback.getFollowPose();
    }

    /** Called every frame: samples the live match and advances playback. */
    public static float updateTimeScale(float rawDtClient) {
        if (!isEnabled()) return rawDtClient;

        // Sampling runs only with the replay setting on; the timeouts and server session updates
        // below run regardless.
        if (AppController.getSettings().isReplayEnabled()) {
            long client2 = System.currentTimeMillis();
            captureSnapshot(client2);
            sampleState(client2);
        }

        ReplayReceiver.checkTimeout(System.currentTimeMillis());
        SessionList.checkTimeout(System.currentTimeMillis());

        ReplayManager2.update(System.currentTimeMillis());

        ReplayPlayer pb = playback;
        // Remember our own position while the match is live.
        if (!pb.isLoaded() && PlayerShip.getSampleCount() > 0) {
            savedX = PlayerShip.getCenter().e;
            savedY = PlayerShip.getCenter().f;
            hasSavedPosition = true;
        }
        // During an export, playback advances by the exporter's frame time instead of the real
        // frame delta.
        return pb.advance(ReplayExporter.isRecording() ? ReplayExporter.frameTime() : rawDtClient);
    }

}

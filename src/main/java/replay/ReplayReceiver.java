package replay;

import app.core.AppController;
import app.login.GamePacketHandler;
import com.badlogic.gdx.Gdx;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import m1.a_2;

/*
Receives replay data the server sends in chunks, inflates it and hands it to a listener.

Three requests share one transfer machine:
  - requestLastSeconds()   packet 43, the last seconds of play
  - requestSessionPiece()  packet 46, one piece of the session at an offset
  - requestWholeSession()  packet 46, the whole session stored as one file

A 46 whose piece offset does not match the pending piece request is ignored.
The compressed data may reach 64 MB. Only one transfer at a time.
*/
public abstract class ReplayReceiver {
    /**
     * Timeout after 20 s without a chunk.
     */
    private static final long TIMEOUT_MS = 20_000L;

    /**
     * A whole-session request may wait up to 2 minutes for its first chunk.
     */
    private static final long SESSION_TIMEOUT_MS = 120_000L;

    /**
     * onSaved calls onClip and onFail calls onFailure by default, so an implementation overrides
     * whichever of each pair it prefers. Only onError must be written.
     */
    public interface ReplayListener {
        /**
         * Called with the received clip. {@code file} is the stored copy and is null
         * when the data was read straight into a clip.
         */
        default void onSaved(a_2 file, ReplayClip clip) {
            onClip(file, clip);
        }

        default void onClip(a_2 file, ReplayClip clip) {
        }

        /**
         * The server refused the request with the given code.
         */
        void onError(int code);

        default void onFail(String message) {
            onFailure(message);
        }

        default void onFailure(String message) {
        }
    }

    private static ReplayListener listener;

    private static byte[] data;
    private static int totalSize;
    private static int rawSize;
    private static int received;
    private static int packetType;

    /**
     * The offset asked for, 0 for the whole file and the newest reply. Kept so a stale
     * piece answering an earlier request cannot land under this one.
     */
    private static long pieceOffset;

    /**
     * {@code true} while the reply is stored as a file rather than read straight into
     * a clip. Together with {@link #wholeFile} it asks for a longer timeout.
     */
    private static boolean sessionRequest;

    /**
     * Passed along with the data when the reply is stored as a file.
     */
    private static String requestArgs = "";

    /**
     * A whole-session request: the piece offset of an incoming 46 is not checked.
     */
    private static boolean wholeFile;
    private static long timeoutMs = TIMEOUT_MS;
    private static volatile long lastChunkTime;
    private static volatile boolean active;
    private static final Object lock = new Object();

    private static boolean start(ReplayListener l, int packet, long offset, boolean session, String args, boolean whole) {
        // These checks run before the lock. Any failing one refuses the request without touching
        // the transfer state.
        if (!ReplayManager.isEnabled() || l == null || AppController.getPidManager() == null || !AppController.getPidManager().isConnected() || !GamePacketHandler.isProtocolAtLeast29()) {
            return false;
        }
        synchronized (lock) {
            // Only one transfer runs at a time, so a second start while one runs returns false.
            if (active) return false;
            active = true;
            listener = l;
            totalSize = received = 0;
            data = null;
            rawSize = 0;
            pieceOffset = offset;
            requestArgs = args;
            sessionRequest = session;
            wholeFile = whole;
            // The long timeout applies only when both flags are set, which only
            // requestWholeSession does.
            timeoutMs = session && whole ? SESSION_TIMEOUT_MS : TIMEOUT_MS;
            packetType = packet;
            // Counting starts at the request, so a server that never answers also times out.
            lastChunkTime = System.currentTimeMillis();
            return true;
        }
    }

    /**
     * Interrupts the transfer and clears the state.
     */
    public static void stop() {
        synchronized (lock) {
            reset();
        }
    }

    /**
     * Interrupts the transfer due to a failure and notifies {@link #listener}.
     */
    private static void fail(final String cause) {
        synchronized (lock) {
            if (!active) return;
            // The listener is taken before reset clears it. The callback is posted to the render
            // thread and runs after the lock is released.
            final ReplayListener l = listener;
            reset();
            Gdx.app.error("Replay", "server transfer failed: " + cause);
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    l.onFail(cause);
                }
            });
        }
    }

    /**
     * Transfer progress (0-100%) for the on-screen indicator.
     */
    public static int progressPercent() {
        synchronized (lock) {
            // This is widened to long so that received * 100 cannot overflow. 3 MiB of 12 MiB
            // gives 25.
            return totalSize == 0 ? 0 : (int) ((long) received * 100L / totalSize);
        }
    }

    /**
     * Decompresses the received zlib data into exactly {@code rawSize} bytes.
     */
    private static byte[] inflate(byte[] compressed, int rawSize) throws DataFormatException {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(compressed, 0, compressed.length);
            byte[] out = new byte[rawSize];
            int pos = 0;
            // The loop stops when rawSize bytes are out, the stream ends, or no progress is
            // possible without more input. Bytes the stream holds beyond rawSize are never read.
            while (pos < rawSize && !inflater.finished()) {
                int n = inflater.inflate(out, pos, rawSize - pos);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
                pos += n;
            }
            // Short output is an error rather than a zero-padded array.
            if (pos != rawSize) {
                throw new DataFormatException("inflated " + pos + " of " + rawSize + " bytes");
            }
            return out;
        } finally {
            inflater.end();
        }
    }

    /**
     * Is a transfer in progress. A second request during it is refused.
     */
    public static boolean isActive() {
        return active;
    }

    /**
     * Called when a 43 comes in: [1 unsigned byte type][4 total size][4 chunk offset][4 raw size][chunk bytes]
     */
    public static void onHeader(ByteBuffer bb) {
        // Shorter packets are dropped silently, with no failure reported.
        if (bb.remaining() < 1 + 4 + 4 + 4) return;
        int type = bb.get() & 0xFF;
        int deobfTotalSize = bb.getInt();
        int rawSize = bb.getInt();
        int deobfCrc = bb.getInt();
        // By position, the second int read is the chunk offset and the third is the raw size. That
        // is how handlePacket's parameters receive them.
        handlePacket(43, 0, type, deobfTotalSize, rawSize, deobfCrc, bb);
    }

    /**
     * Called when a 46 comes in: [1 type][4 total size][4 chunk offset][4 raw size][8 piece offset][chunk bytes]
     */
    public static void onChunk(ByteBuffer bb) {
        if (bb.remaining() < 1 + 4 + 4 + 4 + 8) return;
        int type = bb.get() & 0xFF;
        int deobfTotalSize = bb.getInt();
        int rawSize = bb.getInt();
        int deobfCrc = bb.getInt();
        // The piece offset follows the three ints and comes before the chunk bytes.
        long offset = bb.getLong();
        handlePacket(46, offset, type, deobfTotalSize, rawSize, deobfCrc, bb);
    }

    /**
     * Applies a refusal or a chunk to the pending transfer. {@code deobfCrc} is the
     * chunk's offset inside the compressed data; type 2 is a refusal, type 1 the last chunk.
     */
    private static void handlePacket(final int incomingCode, long incomingOffset, int type, int deobfTotalSize, int deobfCrc, int rawSize, ByteBuffer bb) {
        int chunkLen = bb.remaining();
        synchronized (lock) {
            // A reply of the other packet type is ignored, not failed.
            if (!active || incomingCode != packetType) return;
            // A piece for another offset is a stale answer to an earlier request. It is dropped
            // without touching the state.
            if (incomingCode == 46 && !wholeFile && incomingOffset != pieceOffset) {
                return;
            }
            if (type == 2) {
                // A refusal carries its code in the total-size field.
                final int reason = deobfTotalSize;
                final ReplayListener l = listener;
                reset();
                Gdx.app.log("Replay", "server refused packet " + incomingCode + ", code " + reason);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        l.onError(reason);
                    }
                });
                return;
            }
            if (data == null) {
                // The first accepted chunk fixes the sizes, at most 64 MiB compressed and 256 MiB
                // inflated. Each chunk carries its own offset, so chunks may arrive in any order.
                if (deobfTotalSize <= 0 || deobfTotalSize > (64 << 20) || rawSize <= 0 || rawSize > (256 << 20)) {
                    failTransfer("bad header: total " + deobfTotalSize + ", raw " + rawSize);
                    return;
                }
                data = new byte[deobfTotalSize];
                totalSize = deobfTotalSize;
                ReplayReceiver.rawSize = rawSize;
            }
            // Every later chunk must repeat the same sizes and fit inside the buffer.
            if (deobfTotalSize != totalSize || rawSize != ReplayReceiver.rawSize || deobfCrc < 0 || chunkLen < 0 || deobfCrc + chunkLen > totalSize) {
                failTransfer("chunk out of bounds: offset " + deobfCrc + " length " + chunkLen + " of " + totalSize);
                return;
            }
            bb.get(data, deobfCrc, chunkLen);
            // This counts bytes delivered, and the last chunk is accepted only when the count
            // equals totalSize exactly.
            received += chunkLen;
            lastChunkTime = System.currentTimeMillis();
            // Type 1 marks the last chunk. Any other type waits for more.
            if (type != 1) return;
            if (received != totalSize) {
                failTransfer("last chunk but " + received + " of " + totalSize + " bytes arrived");
                return;
            }
            final byte[] compressed;
            try {
                compressed = inflate(data, ReplayReceiver.rawSize);
            } catch (DataFormatException e) {
                failTransfer("inflate: " + e.getMessage());
                return;
            }
            // State is copied into finals before reset clears it for the next request.
            final ReplayListener l = listener;
            final boolean session = sessionRequest;
            final String args = requestArgs;
            final int code = incomingCode;
            // A whole-session request reports the offset the server sent. Other requests report
            // the one they asked for.
            final long piece = wholeFile ? incomingOffset : pieceOffset;
            Gdx.app.log("Replay", "packet " + code + " complete: " + totalSize / 1024 + " KB compressed, " + compressed.length / 1024 + " KB inflated");
            reset();
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (session) {
                        // Stored as a file first, then read back as a clip.
                        a_2 file = ReplayManager.storeServerClip(compressed, args);
                        ReplayClip clip = file != null ? ReplayManager.readClip(file) : null;
                        if (clip == null) {
                            l.onFail("the file the server sent does not read back");
                        } else {
                            l.onSaved(file, clip);
                        }
                        return;
                    }
                    try {
                        // An IOException from parsing becomes onFail. Other exceptions thrown on
                        // the render thread are not caught here.
                        l.onSaved(null, ReplayFile.read(new ByteArrayInputStream(compressed), "session piece " + piece));
                    } catch (IOException e) {
                        // A piece that does not parse is reported to the listener, not thrown.
                        Gdx.app.error("Replay", "session piece " + piece + " does not read back: " + e.getMessage());
                        l.onFail(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Interrupts the transfer in failure.
     */
    private static void failTransfer(String message) {
        // This is reached with the lock already held, from handlePacket.
        if (!active) return;
        ReplayListener l = listener;
        reset();
        Gdx.app.error("Replay", "server transfer failed: " + message);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                l.onFail(message);
            }
        });
    }

    /**
     * Asks the server for the last {@code seconds} of play.
     */
    public static boolean requestLastSeconds(int seconds, ReplayListener l) {
        // The request is refused while a replay is playing locally.
        if (ReplayManager.isReplayActive()) return false;
        if (!start(l, 43, 0, false, "-server", false)) {
            return false;
        }
        GamePacketHandler.sendCommand42(seconds);
        Gdx.app.log("Replay", "asked the server for the last " + seconds + " s");
        return true;
    }

    /**
     * One piece of the session, asked for by its offset.
     */
    public static boolean requestSessionPiece(long worldTime, long offset, ReplayListener l) {
        if (!start(l, 46, offset, false, "", false)) {
            return false;
        }
        GamePacketHandler.sendCommand44Pair(worldTime, offset);
        Gdx.app.log("Replay", "asked the server for the session piece at " + offset);
        return true;
    }

    /**
     * The whole session as one file.
     */
    public static boolean requestWholeSession(long worldTime, ReplayListener l) {
        if (!start(l, 46, 0, true, "-session", true)) {
            return false;
        }
        GamePacketHandler.sendCommand44Long(worldTime);
        Gdx.app.log("Replay", "asked the server for the whole session as one file");
        return true;
    }

    private static void reset() {
        active = false;
        listener = null;
        data = null;
        totalSize = received = rawSize = 0;
        packetType = 0;
        pieceOffset = 0;
        sessionRequest = false;
        requestArgs = "";
        wholeFile = false;
    }

    /**
     * Timeout and loss of the connection interrupt the transfer so the UI never hangs.
     */
    static void checkTimeout(long now) {
        // This is a quick exit outside the lock, since active is volatile.
        if (!active) return;
        long timeout;
        synchronized (lock) {
            // The long wait covers only the first chunk. Once data flows, every gap is held to 20
            // s.
            timeout = received == 0 ? timeoutMs : TIMEOUT_MS;
        }
        if (now - lastChunkTime > timeout) {
            fail("no chunk for " + timeout / 1000 + " s");
        } else if (AppController.getPidManager() == null || !AppController.getPidManager().isConnected()) {
            // The connection is checked only when no timeout fired on this call.
            fail("connection lost");
        }
    }
}

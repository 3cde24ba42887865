/*
 * Plays back a server-kept game session as a row of timed pieces, fetching each piece on demand
 * and moving the shared player from one piece to the next. start either copies the piece list from
 * an in-memory cache or asks the server for an index, which onSessionData parses and
 * onSessionIndex turns into the pieces list before seeking to the start. update, called with the
 * current time, drives everything that waits: the index timeout, the end of the session,
 * prefetching the next piece, and sending at most one piece or whole-session request at a time,
 * spaced by retry and cooldown times. A seek lands on a loaded piece at once or records a target
 * that onPieceReceived or onPieceError resumes later. requestGlue saves the whole session to a
 * file, first asking the server and otherwise gluing the loaded pieces here. All state is static,
 * so one session runs at a time, and stop or fail caches the pieces and resets the per-session
 * fields.
 */
package replay;

import app.core.AppController;
import app.core.ScreenManager2;
import app.core.ThreadUtil;
import app.game.GameServer;
import app.lobby.GameScreen;
import app.locale.LocalizedText;
import app.login.GamePacketHandler;
import m1.a_2;
import java.nio.ByteBuffer;
import com.badlogic.gdx.Gdx;
import z1.c_2;

/**
 * Watches old game sessions that the server kept.
 *
 * <p>
 * A session is split into pieces. Every piece is an ordinary recording that is
 * fetched through {@link ReplayReceiver} and played by {@link ReplayPlayer}.
 * Sessions that were watched before are kept in memory within a fixed budget.
 */
public abstract class ReplayManager2 {
    // 96 MB of piece data over all cached sessions.
    private static final long MEMORY_CACHE_BUDGET = 96L << 20;
    /**
     * Milliseconds before a request is sent again after the receiver refused it or answered with
     * error 3.
     */
    private static final long RETRY_DELAY = 1000;
    // Minimum gap after the last answer before the server is asked again.
    private static final long REQUEST_COOLDOWN = 2100;
    /**
     * Milliseconds update waits for the session index, counted from requestTime, before the
     * session fails.
     */
    private static final long REQUEST_TIMEOUT = 10000;

    /**
     * Pieces kept from an earlier visit to a session, matched by user id, spawn time and pid. size
     * is the summed byteSize of the loaded piece data, and lastUsed picks which other entry is
     * dropped first when the budget is exceeded.
     */
    private static final class CachedSession {
        final String userId;
        final long sessionIdValue;
        final int pidValue;
        final c_2<SessionPiece> pieces = new c_2<>();
        long sessionEndTime;
        long size;
        long lastUsed;

        CachedSession(String userId, long sessionIdValue, int pidValue) {
            this.userId = userId;
            this.sessionIdValue = sessionIdValue;
            this.pidValue = pidValue;
        }
    }

    /**
     * One timed slice of the session from the index. time is its start and offset is added to
     * reach its end. data stays null until the piece arrives, and unavailable marks a piece the
     * server reported gone, so seeks and gluing pass over it.
     */
    static final class SessionPiece {
        final long time;
        int offset;
        boolean keyframe;
        ReplayClip data;
        boolean unavailable;

        SessionPiece(long time) {
            this.time = time;
        }

        /**
         * getDuration uses this end when the index gives no end time.
         */
        long getEndTime() {
            return time + offset;
        }
    }

    /**
     * Pieces of the open session in the order the server sent them. indexAtTime and advance take
     * that order to be by rising start time.
     */
    private static final c_2<SessionPiece> pieces = new c_2<>();
    /**
     * Index of the piece loaded in the player, or -1 before playback starts.
     */
    private static int currentIndex = -1;
    private static long spawnTime;
    private static long endTime;
    private static int pid;
    /**
     * Volatile because onSessionData reads it on whatever thread calls it.
     */
    private static volatile boolean active;
    private static boolean loading;
    private static boolean playing;
    /**
     * True only while stop runs, so saveAndReset does nothing in that window.
     */
    private static boolean busy;
    /**
     * Start time of a piece waiting to be requested, or Long.MIN_VALUE when none waits.
     */
    private static long pendingSeek = Long.MIN_VALUE;
    /**
     * Start time of the piece whose request is in flight, or Long.MIN_VALUE.
     */
    private static long requestedPiece = Long.MIN_VALUE;
    /**
     * Earliest time update may send the next request. Errors 3 and 4 and a refused request push it
     * forward.
     */
    private static long retryAt;
    /**
     * Time of the last answer to a piece or whole-session request. The next request waits
     * REQUEST_COOLDOWN after it.
     */
    private static long lastRequestTime;
    /**
     * Session time a deferred seek should reach once its piece arrives, or -1. forceSeek carries
     * that seek's animate flag.
     */
    private static long seekTarget = -1;
    private static boolean forceSeek;
    /**
     * True between asking for the index and receiving it. requestTime marks when the wait began,
     * and after a busy answer it can lie in the future.
     */
    private static boolean waitingIndex;
    private static long requestTime;
    private static Runnable onStart;
    private static Runnable onFinish;
    private static Runnable onFail;
    private static long sessionId;
    private static boolean gluing;
    // 0 idle, 1 the server is asked to glue, 2 gluing here from the pieces.
    private static int state;
    /**
     * True while an accepted whole-session request is unanswered. getStatus shows a percentage
     * only then.
     */
    private static boolean glueRequested;
    private static final c_2<CachedSession> sessionCache = new c_2<>();
    /**
     * Set by checkGlueComplete during local gluing for getStatus. Unavailable pieces are left out
     * of both counts.
     */
    private static int totalPieces;
    private static int loadedPieces;
    // When a piece has played out, the player asks here whether the next one takes over.
    private static final ReplayPlayer.Gate playbackListener = new ReplayPlayer.Gate() {
        @Override
        public boolean tryNext() {
            return advance();
        }
    };

    /**
     * Seeks without animation. The clamped seeks, the start seek and the resume after a gone piece
     * all use it.
     */
    private static void seekTo(long time) {
        seekToTime(time, false);
    }

    /**
     * A request counts as pending while a piece is in flight here or while the receiver is active
     * with any download, including a whole-session one.
     */
    private static boolean hasPendingRequest() {
        return requestedPiece != Long.MIN_VALUE || ReplayReceiver.isActive();
    }

    /**
     * onFinish is read before stop because reset clears it. The callback runs after all state is
     * cleared.
     */
    private static void finish() {
        Runnable finishCallback = onFinish;
        stop();
        if (finishCallback != null)
            finishCallback.run();
    }

    /**
     * The player calls this through the gate when a piece has played out. True hands over to the
     * next piece with an animated jump, and false lets the player finish.
     */
    private static boolean advance() {
        if (!active || !playing || currentIndex < 0)
            return false;
        if (currentIndex + 1 >= pieces.size)
            return false;
        seekToTime(pieces.get(currentIndex + 1).time, true);
        return true;
    }

    /**
     * animate is dropped once any piece is skipped. With pieces at 0, 30000 and 60000 and the
     * middle one unavailable, a seek to 45000 starts at index 1, moves to index 2 and plays it
     * from 0 ms.
     */
    private static void seekToTime(long targetTime, boolean animate) {
        // Unavailable pieces are skipped. Past the last piece the session ends if it
        // was playing, otherwise it fails.
        int index = indexAtTime(targetTime);
        while (index < pieces.size && pieces.get(index).unavailable) {
            index++;
            if (index < pieces.size)
                targetTime = pieces.get(index).time;
            animate = false;
        }
        if (index >= pieces.size) {
            if (playing)
                finish();
            else
                fail(LocalizedText.REPLAY_SESSION_GONE.localizedText());
            return;
        }
        SessionPiece piece = pieces.get(index);
        // A target before the first piece gives offset 0, since indexAtTime returns index 0 for
        // it.
        long offsetMs = Math.max(0, targetTime - piece.time);
        // The piece is not loaded yet, so the target is remembered and the piece queued.
        // onPieceReceived calls back here with seekTarget, and a playing player is marked busy
        // meanwhile.
        if (piece.data == null) {
            seekTarget = targetTime;
            forceSeek = animate;
            if (playing)
                ReplayManager.getPlayback().setBusy(true);
            setPendingSeek(piece.time);
            return;
        }
        seekTarget = -1;
        ReplayPlayer player = ReplayManager.getPlayback();
        // First piece of the session: the player is set up with the callbacks, gate and pid, and
        // currentIndex is set before start is called.
        if (!playing) {
            onStart.run();
            player.setLooping(false);
            player.setOnFinished(onFinish);
            player.setGate(playbackListener);
            player.followPid(pid);
            currentIndex = index;
            // If start refuses the data, the session fails. playing is still false here, so fail
            // runs onFail.
            if (!player.start(piece.data)) {
                fail(LocalizedText.REPLAY_SESSION_FAILED.localizedText());
                return;
            }
            if (offsetMs > 0)
                player.seek(offsetMs);
            playing = true;
            loading = false;
            Gdx.app.debug("Replay", "session playing from piece " + index + " at " + offsetMs + " ms");
            return;
        }
        // On the same piece the player only seeks within it. On another piece jumpTo swaps the
        // data, animated only for the hand-over that came from advance.
        if (index == currentIndex) {
            player.seek(offsetMs);
        } else {
            currentIndex = index;
            player.jumpTo(piece.data, offsetMs, animate);
        }
        // Clears the busy mark set while the piece was being fetched.
        player.setBusy(false);
    }

    public static boolean isActive() {
        return active;
    }

    public static boolean isLoading() {
        return active && loading;
    }

    public static boolean isGluing() {
        return active && gluing;
    }

    public static boolean isBuffering() {
        return active && playing && ReplayManager.getPlayback().isBusy();
    }

    /**
     * Fraction of the duration that lies before the first piece, measured from getStartTime. It is
     * 0 with no duration, no piece, or a first piece at or before the start. Example: start 1000,
     * first piece at 16000 and duration 60000 give 15000 / 60000 = 0.25.
     */
    public static float getProgress() {
        long total = getDuration();
        if (total == 0 || pieces.size == 0)
            return 0f;
        long startTime = pieces.first().time - getStartTime();
        if (startTime <= 0)
            return 0f;
        return Math.min(1f, startTime / (float) total);
    }

    /**
     * Parses the index answer: a status byte; then spawn and end as longs; pid and piece count as
     * unsigned shorts; then per piece a long start, an int offset and a flag byte whose low bit is
     * the keyframe mark. Parsing runs on the calling thread, and the results are handed to
     * Gdx.app.post so the static fields are changed there.
     */
    public static void onSessionData(ByteBuffer payload) {
        if (!active || payload.remaining() < 1)
            return;
        int status = payload.get() & 0xFF;
        if (status != 0) {
            Gdx.app.post(new Runnable() {
                @Override
                public void run() {
                    waitingIndex = false;
                    handleError(status, true);
                }
            });
            return;
        }
        // 20 bytes cover the two longs and two shorts. A short payload is dropped, and the index
        // timeout in update ends the wait.
        if (payload.remaining() < 20)
            return;
        long spawn = payload.getLong();
        long end = payload.getLong();
        int pidValue = payload.getShort() & 0xFFFF;
        int count = payload.getShort() & 0xFFFF;
        // 13 bytes per piece, 8 + 4 + 1. With count 3, at least 39 bytes must remain.
        if (payload.remaining() < count * 13)
            return;
        long[] times = new long[count];
        int[] offsets = new int[count];
        boolean[] keyframes = new boolean[count];
        for (int i = 0; i < count; i++) {
            times[i] = payload.getLong();
            offsets[i] = payload.getInt();
            keyframes[i] = (payload.get() & 1) != 0;
        }
        Gdx.app.post(new Runnable() {
            @Override
            public void run() {
                onSessionIndex(spawn, end, pidValue, times, offsets, keyframes);
            }
        });
    }

    /**
     * Keeps the pieces in the cache and clears the session without stop's player teardown or
     * callbacks. It is skipped while stop is running.
     */
    static void saveAndReset() {
        if (busy || !active)
            return;
        cacheCurrent();
        ReplayReceiver.stop();
        reset();
    }

    /**
     * Fails at once unless replays are enabled, the pid manager is ready and the protocol is at
     * least 29, and fails if this manager, ReplayManager or the receiver is already active. A
     * sessionId2 of 0 skips the cache lookup.
     */
    public static void start(long sessionId2, Runnable startCallback, Runnable finishCallback, Runnable failCallback) {
        if (!ReplayManager.isEnabled() || AppController.getPidManager() == null
                || !AppController.getPidManager().isReady() || !GamePacketHandler.isProtocolAtLeast29()
                || ReplayManager.isReplayActive() || ReplayReceiver.isActive() || active) {
            failCallback.run();
            return;
        }
        // reset runs before active is set, because reset sets active to false.
        reset();
        active = true;
        loading = true;
        sessionId = sessionId2;
        onStart = startCallback;
        onFinish = finishCallback;
        onFail = failCallback;
        // A session kept in memory holds what it needs: no index to ask for.
        CachedSession cached = sessionId2 == 0L ? null : findCachedSessionById(sessionId2);
        // A cache hit needs a known end time and at least one piece. sessionIdValue holds the
        // spawn time the entry was stored under, so the id must equal that spawn time to match.
        if (cached != null && cached.sessionEndTime != 0 && cached.pieces.size > 0) {
            cached.lastUsed = System.currentTimeMillis();
            spawnTime = cached.sessionIdValue;
            endTime = cached.sessionEndTime;
            pid = cached.pidValue;
            pieces.clear();
            pieces.addAll(cached.pieces);
            Gdx.app.debug("Replay",
                    "session " + sessionId2 + " from memory: " + pieces.size + " pieces, no index asked");
            seekToStart();
            return;
        }
        // update fails the session if no index arrives within REQUEST_TIMEOUT of requestTime.
        waitingIndex = true;
        requestTime = System.currentTimeMillis();
        GamePacketHandler.sendCommand44Mode5(sessionId);
        Gdx.app.debug("Replay", "asked the server for the session index");
        if (AppController.getDialogs() != null)
            AppController.getDialogs().refreshSessionIndex();
    }

    public static void startLatest(Runnable startCallback, Runnable finishCallback, Runnable failCallback) {
        start(0, startCallback, finishCallback, failCallback);
    }

    private static long getStartTime() {
        // Returns spawnTime when positive, else the first piece's start, else spawnTime itself
        // when there are no pieces.
        long start = spawnTime > 0 ? spawnTime : (pieces.size == 0 ? spawnTime : pieces.first().time);
        return start;
    }

    /**
     * Linear search by exact start time. Returns null when the index was replaced and the piece is
     * no longer listed.
     */
    private static SessionPiece findPiece(long pieceTime) {
        for (int i = 0; i < pieces.size; i++) {
            if (pieces.get(i).time == pieceTime)
                return pieces.get(i);
        }
        return null;
    }

    private static void onPieceReceived(long pieceTime, ReplayClip data) {
        // Both marks are updated before the active check. lastRequestTime survives reset, so the
        // cooldown also spaces the first request of a following session.
        requestedPiece = Long.MIN_VALUE;
        lastRequestTime = System.currentTimeMillis();
        if (!active)
            return;
        SessionPiece piece = findPiece(pieceTime);
        if (piece == null)
            return;
        piece.data = data;
        piece.unavailable = false;
        // A waiting seek resumes now that its piece is loaded, and checkGlueComplete then queues
        // the next missing piece when gluing here.
        if (seekTarget >= 0)
            seekToTime(seekTarget, forceSeek);
        checkGlueComplete();
    }

    /** The last piece that starts at or before the given time, or the first piece. */
    private static int indexAtTime(long time) {
        // Example: with pieces at 0, 30000 and 60000, a time of 45000 gives 1, 60000 gives 2 and
        // -5 gives 0.
        int index = 0;
        for (int i = 0; i < pieces.size; i++) {
            if (pieces.get(i).time <= time)
                index = i;
        }
        return index;
    }

    /**
     * Error 3 retries after RETRY_DELAY and error 4 after REQUEST_COOLDOWN. Errors 5 and 7 mark
     * the piece unavailable, and any other code fails the session through handleError.
     */
    private static void onPieceError(long pieceTime, int error) {
        requestedPiece = Long.MIN_VALUE;
        lastRequestTime = System.currentTimeMillis();
        if (!active)
            return;
        switch (error) {
            case 3:
                // The piece is queued again, and update sends it once retryAt has passed.
                setPendingSeek(pieceTime);
                retryAt = System.currentTimeMillis() + RETRY_DELAY;
                break;
            case 4:
                // The server is busy: ask for this piece again after the cooldown.
                setPendingSeek(pieceTime);
                retryAt = System.currentTimeMillis() + REQUEST_COOLDOWN;
                break;
            case 5:
            case 7: {
                // This piece is gone; the rest of the session stays watchable.
                SessionPiece piece = findPiece(pieceTime);
                if (piece != null) {
                    piece.unavailable = true;
                    Gdx.app.debug("Replay", "session piece at " + pieceTime + " is not available (" + error
                            + "), skipped");
                }
                // A seek that waited for this piece now goes on past it.
                if (seekTarget >= 0)
                    seekTo(seekTarget);
                checkGlueComplete();
                break;
            }
            default:
                handleError(error, false);
                break;
        }
    }

    /**
     * Played time from the start, clamped to 0..duration. Before playing it is 0, because
     * getCurrentTime then returns the start.
     */
    public static long getElapsed() {
        return Math.max(0, Math.min(getDuration(), getCurrentTime() - getStartTime()));
    }

    /**
     * Maps a server status code to a localized message. Codes without their own text show the
     * generic failure text with the number in brackets.
     */
    public static String errorMessage(int error) {
        switch (error) {
            case 1:
                return LocalizedText.REPLAY_SESSION_OFF.localizedText();
            case 2:
                return LocalizedText.REPLAY_SESSION_OLD_CLIENT.localizedText();
            case 4:
                return LocalizedText.REPLAY_SESSION_FAILED.localizedText();
            case 6:
                return LocalizedText.REPLAY_SESSION_NONE.localizedText();
            case 9:
                return LocalizedText.REPLAY_SESSION_DISABLED.localizedText();
            case 10:
                return LocalizedText.REPLAY_SESSION_NO_ACCOUNT.localizedText();
            case 11:
                return LocalizedText.REPLAY_SESSION_TOO_LARGE.localizedText();
            case 12:
                return LocalizedText.REPLAY_SESSIONS_PREMIUM.localizedText();
            case 8:
                return LocalizedText.REPLAY_SESSION_NO_ARCHIVE.localizedText();
            default:
                return LocalizedText.REPLAY_SESSION_FAILED.localizedText() + " (" + error + ")";
        }
    }

    /**
     * fromIndex separates an index answer from a piece answer. Only a busy index answer is
     * retried; every other case fails the session.
     */
    private static void handleError(int error, boolean fromIndex) {
        // A busy answer to the index request: ask for the index again after 2.1 seconds.
        if (error == 4 && fromIndex) {
            waitingIndex = true;
            // requestTime moves to the resend time, so the 10-second index timeout counts from the
            // resend.
            requestTime = System.currentTimeMillis() + 2100;
            ThreadUtil.runDelayed(2100, new Runnable() {
                @Override
                public void run() {
                    // The delayed resend is dropped if the session stopped or the index arrived in
                    // the meantime.
                    if (active && waitingIndex)
                        GamePacketHandler.sendCommand44Mode5(sessionId);
                }
            });
            return;
        }
        fail(errorMessage(error));
    }

    /**
     * Clears the per-session fields. lastRequestTime, requestTime, forceSeek, busy and the session
     * cache keep their values.
     */
    private static void reset() {
        active = false;
        loading = false;
        playing = false;
        currentIndex = -1;
        spawnTime = 0;
        endTime = 0;
        pid = 0;
        pieces.clear();
        pendingSeek = Long.MIN_VALUE;
        requestedPiece = Long.MIN_VALUE;
        retryAt = 0;
        seekTarget = -1;
        waitingIndex = false;
        gluing = false;
        state = 0;
        glueRequested = false;
        loadedPieces = 0;
        totalPieces = 0;
        sessionId = 0;
        onStart = null;
        onFinish = null;
        onFail = null;
    }

    /**
     * Starts saving the whole session in state 1. update then asks the server through
     * requestGlueIfNeeded, and local gluing begins only if that request fails. Ignored while a
     * glue is already running or there is no index.
     */
    public static void requestGlue() {
        if (!active || gluing || pieces.size == 0)
            return;
        gluing = true;
        state = 1;
        glueRequested = false;
    }

    /**
     * During the server request it shows the receiver's percentage once the request is accepted,
     * and an ellipsis before that. Otherwise it shows loaded/total from the last
     * checkGlueComplete, which is 0/0 before local gluing starts.
     */
    public static String getStatus() {
        if (state == 1)
            return glueRequested ? ReplayReceiver.progressPercent() + "%" : "...";
        return loadedPieces + "/" + totalPieces;
    }

    /**
     * Start of the loaded piece plus the player's elapsed time, or the start time when nothing
     * plays.
     */
    private static long getCurrentTime() {
        if (playing && currentIndex >= 0 && currentIndex < pieces.size)
            return pieces.get(currentIndex).time + (long) ReplayManager.getPlayback().getElapsed();
        return getStartTime();
    }

    /**
     * Clamps to start..start + duration. With start 1000 and duration 60000, a target of 70000
     * becomes 61000.
     */
    private static void seekClamped(long targetTime) {
        long duration = getDuration();
        seekTo(Math.max(getStartTime(), Math.min(getStartTime() + duration, targetTime)));
    }

    /**
     * Skips relative to the current position, and a negative value goes back.
     */
    public static void skipBy(float millis) {
        if (!active || !playing)
            return;
        seekClamped(getCurrentTime() + (long) millis);
    }

    public static void seekFraction(float fraction) {
        if (!active || !playing)
            return;
        long duration = getDuration();
        // fraction is clamped to 0..1. A fraction of 0.5 with start 1000 and duration 60000 seeks
        // to 31000.
        seekClamped(getStartTime() + (long) (Math.max(0, Math.min(1, fraction)) * duration));
    }

    /**
     * Room name of the current session, or an empty string when there is no session or room. Cache
     * entries only match under the same value.
     */
    private static String getUserId() {
        ScreenManager2 vpn = AppController.getVpn();
        GameServer room = null;
        GameScreen session = vpn == null ? null : AppController.getVpn().getSession();
        if (session != null)
            room = session.getRoom();
        return room == null ? "" : String.valueOf(room.getNameBuilder());
    }

    /**
     * Playback never starts before spawnTime, so if the first piece begins earlier, playback
     * begins inside it.
     */
    private static void seekToStart() {
        if (pieces.size == 0) {
            fail(LocalizedText.REPLAY_SESSION_NONE.localizedText());
            return;
        }
        seekTo(Math.max(spawnTime, pieces.first().time));
    }

    /**
     * Driven with the current time. The steps run in order and some return early: index timeout,
     * end of session, prefetch, glue request, glue progress, then dispatch of the one queued
     * piece.
     */
    static void update(long now) {
        if (!active)
            return;
        if (waitingIndex && now - requestTime > REQUEST_TIMEOUT) {
            waitingIndex = false;
            fail(LocalizedText.REPLAY_SESSION_FAILED.localizedText());
            return;
        }
        // Ends once the current position reaches the session end, skipped while the player is
        // marked busy.
        if (playing && endTime != 0 && currentIndex >= 0 && !ReplayManager.getPlayback().isBusy()
                && getCurrentTime() >= endTime) {
            Gdx.app.debug("Replay", "session played out at its end");
            finish();
            return;
        }
        // Fetch the next piece early, once less than 25 seconds of the current one are left.
        if (playing && !ReplayManager.getPlayback().isBusy() && currentIndex >= 0
                && currentIndex + 1 < pieces.size && pendingSeek == Long.MIN_VALUE
                && !hasPendingRequest()) {
            SessionPiece nextPiece = pieces.get(currentIndex + 1);
            ReplayClip currentData = pieces.get(currentIndex).data;
            // remaining is the current piece's duration minus elapsed time. For a 60000 ms piece,
            // the next piece is queued once more than 35000 ms have played.
            float remaining = currentData == null ? 0f
                    : currentData.duration() - ReplayManager.getPlayback().getElapsed();
            if (nextPiece.data == null && !nextPiece.unavailable && remaining < 25000f)
                setPendingSeek(nextPiece.time);
        }
        requestGlueIfNeeded(now);
        // Lets local gluing queue its next missing piece when nothing else is queued or in flight.
        if (gluing && pendingSeek == Long.MIN_VALUE && !hasPendingRequest())
            checkGlueComplete();
        // One request at a time: sent only when none is in flight, retryAt has passed and
        // REQUEST_COOLDOWN has elapsed since the last answer.
        if (pendingSeek != Long.MIN_VALUE && !hasPendingRequest() && now >= retryAt
                && now - lastRequestTime >= REQUEST_COOLDOWN) {
            final long pieceTime = pendingSeek;
            // requestedPiece is set before the call, so hasPendingRequest holds the slot while the
            // answer is awaited.
            pendingSeek = Long.MIN_VALUE;
            requestedPiece = pieceTime;
            if (!ReplayReceiver.requestSessionPiece(sessionId, pieceTime,
                    new ReplayReceiver.ReplayListener() {
                @Override
                public void onError(int error) {
                    onPieceError(pieceTime, error);
                }

                @Override
                public void onFail(String reason) {
                    // A transport failure ends the whole session, unlike an error code.
                    requestedPiece = Long.MIN_VALUE;
                    fail(LocalizedText.REPLAY_SESSION_FAILED.localizedText());
                }

                @Override
                public void onSaved(a_2 file, ReplayClip clip) {
                    onPieceReceived(pieceTime, clip);
                }
            })) {
                // The receiver did not take the request: try again shortly.
                requestedPiece = Long.MIN_VALUE;
                pendingSeek = pieceTime;
                retryAt = now + RETRY_DELAY;
            }
        }
    }

    /** The piece is wanted: it is requested once no other request is in flight. */
    private static void setPendingSeek(long pieceTime) {
        // Overwrites any earlier queued piece, so the latest wanted piece is the one fetched next.
        pendingSeek = pieceTime;
    }

    /**
     * Caches the pieces, stops the receiver, and stops the player when a piece is playing and
     * loaded, then resets. No callback runs here.
     */
    public static void stop() {
        if (!active)
            return;
        cacheCurrent();
        // busy makes saveAndReset return during teardown, and the finally clears it even if a stop
        // throws.
        busy = true;
        try {
            ReplayReceiver.stop();
            if (playing && ReplayManager.getPlayback().isLoaded())
                ReplayManager.getPlayback().stop();
        } finally {
            busy = false;
        }
        reset();
    }

    /**
     * Glues the loaded pieces into one clip and saves it. The first piece gives the
     * header; later pieces add their header blocks, minus tags 98, 200 and 64, and all
     * of their timed packets.
     */
    private static void glueAndSave() {
        // The first pass sizes the output: each loaded piece's timed packets, plus the header
        // blocks of every loaded piece after the first. The second pass skips some header tags, so
        // this is an upper bound, trimmed afterwards.
        int total = 0;
        SessionPiece first = null;
        for (int i = 0; i < pieces.size; i++) {
            SessionPiece piece = pieces.get(i);
            if (piece.unavailable || piece.data == null)
                continue;
            if (first == null)
                first = piece;
            else
                total += piece.data.packets().length;
            total += piece.data.packetCount();
        }
        if (first == null) {
            // No piece was loaded: nothing to save.
            return;
        }

        byte[][] glued = new byte[total][];
        long[] gluedTimes = new long[total];
        int out = 0;
        for (int i = 0; i < pieces.size; i++) {
            SessionPiece piece = pieces.get(i);
            if (piece.unavailable || piece.data == null)
                continue;
            if (piece != first) {
                byte[][] head = piece.data.packets();
                for (int h = 0; h < head.length; h++) {
                    // An empty block gets tag 0 and is kept.
                    int tag = head[h].length == 0 ? 0 : head[h][0] & 0xFF;
                    if (tag == 98 || tag == 200 || tag == 64)
                        continue;
                    glued[out] = head[h];
                    gluedTimes[out] = piece.time;
                    out++;
                }
            }
            ReplayClip clip = piece.data;
            // Packet times are rebased onto the piece start. With piece time 30000 and packet
            // times 500 and 1700, the glued times are 30000 and 31200.
            long clipStart = clip.packetCount() == 0 ? 0 : clip.packetTime(0);
            for (int b = 0; b < clip.packetCount(); b++) {
                glued[out] = clip.packetData(b);
                gluedTimes[out] = piece.time + (clip.packetTime(b) - clipStart);
                out++;
            }
        }
        // Trims both arrays when header blocks were skipped.
        if (out < total) {
            byte[][] fitted = new byte[out][];
            long[] fittedTimes = new long[out];
            System.arraycopy(glued, 0, fitted, 0, out);
            System.arraycopy(gluedTimes, 0, fittedTimes, 0, out);
            glued = fitted;
            gluedTimes = fittedTimes;
        }

        ReplayClip source = first.data;
        ReplayClip result = new ReplayClip(glued, gluedTimes);
        // The header comes from the first loaded piece. Entity maps and arrays are left empty, and
        // the start time is spawnTime when positive.
        result.setServerInfo(source.getServerInfo());
        result.setFlags(source.getFlags());
        result.setStartTime(spawnTime > 0 ? spawnTime : first.time);
        result.setCamera(source.getCameraX(), source.getCameraY(), source.getCameraZ());
        result.setViewBounds(source.getViewX(), source.getViewY(), source.getViewZ(), source.getViewScale());
        result.setPackets(source.packets());
        result.setEntityMaps(java.util.Collections.EMPTY_MAP, java.util.Collections.EMPTY_MAP,
                java.util.Collections.EMPTY_MAP, java.util.Collections.EMPTY_MAP);
        result.setEntityArrays(new int[0], new int[0], new int[0], new float[0], new float[0], new float[0]);
        result.setExtra(null, 0, 0);
        result.setTag(null);
        // Saved with a -session suffix. The message shows the length in whole seconds, and a null
        // result shows the failure text instead.
        a_2 saved = ReplayManager.saveClip(result, "-session");
        if (AppController.getDialogs() == null)
            return;
        if (saved == null)
            AppController.getDialogs().showError(LocalizedText.REPLAY_SESSION_FAILED.localizedText());
        else
            AppController.getDialogs().showMessage(String.format(
                    LocalizedText.REPLAY_SESSION_SAVED_UNSIGNED.localizedText(),
                    result.duration() / 1000, saved.getFileName()));
    }

    /**
     * Reached through Gdx.app.post after the index is parsed, and ignored if the session stopped
     * meanwhile. Replaces the pieces with the new index, reusing loaded data from a cache entry
     * with the same spawn time, pid and user, then seeks to the start.
     */
    private static void onSessionIndex(long spawn, long end, int pidValue, long[] times, int[] offsets,
            boolean[] keyframes) {
        if (!active)
            return;
        waitingIndex = false;
        spawnTime = spawn;
        endTime = end;
        pid = pidValue;
        pieces.clear();
        CachedSession cached = findCachedSession(spawnTime, pid);
        if (cached != null)
            cached.lastUsed = System.currentTimeMillis();
        int reused = 0;
        for (int i = 0; i < times.length; i++) {
            SessionPiece piece = new SessionPiece(times[i]);
            // Negative offsets are stored as 0, so getEndTime is never before the piece start.
            piece.offset = Math.max(0, offsets[i]);
            piece.keyframe = keyframes[i];
            // A cached piece is reused when both its start and its offset match.
            if (cached != null) {
                for (int c = 0; c < cached.pieces.size; c++) {
                    SessionPiece old = cached.pieces.get(c);
                    if (old.time == piece.time && old.data != null && old.offset == piece.offset) {
                        piece.data = old.data;
                        reused++;
                        break;
                    }
                }
            }
            pieces.add(piece);
        }
        if (reused > 0)
            Gdx.app.debug("Replay", "session: " + reused + " of " + pieces.size + " pieces still in memory");
        Gdx.app.debug("Replay", "session index: " + pieces.size + " pieces, spawn " + spawnTime + ", end "
                + endTime + ", pid " + pid
                + (pieces.size > 0 ? ", first at " + (pieces.first().time - spawnTime) + " ms from spawn" : ""));
        seekToStart();
    }

    /**
     * Sends the whole-session request only in state 1, once, with no piece queued or in flight and
     * the retry and cooldown times passed. glueRequested takes the receiver's answer, so a refused
     * request is tried again on a later update.
     */
    private static void requestGlueIfNeeded(long now) {
        if (!gluing || state != 1 || glueRequested || hasPendingRequest()
                || pendingSeek != Long.MIN_VALUE)
            return;
        if (now < retryAt || now - lastRequestTime < REQUEST_COOLDOWN)
            return;
        glueRequested = ReplayReceiver.requestWholeSession(sessionId, new ReplayReceiver.ReplayListener() {
            @Override
            public void onSaved(a_2 file, ReplayClip clip) {
                lastRequestTime = System.currentTimeMillis();
                gluing = false;
                state = 0;
                glueRequested = false;
                if (AppController.getDialogs() != null)
                    AppController.getDialogs().showMessage(String.format(
                            LocalizedText.REPLAY_SESSION_SAVED.localizedText(),
                            clip.duration() / 1000, file.getFileName()));
            }

            @Override
            public void onError(int error) {
                lastRequestTime = System.currentTimeMillis();
                glueRequested = false;
                // Errors 3 and 4 keep state 1, so requestGlueIfNeeded tries again after 1 s or 2.1
                // s.
                if (error == 3) {
                    retryAt = System.currentTimeMillis() + RETRY_DELAY;
                    return;
                }
                // The server is busy: ask again later.
                if (error == 4) {
                    retryAt = System.currentTimeMillis() + 2100;
                    return;
                }
                // The session is too large to be glued at all.
                if (error == 11) {
                    gluing = false;
                    state = 0;
                    if (AppController.getDialogs() != null)
                        AppController.getDialogs().showError(LocalizedText.REPLAY_SESSION_TOO_LARGE
                                .localizedText());
                    return;
                }
                // The server will not glue it: glue the pieces here, unsigned.
                Gdx.app.debug("Replay",
                        "server will not glue the session (" + error + "), gluing here unsigned");
                // Switches to local gluing. checkGlueComplete queues the first missing piece, or
                // saves at once if every available piece is loaded.
                state = 2;
                checkGlueComplete();
            }

            @Override
            public void onFail(String reason) {
                glueRequested = false;
                Gdx.app.debug("Replay",
                        "the session file did not arrive (" + reason + "), gluing here unsigned");
                // A failed download also falls back to local gluing.
                state = 2;
                checkGlueComplete();
            }
        });
    }

    /**
     * Matches spawn time, pid and user id. Index reuse and cacheCurrent both use it.
     */
    private static CachedSession findCachedSession(long spawn, int pidValue) {
        String userId = getUserId();
        for (int i = 0; i < sessionCache.size; i++) {
            CachedSession candidate = sessionCache.get(i);
            if (candidate.sessionIdValue == spawn && candidate.pidValue == pidValue
                    && candidate.userId.equals(userId))
                return candidate;
        }
        return null;
    }

    /**
     * Matches the id alone against the stored spawn time, for start before any index is known.
     */
    private static CachedSession findCachedSessionById(long id) {
        String userId = getUserId();
        for (int i = 0; i < sessionCache.size; i++) {
            CachedSession candidate = sessionCache.get(i);
            if (candidate.sessionIdValue == id && candidate.userId.equals(userId))
                return candidate;
        }
        return null;
    }

    /**
     * Stores or refreshes the entry for the current spawn time and pid and recomputes its size. It
     * then drops the least recently used other entries until the total fits the 96 MB budget of
     * 100663296 bytes. The current entry is never dropped, so it alone may exceed the budget.
     */
    private static void cacheCurrent() {
        if (pieces.size == 0)
            return;
        CachedSession cached = findCachedSession(spawnTime, pid);
        if (cached == null) {
            cached = new CachedSession(getUserId(), spawnTime, pid);
            sessionCache.add(cached);
        }
        // The pieces are replaced wholesale by the current index.
        cached.pieces.clear();
        cached.pieces.addAll(pieces);
        cached.sessionEndTime = endTime;
        cached.size = 0;
        for (int i = 0; i < pieces.size; i++) {
            if (pieces.get(i).data != null)
                cached.size += pieces.get(i).data.byteSize();
        }
        cached.lastUsed = System.currentTimeMillis();
        long total = 0;
        for (int i = 0; i < sessionCache.size; i++)
            total += sessionCache.get(i).size;
        // Example: entries of 60, 30 and 20 MB, the 20 MB one current, total 110 MB. The older of
        // the other two is dropped, leaving 50 or 80 MB.
        while (total > MEMORY_CACHE_BUDGET && sessionCache.size > 1) {
            CachedSession oldest = null;
            for (int i = 0; i < sessionCache.size; i++) {
                CachedSession candidate = sessionCache.get(i);
                if (candidate != cached && (oldest == null || candidate.lastUsed < oldest.lastUsed))
                    oldest = candidate;
            }
            if (oldest == null)
                break;
            sessionCache.removeValue(oldest, true);
            total -= oldest.size;
            Gdx.app.debug("Replay",
                    "session cache: dropped the session of " + (oldest.size >> 10) + " KB from "
                            + oldest.sessionIdValue);
        }
        Gdx.app.debug("Replay",
                "session cache: " + sessionCache.size + " sessions, " + (total >> 10) + " KB");
    }

    /**
     * Only acts during local gluing. It counts loaded and missing pieces among the available ones
     * for getStatus. With none missing it clears the glue state and saves; otherwise it queues the
     * first missing piece if nothing else is queued or in flight.
     */
    private static void checkGlueComplete() {
        if (!gluing || state != 2)
            return;
        int total = 0;
        int loaded = 0;
        SessionPiece nextMissing = null;
        for (int i = 0; i < pieces.size; i++) {
            SessionPiece piece = pieces.get(i);
            if (piece.unavailable)
                continue;
            total++;
            if (piece.data != null)
                loaded++;
            else if (nextMissing == null)
                nextMissing = piece;
        }
        totalPieces = total;
        loadedPieces = loaded;
        if (nextMissing == null) {
            gluing = false;
            state = 0;
            glueAndSave();
            return;
        }
        if (pendingSeek == Long.MIN_VALUE && !hasPendingRequest())
            setPendingSeek(nextMissing.time);
    }

    /**
     * Returns 0 without an active session or pieces. With no end time from the index, the end is
     * pieces.peek().getEndTime(), its start plus offset. Example: start 1000 and end 61000 give
     * 60000.
     */
    public static long getDuration() {
        if (!active || pieces.size == 0)
            return 0;
        long end = endTime == 0 ? pieces.peek().getEndTime() : endTime;
        return Math.max(0, end - getStartTime());
    }

    /**
     * Stops first, then logs and shows the reason. onFail runs only if nothing was playing yet, so
     * a failure during playback ends with the error dialog alone.
     */
    private static void fail(String reason) {
        Runnable failCallback = onFail;
        boolean wasPlaying = playing;
        stop();
        Gdx.app.error("Replay", "session: " + reason);
        if (AppController.getDialogs() != null)
            AppController.getDialogs().showError(reason);
        if (!wasPlaying && failCallback != null)
            failCallback.run();
    }
}

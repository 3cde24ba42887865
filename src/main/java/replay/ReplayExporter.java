package replay;

import app.core.AppController;
import app.core.ThreadUtil;
import app.locale.LocalizedText;
import com.badlogic.gdx.Gdx;
import m1.a_2;
import n1.Pixmap;

/*
Exports a replay frame by frame. This build ships no encoder, so an export never
starts and every encoding step fails.
*/
public abstract class ReplayExporter {
    private static boolean recording;
    private static int width;
    private static int height;
    private static int frameCount;
    private static int totalFrames;
    private static String errorText;
    private static a_2 encoder;
    private static Runnable onStop;

    /**
     * Encodes the frame just rendered.
     */
    static void encodeFrame() {
        if (!recording) return;
        Pixmap shot = null;
        try {
            shot = FrameUtil.captureScreen();
            // Scaling runs only when a target size is set and the screen differs from it. The
            // unscaled shot is disposed at once, and the finally disposes whichever pixmap shot
            // holds then.
            if (width > 0 && (width != shot.getWidth() || height != shot.getHeight())) {
                Pixmap scaled = FrameUtil.resize(shot, width, height);
                Pixmap original = shot;
                shot = scaled;
                original.dispose();
            }
            // There is no encoder to hand the frame to.
            throw null;
        } catch (Throwable e) {
            // Any failure ends the export.
            Gdx.app.logThrowable("ReplayExport", "encoding failed at frame " + frameCount, e);
            // This is recorded before finish, so close keeps this error rather than its own.
            errorText = describeError(e);
            finish(false);
        } finally {
            if (shot != null) shot.dispose();
        }
    }

    /**
     * Stops the export and drops the file.
     */
    public static void cancel() {
        if (recording) {
            // Logs where the stop came from.
            Gdx.app.logThrowable("ReplayExport", "cancelled", new Throwable("stopped from here"));
            close(false, true);
        }
    }

    // Natural finish, or an error already recorded: keeps whatever went wrong first.
    private static void finish(boolean cancelled) {
        close(cancelled, false);
    }

    /**
     * cancelled decides whether close's own error may overwrite an earlier one. wasCancelled picks
     * the log word and the dialog text.
     */
    private static void close(boolean cancelled, boolean wasCancelled) {
        // This is cleared first, so a frame rendered during the teardown is not encoded.
        recording = false;
        ReplayManager.stopPlayback();
        if (AppController.getDialogs() != null) AppController.getDialogs().dismiss();
        try {
            // No encoder file is open in this build, so closing it fails.
            throw null;
        } catch (Throwable e) {
            Gdx.app.logThrowable("ReplayExport", "could not close the file", e);
            if (cancelled || errorText == null) {
                errorText = describeError(e);
            }
        }
        Gdx.app.log("ReplayExport", (wasCancelled ? "cancelled" : "failed") + " at frame " + frameCount + " of " + totalFrames + ", file dropped");
        encoder.delete();
        String message;
        if (wasCancelled) {
            message = LocalizedText.REPLAY_EXPORT_CANCELLED.localizedText();
        } else {
            message = LocalizedText.REPLAY_EXPORT_FAILED.localizedText() + (errorText != null ? "\n(" + errorText + ")" : "");
        }
        // onStop is cleared before it runs, so nothing calls it twice.
        Runnable done = onStop;
        onStop = null;
        if (done != null) done.run();
        if (message != null && AppController.getDialogs() != null) {
            final String text = message;
            // Shown a little later.
            ThreadUtil.runDelayed(300L, new Runnable() {
                @Override
                public void run() {
                    AppController.getDialogs().showMessage(text);
                }
            });
        }
    }

    public static boolean isRecording() {
        return recording;
    }

    // This build ships no encoder.
    public static boolean isSupported() {
        return false;
    }

    // The simple class name of the root cause, short enough for one line of the dialog.
    private static String describeError(Throwable e) {
        Throwable cause = e;
        // The identity check stops at a throwable that names itself as its cause.
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        return cause.getClass().getSimpleName();
    }

    /**
     * Starts encoding a clip. <p>This build has no encoder, so it only logs that and
     * returns false.</p>
     */
    public static boolean start(ReplayClip clip, Runnable onFinish) {
        // The call is refused while replays are disabled, while an export runs, or with no clip.
        if (!ReplayManager.isEnabled() || recording || clip == null) return false;
        Gdx.app.error("ReplayExport", "no encoder on this platform");
        return false;
    }

    /**
     * Length of one exported frame, 1/30 s.
     */
    static float frameTime() {
        // This is 1/30 as a float, so 30 frames add up to about one second.
        return 0.033333335F;
    }
}

/*
 * Overlay that, on each j call while ReplayManager reports recording, blinks a recording label and
 * appends the elapsed recording time; once recording stops it calls f0 and updates nothing more.
 */
package app.menu;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.ui.TextLabel;
import n1.b_2;
import replay.ReplayManager;

/**
 * HUD overlay shown during replay recording, displaying elapsed time and a recording indicator.
 */
public final class ReplayTimerMenu extends v1.j_2 {
    private TextLabel recordingLabel;
    private float elapsedSeconds;
    private final n1.j_2 viewport = AppController.getVideoInfo().getCamera();

    public ReplayTimerMenu() {
        buildUi();
    }

    private void buildUi() {
        o();
        recordingLabel = new TextLabel(
                LocalizedText.REPLAY_RECORDING_MARKER.localizedText(),
                FontStyle.MENU, 40,
                b_2.F,
                viewport.a.e - viewport.j / 2,
                viewport.a.f + viewport.k / 2 - 70);
        recordingLabel.H0(viewport.j);
        recordingLabel.setAlign(1);
        S0(recordingLabel);
    }

    private static String formatDuration(long millis) {
        long totalSeconds = millis / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    @Override
    public void j(float delta) {
        super.j(delta);
        if (!ReplayManager.isRecording()) {
            f0();
            return;
        }
        elapsedSeconds += h1.h_2.b.p();
        // The label shows for 0.7 of each 1.2 cycle: at 1.5 the remainder is 0.3, so it is shown,
        // and at 1.0 it is hidden.
        boolean visible = (elapsedSeconds % 1.2f) < 0.7f;
        recordingLabel.G0(visible);
        // The time comes from ReplayManager, not from elapsedSeconds, which only drives the blink;
        // 65000 ms shows as 1:05.
        recordingLabel.setText(LocalizedText.REPLAY_RECORDING_MARKER.localizedText()
                + "  " + formatDuration(ReplayManager.getRecordingElapsed()));
    }
}

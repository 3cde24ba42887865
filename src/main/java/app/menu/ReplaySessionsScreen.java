/*
 * Lists finished replay sessions in a BaseScrollMenu, one row each with start time, maximum size,
 * duration and a watch button. The constructor stores the session array and three callbacks before
 * calling setupLayout, so they are already set for anything that call triggers. buildContent adds
 * a row only for sessions with a non-zero endMillis and shows an empty-state label when none
 * qualify. Watching closes every dialog, then hands the session id and the three callbacks to
 * ReplayManager.start.
 */
package app.menu;

import app.core.AppController;
import n1.b_2;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import z1.c_2;
import x1.o_2;
import java.text.SimpleDateFormat;
import java.util.Date;
import replay.ReplayManager;
import replay.SessionList;

public final class ReplaySessionsScreen extends BaseScrollMenu {

    /**
     * The pattern formats day.month.year hour:minute in the JVM's default time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
    private final c_2<SessionList.SessionInfo> sessions;
    private final Runnable onStart;
    private final Runnable onPause;
    private final Runnable onStop;

    public ReplaySessionsScreen(c_2<SessionList.SessionInfo> sessions, Runnable onStart, Runnable onPause, Runnable onStop) {
        this.sessions = sessions;
        this.onStart = onStart;
        this.onPause = onPause;
        this.onStop = onStop;
        setupLayout(LocalizedText.REPLAY_SESSIONS_TITLE.localizedText());
    }

    private void addSessionRow(final SessionList.SessionInfo session) {
        o_2 row = createListContent();
        // The left cell stacks the start time over the localized max-size text, filled in with
        // session.size, inside a 300-wide column.
        row.add(createLabelRow(dateFormat.format(new Date(session.startMillis)), 22f, Palette.GREEN_MID,
                        String.format(LocalizedText.REPLAY_MAX_MASS.localizedText(), session.size), 17f, Palette.BLUE_LIGHT, 300f))
                .width(300f).padLeft(18f);
        row.add(createLabelRow(formatDuration(session.getDuration()), 18f, Palette.BLUE_LIGHT, "", 17f, Palette.BLUE_LIGHT, 140f)).width(140f);
        row.row().end();
        StyledLabel button = new StyledLabel(LocalizedText.REPLAY_WATCH.localizedText(), FontStyle.MENU, 20f, b_2.TEXT_COLOR, TextureAsset.GREEN_BUTTON.getTexture());
        button.setSize(150f, 40f);
        button.setOnClick(new java.lang.Runnable() {
            @Override
            public void run() {
                // All dialogs, this one included, are closed before playback starts.
                AppController.getDialogs().closeAll();
                ReplayManager.start(session.sessionId, onStart, onPause, onStop);
            }
        });
        row.add(button).width(150f).height(40f).padRight(16f);
        addRow(row);
    }

    @Override
    protected void buildContent() {
        int shown = 0;
        for (int i = 0; i < sessions.size; i++) {
            // A session whose endMillis is 0 gets no row and is not counted.
            if (sessions.get(i).endMillis != 0L) {
                addSessionRow(sessions.get(i));
                shown++;
            }
        }
        // This covers both an empty array and one in which every session has endMillis 0.
        if (shown == 0) {
            TextLabel empty = new TextLabel(LocalizedText.REPLAY_SESSIONS_EMPTY.localizedText(), FontStyle.MENU, 26f, Palette.BLUE_LIGHT, 0f, 0f);
            empty.setWidth(760f);
            listContent.add(empty).width(760f).align(8).padTop(30f).padBottom(10f);
            listContent.pack();
        }
    }
}

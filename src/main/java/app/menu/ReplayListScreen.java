/*
 * Lists saved replays, newest data taken from ReplayManager, with one row each for date and title,
 * size and duration, a play button, a keep toggle and an optional mp4 export. buildContent() adds
 * a settings button, then either an empty-state label or one row per file. A replay whose clip
 * cannot be read is still listed, but greyed out and without play or export actions. Toggling keep
 * calls refresh() so rows are rebuilt with the new state.
 */
package app.menu;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import z1.c_2;
import app.lobby.GameScreen;
import n1.b_2;
import java.text.SimpleDateFormat;
import java.util.Date;
import x1.o_2;
import replay.ReplayClip;
import replay.ReplayExporter;
import replay.ReplayManager;

public final class ReplayListScreen extends BaseScrollMenu {
    /**
     * One formatter per screen, used on each row's file modification time.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");

    public ReplayListScreen() {
        this.setupLayout(LocalizedText.REPLAY_LIST_TITLE.localizedText());
    }

    @Override
    protected void buildContent() {
        // Sits 96 units left of the header's right edge, vertically centred on the header and then
        // lowered by 8.
        Button settingsButton = new Button(TextureAsset.SETTINGS.getTexture(), this.headerRight - 96.0F, this.headerY + (this.headerHeight - 46.0F) / 2.0F - 8.0F);
        settingsButton.setSize(46.0F, 46.0F);
        settingsButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().showReplaySettings(null, null, null);
            }
        });
        this.addActor(settingsButton);
        c_2 replays = ReplayManager.listSavedReplays();
        if (replays.size == 0) {
            TextLabel emptyLabel = new TextLabel(LocalizedText.REPLAY_EMPTY.localizedText(), FontStyle.MENU, 26.0F, Palette.accentColor, 0.0F, 0.0F);
            emptyLabel.setWidth(760.0F);
            this.contentList.add(emptyLabel).width(760.0F).align(8).padTop(30.0F).padBottom(10.0F);
            this.contentList.row();
        } else {
            for (int i = 0; i < replays.size; ++i) {
                this.addReplayRow((m1.a_2) replays.get(i));
            }
        }
    }

    private void addReplayRow(final m1.a_2 file) {
        // Keep state is read once per row build; the toggle writes its negation and then refresh()
        // rebuilds, so the next row shows the new state.
        final boolean kept = ReplayManager.isKept(file);
        final ReplayClip clip = ReplayManager.readClip(file);
        String unplayableText = null;
        // A null clip marks the file unplayable. It gets a muted title, an empty duration, a blue
        // play button with no action, and no mp4 button.
        if (clip == null) {
            unplayableText = LocalizedText.REPLAY_UNPLAYABLE.localizedText();
        }
        o_2 listView = this.createListContent();
        String dateStr = this.dateFormat.format(new Date(file.lastModified()));
        // clip is only dereferenced when it is non-null.
        String title = unplayableText == null ? extractTitle(clip.getTitle()) : unplayableText;
        b_2 titleColor = unplayableText == null ? Palette.textColor : Palette.mutedColor;
        listView.add(BaseScrollMenu.createLabelRow(dateStr, 22.0F, titleColor, title, 17.0F, Palette.accentColor, 260.0F)).width(260.0F).padRight(18.0F);
        // Whole kilobytes, truncated. Example: 1500 bytes shows "1 KB".
        String sizeStr = file.length() / 1024L + " KB";
        String duration = unplayableText == null ? BaseScrollMenu.formatDuration(clip.getDuration()) : "";
        if (unplayableText == null && clip.isSigned()) {
            duration = duration + "   " + LocalizedText.REPLAY_SIGNED.localizedText();
        }

        listView.add(BaseScrollMenu.createLabelRow(sizeStr, 18.0F, Palette.accentColor, duration, 17.0F, Palette.accentColor, 170.0F)).width(170.0F);
        // An expanding empty cell pushes the buttons to the row's right edge.
        listView.add().expandX();
        final TextureAsset buttonTexture = unplayableText == null ? TextureAsset.GREEN_BUTTON : TextureAsset.BLUE_BUTTON;
        StyledLabel playButton = new StyledLabel(LocalizedText.REPLAY_PLAY.localizedText(), FontStyle.MENU, 20.0F, b_2.TEXT, buttonTexture.getTexture());
        playButton.setSize(120.0F, 40.0F);
        if (unplayableText == null) {
            playButton.setOnClick(new Runnable() {
                @Override
                public void run() {
                    ReplayListScreen.this.dismiss();
                    ReplayManager.openReplay(file);
                }
            });
        }

        listView.add(playButton).width(120.0F).height(40.0F).padLeft(8.0F);
        listView.add(BaseScrollMenu.createLockButton(kept, new Runnable() {
            @Override
            public void run() {
                ReplayManager.setKept(file, !kept);
                ReplayListScreen.this.refresh();
            }
        })).width(46.0F).height(40.0F).padLeft(8.0F);
        if (ReplayExporter.isSupported() && unplayableText == null) {
            StyledLabel mp4Button = new StyledLabel("mp4", FontStyle.MENU, 20.0F, b_2.TEXT, TextureAsset.BLUE_BUTTON.getTexture());
            mp4Button.setSize(80.0F, 40.0F);
            mp4Button.setOnClick(new Runnable() {
                @Override
                public void run() {
                    // The clip is read again at click time; if it can no longer be read, the click
                    // does nothing.
                    ReplayClip freshClip = ReplayManager.readClip(file);
                    if (freshClip != null) {
                        ReplayListScreen.this.dismiss();
                        GameScreen screenHolder = AppController.getVpn().getGameScreen();
                        // With no game screen, or one already showing a replay, the clip goes to
                        // startReplay(); otherwise active playback is stopped and the exporter is
                        // started directly.
                        if (screenHolder == null || screenHolder.isReplay()) {
                            AppController.getVpn().startReplay(freshClip, true);
                            return;
                        }

                        if (ReplayManager.isReplayActive()) {
                            ReplayManager.stopPlayback();
                        }

                        ReplayExporter.start(freshClip, null);
                    }
                }
            });
            listView.add(mp4Button).width(80.0F).height(40.0F).padLeft(16.0F);
        } else {
            // Keeps an 80-unit slot so rows without the export button stay aligned with rows that
            // have it.
            listView.add().width(80.0F).padLeft(16.0F);
        }

        this.addRow(listView);
    }

    /**
     * Strips a "#N: " prefix whose colon sits at index 1 to 5, then keeps the text before the
     * first " - ". Example: "#12: Arena - Duel" has its colon at 3, becomes "Arena - Duel", and
     * returns "Arena".
     */
    private static String extractTitle(String text) {
        int colon = text.indexOf(": ");
        if (colon > 0 && colon < 6 && text.startsWith("#")) {
            text = text.substring(colon + 2);
        }

        int dash = text.indexOf(" - ");
        if (dash > 0) {
            return text.substring(0, dash).trim();
        }

        return text.trim();
    }
}

/*
 * Builds and drives an on-screen replay control bar. The bar is a bottom panel with play/pause,
 * speed, save, camera and follow buttons, a clickable progress bar and a time readout, plus a
 * blinking marker label near the top of the view. All positions are computed once in the
 * constructor from the camera read at construction. act then refreshes every widget each frame
 * from ReplayManager, or from ReplayManager2 while that is active, and removes the whole group
 * once the replay stops or ReplayExporter is recording. The follow button toggles a single popup,
 * held in followMenu, whose entries call ReplayManager.seekTo and then close it.
 */
package app.menu;

import app.arabic.ArabicTextUtils;
import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.lobby.GameScreen;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import h1.Gdx;
import n1.b_2;
import replay.ReplayExporter;
import replay.ReplayManager;
import replay.ReplayManager2;
import v1.j_2;
import v1.k_2;
import v1.Touchable;
import y1.d_2;
import z1.IntArray;

public final class ReplayControls extends j_2 {

    private StyledLabel playPauseButton;
    private StyledLabel slowerButton;
    private StyledLabel fasterButton;
    private StyledLabel cameraButton;
    private StyledLabel followButton;
    private StyledLabel saveButton;
    /**
     * Null whenever no follow popup is open; the follow button's click decides between opening and
     * closing by this field, and dismissFollowMenu resets it.
     */
    private j_2 followMenu;
    private TextLabel timeLabel;
    private TextLabel speedLabel;
    private TextLabel markerLabel;
    /**
     * Name shown for lastGameId, kept so act rebuilds the follow button text only when the id or
     * its looked-up name changes.
     */
    private String lastName;
    /**
     * Grows by Gdx.graphics.p() every frame and is never reset; only its remainder modulo 1.2
     * matters for the marker blink.
     */
    private float blinkTime;
    private float panelWidth;
    private Button panel;
    private Button progressTrack;
    private Button progressFill;
    private Button progressKnob;
    private Button bufferBar;
    private float panelX;
    private float progressWidth;
    /**
     * Captured once, so the layout does not follow later changes to this camera object's fields
     * after construction.
     */
    private final n1.j_2 viewport = AppController.getVideoInfo().getCamera();
    /**
     * Starts at -1 so the first frame with any other id rebuilds the follow button text.
     */
    private int lastGameId = -1;

    public ReplayControls() {
        buildControls();
    }

    /**
     * Prefers a non-blank name from the pid manager; otherwise falls back to the playback name,
     * but only when the id equals ReplayManager.getTickIndex(). Blank or missing names give null,
     * which describeGame turns into "#id".
     */
    private static String lookupName(int i) {
        String name = AppController.getPidManager() == null ? null : AppController.getPidManager().getName(i);
        if (name != null && !name.trim().isEmpty()) return name;
        if (i != ReplayManager.getTickIndex()) return null;
        name = ReplayManager.getPlaybackName();
        return name == null || name.trim().isEmpty() ? null : name;
    }

    /**
     * Without ReplayManager2 the seek is relative: the clamped fraction of getRemainingTime()
     * minus getBufferedTime(). For example, 60000 and 20000 with a click at 0.5 give seekBy(30000
     * - 20000 = 10000).
     */
    private void seek(float f) {
        if (ReplayManager2.isActive()) ReplayManager2.seekFraction(f);
        else ReplayManager.seekBy(Math.max(0f, Math.min(1f, f)) * ReplayManager.getRemainingTime() - ReplayManager.getBufferedTime());
    }

    private void buildControls() {
        o();
        // Width is capped at 900 and otherwise leaves 40 units against viewport.j; the panel is
        // centred on position.e and sits 24 units above the lower edge derived from position.f and
        // k.
        panelWidth = Math.min(900f, viewport.j - 40f);
        panelX = viewport.position.e - panelWidth * 0.5f;
        float panelY = viewport.position.f - viewport.k * 0.5f + 24f;
        panel = new Button(TextureAsset.WHITE_PIXEL.getTexture(), panelX, panelY);
        panel.setSize(panelWidth, 96f);
        panel.setColor(0.07f, 0.09f, 0.13f, 1f);
        // consumes clicks on the panel
        panel.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
            }
        });
        addActor(panel);
        float buttonY = panelY + 14f;
        playPauseButton = new StyledLabel("II", FontStyle.MENU, 26f, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(), panelX + 14f, buttonY);
        playPauseButton.setSize(90f, 46f);
        playPauseButton.setOnClick(new Runnable() {
            public void run() {
                ReplayManager.togglePause();
            }
        });
        addActor(playPauseButton);
        saveButton = new StyledLabel(LocalizedText.REPLAY_SAVE_SESSION.localizedText(), FontStyle.MENU, 20f, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(), panelX + 14f + 90f + 10f, buttonY);
        saveButton.setSize(190f, 46f);
        saveButton.setOnClick(new Runnable() {
            public void run() {
                if (ReplayManager2.isActive()) ReplayManager2.requestGlue();
                else ReplayManager.saveServerClip();
            }
        });
        saveButton.setVisible(false);
        addActor(saveButton);
        // The minus button, 74-wide speed label and plus button span 46 + 74 + 46 = 166, so
        // starting 83 left of the panel centre centres the group.
        float slowerX = panelX + panelWidth / 2f - 83f;
        slowerButton = new StyledLabel("-", FontStyle.MENU, 26f, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(), slowerX, buttonY);
        slowerButton.setSize(46f, 46f);
        slowerButton.setOnClick(new Runnable() {
            public void run() {
                ReplayManager.adjustSpeed(-0.25f);
            }
        });
        addActor(slowerButton);
        speedLabel = new TextLabel("1.0x", FontStyle.MENU, 22f, b_2.e, slowerX + 46f, panelY + 23f);
        speedLabel.setWidth(74f);
        speedLabel.setAlign(1);
        addActor(speedLabel);
        fasterButton = new StyledLabel("+", FontStyle.MENU, 26f, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(), slowerX + 46f + 74f, buttonY);
        fasterButton.setSize(46f, 46f);
        fasterButton.setOnClick(new Runnable() {
            public void run() {
                ReplayManager.adjustSpeed(0.25f);
            }
        });
        addActor(fasterButton);
        // Right-aligned: 160 wide plus a 14-unit margin from the panel's right edge.
        cameraButton = new StyledLabel(LocalizedText.REPLAY_CAMERA.localizedText(), FontStyle.MENU, 20f, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(), panelX + panelWidth - 174f, buttonY);
        cameraButton.setSize(160f, 46f);
        cameraButton.setOnClick(new Runnable() {
            public void run() {
                GameScreen game = AppController.getVpn().getGameScreen();
                if (game != null && (game.isReplay() || ReplayManager.isReplayActive())) game.setFreeCam(!game.isFreeCam());
            }
        });
        addActor(cameraButton);
        // Placed 170 left of the camera button, which leaves a 10-unit gap between the two
        // 160-wide buttons.
        followButton = new StyledLabel(LocalizedText.REPLAY_FOLLOW.localizedText(), FontStyle.MENU, 20f, b_2.e, TextureAsset.BLUE_BUTTON.getTexture(), panelX + panelWidth - 174f - 170f, buttonY);
        followButton.setSize(160f, 46f);
        followButton.setOnClick(new Runnable() {
            public void run() {
                if (followMenu != null) {
                    dismissFollowMenu();
                } else {
                    showFollowMenu();
                }
            }
        });
        addActor(followButton);
        progressWidth = panelWidth - 40f;
        float progressX = panelX + 20f;
        // Track sits 26 below the top of the 96-tall panel and is inset 20 on each side.
        float progressY = panelY + 96f - 26f;
        progressTrack = new Button(TextureAsset.WHITE_PIXEL.getTexture(), progressX, progressY);
        progressTrack.setSize(progressWidth, 14f);
        progressTrack.setColor(1f, 1f, 1f, 0.25f);
        addActor(progressTrack);
        progressFill = new Button(TextureAsset.WHITE_PIXEL.getTexture(), progressX, progressY);
        progressFill.setSize(0f, 14f);
        progressFill.setColor(Palette.BLUE_DARK);
        addActor(progressFill);
        bufferBar = new Button(TextureAsset.WHITE_PIXEL.getTexture(), progressX, progressY);
        bufferBar.setSize(0f, 14f);
        bufferBar.setColor(0.5f, 0.5f, 0.5f, 0.8f);
        bufferBar.setTouchable(Touchable.disabled);
        addActor(bufferBar);
        progressKnob = new Button(TextureAsset.KNOB.getTexture(), progressX, progressY - 6f);
        progressKnob.setSize(24f, 24f);
        addActor(progressKnob);
        // The visible bar pieces take no input so clicks on the bar area are handled only by the
        // transparent strip added after them.
        progressTrack.setTouchable(Touchable.disabled);
        progressFill.setTouchable(Touchable.disabled);
        progressKnob.setTouchable(Touchable.disabled);
        // Fully transparent hit strip, 38 tall from 12 below the track, so it reaches 12 beyond
        // each edge of the 14-tall track and is easier to click.
        Button progress = new Button(TextureAsset.WHITE_PIXEL.getTexture(), progressX, progressY - 12f);
        progress.setSize(progressWidth, 38f);
        progress.setColor(1f, 1f, 1f, 0f);
        progress.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
                // x is local to the strip, which starts at the track's left end, so x /
                // progressWidth is the clicked fraction.
                seek(x / progressWidth);
            }
        });
        addActor(progress);
        // The 130-wide label ends 20 units in from the panel's right edge, matching the right end
        // of the progress bar.
        timeLabel = new TextLabel("0:00 / 0:00", FontStyle.MENU, 20f, b_2.e, panelX + panelWidth - 130f - 20f, progressY + 14f + 26f);
        timeLabel.setWidth(130f);
        timeLabel.setAlign(16);
        addActor(timeLabel);
        // Spans the full viewport.j width and sits 70 units below the upper edge derived from
        // position.f and k, outside the bottom panel.
        markerLabel = new TextLabel(LocalizedText.REPLAY_MARKER.localizedText(), FontStyle.MENU, 44f, b_2.F, viewport.position.e - viewport.j * 0.5f, viewport.position.f + viewport.k * 0.5f - 70f);
        markerLabel.setWidth(viewport.j);
        markerLabel.setAlign(1);
        addActor(markerLabel);
        Gdx.app.d("Replay", "controls at " + (int) ReplayControls.this.panelX + "," + (int) panelY + ", marker y " + (int) (ReplayControls.this.viewport.position.f + ReplayControls.this.viewport.k * 0.5f - 70f) + ", camera " + (int) ReplayControls.this.viewport.position.e + "," + (int) ReplayControls.this.viewport.position.f + " viewport " + (int) ReplayControls.this.viewport.j + "x" + (int) ReplayControls.this.viewport.k);
    }

    /**
     * Whole minutes without padding, seconds padded to two digits: 65000 ms gives 65 s, printed as
     * "1:05", and 3600000 ms gives "60:00".
     */
    private static String formatTime(long ms) {
        long sec = ms / 1000L;
        return sec / 60L + ":" + ((sec % 60L < 10L) ? "0" : "") + (sec % 60L);
    }

    private void dismissFollowMenu() {
        if (followMenu != null) {
            followMenu.remove();
            followMenu = null;
        }
    }

    private StyledLabel createFollowMenuEntry(final int pid, String text, FontStyle style, float x, float y) {
        // entry 0 is also shown as selected when the followed id is the clip's id
        int current = ReplayManager.getPacketCount();
        boolean selected = current == pid || (pid == 0 && current > 0 && current == ReplayManager.getClipLength());
        // Selection only changes the text colour; every entry gets the same dark background and a
        // 244 x 36 size.
        StyledLabel entry = new StyledLabel(text, style, 18f, selected ? Palette.BLUE_DARK : b_2.e, TextureAsset.WHITE_PIXEL.getTexture(), x, y);
        entry.setSize(244f, 36f);
        entry.setColor(0.12f, 0.15f, 0.2f, 1f);
        entry.setOnClick(new Runnable() {
            public void run() {
                // The entry's id is passed to seekTo as given, with 0 for the recorded entry.
                ReplayManager.seekTo(pid);
                dismissFollowMenu();
            }
        });
        return entry;
    }

    private static String describeGame(int pid) {
        String name = lookupName(pid);
        return name == null ? "#" + pid : ArabicTextUtils.reorderArabic(name);
    }

    private void showFollowMenu() {
        // Any open popup is removed first, so repeated calls never stack menus.
        dismissFollowMenu();
        GameScreen game = AppController.getVpn().getGameScreen();
        if (game == null || game.getLevel() == null) return;
        IntArray pids = new IntArray(game.getLevel().getPlayerIds());
        int clip = ReplayManager.getClipLength();
        // With a positive clip length, the copied id list is passed through j(clip) and then f(0,
        // clip) before the rows are built.
        if (clip > 0) {
            pids.j(clip);
            pids.f(0, clip);
        }
        // At most 12 player rows are shown; any further ids are left out of the menu.
        int shown = Math.min(12, pids.size);
        float width = 260f;
        // The 260-wide menu is right-aligned with the follow button and starts 82 units above the
        // button's bottom.
        float x = followButton.getX() + followButton.getWidth() - width;
        float y = followButton.getY() + 96f - 14f;
        // One extra 40-unit row is reserved for the fixed recorded entry, plus 16 units of
        // padding: 12 players give 16 + 40 * 13 = 536.
        float height = 16f + 40f * (shown + 1);
        followMenu = new j_2();
        Button back = new Button(TextureAsset.WHITE_PIXEL.getTexture(), x, y);
        back.setSize(width, height);
        back.setColor(0.07f, 0.09f, 0.13f, 1f);
        // consumes clicks on the menu background
        back.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float ex, float ey) {
            }
        });
        followMenu.addActor(back);
        // The first row starts 8 units below the top; each player row then steps down 40 units.
        float rowY = y + height - 8f - 40f;
        followMenu.addActor(createFollowMenuEntry(0, LocalizedText.REPLAY_FOLLOW_RECORDED.localizedText(), FontStyle.MENU, x + 8f, rowY));
        for (int i = 0; i < shown; i++) {
            int pid = pids.get(i);
            rowY -= 40f;
            followMenu.addActor(createFollowMenuEntry(pid, describeGame(pid), FontStyle.GAME, x + 8f, rowY));
        }
        addActor(followMenu);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The controls remove themselves instead of hiding, so a new instance is needed once a
        // replay starts again.
        if (!ReplayManager.isReplayActive() || ReplayExporter.isRecording()) {
            remove();
            return;
        }
        boolean live = ReplayManager2.isActive();
        // Both bar modes feed the same ratio, with the ReplayManager2 duration and elapsed values
        // taking precedence while it is active.
        long duration = live ? ReplayManager2.getDuration() : ReplayManager.getRemainingTime();
        long elapsed = live ? ReplayManager2.getElapsed() : (long) ReplayManager.getBufferedTime();
        // A zero duration gives an empty bar instead of dividing by zero, and elapsed beyond
        // duration is capped at a full bar.
        float ratio = duration == 0L ? 0f : Math.min(1f, (float) elapsed / (float) duration);
        progressFill.setWidth(progressWidth * ratio);
        bufferBar.setWidth(live ? progressWidth * ReplayManager2.getProgress() : 0f);
        // Subtracting half of the 24-wide knob centres it on the end of the fill.
        progressKnob.setX(progressTrack.getX() + progressWidth * ratio - 12f);
        blinkTime += Gdx.graphics.p();
        // Visible for the first 0.7 of each 1.2 cycle of blinkTime and hidden for the remaining
        // 0.5.
        markerLabel.setVisible(blinkTime % 1.2f < 0.7f);
        playPauseButton.setText(ReplayManager.isPaused() ? ">" : "II");
        speedLabel.setText(ReplayManager.getSpeed() + "x");
        timeLabel.setText(live && ReplayManager2.isBuffering() ? LocalizedText.REPLAY_BUFFERING.localizedText() : formatTime(elapsed) + " / " + formatTime(duration));
        GameScreen game = AppController.getVpn().getGameScreen();
        cameraButton.setColor(game != null && game.isFreeCam() ? Palette.BLUE_DARK : b_2.e);
        // The save button stays visible when live or when a server clip exists; outside live mode
        // its text stays at the initial save caption.
        saveButton.setVisible(live || ReplayManager.hasServerClip());
        if (live) saveButton.setText(ReplayManager2.isGluing()
                ? String.format(LocalizedText.REPLAY_SAVING_SESSION.localizedText(), ReplayManager2.getStatus())
                : LocalizedText.REPLAY_SAVE_SESSION.localizedText());
        int current = ReplayManager.getPacketCount();
        String name = current > 0 ? lookupName(current) : null;
        // The follow button is rebuilt only when the id or its name changes, so describeGame runs
        // once per change rather than every frame.
        if (current != lastGameId || !sameString(name, lastName)) {
            lastGameId = current;
            lastName = name;
            followButton.setFontStyle(current > 0 ? FontStyle.GAME : FontStyle.MENU);
            followButton.setText(current > 0 ? describeGame(current) : LocalizedText.REPLAY_FOLLOW.localizedText());
        }
        // The colour is reapplied every frame, independently of the text update above.
        followButton.setColor(current > 0 ? Palette.BLUE_DARK : b_2.e);
    }

    /**
     * Null-safe equality: two nulls match, and null never matches a non-null string.
     */
    private static boolean sameString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

/*
 * Builds and runs the in-game HUD. The constructor creates every control: feed, split, action and
 * minion buttons, the supernova, feedrate and jackpot labels, chat, leaderboard, level bars,
 * joystick, pause and team buttons, and a row of blob-colour buttons. It wires each press and
 * release to AppController.getRouting() or dialog calls. Each frame, update runs M, which calls
 * super.M and then the update helpers in a fixed order; render runs drawHud, which hands the batch
 * to the root group and then writes text from the connection mode's strings. refreshLayout
 * recomputes sizes, places and tints from settings, viewport and game mode, and re-posts itself to
 * the main thread when called from another thread.
 */
package app.chat;

import app.cell.PlayerShip;
import app.cell.WorldRenderer;
import app.core.AppController;
import app.core.DrawStats;
import app.core.Platform;
import app.core.ThreadUtil;
import app.game.GameMode2;
import app.lobby.GameScreen;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.model.TowerLevel;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TooltipActor;
import app.util.GameActions;
import client.input.InputAction;
import client.input.KeyNames;
import replay.ReplayManager;
import v1.q_2;
import x1.t_2;
import z1.i0_2;

import java.util.Date;
import java.util.Objects;

public final class GameHud extends q_2 {

    /**
     * Seconds left on the challenge countdown that challengeStar displays. setElapsedTime writes
     * it, updateElapsed subtracts each frame's dt while it is positive, and formatTime truncates
     * it to whole seconds. The last step can overshoot: 0.01 minus a 0.016 frame leaves -0.006,
     * and after that updateElapsed stops subtracting.
     */
    private float elapsedTime;
    private StyledLabel supernovaTimerLabel;
    private StyledLabel feedrateLabel;
    private StyledLabel jackpotLabel;
    private LeaderboardPanel leaderboard;
    private ChatPanel chat;
    private Button openChatButton;
    private Button closeChatButton;
    private ChatHud joystickPanel;
    /**
     * Camera position and mass figures. updateStats copies them at most every 0.1 seconds and
     * drawHud prints them; resetHudState sets both mass values back to 0, so every refreshLayout
     * clears them until the next copy.
     */
    private int posX;
    private int posY;
    private int massValue;
    private int maxMassValue;
    private EggHuntOverlay eggOverlay;
    private StatusBar levelBars;
    private ProgressRow levelBarsAlt;
    private Button wButton;
    private Button aButton;
    private Button sButton;
    private Button dButton;
    private Button zButton;
    private Button splitButton;
    private Button speedButton;
    private Button splitButtonAlt;
    private Button virusButton;
    private Button splitMinionButton;
    private Button wMinionButton;
    /**
     * Progress count for the current challenge level. setChallengeProgress stores positive values,
     * and stores 0 only on a level whose type is bomb; drawHud prints it against that level's
     * goal.
     */
    private int challengeProgress;
    private Button dualButton;
    private Button stickerButton;
    /**
     * Seconds since updateStats last copied the figures. It resets only when a player exists, so
     * after a stretch without a player the first frame that has one refreshes at once.
     */
    private float statsRefreshTimer;
    private Button coordsLabel;
    private Button stickerAuto;
    private Button cooldownIcon;
    private StyledLabel challengeStar;
    private Button playButton;
    private StyledLabel team1Button;
    private x1.Skin joystickStyle;
    private t_2.b_2 joystickStyleData;
    private t_2 joystick;
    private TooltipActor pauseLabel;
    private TooltipActor rebootingLabel;
    private TooltipActor botActiveLabel;
    private StyledLabel pauseText;
    private Button pixelArtButton;
    private Button circledBlobButton;
    private Button circledBlobInvertButton;
    private Button circledBlobButton117;
    private Button circledBlobButton108;
    private Button circledBlobButton105;
    private Button circledBlobButton60;
    private Button circledBlobButton20;
    private Button circledBlobButton13;
    private Button circledBlobButton56;
    private Button circledBlobEraser;
    /**
     * Field initializers run right after the super call, so this button already exists when the
     * constructor body calls C0 and setOnClick on it. drawHud re-places it, sets C0(32, 32) and
     * passes true to G0 whenever the mode's admin level is above 0.
     */
    private Button serverAdminButton = new Button(TextureAsset.SERVER_ADMIN_BUTTON.getTexture());
    /**
     * The open layout editor, or null. showEditor creates at most one at a time. onEditorClosed
     * clears it only when handed this same instance, so an editor that was already replaced cannot
     * drop a newer one when it closes.
     */
    private HudEditor hudEditor;

    /**
     * Tint given to the touch controls and the joystick while the transparent-buttons setting is
     * on. refreshLayout applies it to all of them, and each release handler applies it to its own
     * button.
     */
    private final n1.b_2 dimmedColor = new n1.b_2(1.0F, 1.0F, 1.0F, 0.4F);

    private final EmojiPicker emojiPicker = new EmojiPicker();

    /**
     * Memo for formatRatio. ratioCache holds the zoom times ten, rounded, that ratioText was built
     * from. Integer.MIN_VALUE makes the first call build the text, unless the rounded zoom is
     * itself that value.
     */
    private String ratioText = "";
    private int ratioCache = Integer.MIN_VALUE;
    /**
     * Maps each control passed to registerBounds to its M() and A() values as they were at the end
     * of construction. scaleGroup multiplies these stored values by the block's scale, so applying
     * a scale again on every layout does not compound it.
     */
    private final i0_2 boundsCache = new i0_2();
    /**
     * Set when a team button is pressed. While it is true, neither updateTeamButtons nor
     * refreshLayout passes true to G0 on the team buttons.
     */
    private boolean gameOver;
    private String rightLabelText = " ";
    private String leftLabelText = " ";
    /**
     * Accumulated by M only while a game is active and super.M succeeded. formatMatchClock turns
     * it into the time: field of the status line, and resetMatchTime zeroes it.
     */
    private float matchTime;

    /**
     * Half the world width and half the world height, read once from the video info when the HUD
     * is built.
     */
    public float centerX = AppController.getVideoInfo().getWorldWidth() / 2.0F;
    public float centerY = AppController.getVideoInfo().getWorldHeight() / 2.0F;

    /**
     * Level figures handed to the two level dialogs when a level bar is released. The setters
     * store them without checks, and the listeners read them at release time, so a dialog gets
     * whatever was set last.
     */
    private long primaryProgress = 0L;
    private int primaryLevel = 0;
    private long primaryTarget = 0L;
    private int secondaryLevel = 0;
    private long secondaryProgress = 0L;
    private long secondaryTarget = 0L;

    /**
     * Despite its name, the virus button sets this: it is true from press to release. drawHud uses
     * it to force the egg-hunt overlay's G0(true).
     */
    public boolean speedButtonPressed = false;

    private StyledLabel team2Button;

    /**
     * Read by updateStickerAuto and refreshLayout. stickerAuto receives G0(true) only when this is
     * set, the controls are desktop ones and a non-spectator game screen exists.
     */
    public boolean stickerVisible = false;

    /**
     * When true, drawHud's random h1.h_2.d.c(50) check no longer counts for the egg overlay, and
     * only the held virus button can give it G0(true).
     */
    public boolean jackpotFlag = false;

    /**
     * Message shown in the jackpot label's toast. drawHud rewrites it each frame from the jackpot
     * value.
     */
    public String jackpotText = "Jackpot";

    /**
     * Builds every control, wires its listeners, runs a first layout and records base sizes. The
     * order counts: the first refreshLayout comes before most listeners and O calls, and
     * registerBounds comes last, after every C0 set here.
     */
    public GameHud() {
        // The parent receives the HUD viewport and the sprite batch from the video info.
        super(AppController.getVideoInfo().getHudViewport(), AppController.getVideoInfo().getSpriteBatch());
        serverAdminButton.C0(64.0F, 64.0F);
        serverAdminButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                GameActions.openServerAdmin();
            }
        });
        FontStyle gameFont = FontStyle.GAME;
        n1.b_2 labelColor = n1.b_2.i;
        // The three status labels share font, colour, alignment and text offset. drawHud sets
        // their text and textures each frame and also moves them, so the places given in the
        // constructor last only until the first draw.
        supernovaTimerLabel = new StyledLabel("", gameFont, 16.0F, labelColor, TextureAsset.TIMER_GREEN.getTexture());
        supernovaTimerLabel.C0(64.0F, 64.0F);
        supernovaTimerLabel.setOutlined(false);
        supernovaTimerLabel.setTextAlign(8);
        supernovaTimerLabel.setTextOffset(32);
        supernovaTimerLabel.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().showToast(LocalizedText.SUPERNOVA_TIMER_HINT.localizedText());
            }
        });
        feedrateLabel = new StyledLabel("", gameFont, 14.0F, labelColor, TextureAsset.FEEDRATE_GREEN.getTexture());
        feedrateLabel.C0(64.0F, 64.0F);
        feedrateLabel.setOutlined(false);
        feedrateLabel.setTextAlign(8);
        feedrateLabel.setTextOffset(32);
        feedrateLabel.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().showToast(LocalizedText.FEEDRATE_HINT.localizedText());
            }
        });
        jackpotLabel = new StyledLabel("", gameFont, 14.0F, labelColor, TextureAsset.JACKPOT_GREEN.getTexture());
        jackpotLabel.C0(64.0F, 64.0F);
        jackpotLabel.setOutlined(false);
        jackpotLabel.setTextAlign(8);
        jackpotLabel.setTextOffset(32);
        jackpotLabel.setOnClick(new Runnable() {
            @Override
            public void run() {
                // jackpotText is read when the label is clicked, not when the listener is created,
                // so the toast follows drawHud's latest rewrite.
                AppController.getDialogs().showToast(jackpotText);
            }
        });
        leaderboard = new LeaderboardPanel();
        chat = new ChatPanel();
        // The chat hint is scheduled only while the hint flag is unset and the chat is not
        // collapsed, and it runs after a 5000 ms delay. Setting the flag afterwards stops any
        // later HUD from posting it again.
        if (!AppController.getSettings().isChatHintShown() && !AppController.getSettings().isChatCollapsed()) {
            ThreadUtil.runDelayed(5000L, new Runnable() {
                @Override
                public void run() {
                    // The delayed task checks again that this instance is still the HUD the app
                    // holds, and that nothing set the flag meanwhile. A HUD replaced during the
                    // delay therefore adds no message.
                    if (AppController.getVpn().getHud() == GameHud.this
                            && !AppController.getSettings().isChatHintShown()) {
                        // Platforms with a mouse get the right-button hint, and the rest get the
                        // long-press hint.
                        String hint = (Platform.hasMouse()
                                ? LocalizedText.CHAT_HINT_RMB
                                : LocalizedText.CHAT_HINT_LONGPRESS).localizedText();
                        chat.addMessage(0, LocalizedText.CHAT_HINT_NAME.localizedText(), hint + " :gl",
                                n1.b_2.B, new Date(), -1, -1);
                        AppController.getSettings().setChatHintShown(true);
                    }
                }
            });
        }
        // openChatButton and closeChatButton switch the chat through showPlayView and
        // showSpectatorView. Both of those also persist the collapsed setting.
        openChatButton = new Button(TextureAsset.OPEN_CHAT.getTexture());
        openChatButton.y0(0.0F, 0.0F);
        openChatButton.C0(64.0F, 64.0F);
        openChatButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                showPlayView();
            }
        });
        O(openChatButton);
        openChatButton.Q0();
        openChatButton.G0(false);
        closeChatButton = new Button(TextureAsset.CLOSE_CHAT.getTexture());
        closeChatButton.C0(24.0F, 24.0F);
        // This first place uses the chat's values at construction only; updateChatControls moves
        // the button relative to the chat on every frame while the chat is visible.
        closeChatButton.y0(chat.N() + chat.M(), chat.P() + chat.A());
        O(closeChatButton);
        closeChatButton.Q0();
        closeChatButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                showSpectatorView();
            }
        });
        joystickPanel = new ChatHud();
        eggOverlay = new EggHuntOverlay();
        levelBars = new StatusBar();
        levelBarsAlt = new ProgressRow();
        wButton = new Button(TextureAsset.W_BUTTON.getTexture());
        // The auto texture marks W when feeding is automatic or held. updateWButtonTexture repeats
        // this choice every frame, so later setting changes still apply.
        if (AppController.getSettings().isAutoFeed() || AppController.getSettings().isHoldToFeed()) {
            wButton.setTexture(TextureAsset.W_AUTO_BUTTON.getTexture());
        }
        aButton = new Button(TextureAsset.A_BUTTON.getTexture());
        sButton = new Button(TextureAsset.S_BUTTON.getTexture());
        dButton = new Button(TextureAsset.D_BUTTON.getTexture());
        zButton = new Button(TextureAsset.Z_BUTTON.getTexture());
        splitButton = new Button(TextureAsset.SPLIT_BUTTON.getTexture());
        // splitButtonAlt also gets the speed texture, both here and in updateRecording.
        // refreshLayout gives it G0(true) only in SNAKEHERO mode, in place of splitButton.
        TextureAsset speedTexture = TextureAsset.SPEED_BUTTON;
        speedButton = new Button(speedTexture.getTexture());
        splitButtonAlt = new Button(speedTexture.getTexture());
        splitButtonAlt.C0(154.0F, 154.0F);
        virusButton = new Button(TextureAsset.VIRUS_BUTTON.getTexture());
        splitMinionButton = new Button(TextureAsset.SPLIT_BUTTON_MINION.getTexture());
        wMinionButton = new Button(TextureAsset.W_BUTTON_MINION.getTexture());
        challengeProgress = 0;
        dualButton = new Button(TextureAsset.DUAL_BUTTON.getTexture());
        // dualButton takes virusButton's M() and A(), and refreshLayout places the two buttons at
        // the same spot next to W.
        dualButton.C0(virusButton.M(), virusButton.A());
        stickerButton = new Button(TextureAsset.STICKER_BUTTON.getTexture());
        coordsLabel = new Button(TextureAsset.COORDS.getTexture());
        stickerAuto = new Button(TextureAsset.W_AUTO_BUTTON.getTexture());
        stickerAuto.p0(n1.b_2.t);
        // cooldownIcon starts on CD_1; updateCooldownIcon later picks the texture from the chat
        // channel. Channel 0 gives it G0(false) here, as it does there.
        cooldownIcon = new Button(TextureAsset.CD_1.getTexture());
        cooldownIcon.C0(50.0F, 25.0F);
        cooldownIcon.o0(1.0F, 1.0F, 1.0F, 0.9F);
        if (chat.getChannelId() == 0) {
            cooldownIcon.G0(false);
        }
        // elapsedTime is still 0 at this point, so formatTime(true) yields 00:00: a total of 0 is
        // under 3600, which selects the minutes:seconds form.
        challengeStar = new StyledLabel(formatTime(true), gameFont, 16.0F, labelColor,
                TextureAsset.CHALLENGE_STAR.getTexture());
        challengeStar.setOutlined(false);
        coordsLabel.C0(28.0F, 42.0F);
        coordsLabel.o0(1.0F, 1.0F, 1.0F, 0.6F);
        // On touch controls the coordinates control follows the chat: G0(true) unless the chat is
        // collapsed. Desktop leaves it unchanged until updateCooldownIcon and refreshLayout
        // decide.
        if (!AppController.getSettings().isDesktopControls()) {
            coordsLabel.G0(true);
            if (AppController.getSettings().isChatCollapsed()) {
                coordsLabel.G0(false);
            }
        }
        // With invisible buttons every touch control keeps its listeners but gets the EMPTY
        // texture. updateRecording re-applies or undoes this whenever the button style setting is
        // marked dirty.
        if (AppController.getSettings().isInvisibleButtons()) {
            TextureAsset empty = TextureAsset.EMPTY;
            wButton.setTexture(empty.getTexture());
            wMinionButton.setTexture(empty.getTexture());
            aButton.setTexture(empty.getTexture());
            sButton.setTexture(empty.getTexture());
            dButton.setTexture(empty.getTexture());
            zButton.setTexture(empty.getTexture());
            splitButton.setTexture(empty.getTexture());
            splitButtonAlt.setTexture(empty.getTexture());
            splitMinionButton.setTexture(empty.getTexture());
            speedButton.setTexture(empty.getTexture());
            virusButton.setTexture(empty.getTexture());
            dualButton.setTexture(empty.getTexture());
            stickerButton.setTexture(empty.getTexture());
        }
        // b raises o0 to 0.8, and c returns it to 0.6, the value set at construction. Each first
        // calls super so the parent listener's handling still runs.
        coordsLabel.m(new y1.d_2() {
            @Override
            public void b(v1.k_2 event, float x, float y, int pointer, v1.f_2 fromActor) {
                super.b(event, x, y, pointer, fromActor);
                coordsLabel.o0(1.0F, 1.0F, 1.0F, 0.8F);
            }

            @Override
            public void c(v1.k_2 event, float x, float y, int pointer, v1.f_2 toActor) {
                super.c(event, x, y, pointer, toActor);
                coordsLabel.o0(1.0F, 1.0F, 1.0F, 0.6F);
            }
        });
        // Both level bars sit 265 (250 + 15) below the viewport's j value, and the second is 70
        // below the first in its y0 second argument. refreshLayout never moves them; only
        // moveBlock does.
        levelBars.y0(AppController.getVideoInfo().getViewport().j - 250.0F - 15.0F,
                AppController.getVideoInfo().getViewport().k);
        levelBarsAlt.y0(AppController.getVideoInfo().getViewport().j - 250.0F - 15.0F,
                AppController.getVideoInfo().getViewport().k - 70.0F);
        // Logged out always gives G0(false). Logged in gives G0(true) unless the minimal HUD is
        // on, in which case the earlier state stands.
        if (!AppController.getProfile().isLoggedIn()) {
            levelBars.G0(false);
            levelBarsAlt.G0(false);
        } else if (!AppController.getSettings().isMinimalHud()) {
            levelBars.G0(true);
            levelBarsAlt.G0(true);
        }
        n1.j_2 viewport = AppController.getVideoInfo().getViewport();
        FontStyle menuFont = FontStyle.MENU;
        n1.b_2 white = n1.b_2.e;
        TextureAsset redButton = TextureAsset.RED_BUTTON;
        // The play button is first centred on viewport.a.e using half the red texture's b(), then
        // C0 scales it to 60 percent. refreshLayout re-centres it using its scaled M().
        playButton = new StyledLabel(LocalizedText.PLAY.localizedText(), menuFont, 36.0F, white,
                redButton.getTexture(), viewport.a.e - redButton.getTexture().b() / 2, 10.0F);
        playButton.C0(playButton.M() * 0.6F, playButton.A() * 0.6F);
        // The two drawables are registered under touchBackground and touchKnob and then read back
        // into joystickStyleData's a and b. updateRecording rebuilds the same pair in a fresh Skin
        // when the button style changes.
        joystickStyle = new x1.Skin();
        if (!AppController.getSettings().isInvisibleButtons()) {
            joystickStyle.e("touchBackground", TextureAsset.JOYSTICK_BACKGROUND.getTexture());
            joystickStyle.e("touchKnob", TextureAsset.JOYSTICK.getTexture());
        } else {
            TextureAsset empty = TextureAsset.EMPTY;
            joystickStyle.e("touchBackground", empty.getTexture());
            joystickStyle.e("touchKnob", empty.getTexture());
        }
        joystickStyleData = new t_2.b_2();
        joystickStyleData.a = joystickStyle.h("touchBackground");
        joystickStyleData.b = joystickStyle.h("touchKnob");
        // The joystick starts at (15, 15) with both n0 sizes taken from the joystick size setting.
        // M re-applies that setting through C0 every frame, so changing it needs no relayout.
        int joystickSize = AppController.getSettings().getJoystickSize();
        joystick = new t_2(0.0F, joystickStyleData);
        float size = joystickSize;
        joystick.n0(15.0F, 15.0F, size, size);
        joystick.G0(false);
        // The text carries the keys currently bound to pause. showPauseLabel rebuilds it, so a
        // rebinding appears the next time it is called.
        pauseLabel = new TooltipActor(buildPauseLabel(), false);
        pauseLabel.G0(false);
        rebootingLabel = new TooltipActor(LocalizedText.SERVER_IS_REBOOTING.localizedText(), false);
        rebootingLabel.G0(false);
        botActiveLabel = new TooltipActor(LocalizedText.BOT_IS_ACTIVE.localizedText(), false);
        botActiveLabel.G0(false);
        TextureAsset backButton = TextureAsset.BACK_BUTTON;
        // The caption is English by default, a Russian word when the language is RU, and a single
        // space on the EMPTY texture when buttons are invisible.
        pauseText = new StyledLabel("Pause", menuFont, 19.0F, white, backButton.getTexture());
        pauseText.C0(77.0F, 47.0F);
        if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
            pauseText.setText("Пауза");
        }
        if (AppController.getSettings().isInvisibleButtons()) {
            pauseText.setTexture(TextureAsset.EMPTY.getTexture());
            pauseText.setText(" ");
        }
        pixelArtButton = new Button(TextureAsset.PIXELART_OFF.getTexture());
        pixelArtButton.r0(44.0F);
        pixelArtButton.H0(60.0F);
        // Logged-in users toggle the pixel-art setting, and the blob row and button texture follow
        // it. updateCircledBlobs runs on enabling so the star marks the stored colour. Guests get
        // a toast whose action opens the login dialog.
        pixelArtButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                if (AppController.getProfile().isLoggedIn()) {
                    if (!AppController.getSettings().isPixelArtEnabled()) {
                        AppController.getSettings().setPixelArtEnabled(true);
                        setBlobButtonsVisible(true);
                        updateCircledBlobs();
                        pixelArtButton.setTexture(TextureAsset.PIXELART_ON.getTexture());
                        return;
                    }
                    AppController.getSettings().setPixelArtEnabled(false);
                    setBlobButtonsVisible(false);
                    pixelArtButton.setTexture(TextureAsset.PIXELART_OFF.getTexture());
                    return;
                }
                AppController.getDialogs().showToastWithAction(LocalizedText.ONLY_FOR_ACCOUNTS.localizedText(),
                        new Runnable() {
                            @Override
                            public void run() {
                                AppController.getDialogs().openLogin();
                            }
                        });
            }
        });
        // The team buttons get no G0 call here. refreshLayout and updateTeamButtons give them
        // G0(false) first, and G0(true) only while the team choice is open.
        team1Button = new StyledLabel("Team 1", menuFont, 19.0F, white, backButton.getTexture());
        team1Button.C0(90.0F, 47.0F);
        team2Button = new StyledLabel("Team 2", menuFont, 19.0F, white, backButton.getTexture());
        team2Button.C0(90.0F, 47.0F);
        // This first layout runs before registerBounds, so scaleGroup finds no stored sizes yet
        // and leaves every control at its constructor size. It also runs resetHudState on the new
        // widgets. It can return early when no game screen exists yet.
        refreshLayout();
        // This listener acts on touch controls only. The press tints the chat through
        // onChatPressed and returns true. The release calls onChatReleased when it lands within 0
        // to M() and 0 to A() of the chat, and otherwise only restores the n1.b_2.e tint. On
        // desktop, i returns false and k does nothing.
        chat.m(new y1.d_2() {
            @Override
            public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                if (!AppController.getSettings().isDesktopControls()) {
                    return onChatPressed();
                }
                return false;
            }

            @Override
            public void k(v1.k_2 event, float x, float y, int pointer, int button) {
                if (!AppController.getSettings().isDesktopControls()) {
                    if (x > 0.0F && y > 0.0F && x < chat.M() && y < chat.A()) {
                        onChatReleased();
                        return;
                    }
                    chat.p0(n1.b_2.e);
                }
            }
        });
        // dx and dy are measured from the M()/2, A()/2 point, and the test compares their squared
        // length with (M()/2)*(A()/2), the squared half-size for a square pad. Past it the pad
        // shifts by a fifth of the offset on each drag event. For M() = A() = 200 and a finger at
        // (250, 100): dx is 150 and dy 0, 22500 exceeds 10000, so I0 gets N() + 30.
        joystick.m(new y1.d_2() {
            @Override
            public void j(v1.k_2 event, float x, float y, int pointer) {
                if (!AppController.getSettings().isJoystickDragLocked()) {
                    super.j(event, x, y, pointer);
                    float dx = x - joystick.M() / 2.0F;
                    float dy = y - joystick.A() / 2.0F;
                    // dragging past the pad's rim pulls the pad after the finger
                    if (dx * dx + dy * dy > joystick.M() / 2.0F * (joystick.A() / 2.0F)) {
                        joystick.I0(joystick.N() + dx / 5.0F);
                        joystick.K0(joystick.P() + dy / 5.0F);
                    }
                }
            }
        });
        // Each touch control forwards i to its press handler and k to its release handler. Every
        // press handler returns true, and the release handlers restore the tint.
        wButton.m(new y1.d_2() {
            @Override
            public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                return onWPressed();
            }

            @Override
            public void k(v1.k_2 event, float x, float y, int pointer, int button) {
                onWReleased();
            }
        });
        wMinionButton.m(new y1.d_2() {
            @Override
            public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                return onWMinionPressed();
            }

            @Override
            public void k(v1.k_2 event, float x, float y, int pointer, int button) {
                onWMinionReleased();
            }
        });
        aButton.m(new y1.d_2() {
            @Override
            public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                return onAPressed();
            }

            @Override
            public void k(v1.k_2 event, float x, float y, int pointer, int button) {
                onAReleased();
            }
        });
        sButton.m(new y1.d_2() {
            @Override
            public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                return onSPressed();
            }

            @Override
            public void k(v1.k_2 event, float x, float y, int pointer, int button) {
                onSReleased();
            }
        });
        dButton.m(new y1.d_2() {
            @Override
            public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                return onDPressed();
            }

            @Override
            public void k(v1.k_2 event, float x, float y, int pointer, int button) {
                onDReleased();
            }
        });
        zButton.m(new y1.d_2() {
            @Override
            public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                return onZPressed();
            }

            @Override
            public void k(v1.k_2 event, float x, float y, int pointer, int button) {
                onZReleased();
            }
        });
        splitButtonAlt.m(new y1.d_2() {
            @Override
            public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                return onSplitAltPressed();
            }

            @Override
            public void k(v1.k_2 event, float x, float y, int pointer, int button) {
                onSplitAltReleased();
            }
        });
        splitButton.m(new y1.d_2() {
            @Override
            public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                return onSplitPressed();
            }

            @Override
            public void k(v1.k_2 event, float x, float y, int pointer, int button) {
                onSplitReleased();
            }
        });
        splitMinionButton.m(new y1.d_2() {
            @Override
            public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                return onSplitMinionPressed();
            }

            @Override
            public void k(v1.k_2 event, float x, float y, int pointer, int button) {
                onSplitMinionReleased();
            }
        });
        speedButton.m(new y1.d_2() {
            @Override
            public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                return onSpeedPressed();
            }

            @Override
            public void k(v1.k_2 event, float x, float y, int pointer, int button) {
                onSpeedReleased();
            }
        });
        virusButton.m(new y1.d_2() {
            @Override
            public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                return onVirusPressed();
            }

            @Override
            public void k(v1.k_2 event, float x, float y, int pointer, int button) {
                onVirusReleased();
            }
        });
        dualButton.m(new y1.d_2() {
            @Override
            public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                return onDualPressed();
            }

            @Override
            public void k(v1.k_2 event, float x, float y, int pointer, int button) {
                onDualReleased();
            }
        });
        stickerButton.m(new y1.d_2() {
            @Override
            public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                return onStickerPressed();
            }

            @Override
            public void k(v1.k_2 event, float x, float y, int pointer, int button) {
                onStickerReleased();
            }
        });
        // The star claims the press by returning true and opens the challenges dialog on release.
        // A second listener attached further down adds the highlight in b and c.
        challengeStar.m(new y1.d_2() {
            @Override
            public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void k(v1.k_2 event, float x, float y, int pointer, int button) {
                AppController.getDialogs().openChallenges();
            }
        });
        // Releases open the dialog only while the clickable setting is on. b and c are overridden
        // with empty bodies, so the parent listener's handling of them does not run.
        // bindLevelBarListeners attaches listeners of the same shape after calling q() on each
        // bar.
        levelBars.m(new y1.d_2() {
            @Override
            public void b(v1.k_2 event, float x, float y, int pointer, v1.f_2 fromActor) {}

            @Override
            public void c(v1.k_2 event, float x, float y, int pointer, v1.f_2 toActor) {}

            @Override
            public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void k(v1.k_2 event, float x, float y, int pointer, int button) {
                if (AppController.getSettings().isLevelBarsClickable()) {
                    AppController.getDialogs().openLeaderboardAction(primaryLevel, primaryProgress, primaryTarget);
                }
            }
        });
        levelBarsAlt.m(new y1.d_2() {
            @Override
            public void b(v1.k_2 event, float x, float y, int pointer, v1.f_2 fromActor) {}

            @Override
            public void c(v1.k_2 event, float x, float y, int pointer, v1.f_2 toActor) {}

            @Override
            public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void k(v1.k_2 event, float x, float y, int pointer, int button) {
                if (AppController.getSettings().isLevelBarsClickable()) {
                    AppController.getDialogs().openLevelAction(secondaryLevel, secondaryProgress, secondaryTarget);
                }
            }
        });
        coordsLabel.setOnClick(new Runnable() {
            @Override
            public void run() {
                GameActions.openCoordinates();
            }
        });
        // The button calls requestPlay on the connection; in arena and fatboy modes,
        // updateArenaPlayButton decides its G0 each frame.
        playButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getConnection().requestPlay();
            }
        });
        // During replay playback the first press closes an open game-screen overlay, and the
        // replay stops only when no overlay is open. Outside replays the press opens the pause
        // menu.
        pauseText.setOnClick(new Runnable() {
            @Override
            public void run() {
                if (ReplayManager.isPlaying()) {
                    GameScreen screen = AppController.getVpn().getGameScreen();
                    if (screen != null && screen.hasOpenOverlay()) {
                        screen.closeOverlay();
                        return;
                    }
                    ReplayManager.stop();
                    return;
                }
                AppController.getDialogs().openPauseMenu(false);
            }
        });
        // After a team is picked, both buttons get G0(false) and the HUD the app holds is marked
        // game-over. That keeps updateTeamButtons and refreshLayout from giving them G0(true)
        // again until setGameOver(false).
        team1Button.setOnClick(new Runnable() {
            @Override
            public void run() {
                GameActions.selectTeam("1");
                team1Button.G0(false);
                team2Button.G0(false);
                GameHud hud = AppController.getVpn().getHud();
                if (hud != null) {
                    hud.setGameOver(true);
                }
            }
        });
        team2Button.setOnClick(new Runnable() {
            @Override
            public void run() {
                GameActions.selectTeam("2");
                team1Button.G0(false);
                team2Button.G0(false);
                GameHud hud = AppController.getVpn().getHud();
                if (hud != null) {
                    hud.setGameOver(true);
                }
            }
        });
        challengeStar.C0(64.0F, 64.0F);
        challengeStar.m(new y1.d_2() {
            @Override
            public void b(v1.k_2 event, float x, float y, int pointer, v1.f_2 fromActor) {
                super.b(event, x, y, pointer, fromActor);
                challengeStar.setHighlighted(true);
            }

            @Override
            public void c(v1.k_2 event, float x, float y, int pointer, v1.f_2 toActor) {
                super.c(event, x, y, pointer, toActor);
                challengeStar.setHighlighted(false);
            }
        });
        O(leaderboard);
        O(chat);
        O(joystick);
        O(joystickPanel);
        O(eggOverlay);
        O(serverAdminButton);
        O(supernovaTimerLabel);
        O(feedrateLabel);
        O(jackpotLabel);
        O(emojiPicker);
        // These places are provisional: drawHud re-places the admin button and the three status
        // labels every frame.
        serverAdminButton.y0(viewport.j - 64.0F - 15.0F, viewport.k - 64.0F - 15.0F);
        serverAdminButton.Q0();
        serverAdminButton.G0(false);
        supernovaTimerLabel.y0(viewport.j - 200.0F, viewport.k - 70.0F);
        supernovaTimerLabel.Q0();
        supernovaTimerLabel.G0(true);
        feedrateLabel.y0(viewport.j - 200.0F, viewport.k - 110.0F);
        feedrateLabel.Q0();
        feedrateLabel.G0(true);
        jackpotLabel.y0(viewport.j - 300.0F, viewport.k - 70.0F);
        jackpotLabel.Q0();
        jackpotLabel.G0(true);
        O(wButton);
        O(wMinionButton);
        O(aButton);
        O(sButton);
        O(dButton);
        O(zButton);
        O(splitButtonAlt);
        O(splitButton);
        O(splitMinionButton);
        O(speedButton);
        O(virusButton);
        O(dualButton);
        O(stickerButton);
        O(stickerAuto);
        O(challengeStar);
        O(playButton);
        O(coordsLabel);
        O(cooldownIcon);
        O(pauseLabel);
        O(rebootingLabel);
        O(botActiveLabel);
        O(pauseText);
        // The test settings panel is passed to O without being kept in a field, so nothing else in
        // this class refers to it.
        O(new TestSettingsPanel());
        O(team1Button);
        O(team2Button);
        O(pixelArtButton);
        challengeStar.G0(false);
        O(levelBarsAlt);
        O(levelBars);
        if (!AppController.getProfile().isLoggedIn()) {
            levelBars.G0(false);
            levelBarsAlt.G0(false);
        }
        challengeStar.Q0();
        serverAdminButton.Q0();
        supernovaTimerLabel.Q0();
        feedrateLabel.Q0();
        jackpotLabel.Q0();
        // Both branches also write the collapsed setting back, so the stored value is saved again
        // unchanged.
        if (AppController.getSettings().isChatCollapsed()) {
            showSpectatorView();
        } else {
            showPlayView();
        }
        closeChatButton.Q0();
        openChatButton.Q0();
        // Each colour button is tinted with Palette.rgbForSkin for its index. Its click stores
        // that index as the selected colour and re-marks the star. The invert and eraser buttons
        // store 199 and 200, the constants that updateCircledBlobs tests.
        TextureAsset blob = TextureAsset.CIRCLED_BLOB;
        circledBlobButton = new Button(blob.getTexture());
        circledBlobButton.C0(40.0F, 40.0F);
        int[] rgb0 = Palette.rgbForSkin(0);
        circledBlobButton.p0(GameActions.toColor(rgb0[0], rgb0[1], rgb0[2]));
        O(circledBlobButton);
        circledBlobButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setSelectedBlobColor(0);
                updateCircledBlobs();
            }
        });
        circledBlobInvertButton = new Button(TextureAsset.CIRCLED_BLOB_INVERT.getTexture());
        circledBlobInvertButton.C0(40.0F, 40.0F);
        circledBlobInvertButton.p0(white);
        O(circledBlobInvertButton);
        circledBlobInvertButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setSelectedBlobColor(199);
                updateCircledBlobs();
            }
        });
        circledBlobButton117 = new Button(blob.getTexture());
        circledBlobButton117.C0(40.0F, 40.0F);
        int[] rgb117 = Palette.rgbForSkin(117);
        circledBlobButton117.p0(GameActions.toColor(rgb117[0], rgb117[1], rgb117[2]));
        O(circledBlobButton117);
        circledBlobButton117.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setSelectedBlobColor(117);
                updateCircledBlobs();
            }
        });
        circledBlobButton108 = new Button(blob.getTexture());
        circledBlobButton108.C0(40.0F, 40.0F);
        int[] rgb108 = Palette.rgbForSkin(108);
        circledBlobButton108.p0(GameActions.toColor(rgb108[0], rgb108[1], rgb108[2]));
        O(circledBlobButton108);
        circledBlobButton108.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setSelectedBlobColor(108);
                updateCircledBlobs();
            }
        });
        circledBlobButton105 = new Button(blob.getTexture());
        circledBlobButton105.C0(40.0F, 40.0F);
        int[] rgb105 = Palette.rgbForSkin(105);
        circledBlobButton105.p0(GameActions.toColor(rgb105[0], rgb105[1], rgb105[2]));
        O(circledBlobButton105);
        circledBlobButton105.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setSelectedBlobColor(105);
                updateCircledBlobs();
            }
        });
        circledBlobButton60 = new Button(blob.getTexture());
        circledBlobButton60.C0(40.0F, 40.0F);
        int[] rgb60 = Palette.rgbForSkin(60);
        circledBlobButton60.p0(GameActions.toColor(rgb60[0], rgb60[1], rgb60[2]));
        O(circledBlobButton60);
        circledBlobButton60.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setSelectedBlobColor(60);
                updateCircledBlobs();
            }
        });
        circledBlobButton20 = new Button(blob.getTexture());
        circledBlobButton20.C0(40.0F, 40.0F);
        int[] rgb20 = Palette.rgbForSkin(20);
        circledBlobButton20.p0(GameActions.toColor(rgb20[0], rgb20[1], rgb20[2]));
        O(circledBlobButton20);
        circledBlobButton20.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setSelectedBlobColor(20);
                updateCircledBlobs();
            }
        });
        circledBlobButton13 = new Button(blob.getTexture());
        circledBlobButton13.C0(40.0F, 40.0F);
        int[] rgb13 = Palette.rgbForSkin(13);
        circledBlobButton13.p0(GameActions.toColor(rgb13[0], rgb13[1], rgb13[2]));
        O(circledBlobButton13);
        circledBlobButton13.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setSelectedBlobColor(13);
                updateCircledBlobs();
            }
        });
        circledBlobButton56 = new Button(blob.getTexture());
        circledBlobButton56.C0(40.0F, 40.0F);
        int[] rgb56 = Palette.rgbForSkin(56);
        circledBlobButton56.p0(GameActions.toColor(rgb56[0], rgb56[1], rgb56[2]));
        O(circledBlobButton56);
        circledBlobButton56.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setSelectedBlobColor(56);
                updateCircledBlobs();
            }
        });
        circledBlobEraser = new Button(TextureAsset.CIRCLED_BLOB_ERASER.getTexture());
        circledBlobEraser.C0(40.0F, 40.0F);
        circledBlobEraser.p0(white);
        O(circledBlobEraser);
        circledBlobEraser.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setSelectedBlobColor(200);
                updateCircledBlobs();
            }
        });
        // The star is marked from the stored colour, then the whole row gets G0(false).
        // updateChatControls and the pixel-art click change it later.
        updateCircledBlobs();
        setBlobButtonsVisible(false);
        // Base sizes are captured only now, after every C0 call in the constructor, and scaleGroup
        // multiplies these values. The sticker button is scaled by refreshLayout through the
        // STICKER block; the other twelve controls go through scaleButtons.
        registerBounds(wButton);
        registerBounds(wMinionButton);
        registerBounds(splitButton);
        registerBounds(splitMinionButton);
        registerBounds(splitButtonAlt);
        registerBounds(speedButton);
        registerBounds(virusButton);
        registerBounds(dualButton);
        registerBounds(aButton);
        registerBounds(sButton);
        registerBounds(dButton);
        registerBounds(zButton);
        registerBounds(stickerButton);
    }

    /**
     * Per-frame step. The joystick size is re-applied first, even when no game runs. With an
     * active game and a game screen, super.M runs and the helpers follow in order. A
     * NullPointerException from super.M is logged and ends the step, so matchTime and every helper
     * skip that frame.
     */
    @Override
    public void M(float dt) {
        GameScreen game = AppController.getVpn().getGameScreen();

        joystick.C0(AppController.getSettings().getJoystickSize(), AppController.getSettings().getJoystickSize());
        if (!AppController.getVpn().isGameActive() || game == null) {
            return;
        }
        try {
            super.M(dt);
        } catch (NullPointerException e) {
            h1.h_2.a.e("HUD", "Couldnt do main act(). If you see this error, please report to admins or Kestrel!");
            return;
        }

        // Time accumulates only on frames where the game is active and super.M did not throw.
        matchTime += dt;
        updateElapsed(dt);
        // updateChatControls and updatePauseVisibility receive the screen checked above and call
        // isSpectator on it without their own null check.
        updateChatControls(game);
        updateRecording();
        updatePauseVisibility(game);
        updateWButtonTexture();
        updateStats(dt);
        updateArenaPlayButton();
        updateJoystick(game);
    }

    /**
     * True when a game screen exists, the viewer is a spectator, and the leaderboard's top entry
     * starts with one of two fixed prefixes. With no screen or no top entry the result is false.
     */
    private boolean isArenaWaiting() {
        GameScreen game = AppController.getVpn().getGameScreen();
        if (game == null) {
            return false;
        }
        LeaderboardPanel.EntryRow entry = leaderboard.getTopEntry();
        return entry != null && game.isSpectator()
                && (entry.getText().startsWith("Waiting for") || entry.getText().startsWith("Congratulations"));
    }

    /**
     * Formats the remaining challenge time as HH:MM:SS, or in short form as HH:MM
     * (blinking separator), switching to MM:SS below one hour.
     */
    public String formatTime(boolean shortForm) {
        // Integer division already truncates, so Math.floor changes nothing, and % 86400 drops
        // whole days. For elapsedTime 3725.7: total 3725 gives hours 1, minutes 2 and seconds 5,
        // so the full form is 01:02:05. Because 3725 is odd, the brief form is 01.02. A total of
        // 125 gives 02:05.
        int total = (int) elapsedTime;
        int hours   = (int) Math.floor(total % 86400 / 3600);
        int minutes = (int) Math.floor(total % 3600 / 60);
        int seconds = (int) Math.floor(total % 60);

        String h = hours   < 10 ? "0" + hours   : String.valueOf(hours);
        String m = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        String s = seconds < 10 ? "0" + seconds : String.valueOf(seconds);

        String full  = h + ":" + m + ":" + s;
        // In Java the sign of % follows the dividend, so a negative total gives -1 rather than 1
        // and keeps the ':' separator.
        String colon = (total % 2 == 1) ? "." : ":";
        String brief = h + colon + m;

        if (total < 3600) {
            brief = m + ":" + s;
        }

        return shortForm ? brief : full;
    }

    /**
     * On desktop, stickerAuto copies stickerButton's M() and A(). Its first y0 value is the
     * viewport's j minus both M() values minus 30, its second is 25, and it then goes through
     * clampGroup with the sticker block. Its G0 follows the same rule as in refreshLayout: a
     * non-spectator screen, desktop controls and stickerVisible.
     */
    public void updateStickerAuto() {
        if (AppController.getSettings().isDesktopControls()) {
            n1.j_2 metrics = AppController.getVideoInfo().getViewport();
            stickerAuto.C0(stickerButton.M(), stickerButton.A());
            stickerAuto.y0(metrics.j - stickerButton.M() - stickerAuto.M() - 30.0F, 25.0F);
            AppController.getSettings().getHudSettings().clampGroup(HudSettings.HudBlock.STICKER, stickerAuto);
        }

        GameScreen currentScreen = AppController.getVpn().getGameScreen();
        if (currentScreen != null && !currentScreen.isSpectator()
                && AppController.getSettings().isDesktopControls() && stickerVisible) {
            stickerAuto.G0(true);
        } else {
            stickerAuto.G0(false);
        }
    }

    public float getElapsedTime() {
        return elapsedTime;
    }

    /**
     * A positive n always replaces the progress. 0 replaces it only when the current level's type
     * is bomb, ignoring case, and negative values never do. The current level is looked up at
     * getLevel() - 1 even for positive n, so getLevel() is used as a 1-based index into the
     * challenge list.
     */
    public void setChallengeProgress(int n) {
        if (n > 0) {
            challengeProgress = n;
        }

        TowerLevel currentLevel = (TowerLevel) AppController.getProfile().getChallenges()
                .get(AppController.getProfile().getChallengeState().getLevel() - 1);

        if (n == 0 && currentLevel.getType().equalsIgnoreCase("bomb")) {
            challengeProgress = n;
        }

        if (n > ((TowerLevel) AppController.getProfile().getChallenges()
                .get(AppController.getProfile().getChallengeState().getLevel() - 1)).getGoal()) {
            ((TowerLevel) AppController.getProfile().getChallenges()
                    .get(AppController.getProfile().getChallengeState().getLevel() - 1)).getGoal();
        }
    }

    /**
     * Returns the emoji picker, the same object getInputArea returns.
     */
    public EmojiPicker getChatPanel() {
        return emojiPicker;
    }

    /**
     * The team buttons always start with G0(false). In TEAMBASEDEFEND they are placed at chat.N()
     * and chat.N() + 90 with chat.P() - 10. Chat at the bottom uses chat.P() + chat.A() + 50
     * instead. pauseText.X() overrides both with offsets of 77 and 167, 77 being the first C0
     * value given to pauseText. G0(true) follows only with an open team choice, a non-spectator
     * screen and gameOver unset.
     */
    public void updateTeamButtons() {
        GameScreen game;
        team2Button.G0(false);
        team1Button.G0(false);

        if (AppController.getConnection().getMode().getGameType() == GameMode2.GameMode.TEAMBASEDEFEND) {
            team1Button.z0(chat.N(), chat.P() - 10.0F, 10);
            team2Button.z0(chat.N() + 90.0F, chat.P() - 10.0F, 10);

            if (AppController.getSettings().isChatAtBottom()) {
                team1Button.z0(chat.N(), chat.P() + chat.A() + 50.0F, 10);
                team2Button.z0(chat.N() + 90.0F, chat.P() + chat.A() + 50.0F, 10);
            }
            if (pauseText.X()) {
                team1Button.z0(chat.N() + 77.0F, chat.P() - 10.0F, 10);
                team2Button.z0(chat.N() + 167.0F, chat.P() - 10.0F, 10);
            }

            if (AppController.getConnection().isTeamChoiceOpen()) {
                game = AppController.getVpn().getGameScreen();
                if (game != null && !game.isSpectator() && !isGameOver()) {
                    team1Button.G0(true);
                    team2Button.G0(true);
                }
            }
            return;
        }
        team2Button.G0(false);
        team1Button.G0(false);
    }

    /**
     * Channels 1 to 4 select CD_1 to CD_4, and any other id, 0 and 5 included, keeps CD_5. The
     * texture is set even with no game screen; only the G0 decisions need one.
     */
    public void updateCooldownIcon() {
        o1.p_2 tex = TextureAsset.CD_5.getTexture();
        if (chat.getChannelId() == 4) tex = TextureAsset.CD_4.getTexture();
        if (chat.getChannelId() == 3) tex = TextureAsset.CD_3.getTexture();
        if (chat.getChannelId() == 2) tex = TextureAsset.CD_2.getTexture();
        if (chat.getChannelId() == 1) tex = TextureAsset.CD_1.getTexture();

        cooldownIcon.setTexture(tex);
        GameScreen game = AppController.getVpn().getGameScreen();

        if (game == null) {
            return;
        }
        // Desktop: a spectator's coordinates control gets G0(false), and its cooldown icon gets
        // G0(true) only on a positive channel. A player gets the cooldown icon on a positive
        // channel; otherwise the player gets the coordinates control, unless the chat is
        // collapsed.
        if (AppController.getSettings().isDesktopControls()) {
            if (game.isSpectator()) {
                coordsLabel.G0(false);
                if (chat.getChannelId() > 0) {
                    cooldownIcon.G0(true);
                } else {
                    cooldownIcon.G0(false);
                }
            } else {
                if (chat.getChannelId() > 0) {
                    cooldownIcon.G0(true);
                    coordsLabel.G0(false);
                } else {
                    cooldownIcon.G0(false);
                    coordsLabel.G0(true);
                    if (AppController.getSettings().isChatCollapsed()) {
                        coordsLabel.G0(false);
                    }
                }
            }
        } else {
            // Touch: a positive channel gives the cooldown icon G0(true) and leaves the
            // coordinates control alone. Channel 0 or below switches them, with the coordinates
            // control still subject to the collapsed chat.
            if (chat.getChannelId() > 0) {
                cooldownIcon.G0(true);
            } else {
                cooldownIcon.G0(false);
                coordsLabel.G0(true);
                if (AppController.getSettings().isChatCollapsed()) {
                    coordsLabel.G0(false);
                }
            }
        }
    }

    public Button getMenuButton() {
        return serverAdminButton;
    }

    public LeaderboardPanel getLeaderboard() {
        return leaderboard;
    }

    public StatusBar getLevelBars() {
        return levelBars;
    }

    public ProgressRow getLevelBarsAlt() {
        return levelBarsAlt;
    }

    public TooltipActor getRebootingLabel() {
        return rebootingLabel;
    }

    /** Seconds played in this match. */
    public float getMatchTime() {
        return matchTime;
    }

    /**
     * Hours, minutes and seconds are taken off in turn, each truncated by its int cast. For
     * matchTime 3725.9: hours 1, minutes 125.9 / 60 truncated to 2, seconds 3725.9 - 120 - 3600 =
     * 5.9 truncated to 5, which gives 01:02:05. Past 99 hours the hours field grows to three
     * digits.
     */
    public String formatMatchClock() {
        int hours = (int) (matchTime / 3600.0f);
        int minutes = (int) ((matchTime - (hours * 3600)) / 60.0f);
        int seconds = (int) (matchTime - (minutes * 60) - (hours * 3600));

        String hoursStr = hours < 10 ? "0" + hours : "" + hours;
        String minutesStr = minutes < 10 ? "0" + minutes : "" + minutes;
        String secondsStr = seconds < 10 ? "0" + seconds : "" + seconds;

        return hoursStr + ":" + minutesStr + ":" + secondsStr;
    }

    /**
     * G0(false) runs on the calling thread at once, while the text change is posted to the main
     * thread when called from another thread. The label gets G0(true) only through
     * showRebootCountdown.
     */
    public void showRebootingMessage() {
        rebootingLabel.G0(false);
        if (!AppController.isMainThread()) {
            ThreadUtil.runOnMain(
                    new Runnable() {
                        @Override
                        public void run() {
                            rebootingLabel.setText(LocalizedText.SERVER_IS_REBOOTING.localizedText());
                        }
                    });
            return;
        }
        rebootingLabel.setText(LocalizedText.SERVER_IS_REBOOTING.localizedText());
    }

    /**
     * Re-posts itself to the main thread when called from another thread, so everything below runs
     * there. The text is the localized message with a fixed ' 3' suffix, and nothing in this
     * method changes that number later.
     */
    public void showRebootCountdown() {
        if (!AppController.isMainThread()) {
            ThreadUtil.runOnMain(new Runnable() {
                @Override
                public void run() {
                    showRebootCountdown();
                }
            });
            return;
        }
        rebootingLabel.Q0();
        rebootingLabel.setText(LocalizedText.SERVER_IS_REBOOTING.localizedText() + " 3");
        rebootingLabel.G0(true);
    }

    /**
     * Reports X() of the actors behind a block, OR-ed where a block has several. COORDS also needs
     * the chat to be visible. Any block not listed, CHAT and LEADERBOARD among them, counts as
     * enabled.
     */
    boolean isBlockEnabled(HudSettings.HudBlock b) {
        switch (b) {
            case LEVEL_BARS:
                return levelBars.X() || levelBarsAlt.X();
            case BTN_W:
                return wButton.X();
            case BTN_W_MINION:
                return wMinionButton.X();
            case BTN_SPLIT:
                return splitButton.X() || splitButtonAlt.X();
            case BTN_SPLIT_MINION:
                return splitMinionButton.X();
            case BTN_ACTION:
                return speedButton.X() || virusButton.X() || dualButton.X();
            case BTN_SPLIT_A:
                return aButton.X();
            case BTN_SPLIT_S:
                return sButton.X();
            case BTN_SPLIT_D:
                return dButton.X();
            case BTN_SPLIT_Z:
                return zButton.X();
            case COORDS:
                return coordsLabel.X() && chat.isChatVisible();
            default:
                return true;
        }
    }

    /** Whether the "server is rebooting" label shows. */
    public boolean isRebootingShown() {
        return rebootingLabel.X();
    }

    public boolean isGameOver() {
        return gameOver;
    }

    /**
     * Every actor of the block gets the same dx and dy through b0. The LEADERBOARD group also
     * carries the level bars and the challenge star. CHAT moves only the chat, not its open and
     * close buttons; updateChatControls re-places those from the chat each frame.
     */
    void moveBlock(HudSettings.HudBlock block, float dx, float dy) {
        for (v1.f_2 a : actorsForBlockAlt(block)) {
            a.b0(dx, dy);
        }
    }

    /**
     * An editor that was already replaced is ignored. Otherwise the reference is dropped and the
     * layout recomputed, which also runs resetHudState.
     */
    void onEditorClosed(HudEditor e) {
        if (hudEditor != e) {
            return;
        }
        hudEditor = null;
        refreshLayout();
    }

    /**
     * The text is rebuilt each time so changed pause bindings appear, and Q0 runs before G0(true),
     * as for the other labels here.
     */
    public void showPauseLabel() {
        pauseLabel.setText(buildPauseLabel());
        pauseLabel.Q0();
        pauseLabel.G0(true);
    }

    public void hidePauseLabel() {
        pauseLabel.G0(false);
    }

    /**
     * q() runs on both bars before anything is attached, and listeners are added only when the
     * clickable setting is on. refreshLayout calls this every time, so a changed setting applies
     * on the next layout. The listeners read the primary and secondary fields at release time.
     */
    public void bindLevelBarListeners() {
        levelBars.q();
        levelBarsAlt.q();
        if (!AppController.getSettings().isLevelBarsClickable()) {
            return;
        }
        levelBars.m(
                new y1.d_2() {
                    @Override
                    public void b(v1.k_2 ev, float ax, float ay, int pointer, v1.f_2 from) {}

                    @Override
                    public void c(v1.k_2 ev, float ax, float ay, int pointer, v1.f_2 to) {}

                    @Override
                    public boolean i(v1.k_2 ev, float ax, float ay, int pointer, int button) {
                        return true;
                    }

                    @Override
                    public void k(v1.k_2 ev, float ax, float ay, int pointer, int button) {
                        AppController.getDialogs()
                                .openLeaderboardAction(primaryLevel, primaryProgress, primaryTarget);
                    }
                });
        levelBarsAlt.m(
                new y1.d_2() {
                    @Override
                    public void b(v1.k_2 ev, float ax, float ay, int pointer, v1.f_2 from) {}

                    @Override
                    public void c(v1.k_2 ev, float ax, float ay, int pointer, v1.f_2 to) {}

                    @Override
                    public boolean i(v1.k_2 ev, float ax, float ay, int pointer, int button) {
                        return true;
                    }

                    @Override
                    public void k(v1.k_2 ev, float ax, float ay, int pointer, int button) {
                        AppController.getDialogs()
                                .openLevelAction(secondaryLevel, secondaryProgress, secondaryTarget);
                    }
                });
    }

    /**
     * Passes G0 the opposite of joystickPanel's current X().
     */
    public void toggleChatDesk() {
        v1.f_2 panel = joystickPanel;
        panel.G0(!panel.X());
    }

    public ChatPanel getChat() {
        return chat;
    }

    /**
     * Marks the chat not visible, swaps the two chat buttons and persists collapsed as true;
     * showPlayView is its exact mirror. The coordinates control follows the chat here, but
     * updateCooldownIcon and refreshLayout may decide it again.
     */
    public void showSpectatorView() {
        chat.setChatVisible(false);
        closeChatButton.G0(false);
        openChatButton.G0(true);
        chat.G0(false);
        coordsLabel.G0(false);
        AppController.getSettings().setChatCollapsed(true);
    }

    public void showPlayView() {
        chat.setChatVisible(true);
        openChatButton.G0(false);
        closeChatButton.G0(true);
        chat.G0(true);
        coordsLabel.G0(true);
        AppController.getSettings().setChatCollapsed(false);
    }

    /**
     * Runs only with a root group from f0 whose X() is true, an active game, a game screen and a
     * viewport. It calls c() on the viewport, passes the viewport's f to the batch through K, and
     * calls F() when l() is false. Then come updateHudVisibility, the root call, the text overlays
     * and the per-frame placement of the status labels. G0 states set after the root call take
     * effect on the next frame's root call.
     */
    public void drawHud(o1.Batch batch) {
        GameScreen game = AppController.getVpn().getGameScreen();
        v1.j_2 root = f0();
        if (root == null || !root.X() || !AppController.getVpn().isGameActive() || game == null) {
            return;
        }
        n1.j_2 viewport = AppController.getVideoInfo().getViewport();
        if (viewport == null) {
            return;
        }
        viewport.c();
        batch.K(viewport.f);
        if (!batch.l()) {
            batch.F();
        }
        // updateHudVisibility runs before the root call, so blocks the user hid already have
        // G0(false) on this frame.
        DrawStats.beginFrame();
        updateHudVisibility();
        try {
            root.t(batch, 1.0F);
        } catch (NullPointerException e) {
            // A NullPointerException from the root call is logged and ends drawHud for this frame.
            h1.h_2.a.f("Hud", "draw: NullPointerException in root group", e);
            return;
        }
        // The challenge star tracks the countdown: its text comes from formatTime(true). Its place
        // comes from the leaderboard on wide screens, with 50 more subtracted while the
        // leaderboard is expanded, and from the sticker button and alternate level bar otherwise.
        // A negative elapsedTime matches neither check and leaves its G0 as it was.
        if (elapsedTime > 0.0F) {
            challengeStar.setText(formatTime(true));
            int offset = getLeaderboard().isExpanded() ? 50 : 0;
            if (AppController.getVideoInfo().isWideScreen()) {
                challengeStar.y0(leaderboard.N() - 70.0F, leaderboard.P() + leaderboard.A() - 70.0F - offset);
            } else {
                challengeStar.y0(viewport.j - stickerButton.M() - 15.0F, levelBarsAlt.P() - 60.0F);
            }
            challengeStar.G0(true);
        }
        if (elapsedTime == 0.0F) {
            challengeStar.G0(false);
        }
        // Bottom stats print x, y, mass and max on a baseline of 16. They start at 15 on desktop
        // and 2 on touch, with steps of 78, 167 and 318. The top variant keeps the same order at
        // 15, 92, 169 and 320 on viewport k - 1. Spectators get only x and y, and max appears only
        // when the mode reports showsMaxMass.
        if (AppController.getSettings().isBottomStats()) {
            float statsX;
            if (AppController.getSettings().isDesktopControls()) {
                statsX = 15.0F;
            } else {
                statsX = 2.0F;
            }
            FontStyle font = FontStyle.MENU;
            String xText = "x:" + posX;
            n1.b_2 textColor = Palette.HUD_TEXT;
            font.drawText(xText, 19.0F, textColor, statsX, 16.0F);
            font.drawText("y:" + posY, 19.0F, textColor, statsX + 78.0F, 16.0F);
            if (!game.isSpectator()) {
                // The mass field joins the current mass and the WorldRenderer limit with a bar,
                // for example mass:1200|22500.
                font.drawText("mass:" + massValue + "|" + WorldRenderer.getMassLimit(), 19.0F, textColor,
                        statsX + 167.0F, 16.0F);
                if (AppController.getConnection().getMode().showsMaxMass()) {
                    font.drawText("max:" + maxMassValue, 19.0F, textColor, statsX + 318.0F, 16.0F);
                }
            }
        } else {
            FontStyle font = FontStyle.MENU;
            String xText = "x:" + posX;
            n1.b_2 textColor = Palette.HUD_TEXT;
            font.drawText(xText, 19.0F, textColor, 15.0F, viewport.k - 1.0F);
            font.drawText("y:" + posY, 19.0F, textColor, 92.0F, viewport.k - 1.0F);
            if (!game.isSpectator()) {
                font.drawText("mass:" + massValue + "|" + WorldRenderer.getMassLimit(), 19.0F, textColor,
                        169.0F, viewport.k - 1.0F);
                if (AppController.getConnection().getMode().showsMaxMass()) {
                    font.drawText("max:" + maxMassValue, 19.0F, textColor, 320.0F, viewport.k - 1.0F);
                }
            }
        }
        // The admin button is re-placed and re-sized every frame, so clampGroup always starts from
        // the default spot. It gets G0(true) when the admin level is positive and is never set
        // back to false in this method.
        serverAdminButton.y0(viewport.j - 40.0F, viewport.k - 55.0F);
        serverAdminButton.C0(32.0F, 32.0F);
        AppController.getSettings().getHudSettings().clampGroup(HudSettings.HudBlock.SERVER_ADMIN, serverAdminButton);
        if (AppController.getConnection().getMode().getAdminLevel() > 0) {
            serverAdminButton.G0(true);
        }
        // On touch devices without a login, 66 is added to each status label's second y0 value; a
        // mouse or a login cancels it. All three labels get G0(false) here and regain G0(true)
        // below only when their value is present and no menu is open.
        float shift;
        if (!AppController.getProfile().isLoggedIn()) {
            shift = 66.0F;
        } else {
            shift = 0.0F;
        }
        if (Platform.hasMouse()) {
            shift = 0.0F;
        }
        supernovaTimerLabel.y0(viewport.j - 330.0F, viewport.k - 80.0F + shift);
        supernovaTimerLabel.G0(false);
        supernovaTimerLabel.C0(64.0F, 30.0F);
        feedrateLabel.y0(viewport.j - 330.0F, viewport.k - 46.0F + shift);
        feedrateLabel.G0(false);
        feedrateLabel.C0(64.0F, 30.0F);
        jackpotLabel.y0(viewport.j - 415.0F, viewport.k - 46.0F + shift);
        jackpotLabel.G0(false);
        jackpotLabel.C0(80.0F, 30.0F);
        // Touch layouts move the labels: portrait derives their places from the leaderboard's A(),
        // landscape uses fixed offsets, and the extended layout returns to the mouse places. In
        // extended mode shift ends at 0 either way, because a login had already set it to 0.
        // Logged out, landscape, not extended: supernova goes to k - 145 + 66 = k - 79.
        if (!Platform.hasMouse()) {
            if (AppController.getVideoInfo().isPortrait()) {
                float boardHeight = getLeaderboard().A();
                getLeaderboard().M();
                feedrateLabel.y0(viewport.j - 75.0F, viewport.k - boardHeight - 120.0F + shift);
                jackpotLabel.y0(viewport.j - 155.0F, viewport.k - boardHeight - 120.0F + shift);
                supernovaTimerLabel.y0(viewport.j - 75.0F, viewport.k - boardHeight - 154.0F + shift);
            } else {
                supernovaTimerLabel.y0(viewport.j - 300.0F, viewport.k - 145.0F + shift);
                feedrateLabel.y0(viewport.j - 300.0F, viewport.k - 111.0F + shift);
                jackpotLabel.y0(viewport.j - 385.0F, viewport.k - 111.0F + shift);
                if (AppController.getSettings().isExtendedLayout()) {
                    if (!AppController.getProfile().isLoggedIn()) {
                        shift = 0.0F;
                    }
                    supernovaTimerLabel.y0(viewport.j - 330.0F, viewport.k - 80.0F + shift);
                    feedrateLabel.y0(viewport.j - 330.0F, viewport.k - 46.0F + shift);
                    jackpotLabel.y0(viewport.j - 415.0F, viewport.k - 46.0F + shift);
                }
            }
        }
        // clampGroup runs after the default placement, so the SUPERNOVA block's settings act on
        // the final spot of all three labels.
        AppController.getSettings().getHudSettings().clampGroup(HudSettings.HudBlock.SUPERNOVA,
                supernovaTimerLabel, feedrateLabel, jackpotLabel);
        // An empty jackpot string or a spectator leaves the label at G0(false). A value longer
        // than one character selects yellow, and the toast states the number with '-' stripped:
        // -1500 gives 1500 points. The one-character values + and - select the green and red cases
        // below. Any other single character keeps the previous texture and toast.
        String jackpot = AppController.getConnection().getMode().getJackpot();
        if (!Objects.equals(jackpot, "") && !game.isSpectator()) {
            String jackpotValue = AppController.getConnection().getMode().getJackpot();
            jackpotLabel.setText(jackpotValue);
            if (!AppController.getRouting().isMenuOpen()) {
                jackpotLabel.G0(true);
            }
            if (jackpotValue.length() > 1) {
                jackpotLabel.setTexture(TextureAsset.JACKPOT_YELLOW.getTexture());
                jackpotLabel.setTextColor(n1.b_2.F);
                // The RU text is a fixed escaped string with the value spliced in; the English
                // line replaces it for every other language.
                jackpotText = "\u0427\u0442\u043e\u0431\u044b \u043f\u043e\u043b\u0443\u0447\u0438\u0442\u044c \u0434\u0436\u0435\u043a\u043f\u043e\u0442 \u0432 \u043a\u043e\u043d\u0446\u0435 \u043c\u0430\u0442\u0447\u0430, \u043d\u0443\u0436\u043d\u043e \u043d\u0430\u0431\u0440\u0430\u0442\u044c \u0435\u0449\u0435 "
                        + jackpotValue.replace("-", "") + " \u043e\u0447\u043a\u043e\u0432.";
                if (AppController.getSettings().getLanguage() != LocalizedText.Language.RU) {
                    jackpotText = "You must get " + jackpotValue.replace("-", "")
                            + " points more to get the jackpot at the end of the match.";
                }
            }
            if (jackpotValue.equals("+")) {
                jackpotLabel.setTexture(TextureAsset.JACKPOT_GREEN.getTexture());
                jackpotLabel.setTextColor(n1.b_2.L);
                // The reward is the third ':'-separated field of the jackpot info with its spaces
                // removed, followed by M; fewer than three fields fall back to 10M. For example,
                // a:b: 25 gives 25M.
                String[] parts = AppController.getConnection().getMode().getJackpotInfo().split(":");
                String reward;
                if (parts.length > 2) {
                    reward = parts[2].replace(" ", "") + "M";
                } else {
                    reward = "10M";
                }
                jackpotText = "\u041f\u043e\u0437\u0434\u0440\u0430\u0432\u043b\u044f\u0435\u043c, \u0432\u044b \u043d\u0430\u0431\u0440\u0430\u043b\u0438 \u043d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e\u0435 \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u043e\u0447\u043a\u043e\u0432 \u0432 \u044d\u0442\u043e\u043c \u043c\u0430\u0442\u0447\u0435, \u0447\u0442\u043e\u0431\u044b \u043f\u0440\u0435\u0442\u0435\u043d\u0434\u043e\u0432\u0430\u0442\u044c \u043d\u0430 \u0434\u0436\u0435\u043a\u043f\u043e\u0442 \u0432 "
                        + reward
                        + " \u043e\u043f\u044b\u0442\u0430 \u0437\u0430 \u043f\u043e\u0431\u0435\u0434\u0443! \u041d\u0443\u0436\u043d\u043e \u0431\u044b\u0442\u044c \u043d\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0435 \u0432 \u043c\u043e\u043c\u0435\u043d\u0442 \u043f\u043e\u0431\u0435\u0434\u044b.";
                if (AppController.getSettings().getLanguage() != LocalizedText.Language.RU) {
                    jackpotText = "Congratulations! You have enough points to get the jackpot of " + reward
                            + " exp at the end of the match! You must be at server at the moment of victory!";
                }
            }
            if (jackpotValue.equals("-")) {
                jackpotLabel.setTexture(TextureAsset.JACKPOT_RED.getTexture());
                jackpotLabel.setTextColor(n1.b_2.y);
                jackpotText = "\u0412\u043e\u0439\u0434\u0438\u0442\u0435 \u0432 \u041b\u041a \u0438 \u043f\u0435\u0440\u0435\u0437\u0430\u0439\u0434\u0438\u0442\u0435 \u043d\u0430 \u0441\u0435\u0440\u0432\u0435\u0440, \u0447\u0442\u043e\u0431\u044b \u043f\u043e\u043b\u0443\u0447\u0438\u0442\u044c \u0448\u0430\u043d\u0441 \u043d\u0430 \u0434\u0436\u0435\u043a\u043f\u043e\u0442.";
                if (AppController.getSettings().getLanguage() != LocalizedText.Language.RU) {
                    jackpotText = "Login to your account and rejoin the server to get the chance to recieve the jackpot!";
                }
            }
            // The text offset depends on the value's length: 5 gives 32, 4 gives 36, 3 gives 40
            // and 1 gives 45. A length of 2, or 6 and more, keeps the previous offset.
            if (jackpotValue.length() == 5) {
                jackpotLabel.setTextOffset(32);
            }
            if (jackpotValue.length() == 4) {
                jackpotLabel.setTextOffset(36);
            }
            if (jackpotValue.length() == 3) {
                jackpotLabel.setTextOffset(40);
            }
            if (jackpotValue.length() == 1) {
                jackpotLabel.setTextOffset(45);
            }
        }
        // feedrateLow drives the supernova timer below. The value is parsed after dropping '%', so
        // it must be an integer string or Integer.parseInt throws. 0 leaves texture and colour as
        // they were and counts as not low. Negative values and 1 to 49 end red, 50 to 59 yellow,
        // both low; 60 and above end green. With 55%, the yellow check passes and the red and
        // green ones do not.
        boolean feedrateLow;
        if (!Objects.equals(AppController.getConnection().getMode().getFeedrate(), "") && !game.isSpectator()) {
            String feedrate = AppController.getConnection().getMode().getFeedrate();
            int percent = Integer.parseInt(feedrate.replace("%", ""));
            feedrateLabel.setText(feedrate);
            if (!AppController.getRouting().isMenuOpen()) {
                feedrateLabel.G0(true);
            }
            if (percent != 0 && percent < 60) {
                feedrateLabel.setTexture(TextureAsset.FEEDRATE_YELLOW.getTexture());
                feedrateLabel.setTextColor(n1.b_2.m);
                feedrateLow = true;
            } else {
                feedrateLow = false;
            }
            if (percent != 0 && percent < 50) {
                feedrateLabel.setTexture(TextureAsset.FEEDRATE_RED.getTexture());
                feedrateLabel.setTextColor(n1.b_2.y);
                feedrateLow = true;
            }
            if (percent != 0 && percent >= 60) {
                feedrateLabel.setTexture(TextureAsset.FEEDRATE_GREEN.getTexture());
                feedrateLabel.setTextColor(n1.b_2.L);
                feedrateLow = false;
            }
        } else {
            feedrateLow = false;
        }
        // the supernova timer is only shown while the feedrate is low
        if (feedrateLow && !Objects.equals(AppController.getConnection().getMode().getSupernovaTimer(), "")
                && !game.isSpectator()) {
            // -0 is displayed as 0. An asterisk displays the infinity sign at font 32 and counts
            // as 75 seconds; any other text must parse as an integer. 25 and up is green, 10 to 24
            // yellow, and below 10 red with offset 40. A value of 75, literal or from the
            // asterisk, ends with G0(false) after the green branch. 12 gives yellow, with G0(true)
            // when no menu is open.
            String timer = AppController.getConnection().getMode().getSupernovaTimer();
            if (Objects.equals(timer, "-0")) {
                timer = "0";
            }
            supernovaTimerLabel.setTextOffset(32);
            supernovaTimerLabel.setFontSize(16.0F);
            int seconds;
            if (Objects.equals(timer, "*")) {
                supernovaTimerLabel.setTextOffset(30);
                supernovaTimerLabel.setFontSize(32.0F);
                supernovaTimerLabel.G0(false);
                timer = "\u221e";
                seconds = 75;
            } else {
                seconds = Integer.parseInt(timer);
            }
            if (seconds >= 25) {
                supernovaTimerLabel.setTexture(TextureAsset.TIMER_GREEN.getTexture());
                supernovaTimerLabel.setTextColor(n1.b_2.L);
                if (!AppController.getRouting().isMenuOpen()) {
                    supernovaTimerLabel.G0(true);
                }
                if (seconds == 75) {
                    supernovaTimerLabel.G0(false);
                }
            }
            if (seconds < 25 && seconds >= 10) {
                supernovaTimerLabel.setTexture(TextureAsset.TIMER_YELLOW.getTexture());
                supernovaTimerLabel.setTextColor(n1.b_2.i);
                if (!AppController.getRouting().isMenuOpen()) {
                    supernovaTimerLabel.G0(true);
                }
            }
            if (seconds < 10) {
                supernovaTimerLabel.setTexture(TextureAsset.TIMER_RED.getTexture());
                supernovaTimerLabel.setTextColor(n1.b_2.e);
                supernovaTimerLabel.setTextOffset(40);
                if (!AppController.getRouting().isMenuOpen()) {
                    supernovaTimerLabel.G0(true);
                }
            }
            supernovaTimerLabel.setText(timer);
        }
        // The status line holds the time from formatMatchClock, the FPS from h1.h_2.b.l(), the
        // ping only when it is positive, and the zoom ratio when shown, for example time:00:01:05
        // FPS:60 Ping:48 ms 1.3x.
        int ping = AppController.getConnection().getPing();
        String pingText = ping > 0 ? " Ping:" + ping + " ms" : "";
        String status = "time:" + formatMatchClock() + " FPS:" + h1.h_2.b.l() + pingText + formatRatio(game);
        FontStyle font = FontStyle.MENU;
        n1.b_2 textColor = Palette.HUD_TEXT;
        font.drawTextAligned(status, 15.0F, textColor, viewport.j - 15.0F, viewport.k - 2.0F, 16);
        // The extended layout uses size 14 and switches to the narrow text when bottom stats are
        // on and display width over display height is below 1. Otherwise, bottom stats on a screen
        // that is not wide use the narrow text at 11. Everything else uses the chosen text at 13.
        String info = AppController.getSettings().isBottomStats()
                ? game.getStats().getBottomInfo()
                : game.getStats().getDefaultInfo();
        int infoSize;
        if (AppController.getSettings().isExtendedLayout()) {
            boolean bottomStats = AppController.getSettings().isBottomStats();
            infoSize = 14;
            if (bottomStats && AppController.getVideoInfo().getDisplayWidth()
                    / AppController.getVideoInfo().getDisplayHeight() < 1.0F) {
                info = game.getStats().getNarrowInfo();
            }
        } else if (AppController.getSettings().isBottomStats() && !AppController.getVideoInfo().isWideScreen()) {
            info = game.getStats().getNarrowInfo();
            infoSize = 11;
        } else {
            infoSize = 13;
        }
        float infoFontSize = infoSize;
        font.drawTextAligned(info, infoFontSize, textColor, viewport.j - 2.0F, infoSize - 1, 16);
        // eggOverlay gets G0(false) every frame. In EGGHUNT, for a non-spectator, it gets G0(true)
        // again when the virus button is held, or when h1.h_2.d.c(50) passes and jackpotFlag is
        // unset. && binds before ||, so the held button counts on its own.
        eggOverlay.G0(false);
        if (AppController.getConnection().getMode().getGameType() == GameMode2.GameMode.EGGHUNT
                && (h1.h_2.d.c(50) && !jackpotFlag || speedButtonPressed) && !game.isSpectator()) {
            eggOverlay.showAt(0, 0);
            eggOverlay.G0(true);
        }
        // While a challenge is active, the line shows the label, the progress and the current
        // level's goal. Once the challenge is complete it shows the completion text in
        // CHALLENGE_DONE colour instead. The goal lookup uses getLevel() - 1 as its index, as
        // setChallengeProgress does.
        if (AppController.getSettings().isChallengeActive()) {
            String progress = String.valueOf(' ');
            if (!AppController.getSettings().isChallengeComplete()) {
                progress = LocalizedText.CHALLENGE_PROGRESS.localizedText() + ": " + String.valueOf(challengeProgress)
                        + " / " + String.valueOf(((TowerLevel) AppController.getProfile().getChallenges()
                                .get(AppController.getProfile().getChallengeState().getLevel() - 1)).getGoal());
            }
            if (AppController.getSettings().isChallengeComplete()) {
                textColor = Palette.CHALLENGE_DONE;
                progress = LocalizedText.CHALLENGE_COMPLETE.localizedText();
            }
            font.drawTextAligned(progress, 14.0F, textColor, viewport.j - 15.0F,
                    viewport.k - leaderboard.A() - 90.0F, 16);
        }
        // Minimal HUD gives these actors G0(false) every frame after this frame's root call, so it
        // applies from the next frame on.
        if (AppController.getSettings().isMinimalHud()) {
            leaderboard.G0(false);
            levelBars.G0(false);
            levelBarsAlt.G0(false);
            chat.G0(false);
            closeChatButton.G0(false);
            openChatButton.G0(false);
            coordsLabel.G0(false);
            stickerButton.G0(false);
        }
        batch.end();
    }

    /**
     * Recomputes the layout on the main thread, re-posting itself when called from another thread.
     * It first runs resetHudState, which also clears joystick input and the mass figures, and
     * rebinds the level-bar listeners. It then places leaderboard, chat, sticker, pause, team and
     * coordinates controls, sets tints, and places the touch buttons. Desktop, no screen, or a
     * spectator without an open editor ends it before the touch buttons, so the final star,
     * level-bar and portrait steps are skipped.
     */
    public void refreshLayout() {
        if (!AppController.isMainThread()) {
            ThreadUtil.runOnMain(
                    new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout();
                        }
                    });
            return;
        }
        resetHudState();

        bindLevelBarListeners();

        n1.j_2 metrics = AppController.getVideoInfo().getViewport();

        team2Button.G0(false);
        team1Button.G0(false);
        pauseLabel.Q0();
        rebootingLabel.Q0();
        joystickPanel.Q0();
        eggOverlay.Q0();

        // This G0 depends on extended layout, split keys and screen width. For logged-in users the
        // login check near the end overrides it whenever the method gets that far.
        if (!AppController.getSettings().isMinimalHud()) {
            levelBars.G0(
                    AppController.getSettings().isExtendedLayout()
                            || AppController.getConnection().getMode().getSplitKeys() == 0
                            || !AppController.getVideoInfo().isWideScreen());
            levelBarsAlt.G0(
                    AppController.getSettings().isExtendedLayout()
                            || AppController.getConnection().getMode().getSplitKeys() == 0
                            || !AppController.getVideoInfo().isWideScreen());
        }

        challengeStar.Q0();
        HudSettings hudSettings = AppController.getSettings().getHudSettings();
        HudSettings.HudBlock stickerBlock = HudSettings.HudBlock.STICKER;
        // The scale comes from the sizes registerBounds stored. During the constructor's first
        // layout there are none yet, so the sticker keeps its size.
        scaleGroup(hudSettings, stickerBlock, stickerButton);

        if (AppController.getSettings().isDesktopControls()) {
            leaderboard.setFontSize(19.0F);
            leaderboard.H0(235.0F);
            leaderboard.y0(
                    metrics.j - leaderboard.M() - 15.0F,
                    metrics.k - leaderboard.A() - 15.0F);
            chat.setFontSize(16.0F);

            // A desktop chat at the bottom starts at C0(270, 300) and y0(15, 15). A saved Y goes
            // through K0, and a saved height through r0, capped by ChatPanel.maxChatWidth(). A
            // saved value of exactly 0 is treated as unset.
            if (AppController.getSettings().isChatAtBottom()) {
                chat.C0(270.0F, 300.0F);
                chat.y0(15.0F, 15.0F);
                if (AppController.getSettings().getChatY() != 0.0F)
                    chat.K0(AppController.getSettings().getChatY());
                if (AppController.getSettings().getChatHeight() != 0.0F)
                    chat.r0(
                            Math.min(AppController.getSettings().getChatHeight(), ChatPanel.maxChatWidth()));
            } else {
                chat.C0(420.0F, TextureAsset.CHAT.getTexture().a());
                if (AppController.getSettings().getChatHeight() != 0.0F)
                    chat.r0(
                            Math.min(AppController.getSettings().getChatHeight(), ChatPanel.maxChatWidth()));
                // The chat's second y0 value is viewport k minus its A() minus 15, raised to at
                // least 15. With k 400 and A() 420 the result is -35, which becomes 15.
                float chatY = metrics.k - chat.A() - 15.0F;
                float chatYFinal;
                if (chatY < 15.0F) {
                    chatYFinal = 15.0F;
                } else {
                    chatYFinal = chatY;
                }
                chat.y0(15.0F, chatYFinal);
            }

            // A saved width is clamped between 260 and ChatPanel.maxInputWidth(), so 200 becomes
            // 260. If maxInputWidth() is below 260, the result is 260 anyway.
            if (AppController.getSettings().getChatWidth() != 0.0F)
                chat.C0(
                        Math.max(
                                260.0F,
                                Math.min(AppController.getSettings().getChatWidth(), ChatPanel.maxInputWidth())),
                        chat.A());

            // stickerAuto takes the sticker's M() and A() and is placed by the same formula
            // updateStickerAuto uses.
            stickerAuto.C0(stickerButton.M(), stickerButton.A());
            stickerButton.y0(
                    metrics.j - stickerButton.M() - 15.0F, 25.0F);
            stickerAuto.y0(
                    metrics.j - stickerButton.M() - stickerAuto.M() - 30.0F, 25.0F);
        } else {
            if (AppController.getSettings().isExtendedLayout()) {
                leaderboard.H0(250.0F);
                chat.C0(420.0F, TextureAsset.CHAT.getTexture().a());
            } else {
                leaderboard.H0(TextureAsset.LEADERBOARD.getTexture().b());
                chat.C0(
                        TextureAsset.CHAT.getTexture().b(), TextureAsset.CHAT.getTexture().a());
            }

            // chatRoom is the viewport's j minus the leaderboard's M() and 45 more. Below 260 the
            // layout counts as narrow and chat's M() is capped at j - 30; otherwise the chat only
            // shrinks to chatRoom. With j 800 and M() 250 the room is 505, so a 420 chat stays as
            // it is. j 500 gives 205, which is narrow.
            float chatRoom = metrics.j - leaderboard.M() - 45.0F;
            boolean narrow = chatRoom < 260.0F;
            if (narrow) {
                chat.C0(Math.min(chat.M(), metrics.j - 30.0F), chat.A());
            } else if (chat.M() > chatRoom) {
                chat.C0(chatRoom, chat.A());
            }

            leaderboard.setFontSize(20.0F);
            leaderboard.y0(
                    metrics.j - leaderboard.M() - 15.0F,
                    metrics.k - leaderboard.A() - 15.0F);

            chat.setFontSize(21.0F);
            chat.y0(15.0F, metrics.k - chat.A() - 15.0F);
            if (AppController.getSettings().getChatY() != 0.0F)
                chat.K0(AppController.getSettings().getChatY());
            if (AppController.getSettings().getChatHeight() != 0.0F)
                chat.r0(
                        Math.min(AppController.getSettings().getChatHeight(), ChatPanel.maxChatWidth()));

            // Narrow layouts override any saved chat Y: K0 gets leaderboard.P() - 80 - chat.A(),
            // at least 15. With P() 300 and A() 150 that is 70.
            if (narrow) {
                chat.K0(
                        Math.max(15.0F, leaderboard.P() - 80.0F - chat.A()));
            }

            // Touch places the sticker around metrics.a.e using half its M(), at 50. stickerAuto
            // is offset from there by half of each M() and 20 more.
            stickerButton.y0(
                    metrics.a.e - stickerButton.M() / 2.0F, 50.0F);
            stickerAuto.y0(
                    metrics.a.e - (stickerButton.M() / 2.0F) - (stickerAuto.M() / 2.0F) - 20.0F,
                    50.0F);
        }

        // Each block goes through clampGroup only after its default placement, so clampGroup
        // always sees the final default spot.
        HudSettings hs = AppController.getSettings().getHudSettings();
        hs.clampGroup(HudSettings.HudBlock.LEADERBOARD, leaderboard);
        hs.clampGroup(HudSettings.HudBlock.CHAT, chat);
        hs.clampGroup(stickerBlock, stickerButton, stickerAuto);

        GameMode2.GameMode mode = AppController.getConnection().getMode().getGameType();
        GameMode2.GameMode eggHunt = GameMode2.GameMode.EGGHUNT;
        // Egg hunt, overlimit and supernova modes drop the leaderboard font to 14, whatever size
        // the control scheme set.
        if (mode == eggHunt
                || AppController.getConnection().getMode().getGameType() == GameMode2.GameMode.OVERLIMIT) {
            leaderboard.setFontSize(14.0F);
        }
        if (AppController.getConnection().getMode().getGameType() == GameMode2.GameMode.SUPERNOVA) {
            leaderboard.setFontSize(14.0F);
        }

        // Platforms that are neither desktop nor Android, without the forced pause button, start
        // pauseText at G0(false) and end the whole layout when no game screen exists. Spectators
        // there get G0(true), and the place depends on whether the chat is at the bottom.
        // Everywhere else pauseText goes to chat.P() - 10, or to chat.N() + chat.M() in the wide
        // left-handed layout with split keys.
        if (!Platform.isDesktop() && !AppController.getSettings().isPauseButtonForced() && !Platform.isAndroid()) {
            pauseText.G0(false);
            GameScreen game = AppController.getVpn().getGameScreen();

            if (game == null) {
                return;
            }
            if (game.isSpectator()) {
                pauseText.G0(true);
            }

            if (AppController.getSettings().isChatAtBottom()) {
                pauseText.z0(chat.N(), 0.0F, 10);
            } else {
                pauseText.z0(chat.N(), chat.P() - 10.0F, 10);
            }
        } else {
            pauseText.z0(chat.N(), chat.P() - 10.0F, 10);
            if (AppController.getSettings().isSplitLeft()
                    && AppController.getSettings().isWLeft()
                    && !AppController.getSettings().isExtendedLayout()
                    && AppController.getVideoInfo().isWide()
                    && AppController.getConnection().getMode().getSplitKeys() != 0) {
                pauseText.y0(
                        chat.N() + chat.M(), chat.P() + chat.A() - 50.0F);
            }

            chat.isChatVisible();
            pauseText.G0(true);
        }

        // The menu state then sets pauseText's G0 outright and replaces the decisions above;
        // updatePauseVisibility recomputes it every frame anyway.
        if (!AppController.getRouting().isMenuOpen()) {
            pauseText.G0(true);
        } else {
            pauseText.G0(false);
        }

        // The same placement as updateTeamButtons, except that with an open team choice and no
        // game screen the whole layout ends here.
        if (AppController.getConnection().getMode().getGameType() == GameMode2.GameMode.TEAMBASEDEFEND) {
            team1Button.z0(chat.N(), chat.P() - 10.0F, 10);
            team2Button.z0(chat.N() + 90.0F, chat.P() - 10.0F, 10);

            if (AppController.getSettings().isChatAtBottom()) {
                team1Button.z0(chat.N(), chat.P() + chat.A() + 50.0F, 10);
                team2Button.z0(chat.N() + 90.0F, chat.P() + chat.A() + 50.0F, 10);
            }
            if (pauseText.X()) {
                team1Button.z0(chat.N() + 77.0F, chat.P() - 10.0F, 10);
                team2Button.z0(chat.N() + 167.0F, chat.P() - 10.0F, 10);
            }

            if (AppController.getConnection().isTeamChoiceOpen()) {
                GameScreen game = AppController.getVpn().getGameScreen();

                if (game == null) {
                    return;
                }
                if (!game.isSpectator() && !isGameOver()) {
                    team1Button.G0(true);
                    team2Button.G0(true);
                }
            }
        } else {
            team2Button.G0(false);
            team1Button.G0(false);
        }

        // Both controls are anchored to chat.O(16); updateChatControls repeats these z0 calls
        // every frame while the chat is visible.
        coordsLabel.z0(chat.O(16) - 2.0F, chat.P(), 20);
        cooldownIcon.z0(chat.O(16) + 10.0F, chat.P() + 1.0F, 20);
        playButton.y0(metrics.a.e - playButton.M() / 2.0F, 10.0F);
        // Spectators get G0(true) on the coordinates control unless the chat is collapsed, and
        // desktop players get the same. Touch players keep whatever was set before.
        GameScreen game = AppController.getVpn().getGameScreen();
        if (game != null && game.isSpectator()) {
            coordsLabel.G0(true);
            if (AppController.getSettings().isChatCollapsed()) {
                coordsLabel.G0(false);
            }
        } else if (AppController.getSettings().isDesktopControls()) {
            coordsLabel.G0(true);
            if (AppController.getSettings().isChatCollapsed()) {
                coordsLabel.G0(false);
            }
        }
        // The sticker button needs a non-spectator screen and a login. On touch it can instead
        // have the sticker setting on with stickers present in WorldRenderer. stickerAuto
        // additionally needs desktop controls and stickerVisible.
        if (game != null && !game.isSpectator()
                && (!AppController.getSettings().isDesktopControls()
                        && (AppController.getSettings().isStickersEnabled() && WorldRenderer.hasStickers()
                                || AppController.getProfile().isLoggedIn())
                        || AppController.getSettings().isDesktopControls() && AppController.getProfile().isLoggedIn())) {
            stickerButton.G0(true);
        } else {
            stickerButton.G0(false);
        }
        if (game != null && !game.isSpectator() && AppController.getSettings().isDesktopControls() && stickerVisible) {
            stickerAuto.G0(true);
        } else {
            stickerAuto.G0(false);
        }
        // The base tint comes first, dimmedColor or n1.b_2.e, and then any custom colour replaces
        // a control's base. The release handlers repeat this order for their own button.
        if (AppController.getSettings().isTransparentButtons()) {
            wButton.p0(dimmedColor);
            wMinionButton.p0(dimmedColor);
            aButton.p0(dimmedColor);
            sButton.p0(dimmedColor);
            dButton.p0(dimmedColor);
            zButton.p0(dimmedColor);
            splitButtonAlt.p0(dimmedColor);
            splitButton.p0(dimmedColor);
            splitMinionButton.p0(dimmedColor);
            speedButton.p0(dimmedColor);
            virusButton.p0(dimmedColor);
            dualButton.p0(dimmedColor);
            joystick.p0(dimmedColor);
            stickerButton.p0(dimmedColor);
        } else {
            n1.b_2 white = n1.b_2.e;
            wButton.p0(white);
            wMinionButton.p0(white);
            aButton.p0(white);
            sButton.p0(white);
            dButton.p0(white);
            zButton.p0(white);
            splitButtonAlt.p0(white);
            splitButton.p0(white);
            splitMinionButton.p0(white);
            speedButton.p0(white);
            virusButton.p0(white);
            dualButton.p0(white);
            joystick.p0(white);
            stickerButton.p0(white);
        }
        if (AppController.getSettings().hasCustomWColor()) {
            wButton.p0(AppController.getSettings().getWColor());
        }
        if (AppController.getSettings().hasCustomSplitColor()) {
            splitButton.p0(AppController.getSettings().getSplitColor());
            splitButtonAlt.p0(AppController.getSettings().getSplitColor());
        }
        if (AppController.getSettings().hasCustomAColor()) {
            aButton.p0(AppController.getSettings().getAColor());
        }
        if (AppController.getSettings().hasCustomSColor()) {
            sButton.p0(AppController.getSettings().getSColor());
        }
        if (AppController.getSettings().hasCustomDColor()) {
            dButton.p0(AppController.getSettings().getDColor());
        }
        if (AppController.getSettings().hasCustomZColor()) {
            zButton.p0(AppController.getSettings().getZColor());
        }
        if (AppController.getSettings().hasCustomSpeedColor()) {
            speedButton.p0(AppController.getSettings().getSpeedColor());
        }
        if (AppController.getSettings().hasCustomVirusColor()) {
            virusButton.p0(AppController.getSettings().getVirusColor());
        }
        if (AppController.getSettings().hasCustomDualColor()) {
            dualButton.p0(AppController.getSettings().getDualColor());
        }
        if (AppController.getSettings().hasCustomJoystickColor()) {
            joystick.p0(AppController.getSettings().getJoystickColor());
        }
        if (AppController.getSettings().hasCustomStickerColor()) {
            stickerButton.p0(AppController.getSettings().getStickerColor());
        }
        if (AppController.getSettings().hasCustomSplitMinionColor()) {
            splitMinionButton.p0(AppController.getSettings().getSplitMinionColor());
        }
        if (AppController.getSettings().hasCustomWMinionColor()) {
            wMinionButton.p0(AppController.getSettings().getWMinionColor());
        }
        // Desktop, no screen, or a spectator with no open editor gives every touch control
        // G0(false) and ends the layout. && binds before ||, so the editor only matters for
        // spectators.
        if (AppController.getSettings().isDesktopControls() || game == null
                || game.isSpectator() && !HudEditor.isActive()) {
            splitButton.G0(false);
            splitMinionButton.G0(false);
            splitButtonAlt.G0(false);
            wButton.G0(false);
            wMinionButton.G0(false);
            aButton.G0(false);
            sButton.G0(false);
            dButton.G0(false);
            zButton.G0(false);
            virusButton.G0(false);
            dualButton.G0(false);
            speedButton.G0(false);
            return;
        }
        // Split and W start at G0(true), and the minion pair only when the mode has minions.
        // SNAKEHERO replaces splitButton with splitButtonAlt and gives W G0(false).
        splitButton.G0(true);
        wButton.G0(true);
        if (AppController.getConnection().getMode().getMinionCount() == 0) {
            splitMinionButton.G0(false);
            wMinionButton.G0(false);
        } else {
            splitMinionButton.G0(true);
            wMinionButton.G0(true);
        }
        if (AppController.getConnection().getMode().getGameType() == GameMode2.GameMode.SNAKEHERO) {
            wButton.G0(false);
            splitButtonAlt.G0(true);
            splitButton.G0(false);
        }
        // Scaling comes before placement, so the action and A/S/D/Z buttons below are offset from
        // W's final N() and P().
        scaleButtons();
        // The placement table goes by split side, then by W side. Split left with W left puts both
        // at fixed left-side spots. Split left with W right puts W at the viewport's j minus the W
        // texture's b() minus 25. Split left with no W side gives W G0(false). Right-hand spots
        // subtract the texture's b() and 25 from j, so j 1280 and b() 150 put split at 1105.
        if (AppController.getSettings().isSplitLeft()) {
            if (AppController.getSettings().isWLeft()) {
                splitButtonAlt.y0(75.0F, 20.0F);
                splitButton.y0(75.0F, 20.0F);
                splitMinionButton.y0(235.0F, 40.0F);
                wButton.y0(25.0F, 195.0F);
                wMinionButton.y0(225.0F, 150.0F);
            } else if (AppController.getSettings().isWRight()) {
                splitButtonAlt.y0(25.0F, 20.0F);
                splitButton.y0(25.0F, 20.0F);
                splitMinionButton.y0(185.0F, 40.0F);
                float width = metrics.j;
                TextureAsset wTexture = TextureAsset.W_BUTTON;
                wButton.y0(width - wTexture.getTexture().b() - 25.0F, 25.0F);
                wMinionButton.y0(metrics.j - wTexture.getTexture().b() - 25.0F - 170.0F, 25.0F);
            } else {
                splitButtonAlt.y0(25.0F, 20.0F);
                splitButton.y0(25.0F, 20.0F);
                splitMinionButton.y0(185.0F, 40.0F);
                wButton.G0(false);
            }
        } else if (AppController.getSettings().isSplitRight()) {
            if (AppController.getSettings().isWLeft()) {
                float width = metrics.j;
                TextureAsset splitTexture = TextureAsset.SPLIT_BUTTON;
                splitButtonAlt.y0(width - splitTexture.getTexture().b() - 25.0F, 20.0F);
                splitButton.y0(metrics.j - splitTexture.getTexture().b() - 25.0F, 20.0F);
                splitMinionButton.y0(metrics.j - splitTexture.getTexture().b() - 25.0F - 115.0F, 40.0F);
                wButton.y0(25.0F, 25.0F);
                wMinionButton.y0(220.0F, 25.0F);
            } else if (AppController.getSettings().isWRight()) {
                float width = metrics.j;
                TextureAsset splitTexture = TextureAsset.SPLIT_BUTTON;
                splitButtonAlt.y0(width - splitTexture.getTexture().b() - 75.0F, 20.0F);
                splitButton.y0(metrics.j - splitTexture.getTexture().b() - 75.0F, 20.0F);
                splitMinionButton.y0(metrics.j - splitTexture.getTexture().b() - 25.0F - 170.0F, 40.0F);
                float wWidth = metrics.j;
                TextureAsset wTexture = TextureAsset.W_BUTTON;
                wButton.y0(wWidth - wTexture.getTexture().b() - 25.0F, 195.0F);
                wMinionButton.y0(metrics.j - wTexture.getTexture().b() - 25.0F - 170.0F, 150.0F);
            } else {
                float width = metrics.j;
                TextureAsset splitTexture = TextureAsset.SPLIT_BUTTON;
                splitButtonAlt.y0(width - splitTexture.getTexture().b() - 25.0F, 20.0F);
                splitButton.y0(metrics.j - splitTexture.getTexture().b() - 25.0F, 20.0F);
                splitMinionButton.y0(metrics.j - splitTexture.getTexture().b() - 25.0F - 170.0F, 40.0F);
                wButton.G0(false);
            }
        } else {
            // With neither split side, both split buttons get G0(false) but still receive places
            // for the chosen W side. With no W side either, W gets G0(false).
            splitButton.G0(false);
            splitButtonAlt.G0(false);
            if (AppController.getSettings().isWLeft()) {
                float width = metrics.j;
                TextureAsset splitTexture = TextureAsset.SPLIT_BUTTON;
                splitButtonAlt.y0(width - splitTexture.getTexture().b() - 25.0F, 20.0F);
                splitButton.y0(metrics.j - splitTexture.getTexture().b() - 25.0F, 20.0F);
                splitMinionButton.y0(metrics.j - splitTexture.getTexture().b() - 25.0F - 170.0F, 40.0F);
                wButton.y0(25.0F, 25.0F);
                wMinionButton.y0(135.0F, 25.0F);
            } else if (AppController.getSettings().isWRight()) {
                splitButtonAlt.y0(25.0F, 20.0F);
                splitButton.y0(25.0F, 20.0F);
                splitMinionButton.y0(185.0F, 40.0F);
                float width = metrics.j;
                TextureAsset wTexture = TextureAsset.W_BUTTON;
                wButton.y0(width - wTexture.getTexture().b() - 25.0F, 25.0F);
                wMinionButton.y0(metrics.j - wTexture.getTexture().b() - 25.0F - 170.0F, 25.0F);
            } else {
                wButton.G0(false);
            }
        }
        // Speed, virus and dual share one spot by W: N() + 128 when W is on the left, N() - 87
        // otherwise, and P() - 15. Each needs W's X(). Speed also needs a speed boost; virus needs
        // virus shots with dual mode 0, or egg-hunt mode; dual needs dual mode above 0. Speed and
        // virus can both pass.
        if (wButton.X() && AppController.getConnection().getMode().getSpeedBoost() != 0) {
            speedButton.G0(true);
            if (AppController.getSettings().isWLeft()) {
                speedButton.y0(wButton.N() + 128.0F, wButton.P() - 15.0F);
            } else {
                speedButton.y0(wButton.N() - 87.0F, wButton.P() - 15.0F);
            }
        } else {
            speedButton.G0(false);
        }
        if (wButton.X() && (AppController.getConnection().getMode().getVirusShots() != 0
                && AppController.getConnection().getMode().getDualMode() == 0
                || AppController.getConnection().getMode().getGameType() == eggHunt)) {
            virusButton.G0(true);
            if (AppController.getSettings().isWLeft()) {
                virusButton.y0(wButton.N() + 128.0F, wButton.P() - 15.0F);
            } else {
                virusButton.y0(wButton.N() - 87.0F, wButton.P() - 15.0F);
            }
        } else {
            virusButton.G0(false);
        }
        if (wButton.X() && AppController.getConnection().getMode().getDualMode() > 0) {
            dualButton.G0(true);
            if (AppController.getSettings().isWLeft()) {
                dualButton.y0(wButton.N() + 128.0F, wButton.P() - 15.0F);
            } else {
                dualButton.y0(wButton.N() - 87.0F, wButton.P() - 15.0F);
            }
        } else {
            dualButton.G0(false);
        }
        // With split keys, A, S, D and Z are placed at fixed offsets from W, mirrored by W's side.
        // On the left the offsets start from N() - 15 and O(1); on the right they start from O(1)
        // and N().
        if (wButton.X() && AppController.getConnection().getMode().getSplitKeys() != 0) {
            aButton.G0(true);
            sButton.G0(true);
            dButton.G0(true);
            zButton.G0(true);
            if (AppController.getSettings().isWLeft()) {
                aButton.y0(wButton.N() - 15.0F, wButton.P() + 118.0F);
                sButton.y0(wButton.O(1) + 22.0F - 15.0F, wButton.P() + 115.0F);
                dButton.y0(wButton.O(1) + 75.0F - 15.0F, wButton.P() + 57.0F);
                zButton.y0(wButton.O(1) + 70.0F - 15.0F, wButton.P() - 20.0F);
            } else {
                aButton.y0(wButton.O(1), wButton.P() + 118.0F);
                sButton.y0(wButton.N() - 22.0F, wButton.P() + 115.0F);
                dButton.y0(wButton.N() - 75.0F, wButton.P() + 57.0F);
                zButton.y0(wButton.N() - 70.0F, wButton.P() - 20.0F);
            }
        } else {
            aButton.G0(false);
            sButton.G0(false);
            dButton.G0(false);
            zButton.G0(false);
        }
        // The button blocks are clamped only after all placement, so each clampGroup sees the
        // final default spot.
        hs.clampGroup(HudSettings.HudBlock.BTN_W, wButton);
        hs.clampGroup(HudSettings.HudBlock.BTN_W_MINION, wMinionButton);
        hs.clampGroup(HudSettings.HudBlock.BTN_SPLIT, splitButton, splitButtonAlt);
        hs.clampGroup(HudSettings.HudBlock.BTN_SPLIT_MINION, splitMinionButton);
        hs.clampGroup(HudSettings.HudBlock.BTN_ACTION, speedButton, virusButton, dualButton);
        hs.clampGroup(HudSettings.HudBlock.BTN_SPLIT_A, aButton);
        hs.clampGroup(HudSettings.HudBlock.BTN_SPLIT_S, sButton);
        hs.clampGroup(HudSettings.HudBlock.BTN_SPLIT_D, dButton);
        hs.clampGroup(HudSettings.HudBlock.BTN_SPLIT_Z, zButton);
        // Uses the same challenge-star place and the same G0 rule that drawHud applies every
        // frame.
        int starOffset = getLeaderboard().isExpanded() ? 50 : 0;
        if (AppController.getVideoInfo().isWideScreen()) {
            challengeStar.y0(leaderboard.N() - 70.0F, leaderboard.P() + leaderboard.A() - 70.0F - starOffset);
        } else {
            challengeStar.y0(metrics.j - stickerButton.M() - 15.0F, levelBarsAlt.P() - 60.0F);
        }
        if (elapsedTime > 0.0F) {
            challengeStar.G0(true);
        }
        if (elapsedTime == 0.0F) {
            challengeStar.G0(false);
        }
        // Login overrides the earlier level-bar choice: logged in and not minimal gives G0(true),
        // and logged out gives G0(false).
        if (!AppController.getProfile().isLoggedIn()) {
            levelBars.G0(false);
            levelBarsAlt.G0(false);
        } else if (!AppController.getSettings().isMinimalHud()) {
            levelBars.G0(true);
            levelBarsAlt.G0(true);
        }
        // Portrait touch layouts with minions move the sticker 300 past Z when split keys equal 1,
        // and past W otherwise. It goes to the viewport's j side, or to 15 when both W and split
        // are on the left.
        if (AppController.getVideoInfo().isPortrait() && stickerButton.X()
                && !AppController.getSettings().isDesktopControls()
                && AppController.getConnection().getMode().getMinionCount() > 0) {
            if (AppController.getConnection().getMode().getSplitKeys() == 1) {
                stickerButton.y0(metrics.j - stickerButton.M() - 15.0F, zButton.P() + 300.0F);
                if (AppController.getSettings().isWLeft() && AppController.getSettings().isSplitLeft()) {
                    stickerButton.y0(15.0F, zButton.P() + 300.0F);
                }
            } else {
                stickerButton.y0(metrics.j - stickerButton.M() - 15.0F, wButton.P() + 300.0F);
                if (AppController.getSettings().isWLeft() && AppController.getSettings().isSplitLeft()) {
                    stickerButton.y0(15.0F, wButton.P() + 300.0F);
                }
            }
            hs.clampGroup(stickerBlock, stickerButton);
        }
        // Landscape touch with split keys equal to 1 and both W and split on the left puts
        // pauseText at chat.N() + chat.M() and 500. updateChatControls re-places it under the same
        // condition every frame.
        if (!AppController.getVideoInfo().isPortrait() && !AppController.getSettings().isDesktopControls()
                && AppController.getConnection().getMode().getSplitKeys() == 1
                && AppController.getSettings().isWLeft() && AppController.getSettings().isSplitLeft()) {
            pauseText.y0(chat.N() + chat.M(), 500.0F);
        }
        // Without a mouse, the coordinates control follows the collapsed chat and overrides every
        // earlier choice.
        if (!Platform.hasMouse()) {
            if (AppController.getSettings().isChatCollapsed()) {
                coordsLabel.G0(false);
                return;
            }
            coordsLabel.G0(true);
        }
    }

    /**
     * Puts input and HUD state back to a start. playButton and the joystick get G0(false), and
     * t0(0, 0) runs on the joystick. Routing's joystick flag is cleared and its movement reset,
     * and the chat is re-applied from the stored collapsed setting. The chat's enabled state and
     * the bot label are refreshed, and the mass figures zeroed. refreshLayout calls this first
     * each time.
     */
    public void resetHudState() {
        playButton.G0(false);
        joystick.t0(0.0F, 0.0F);
        joystick.G0(false);
        AppController.getRouting().setJoystickActive(false);
        AppController.getRouting().resetMovement();
        if (AppController.getSettings().isChatCollapsed()) {
            showSpectatorView();
        } else {
            showPlayView();
        }
        chat.refreshEnabledState();
        updateWButtonStyle();
        massValue = 0;
        maxMassValue = 0;
    }

    public void resetMatchTime() {
        matchTime = 0.0f;
    }

    /**
     * Whole seconds become the float countdown; a value of 0 or less keeps challengeStar at
     * G0(false) from the next frame on.
     */
    public void setElapsedTime(int seconds) {
        elapsedTime = seconds;
    }

    /**
     * Counts the challenge countdown down by dt. Once the value is not positive, challengeStar
     * gets G0(false) every frame.
     */
    public void updateElapsed(float dt) {
        if (elapsedTime > 0.0f) {
            elapsedTime -= dt;
        } else {
            challengeStar.G0(false);
        }
    }

    /**
     * Callers must pass a non-null screen, since isSpectator is called on it. With the chat
     * visible, the close button goes 20 in from chat's N() + M() and P() + A(), and pauseText goes
     * to chat.P() - 50. The coordinates control is clamped with the COORDS block. With the chat
     * collapsed, openChatButton is placed at the chat and pauseText and the cooldown icon are
     * stacked from it. A chat at the bottom pins pauseText's K0 to viewport k - 60.
     */
    public void updateChatControls(GameScreen game) {
        if (chat.isChatVisible()) {
            closeChatButton.y0(chat.N() + chat.M() - 20.0F, chat.P() + chat.A() - 20.0F);
            pauseText.y0(chat.N(), chat.P() - 50.0F);
            cooldownIcon.z0(chat.O(16) + 10.0F, chat.P() + 1.0F, 20);
            if (AppController.getSettings().isChatAtBottom()) {
                n1.j_2 viewport = AppController.getVideoInfo().getViewport();
                pauseText.K0(viewport.k - 60.0F);
            }
            coordsLabel.z0(chat.O(16) - 2.0F, chat.P(), 20);
            AppController.getSettings().getHudSettings().clampGroup(HudSettings.HudBlock.COORDS, coordsLabel);
        } else {
            openChatButton.y0(chat.N(), chat.P());
            if (!AppController.getSettings().isChatAtBottom()) {
                openChatButton.y0(chat.N(), chat.P() + chat.A() - openChatButton.A());
            }
            pauseText.y0(openChatButton.N(), openChatButton.P() - 50.0F);
            if (AppController.getSettings().isChatAtBottom()) {
                n1.j_2 viewport = AppController.getVideoInfo().getViewport();
                pauseText.K0(viewport.k - 60.0F);
            }
            cooldownIcon.y0(pauseText.N(), pauseText.P() - 30.0F);
        }
        if (!AppController.getVideoInfo().isPortrait() && !AppController.getSettings().isDesktopControls()
                && AppController.getConnection().getMode().getSplitKeys() == 1
                && AppController.getSettings().isWLeft() && AppController.getSettings().isSplitLeft()) {
            pauseText.y0(chat.N() + chat.M() + 11.0F, chat.P() + chat.A() - 48.0F);
        }
        AppController.getSettings().getHudSettings().clampGroup(HudSettings.HudBlock.PAUSE, pauseText);
        // Modes without pixel art set the button and the blob row to false. Pixel-art modes set
        // the button to true and the row to the setting. Players (non-spectators) then always get
        // both false with the OFF texture, and a disallowed setting forces the setting to false
        // too. Only spectators in an allowed pixel-art mode end with G0(true) on the button.
        if (pixelArtButton.X()) {
            if (!AppController.getConnection().getMode().isPixelArtMode()) {
                pixelArtButton.G0(false);
                setBlobButtonsVisible(false);
            } else if (AppController.getSettings().isPixelArtEnabled()) {
                pixelArtButton.G0(true);
                setBlobButtonsVisible(true);
            } else {
                pixelArtButton.G0(true);
                setBlobButtonsVisible(false);
            }
        } else if (AppController.getConnection().getMode().isPixelArtMode()) {
            pixelArtButton.G0(true);
            if (AppController.getSettings().isPixelArtEnabled()) {
                setBlobButtonsVisible(true);
            } else {
                setBlobButtonsVisible(false);
            }
        }
        if (!game.isSpectator()) {
            pixelArtButton.G0(false);
            setBlobButtonsVisible(false);
            pixelArtButton.setTexture(TextureAsset.PIXELART_OFF.getTexture());
        }
        if (!AppController.getSettings().isPixelArtAllowed()) {
            AppController.getSettings().setPixelArtEnabled(false);
            pixelArtButton.G0(false);
            setBlobButtonsVisible(false);
            pixelArtButton.setTexture(TextureAsset.PIXELART_OFF.getTexture());
        }
        // The palette starts 10 past pixelArtButton's N() + M(), and each later button is placed 5
        // past the previous N() + M(), with 2 added to the pixel-art button's P(). Portrait with
        // the chat at the top turns the row into a column, each button at the previous P() - A() -
        // 5.
        pixelArtButton.y0(pauseText.N() + pauseText.M() + 10.0F, pauseText.P());
        circledBlobButton.y0(pixelArtButton.N() + pixelArtButton.M() + 10.0F, pixelArtButton.P() + 2.0F);
        circledBlobInvertButton.y0(circledBlobButton.N() + circledBlobButton.M() + 5.0F, pixelArtButton.P() + 2.0F);
        circledBlobButton117.y0(circledBlobInvertButton.N() + circledBlobInvertButton.M() + 5.0F,
                pixelArtButton.P() + 2.0F);
        circledBlobButton108.y0(circledBlobButton117.N() + circledBlobButton117.M() + 5.0F, pixelArtButton.P() + 2.0F);
        circledBlobButton105.y0(circledBlobButton108.N() + circledBlobButton108.M() + 5.0F, pixelArtButton.P() + 2.0F);
        circledBlobButton60.y0(circledBlobButton105.N() + circledBlobButton105.M() + 5.0F, pixelArtButton.P() + 2.0F);
        circledBlobButton20.y0(circledBlobButton60.N() + circledBlobButton60.M() + 5.0F, pixelArtButton.P() + 2.0F);
        circledBlobButton13.y0(circledBlobButton20.N() + circledBlobButton20.M() + 5.0F, pixelArtButton.P() + 2.0F);
        circledBlobButton56.y0(circledBlobButton13.N() + circledBlobButton13.M() + 5.0F, pixelArtButton.P() + 2.0F);
        circledBlobEraser.y0(circledBlobButton56.N() + circledBlobButton56.M() + 5.0F, pixelArtButton.P() + 2.0F);
        if (AppController.getVideoInfo().isPortrait() && !AppController.getSettings().isChatAtBottom()) {
            pixelArtButton.y0(pauseText.N(), pauseText.P() - pauseText.A() - 5.0F);
            circledBlobButton.y0(pixelArtButton.N(), pixelArtButton.P() - pixelArtButton.A() - 5.0F);
            circledBlobInvertButton.y0(circledBlobButton.N(), circledBlobButton.P() - circledBlobButton.A() - 5.0F);
            circledBlobButton117.y0(circledBlobInvertButton.N(),
                    circledBlobInvertButton.P() - circledBlobInvertButton.A() - 5.0F);
            circledBlobButton108.y0(circledBlobButton117.N(), circledBlobButton117.P() - circledBlobButton117.A() - 5.0F);
            circledBlobButton105.y0(circledBlobButton108.N(), circledBlobButton108.P() - circledBlobButton108.A() - 5.0F);
            circledBlobButton60.y0(circledBlobButton105.N(), circledBlobButton105.P() - circledBlobButton105.A() - 5.0F);
            circledBlobButton20.y0(circledBlobButton60.N(), circledBlobButton60.P() - circledBlobButton60.A() - 5.0F);
            circledBlobButton13.y0(circledBlobButton20.N(), circledBlobButton20.P() - circledBlobButton20.A() - 5.0F);
            circledBlobButton56.y0(circledBlobButton13.N(), circledBlobButton13.P() - circledBlobButton13.A() - 5.0F);
            circledBlobEraser.y0(circledBlobButton56.N(), circledBlobButton56.P() - circledBlobButton56.A() - 5.0F);
        }
    }

    /**
     * Applies the button style only when the settings mark it dirty, then clears the flag, so the
     * work runs once per change. The invisible style puts EMPTY on the touch controls and pause
     * button with a single-space caption. The normal style restores each default texture with a
     * lower-case English or a Russian caption. Both rebuild the joystick style in a fresh Skin and
     * pass it through W0; W itself is left to updateWButtonTexture.
     */
    public void updateRecording() {
        if (!AppController.getSettings().isButtonStyleDirty()) {
            return;
        }
        if (AppController.getSettings().isInvisibleButtons()) {
            TextureAsset empty = TextureAsset.EMPTY;
            aButton.setTexture(empty.getTexture());
            sButton.setTexture(empty.getTexture());
            dButton.setTexture(empty.getTexture());
            zButton.setTexture(empty.getTexture());
            splitButtonAlt.setTexture(empty.getTexture());
            splitButton.setTexture(empty.getTexture());
            splitMinionButton.setTexture(empty.getTexture());
            speedButton.setTexture(empty.getTexture());
            virusButton.setTexture(empty.getTexture());
            dualButton.setTexture(empty.getTexture());
            stickerButton.setTexture(empty.getTexture());
            pauseText.setText(" ");
            pauseText.setTexture(empty.getTexture());

            x1.Skin emptyRegistry = new x1.Skin();
            emptyRegistry.e("touchBackground", empty.getTexture());
            emptyRegistry.e("touchKnob", empty.getTexture());
            joystickStyleData.a = emptyRegistry.h("touchBackground");
            joystickStyleData.b = emptyRegistry.h("touchKnob");
            joystick.W0(joystickStyleData);
        } else {
            aButton.setTexture(TextureAsset.A_BUTTON.getTexture());
            sButton.setTexture(TextureAsset.S_BUTTON.getTexture());
            dButton.setTexture(TextureAsset.D_BUTTON.getTexture());
            zButton.setTexture(TextureAsset.Z_BUTTON.getTexture());
            splitButtonAlt.setTexture(TextureAsset.SPEED_BUTTON.getTexture());
            splitButton.setTexture(TextureAsset.SPLIT_BUTTON.getTexture());
            splitMinionButton.setTexture(TextureAsset.SPLIT_BUTTON_MINION.getTexture());
            speedButton.setTexture(TextureAsset.SPEED_BUTTON.getTexture());
            virusButton.setTexture(TextureAsset.VIRUS_BUTTON.getTexture());
            dualButton.setTexture(TextureAsset.DUAL_BUTTON.getTexture());
            stickerButton.setTexture(TextureAsset.STICKER_BUTTON.getTexture());
            pauseText.setTexture(TextureAsset.BACK_BUTTON.getTexture());
            if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
                pauseText.setText("Пауза");
            } else {
                pauseText.setText("pause");
            }

            x1.Skin realRegistry = new x1.Skin();
            realRegistry.e("touchBackground", TextureAsset.JOYSTICK_BACKGROUND.getTexture());
            realRegistry.e("touchKnob", TextureAsset.JOYSTICK.getTexture());
            joystickStyleData.a = realRegistry.h("touchBackground");
            joystickStyleData.b = realRegistry.h("touchKnob");
            joystick.W0(joystickStyleData);
        }
        AppController.getSettings().setButtonStyleDirty(false);
    }

    /**
     * The first G0 call, based on the menu, is followed by another G0 call on every path. The
     * final state therefore depends only on the screen and control scheme: spectators and touch
     * players get G0(true), and desktop players get G0(false).
     */
    public void updatePauseVisibility(GameScreen game) {
        if (!AppController.getRouting().isMenuOpen()) {
            pauseText.G0(true);
        } else {
            pauseText.G0(false);
        }
        if (game.isSpectator()) {
            pauseText.G0(true);
            return;
        }
        pauseText.G0(false);
        if (!AppController.getSettings().isDesktopControls()) {
            pauseText.G0(true);
        }
    }

    /**
     * EMPTY wins when buttons are invisible, then the auto texture when feeding is automatic or
     * held, and otherwise the plain one. Runs every frame, so setting changes appear without a
     * relayout.
     */
    public void updateWButtonTexture() {
        o1.p_2 plain = TextureAsset.W_BUTTON.getTexture();
        o1.p_2 withAuto = AppController.getSettings().isAutoFeed() || AppController.getSettings().isHoldToFeed()
                ? TextureAsset.W_AUTO_BUTTON.getTexture()
                : plain;
        o1.p_2 chosen = AppController.getSettings().isInvisibleButtons() ? TextureAsset.EMPTY.getTexture() : withAuto;
        wButton.setTexture(chosen);
        wMinionButton.setTexture(TextureAsset.W_BUTTON_MINION.getTexture());
    }

    public void setStickerVisible(boolean visible) {
        stickerVisible = visible;
    }

    /**
     * Refreshes at most every 0.1 seconds, and only when a player exists. posX is the world
     * camera's a.e. posY is the map bounds' min Y plus their height minus the camera's a.f: min 0,
     * height 14142 and a.f 4142 give 10000.
     */
    public void updateStats(float dt) {
        statsRefreshTimer += dt;
        if (statsRefreshTimer > 0.1F) {
            PlayerShip player = AppController.getVpn().getPlayer();
            if (player != null) {
                statsRefreshTimer = 0.0F;
                massValue = (int) WorldRenderer.getMass();
                maxMassValue = (int) WorldRenderer.getMaxMass();
                posX = (int) AppController.getVideoInfo().getWorldCamera().a.e;
                posY = (int) (player.getMapBounds().getMinY() + player.getMapBounds().getHeight()
                        - AppController.getVideoInfo().getWorldCamera().a.f);
            }
        }
    }

    public void showChatHudAt(int x, int y) {
        joystickPanel.showAt(x, y);
        joystickPanel.G0(true);
        joystickPanel.L0(1000);
    }

    /**
     * Only arena and fatboy modes set the play button here; it gets isArenaWaiting() through G0
     * every frame.
     */
    public void updateArenaPlayButton() {
        if (AppController.getConnection().getMode().getGameType() != GameMode2.GameMode.ARENA
                && AppController.getConnection().getMode().getGameType() != GameMode2.GameMode.FATBOY) {
            return;
        }
        playButton.G0(isArenaWaiting());
    }

    /**
     * Runs only with the joystick setting on. When the joystick's X() is true and U0() or V0() is
     * non-zero, the target is metrics.a plus U0() and V0() times o times half of j and k, and the
     * routing vector negates V0(). With a.e 640, U0 0.5, o 1 and j 1280 that gives 960. Otherwise
     * spectators stop here. Players with an unanchored joystick steer from C() and D() at a fixed
     * 305 scale, anchored ones stop, and G0(false) follows when h1.h_2.d.m() is false.
     */
    public void updateJoystick(GameScreen game) {
        if (AppController.getSettings().isJoystickEnabled()) {
            n1.j_2 metrics = AppController.getVideoInfo().getScreenSize();
            if (joystick.X()
                    && (joystick.U0() != 0.0f || joystick.V0() != 0.0f)) {
                float worldDx =
                        metrics.a.e
                                + joystick.U0() * metrics.o * (metrics.j / 2.0f);
                float worldDy =
                        metrics.a.f
                                + joystick.V0() * metrics.o * (metrics.k / 2.0f);
                if (!AppController.getSettings().isJoystickAnchored()) {
                    joystick.v0(joystick.U0());
                    joystick.w0(joystick.V0());
                }
                AppController.getRouting()
                        .setJoystickVector(joystick.U0(), -joystick.V0(), 0.0f, 0.0f);
                AppController.getRouting().setJoystickActive(true);
                AppController.getRouting().setTarget(worldDx, worldDy);
                return;
            }
            if (game.isSpectator()) {
                return;
            }
            if (!AppController.getSettings().isJoystickAnchored()
                    && joystick.C() != 0.0f
                    && joystick.D() != 0.0f) {
                float fallbackX = metrics.a.e + joystick.C() * metrics.o * 305.0f;
                float fallbackY = metrics.a.f + joystick.D() * metrics.o * 305.0f;
                AppController.getRouting().setJoystickActive(true);
                AppController.getRouting().setTarget(fallbackX, fallbackY);
            }
            if (AppController.getSettings().isJoystickAnchored()) {
                AppController.getRouting().stopJoystick();
            }
            if (!h1.h_2.d.m()) {
                joystick.G0(false);
            }
        }
    }

    public void setPrimaryTarget(long target) {
        primaryTarget = target;
    }

    public void setPrimaryProgress(long progress) {
        primaryProgress = progress;
    }

    public void setPrimaryLevel(int level) {
        primaryLevel = level;
    }

    public void setSecondaryLevel(int level) {
        secondaryLevel = level;
    }

    public void setSecondaryProgress(long progress) {
        secondaryProgress = progress;
    }

    public void setSecondaryTarget(long target) {
        secondaryTarget = target;
    }

    /**
     * When the joystick's X() is false, it gets G0(true), z0 at (x, y), and a synthetic touchDown
     * event at the same point through c0. Touches with y below 300 also mark touch input.
     */
    public void onTouchDown(float x, float y) {
        if (!joystick.X()) {
            joystick.G0(true);
            joystick.z0(x, y, 1);
            v1.k_2 fake = new v1.k_2();
            fake.m(joystick);
            fake.J(v1.k_2.a_2.touchDown);
            fake.H(x);
            fake.I(y);
            joystick.c0(fake, false);
            if (y < 300.0f) {
                AppController.getRouting().markTouchInput();
            }
        }
    }

    /**
     * The bot label's G0 follows WorldRenderer.isPulse(), and Q0 runs on it only when its X() is
     * then true.
     */
    public void updateWButtonStyle() {
        botActiveLabel.G0(WorldRenderer.isPulse());
        if (botActiveLabel.X()) {
            botActiveLabel.Q0();
        }
    }

    public void setGameOver(boolean b) {
        gameOver = b;
    }

    /**
     * Opens at most one editor. Toggleable blocks the user hid get G0(true) on the actors from
     * actorsForChatBlock, and refreshLayout then re-places everything. That also resets joystick
     * input and mass figures through resetHudState.
     */
    public void showEditor() {
        if (hudEditor != null) {
            return;
        }
        hudEditor = new HudEditor(this);
        O(hudEditor);
        hudEditor.Q0();
        HudSettings s = AppController.getSettings().getHudSettings();
        for (HudSettings.HudBlock block : HudSettings.HudBlock.values()) {
            if (HudSettings.isToggleable(block) && s.isHidden(block)) {
                for (v1.f_2 a : actorsForChatBlock(block)) {
                    a.G0(true);
                }
            }
        }
        refreshLayout();
    }

    public StyledLabel getPauseText() {
        return pauseText;
    }

    /**
     * Folds the block's actors into one span: the lowest N() and P() and the highest N() + M() and
     * P() + A(), written to out through f and returned. Every block maps to at least one actor, so
     * the Float.MAX_VALUE starting values are always replaced.
     */
    r1.Rectangle getBlockBounds(HudSettings.HudBlock b, r1.Rectangle out) {
        v1.f_2[] acts = actorsForBlock(b);
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (v1.f_2 a : acts) {
            minX = Math.min(minX, a.N());
            minY = Math.min(minY, a.P());
            maxX = Math.max(maxX, a.N() + a.M());
            maxY = Math.max(maxY, a.P() + a.A());
        }
        out.f(minX, minY, maxX - minX, maxY - minY);
        return out;
    }

    /**
     * Returns an empty string when there is no screen or the zoom display is off. The zoom is
     * rounded to tenths, and the text is rebuilt only when that number changes: 1.25 rounds to 13
     * and gives ' 1.3x', and 0.04 gives ' 0.0x'.
     */
    private String formatRatio(GameScreen game) {
        if (game == null) {
            return "";
        }
        if (!AppController.getRouting().isZoomShown()) {
            return "";
        }
        int scaled = Math.round(game.getZoom() * 10.0f);
        if (scaled != ratioCache) {
            ratioCache = scaled;
            ratioText = " " + scaled / 10 + "." + scaled % 10 + "x";
        }
        return ratioText;
    }

    /**
     * Stores the actor's M() and A() as an r1.j_2 in boundsCache; scaleGroup reads them back as
     * its e and f.
     */
    private void registerBounds(v1.f_2 a) {
        boundsCache.j(a, new r1.j_2(a.M(), a.A()));
    }

    /**
     * Every press handler follows this pattern: GREEN_MID when buttons are transparent, GREEN_DARK
     * otherwise, markTouchInput where present, then the routing action, and a return value of
     * true.
     */
    private boolean onSpeedPressed() {
        if (AppController.getSettings().isTransparentButtons()) {
            speedButton.p0(Palette.GREEN_MID);
        } else {
            speedButton.p0(Palette.GREEN_DARK);
        }
        AppController.getRouting().markTouchInput();
        AppController.getRouting().startSpeed();
        return true;
    }

    /**
     * Every release handler restores the base tint and then any custom colour, the same order
     * refreshLayout uses. The speed release also ends the boost begun on press.
     */
    private void onSpeedReleased() {
        if (AppController.getSettings().isTransparentButtons()) {
            speedButton.p0(dimmedColor);
        } else {
            speedButton.p0(n1.b_2.e);
        }
        if (AppController.getSettings().hasCustomSpeedColor()) {
            speedButton.p0(AppController.getSettings().getSpeedColor());
        }
        AppController.getRouting().stopSpeed();
    }

    private boolean onDPressed() {
        if (AppController.getSettings().isTransparentButtons()) {
            dButton.p0(Palette.GREEN_MID);
        } else {
            dButton.p0(Palette.GREEN_DARK);
        }
        AppController.getRouting().markTouchInput();
        AppController.getRouting().splitD();
        return true;
    }

    /**
     * The D, A, S, Z, split and minion releases only restore the tint, because their actions all
     * happen on press.
     */
    private void onDReleased() {
        if (AppController.getSettings().isTransparentButtons()) {
            dButton.p0(dimmedColor);
        } else {
            dButton.p0(n1.b_2.e);
        }
        if (AppController.getSettings().hasCustomDColor()) {
            dButton.p0(AppController.getSettings().getDColor());
        }
    }

    private boolean onSplitPressed() {
        if (AppController.getSettings().isTransparentButtons()) {
            splitButton.p0(Palette.GREEN_MID);
        } else {
            splitButton.p0(Palette.GREEN_DARK);
        }
        AppController.getRouting().markTouchInput();
        AppController.getRouting().split();
        return true;
    }

    private boolean onSplitMinionPressed() {
        if (AppController.getSettings().isTransparentButtons()) {
            splitMinionButton.p0(Palette.GREEN_MID);
        } else {
            splitMinionButton.p0(Palette.GREEN_DARK);
        }
        AppController.getRouting().markTouchInput();
        AppController.getRouting().splitMinion();
        return true;
    }

    /**
     * Dual toggles on press and, unlike the other press handlers, does not call markTouchInput.
     */
    private boolean onDualPressed() {
        if (AppController.getSettings().isTransparentButtons()) {
            dualButton.p0(Palette.GREEN_MID);
        } else {
            dualButton.p0(Palette.GREEN_DARK);
        }
        AppController.getRouting().toggleDual();
        return true;
    }

    private void onSplitMinionReleased() {
        if (AppController.getSettings().isTransparentButtons()) {
            splitMinionButton.p0(dimmedColor);
        } else {
            splitMinionButton.p0(n1.b_2.e);
        }
        if (AppController.getSettings().hasCustomSplitMinionColor()) {
            splitMinionButton.p0(AppController.getSettings().getSplitMinionColor());
        }
    }

    private void onDualReleased() {
        if (AppController.getSettings().isTransparentButtons()) {
            dualButton.p0(dimmedColor);
        } else {
            dualButton.p0(n1.b_2.e);
        }
        if (AppController.getSettings().hasCustomDualColor()) {
            dualButton.p0(AppController.getSettings().getDualColor());
        }
    }

    private void onSplitReleased() {
        if (AppController.getSettings().isTransparentButtons()) {
            splitButton.p0(dimmedColor);
        } else {
            splitButton.p0(n1.b_2.e);
        }
        if (AppController.getSettings().hasCustomSplitColor()) {
            splitButton.p0(AppController.getSettings().getSplitColor());
        }
    }

    /**
     * Skipped while HudEditor.isActive() is true. Each toggleable block the user hid gets
     * G0(false) on its actors every frame. A hidden chat with non-null input text instead gets
     * G0(true) on the chat. Blocks not listed in actorsForChatBlock fall to its default, the
     * leaderboard.
     */
    private void updateHudVisibility() {
        if (HudEditor.isActive()) return;
        HudSettings s = AppController.getSettings().getHudSettings();
        for (HudSettings.HudBlock block : HudSettings.HudBlock.values()) {
            if (!HudSettings.isToggleable(block)) continue;
            if (!s.isHidden(block)) continue;
            if (block == HudSettings.HudBlock.CHAT && chat.getInputText() != null) {
                chat.G0(true);
            } else {
                for (v1.f_2 a : actorsForChatBlock(block)) {
                    a.G0(false);
                }
            }
        }
    }

    /**
     * The sticker press only tints; the sticker is sent on release.
     */
    private boolean onStickerPressed() {
        if (AppController.getSettings().isTransparentButtons()) {
            stickerButton.p0(Palette.GREEN_MID);
        } else {
            stickerButton.p0(Palette.GREEN_DARK);
        }
        return true;
    }

    private void onStickerReleased() {
        if (AppController.getSettings().isTransparentButtons()) {
            stickerButton.p0(dimmedColor);
        } else {
            stickerButton.p0(n1.b_2.e);
        }
        if (AppController.getSettings().hasCustomStickerColor()) {
            stickerButton.p0(AppController.getSettings().getStickerColor());
        }
        AppController.getRouting().sendSticker();
    }

    /**
     * The virus shot fires on press in VIRUSWARSFFA and on release in EGGHUNT. In every mode
     * speedButtonPressed stays true from press to release, which drawHud reads for the egg
     * overlay.
     */
    private boolean onVirusPressed() {
        if (AppController.getSettings().isTransparentButtons()) {
            virusButton.p0(Palette.GREEN_MID);
        } else {
            virusButton.p0(Palette.GREEN_DARK);
        }
        if (AppController.getConnection().getMode().getGameType() == GameMode2.GameMode.VIRUSWARSFFA) {
            AppController.getRouting().shootVirus();
            AppController.getRouting().markTouchInput();
        }
        speedButtonPressed = true;
        return true;
    }

    private void onVirusReleased() {
        if (AppController.getSettings().isTransparentButtons()) {
            virusButton.p0(dimmedColor);
        } else {
            virusButton.p0(n1.b_2.e);
        }
        if (AppController.getConnection().getMode().getGameType() == GameMode2.GameMode.EGGHUNT) {
            AppController.getRouting().shootVirus();
            AppController.getRouting().markTouchInput();
        }
        if (AppController.getSettings().hasCustomVirusColor()) {
            virusButton.p0(AppController.getSettings().getVirusColor());
        }
        speedButtonPressed = false;
    }

    /**
     * W feeds once per press, unless hold-to-feed is on; then auto-feed runs from press until
     * onWReleased stops it.
     */
    private boolean onWPressed() {
        if (AppController.getSettings().isTransparentButtons()) {
            wButton.p0(Palette.GREEN_MID);
        } else {
            wButton.p0(Palette.GREEN_DARK);
        }
        AppController.getRouting().markTouchInput();
        if (!AppController.getSettings().isHoldToFeed()) {
            AppController.getRouting().feed();
        } else {
            AppController.getRouting().startAutoFeed();
        }
        return true;
    }

    private boolean onWMinionPressed() {
        if (AppController.getSettings().isTransparentButtons()) {
            wMinionButton.p0(Palette.GREEN_MID);
        } else {
            wMinionButton.p0(Palette.GREEN_DARK);
        }
        AppController.getRouting().markTouchInput();
        AppController.getRouting().feedMinion();
        return true;
    }

    private void onWMinionReleased() {
        if (AppController.getSettings().isTransparentButtons()) {
            wMinionButton.p0(dimmedColor);
        } else {
            wMinionButton.p0(n1.b_2.e);
        }
        if (AppController.getSettings().hasCustomWMinionColor()) {
            wMinionButton.p0(AppController.getSettings().getWMinionColor());
        }
    }

    private void onWReleased() {
        if (AppController.getSettings().isTransparentButtons()) {
            wButton.p0(dimmedColor);
        } else {
            wButton.p0(n1.b_2.e);
        }
        if (AppController.getSettings().hasCustomWColor()) {
            wButton.p0(AppController.getSettings().getWColor());
        }
        if (AppController.getSettings().isHoldToFeed()) {
            AppController.getRouting().stopAutoFeed();
        }
    }

    private boolean onZPressed() {
        if (AppController.getSettings().isTransparentButtons()) {
            zButton.p0(Palette.GREEN_MID);
        } else {
            zButton.p0(Palette.GREEN_DARK);
        }
        AppController.getRouting().markTouchInput();
        AppController.getRouting().splitZ();
        return true;
    }

    private void onZReleased() {
        if (AppController.getSettings().isTransparentButtons()) {
            zButton.p0(dimmedColor);
        } else {
            zButton.p0(n1.b_2.e);
        }
        if (AppController.getSettings().hasCustomZColor()) {
            zButton.p0(AppController.getSettings().getZColor());
        }
    }

    /**
     * The alternate split runs from press to release through startSplitAlt and stopSplitAlt.
     */
    private boolean onSplitAltPressed() {
        if (AppController.getSettings().isTransparentButtons()) {
            splitButtonAlt.p0(Palette.GREEN_MID);
        } else {
            splitButtonAlt.p0(Palette.GREEN_DARK);
        }
        AppController.getRouting().markTouchInput();
        AppController.getRouting().startSplitAlt();
        return true;
    }

    private void onSplitAltReleased() {
        if (AppController.getSettings().isTransparentButtons()) {
            splitButtonAlt.p0(dimmedColor);
        } else {
            splitButtonAlt.p0(n1.b_2.e);
        }
        if (AppController.getSettings().hasCustomSplitColor()) {
            splitButtonAlt.p0(AppController.getSettings().getSplitColor());
        }
        AppController.getRouting().stopSplitAlt();
    }

    private boolean onAPressed() {
        if (AppController.getSettings().isTransparentButtons()) {
            aButton.p0(Palette.GREEN_MID);
        } else {
            aButton.p0(Palette.GREEN_DARK);
        }
        AppController.getRouting().markTouchInput();
        AppController.getRouting().splitA();
        return true;
    }

    private boolean onSPressed() {
        if (AppController.getSettings().isTransparentButtons()) {
            sButton.p0(Palette.GREEN_MID);
        } else {
            sButton.p0(Palette.GREEN_DARK);
        }
        AppController.getRouting().markTouchInput();
        AppController.getRouting().splitS();
        return true;
    }

    private void onAReleased() {
        if (AppController.getSettings().isTransparentButtons()) {
            aButton.p0(dimmedColor);
        } else {
            aButton.p0(n1.b_2.e);
        }
        if (AppController.getSettings().hasCustomAColor()) {
            aButton.p0(AppController.getSettings().getAColor());
        }
    }

    private void onSReleased() {
        if (AppController.getSettings().isTransparentButtons()) {
            sButton.p0(dimmedColor);
        } else {
            sButton.p0(n1.b_2.e);
        }
        if (AppController.getSettings().hasCustomSColor()) {
            sButton.p0(AppController.getSettings().getSColor());
        }
    }

    /**
     * Sets each actor's C0 to its stored base values times the block scale: a base of 150 by 150
     * at scale 1.2 gives 180 by 180. Actors with no stored base are skipped.
     */
    private void scaleGroup(
            HudSettings s, HudSettings.HudBlock block, v1.f_2... group) {
        float scale = s.getScale(block);
        for (v1.f_2 a : group) {
            r1.j_2 base = (r1.j_2) boundsCache.d(a);
            if (base != null) {
                a.C0(base.e * scale, base.f * scale);
            }
        }
    }

    /**
     * Covers every touch control except the sticker, which refreshLayout scales through the
     * STICKER block.
     */
    private void scaleButtons() {
        HudSettings s = AppController.getSettings().getHudSettings();
        scaleGroup(s, HudSettings.HudBlock.BTN_W,          wButton);
        scaleGroup(s, HudSettings.HudBlock.BTN_W_MINION,   wMinionButton);
        scaleGroup(s, HudSettings.HudBlock.BTN_SPLIT,      splitButton, splitButtonAlt);
        scaleGroup(s, HudSettings.HudBlock.BTN_SPLIT_MINION, splitMinionButton);
        scaleGroup(s, HudSettings.HudBlock.BTN_ACTION,     speedButton, virusButton, dualButton);
        scaleGroup(s, HudSettings.HudBlock.BTN_SPLIT_A,    aButton);
        scaleGroup(s, HudSettings.HudBlock.BTN_SPLIT_S,    sButton);
        scaleGroup(s, HudSettings.HudBlock.BTN_SPLIT_D,    dButton);
        scaleGroup(s, HudSettings.HudBlock.BTN_SPLIT_Z,    zButton);
    }

    /**
     * Every button first returns to its plain texture, and the eraser to the n1.b_2.e tint, so a
     * previous selection leaves no mark. The eraser's mark for 200 is the n1.b_2.F tint, not a
     * texture. A stored value matching no button leaves them all plain.
     */
    private void updateCircledBlobs() {
        circledBlobButton.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        circledBlobInvertButton.setTexture(TextureAsset.CIRCLED_BLOB_INVERT.getTexture());
        circledBlobButton117.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        circledBlobButton108.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        circledBlobButton105.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        circledBlobButton60.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        circledBlobButton20.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        circledBlobButton13.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        circledBlobButton56.setTexture(TextureAsset.CIRCLED_BLOB.getTexture());
        circledBlobEraser.setTexture(TextureAsset.CIRCLED_BLOB_ERASER.getTexture());
        circledBlobEraser.p0(n1.b_2.e);

        // the selected blob color gets the starred texture
        int activeColor = AppController.getSettings().getSelectedBlobColor();
        if (activeColor == 0) {
            circledBlobButton.setTexture(TextureAsset.CIRCLED_BLOB_STAR.getTexture());
        }
        if (activeColor == 199) {
            circledBlobInvertButton.setTexture(TextureAsset.CIRCLED_BLOB_STAR_INVERT.getTexture());
        }
        if (activeColor == 117) {
            circledBlobButton117.setTexture(TextureAsset.CIRCLED_BLOB_STAR.getTexture());
        }
        if (activeColor == 108) {
            circledBlobButton108.setTexture(TextureAsset.CIRCLED_BLOB_STAR.getTexture());
        }
        if (activeColor == 105) {
            circledBlobButton105.setTexture(TextureAsset.CIRCLED_BLOB_STAR.getTexture());
        }
        if (activeColor == 60) {
            circledBlobButton60.setTexture(TextureAsset.CIRCLED_BLOB_STAR.getTexture());
        }
        if (activeColor == 20) {
            circledBlobButton20.setTexture(TextureAsset.CIRCLED_BLOB_STAR.getTexture());
        }
        if (activeColor == 13) {
            circledBlobButton13.setTexture(TextureAsset.CIRCLED_BLOB_STAR.getTexture());
        }
        if (activeColor == 56) {
            circledBlobButton56.setTexture(TextureAsset.CIRCLED_BLOB_STAR.getTexture());
        }
        if (activeColor == 200) {
            this.circledBlobEraser.setTexture(TextureAsset.CIRCLED_BLOB_ERASER.getTexture());
            this.circledBlobEraser.p0(n1.b_2.F);
        }
    }

    private boolean onChatPressed() {
        this.chat.p0(Palette.GREEN_DARK);
        return true;
    }

    /**
     * When the chat reports no handled click, the input opens; otherwise a non-empty input is
     * sent. Objects.equals does not throw on a null input text, and null counts as non-empty here.
     */
    private void onChatReleased() {
        this.chat.p0(n1.b_2.e);
        if (!this.chat.isClickHandled()) {
            AppController.getRouting().openChatInput();
        } else if (!Objects.equals(this.chat.getInputText(), "")) {
            AppController.getRouting().sendChatInput();
        }
    }

    /**
     * Actors per block, used by getBlockBounds and, through actorsForBlockAlt, by moveBlock. Any
     * block not listed, SERVER_ADMIN among them, maps to the admin button.
     */
    private v1.f_2[] actorsForBlock(HudSettings.HudBlock b) {
        switch (b) {
            case LEVEL_BARS:
                return new v1.f_2[]{levelBars, levelBarsAlt};
            case CHAT:
                return new v1.f_2[]{chat};
            case SUPERNOVA:
                return new v1.f_2[]{supernovaTimerLabel, feedrateLabel, jackpotLabel};
            case STICKER:
                return new v1.f_2[]{stickerButton, stickerAuto};
            case LEADERBOARD:
                return new v1.f_2[]{leaderboard};
            case PAUSE:
                return new v1.f_2[]{pauseText};
            case BTN_W:
                return new v1.f_2[]{wButton};
            case BTN_W_MINION:
                return new v1.f_2[]{wMinionButton};
            case BTN_SPLIT:
                return new v1.f_2[]{splitButton, splitButtonAlt};
            case BTN_SPLIT_MINION:
                return new v1.f_2[]{splitMinionButton};
            case BTN_ACTION:
                return new v1.f_2[]{speedButton, virusButton, dualButton};
            case BTN_SPLIT_A:
                return new v1.f_2[]{aButton};
            case BTN_SPLIT_S:
                return new v1.f_2[]{sButton};
            case BTN_SPLIT_D:
                return new v1.f_2[]{dButton};
            case BTN_SPLIT_Z:
                return new v1.f_2[]{zButton};
            case COORDS:
                return new v1.f_2[]{coordsLabel};
            default:
                return new v1.f_2[]{serverAdminButton};
        }
    }

    /**
     * Actors whose G0 follows a block's hidden flag in updateHudVisibility and showEditor. CHAT
     * also covers its open and close buttons and STICKER only the sticker button. Every other
     * block, the button blocks included, maps to the leaderboard.
     */
    private v1.f_2[] actorsForChatBlock(HudSettings.HudBlock b) {
        switch (b) {
            case LEVEL_BARS:
                return new v1.f_2[]{levelBars, levelBarsAlt};
            case CHAT:
                return new v1.f_2[]{chat, closeChatButton, openChatButton};
            case SUPERNOVA:
                return new v1.f_2[]{supernovaTimerLabel, feedrateLabel, jackpotLabel};
            case STICKER:
                return new v1.f_2[]{stickerButton};
            default:
                return new v1.f_2[]{leaderboard};
        }
    }

    /**
     * Actors moved together by moveBlock: CHAT moves only the chat, LEADERBOARD also takes the
     * level bars and the challenge star, and everything else follows actorsForBlock.
     */
    private v1.f_2[] actorsForBlockAlt(HudSettings.HudBlock b) {
        switch (b) {
            case CHAT:
                return new v1.f_2[]{chat};
            case LEADERBOARD:
                return new v1.f_2[]{leaderboard, levelBars, levelBarsAlt, challengeStar};
            default:
                return actorsForBlock(b);
        }
    }

    private void setBlobButtonsVisible(boolean visible) {
        circledBlobButton.G0(visible);
        this.circledBlobInvertButton.G0(visible);
        this.circledBlobButton117.G0(visible);
        this.circledBlobButton108.G0(visible);
        this.circledBlobButton105.G0(visible);
        this.circledBlobButton60.G0(visible);
        this.circledBlobButton20.G0(visible);
        this.circledBlobButton13.G0(visible);
        this.circledBlobButton56.G0(visible);
        this.circledBlobEraser.G0(visible);
    }

    /**
     * Appends the names of the keys bound to TOGGLE_PAUSE in brackets after the localized hint,
     * skipping -1 entries and joining the rest with ' / '. With no bound key the hint stands
     * alone. For codes {-1, k} the result is the hint followed by the name of k in brackets.
     */
    private String buildPauseLabel() {
        String hint = LocalizedText.PAUSE.localizedText();
        StringBuilder keys = new StringBuilder();
        int[] keyDevices =
                AppController.getSettings().getKeyBindings().getKeys(InputAction.TOGGLE_PAUSE);
        for (int code : keyDevices) {
            if (code != -1) {
                if (keys.length() > 0) {
                    keys.append(" / ");
                }
                keys.append(KeyNames.nameOf(code));
            }
        }
        return keys.length() == 0 ? hint : hint + " (" + keys + ")";
    }

    // the same members under the names other classes call them by

    private boolean acting;

    /** GameScreen ticks the HUD through update: it runs this HUD's act (M), which acts the actors. */
    @Override
    public void update(float dt) {
        // Guards against reentry: M runs super.M, and any call back into update while acting is
        // set goes to super.update instead, so M never nests. The finally block clears the flag
        // even when M throws.
        if (acting) {
            super.update(dt);
            return;
        }
        acting = true;
        try {
            M(dt);
        } finally {
            acting = false;
        }
    }

    public void relayout() {
        refreshLayout();
    }

    /** Lays the HUD out for the game screen that is shown. */
    public void onShow() {
        refreshLayout();
    }

    public void render(o1.Batch batch) {
        drawHud(batch);
    }

    public void reset() {
        resetHudState();
    }

    /** The "edit HUD layout" buttons of the menus. */
    public void openHudEditor() {
        showEditor();
    }

    /**
     * Opens the HUD editor, exactly as openHudEditor does.
     */
    public void resumeGame() {
        showEditor();
    }

    void applyOffset(HudSettings.HudBlock block, float dx, float dy) {
        moveBlock(block, dx, dy);
    }

    void closeEditor(HudEditor e) {
        onEditorClosed(e);
    }

    boolean isBlockVisible(HudSettings.HudBlock b) {
        return isBlockEnabled(b);
    }

    /** The server announced a reboot: the label counts down. */
    public void showRebootNotice() {
        showRebootCountdown();
    }

    /** The pause label shows while the game is paused, and hides on resume. */
    public void pauseLabel() {
        showPauseLabel();
    }

    /**
     * Only gives the pause label G0(false); stickerAuto is not affected here.
     */
    public void hideStickerAuto() {
        hidePauseLabel();
    }

    /** The actor that takes the scroll wheel (the one the pointer hovers). */
    public void setHoverTarget(v1.f_2 actor) {
        setScrollFocus(actor);
    }

    /** Points the coordinates overlay at a position shared in the chat. */
    public void jumpTo(int x, int y) {
        showChatHudAt(x, y);
    }

    /** The emoji buttons beside the chat input box; the box reports its right edge, bottom and top. */
    public EmojiPicker getInputArea() {
        return emojiPicker;
    }

    /** The level bars under the leaderboard: the chat input box goes below them. */
    public ProgressRow getTopBar() {
        return levelBarsAlt;
    }

    /** The pause button under the chat: the chat input box goes below it. */
    public StyledLabel getBottomBar() {
        return pauseText;
    }

    /** The pause button beside the chat in the wide layout: the chat input box goes right of it. */
    public StyledLabel getSidePanel() {
        return pauseText;
    }

    /**
     * Returns the same server admin button as getMenuButton.
     */
    public Button getAdminPanel() {
        return getMenuButton();
    }

    public StatusBar getPrimaryStats() {
        return levelBars;
    }

    public ProgressRow getSecondaryStats() {
        return levelBarsAlt;
    }

    /**
     * The short level widens to int and goes to setPrimaryLevel; the other short and long setters
     * below pass through the same way.
     */
    public void setPid(short level) {
        setPrimaryLevel(level);
    }

    public void setSize(long progress) {
        setPrimaryProgress(progress);
    }

    public void setGold(long target) {
        setPrimaryTarget(target);
    }

    public void setSecondaryPid(short level) {
        setSecondaryLevel(level);
    }

    public void setSecondarySize(long progress) {
        setSecondaryProgress(progress);
    }

    public void setSecondaryGold(long target) {
        setSecondaryTarget(target);
    }

    /** The daily quest's remaining time, counted down by the HUD. */
    public void setTimer(int seconds) {
        setElapsedTime(seconds);
    }

    /**
     * Zeroes the match clock only, not the challenge countdown that setTimer sets.
     */
    public void resetTimer() {
        resetMatchTime();
    }

    /**
     * Formats the countdown set by setTimer, with formatTime's rules.
     */
    public String getDailyQuestTimer(boolean shortForm) {
        return formatTime(shortForm);
    }

    /**
     * Follows setChallengeProgress's rules: 0 is kept only on a bomb level, and negative values
     * are dropped.
     */
    public void setGeneralValue(int progress) {
        setChallengeProgress(progress);
    }

    public void refreshTeams() {
        updateTeamButtons();
    }

    /** The chat cooldown icon follows the chat's cooldown level. */
    public void refreshChat() {
        updateCooldownIcon();
    }

    /**
     * Sets stickerVisible; stickerAuto reflects it only at the next updateStickerAuto or
     * refreshLayout.
     */
    public void setRewardsEnabled(boolean enabled) {
        setStickerVisible(enabled);
    }

    public void refreshRewards() {
        updateStickerAuto();
    }

    /** Set when a team button was pressed (the buttons stay hidden then); cleared on spawning. */
    public void setSpawnPressed(boolean pressed) {
        setGameOver(pressed);
    }
}

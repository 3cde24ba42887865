/*
 * Collects chat lines, keeps them in bounded buffers and draws them as a scrolling list with a
 * preview of the typed input and two resize handles. The add methods collapse repeated characters,
 * then strip the language suffix or reject the line, wrap the text in a ChatMessage and pass it to
 * enqueueMessage. enqueueMessage writes to messages, or to pendingBuffer while a replay has parked
 * the live lines, and copies live lines into the static history. The tick j rebuilds chatModel
 * whenever needsRedraw is set, and a ChatMessage measures its height on its first draw and sets
 * needsRedraw again, so a new line is laid out over two passes.
 */
package app.chat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.arabic.ArabicTextUtils;
import app.cell.WorldRenderer;
import app.core.AppController;
import app.core.EmojiSupport;
import app.core.Platform;
import app.core.VirtualClock;
import app.lobby.GameScreen;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.model.BadgeRegistry;
import app.model.BadgeDef;
import app.model.PlayerInfo;
import app.model.Skin;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.menu.ChatMenuScreen;
import h1.Gdx;
import n1.b_2;
import o1.Batch;
import o1.GlyphLayout;
import o1.p_2;
import r1.j_2;
import replay.ReplayManager;
import v1.f_2;
import v1.k_2;
import v1.Touchable;
import x1.ScrollPane;
import x1.o_2;
import y1.ActorGestureListener;
import y1.d_2;
import y1.DragListener;
import z1.c_2;
import z1.SnapshotArray;

/**
 * The in-game chat panel. Shows the scrolling list of chat lines and the
 * input preview, and owns two drag handles that resize the panel.
 *
 * <p>When chat history is enabled, every line is also kept in the static
 * {@link #history} so a rebuilt panel can show it again; the history is
 * bounded by {@link #historyLimit()}.</p>
 */
public final class ChatPanel extends v1.j_2 {

    /** Chat history shared by all panel instances. Guarded by its own monitor. */
    private static final List history = new ArrayList<>();

    /** Guards the swap between {@link #messages} and {@link #pendingBuffer}. */
    private final Object lock = new Object();
    /** Lines currently shown by the panel. */
    private final SnapshotArray messages = new SnapshotArray(true, 100, ChatMessage.class);
    /** Live lines parked here while replay lines are shown in {@link #messages}. */
    private c_2 pendingBuffer;

    /** Panel width as of the last tick; used to place the input box. */
    private float lastWidth;
    /**
     * Input text exactly as passed to setInput, without the whisper prefix that inputField shows;
     * getInputSource hands it out and clearInput resets it to null.
     */
    private String lastText;
    /** Last input text whose wrapped drawing failed; logged only once. */
    private String lastVanishText;
    /**
     * Only stored and returned: setChannelId and its alias setIntensity write it, and getChannelId
     * reads it back.
     */
    private int channelId;
    /** True while the inline input preview covers the panel; message taps are ignored then. */
    private boolean clickHandled;
    /** Set when the list should scroll to its end on the next draw. */
    private boolean layoutChanged;
    /** True when the line table has to be rebuilt on the next tick. */
    private boolean needsRedraw;
    /** True when every line has to be laid out again on the next tick. */
    private boolean needsRefresh;
    /** When false the panel neither ticks nor draws. */
    private boolean visible;

    /**
     * Content of scrollPane; the tick empties it with X0 and adds every line of messages again
     * whenever needsRedraw is set.
     */
    private final o_2 chatModel;
    /**
     * Wraps chatModel; applyScrollSetting switches its touchable state from the scroll setting.
     */
    private final ScrollPane scrollPane;
    /**
     * Never passed to S0, so it is drawn only by the explicit inputField.t call in this panel's t,
     * and only when the input preview is enabled but not inline.
     */
    private final InputField inputField;
    /** Length of the prefix in the input text that is left out of the character counter. */
    private int caretOffset;
    /** Font size of the chat lines. */
    private float textSize;

    /** Handle on the top or bottom edge that resizes the panel's height. */
    private final Button leftResizer;
    /** Handle on the right edge that resizes the panel's width. */
    private Button rightResizer;
    /** Local y of the last drag position on the height handle. */
    private float dragStartX;

    public ChatPanel() {
        chatModel = new o_2();
        chatModel.v1();
        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle(null, null, null, null, TextureAsset.KNOB.toDrawable());
        scrollPane = new ScrollPane(chatModel, style);
        scrollPane.T1(true, false);
        scrollPane.V1(0.0f, 30.0f, 200.0f);
        scrollPane.M1(true);
        scrollPane.U1(0.5f, 0.0f);
        inputField = new InputField();
        S0(scrollPane);
        E0(Touchable.enabled);
        textSize = 18.0f;
        channelId = 0;

        visible = true;
        caretOffset = 0;
        TextureAsset resizerAsset;
        leftResizer = new Button((resizerAsset = TextureAsset.PIX_FOR_RESIZER).getTexture());
        // The height handle sits at y -3 when the chat is anchored at the bottom and at A() + 3
        // when it is on top, which is the edge its drag listener moves; the tick repeats this
        // placement each frame.
        if (!AppController.getSettings().isChatOnTop()) {
            leftResizer.y0(3.0f, -3.0f);
        } else {
            leftResizer.y0(3.0f, A() + 3.0f);
        }
        leftResizer.C0(M() - 6.0f, 30.0f);
        b_2 resizerColor = Palette.BLUE_MID;
        leftResizer.p0(resizerColor);
        S0(leftResizer);
        if (!AppController.getSettings().isDesktopMode()) {
            leftResizer.G0(false);
        }
        // The b and c callbacks switch the system cursor to the vertical-resize shape and back to
        // the arrow. The width handle below does the same with the horizontal-resize shape.
        leftResizer.m(new d_2() {
            @Override
            public void b(final k_2 inputEvent, final float clickX, final float clickY, final int clickPointer, final f_2 clickActor) {
                Gdx.graphics.k(n1.e_2.VerticalResize);
            }

            @Override
            public void c(final k_2 inputEvent, final float selectedX, final float selectedY, final int selectedPointer, final f_2 selectedActor) {
                Gdx.graphics.k(n1.e_2.Arrow);
            }
        });
        rightResizer = new Button(resizerAsset.getTexture());
        rightResizer.y0(M() - 3.0f, 3.0f);
        rightResizer.C0(6.0f, A() - 6.0f);
        rightResizer.p0(resizerColor);
        S0(rightResizer);
        if (!AppController.getSettings().isDesktopMode()) {
            rightResizer.G0(false);
        }
        rightResizer.m(new d_2() {
            @Override
            public void b(final k_2 inputEvent, final float overX, final float overY, final int overPointer, final f_2 overActor) {
                Gdx.graphics.k(n1.e_2.HorizontalResize);
            }

            @Override
            public void c(final k_2 inputEvent, final float overX, final float overY, final int overPointer, final f_2 overActor) {
                Gdx.graphics.k(n1.e_2.Arrow);
            }
        });
        // Drag on the width handle: dragPos holds the coordinate from the previous event, so each
        // j call adds only the movement since that event to the current width rather than the
        // distance from the touch-down.
        rightResizer.m(new DragListener() {
            private float dragPos;

            @Override
            public boolean i(final k_2 inputEvent, final float dragX, final float dragY, final int dragPointer, final int dragButton) {
                super.i(inputEvent, dragX, dragY, dragPointer, dragButton);
                // The touch-down stores the e component of the converted point as the starting
                // reference; returning true keeps the drag events coming to this listener.
                dragPos = rightResizer.a0(new j_2(dragX, dragY)).e;
                return true;
            }

            @Override
            public void j(final k_2 inputEvent, final float dragX, final float dragY, final int dragPointer) {
                super.j(inputEvent, dragX, dragY, dragPointer);
                final float localX = rightResizer.a0(new j_2(dragX, dragY)).e;
                final float shift = localX - dragPos;
                dragPos = localX;
                // The 260 floor is applied before getMaxWidth, so when getMaxWidth is below 260
                // the maximum wins. Example: a width of 300 with a shift of -60 gives 240, which
                // is raised to 260; with getMaxWidth at 900, a result of 950 drops to 900.
                float newWidth = ChatPanel.this.M() + shift;
                if (newWidth < 260.0f) {
                    newWidth = 260.0f;
                }
                final float maxWidth = getMaxWidth();
                if (newWidth > maxWidth) {
                    newWidth = maxWidth;
                }
                // Going through the C0 override also lays every line out again. layoutChanged is
                // set for the next draw, and the width is written to the settings so later
                // sessions start from it.
                ChatPanel.this.C0(newWidth, ChatPanel.this.A());
                ChatPanel.this.layoutChanged = true;
                AppController.getSettings().setChatWidth(newWidth);
            }
        });
        // Drag on the height handle: dragStartX keeps the f component of the last converted point,
        // and each move is measured against it and then replaces it.
        leftResizer.m(new DragListener() {
            @Override
            public boolean i(final k_2 inputEvent, final float dragX, final float dragY, final int dragPointer, final int button) {
                super.i(inputEvent, dragX, dragY, dragPointer, button);
                final j_2 localPos = leftResizer.a0(new j_2(dragX, dragY));
                dragStartX = localPos.f;
                return true;
            }

            @Override
            public void j(final k_2 inputEvent, final float dragX, final float dragY, final int dragPointer) {
                super.j(inputEvent, dragX, dragY, dragPointer);
                final j_2 localPos = leftResizer.a0(new j_2(dragX, dragY));
                // delta is positive when f decreases. In top-anchored mode the sign flips, because
                // that handle sits on the opposite edge of the panel.
                final float delta = dragStartX - localPos.f;
                final float adjusted = AppController.getSettings().isChatOnTop() ? localPos.f - dragStartX : delta;
                dragStartX = localPos.f;
                float newHeight = ChatPanel.this.A() + adjusted;
                // getMaxHeight is applied first. Bottom-anchored, the height is also held to
                // topEdge - 80, and the 120 floor comes last, so it wins over both caps. Example:
                // P() 100 and A() 300 give topEdge 400 and a cap of 320; a request of 350 becomes
                // 320 and K0 moves the panel to 80.
                if (newHeight > ChatPanel.getMaxHeight()) {
                    newHeight = ChatPanel.getMaxHeight();
                }
                if (!AppController.getSettings().isChatOnTop()) {
                    // The panel grows downwards, so its top edge stays in place.
                    final float topEdge = ChatPanel.this.P() + ChatPanel.this.A();
                    final float maxHeight = topEdge - 80.0f;
                    if (newHeight > maxHeight) {
                        newHeight = maxHeight;
                    }
                    if (newHeight < 120.0f) {
                        newHeight = 120.0f;
                    }
                    ChatPanel.this.K0(topEdge - newHeight);
                } else if (newHeight < 120.0f) {
                    newHeight = 120.0f;
                }
                // The panel and the scroll pane both take the new height. chatY is saved only in
                // bottom-anchored mode, because only that branch moves the panel with K0.
                ChatPanel.this.r0(newHeight);
                scrollPane.r0(newHeight);
                layoutChanged = true;
                AppController.getSettings().setChatHeight(newHeight);
                if (!AppController.getSettings().isChatOnTop()) {
                    AppController.getSettings().setChatY(ChatPanel.this.P());
                }
            }
        });
        restoreHistory();
    }

    /**
     * Handles lines with a single text, which becomes both message and altMessage and both prefix
     * fields. Such a line gets messageId -1, rank, rudeLevel and ignoreLevel 0, and no sender
     * hash.
     */
    private void addChatLine(final int playerId, final String nick, final String target, final String text, final b_2 color,
            final Date time, final boolean remote, final int rankBadgeValue, final int countBadgeValue) {
        String adjustedMessage = text;
        // The command check reads the raw text, before any collapsing or suffix stripping.
        final boolean isCommand = isCommandEcho(text);
        // The player-enter sentinel is left untouched because the collapse would shorten its
        // asterisk runs ("***" becomes "**"), and the equality checks further down would then no
        // longer recognise it.
        if (!text.equals("***playerenter***")) {
            // Collapse long runs of repeated characters.
            adjustedMessage = text.replaceAll("(\\D+?)\\1{2,}", "$1$1");
        }

        // The Arabic flag is taken before stripping, because stripping removes the marker that
        // shows it.
        final boolean arabicRTL = adjustedMessage.endsWith(" :ar");
        final String strippedSuffix;
        final String displayText;
        // The suffix decides whether the line is shown. Each language passes only when its setting
        // is on, while " :gl" always passes. Every marker is four characters long, so the
        // substring removes exactly the marker. Example: "salut :fr" with French shown becomes
        // "salut".
        if ((adjustedMessage.endsWith(" :en") && AppController.getSettings().showEnglish()) ||
                (adjustedMessage.endsWith(" :fr") && AppController.getSettings().showFrench()) ||
                (adjustedMessage.endsWith(" :ru") && AppController.getSettings().showRussian()) ||
                (adjustedMessage.endsWith(" :nl") && AppController.getSettings().showDutch()) ||
                (adjustedMessage.endsWith(" :cn") && AppController.getSettings().showChinese()) ||
                (adjustedMessage.endsWith(" :ar") && AppController.getSettings().showArabic()) ||
                (adjustedMessage.endsWith(" :gl"))) {
            strippedSuffix = adjustedMessage.substring(0, adjustedMessage.length() - 4);
            if (arabicRTL) {
                displayText = ArabicTextUtils.formatLine(strippedSuffix);
            } else {
                displayText = strippedSuffix;
            }
        } else {
            // Any other text is dropped, including text with no known suffix and text whose
            // language is switched off. The only exception is the player-enter sentinel while that
            // setting is on; it is replaced by the localized text and gets no prefix.
            if (!adjustedMessage.equals("***playerenter***") || !AppController.getSettings().showPlayerEnter()) {
                return;
            }
            displayText = LocalizedText.PLAYERENTER.localizedText();
            strippedSuffix = null;
        }

        // The global-message sender is shown under a shorter name without the asterisks.
        final String displayNick = nick.equals("***** GameInfo Global Message *****") ? "GameInfo Global Message" : nick;

        final ChatMessage message = new ChatMessage(-1, playerId, displayNick, target, displayText, color, time, remote,
                rankBadgeValue, countBadgeValue, displayText, null, 0, 0, 0);
        // Both prefix fields get the stripped text from before Arabic formatting. getRawText
        // returns it when a line is copied.
        message.setPrefix(strippedSuffix, strippedSuffix);
        message.setFlagged(isCommand);

        // The record holds the already processed values, so restoreHistory can rebuild the line
        // without running the suffix logic again.
        enqueueMessage(message, new MessageRecord(-1, playerId, displayNick, target, displayText, displayText, null, color,
                time, remote, rankBadgeValue, countBadgeValue, 0, 0, 0, strippedSuffix, strippedSuffix));
    }

    /**
     * Handles lines that carry an original and an alternate text, each with its own language
     * marker. Both texts must pass the suffix rules or be the player-enter sentinel; if either one
     * fails, the whole line is dropped.
     */
    private void addFormattedLine(final int messageId, final int playerId, final String nick, final String target,
            final String text, final b_2 color, final Date time, final boolean remote, final int rankBadgeValue,
            final int countBadgeValue, final int rudeLevel, final int ignoreLevel, final int reserved1, final int reserved2,
            final String senderHash, final int rank, final String altText, final boolean sentByMe) {
        String adjustedText = text;
        String adjustedAlt = altText;
        final boolean isCommand = isCommandEcho(text);
        if (!text.equals("***playerenter***")) {
            // This collapse keeps three copies and only fires on four or more repeats. Example:
            // "aaaaa" and "aaaa" become "aaa", while "aaa" stays unchanged.
            adjustedText = text.replaceAll("(\\D+?)\\1{3,}", "$1$1$1");
        }
        if (!altText.equals("***playerenter***")) {
            adjustedAlt = altText.replaceAll("(\\D+?)\\1{3,}", "$1$1$1");
        }

        // The suffix flags are read after collapsing. The collapse never touches the
        // four-character marker itself, because the marker does not repeat.
        final boolean originalArabic = adjustedText.endsWith(" :ar");
        final boolean translateArabic = adjustedAlt.endsWith(" :ar");
        final boolean originalEnglish = adjustedText.endsWith(" :en");

        String strippedTrans = null;
        final String strippedOrig;
        final String originalLine;
        if ((originalEnglish && AppController.getSettings().showEnglish()) ||
                (adjustedText.endsWith(" :fr") && AppController.getSettings().showFrench()) ||
                (adjustedText.endsWith(" :ru") && AppController.getSettings().showRussian()) ||
                (adjustedText.endsWith(" :nl") && AppController.getSettings().showDutch()) ||
                (adjustedText.endsWith(" :cn") && AppController.getSettings().showChinese()) ||
                (adjustedText.endsWith(" :ar") && AppController.getSettings().showArabic()) ||
                (adjustedText.endsWith(" :gl"))) {
            strippedOrig = adjustedText.substring(0, adjustedText.length() - 4);
            originalLine = originalArabic ? ArabicTextUtils.formatLine(strippedOrig) : strippedOrig;
        } else {
            if (!adjustedText.equals("***playerenter***") || !AppController.getSettings().showPlayerEnter()) {
                return;
            }
            originalLine = LocalizedText.PLAYERENTER.localizedText();
            strippedOrig = null;
        }

        final String translatedLine;
        // The alternate text goes through the same rules independently, so a rejected alternate
        // drops the line even when the original passed.
        if ((adjustedAlt.endsWith(" :en") && AppController.getSettings().showEnglish()) ||
                (adjustedAlt.endsWith(" :fr") && AppController.getSettings().showFrench()) ||
                (adjustedAlt.endsWith(" :ru") && AppController.getSettings().showRussian()) ||
                (adjustedAlt.endsWith(" :nl") && AppController.getSettings().showDutch()) ||
                (adjustedAlt.endsWith(" :cn") && AppController.getSettings().showChinese()) ||
                (adjustedAlt.endsWith(" :ar") && AppController.getSettings().showArabic()) ||
                (adjustedAlt.endsWith(" :gl"))) {
            strippedTrans = adjustedAlt.substring(0, adjustedAlt.length() - 4);
            translatedLine = translateArabic ? ArabicTextUtils.formatLine(strippedTrans) : strippedTrans;
        } else {
            if (!adjustedAlt.equals("***playerenter***") || !AppController.getSettings().showPlayerEnter()) {
                return;
            }
            translatedLine = LocalizedText.PLAYERENTER.localizedText();
        }

        final String displayNick = nick.equals("***** GameInfo Global Message *****") ? "GameInfo Global Message" : nick;

        final ChatMessage message = new ChatMessage(messageId, playerId, displayNick, target, originalLine, color, time,
                remote, rankBadgeValue, countBadgeValue, translatedLine, senderHash, rank, rudeLevel, ignoreLevel);
        message.setSentByMe(sentByMe);
        message.setPrefix(strippedOrig, strippedTrans);
        message.setFlagged(isCommand);

        // The ticker is keyed by prefixRaw, the stripped alternate text. If setTranslations stored
        // translations for an equal text earlier, they are attached at once, so a repeated text
        // arrives already translated.
        if (AppController.getTicker() != null) {
            final String[] pairs = AppController.getTicker().find(message.getPrefixRaw());
            if (pairs != null) {
                message.setArgPairs(pairs);
            }
        }

        enqueueMessage(message, new MessageRecord(messageId, playerId, displayNick, target, originalLine, translatedLine,
                senderHash, color, time, remote, rankBadgeValue, countBadgeValue, rank, rudeLevel, ignoreLevel,
                strippedOrig, strippedTrans));
    }

    /**
     * Adds a line to the shown buffer, or to {@link #pendingBuffer} while a
     * replay owns the shown buffer, and records it in {@link #history}.
     */
    private void enqueueMessage(final ChatMessage message, final MessageRecord record) {
        // The limit is read once, before taking the lock, and the same value bounds the buffer and
        // the history for this call.
        final int limit = historyLimit();
        synchronized (lock) {
            // Two cases share this branch: no replay is active, or the replay thread is posting
            // replay lines while the live ones are parked. Only the first case writes history, so
            // replay lines never enter it.
            if (pendingBuffer == null || ReplayManager.isReplayThread()) {
                // The oldest lines are dropped from index 0 until there is a free slot, so the
                // buffer never holds more than limit lines. Example: with limit 100 and 100 lines
                // present, one is removed and the new line makes it 100 again.
                while (messages.f >= limit) {
                    messages.n(0);
                }
                messages.b(message);
                needsRedraw = true;
                NameTags.enqueue(message, ReplayManager.isReplayThread());
                if (pendingBuffer == null) {
                    addToHistory(message, record, limit);
                }
                return;
            }

            // A live line that arrives during a replay is parked and trimmed in the same way, and
            // it is still recorded in history. It is not drawn and NameTags is not told about it
            // until endReplay brings the parked lines back.
            while (pendingBuffer.f >= limit) {
                pendingBuffer.n(0);
            }
            pendingBuffer.b(message);
            addToHistory(message, record, limit);
        }
    }

    /**
     * Appends the number of history records, for example 340.
     */
    public static void appendCount(final StringBuilder out) {
        out.append(ChatPanel.history.size());
    }

    /** Cursor blink phase: alternates every 500 ms. */
    private static boolean isBlinkPhase() {
        // Example: a clock value of 1200 gives 2, which is even, so the result is true; 1600 gives
        // 3, so it is false. The phase therefore flips every 500 ms.
        return VirtualClock.now() / 500L % 2L == 0L;
    }

    /**
     * Only the static list is emptied. Lines already shown stay, and their record fields still
     * point at the records that were dropped.
     */
    public static void clearHistory() {
        synchronized (ChatPanel.history) {
            ChatPanel.history.clear();
        }
    }

    /**
     * Returns true for server notices ("***", "**coords:") and for lines
     * ending with "has sent the command".
     */
    private static boolean isCommandEcho(final String message) {
        // The notice prefixes are tested on the untrimmed text. The command phrase is tested after
        // trimming and removing one language marker, so "Bob has sent the command. :en" matches.
        if (message.startsWith("***") || message.startsWith("**coords:")) return true;
        final String trimmed = stripLanguageSuffix(message.trim());
        return trimmed.endsWith(" has sent the command.") || trimmed.endsWith(" has sent the command");
    }

    public static float getMaxHeight() {
        // Subtracts 95 from the camera's k field. The result caps the height handle and the scroll
        // pane height set in C0.
        return AppController.getVideoInfo().getCamera().k - 95.0f;
    }

    public static float getMaxWidth() {
        // When there is no HUD or no leaderboard, 250 stands in for the leaderboard width.
        // Example: a camera j of 1280 with a 300-wide leaderboard gives 880.
        final GameHud hud = AppController.getVpn().getHud();
        final float leaderboardW = (hud != null && hud.getLeaderboard() != null) ? hud.getLeaderboard().M() : 250.0f;
        return AppController.getVideoInfo().getCamera().j - leaderboardW - 100.0f;
    }

    private static int historyLimit() {
        // Example: a setting of 50 gives 100, and a setting of 500 gives 500. This one value
        // bounds messages, pendingBuffer and history.
        return Math.max(100, AppController.getSettings().getChatHistorySize());
    }

    /** Keeps {@code record} in {@link #history} when chat history is enabled. */
    private void addToHistory(final ChatMessage message, final MessageRecord record, final int limit) {
        // Linking the record lets setRemoved mirror moderator removals into history, so a rebuilt
        // panel keeps them. With history off, the message has no record and nothing is saved.
        if (record != null && AppController.getSettings().isChatHistoryKept()) {
            message.record = record;
            synchronized (ChatPanel.history) {
                ChatPanel.history.add(record);
                // Trims from the front, so the newest limit records survive.
                while (ChatPanel.history.size() > limit) {
                    ChatPanel.history.remove(0);
                }
            }
        }
    }

    /** Rebuilds the shown lines from {@link #history}. */
    private void restoreHistory() {
        // With history switched off, a new panel starts empty even if records remain in the list.
        if (!AppController.getSettings().isChatHistoryKept()) return;

        final MessageRecord[] records;
        // The records are copied while holding the monitor, and the messages are built after
        // releasing it, so the ChatMessage constructors, with their settings and account lookups,
        // never run while history is locked.
        synchronized (ChatPanel.history) {
            records = (MessageRecord[]) ChatPanel.history.toArray(new MessageRecord[ChatPanel.history.size()]);
        }

        for (MessageRecord r : records) {
            final ChatMessage message = new ChatMessage(r.messageId, r.playerId, r.nick, r.target, r.message, r.color,
                    r.time, r.remote, r.rankBadgeValue, r.countBadgeValue, r.altMessage, r.senderHash, r.rank,
                    r.rudeLevel, r.ignoreLevel);
            // setRemoved restores the moderator state and writes the same value back into the
            // record. It also calls relayout, so a removed line is measured at the small size.
            message.setPrefix(r.prefixText, r.prefixRaw);
            message.record = r;
            message.setRemoved(r.removed);

            // The ticker is consulted again so that translations stored since the line first
            // arrived are shown on the rebuilt line.
            if (AppController.getTicker() != null) {
                final String[] pairs = AppController.getTicker().find(message.getPrefixRaw());
                if (pairs != null) message.setArgPairs(pairs);
            }

            messages.b(message);
        }
        // An empty history leaves needsRedraw untouched.
        if (records.length > 0) needsRedraw = true;
    }

    /** Removes a trailing language marker such as " :en". */
    private static String stripLanguageSuffix(final String value) {
        // Each marker is a space, a colon and two letters, so exactly four characters are cut.
        // Example: "hi :ru" becomes "hi", while "hi:ru" is returned unchanged because the space is
        // missing.
        if (value.endsWith(" :en") || value.endsWith(" :fr") || value.endsWith(" :ru") || value.endsWith(" :nl") || value.endsWith(" :cn") || value.endsWith(" :ar") || value.endsWith(" :gl")) {
            return value.substring(0, value.length() - 4);
        }
        return value;
    }

    /** Escapes markup brackets and appends a blinking cursor. */
    private static String escapeBrackets(final String text) {
        // Doubling "[" keeps markup from reading user text as a tag. Example: "a[b" becomes "a[[b"
        // before the cursor is appended.
        final String escaped = text.indexOf(91) != -1 ? text.replace("[", "[[") : text;
        // In one phase the bar is added plainly; in the other it is wrapped in a colour tag closed
        // by "[]". Either way the bar stays in the text, so the layout does not jump while it
        // blinks.
        return new StringBuilder().append(escaped).append(isBlinkPhase() ? "|" : "[#FFFFFF00]|[]").toString();
    }

    /**
     * Every resize comes through here, including the width drag. The scroll pane takes the same
     * size, then a non-zero saved chat height, capped at getMaxHeight, replaces its height.
     * Finally every line is laid out again.
     */
    @Override
    public void C0(final float width, final float height) {
        super.C0(width, height);
        scrollPane.C0(width, height);
        if (AppController.getSettings().getChatHeight() != 0.0f) {
            scrollPane.r0(Math.min(AppController.getSettings().getChatHeight(), getMaxHeight()));
        }
        relayoutMessages();
    }

    /**
     * Public entry point for a one-text line with no target and remote false.
     */
    public void addMessage(final int playerId, final String nick, final String text, final b_2 color, final Date time,
            final int rankBadgeValue, final int countBadgeValue) {
        addChatLine(playerId, nick, null, text, color, time, false, rankBadgeValue, countBadgeValue);
    }

    /**
     * Public entry point for a two-text line without a target. The private variant below differs
     * only in passing a target and remote true.
     */
    public void addTranslatedMessage(final int messageId, final int playerId, final String nick, final String text,
            final String altText, final String senderHash, final int reserved1, final int rank, final int reserved2,
            final b_2 color, final Date time, final int rankBadgeValue, final int countBadgeValue, final int rudeLevel,
            final int ignoreLevel, final boolean sentByMe) {
        addFormattedLine(messageId, playerId, nick, null, text, color, time, false, rankBadgeValue, countBadgeValue,
                rudeLevel, ignoreLevel, reserved1, reserved2, senderHash, rank, altText, sentByMe);
    }

    /**
     * Private one-text line: remote true gives the "[BLUE]" tag in buildLine, and badge values of
     * -1 mean no badges are created.
     */
    public void addPrivateMessage(final int playerId, final String nick, final String target, final String text,
            final b_2 color, final Date time) {
        addChatLine(playerId, nick, target, text, color, time, true, -1, -1);
    }

    public void addTranslatedPrivateMessage(final int messageId, final int playerId, final String nick, final String text,
            final String altText, final String senderHash, final int reserved1, final int rank, final int reserved2,
            final b_2 color, final Date time, final int rankBadgeValue, final int countBadgeValue, final int rudeLevel,
            final int ignoreLevel, final String target, final boolean sentByMe) {
        addFormattedLine(messageId, playerId, nick, target, text, color, time, true, rankBadgeValue, countBadgeValue,
                rudeLevel, ignoreLevel, reserved1, reserved2, senderHash, rank, altText, sentByMe);
    }

    /**
     * Shown count, a slash, then the history count, for example "120/340".
     */
    public void appendStats(final StringBuilder out) {
        out.append(messages.f);
        out.append('/');
        appendCount(out);
    }

    /** Parks the live lines in {@link #pendingBuffer} and empties the shown buffer for replay lines. */
    public void beginReplay() {
        // Only the first call parks the live lines. Later calls during the same replay just empty
        // the shown buffer, so the parked set is kept.
        synchronized (lock) {
            if (pendingBuffer == null) {
                pendingBuffer = new c_2(true, 100, ChatMessage.class);
                // The shown lines are copied into the new buffer before messages is cleared below.
                pendingBuffer.c(messages);
            }
            messages.clear();
            needsRedraw = true;
            NameTags.markDirty();
        }
    }

    /** Empties the shown buffer while a replay is active. */
    public void clearReplayMessages() {
        synchronized (lock) {
            // Does nothing unless a replay has parked the live lines.
            if (pendingBuffer == null) return;

            messages.clear();
            needsRedraw = true;
            NameTags.markDirty();
        }
    }

    /** Restores the live lines parked by {@link #beginReplay()}. */
    public void endReplay() {
        synchronized (lock) {
            if (pendingBuffer == null) return;

            // Replay lines are discarded and the parked live lines, including those that arrived
            // during the replay, come back. Setting pendingBuffer to null sends enqueueMessage
            // back to its normal path.
            messages.clear();
            messages.c(pendingBuffer);
            pendingBuffer = null;
            needsRedraw = true;
            NameTags.markDirty();
        }
    }

    public int getChannelId() {
        return channelId;
    }

    public String getInputText() {
        return inputField.getText();
    }

    public String getInputSource() {
        // Returns null while the input is closed, which is when inputField holds no text;
        // otherwise it returns the source text, or "" when none was set.
        if (inputField.getText() == null) return null;

        return lastText == null ? "" : lastText;
    }

    public boolean isPanelVisible() {
        return visible;
    }

    public boolean isInputOverlayActive() {
        return clickHandled;
    }

    /** Marks the line with {@code messageId} as removed ({@code action} 1) or restores it ({@code action} 3). */
    public void updateRemoved(final int messageId, final int action) {
        // Only the shown buffer is searched, so parked lines are not reached. An action other than
        // 1 or 3 changes nothing. Every line with a matching id is updated, not just the first.
        final SnapshotArray list = messages;
        final int count = list.f;
        final ChatMessage[] array = (ChatMessage[]) list.y();

        // Each element is read inside its own try, so a bad index is logged and the loop goes on
        // with the next line.
        for (int i = 0; i < count; ++i) {
            try {
                final ChatMessage message = array[i];
                if (message != null && message.getMessageId() == messageId) {
                    if (action == 1) {
                        message.setRemoved(true);
                    }
                    if (action == 3) {
                        message.setRemoved(false);
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                Gdx.app.g("Chat", "Wrong array index2", e);
            }
        }
        messages.z();
    }

    /** Marks every line from the sender of the line with {@code messageId} as removed. */
    public void removeSenderMessages(final int messageId, final int mode) {
        final SnapshotArray list = messages;
        final int count = list.f;
        final ChatMessage[] array = (ChatMessage[]) list.y();

        // The first pass looks up the sender hash of the line with messageId. The mode parameter
        // takes no part in this.
        String session = null;
        for (int i = 0; i < count; ++i) {
            try {
                final ChatMessage message = array[i];
                if (message != null && message.getMessageId() == messageId) {
                    session = message.getSenderHash();
                    break;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                Gdx.app.g("Chat", "Wrong array index5", e);
            }
        }
        messages.z();

        // A null or empty hash stops here. Without this check, Objects.equals would match every
        // line without a hash in the second pass.
        if (session == null || session.isEmpty()) return;

        final SnapshotArray list2 = messages;
        final int count2 = list2.f;
        final ChatMessage[] array2 = (ChatMessage[]) list2.y();

        // Marks every shown line with the same hash, including the one found above. Each call to
        // setRemoved also triggers a relayout.
        for (int j = 0; j < count2; ++j) {
            try {
                final ChatMessage msg = array2[j];
                if (msg != null && Objects.equals(msg.getSenderHash(), session)) {
                    msg.setRemoved(true);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                Gdx.app.g("Chat", "Wrong array index1", e);
            }
        }
        messages.z();
    }

    public void applyScrollSetting() {
        // The touchable state decides whether the list reacts to touch. needsRefresh makes the
        // next tick lay every line out again and scroll via layoutChanged.
        if (AppController.getSettings().isChatScrollable()) {
            scrollPane.E0(Touchable.enabled);
        } else {
            scrollPane.E0(Touchable.disabled);
        }
        needsRefresh = true;
    }

    public void clearInput() {
        lastText = null;
        inputField.setText(null);
    }

    public void relayoutMessages() {
        // messages is null only if this runs before the field initializers, as an override called
        // during the superclass constructor would.
        if (messages == null) return;

        final int length = messages.f;
        final ChatMessage[] array = (ChatMessage[]) messages.y();
        for (int i = 0; i < length; ++i) {
            final ChatMessage message = array[i];
            if (message != null) {
                // relayout resets the width and clears layoutDone. The real heights are measured
                // on the next draw, which then asks for a table rebuild.
                message.relayout();
            }
        }
        messages.z();
        needsRedraw = true;
    }

    /**
     * Picks the translation for the current language again on every line, for example after the
     * language setting changes.
     */
    public void refreshTranslations() {
        if (messages == null) return;

        final int length = messages.f;
        final ChatMessage[] array = (ChatMessage[]) messages.y();
        for (int i = 0; i < length; ++i) {
            final ChatMessage message = array[i];
            if (message != null) {
                message.applyTranslation();
            }
        }
        messages.z();
        needsRedraw = true;
    }

    public void setPanelVisible(final boolean visible) {
        this.visible = visible;
    }

    /**
     * The tick runs the pending work: it rebuilds chatModel when needsRedraw is set, lays lines
     * out again when needsRefresh is set, and places the handles to match the current size.
     */
    @Override
    public void j(final float delta) {
        // While hidden, super.j is skipped too, so child actions do not advance; the pending flags
        // wait until the panel is visible again.
        if (AppController.getSettings().isChatHidden() || !visible) {
            return;
        }
        super.j(delta);
        if (needsRedraw) {
            // The content is emptied and refilled in buffer order, calling s1 and then R1 for each
            // line, so the table always mirrors messages.
            chatModel.X0();
            final SnapshotArray list = messages;
            final int count = list.f;
            final ChatMessage[] array = (ChatMessage[]) list.y();
            for (int i = 0; i < count; ++i) {
                try {
                    final ChatMessage message = array[i];
                    if (message != null) {
                        chatModel.s1(message);
                        chatModel.R1();
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    Gdx.app.g("Chat", "Wrong array index3", e);
                }
            }
            messages.z();
            needsRedraw = false;
            // Keep following new lines while the list is scrolled to its end.
            if (1.0f / scrollPane.C1() == Float.POSITIVE_INFINITY || scrollPane.C1() > 0.99f) {
                layoutChanged = true;
            }
        }
        // Unlike needsRedraw, a refresh always sets layoutChanged, whatever the scroll position.
        if (needsRefresh) {
            final SnapshotArray list = messages;
            final int count = list.f;
            final ChatMessage[] array = (ChatMessage[]) list.y();
            for (int i = 0; i < count; ++i) {
                try {
                    final ChatMessage message = array[i];
                    if (message != null) {
                        message.relayout();
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    Gdx.app.g("Chat", "Wrong array index4", e);
                }
            }
            messages.z();
            needsRefresh = false;
            layoutChanged = true;
        }
        // M1 receives true only above 0.9, a lower bound than the 0.99 used for following new
        // lines.
        if (scrollPane.C1() > 0.9f) {
            scrollPane.M1(true);
        } else {
            scrollPane.M1(false);
        }
        // The handles are placed again every tick, so they follow size changes from drags,
        // settings or C0.
        leftResizer.C0(M() - 6.0f, 3.0f);
        if (AppController.getSettings().isChatOnTop()) {
            leftResizer.y0(3.0f, A() + 3.0f);
        } else {
            leftResizer.y0(3.0f, -3.0f);
        }
        rightResizer.C0(6.0f, A() - 6.0f);
        rightResizer.y0(M() - 3.0f, 3.0f);
        // InputField reads this to place its box to the right of the chat.
        lastWidth = M();
        AppController.getVideoInfo().getCamera();
    }

    public void setChannelId(final int channelId) {
        this.channelId = channelId;
    }

    public void setTextSize(final float textSize) {
        this.textSize = textSize;
    }

    public void setInput(final String source, final String prefix) {
        // Example: setInput("hi", "Bob") shows "Bob: hi", while lastText keeps "hi".
        lastText = source;
        if (prefix != null) {
            inputField.setText(prefix + ": " + source);
            return;
        }
        inputField.setText(source);
    }

    public void setCaretOffset(final int markerIndex) {
        caretOffset = markerIndex;
    }

    /**
     * Attaches translations to the line with {@code messageId}; the arrays
     * hold {@code count} language codes and the matching texts.
     */
    public void setTranslations(final int messageId, final String originalText, final String[] languages,
            final String[] translations, final int count) {
        // Both arrays must hold at least count entries, because the loop below reads the first
        // count of each without checking.
        if (languages == null || translations == null || count <= 0) return;

        // The arrays are interleaved into language and text pairs. Example: count 2 gives
        // {languages[0], translations[0], languages[1], translations[1]}, the layout that
        // applyTranslation scans.
        final String[] array = new String[count * 2];
        for (int i = 0; i < count; ++i) {
            array[i * 2] = languages[i];
            array[i * 2 + 1] = translations[i];
        }
        final SnapshotArray list = messages;
        final int total = list.f;
        final ChatMessage[] array2 = (ChatMessage[]) list.y();
        // Only the first line with this id gets the pairs. Storing them in the ticker under
        // prefixRaw lets later lines with the same text pick them up in addFormattedLine and
        // restoreHistory.
        for (int j = 0; j < total; ++j) {
            try {
                final ChatMessage line = array2[j];
                if (line == null || line.getMessageId() != messageId) continue;

                line.setArgPairs(array);
                if (AppController.getTicker() != null) {
                    AppController.getTicker().store(line.getPrefixRaw(), array);
                }
                needsRedraw = true;
                break;
            } catch (ArrayIndexOutOfBoundsException e) {
                Gdx.app.g("Chat", "Wrong array index6", e);
            }
        }
        messages.z();
    }

    /**
     * Empties only the shown lines; pendingBuffer and history keep their contents.
     */
    @Override
    public void o() {
        messages.clear();
        needsRedraw = true;
    }

    /**
     * Draws either the inline input preview over the whole panel, or the separate input box plus
     * the chat background and children. After that it performs any scroll that layoutChanged asked
     * for.
     */
    @Override
    public void t(final Batch batch, final float parentAlpha) {
        if (isPanelVisible()) {
            // Reset every frame, so it stays true only while the inline preview was drawn in this
            // frame. The line listeners read it to ignore taps under the preview.
            clickHandled = false;
            drawing: {
                // The labelled block lets the inline branch break out, which skips the background,
                // the children and the separate input box.
                if (AppController.getSettings().isInputPreviewEnabled() && inputField.getText() != null) {
                    if (AppController.getSettings().isInlineInputPreview()) {
                        // The input text is drawn over the panel instead of the chat lines.
                        clickHandled = true;
                        if (AppController.getSettings().isDarkTheme()) {
                            batch.A(Palette.BLUE_MID);
                        } else {
                            batch.A(Palette.CHAT_BACKGROUND);
                        }
                        batch.C(TextureAsset.CHAT.getTexture(), N(), P(), M(), A());
                        final FontStyle font = FontStyle.GAME;
                        font.getFont().q().u = true;
                        font.drawWrapped(EmojiSupport.formatInput(escapeBrackets(inputField.getText()), false,
                                AppController.getDisplayOptions().isEmojiEnabled()), textSize, N() + 5.0f, Q(2) - 5.0f,
                                M() - 10.0f, 8);
                        font.getFont().q().u = false;
                        // The inline preview reports the panel's own bounds as the input area,
                        // where the separate box below reports its own rectangle.
                        final GameHud hud = AppController.getVpn().getHud();
                        if (hud != null) {
                            hud.getInputArea().setArea(N() + M(), P(), P() + A());
                        }
                        break drawing;
                    }
                    inputField.t(batch, parentAlpha);
                }
                if (AppController.getUiState().isChatBackgroundShown()) {
                    if (!batch.l()) {
                        batch.F();
                    }
                    if (AppController.getSettings().isDarkTheme()) {
                        batch.G(0.0f, 0.0f, 0.0f, 0.4f);
                    } else {
                        batch.A(y());
                    }
                    batch.C(TextureAsset.CHAT.getTexture(), N(), P(), M(), A());
                    batch.A(b_2.e);
                    super.t(batch, parentAlpha);
                }
            }
            // The scroll waits until neither rebuild flag is pending, so it runs against a
            // finished table, and then clears layoutChanged.
            if (!needsRedraw && !needsRefresh && layoutChanged) {
                scrollPane.G1(0.0f, 0.0f, 0.0f, 0.0f);
                layoutChanged = false;
            }
        }
    }

    // the same members under the names other classes call them by

    public void addSystemMessage(final int playerId, final String nick, final String text, final b_2 color, final Date time,
            final int rankBadgeValue, final int countBadgeValue) {
        addMessage(playerId, nick, text, color, time, rankBadgeValue, countBadgeValue);
    }

    public void addSystemMessage(final int playerId, final String nick, final String target, final String text,
            final b_2 color, final Date time) {
        // This overload takes a target and therefore routes to the private path, giving remote
        // true and no badges.
        addPrivateMessage(playerId, nick, target, text, color, time);
    }

    public void addClanMessage(final int messageId, final int playerId, final String nick, final String text,
            final String altText, final String senderHash, final int reserved1, final int rank, final int reserved2,
            final b_2 color, final Date time, final int rankBadgeValue, final int countBadgeValue, final int rudeLevel,
            final int ignoreLevel, final boolean sentByMe) {
        // Same handling as addTranslatedMessage: no target and remote false.
        addTranslatedMessage(messageId, playerId, nick, text, altText, senderHash, reserved1, rank, reserved2, color, time,
                rankBadgeValue, countBadgeValue, rudeLevel, ignoreLevel, sentByMe);
    }

    public void addPrivateMessage(final int messageId, final int playerId, final String nick, final String text,
            final String altText, final String senderHash, final int reserved1, final int rank, final int reserved2,
            final b_2 color, final Date time, final int rankBadgeValue, final int countBadgeValue, final int rudeLevel,
            final int ignoreLevel, final String target, final boolean sentByMe) {
        addTranslatedPrivateMessage(messageId, playerId, nick, text, altText, senderHash, reserved1, rank, reserved2,
                color, time, rankBadgeValue, countBadgeValue, rudeLevel, ignoreLevel, target, sentByMe);
    }

    /** Translations of a line: language codes and texts. */
    public void setRecipients(final int messageId, final String originalText, final String[] languages,
            final String[] translations, final int count) {
        setTranslations(messageId, originalText, languages, translations, count);
    }

    /** A moderator removed (1) or restored (3) a line. */
    public void selectChat(final int messageId, final byte action) {
        updateRemoved(messageId, action);
    }

    /** A moderator removed every line of a sender. */
    public void scrollChat(final int messageId, final byte mode) {
        removeSenderMessages(messageId, mode);
    }

    /** The chat cooldown level (0 none, 1..5) that the HUD's cooldown icon shows. */
    public void setIntensity(final int level) {
        // The level is kept in channelId.
        setChannelId(level);
    }

    /** Shows the text being typed, after the whisper target's name when there is one. */
    public void updateChatInput(final String text, final String whisperTarget) {
        setInput(text, whisperTarget);
    }

    public void resetChatInput() {
        clearInput();
    }

    public String getDraftText() {
        return getInputSource();
    }

    /** The text being typed; null when the input is closed. */
    public String getPendingMessage() {
        return getInputText();
    }

    /** Length of the whisper target's name that leads the input text. */
    public void addSystemMessageLength(final int length) {
        // Example: with the whisper target "Bob" the caller passes 3, so the counter leaves out
        // "Bob" and the following ": ".
        setCaretOffset(length);
    }

    public boolean isChatVisible() {
        return isPanelVisible();
    }

    public void setChatVisible(final boolean visible) {
        setPanelVisible(visible);
    }

    public void setFontSize(final float size) {
        setTextSize(size);
    }

    public boolean isClickHandled() {
        return isInputOverlayActive();
    }

    /** The largest height the player may give the chat. */
    public static float maxChatWidth() {
        return getMaxHeight();
    }

    /** The largest width the player may give the chat. */
    public static float maxInputWidth() {
        return getMaxWidth();
    }

    public void refreshEnabledState() {
        applyScrollSetting();
    }

    /** Lays the lines out again (after an ignore list change). */
    public void refresh() {
        relayoutMessages();
    }

    public void appendStatus(final StringBuilder out) {
        appendStats(out);
    }

    public void clearMessages() {
        // Clears the shown buffer only, as o() does.
        o();
    }

    /** A replay starts: its lines are shown instead of the live ones. */
    public void enableChat() {
        beginReplay();
    }

    /** A replay seeks: its lines are shown again from the start. */
    public void disableChat() {
        clearReplayMessages();
    }

    /** A replay ends: the live lines come back. */
    public void detachChat() {
        endReplay();
    }

    /** One chat line. */
    public class ChatMessage extends f_2 {
        /**
         * Passed to EmojiSupport.formatMessage in buildLine and exposed through isHighlighted.
         */
        private boolean sentByMe;
        /**
         * Resolved by refreshStyle. It tints the background behind the line, can replace the
         * sender's colour tag, and sets the last argument to formatMessage.
         */
        private BadgeDef nameStyle;
        /**
         * Resolved by refreshStyle. It supplies the icon drawn next to the sender on lines that
         * are not SIMPLE.
         */
        private BadgeDef textStyle;
        /**
         * Created only for a badge value above 0; otherwise it stays null and draw leaves out its
         * space.
         */
        private StyledLabel rankBadge;
        private StyledLabel countBadge;
        /** Set when a touch-down already handled the tap. */
        private transient boolean tapHandled;
        /**
         * Stripped original text from before Arabic formatting and bracket escaping. getRawText
         * uses it when original text is preferred.
         */
        private String prefixText;
        /**
         * Stripped alternate text. It is the key for the ticker's stored translations and the copy
         * text when original text is not preferred.
         */
        private String prefixRaw;
        /**
         * Display form of the chosen translation, after formatLine; null when there is none, which
         * is what hasTranslation tests.
         */
        private String translatedText;
        private String translatedRaw;
        /** Language codes and translations, alternating. */
        private String[] argPairs;
        /** Shows the untranslated text even when a translation exists. */
        private transient boolean showOriginal;
        /**
         * False after relayout until the next draw has measured the wrapped height.
         */
        private transient boolean layoutDone;
        /** Nick for which the cached style below was resolved. */
        private transient String lastNick;
        private transient boolean animatedNick;
        private transient boolean invertedNick;
        /**
         * Set from isCommandEcho; only isFlagged reads it.
         */
        private boolean flagged;
        /**
         * Null when history is off. When set, setRemoved mirrors the removed flag into it.
         */
        private MessageRecord record;
        /** Account data revision for which the cached style was resolved. */
        private transient int cachedGroup = -1;
        /**
         * -1 for lines from addChatLine. updateRemoved and setTranslations look lines up by this
         * value.
         */
        private int messageId;
        private int playerId;
        private String nick;
        private String target;
        /**
         * Bracket-escaped in the constructor; getBody shows it when original text is preferred.
         */
        private String message;
        private String altMessage;
        /**
         * Compared against the rude threshold in showsTranslation.
         */
        private int ignoreLevel;
        private Date time;
        private boolean remote;
        private boolean removed;
        private String senderHash;
        /**
         * SIMPLE unless the constructor upgrades it. Any type other than SIMPLE reserves 15 units
         * for an icon when drawn.
         */
        private MessageType type;
        private int rank;
        private int rudeLevel;
        /** Set once the player tapped a hidden rude line to show it. */
        private boolean revealed;
        private b_2 color;
        /**
         * The fade channels serve two scales: fractions taken from color for inverted nicks, and 0
         * to 255 for animated ones. fadeStep selects the animation stage from 1 to 8.
         */
        private float fadeR;
        private float fadeG;
        private float fadeB;
        private int fadeStep;
        /**
         * Built by ArabicTextUtils.formatName from the escaped nick and target.
         */
        private String displayNick;
        private String displayTarget;

        /**
         * Stores the fields, creates the badges, classifies the sender, attaches the tap
         * listeners, escapes brackets and sets a provisional size. rank is assigned before the
         * badge setters run because both read it to pick a tier.
         */
        public ChatMessage(final int messageId, final int playerId, final String nick, final String target,
                final String message, final b_2 color, final Date time, final boolean remote,
                final int rankBadgeValue, final int countBadgeValue, final String altMessage, final String senderHash,
                final int rank, final int rudeLevel, final int ignoreLevel) {
            this.messageId = messageId;
            this.playerId = playerId;
            this.nick = nick;
            this.target = target;
            this.message = message;
            this.altMessage = altMessage;
            this.ignoreLevel = ignoreLevel;
            this.time = time;
            this.remote = remote;
            removed = false;
            this.senderHash = senderHash;
            // simple keeps SIMPLE in a local so the skin check below can tell whether an earlier
            // rule already upgraded the type.
            final MessageType simple = type = MessageType.SIMPLE;
            this.rank = rank;
            this.rudeLevel = rudeLevel;
            revealed = false;
            this.color = color;
            fadeR = 0.0f;
            fadeG = 0.0f;
            fadeB = 0.0f;
            // isInvertedNick resolves the style from nick, which is already set at this point. An
            // inverted nick starts its fade at the base colour.
            if (isInvertedNick()) {
                fadeR = color.a;
                fadeG = color.b;
                fadeB = color.c;
            }
            fadeStep = 1;
            setRankBadge(rankBadgeValue);
            setCountBadge(countBadgeValue);
            // Admin wins over moderator, and moderator wins over a password-protected nick; the
            // two server-message names never count as password nicks.
            final PlayerInfo player = AppController.getAccountManager().findPlayer(this.nick);
            if (player != null) {
                if (player.isAdmin()) {
                    type = MessageType.ADMIN_MESSAGE;
                } else if (player.isModerator()) {
                    type = MessageType.MODERATOR_MESSAGE;
                } else if (!this.nick.equals("Wrong password") && !this.nick.equals("Bad clan pass") && player.hasPassword()) {
                    type = MessageType.NICK_WITH_PASSWORD;
                }
            }
            final Skin skin = AppController.getAccountManager().findSkin(this.nick);
            // A verified skin upgrades only lines that are still SIMPLE, so it never overrides
            // admin or moderator.
            if (type == simple && skin != null && skin.isVerified()) {
                type = MessageType.NICK_WITH_PASSWORD;
            }
            p0(color);
            // The text after the 9-character "**coords:" up to the last comma is x, and the rest
            // is y. Example: "**coords:120,-40" gives x 120 and y -40. Each value is then clamped,
            // x between bounds.d() and bounds.c(), y between bounds.d() and bounds.b().
            if (this.message.startsWith("**coords:")) {
                final int comma = this.message.lastIndexOf(",");
                if (comma != -1) {
                    try {
                        final int parsedX = Integer.parseInt(this.message.substring(9, comma));
                        final String coords = this.message;
                        final int parsedY = Integer.parseInt(coords.substring(comma + 1, coords.length()));
                        final WorldRenderer world = AppController.getVpn().getWorld();
                        // Without a world the constructor returns here, before the listeners, the
                        // bracket escaping, the display names and relayout.
                        if (world == null) {
                            return;
                        }
                        final r1.Rectangle bounds = world.getBounds();
                        final int cellX = (int) Math.max(bounds.d(), Math.min(parsedX, bounds.c()));
                        final int cellY = (int) Math.max(bounds.d(), Math.min(parsedY, bounds.b()));
                        // Both texts become the clamped pair in brackets, so either language
                        // choice shows the same coordinates.
                        this.message = "[" + cellX + "," + cellY + "]";
                        this.altMessage = "[" + cellX + "," + cellY + "]";
                        m(new d_2() {
                            @Override
                            public boolean i(final k_2 event, final float x, final float y, final int pointer, final int button) {
                                // A press with button 1 opens the line menu at ChatPanel.this.N()
                                // + x and P() + y and calls event.n(). Other buttons fall through
                                // to the gesture listener.
                                if (button == 1) {
                                    AppController.getScreens().showDialog(new ChatMenuScreen(ChatPanel.this.N() + x, ChatPanel.this.P() + y, ChatMessage.this));
                                    event.n();
                                    return true;
                                }
                                return false;
                            }
                        });
                        // A long press opens the same menu unless the inline preview is active. It
                        // also records that the player has used a long press, which stops the hint
                        // toast shown on taps.
                        m(new ActorGestureListener(20.0f, 0.4f, 0.6f, 0.15f) {
                            @Override
                            public boolean d(final f_2 actor, final float x, final float y) {
                                if (ChatPanel.this.clickHandled) {
                                    return false;
                                }
                                if (!AppController.getSettings().hasUsedLongPress()) {
                                    AppController.getSettings().setUsedLongPress(true);
                                }
                                AppController.getScreens().showDialog(new ChatMenuScreen(ChatPanel.this.N() + x, ChatPanel.this.P() + y, ChatMessage.this));
                                return true;
                            }

                            @Override
                            public void h(final k_2 event, final float x, final float y, final int count, final int button) {
                                // A tap that is not button 1, lands at x 300 or less and is not
                                // under the inline preview hands the clamped cell to hud.jumpTo.
                                if (button != 1 && !(x > 300.0f) && !ChatPanel.this.clickHandled) {
                                    final GameHud hud = AppController.getVpn().getHud();
                                    if (hud != null) {
                                        hud.jumpTo(cellX, cellY);
                                    }
                                }
                            }
                        });
                    } catch (NumberFormatException e) {
                        // Malformed coordinates leave the line as plain text.
                    }
                }
            } else {
                // A plain line uses two listeners that coordinate through tapHandled: when the
                // touch-down listener already acted on a left press, the tap callback that follows
                // skips its own handling.
                m(new d_2() {
                    @Override
                    public boolean i(final k_2 event, final float x, final float y, final int pointer, final int button) {
                        // Reset at every touch-down, so a flag left over from an earlier press
                        // never swallows the next tap.
                        ChatMessage.this.tapHandled = false;
                        if (button == 1) {
                            AppController.getScreens().showDialog(new ChatMenuScreen(ChatPanel.this.N() + x, ChatPanel.this.P() + y, ChatMessage.this));
                            event.n();
                            return true;
                        }
                        // A left press in the first 200 units acts at once, while chat input is
                        // available and the preview is not inline. A hidden rude line is revealed
                        // on the first press; otherwise a non-system sender is mentioned.
                        if (button == 0 && x <= 200.0f && !ChatPanel.this.clickHandled && AppController.getChatInput().isAvailable()) {
                            if (AppController.getSettings().isRudeFilterEnabled() && ChatMessage.this.isRude() && !ChatMessage.this.revealed) {
                                ChatMessage.this.revealed = true;
                                ChatMessage.this.relayout();
                            } else if (!ChatMessage.this.isSystem()) {
                                AppController.getChatInput().mention(ChatMessage.this.getPlayerId(), ChatMessage.this.B());
                            }
                            ChatMessage.this.tapHandled = true;
                            event.n();
                            return true;
                        }
                        return false;
                    }
                });
                m(new ActorGestureListener(20.0f, 0.4f, 0.6f, 0.15f) {
                    @Override
                    public boolean d(final f_2 actor, final float x, final float y) {
                        if (ChatPanel.this.clickHandled) {
                            return false;
                        }
                        if (!AppController.getSettings().hasUsedLongPress()) {
                            AppController.getSettings().setUsedLongPress(true);
                        }
                        AppController.getScreens().showDialog(new ChatMenuScreen(ChatPanel.this.N() + x, ChatPanel.this.P() + y, ChatMessage.this));
                        return true;
                    }

                    @Override
                    public void h(final k_2 event, final float x, final float y, final int count, final int button) {
                        if (ChatMessage.this.tapHandled) {
                            ChatMessage.this.tapHandled = false;
                            return;
                        }
                        if (button != 1 && !ChatPanel.this.clickHandled) {
                            // Taps right of x 200 only toggle between original and translation,
                            // and only when a translation exists and translation is enabled.
                            if (x > 200.0f) {
                                if (ChatMessage.this.hasTranslation() && AppController.getSettings().isTranslationEnabled()) {
                                    ChatMessage.this.toggleOriginal();
                                    return;
                                }
                            } else {
                                if (AppController.getSettings().isRudeFilterEnabled() && ChatMessage.this.isRude() && !ChatMessage.this.revealed) {
                                    ChatMessage.this.revealed = true;
                                    ChatMessage.this.relayout();
                                    return;
                                }
                                if (!ChatMessage.this.isSystem()) {
                                    AppController.getChatInput().mention(ChatMessage.this.getPlayerId(), ChatMessage.this.B());
                                    // Teach the long press a couple of times on touch devices.
                                    if (!Platform.isDesktop() && !AppController.getSettings().hasUsedLongPress() && AppController.getSettings().getChatHintCount() < 2) {
                                        AppController.getSettings().incrementChatHintCount();
                                        AppController.getScreens().showToast(LocalizedText.CHAT_HINT_TOAST.localizedText());
                                    }
                                }
                            }
                        }
                    }
                });
            }
            // Escape markup brackets.
            if (nick.indexOf("[") != -1) {
                // The first three checks read the constructor parameters, while the alternate text
                // check reads the field, which the coordinate branch may have rewritten.
                this.nick = nick.replaceAll("\\[", "[[");
            }
            if (target != null && target.indexOf("[") != -1) {
                this.target = target.replaceAll("\\[", "[[");
            }
            if (message.indexOf("[") != -1) {
                this.message = message.replaceAll("\\[", "[[");
            }
            if (this.altMessage.indexOf("[") != -1) {
                this.altMessage = this.altMessage.replaceAll("\\[", "[[");
            }
            // The display names are built from the escaped values, so brackets in names stay
            // literal.
            displayNick = ArabicTextUtils.formatName(this.nick);
            displayTarget = ArabicTextUtils.formatName(this.target);
            // Gives the line its provisional width and height; the first draw measures the real
            // height.
            relayout();
        }

        private boolean isInvertedNick() {
            // Refreshing first keeps the answer current after the account data changes. The check
            // costs little when the cached revision and nick still match.
            refreshStyle();
            return invertedNick;
        }

        private boolean isAnimatedNick() {
            refreshStyle();
            return animatedNick;
        }

        /** Looks up the nick's styling again when the nick or the account data changed. */
        private void refreshStyle() {
            final String currentNick = nick;
            final int revision = AppController.getAccountManager().getRevision();
            if (revision == cachedGroup) {
                final String previous = lastNick;
                // The cache hits when the revision matches and the nick is the same reference, or
                // equal, including both being null.
                if (currentNick == previous || currentNick != null && currentNick.equals(previous)) {
                    return;
                }
            }
            final BadgeRegistry.BadgeSet snapshot = AppController.getAccountManager().getSnapshot();
            // Lookups use the lower-cased nick. A null nick gives false for both flags and null
            // for both styles.
            final String lower = currentNick == null ? null : currentNick.toLowerCase();
            animatedNick = lower != null && snapshot.isAnimated(lower);
            invertedNick = lower != null && snapshot.isInverted(lower);
            nameStyle = lower == null ? null : snapshot.getNameStyle(lower);
            textStyle = lower != null ? snapshot.getTextStyle(lower) : null;
            lastNick = currentNick;
            cachedGroup = revision;
        }

        public void setCountBadge(final int value) {
            if (value > 0) {
                final String text = String.valueOf(value);
                // Two or more digits use the wider CIR2 texture.
                countBadge = new StyledLabel(text, FontStyle.GAME, 13.0f, b_2.i, (text.length() > 1 ? TextureAsset.CIR2 : TextureAsset.CIR1).getTexture());
                final b_2 badgeColor = new b_2(8913151);
                countBadge.p0(badgeColor);
                countBadge.setShadowEnabled(false);
                // The tier comes from rank. A tier other than 0, 1 or 2 keeps the colour set just
                // above.
                final int tier = AppController.getSettings().getCountTier(rank);
                if (tier == 0) {
                    countBadge.p0(Palette.COUNT_TIER_0);
                }
                if (tier == 1) {
                    countBadge.p0(Palette.COUNT_TIER_1);
                }
                if (tier == 2) {
                    countBadge.p0(Palette.COUNT_TIER_2);
                }
                // The width follows the digit count: 7 gives 14, 42 gives 20, and 150 gives 28.
                // The value 999 is shown as the infinity sign in a 20 by 15 badge.
                if (text.length() > 2) {
                    countBadge.C0(28.0f, 14.0f);
                } else if (text.length() > 1) {
                    countBadge.C0(20.0f, 14.0f);
                } else {
                    countBadge.C0(14.0f, 14.0f);
                }
                if (text.equals("999")) {
                    countBadge.setText("\u221e");
                    countBadge.C0(20.0f, 15.0f);
                }
            }
        }

        /**
         * Spectators share one nick, so the player id is appended to tell them apart. Example:
         * player 17 gives "Spectator17"; every other nick is returned unchanged.
         */
        @Override
        public String B() {
            final String name = nick;
            return Objects.equals(name, "Spectator") ? nick + getPlayerId() : name;
        }

        void setPrefix(final String prefixText, final String prefixRaw) {
            this.prefixText = prefixText;
            this.prefixRaw = prefixRaw;
        }

        /**
         * Also writes into the history record when one is linked, then relayouts, so the line is
         * measured again at the removed size of 12.
         */
        public void setRemoved(final boolean removed) {
            this.removed = removed;
            final MessageRecord saved = record;
            if (saved != null) {
                saved.removed = removed;
            }
            relayout();
        }

        void setFlagged(final boolean flagged) {
            this.flagged = flagged;
        }

        void setSentByMe(final boolean sentByMe) {
            this.sentByMe = sentByMe;
        }

        void setArgPairs(final String[] argPairs) {
            this.argPairs = argPairs;
            // applyTranslation resets showOriginal, so new pairs switch the line to its
            // translation.
            applyTranslation();
        }

        /** Builds the markup text of the whole line: sender, colour tag and body. */
        public String buildLine() {
            // The sender colour tag is chosen in order: "[BLUE]" for remote lines, "[RED]" for
            // staff or player 0, and otherwise white in the dark theme or gray. A custom name
            // style may then replace the tag, but never for staff.
            final MessageType current = type;
            final boolean staff = current == MessageType.ADMIN_MESSAGE || current == MessageType.MODERATOR_MESSAGE || playerId == 0;
            String tag = remote ? "[BLUE]" : staff ? "[RED]" : AppController.getSettings().isDarkTheme() ? "[WHITE]" : "[GRAY]";
            final BadgeDef style = nameStyle;
            if (style != null && !staff) {
                final String custom = style.getColorTag(AppController.getSettings().isDarkTheme());
                if (custom != null) {
                    tag = custom;
                }
            }
            // A removed line is red whatever tag was chosen above, and a hidden rude line also
            // gets a red body.
            final String colorTag = isRemoved() ? "[RED]" : tag;
            final String bodyTag = !AppController.getSettings().isRudeFilterEnabled() || !isRude() || revealed ? colorTag : "[RED]";
            // Example before formatting: " Bob: [GRAY]hello". The tag sits between the sender and
            // the body, so it colours the body.
            return EmojiSupport.formatMessage(" " + getDisplaySender() + ": " + bodyTag + getBody(), true, sentByMe, nameStyle != null);
        }

        public void toggleOriginal() {
            // XOR with true flips the flag. relayout then re-measures, since the text length may
            // change.
            showOriginal ^= true;
            relayout();
        }

        /** Picks the translation for the player's language from {@link #argPairs}. */
        void applyTranslation() {
            // With no pairs, the current translation and toggle state are left alone.
            if (argPairs == null) {
                return;
            }
            showOriginal = false;
            final String language = AppController.getSettings().getLanguage().languageCode();
            String found = null;
            // Stepping by two while i + 1 is below the length keeps an odd trailing element from
            // being read. Example: {"en","hi :en","fr","salut :fr"} with language "FR" matches
            // case-insensitively and picks "salut :fr".
            for (int i = 0; i + 1 < argPairs.length; i += 2) {
                final String key = argPairs[i];
                if (key != null && key.equalsIgnoreCase(language)) {
                    found = argPairs[i + 1];
                    break;
                }
            }
            if (found != null && !found.isEmpty()) {
                // The marker is stripped first. translatedRaw keeps that stripped text for
                // copying, and translatedText gets the formatted form for display.
                translatedText = ArabicTextUtils.formatLine(translatedRaw = stripLanguageSuffix(found));
            } else {
                translatedText = null;
                translatedRaw = null;
            }
            relayout();
        }

        String getNameColorTag() {
            refreshStyle();
            final BadgeDef style = nameStyle;
            if (style == null) {
                return null;
            }
            // The dark-theme tag is tried first. A computed tag is built only when the style has
            // no tag but has a custom colour.
            String tag = style.getColorTag(true);
            if (tag == null && nameStyle.hasCustomColor()) {
                final b_2 tint = new b_2(nameStyle.getColor());
                tint.d = 1.0f;
                // Luminance uses the weights 0.299, 0.587 and 0.114 on the three channels, with
                // alpha forced to 1.
                final float luminance = tint.a * 0.299f + tint.b * 0.587f + tint.c * 0.114f;
                // Lighten dark colours so the name stays readable.
                if (luminance < 0.55f) {
                    // The blend factor grows as the colour gets darker. Example: a luminance of
                    // 0.1 gives 0.45 / 0.9 = 0.5, while 0.55 or above skips the blend.
                    tint.d(b_2.e, (0.55f - luminance) / (1.0f - luminance));
                }
                // The tag is built from the first six characters of the colour's string form.
                tag = "[#" + tint.toString().substring(0, 6) + "]";
            }
            return tag;
        }

        String getVisibleText() {
            // Returns null for removed, system or ignored lines and for hidden rude lines.
            // Otherwise it returns the translation when one is shown, and then the original or
            // alternate text according to the setting.
            if (!isRemoved() && !isSystem() && !AppController.getSettings().isIgnored(getIgnoreKey())) {
                if (AppController.getSettings().isRudeFilterEnabled() && isRude() && !revealed) {
                    return null;
                }
                if (showsTranslation()) {
                    return translatedText;
                }
                if (AppController.getSettings().preferOriginalText()) {
                    return message;
                }
                return altMessage;
            }
            return null;
        }

        public String getRawText() {
            // Removed and ignored lines return getBody, which is the bracketed notice; a hidden
            // rude line also returns getBody, giving its hidden-line notice.
            if (!isRemoved() && !AppController.getSettings().isIgnored(getIgnoreKey())) {
                if (AppController.getSettings().isRudeFilterEnabled() && isRude() && !revealed) {
                    return getBody();
                }
                if (showsTranslation()) {
                    final String raw = translatedRaw;
                    if (raw != null) {
                        return raw;
                    }
                    return translatedText;
                }
                // The stripped, unescaped prefix is preferred for copying. When it is null, as for
                // the player-enter line, the escaped body is used instead.
                final String prefix;
                if (AppController.getSettings().preferOriginalText()) {
                    prefix = prefixText;
                } else {
                    prefix = prefixRaw;
                }
                if (prefix != null) {
                    return prefix;
                }
                return getBody();
            }
            return getBody();
        }

        public String getDisplaySender() {
            // Example: sender "Bob" with target "Ann" gives "Bob >> Ann".
            if (getTarget() != null) {
                return getDisplayNick() + " >> " + displayTarget;
            }
            return getDisplayNick();
        }

        public String getDisplayNick() {
            final String name = displayNick;
            return Objects.equals(nick, "Spectator") ? displayNick + getPlayerId() : name;
        }

        public String getSender() {
            // Unlike getDisplaySender, this uses B() and the stored target, without the name
            // formatting.
            if (getTarget() != null) {
                return B() + " >> " + getTarget();
            }
            return B();
        }

        /** Key under which the sender can be ignored; null for system lines. */
        public String getIgnoreKey() {
            // The key prefers the sender hash, then a positive rank, then the player id for
            // spectators, and finally the nick. Example: with no hash and rank 42 the key is
            // "d:42".
            if (isSystem()) {
                return null;
            }
            final String hash = senderHash;
            if (hash != null && !hash.isEmpty()) {
                return "h:" + senderHash;
            }
            if (rank > 0) {
                return "d:" + rank;
            }
            if (Objects.equals(nick, "Spectator")) {
                return "p:" + playerId;
            }
            return "n:" + nick;
        }

        public String getSenderHash() {
            return senderHash;
        }

        public String getBody() {
            // Each step can replace the one before it, so the ignored notice beats the rude
            // notice, which beats the removal notice, which beats the translation. A translation
            // is shown with a leading "~ ".
            final String original = message;
            final String chosen = !AppController.getSettings().preferOriginalText() ? altMessage : original;
            final String withTranslation = showsTranslation() ? "~ " + translatedText : chosen;
            final String withRemoval = isRemoved() ? "[" + LocalizedText.REMOVED_BY_MODER.localizedText() + "]" : withTranslation;
            final String withRude = AppController.getSettings().isRudeFilterEnabled() && isRude() && !revealed
                    ? "[" + LocalizedText.RUDE_MSG_HIDDEN.localizedText() + ": " + rudeLevel + "%]" : withRemoval;
            return AppController.getSettings().isIgnored(getIgnoreKey()) ? "[" + LocalizedText.IGNORED_USER_MSG.localizedText() + "]" : withRude;
        }

        public int getMessageId() {
            return messageId;
        }

        public MessageType getType() {
            return type;
        }

        public int getPlayerId() {
            return playerId;
        }

        /**
         * step is 300 divided by the current frame rate, with 1 used when the rate is 0. At 60 the
         * step is 5, so one 255-unit stage takes 51 ticks, about 0.85 s at any frame rate.
         */
        @Override
        public void j(final float delta) {
            final int fps = Gdx.app.j().l();
            final float step = 300.0f / (fps == 0 ? 1 : fps);
            if (isInvertedNick()) {
                // Inverted nicks blend towards their inverse as the game gets darker.
                final GameScreen screen = AppController.getVpn().getGameScreen();
                final float darkness;
                if (screen != null && screen.getEnvironment() != null) {
                    darkness = screen.getEnvironment().getDarkness();
                } else {
                    darkness = 0.5f;
                }
                final b_2 base = this.color;
                final float red = base.a;
                final float green = base.b;
                final float blue = base.c;
                // Each channel moves from its base value c towards 1 - c as darkness rises.
                // Example: c 0.2 with darkness 0.5 gives 0.2 + 0.6 × 0.5 = 0.5. Without a screen
                // or environment, darkness is 0.5.
                fadeR = red + (1.0f - red - red) * darkness;
                fadeG = green + (1.0f - green - green) * darkness;
                fadeB = blue + darkness * (1.0f - blue - blue);
            }
            if (isAnimatedNick()) {
                // Cycles the nick colour through the colour wheel.
                switch (fadeStep) {
                    case 1:
                        fadeR += step;
                        if (fadeR > 255.0f) {
                            fadeR = 255.0f;
                            fadeStep = 2;
                        }
                        break;
                    case 2:
                        fadeG += step;
                        if (fadeG > 255.0f) {
                            fadeG = 255.0f;
                            fadeStep = 3;
                        }
                        break;
                    case 3:
                        fadeR -= step;
                        if (fadeR < 1.0f) {
                            fadeR = 1.0f;
                            fadeStep = 4;
                        }
                        break;
                    case 4:
                        fadeB += step;
                        if (fadeB > 255.0f) {
                            fadeB = 255.0f;
                            fadeStep = 5;
                        }
                        break;
                    case 5:
                        fadeG -= step;
                        if (fadeG < 1.0f) {
                            fadeG = 1.0f;
                            fadeStep = 6;
                        }
                        break;
                    case 6:
                        fadeR += step;
                        if (fadeR > 255.0f) {
                            fadeR = 255.0f;
                            fadeStep = 7;
                        }
                        break;
                    case 7:
                        fadeB -= step;
                        if (fadeB < 1.0f) {
                            fadeB = 1.0f;
                            fadeStep = 8;
                        }
                        break;
                    case 8:
                        fadeR -= step;
                        if (fadeR < 1.0f) {
                            fadeR = 1.0f;
                            fadeStep = 1;
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        String getRawNick() {
            final String name = nick;
            if (name == null) {
                return null;
            }
            // Undoes the constructor's bracket doubling; "a[[b" becomes "a[b".
            return name.replace("[[", "[");
        }

        public String getTarget() {
            return target;
        }

        String getPrefixRaw() {
            return prefixRaw;
        }

        public boolean hasTranslation() {
            return translatedText != null;
        }

        public boolean isRemoved() {
            return removed;
        }

        boolean isFlagged() {
            return flagged;
        }

        public boolean isOwn() {
            // A positive rank that equals the stored user id as text marks the player's own line;
            // otherwise the nick is compared with the stored nickname.
            final int id = this.rank;
            if (id > 0 && String.valueOf(id).equals(AppController.getSettings().getUserId())) {
                return true;
            }
            final String name = nick;
            return name != null && name.equals(AppController.getSettings().getNickname());
        }

        public boolean isSentByMe() {
            return sentByMe;
        }

        boolean isRemote() {
            return remote;
        }

        /**
         * Draws the style background, the badges, the wrapped line and the sender icon, and on the
         * first draw after relayout it records the measured height.
         */
        @Override
        public void t(final Batch batch, final float parentAlpha) {
            final FontStyle font = FontStyle.GAME;
            font.getFont().q().u = true;
            refreshStyle();
            final BadgeDef style = nameStyle;
            if (style != null) {
                batch.A(style.getColor());
                if (nameStyle.isGlowing()) {
                    batch.C(TextureAsset.GLOW.getTexture(), N(), P() + 3.0f, M(), A());
                } else {
                    batch.C(TextureAsset.CHAT_WHITE.getTexture(), N(), P() + 3.0f, M(), A());
                }
                batch.A(b_2.e);
            }
            // Removed lines use a fixed size of 12 instead of the panel's text size.
            float size = ChatPanel.this.textSize;
            if (isRemoved()) {
                size = 12.0f;
            }
            final MessageType current = type;
            final MessageType simple = MessageType.SIMPLE;
            final float iconSpace;
            if (current != simple) {
                iconSpace = 15.0f;
            } else {
                iconSpace = 0.0f;
            }
            float iconX = N();
            // Both tints invert the fade channels, the animated one after scaling them down from
            // 255. When a nick is both inverted and animated, the animated tint is applied last.
            if (isInvertedNick()) {
                o0(1.0f - fadeR, 1.0f - fadeG, 1.0f - fadeB, 1.0f);
            }
            if (isAnimatedNick()) {
                o0(1.0f - fadeR / 255.0f, 1.0f - fadeG / 255.0f, 1.0f - fadeB / 255.0f, 1.0f);
            }
            final f_2 rankActor = rankBadge;
            final GlyphLayout layout;
            if (rankActor != null) {
                // iconX moves past each badge plus one unit, so the sender icon lands right after
                // the badges.
                iconX += rankActor.M() + 1.0f;
                rankBadge.y0(N(), P() + A() - rankBadge.A());
                rankBadge.t(batch, parentAlpha);
                final f_2 countActor = countBadge;
                if (countActor != null) {
                    iconX += countActor.M() + 1.0f;
                    // The count badge sits 3 units into the rank badge, while the text start below
                    // uses the full widths of both.
                    countBadge.y0(N() + rankBadge.M() - 3.0f, P() + A() - countBadge.A());
                    countBadge.t(batch, parentAlpha);
                    // The text starts after the badges, the icon space and a 5-unit margin, and
                    // its wrap width shrinks by the same amount.
                    layout = font.layoutWrapped(buildLine(), size, y(), N() + rankBadge.M() + countBadge.M() + iconSpace + 5.0f, P() + A(),
                            M() - rankBadge.M() - countBadge.M() - iconSpace - 5.0f, 8);
                } else {
                    layout = font.layoutWrapped(buildLine(), size, y(), N() + rankBadge.M() + iconSpace + 5.0f, P() + A(), M() - rankBadge.M() - iconSpace - 5.0f, 8);
                }
            } else {
                layout = font.layoutWrapped(buildLine(), size, y(), N() + 5.0f + iconSpace, P() + A(), M() - 5.0f - iconSpace, 8);
            }
            final BadgeDef icon = textStyle;
            p_2 region = null;
            // The style icon is used only on lines that are not SIMPLE. It is looked up in the
            // atlas by name first, with the style's asset as fallback; without one, the built-in
            // admin, moderator or verified icon is drawn.
            if (icon != null && type != simple) {
                if (icon.getIconName() != null) {
                    region = AppController.getAtlas().findRegion(textStyle.getIconName());
                }
                if (region == null && textStyle.getIconAsset() != null) {
                    region = textStyle.getIconAsset().getTexture();
                }
            }
            if (region != null) {
                batch.A(textStyle.getIconColor());
                batch.C(region, iconX - 2.0f, P() + A() + 1.0f - 16.0f, 16.0f, 16.0f);
            } else {
                final MessageType kind = type;
                if (kind == MessageType.ADMIN_MESSAGE) {
                    batch.A(b_2.y);
                    batch.C(TextureAsset.ADMIN_NEW.getTexture(), iconX - 2.0f, P() + A() - 15.0f, 16.0f, 16.0f);
                } else if (kind == MessageType.MODERATOR_MESSAGE) {
                    batch.A(b_2.y);
                    batch.C(TextureAsset.MODERATOR.getTexture(), iconX - 2.0f, P() + A() - 15.0f, 16.0f, 16.0f);
                } else if (kind == MessageType.NICK_WITH_PASSWORD) {
                    batch.A(b_2.y);
                    batch.C(TextureAsset.VERIFIED.getTexture(), iconX - 1.0f, P() + A() - 14.0f, 13.0f, 13.0f);
                }
            }
            // The line height is only known after the first draw.
            if (!layoutDone && layout != null) {
                // The height becomes the layout's e plus 6. Setting needsRedraw makes the next
                // tick rebuild the table with this height.
                r0(layout.e + 6.0f);
                layoutDone = true;
                ChatPanel.this.needsRedraw = true;
            }
            font.getFont().q().u = false;
        }

        @Override
        public String toString() {
            return " " + getSender() + ": " + getBody();
        }

        public boolean isRude() {
            // The comparison is strict. With a threshold of 50, a rude level of 50 is not rude but
            // 51 is.
            return rudeLevel > AppController.getSettings().getRudeThreshold();
        }

        /** System lines come from player 0, or from "root" without a sender hash. */
        public boolean isSystem() {
            final int id = this.playerId;
            if (id == 0) {
                return true;
            }
            if (id == 1 && "root".equals(nick)) {
                final String hash = senderHash;
                if (hash == null || hash.isEmpty()) {
                    return true;
                }
            }
            return false;
        }

        public boolean showsTranslation() {
            // A translation is shown when it exists, the player has not toggled to the original,
            // and translation is on. If original text is also preferred, ignoreLevel must not
            // exceed the rude threshold.
            if (translatedText != null && !showOriginal && AppController.getSettings().isTranslationEnabled()) {
                return !AppController.getSettings().preferOriginalText() || ignoreLevel <= AppController.getSettings().getRudeThreshold();
            }
            return false;
        }

        public void relayout() {
            // The width is six less than the panel's, and the height is a provisional text size
            // until the next draw measures it.
            H0(ChatPanel.this.M() - 6.0f);
            r0(ChatPanel.this.textSize);
            layoutDone = false;
        }

        // the same members under the names other classes call them by

        /** The sender's player id (the id a private message or a !pvp invite goes to). */
        public int getLevel() {
            return getPlayerId();
        }

        public String getBaseName() {
            return getDisplayNick();
        }

        public String getSenderName() {
            return B();
        }

        public String getNickWithoutTag() {
            return getRawNick();
        }

        /** The text a copy puts on the clipboard. */
        public String getDisplayedText() {
            return getRawText();
        }

        /** The text shown over the sender's cell; null while the line is hidden. */
        public String getDisplayedMessage() {
            return getVisibleText();
        }

        public MessageType getStyle() {
            return getType();
        }

        /** The player's own line (shown in the own colour over the own cell). */
        public boolean isHighlighted() {
            return isSentByMe();
        }

        public boolean isSystemMessage() {
            return isSystem();
        }

        public boolean isSelfNick() {
            return isOwn();
        }

        /** A line a moderator removed (the menu offers to restore it). */
        public boolean isSelected() {
            return isRemoved();
        }

        public boolean shouldShowTranslation() {
            return showsTranslation();
        }

        public void toggleFlash() {
            toggleOriginal();
        }

        /**
         * Built like the count badge, but with b_2.A as the base colour and the tier taken from
         * getRankTier.
         */
        public void setRankBadge(final int value) {
            if (value > 0) {
                final String text = String.valueOf(value);
                (rankBadge = new StyledLabel(text, FontStyle.GAME, 13.0f, b_2.i, (text.length() > 1 ? TextureAsset.CIR2 : TextureAsset.CIR1).getTexture()))
                        .p0(b_2.A);
                final int tier = AppController.getSettings().getRankTier(rank);
                if (tier == 0) {
                    rankBadge.p0(Palette.RANK_TIER_0);
                }
                if (tier == 1) {
                    rankBadge.p0(Palette.RANK_TIER_1);
                }
                if (tier == 2) {
                    rankBadge.p0(Palette.RANK_TIER_2);
                }
                rankBadge.setShadowEnabled(false);
                if (text.length() > 2) {
                    rankBadge.C0(28.0f, 14.0f);
                } else if (text.length() > 1) {
                    rankBadge.C0(20.0f, 14.0f);
                } else {
                    rankBadge.C0(14.0f, 14.0f);
                }
                if (text.equals("999")) {
                    rankBadge.setText("\u221e");
                    rankBadge.C0(20.0f, 15.0f);
                }
            }
        }
    }

    /** The data of one line as kept in {@link #history}. */
    private static final class MessageRecord {
        /** Mirror of {@link ChatMessage#isRemoved()} so the flag survives a panel rebuild. */
        private volatile boolean removed;
        private final int messageId;
        private final int playerId;
        /**
         * The texts are stored after suffix stripping and Arabic formatting but before bracket
         * escaping, which the ChatMessage constructor applies again.
         */
        private final String nick;
        private final String target;
        private final String message;
        private final String altMessage;
        private final String senderHash;
        private final b_2 color;
        private final Date time;
        private final boolean remote;
        private final int rankBadgeValue;
        private final int countBadgeValue;
        private final int rank;
        private final int rudeLevel;
        private final int ignoreLevel;
        private final String prefixText;
        private final String prefixRaw;

        private MessageRecord(final int messageId, final int playerId, final String nick,
                              final String target, final String message, final String altMessage,
                              final String senderHash, final b_2 color, final Date time,
                              final boolean remote, final int rankBadgeValue, final int countBadgeValue, final int rank,
                              final int rudeLevel, final int ignoreLevel, final String prefixText,
                              final String prefixRaw) {
            this.messageId = messageId;
            this.playerId = playerId;
            this.nick = nick;
            this.target = target;
            this.message = message;
            this.altMessage = altMessage;
            this.senderHash = senderHash;
            this.color = color;
            this.time = time;
            this.remote = remote;
            this.rankBadgeValue = rankBadgeValue;
            this.countBadgeValue = countBadgeValue;
            this.rank = rank;
            this.rudeLevel = rudeLevel;
            this.ignoreLevel = ignoreLevel;
            this.prefixText = prefixText;
            this.prefixRaw = prefixRaw;
        }
    }

    /** Draws the text being typed in a rounded box with a character counter. */
    class InputField extends f_2 {
        /**
         * Null while the input is closed. Both t methods in this file draw the input only while it
         * is non-null.
         */
        private String text;

        public InputField() {}

        public String getText() {
            return text;
        }

        public void setText(final String text) {
            this.text = text;
        }

        @Override
        public void t(final Batch batch, final float parentAlpha) {
            if (text != null) {
                final GameHud hud = AppController.getVpn().getHud();
                // Without a HUD nothing is drawn, because every position below comes from its bars
                // and leaderboard.
                if (hud != null) {
                    final n1.j_2 camera = AppController.getVideoInfo().getCamera();
                    // The box sits 44 units below the bottom bar, or below the top bar when the
                    // chat is on top or when the top bar's X() is true and the leaderboard holds
                    // at least 10 entries.
                    float top = hud.getBottomBar().P() - 4.0f - 40.0f;
                    if (AppController.getSettings().isChatOnTop()) {
                        top = hud.getTopBar().P() - 4.0f - 40.0f;
                    }
                    if (hud.getTopBar().X() && hud.getLeaderboard().getEntryCount() >= 10) {
                        top = hud.getTopBar().P() - 4.0f - 40.0f;
                    }
                    // Desktop and wide-screen layouts override the bar-based position with a fixed
                    // distance from the camera's k field.
                    if (AppController.getSettings().isDesktopMode()) {
                        top = camera.k - 250.0f;
                    } else if (AppController.getVideoInfo().isWideScreen()) {
                        top = camera.k - 70.0f;
                    }
                    if (AppController.getSettings().isDarkTheme()) {
                        batch.A(b_2.i);
                    } else {
                        batch.A(b_2.g);
                    }
                    final String counter = text.length() + "/180";
                    // With a whisper prefix, the prefix length and the two characters of ": " are
                    // left out. Example: "Bob: hi" has length 7 with offset 3, giving "2/180".
                    final String counterText = ChatPanel.this.caretOffset > 0 ? text.length() - ChatPanel.this.caretOffset - 2 + "/180" : counter;
                    float boxWidth = camera.j - 20.0f;
                    float boxX;
                    // Desktop and wide-screen layouts start the box 30 units right of the chat's
                    // width from the last tick and shrink it by that amount. Narrow layouts start
                    // at 10 and may shift right past the side panel.
                    if (AppController.getSettings().isDesktopMode()) {
                        if (hud.getLeaderboard() != null) {
                            boxWidth = camera.j - hud.getLeaderboard().M() - 30.0f;
                        }
                        boxX = ChatPanel.this.lastWidth + 30.0f;
                        boxWidth = boxWidth - ChatPanel.this.lastWidth - 30.0f;
                    } else {
                        if (AppController.getVideoInfo().isWideScreen()) {
                            if (hud.getLeaderboard() != null) {
                                boxWidth = camera.j - hud.getLeaderboard().M() - 30.0f;
                            }
                            boxX = ChatPanel.this.lastWidth + 30.0f;
                            boxWidth = boxWidth - ChatPanel.this.lastWidth - 30.0f;
                        } else {
                            boxX = 10.0f;
                        }
                        if (AppController.getVideoInfo().hasSidePanel() && hud.getSidePanel().X()) {
                            boxX = boxX + hud.getSidePanel().M() + 20.0f;
                            boxWidth = boxWidth - hud.getSidePanel().M() - 30.0f;
                        }
                    }
                    // Keeps the box at least 300 wide by moving its left edge, so the right edge
                    // stays put as long as the left edge does not drop below 10. Example: x 700
                    // and width 200 become x 600 and width 300.
                    if (boxWidth < 300.0f) {
                        boxX = Math.max(10.0f, boxX + boxWidth - 300.0f);
                        boxWidth = 300.0f;
                    }
                    final float textWidth = boxWidth - 40.0f;
                    final float wrapWidth = textWidth - EmojiPicker.getBottomInset();
                    final float textTop = top + 20.0f;
                    float boxBottom = textTop - 25.0f;
                    final String formatted = EmojiSupport.formatInput(escapeBrackets(text), false, AppController.getDisplayOptions().isEmojiEnabled());
                    final FontStyle font = FontStyle.GAME;
                    font.getFont().q().u = true;
                    GlyphLayout measured;
                    final float boxHeight;
                    // The first drawLines call supplies the measured height. The offset adds 30
                    // for each 30-unit step below it. Example: e 55 counts steps 20 and 50, so the
                    // offset and height are both 85; empty text uses a height of 48.
                    if (text.length() > 0 && (measured = font.drawLines(formatted, 26, b_2.e, boxX + 20.0f, textTop, 1, wrapWidth)) != null) {
                        boxHeight = measured.e + 30.0f;
                        float offset = 25.0f;
                        for (float lineY = 20.0f; lineY < measured.e; lineY += 30.0f) {
                            offset += 30.0f;
                        }
                        boxBottom = textTop - offset;
                    } else {
                        boxHeight = 48.0f;
                    }
                    // Four 20-unit corner textures, a centre fill and two side strips make up the
                    // rounded box, all drawn in the same translucent tint.
                    batch.A(new b_2(0.0f, 0.0f, 0.0f, 0.7f));
                    batch.C(TextureAsset.GAME_CHAT_ROUNDED_CORNER_BL.getTexture(), boxX, boxBottom, 20.0f, 20.0f);
                    final p_2 topLeft = TextureAsset.GAME_CHAT_ROUNDED_CORNER_TL.getTexture();
                    final float boxTop = boxBottom + boxHeight;
                    final float cornerTop = boxTop - 20.0f;
                    batch.C(topLeft, boxX, cornerTop, 20.0f, 20.0f);
                    final TextureAsset solid = TextureAsset.SOLID_PIXEL;
                    final p_2 fill = solid.getTexture();
                    final float innerX = boxX + 20.0f;
                    batch.C(fill, innerX, boxBottom, boxWidth - 40.0f, boxHeight);
                    final p_2 bottomRight = TextureAsset.GAME_CHAT_ROUNDED_CORNER_BR.getTexture();
                    final float boxRight = boxX + boxWidth;
                    final float cornerRight = boxRight - 20.0f;
                    batch.C(bottomRight, cornerRight, boxBottom, 20.0f, 20.0f);
                    batch.C(TextureAsset.GAME_CHAT_ROUNDED_CORNER_TR.getTexture(), cornerRight, cornerTop, 20.0f, 20.0f);
                    final p_2 side = solid.getTexture();
                    final float sideY = boxBottom + 20.0f;
                    final float sideHeight = boxHeight - 40.0f;
                    batch.C(side, boxX, sideY, 20.0f, sideHeight);
                    batch.C(solid.getTexture(), cornerRight, sideY, 20.0f, sideHeight);
                    final FontStyle textFont = FontStyle.GAME;
                    final b_2 white = b_2.e;
                    final float fontSize = 26;
                    // The text is drawn over the finished box at the inner left edge, with the
                    // same wrap width as in the measuring call.
                    GlyphLayout drawn = textFont.drawLines(formatted, fontSize, white, innerX, textTop, 1, wrapWidth);
                    if (drawn == null) {
                        // Wrapped drawing failed; draw unwrapped and log the text's code points once.
                        drawn = textFont.drawSimple(formatted, fontSize, white, innerX, textTop, (int) textWidth, 8);
                        if (!Objects.equals(text, ChatPanel.this.lastVanishText)) {
                            ChatPanel.this.lastVanishText = text;
                            final StringBuilder codes = new StringBuilder();
                            for (int i = 0; i < text.length(); i++) {
                                codes.append(Integer.toHexString(text.charAt(i)));
                                codes.append(' ');
                            }
                            Gdx.app.e("InputVanish",
                                    new StringBuilder().append("wrapped draw failed, fallback ")
                                    .append(drawn == null ? "FAILED too" : "ok").append(", len=").append(text.length())
                                    .append(", cp=[").append(codes.toString().trim()).append("]").toString());
                        }
                    }
                    final FontStyle labelFont = FontStyle.GAME;
                    labelFont.getFont().q().u = false;
                    // Reports the box's right edge and vertical extent to the HUD's input area.
                    hud.getInputArea().setArea(boxRight, boxBottom, boxTop);
                    // The counter sits 40 units above the text height. When both drawing attempts
                    // failed, 20 stands in for that height.
                    labelFont.drawLabel(counterText, 12.0f, b_2.g, boxRight - 17.0f, boxBottom + (drawn != null ? drawn.e : 20.0f) + 40.0f, 16);
                }
            }
        }
    }

    /**
     * The constructor picks the value; every value other than SIMPLE reserves icon space when the
     * line is drawn.
     */
    enum MessageType {
        SIMPLE,
        NICK_WITH_PASSWORD,
        MODERATOR_MESSAGE,
        ADMIN_MESSAGE,
        TESTER_MESSAGE
    }
}

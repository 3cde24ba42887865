/*
 * Turns pointer, scroll and key events into game commands, camera panning and chat editing for the
 * in-game screen. Presses and drags go through touchDown, touchDragged and touchUp into
 * per-pointer TouchSlot objects, which convert screen points to world points with the world camera
 * and pass aim targets to AppController.getRouting(); the drag-camera setting instead moves the
 * camera directly. Key presses run runChatAction on key down and runAction on key up, both looked
 * up through the InputAction bindings, after keyUp has offered the key to the HUD editor, replay,
 * out-of-game and open-chat handling. Chat text collects in chatBuffer, filtered by setChatText or
 * keyTyped, and openChatTo picks between a logged-in account's editor, the platform keyboard and a
 * system text dialog. The pause flag and the heldKeys set are state that several handlers read,
 * and openChatTo reposts itself to the main thread when called from another thread.
 */
package client.input;

import app.chat.GameHud;
import app.chat.HudEditor;
import app.chat.TestSettingsPanel;
import app.cell.Cell;
import app.cell.PlayerShip;
import app.cell.WorldRenderer;
import app.core.AppController;
import app.core.AuthSession;
import app.core.EmojiSupport;
import app.core.Platform;
import app.game.GameMode2;
import app.lobby.GameScreen;
import app.locale.LocalizedText;
import app.login.GamePacketHandler;
import gdx.Gdx;
import com.badlogic.gdx.Input;
import h1.n_2;
import n1.j_2;
import n1.b_2;
import r1.k_2;
import replay.ReplayExporter;
import replay.ReplayManager;

import java.util.Date;
import java.util.Objects;

final class GameInputHandler implements n_2 {
    /**
     * Sizes the slots array; the in-game branches ignore touch, drag and release events whose
     * pointer index is 15 or more.
     */
    private static final int MAX_POINTERS = 15;
    /**
     * Upper bound for a sent chat line including the LocalizedText.CHAT_END suffix; every editing
     * path subtracts the suffix length, so with a 4-character suffix at most 180 typed characters
     * are kept.
     */
    private static final int MAX_CHAT_CHARS = 184;

    /**
     * Slot whose screen point keeps steering the aim; a non-spectator press sets it, releaseSlot,
     * clearDragTarget and stopMoving clear it, and refreshDragTarget re-projects it after the
     * camera moves.
     */
    private TouchSlot dragTarget;
    /**
     * True while the chat input is shown; the listener callbacks, keyTyped, backspace and
     * onKeyChar change no text unless it is set.
     */
    private boolean chatOpen;
    /**
     * While set, the pointer handlers pin the mouse target to the camera center instead of aiming.
     */
    private boolean pauseActive;
    /**
     * High half of a surrogate pair seen by keyTyped, waiting for its low half; zero means none is
     * pending.
     */
    private char pendingHighSurrogate;
    /**
     * Leading text the chat keeps in front of the typed draft; setChatText re-adds it and
     * setPrefix swaps it.
     */
    private String chatPrefix;
    /**
     * Whisper recipient; when non-null, sendChat wraps the line as "!pm <whisperId> <text>". A
     * null name with whisperId -1 marks ordinary chat.
     */
    private String whisperTarget;
    private int whisperId;
    /**
     * Captured once at construction, so the world camera must already exist when the handler is
     * built; each screen-to-world conversion reads its fields live.
     */
    private final j_2 viewport = AppController.getVideoInfo().getWorldCamera();
    /**
     * Only stored and returned through isLockCamera and setLockCamera here.
     */
    private boolean lockCamera = false;
    /**
     * Drag-camera pan state: a pointer-0 press sets panning, a move of more than one pixel sets
     * dragMoved, and touchUp uses the pair to tell a pan from a tap.
     */
    private boolean panning = false;
    private boolean dragMoved = false;
    /**
     * Pointer position at the last pan step, in screen pixels.
     */
    private final r1.j_2 pressPoint = new r1.j_2();
    /**
     * Camera center at the last pan step; each drag step offsets from here.
     */
    private final r1.j_2 cameraAnchor = new r1.j_2();
    /**
     * Editable chat text for the paths that don't use an account editor; changed from UI callbacks
     * and key handlers.
     */
    private final StringBuilder chatBuffer;

    /**
     * Builds the listener that a logged-in account's text editor reports into and fills each
     * pointer slot, so slots[i] is non-null for every index below MAX_POINTERS.
     */
    public GameInputHandler() {
        this.chatBuffer = new StringBuilder();
        this.chatListener = new AuthSession.AuthListener() {
            // Replaces the whole buffer with the editor's text, passing it through setChatText's
            // filtering and length limit; callbacks arriving after the chat closed are dropped.
            @Override
            public void onTextChanged(String s) {
                if (!GameInputHandler.this.chatOpen) {
                    return;
                }
                GameInputHandler.this.setChatText(s);
            }

            // Filters the final text, sends it, then closes the chat; sending must come first
            // because openChat(false) resets the HUD input and can empty chatBuffer.
            @Override
            public void onSubmit(String s) {
                if (!GameInputHandler.this.chatOpen) {
                    return;
                }
                GameInputHandler.this.setChatText(s);
                GameInputHandler.this.sendChat();
                GameInputHandler.this.openChat(false);
            }

            // A dismiss from the editor closes the chat unless the HUD chat panel is expanded, in
            // which case the chat stays open.
            @Override
            public void onDismiss() {
                if (!GameInputHandler.this.chatOpen) {
                    return;
                }
                GameHud hud = AppController.getVpn().getHud();
                if (hud != null && hud.getChatPanel().isExpanded()) {
                    return;
                }
                GameInputHandler.this.openChat(false);
            }
        };
        this.slots = new TouchSlot[MAX_POINTERS];
        for (int i = 0; i < MAX_POINTERS; ++i) {
            this.slots[i] = new TouchSlot();
        }
    }

    /**
     * Passed to AppController.getAccount().login in openChatTo so the account's editor can push
     * text back.
     */
    private final AuthSession.AuthListener chatListener;
    private final TouchSlot[] slots;

    /**
     * Combining marks are accepted only after some text and only while fewer than three marks
     * already end it: after "e" and two marks the count is 2 and a third is allowed; a fourth is
     * refused.
     */
    private static boolean canAppendMark(char ch, CharSequence text) {
        if (!isMark(ch) || text.length() == 0) return false;
        int count = 0;
        for (int i = text.length() - 1; i >= 0 && isMark(text.charAt(i)); i--) count++;
        return count < 3;
    }

    /**
     * Covers the three Unicode mark categories: non-spacing, spacing combining and enclosing.
     */
    private static boolean isMark(char ch) {
        int type = Character.getType(ch);
        return type == Character.NON_SPACING_MARK ||
                type == Character.COMBINING_SPACING_MARK || type == Character.ENCLOSING_MARK;
    }

    /**
     * Swallows keys 59, 60, 61, 111 and 134 while GameInput.isZoomHeld() is true, and keys 59 and
     * 60 while GameInput.isRotateHeld() is true, so keyUp returns before running their bound
     * actions.
     */
    private static boolean isReservedKey(int keycode) {
        boolean isNumberKey = (keycode == 59) || (keycode == 60);
        boolean isControlKey = isNumberKey || keycode == 61 || keycode == 111 || keycode == 134;
        return (isControlKey && GameInput.isZoomHeld()) || (isNumberKey && GameInput.isRotateHeld());
    }

    /**
     * Folds styled letters and digits from the listed supplementary ranges into plain ASCII,
     * returning -1 when no range matches. In the first range each run of 52 code points maps to
     * A–Z then a–z: 0x1D41B gives n = 27, so 'a' + 1 = 'b', and 0x1D434 gives 52 % 52 = 0, so 'A'.
     * In the digit range 0x1D7D8 is 10 past the start, giving '0'. Each of the last five ranges
     * maps its first code point to 'A' and counts upward.
     */
    private static int mapFancyChar(int cp) {
        if (cp >= 0x1D400 && cp <= 0x1D6A3) {
            int n = (cp - 0x1D400) % 52;
            return (n < 26) ? ('A' + n) : ('a' + n - 26);
        }
        if (cp >= 0x1D7CE && cp <= 0x1D7FF) {
            return '0' + ((cp - 0x1D7CE) % 10);
        }
        if (cp >= 0x1F110 && cp <= 0x1F129) return 'A' + (cp - 0x1F110);
        if (cp >= 0x1F130 && cp <= 0x1F149) return 'A' + (cp - 0x1F130);
        if (cp >= 0x1F150 && cp <= 0x1F169) return 'A' + (cp - 0x1F150);
        if (cp >= 0x1F170 && cp <= 0x1F189) return 'A' + (cp - 0x1F170);
        if (cp >= 0x1F1E6 && cp <= 0x1F1FF) return 'A' + (cp - 0x1F1E6);
        return -1;
    }

    /**
     * Maps button 3 onto 0 and 4 onto 1 before the binding lookup, so those buttons trigger
     * whatever is bound to buttons 0 and 1; other values pass through.
     */
    private int normalizeButton(int button) {
        if (button == 3) return 0;
        if (button == 4) return 1;
        return button;
    }

    /**
     * Ends steering by a slot: the mouse target is left at the slot's last world point, then
     * aiming is turned off for spectators or when aiming is disabled, and otherwise goes through
     * requestAimReset. Resetting the screen point to 0,0 also recomputes the slot's world point
     * from that origin.
     */
    private void releaseSlot(int pointer, float x, float y) {
        TouchSlot slot = this.slots[pointer];
        AppController.getRouting().setMouseTarget(slot.getWorldPos().e, slot.getWorldPos().f);
        GameScreen screen = AppController.getVpn().getScreen();
        if (screen != null && screen.isSpectator()) {
            AppController.getRouting().setAiming(false);
        } else if (AppController.getSettings().isAimingEnabled()) {
            AppController.getRouting().requestAimReset();
        } else {
            AppController.getRouting().setAiming(false);
        }
        this.dragTarget = null;
        slot.setScreenPos(0.0f, 0.0f);
        slot.setState(SlotState.NONE);
    }

    /**
     * Sends the buffer as one chat line: trimmed, cut to the limit that leaves room for CHAT_END,
     * skipped when empty, then suffixed. The buffer itself is left unchanged; callers close the
     * chat afterwards.
     */
    private void sendChat() {
        String text = this.chatBuffer.toString().trim();
        if (text.length() > MAX_CHAT_CHARS - LocalizedText.CHAT_END.localizedText().length()) {
            text = text.substring(0,
                    MAX_CHAT_CHARS - LocalizedText.CHAT_END.localizedText().length());
        }
        if (text.length() == 0) {
            return;
        }
        String packet = text + LocalizedText.CHAT_END.localizedText();
        // A non-null whisperTarget routes the line as a private message to whisperId.
        if (this.whisperTarget != null) {
            GamePacketHandler.sendChatText("!pm " + this.whisperId + " " + packet);
        } else {
            GamePacketHandler.sendChatText(packet);
        }
    }

    /**
     * Starts or updates aiming from a pointer at screen point x, y and returns true unless the
     * slot is null. Spectators steer only with pointer 0; other pointers are reported as handled
     * without effect.
     */
    private boolean handleSlotPress(int pointer, float x, float y) {
        GameScreen screen = AppController.getVpn().getScreen();
        if (screen != null && screen.isSpectator()) {
            if (pointer > 0) {
                return true;
            }
            TouchSlot slot = this.slots[pointer];
            if (slot == null) {
                return false;
            }
            slot.setScreenPos(x, y);
            slot.setState(SlotState.MOVE);
            AppController.getRouting().setAiming(true);
            // Locks the current screen object while reading the level, so the cell lookup doesn't
            // overlap other code that synchronizes on it.
            synchronized (AppController.getVpn().getScreen()) {
                if (slot.getWorldPos() != null) {
                    if (screen.getLevel() != null) {
                        // The cell under the pointer becomes the ship target and the mouse target
                        // snaps to its position; with the drag-camera setting picking is skipped
                        // and the raw world point is used.
                        Cell cell = screen.getLevel().cellAt(slot.getWorldPos().e, slot.getWorldPos().f);
                        if (AppController.getSettings().isDragCamera()) {
                            cell = null;
                        }
                        if (cell != null) {
                            // In SUPERNOVA mode a virus cell whose flag id is 1926 is not
                            // targeted; the raw world point is aimed at instead.
                            if (AppController.getPidManager().getModeInfo().getMode() == GameMode2.GameMode.SUPERNOVA &&
                                    cell.getCellType() == Cell.CellType.VIRUS && cell.getFlagId() == 1926) {
                                PlayerShip.setTarget(null);
                                AppController.getRouting().setMouseTarget(slot.getWorldPos().e, slot.getWorldPos().f);
                            } else {
                                PlayerShip.setTarget(cell);
                                AppController.getRouting().setMouseTarget(cell.getX(), cell.getY());
                            }
                        } else {
                            PlayerShip.setTarget(null);
                            AppController.getRouting().setMouseTarget(slot.getWorldPos().e, slot.getWorldPos().f);
                        }
                    } else {
                        Gdx.app.error("SetAction", "getLevel() was null, report this to MAPLE please");
                    }
                }
            }
        } else {
            // Non-spectators aim at the raw world point and keep this slot as dragTarget, so
            // refreshDragTarget can re-aim when the camera moves.
            TouchSlot slot = this.slots[pointer];
            if (slot == null) {
                return false;
            }
            slot.setScreenPos(x, y);
            slot.setState(SlotState.MOVE);
            AppController.getRouting().setAiming(true);
            AppController.getRouting().setMouseTarget(slot.getWorldPos().e, slot.getWorldPos().f);
            this.dragTarget = slot;
        }
        return true;
    }

    /**
     * Rebuilds chatBuffer from a full text value and pushes the result to the HUD. The current
     * prefix is kept when the value starts with it and it fits; the rest is read by code point
     * until maxChars is reached. Styled letters become ASCII, emoji are normalized through
     * EmojiSupport and added only if the whole sequence fits, other BMP characters must pass
     * isAllowedChar or canAppendMark, and supplementary code points that are neither mapped nor
     * emoji are dropped.
     */
    private void setChatText(String value) {
        this.chatBuffer.setLength(0);
        int maxChars = MAX_CHAT_CHARS - LocalizedText.CHAT_END.localizedText().length();
        int index = 0;
        if (this.chatPrefix != null && this.chatPrefix.length() > 0
                && this.chatPrefix.length() <= maxChars && value.startsWith(this.chatPrefix)) {
            this.chatBuffer.append(this.chatPrefix);
            index = this.chatPrefix.length();
        }
        while (index < value.length()) {
            // The limit is checked before each append, so a one-char append can bring the length
            // exactly to maxChars but not past it.
            if (this.chatBuffer.length() >= maxChars) break;

            int cp = value.codePointAt(index);
            index += Character.charCount(cp);
            int mapped = mapFancyChar(cp);
            if (mapped != -1) {
                this.chatBuffer.append((char) mapped);
                continue;
            }

            if (EmojiSupport.hasEmoji(cp)) {
                // A U+FE0E or U+FE00 right after an emoji chooses the form passed to
                // emojiForPresentation and is consumed, so the loop does not see it again.
                char next = index < value.length() ? value.charAt(index) : '\0';
                boolean hasVs = (next == '\uFE0E') || (next == '\uFE00');
                String emoji;
                if (hasVs) {
                    emoji = EmojiSupport.emojiForPresentation(cp, next == '\uFE00');
                    index++;
                } else {
                    emoji = EmojiSupport.emojiFor(cp);
                }
                if (this.chatBuffer.length() + emoji.length() <= maxChars) {
                    this.chatBuffer.append(emoji);
                }
            } else if (cp <= 65535) {
                char ch = (char) cp;
                // Selectors that don't follow an emoji are discarded here rather than filtered.
                if (ch == '\uFE0E' || ch == '\uFE00') continue;
                if (isAllowedChar(ch) || canAppendMark(ch, this.chatBuffer)) {
                    this.chatBuffer.append(ch);
                }
            }
        }
        GameHud hud = AppController.getVpn().getHud();
        if (hud != null) {
            hud.getChat().updateChatInput(this.chatBuffer.toString(), this.whisperTarget);
        }
    }

    /**
     * Adds a piece of text only if it fits entirely, so an over-long value is rejected whole
     * rather than cut. When the buffer is empty and no whisper is set, the HUD's saved draft text
     * is put in front first.
     */
    private void appendChat(String value) {
        int maxChars = MAX_CHAT_CHARS - LocalizedText.CHAT_END.localizedText().length();
        if (this.chatBuffer.length() + value.length() <= maxChars) {
            GameHud hud = AppController.getVpn().getHud();
            if (hud != null && this.whisperId == -1 && this.whisperTarget == null && this.chatBuffer.length() == 0 &&
                    !Objects.equals(hud.getChat().getDraftText(), "") && hud.getChat().getDraftText() != null) {
                this.chatBuffer.append(hud.getChat().getDraftText());
            }
            this.chatBuffer.append(value);
        }
    }

    /**
     * Carries out a bound action; keyUp calls it on key release and runMouseAction on mouse press.
     * screen must be non-null for the zoom, level and HUD cases, and both callers check it before
     * calling.
     */
    private void runAction(InputAction action, GameScreen screen) {
        if (action == null) {
            return;
        }
        switch (action) {
            // With hold-to-eject on, sendEjectCmd is used; otherwise a single doEject.
            case EJECT_MASS:
                if (AppController.getSettings().isHoldEject()) {
                    AppController.getRouting().sendEjectCmd();
                } else {
                    AppController.getRouting().doEject();
                }
                break;
            // In SNAKEHERO the split binding sends a respawn command instead.
            case SPLIT:
                if (AppController.getPidManager().getModeInfo().getMode() == GameMode2.GameMode.SNAKEHERO) {
                    AppController.getRouting().sendRespawnCmd();
                } else {
                    AppController.getRouting().doSplit();
                }
                break;
            case ZOOM_RESET:
                screen.setZoom(1.0f);
                break;
            case SPLIT_A:
                AppController.getRouting().doSplitA();
                break;
            case SPLIT_S:
                AppController.getRouting().doSplitS();
                break;
            case SPLIT_D:
                AppController.getRouting().doSplitD();
                break;
            case SPLIT_Z:
                AppController.getRouting().doSplitZ();
                break;
            case EJECT_MASS_MINION:
                AppController.getRouting().ejectMassMinion();
                break;
            // With no minions reported by the mode info this sends sendSplitAll; otherwise it
            // calls handleAutoRespawn.
            case MINION_Q:
                if (AppController.getPidManager().getModeInfo().getMinionCount() == 0) {
                    AppController.getRouting().sendSplitAll();
                } else {
                    AppController.getRouting().handleAutoRespawn();
                }
                break;
            // Only VIRUSWARSFFA releases a virus here; EGGHUNT does so from runChatAction on key
            // down.
            case RELEASE_VIRUS:
                if (AppController.getPidManager().getModeInfo().getMode() == GameMode2.GameMode.VIRUSWARSFFA) {
                    AppController.getRouting().releaseVirus();
                }
                break;
            case DUAL_SWITCH:
                if (AppController.getPidManager().getModeInfo().getMode() == GameMode2.GameMode.DUAL ||
                        AppController.getPidManager().getModeInfo().getMode() == GameMode2.GameMode.DUAL_ARENA) {
                    AppController.getRouting().updateCameraFocus();
                }
                break;
            // Ignored outside a game; otherwise switches between pause and resume based on
            // pauseActive.
            case TOGGLE_PAUSE:
                if (!AppController.getVpn().isInGame()) {
                    break;
                }
                if (this.pauseActive) {
                    this.resume();
                } else {
                    this.pause();
                }
                break;
            case STICKER_MENU:
                AppController.getRouting().openStickerMenu();
                break;
            case REMOVE_DEAD_CELLS:
                screen.getLevel().markForceUpdate();
                break;
            case SAVE_REPLAY:
                ReplayManager.saveAndNotify();
                break;
            case RECORD_REPLAY:
                ReplayManager.toggleRecording();
                break;
            case OPEN_REPLAYS:
                AppController.getDialogs().openReplayList();
                break;
            case SEND_COORDS:
                GamePacketHandler.sendCoordinates();
                break;
            case TOGGLE_RAY:
                screen.getHud().toggleChatDesk();
                break;
            // ZOOM_IN passes -0.1 and ZOOM_OUT +0.1, the same step one scroll unit gives in
            // scrolled.
            case ZOOM_IN:
                screen.updateZoom(-0.1f);
                break;
            case ZOOM_OUT:
                screen.updateZoom(0.1f);
                break;
            // Sticker keys 1 to 9 and 0 send sendCommandMinus7 with the matching digit.
            case STICKER_1:
                GamePacketHandler.sendCommandMinus7(1);
                break;
            case STICKER_2:
                GamePacketHandler.sendCommandMinus7(2);
                break;
            case STICKER_3:
                GamePacketHandler.sendCommandMinus7(3);
                break;
            case STICKER_4:
                GamePacketHandler.sendCommandMinus7(4);
                break;
            case STICKER_5:
                GamePacketHandler.sendCommandMinus7(5);
                break;
            case STICKER_6:
                GamePacketHandler.sendCommandMinus7(6);
                break;
            case STICKER_7:
                GamePacketHandler.sendCommandMinus7(7);
                break;
            case STICKER_8:
                GamePacketHandler.sendCommandMinus7(8);
                break;
            case STICKER_9:
                GamePacketHandler.sendCommandMinus7(9);
                break;
            case STICKER_0:
                GamePacketHandler.sendCommandMinus7(0);
                break;
            case RESPAWN:
                AppController.getRouting().handleEnterKey();
                break;
            case RECONNECT:
                AppController.getRouting().killSelectedCell();
                break;
            case SPECTATOR_RECONNECT:
                AppController.getRouting().showHud();
                break;
            case KILL_ALL:
                AppController.getRouting().sendKillAll();
                break;
            case ZOOM_FREE:
                AppController.getRouting().toggleFreeZoom();
                break;
            case EXIT_TO_SERVERS:
                AppController.getVpn().exitToServers();
                break;
            default:
                break;
        }
    }

    /**
     * Key-down and mouse-release counterpart of runAction. Because it switches on ordinals,
     * reordering the InputAction constants changes which actions reach these cases.
     */
    private void runChatAction(InputAction action) {
        if (action == null) {
            return;
        }
        // cases are InputAction ordinals
        int ordinal = action.ordinal();
        switch (ordinal) {
            // With hold-to-eject enabled, this ordinal sends sendCommand23Chat when pressed.
            case 1:
                if (AppController.getSettings().isHoldEject()) {
                    AppController.getRouting().sendCommand23Chat();
                }
                break;
            // Only SNAKEHERO sends sendCommandSnake for this ordinal.
            case 0:
                if (AppController.getPidManager().getModeInfo().getMode() == GameMode2.GameMode.SNAKEHERO) {
                    AppController.getRouting().sendCommandSnake();
                }
                break;
            case 7:
                AppController.getRouting().sendMergeCmd();
                break;
            // In EGGHUNT a virus is released, except while chat is open.
            case 8:
                if (AppController.getPidManager().getModeInfo().getMode() == GameMode2.GameMode.EGGHUNT &&
                        !this.chatOpen) {
                    AppController.getRouting().releaseVirus();
                }
                break;
            // Ordinals 21 through 29 all send sticker command 0, unless the menu is locked.
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
                if (!AppController.getSettings().isMenuLocked()) {
                    GamePacketHandler.sendCommandMinus7(0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles a mouse press through the key bindings after button normalization; eject, split and
     * zoom reset get mouse-specific checks, and every other bound action goes to runAction when a
     * screen exists.
     */
    private void runMouseAction(int button, GameScreen screen) {
        InputAction action = AppController.getSettings().getKeyBindings().findAction(InputAction.toGamepadCode(this.normalizeButton(button)));
        if (action == null) {
            return;
        }
        switch (action) {
            // SNAKEHERO respawns; otherwise eject happens only when mouse actions are enabled,
            // choosing doEject or sendEjectCmd by the hold setting.
            case EJECT_MASS:
                if (AppController.getPidManager().getModeInfo().getMode() == GameMode2.GameMode.SNAKEHERO) {
                    AppController.getRouting().sendRespawnCmd();
                } else if (AppController.getSettings().isMouseActionsEnabled()) {
                    if (!AppController.getSettings().isHoldEject()) {
                        AppController.getRouting().doEject();
                    } else {
                        AppController.getRouting().sendEjectCmd();
                    }
                }
                break;
            case SPLIT:
                if (AppController.getSettings().isSplitOnClick()) {
                    AppController.getRouting().doSplit();
                }
                break;
            case ZOOM_RESET:
                if (screen != null) {
                    screen.setZoom(1.0f);
                }
                break;
            default:
                if (screen != null) {
                    this.runAction(action, screen);
                }
                break;
        }
    }

    /**
     * Release counterpart of runMouseAction: eject has its own release handling, split and zoom
     * reset do nothing on release, and other actions fall through to runChatAction.
     */
    private void runMouseReleaseAction(int button) {
        InputAction action = AppController.getSettings().getKeyBindings().findAction(InputAction.toGamepadCode(this.normalizeButton(button)));
        if (action == null) {
            return;
        }
        switch (action) {
            case EJECT_MASS:
                if (AppController.getPidManager().getModeInfo().getMode() == GameMode2.GameMode.SNAKEHERO) {
                    AppController.getRouting().sendCommandSnake();
                } else if (AppController.getSettings().isMouseActionsEnabled() && AppController.getSettings().isHoldEject()) {
                    AppController.getRouting().sendCommand23Chat();
                }
                break;
            case SPLIT:
            case ZOOM_RESET:
                break;
            default:
                this.runChatAction(action);
                break;
        }
    }

    /**
     * Removes the last char; when that char is U+FE0E the char before it goes too, and when the
     * char at the cut point is the low half of a surrogate pair its high half goes too. Example:
     * "a" plus a surrogate pair plus U+FE0E (length 4) moves cut from 3 to 2 to 1, leaving "a". An
     * empty buffer gives cut -1, clamped to length 0.
     */
    private void deleteLastChar() {
        int end = this.chatBuffer.length();
        int cut = end - 1;
        if (cut > 0 && this.chatBuffer.charAt(cut) == '\uFE0E') cut--;
        if (cut > 0 && Character.isLowSurrogate(this.chatBuffer.charAt(cut)) &&
                Character.isHighSurrogate(this.chatBuffer.charAt(cut - 1))) cut--;
        this.chatBuffer.setLength(Math.max(0, cut));
    }

    /**
     * Replay controls checked by keyUp while a replay is active; true consumes the key, false lets
     * normal key handling go on. Keys 21 and 22 seek by -5000 and +5000, 62 toggles pause, 31
     * toggles the free camera on replay screens. Keys 111 and 4 stop playback only when the screen
     * is not itself a replay.
     */
    private boolean handleReplayKey(int keycode, GameScreen screen) {
        switch (keycode) {
            case 21:
                ReplayManager.seekBy(-5000.0f);
                return true;
            case 22:
                ReplayManager.seekBy(5000.0f);
                return true;
            case 62:
                ReplayManager.togglePause();
                return true;
            case 31:
                if (screen != null && (screen.isReplay() || ReplayManager.isReplayActive())) {
                    screen.setFreeCam(!screen.isFreeCam());
                    Gdx.app.debug("Replay", "free camera: " + screen.isFreeCam());
                }
                return true;
            case 111:
            case 4:
                if (screen == null || !screen.isReplay()) {
                    ReplayManager.stopPlayback();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Accepts letters, digits, space characters, all seven punctuation categories, the four symbol
     * categories and other numbers; control, format, surrogate, private-use, unassigned and mark
     * characters fail, and marks are checked by canAppendMark instead.
     */
    private static boolean isAllowedChar(char ch) {
        int type = Character.getType(ch);
        return Character.isLetterOrDigit(ch) || Character.isSpaceChar(ch) ||
                type == Character.CONNECTOR_PUNCTUATION || type == Character.DASH_PUNCTUATION ||
                type == Character.END_PUNCTUATION || type == Character.FINAL_QUOTE_PUNCTUATION ||
                type == Character.INITIAL_QUOTE_PUNCTUATION || type == Character.OTHER_PUNCTUATION ||
                type == Character.START_PUNCTUATION || type == Character.CURRENCY_SYMBOL ||
                type == Character.MATH_SYMBOL || type == Character.OTHER_SYMBOL ||
                type == Character.MODIFIER_SYMBOL || type == Character.OTHER_NUMBER;
    }
    public boolean isLockCamera(){
        return lockCamera;
    }

    /**
     * Swaps the chat prefix while keeping what was typed after the old one, then opens the chat.
     * Example: with prefix "/t " and buffer "/t hi", setPrefix("/a ") leaves "/a hi". With no old
     * prefix, or a buffer that doesn't start with it, the typed text is dropped and only the new
     * prefix remains.
     */
    public void setPrefix(String prefix) {
        String draft = this.chatPrefix != null && this.chatBuffer.length() >= this.chatPrefix.length() &&
                this.chatBuffer.toString().startsWith(this.chatPrefix) ?
                this.chatBuffer.substring(this.chatPrefix.length()) : "";
        this.chatBuffer.setLength(0);
        if (prefix != null) this.chatBuffer.append(prefix);
        this.chatBuffer.append(draft);
        this.chatPrefix = prefix;
        this.openChat(true);
    }

    /**
     * Sets the pause flag, releases pointer slot 0 and shows the pause label; the flag makes the
     * pointer handlers stop aiming until resume or clearPause.
     */
    public void pause() {
        this.pauseActive = true;
        j_2 camera = this.viewport;
        if (camera != null) {
            k_2 position = camera.position;
            this.releaseSlot(0, position.e, position.f);
        }
        GameScreen screen = AppController.getVpn().getScreen();
        if (screen != null && screen.getHud() != null) {
            screen.getHud().pauseLabel();
        }
    }

    /**
     * Re-projects the active slot's stored screen point with the current camera and re-aims there;
     * refreshAim and updatePointer call it.
     */
    void refreshDragTarget() {
        if (this.dragTarget != null && this.viewport != null) {
            this.dragTarget.updateWorldPos();
            AppController.getRouting().setMouseTarget(this.dragTarget.getWorldPos().e, this.dragTarget.getWorldPos().f);
        }
    }

    /**
     * Sends and closes only while the chat is open, in the same order as the Enter key.
     */
    public void submitChat() {
        if (this.chatOpen) {
            this.sendChat();
            this.openChat(false);
        }
    }

    /**
     * Does nothing while the chat is closed or on desktop; otherwise a logged-in account receives
     * the flag through setVerified, and in other cases it goes to Platform.setFullscreen.
     */
    public void toggleChatUi(boolean experimental) {
        if (!this.chatOpen || Platform.isDesktop()) {
            return;
        }
        if (AppController.getAccount() != null && AppController.getAccount().isLoggedIn()) {
            AppController.getAccount().setVerified(experimental);
            return;
        }
        Platform.setFullscreen(experimental);
    }

    /**
     * Shows or hides the chat for ordinary, non-whisper messages.
     */
    public void openChat(boolean desk) {
        this.openChatTo(desk, -1, null);
    }

    /**
     * Shows or hides the chat input, optionally addressed to a whisper recipient. It must run on
     * the main thread and reposts itself when it doesn't; it needs both a screen and a HUD. Hiding
     * clears the prefix but leaves whisperTarget and whisperId in place until the next show
     * overwrites them.
     */
    public void openChatTo(final boolean show, final int id, final String name) {
        if (!AppController.isMainThread()) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    GameInputHandler.this.openChatTo(show, id, name);
                }
            });
            return;
        }
        GameScreen screen = AppController.getVpn().getScreen();
        if (screen == null) {
            return;
        }
        GameHud hud = AppController.getVpn().getHud();
        if (hud == null) {
            return;
        }
        hud.jackpotFlag = show;
        if (!AppController.getSettings().isAutoSpectate() && screen.isSpectator()) {
        }
        if (show) {
            this.whisperTarget = name;
            this.whisperId = id;
            if (hud.getChat() != null) {
                hud.getChat().addSystemMessageLength(name != null ? name.length() : 0);
            }
            // A whisper replaces prefix mode: the prefix text is cut from the buffer and
            // forgotten.
            if (name != null && this.chatPrefix != null && this.chatBuffer.toString().startsWith(this.chatPrefix)) {
                this.chatBuffer.delete(0, this.chatPrefix.length());
                this.chatPrefix = null;
            }
        } else {
            this.chatPrefix = null;
        }
        // With chat enabled, a logged-in account gets the buffer and length limit through login
        // and edits the text itself; otherwise the platform keyboard is toggled. Hiding, or
        // showing outside a game, resets the HUD input and empties chatBuffer.
        if (AppController.getSettings().isChatEnabled()) {
            this.chatOpen = show;
            if (AppController.getAccount() != null && AppController.getAccount().isLoggedIn()) {
                if (show) {
                    // An empty non-whisper chat starts from the HUD's saved draft.
                    if (this.chatBuffer.length() == 0 && this.whisperId == -1 && this.whisperTarget == null) {
                        GameHud hud2 = AppController.getVpn().getHud();
                        if (hud2 != null && hud2.getChat().getDraftText() != null && !hud2.getChat().getDraftText().isEmpty()) {
                            this.chatBuffer.append(hud2.getChat().getDraftText());
                        }
                    }
                    AppController.getAccount().login(this.chatBuffer.toString(), MAX_CHAT_CHARS -
                            LocalizedText.CHAT_END.localizedText().length(), this.chatListener);
                } else {
                    AppController.getAccount().reset();
                }
            } else if (!Platform.isIos()) {
                Platform.applyConfig(show, Input.OnscreenKeyboardType.URI);
            } else {
                Platform.setFullscreen(show);
            }
            GameHud hud2 = AppController.getVpn().getHud();
            if (hud2 != null) {
                if (show && AppController.getVpn().isInGame()) {
                    hud2.getChat().updateChatInput(this.chatBuffer.toString(), name);
                } else {
                    hud2.getChat().resetChatInput();
                    this.chatBuffer.setLength(0);
                }
            }
        } else if (show) {
            Input.TextInputListener listener = new Input.TextInputListener() {
                @Override
                public void input(String text) {
                    text = text.trim();
                    if (text.length() > 199 - LocalizedText.CHAT_END.localizedText().length()) {
                        text = text.substring(0,
                                199 - LocalizedText.CHAT_END.localizedText().length());
                    }
                    if (text.length() > 0) {
                        String packet = text + LocalizedText.CHAT_END.localizedText();
                        if (name != null) {
                            GamePacketHandler.sendChatText("!pm " + id + " " + packet);
                        } else {
                            GamePacketHandler.sendChatText(packet);
                        }
                    }
                }

                @Override
                public void canceled() {
                }
            };
            Gdx.input.getTextInput(listener, LocalizedText.ENTER_MESSAGE.localizedText(), "", "");
        }
    }

    public void setLockCamera(boolean lock){
        lockCamera = lock;
    }

    public void clearDragTarget() {
        this.dragTarget = null;
    }

    /**
     * Clears the pause flag and hides the HUD's automatic sticker display.
     */
    public void resume() {
        this.pauseActive = false;
        GameScreen screen = AppController.getVpn().getScreen();
        if (screen != null) {
            screen.getHud().hideStickerAuto();
        }
    }

    /**
     * Clears the flag without touching the HUD.
     */
    public void clearPause() {
        this.pauseActive = false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (HudEditor.isActive()) {
            return false;
        }
        if (AppController.getVpn().isInGame() && pointer < this.slots.length) {
            if (button == 0) {
                AppController.getDialogs().dismissAll();
            }
            GameScreen screen = AppController.getVpn().getScreen();

            if (screen != null) {
                screen.getHud().setHoverTarget(null);
            }

            // While paused, a desktop mouse button bound to TOGGLE_PAUSE still runs so the pause
            // can be lifted by click; any other press only pins the mouse target to the camera
            // center.
            if (this.pauseActive) {
                if (Platform.isDesktop() && AppController.getRouting().getSource() == GameInput.InputSource.MOUSE
                        && !AppController.getSettings().isCameraDragging() && AppController.getSettings().getKeyBindings()
                        .findAction(InputAction.toGamepadCode(this.normalizeButton(button))) == InputAction.TOGGLE_PAUSE) {
                    this.runMouseAction(button, screen);
                    return false;
                }
                if (this.viewport != null) {
                    GameInput routing = AppController.getRouting();
                    k_2 position = this.viewport.position;
                    routing.setMouseTarget(position.e, position.f);
                }
                return false;
            }
            // worldX and worldY are UI units: both divided by the UI scale, with worldY taken as
            // the UI camera's k value minus the scaled y, which flips the vertical axis.
            float screenX = x;
            float worldX = screenX / AppController.getVideoInfo().getUiScaleX();
            float uiHeight = AppController.getVideoInfo().getUiCamera().k;
            float screenY = y;
            float worldY = uiHeight - screenY / AppController.getVideoInfo().getUiScaleY();
            // Drag-camera mode: a pointer-0 press starts a pan from the current pointer and camera
            // center unless an eject key is held, and a second finger cancels it. No aiming
            // happens here; touchUp aims for taps.
            if (AppController.getSettings().isDragCamera()) {
                if (!AppController.getRouting().isEjectEnabled()) {
                    if (pointer == 0) {
                        this.panning = true;
                        this.pressPoint.set(screenX, screenY);
                        this.cameraAnchor.set(this.viewport.position.e, this.viewport.position.f);
                    } else if (pointer > 0) {
                        this.panning = false;
                    }
                }
                return false;
            } else if (screen != null && screen.isSpectator()) {
                if (button == 0) {
                    this.handleSlotPress(pointer, screenX, screenY);
                }
            } else if (AppController.getSettings().isCameraDragging()) {
                if (screen != null) {
                    screen.getHud().onTouchDown(worldX, worldY);
                }
            } else if (AppController.getSettings().isPointerMode()) {
                this.handleSlotPress(pointer, screenX, screenY);
            }
            // On non-desktop platforms with mouse input and camera dragging, buttons 0 and 3
            // eject, or respawn in SNAKEHERO, and buttons 1 and 4 split, without consulting the
            // bindings.
            if (!Platform.isDesktop()) {
                AppController.getRouting().getSource();
                if (AppController.getRouting().getSource() == GameInput.InputSource.MOUSE &&
                        AppController.getSettings().isMouseControlled() && AppController.getSettings().isCameraDragging()) {
                    if (button == 0 || button == 3) {
                        if (AppController.getPidManager().getModeInfo().getMode() == GameMode2.GameMode.SNAKEHERO) {
                            AppController.getRouting().sendRespawnCmd();
                        } else {
                            AppController.getRouting().doEject();
                        }
                    } else if ((button == 1 || button == 4)) {
                        AppController.getRouting().doSplit();
                    }
                }
            }
            // Without camera dragging, desktop mice use the bindings via runMouseAction and other
            // platforms use fixed buttons: 0 or 3 eject, 1 or 4 split, 2 resets zoom.
            if (AppController.getRouting().getSource() == GameInput.InputSource.MOUSE) {
                if (!AppController.getSettings().isCameraDragging()) {
                    if (Platform.isDesktop()) {
                        this.runMouseAction(button, screen);
                    } else if (button == 0 || button == 3) {
                        if (AppController.getPidManager().getModeInfo().getMode() == GameMode2.GameMode.SNAKEHERO) {
                            AppController.getRouting().sendRespawnCmd();
                        } else if (AppController.getSettings().isMouseActionsEnabled()) {
                            if (!AppController.getSettings().isHoldEject()) {
                                AppController.getRouting().doEject();
                            } else {
                                AppController.getRouting().sendEjectCmd();
                            }
                        }
                    } else if ((button == 1 || button == 4)) {
                        if (AppController.getSettings().isSplitOnClick()) {
                            AppController.getRouting().doSplit();
                        }
                    } else if (button == 2 && screen != null) {
                        screen.setZoom(1.0f);
                    }
                }
            } else {
                // For touch input, a press in the lowest 300 UI units closes the chat.
                if (worldY < 300.0f) {
                    AppController.getRouting().closeChat();
                }
            }
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        if (HudEditor.isActive()) {
            return false;
        }
        float worldX = x / AppController.getVideoInfo().getScaleX() * this.viewport.o +
                (this.viewport.position.e - this.viewport.j * this.viewport.o / 2.0f);
        float worldY = y / AppController.getVideoInfo().getScaleY() * this.viewport.o;
        worldY = this.viewport.k * this.viewport.o - worldY + (this.viewport.position.f -
                this.viewport.k * this.viewport.o / 2.0f);
        WorldRenderer renderer = AppController.getVpn().getWorldRenderer();
        float tx = (float) Math.floor(worldX);
        tx -= tx % 10.0f;
        if (worldX < 0.0f) {
            tx -= 10.0f;
        }
        float ty = (float) Math.floor(worldY);
        ty -= ty % 10.0f;
        if (worldY < 0.0f) {
            ty -= 10.0f;
        }
        if (renderer != null) {
            renderer.setTarget(tx, ty);
        }
        AppController.getRouting().updatePointerSource(GameInput.InputSource.MOUSE);
        return this.touchDragged(x, y, 0);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (HudEditor.isActive()) {
            return false;
        }
        if (AppController.getSettings().isDragCamera()) {
            if (pointer == 0 && this.panning) {
                if (this.dragMoved) {
                    this.panning = false;
                    this.dragMoved = false;
                    AppController.getRouting().setPointerPos(this.viewport.position.e, this.viewport.position.f);
                } else {
                    this.handleSlotPress(pointer, x, y);
                    this.panning = false;
                }
                return true;
            }
            return false;
        } else if (AppController.getVpn().isInGame() && pointer < this.slots.length) {
            if (this.pauseActive) {
                if (this.viewport != null) {
                    GameInput routing = AppController.getRouting();
                    k_2 position = this.viewport.position;
                    routing.setMouseTarget(position.e, position.f);
                }
                return false;
            } else {
                if (AppController.getSettings().isPointerMode() && AppController.getSettings().isAimingEnabled() && AppController.getRouting().getSource() != GameInput.InputSource.MOUSE) {
                    this.releaseSlot(pointer, x, y);
                }
                if (AppController.getRouting().getSource() == GameInput.InputSource.MOUSE) {
                    if (!AppController.getSettings().isCameraDragging()) {
                        if (Platform.isDesktop()) {
                            this.runMouseReleaseAction(button);
                        } else if (button == 0 || button == 3) {
                            if (AppController.getPidManager().getModeInfo().getMode() == GameMode2.GameMode.SNAKEHERO) {
                                AppController.getRouting().sendCommandSnake();
                            } else if (AppController.getSettings().isMouseActionsEnabled() && AppController.getSettings().isHoldEject()) {
                                AppController.getRouting().sendCommand23Chat();
                            }
                        }
                    }
                }
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Cancelled touches are handled exactly like releases, so pan and aim state are reset the same
     * way.
     */
    @Override
    public boolean touchCancelled(int x, int y, int pointer, int button) {
        return this.touchUp(x, y, pointer, button);
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        if (HudEditor.isActive()) {
            return true;
        }
        if (!AppController.getVpn().isInGame()) {
            return false;
        }
        GameHud hud = AppController.getVpn().getHud();
        if (hud != null && hud.getChatPanel().handleScroll(amountY)) {
            return true;
        }
        GameScreen screen = AppController.getVpn().getScreen();
        if (screen != null) {
            screen.updateZoom(amountY * (AppController.getRouting().isFreeZoom() ? 0.3f : 0.1f));
        }
        return true;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if (HudEditor.isActive()) {
            return false;
        }
        if (AppController.getSettings().isDragCamera()) {
            if (pointer == 0 && this.panning && !AppController.getRouting().isEjectEnabled()) {
                // dx and dy are the pixel movement since the last step, press point minus current;
                // more than 1 pixel on either axis marks the gesture as a pan so touchUp won't
                // treat it as a tap.
                float dx = this.pressPoint.e - x;
                float dy = this.pressPoint.f - y;
                if (Math.abs(dx) > 1.0f || Math.abs(dy) > 1.0f) {
                    this.dragMoved = true;
                }
                // nx and ny equal the current pointer and become the next step's press point.
                float nx = this.pressPoint.e - dx;
                float ny = this.pressPoint.f - dy;
                // Movement is dx divided by 1.25 / viewport.o: with viewport.o at 2, a 10-pixel dx
                // moves the center 16 units. dy is subtracted rather than added, flipping the
                // vertical direction.
                float zoom = 1.25f / this.viewport.o;
                float cx = this.cameraAnchor.e + dx / zoom;
                float cy = this.cameraAnchor.f - dy / zoom;
                WorldRenderer renderer = AppController.getVpn().getWorldRenderer();
                if (renderer != null) {
                    // Keeps the center within 1000 units outside the world bounds: cx -1500
                    // becomes max(0, -500) - 1000 = -1000, and the upper end is width + 1000.
                    float margin = 1000.0f;
                    cx = Math.min(Math.max(0.0f, cx + margin) - margin, renderer.getWorldBounds().getWidth() + margin);
                    cy = Math.min(Math.max(0.0f, cy + margin) - margin, renderer.getWorldBounds().getHeight() + margin);
                }
                // The new center is written straight into the camera position and kept as the
                // anchor for the next step.
                k_2 cameraCenter = this.viewport.position;
                cameraCenter.f = cy;
                cameraCenter.e = cx;
                this.pressPoint.f = ny;
                this.pressPoint.e = nx;
                this.cameraAnchor.e = cx;
                this.cameraAnchor.f = cy;
                return true;
            }
            return false;
        } else if (AppController.getVpn().isInGame() && pointer < this.slots.length) {
            // While paused, drags only pin the target to the camera center.
            if (this.pauseActive) {
                if (this.viewport != null) {
                    GameInput routing = AppController.getRouting();
                    k_2 position = this.viewport.position;
                    routing.setMouseTarget(position.e, position.f);
                }
                return false;
            }
            float screenX = x;
            float screenY = y;
            // Passes the raw pointer and window size to routing before any aiming.
            AppController.getRouting().updatePointer(screenX, screenY, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            GameScreen screen = AppController.getVpn().getScreen();
            if ((AppController.getSettings().isPointerMode() ||
                    AppController.getSettings().isMouseControlled()) && screen != null && !screen.isSpectator()) {
                this.handleSlotPress(pointer, screenX, screenY);
            }
            return screen != null && screen.isSpectator() && AppController.getSettings().isDragCamera();
        } else {
            return false;
        }
    }

    public int getWhisperId() {
        return this.whisperId;
    }

    public String getWhisperTarget() {
        return this.whisperTarget;
    }

    @Override
    public boolean keyDown(int keycode) {
        this.setKeyPressed(keycode, true);
        if (TestSettingsPanel.isEditingName()) {
            return false;
        }
        this.runChatAction(AppController.getSettings().getKeyBindings().findAction(keycode));
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        this.setKeyPressed(keycode, false);
        GameScreen screen;
        if (AppController.getVpn() == null) {
            return false;
        }
        if (HudEditor.isActive()) {
            // In the HUD editor only keys 111 and 4 do anything, closing the editor; every key is
            // consumed.
            if (keycode == 111 || keycode == 4) {
                HudEditor.closeActive();
            }
            return true;
        }
        if (TestSettingsPanel.isEditingName()) {
            return false;
        }
        screen = AppController.getVpn().getScreen();
        if (ReplayExporter.isRecording()) {
            // While a replay export records, keys 111 and 4 cancel it and every other key is
            // swallowed.
            if (keycode == 111 || keycode == 4) {
                ReplayExporter.cancel();
            }
            return true;
        }
        if (ReplayManager.isReplayActive() && this.handleReplayKey(keycode, screen)) {
            return true;
        }
        // Outside a game only keys 66, 68, 4 and 111 are handled, and none of them reaches the
        // bindings.
        if (!AppController.getVpn().isInGame()) {
            switch (keycode) {
                case 66:
                    // With key 57 or 58 held, key 66 switches camera following and free mode
                    // together and reapplies the video settings.
                    if (Gdx.input.isKeyPressed(57) || Gdx.input.isKeyPressed(58)) {
                        if (!AppController.getSettings().isCameraFollowing()) {
                            AppController.getSettings().setCameraFollowing(true);
                            AppController.getSettings().setCameraFreeMode(true);
                            AppController.getVideoInfo().applySettings();
                        } else {
                            AppController.getSettings().setCameraFollowing(false);
                            AppController.getSettings().setCameraFreeMode(false);
                            AppController.getVideoInfo().applySettings();
                        }
                    } else {
                        if (AppController.getVpn().isInGame() && !AppController.getSettings().isChatDisabled()) {
                            this.openChat(true);
                        }
                    }
                    break;
                case 68: {
                    // Key 68 stops an active chat manager; it starts it only while the app state
                    // differs from its target state.
                    if (AppController.getChatManager().isActive()) {
                        AppController.getChatManager().stop();
                    } else if (AppController.getVpn().getState() != AppController.getVpn().getTargetState()) {
                        AppController.getChatManager().start();
                    }
                    return true;
                }
                case 4:
                case 111: {
                    // Keys 4 and 111 stop an active chat manager; otherwise input is locked and
                    // the key is left unconsumed.
                    if (AppController.getChatManager().isActive()) {
                        AppController.getChatManager().stop();
                        return true;
                    }
                    AppController.getRouting().lockInput();
                    return false;
                }
            }
            return false;
        }
        // While chat is open every key is consumed, so bindings never fire during typing. Key 111
        // is swallowed without closing while the chat panel is expanded; key 4 leaves the switch
        // and closes the chat below it.
        if (this.chatOpen && screen != null) {
            if (keycode == 111 && AppController.getVpn().getHud() != null &&
                    AppController.getVpn().getHud().getChatPanel().isExpanded()) {
                return true;
            }
            switch (keycode) {
                case 4:
                    break;
                case 82:
                case 111: {
                    this.openChat(false);
                    return true;
                }
                case 50: // CTRL + V
                    // Pastes only with key 129 or 130 held; newlines and tabs are removed, the
                    // text goes straight into chatBuffer, and the chat is reopened for the same
                    // recipient so the HUD or account editor picks up the new text.
                    if (Gdx.input.isKeyPressed(129) || Gdx.input.isKeyPressed(130)) {
                        try {
                            String data = Gdx.app.getClipboard().getContents();
                            data = data.replaceAll("\n", "");
                            data = data.replaceAll("\t", "");
                            this.chatBuffer.append(data);

                            if (this.whisperId > -1) {
                                this.openChatTo(true, this.whisperId, this.whisperTarget);
                            } else {
                                this.openChat(true);
                            }
                        } catch (Exception e) {
                            Gdx.app.error("Paste error", "Can paste only plain-text! (" + e.toString() + ")");
                            this.chatBuffer.append("*** error ***");
                            if (this.whisperId > -1) {
                                this.openChatTo(true, this.whisperId, this.whisperTarget);
                            } else {
                                this.openChat(true);
                            }
                        }
                        return true;
                    } else return true;
                case 131:
                    // With key 129 or 130 held, keys 131 and 132 close the chat and add fixed
                    // system messages through addSystemMessage.
                    if (Gdx.input.isKeyPressed(129) || Gdx.input.isKeyPressed(130)) {
                        this.openChat(false);
                        final GameHud hudRef = AppController.getVpn().getHud();
                        if (hudRef != null) {
                            hudRef.getChat().addSystemMessage(7777,
                                    "\u2022\u0124\u1eaf\u0163\u023f\u1eed\u00f1\u00e9 \u1e3e\u012f\u1d84\u1eed\u2022",
                                    "\u0421\u044a\u0435\u0448\u044c \u0435\u0449\u0451 \u044d\u0442\u0438\u0445 \u043c\u044f\u0433\u043a\u0438\u0445 \u0444\u0440\u0430\u043d\u0446\u0443\u0437\u0441\u043a\u0438\u0445 \u0431\u0443\u043b\u043e\u043a, \u0434\u0430 \u0432\u044b\u043f\u0435\u0439 \u0447\u0430\u044e \u2655\u0160\u20ad\u012c\u0141\u013b\u2122\u2655 \u20ac\u20b4\u20b5\u20b8\u20b9\u20ba\u20bb\u20bc\u20bd\u0141\u2655  ~!@#$%^&*'\"()[]{};:\\|/<>,.\u00a9\u00ae\u2020\u2021 :en",
                                    b_2.B, new Date(), 39, 41);
                        }
                        return true;
                    } else return true;
                case 132: {
                    if (Gdx.input.isKeyPressed(129) || Gdx.input.isKeyPressed(130)) {
                        this.openChat(false);
                        final GameHud hudRef = AppController.getVpn().getHud();
                        if (hudRef != null) {
                            hudRef.getChat().addSystemMessage(0, "maple", "**coords:5000,5000 :en", b_2.F, new Date(), 350, 111);
                        }
                        return true;
                    } else return true;
                }
                // Enter keys send, then close; closing must come second because hiding empties
                // chatBuffer.
                case 160: // RETURN
                case 66: {
                    this.sendChat();
                    this.openChat(false);
                    return true;
                }
                default: {
                    return true;
                }
            }
            this.openChat(false);
            return true;
        }
        // In game with the chat closed: key 66 opens chat or, with 57 or 58 held, switches camera
        // following; 68 toggles the chat manager; 160 opens chat; 4 and 111 stop the chat manager,
        // drive the in-game menu, or close the top dialog and lock input. Keys that break out go
        // on to the bound action.
        switch (keycode) {
            case 66:
                if (Gdx.input.isKeyPressed(57) || Gdx.input.isKeyPressed(58)) {
                    if (!AppController.getSettings().isCameraFollowing()) {
                        AppController.getSettings().setCameraFollowing(true);
                        AppController.getSettings().setCameraFreeMode(true);
                        AppController.getVideoInfo().applySettings();
                    } else {
                        AppController.getSettings().setCameraFollowing(false);
                        AppController.getSettings().setCameraFreeMode(false);
                        AppController.getVideoInfo().applySettings();
                    }
                } else {
                    if (AppController.getVpn().isInGame() && !AppController.getSettings().isChatDisabled()) {
                        this.openChat(true);
                    }
                }
                break;
            case 68: {
                if (AppController.getChatManager().isActive()) {
                    AppController.getChatManager().stop();
                } else {
                    AppController.getChatManager().start();
                }
                return true;
            }
            case 160:
                if (AppController.getVpn().isInGame() && !AppController.getSettings().isChatDisabled()) {
                    this.openChat(true);
                }

                break;
            case 4:
            case 111: {
                if (AppController.getChatManager().isActive()) {
                    AppController.getChatManager().stop();
                    return true;
                }
                // With the in-game menu enabled, the back keys close its top dialog when the menu
                // is open, or pause and lock input when it is not.
                if (AppController.getVpn().isInGame() &&
                        AppController.getDialogs().menuEnabled) {
                    if (AppController.getDialogs().menuOpen) {
                        AppController.getDialogs().closeTopDialog();
                    } else {
                        AppController.getVpn().setPaused(true);
                        AppController.getRouting().lockInput();
                    }
                    return true;
                }
                if (AppController.getDialogs().getTopDialog() != null) {
                    AppController.getDialogs().closeTopDialog();
                }
                AppController.getRouting().lockInput();
                break;
            }
        }
        if (screen == null) {
            return true;
        }
        // Key 17 resets zoom before any binding is checked.
        if (keycode == 17) {
            screen.setZoom(1.0f);
            return true;
        }
        // Reserved keys are swallowed while the zoom or rotate modifier is held.
        if (isReservedKey(keycode)) {
            return true;
        }
        this.runAction(AppController.getSettings().getKeyBindings().findAction(keycode), screen);
        return true;
    }

    /**
     * Deletes one unit while chat is open: a logged-in account edits its own text, otherwise
     * deleteLastChar runs and any half-received surrogate pair is dropped.
     */
    public void backspace() {
        if (this.chatOpen) {
            if (AppController.getAccount() != null && AppController.getAccount().isLoggedIn()) {
                AppController.getAccount().backspace();
                return;
            }
            this.deleteLastChar();
            this.pendingHighSurrogate = 0;
            GameHud hud = AppController.getVpn().getHud();
            if (hud != null) {
                hud.getChat().updateChatInput(this.chatBuffer.toString(), this.whisperTarget);
            }
        }
    }

    /**
     * Takes an emoji code point from a platform keyboard while chat is open. Logged-in accounts
     * receive the variation form through setRegion; otherwise the presentation form is appended,
     * and it is not added when it doesn't fit.
     */
    public void onKeyChar(int codePoint, boolean vs16) {
        if (!this.chatOpen || !EmojiSupport.hasEmoji(codePoint)) {
            return;
        }

        if (AppController.getAccount() != null && AppController.getAccount().isLoggedIn()) {
            AppController.getAccount().setRegion(EmojiSupport.emojiWithVariation(codePoint, vs16));
            return;
        }

        this.pendingHighSurrogate = 0;
        this.appendChat(EmojiSupport.emojiForPresentation(codePoint, vs16));
        GameHud hud = AppController.getVpn().getHud();
        if (hud != null) {
            hud.getChat().updateChatInput(this.chatBuffer.toString(), this.whisperTarget);
        }
    }

    @Override
    public boolean keyTyped(char character) {
        if (HudEditor.isActive()) {
            return true;
        }
        if (TestSettingsPanel.isEditingName()) {
            return false;
        }
        if (!AppController.getVpn().isInGame()) {
            return false;
        }
        if (this.chatOpen) {
            String append = null;
            if (character == '\b') {
                if (this.chatBuffer.length() > 0) {
                    // With key 129 or 130 held, backspace removes the last word: in "hi  there"
                    // the last space is at 3, the loop walks back over the space at 2, and the
                    // buffer becomes "hi". Without any space the whole buffer is cleared.
                    if (!Gdx.input.isKeyPressed(129) && !Gdx.input.isKeyPressed(130)) {
                        this.deleteLastChar();
                    } else {
                        int index = this.chatBuffer.lastIndexOf(" ");
                        while (index > 0 && this.chatBuffer.charAt(index - 1) == ' ') {
                            index--;
                        }
                        if (index >= 0) {
                            this.chatBuffer.setLength(index);
                        } else {
                            this.chatBuffer.setLength(0);
                        }
                    }
                }
                this.pendingHighSurrogate = 0;
            } else if (Character.isHighSurrogate(character)) {
                this.pendingHighSurrogate = character;
            } else {
                if (Character.isLowSurrogate(character)) {
                    char high = this.pendingHighSurrogate;
                    if (high != 0) {
                        int cp = Character.toCodePoint(high, character);
                        int mapped = mapFancyChar(cp);
                        if (mapped != -1) {
                            append = String.valueOf((char) mapped);
                        } else if (EmojiSupport.hasEmoji(cp)) {
                            append = EmojiSupport.emojiFor(cp);
                        }
                    }
                } else if (EmojiSupport.hasEmoji(character)) {
                    append = EmojiSupport.emojiFor(character);
                } else if (isAllowedChar(character) || canAppendMark(character, this.chatBuffer)) {
                    append = String.valueOf(character);
                }
                // The pending high half is cleared after any other char, so it only pairs with the
                // char right after it.
                this.pendingHighSurrogate = 0;
                if (append != null) {
                    this.appendChat(append);
                }
            }
            GameHud hud = AppController.getVpn().getHud();
            if (hud != null) {
                hud.getChat().updateChatInput(this.chatBuffer.toString(), this.whisperTarget);
            }
            return true;
        }
        return false;
    }

    public boolean isChatOpen() {
        return this.chatOpen;
    }

    // ## members GameInput calls ##
    private final java.util.Set<Integer> heldKeys = new java.util.HashSet<>();

    /** re-aims at the held touch point after the camera moved */
    void refreshAim() {
        this.refreshDragTarget();
    }

    /**
     * Same re-projection as refreshAim; it does nothing while no drag target is set.
     */
    void updatePointer() {
        this.refreshDragTarget();
    }

    /** the stop hotkey: the cells stay where they are */
    void stopMoving() {
        // Clears the drag target first so refreshDragTarget stops re-aiming, then turns aiming off
        // and targets the ship's focus position.
        this.clearDragTarget();
        AppController.getRouting().setAiming(false);
        AppController.getRouting().setMouseTarget(PlayerShip.getFocusPosition().e, PlayerShip.getFocusPosition().f);
    }

    /**
     * keyDown and keyUp keep this set current; a key whose release never arrives stays counted as
     * held.
     */
    void setKeyPressed(int keycode, boolean down) {
        if (down) {
            this.heldKeys.add(keycode);
        } else {
            this.heldKeys.remove(keycode);
        }
    }

    /**
     * True when any key bound to the action is in heldKeys; -1 entries in the binding list are
     * skipped.
     */
    private boolean isHeld(InputAction action) {
        for (int code : AppController.getSettings().getKeyBindings().getKeys(action)) {
            if (code != -1 && this.heldKeys.contains(code)) {
                return true;
            }
        }
        return false;
    }

    /** a split key is held */
    boolean isSplitEnabled() {
        return this.isHeld(InputAction.SPLIT);
    }

    /** an eject key is held (it stops the drag camera) */
    boolean isEjectEnabled() {
        return this.isHeld(InputAction.EJECT_MASS);
    }

    /** opens the chat with the text added to the input */
    void appendInput(String text) {
        // Opening first lets openChatTo put in the saved draft or hand the buffer to an account
        // editor before the text is added; the HUD then shows the result.
        if (!this.chatOpen) {
            this.openChat(true);
        }
        this.appendChat(text);
        GameHud hud = AppController.getVpn().getHud();
        if (hud != null) {
            hud.getChat().updateChatInput(this.chatBuffer.toString(), this.whisperTarget);
        }
    }

    /**
     * Per-pointer aim state: the last screen point and the world point derived from it with the
     * current camera, kept in step by setScreenPos.
     */
    class TouchSlot {
        private SlotState state;
        private final r1.j_2 screenPos = new r1.j_2();
        private final r1.j_2 worldPos = new r1.j_2();

        public TouchSlot() {
            this.setState(SlotState.NONE);
        }

        /**
         * Divides the screen x by the video X scale, multiplies by viewport.o and offsets by
         * viewport.position.e minus half of viewport.j times viewport.o.
         */
        private float toWorldX(float screen) {
            float scale = screen / AppController.getVideoInfo().getScaleX();
            return scale * GameInputHandler.this.viewport.o + (GameInputHandler.this.viewport.position.e -
                    GameInputHandler.this.viewport.j * GameInputHandler.this.viewport.o / 2.0f);
        }

        /**
         * Same shape as toWorldX but flipped: the scaled value is subtracted from viewport.k times
         * viewport.o before the offset from viewport.position.f.
         */
        private float toWorldY(float screen) {
            float scale = screen / AppController.getVideoInfo().getScaleY();
            scale = scale * GameInputHandler.this.viewport.o;
            return GameInputHandler.this.viewport.k * GameInputHandler.this.viewport.o - scale +
                    (GameInputHandler.this.viewport.position.f - GameInputHandler.this.viewport.k *
                            GameInputHandler.this.viewport.o / 2.0f);
        }

        public r1.j_2 getWorldPos() {
            return this.worldPos;
        }

        /**
         * Needed after camera moves, because screenPos stays fixed while the world under it
         * changes.
         */
        public void updateWorldPos() {
            this.worldPos.set(this.toWorldX(this.screenPos.e), this.toWorldY(this.screenPos.f));
        }

        public void setScreenPos(float x, float y) {
            this.screenPos.set(x, y);
            this.updateWorldPos();
        }

        /**
         * Rejects null, so state always holds one of the enum values.
         */
        public void setState(SlotState state) {
            if (state == null) {
                throw new NullPointerException("state is null");
            }
            this.state = state;
        }
    }

    /**
     * The shown handlers only set NONE and MOVE.
     */
    enum SlotState {
        NONE,
        MOVE,
        SPLIT
    }
}

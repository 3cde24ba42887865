/*
 * Overlay for rearranging the HUD of one GameHud. The constructor adds a Backdrop, one BlockWidget
 * per HudBlock and the control buttons, then publishes itself in the static instance. Each frame,
 * j places the controls from the viewport and passes flags to G0 that depend on the selected
 * block. A BlockWidget copies its block's bounds from the board; a drag past a threshold adds the
 * same clamped delta to HudSettings, to the board and to the widget. A tap selects the block.
 * Changes go into the shared HudSettings, and close saves the settings before handing control back
 * to the board.
 */
package app.chat;

import app.chat.HudSettings.HudBlock;
import app.core.AppController;
import app.core.Platform;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.ui.StyledLabel;
import app.ui.TextLabel;

/**
 * In-game HUD editor: a translucent overlay that lets the player drag, resize and hide the interface blocks.
 */
public final class HudEditor extends v1.j_2 {

    /** The open editor, if any. */
    private static volatile HudEditor instance;

    /**
     * Board being edited; isActive compares it with the current board to detect an editor left
     * over from an earlier board.
     */
    private final GameHud board;

    /**
     * Shared HudSettings object from the app settings, changed in place. It is persisted only by
     * saveSettings in resetLayout and close.
     */
    private final HudSettings settings;

    /** The block chosen for resizing or hiding. */
    private HudBlock selected;

    /** Reused rectangle for block bounds. */
    private final r1.Rectangle rect = new r1.Rectangle();
    private final StyledLabel doneButton;
    private final StyledLabel resetButton;
    private final StyledLabel minusButton;
    private final StyledLabel plusButton;
    private final TextLabel sizeLabel;
    private final StyledLabel hideButton;

    HudEditor(GameHud board) {
        this.board = board;
        settings = AppController.getSettings().getHudSettings();

        // The Backdrop is added first, so its touch-consuming listener lies beneath every block
        // widget and button.
        S0(new Backdrop());
        // Added before the buttons, so that the blocks are drawn below them.
        for (HudBlock block : HudBlock.values()) {
            S0(new BlockWidget(block));
        }

        n1.b_2 textColor = n1.b_2.e;

        // Done, reset and hide all get 150x47; minus and plus get 60x47. j centres the rows using
        // these widths through M().
        doneButton = new StyledLabel(LocalizedText.EDIT_HUD_DONE.localizedText(),
                FontStyle.MENU, 19, textColor, TextureAsset.BACK_BUTTON.getTexture());
        doneButton.C0(150, 47);
        doneButton.setClickListener((Runnable) this::close);
        S0(doneButton);

        resetButton = new StyledLabel(LocalizedText.EDIT_HUD_RESET.localizedText(),
                FontStyle.MENU, 19, textColor, TextureAsset.BACK_BUTTON.getTexture());
        resetButton.C0(150, 47);
        resetButton.setClickListener((Runnable) this::resetLayout);
        S0(resetButton);

        minusButton = new StyledLabel("-", FontStyle.MENU, 34, textColor, TextureAsset.BACK_BUTTON.getTexture());
        minusButton.C0(60, 47);
        // Each press steps by 0.1; adjustScale keeps the result between 0.6 and 2.
        minusButton.setClickListener((Runnable) () -> adjustScale(-0.1f));
        S0(minusButton);

        plusButton = new StyledLabel("+", FontStyle.MENU, 34, textColor, TextureAsset.BACK_BUTTON.getTexture());
        plusButton.C0(60, 47);
        plusButton.setClickListener((Runnable) () -> adjustScale(0.1f));
        S0(plusButton);

        // Starts empty; j fills in its text only while a resizable block is selected.
        sizeLabel = new TextLabel("", FontStyle.MENU, 19, textColor);
        sizeLabel.setShadow(true);
        S0(sizeLabel);

        hideButton = new StyledLabel(LocalizedText.HUD_HIDE_BLOCK.localizedText(),
                FontStyle.MENU, 19, textColor, TextureAsset.BACK_BUTTON.getTexture());
        hideButton.C0(150, 47);
        hideButton.setClickListener((Runnable) this::toggleBlockVisibility);
        S0(hideButton);

        // Set last, so closeActive and isActive only see a fully built editor. A newer editor
        // replaces the reference to an older one.
        instance = this;
    }

    /**
     * The volatile field is read once into a local, so a concurrent clear cannot turn it null
     * between the check and the call.
     */
    public static void closeActive() {
        HudEditor editor = instance;
        if (editor != null) {
            editor.close();
        }
    }

    /** Returns true while the editor is on top of the current board's HUD. */
    public static boolean isActive() {
        HudEditor editor = instance;
        if (editor == null) {
            return false;
        }
        // Besides answering, this drops the stale reference, so later calls return false at once.
        if (AppController.getVpn().getCurrentBoard() != editor.board) {
            // The board changed since the editor was opened.
            instance = null;
            return false;
        }
        return true;
    }

    /** Whether the block can be resized: the buttons and the sticker. */
    private static boolean isPlaceable(HudBlock block) {
        // Relies on enum names, so any BTN_ constant is resizable. For example, BTN_SPLIT_A
        // qualifies, while CHAT does not even though it can be hidden.
        return block != null && (block.name().startsWith("BTN_") || block == HudBlock.STICKER);
    }

    /** Display name of a block in the editor. */
    private static String getBlockLabel(HudBlock block) {
        // The default branch serves SERVER_ADMIN, the only constant not listed. Callers pass
        // values from HudBlock.values(), never null.
        switch (block) {
            case LEADERBOARD:
                return LocalizedText.HUD_BLOCK_LEADERBOARD.localizedText();
            case LEVEL_BARS:
                return LocalizedText.HUD_BLOCK_LEVELS.localizedText();
            case CHAT:
                return LocalizedText.HUD_BLOCK_CHAT.localizedText();
            case SUPERNOVA:
                return LocalizedText.HUD_BLOCK_SUPERNOVA.localizedText();
            case STICKER:
                return LocalizedText.HUD_BLOCK_STICKER.localizedText();
            case PAUSE:
                return LocalizedText.HUD_BLOCK_PAUSE.localizedText();
            case BTN_W:
                return LocalizedText.HUD_BLOCK_BTN_W.localizedText();
            case BTN_W_MINION:
                return LocalizedText.HUD_BLOCK_BTN_W_MINION.localizedText();
            case BTN_SPLIT:
                return LocalizedText.HUD_BLOCK_BTN_SPLIT.localizedText();
            case BTN_SPLIT_MINION:
                return LocalizedText.HUD_BLOCK_BTN_SPLIT_MINION.localizedText();
            case BTN_ACTION:
                return LocalizedText.HUD_BLOCK_BTN_ACTION.localizedText();
            case BTN_SPLIT_A:
                return "A";
            case BTN_SPLIT_S:
                return "S";
            case BTN_SPLIT_D:
                return "D";
            case BTN_SPLIT_Z:
                return "Z";
            case COORDS:
                return LocalizedText.HUD_BLOCK_COORDS.localizedText();
            default:
                return LocalizedText.HUD_BLOCK_ADMIN.localizedText();
        }
    }

    /** Distance a touch must move before it counts as a drag. */
    private static float getDragThreshold() {
        if (Platform.isDesktop()) {
            return 3;
        }
        // On other platforms the threshold is 10 times the value from h1.h_2.b.e, divided by the
        // pixel ratio; 0.5 with ratio 2 gives 2.5.
        float cursorSizeCm = h1.h_2.b.e();
        return 10 * cursorSizeCm / AppController.getVideoInfo().getPixelRatio();
    }

    private void resetLayout() {
        // Each block is moved back by the negative of its stored offset before settings.reset
        // zeroes the offsets. Swapping the order would read zeros and leave blocks displaced. Only
        // the current namespace is read and reset.
        for (HudBlock block : HudBlock.values()) {
            float offsetX = settings.getOffsetX(block);
            float offsetY = settings.getOffsetY(block);
            if (offsetX != 0 || offsetY != 0) {
                board.applyOffset(block, -offsetX, -offsetY);
            }
        }
        settings.reset();
        // Saved at once, whereas drags and scale changes are saved only on close.
        AppController.getSettings().saveSettings();
        board.refreshLayout();
    }

    private void toggleBlockVisibility() {
        // Does nothing when no block is selected or the selected block cannot be hidden.
        if (selected != null && HudSettings.isToggleable(selected)) {
            settings.setHidden(selected, !settings.isHidden(selected));
        }
    }

    private void adjustScale(float delta) {
        if (selected == null) {
            return;
        }
        // Clamps first, then rounds: 1.95 + 0.1 becomes 2, and 0.65 - 0.1 = 0.55 becomes 0.6.
        float scale = Math.max(0.6f, Math.min(2, settings.getScale(selected) + delta));
        // Snap to steps of 0.1.
        scale = Math.round(scale / 0.1f) * 0.1f;
        settings.setScale(selected, scale);
        // The board re-lays itself out so that the new scale takes effect.
        board.refreshLayout();
    }

    private void close() {
        // Clears the reference only if it still points here, so closing an older editor does not
        // drop a newer one.
        if (instance == this) {
            instance = null;
        }
        // Saves before f0 and board.closeEditor, so the stored layout is up to date when the board
        // takes over.
        AppController.getSettings().saveSettings();
        f0();
        board.closeEditor(this);
    }

    void select(HudBlock block) {
        // Only blocks that can be resized or hidden stay selected. Tapping PAUSE or COORDS clears
        // the selection, which turns off the scale and hide controls.
        this.selected = isPlaceable(block) || HudSettings.isToggleable(block) ? block : null;
    }

    /**
     * Done and reset sit 10 units either side of the horizontal centre v.j / 2, 15 below v.k.
     */
    @Override
    public void j(float delta) {
        n1.j_2 v = AppController.getVideoInfo().getViewport();

        doneButton.y0(v.j / 2 - doneButton.M() - 10, v.k - doneButton.A() - 15);
        resetButton.y0(v.j / 2 + 10, v.k - resetButton.A() - 15);

        if (selected != null && !board.isBlockVisible(selected)) {
            // The selected block is no longer on screen.
            selected = null;
        }
        // hiddenPart holds isPlaceable(selected) and is false when nothing is selected.
        boolean hiddenPart = isPlaceable(selected);
        boolean toggleable = selected != null && HudSettings.isToggleable(selected);

        minusButton.G0(hiddenPart);
        plusButton.G0(hiddenPart);
        sizeLabel.G0(hiddenPart);
        hideButton.G0(toggleable);

        // The scale row sits 62 below the done row. The hide button goes another 56 lower when
        // both rows are present, and otherwise takes the scale row's height.
        float scaleRowY = v.k - doneButton.A() - 15 - 62;
        if (hiddenPart) {
            minusButton.y0(v.j / 2 - 160, scaleRowY);
            plusButton.y0(v.j / 2 + 100, scaleRowY);
            // Shown as a percentage.
            sizeLabel.setText(LocalizedText.HUD_BTN_SIZE.localizedText()
                    + ": " + Math.round(settings.getScale(selected) * 100) + "%");
            // The label is 180 wide starting at centre - 90. It fits between minus at centre - 160
            // (ending at centre - 100) and plus at centre + 100; a scale of 1.2 reads 120%.
            sizeLabel.H0(180);
            sizeLabel.setAlign(1);
            sizeLabel.y0(v.j / 2 - 90, scaleRowY + 14);
        }

        if (toggleable) {
            hideButton.setText((settings.isHidden(selected) ? LocalizedText.HUD_SHOW_BLOCK
                    : LocalizedText.HUD_HIDE_BLOCK).localizedText());
            hideButton.y0(v.j / 2 - hideButton.M() / 2,
                    hiddenPart ? scaleRowY - 56 : scaleRowY);
        }

        if (E() != null) {
            Q0();
        }

        // Runs after the children are placed, so the parent's update sees this frame's positions.
        super.j(delta);
    }

    /**
     * Backdrop is sized to the viewport each frame. It paints a black fill at alpha 0.45 and
     * centres the hint text 46 units up.
     */
    private final class Backdrop extends v1.f_2 {

        Backdrop() {
            // Consumes touches, so they do not reach the actors below.
            m(new v1.l_2() {
                @Override
                public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
        }

        @Override
        public void j(float delta) {
            n1.j_2 v = AppController.getVideoInfo().getViewport();
            n0(0, 0, v.j, v.k);
        }

        @Override
        public void t(o1.Batch batch, float parentAlpha) {
            batch.G(0, 0, 0, 0.45f);
            batch.C(TextureAsset.WHITE_PIXEL.getTexture(), N(), P(), M(), A());

            n1.b_2 textColor = n1.b_2.e;
            batch.A(textColor);
            FontStyle.MENU.drawColoredAligned(LocalizedText.EDIT_HUD_HINT.localizedText(), 17, textColor,
                    M() / 2, 46, 1);
        }
    }

    /**
     * There is one BlockWidget per HudBlock. The dragging flag is shared between its listener, j
     * and t.
     */
    private final class BlockWidget extends v1.f_2 {

        private final HudBlock block;
        private boolean dragging;

        BlockWidget(HudBlock block) {
            this.block = block;

            // i records the start point and clears dragged. j ignores movement until it passes the
            // threshold. k ends the drag and selects the block only if no drag happened.
            m(new v1.l_2() {

                private float startX;
                private float startY;
                private boolean dragged;

                @Override
                public boolean i(v1.k_2 event, float x, float y, int pointer, int button) {
                    dragging = true;
                    dragged = false;
                    startX = x;
                    startY = y;
                    return true;
                }

                @Override
                public void j(v1.k_2 event, float x, float y, int pointer) {
                    float deltaX = x - startX;
                    float deltaY = y - startY;
                    if (!dragged) {
                        float threshold = getDragThreshold();
                        // With the desktop threshold of 3, a move of (2, 2) is ignored and (4, 0)
                        // starts the drag. After that, every move passes through.
                        if (Math.abs(deltaX) < threshold && Math.abs(deltaY) < threshold) {
                            return;
                        }
                        dragged = true;
                    }
                    dragBy(deltaX, deltaY);
                }

                @Override
                public void k(v1.k_2 event, float x, float y, int pointer, int button) {
                    dragging = false;
                    if (!dragged) {
                        select(block);
                    }
                }
            });
        }

        /**
         * Clamps the delta so the rectangle from N(), P(), M() and A() stays inside 0..v.j by
         * 0..v.k. For example, N() = 700, M() = 100 and v.j = 800 give maxX 0, so rightward moves
         * become zero.
         */
        private void dragBy(float deltaX, float deltaY) {
            n1.j_2 v = AppController.getVideoInfo().getViewport();

            // Keep the whole block within the screen.
            float maxX = v.j - (N() + M());
            float minX = -N();
            deltaX = Math.max(Math.min(deltaX, maxX), minX);
            float maxY = v.k - (P() + A());
            float minY = -P();
            deltaY = Math.max(Math.min(deltaY, maxY), minY);

            // Nothing is written once clamping has cancelled the move.
            if (deltaX == 0 && deltaY == 0) {
                return;
            }

            // The same clamped delta goes to settings, board and widget, keeping the three in
            // step.
            settings.addOffset(block, deltaX, deltaY);
            board.applyOffset(block, deltaX, deltaY);
            b0(deltaX, deltaY);
        }

        @Override
        public void j(float delta) {
            boolean visible = board.isBlockVisible(block);
            G0(visible);
            if (!visible) {
                // Not on screen: stop any drag.
                dragging = false;
                return;
            }

            // Bounds come from the board only when not dragging, so the board cannot reposition
            // the widget mid-drag. A padding of 6 turns a 100x40 block into a 112x52 rectangle
            // starting 6 left and 6 below it.
            if (!dragging) {
                board.getBlockBounds(block, rect);
                int padding = 6;
                n0(rect.e - padding, rect.f - padding, rect.g + padding * 2, rect.h + padding * 2);
            }
        }

        @Override
        public void t(o1.Batch batch, float parentAlpha) {
            // Each fill uses a stronger alpha while dragging.
            boolean current = selected == block;
            boolean hidden = settings.isHidden(block);

            // Fill: yellow when selected, red when hidden, blue otherwise.
            if (current) {
                batch.G(1, 0.85f, 0.25f, dragging ? 0.45f : 0.25f);
            }
            else if (hidden) {
                batch.G(1, 0.35f, 0.35f, dragging ? 0.35f : 0.12f);
            }
            else {
                batch.G(0.3f, 0.65f, 1, dragging ? 0.45f : 0.22f);
            }
            batch.C(TextureAsset.WHITE_PIXEL.getTexture(), N(), P(), M(), A());

            if (current) {
                batch.G(1, 0.85f, 0.25f, 0.95f);
            }
            else if (hidden) {
                batch.G(1, 0.4f, 0.35f, 0.9f);
            }
            else {
                batch.G(0.35f, 0.7f, 1, 0.9f);
            }
            float lineWidth = 2;
            // Four 2-unit strips trace the bottom, top, left and right edges.
            batch.C(TextureAsset.WHITE_PIXEL.getTexture(), N(), P(), M(), lineWidth);
            batch.C(TextureAsset.WHITE_PIXEL.getTexture(), N(), P() + A() - lineWidth,
                    M(), lineWidth);
            batch.C(TextureAsset.WHITE_PIXEL.getTexture(), N(), P(), lineWidth, A());
            batch.C(TextureAsset.WHITE_PIXEL.getTexture(), N() + M() - lineWidth, P(),
                    lineWidth, A());

            n1.b_2 textColor = n1.b_2.e;
            batch.A(textColor);
            // Small blocks get their label above the rectangle.
            float labelY = A() >= 46 ? P() + A() - 8 : P() + A() + 24;
            String label = getBlockLabel(block);
            if (hidden) {
                label += " " + LocalizedText.HUD_HIDDEN_MARK.localizedText();
            }
            FontStyle.MENU.drawColored(label, 15, textColor, N() + 8, labelY);
        }
    }
}

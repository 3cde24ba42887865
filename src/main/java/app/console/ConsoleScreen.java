/*
 * Full-screen overlay over the shared log buffer in AppController, with drag and wheel scrolling,
 * a close button and a copy-to-clipboard button. open adds the overlay to the app's routing and
 * close removes it. update runs every frame, reloads the label only when the buffer's write count
 * has changed, then clamps scrollOffset and moves the label by it. scrollOffset stays between zero
 * and the text height minus the screen height. While the view is scrolled away from zero,
 * stickToBottom is false and new text growth is added to scrollOffset so the view keeps its place.
 */
package app.console;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;

import com.badlogic.gdx.Gdx;

import n1.b_2;

import v1.k_2;
import v1.l_2;
import v1.q_2;

/** Overlay that shows the captured console output. */
public final class ConsoleScreen extends q_2 {
    private Button background = new Button(TextureAsset.GLOW.getTexture());
    private TextLabel logLabel = new TextLabel("", FontStyle.GAME, 16, b_2.WHITE);
    private boolean visible;
    private Button closeButton = new Button(TextureAsset.CLOSE_RED.getTexture());
    private StyledLabel copyButton;

    private float scrollOffset;
    /**
     * Starts at -1 so the first update always loads the text, because the buffer's count starts at
     * zero and only rises.
     */
    private long lastWriteCount = -1L;
    /**
     * Text height from the previous reload, used to measure how much new output grew the label.
     */
    private float lastContentHeight;
    /**
     * True while scrollOffset is within half a unit of zero; scrolling away clears it and open
     * sets it again.
     */
    private boolean stickToBottom = true;

    public ConsoleScreen() {
        super(AppController.getVideoInfo().getViewport(), AppController.getVideoInfo().getBatch());
        background.setColor(b_2.BLACK);
        logLabel.setPosition(background.getCenterX(), background.getCenterY());
        logLabel.setAlign(12);
        logLabel.setTouchable(v1.Touchable.disabled); // drags reach the background, which scrolls

        closeButton.setSize(42, 42);
        closeButton.setOnClick(new Runnable() {
            @Override public void run() {
                close();
            }
        });

        copyButton = new StyledLabel(LocalizedText.COPY_TO_CLIPBOARD.localizedText(),
            FontStyle.GAME, 22, b_2.WHITE, TextureAsset.PIX.getTexture());
        copyButton.setColor(new b_2(0f, 0f, 0f, 0.8f));
        copyButton.setSize(260, 42);
        copyButton.setOnClick(new Runnable() {
            @Override public void run() {
                try {
                    // Copies the whole buffer, which never holds more than 12 KiB after a write; a
                    // failure is only logged, not shown to the user.
                    Gdx.app.getClipboard().setContents(AppController.logBuffer.toString());
                    AppController.getDialogs().showMessage("Copied");
                } catch (Throwable t) {
                    Gdx.app.logError("Console", "copy to clipboard failed", t);
                }
            }
        });

        addActor(background);
        addActor(logLabel);
        addActor(copyButton);
        addActor(closeButton);

        background.addListener(new l_2() {
            private float lastY;
            private boolean dragging;
            @Override public boolean touchDown(k_2 event, float x, float y, int pointer, int button) {
                lastY = y;
                dragging = true;
                return true;
            }
            @Override public void touchDragged(k_2 event, float x, float y, int pointer) {
                if (!dragging)
                    return;
                float dy = y - lastY;
                lastY = y;
                // The finger's y change is negated, so a dy of 10 becomes scroll(-10).
                scroll(-dy);
            }
            @Override public void touchUp(k_2 event, float x, float y, int pointer, int button) {
                dragging = false;
            }
        });
    }

    @Override public void update(float deltaSec) {
        super.update(deltaSec);
        ConsoleBuffer buffer = AppController.logBuffer;
        long writeCount = buffer.getWriteCount();
        if (writeCount != lastWriteCount) {
            // Read before it is overwritten; a previous height of 0 means nothing was measured
            // yet, so no offset shift is applied.
            float lastHeight = lastContentHeight;
            logLabel.setText(buffer.toString());
            logLabel.updateLayout();
            float height = logLabel.getTextHeight();
            // Example: scrolled to 100 with height 500, new text makes it 540, so the offset
            // becomes 140. A shrink from trimming is not compensated; clampScroll limits it
            // instead.
            if (!stickToBottom && height > lastHeight && lastHeight > 0f)
                scrollOffset += height - lastHeight;
            lastContentHeight = height;
            lastWriteCount = writeCount;
        }
        // Clamped every frame, because a trimmed buffer or a changed screen size can shrink the
        // allowed range.
        clampScroll();
        logLabel.setPosition(0, -scrollOffset);
    }

    @Override public boolean onScroll(float amountX, float amountY) {
        // Returns false while hidden so the wheel event is not reported as handled.
        if (!visible) {
            return false;
        }
        // Each wheel unit scrolls 60, so amountY 1 gives scroll(-60).
        scroll(-amountY * 60f);
        return true;
    }

    public void close() {
        visible = false;
        AppController.getRouting().remove(this);
    }

    public boolean isVisible() {
        return visible;
    }

    public void open() {
        logLabel.setPosition(0, 0);
        scrollOffset = 0f;
        stickToBottom = true;
        // The next reload measures its growth against this height.
        lastContentHeight = logLabel.getTextHeight();
        relayout();
        closeButton.toFront();
        copyButton.toFront();
        visible = true;
        AppController.getRouting().add(this);
    }

    /** Fits the background and the buttons to the current screen size. */
    public void relayout() {
        // The background spans the screen size plus 120 each way, starting at -60; e.g. a 1280x720
        // screen gives 1400x840.
        background.setPosition(-60, -60);
        background.setSize(AppController.getVideoInfo().getScreenSize().j + 120,
            AppController.getVideoInfo().getScreenSize().k + 120);
        float screenWidth = AppController.getVideoInfo().getScreenSize().j;
        float screenHeight = AppController.getVideoInfo().getScreenSize().k;
        // The close button is 42 square, 8 in from the corner at (screenWidth, screenHeight), and
        // the copy button sits 8 to its left; width 1280 puts close at x 1230 and copy at x 962.
        closeButton.setPosition(screenWidth - 42 - 8, screenHeight - 42 - 8);
        copyButton.setPosition(screenWidth - 42 - 8 - 8 - 260, screenHeight - 42 - 8);
    }

    /**
     * isOpen and isActive both report the visible flag, and start and stop just call open and
     * close.
     */
    public boolean isOpen() {
        return isVisible();
    }

    public boolean isActive() {
        return isVisible();
    }

    public void start() {
        open();
    }

    public void stop() {
        close();
    }

    public void toggleConsole() {
        if (visible)
            close();
        else
            open();
    }

    private void scroll(float ds) {
        scrollOffset += ds;
        clampScroll();
        // Anything within half a unit of zero counts as the end, so float leftovers from a drag
        // still turn sticking back on.
        stickToBottom = scrollOffset <= 0.5f;
    }

    private void clampScroll() {
        float screenHeight = AppController.getVideoInfo().getScreenSize().k;
        float textHeight = logLabel.getTextHeight();
        // Text 900 high on a 720 screen allows offsets 0 to 180; text shorter than the screen
        // allows only 0.
        float maxScroll = Math.max(0f, textHeight - screenHeight);
        if (scrollOffset < 0f)
            scrollOffset = 0f;
        if (scrollOffset > maxScroll)
            scrollOffset = maxScroll;
    }
}

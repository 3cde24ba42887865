/*
 * Rebinds one slot of an InputAction by capturing the next input. startBinding records the target,
 * shows a press prompt and registers a listener on the app routing. That listener's next event
 * cancels, clears the slot, is ignored, or stores a code in the settings' key bindings and saves.
 * Only the clear and store paths end in finishCapture and the Callback, and startBinding cancels
 * any earlier capture, so only one listener is registered at a time.
 */
package app.menu;

import app.core.AppController;
import app.locale.LocalizedText;
import app.ui.StyledLabel;
import client.input.InputAction;
import client.input.KeyLayouts;

/** Captures the next input to rebind a game action. */
final class KeybindEditor {
    /**
     * Notified only from finishCapture, after a slot was cleared or stored; cancelEditing never
     * calls it.
     */
    interface Callback {
        void onClose();
    }

    private final Callback callback;
    /**
     * Target of the running capture; editingBinding and editingButton are null whenever no capture
     * is active.
     */
    private InputAction editingBinding;
    private int editingSlot;
    private StyledLabel editingButton;
    /**
     * Null when nothing is registered, so removeKeyListener can be called repeatedly without
     * error.
     */
    private h1.n_2 keyListener;

    KeybindEditor(Callback cb) {
        this.callback = cb;
    }

    /**
     * The listener is removed before the target fields are nulled, so no later event reaches the
     * handler with a null binding; the button label is not rewritten here.
     */
    private void finishCapture() {
        removeKeyListener();
        editingBinding = null;
        editingButton = null;
        callback.onClose();
    }

    /** Key codes that cannot be assigned to an action. */
    static boolean isReservedKey(int keycode) {
        // Codes 111 and 4 also appear here, but the capture handler tests them first, so they
        // cancel instead of being ignored.
        switch (keycode) {
        case 4:
        case 66:
        case 68:
        case 82:
        case 111:
        case 160:
            return true;
        default:
            return false;
        }
    }

    private void removeKeyListener() {
        if (keyListener != null) {
            AppController.getRouting().removeListener(keyListener);
            keyListener = null;
        }
    }

    static void setButtonLabel(StyledLabel button, int keyCode) {
        String name = KeyLayouts.getKeyName(keyCode);
        button.setText(name);
        // A six-character name gets wrap width 22; a name of five or fewer characters gets 28.
        button.setWrapWidth(name.length() > 5 ? 22.0F : 28.0F);
    }

    static int getKeyCode(InputAction action, int slot) {
        // slot must be a valid index into the array stored for the action, otherwise an
        // ArrayIndexOutOfBoundsException is thrown.
        return AppController.getSettings().getKeyBindings().getCodes(action)[slot];
    }

    void cancelEditing() {
        removeKeyListener();
        // Also runs when idle, for example on the first startBinding, so the label is restored
        // only when a target exists.
        if (editingButton != null && editingBinding != null) {
            setButtonLabel(editingButton, getKeyCode(editingBinding, editingSlot));
        }
        editingBinding = null;
        editingButton = null;
    }

    void startBinding(final InputAction action, final int slot, final StyledLabel button) {
        // Cancelling first removes the previous listener and restores the previous button's label
        // before its fields are overwritten.
        cancelEditing();
        editingBinding = action;
        editingSlot = slot;
        editingButton = button;
        button.setText(LocalizedText.KEYBIND_PRESS.localizedText());

        keyListener = new h1.l_2() {
            @Override
            public boolean u(int keycode) {
                // 111 and 4 cancel, 112 and 67 clear the slot
                if (keycode == 111 || keycode == 4) {
                    cancelEditing();
                    return true;
                } else if (keycode == 112 || keycode == 67) {
                    AppController.getSettings().getKeyBindings().clearCode(editingBinding, editingSlot);
                    AppController.getSettings().save();
                    finishCapture();
                    return true;
                } else if (isReservedKey(keycode)) {
                    return true;
                } else {
                    AppController.getSettings().getKeyBindings().setCode(editingBinding, editingSlot, keycode);
                    AppController.getSettings().save();
                    finishCapture();
                    return true;
                }
            }

            @Override
            public boolean e(int sx, int sy, int pointer, int button) {
                // buttons 3 and 4 are stored as 0 and 1
                if (button == 3) {
                    button = 0;
                } else if (button == 4) {
                    button = 1;
                }
                AppController.getSettings().getKeyBindings().setCode(editingBinding, editingSlot, InputAction.toGamepadCode(button));
                AppController.getSettings().save();
                finishCapture();
                return true;
            }
        };
        // Registered last, once the target fields are set, so the first event already sees the new
        // target.
        AppController.getRouting().addListener(keyListener);
    }
}

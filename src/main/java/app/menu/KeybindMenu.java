/*
 * Builds a full-screen overlay for editing key bindings. It has a click-to-close glow backdrop, a
 * draggable title bar, list and footer panels, a Back button and a scroll pane. The pane holds one
 * row per InputAction whose isGlobal() equals proEdition, and each row has two slot buttons.
 * Clicking a slot starts a capture: a listener registered on the app routing takes the next key or
 * button event, writes it to the settings' key bindings, saves, and refreshes every slot label.
 * Closing through f0 first cancels any capture, so no listener outlives the menu.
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
import client.input.InputAction;
import client.input.KeyLayouts;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

/** Full-screen overlay for editing input bindings. */
public final class KeybindMenu extends v1.j_2 {

    private final n1.j_2 screen = AppController.getVideoInfo().getScreenSize();
    /**
     * Chooses both the title text and which actions are listed.
     */
    private final boolean proEdition;

    private StyledLabel titleBar;
    private StyledLabel backButton;
    private StyledLabel resetButton;
    private Button listPanel;
    private Button footerPanel;
    private Button glowPanel;
    private x1.ScrollPane scrollPane;
    private x1.o_2 scrollContent;

    /**
     * Keyed by InputAction with a two-element StyledLabel array indexed by slot;
     * refreshBindingLabels walks it in enum order.
     */
    private final Map bindingButtons = new EnumMap(InputAction.class);

    /**
     * Capture target; editingBinding and editingButton are null whenever no capture is running.
     */
    private InputAction editingBinding;
    private int editingSlot;
    private StyledLabel editingButton;

    private h1.n_2 keyListener;

    public KeybindMenu(boolean pro) {
        this.proEdition = pro;
        buildUi();
    }

    /** Key codes that cannot be assigned to an action. */
    private static boolean isReservedKey(int keycode) {
        // Codes 111 and 4 are listed here, but the capture handler checks them first, so they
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

    /**
     * Re-reads every slot from the settings, so after any write or layout reset all rows show the
     * stored codes, including the button that was showing the prompt.
     */
    private void refreshBindingLabels() {
        Iterator it = bindingButtons.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            StyledLabel[] buttons = (StyledLabel[]) entry.getValue();
            for (int slot = 0; slot < buttons.length; slot++) {
                setButtonLabel(buttons[slot], getKeyCode((InputAction) entry.getKey(), slot));
            }
        }
    }

    private void removeKeyListener() {
        if (keyListener != null) {
            AppController.getRouting().removeListener(keyListener);
            keyListener = null;
        }
    }

    private void setButtonLabel(StyledLabel button, int keyCode) {
        String name = getKeyName(keyCode);
        button.setText(name);
        // For example, a five-character name keeps width 30, while a six-character name drops to
        // 24.
        button.setWrapWidth(name.length() > 5 ? 24.0F : 30.0F);
    }

    private int getKeyCode(InputAction action, int slot) {
        return AppController.getSettings().getKeyBindings().getCodes(action)[slot];
    }

    private void startBinding(final InputAction action, final int slot, final StyledLabel button) {
        // Cancelling first removes any earlier listener and restores that button's label, so one
        // capture is active at a time.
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
                    // finishEditing refreshes all labels, which replaces the prompt with the new
                    // key name.
                    finishEditing();
                    return true;
                } else if (isReservedKey(keycode)) {
                    return true;
                } else {
                    AppController.getSettings().getKeyBindings().setCode(editingBinding, editingSlot, keycode);
                    AppController.getSettings().save();
                    finishEditing();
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
                finishEditing();
                return true;
            }
        };
        // Registered only after the target fields are set, so the first event already sees them.
        AppController.getRouting().addListener(keyListener);
    }

    private void buildUi() {
        o();

        // With width 880, a left edge of screen.a.e minus 440 centres the title, list and footer
        // panels on screen.a.e.
        float panelX = screen.a.e - 440.0F;

        titleBar = new StyledLabel(
                (proEdition ? LocalizedText.KEYBIND_PRO_TITLE : LocalizedText.KEYBIND_TITLE).localizedText(),
                FontStyle.MENU, 40.0F, n1.b_2.e, TextureAsset.WINDOW1.getTexture(),
                panelX, screen.k - TextureAsset.WINDOW1.getTexture().getHeight() - 20.0F);
        titleBar.setWidth(880.0F);

        footerPanel = new Button(TextureAsset.WINDOW3.getTexture(), panelX, 20.0F);
        footerPanel.setWidth(880.0F);

        // The list panel starts at the footer's row-2 position and is stretched up to the title
        // bar's y, filling the gap between them.
        listPanel = new Button(TextureAsset.WINDOW2.getTexture(), panelX, footerPanel.getRowY(2));
        listPanel.setWidth(880.0F);
        listPanel.setHeight(titleBar.getY() - listPanel.getY());

        // Spans from -5000 to screen.j+5000 horizontally and from -5000 to screen.k+5000
        // vertically; clicking it calls f0, the same close path as Back.
        glowPanel = new Button(TextureAsset.GLOW.getTexture(), -5000.0F, -5000.0F);
        glowPanel.C0(screen.j + 10000.0F, screen.k + 10000.0F);
        glowPanel.setColor(n1.b_2.i);
        glowPanel.addListener(new y1.d_2() {
            @Override
            public void l(v1.k_2 event, float x, float y) {
                KeybindMenu.this.f0();
            }
        });
        S0(glowPanel);
        S0(titleBar);
        S0(listPanel);
        S0(footerPanel);

        titleBar.addListener(new y1.d_2() {
            @Override
            public void l(v1.k_2 event, float x, float y) {
            }
        });
        listPanel.addListener(new y1.d_2() {
            @Override
            public void l(v1.k_2 event, float x, float y) {
            }
        });
        footerPanel.addListener(new y1.d_2() {
            @Override
            public void l(v1.k_2 event, float x, float y) {
            }
        });
        titleBar.addListener(new y1.DragListener() {
            // n stores the event coordinates and m passes the offset from them to b0; the stored
            // point changes only in n, so with (100,20) stored, an event at (130,25) gives
            // b0(30,5).
            private float lastX, lastY;

            @Override
            public void m(v1.k_2 event, float x, float y, int pointer) {
                KeybindMenu.this.b0(x - lastX, y - lastY);
            }

            @Override
            public void n(v1.k_2 event, float x, float y, int pointer) {
                lastX = x;
                lastY = y;
            }
        });

        // buildBindingList fills scrollContent, so it must run after scrollContent is created
        // here.
        scrollContent = new x1.o_2();
        scrollContent.T1();
        scrollContent.K1();
        buildBindingList();

        x1.Skin skins = new x1.Skin();
        // The knob texture is registered under "vScrollKnob" and read back by the same key into
        // the style.
        skins.e("vScrollKnob", TextureAsset.KNOB.getTexture());
        x1.ScrollPane.ScrollPaneStyle scrollStyle = new x1.ScrollPane.ScrollPaneStyle();
        scrollStyle.f = skins.h("vScrollKnob");

        scrollPane = new x1.ScrollPane(scrollContent, scrollStyle);
        // An 800-wide area centred on screen.a.e, starting at y 160 with height screen.k minus
        // 251.
        scrollPane.n0(screen.a.e - 400.0F, 160.0F, 800.0F, screen.k - 251.0F);
        scrollPane.M1(false);
        scrollPane.T1(true, false);
        S0(scrollPane);

        backButton = new StyledLabel(
                LocalizedText.BACK.localizedText(), FontStyle.MENU, 60.0F, n1.b_2.e,
                TextureAsset.AVERAGE_BLUE_BUTTON.getTexture(),
                screen.a.e - TextureAsset.AVERAGE_BLUE_BUTTON.getTexture().getWidth() / 2,
                footerPanel.getY() + 30.0F);
        backButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                f0();
            }
        });
        S0(backButton);
    }

    private void buildBindingList() {
        // Clearing both the content and the map first lets the list be rebuilt without duplicate
        // rows or stale buttons.
        scrollContent.o();
        bindingButtons.clear();

        TextLabel infoLabel = new TextLabel(
                LocalizedText.KEYBIND_HINT.localizedText(),
                FontStyle.MENU, 24.0F, Palette.GREEN_MID, 0.0F, 0.0F);
        scrollContent.s1(infoLabel).c(3).a(8).u(760.0F).n(10.0F).k(10.0F);
        scrollContent.R1();

        InputAction[] bindings = InputAction.values();
        for (int i = 0; i < bindings.length; i++) {
            final InputAction action = bindings[i];
            // Only actions whose isGlobal() equals proEdition get a row.
            if (action.isGlobal() == proEdition) {
                TextLabel nameLabel = new TextLabel(action.getCommandName(), FontStyle.MENU, 30.0F, Palette.GREEN_MID, 0.0F, 0.0F);
                // Two slots per action; refreshBindingLabels loops over this array's length.
                final StyledLabel[] buttons = new StyledLabel[2];

                scrollContent.s1(nameLabel).a(8).u(440.0F).n(8.0F).m(10.0F);
                for (int slot = 0; slot < 2; slot++) {
                    // A per-iteration final copy of slot, so each click handler keeps its own slot
                    // index.
                    final int keySlot = slot;
                    final StyledLabel button = new StyledLabel("", FontStyle.MENU, 30.0F, n1.b_2.e, TextureAsset.BLUE_BUTTON.getTexture());
                    button.C0(150.0F, 56.0F);
                    setButtonLabel(button, getKeyCode(action, slot));
                    button.setOnClick(new Runnable() {
                        @Override
                        public void run() {
                            startBinding(action, keySlot, button);
                        }
                    });
                    buttons[slot] = button;
                    scrollContent.s1(button).a(16).u(165.0F).g(56.0F).n(8.0F);
                }
                bindingButtons.put(action, buttons);
                scrollContent.R1();
            }
        }

        resetButton = new StyledLabel(LocalizedText.KEYBIND_RESET.localizedText(), FontStyle.MENU, 28.0F, n1.b_2.e, TextureAsset.BLUE_BUTTON.getTexture());
        resetButton.C0(540.0F, 64.0F);
        resetButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                // Cancels first so a running capture's listener is removed before the layout is
                // reset to QWERTY, then saves and refreshes all labels.
                cancelEditing();
                AppController.getSettings().getKeyBindings().setLayout(KeyLayouts.Layout.QWERTY);
                AppController.getSettings().save();
                refreshBindingLabels();
            }
        });
        scrollContent.s1(resetButton).c(3).u(540.0F).g(64.0F).n(25.0F).k(15.0F);
        scrollContent.R1();
    }

    /**
     * Safe to call when idle. It restores the edited button to its stored code instead of leaving
     * the prompt, and it runs before every new capture, every reset and every close.
     */
    private void cancelEditing() {
        removeKeyListener();
        if (editingButton != null && editingBinding != null) {
            setButtonLabel(editingButton, getKeyCode(editingBinding, editingSlot));
        }
        editingBinding = null;
        editingButton = null;
    }

    private static String getKeyName(int keyCode) {
        return KeyLayouts.getKeyName(keyCode);
    }

    /**
     * Unlike cancelEditing, it refreshes every row, because a slot's stored code has just changed.
     */
    private void finishEditing() {
        removeKeyListener();
        editingBinding = null;
        editingButton = null;
        refreshBindingLabels();
    }

    public x1.ScrollPane getScrollPane() {
        return scrollPane;
    }

    @Override
    public boolean f0() {
        cancelEditing();
        v1.q_2 scene = J();
        boolean result = super.f0();
        if (scene != null) {
            SettingsScreen settings = AppController.getDialogs().getCurrentScreen();
            if (settings != null && settings.getStage() != null) {
                scene.n0(settings.getPanel());
            }
        }
        return result;
    }
}

package client.input;

import java.util.EnumMap;
import java.util.Map;

/** the keys bound to each {@link InputAction}: two slots per action, -1 for an empty slot; saved as the "keyBindings" setting */
public final class KeyBindings implements KeyLayouts {
    private static final int SLOTS = 2;
    private final Map<InputAction, int[]> codes = new EnumMap<>(InputAction.class);

    private KeyBindings() {
        this.applyPreset(Layout.QWERTY);
    }

    /** reads what {@link #serialize()} wrote ("ACTION:code,code;..."); actions it lacks keep their QWERTY defaults */
    public static KeyBindings parse(final String text) {
        final KeyBindings bindings = new KeyBindings();
        if (text == null || text.isEmpty()) {
            return bindings;
        }
        for (final String entry : text.split(";")) {
            final int colon = entry.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            try {
                final InputAction action = InputAction.valueOf(entry.substring(0, colon));
                final String[] parts = entry.substring(colon + 1).split(",");
                final int[] slots = KeyBindings.emptySlots();
                for (int i = 0; i < parts.length && i < SLOTS; i++) {
                    slots[i] = Integer.parseInt(parts[i].trim());
                }
                bindings.codes.put(action, slots);
            } catch (final IllegalArgumentException e) {
                // an action or number this version does not know: keep the default
            }
        }
        return bindings;
    }

    private static int[] emptySlots() {
        final int[] slots = new int[SLOTS];
        java.util.Arrays.fill(slots, -1);
        return slots;
    }

    /** sets every action to its default keys, placed for the given keyboard layout */
    public void applyPreset(final Layout layout) {
        for (final InputAction action : InputAction.values()) {
            final int[] defaults = action.getKeyCodes();
            final int[] slots = KeyBindings.emptySlots();
            for (int i = 0; i < defaults.length && i < SLOTS; i++) {
                slots[i] = layout.map(defaults[i]);
            }
            this.codes.put(action, slots);
        }
    }

    /** resets the bindings to the defaults of a layout */
    public void setLayout(final Layout layout) {
        this.applyPreset(layout);
    }

    public String serialize() {
        final StringBuilder out = new StringBuilder();
        for (final Map.Entry<InputAction, int[]> entry : this.codes.entrySet()) {
            if (out.length() > 0) {
                out.append(';');
            }
            out.append(entry.getKey().name()).append(':');
            final int[] slots = entry.getValue();
            for (int i = 0; i < slots.length; i++) {
                out.append(i == 0 ? "" : ",").append(slots[i]);
            }
        }
        return out.toString();
    }

    /** the action bound to a key or gamepad code, or null */
    public InputAction findAction(final int code) {
        if (code < 0) {
            return null;
        }
        for (final Map.Entry<InputAction, int[]> entry : this.codes.entrySet()) {
            for (final int bound : entry.getValue()) {
                if (bound == code) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /** the codes in the action's slots (-1 = empty) */
    public int[] getCodes(final InputAction action) {
        return this.codes.get(action).clone();
    }

    public int[] getKeys(final InputAction action) {
        return this.getCodes(action);
    }

    /** binds a code to a slot; the code leaves any other slot it was in */
    public void setCode(final InputAction action, final int slot, final int code) {
        for (final int[] slots : this.codes.values()) {
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] == code) {
                    slots[i] = -1;
                }
            }
        }
        this.codes.get(action)[slot] = code;
    }

    public void clearCode(final InputAction action, final int slot) {
        this.codes.get(action)[slot] = -1;
    }
}

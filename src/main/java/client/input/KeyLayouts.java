package client.input;

import java.util.HashMap;
import java.util.Map;

/** keyboard layouts for the key binding presets, and the names shown for key codes (also called KeyNames) */
public interface KeyLayouts {

    /** the presets: AZERTY swaps the A/Q and W/Z keys of the default bindings */
    enum Layout {
        QWERTY,
        AZERTY;

        /** the code this layout puts at the place of the given QWERTY default code */
        public int map(final int code) {
            if (this != AZERTY) {
                return code;
            }
            switch (code) {
                case 29: return 45;
                case 45: return 29;
                case 51: return 54;
                case 54: return 51;
                default: return code;
            }
        }
    }

    /** the name shown for a key or gamepad code ("" for none) */
    static String getKeyName(final int code) {
        if (code < 0) {
            return "";
        }
        if (InputAction.isGamepadCode(code)) {
            return "Pad " + InputAction.fromGamepadCode(code);
        }
        final String name = Names.BY_CODE.get(code);
        return name != null ? name : "Key " + code;
    }

    /** the key names, filled once */
    final class Names {
        static final Map<Integer, String> BY_CODE = new HashMap<>();

        static {
            for (char c = 'A'; c <= 'Z'; c++) {
                BY_CODE.put(29 + (c - 'A'), String.valueOf(c));
            }
            for (int n = 0; n <= 9; n++) {
                BY_CODE.put(7 + n, String.valueOf(n));
                BY_CODE.put(144 + n, "Num " + n);
            }
            for (int n = 1; n <= 12; n++) {
                BY_CODE.put(130 + n, "F" + n);
            }
            final Object[] named = {3, "Home", 4, "Back", 17, "*", 18, "#", 19, "Up", 20, "Down", 21, "Left", 22, "Right",
                    23, "Center", 55, ",", 56, ".", 57, "L-Alt", 58, "R-Alt", 59, "L-Shift", 60, "R-Shift", 61, "Tab",
                    62, "Space", 66, "Enter", 67, "Delete", 68, "`", 69, "-", 70, "=", 71, "[", 72, "]", 73, "\\",
                    74, ";", 75, "'", 76, "/", 77, "@", 81, "Plus", 82, "Menu", 92, "Page Up", 93, "Page Down",
                    111, "Escape", 112, "Forward Delete", 123, "End", 124, "Insert", 129, "L-Ctrl", 130, "R-Ctrl",
                    160, "Num Enter"};
            for (int i = 0; i < named.length; i += 2) {
                BY_CODE.put((Integer) named[i], (String) named[i + 1]);
            }
        }

        private Names() {
        }
    }
}

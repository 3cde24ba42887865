// Stand-in for libGDX's Colors registry (com.badlogic.gdx.graphics.Colors), under n1.NamedColors: colour names for [NAME] markup.
package n1;

import java.util.HashMap;
import java.util.Map;

public final class NamedColors {
    private static final Map<String, b_2> MAP = new HashMap<>();

    static {
        String[] entries = {
            "CLEAR=00000000", "BLACK=000000FF", "WHITE=FFFFFFFF", "LIGHT_GRAY=BFBFBFFF", "GRAY=7F7F7FFF",
            "DARK_GRAY=3F3F3FFF", "BLUE=0000FFFF", "NAVY=000080FF", "ROYAL=4169E1FF", "SLATE=708090FF",
            "SKY=87CEEBFF", "CYAN=00FFFFFF", "TEAL=008080FF", "GREEN=00FF00FF", "CHARTREUSE=7FFF00FF",
            "LIME=32CD32FF", "FOREST=228B22FF", "OLIVE=6B8E23FF", "YELLOW=FFFF00FF", "GOLD=FFD700FF",
            "GOLDENROD=DAA520FF", "ORANGE=FFA500FF", "BROWN=8B4513FF", "TAN=D2B48CFF", "FIREBRICK=B22222FF",
            "RED=FF0000FF", "SCARLET=FF341CFF", "CORAL=FF7F50FF", "SALMON=FA8072FF", "PINK=FF69B4FF",
            "MAGENTA=FF00FFFF", "PURPLE=A020F0FF", "VIOLET=EE82EEFF", "MAROON=B03060FF"};
        for (String entry : entries) {
            int eq = entry.indexOf('=');
            MAP.put(entry.substring(0, eq), b_2.valueOf(entry.substring(eq + 1)));
        }
    }

    private NamedColors() {
    }

    public static b_2 get(String name) {
        return MAP.get(name);
    }
}

package app.core;

import n1.b_2;

// Colours of the round map's border: BORDER_DARK is drawn on the dark theme, BORDER_LIGHT on the light one.
public final class ThemeColors {
    public static final b_2 BORDER_DARK = new b_2(0xAAAAAAFF);
    public static final b_2 BORDER_LIGHT = new b_2(0x555555FF);

    private ThemeColors() {
    }
}

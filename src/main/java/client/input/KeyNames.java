package client.input;

/** the names of key codes, under the name the HUD uses; the table is {@link KeyLayouts} */
public final class KeyNames {
    private KeyNames() {
    }

    public static String nameOf(final int code) {
        return KeyLayouts.getKeyName(code);
    }
}

package app.chat;

import app.core.AppController;
import java.util.Arrays;

/**
 * User-arranged offsets, scales and hidden flags of the in-game HUD blocks, kept separately for each layout
 * namespace.
 * <p>
 * Serialized as <code>namespace:NAME:offsetX:offsetY:scale:hidden</code> entries joined with ';',
 * the last two fields being optional. Only non-default blocks are saved.
 */
public final class HudSettings {

    /**
     * Editable parts of the interface; their names are part of saved layouts.
     */
    public enum HudBlock {

        LEADERBOARD,

        LEVEL_BARS,

        CHAT,

        SUPERNOVA,

        STICKER,

        SERVER_ADMIN,

        PAUSE,

        BTN_W, BTN_W_MINION, BTN_SPLIT, BTN_SPLIT_MINION, BTN_ACTION,

        BTN_SPLIT_A, BTN_SPLIT_S, BTN_SPLIT_D, BTN_SPLIT_Z,

        COORDS,
    }

    // Layout namespaces, indexed by getCurrentNamespace().
    private static final String[] NAMESPACES = { "D", "L", "P" };

    /**
     * Namespace letters are stored in saved layouts. Their order must match getCurrentNamespace():
     * 0 compact, 1 normal, 2 wide screen. Arrays are indexed by ordinal, while saved entries use
     * names, so reordering the enum keeps old layouts readable.
     */
    private final float[][] offsetX = new float[NAMESPACES.length][HudBlock.values().length];
    private final float[][] offsetY = new float[NAMESPACES.length][HudBlock.values().length];

    /** Scales of the resizable parts, 1 for unchanged parts. */
    private final float[][] scales = new float[NAMESPACES.length][HudBlock.values().length];

    /** Set for the hidden parts, false for all shown parts. */
    private final boolean[][] hidden = new boolean[NAMESPACES.length][HudBlock.values().length];

    public HudSettings() {
        // 1 is the neutral scale and is what serialize treats as default. Left at 0, every block
        // would be saved.
        for (float[] scaleArray : scales) {
            Arrays.fill(scaleArray, 1);
        }
    }

    /**
     * Reads a saved layout line. Invalid entries are skipped silently.
     */
    public static HudSettings parse(String string) {
        // Null or empty input gives all defaults: no offsets, scale 1, nothing hidden.
        HudSettings settings = new HudSettings();
        if (string == null || string.isEmpty()) {
            return settings;
        }
        for (String part : string.split(";")) {
            if (part.isEmpty()) {
                continue;
            }
            try {
                String[] split = part.split(":");
                int namespace = 0;
                int offset = 0;
                // Entries without a namespace belong to the first one.
                if (split.length >= 4) {
                    namespace = indexOfNamespace(split[0]);
                    // Fields after the block name shift by one when a namespace is present. An
                    // unknown namespace letter throws, and the entry is skipped.
                    offset = 1;
                }
                // Each entry is parsed independently. An unknown block name, a bad number or too
                // few fields drops the rest of that entry, but fields already assigned from it
                // stay set. Missing trailing fields keep their defaults.
                HudBlock block = HudBlock.valueOf(split[offset]);
                settings.offsetX[namespace][block.ordinal()] = Float.parseFloat(split[offset + 1]);
                settings.offsetY[namespace][block.ordinal()] = Float.parseFloat(split[offset + 2]);
                if (split.length > offset + 3) {
                    settings.scales[namespace][block.ordinal()] = Float.parseFloat(split[offset + 3]);
                }
                if (split.length > offset + 4) {
                    // Only toggleable blocks can be hidden.
                    settings.hidden[namespace][block.ordinal()] = "1".equals(split[offset + 4]) && isToggleable(block);
                }
            }
            catch (Exception ignored) {
                // Ignore parsing errors.
            }
        }
        return settings;
    }

    /** Whether the block can be hidden. */
    public static boolean isToggleable(HudBlock block) {
        // Leaderboard, level bars, chat, supernova and sticker can be hidden. Buttons, pause,
        // coordinates and the admin block can never be hidden.
        switch (block) {
            case LEADERBOARD:
            case LEVEL_BARS:
            case CHAT:
            case SUPERNOVA:
            case STICKER:
                return true;
            default:
                return false;
        }
    }

    private static int indexOfNamespace(String namespace) {
        for (int i = 0; i < NAMESPACES.length; i++) {
            if (NAMESPACES[i].equals(namespace)) {
                return i;
            }
        }
        throw new IllegalArgumentException("unknown namespace " + namespace);
    }

    /** Index of the namespace for the current layout and viewport. */
    private static int getCurrentNamespace() {
        // The compact layout takes precedence. The wide-screen check only splits the non-compact
        // case.
        if (AppController.getSettings().isCompactLayout()) {
            return 0;
        }
        return AppController.getVideoInfo().isWideScreen() ? 2 : 1;
    }

    /** Adds a delta to the block's offset. */
    public void addOffset(HudBlock block, float deltaX, float deltaY) {
        // Offsets accumulate per namespace. The same drag in another layout does not affect this
        // one.
        offsetX[getCurrentNamespace()][block.ordinal()] += deltaX;
        offsetY[getCurrentNamespace()][block.ordinal()] += deltaY;
    }

    /** Moves a block consisting of several actors, keeping them all within the screen. */
    public void clampGroup(HudBlock block, v1.f_2... actors) {
        // The stored offset is applied once as a whole, not as a delta. The clamped amount is not
        // written back, so a later viewport can allow the full offset again.
        float deltaX = getOffsetX(block);
        float deltaY = getOffsetY(block);
        if (deltaX == 0 && deltaY == 0) {
            return;
        }
        // Bounding box of all actors. Example: actors spanning x 10..110 with a right limit of 400
        // cap an offset of 350 at 290, and an offset of -50 at -10. With no actors, nothing moves.
        float currentMaxX = -Float.MAX_VALUE;
        float currentMaxY = -Float.MAX_VALUE;
        float currentMinX = Float.MAX_VALUE;
        float currentMinY = Float.MAX_VALUE;
        for (v1.f_2 actor : actors) {
            currentMinX = Math.min(currentMinX, actor.N());
            currentMinY = Math.min(currentMinY, actor.P());
            currentMaxX = Math.max(currentMaxX, actor.N() + actor.M());
            currentMaxY = Math.max(currentMaxY, actor.P() + actor.A());
        }
        n1.j_2 v = AppController.getVideoInfo().getViewport();
        deltaX = Math.min(deltaX, v.j - currentMaxX);
        deltaX = Math.max(deltaX, -currentMinX);
        deltaY = Math.min(deltaY, v.k - currentMaxY);
        deltaY = Math.max(deltaY, -currentMinY);
        for (v1.f_2 actor : actors) {
            actor.b0(deltaX, deltaY);
        }
    }

    /**
     * Applies only the vertical offset of the block to the actor, keeping it within the screen.
     */
    public void clampWidget(HudBlock block, v1.f_2 actor) {
        // The horizontal offset is ignored here, even when one is stored.
        float deltaY = getOffsetY(block);
        if (deltaY == 0) {
            return;
        }
        n1.j_2 v = AppController.getVideoInfo().getViewport();
        deltaY = Math.min(deltaY, v.k - (actor.P() + actor.A()));
        deltaY = Math.max(deltaY, -actor.P());
        actor.b0(0, deltaY);
    }

    public float getOffsetX(HudBlock block) {
        return offsetX[getCurrentNamespace()][block.ordinal()];
    }

    public float getOffsetY(HudBlock block) {
        return offsetY[getCurrentNamespace()][block.ordinal()];
    }

    /** The scale factor of a resizable part, 1 for unchanged parts. */
    public float getScale(HudBlock block) {
        return scales[getCurrentNamespace()][block.ordinal()];
    }

    public boolean isHidden(HudBlock block) {
        return hidden[getCurrentNamespace()][block.ordinal()];
    }

    public void reset() {
        int namespace = getCurrentNamespace();
        // Resets the current namespace only.
        for (int j = 0; j < offsetX[namespace].length; j++) {
            // Other namespaces keep their offsets, scales and hidden flags.
            offsetX[namespace][j] = 0;
            offsetY[namespace][j] = 0;
            scales[namespace][j] = 1;
            hidden[namespace][j] = false;
        }
    }

    public String serialize() {
        // Every saved entry carries all six fields, for example "P:CHAT:12.0:-4.0:1.0:0;". The
        // trailing ';' yields an empty part, which parse skips.
        StringBuilder builder = new StringBuilder();
        for (int namespace = 0; namespace < NAMESPACES.length; namespace++) {
            for (HudBlock block : HudBlock.values()) {
                float x = offsetX[namespace][block.ordinal()];
                float y = offsetY[namespace][block.ordinal()];
                float scale = scales[namespace][block.ordinal()];
                boolean hidden = this.hidden[namespace][block.ordinal()];
                // A block at default in every respect is left out, so an untouched layout
                // serializes to an empty string.
                if (x != 0 || y != 0 || scale != 1 || hidden) {
                    builder.append(NAMESPACES[namespace]).append(':').append(block.name())
                            .append(':').append(x).append(':').append(y)
                            .append(':').append(scale).append(':').append(hidden ? 1 : 0).append(';');
                }
            }
        }
        return builder.toString();
    }

    /** Sets the hidden flag of a toggleable block in the current namespace. */
    public void setHidden(HudBlock block, boolean value) {
        // Non-toggleable blocks are ignored, so parse and setHidden keep the same rule.
        if (!isToggleable(block)) {
            return;
        }
        hidden[getCurrentNamespace()][block.ordinal()] = value;
    }

    /**
     * Sets the scale of a block in the current namespace.
     */
    public void setScale(HudBlock block, float scale) {
        // Stored as given. adjustScale keeps the editor's values within 0.6..2.
        scales[getCurrentNamespace()][block.ordinal()] = scale;
    }
}

/*
 * Shows recent chat messages as rounded labels with a pointer above matching player cells. enqueue
 * may run on any thread and adds messages to a concurrent queue. render drains that queue into a
 * cache keyed by player id or nickname, so a newer message replaces the older one for the same
 * key. It then binds each live tag to the largest matching on-screen player cell and draws every
 * background in one filled shape pass, then every text in one batch pass. Tags live 6 s and fade
 * over their last 0.8 s. prepareTag writes shared static geometry that drawBackground and drawName
 * read right after it, so calls must stay on one thread.
 */
package app.chat;

import java.util.concurrent.ConcurrentLinkedQueue;

import app.cell.Cell;
import app.core.AppController;
import app.core.EmojiSupport;
import app.core.VirtualClock;
import app.locale.FontStyle;
import com.badlogic.gdx.Gdx;
import n1.b_2;
import n1.NamedColors;
import n1.j_2;
import o1.Batch;
import p1.ShapeRenderer;
import r1.e_2;
import r1.k_2;
import z1.c_2;
import z1.SnapshotArray;
import z1.i0_2;

public abstract class NameTags {
    /**
     * The fade takes the last FADE_DURATION_MS of this span, so it begins at 5200 ms.
     */
    private static final long DISPLAY_DURATION_MS = 6000L;
    private static final long FADE_DURATION_MS = 800L;
    private static final long UI_HIDE_MS = 2500L;
    /**
     * Longer texts are cut to 45 characters plus "...", at most 48 in total.
     */
    private static final float MAX_TEXT_LENGTH = 48.0f;
    private static final float MAX_TEXT_WIDTH_SCALE = 1.2f;
    /**
     * The padding, offset and size constants below are all multiples of the per-cell scale.
     */
    private static final float PADDING_X = 0.55f;
    private static final float PADDING_Y = 0.35f;
    private static final float TEXT_Y_OFFSET = 0.08f;
    private static final float POINTER_OFFSET = 0.35f;
    private static final float TEXT_SIZE = 0.95f;
    private static final float BASE_OFFSET = 0.45f;
    private static final b_2 backgroundColor = new b_2(0f, 0f, 0f, 0.6f);
    private static final b_2 fallbackColor = new b_2(b_2.e);
    private static final b_2 systemColor = new b_2(0xFF5A5AFF);
    private static final b_2 ownMessageColor = new b_2(0x7CC4FFFF);
    /**
     * Written by enqueue from any thread and drained only by render.
     */
    private static final ConcurrentLinkedQueue<ChatPanel.ChatMessage> pendingQueue = new ConcurrentLinkedQueue<>();
    /**
     * Keys are "p" plus a player id or "n" plus a nickname, so each key holds one tag.
     */
    private static final i0_2<String, TagState> tagCache = new i0_2<>();
    /**
     * Rebuilt each render from the live cache entries.
     */
    private static final c_2<TagState> visibleTags = new c_2<>();
    /**
     * Reused by every drawName call, so its value only holds until the next tag is drawn.
     */
    private static final b_2 tempColor = new b_2();
    /**
     * Also stores the fallback for malformed tags, so each distinct tag string is parsed once.
     */
    private static final i0_2<String, b_2> colorCache = new i0_2<>();
    /**
     * Set from any thread. The next render clears the queue and the cache.
     */
    private static volatile boolean dirty;
    private static volatile long lastResetMillis;
    /**
     * Label geometry set by prepareTag and read by both draw passes for the same tag.
     */
    private static float labelWidth;
    private static float labelHeight;
    private static float labelX;
    private static float labelY;
    private static float scale;

    /**
     * Highlighted messages need a known own player id. They attach to own cells and are prefixed
     * with the nickname when their level differs from that id. Messages with a positive level key
     * on that level, and the rest key on the nickname. A level-7 message and an own highlighted
     * message while the own id is 7 both use "p7", so the later one replaces the earlier.
     */
    private static void updateTag(ChatPanel.ChatMessage msg, int playerTeam, long now) {
        TagState state = new TagState();
        state.message = msg;
        state.time = now;
        String key;
        if (msg.isHighlighted()) {
            if (playerTeam <= 0) return;
            state.positioned = true;
            state.position = playerTeam;
            state.prefixed = msg.getLevel() != playerTeam;
            key = "p" + playerTeam;
        } else if (msg.getLevel() > 0) {
            state.position = msg.getLevel();
            key = "p" + state.position;
        } else {
            state.name = msg.getNickWithoutTag();
            key = "n" + state.name;
        }
        TagState existing = tagCache.get(key);
        // Carries over the previous target so a new message with the same key stays on the same
        // cell.
        if (existing != null) state.target = existing.target;
        tagCache.put(key, state);
    }

    private static float fadeAlpha(TagState state, long now) {
        long remaining = DISPLAY_DURATION_MS - (now - state.time);
        // Otherwise remaining/800 goes to e_2.b with 0 and 1. At an age of 5600 ms the fraction is
        // 0.5.
        if (remaining >= FADE_DURATION_MS) return 1f;
        return e_2.b(remaining / (float) FADE_DURATION_MS, 0f, 1f);
    }

    private static boolean matchesTarget(TagState state, Cell cell) {
        // Positioned tags match any own cell. Level tags match by player id when the cell has one,
        // otherwise by nickname.
        if (state.positioned) return cell.isOwn();
        if (state.position > 0) {
            if (cell.getPlayerId() > 0) return cell.getPlayerId() == state.position;
            return state.message.getNickWithoutTag() != null
                    && state.message.getNickWithoutTag().equals(cell.getName());
        }
        return state.name != null && state.name.equals(cell.getName());
    }

    public static void markDirty() {
        dirty = true;
    }

    /**
     * Starts a 2.5 s window in which enqueue drops messages unless bypassUiCheck is set, and
     * clears current tags.
     */
    public static void resetTimer() {
        lastResetMillis = System.currentTimeMillis();
        markDirty();
    }

    public static void render(Batch batch, ShapeRenderer shapeRenderer,
                       SnapshotArray<Cell> cells, j_2 screenInfo) {
        // dirty is cleared before clearing, so a markDirty racing with this frame takes effect on
        // the next one.
        if (dirty) {
            dirty = false;
            pendingQueue.clear();
            tagCache.clear();
        }
        if (!AppController.getSettings().isNameTagsEnabled()
                || AppController.getSettings().isChatHidden()) {
            pendingQueue.clear();
            tagCache.clear();
            return;
        }
        long now = VirtualClock.now();
        // Paired with cells.end() in the finally block, which also covers the early return below.
        Cell[] citizens = cells.begin();
        int citizenCount = cells.size;
        try {
            int playerTeam = 0;
            // The first own cell with a positive id supplies the id used for highlighted messages.
            for (int i = 0; i < citizenCount; i++) {
                Cell c = citizens[i];
                if (c != null && c.isOwn() && c.getPlayerId() > 0) {
                    playerTeam = c.getPlayerId();
                    break;
                }
            }
            ChatPanel.ChatMessage msg;
            while ((msg = pendingQueue.poll()) != null) {
                updateTag(msg, playerTeam, now);
            }
            if (tagCache.size == 0) return;
            visibleTags.clear();
            for (i0_2.Entry<String, TagState> entry : tagCache.entries()) {
                TagState state = entry.value;
                // Skips expired tags and tags whose message has nothing to display. hovered and
                // candidate are reset each frame.
                if (now - state.time >= DISPLAY_DURATION_MS || state.message.getDisplayedMessage() == null) continue;
                state.hovered = false;
                state.candidate = null;
                visibleTags.add(state);
            }
            if (visibleTags.size == 0) {
                tagCache.clear();
                return;
            }
            k_2 camPos = screenInfo.position;
            // Builds bounds around the camera position. A cell is skipped only when its whole
            // circle lies outside them.
            float camHalfW = (screenInfo.j / 2f) * screenInfo.o;
            float camHalfH = (screenInfo.k / 2f) * screenInfo.o;
            float camLeft = camPos.e - camHalfW;
            float camRight = camPos.e + camHalfW;
            float camBottom = camPos.f - camHalfH;
            float camTop = camPos.f + camHalfH;
            for (int i = 0; i < citizenCount; i++) {
                Cell cell = citizens[i];
                if (cell == null || cell.isRemoved() || !cell.isVisible()
                        || cell.getType() != Cell.CellType.PLAYER) continue;
                float pr = cell.getRadius();
                if (cell.getX() + pr < camLeft || cell.getX() - pr > camRight ||
                        cell.getY() + pr < camBottom || cell.getY() - pr > camTop) continue;
                for (int j = 0; j < visibleTags.size; j++) {
                    TagState state = visibleTags.get(j);
                    if (!matchesTarget(state, cell)) continue;
                    // hovered records that the tag's current target still matches and is on
                    // screen.
                    if (cell == state.target) state.hovered = true;
                    // The largest matching on-screen cell becomes the candidate.
                    if (state.candidate == null || cell.getRadius() > state.candidate.getRadius()) {
                        state.candidate = cell;
                    }
                }
            }
        } finally {
            cells.end();
        }
        // Iterates backward so removeIndex does not skip entries. A still-visible target is kept
        // unless the candidate is over 10% larger: with a target radius of 100, only a candidate
        // above 110 takes over.
        for (int i = visibleTags.size - 1; i >= 0; i--) {
            TagState state = visibleTags.get(i);
            if (state.hovered && state.target != null) {
                if (state.candidate != null && state.candidate.getRadius() > state.target.getRadius() * 1.1f) {
                    state.target = state.candidate;
                }
            } else {
                state.target = state.candidate;
            }
            // Tags whose target is missing or younger than 500 by getAge are not drawn this frame
            // but stay cached.
            if (state.target == null || state.target.getAge() < 500) {
                visibleTags.removeIndex(i);
            }
        }
        // Drops expired entries from the cache itself, under the same test used when collecting.
        removeExpired(now);
        if (visibleTags.size == 0) return;
        // Both renderers are ended so blending can be set before the filled pass, and the batch is
        // started again for the text pass.
        if (batch.isDrawing()) batch.end();
        if (shapeRenderer.isDrawing()) shapeRenderer.end();
        Gdx.gl.glEnable(3042); // GL_BLEND
        Gdx.gl.glBlendFunc(770, 771); // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        for (int i = 0; i < visibleTags.size; i++) {
            drawBackground(shapeRenderer, visibleTags.get(i), now);
        }
        shapeRenderer.end();
        batch.begin();
        // The font flag is saved here, set per tag by drawName, and restored afterward.
        boolean prevSnap = FontStyle.BLOB.getFont().getData().u;
        FontStyle.BLOB.getFont().getData().u = false;
        for (int i = 0; i < visibleTags.size; i++) {
            drawName(visibleTags.get(i), now);
        }
        FontStyle.BLOB.getFont().getData().u = prevSnap;
        batch.setColor(b_2.e);
    }

    private static void drawBackground(ShapeRenderer shapeRenderer, TagState state, long now) {
        if (!prepareTag(state)) return;

        float alpha = fadeAlpha(state, now);

        shapeRenderer.setColor(backgroundColor.a, backgroundColor.b,
                backgroundColor.c, backgroundColor.d * alpha);

        // The corner radius is at most half the label height. Three rectangles form a cross, and
        // four 8-segment quarter arcs round its corners.
        float radius = Math.min(labelHeight / 2f, scale * 0.4f);
        shapeRenderer.rect(labelX + radius, labelY, labelWidth - radius * 2f, labelHeight);
        shapeRenderer.rect(labelX, labelY + radius, radius, labelHeight - radius * 2f);
        shapeRenderer.rect(labelX + labelWidth - radius, labelY + radius,
                radius, labelHeight - radius * 2f);
        shapeRenderer.arc(labelX + radius, labelY + radius, radius, 180f, 90f, 8);
        shapeRenderer.arc(labelX + labelWidth - radius, labelY + radius, radius, 270f, 90f, 8);
        shapeRenderer.arc(labelX + labelWidth - radius, labelY + labelHeight - radius, radius, 0f, 90f, 8);
        shapeRenderer.arc(labelX + radius, labelY + labelHeight - radius, radius, 90f, 90f, 8);

        Cell cell = state.target;
        float pw = scale * POINTER_OFFSET;
        // The pointer triangle runs from the label's bottom edge down to just above the top of the
        // cell.
        shapeRenderer.triangle(
                cell.getX() - pw, labelY,
                cell.getX() + pw, labelY,
                cell.getX(), cell.getY() + cell.getRadius() + scale * TEXT_Y_OFFSET
        );
    }

    private static void drawName(TagState state, long now) {
        if (!prepareTag(state)) return;
        ChatPanel.ChatMessage msg = state.message;

        b_2 baseColor;
        // Color priority: own highlighted messages, then admin or moderator styles, then the
        // custom setting, then the message's color tag.
        if (msg.isHighlighted()) {
            baseColor = ownMessageColor;
        } else if (msg.getStyle() == ChatPanel.MessageType.ADMIN_MESSAGE
                || msg.getStyle() == ChatPanel.MessageType.MODERATOR_MESSAGE) {
            baseColor = systemColor;
        } else if (AppController.getSettings().isCustomNameColorEnabled()) {
            baseColor = AppController.getSettings().getCustomNameColor();
        } else {
            baseColor = parseColor(msg.getNameColorTag());
        }

        float alpha = fadeAlpha(state, now);
        // Keeps the base color's RGB and replaces its alpha with the fade value, which formatName
        // reads.
        tempColor.set(baseColor.a, baseColor.b, baseColor.c, alpha);

        String text = formatName(state, tempColor.d);
        FontStyle blob = FontStyle.BLOB;
        // An identity comparison turns the flag on only when formatName returned the cached
        // emojified string.
        blob.getFont().getData().u = (text == state.cachedRendered);
        blob.drawColoredAligned(
                text, scale, tempColor,
                state.target.getX(),
                labelY + labelHeight / 2f - scale / 3f + scale * 0.36f,
                1
        );
    }

    /**
     * Formats {@code text} for rendering at the given {@code alpha}, caching the result so
     * repeated frames with the same alpha reuse the previously emojified string. The cache is
     * invalidated as soon as the alpha byte changes, so the fade-out still renders smoothly.
     * Markup is only enabled when the cached string is returned.
     */
    private static String formatName(TagState state, float alpha) {
        // Returns the plain rendering when emojifying changed nothing or emoji support is paused.
        if (state.renderedText.equals(state.trimmedText) || EmojiSupport.isPaused()) {
            return state.renderedText;
        }
        // An alpha of 0.5 becomes byte 128, and the cache is rebuilt whenever that byte changes.
        int alphaByte = Math.round(alpha * 255f);
        if (state.cachedRendered == null || state.cachedAlpha != alphaByte) {
            // Each '[' is doubled again before emojifying, restoring the text that updateLabel
            // collapsed.
            state.cachedRendered = EmojiSupport.emojifyWithAlpha(
                    state.trimmedText.replace("[", "[["),
                    alpha,
                    state.message.isSentByMe()
            );
            state.cachedAlpha = alphaByte;
        }
        return state.cachedRendered;
    }

    /**
     * Returns false when the message has nothing to display. With scale 20 and a text width of
     * 100, the label is 122 wide and 33 tall, with its bottom 9 above the cell's top.
     */
    private static boolean prepareTag(TagState state) {
        String rawText = updateLabel(state);
        if (rawText == null) return false;

        Cell cell = state.target;
        scale = computeScale(cell);

        float textWidth = FontStyle.BLOB.measureWidth(state.renderedText, scale);
        labelWidth = textWidth + scale * PADDING_X * 2f;
        labelHeight = scale * TEXT_SIZE + scale * PADDING_Y * 2f;
        labelX = cell.getX() - labelWidth / 2f;
        labelY = cell.getY() + cell.getRadius() + scale * BASE_OFFSET;
        return true;
    }

    private static b_2 parseColor(String colorTag) {
        // Only "[...]" strings of at least three characters are parsed. Anything else uses the
        // fallback color.
        if (colorTag == null || colorTag.length() < 3
                || colorTag.charAt(0) != '['
                || colorTag.charAt(colorTag.length() - 1) != ']') {
            return fallbackColor;
        }
        b_2 cached = colorCache.get(colorTag);
        if (cached != null) {
            return cached;
        }
        String inner = colorTag.substring(1, colorTag.length() - 1);
        b_2 result = null;
        try {
            if (inner.startsWith("#")) {
                // A leading '#' is read through b_2.valueOf. Other names are looked up and copied.
                // Failures fall back.
                result = b_2.valueOf(inner);
            } else {
                b_2 named = NamedColors.get(inner);
                if (named != null) result = new b_2(named);
            }
        } catch (Exception ignored) {
        }
        if (result == null) result = fallbackColor;
        colorCache.put(colorTag, result);
        return result;
    }

    /**
     * Drops null, flagged and system messages. The rest wait in the queue until the next render.
     */
    static void enqueue(ChatPanel.ChatMessage msg, boolean bypassUiCheck) {
        if (msg == null
                || msg.isFlagged()
                || msg.isSystemMessage()) return;
        if (!bypassUiCheck) {
            long elapsed = System.currentTimeMillis() - lastResetMillis;
            if (elapsed < UI_HIDE_MS) return;
        }
        pendingQueue.add(msg);
    }

    private static void removeExpired(long now) {
        i0_2.Entries<String, TagState> it = tagCache.entries();
        while (it.hasNext()) {
            TagState state = it.next().value;
            if (now - state.time >= DISPLAY_DURATION_MS
                    || state.message.getDisplayedMessage() == null) {
                it.remove();
            }
        }
    }

    /**
     * Work is redone only when the text changes. "[[" is collapsed to "[" so the length counts
     * visible characters.
     */
    private static String updateLabel(TagState state) {
        String text = state.message.getDisplayedMessage();
        if (text == null) return null;

        if (state.prefixed) {
            text = state.message.getNickWithoutTag() + ": " + text;
        }
        if (!text.equals(state.lastText)) {
            state.lastText = text;
            String trimmed = text.replace("[[", "[");
            if (trimmed.length() > MAX_TEXT_LENGTH) {
                // Cuts at 45, or 44 when character 45 is a low surrogate, then trims and adds
                // "...".
                int limit = 45;
                // avoid splitting a surrogate pair
                if (Character.isLowSurrogate(trimmed.charAt(limit))) limit--;
                trimmed = trimmed.substring(0, limit).trim() + "...";
            }
            state.trimmedText = trimmed;
            state.renderedText = EmojiSupport.emojifyWithAnim(trimmed, false, state.message.isSentByMe());
            // Any text change invalidates the alpha-specific cache.
            state.cachedRendered = null;
            state.cachedAlpha = -1;
        }
        return state.trimmedText;
    }

    private static float computeScale(Cell cell) {
        float radius = cell.getRadius();
        // The result is max(0.2·radius, 25·e_2.j(radius/50+1)) multiplied by 1.2 and then 0.55, an
        // overall factor of 0.66.
        float baseSize = radius / 50f + 1f;
        float size = e_2.j(baseSize) * 25f;
        size = Math.max(radius * 0.2f, size) * MAX_TEXT_WIDTH_SCALE;
        return size * 0.55f;
    }

    private static final class TagState {
        ChatPanel.ChatMessage message;
        /**
         * position holds a player id or level used for matching. positioned marks tags that attach
         * to own cells.
         */
        int position;
        String name;
        boolean positioned;
        boolean prefixed;
        /**
         * time is when the tag was created, used for both expiry and fade.
         */
        long time;
        /**
         * target persists across frames. hovered and candidate are recomputed each render.
         */
        Cell target;
        boolean hovered;
        Cell candidate;
        /**
         * lastText detects changes. trimmedText is the shortened text, and renderedText is its
         * emojified form.
         */
        String lastText;
        String trimmedText;
        String renderedText;
        /** Cached emojified output for the last alpha value used; invalidated on alpha change. */
        String cachedRendered;
        /** Alpha byte used to generate {@link #cachedRendered}; -1 means stale/invalid. */
        int cachedAlpha = -1;
    }
}

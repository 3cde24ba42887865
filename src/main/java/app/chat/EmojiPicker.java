package app.chat;

import java.util.ArrayList;
import java.util.List;

import app.core.AppController;
import app.core.EmojiSupport;
import app.core.Platform;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import h1.h_2;
import r1.j_2;
import v1.f_2;
import v1.k_2;
import v1.l_2;
import v1.Touchable;

/**
 * Emoji picker: a toggle button that opens a panel with a quick row of emoji groups,
 * a scrollable grid and tabs for recent, plain and custom emoji. Recent (max 54)
 * persists in settings.
 */
public final class EmojiPicker extends f_2 {
    /** labels of the group tabs in the quick row */
    private static final int[] quickCodePoints = new int[]{
        0x1F600, // grinning
        0x1F44B, // wave
        0x1F43B, // bear
        0x1F354, // hamburger
        0x1F697, // car
        0x26BD, 0x1F4A1, 0x2764};

    private static final int[] tabCodePoints = new int[]{
        0x1F552, // recent
        0x1F642, // plain emoji
        0x1F525, // custom emoji
    };

    // reused for tinted draws
    private static final n1.b_2 palette = new n1.b_2();

    private String[] tabLabels;
    private String premiumDescription;

    private boolean open;
    /** selected group: 0 is recent, the rest come from emojigroups.txt */
    private int selectedTab;
    private int scrollRow;
    /** set when the custom emoji tab was tapped without premium: the panel shows the notice */
    private boolean premiumNoticeShown;
    private long openedTime = -10;
    private float toggleX, toggleY, backX;
    private float panelX, panelY;
    private int[][] emojiGroups; // row 0 "recent" filled in by loadRecent, the rest by loadEmojiGroups
    /** recent: whether each emoji was picked animated */
    private boolean[] starred;
    private String[][] groupLabels;
    private String[][] groupDescriptions; // animated variants, null where there is none
    private boolean groupsLoadFailed; // emojigroups.txt couldn't be loaded, don't retry every frame
    private String[] quickLabels;
    private String[] quickDescriptions;
    private String defaultLabel;
    private String defaultDescription;
    /** filtered indices of the current tab, recomputed by updateVisibleIndices */
    private int[] visibleIndices = new int[0];

    private final j_2 touchPoint = new j_2();

    public EmojiPicker() {
        E0(Touchable.enabled);
        m(new l_2() {
                private float downX, downY;
                private int downScrollRow;
                private boolean dragged;

                @Override
                public boolean i(k_2 event, float x, float y, int pointer, int button) {
                    downX = event.v();
                    downY = event.w();
                    downScrollRow = scrollRow;
                    dragged = false;
                    return true;
                }

                @Override
                public void j(k_2 event, float x, float y, int pointer) {
                    float dy = event.w() - downY;
                    if (!open || premiumNoticeShown) return; // only the grid scrolls
                    // Once past the 12-unit threshold the gesture stays a drag even if the pointer
                    // comes back, so its release is never taken as a tap.
                    if (dragged || Math.abs(dy) > 12) {
                        dragged = true;
                        // drag down => previous rows
                        scrollRow = clampScroll(downScrollRow + (int)(dy / 40));
                    }
                }

                @Override
                public void k(k_2 event, float x, float y, int pointer, int button) {
                    if (dragged) return;

                    // The tap is resolved at the press position, not where the pointer was lifted.
                    handleTap(downX, downY);
                }
            });
    }

    /** group (1-based) under the point in the quick row, -1 if none */
    private int quickIndexAt(float x, float y) {
        if (y < quickRowTop() || y > quickRowTop() + 42) return -1;
        if (x < panelX + 10 || x > panelX + 380 - 10) return -1;
        // Slots split the 360 inner width evenly. With 8 groups each slot is 45 wide, so x =
        // panelX + 100 gives index 2, group 3. The min keeps the exact right edge on the last
        // slot.
        int index = (int)((x - panelX - 10) / quickSlotWidth());

        return 1 + Math.min(quickLabels.length - 1, index);
    }

    private float quickSlotWidth() {
        return (380.0f - 10 * 2) / quickLabels.length;
    }

    private float quickRowTop() {
        return panelY + 346 - 10 - 42;
    }

    /** animated variants of the code points, null where there is none */
    private static String[] toDescriptions(int[] codePoints) {
        String[] result = new String[codePoints.length];
        for (int i = 0; i < codePoints.length; i++)
            result[i] = EmojiSupport.animatedCharFor(codePoints[i]);

        return result;
    }

    private static String[] toLabels(int[] values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++)
            result[i] = codePointToString(values[i]);

        return result;
    }

    private void toggleOpen() {
        // Checked first so that a tap on the toggle of an open panel only closes it.
        if (closeIfOpen()) return;

        // If the groups can't be loaded, the panel stays closed.
        if (!loadEmojiGroups()) return;

        loadRecent();
        open = true;
        // if recent is empty, jump to the first real tab
        selectTab(emojiGroups[0].length > 0 ? 0 : 1);
        // Input stays disabled while the panel is open. Every close goes through closeIfOpen,
        // which turns it back on.
        AppController.getRouting().setInputEnabled(false);
    }

    /** laid out this frame or the one before */
    private boolean isReady() {
        // updateLayout stamps openedTime. The picker stays live only while that stamp is at most
        // one behind h_2.b.w(), so updateLayout must keep being called.
        return openedTime >= h_2.b.w() - 1;
    }

    private static boolean canUsePremiumSkin() {
        return AppController.getProfile().isPremium() && AppController.getSettings().isCustomEmojiEnabled();
    }

    /** vertical space the picker's buttons need */
    public static float getBottomInset() {
        if (!isCompactLayout()) return 0 + 44;

        return 44 + 62;
    }

    /** index into visibleIndices of the grid cell at the point, -1 if none */
    private int emojiIndexAt(float x, float y) {
        float top = quickRowTop() - 10;
        float localX = (x - panelX - 10) / 40;
        float localY = (top - y) / 40;
        // The bounds are checked on the float values because a cast truncates toward zero, so
        // localX -0.5 would otherwise become column 0.
        if (localX < 0 || localX >= 9 || localY < 0 || localY >= 6) return -1;

        int offset = scrollRow + (int)localY;
        int localOffset = (int)localX;
        // Example: scrollRow 2, localY 1.3 and localX 4.7 give row 3, column 4, index 3 * 9 + 4 =
        // 31.
        int index = offset * 9 + localOffset;

        return index < visibleIndices.length ? index : -1;
    }

    private int clampScroll(int value) {
        // With fewer than 6 rows the upper bound goes negative. Max is applied last, so the result
        // is 0.
        return Math.max(0, Math.min(value, rowCount() - 6));
    }

    private void handleTap(float x, float y) {
        // The side button and the toggle are checked before the open check because they also work
        // while the panel is closed.
        if (hitsSideButton(x, y)) {
            AppController.getRouting().send();
            return;
        }
        if (hitsToggle(x, y)) {
            toggleOpen();
            return;
        }

        if (!open) return;

        int quick = quickIndexAt(x, y);
        if (quick >= 0) {
            selectTab(quick);
            return;
        }

        if (hitsBackButton(x, y)) {
            AppController.getRouting().deleteBackward();
            return;
        }

        int tabIndex = tabIndexAt(x, y);
        if (tabIndex >= 0) {
            onTabPicked(tabIndex);
            return;
        }

        // the notice replaces the grid, so it takes no grid taps
        int index = premiumNoticeShown ? -1 : emojiIndexAt(x, y);
        if (index < 0) return;

        int codePoint = emojiGroups[selectedTab][visibleIndices[index]];
        // recent remembers how each emoji was picked; the other groups follow the custom emoji setting
        boolean animated = selectedTab == 0 ? starred[visibleIndices[index]] :
            canUsePremiumSkin();
        AppController.getRouting().insertEmoji(codePoint, animated);
        saveRecent(codePoint, animated);

        // Reloaded only when another tab is selected. Reloading while recent is shown would change
        // emojiGroups[0] without rebuilding visibleIndices, which still index the old list.
        if (selectedTab != 0) loadRecent(); // the pick went to the front of recent, reload it
    }

    /** draws the visible rows of the selected group, with a scroll bar when they overflow */
    private void drawGrid(o1.Batch batch, n1.b_2 foreground, boolean usePremiumSkin, float alpha, float top,
                          float pointerX, float pointerY) {
        scrollRow = clampScroll(scrollRow);
        int hovered = emojiIndexAt(pointerX, pointerY);

        for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 9; x++) {
                int offset = (scrollRow + y) * 9 + x;
                if (offset >= visibleIndices.length) break;

                float cellX = panelX + 10 + x * 40;
                float cellY = top - (y + 1) * 40;
                if (offset == hovered) {
                    // palette is one shared instance. Each value set through it must be handed to
                    // the batch before the next call overwrites it.
                    batch.A(palette.i(alpha, alpha, alpha, 0.14f));
                    drawRoundedRect(batch, cellX + 2, cellY + 2, 36,
                        36, 10);
                }
                int localOffset = visibleIndices[offset];
                FontStyle.GAME.drawColoredAligned(pickLabel(groupLabels[selectedTab][localOffset],
                    groupDescriptions[selectedTab][localOffset],
                    emojiGroups[selectedTab][localOffset], usePremiumSkin), 26,
                    foreground, cellX + 20, cellY + 20, 1);
            }
        }

        // scroll indicator on the right
        int totalRows = rowCount();
        if (totalRows > 6) {
            // The track is the 6 visible rows of 40, 240 high. Example: 20 rows give a bar of
            // max(20, 72) = 72 and a track of 168, and at scrollRow 7 of 14 the bar sits 84 below
            // the top.
            float barHeight = Math.max(20, 240.0f * 6 / totalRows);
            float track = 240 - barHeight;
            float maxScroll = totalRows - 6;
            float barY = top - barHeight - track * scrollRow / maxScroll;
            batch.A(palette.i(alpha, alpha, alpha, 0.30f));
            drawRoundedRect(batch, panelX + 380 - 10 + 2, barY, 4, barHeight, 2);
        }
    }

    private void drawPremiumNotice(boolean darkText, float top) {
        float middleX = panelX + 380 / 2;
        float middleY = top - 240 / 2;

        String description = pickLabel(tabLabels[2], premiumDescription,
            tabCodePoints[2], !EmojiSupport.isPaused());
        FontStyle.GAME.drawColoredAligned(description, 56, n1.b_2.e, middleX,
            middleY + 34, 1);
        FontStyle.GAME.drawColoredAligned(LocalizedText.ONLY_FOR_PREMIUMS.localizedText(), 18,
            darkText ? n1.b_2.e : n1.b_2.h, middleX, middleY - 26, 1);
    }

    private void drawPanel(o1.Batch batch, boolean darkText, n1.b_2 foreground, boolean usePremiumSkin,
                           float pointerX, float pointerY) {
        batch.A(darkText
            ? palette.i(0.070f, 0.080f, 0.100f, 0.96f)
            : palette.i(0.860f, 0.870f, 0.900f, 0.97f));
        drawRoundedRect(batch, panelX, panelY, 380, 346, 16);
        // Highlights are white on the dark panel and black on the light one.
        float alpha = darkText ? 1.0f : 0.0f;

        // quick row: one tab per group, the selected one tinted
        float slotWidth = quickSlotWidth();
        float quickTop = quickRowTop();
        int quickHovered = quickIndexAt(pointerX, pointerY);
        for (int i = 0; i < quickLabels.length; i++) {
            float x = panelX + 10 + i * slotWidth;
            // Quick slot i stands for group i + 1, since group 0 is recent.
            boolean active = 1 + i == selectedTab && !premiumNoticeShown;
            if (active || 1 + i == quickHovered) {
                batch.A(palette.i(alpha, alpha, alpha, active ? 0.16f : 0.08f));
                drawRoundedRect(batch, x + 2, quickTop + 2, slotWidth - 4, 38, 12);
            }
            FontStyle.GAME.drawColoredAligned(pickLabel(quickLabels[i], quickDescriptions[i],
                quickCodePoints[i], usePremiumSkin), 21, foreground,
                x + slotWidth / 2, quickTop + 21, 1);
        }

        batch.A(palette.i(alpha, alpha, alpha, 0.12f));
        batch.C(TextureAsset.SOLID_PIXEL.getTexture(), panelX + 10, quickTop - 5, 360, 1);

        if (premiumNoticeShown) drawPremiumNotice(darkText, quickTop - 10);
        else {
            // Recent entries carry their own starred flag and only starred ones have a
            // description, so recent animates for any premium user whatever the custom emoji
            // setting.
            boolean starredGrid = selectedTab == 0 ? !EmojiSupport.isPaused() && AppController.getProfile().isPremium() : usePremiumSkin;
            drawGrid(batch, foreground, starredGrid, alpha, quickTop - 10,
                pointerX, pointerY);
        }
        drawTabs(batch, foreground, alpha, pointerX, pointerY);
    }

    private float getBackButtonX() {
        return panelX + 380 - 10 - 52;
    }

    private void drawTabs(o1.Batch batch, n1.b_2 foreground, float alpha,
                          float pointerX, float pointerY) {
        float bottom = panelY + 5;

        batch.A(palette.i(alpha, alpha, alpha, 0.12f));
        batch.C(TextureAsset.SOLID_PIXEL.getTexture(), panelX + 10, bottom + 34 + 2, 360, 1);

        // highlighted tab: recent, plain emoji or custom emoji (also while the notice shows)
        int activeTab = premiumNoticeShown ? 2 : selectedTab == 0 ? 0 :
            !canUsePremiumSkin() ? 1 : 2;
        int hoveredTab = tabIndexAt(pointerX, pointerY);
        boolean animateSelected = !EmojiSupport.isPaused();
        for (int i = 0; i < tabCodePoints.length; i++) {
            float x = panelX + 10 + i * 48;
            if (i == activeTab || i == hoveredTab) {
                batch.A(palette.i(alpha, alpha, alpha, i == activeTab ? 0.16f : 0.08f));
                drawRoundedRect(batch, x + 2, bottom + 2, 44, 30, 10);
            }
            String tabDescription = i == 2 ? pickLabel(tabLabels[i], premiumDescription, tabCodePoints[i],
                animateSelected) : tabLabels[i];
            FontStyle.GAME.drawColoredAligned(tabDescription, 21, foreground, x + 24, bottom + 17, 1);
        }

        float backButtonX = getBackButtonX();
        batch.A(hitsBackButton(pointerX, pointerY) ? n1.b_2.f : n1.b_2.e);
        batch.C(TextureAsset.BACK_BUTTON.getTexture(), backButtonX, bottom + 2, 52, 30);
        FontStyle.MENU.drawColoredAligned("<", 24, n1.b_2.e, backButtonX + 26, bottom + 17,
            1);
    }

    private boolean loadEmojiGroups() {
        // Groups are loaded once. A failure is remembered, so neither toggling nor drawing retries
        // it.
        if (emojiGroups != null) return true;

        if (groupsLoadFailed) return false;

        try {
            List<int[]> rows = new ArrayList<>();
            // row 0 is always "recent" and belongs to loadRecent
            rows.add(new int[0]);
            // Each non-blank line not starting with "#" has a first field that is ignored, then
            // hex code points separated by single spaces. Trim also drops a trailing \r. Any field
            // that fails to parse throws and fails the whole load.
            for (String line : h_2.e.a("emojigroups.txt").C("UTF-8").split("\n")) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) continue;
                String[] fields = line.split(" ");
                int[] codePoints = new int[fields.length - 1];
                int count = 0;
                for (int i = 1; i < fields.length; i++) {
                    int value = Integer.parseInt(fields[i], 16);
                    // skip code points without emoji support
                    if (EmojiSupport.hasEmoji(value)) codePoints[count++] = value;
                }
                // A group whose code points are all filtered out stays as an empty row, so group
                // numbers keep following the lines of the file.
                int[] filtered = new int[count];
                System.arraycopy(codePoints, 0, filtered, 0, count);
                rows.add(filtered);
            }
            emojiGroups = rows.toArray(new int[0][]);
            groupLabels = new String[emojiGroups.length][];
            groupDescriptions = new String[emojiGroups.length][];
            // Row 0 is left null here. loadRecent fills its labels and descriptions, so it must
            // run before recent is selected or drawn.
            for (int row = 1; row < emojiGroups.length; row++) {
                groupLabels[row] = toLabels(emojiGroups[row]);
                groupDescriptions[row] =
                    toDescriptions(emojiGroups[row]);
            }
            quickLabels =
                new String[Math.min(quickCodePoints.length, emojiGroups.length - 1)];
            quickDescriptions = new String[quickLabels.length];
            for (int i = 0; i < quickLabels.length; i++) {
                quickLabels[i] = codePointToString(quickCodePoints[i]);
                quickDescriptions[i] = EmojiSupport.animatedCharFor(quickCodePoints[i]);
            }
            defaultLabel = codePointToString(0x1F642);
            defaultDescription = EmojiSupport.animatedCharFor(0x1F642);
            tabLabels = toLabels(tabCodePoints);
            premiumDescription = EmojiSupport.animatedCharFor(tabCodePoints[2]);
            return true;
        } catch (Exception ex) {
            h_2.a.f("EmojiPicker", "emoji groups failed", ex);
            groupsLoadFailed = true;
            return false;
        }
    }

    private static String pickLabel(String fallbackLabel, String description,
                                    int codePoint, boolean animated) {
        // The animated form is requested every time it is returned, that is on every draw that
        // uses it.
        if (!animated || description == null) return fallbackLabel;

        EmojiSupport.requestAnimated(codePoint);
        return description;
    }

    private void loadRecent() {
        String recent = AppController.getSettings().getRecentEmojis();

        List<Integer> codePoints = new ArrayList<>();
        List<String> rawValues = new ArrayList<>();

        if (recent != null) {
            // Entries are deduplicated by their raw text, so a plain and a starred form of the
            // same code point are both kept. Unparsable entries are dropped. The cap of 54 is 9
            // columns by 6 rows, one full grid.
            for (String packed : recent.split(",")) {
                String value = packed.trim();
                try {
                    // a trailing "*" marks an emoji picked animated
                    int codePoint = Integer.parseInt(value.replace("*", ""), 16);
                    if (EmojiSupport.hasEmoji(codePoint) && !rawValues.contains(value)
                        && codePoints.size() < 54) {
                        codePoints.add(codePoint);
                        rawValues.add(value);
                    }
                } catch (NumberFormatException ignore) {
                }
            }
        }

        int count = codePoints.size();
        int[] values = new int[count];
        starred = new boolean[count];
        groupDescriptions[0] = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = codePoints.get(i);
            starred[i] = rawValues.get(i).endsWith("*");
            groupDescriptions[0][i] = starred[i] ? EmojiSupport.animatedCharFor(values[i]) : null;
        }
        emojiGroups[0] = values;
        groupLabels[0] = toLabels(values);
    }

    private static String codePointToString(int codePoint) {
        return EmojiSupport.emojifyPlain(new String(Character.toChars(codePoint)));
    }

    private boolean hitsToggle(float x, float y) {
        return isReady() && x >= toggleX && x <= toggleX + 36 && y >= toggleY && y <= toggleY + 36;
    }

    private boolean hitsBackButton(float x, float y) {
        return open && x >= getBackButtonX() && x <= getBackButtonX() + 52
            && y >= panelY + 5 && y <= panelY + 5 + 34;
    }

    private boolean hitsPanel(float x, float y) {
        return x >= panelX && x <= panelX + 380 && y >= panelY && y <= panelY + 346;
    }

    private boolean hitsSideButton(float x, float y) {
        if (!isCompactLayout() || !isReady()) return false;

        float sideButtonWidth = 58;
        return x >= backX && x <= backX + sideButtonWidth && y >= toggleY
            && y <= toggleY + 36;
    }

    private static boolean isCompactLayout() {
        return !Platform.isDesktop();
    }

    /** recent entry: the hex code point, with "*" when it was picked animated */
    private static String toHexKey(int codePoint, boolean artEmoji) {
        // Writes lower-case hex without a prefix, the form loadRecent parses back with radix 16.
        return Integer.toHexString(codePoint) + (artEmoji ? "*" : "");
    }

    /** rebuild the filtered index list for the current grid tab (called when the selection changes) */
    private void updateVisibleIndices() {
        // with custom emoji on, groups other than recent show only emoji that have an animated variant
        boolean onlyArt = selectedTab != 0 && canUsePremiumSkin();
        int[] groupCodePoints = emojiGroups[selectedTab];
        int[] filtered = new int[groupCodePoints.length];
        int count = 0;
        for (int i = 0; i < filtered.length; i++) {
            // Positions are kept rather than code points, so the group's label and description
            // arrays can be indexed with them too.
            if (onlyArt && groupDescriptions[selectedTab][i] == null) continue;
            filtered[count++] = i;
        }
        visibleIndices = new int[count];
        System.arraycopy(filtered, 0, visibleIndices, 0, count);
    }

    private void saveRecent(int newCodePoint, boolean premium) {
        String newValue = toHexKey(newCodePoint, premium);
        StringBuilder recent = new StringBuilder(newValue);
        int added = 1;
        // The new pick goes first, its exact key is dropped from the rest, and at most 54 entries
        // are kept. Example: with recent a, b*, c, picking b* saves "b*,a,c" and picking plain b
        // saves "b,a,b*,c".
        for (int i = 0; i < emojiGroups[0].length && added < 54; i++) {
            String current = toHexKey(emojiGroups[0][i], starred[i]);
            if (current.equals(newValue)) continue;

            recent.append(',').append(current);
            added++;
        }
        AppController.getSettings().setRecentEmojis(recent.toString());
    }

    /** rounded rectangle from corner sprites and solid pixels, radius capped at half the smaller side */
    private static void drawRoundedRect(o1.Batch batch, float x, float y, float width,
                                        float height, float radius) {
        // Example: a 36 by 36 box with radius 18 draws as a circle, and 44 by 30 with radius 20
        // gets radius 15.
        radius =  Math.min(radius, Math.min(width, height) / 2);
        batch.C(TextureAsset.GAME_CHAT_ROUNDED_CORNER_BL.getTexture(), x, y, radius, radius);
        batch.C(TextureAsset.GAME_CHAT_ROUNDED_CORNER_TL.getTexture(), x, y + height - radius, radius, radius);
        batch.C(TextureAsset.GAME_CHAT_ROUNDED_CORNER_BR.getTexture(), x + width - radius, y, radius, radius);
        batch.C(TextureAsset.GAME_CHAT_ROUNDED_CORNER_TR.getTexture(), x + width - radius, y + height - radius, radius, radius);
        // The middle column covers the full height. The two side strips fill the space between the
        // corners.
        batch.C(TextureAsset.SOLID_PIXEL.getTexture(), x + radius, y, width - 2 * radius, height);
        batch.C(TextureAsset.SOLID_PIXEL.getTexture(), x, y + radius, radius, height - 2 * radius);
        batch.C(TextureAsset.SOLID_PIXEL.getTexture(), x + width - radius, y + radius, radius, height - 2 * radius);
    }

    private int tabIndexAt(float x, float y) {
        float bottom = panelY + 5;
        if (y < bottom || y > bottom + 34) return -1;

        float tabWidth = tabCodePoints.length * 48;
        float firstTabX = panelX + 10;
        // Three tabs of 48 give a 144-wide strip. The right edge is excluded, so the index stays
        // below 3.
        if (x < firstTabX || x >= firstTabX + tabWidth) return -1;

        return (int)((x - firstTabX) / 48);
    }

    private int rowCount() {
        // This is ceiling division: 19 visible emoji take 3 rows.
        return (visibleIndices.length + 8) / 9;
    }

    private void onTabPicked(int index) {
        boolean userHasPremium = AppController.getProfile().isPremium();
        // the custom emoji tab needs premium; without it show the notice
        if (index == 2 && !userHasPremium) {
            premiumNoticeShown = true;
            return;
        }

        if (index == 0) {
            selectTab(0);
            return;
        }

        // Only premium users store the choice: tab 1 turns custom emoji off and tab 2 turns it on.
        // selectTab runs after this, so updateVisibleIndices sees the new setting.
        if (userHasPremium) AppController.getSettings().setCustomEmojiEnabled(index == 2);

        // leaving recent goes to the first group; any other group stays selected
        selectTab(Math.max(selectedTab, 1));
    }

    private void selectTab(int index) {
        premiumNoticeShown = false;
        selectedTab = index;
        scrollRow = 0;
        updateVisibleIndices();
    }

    /** hits the buttons, and the panel while it is open */
    @Override
    public f_2 U(float x, float y, boolean touched) {
        if (!isReady()) return null;

        // touchPoint is shared scratch, so its fields hold this converted point only until its
        // next use.
        j_2 local = a0(touchPoint.r(x, y));
        return hitsToggle(local.e, local.f) || hitsSideButton(local.e, local.f)
            || open && hitsPanel(local.e, local.f) ? this : null;
    }

    /** places the buttons and the panel; the picker counts as shown only in the frames right after this call */
    public void updateLayout(float stageWidth, float panelBottom, float panelHeight) {
        openedTime = h_2.b.w();
        backX = stageWidth - 8 -  58;
        float toggleSize = 36;
        // Compact layouts put the toggle 4 left of the side button; otherwise the toggle takes the
        // side button's right end. Example: stageWidth 1000 gives backX 934, and toggleX is 894
        // when compact and 956 otherwise.
        toggleX = (isCompactLayout() ? backX - 4 : backX + 58) - toggleSize;
        toggleY = panelBottom + 6;
        // the panel opens above when it fits under the screen top, otherwise below the buttons
        panelX = Math.max(10, stageWidth - 380);
        float screenHeight = AppController.getVideoInfo().getVirtualSize().k;
        float belowY = panelHeight + 8;
        // Example: panelHeight 200 gives belowY 208, which is used when 208 + 346 <= screenHeight
        // - 10. Otherwise the panel's top goes 8 under panelBottom, with its bottom kept at least
        // 10.
        panelY = belowY + 346 <= screenHeight - 10 ? belowY :
            Math.max(10, panelBottom - 8 - 346);
    }

    /** @return true when an open panel was just closed */
    public boolean closeIfOpen() {
        if (!open) return false;

        open = false;
        AppController.getRouting().setInputEnabled(true);
        return true;
    }

    @Override
    public void j(float delta) {
        super.j(delta);
        // Closing here also re-enables input when the picker stops being laid out while open.
        if (!isReady()) { // not laid out lately: the picker is hidden
            closeIfOpen();
            return;
        }
        // a touch outside the panel and the buttons closes it
        if (!open || !h_2.d.q() || J() == null) return;

        J().k0(touchPoint.r(h_2.d.r(), h_2.d.u()));
        // Touches on the panel, the toggle or the side button keep it open. The toggle closes it
        // through its own tap.
        if (!hitsPanel(touchPoint.e, touchPoint.f) && !hitsToggle(touchPoint.e, touchPoint.f)) {
            if (!hitsSideButton(touchPoint.e, touchPoint.f)) closeIfOpen();
        }
    }

    @Override
    public void t(o1.Batch batch, float alpha) {
        if (!isReady()) return;

        if (!loadEmojiGroups()) return;

        if (J() == null) return;

        boolean darkTheme = AppController.getSettings().isDarkTheme();
        boolean paused = EmojiSupport.isPaused();
        n1.b_2 foreground = paused && !darkTheme ? n1.b_2.g : n1.b_2.e;
        boolean usePremiumSkin = !paused && canUsePremiumSkin();

        // pointer position for hover, -1 when there is none
        J().k0(touchPoint.r(h_2.d.r(), h_2.d.u()));
        boolean canHover = Platform.isDesktop() || h_2.d.m();
        float pointerX = canHover ? touchPoint.e : -1f;
        float pointerY = canHover ? touchPoint.f : -1f;
        // The font flag is restored at the end, so no return may be added between here and the
        // restore.
        boolean wasBlended = FontStyle.GAME.getFont().q().u;
        FontStyle.GAME.getFont().q().u = false; // restored below
        if (open || hitsToggle(pointerX, pointerY)) {
            batch.A(palette.i(1, 1, 1,
                open ? 0.25f : 0.15f));
            drawRoundedRect(batch, toggleX, toggleY, 36, 36, 18);
        }
        // toggle button
        FontStyle.GAME.drawColoredAligned(pickLabel(defaultLabel, defaultDescription, 0x1F642, usePremiumSkin), 23, n1.b_2.e,
            toggleX + 18, toggleY + 18, 1);

        if (isCompactLayout()) {
            float backWidth = 58;
            float backHeight = 36;
            batch.A(hitsSideButton(pointerX, pointerY) ? n1.b_2.f : n1.b_2.e);
            batch.C(TextureAsset.BACK_BUTTON.getTexture(), backX, toggleY, backWidth, backHeight);
            FontStyle.MENU.drawColoredAligned(">", 32, n1.b_2.e, backX + backWidth / 2, toggleY + backHeight / 2, 1);
        }

        if (open) drawPanel(batch, darkTheme, foreground, usePremiumSkin,
            pointerX, pointerY);
        FontStyle.GAME.getFont().q().u = wasBlended;
        // Resets the batch tint so later drawing isn't left with the last palette colour.
        batch.A(n1.b_2.e);
    }

    /** scrolls the grid when the pointer is over the open panel; true when the scroll was consumed */
    public boolean onScroll(float amount) {
        if (!open || !isReady() || J() == null) return false;

        J().k0(touchPoint.r(h_2.d.r(), h_2.d.u()));
        if (!hitsPanel(touchPoint.e, touchPoint.f)) return false;

        // Scrolls one row per event whatever the amount. Only the sign sets the direction.
        scrollRow = clampScroll(scrollRow + (amount > 0 ? 1 : amount < 0 ? -1 : 0));
        return true;
    }

    // the same members under the names other classes call them by

    /** The chat input box reports its right edge, bottom and top: the buttons go beside it. */
    public void setArea(float right, float bottom, float top) {
        // right becomes stageWidth, bottom becomes panelBottom, and top becomes panelHeight.
        updateLayout(right, bottom, top);
    }

    public boolean isExpanded() {
        return open;
    }

    public boolean handleScroll(float amount) {
        return onScroll(amount);
    }
}

/*
 * Keeps and draws the in-game leaderboard: addEntry turns each incoming line of text into an
 * EntryRow, marks the own player's row and sets dirty, and the per-tick j() then lays the rows
 * out, trims and rewrites them in SUPERNOVA mode, sizes and places the panel, and positions the
 * HUD level bars against it. Each row draws itself one of several ways, chosen by whether
 * markSpecial flagged it, whether parseName or markSpecial gave it a clanName, whether session D()
 * holds, and which badges and icon it has. The public static helpers parseEntry, formatCount,
 * createRankBadge and drawRow keep no row state, though drawRow and measureWidth write to the
 * shared SCRATCH_COLOR and SHARED_LAYOUT. pendingRecords and revision are the state prepared for
 * other threads: addEntry and o() change them, and getPendingRecords hands out copies.
 */
package app.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.arabic.ArabicTextUtils;
import app.cell.Cell;
import app.cell.WorldRenderer;
import app.core.AppController;
import app.core.Platform;
import app.core.VirtualClock;
import app.game.GameMode2;
import app.locale.FontStyle;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.StyledLabel;
import h1.Gdx;
import n1.b_2;
import o1.Batch;
import o1.GlyphLayout;
import v1.f_2;
import v1.k_2;
import v1.Touchable;
import x1.o_2;
import y1.d_2;
import z1.SnapshotArray;

public final class LeaderboardPanel extends o_2 {

    /**
     * Inset of the row background from each side; drawRow multiplies it by scale, drawCompact uses
     * it as is.
     */
    private static final float ROW_INSET_X = 2.0f;

    private static final float ROW_INSET_Y = 1.0f;

    /**
     * Default fontSize and the base size drawRow scales by; drawFull passes fontSize / 12 as the
     * scale, so a fontSize of 15 gives scale 1.25 and names drawn at 15.
     */
    private static final float FONT_SIZE_BASE = 12.0f;

    /**
     * Added to the panel's P() when j() places the level bars while there are no entries; with
     * entries they go 10 below P() instead.
     */
    private static final float HIGHLIGHT_ROW_OFFSET_Y = 200.0f;

    /**
     * Rows are created this much narrower than the panel's M().
     */
    private static final float PANEL_WIDTH_OFFSET = 5.0f;

    /**
     * drawRow and drawCompact use its first three components always and its fourth only while
     * useHighlightTitle() is off; otherwise 0.3 takes its place.
     */
    private static final b_2 PANEL_COLOR = new b_2(0.078431375f, 0.10980392f, 0.18039216f, 0.72f);

    private static final b_2 DARK_TEXT = new b_2(-286066433);

    private static final b_2 BONUS_TEXT = new b_2(-2983169);

    private static final b_2 BADGE_COLOR = new b_2(-3191297);

    private static final b_2 RANK_DEFAULT_BG = new b_2(640830719);

    private static final b_2 RANK_DEFAULT_FG = new b_2(-1615670785);

    private static final b_2 RANK1_BG = new b_2(-188731137);

    private static final b_2 RANK1_FG = new b_2(1513947391);

    private static final b_2 RANK2_BG = new b_2(-942481153);

    private static final b_2 RANK2_FG = new b_2(742018559);

    private static final b_2 RANK3_BG = new b_2(-829731329);

    private static final b_2 RANK3_FG = new b_2(975044863);

    private static final b_2 RANK1_BADGE_BG = new b_2(-498382081);

    private static final b_2 DIM_TEXT = new b_2(392245247);

    private static final b_2 PLUS_TEXT = new b_2(-1224749057);

    private static final b_2 SPARE_TEXT = new b_2(1242830079);

    private static final b_2 BRACKET_TEXT = new b_2(-7302913);

    private static final b_2 EXTRA_TEXT = new b_2(2145173759);

    private static final b_2 PULSE_BASE = new b_2(-7368705);

    private static final b_2 MULTIPLIER_TEXT = new b_2(-5207297);

    private static final b_2 STAR_TEXT = new b_2(-2983169);

    private static final b_2 SUB_TEXT = new b_2(-2070696449);

    /**
     * Reused by every measureWidth call, so each width has to be read before the next measurement.
     */
    private static final GlyphLayout SHARED_LAYOUT = new GlyphLayout();

    /**
     * Overwritten by each drawRow call that draws a pulsing teamTag; its value only matters until
     * that text is laid out.
     */
    private static final b_2 SCRATCH_COLOR = new b_2();

    /**
     * Set through setLevelBarsVisible from j(): true when a mobile layout moved the level bars 220
     * units left, to the panel's top.
     */
    private boolean highlighted;

    /**
     * The first row added since the last o(); j() trimming or re-appending rows does not change
     * it.
     */
    private EntryRow firstEntry;

    /**
     * Raised whenever pendingRecords changes, in addEntry and o(); volatile so a thread polling
     * getRevision sees new counts without taking the lock.
     */
    private volatile int revision;

    /**
     * Place of the own player's row as last found by addEntry; 0 after o() or resetState.
     */
    private int topIndex;

    /**
     * Smallest topIndex seen since resetState, which sets 9999 to mean no place yet; o() leaves it
     * alone.
     */
    private int bestRank;

    /**
     * Set by every change that needs a new layout; j() lays out only while it is true and clears
     * it at the end.
     */
    private boolean dirty;

    /**
     * One PendingRecord per SUPERNOVA row other than the header; every access synchronizes on the
     * list itself.
     */
    private final ArrayList pendingRecords = new ArrayList<>();

    /**
     * Rows in display order; setBadgeValue and the other index setters address rows by their
     * position in it.
     */
    private SnapshotArray entries = new SnapshotArray(true, 10, EntryRow.class);

    /**
     * Read by rowHeight() and by every draw; changing it only affects rows created afterwards and
     * the next j() panel height.
     */
    private float fontSize;

    /**
     * Built only in addEntry as new PendingRecord(rankPosition, index, text), so the field named
     * index holds the rank position and level holds the index the caller passed.
     */
    public static final class PendingRecord {
        public final int index;
        public final int level;
        public final String text;

        PendingRecord(int index, int level, String text) {
            this.index = index;
            this.level = level;
            this.text = text;
        }
    }

    /**
     * Result of parseEntry; each field keeps its default ("" for text, 0 for numbers, null tag,
     * false flags) when the input does not supply it.
     */
    public static final class ParsedEntry {
        public String rawName = "";

        public String displayName = "";

        public String scoreText = "";

        public String maxText = "";

        public int percent;

        public int rankNumber;

        public int rankNumberExtra;

        /**
         * null when the tag field was empty or "*".
         */
        public String tag;

        public boolean rankUp;

        /**
         * true only when the input held at least three colons; otherwise only displayName is
         * filled.
         */
        public boolean hasRank;
    }

    /**
     * One leaderboard line. name is what the plain layouts show and what j() rewrites, while
     * rawText keeps the caller's text for parseName and markSpecial to parse.
     */
    public class EntryRow extends f_2 {

        private Button avatarIcon;

        /**
         * Set by parseName or markSpecial; once non-null on a row that is not flagged, draw
         * switches to drawCompact.
         */
        private String clanName;

        private String scoreText;

        private StyledLabel rankBadge;

        /**
         * Set only by markSpecial; makes draw use drawFull and makes j() skip rewriting the name.
         */
        private boolean flagged;

        private boolean isPlayerTeamFlag;

        private String teamName;

        private String tagText;

        private String percentText;

        private String scoreDetail;

        private int rankNumber;

        private int rankNumberExtra;

        /**
         * Together with cleanName, the cache cleanText uses: the last input and its reordered
         * form.
         */
        private String lastName;

        private String cleanName;

        private String playerKey;

        /**
         * Second badge from setHighlightNumber; drawn right after rankBadgeView and pushing the
         * name further right.
         */
        private StyledLabel pendingBadge;

        private String name;

        /**
         * Badge from setBadgeNumber for the plain layouts; rankBadge is the one drawCompact and
         * drawFull use.
         */
        private StyledLabel rankBadgeView;

        private final int index;

        private String rawText;

        /**
         * The height comes from rowHeight() at construction, so a row keeps the height of the mode
         * and fontSize in force when it was added.
         */
        public EntryRow(int index, String name, String rawText) {
            this.index = index;
            this.name = name;
            this.rawText = rawText;
            C0(LeaderboardPanel.this.M() - PANEL_WIDTH_OFFSET, rowHeight());
            K0(A());
        }

        /**
         * Layout for rows with a clanName: background, rank badge at the left, score with a star
         * at the right, and the name truncated to the width left between them.
         */
        private void drawCompact(Batch batch, float parentAlpha) {
            float rowX = N();
            float rowY = P();
            float rowW = M();
            float rowH = A();

            b_2 panel = PANEL_COLOR;
            batch.G(panel.a, panel.b, panel.c,
                    AppController.getSettings().useHighlightTitle() ? 0.3f : panel.d);
            batch.C(app.locale.TextureAsset.PIX.getTexture(),
                    rowX + ROW_INSET_X,
                    rowY + ROW_INSET_Y,
                    rowW - 2.0f * ROW_INSET_X,
                    rowH - 2.0f * ROW_INSET_Y);
            batch.A(b_2.e);

            // contentX starts 4 in from the row and, when a badge is drawn, moves to the badge's
            // right end, N() + M().
            float contentX = rowX + 4.0f;
            if (rankBadge != null) {
                rankBadge.y0(contentX, rowY + (rowH - rankBadge.A()) / 2.0f - 2.0f);
                rankBadge.draw(batch, parentAlpha);
                contentX = rankBadge.N() + rankBadge.M();
            }

            float textY = rowY + 7.5f;
            float smallFont = fontSize;
            float nameRight = rowX + rowW - 8.0f;

            // Without a score, nameRight stays 8 in from the right edge; with one, it moves to 4
            // left of the star.
            if (scoreText != null && !scoreText.isEmpty()) {
                float scoreX = rowX + rowW - 6.0f;
                GlyphLayout sl = FontStyle.GAME.drawColoredAligned(
                        scoreText, smallFont, BONUS_TEXT, scoreX,
                        textY + smallFont / 3.0f, 16);
                float scoreW = sl != null ? sl.d : 0.0f;
                // The star goes left of the right-aligned score, 10 for its size plus a 3 gap: a
                // score 20 wide ending at rowX + rowW − 6 puts the star at rowX + rowW − 39.
                float starX = scoreX - scoreW - 10.0f - 3.0f;
                batch.A(BADGE_COLOR);
                batch.C(app.locale.TextureAsset.STAR.getTexture(), starX,
                        rowY + (rowH - 10.0f) / 2.0f - 2.0f, 10.0f, 10.0f);
                batch.A(b_2.e);
                nameRight = starX - 4.0f;
            }

            // The own row is recognised by y() equal to b_2.y and keeps that for its name; other
            // rows use DARK_TEXT.
            b_2 textCol = b_2.y.equals(y()) ? b_2.y : DARK_TEXT;
            FontStyle.GAME.drawTruncatedColored(cleanText(clanName), smallFont,
                    textCol, contentX + 3.0f, textY,
                    (int) (nameRight - contentX - 3.0f), 8);
        }

        /**
         * Hands the fields markSpecial filled to drawRow: teamName as the left tag (a "+" when
         * isPlayerTeamFlag), then from the right scoreText, scoreDetail, rankNumberExtra beside a
         * star and rankNumber as an "x" multiplier. These columns after scoreText need teamName
         * non-null, and with showStats false, percentText and tagText are passed but not drawn.
         */
        private void drawFull(Batch batch, float parentAlpha) {
            LeaderboardPanel.drawRow(batch, parentAlpha,
                    rankBadge,
                    cleanText(clanName),
                    b_2.y.equals(y()),
                    teamName, isPlayerTeamFlag,
                    percentText, tagText,
                    rankNumber, rankNumberExtra,
                    scoreDetail, scoreText,
                    N(), P(), M(), A(),
                    fontSize / 12.0f,
                    true, false);
        }

        /**
         * Replaces rankBadge with a new badge at scale 1; the previous one is dropped.
         */
        private void setBadge(int number, b_2 bgColor, b_2 textColor) {
            rankBadge = LeaderboardPanel.createRankBadge(number, bgColor,
                    textColor, 1.0f);
        }

        /**
         * Returns ArabicTextUtils.reorderListItem of the input, recomputing only when the input
         * differs by equals from the previous call, since draw calls it every frame. null returns
         * null without touching the cache.
         */
        private String cleanText(String old) {
            if (old == null) return null;
            if (!old.equals(lastName)) {
                lastName = old;
                cleanName = ArabicTextUtils.reorderListItem(old);
            }
            return cleanName;
        }

        @Override
        public String getName() {
            return name;
        }

        /** The entry's text as the server sent it. */
        public String getText() {
            return rawText;
        }

        boolean isFlagged() {
            return flagged;
        }

        /**
         * Builds rankBadgeView for a place; 0 or below keeps any existing badge, 999 shows as the
         * infinity sign. One character is 14 wide, two 20, three or more 28, all 14 high; the
         * infinity sign is a single character, so it gets CIR1 and 14 by 14 before being resized
         * to 20 by 15.
         */
        public void setBadgeNumber(int position) {
            if (position <= 0) return;
            String text = String.valueOf(position);
            if (text.equals("999")) text = "\u221e";
            app.locale.TextureAsset badge = text.length() > 1 ?
                    app.locale.TextureAsset.CIR2 :
                    app.locale.TextureAsset.CIR1;
            rankBadgeView = new StyledLabel(text, FontStyle.GAME, 13.0f, b_2.i, badge.getTexture());
            rankBadgeView.p0(b_2.A);
            rankBadgeView.setUnderlined(false);
            if (text.length() > 2) rankBadgeView.C0(28.0f, 14.0f);
            else if (text.length() > 1) rankBadgeView.C0(20.0f, 14.0f);
            else rankBadgeView.C0(14.0f, 14.0f);
            if (text.equals("\u221e")) rankBadgeView.C0(20.0f, 15.0f);
        }

        /**
         * Same text and sizing rules as setBadgeNumber, but builds pendingBadge and passes its own
         * fixed value to p0 instead of b_2.A.
         */
        public void setHighlightNumber(int position) {
            if (position <= 0) return;
            String text = String.valueOf(position);
            if (text.equals("999")) text = "\u221e";
            app.locale.TextureAsset badge = text.length() > 1 ?
                    app.locale.TextureAsset.CIR2 :
                    app.locale.TextureAsset.CIR1;
            pendingBadge = new StyledLabel(text, FontStyle.GAME, 13.0f, b_2.i, badge.getTexture());
            b_2 bgColor = new b_2(8913151);
            pendingBadge.p0(bgColor);
            pendingBadge.setUnderlined(false);
            if (text.length() > 2) pendingBadge.C0(28.0f, 14.0f);
            else if (text.length() > 1) pendingBadge.C0(20.0f, 14.0f);
            else pendingBadge.C0(14.0f, 14.0f);
            if (text.equals("\u221e")) pendingBadge.C0(20.0f, 15.0f);
        }

        /**
         * Used in SNAKEHERO: splits rawText at its last colon, so "Team:a:150000" gives clanName
         * "Team:a" and scoreText "150k"; with no colon the whole trimmed text is the name and the
         * score is empty, which drawCompact skips. Places 1 to 3 each get their own badge pair,
         * all other places the default pair.
         */
        void parseName(int position) {
            String old = rawText;
            int colonIdx = old.lastIndexOf(':');
            clanName = (colonIdx < 0 ? old : old.substring(0, colonIdx)).trim();
            scoreText = colonIdx < 0 ? "" : formatCount(old.substring(colonIdx + 1).trim());

            b_2 bg;
            b_2 fg;
            if (position == 1) {
                bg = RANK1_BG;
                fg = RANK1_FG;
            } else if (position == 2) {
                bg = RANK2_BG;
                fg = RANK2_FG;
            } else if (position == 3) {
                bg = RANK3_BG;
                fg = RANK3_FG;
            } else {
                bg = RANK_DEFAULT_BG;
                fg = RANK_DEFAULT_FG;
            }
            setBadge(position, bg, fg);
        }

        /**
         * Used for SUPERNOVA rows other than index 0. Place 1 gets the RANK1_BADGE_BG badge. With
         * fewer than three colons in rawText only clanName is set before the early return,
         * teamName stays null, and drawRow then draws only the badge and the name.
         */
        void markSpecial(int position) {
            flagged = true;
            b_2 bg = position == 1 ? RANK1_BADGE_BG : RANK_DEFAULT_BG;
            b_2 fg = position == 1 ? b_2.e : RANK_DEFAULT_FG;
            setBadge(position, bg, fg);
            ParsedEntry p = LeaderboardPanel.parseEntry(rawText);
            clanName = p.displayName;
            if (!p.hasRank) return;
            teamName = p.rawName;
            isPlayerTeamFlag = p.rankUp;
            // The tag gets an "s" appended, so tag "30" becomes "30s".
            tagText = p.tag == null ? null : p.tag + "s";
            percentText = p.percent + "%";
            // scoreDetail comes from the first slash field and scoreText from the second, each
            // passed through formatCount.
            scoreDetail = LeaderboardPanel.formatCount(p.scoreText);
            scoreText = LeaderboardPanel.formatCount(p.maxText);
            rankNumber = p.rankNumber;
            rankNumberExtra = p.rankNumberExtra;
        }

        /**
         * Only three exact keys choose an icon; any other key leaves avatarIcon as it was,
         * including an icon from an earlier call. key must not be null, since equals is called on
         * it.
         */
        public void setAvatar(String key) {
            playerKey = key;
            if (playerKey.equals("6805")) {
                avatarIcon = new Button(app.locale.TextureAsset.YEAR_DOUBLE_TOP_1.getTexture(), 14.0f, 14.0f);
                avatarIcon.C0(18.0f, 18.0f);
            }
            if (playerKey.equals("283983")) {
                avatarIcon = new Button(app.locale.TextureAsset.YEAR_P1.getTexture(), 14.0f, 14.0f);
                avatarIcon.C0(18.0f, 18.0f);
            }
            if (playerKey.equals("296443")) {
                avatarIcon = new Button(app.locale.TextureAsset.YEAR_C2.getTexture(), 14.0f, 14.0f);
                avatarIcon.C0(18.0f, 18.0f);
            }
        }

        @Override
        public void setName(String name) {
            this.name = name;
        }

        /**
         * flagged rows use drawFull and rows with a clanName drawCompact. Otherwise, with session
         * D(), the name is drawn with alignment 1 and badges placed before it; without it,
         * whichever of avatarIcon, rankBadgeView and pendingBadge exist come before a left-aligned
         * name. pendingBadge is drawn only when rankBadgeView exists.
         */
        @Override
        public void draw(Batch batch, float parentAlpha) {
            if (flagged) {
                drawFull(batch, parentAlpha);
                return;
            }
            if (clanName != null) {
                drawCompact(batch, parentAlpha);
                return;
            }
            if (AppController.getPidManager().getSession().D()) {
                b_2 textCol = y();
                String displayName = this.name;
                // The two team header lines take b_2.F in place of the row's own y().
                if (displayName.equalsIgnoreCase("*** Team 1 ***") || displayName.equalsIgnoreCase("*** Team 2 ***")) {
                    textCol = b_2.F;
                }
                // A trailing "(*)" marks the entry and is cut off before drawing
                if (displayName.length() > 3 && displayName.substring(displayName.length() - 3).equalsIgnoreCase("(*)")) {
                    textCol = b_2.B;
                    // Four characters go, the "(*)" and the one before it, so "Bob (*)" draws as
                    // "Bob".
                    displayName = displayName.substring(0, displayName.length() - 4);
                }
                GlyphLayout layout = FontStyle.GAME.drawTruncatedColored(
                        cleanText(displayName), fontSize, textCol,
                        N(), P() - 10.0f + A(), (int) M(), 1);
                // With layout.d as the name's width, N() + (M() − d) / 2 is where a name centred
                // in the row begins; the badge is placed its own width plus 3 to the left of that,
                // and with a pendingBadge both move further left by that badge's width.
                if (rankBadgeView != null && layout != null && pendingBadge == null) {
                    rankBadgeView.y0(N() + (M() - layout.d) / 2.0f - rankBadgeView.M() - 3.0f, P() + 3.0f);
                    rankBadgeView.draw(batch, parentAlpha);
                }
                if (rankBadgeView != null && layout != null && pendingBadge != null) {
                    rankBadgeView.y0(N() + (M() - layout.d) / 2.0f - rankBadgeView.M() - 3.0f - pendingBadge.M(), P() + 1.0f);
                    pendingBadge.y0(rankBadgeView.N() + rankBadgeView.M() + 1.0f, P() + 1.0f);
                    rankBadgeView.draw(batch, parentAlpha);
                    pendingBadge.draw(batch, parentAlpha);
                }
            } else if (rankBadgeView != null) {
                if (avatarIcon != null) {
                    avatarIcon.y0(N(), P());
                    avatarIcon.draw(batch, parentAlpha);
                    rankBadgeView.y0(N() + avatarIcon.M() + 1.0f, P() + 1.0f);
                    rankBadgeView.draw(batch, parentAlpha);
                    if (pendingBadge == null) {
                        FontStyle.GAME.setColor(y());
                        FontStyle.GAME.drawTruncated(cleanText(this.name),
                                fontSize, N() + avatarIcon.M() + 1.0f + rankBadgeView.M() + 2.0f,
                                P() - 10.0f + A(), (int) M(), 8);
                    }
                    if (pendingBadge != null) {
                        pendingBadge.y0(avatarIcon.N() + avatarIcon.M() + 1.0f + rankBadgeView.M() + 1.0f, P() + 1.0f);
                        pendingBadge.draw(batch, parentAlpha);
                        FontStyle.GAME.setColor(y());
                        FontStyle.GAME.drawTruncated(cleanText(this.name),
                                fontSize, N() + avatarIcon.M() + 1.0f + rankBadgeView.M() + 2.0f + pendingBadge.M() + 2.0f,
                                P() - 10.0f + A(), (int) M(), 8);
                    }
                } else {
                    rankBadgeView.y0(N(), P() + 1.0f);
                    rankBadgeView.draw(batch, parentAlpha);
                    if (pendingBadge == null) {
                        FontStyle.GAME.setColor(y());
                        FontStyle.GAME.drawTruncated(cleanText(this.name),
                                fontSize, N() + rankBadgeView.M() + 2.0f,
                                P() - 10.0f + A(), (int) M(), 8);
                    }
                    if (pendingBadge != null) {
                        pendingBadge.y0(rankBadgeView.N() + rankBadgeView.M() + 1.0f, P() + 1.0f);
                        pendingBadge.draw(batch, parentAlpha);
                        FontStyle.GAME.setColor(y());
                        FontStyle.GAME.drawTruncated(cleanText(this.name),
                                fontSize, N() + rankBadgeView.M() + 2.0f + pendingBadge.M() + 2.0f,
                                P() - 10.0f + A(), (int) M(), 8);
                    }
                }
            } else if (avatarIcon != null) {
                avatarIcon.y0(N(), P());
                avatarIcon.draw(batch, parentAlpha);
                FontStyle.GAME.setColor(y());
                FontStyle.GAME.drawTruncated(cleanText(this.name),
                        fontSize, N() + 5.0f + avatarIcon.M() + 1.0f,
                        P() - 10.0f + A(), (int) M(), 8);
            } else {
                FontStyle.GAME.setColor(y());
                FontStyle.GAME.drawTruncated(cleanText(this.name),
                        fontSize, N() + 5.0f,
                        P() - 10.0f + A(), (int) M(), 8);
            }
        }
    }

    /**
     * fontSize, plus 2 in SNAKEHERO or SUPERNOVA; at the default 12 that is 12 or 14. Used by the
     * row constructor and by j() for the panel height.
     */
    private float rowHeight() {
        if (!isSnakeHero() && !isSupernova()) {
            return fontSize;
        }
        return fontSize + 2.0f;
    }

    /**
     * 100000 and up round to thousands ("123456" → "123k"); 10000 to 99999 keep one decimal via
     * integer then float division ("12345" → 123 → "12.3k", "10000" → "10.0k"); smaller numbers
     * print as parsed. Text parseInt rejects, such as "" or "12a", comes back unchanged, and null
     * also lands in the catch and returns null.
     */
    public static String formatCount(String input) {
        try {
            int value = Integer.parseInt(input);
            if (value >= 100000) {
                return Math.round((float) value / 1000.0f) + "k";
            }
            if (value >= 10000) {
                return value / 100 / 10.0f + "k";
            }
            return String.valueOf(value);
        } catch (NumberFormatException e) {
            return input;
        }
    }

    /**
     * One digit gives a badge 14 wide on CIR1, two or more 20 wide on CIR2; always 14 high with an
     * 11-point font, everything multiplied by scale.
     */
    public static StyledLabel createRankBadge(int number, b_2 bgColor,
                                              b_2 textColor, float scale) {
        String text = String.valueOf(number);
        app.locale.TextureAsset badgeTex = text.length() > 1 ?
                app.locale.TextureAsset.CIR2 :
                app.locale.TextureAsset.CIR1;
        StyledLabel badge = new StyledLabel(text, FontStyle.GAME,
                11.0f * scale, textColor, badgeTex.getTexture());
        badge.p0(bgColor);
        badge.setUnderlined(false);
        float badgeW = (text.length() > 1 ? 20 : 14) * scale;
        float badgeH = 14.0f * scale;
        badge.C0(badgeW, badgeH);
        return badge;
    }

    /**
     * Place 1 gets RANK1_BADGE_BG with b_2.e text and every other number the default pair, the
     * same choice markSpecial makes.
     */
    public static StyledLabel createDefaultRankBadge(int number, float scale) {
        b_2 bg = number == 1 ? RANK1_BADGE_BG : RANK_DEFAULT_BG;
        b_2 fg = number == 1 ? b_2.e : RANK_DEFAULT_FG;
        return createRankBadge(number, bg, fg, scale);
    }

    /**
     * Draws with alignment 16 at rightX, raised by a third of the size; drawRow passes its running
     * right edge and subtracts the returned layout's d to step leftwards.
     */
    private static GlyphLayout layoutText(
            CharSequence text, float size, b_2 color,
            float rightX, float y) {
        return FontStyle.GAME.drawColoredAligned(text, size, color, rightX, y + size / 3.0f, 16);
    }

    /**
     * Works from both ends toward the middle: optional background, then the "+" or clanTag and the
     * badge advance contentX, while bonusText and, when clanTag is given, the percentage, star
     * points, multiplier and stats shrink rightEdge; the name gets what remains. Every size and
     * gap is multiplied by scale, and a null layout counts as zero width.
     */
    public static void drawRow(Batch batch, float parentAlpha,
                               StyledLabel rankBadge, String name,
                               boolean isSelf,
                               String clanTag,
                               boolean isTopClan,
                               String gameMode,
                               String teamTag,
                               int teamPoints,
                               int enemyPoints,
                               String percentage,
                               String bonusText,
                               float rowX, float rowY,
                               float rowW, float rowH,
                               float scale,
                               boolean drawBackground,
                               boolean showStats) {
        if (drawBackground) {
            b_2 panel = PANEL_COLOR;
            batch.G(panel.a, panel.b, panel.c,
                    AppController.getSettings().useHighlightTitle() ? 0.3f : panel.d);
            batch.C(app.locale.TextureAsset.PIX.getTexture(),
                    rowX + ROW_INSET_X * scale,
                    rowY + ROW_INSET_Y * scale,
                    rowW - 2.0f * ROW_INSET_X * scale,
                    rowH - 2.0f * ROW_INSET_Y * scale);
            batch.A(b_2.e);
        }

        // At scale 1: text 7.5 above rowY, names at 12, side columns at 10, and 6 of padding at
        // each end.
        float textY = rowY + 7.5f * scale;
        float smallFont = FONT_SIZE_BASE * scale;
        float tinyFont = 10.0f * scale;
        float pad = 6.0f * scale;

        float contentX = rowX + pad;

        if (clanTag != null) {
            if (isTopClan) {
                float plusFont = 13.0f * scale;
                float plusW = measureWidth("+", plusFont);
                FontStyle.GAME.drawColoredAligned("+", plusFont, PLUS_TEXT, contentX,
                        plusFont / 3.0f + textY - 1.0f * scale, 8);
                // The tag's width plus 4 is used up before the badge, so a 20-wide tag at scale 1
                // moves contentX from rowX + 6 to rowX + 30.
                contentX += plusW + 4.0f * scale;
            } else {
                float clanTagW = measureWidth(clanTag, tinyFont);
                FontStyle.GAME.drawColoredAligned(clanTag, tinyFont, BRACKET_TEXT, contentX,
                        tinyFont / 3.0f + textY - 1.0f * scale, 8);
                contentX += clanTagW + 4.0f * scale;
            }
        }

        if (rankBadge != null) {
            rankBadge.y0(contentX, rowY + (rowH - rankBadge.A()) / 2.0f);
            rankBadge.draw(batch, parentAlpha);
            contentX = rankBadge.N() + rankBadge.M() + 3.0f * scale;
        }

        // Right-aligned columns are laid out from the right edge leftwards
        float rightEdge = rowX + rowW - pad;

        if (bonusText != null) {
            GlyphLayout lay = layoutText(bonusText, smallFont, DARK_TEXT,
                    rightEdge, textY);
            float w = lay != null ? lay.d : 0.0f;
            rightEdge -= w + 5.0f * scale;
        }

        float sep = 5.0f * scale;
        // Every column below is drawn only when clanTag is non-null.
        if (clanTag != null) {
            GlyphLayout lay = layoutText(percentage, tinyFont, SUB_TEXT,
                    rightEdge, textY);
            float w = lay != null ? lay.d : 0.0f;
            rightEdge -= w + sep;

            // Zero or negative points draw nothing; otherwise the number is drawn first and a 9 ×
            // scale star placed 1 × scale left of it.
            if (enemyPoints > 0) {
                GlyphLayout pts = layoutText(String.valueOf(enemyPoints),
                        tinyFont, STAR_TEXT, rightEdge, textY);
                float ptsW = pts != null ? pts.d : 0.0f;
                float starSize = 9.0f * scale;
                float starX = rightEdge - ptsW - starSize - 1.0f * scale;
                batch.A(STAR_TEXT);
                batch.C(app.locale.TextureAsset.STAR.getTexture(), starX,
                        rowY + (rowH - starSize) / 2.0f,
                        starSize, starSize);
                batch.A(b_2.e);
                rightEdge = starX - sep;
            }

            if (teamPoints > 0) {
                GlyphLayout mult = layoutText("x" + teamPoints,
                        tinyFont, MULTIPLIER_TEXT, rightEdge, textY);
                w = mult != null ? mult.d : 0.0f;
                rightEdge -= w + sep;
            }

            if (showStats) {
                if (teamTag != null) {
                    // sin(now / 160) × 0.45 + 0.55 runs from 0.10 to 1.00, 0.55 when the sine is
                    // 0; it is written into d of what k(PULSE_BASE) returns.
                    float pulse = (float) Math.sin(
                            (double) VirtualClock.now() / 160.0) * 0.45f + 0.55f;
                    b_2 blend = SCRATCH_COLOR;
                    blend.k(PULSE_BASE).d = pulse;
                    GlyphLayout mode = layoutText(teamTag, tinyFont,
                            blend, rightEdge, textY);
                    w = mode != null ? mode.d : 0.0f;
                    rightEdge -= w + sep;
                }
                GlyphLayout stats = layoutText(gameMode, tinyFont,
                        EXTRA_TEXT, rightEdge, textY);
                w = stats != null ? stats.d : 0.0f;
                rightEdge -= w + sep;
            }
        }

        // The name is truncated to the width left between contentX and rightEdge, cast to int.
        b_2 nameColor = isSelf ? b_2.y : DARK_TEXT;
        FontStyle.GAME.drawTruncatedColored(name, smallFont, nameColor,
                contentX, textY, (int) (rightEdge - contentX), 8);
    }

    /**
     * Reads the session's mode on each call, so the answer follows mode changes; isSupernova does
     * the same.
     */
    private static boolean isSnakeHero() {
        return AppController.getPidManager().getSession().e() == GameMode2.GameMode.SNAKEHERO;
    }

    private static boolean isSupernova() {
        return AppController.getPidManager().getSession().e() == GameMode2.GameMode.SUPERNOVA;
    }

    /**
     * Applies the size to the shared GAME style, lays the text out in SHARED_LAYOUT and calls
     * q().M(1.0f) on the font before returning the layout's d; both objects are shared, so calls
     * must not overlap across threads.
     */
    private static float measureWidth(CharSequence text, float fontSize) {
        FontStyle style = FontStyle.GAME;
        style.applyScale(fontSize);
        GlyphLayout layout = SHARED_LAYOUT;
        layout.h(style.getFont(), text);
        style.getFont().q().M(1.0f);
        return layout.d;
    }

    // Splits an entry into prefix, tag, percent and name, followed by slash-separated stats
    public static ParsedEntry parseEntry(String input) {
        // Worked case: "+A:B:50%:Name: 10/20/3+2" gives rawName "+A", rankUp true, tag "B",
        // percent 50, displayName "Name", scoreText "10", maxText "20", rankNumber 3 and
        // rankNumberExtra 2.
        ParsedEntry entry = new ParsedEntry();

        int firstColon = input.indexOf(':');
        int secondColon = firstColon < 0 ? -1 : input.indexOf(':', firstColon + 1);
        int thirdColon = secondColon < 0 ? -1 : input.indexOf(':', secondColon + 1);

        if (thirdColon < 0) {
            entry.displayName = input.trim();
            return entry;
        }

        entry.hasRank = true;
        entry.rawName = input.substring(0, firstColon).trim();
        entry.rankUp = entry.rawName.startsWith("+");

        String tag = input.substring(firstColon + 1, secondColon).trim();
        entry.tag = tag.isEmpty() || tag.equals("*") ? null : tag;

        // An unreadable percent stays 0; any value is then held to 0..100, so "150%" becomes 100.
        try {
            entry.percent = Integer.parseInt(input.substring(secondColon + 1, thirdColon).trim().replace("%", ""));
        } catch (NumberFormatException e) {
        }
        entry.percent = Math.max(0, Math.min(100, entry.percent));

        String remainder = input.substring(thirdColon + 1);

        // The name ends at the first ": " after the third colon, or at the first plain colon when
        // there is none; with neither, the whole remainder is the name and afterSeparator is
        // empty.
        int separatorIdx = remainder.indexOf(": ");
        int separatorLen = 2;
        if (separatorIdx < 0) {
            separatorIdx = remainder.indexOf(':');
            separatorLen = 1;
        }

        String name = separatorIdx < 0 ? remainder : remainder.substring(0, separatorIdx);
        entry.displayName = name.trim();

        String afterSeparator = separatorIdx < 0 ? "" : remainder.substring(separatorIdx + separatorLen);
        // An empty afterSeparator splits into one empty part, giving scoreText "" and maxText "0".
        String[] parts = afterSeparator.split("/");

        entry.scoreText = parts.length > 0 ? parts[0].trim() : "0";
        entry.maxText = parts.length > 1 ? parts[1].trim() : "0";

        String extra = parts.length > 2 ? parts[2].trim() : "";
        // "3+2" fills both numbers, "3" only rankNumber; parsing stops where a number fails, so
        // "3+x" keeps rankNumber 3 and rankNumberExtra 0.
        if (!extra.isEmpty()) {
            try {
                int plus = extra.indexOf('+');
                if (plus >= 0) {
                    entry.rankNumber = Integer.parseInt(extra.substring(0, plus).trim());
                    entry.rankNumberExtra = Integer.parseInt(extra.substring(plus + 1).trim());
                } else {
                    entry.rankNumber = Integer.parseInt(extra);
                }
            } catch (NumberFormatException e) {
            }
        }

        return entry;
    }

    /**
     * Sized from the LEADERBOARD texture's b() and a(); resetState sets dirty so the first j()
     * runs a layout.
     */
    public LeaderboardPanel() {
        T1();
        K1();
        E0(Touchable.enabled);
        app.locale.TextureAsset asset = app.locale.TextureAsset.LEADERBOARD;
        C0(asset.getTexture().b(), asset.getTexture().a());
        resetState();
        fontSize = FONT_SIZE_BASE;
        // Outside SUPERNOVA i(...) returns false and the touch is declined; in SUPERNOVA l(...)
        // opens the respawn panel.
        d_2 clickListener = new d_2() {
            @Override
            public boolean i(k_2 event, float x, float y, int pointer, int button) {
                if (!LeaderboardPanel.isSupernova()) return false;
                return super.i(event, x, y, pointer, button);
            }

            @Override
            public void l(k_2 event, float x, float y) {
                AppController.getDialogs().showRespawnPanel();
            }
        };
        m(clickListener);
    }

    /**
     * Does not set dirty; existing rows keep their height.
     */
    public void setFontSize(float size) {
        fontSize = size;
    }

    /**
     * index is the row's position in entries, not the index given to addEntry; after j() trims
     * SUPERNOVA rows the two can differ.
     */
    public void setBadgeValue(int index, int value) {
        EntryRow row = (EntryRow) entries.get(index);
        row.setBadgeNumber(value);
    }

    public void setHighlightValue(int index, int value) {
        EntryRow row = (EntryRow) entries.get(index);
        row.setHighlightNumber(value);
    }

    public void setLevelBarsVisible(boolean show) {
        highlighted = show;
    }

    /**
     * Passes the value to setAvatar, so only the three keys it knows change anything.
     */
    public void setNameAt(int index, String value) {
        EntryRow row = (EntryRow) entries.get(index);
        row.setAvatar(value);
    }

    /**
     * Runs every tick but works only while dirty. In SUPERNOVA it first finds the own row, hands
     * its parsed fields to the session, trims to eleven rows and shortens names; then it adds the
     * rows, sizes and places the panel, and places and shows or hides the HUD level bars.
     */
    @Override
    public void j(float delta) {
        if (dirty) {
            super.X0();

            if (AppController.getPidManager().getSession().e() == GameMode2.GameMode.SUPERNOVA) {
                entries.y();

                EntryRow topRow = null;
                // This local topIndex shadows the field and only decides whether the own row is
                // appended again below.
                int topIndex = -1;
                String savedNovaName = "";
                String savedVersion = "";
                String savedNovaRank = "";

                for (int row = 0; row < entries.f; row++) {
                    EntryRow er = (EntryRow) entries.get(row);
                    if (er != null && er.y() != null && er.y().equals(b_2.y)) {
                        topRow = er;
                        try {
                            // The place comes from the name's first two characters with a dot
                            // removed: "12. x" gives 12, "3. x" gives 3; a non-number is only
                            // logged and leaves -1.
                            String prefix = er.getName().substring(0, 2);
                            topIndex = Integer.parseInt(prefix.replace(".", ""));
                        } catch (NumberFormatException e) {
                            Gdx.a.e("Leaderboard parse error", "Bad name: " + er.getName());
                            Gdx.a.e("ATTENTION!", "If you see this message, send screenshot to SYSOP or any admin! Thank you!");
                        }
                        // With at least three colon parts, the second and third are kept, and the
                        // text after the first ". " in the first part is kept as the rank.
                        String[] parts = er.getName().split(":");
                        if (parts.length > 2) {
                            savedNovaName = parts[1];
                            savedVersion = parts[2];
                            String[] rankParts = parts[0].split("\\. ", 2);
                            String rankStr = rankParts[rankParts.length - 1];
                            savedNovaRank = rankStr;
                        }
                    }
                }

                entries.z();

                // Empty strings mean no own row was found or its name was too short, and the
                // session keeps its earlier values.
                if (!Objects.equals(savedNovaName, "")) {
                    AppController.getPidManager().getSession().P(savedNovaName);
                }
                if (!Objects.equals(savedVersion, "")) {
                    AppController.getPidManager().getSession().N(savedVersion);
                }
                if (!Objects.equals(savedNovaRank, "")) {
                    AppController.getPidManager().getSession().O(savedNovaRank);
                }

                // Keep the first eleven rows and re-append the own row if it ranks below them
                if (entries.f > 11) {
                    entries.o(11, entries.f - 1);
                }

                // A place above 10 means the trim removed the own row, so it is appended as the
                // last row; at 10 or better it is still among the first eleven.
                if (topRow != null && topIndex > 10) {
                    entries.b(topRow);
                }
            }

            int count = entries.f;
            EntryRow[] items = (EntryRow[]) entries.y();

            for (int row = 0; row < count; row++) {
                EntryRow er = items[row];
                if (er != null) {
                    if (AppController.getPidManager().getSession().e() == GameMode2.GameMode.SUPERNOVA && row != 0 && !er.isFlagged()) {
                        // Drop the second and third fields and shorten the max value to thousands
                        String[] parts = er.getName().split(":");
                        // Worked case: "3. Bob:a:b:c:10 / 2500" keeps "3. ", drops "a" and "b" and
                        // shortens 2500, giving "3. c:10 / 2K".
                        String[] seed = parts[0].split(". ");
                        boolean isSpecial = parts[0].contains("+");
                        parts[0] = seed[0] + ". ";
                        if (parts.length > 4) {
                            String[] scoreParts = parts[4].split(" / ");
                            String maxStr = "";
                            if (scoreParts.length > 1) {
                                maxStr = scoreParts[1];
                                // Only the second " / " field is shortened, by cutting its last
                                // three characters: "2500" → "2K", "999" unchanged.
                                if (maxStr.length() > 3) {
                                    maxStr = maxStr.substring(0, maxStr.length() - 3) + "K";
                                }
                            }
                            String scoreStr = scoreParts[0] + " / " + maxStr;
                            if (scoreParts.length > 2) {
                                scoreStr = scoreStr + " / " + scoreParts[2];
                            }
                            parts[4] = scoreStr;
                        }
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < parts.length; i++) {
                            if (i != 1 && i != 2) {
                                sb.append(parts[i]);
                                // A colon follows each kept part except the first, which already
                                // ends in ". ", and the last.
                                if (i != parts.length - 1 && i != 0) {
                                    sb.append(":");
                                }
                            }
                        }
                        String cleaned = sb.toString();
                        // A "+" anywhere in the first part becomes a leading "+" on the rewritten
                        // name.
                        if (isSpecial) {
                            cleaned = "+" + cleaned;
                        }
                        er.setName(cleaned);
                    }

                    s1(er);
                    R1();
                }
                // Height is row count times rowHeight(), so 11 SUPERNOVA rows at fontSize 12 give
                // 154, and panelY is the virtual size's k minus that height minus 15. With no rows
                // these lines never run and the panel keeps its earlier height and place.
                float totalHeight = count * rowHeight();
                r0(totalHeight);
                float panelY = AppController.getVideoInfo().getVirtualSize().k - A() - 15.0f;
                K0(panelY);
                AppController.getSettings().getHudSettings().clampWidget(HudSettings.HudBlock.LEADERBOARD, this);
            }
            entries.z();
            dirty = false;

            GameHud hud = AppController.getVpn().getHud();
            if (hud != null) {
                // Both level bars take the panel's width.
                hud.getLevelBars().C0(M(), 24.0f);
                hud.getLevelBarsAlt().C0(M(), 24.0f);

                if (hud.getMenuButton() != null && hud.getMenuButton().X()) {
                    hud.getMenuButton().Q0();
                }

                // With no rows the bars go HIGHLIGHT_ROW_OFFSET_Y above the panel's P(), otherwise
                // 10 below it; the second bar is always 10 below the first.
                if (entries.f == 0) {
                    hud.getLevelBars().z0(O(16), P() + HIGHLIGHT_ROW_OFFSET_Y, 18);
                    hud.getLevelBarsAlt().z0(O(16), hud.getLevelBars().P() - 10.0f, 18);
                } else {
                    hud.getLevelBars().z0(O(16), P() - 10.0f, 18);
                    hud.getLevelBarsAlt().z0(O(16), hud.getLevelBars().P() - 10.0f, 18);
                }
                // Reset first; any of the three mobile cases below moves the bars 220 left to the
                // panel's top, P() + A(), and sets the flag again, and all three write the same
                // place.
                setLevelBarsVisible(false);

                if (AppController.getPidManager().getSession().c() != 0 && AppController.getVideoInfo().isWide() && !AppController.getSettings().areAllNicknamesHidden() && Platform.isMobile() && entries.f > 0) {
                    hud.getLevelBars().z0(O(16) - 220.0f, P() + A(), 18);
                    hud.getLevelBarsAlt().z0(O(16) - 220.0f, hud.getLevelBars().P() - 10.0f, 18);
                    setLevelBarsVisible(true);
                }

                if (AppController.getVideoInfo().isWide() && !AppController.getSettings().areAllNicknamesHidden() && Platform.isMobile() && (entries.f > 5 || AppController.getPidManager().getSession().e() == GameMode2.GameMode.SUPERNOVA)) {
                    hud.getLevelBars().z0(O(16) - 220.0f, P() + A(), 18);
                    hud.getLevelBarsAlt().z0(O(16) - 220.0f, hud.getLevelBars().P() - 10.0f, 18);
                    setLevelBarsVisible(true);
                }

                if (!AppController.getVideoInfo().isWide() && !AppController.getSettings().areAllNicknamesHidden() && Platform.isMobile() && AppController.getVideoInfo().isLandscape() && entries.f > 3) {
                    hud.getLevelBars().z0(O(16) - 220.0f, P() + A(), 18);
                    hud.getLevelBarsAlt().z0(O(16) - 220.0f, hud.getLevelBars().P() - 10.0f, 18);
                    setLevelBarsVisible(true);
                }

                AppController.getSettings().getHudSettings().clampGroup(HudSettings.HudBlock.LEVEL_BARS, hud.getLevelBars(), hud.getLevelBarsAlt());
                // Hidden when not logged in or while a menu is open; shown when the menu is closed
                // unless the HUD is minimal, in which case their visibility is left as it was.
                if (!AppController.getProfile().isLoggedIn()) {
                    hud.getLevelBars().G0(false);
                    hud.getLevelBarsAlt().G0(false);
                } else if (!AppController.getRouting().isMenuOpen()) {
                    if (!AppController.getSettings().isMinimalHud()) {
                        hud.getLevelBars().G0(true);
                        hud.getLevelBarsAlt().G0(true);
                    }
                } else {
                    hud.getLevelBars().G0(false);
                    hud.getLevelBarsAlt().G0(false);
                }
            }
        }
    }

    /**
     * In SUPERNOVA the place is the count before adding, because the index 0 line is a header
     * taking place 0; elsewhere it is count + 1. The shown text gains a "place. " prefix except
     * with session D() or in SNAKEHERO.
     */
    public void addEntry(int index, String text) {
        int rankPosition = entries.f + 1;
        if (AppController.getPidManager().getSession().e() == GameMode2.GameMode.SUPERNOVA) {
            rankPosition = entries.f;
        }

        String displayText;
        if (AppController.getPidManager().getSession().D() || isSnakeHero()) {
            displayText = text;
        } else {
            displayText = rankPosition + ". " + text;
            // The SUPERNOVA header goes to the session and shows as "-= text =-", or as a level
            // line when the text has three colon parts and its second part three space-separated
            // tokens: "a:x 5 (7):b" shows " Level: 5 - Nova: 7".
            if (AppController.getPidManager().getSession().e() == GameMode2.GameMode.SUPERNOVA && index == 0) {
                AppController.getPidManager().getSession().M(text);
                displayText = "-= " + text + " =-";
                String[] parts = text.split(":");
                if (parts.length > 2) {
                    String[] tokens = parts[1].split(" ");
                    if (tokens.length > 2) {
                        displayText = " Level: " + tokens[1] + " - Nova: " + tokens[2].replace("(", "").replace(")", "");
                    }
                }
            }
        }

        EntryRow row = new EntryRow(index, displayText, text);

        if (isSnakeHero()) {
            row.parseName(rankPosition);
        }

        // The record is stored under the list's lock and revision is raised after it.
        if (isSupernova() && index != 0) {
            row.markSpecial(rankPosition);
            synchronized (pendingRecords) {
                pendingRecords.add(new PendingRecord(rankPosition, index, text));
            }
            revision++;
        }

        if (entries.f == 0) {
            firstEntry = row;
        }
        entries.b(row);

        // The own row is found in SUPERNOVA by comparing index with session m(), setting topIndex
        // to rankPosition; elsewhere by looking the index up as a PLAYER cell and checking isOwn,
        // setting topIndex to the new row count. Both lower bestRank and give the row b_2.y
        // through p0, which j() and drawCompact compare y() against.
        if (AppController.getPidManager().getSession().e() == GameMode2.GameMode.SUPERNOVA) {
            if (index == AppController.getPidManager().getSession().m()) {
                topIndex = rankPosition;
                bestRank = Math.min(topIndex, bestRank);
                row.p0(b_2.y);
            }
            // The header row gets b_2.B instead.
            if (index == 0) {
                row.p0(b_2.B);
            }
        } else {
            app.cell.WorldRenderer renderer = AppController.getVpn().getWorld();
            if (renderer != null) {
                Cell player = renderer.findCell(index, Cell.CellType.PLAYER);
                if (player != null && player.isOwn()) {
                    topIndex = entries.f;
                    bestRank = Math.min(topIndex, bestRank);
                    row.p0(b_2.y);
                }
            }
        }

        dirty = true;
    }

    @Override
    public void o() {
        entries.clear();
        topIndex = 0;
        dirty = true;
        firstEntry = null;
        synchronized (pendingRecords) {
            pendingRecords.clear();
        }
        revision++;
    }

    public int getBestRank() {
        return bestRank;
    }

    public EntryRow getFirstEntry() {
        return firstEntry;
    }

    public int getEntryCount() {
        return entries.f;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Draws nothing unless F1().f is above 0; starts the batch when batch.l() is false, then draws
     * the LEADERBOARD texture over the panel with 1, 1, 1, 0.3 when useHighlightTitle is on or y()
     * otherwise, and then super.draw.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (F1().f > 0) {
            if (!batch.l()) {
                batch.F();
            }
            if (AppController.getSettings().useHighlightTitle()) {
                batch.G(1.0f, 1.0f, 1.0f, 0.3f);
            } else {
                batch.A(y());
            }
            batch.C(app.locale.TextureAsset.LEADERBOARD.getTexture(), N(), P(), M(), A());
            super.draw(batch, parentAlpha);
        }
    }

    /**
     * Copy taken under the lock, so callers can iterate it while addEntry keeps adding.
     */
    public List getPendingRecords() {
        synchronized (pendingRecords) {
            return new ArrayList(pendingRecords);
        }
    }

    public int getRevision() {
        return revision;
    }

    /**
     * Forgets the own place and sets bestRank to 9999, so the next place found becomes the best;
     * also requests a layout.
     */
    public void resetState() {
        topIndex = 0;
        bestRank = 9999;
        dirty = true;
    }

    // the same members under the names other classes call them by

    public EntryRow getTopEntry() {
        return getFirstEntry();
    }

    /** Whether the level bars stand beside the leaderboard instead of under it. */
    public boolean isExpanded() {
        return isHighlighted();
    }

    /** The best place the player reached in this game (9999 for none). */
    public int getBestPosition() {
        return getBestRank();
    }

    /**
     * Same as o(), so bestRank is kept.
     */
    public void clearEntries() {
        o();
    }

    /** A new game shows: the best place counts again from none. */
    public void refresh() {
        resetState();
    }

    /** Lays the rows out again on the next tick. */
    public void update() {
        dirty = true;
    }

    /** The entry's player key (it picks the entry's icon). */
    public void setColor(int index, String key) {
        setNameAt(index, key);
    }

    /**
     * value becomes the place on the row's rankBadgeView through setBadgeNumber: 999 shows as
     * infinity, 0 or below changes nothing.
     */
    public void setScore(int index, int value) {
        setBadgeValue(index, value);
    }

    /**
     * Sets the row's second badge through setHighlightNumber, with the same value rules as
     * setScore.
     */
    public void setExtra(int index, int value) {
        setHighlightValue(index, value);
    }
}

/*
 * Draws a long leaderboard as one list of 50-high rows but keeps row actors only for entries near
 * the visible part of the enclosing scroll pane. Each time j runs, updateVisibleRows finds the
 * pane among the parents and works out which entry indices overlap it, plus a margin. Rows outside
 * that range go to a spare pool, and pooled or new RankRow objects are bound to any missing
 * indices. Scores are shortened by formatCount. When copyOnTap is set, tapping a row passes that
 * entry's URL to openGlobalStatisticsEntry.
 */
package app.menu;

import app.chat.ExternalLinks;
import app.locale.FontStyle;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.skin.StatisticsApi;
import app.ui.Button;
import app.ui.TextLabel;
import v1.f_2;
import v1.j_2;
import v1.k_2;
import x1.ScrollPane;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Virtualizes leaderboard rows as the embedded scroll pane moves. */
final class RankList extends j_2 {
    private static final DecimalFormat SHORT_FORMAT = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));
    private static final DecimalFormat GROUPED_FORMAT = createGroupedFormat();

    private final boolean copyOnTap;
    private final z1.c_2 entries;
    private final z1.c_2 activeRows = new z1.c_2();
    private final z1.c_2 spareRows = new z1.c_2();
    private final r1.j_2 tmpPoint = new r1.j_2();
    private ScrollPane scrollPane;
    /**
     * -1 and -2 never equal a clamped range, whose first index is at least 0, so the first update
     * always binds rows; recycleRows restores these values to force a full rebind.
     */
    private int firstIndex = -1;
    private int lastIndex = -2;

    RankList(final z1.c_2 rows, final boolean clipboard) {
        entries = rows;
        copyOnTap = clipboard;
        // The height is 50 per entry, e.g. 300 entries give a height of 15000.
        C0(TextureAsset.SPINNER2.getTexture().b(), rows.f * 50.0F);
    }

    private static DecimalFormat createGroupedFormat() {
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setGroupingSeparator(' ');
        return new DecimalFormat("#,##0", symbols);
    }

    private ScrollPane findScrollPane() {
        f_2 actor = E();
        while (actor != null) {
            if (actor instanceof ScrollPane) {
                return (ScrollPane) actor;
            }
            actor = actor.E();
        }
        return null;
    }

    /**
     * Below ten million the value is printed whole with space grouping, e.g. 1234567 gives "1 234
     * 567". Larger values are scaled to M, B or T with up to two decimals, e.g. 12345678 gives
     * "12.35M" and 1500000000 gives "1.5B". The sign of the value is kept.
     */
    static String formatCount(final long value) {
        final long magnitude = Math.abs(value);
        if (magnitude < 10000000L) {
            return GROUPED_FORMAT.format(value);
        }

        final double scaled;
        final String suffix;
        if (magnitude >= 1000000000000L) {
            scaled = value / 1000000000000.0D;
            suffix = "T";
        } else if (magnitude >= 1000000000L) {
            scaled = value / 1000000000.0D;
            suffix = "B";
        } else {
            scaled = value / 1000000.0D;
            suffix = "M";
        }
        return SHORT_FORMAT.format(scaled) + suffix;
    }

    private void recycleRows() {
        if (activeRows.f == 0) {
            return;
        }
        for (int i = activeRows.f - 1; i >= 0; i--) {
            final RankRow row = (RankRow) activeRows.get(i);
            row.f0();
            spareRows.b(row);
        }
        activeRows.clear();
        firstIndex = -1;
        lastIndex = -2;
    }

    private void updateVisibleRows() {
        if (entries.f == 0 || J() == null) {
            return;
        }
        if (scrollPane == null) {
            scrollPane = findScrollPane();
            if (scrollPane == null) {
                return;
            }
        }

        // Both origins go through a0 and only the y is kept; the difference gives the pane's lower
        // and upper y relative to the list.
        tmpPoint.r(0.0F, 0.0F);
        a0(tmpPoint);
        final float listTop = tmpPoint.f;
        tmpPoint.r(0.0F, 0.0F);
        scrollPane.a0(tmpPoint);
        final float viewportTop = tmpPoint.f;
        final float viewportBottom = viewportTop + scrollPane.A();
        final float visibleTop = viewportTop - listTop;
        final float visibleBottom = viewportBottom - listTop;
        // When the pane's range lies wholly below y 0 or at or above the list height, nothing
        // overlaps, so every active row goes back to the pool.
        if (visibleBottom <= 0.0F || visibleTop >= A()) {
            recycleRows();
            return;
        }

        // Rows count from the top, with row i at y A() - (i+1)*50, so the indices come from the
        // distance below the list height, widened by 4 before and 3 after. For example, A() 10000
        // with the pane over 5000..5500 gives rows 86 to 103.
        int first = (int) Math.floor((A() - visibleBottom) / 50.0F) - 4;
        int last = (int) Math.ceil((A() - visibleTop) / 50.0F) + 3;
        if (first < 0) {
            first = 0;
        }
        if (last > entries.f - 1) {
            last = entries.f - 1;
        }
        // An unchanged range means the bound rows are already correct.
        if (first == firstIndex && last == lastIndex) {
            return;
        }

        firstIndex = first;
        lastIndex = last;
        // Rows whose index falls outside first..last get f0 and move to spareRows.
        for (int i = activeRows.f - 1; i >= 0; i--) {
            final RankRow row = (RankRow) activeRows.get(i);
            if (row.rowIndex < first || row.rowIndex > last) {
                activeRows.n(i);
                row.f0();
                spareRows.b(row);
            }
        }

        // Marks which indices in first..last already have a bound row, so only the gaps get a new
        // row.
        final boolean[] present = new boolean[last - first + 1];
        for (int i = 0; i < activeRows.f; i++) {
            present[((RankRow) activeRows.get(i)).rowIndex - first] = true;
        }

        for (int i = first; i <= last; i++) {
            if (!present[i - first]) {
                // A pooled row is reused when one exists, otherwise a new one is made; it is added
                // with S0 before bind, which positions it from the list height.
                final RankRow row = spareRows.f > 0 ? (RankRow) spareRows.pop() : new RankRow();
                S0(row);
                row.bind(i, (StatisticsApi.TopEntry) entries.get(i));
                activeRows.b(row);
            }
        }
    }

    @Override
    public void j(final float delta) {
        super.j(delta);
        updateVisibleRows();
    }

    private final class RankRow extends Button {
        private final TextLabel rankLabel;
        private final TextLabel nameLabel;
        private final TextLabel scoreLabel;
        private String playerName;
        /**
         * Stays -1 until bind sets the entry index.
         */
        int rowIndex = -1;

        RankRow() {
            super(TextureAsset.SPINNER2.getTexture(), 0, 0);
            r0(50.0F);
            rankLabel = new TextLabel("", FontStyle.GAME, 30, Palette.TEXT);
            nameLabel = new TextLabel("", FontStyle.GAME, 30, Palette.TEXT, true);
            scoreLabel = new TextLabel("", FontStyle.GAME, 30, Palette.TEXT);
            S0(rankLabel);
            S0(nameLabel);
            S0(scoreLabel);
            if (copyOnTap) {
                m(new y1.d_2() {
                    public void l(final k_2 event, final float x, final float y) {
                        // playerName holds the entry's URL, not its name, and a null or empty URL
                        // does nothing.
                        if (playerName != null && playerName.length() > 0) {
                            ExternalLinks.openGlobalStatisticsEntry(playerName);
                        }
                    }
                });
            }
        }

        void bind(final int index, final StatisticsApi.TopEntry entry) {
            rowIndex = index;
            playerName = entry.getUrl();

            rankLabel.H0(0.0F);
            rankLabel.setText("" + String.valueOf(entry.getNumber()));
            rankLabel.z0(30.0F, A() / 2, 8);

            // The name offset grows with the number of rank digits: above 99 it is 120, above 999
            // it is 140, and above 9999 it is 160, so rank 2500 gives 140.
            int rankOffset = 100;
            if (entry.getNumber() > 99) {
                rankOffset = 120;
            }
            if (entry.getNumber() > 999) {
                rankOffset = 140;
            }
            if (entry.getNumber() > 9999) {
                rankOffset = 160;
            }

            nameLabel.H0(0.0F);
            // The name is prefixed with U+200B, a zero-width space, which adds no visible
            // character.
            nameLabel.setText('\u200b' + entry.getName());
            nameLabel.z0(rankOffset, A() - 9.0F, 8);

            scoreLabel.H0(0.0F);
            scoreLabel.setText(RankList.formatCount(entry.getRate()));
            // The score is right-aligned 30 from the row edge after its text is set, since its
            // measured width comes from that text.
            scoreLabel.z0(M() - scoreLabel.getRealWidth() - 30.0F, A() / 2, 16);
            y0(0.0F, RankList.this.A() - (index + 1) * 50.0F);
        }
    }
}

/*
 * Builds a leaderboard inside a search-list screen, choosing between monthly and all-time rating
 * data fetched through the skin loader. populateList adds a header with a period hint and two
 * period buttons, then either a loading row or one row per entry from the players or clans list.
 * switchPeriod swaps the data source, clears rebuilt and rebuilds at once. Later, the first time j
 * sees the source holding a value, it calls Q0 once more, so the rows appear after the data
 * arrives. Both constructors start with the PLAYERS category, and nothing here changes it.
 */
package app.menu;

import app.arabic.ArabicTextUtils;
import app.core.AppController;
import app.core.ObservableValue;
import app.core.Platform;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.skin.StatisticsApi;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import n1.b_2;

/** Rankings for this-month and all-time periods across players and clans. */
public final class LeaderboardScreen extends SearchListScreen {
    enum Period {
        THIS_MONTH, ALL_TIME
    }

    enum Category {
        PLAYERS, CLANS
    }

    private Button thisMonthButton;
    private Button allTimeButton;
    private TextLabel hintLabel;
    private ObservableValue source;
    private Period period;
    private Category category;
    /**
     * Records whether Q0 has already run with loaded data for the current source; switchPeriod
     * resets it so that j rebuilds once more when the new source fills.
     */
    private boolean rebuilt;

    /** Opens to the players list for the current month by default. */
    public LeaderboardScreen() {
        super(LocalizedText.ACCOUNT_LEVELS_TOP, false);
        source = AppController.getSkinLoader().getMonthlyTop();
        period = Period.THIS_MONTH;
        category = Category.PLAYERS;
    }

    private void switchPeriod(final Period target) {
        period = target;
        if (target == Period.THIS_MONTH) {
            source = AppController.getSkinLoader().getMonthlyTop();
        } else if (target == Period.ALL_TIME) {
            source = AppController.getSkinLoader().getAllTimeTop();
        }
        // Cleared before Q0 so that, if the new source has no value yet and only the loading row
        // is shown, j still rebuilds when the data arrives.
        rebuilt = false;
        Q0();
    }

    /** Places a single rank entry at the next position so they stack top to bottom. */
    private void addRankRow(final StatisticsApi.TopEntry entry, final boolean clipped) {
        // Each row is 50 high, and its x centres the SPINNER1 texture width on the camera,
        // matching the header and the loading row.
        final Button row = new Button(TextureAsset.SPINNER2.getTexture(), viewport.a.e - TextureAsset.SPINNER1.getTexture().b() / 2, 0);
        row.r0(50.0F);

        // Colour by place: place 1 uses b_2.z, or b_2.n when it is the player's own entry; place 2
        // uses b_2.n; place 3 uses b_2.C; every other place keeps Palette.TEXT.
        b_2 color = Palette.TEXT;
        if (entry.getPlace() == 1) {
            color = b_2.z;
            if (entry.getSelf()) {
                color = b_2.n;
            }
        }
        if (entry.getPlace() == 2) {
            color = b_2.n;
        }
        if (entry.getPlace() == 3) {
            color = b_2.C;
        }

        final TextLabel place = new TextLabel(String.valueOf(entry.getPlace()) + ".", FontStyle.GAME, 36, color);
        place.z0(30.0F, row.A() / 2, 8);
        if (clipped) {
            place.setText(".......");
        }

        // The name starts further right as the place number gets longer, e.g. place 4321 is above
        // 999 but not above 9999, so the name starts at 130.
        int nameX = 100;
        if (entry.getPlace() > 99) {
            nameX = 110;
        }
        if (entry.getPlace() > 999) {
            nameX = 130;
        }
        if (entry.getPlace() > 9999) {
            nameX = 150;
        }
        if (entry.getPlace() > 99999) {
            nameX = 170;
        }

        // A null name falls back to a fixed placeholder, so the label and the substring below
        // always get a string.
        final String playerName = entry.getName() != null ? entry.getName() : "*** Unknown player ***";
        final TextLabel name = new TextLabel(ArabicTextUtils.reorderArabic(playerName), FontStyle.GAME, 36, color);
        name.z0(nameX, row.A() / 2, 8);
        // Names wider than 450 are cut to their first 15 characters plus "..." and reordered
        // again; clipped rows skip this because their text is replaced by dots next.
        if (name.getRealWidth() > 450.F && !clipped) {
            name.setText(ArabicTextUtils.reorderArabic(playerName.substring(0, Math.min(15, playerName.length())) + "..."));
        }
        if (clipped) {
            name.setText(".............................................");
        }

        final TextLabel score = new TextLabel(String.valueOf(entry.getLevelMonth()), FontStyle.GAME, 36, color);
        if (clipped) {
            score.setText("...");
        }
        // Right-aligns the score 25 from the row's right edge using its measured width, so the
        // text has to be set before this line.
        score.z0(row.M() - score.getRealWidth() - 25.0F, row.A() / 2, 16);

        row.S0(place);
        row.S0(name);
        row.S0(score);
        if (entry.getSelf()) {
            row.p0(b_2.z);
        }
        searchList.s1(row);
        searchList.R1();
    }

    @Override
    public void j(final float delta) {
        super.j(delta);
        if (glow != null) {
            glow.y0(-100, -100);
            glow.C0(viewport.j + 200, viewport.k + 200);
        }
        if (titleLabel != null) {
            titleLabel.y0(viewport.a.e - TextureAsset.SPINNER1.getTexture().b() / 2, viewport.k - TextureAsset.SPINNER1.getTexture().a() - 20);
        }
        if (scrollPane != null) {
            scrollPane.n0(viewport.a.e - TextureAsset.SPINNER2.getTexture().b() / 2, titleLabel.P() - searchList.b(),
                    TextureAsset.SPINNER2.getTexture().b(), searchList.b());
            scrollPane.r0(Math.min(searchList.b(), viewport.k - 135.0F));
            scrollPane.K0(titleLabel.P() - Math.min(searchList.b(), viewport.k - 135.0F) + 1);
        }
        if (bottomSpinner != null) {
            bottomSpinner.y0(viewport.a.e - TextureAsset.SPINNER3.getTexture().b() / 2, scrollPane.P() - TextureAsset.SPINNER3.getTexture().a() + 1);
        }
        // Rebuilds only once per loaded source: it needs data present and rebuilt still false, and
        // rebuilt is set right after Q0.
        if (!rebuilt && source != null && source.hasValue()) {
            Q0();
            rebuilt = true;
            AppController.getDialogs().getStage().n0(scrollPane);
        }
        // On desktop, scrollPane goes to the dialog stage's n0 every time j runs, not only after a
        // rebuild.
        if (Platform.isDesktop()) {
            AppController.getDialogs().getStage().n0(scrollPane);
        }
    }

    /** Shows the period header followed by either a loading row or the rank entries. */
    @Override
    protected void populateList() {
        final Button header = new Button(TextureAsset.SPINNER2.getTexture(), viewport.a.e - TextureAsset.SPINNER1.getTexture().b() / 2, 0);
        header.r0(100.0F);

        // The hint first gets the monthly text and is then reset for the current period,
        // re-centred after each change because its width depends on the text.
        hintLabel = new TextLabel(LocalizedText.ACCOUNT_LEVELS_TOP_MONTH_HINT.localizedText(), FontStyle.MENU, 28, Palette.TEXT);
        hintLabel.z0(header.M() / 2 - hintLabel.getRealWidth() / 2, header.A() - 22.0F, 8);
        if (period == Period.THIS_MONTH) {
            hintLabel.setText(LocalizedText.ACCOUNT_LEVELS_TOP_MONTH_HINT.localizedText());
            hintLabel.z0(header.M() / 2 - hintLabel.getRealWidth() / 2, header.A() - 22.0F, 8);
        }
        if (period == Period.ALL_TIME) {
            hintLabel.setText(LocalizedText.ACCOUNT_LEVELS_TOP_ALLTIME_HINT.localizedText());
            hintLabel.z0(header.M() / 2 - hintLabel.getRealWidth() / 2, header.A() - 22.0F, 8);
        }

        thisMonthButton = new StyledLabel(LocalizedText.THIS_MONTH.localizedText(), FontStyle.MENU, 22, b_2.e, TextureAsset.GREEN_BUTTON.getTexture());
        thisMonthButton.C0(255.0F, 41.0F);
        // The two period buttons are each 255 by 41 and sit 140 to the left and right of the
        // header centre.
        thisMonthButton.z0(header.M() / 2 - 140.0F, 30.0F, 1);
        thisMonthButton.setClickAction(new Runnable() {
            public void run() {
                switchPeriod(Period.THIS_MONTH);
            }
        });

        allTimeButton = new StyledLabel(LocalizedText.ALL_TIME.localizedText(), FontStyle.MENU, 22, b_2.e, TextureAsset.GOLDEN_BUTTON.getTexture());
        allTimeButton.C0(255.0F, 41.0F);
        allTimeButton.z0(header.M() / 2 + 140.0F, 30.0F, 1);
        allTimeButton.setClickAction(new Runnable() {
            public void run() {
                switchPeriod(Period.ALL_TIME);
            }
        });

        header.S0(hintLabel);
        header.S0(thisMonthButton);
        header.S0(allTimeButton);
        // Only the this-month button is marked selected here; the all-time button is never set
        // selected.
        if (period == Period.THIS_MONTH) {
            thisMonthButton.setSelected(true);
        }
        searchList.s1(header);
        searchList.R1();

        if (source != null && source.hasValue()) {
            if (category == Category.PLAYERS) {
                final z1.c_2 list = ((StatisticsApi.RatingLists) source.getValue()).getFirst();
                // An empty player list gets a "no data yet" entry with place 0 added into the
                // source list itself, so that entry is still there on later rebuilds.
                if (list.f == 0) {
                    list.b(new StatisticsApi.TopEntry(0, 0, LocalizedText.NO_DATA_YET.localizedText(), false));
                }

                for (int i = 0; i < list.f; i++) {
                    addRankRow((StatisticsApi.TopEntry) list.get(i), false);
                    // With more than 105 entries, a clipped row of dots is inserted after the
                    // 100th row. The loop does not stop there, so 150 entries give the first 100
                    // rows, the dots row, and then the remaining 50 rows.
                    if (list.f > 100 + 5 && i == 99) {
                        addRankRow(new StatisticsApi.TopEntry(0, 0, "...", false), true);
                    }
                }
            } else if (category == Category.CLANS) {
                final z1.c_2 list = ((StatisticsApi.RatingLists) source.getValue()).getSecond();
                for (int i = 0; i < list.f; i++) {
                    addRankRow((StatisticsApi.TopEntry) list.get(i), false);
                }
            }
        } else {
            // Without data, a single non-clickable loading row stands in for the entries until j
            // triggers a rebuild.
            final StyledLabel loading = new StyledLabel(LocalizedText.LOADING.localizedText(), FontStyle.GAME, 40,
                    Palette.TEXT, TextureAsset.SPINNER2.getTexture(), viewport.a.e - TextureAsset.SPINNER1.getTexture().b() / 2, 0.0F);
            loading.setClickable(false);
            searchList.s1(loading);
            searchList.R1();
        }
    }

    /**
     * Opens on the all-time players list instead of the monthly one.
     */
    public LeaderboardScreen(boolean t) {
        super(LocalizedText.ACCOUNT_LEVELS_TOP, false);
        source = AppController.getSkinLoader().getAllTimeTop();
        period = Period.ALL_TIME;
        category = Category.PLAYERS;
    }
}

/*
 * Shows a ranked rating list for one ratingKey, with a header and period toggles above rows of
 * place, name and rating. The constructor starts a load through the skin loader into an
 * ObservableValue. act() polls it every frame and, the first time it has a value, calls the
 * inherited buildLayout() and sets loaded. populateList() fills listTable with either the loaded
 * entries or a loading label, choosing the list by category and the header text by period.
 * switchPeriod() replaces the request, clears loaded and rebuilds, so the same polling path fills
 * the list again.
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
import z1.c_2;
import n1.b_2;

public final class BattleRatingScreen extends SearchListScreen {
    /**
     * Header label whose text is the subtitle for THIS_MONTH or the all-time hint for ALL_TIME; it
     * is recreated on every populateList().
     */
    private TextLabel titleLabel2;
    /**
     * Pending or finished load; the list is built from it only once hasValue() is true, and until
     * then a loading label is shown.
     */
    private ObservableValue ratingRequest;
    /**
     * Guards act() so the layout is rebuilt once per load rather than every frame; switchPeriod()
     * resets it to false.
     */
    private boolean loaded;
    private Period period;
    private Category category;
    private String ratingKey;
    private String subtitle;

    /**
     * The load starts here so its result can already be present on the first act(); the screen
     * opens on THIS_MONTH and PLAYERS.
     */
    public BattleRatingScreen(String ratingKey, String subtitle) {
        super(LocalizedText.BATTLE_RATING_TOP, false);
        ratingRequest = AppController.getSkinLoader().load(ratingKey);
        period = Period.THIS_MONTH;
        category = Category.PLAYERS;
        this.ratingKey = ratingKey;
        this.subtitle = subtitle;
    }

    /**
     * Swaps in a new request for ratingKey, then clears loaded before rebuilding, so the rebuilt
     * list shows the loading label until act() sees the new value and rebuilds once more.
     */
    private void switchPeriod(Period newPeriod) {
        period = newPeriod;
        if (newPeriod == Period.THIS_MONTH) {
            ratingRequest = AppController.getSkinLoader().load(ratingKey);
        } else if (newPeriod == Period.ALL_TIME) {
            ratingRequest = AppController.getSkinLoader().load(ratingKey);
        }
        loaded = false;
        buildLayout();
    }

    private Button thisMonthButton;
    private Button allTimeButton;

    /**
     * Builds one 50-unit-high row with place, name and rating labels in a shared colour and
     * appends it to listTable. With placeholder set, all three texts become dots and the name is
     * not truncated.
     */
    private void addRatingRow(StatisticsApi.TopEntry entry, boolean placeholder) {
        Button row = new Button(TextureAsset.SPINNER2.getTexture(), screenSize.center.e - (float) (TextureAsset.SPINNER1.getTexture().getWidth() / 2), 0.0F);
        row.setHeight(50.0F);
        b_2 nameColor = Palette.textColor;
        // getColor() values 0 to 4 each pick a palette colour; any other value keeps textColor.
        // The tests use distinct values, so at most one applies, and the later getSelf() test
        // overrides all of them.
        if (entry.getColor() == 4) {
            nameColor = Palette.rankColor4;
        }

        if (entry.getColor() == 3) {
            nameColor = Palette.rankColor3;
        }

        if (entry.getColor() == 2) {
            nameColor = Palette.rankColor2;
        }

        if (entry.getColor() == 1) {
            nameColor = Palette.rankColor1;
        }

        if (entry.getColor() == 0) {
            nameColor = Palette.rankColor0;
        }

        if (entry.getSelf()) {
            nameColor = Palette.accentColor;
        }

        TextLabel rankLabel = new TextLabel("" + entry.getPlace(), FontStyle.GAME, 30.0F, nameColor);
        rankLabel.setPosition(30.0F, row.getHeight() / 2.0F, 8);
        if (placeholder) {
            rankLabel.setText(".......");
        }

        // Shift the name to the right as the place number gets wider
        int nameOffset = entry.getPlace() > 99 ? 120 : 100;
        // Each later test only raises the offset. Example: place 1500 passes >99 (120) and >999
        // (160) but not >9999, so the name starts at x 160.
        nameOffset = entry.getPlace() > 999 ? 160 : nameOffset;
        nameOffset = entry.getPlace() > 9999 ? 190 : nameOffset;
        nameOffset = entry.getPlace() > 99999 ? 220 : nameOffset;
        String entryName = entry.getName();
        // A null name is replaced before reorderArabic() and substring() use it.
        if (entry.getName() == null) {
            entryName = "*** Unknown player ***";
        }

        TextLabel nameLabel = new TextLabel(ArabicTextUtils.reorderArabic(entryName), FontStyle.GAME, 30.0F, nameColor, true);
        nameLabel.setPosition(nameOffset, row.getHeight() - 9.0F, 8);
        // Width is measured on the full name first. Example: a 20-character name wider than 380 is
        // cut to its first 14 characters plus "...". Placeholder rows skip this because their name
        // text is overwritten just below.
        if (nameLabel.getRealWidth() > 380.0F && !placeholder) {
            nameLabel.setText(ArabicTextUtils.reorderArabic(entryName.substring(0, Math.min(14, entryName.length())) + "..."));
        }

        if (placeholder) {
            nameLabel.setText(".............................................");
        }

        TextLabel scoreLabel = new TextLabel(String.valueOf(entry.getRating()), FontStyle.GAME, 30.0F, nameColor);
        if (placeholder) {
            scoreLabel.setText("...");
        }

        // Right-aligns the rating 25 units from the row's right edge. It must run after the
        // placeholder text is set, because it uses the label's current width.
        scoreLabel.setPosition(row.getWidth() - scoreLabel.getRealWidth() - 25.0F, row.getHeight() / 2.0F, 16);
        row.addActor(rankLabel);
        row.addActor(nameLabel);
        row.addActor(scoreLabel);
        // The player's own row is tinted as well as drawn in accentColor.
        if (entry.getSelf()) {
            row.setColor(b_2.HIGHLIGHT);
        }

        listTable.add(row);
        listTable.row();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (backdrop != null) {
            backdrop.setPosition(-100.0F, -100.0F);
            backdrop.setSize(screenSize.j + 200.0F, screenSize.k + 200.0F);
        }

        if (topFrame != null) {
            topFrame.setPosition(screenSize.center.e - (float) (TextureAsset.SPINNER1.getTexture().getWidth() / 2), screenSize.k - (float) TextureAsset.SPINNER1.getTexture().getHeight() - 20.0F);
        }

        if (scrollPane != null) {
            scrollPane.setBounds(screenSize.center.e - (float) (TextureAsset.SPINNER2.getTexture().getWidth() / 2), topFrame.getY() - listTable.getPrefHeight(), (float) TextureAsset.SPINNER2.getTexture().getWidth(), listTable.getPrefHeight());
            // Pane height is capped at screen height minus 135. Example: prefHeight 2000 with
            // height k 720 gives 585, and Y = topFrame.Y - 585 + 1, so the pane's top overlaps
            // topFrame by one unit.
            scrollPane.setHeight(Math.min(listTable.getPrefHeight(), screenSize.k - 135.0F));
            scrollPane.setY(topFrame.getY() - Math.min(listTable.getPrefHeight(), screenSize.k - 135.0F) + 1.0F);
        }

        if (bottomFrame != null) {
            bottomFrame.setPosition(screenSize.center.e - (float) (TextureAsset.SPINNER3.getTexture().getWidth() / 2), scrollPane.getY() - (float) TextureAsset.SPINNER3.getTexture().getHeight() + 1.0F);
        }

        // Runs once per load: rebuilds from the arrived value, sets loaded, and gives the stage's
        // scroll focus to the list.
        if (!loaded && ratingRequest != null && ratingRequest.hasValue()) {
            buildLayout();
            loaded = true;
            AppController.getDialogs().getStage().setScrollFocus(scrollPane);
        }

        // On desktop, scroll focus is set again every frame so scroll input keeps going to the
        // list.
        if (Platform.isDesktop()) {
            AppController.getDialogs().getStage().setScrollFocus(scrollPane);
        }

    }

    @Override
    protected void populateList() {
        Button header = new Button(TextureAsset.SPINNER2.getTexture(), screenSize.center.e - TextureAsset.SPINNER1.getTexture().getWidth() / 2.0F, 0.0F);
        header.setHeight(50.0F);
        b_2 textColor = Palette.textColor;
        titleLabel2 = new TextLabel(" ", FontStyle.MENU, 36.0F, textColor);
        // The label is re-centred after each setText, because centring uses its current real
        // width.
        titleLabel2.setPosition(header.getWidth() / 2.0F - titleLabel2.getRealWidth() / 2.0F, header.getHeight() - 22.0F, 8);
        if (period == Period.THIS_MONTH) {
            titleLabel2.setText(subtitle);
            titleLabel2.setPosition(header.getWidth() / 2.0F - titleLabel2.getRealWidth() / 2.0F, header.getHeight() - 22.0F, 8);
        }

        if (period == Period.ALL_TIME) {
            titleLabel2.setText(LocalizedText.ACCOUNT_LEVELS_TOP_ALLTIME_HINT.localizedText());
            titleLabel2.setPosition(header.getWidth() / 2.0F - titleLabel2.getRealWidth() / 2.0F, header.getHeight() - 22.0F, 8);
        }

        // The two toggles call switchPeriod(); only the THIS_MONTH one is ever marked selected
        // here.
        Button periodToggle = new StyledLabel(LocalizedText.THIS_MONTH.localizedText(), FontStyle.MENU, 22.0F, b_2.TEXT, TextureAsset.GREEN_BUTTON.getTexture());
        periodToggle.setSize(255.0F, 41.0F);
        periodToggle.setPosition(header.getWidth() / 2.0F - 140.0F, 30.0F, 1);
        periodToggle.setOnClick(new Runnable() {
            @Override
            public void run() {
                switchPeriod(Period.THIS_MONTH);
            }
        });
        thisMonthButton = periodToggle;
        periodToggle = new StyledLabel(LocalizedText.ALL_TIME.localizedText(), FontStyle.MENU, 22.0F, b_2.TEXT, TextureAsset.GOLDEN_BUTTON.getTexture());
        periodToggle.setSize(255.0F, 41.0F);
        periodToggle.setPosition(header.getWidth() / 2.0F + 140.0F, 30.0F, 1);
        periodToggle.setOnClick(new Runnable() {
            @Override
            public void run() {
                switchPeriod(Period.ALL_TIME);
            }
        });
        allTimeButton = periodToggle;

        header.addActor(titleLabel2);
        if (period == Period.THIS_MONTH) {
            thisMonthButton.setSelected(true);
        }

        listTable.add(header);
        listTable.row();
        if (ratingRequest != null && ratingRequest.hasValue()) {
            c_2 ratings;
            if (category == Category.PLAYERS) {
                ratings = ((StatisticsApi.BattleRatingLists) ratingRequest.getValue()).getFirstRatings();
                // An empty player list gets one entry with place 0 and rating 0 showing the
                // no-data text, so at least one row appears.
                if (ratings.size == 0) {
                    ratings.add(new StatisticsApi.TopEntry(0, 0, LocalizedText.NO_DATA_YET.localizedText(), false));
                }

                for (int i = 0; i < ratings.size; i++) {
                    addRatingRow((StatisticsApi.TopEntry) ratings.get(i), false);
                    // Long lists get an ellipsis row after the first 100 entries
                    if (ratings.size > 105 && i == 99) {
                        // Example: with 150 entries the dotted row follows the 100th (i == 99),
                        // giving rows 1 to 100, the dots, then 101 to 150. With 105 or fewer
                        // entries no dotted row is added.
                        addRatingRow(new StatisticsApi.TopEntry(0, 0, "...", false), true);
                    }
                }
            } else if (category == Category.CLANS) {
                // The clan list has neither the empty fallback nor the dotted separator.
                ratings = ((StatisticsApi.BattleRatingLists) ratingRequest.getValue()).getSecondRatings();

                for (int i = 0; i < ratings.size; ++i) {
                    addRatingRow((StatisticsApi.TopEntry) ratings.get(i), false);
                }
            }
        } else {
            StyledLabel spinnerLabel = new StyledLabel(LocalizedText.LOADING.localizedText(), FontStyle.GAME, 40.0F,
                    textColor, TextureAsset.SPINNER2.getTexture(), screenSize.center.e - (float) (TextureAsset.SPINNER1.getTexture().getWidth() / 2), 0.0F);
            spinnerLabel.setUnderlined(false);
            listTable.add(spinnerLabel);
            listTable.row();
        }

    }

    /**
     * Chooses which list of BattleRatingLists populateList() shows.
     */
    enum Category {
        PLAYERS,
        CLANS
    }

    /**
     * Chooses the header text and which toggle is marked selected.
     */
    enum Period {
        THIS_MONTH,
        ALL_TIME
    }
}

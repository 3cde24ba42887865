/*
 * Shows a ranked list of top donators for this month or all time, read from an ObservableValue
 * that the skin loader fills in. selectPeriod swaps that value, clears rankingLoaded and calls Q0.
 * act checks the value every frame and, on the first frame it reports loaded, calls Q0 again and
 * sets the flag. populateList adds a header row and then one row per entry through addRow, or a
 * non-clickable loading row while no data is ready.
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
import app.skin.StatisticsApi.RatingLists;
import app.skin.StatisticsApi.TopEntry;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import n1.b_2;

public final class TopDonatorsScreen extends SearchListScreen {
    enum Category {
        PLAYERS, CLANS
    }

    enum Period {
        THIS_MONTH, ALL_TIME
    }

    /**
     * Starts as the recent-donators value and is replaced only when selectPeriod runs.
     */
    private ObservableValue ranking = AppController.getSkinLoader().getRecentDonators();

    private TextLabel titleLabel3;
    private Button thisMonthButton;
    private Button allTimeButton;
    private Period period = Period.THIS_MONTH;
    private Category category = Category.PLAYERS;
    /**
     * Cleared whenever ranking is replaced, so the rebuild in act fires once for each new value
     * rather than every frame.
     */
    private boolean rankingLoaded;

    public TopDonatorsScreen() {
        super(LocalizedText.TOP_DONATORS_10DAYS, false);
    }

    private void selectPeriod(Period period) {
        this.period = period;

        if (period == Period.THIS_MONTH) {
            ranking = AppController.getSkinLoader().getMonthDonators();
        } else if (period == Period.ALL_TIME) {
            ranking = AppController.getSkinLoader().getAllTimeDonators();
        }

        rankingLoaded = false;
        Q0();
    }

    /**
     * Builds one row and passes it to Stage.s1, followed by Stage.R1. When isDots is true, the row
     * keeps a normal layout but shows dot strings in place of the place, name and level.
     */
    private void addRow(final TopEntry entry, boolean isDots) {

        Button entryButton = new Button(TextureAsset.SPINNER2.getTexture(), Screen.a.e - TextureAsset.SPINNER1.getTexture().b() / 2, 0);
        entryButton.r0(50);

        b_2 color = Palette.GREEN_MID;

        // Places 1, 2 and 3 each get their own b_2 colour; any other place keeps
        // Palette.GREEN_MID.
        if (entry.getPlace() == 1) {
            color = b_2.z;
        }
        if (entry.getPlace() == 2) {
            color = b_2.n;
        }
        if (entry.getPlace() == 3) {
            color = b_2.C;
        }

        TextLabel label = new TextLabel("" + entry.getPlace(), FontStyle.GAME, 30, color);
        label.z0(30, entryButton.A() / 2f, 8);

        if (isDots)
            label.setText(".......");

        // The name's x start moves right as the place number gets longer. The checks are not
        // chained, but their thresholds rise, so the last one passed wins. Place 42 keeps 100,
        // place 1234 ends at 130, and place 150000 ends at 170.
        int levSp = 100;

        if (entry.getPlace() > 99)
            levSp = 110;

        if (entry.getPlace() > 999)
            levSp = 130;

        if (entry.getPlace() > 9999)
            levSp = 150;

        if (entry.getPlace() > 99999)
            levSp = 170;

        String nameToLocalize = "*** Unknown player ***";

        if (entry.getName() != null) {
            nameToLocalize = entry.getName();
        }

        TextLabel label1 = new TextLabel(ArabicTextUtils.reorderArabic(nameToLocalize), FontStyle.GAME, 30, color);
        label1.z0(levSp, entryButton.A() / 2f, 8);

        // Names wider than 450 are cut to their first 15 characters plus "...". The cut is taken
        // from the unreordered string and then reordered again, so a 30-character name becomes 15
        // characters followed by "...".
        if (label1.getRealWidth() > 450) {
            nameToLocalize = nameToLocalize.substring(0, Math.min(15, nameToLocalize.length())) + "...";
            nameToLocalize = ArabicTextUtils.reorderArabic(nameToLocalize);
            label1.setText(nameToLocalize);

        }

        if (isDots)
            label1.setText(".............................................");

        String levelToLocalize = String.valueOf(entry.getLevelMonth());
        TextLabel label2 = new TextLabel(levelToLocalize, FontStyle.GAME, 30, color);

        if (isDots)
            label2.setText("...");

        // Levels 1 to 6 are shown as that many asterisks, so level 4 becomes "****"; any other
        // level keeps its number. These checks run after the isDots text and would replace it for
        // a level in that range.
        if (levelToLocalize.equals("1"))
            label2.setText("*");

        if (levelToLocalize.equals("2"))
            label2.setText("**");

        if (levelToLocalize.equals("3"))
            label2.setText("***");

        if (levelToLocalize.equals("5"))
            label2.setText("*****");

        if (levelToLocalize.equals("4"))
            label2.setText("****");

        if (levelToLocalize.equals("6"))
            label2.setText("******");

        label2.z0(entryButton.M() - label2.getRealWidth() - 25, entryButton.A() / 2f, 16);

        entryButton.S0(label);
        entryButton.S0(label1);
        entryButton.S0(label2);

        // Only real rows with a self string that is non-null and not "0" get extra handling. Place
        // 1 gets a gift box that shows GOLDNICK_HINT followed by the self string in GOLDENROD, and
        // its OK button closes the alert. Any other place has p0 called with b_2.z.
        if (!isDots) {
            if (entry.getSelfString() != null) {
                if (!entry.getSelfString().equals("0")) {
                    if (entry.getPlace() == 1) {
                        Button giftButton = new Button(TextureAsset.GIFTBOX.getTexture());
                        // label2 moves 60 left so the gift box can sit 35 past the end of its
                        // text.
                        label2.y0(label2.N() - 60, label2.P());
                        giftButton.z0(label2.N() + label2.getRealWidth() + 35, entryButton.A() / 2f, 1);
                        entryButton.S0(giftButton);

                        giftButton.setClickAction(new Runnable() {
                            @Override
                            public void run() {
                                AppController.getDialogs().showMessage(LocalizedText.GOLDNICK_HINT.localizedText() + "[GOLDENROD]" + entry.getSelfString(), new Runnable() {
                                    @Override
                                    public void run() {
                                        AppController.getDialogs().closeAlert();
                                    }
                                });
                            }
                        });

                    } else {
                        entryButton.p0(b_2.z);
                    }
                }
            }
        }

        Stage.s1(entryButton);
        Stage.R1();
    }

    @Override
    protected void populateList() {
        Button mainButton = new Button(TextureAsset.SPINNER2.getTexture(), Screen.a.e - TextureAsset.SPINNER1.getTexture().b() / 2, 0);
        mainButton.r0(55);

        titleLabel3 = new TextLabel(LocalizedText.TOP_DONATORS_HINT.localizedText(), FontStyle.MENU, 28, b_2.A);
        titleLabel3.z0(mainButton.M() / 2 - titleLabel3.getRealWidth() / 2, mainButton.A() - 22, 8);
        TextLabel descriptionLabel = new TextLabel(LocalizedText.TOP_DONATORS_HINT.localizedText(), FontStyle.MENU, 28, b_2.A);
        descriptionLabel.z0(mainButton.M() / 2 - descriptionLabel.getRealWidth() / 2, 30, 8);

        thisMonthButton = new StyledLabel(LocalizedText.THIS_MONTH.localizedText(), FontStyle.MENU, 22, b_2.e,
                TextureAsset.RED_BUTTON.getTexture());
        thisMonthButton.C0(255, 41);
        thisMonthButton.z0(mainButton.M() / 2 - 140, 30, 1);

        thisMonthButton.setClickAction(new Runnable() {
            @Override
            public void run() {
                selectPeriod(Period.THIS_MONTH);
            }
        });

        allTimeButton = new StyledLabel(LocalizedText.ALL_TIME.localizedText(), FontStyle.MENU, 22, b_2.e,
                TextureAsset.RED_BUTTON.getTexture());
        allTimeButton.C0(255, 41);
        allTimeButton.z0(mainButton.M() / 2 + 140, 30, 1);

        allTimeButton.setClickAction(new Runnable() {
            @Override
            public void run() {
                selectPeriod(Period.ALL_TIME);
            }
        });

        mainButton.S0(titleLabel3);

        // Only the current period's button is marked selected, so the rebuilt header reflects the
        // latest selectPeriod.
        if (period == Period.THIS_MONTH)
            thisMonthButton.setSelected(true);
        else if (period == Period.ALL_TIME)
            allTimeButton.setSelected(true);

        Stage.s1(mainButton);

        Stage.R1();

        if (ranking != null && ranking.isLoaded()) {
            if (category == Category.PLAYERS) {
                z1.c_2<TopEntry> topDonatorsArray2 = ((RatingLists) ranking.getValue()).getPlayers();

                // An empty player list gets one NO_DATA_YET entry so that a row still appears.
                if (topDonatorsArray2.f == 0)
                    topDonatorsArray2.b(new TopEntry(0, 0, LocalizedText.NO_DATA_YET.localizedText(), false));

                for (int i = 0; i < topDonatorsArray2.f; i++) {
                    final TopEntry entry = topDonatorsArray2.get(i);
                    addRow(entry, false);

                    // Long lists get a placeholder row after the hundredth entry
                    if ((topDonatorsArray2.f > 105) && (i == 99)) {
                        // With 150 entries, indices 0 to 99 are added, then this dots row, then
                        // indices 100 to 149. A list of 105 or fewer entries gets no dots row.
                        addRow(new TopEntry(0, 0, "...", false), true);
                    }
                }
            } else if (category == Category.CLANS) {
                // Clan lists get neither the empty-list entry nor the dots row.
                z1.c_2<TopEntry> clanSkills = ((RatingLists) ranking.getValue()).getClans();

                for (int i = 0; i < clanSkills.f; i++) {
                    final TopEntry entry = clanSkills.get(i);
                    addRow(entry, false);
                }
            }

        } else {
            StyledLabel loadingLabel = new StyledLabel(LocalizedText.LOADING.localizedText(), FontStyle.GAME, 40, Palette.GREEN_MID,
                    TextureAsset.SPINNER2.getTexture(), Screen.a.e - TextureAsset.SPINNER1.getTexture().b() / 2, 0);
            loadingLabel.setClickable(false);

            Stage.s1(loadingLabel);
            Stage.R1();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (Root != null) {
            Root.y0(-100, -100);
            Root.C0(Screen.j + 200, Screen.k + 200);
        }

        if (headerPanel != null)
            headerPanel.y0(Screen.a.e - TextureAsset.SPINNER1.getTexture().b() / 2, Screen.k - TextureAsset.SPINNER1.getTexture().a() - 20);

        // listPanel reads headerPanel.P(), and footerPanel below reads listPanel.P(), so each
        // block expects the panel before it to exist.
        if (listPanel != null) {
            listPanel.n0(Screen.a.e - TextureAsset.SPINNER2.getTexture().b() / 2, headerPanel.P() - Stage.b(),
                    TextureAsset.SPINNER2.getTexture().b(), Stage.b());
            // The height is capped at Screen.k minus 135. With Stage.b() at 2000 and Screen.k at
            // 720, the cap gives 585, while a Stage.b() of 400 stays at 400. K0 subtracts the same
            // capped value from headerPanel.P().
            listPanel.r0(Math.min(Stage.b(), Screen.k - 135));
            listPanel.K0(headerPanel.P() - Math.min(Stage.b(), Screen.k - 135) + 1);
        }

        if (footerPanel != null) {
            footerPanel.y0(Screen.a.e - TextureAsset.SPINNER3.getTexture().b() / 2, listPanel.P() - TextureAsset.SPINNER3.getTexture().a() + 1);
        }

        // On the first frame where ranking reports loaded, the screen is rebuilt with Q0,
        // rankingLoaded is set, and listPanel is passed to e0().n0.
        if (!rankingLoaded) {
            if (ranking != null) {
                if (ranking.isLoaded()) {
                    Q0();
                    rankingLoaded = true;
                    AppController.getDialogs().e0().n0(listPanel);
                }
            }
        }

        // On desktop, listPanel is passed to e0().n0 on every frame, not only after loading.
        if (Platform.isDesktop()) {
            AppController.getDialogs().e0().n0(listPanel);
        }
    }
}

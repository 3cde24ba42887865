/*
 * Lists the sticker sets of one category as rows showing an icon, a localized title, and either a
 * price or a check mark for owned sets. Tapping a row opens a pack dialog with a buy button or a
 * purchased label. onShow builds the top bar (sort button, title, search icon and field), then
 * fills scrollContent from search results when the saved query is non-empty. Otherwise it fills it
 * from the category's sets, with id 0 using getNewStickerSets. Typing in the search field saves
 * the query and rebuilds the rows; act copies nonzero scroll readings into settings, and onHide
 * returns to the category screen.
 */
package app.donate;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.model.Category;
import app.model.StickerSet;
import app.ui.Button;
import app.ui.PasswordField;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import x1.r_2;

import java.util.Iterator;

public final class StickerPackListScreen extends DonateAbstractScreen {
    private v1.j_2 titleGroup;
    private Button sortButton;
    private PasswordField searchField;
    private Category category;
    /**
     * Holds the scroll value given at construction, updated by act and passed to the scroll pane
     * after the rows are built.
     */
    private float scrollPosition;

    public StickerPackListScreen(Category category, float scrollPosition) {
        this.category = category;
        this.scrollPosition = scrollPosition;
    }

    /**
     * Scans the owned sets from index 0 up to f using equals; a null collection counts as not
     * owned.
     */
    private boolean isOwned(StickerSet stickerSet) {
        z1.c_2 ownedSets = AppController.getProfile().getOwnedStickerSets();
        if (ownedSets == null) {
            return false;
        }
        for (int i = 0; i < ownedSets.f; i++) {
            if (((StickerSet) ownedSets.get(i)).equals(stickerSet)) {
                return true;
            }
        }
        return false;
    }

    private v1.j_2 createPackRow(final StickerSet stickerSet) {
        Button button = new Button(TextureAsset.DONATE_MENU_BUTTON.getTexture());
        button.p0(BUTTON_COLOR);
        Button button2 = new Button(TextureAsset.BLOB.getTexture());
        button2.C0(74.0f, 74.0f);
        button2.z0(10.0f, button.A() / 2.0f, 8);
        // The icon comes from loadIcon, and setOnReload swaps in a fresh loadIcon result whenever
        // the button reloads.
        final Button button3 = new Button(stickerSet.loadIcon());
        button3.C0(button2.M(), button2.A());
        button3.y0(button2.N(), button2.P());
        button3.setOnReload(new Runnable() {
            @Override
            public void run() {
                button3.setTexture(stickerSet.loadIcon());
            }
        });
        // A title without " / " is kept whole. With the separator, the part after it is used
        // unless the language is RU.
        String str = stickerSet.getTitle();
        if (str.contains(" / ")) {
            String[] parts = str.split(" / ");
            str = parts[1];
            if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
                str = parts[0];
            }
        }
        // Titles over 19 characters become their first 16 plus "...", 19 in all. A 25-character
        // title yields 16 + 3 characters, while one of exactly 19 is left as is.
        if (str.length() > 19) {
            str = str.substring(0, 16) + "...";
        }
        TextLabel textLabel = new TextLabel(str, FontStyle.MENU, 32.0f, n1.b_2.e);
        textLabel.z0(95.0f, (button.A() / 2.0f) + 14.0f, 1);
        textLabel.setEllipsis(true);
        textLabel.H0(360.0f);
        v1.j_2 group = new v1.j_2();
        Button button4 = new Button(TextureAsset.DONATE_COIN3.getTexture());
        button4.C0(40.0f, 40.0f);
        TextLabel textLabel2 = new TextLabel(String.valueOf(stickerSet.getPrice()), FontStyle.MENU, 32.0f, PRICE_COLOR);
        textLabel2.z0(button4.M() + 10.0f, button4.A() / 2.0f, 8);
        boolean owned = isOwned(stickerSet);
        Button actionButton;
        // The action button is not added to the row; it is handed to the pack dialog on click. An
        // unowned set gets a buy button, and an owned set gets the purchased label.
        if (!owned) {
            Button createBuyButton = createBuyButton(true, String.valueOf(stickerSet.getPrice()));
            createBuyButton.setDisabled(owned);
            final StickerSet stickerSet2 = stickerSet;
            createBuyButton.setOnClick(new Runnable() {
                @Override
                public void run() {
                    // The balance string is parsed with Integer.valueOf, so it must be a decimal
                    // integer, and a balance equal to the price is enough to buy.
                    if (Integer.valueOf(AppController.getProfile().getBalance()).intValue() < stickerSet2.getPrice()) {
                        AppController.getDialogs().showError(LocalizedText.NOT_ENOUGH_MONEY.localizedText());
                    } else {
                        AppController.getProfile().buyStickerSet(stickerSet2);
                    }
                }
            });
            actionButton = createBuyButton;
        } else {
            Button styledLabel = new StyledLabel(LocalizedText.ALREADY_PURCHASED.localizedText(), FontStyle.MENU, 42.0f, n1.b_2.e, TextureAsset.DONATE_MENU_BUTTON.getTexture());
            styledLabel.p0(PURCHASED_COLOR);
            actionButton = styledLabel;
        }
        group.S0(button4);
        group.S0(textLabel2);
        group.C0(button4.M() + textLabel2.getRealWidth(), button4.A());
        group.z0(button.M() - 20.0f, button.A() / 2.0f, 16);
        button.S0(button2);
        button.S0(button3);
        button.S0(textLabel);
        // The price group is built for every row but attached only for unowned sets; owned ones
        // get the check mark instead.
        if (owned) {
            Button button8 = new Button(TextureAsset.DONATE_CHECK.getTexture());
            button8.C0(50.0f, 40.0f);
            button8.z0(button.M() - 25.0f, button.A() / 2.0f, 16);
            button.S0(button8);
        } else {
            button.S0(group);
        }
        final Button dialogButton = actionButton;
        button.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().showStickerPackDialog(stickerSet, dialogButton);
            }
        });
        return button;
    }

    @Override
    protected void onHide() {
        AppController.getVpn().showCategories();
    }

    /**
     * Only nonzero D1() readings are stored, so a zero reading leaves both scrollPosition and the
     * saved setting at their last values.
     */
    @Override
    public void act(float f) {
        super.act(f);
        if (this.scrollPane.D1() != 0.0f) {
            this.scrollPosition = this.scrollPane.D1();
            AppController.getSettings().setScrollPosition(this.scrollPosition);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        this.scrollPane.n0(0.0f, 0.0f, this.viewport.j, this.viewport.k - 195.0f);
        TextureAsset textureAsset = TextureAsset.SORT_BY_DATE2;
        this.sortButton = new Button(textureAsset.getTexture(), this.backButton.F() + 20.0f, this.backButton.P());
        this.sortButton.C0(64.0f, 64.0f);
        this.stage.O(this.sortButton);
        // Id 0 is the new-packs entry from CategoryScreen. Below, its sort icon is set from
        // settings only when a query is saved.
        if (this.category.getId() == 0) {
            this.sortButton.G0(false);
        }
        // Category titles must contain " / ", because index 1 is read before the language check.
        String[] titles = this.category.getTitle().split(" / ");
        String englishTitle = titles[1];
        v1.j_2 createEmptyButton = createEmptyButton(AppController.getSettings().getLanguage() == LocalizedText.Language.RU ? titles[0] : englishTitle);
        this.titleGroup = createEmptyButton;
        this.stage.O(createEmptyButton);
        this.titleGroup.z0(this.viewport.j / 2.0f, this.viewport.k - 125.0f, 1);
        Button button = new Button(TextureAsset.SEARCH.getTexture(), (this.viewport.j / 2.0f) - 220.0f, this.viewport.k - 180.0f);
        button.C0(40.0f, 40.0f);
        this.stage.O(button);
        // Id -1 is the search-by-title entry from CategoryScreen.
        if (this.category.getId() == -1) {
            button.G0(false);
        }
        Button button2 = new Button(TextureAsset.LINE.getTexture(), (this.viewport.j / 2.0f) - 170.0f, this.viewport.k - 180.0f);
        button2.H0(350.0f);
        this.stage.O(button2);
        this.searchField = new PasswordField(AppController.getSettings().getSearchQuery(), FontStyle.GAME, Palette.BLUE_DARK, LocalizedText.ENTER_NICK.localizedText());
        this.searchField.C0(300.0f, 45.0f);
        this.stage.O(this.searchField);
        this.searchField.z0(this.viewport.j / 2.0f, this.viewport.k - 155.0f, 1);
        this.searchField.I1(new r_2.f_2() {
            @Override
            public boolean a(r_2 textField, char c) {
                // Accepts a character only while the text is under 20 characters long.
                return textField.l1().length() < 20;
            }
        });
        this.searchField.J1(new r_2.g_2() {
            @Override
            public void a(r_2 textField, char c) {
                // On each character the query is saved and the rows are rebuilt from search
                // results, using the same filter as the initial load.
                AppController.getSettings().setSearchQuery(textField.l1());
                StickerPackListScreen.this.scrollContent.o();
                Iterator it = AppController.getAccountManager().search(textField.l1()).iterator();
                while (it.hasNext()) {
                    StickerSet stickerSet = (StickerSet) it.next();
                    // A hidden set appears only if owned. Ids 0 and below skip the category match,
                    // so a search from the built-in entries covers every category. Example: in
                    // category 3, a set with categoryId 5 is dropped.
                    if ((!stickerSet.isHidden() || StickerPackListScreen.this.isOwned(stickerSet)) && (StickerPackListScreen.this.category.getId() <= 0 || stickerSet.getCategoryId() == StickerPackListScreen.this.category.getId())) {
                        v1.j_2 createPackRow = StickerPackListScreen.this.createPackRow(stickerSet);
                        StickerPackListScreen.this.scrollContent.s1(createPackRow);
                        StickerPackListScreen.this.scrollContent.R1().n(20.0f);
                    }
                }
            }
        });
        // With a saved query, rows come from search results and the sort icon is chosen from the
        // six recognized order names. Any other value leaves the SORT_BY_DATE2 icon set at
        // creation.
        if (!AppController.getSettings().getSearchQuery().equals("")) {
            z1.c_2 results = AppController.getAccountManager().search(AppController.getSettings().getSearchQuery());
            if (AppController.getSettings().getSortOrder().equals("newfirst")) {
                this.sortButton.setTexture(textureAsset.getTexture());
            }
            if (AppController.getSettings().getSortOrder().equals("oldfirst")) {
                this.sortButton.setTexture(TextureAsset.SORT_BY_DATE1.getTexture());
            }
            if (AppController.getSettings().getSortOrder().equals("az")) {
                this.sortButton.setTexture(TextureAsset.SORT_BY_TITLE1.getTexture());
            }
            if (AppController.getSettings().getSortOrder().equals("za")) {
                this.sortButton.setTexture(TextureAsset.SORT_BY_TITLE2.getTexture());
            }
            if (AppController.getSettings().getSortOrder().equals("cheapfirst")) {
                this.sortButton.setTexture(TextureAsset.SORT_BY_PRICE1.getTexture());
            }
            if (AppController.getSettings().getSortOrder().equals("expensivefirst")) {
                this.sortButton.setTexture(TextureAsset.SORT_BY_PRICE2.getTexture());
            }
            Iterator it = results.iterator();
            while (it.hasNext()) {
                StickerSet stickerSet = (StickerSet) it.next();
                // Same filter as in the search listener above.
                if ((!stickerSet.isHidden() || isOwned(stickerSet)) && (this.category.getId() <= 0 || stickerSet.getCategoryId() == this.category.getId())) {
                    v1.j_2 createPackRow = createPackRow(stickerSet);
                    this.scrollContent.s1(createPackRow);
                    this.scrollContent.R1().n(20.0f);
                }
            }
        }
        // getStickerSets is called for every category, and its result is replaced for id 0.
        z1.c_2 stickerSets = AppController.getAccountManager().getStickerSets(this.category);
        if (this.category.getId() == 0) {
            stickerSets = AppController.getAccountManager().getNewStickerSets();
        }
        // Only the icon reflects the sort order; this method never reorders stickerSets.
        if (this.category.getId() != 0) {
            if (AppController.getSettings().getSortOrder().equals("newfirst")) {
                this.sortButton.setTexture(TextureAsset.SORT_BY_DATE2.getTexture());
            }
            if (AppController.getSettings().getSortOrder().equals("oldfirst")) {
                this.sortButton.setTexture(TextureAsset.SORT_BY_DATE1.getTexture());
            }
            if (AppController.getSettings().getSortOrder().equals("az")) {
                this.sortButton.setTexture(TextureAsset.SORT_BY_TITLE1.getTexture());
            }
            if (AppController.getSettings().getSortOrder().equals("za")) {
                this.sortButton.setTexture(TextureAsset.SORT_BY_TITLE2.getTexture());
            }
            if (AppController.getSettings().getSortOrder().equals("cheapfirst")) {
                this.sortButton.setTexture(TextureAsset.SORT_BY_PRICE1.getTexture());
            }
            if (AppController.getSettings().getSortOrder().equals("expensivefirst")) {
                this.sortButton.setTexture(TextureAsset.SORT_BY_PRICE2.getTexture());
            }
        }
        this.sortButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                AppController.getDialogs().showSortDialog(StickerPackListScreen.this.category);
            }
        });
        Iterator it2 = stickerSets.iterator();
        // The query test in the loop condition skips the category list whenever a query is saved,
        // leaving only the search rows built above. Null entries are skipped.
        while (AppController.getSettings().getSearchQuery().equals("") && it2.hasNext()) {
            StickerSet stickerSet2 = (StickerSet) it2.next();
            if (stickerSet2 != null && (!stickerSet2.isHidden() || isOwned(stickerSet2))) {
                v1.j_2 createPackRow2 = createPackRow(stickerSet2);
                this.scrollContent.s1(createPackRow2);
                this.scrollContent.R1().n(20.0f);
            }
        }
        // Runs after every row exists, so the stored scrollPosition reaches R1 against the full
        // content.
        this.scrollPane.p1();
        this.scrollPane.R1(this.scrollPosition);
        this.scrollPane.Y1();
    }
}

/*
 * Builds the category menu: a header, two built-in entries with ids -1 and 0, then one button per
 * category from the account manager. Each button's click clears the saved search query, records
 * the category as the last one and asks the controller for the sticker pack list at scroll 0. When
 * e of the category collection is 0, onShow shows a loading header instead. It then polls on a
 * background thread and re-runs onShow on the main thread once e is nonzero, but only if this
 * screen is still current.
 */
package app.donate;

import app.core.AppController;
import app.core.ThreadUtil;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.model.Category;
import app.ui.Button;
import app.ui.TextLabel;

import java.util.Iterator;

public final class CategoryScreen extends DonateAbstractScreen {
    private v1.j_2 header;

    /**
     * Titles must contain " / ". The part after it is shown by default and the part before it when
     * the language is RU, so "A / B" gives B, or A for RU. A title without the separator makes
     * index 1 throw.
     */
    private v1.j_2 createCategoryButton(final Category category) {
        Button button = new Button(TextureAsset.DONATE_MENU_BUTTON.getTexture());
        button.p0(BUTTON_COLOR);
        String str = category.getTitle().split(" / ")[1];
        if (AppController.getSettings().getLanguage() == LocalizedText.Language.RU) {
            str = category.getTitle().split(" / ")[0];
        }
        TextLabel textLabel = new TextLabel(str, FontStyle.MENU, 32.0f, n1.b_2.e);
        textLabel.z0(40.0f, (button.A() / 2.0f) + 14.0f, 1);
        textLabel.setEllipsis(true);
        textLabel.H0(445.0f);
        TextLabel textLabel2 = new TextLabel(String.valueOf(category.getSize()), FontStyle.MENU, 28.0f, n1.b_2.t);
        textLabel2.z0((button.F() - textLabel2.getRealWidth()) - 40.0f, button.A() / 2.0f, 16);
        button.S0(textLabel);
        button.S0(textLabel2);
        // Ids below 1 match only the two built-in entries made in onShow, and only for them is the
        // count label given false.
        if (category.getId() < 1) {
            textLabel2.G0(false);
        }
        button.setOnClick(new Runnable() {
            @Override
            public void run() {
                // The query is cleared first because StickerPackListScreen lists search results
                // instead of the category's sets whenever the saved query is non-empty.
                AppController.getSettings().setSearchQuery("");
                AppController.getSettings().setLastCategory(category);
                AppController.getVpn().showStickerPackList(category, 0.0f);
            }
        });
        return button;
    }

    @Override
    public void onShow() {
        super.onShow();
        z1.i0_2 categories = AppController.getAccountManager().getCategories();
        if (categories.e > 0) {
            this.header = createEmptyButton(LocalizedText.CATEGORIES.localizedText());
            this.scrollContent.R1().n(20.0f);
            this.scrollContent.s1(this.header).t(25.0f);
            this.scrollContent.R1().n(10.0f);
            // In StickerPackListScreen, ids -1 and 0 skip the category filter on search results,
            // and id 0 switches the list to getNewStickerSets.
            v1.j_2 createCategoryButton = createCategoryButton(new Category(-1, "Поиск по названию / Search by title"));
            this.scrollContent.s1(createCategoryButton);
            this.scrollContent.R1().n(20.0f);
            v1.j_2 createCategoryButton2 = createCategoryButton(new Category(0, "Свежие поступления / New Sticker Packs"));
            this.scrollContent.s1(createCategoryButton2);
            this.scrollContent.R1().n(20.0f);
            Iterator iterator = categories.p().iterator();
            while (iterator.hasNext()) {
                v1.j_2 createCategoryButton3 = createCategoryButton((Category) iterator.next());
                this.scrollContent.s1(createCategoryButton3);
                this.scrollContent.R1().n(20.0f);
            }
            return;
        }
        this.header = createEmptyButton(LocalizedText.LOADING.localizedText());
        this.scrollContent.R1().n(20.0f);
        this.scrollContent.s1(this.header).t(25.0f);
        this.scrollContent.R1().n(10.0f);
        ThreadUtil.runInThread(new Runnable() {
            @Override
            public void run() {
                // wait until the categories are loaded, then rebuild if still shown
                while (AppController.getAccountManager().getCategories().e == 0) {
                    // InterruptedException is swallowed, so polling keeps retrying every 200 ms
                    // and ends only when e becomes nonzero.
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                    }
                }
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The rebuild is skipped when another screen became current during
                        // loading, so a screen that is no longer shown is not refilled.
                        if (AppController.getVpn().getCurrentScreen() == CategoryScreen.this) {
                            CategoryScreen.this.onShow();
                        }
                    }
                });
            }
        });
    }
}

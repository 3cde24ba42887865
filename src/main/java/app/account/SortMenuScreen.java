/*
 * Shows a modal window with six radio-style options for the sort order of a category's items. Each
 * option reads the stored sort mode to decide whether it is checked. Choosing one stores a new
 * mode key, refreshes the dialogs and reopens the category that opened this window. The
 * constructor hands onShow to ThreadUtil.runOnMain, and Q0 builds the panels, options and
 * listeners. act keeps the panels at fixed offsets, and tapping the transparent backdrop closes
 * the window without a change.
 */
package app.account;

import app.core.AppController;
import app.core.ThreadUtil;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.model.Category;
import app.ui.Button;
import app.ui.CheckBox;
import app.ui.StyledLabel;
import n1.b_2;
import n1.j_2;
import v1.k_2;
import y1.d_2;

/**
 * Screen-level group holding the backdrop and the stacked title, option and footer panels.
 */
public  final class SortMenuScreen extends v1.j_2 {

    protected StyledLabel sortButton;
    protected Button sortWindow;
    protected Button bottomWindow;
    protected Button glow;
    /**
     * Read once at creation; Q0 and act place the panels from its fields.
     */
    protected final j_2 viewport = AppController.getVideoInfo().getScreenSize();
    /**
     * Category reopened at index 0 after every sort choice.
     */
    protected Category  previousScreen;

    /**
     * Hands onShow to runOnMain before assigning previousScreen, which the option actions read
     * when an option is chosen.
     */
    public SortMenuScreen(Category previousScreen) {
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                onShow();
            }
        });
        this.previousScreen=previousScreen;
    }


    /** Closes this window. */
    public boolean goBack() {
        return remove();
    }

    /** Builds the view again (the toFront override, Q0, holds the body). */
    public void onShow() {
        Q0();
    }

    /**
     * Rebuilds the window: the panels first, then the six options top to bottom, then the
     * listeners.
     */
    @Override
    public void Q0() {
        super.Q0();
        clearChildren();

        // Centred on viewport.a.e by subtracting half the WINDOW1 width, and placed 150 above
        // viewport.a.f; act reapplies this position.
        sortButton =
                new StyledLabel(
                        LocalizedText.STICKER_SORT_1.localizedText(),
                        FontStyle.MENU,
                        40,
                        b_2.WHITE,
                        TextureAsset.WINDOW1.getTexture(),
                        viewport.a.e -
                                TextureAsset.WINDOW1.getTexture().width() / 2,
                                150 +
                                viewport.a.f
                );

        // Hangs below the title panel at y -300 with height 300. Its height sets the y of every
        // option.
        sortWindow = new Button(TextureAsset.WINDOW2.getTexture(), 0, -300);
        sortWindow.setHeight(300);

        // Offset by its own texture height, so it sits directly below the option window.
        bottomWindow = new Button(TextureAsset.WINDOW3.getTexture(), 0, - TextureAsset.WINDOW3.getTexture().height());

        glow = new Button(TextureAsset.GLOW.getTexture(), -100, -100);
        glow.setSize(viewport.j + 200, viewport.k + 200);
        glow.setColor(b_2.TRANSPARENT);

        addActor(glow);
        addActor(sortButton);
        sortButton.addActor(sortWindow);
        sortWindow.addActor(bottomWindow);

// Options are spaced 60 apart from the window height. With height 300 the six get y 240, 180, 120,
// 60, 0 and -60.
CheckBox af =  new CheckBox(
                LocalizedText.STICKER_SORT_2.localizedText(),
                FontStyle.MENU, 36, b_2.GRAY,
        TextureAsset.RADIO_BUTTON.getTexture(),
                TextureAsset.RADIO_BUTTON_CHECKED.getTexture(),
                30,
        sortWindow.getHeight() - 60);
// Checked exactly when the stored mode equals "az". The other options compare against their own
// key, so at most one of the six shows as checked.
af.setCheckedProvider(new CheckBox.CheckedProvider() {
    @Override
    public boolean isChecked() {
        return AppController.getSettings().getSortMode().equals("az");
    }
});
// Stores the key, refreshes the dialogs and reopens the previous category at 0. The sort window
// itself is not removed here.
af.setAction(new Runnable() {
    @Override
    public void run() {
        AppController.getSettings().setSortMode("az");
        AppController.getDialogs().refresh();

        AppController.getVpn().openCategory(previousScreen, 0);


    }
});
        sortWindow.addActor(af);
        // Second option, key "za", at y 300 - 120 = 180.
        CheckBox dezbianieftAfenwaait = new CheckBox(
                LocalizedText.STICKER_SORT_3.localizedText(),
                FontStyle.MENU,
                36,
                b_2.GRAY,
                TextureAsset.RADIO_BUTTON.getTexture(),
                TextureAsset.RADIO_BUTTON_CHECKED.getTexture(),
                30,
                sortWindow.getHeight() - 60*2);

        dezbianieftAfenwaait.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getSortMode().equals("za");
            }
        });
        dezbianieftAfenwaait.setAction(new Runnable() {
            @Override
            public void run() {
                    AppController.getSettings().setSortMode("za");
                    AppController.getDialogs().refresh();

                AppController.getVpn().openCategory(previousScreen, 0);


            }
        });
        sortWindow.addActor(dezbianieftAfenwaait);

        // Third option, key "cheapfirst", at y 120.
        CheckBox wulfeaftt = new CheckBox(
                LocalizedText.STICKER_SORT_4.localizedText(),
                FontStyle.MENU,
                36,
                b_2.GRAY,
                TextureAsset.RADIO_BUTTON.getTexture(),
                TextureAsset.RADIO_BUTTON_CHECKED.getTexture(),
                30,
                sortWindow.getHeight() - 60*3);

        wulfeaftt.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getSortMode().equals("cheapfirst");
            }
        });
        wulfeaftt.setAction(new Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setSortMode("cheapfirst");
                AppController.getDialogs().refresh();

                AppController.getVpn().openCategory(previousScreen, 0);


            }
        });
        sortWindow.addActor(wulfeaftt);

        // Fourth option, key "expensivefirst", at y 60.
        CheckBox betrayefft = new CheckBox(
                LocalizedText.STICKER_SORT_5.localizedText(),
                FontStyle.MENU,
                36,
                b_2.GRAY,
                TextureAsset.RADIO_BUTTON.getTexture(),
                TextureAsset.RADIO_BUTTON_CHECKED.getTexture(),
                30,
                sortWindow.getHeight() - 60*4);

        betrayefft.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getSortMode().equals("expensivefirst");
            }
        });
        betrayefft.setAction(new Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setSortMode("expensivefirst");
                AppController.getDialogs().refresh();

                AppController.getVpn().openCategory(previousScreen, 0);


            }
        });
        sortWindow.addActor(betrayefft);



        // Fifth option, key "newfirst", at y 0.
        CheckBox uHesfft = new CheckBox(
                LocalizedText.STICKER_SORT_6.localizedText(),
                FontStyle.MENU,
                36,
                b_2.GRAY,
                TextureAsset.RADIO_BUTTON.getTexture(),
                TextureAsset.RADIO_BUTTON_CHECKED.getTexture(),
                30,
                sortWindow.getHeight() - 60*5);

        uHesfft.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getSortMode().equals("newfirst");
            }
        });
        uHesfft.setAction(new Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setSortMode("newfirst");
                AppController.getDialogs().refresh();

                AppController.getVpn().openCategory(previousScreen, 0);


            }
        });
        sortWindow.addActor(uHesfft);



        // Sixth option, key "oldfirst", at y 300 - 360 = -60.
        CheckBox uldiftt = new CheckBox(
                LocalizedText.STICKER_SORT_7.localizedText(),
                FontStyle.MENU,
                36,
                b_2.GRAY,
                TextureAsset.RADIO_BUTTON.getTexture(),
                TextureAsset.RADIO_BUTTON_CHECKED.getTexture(),
                30,
                sortWindow.getHeight() - 60*6);

        uldiftt.setCheckedProvider(new CheckBox.CheckedProvider() {
            @Override
            public boolean isChecked() {
                return AppController.getSettings().getSortMode().equals("oldfirst");
            }
        });
        uldiftt.setAction(new Runnable() {
            @Override
            public void run() {
                AppController.getSettings().setSortMode("oldfirst");
                AppController.getDialogs().refresh();

                AppController.getVpn().openCategory(previousScreen, 0);


            }
        });
        sortWindow.addActor(uldiftt);



        // Tapping the backdrop only closes the window, keeping the stored sort mode.
        glow.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
                goBack();
            }
        });
        // These three listeners have empty click handlers, so taps on the panels run no action.
        sortButton.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
            }
        });
        sortWindow.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
            }
        });
        bottomWindow.addListener(new d_2() {
            @Override public void clicked(k_2 event, float x, float y) {
            }
        });
    }

    /**
     * Every frame it puts the backdrop, title panel, option window and footer back at the offsets
     * Q0 used, recomputed from the viewport's current fields.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (glow!=null){
            glow.setPosition(-100, -100);
            glow.setSize(viewport.j + 200, viewport.k + 200);
        }
        if (sortButton!=null){
            sortButton.setPosition(viewport.a.e -
                    TextureAsset.WINDOW1.getTexture().width() / 2,
                    viewport.a.f + 150);
        }
        if (sortWindow!=null) {
            sortWindow.setPosition(0,-300);
        }
        if (bottomWindow!=null) {
            bottomWindow.setPosition(0,-TextureAsset.WINDOW3.getTexture().height());
        }
    }

}

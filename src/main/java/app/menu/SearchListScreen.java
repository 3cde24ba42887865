/*
 * Base for a modal list with an optional search field. Subclasses fill searchList in populateList
 * and may add actors in onLayoutExtras. The constructor calls buildLayout, which runs the Q0
 * override; Q0 clears the children and rebuilds the glow, title, search row, scroll pane and
 * bottom frame, calling populateList before measuring the list. Each typed key saves the text to
 * settings, empties the list and calls populateList again, so subclasses read the query from
 * settings. Clicking the glow clears the saved search and dismisses. f0 then calls onShow on the
 * controller's current screen unless connected or on the achievements screen.
 */
package app.menu;

import app.core.AppController;
import app.donate.AchievementsScreen;
import n1.b_2;
import n1.j_2;
import y1.d_2;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.Palette;
import app.locale.TextureAsset;
import v1.k_2;
import app.ui.Button;
import app.ui.PasswordField;
import app.ui.StyledLabel;
import x1.o_2;
import x1.ScrollPane;
import x1.r_2;

public abstract class SearchListScreen extends v1.j_2 {

    protected final j_2 viewport = AppController.getVideoInfo().getScreenSize();
    // the same camera under the names the subclasses read
    protected final j_2 screen = viewport, Screen = viewport, camera = viewport, screenSize = viewport, screenLayout = viewport;

    protected Button decorLine;
    protected Button topSpinner;
    protected Button bottomSpinner;
    protected Button glow;

    // manage title
    protected StyledLabel titleLabel;
    protected String title;

    // manage search
    protected PasswordField searchField;
    protected Button searchIcon;
    protected boolean showSearch;

    // manage list items
    protected ScrollPane scrollPane;
    protected o_2 searchList;

    // the same actors under the names the subclasses use (set in Q0)
    protected o_2 listTable, Stage, stage;
    protected ScrollPane listPanel;
    protected StyledLabel topFrame, headerPanel;
    protected Button bottomFrame, footerPanel, backdrop, Root;


    protected SearchListScreen(LocalizedText title, boolean showSearch) {
        // The title is localized once here. setTitle changes it only for the next buildLayout.
        this.title = title.localizedText();
        this.showSearch = showSearch;
        // populateList runs from inside this superclass constructor, before any subclass field
        // initializers have run, so an override cannot rely on those fields yet.
        buildLayout();
    }

    @Override
    public void Q0() {
        super.Q0();
        clearChildren();

        // sfondo nero dissolvente
        glow = new Button(TextureAsset.GLOW.getTexture(), -100, -100);
        glow.setSize(viewport.j + 200, viewport.k + 200);
        glow.setColor(b_2.GLOW_TINT);

        // campo titolo
        titleLabel = new StyledLabel(title, FontStyle.MENU,
                40,
                b_2.TEXT_COLOR,
                TextureAsset.SPINNER1.getTexture(),
                viewport.a.e - TextureAsset.SPINNER1.getTexture().getMinWidth() / 2,
                viewport.k - TextureAsset.SPINNER1.getTexture().getMinHeight() - 20);

        // icona spinner
        topSpinner = new Button(TextureAsset.SPINNER2.getTexture());
        topSpinner.setPosition(titleLabel.getX(), titleLabel.getY() - 60);
        topSpinner.setHeight(60);


        // campo di testo per la ricerca
        decorLine = new Button(TextureAsset.LINE.getTexture(), 62, 0);
        decorLine.setWidth(350);
        decorLine.setPosition(titleLabel.getX() + 140, titleLabel.getY() - 40);
        // The field starts from the text saved in settings, so a search survives closing and
        // reopening until clearSearch is called.
        searchField = new PasswordField(AppController.getSettings().getSearchText(), FontStyle.GAME, Palette.BLUE_DARK, "serc");
        searchField.setSize(300, 45);
        searchField.setPosition(decorLine.getX() + 25, decorLine.getY() + 0);

        // icona lente ingrandimento
        searchIcon = new Button(TextureAsset.SEARCH.getTexture());
        searchIcon.setColor(Palette.BLUE_LIGHT);
        searchIcon.setPosition(decorLine.getX() - 45, decorLine.getY() + 0);
        searchIcon.setHeight(36);
        searchIcon.setWidth(36);

        searchIcon.setName("searchIcon");
        decorLine.setName("decorline");
        searchField.setName("textline");

        // on key typed filter by length
        searchField.setTextFilter(new r_2.f_2() {
            @Override
            public boolean acceptChar(r_2 f, char ch) {
                // accetta meno di 15 caratteri
                return f.getText().length() < 15;
            }
        });

        searchField.setTextFieldListener(new r_2.g_2() {
            @Override
            public void keyTyped(r_2 textField, char c) {
                // The text is saved before the list is rebuilt because populateList takes the
                // query from settings, not from the field.
                AppController.getSettings().setSearchText(textField.getText());
                searchList.clearChildren();
                populateList();
            }
        });

        // lista scrollabile se troppo lunga
        searchList = new o_2();
        listTable = Stage = stage = searchList;
        searchList.setFillWidth();
        searchList.setSpacing();
        // The list is filled before the scroll pane is built, so getPrefHeight below reflects the
        // actual rows.
        populateList();

        scrollPane = new ScrollPane(searchList);
        scrollPane.setBounds(
                viewport.a.e - TextureAsset.SPINNER2.getTexture().getMinWidth() / 2,
                titleLabel.getY() - searchList.getPrefHeight(),
                TextureAsset.SPINNER2.getTexture().getMinWidth(), searchList.getPrefHeight());
        // Only vertical scrolling is allowed.
        scrollPane.setScrollingDisabled(true, false);
        // The pane takes the list's preferred height, capped at viewport.k - 135. If that cap is
        // 585, a 400-high list shows whole, while a 900-high list gets 585 and scrolls.
        scrollPane.setHeight(Math.min(searchList.getPrefHeight(), viewport.k - 135));
        // Setting y to titleY - height + 1 puts the pane's top edge 1 unit above the title's y, so
        // no gap shows between them.
        scrollPane.setY(titleLabel.getY() - Math.min(searchList.getPrefHeight(), viewport.k - 135) + 1);
        scrollPane.setOverscroll(0, 30, 200);

        // bottom spinner
        bottomSpinner = new Button(TextureAsset.SPINNER3.getTexture(),
                viewport.a.e - TextureAsset.SPINNER3.getTexture().getMinWidth() / 2,
                scrollPane.getY() - TextureAsset.SPINNER3.getTexture().getMinHeight() + 1);

        // aggiungi tutto
        addActor(glow);
        addActor(titleLabel);
        // The search actors are always created, so the fields are never null, but they are only
        // shown when showSearch is true.
        if (showSearch) {
            addActor(topSpinner);
            addActor(decorLine);
            addActor(searchField);
            addActor(searchIcon);
        }

        addActor(scrollPane);
        addActor(bottomSpinner);

        // listeners
        glow.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
                clearSearch();
                dismiss();
            }
        });

        titleLabel.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
            }
        });

        bottomSpinner.addListener(new d_2() {
            @Override
            public void clicked(k_2 event, float x, float y) {
            }
        });

        // The aliases are reassigned on every rebuild so they point at the new actors, not the
        // ones removed by clearChildren.
        listPanel = scrollPane;
        topFrame = headerPanel = titleLabel;
        bottomFrame = footerPanel = bottomSpinner;
        backdrop = Root = glow;
        // This is called last so that overrides see every actor and alias in place.
        onLayoutExtras();
    }

    @Override
    public boolean f0() {
        boolean dismissed = super.f0();
        // The onShow call happens whatever super.f0 returned, and that result is passed back
        // unchanged.
        if (!AppController.getVpn().isConnected() &&
                !(AppController.getVpn().getCurrentScreen() instanceof AchievementsScreen)) {
            AppController.getVpn().getCurrentScreen().onShow();
        }
        return dismissed;
    }

    /** Builds the list again (the toFront override, Q0, holds the body). */
    public void buildLayout() {
        Q0();
    }

    /** Closes the list (the remove override, f0, holds the body). */
    public boolean dismiss() {
        return f0();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void clearSearch() {
        AppController.getSettings().setSearchText("");
    }

    public ScrollPane getScrollPane() {
        return scrollPane;
    }

    protected abstract void populateList();

    ///////////////////////////////////////////////////////////////////////////////////////
    // LAYOUT LAYER

    protected void onLayoutExtras() {
    }

    /**
     * Update the list layout.
     */
    protected void relayout() {
        // These are the same height and position rules as in Q0. Call this after the list's rows
        // change so the pane and bottom frame follow the new preferred height without rebuilding
        // everything.
        scrollPane.setHeight(Math.min(searchList.getPrefHeight(), viewport.k - 135));
        scrollPane.setY(titleLabel.getY() - Math.min(searchList.getPrefHeight(), viewport.k - 135) + 1);
        bottomSpinner.setPosition(
                viewport.a.e - TextureAsset.SPINNER3.getTexture().getMinWidth() / 2,
                scrollPane.getY() - TextureAsset.SPINNER3.getTexture().getMinHeight() + 1);
    }
}

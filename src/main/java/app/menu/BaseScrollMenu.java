/*
 * Lays out a centred menu: a wide backdrop, a title bar, a middle and a footer panel, a scroll
 * pane around one o_2 list, and a back button. A subclass calls setupLayout once with its title.
 * setupLayout builds the pieces in a fixed order and calls the subclass's buildContent after
 * listContent exists and before the scroll pane wraps it. refresh reruns buildContent on that same
 * list, and the static helpers build the rows, lock buttons and time strings that subclasses put
 * into it.
 */
package app.menu;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.StyledLabel;
import app.ui.TextLabel;
import n1.b_2;
import v1.k_2;
import v1.Touchable;
import x1.ScrollPane;
import x1.Skin;
import x1.o_2;
import y1.d_2;
import y1.DragListener;

/**
 * Base scroll menu with top title bar, scrollable content area, and bottom back button.
 * Subclasses implement {@link #buildContent()} to populate the {@link #listContent} table.
 */
abstract class BaseScrollMenu extends v1.j_2 {
    protected final n1.j_2 viewport = AppController.getVideoInfo().getCamera();
    protected float contentRight;
    protected float titleTop;
    protected float titleHeight;
    protected o_2 listContent;
    // the same values under the names the subclasses read (set in setupLayout)
    protected float headerRight, headerY, headerHeight;
    protected o_2 contentList;

    private StyledLabel titleLabel;
    private StyledLabel backButton;
    private Button middlePanel;
    private Button footerPanel;
    private Button glowBackdrop;
    private ScrollPane scrollPane;

    /**
     * Gives an actor a d_2 whose l is empty; the title and both panels get this, while the
     * backdrop's l calls f0.
     */
    private void blockInput(v1.f_2 actor) {
        actor.m(new d_2() {
            @Override
            public void l(k_2 e, float x, float y) {
            }
        });
    }

    /**
     * Builds a two-line row, title then subtitle, with both labels given the same width and align
     * value; width is also the cell width, and only the subtitle cell gets n(2).
     */
    protected static o_2 createLabelRow(CharSequence title, float titleSize, b_2 titleColor,
                                          CharSequence subtitle, float subtitleSize, b_2 subtitleColor,
                                          float width) {
        o_2 row = new o_2();
        row.K1();
        TextLabel titleLabel = new TextLabel(title, FontStyle.MENU, titleSize, titleColor, 0, 0);
        titleLabel.H0(width);
        titleLabel.setAlign(8);
        row.s1(titleLabel).u(width).a(8);
        row.R1();
        TextLabel subtitleLabel = new TextLabel(subtitle, FontStyle.MENU, subtitleSize, subtitleColor, 0, 0);
        subtitleLabel.H0(width);
        subtitleLabel.setAlign(8);
        row.s1(subtitleLabel).u(width).a(8).n(2);
        return row;
    }

    protected void addRow(o_2 row) {
        listContent.s1(row).u(770).g(62).n(3).k(3);
        listContent.R1();
    }

    /**
     * Drops leftover milliseconds and pads seconds to two digits without wrapping minutes into
     * hours: 125999 gives 125 s, that is 2 min 5 s, shown as 2:05, and 3600000 gives 60:00.
     */
    protected static String formatDuration(long millis) {
        long totalSeconds = millis / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * unlocked picks both the button texture, yellow or white, and the icon colour, b_2.e or a
     * fixed four-value b_2; the icon is Touchable.disabled so input goes to lockBtn, which runs
     * onClick.
     */
    protected static Button createLockButton(boolean unlocked, Runnable onClick) {
        Button lockBtn = new Button(
                (unlocked ? TextureAsset.YELLOW_BUTTON : TextureAsset.WHITE_BUTTON).getTexture());
        lockBtn.C0(46, 40);
        v1.f_2 icon = new Button(TextureAsset.LOCK.getTexture(), 11, 8);
        icon.C0(24, 24);
        icon.p0(unlocked ? b_2.e : new b_2(0.55f, 0.6f, 0.7f, 0.6f));
        icon.E0(Touchable.disabled);
        lockBtn.S0(icon);
        lockBtn.setOnClick(onClick);
        return lockBtn;
    }

    protected void setupLayout(CharSequence title) {
        o();

        // The menu runs from 440 left of viewport.a.e to 440 right of it, so contentRight comes
        // out as viewport.a.e + 440.
        float menuLeft = viewport.a.e - 440;
        float menuWidth = 880;

        titleLabel = new StyledLabel(title, FontStyle.MENU, 40, b_2.e,
                TextureAsset.WINDOW1.getTexture(),
                menuLeft, viewport.k - TextureAsset.WINDOW1.getTexture().a() - 20);
        titleLabel.H0(menuWidth);
        contentRight = menuLeft + menuWidth;
        titleTop = titleLabel.P();
        titleHeight = titleLabel.A();
        headerRight = contentRight;
        headerY = titleTop;
        headerHeight = titleHeight;

        footerPanel = new Button(TextureAsset.WINDOW3.getTexture(), menuLeft, 20);
        footerPanel.H0(menuWidth);

        middlePanel = new Button(TextureAsset.WINDOW2.getTexture(), menuLeft, footerPanel.Q(2));
        middlePanel.H0(menuWidth);
        middlePanel.r0(titleLabel.P() - middlePanel.P());

        glowBackdrop = new Button(TextureAsset.GLOW.getTexture(), -5000, -5000);
        glowBackdrop.C0(viewport.j + 10000, viewport.k + 10000);
        glowBackdrop.p0(b_2.i);
        glowBackdrop.m(new d_2() {
            @Override
            public void l(k_2 event, float x, float y) {
                BaseScrollMenu.this.f0();
            }
        });
        S0(glowBackdrop);
        S0(titleLabel);
        S0(middlePanel);
        S0(footerPanel);
        blockInput(titleLabel);
        blockInput(middlePanel);
        blockInput(footerPanel);
        // n stores the pointer point and m passes b0 the offset from it; m never updates lastX and
        // lastY, so each offset is measured from the point n last stored.
        titleLabel.m(new DragListener() {
            private float lastX;
            private float lastY;

            @Override
            public void m(k_2 event, float x, float y, int pointer) {
                BaseScrollMenu.this.b0(x - lastX, y - lastY);
            }

            @Override
            public void n(k_2 event, float x, float y, int pointer) {
                lastX = x;
                lastY = y;
            }
        });

        // contentList names the same object as listContent, and both are set before buildContent
        // runs, so a subclass may fill either.
        listContent = new o_2();
        listContent.T1();
        listContent.K1();
        contentList = listContent;

        buildContent();

        Skin skin = new Skin();
        skin.e("vScrollKnob", TextureAsset.KNOB.getTexture());
        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        scrollPaneStyle.f = skin.h("vScrollKnob");
        scrollPane = new ScrollPane(listContent, scrollPaneStyle);

        float innerW = menuWidth - 80;
        scrollPane.n0(viewport.a.e - innerW / 2, 160,
                innerW, viewport.k - 251);
        scrollPane.M1(false);
        scrollPane.T1(true, false);
        S0(scrollPane);

        backButton = new StyledLabel(LocalizedText.BACK.localizedText(),
                FontStyle.MENU, 60, b_2.e,
                TextureAsset.AVERAGE_BLUE_BUTTON.getTexture(),
                viewport.a.e - TextureAsset.AVERAGE_BLUE_BUTTON.getTexture().b() / 2,
                footerPanel.P() + 30);
        backButton.setOnClick(new Runnable() {
            @Override
            public void run() {
                f0();
            }
        });
        S0(backButton);
    }

    /** Closes the menu (Actor remove). */
    public boolean dismiss() {
        return f0();
    }

    public ScrollPane getScrollPane() {
        return scrollPane;
    }

    protected abstract void buildContent();

    protected o_2 createListContent() {
        o_2 list = new o_2();
        list.S1(new y1.m_2(TextureAsset.TEXT_BG.getTexture()));
        list.o0(0.91f, 0.94f, 0.98f, 1f);
        list.K1();
        return list;
    }

    /**
     * buildContent runs once from setupLayout and again on every refresh, after o() on
     * listContent, so it must cope with being called repeatedly.
     */
    protected void refresh() {
        listContent.o();
        buildContent();
    }
}

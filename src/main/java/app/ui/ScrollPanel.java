package app.ui;

public class ScrollPanel extends Button {
    protected TextLabel titleLabel;
    protected ScrollPane scrollTable;
    protected LocalizedText theme;
    protected Table scrollPane;

    public ScrollPanel(final TextureRegion bg,
                       final LocalizedText titleText) {
        super(bg);

        theme = titleText;

        titleLabel = new TextLabel(titleText.localizedText(),
                FontStyle.MENU, 40, Color.WHITE, M() / 2,
                A() - 65);
        titleLabel.setAlign(Align.center);
        titleLabel.setShadow(true);
        titleLabel.I0(0);
        titleLabel.setWidth(bg.b());


        scrollPane = new Table();
        scrollPane.T1();
        scrollPane.K1();
        scrollPane.Q1(5);

        // Make a scrollable area for the table holding the entries
        Skin skin = new Skin();
        skin.e("vScrollKnob", TextureAsset.KNOB.getRegion());

        final ScrollPane.ScrollPaneStyle scrollPaneStyle =
                new ScrollPane.ScrollPaneStyle();
        scrollPaneStyle.f = skin.h("vScrollKnob");
        scrollTable = new ScrollPane(scrollPane, scrollPaneStyle);
        scrollTable.n0(20, 20, M() - 35, A() - 93);

        scrollTable.T1(true, false);
        scrollTable.V1(0, 30, 200);
        scrollTable.M1(false);
        if (AppController.getSettings().isScrollOffsetEnabled()) {
            scrollTable.U1(0.5f, 0);
        }


        // Add scroller and title to panel
        S0(titleLabel);
        S0(scrollTable);

    }

    public Table getScrollPane() {
        return scrollPane;
    }

    public void layoutScroll() {
        titleLabel.y0(M() / 2, A() - 65);
        scrollTable.n0(20, 20, M() - 35, A() - 93);
    }

    public ScrollPane getScrollTable() {
        return scrollTable;
    }
}

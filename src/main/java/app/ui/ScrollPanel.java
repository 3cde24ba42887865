/*
 * Builds a panel on a background region with a centered title label and a vertical ScrollPane that
 * wraps a ContentTable for entries. The table can be drawn dimmed by scaling its alpha, and
 * layoutScroll recomputes the title and scroller placement from the panel's current M() and A().
 */
package app.ui;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import n1.b_2;
import o1.Batch;
import o1.p_2;
import com.badlogic.gdx.utils.Align;
import x1.ScrollPane;
import x1.Skin;
import x1.o_2;

public class ScrollPanel extends Button {
    protected TextLabel titleLabel;
    protected ScrollPane scrollTable;
    protected LocalizedText theme;
    protected o_2 scrollPane;

    public ScrollPanel(final p_2 bg,
                       final LocalizedText titleText) {
        super(bg);

        theme = titleText;

        // The title is placed from M() and A() as they stand after super(bg), and layoutScroll
        // reuses the same offsets of 65 and 93.
        titleLabel = new TextLabel(titleText.localizedText(),
                FontStyle.MENU, 40, b_2.WHITE, M() / 2,
                A() - 65);
        titleLabel.setAlign(Align.center);
        titleLabel.setShadow(true);
        titleLabel.I0(0);
        titleLabel.setWidth(bg.b());


        // Always a ContentTable, so the cast in getTable holds for the table made here.
        scrollPane = new ContentTable();
        scrollPane.T1();
        scrollPane.K1();
        scrollPane.Q1(5);

        // Make a scrollable area for the table holding the entries
        Skin skin = new Skin();
        // The key "vScrollKnob" is used again for the style below, so both uses must stay the
        // same.
        skin.e("vScrollKnob", TextureAsset.KNOB.getRegion());

        final ScrollPane.ScrollPaneStyle scrollPaneStyle =
                new ScrollPane.ScrollPaneStyle();
        scrollPaneStyle.f = skin.h("vScrollKnob");
        scrollTable = new ScrollPane(scrollPane, scrollPaneStyle);
        // The scroller sits 20 in from the lower-left corner, with 35 taken off M() and 93 off A()
        // to leave room for the title.
        scrollTable.n0(20, 20, M() - 35, A() - 93);

        scrollTable.T1(true, false);
        scrollTable.V1(0, 30, 200);
        scrollTable.M1(false);
        // U1(0.5f, 0) is applied only when the scroll-offset setting is enabled, and only at
        // construction.
        if (AppController.getSettings().isScrollOffsetEnabled()) {
            scrollTable.U1(0.5f, 0);
        }


        // Add scroller and title to panel
        S0(titleLabel);
        S0(scrollTable);

    }

    public o_2 getScrollPane() {
        return scrollPane;
    }

    /**
     * Must be called again after M() or A() change, since the constructor computes these positions
     * only once.
     */
    public void layoutScroll() {
        titleLabel.y0(M() / 2, A() - 65);
        scrollTable.n0(20, 20, M() - 35, A() - 93);
    }

    public ScrollPane getScrollTable() {
        return scrollTable;
    }

    /** The table of the entries; it is drawn dimmed while another panel has the scroll focus. */
    public ContentTable getTable() {
        return (ContentTable) scrollPane;
    }

    public ContentTable getContentTable() {
        return getTable();
    }

    /** A table that can be drawn dimmed. */
    public static class ContentTable extends o_2 {
        private boolean dimmed;

        public void setDimmed(boolean dimmed) {
            this.dimmed = dimmed;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Dimming multiplies the incoming alpha and leaves it unchanged when dimmed is false.
            super.draw(batch, dimmed ? parentAlpha * DIM_COLOR.d : parentAlpha);
        }
    }
}

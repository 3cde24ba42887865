/*
 * Shows a modal colour picker: a title bar, a grid panel that buildGrid fills with a
 * hexagon-shaped block of palette colours, an optional row of 13 shades, and a backdrop. Each
 * colour cell reports its index and colour to the ColorSelectListener and then calls f0, while a
 * backdrop tap calls f0 with no selection. The constructor stores the listener and hasExtraRow
 * before calling Q0, because Q0 reads both.
 */
package app.menu;

import app.core.AppController;
import app.game.ColorPalette;
import app.locale.FontStyle;
import app.locale.LocalizedText;
import app.locale.TextureAsset;
import app.ui.Button;
import app.ui.StyledLabel;
import n1.b_2;
import v1.k_2;
import y1.d_2;

/**
 * Модальное меню выбора цвета — шестиугольная сетка из 13 рядов.
 * Может показывать дополнительный ряд оттенков (colorIndex >= 1000).
 */
public class ColorPickerMenu extends v1.j_2 {
    /**
     * Receives the chosen index, 0 to 126 from the main grid or 1000 to 1012 from the extra row,
     * together with its colour.
     */
    public interface ColorSelectListener {
        void select(int colorIndex, b_2 color);
    }

    protected StyledLabel titleButton;
    protected Button gridPanel;
    protected Button footerPanel;
    protected Button glow;

    protected final n1.j_2 viewport = AppController.getVideoInfo().getCamera();
    protected ColorSelectListener listener;
    protected boolean hasExtraRow;

    public ColorPickerMenu(ColorSelectListener listener, boolean hasExtraRow) {
        this.listener = listener;
        this.hasExtraRow = hasExtraRow;
        Q0();
    }

    /**
     * Row widths go 7, 8 up to 13 and back down to 7, 127 cells in all; index counts them in
     * order, cells 0 to 62 map to 1 to 63, cell 63 (row 6, column 6, the middle of the 13-cell
     * row) maps to 0, and cells 64 to 126 keep their own number, so each value from 0 to 126 is
     * used exactly once.
     */
    private void buildGrid() {
        float gridTop = gridPanel.A() - 60;
        int shadeCount = 7;
        boolean isGrowing = false;
        int index = 0;
        for (int row = 0; row < 13; row++) {
            for (int col = 0; col < shadeCount; col++) {
                int colorIndex;
                if (index < 63)
                    colorIndex = index + 1;
                else if (index > 63)
                    colorIndex = index;
                else
                    colorIndex = 0;
                // rowNo counts the cells this row lacks against 13, and each one shifts the row 21
                // across, about half the 43 column step: row 0 with 7 cells starts at 25 + 6 * 21
                // = 151, row 6 at 25.
                int rowNo = 13 - shadeCount;
                final v1.f_2 e = new Button(TextureAsset.BLOB.getTexture());
                final b_2 c = ColorPalette.getInstance().getColor(colorIndex);
                e.C0(46, 46);
                e.y0(25 + (rowNo * 21) + (col * 43), gridTop - row * 39);
                e.p0(c);
                e.L0(colorIndex);
                final int colorIndex1 = colorIndex;
                e.m(new d_2() {
                    @Override
                    public void l(k_2 inputEvent, float v, float v2) {
                        listener.select(colorIndex1, c);
                        ColorPickerMenu.this.f0();
                    }
                });
                gridPanel.S0(e);
                index++;
            }
            // ряды растут от 7 до 13 ячеек, затем снова убывают
            if (!isGrowing && shadeCount < 13)
                shadeCount++;
            else {
                // Reached first after the 13-cell row; setting isGrowing there keeps every later
                // row on this branch, so widths fall from 12 back to 7.
                shadeCount--;
                isGrowing = true;
            }
        }
    }

    @Override
    public void Q0() {
        super.Q0();
        o();

        // menuHeight feeds both the title's offset from viewport.a.f and the grid panel's r0, so
        // the extra row adds 50 to each.
        int menuHeight = hasExtraRow ? 510 : 460;

        titleButton = new StyledLabel(LocalizedText.CHOOSE_COLOR.localizedText(), FontStyle.MENU, 40, b_2.e,
                TextureAsset.WINDOW1.getTexture(),
                viewport.a.e - TextureAsset.WINDOW1.getTexture().b() / 2, viewport.a.f + menuHeight / 2);

        gridPanel = new Button(TextureAsset.WINDOW2.getTexture(),
                viewport.a.e - TextureAsset.WINDOW2.getTexture().b() / 2,
                titleButton.P() - menuHeight);
        gridPanel.r0(menuHeight);

        footerPanel = new Button(TextureAsset.WINDOW3.getTexture(), 0, -TextureAsset.WINDOW3.getTexture().a());

        glow = new Button(TextureAsset.GLOW.getTexture(), -100, -100);
        glow.C0(viewport.j + 200, viewport.k + 200);
        glow.p0(b_2.i);
        S0(glow);

        S0(titleButton);
        S0(gridPanel);
        gridPanel.S0(footerPanel);

        // Runs after gridPanel exists and has r0 applied, since gridTop is taken from
        // gridPanel.A().
        buildGrid();

        if (hasExtraRow) {
            addExtraRow();
        }

        glow.m(new d_2() {
            @Override
            public void l(k_2 inputEvent, float v, float v2) {
                ColorPickerMenu.this.f0();
            }
        });

        // Title, grid panel and footer panel get d_2 listeners with an empty l, unlike glow, whose
        // l calls f0.
        titleButton.m(new d_2() {
            @Override
            public void l(k_2 inputEvent, float v, float v2) {
            }
        });

        gridPanel.m(new d_2() {
            @Override
            public void l(k_2 inputEvent, float v, float v2) {
            }
        });

        footerPanel.m(new d_2() {
            @Override
            public void l(k_2 inputEvent, float v, float v2) {
            }
        });
    }

    public void addExtraRow() {
        for (int row = 0; row < 13; row++) {
            final int colorIndex = 1000 + row;
            final v1.f_2 e = new Button(TextureAsset.CIRCLED_BLOB.getTexture());
            final b_2 c = ColorPalette.getInstance().getShade(row);
            e.C0(46, 46);
            e.y0(25 + row * 43, -75);
            e.p0(c);
            e.L0(colorIndex);
            e.m(new d_2() {
                @Override
                public void l(k_2 inputEvent, float v, float v2) {
                    listener.select(colorIndex, c);
                    ColorPickerMenu.this.f0();
                }
            });
            gridPanel.S0(e);
        }
    }
}

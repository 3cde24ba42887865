/*
 * Draws a tinted glow texture over a region eight times the skin.j by skin.k size, optionally with
 * a centered title. The constructor picks the tint from the enemy flag and calls layout(), which
 * offsets and sizes the actor; draw() then passes that tint to the batch.
 */
package app.menu;

import app.core.AppController;
import o1.Batch;
import n1.b_2;
import n1.j_2;
import y1.d_2;
import app.locale.FontStyle;
import app.locale.Palette;
import app.locale.TextureAsset;
import v1.k_2;

public final class GlowLabel extends v1.j_2 {

    protected final j_2 skin = AppController.getVideoInfo().getScreenSize();

    private String title;

    public GlowLabel(boolean enemy) {
        // A null title makes draw() skip the text.
        this(null, enemy);
    }

    public GlowLabel(String title) {
        this(title, false);
    }

    public GlowLabel(String title, boolean enemy) {
        this.title = title;
        if (enemy) {
            setColor(b_2.LIGHT);
        } else {
            setColor(b_2.DARK);
        }
        addListener(new d_2() {

            @Override
            public void clicked(k_2 event, float x, float y) {
            }

        });
        layout();
    }

    @Override
    public void layout() {
        super.layout();
        // Moves by minus four times each dimension and takes eight times the size, so a group
        // starting at 0,0 spans -4 to +4 times skin.j and skin.k.
        translate(-skin.j * 4, -skin.k * 4);
        setSize(skin.j * 8, skin.k * 8);
        setColor(getAlpha());
    }

    /** The glow's tint (light or dark). */
    public b_2 getAlpha() {
        return getColor();
    }

    public void translate(float x, float y) {
        moveBy(x, y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setAlpha(getAlpha());
        batch.draw(TextureAsset.GLOW.getTexture(), getX(), getY(), getWidth(), getHeight());
        if (title != null) {
            // The shadow is drawn first, offset +3 in x and -3 in y, so the white copy lands on
            // top of it.
            FontStyle.MENU.drawColoredAligned(title, 32, Palette.SHADOW, skin.origin.e + 3, skin.origin.f - 3, 1);
            FontStyle.MENU.drawColoredAligned(title, 32, b_2.WHITE, skin.origin.e, skin.origin.f, 1);
        }
    }

}

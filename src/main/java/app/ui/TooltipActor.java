/*
 * Shows a text strip across the camera width: a glow background with shadowed, centered text,
 * placed 40 below the camera's a.f value. The camera is fetched lazily and cached for placement
 * and text centering. A dismissable tooltip calls f0 on click, which runs onDismiss first when it
 * is set.
 */
package app.ui;

import app.core.AppController;
import app.locale.FontStyle;
import app.locale.Palette;
import app.locale.TextureAsset;

import n1.b_2;
import n1.j_2;
import o1.Batch;
import com.badlogic.gdx.utils.Align;
import v1.f_2;
import v1.k_2;
import y1.d_2;

public class TooltipActor extends f_2 {
    private CharSequence text;
    private j_2 background;
    private Runnable onDismiss;

    public TooltipActor(CharSequence text, boolean dismissable) {
        this.text = text;
        // The overridden Q0 runs here, so the camera is fetched during construction.
        Q0();

        if (dismissable)
            m(new d_2() {
                @Override
                public void clicked(k_2 event, float x, float y) {
                    TooltipActor.this.f0();
                }
            });
    }

    private j_2 getBackground() {
        if (background == null) {
            // Fetched once and reused; later camera changes through AppController are not picked
            // up.
            background = AppController.getVideoInfo().getCamera();
        }
        return background;
    }

    @Override
    public void Q0() {
        j_2 bg = getBackground();
        // Takes its values from the camera's a.f and j, with a fixed 80 for the other argument.
        y0(0, bg.a.f - 40);
        C0(bg.j, 80);
        super.Q0();
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    @Override
    public boolean f0() {
        if (onDismiss != null) {
            onDismiss.run();
        }
        // onDismiss runs before the parent's f0, whatever that returns.
        return super.f0();
    }

    @Override
    public void act(float delta) {

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.A(b_2.i);
        batch.C(TextureAsset.GLOW.getRegion(), N(), P(), M(), A());
        j_2 bg = getBackground();
        // The shadow copy is drawn 3 right and 3 down first, so the white text lands on top,
        // centered on the camera's a.e rather than on this actor.
        FontStyle.MENU.drawColoredAligned(text, 32, Palette.SHADOW, bg.a.e + 3, P() + A() / 2 - 3, Align.center);
        FontStyle.MENU.drawColoredAligned(text, 32, b_2.WHITE, bg.a.e, P() + A() / 2, Align.center);
    }
}

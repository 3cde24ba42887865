/*
 * Draws an icon with a fade during cooldown and during the disabled state, a tint when pressed,
 * flashing or highlighted, and a rotation that spinSpeed advances every act. act() also fires a
 * pending onPress once when flashing is set.
 */
package app.ui;

import app.locale.Palette;

import n1.Texture;
import n1.b_2;
import o1.Batch;
import o1.p_2;
import v1.j_2;

public class ItemActor extends j_2 {
    /**
     * Counts down at 3 per second of delta; 1.5 clears after 0.5 s.
     */
    protected float cooldown;
    protected boolean pressed;
    protected boolean highlighted;
    protected Runnable onEmpty;
    protected Runnable onPress;
    protected boolean flashing;
    protected float spinSpeed;
    protected float rotation;
    protected p_2 icon;
    protected static final b_2 WHITE_TINT = new b_2(0xffffff60);

    protected boolean disabled;
    private float offsetY;
    private float offsetX;

    /**
     * Builds with position 0, 0 and then sets a spin speed; the three-argument constructor always
     * starts spinSpeed at 0.
     */
    public ItemActor(p_2 texture, float sSpeed) {
        this(texture, 0, 0);
        spinSpeed = sSpeed;
    }


    public ItemActor(p_2 texture, float x, float y) {
        y0(x, y);
        offsetX = 0;
        offsetY = 0;
        rotation = 0;
        spinSpeed = 0;

        // A null texture leaves icon null, so draw calls onEmpty instead of drawing.
        if (texture != null) {
            C0(texture.b(), texture.a());
            icon = texture;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (flashing) {
            if (onPress != null) {
                // Both flashing and onPress are cleared before the callback runs, so a callback
                // that sets a new onPress or flashing keeps those values.
                Runnable runnable = onPress;
                onPress = null;
                flashing = false;
                runnable.run();
            }
        }
        if (cooldown > 0) cooldown -= 3 * delta;
        // rotation keeps growing and is never wrapped.
        rotation += delta * spinSpeed;
    }

    public Texture getIconTexture() {
        if (icon != null)
            return icon.e();
        return null;
    }

    @Override
    public void draw(Batch batch, float alpha) {
        if (disabled) {
            batch.G(y().a, y().b,
                    y().c,
                    WHITE_TINT.d);
        } else if (cooldown > 0) {
            // A larger cooldown lowers the fourth argument: with y().d 1, cooldown 0.4 and alpha 1
            // it passes 0.6.
            batch.G(y().a, y().b,
                    y().c,
                    Math.min(alpha, y().d - cooldown));
        } else {
            batch.G(y().a, y().b,
                    y().c,
                    Math.min(alpha, y().d));
        }

        if (getIconTexture() != null) {

            if (flashing || pressed)
                batch.A(Palette.GREEN_DARK);
            else if (highlighted && !disabled) {
                batch.G(y().a * Palette.PURPLE_DARK.a,
                        y().b * Palette.PURPLE_DARK.b,
                        y().c * Palette.PURPLE_DARK.c,
                        y().d * alpha);
            }

            batch.f(icon,
                    N(), P(),
                    M() / 2, A() / 2,
                    M(), A(),
                    1, 1,
                    rotation);

            if (flashing || pressed || highlighted) {
                batch.A(b_2.WHITE);
            }
        } else if (onEmpty != null) {
            // Runs on every draw for as long as there is no icon texture.
            onEmpty.run();
        }

        // While disabled, children get WHITE_TINT.d in place of the incoming alpha.
        super.draw(batch, disabled ? WHITE_TINT.d : alpha);
    }
}

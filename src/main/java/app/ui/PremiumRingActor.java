/*
 * Supplies a ring actor and static helpers that size, center and draw the PREMIUM_RING texture at
 * an angle. Each ring starts from an angle seeded by its hash code and advances it by the frame
 * delta on each draw, wrapping at 9.
 */
package app.ui;

import app.locale.TextureAsset;

import h1.Gdx;
import n1.b_2;
import o1.Batch;
import o1.p_2;
import v1.f_2;

public final class PremiumRingActor extends f_2 {
    private float angle;

    public PremiumRingActor(final float size) {
        super();
        // The constructor sizes the actor at 1.14 times size, while ringSize returns about 0.878
        // times size: 100 gives 114 and 87.84.
        final float base = size * 1.14f;
        C0(base, base);
        angle = seedAngle(this);
    }

    public static float ringSize(final float size) {
        return size * 1.14f * 0.67f * 1.15f;
    }

    public static float scaleToRegion(final p_2 region, final float size) {
        // Returns size unchanged for a null region or a region with a() of 0, so no division by
        // zero happens.
        if (region == null || region.a() == 0) {
            return size;
        }
        return size * region.b() / region.a();
    }

    public static void drawRing(final Batch batch, final float cx, final float cy,
                                final float size, final float angle) {
        batch.A(b_2.WHITE);
        final p_2 ring = TextureAsset.PREMIUM_RING.getRegion();
        final float half = size / 2f;
        // Multiplying by 40 maps the angle range 0 to 9 onto 0 to 360.
        batch.f(ring, cx - half, cy - half, half, half, size, size,
                1f, 1f, angle * 40f);
    }

    public static void fitActor(final f_2 actor, final p_2 region, final float x,
                                final float y, final float size) {
        final float box = ringSize(size);
        final float width = scaleToRegion(region, box);
        actor.C0(width, box);
        // Centers the box on a size-by-size square: size 100 with a b()/a() ratio of 2 gives a
        // width of about 175.7 and an x shift of about -37.8.
        actor.y0(x + (size - width) / 2f, y + (size - box) / 2f);
    }

    public static float seedAngle(final Object obj) {
        final int hash = obj == null ? 0 : obj.hashCode();
        // Adding 100 before the second modulo keeps negative hashes in 0 to 99: a hash of -7 gives
        // 93, then 8.37.
        return ((hash % 100) + 100) % 100 / 100f * 9f;
    }

    public static float advanceAngle(final float previous) {
        return (previous + Gdx.graphics.getDeltaTime()) % 9f;
    }

    /**
     * Centers this ring in the given rectangle.
     */
    public void centerIn(final float x, final float y, final float width, final float height) {
        y0(x + (width - M()) / 2f, y + (height - A()) / 2f);
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        // The angle advances once per draw call rather than in act.
        angle = advanceAngle(angle);
        drawRing(batch, N() + M() / 2f, P() + A() / 2f, M(), angle);
    }
}

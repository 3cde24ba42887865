// Stand-in for libGDX's NinePatch (com.badlogic.gdx.graphics.g2d.NinePatch): a region with its stretchable borders.
package com.badlogic.gdx.graphics.g2d;

import o1.p_2;

public class NinePatch {
    private final p_2 region;
    private final int left, right, top, bottom;

    public NinePatch(p_2 region, int left, int right, int top, int bottom) {
        this.region = region;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public void draw(o1.Batch batch, float x, float y, float width, float height) {
        batch.draw(region, x, y, width, height);
    }
}

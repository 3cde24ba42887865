// Stand-in for libGDX's TextureRegion (com.badlogic.gdx.graphics.g2d.TextureRegion), under its obfuscated name o1.p_2.
package o1;

import n1.Texture;

public class p_2 {
    private Texture texture;
    private int x, y, width, height;

    public p_2() {
    }

    public p_2(Texture texture) {
        this(texture, 0, 0, texture.T(), texture.Q());
    }

    public p_2(Texture texture, int x, int y, int width, int height) {
        this.texture = texture;
        h(x, y, width, height);
    }

    /** A region inside another region (x, y relative to it). */
    public p_2(p_2 region, int x, int y, int width, int height) {
        this(region.texture, region.x + x, region.y + y, width, height);
    }

    /** setRegion(x, y, width, height) */
    public void h(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** setTexture: as libGDX's, the region keeps its relative coordinates (u, v), so its pixels follow the new size */
    public void i(Texture texture) {
        if (this.texture != null && texture != null && this.texture.T() > 0 && this.texture.Q() > 0) {
            float sx = (float) texture.T() / this.texture.T(), sy = (float) texture.Q() / this.texture.Q();
            h(Math.round(x * sx), Math.round(y * sy), Math.round(width * sx), Math.round(height * sy));
        }
        this.texture = texture;
    }

    /** getTexture() */
    public Texture e() {
        return texture;
    }

    public Texture getTexture() {
        return e();
    }

    /** getRegionX() */
    public int c() {
        return x;
    }

    public int getRegionX() {
        return c();
    }

    /** getRegionY() */
    public int d() {
        return y;
    }

    public int getRegionY() {
        return d();
    }

    /** getRegionWidth() */
    public int b() {
        return width;
    }

    public int getRegionWidth() {
        return b();
    }

    public int getWidth() {
        return b();
    }

    public int width() {
        return b();
    }

    public int getMinWidth() {
        return b();
    }

    /** getRegionHeight() */
    public int a() {
        return height;
    }

    public int getRegionHeight() {
        return a();
    }

    public int getHeight() {
        return a();
    }

    public int height() {
        return a();
    }

    public int getMinHeight() {
        return a();
    }

    /** split(texture, tileWidth, tileHeight): rows of tiles, left to right, top to bottom. */
    public static p_2[][] n(Texture texture, int tileWidth, int tileHeight) {
        int rows = texture.Q() / tileHeight, cols = texture.T() / tileWidth;
        p_2[][] tiles = new p_2[rows][cols];
        for (int row = 0; row < rows; row++)
            for (int col = 0; col < cols; col++)
                tiles[row][col] = new p_2(texture, col * tileWidth, row * tileHeight, tileWidth, tileHeight);
        return tiles;
    }

    /** The region's name in the frame record. */
    @Override
    public String toString() {
        return String.valueOf(texture);
    }
}

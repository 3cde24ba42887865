// Stand-in for libGDX's PixmapPacker (com.badlogic.gdx.graphics.g2d.PixmapPacker), under o1.PixmapPacker: packs pixmaps into pages on shelves.
package o1;

import n1.Pixmap;
import n1.Texture;
import n1.b_2;
import z1.c_2;

public class PixmapPacker {
    /** A page: its pixels and where its shelves stand. */
    public static class Page {
        final Pixmap image;
        final java.util.List<int[]> shelves = new java.util.ArrayList<>(); // {y, height, nextX}
        int nextShelfY;

        Page(int width, int height, Pixmap.Format format) {
            image = new Pixmap(width, height, format);
        }
    }

    /** Where a pixmap was packed. */
    public static class PixmapPackerRectangle {
        public Page page;
        private final int x, y, width, height;

        PixmapPackerRectangle(Page page, int x, int y, int width, int height) {
            this.page = page;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /** Shelf packing: rows of the height of their first item, filled left to right. */
    public static class PackStrategy {
        int[] place(Page page, int pageWidth, int pageHeight, int width, int height) {
            for (int[] shelf : page.shelves) {
                if (height <= shelf[1] && shelf[2] + width <= pageWidth) {
                    int[] at = {shelf[2], shelf[0]};
                    shelf[2] += width;
                    return at;
                }
            }
            if (page.nextShelfY + height > pageHeight || width > pageWidth) return null;
            int[] shelf = {page.nextShelfY, height, width};
            page.shelves.add(shelf);
            page.nextShelfY += height;
            return new int[] {0, shelf[0]};
        }
    }

    private final int pageWidth, pageHeight, padding;
    private final Pixmap.Format format;
    private final PackStrategy strategy;
    private final c_2<Page> pages = new c_2<>();
    private final b_2 transparentColor = new b_2(0, 0, 0, 0);

    public PixmapPacker(int pageWidth, int pageHeight, Pixmap.Format format, int padding, boolean duplicateBorder, PackStrategy strategy) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.format = format;
        this.padding = padding;
        this.strategy = strategy;
    }

    /** Copies the pixmap into a page, opening a new page when the last one is full. */
    public PixmapPackerRectangle pack(Pixmap pixmap) {
        int w = pixmap.Q() + padding, h = pixmap.N() + padding;
        if (w > pageWidth || h > pageHeight) throw new IllegalArgumentException("Page size too small for pixmap: " + pixmap.Q() + "x" + pixmap.N());
        Page page = pages.f > 0 ? pages.get(pages.f - 1) : null;
        int[] at = page == null ? null : strategy.place(page, pageWidth, pageHeight, w, h);
        if (at == null) {
            page = new Page(pageWidth, pageHeight, format);
            page.image.setColor(transparentColor);
            page.image.t();
            pages.b(page);
            at = strategy.place(page, pageWidth, pageHeight, w, h);
        }
        page.image.S(Pixmap.Blending.None);
        page.image.o(pixmap, at[0], at[1]);
        return new PixmapPackerRectangle(page, at[0], at[1], pixmap.Q(), pixmap.N());
    }

    Page ensurePage() {
        if (pages.f == 0) pages.b(new Page(pageWidth, pageHeight, format));
        return pages.get(0);
    }

    public c_2<Page> getPages() {
        return pages;
    }

    /** Adds a region (over a texture of the page's pixels) for each page the array does not have yet. */
    public void updateTextureRegions(c_2<p_2> regions, Texture.TextureFilter minFilter, Texture.TextureFilter magFilter, boolean useMipMaps) {
        while (regions.f < pages.f) {
            Texture texture = new Texture(pages.get(regions.f).image, useMipMaps);
            texture.p(minFilter, magFilter);
            regions.b(new p_2(texture));
        }
    }

    public b_2 getTransparentColor() {
        return transparentColor;
    }

    public void setTransparentColor(b_2 color) {
        transparentColor.k(color);
    }

    public void dispose() {
    }
}

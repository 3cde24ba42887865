// Stand-in for libGDX's TextureAtlas.TextureAtlasData (com.badlogic.gdx.graphics.g2d.TextureAtlas), under o1.TextureAtlasData: parses a .atlas file.
package o1;

import z1.c_2;

public class TextureAtlasData {
    public static class Page {
        public m1.a_2 textureFile;
        public int width, height;
    }

    public static class Region {
        public Page page;
        public String name;
        public int left, top, width, height, index = -1;
        public boolean rotate;
    }

    private final c_2<Page> pages = new c_2<>();
    private final c_2<Region> regions = new c_2<>();

    /** Reads the atlas: a page name after a blank line, then "key: value" lines for the page, then regions (a name, then its keys). */
    public TextureAtlasData(m1.a_2 packFile, m1.a_2 imagesDir, boolean flip) {
        Page page = null;
        Region region = null;
        boolean newPage = true;
        for (String raw : packFile.C("UTF-8").split("\r?\n")) {
            String line = raw.trim();
            if (line.isEmpty()) {
                newPage = true;
                continue;
            }
            int colon = line.indexOf(':');
            if (newPage) {
                page = new Page();
                page.textureFile = imagesDir.a(line);
                pages.b(page);
                region = null;
                newPage = false;
            } else if (colon < 0) {
                region = new Region();
                region.page = page;
                region.name = line;
                regions.b(region);
            } else {
                String key = line.substring(0, colon).trim();
                String[] v = line.substring(colon + 1).split(",");
                if (region == null) {
                    if (key.equals("size")) {
                        page.width = Integer.parseInt(v[0].trim());
                        page.height = Integer.parseInt(v[1].trim());
                    }
                } else if (key.equals("xy")) {
                    region.left = Integer.parseInt(v[0].trim());
                    region.top = Integer.parseInt(v[1].trim());
                } else if (key.equals("size")) {
                    region.width = Integer.parseInt(v[0].trim());
                    region.height = Integer.parseInt(v[1].trim());
                } else if (key.equals("bounds")) {
                    region.left = Integer.parseInt(v[0].trim());
                    region.top = Integer.parseInt(v[1].trim());
                    region.width = Integer.parseInt(v[2].trim());
                    region.height = Integer.parseInt(v[3].trim());
                } else if (key.equals("index")) {
                    region.index = Integer.parseInt(v[0].trim());
                } else if (key.equals("rotate")) {
                    region.rotate = v[0].trim().equals("true");
                }
            }
        }
    }

    public c_2<Page> getPages() {
        return pages;
    }

    public c_2<Region> getRegions() {
        return regions;
    }
}

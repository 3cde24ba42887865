// Stand-in for libGDX's TextureAtlas (com.badlogic.gdx.graphics.g2d.TextureAtlas), under o1.TextureAtlas: texture regions by name.
package o1;

import java.util.HashMap;
import java.util.Map;

public class TextureAtlas {
    private final Map<String, p_2> regions = new HashMap<>();

    public p_2 addRegion(String name, p_2 region) {
        regions.put(name, region);
        return region;
    }

    /** The region of that name, null when the atlas has none. */
    public p_2 findRegion(String name) {
        return regions.get(name);
    }
}

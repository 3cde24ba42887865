package app.locale;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import javax.imageio.ImageIO;
import org.junit.Test;

/** The game's textures, as the program ships them. */
public class TextureAssetTest {

    /** each texture draws something, but EMPTY, which the "invisible buttons" setting shows in place of the HUD keys */
    @Test
    public void everyTextureButEmptyShows() throws Exception {
        for (TextureAsset asset : TextureAsset.values()) {
            BufferedImage image;
            try (InputStream in = TextureAsset.class.getResourceAsStream("/" + asset.getPath())) {
                image = ImageIO.read(in);
            }
            boolean shows = false;
            for (int y = 0; y < image.getHeight() && !shows; y++)
                for (int x = 0; x < image.getWidth() && !shows; x++) shows = image.getRGB(x, y) >>> 24 != 0;
            assertTrue(asset.getPath(), shows == (asset != TextureAsset.EMPTY));
        }
    }
}

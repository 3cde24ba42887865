package app.menu;

import app.core.AppController;
import app.graphics.Batch;
import app.graphics.Color;
import app.graphics.ScreenSize;
import app.input.ClickListener2;
import app.locale.FontStyle;
import app.locale.Palette;
import app.locale.TextureAsset;
import app.scene.Group;
import app.scene.InputEvent;

public final class GlowLabel extends Group {

    protected final ScreenSize skin = AppController.getVideoInfo().getScreenSize();

    private String title;

    public GlowLabel(boolean enemy) {
        this(null, enemy);
    }

    public GlowLabel(String title) {
        this(title, false);
    }

    public GlowLabel(String title, boolean enemy) {
        this.title = title;
        if (enemy) {
            setColor(Color.LIGHT);
        } else {
            setColor(Color.DARK);
        }
        addListener(new ClickListener2() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
            }

        });
        layout();
    }

    @Override
    public void layout() {
        super.layout();
        translate(-skin.width * 4, -skin.height * 4);
        setSize(skin.width * 8, skin.height * 8);
        setColor(getAlpha());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setAlpha(getAlpha());
        batch.draw(TextureAsset.GLOW.getTexture(), getX(), getY(), getWidth(), getHeight());
        if (title != null) {
            FontStyle.MENU.drawColoredAligned(title, 32, Palette.SHADOW, skin.origin.x + 3, skin.origin.y - 3, 1);
            FontStyle.MENU.drawColoredAligned(title, 32, Color.WHITE, skin.origin.x, skin.origin.y, 1);
        }
    }

}

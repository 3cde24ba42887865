package app.ui;

import app.core.AppController;
import app.model.Skin;
import o1.Animation;
import o1.p_2;

/** A skin's picture that plays the skin's animation: animated skins and multiskins are characters. */
public class CharacterImage extends Button {
    private final Skin skin;
    private float elapsed;

    public CharacterImage(p_2 region, Skin skin) {
        super(region);
        this.skin = skin;
    }

    public static boolean isCharacterSkin(Skin skin) {
        return skin != null && (skin.isAnimatedSkin() || skin.isMultiskin());
    }

    @Override
    public void j(float delta) {
        super.j(delta);
        if (skin == null) {
            return;
        }
        Animation animation = null;
        if (skin.isAnimatedSkin()) {
            animation = AppController.getSkinManager().getAnimatedSkin(skin.getAnimationFileName(), skin.getNick());
            elapsed += delta / (skin.getAnimationFramespeed() * 0.1f);
        } else if (skin.isMultiskin()) {
            animation = AppController.getSkinManager().getMultiSkin(skin.getMultiSkinFileName(), skin.getNick());
            elapsed += delta / 1.0100001f;
        }
        if (animation != null) {
            setRegion((p_2) animation.getKeyFrame(elapsed, true));
        }
    }
}

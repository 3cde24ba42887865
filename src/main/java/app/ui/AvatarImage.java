package app.ui;

import app.core.AppController;
import app.locale.TextureAsset;
import o1.Batch;
import o1.p_2;

/**
 * A player's avatar in the rankings: the picture at the avatar address (the no-skin image until it is
 * loaded, or when there is none), in a premium ring when highlighted.
 */
public class AvatarImage extends Button {
    private boolean premium;
    private float ringAngle;

    public AvatarImage(final String avatarUrl, float width, float height) {
        super(TextureAsset.DONATE_NO_SKIN.getTexture());
        C0(width, height);
        ringAngle = PremiumRingActor.seedAngle(this);
        if (avatarUrl != null && avatarUrl.length() > 0) {
            setImageLoader(new Runnable() {
                @Override
                public void run() {
                    p_2 picture = AppController.getSkinManager().loadTextureByUrl(avatarUrl);
                    if (picture != null) {
                        setImage(picture);
                        setImageLoader(null);
                    }
                }
            });
        }
    }

    /** A highlighted (premium) avatar is drawn in the premium ring. */
    @Override
    public void setHighlighted(boolean highlighted) {
        premium = highlighted;
    }

    @Override
    public boolean isHighlighted() {
        return premium;
    }

    @Override
    public void t(Batch batch, float parentAlpha) {
        super.t(batch, parentAlpha);
        if (premium) {
            ringAngle = PremiumRingActor.advanceAngle(ringAngle);
            PremiumRingActor.drawRing(batch, N() + M() / 2f, P() + A() / 2f, M() * 1.14f, ringAngle);
        }
    }
}

/*
 * Finds a profile Skin by nickname and builds a badge Button for it, picking the texture by
 * whether the skin is active or paused. addNewsBadge builds that badge and attaches it to the
 * given actor. findAd and addAdBadge pass straight through to the same methods.
 */
package app.ui;

import app.core.AppController;
import app.locale.TextureAsset;
import app.model.Skin;
import v1.f_2;
import v1.j_2;

import z1.c_2;

public abstract class ActorFactory {
    /**
     * The first skin whose nick matches, ignoring case, is returned. The result is null when the
     * list or the nickname is null, or when nothing matches.
     */
    public static Skin findNewsByName(String nickname) {
        c_2<Skin> news = AppController.getProfile().getSkins();
        if (news != null && nickname != null)
            for (Skin skin : news)
                if (skin.getNick().equalsIgnoreCase(nickname)) {
                    return skin;
                }
        return null;
    }

    public static void addNewsBadge(j_2 actor, Skin skin, float height, float offset) {
        f_2 image = ActorFactory.createNewsBadge(skin, height);
        if (image == null) {
            return;
        }

        // The second argument is (actor.A() - height) / 2: an actor.A() of 50 with a height of 30
        // gives 10.
        image.y0(offset - image.M(),
                (actor.A() - height) / 2);

        actor.S0(image);
    }

    public static Skin findAd(String nickname) {
        return findNewsByName(nickname);
    }

    public static void addAdBadge(j_2 actor, Skin skin, float height, float offset) {
        addNewsBadge(actor, skin, height, offset);
    }

    public static Button createNewsBadge(Skin skin, float height) {
        Button button = null;
        if (skin == null) {
            return null;
        } else if (skin.isActive()) {
            button = new Button(TextureAsset.DONATE_DREAM_SKIN.getRegion());
        } else if (skin.isPaused()) {
            button = new Button(TextureAsset.DONATE_DREAM_SKIN_PAUSED.getRegion());
        } else {
            // A skin that is neither active nor paused gets no badge, so addNewsBadge adds
            // nothing.
            return button;
        }

        // The first argument keeps the button's M()/A() ratio at the given height: with M() 120,
        // A() 40 and height 30 it passes 90 and 30.
        button.C0(button.M() / button.A() * height, height);
        return button;
    }

}

package app.ui;

public abstract class ActorFactory {
    public static SkinInfo findNewsByName(String nickname) {
        Array<SkinInfo> news = AppController.getProfile().getSkins();
        if (news != null && nickname != null)
            for (SkinInfo skin : news)
                if (skin.getNick().equalsIgnoreCase(nickname)) {
                    return skin;
                }
        return null;
    }

    public static void addNewsBadge(Group actor, SkinInfo skin, float height, float offset) {
        Actor image = ActorFactory.createNewsBadge(skin, height);
        if (image == null) {
            return;
        }

        image.y0(offset - image.M(),
                (actor.A() - height) / 2);

        actor.S0(image);
    }

    public static Button createNewsBadge(SkinInfo skin, float height) {
        Button button = null;
        if (skin == null) {
            return null;
        } else if (skin.isActive()) {
            button = new Button(TextureAsset.DONATE_DREAM_SKIN.getRegion());
        } else if (skin.isPaused()) {
            button = new Button(TextureAsset.DONATE_DREAM_SKIN_PAUSED.getRegion());
        } else {
            return button;
        }

        button.C0(button.M() / button.A() * height, height);
        return button;
    }

}

package app.ui;

public class TooltipActor extends Actor {
    private CharSequence text;
    private OrthographicCamera background;
    private Runnable onDismiss;

    public TooltipActor(CharSequence text, boolean dismissable) {
        this.text = text;
        Q0();

        if (dismissable)
            m(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    TooltipActor.this.f0();
                }
            });
    }

    private OrthographicCamera getBackground() {
        if (background == null) {
            background = AppController.getVideoInfo().getCamera();
        }
        return background;
    }

    @Override
    public void Q0() {
        Camera bg = getBackground();
        y0(0, bg.a.f - 40);
        C0(bg.j, 80);
        super.Q0();
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    @Override
    public boolean f0() {
        if (onDismiss != null) {
            onDismiss.run();
        }
        return super.f0();
    }

    @Override
    public void act(float delta) {

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.A(Color.i);
        batch.C(TextureAsset.GLOW.getRegion(), N(), P(), M(), A());
        Camera bg = getBackground();
        FontStyle.MENU.drawColoredAligned(text, 32, Palette.SHADOW, bg.a.e + 3, P() + A() / 2 - 3, Align.center);
        FontStyle.MENU.drawColoredAligned(text, 32, Color.WHITE, bg.a.e, P() + A() / 2, Align.center);
    }
}

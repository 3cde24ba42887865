package app.lobby;

import app.core.AppController;
import com.badlogic.gdx.Gdx;
import n1.j_2;
import v1.q_2;

// A full screen of the state machine (ScreenManager2): one stage on the shared UI camera.
// Subclasses were named file by file, so one hook stands under several names; each default
// calls the next name, so an override under any of them is reached.
public abstract class BaseScreen extends AbstractScreen {
    /** The shared UI camera (viewport width j, height k, centre a). */
    protected final j_2 viewport = AppController.getVideoInfo().getViewport();
    protected final j_2 display = viewport;
    protected final j_2 camera = viewport;
    protected final j_2 e = viewport;

    protected final q_2 stage = new q_2(viewport, AppController.getVideoInfo().getBatch()) {
        @Override
        public boolean keyDown(int keycode) {
            // in a live game the back key is GameInputHandler's (on key up: menu open/close)
            if ((keycode == 4 || keycode == 111) && !AppController.getVpn().isInGame() && !AppController.getDialogs().handleBack()) {
                goBack();
                return true;
            }
            return super.keyDown(keycode);
        }
    };

    protected final v1.j_2 root = stage.getRoot();
    protected final v1.j_2 rootActor = root;

    public q_2 getStage() {
        return stage;
    }

    /** Called when the screen becomes the current state: builds its actors and takes input. */
    public void onShow() {
        stage.clear();
        init();
        AppController.getRouting().show(stage);
    }

    /** Called when another screen replaces this one. */
    public void release() {
        AppController.getRouting().hide(stage);
        onDispose();
    }

    /** Builds the layout again after a resize. */
    public void rebuildLayout() {
        stage.clear();
        init();
    }

    @Override
    public void render(float delta) {
        AppController.getVideoInfo().applyClearColor();
        h1.h_2.g.glClear(16384);
        update(delta);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    /** Shows the account's balance again after it changed; screens that show it override this. */
    public void updateBalance() {
    }

    /** Height kept free at the bottom for the system bar (safe inset), in stage units. */
    protected float getBottomInset() {
        float scale = AppController.getVideoInfo().getContentScaleY();
        return scale > 0 ? Gdx.graphics.getSafeInsetBottom() / scale : 0;
    }

    protected float getCurrentBottomInset() {
        return getBottomInset();
    }

    // build hooks
    protected void init() {
        show();
    }

    /** Builds the screen's actors; called again (the main menu's logo, a newer version) it builds them anew. */
    public void show() {
        stage.clear();
        buildUi();
    }

    protected void buildUi() {
        initView();
    }

    protected void initView() {
        buildLayout();
    }

    protected void buildLayout() {
        layoutScreen();
    }

    protected void layoutScreen() {
    }

    // per-frame hooks
    protected void update(float delta) {
        tick(delta);
    }

    protected void tick(float delta) {
        act(delta);
    }

    protected void act(float delta) {
    }

    // back hooks
    protected void goBack() {
        onBack();
    }

    protected void onBack() {
        joinRoom();
    }

    protected void joinRoom() {
        leaveScreen();
    }

    protected void leaveScreen() {
        onHide();
    }

    protected void onHide() {
        onLeave();
    }

    protected void onLeave() {
        handleBack();
    }

    protected void handleBack() {
        returnToMenu();
    }

    protected void returnToMenu() {
    }

    // leave hook
    protected void onDispose() {
    }
}

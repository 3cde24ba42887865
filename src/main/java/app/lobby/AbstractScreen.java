package app.lobby;

// Engine side of a screen: the lifecycle the application calls on the current screen.
public abstract class AbstractScreen {
    public abstract void render(float delta);

    public void resize(int width, int height) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void hide() {
    }

    public void dispose() {
    }
}

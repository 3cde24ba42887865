// Stand-in for libGDX's ApplicationListener (com.badlogic.gdx.ApplicationListener), under the name gdx.ApplicationListener.
package gdx;

public interface ApplicationListener {
    void create();

    void resize(int width, int height);

    void render();

    void pause();

    void resume();

    void dispose();
}

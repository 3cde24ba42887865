// Stand-in for libGDX's Disposable (com.badlogic.gdx.utils.Disposable).
package z1;

public interface Disposable {
	void dispose();
}

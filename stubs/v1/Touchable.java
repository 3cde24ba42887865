// Stand-in for libGDX's Touchable (com.badlogic.gdx.scenes.scene2d.Touchable), kept under the alias v1.Touchable.
package v1;

public enum Touchable {
	enabled, disabled, childrenOnly
}

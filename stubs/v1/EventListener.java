// Stand-in for libGDX's EventListener (com.badlogic.gdx.scenes.scene2d.EventListener).
package v1;

public interface EventListener {
	/** Returns true when the event was handled. */
	boolean handle(Event event);
}

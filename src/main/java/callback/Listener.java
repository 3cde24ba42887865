package callback;

/**
 * Represents a listener for an {@link Event}.
 */
public interface Listener {
    /**
     * Called when event is fired.
     * @param e Argument passed to the event
     */
    void onEvent(Event e);
}

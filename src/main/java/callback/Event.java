package callback;

/**
 * The argument passed to a {@link Listener} when an event is fired.
 */
public class Event {
}

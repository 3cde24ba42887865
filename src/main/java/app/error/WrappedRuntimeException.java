/*
 * Unchecked exception that only carries the cause passed to its constructor.
 */
package app.error;

@SuppressWarnings("serial")
public class WrappedRuntimeException extends RuntimeException {
	public WrappedRuntimeException(Throwable cause) {
		super(cause);
	}
}

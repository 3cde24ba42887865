/*
 * CodedException with code 1009 that also records an int limit. When only a message is given, the
 * limit becomes Integer.MAX_VALUE.
 */
package app.error;

@SuppressWarnings("serial")
public class LimitExceededException extends CodedException {
	private final int limit;
	
	public LimitExceededException(int limit) {
		super(1009);
		this.limit = limit;
	}

	public int getLimit() {
		return limit;
	}

	public LimitExceededException(String message, int limit) {
		super(1009, message);
		this.limit = limit;
	}
	
	public LimitExceededException(String message) {
		this(message, Integer.MAX_VALUE);
	}
}

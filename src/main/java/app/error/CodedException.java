/*
 * Checked exception that carries an integer code alongside the usual message or cause. Subclasses
 * fix the code, for example 1002 or 1009.
 */
package app.error;

@SuppressWarnings("serial")
public class CodedException extends Exception {
	private final int code;
	
	public CodedException(int code) {
		super();
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public CodedException(int code, String detailMessage) {
		super(detailMessage);
		this.code = code;
	}

	public CodedException(int code, Throwable cause) {
		super(cause);
		this.code = code;
	}
}

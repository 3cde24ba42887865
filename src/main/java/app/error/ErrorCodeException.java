/*
 * Checked exception that holds only an integer code, fixed at construction.
 */
package app.error;

public class ErrorCodeException extends Exception {
	private final int code;
	
	public ErrorCodeException(int code) {
		super();
		this.code = code;
	}

	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}
}

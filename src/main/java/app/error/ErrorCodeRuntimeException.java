/*
 * Unchecked exception that holds an integer code; the no-argument constructor sets the code to 0.
 */
package app.error;

public class ErrorCodeRuntimeException extends RuntimeException {
	private final int code;
	
	public ErrorCodeRuntimeException(int code) {
		super();
		this.code = code;
	}

	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}

	public ErrorCodeRuntimeException() {
		super();
		this.code = 0;
	}
}

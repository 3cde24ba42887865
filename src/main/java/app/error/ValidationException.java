/*
 * CodedException with code 1002, with or without a message, the same code as
 * MessageValidationException.
 */
package app.error;

@SuppressWarnings("serial")
public class ValidationException extends CodedException {
	public ValidationException() {
		super(1002);
	}
	
	public ValidationException(String message) {
		super(1002, message);
	}
}

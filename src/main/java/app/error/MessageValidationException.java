/*
 * CodedException with code 1002 whose only constructor requires a message.
 */
package app.error;

@SuppressWarnings("serial")
public class MessageValidationException extends CodedException {
	public MessageValidationException(String message) {
		super(1002, message);
	}
}

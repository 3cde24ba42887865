/*
 * Unchecked wrapper for an UnsupportedEncodingException. The constructor rejects null with
 * IllegalArgumentException, so encodingError is never null.
 */
package app.error;

import java.io.UnsupportedEncodingException;

public class EncodingRuntimeException extends RuntimeException {
	private final UnsupportedEncodingException encodingError;
	
	public EncodingRuntimeException(UnsupportedEncodingException encodingError) {
		super();
		if (encodingError == null) {
			throw new IllegalArgumentException();
		}
		this.encodingError = encodingError;
	}
}

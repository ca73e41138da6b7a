/*
 * Checked base exception for serialization, made from a message or a cause.
 */
package unnamed;

public class ProtocolException extends Exception {

	public ProtocolException(String message) {
		super(message);
	}

	public ProtocolException(Throwable cause) {
		super(cause);
	}
}

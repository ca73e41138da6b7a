package unnamed;

/**
 * Reading or writing the underlying stream failed.
 */
public class SerializationException extends ProtocolException {

	public SerializationException(Throwable cause) {
		super(cause);
	}
}

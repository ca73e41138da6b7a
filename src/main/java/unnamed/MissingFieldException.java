package unnamed;

/**
 * A required field was not in the serialized data.
 */
public class MissingFieldException extends ProtocolException {

	public MissingFieldException(String message) {
		super(message);
	}
}

package unnamed;

/**
 * The value type of a field, as its type code.
 */
public class ByteFieldMeta {

	private final byte type;

	public ByteFieldMeta(byte type) {
		this.type = type;
	}
}

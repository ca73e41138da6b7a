package unnamed;

/**
 * A field header: name, type code and field id. Type 0 marks the end of a struct's fields.
 */
public class FieldDesc {

	public final String name;
	public final byte type;
	public final short id;

	public FieldDesc(String name, byte type, short id) {
		this.name = name;
		this.type = type;
		this.id = id;
	}
}

package unnamed;

/**
 * The name of a struct, given to the protocol when a struct is written.
 */
public class StructDesc {

	private final String name;

	public StructDesc(String name) {
		this.name = name;
	}
}

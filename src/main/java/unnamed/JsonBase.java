package unnamed;

/**
 * A name with an int value.
 */
public class JsonBase {

	private String name;
	private int value;

	public String getName() {
		return name;
	}

	public void setName(String s) {
		name = s;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int i) {
		value = i;
	}
}

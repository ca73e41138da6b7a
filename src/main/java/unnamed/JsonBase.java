/*
 * A plain holder: name starts null and value 0 until the setters run.
 */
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

	public void setName(String name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
